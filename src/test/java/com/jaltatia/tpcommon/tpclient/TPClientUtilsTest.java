/*
 * Checks the byte cipher used for camera messages and how a camera reply is turned into an error
 * response. Encoding is pinned to a fixed two-byte result and checked to round-trip through
 * decode. The reply checks cover a transport exception, a nonzero method code, a missing method
 * and a zero code.
 */
package com.jaltatia.tpcommon.tpclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.common.GetLedRequest;
import com.jaltatia.tpcommon.model.smartlife.iot.Method;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The autokey cipher of the TCP/UDP camera protocol and the error checks of a camera reply.
 */
public class TPClientUtilsTest {

    @Test
    public void autokeyXorChainsEachCipherByteIntoTheNextKey() {
        byte[] cipher = TPClientUtils.encode("{}".getBytes(StandardCharsets.UTF_8));
        // The expected bytes are pinned literally, so any change to the cipher's key or chaining
        // breaks this line before the round trip below.
        assertArrayEquals(new byte[]{(byte) 0xD0, (byte) 0xAD}, cipher);

        String json = "{\"system\":{\"get_sysinfo\":{}}}";
        // A longer nested payload that decodes back to the same text shows that decode undoes
        // encode byte for byte.
        byte[] plain = TPClientUtils.decode(TPClientUtils.encode(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(json, new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void replyChecksPreferTransportErrorsThenMethodCodes() {
        IOTRequest<GetLedRequest> request = new IOTRequest<>(new IOTContextImpl(), new GetLedRequest());

        // There is no response, only an exception, and that alone gives ERROR rather than FAILED.
        IOTResponse transport = TPClientUtils.checkError(request,
                new TPDeviceResponse((IOTResponse) null, new java.io.IOException("refused"), null), new Method());
        assertEquals(IOTResponseStatus.ERROR, transport.getStatus());

        Method failed = new Method();
        failed.err_code = -10008;
        failed.err_msg = "unsupported";
        // Without an exception, a nonzero err_code on the method gives FAILED and carries both the
        // code and the message through.
        IOTResponse method = TPClientUtils.checkError(request, new TPDeviceResponse((Exception) null, null, "{}"), failed);
        assertEquals(IOTResponseStatus.FAILED, method.getStatus());
        assertEquals(Integer.valueOf(-10008), method.getErrorCode());
        assertEquals("unsupported", method.getMsg());

        Method reply = new Gson().fromJson("{\"err_code\":-40106,\"err_msg\":\"unknown method\"}", Method.class);
        // The two-argument overload reads the code from a method parsed straight from reply JSON.
        assertEquals(Integer.valueOf(-40106), TPClientUtils.checkError(request, reply).getErrorCode());

        // A null method means the reply could not be resolved; the status is FAILED with a fixed
        // message.
        IOTResponse unresolved = TPClientUtils.checkError(request, (Method) null);
        assertEquals(IOTResponseStatus.FAILED, unresolved.getStatus());
        assertEquals("failed to resolve command", unresolved.getMsg());

        Method ok = new Method();
        ok.err_code = 0;
        // With no exception and err_code 0, checkError returns null, which is the success case.
        assertNull(TPClientUtils.checkError(request, new TPDeviceResponse((Exception) null, null, "{}"), ok));
    }
}
