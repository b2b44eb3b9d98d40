/*
 * Request for the getLegalInfo call, carrying a product id and a type, both plain nullable
 * strings.
 */
package com.jaltatia.tplink.appserver.impl;

public class GetLegalInfoRequest extends AppServerRequest {
    public String productId;
    public String type;

    @Override
    public String getMethod() {
        return "getLegalInfo";
    }

    /**
     * Returns null where most requests here return an /api/v2 route.
     */
    @Override
    public String getPathV2() {
        return null;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getType() {
        return this.type;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
