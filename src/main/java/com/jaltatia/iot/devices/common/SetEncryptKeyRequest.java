/*
 * Request for the setEncryptKey call, carrying one key string. Its field name starts with a
 * capital letter, while the accessors use the usual camel case.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

    public class SetEncryptKeyRequest extends Request {

        private String EncryptKey;

        public String getEncryptKey() {
            return this.EncryptKey;
        }

        @Override
        public String getMethod() {
            return "setEncryptKey";
        }

        public void setEncryptKey(String encryptKey) {
            this.EncryptKey = encryptKey;
        }
    }
