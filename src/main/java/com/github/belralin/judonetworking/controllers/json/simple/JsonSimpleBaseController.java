package com.github.belralin.judonetworking.controllers.json.simple;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.belralin.judonetworking.RequestInterface;
import com.github.belralin.judonetworking.RequestResult;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses JSON responses into the result type of the called method.
 */
public class JsonSimpleBaseController {

    /**
     * Reads the body as T of the method's RequestResult&lt;T&gt; return type (Object when not given).
     *
     * @return the parsed result, or a result carrying the error when the body does not parse.
     */
    public static RequestResult<Object> parseResponse(ObjectMapper mapper, RequestInterface request, InputStream inputStream) {
        Type type = Object.class;
        Type returnType = request.getMethod().getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        try {
            Object result = mapper.readValue(inputStream, mapper.getTypeFactory().constructType(type));
            return new RequestResult<Object>(result, null);
        } catch (Exception e) {
            return new RequestResult<Object>(null, e);
        }
    }
}
