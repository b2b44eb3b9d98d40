/*
 * Invalid-request error whose message names the missing parameter, e.g. Mandatory parameter
 * missing: id.
 */
package com.jaltatia.iot.exceptions;

public class MandatoryParameterMissingException extends InvalidRequestException {
    public MandatoryParameterMissingException(String p) {
        super("Mandatory parameter missing: " + p);
    }
}
