package network;

/**
 * An HTTP answer as the old version's API calls hand it on: the status code and the body text.
 */
public class ApiResponse {
    private final String body;
    private final int code;

    public ApiResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }
}
