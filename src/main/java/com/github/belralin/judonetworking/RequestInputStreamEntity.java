/*
 * Pairs a body stream with its declared length, both fixed at construction; the class only hands
 * them back and never reads or closes the stream.
 */
package com.github.belralin.judonetworking;

import java.io.InputStream;

/**
 * Request body read from a stream of known length.
 */
public class RequestInputStreamEntity {

    private final InputStream stream;
    private final long length;

    public RequestInputStreamEntity(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    public InputStream getStream() {
        return stream;
    }

    public long getLength() {
        return length;
    }
}
