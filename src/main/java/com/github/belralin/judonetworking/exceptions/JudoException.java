package com.github.belralin.judonetworking.exceptions;

/**
 * Thrown when a request can't be built or sent.
 */
public class JudoException extends Exception {

    public JudoException(String message, Throwable cause) {
        super(message, cause);
    }
}
