package com.github.belralin.judonetworking;

import java.lang.reflect.Method;

/**
 * One call of an API method, handed to the controller by the caller of the library.
 */
public interface RequestInterface {

    /**
     * @return the API method that was called.
     */
    Method getMethod();

    /**
     * @return the arguments of the call, in parameter order.
     */
    Object[] getArgs();
}
