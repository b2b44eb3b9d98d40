/*
 * A request type with no fields, so an instance carries no data.
 */
package com.jaltatia.tplink.appserver.internal;

class FeedbackReq {
    public FeedbackReq() {

    }
}
