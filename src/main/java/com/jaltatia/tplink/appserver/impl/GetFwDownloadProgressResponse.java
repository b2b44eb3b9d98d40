/*
 * Plain Response for the firmware download progress call; no fields added.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.iot.common.Response;

public class GetFwDownloadProgressResponse extends Response {
}
