/*
 * REST controller that parses every response as JSON through a shared Jackson mapper. For methods
 * marked JsonPost, it also builds the request body as a JSON object, keyed by each Post
 * annotation's name and filled with the matching argument. All other requests are built exactly as
 * the raw parent controller builds them.
 */
package com.github.belralin.judonetworking.controllers.json.simple;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.belralin.judonetworking.ProtocolController;
import com.github.belralin.judonetworking.RequestInputStreamEntity;
import com.github.belralin.judonetworking.RequestInterface;
import com.github.belralin.judonetworking.RequestResult;
import com.github.belralin.judonetworking.controllers.json.JsonProtocolController;
import com.github.belralin.judonetworking.controllers.raw.RawRestController;
import com.github.belralin.judonetworking.exceptions.JudoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rest Controller with JSON support based on Jackson library.
 * <p/>
 * Below method will send fooParam and barParam in json POST body:
 * <pre class = "code"><code class = "java">
 * &#64;JsonPost
 * &#64;Get("method/foo")
 * RequestResult&lt;String&gt; getFoo(@Post("fooParam") String fooParam, @Post("barParam") int bar);
 * </code></pre>
 * <p/>
 * For more info about parser view {@link JsonProtocolController}
 */

public class JsonSimpleRestController extends RawRestController {

    /**
     * Taken from JsonProtocolController, so any configuration on that mapper also applies here.
     */
    protected ObjectMapper mapper = JsonProtocolController.getMapperInstance();

    /**
     * @return Jackson instance.
     */
    public ObjectMapper getMapper() {
        return mapper;
    }

    @Override
    public RequestResult parseResponse(RequestInterface request, InputStream inputStream, Map<String, List<String>> headers) {
        // Response headers are not passed on; only the body stream and the request reach the
        // parser.
        return JsonSimpleBaseController.parseResponse(mapper, request, inputStream);
    }

    @Override
    public ProtocolController.RequestInfo createRequest(String url, RequestInterface request) throws JudoException {
        ProtocolController.RequestInfo requestInfo;
        // Checks the annotation on the called method through reflection, which is why JsonPost
        // needs runtime retention.
        if (request.getMethod().isAnnotationPresent(JsonPost.class)) {
            // The parent first builds the URL and the rest of the request; only the entity and
            // MIME type are replaced below.
            requestInfo = super.createRequest(url, request);
            Map<String, Object> params = new HashMap<String, Object>();
            // i tracks the parameter position so it lines up with getArgs(). It increases once for
            // each parameter, even one without Post.
            int i = 0;
            for (Annotation[] parameterAnnotations : request.getMethod().getParameterAnnotations()) {
                for (Annotation annotation : parameterAnnotations) {
                    if (annotation instanceof Post) {
                        Object o = request.getArgs()[i];
                        // For getFoo("a", 5) with names fooParam and barParam, the body becomes
                        // {"fooParam":"a","barParam":5}. If two parameters share a name, the later
                        // one wins. HashMap gives no fixed key order.
                        params.put(((Post) annotation).value(), o);
                    }
                }
                i++;
            }
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The writer uses the platform default charset to encode the JSON text.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(os);
            try {
                mapper.writeValue(outputStreamWriter, params);
                // Closing flushes the writer's buffer into os. Without it, toByteArray could miss
                // the buffered characters.
                outputStreamWriter.close();
            } catch (IOException e) {
                // Serialization failures become a JudoException, so callers only handle that type.
                throw new JudoException("Can't create request", e);
            }
            // The length given is os.size(), the encoded byte count, not the character count.
            requestInfo.entity = new RequestInputStreamEntity(new ByteArrayInputStream(os.toByteArray()), os.size());
            requestInfo.mimeType = "application/json";

        } else {
            requestInfo = super.createRequest(url, request);
        }
        return requestInfo;
    }

    /**
     * Runtime retention keeps the marker visible to the isAnnotationPresent check in
     * createRequest.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface JsonPost {

    }
}
