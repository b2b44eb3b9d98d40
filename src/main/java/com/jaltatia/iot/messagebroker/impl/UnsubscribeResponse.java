/*
 * Response to an unsubscribe request, with nothing beyond the inherited Response fields.
 */
package com.jaltatia.iot.messagebroker.impl;

import com.jaltatia.iot.common.Response;

public class UnsubscribeResponse extends Response {
}
