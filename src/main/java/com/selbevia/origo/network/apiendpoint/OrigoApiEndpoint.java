package com.selbevia.origo.network.apiendpoint;

/**
 * One call of the Origo API: where it goes, with which method, and what it sends.
 */
public abstract class OrigoApiEndpoint {

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    private final HttpMethod httpMethod;
    private final String url;
    private final String body;
    private final String contentType;

    /**
     * Values are kept as given and not checked. Pass an empty body, not null, when there is none,
     * as getBody promises.
     */
    protected OrigoApiEndpoint(HttpMethod httpMethod, String url, String body, String contentType) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.body = body;
        this.contentType = contentType;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getUrl() {
        return url;
    }

    /** The body sent, empty when there is none. */
    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }
}
