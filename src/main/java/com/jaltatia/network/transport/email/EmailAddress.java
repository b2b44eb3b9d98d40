/*
 * Holds one mail sender or recipient as a display title and an address string, reachable as public
 * fields and through plain getters and setters.
 */
package com.jaltatia.network.transport.email;

public class EmailAddress {
    public String title;
    public String email;

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
