/*
 * Selects whether a MimeMessage body is plain text or HTML.
 */
package com.jaltatia.network.transport.email;

public enum MimeMessageType {
    text, html;

    MimeMessageType() {
    }
}
