/*
 * Empty class marked as a Simple XML root element, with no fields to serialize.
 */
package com.jaltatia.network.soap;

import org.simpleframework.xml.Root;

@Root
public class SOAPMessage {
}
