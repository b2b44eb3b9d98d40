/*
 * Listing request whose only addition is the fixed method name "listActivities".
 */
package com.jaltatia.camera.impl;

import com.jaltatia.iot.common.ListingRequest;

public class ListActivitiesRequest extends ListingRequest {

    @Override
    public String getMethod() {
        return "listActivities";
    }

}
