/*
 * Tests of IOTRequest and IOTResponse: how the builder fills a request, how clones carry its ids,
 * and how statuses, error codes and exceptions become a response's status, code and message. Each
 * test builds its own request, mostly over an empty IOTContextImpl, so none depends on another.
 */
package com.jaltatia.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.impl.GetMotionDetectSensitivityResponse;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectSensitivityRequest;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.iot.exceptions.ForbiddenException;
import com.jaltatia.iot.exceptions.IOTException;
import com.jaltatia.iot.exceptions.IOTRuntimeException;
import com.jaltatia.iot.exceptions.UnauthorizedException;

import org.junit.Test;

/**
 * Request building and the mapping of outcomes (statuses, codes, exceptions) onto IOTResponse.
 */
public class IOTRequestTest {

    @Test
    public void builderTakesMethodFromPayloadAndFillsIdAndContexts() {
        SetTimeZoneRequest payload = new SetTimeZoneRequest();
        // withMethod is given a value that the assertion below shows is replaced by the method
        // name taken from the payload type.
        IOTRequest<SetTimeZoneRequest> request = IOTRequest.<SetTimeZoneRequest>builder()
                .withMethod("ignored")
                .withDeviceId("cam-1")
                .withModel(DeviceModel.CAMERA_NC220)
                .withEmail("  User@Example.com ")
                .withRequest(payload)
                .build();

        assertEquals("setTimeZone", request.getMethod());
        assertSame(payload, request.getData());
        // A request id is generated when none is given; it must be non-blank and differ between
        // two builds, as the second request below checks.
        assertFalse(request.getRequestId().trim().isEmpty());
        assertNotNull(request.getTimestamp());
        // Retrying after an expired token is on by default.
        assertTrue(request.isRetryAfterTokenExpired());
        assertEquals("cam-1", request.getIotContext().getDeviceContext().getDeviceId());
        assertEquals(DeviceModel.CAMERA_NC220, request.getIotContext().getDeviceContext().getModel());
        // The email is trimmed and lower-cased before it is stored in the user context.
        assertEquals("user@example.com", request.getIotContext().getUserContext().getEmail());

        IOTRequest<SetTimeZoneRequest> other = IOTRequest.<SetTimeZoneRequest>builder().withRequest(payload).build();
        assertFalse(request.getRequestId().equals(other.getRequestId()));
        // An id passed to withRequestId is kept as given, and build works even without a payload.
        IOTRequest<SetTimeZoneRequest> given = IOTRequest.<SetTimeZoneRequest>builder().withRequestId("r-9").build();
        assertEquals("r-9", given.getRequestId());
    }

    @Test
    public void setDataIgnoresNullAndClonesKeepTheIds() {
        IOTRequest<SetTimeZoneRequest> request = new IOTRequest<>(new IOTContextImpl(), new SetTimeZoneRequest());
        request.setCorrelationId("corr");
        request.setRaw("raw");
        // setData(null) keeps the previous payload, so the method stays setTimeZone.
        request.setData(null);
        assertEquals("setTimeZone", request.getMethod());

        // Cloning with a new payload keeps request id, correlation id and raw text but takes the
        // method from the new payload type.
        IOTRequest<SetMotionDetectSensitivityRequest> next = request.clone(new SetMotionDetectSensitivityRequest());
        assertEquals(request.getRequestId(), next.getRequestId());
        assertEquals("corr", next.getCorrelationId());
        assertEquals("raw", next.getRaw());
        assertEquals("setMotionDetectSensitivity", next.getMethod());
    }

