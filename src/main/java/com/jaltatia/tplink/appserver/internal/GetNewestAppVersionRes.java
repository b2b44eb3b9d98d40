/*
 * Inherits every $AppVersionInfo field and accessor and adds nothing.
 */
package com.jaltatia.tplink.appserver.internal;

class GetNewestAppVersionRes extends $AppVersionInfo {
    public GetNewestAppVersionRes() {
    }
}
