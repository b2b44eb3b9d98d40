/*
 * Test user account that adds a first and last name to the user context fields inherited from
 * UserContextImpl, filled in from the test config JSON.
 */
package com.jaltatia.test;

import com.jaltatia.iot.context.UserContextImpl;

public class TestAccount extends UserContextImpl {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

}
