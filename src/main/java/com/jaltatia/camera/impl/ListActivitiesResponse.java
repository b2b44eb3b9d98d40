/*
 * Listing response type for activities; it adds nothing to ListingResponse.
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.ListingResponse;

public class ListActivitiesResponse extends ListingResponse {

}
