/*
 * A type with no fields or behaviour beyond its no-argument constructor.
 */
package com.jaltatia.tplink.appserver.internal;

class ChangeEmailRes {
    public ChangeEmailRes() {
    }
}
