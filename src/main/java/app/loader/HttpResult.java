package app.loader;

/**
 * The status code and body of an HTTP response.
 */
public class HttpResult {

    private final int statusCode;
    private final String body;

    public HttpResult(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /** True for a 2xx status. */
    public static boolean isSuccessful(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    public boolean isSuccess() {
        return isSuccessful(statusCode);
    }

    /** True for a 3xx status: the body names the service to ask instead. */
    public boolean isRedirect() {
        return statusCode >= 300 && statusCode < 400;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /** Whether the body carries the filter of the statistics events to send: a JSON object with "events". */
    public boolean hasEventFilter() {
        if (!isSuccess() || body == null || body.isEmpty()) {
            return false;
        }
        try {
            com.google.gson.JsonElement json = com.google.gson.JsonParser.parseString(body);
            // A JSON array, a primitive or the literal null also gives false.
            return json.isJsonObject() && json.getAsJsonObject().has("events");
        } catch (com.google.gson.JsonParseException e) {
            return false;
        }
    }

    /** The event filter's JSON: the body. */
    public String getEventFilterJson() {
        // Returns the body whatever it holds, so check hasEventFilter first.
        return body;
    }
}
