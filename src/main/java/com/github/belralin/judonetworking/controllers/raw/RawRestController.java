package com.github.belralin.judonetworking.controllers.raw;

import com.github.belralin.judonetworking.ProtocolController;
import com.github.belralin.judonetworking.RequestInterface;
import com.github.belralin.judonetworking.exceptions.JudoException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Rest controller: the request url is the base url joined with the method's {@link Get} path.
 */
public abstract class RawRestController extends ProtocolController {

    @Override
    public ProtocolController.RequestInfo createRequest(String url, RequestInterface request) throws JudoException {
        Get get = request.getMethod().getAnnotation(Get.class);
        if (get == null) {
            throw new JudoException("No @Get on " + request.getMethod().getName(), null);
        }
        String path = get.value();
        if (url.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!url.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            path = "/" + path;
        }
        return new ProtocolController.RequestInfo(url + path);
    }

    /**
     * Path of the method, relative to the base url.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Get {
        String value();
    }

    /**
     * Name under which the parameter is sent.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface Post {
        String value();
    }
}