    @Test
    public void cloneMapsStatusesAndCodes() {
        IOTRequest<SetTimeZoneRequest> request = new IOTRequest<>(new IOTContextImpl(), new SetTimeZoneRequest());

        // Cloning to a response with UNAUTHORIZED and a message yields FAILED with error code 5,
        // not UNAUTHORIZED, and keeps the request id.
        IOTResponse<Response> failed = request.clone(IOTResponseStatus.UNAUTHORIZED, "no");
        assertEquals(IOTResponseStatus.FAILED, failed.getStatus());
        assertEquals(Integer.valueOf(5), failed.getErrorCode());
        assertEquals(request.getRequestId(), failed.getRequestId());

        GetMotionDetectSensitivityResponse data = new GetMotionDetectSensitivityResponse();
        data.setSensitivity(Sensitivity.HIGH);
        IOTResponse<GetMotionDetectSensitivityResponse> ok = request.clone(IOTResponseStatus.SUCCESS, data);
        assertEquals(IOTResponseStatus.SUCCESS, ok.getStatus());
        assertSame(data, ok.getData());

        // A ForbiddenException gives FORBIDDEN, with the exception message as the response
        // message.
        IOTResponse<Response> forbidden = request.clone(new ForbiddenException("token"));
        assertEquals(IOTResponseStatus.FORBIDDEN, forbidden.getStatus());
        assertEquals("token", forbidden.getMsg());
    }

    @Test
    public void responseFromExceptionMapsStatusCodeAndMessage() {
        // A response built from an exception takes its status from the exception type:
        // UnauthorizedException gives UNAUTHORIZED.
        assertEquals(IOTResponseStatus.UNAUTHORIZED, new IOTResponse<>(new UnauthorizedException("x")).getStatus());

        // An IOTException gives FAILED and carries its own code and message, here -20601.
        IOTResponse<Object> iot = new IOTResponse<>(new IOTException(-20601, "wrong password"));
        assertEquals(IOTResponseStatus.FAILED, iot.getStatus());
        assertEquals(Integer.valueOf(-20601), iot.getErrorCode());
        assertEquals("wrong password", iot.getMsg());

        // Any other exception gives ERROR, the message is the exception's toString (class name,
        // colon, message), and no error code is set.
        IOTResponse<Object> other = new IOTResponse<>(new IllegalStateException("boom"));
        assertEquals(IOTResponseStatus.ERROR, other.getStatus());
        assertEquals("java.lang.IllegalStateException: boom", other.getMsg());
        assertNull(other.getErrorCode());

        assertEquals(IOTResponseStatus.TIMEOUT, new IOTResponse<Object>(IOTResponseStatus.TIMEOUT).getStatus());
        // valueOf by number returns null for 8, which matches no status, and FORBIDDEN for 6.
        assertNull(IOTResponseStatus.valueOf(8));
        assertEquals(IOTResponseStatus.FORBIDDEN, IOTResponseStatus.valueOf(6));
    }

    @Test
    public void responseBuilderLetsExplicitValuesWinOverTheException() {
        IOTRequest<SetTimeZoneRequest> request = new IOTRequest<>(new IOTContextImpl(), new SetTimeZoneRequest());
        // The timestamp is set 50 ms back so the response time, measured from it, must come out at
        // least 50.
        request.setTimestamp(System.currentTimeMillis() - 50);

        // withMsg wins over the exception's message, while status FAILED and code -99017 still
        // come from the IOTRuntimeException.
        IOTResponse<Object> runtime = request.responseBuilder()
                .withException(new IOTRuntimeException(-99017, "broker"))
                .withMsg("explicit")
                .build();
        assertEquals(IOTResponseStatus.FAILED, runtime.getStatus());
        assertEquals(Integer.valueOf(-99017), runtime.getErrorCode());
        assertEquals("explicit", runtime.getMsg());
        assertEquals(request.getRequestId(), runtime.getRequestId());
        assertTrue(runtime.getResponseTime() >= 50);

        // A status set before an UnauthorizedException does not hold: the response ends as
        // UNAUTHORIZED.
        IOTResponse<Object> unauthorized = request.responseBuilder()
                .withStatus(IOTResponseStatus.SUCCESS)
                .withException(new UnauthorizedException("expired"))
                .build();
        assertEquals(IOTResponseStatus.UNAUTHORIZED, unauthorized.getStatus());

        // A plain RuntimeException through the builder gives ERROR with code -99000, while the
        // IOTResponse constructor leaves the code null for such an exception.
        IOTResponse<Object> plain = request.responseBuilder().withException(new RuntimeException("x")).build();
        assertEquals(IOTResponseStatus.ERROR, plain.getStatus());
        assertEquals(Integer.valueOf(-99000), plain.getErrorCode());
    }
}
