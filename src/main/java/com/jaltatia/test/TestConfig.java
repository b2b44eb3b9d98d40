/*
 * Root object of the test config JSON, pairing one test account with a list of test devices; the
 * setters suit JSON binding.
 */
package com.jaltatia.test;

import java.util.List;

public class TestConfig {
    private TestAccount account;

    private List<TestDevice> devices;

    public TestAccount getAccount() {
        return account;
    }

    public List<TestDevice> getDevices() {
        return devices;
    }

    public void setAccount(TestAccount account) {
        this.account = account;
    }

    public void setDevices(List<TestDevice> devices) {
        this.devices = devices;
    }
    
    
}
