/*
 * Listing response whose items are AppVersionInfo entries; adds no fields.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.app.AppVersionInfo;
import com.jaltatia.iot.common.ListingResponse;

public class GetAppVersionsResponse extends ListingResponse<AppVersionInfo> {
}
