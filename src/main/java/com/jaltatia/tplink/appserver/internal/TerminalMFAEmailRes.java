/*
 * Public class with no members; only the implicit default constructor exists.
 */
package com.jaltatia.tplink.appserver.internal;

public class TerminalMFAEmailRes {
}
