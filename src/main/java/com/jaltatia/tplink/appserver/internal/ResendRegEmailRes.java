/*
 * Empty class whose only member is a public no-argument constructor; it carries no data.
 */
package com.jaltatia.tplink.appserver.internal;

class ResendRegEmailRes {
    public ResendRegEmailRes() {
    }
}
