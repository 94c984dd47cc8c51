package com.github.belralin.judonetworking;

import com.github.belralin.judonetworking.exceptions.JudoException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Builds requests for API method calls and parses their responses.
 */
public abstract class ProtocolController {

    /**
     * @param url     base url of the API.
     * @param request the called method and its arguments.
     * @return what to send.
     */
    public abstract RequestInfo createRequest(String url, RequestInterface request) throws JudoException;

    /**
     * @param request     the called method and its arguments.
     * @param inputStream response body.
     * @param headers     response headers.
     * @return parsed result or the error.
     */
    public abstract RequestResult parseResponse(RequestInterface request, InputStream inputStream, Map<String, List<String>> headers);

    /**
     * What to send: the url, and the body with its mime type when there is one.
     */
    public static class RequestInfo {
        public String url;
        public RequestInputStreamEntity entity;
        public String mimeType;

        public RequestInfo(String url) {
            this.url = url;
        }
    }
}
