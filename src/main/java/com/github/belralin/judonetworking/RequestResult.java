package com.github.belralin.judonetworking;

/**
 * Result of a request: the parsed result, or the error that stopped it.
 *
 * @param <T> result class.
 */
public class RequestResult<T> {

    private final T result;
    private final Throwable error;

    public RequestResult(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public Throwable getError() {
        return error;
    }
}
