/*
 * Tests JsonSimpleRestController turning an annotated interface method plus arguments into a
 * request, and parsing a response body into the method's generic return type. call wraps a Method
 * and its arguments as a RequestInterface, and parse feeds a string body as a stream. In Api,
 * addNews is marked JsonPost with two Post parameters, while listNews is a plain Get.
 */
package com.github.belralin.judonetworking.controllers.json.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.github.belralin.judonetworking.ProtocolController.RequestInfo;
import com.github.belralin.judonetworking.RequestInterface;
import com.github.belralin.judonetworking.RequestResult;
import com.github.belralin.judonetworking.controllers.json.simple.JsonSimpleRestController.JsonPost;
import com.github.belralin.judonetworking.controllers.raw.RawRestController.Get;
import com.github.belralin.judonetworking.controllers.raw.RawRestController.Post;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class JsonSimpleRestControllerTest {

    interface Api {
        /**
         * Only parameters marked Post go into the JSON body; local has no annotation and must be
         * left out.
         */
        @JsonPost
        @Get("news/add")
        RequestResult<Map<String, Object>> addNews(@Post("title") String title, String local, @Post("count") int count);

        @Get("/news/list")
        RequestResult<List<Integer>> listNews();
    }

    private final JsonSimpleRestController controller = new JsonSimpleRestController();

    /**
     * Returns a RequestInterface fixed to this method and argument array, which is what the
     * controller reads.
     */
    private static RequestInterface call(Method method, Object... args) {
        return new RequestInterface() {
            public Method getMethod() {
                return method;
            }

            public Object[] getArgs() {
                return args;
            }
        };
    }

    private RequestResult<?> parse(RequestInterface request, String body) {
        return controller.parseResponse(request, new ByteArrayInputStream(body.getBytes()), null);
    }

    @Test
    public void jsonPostSendsThePostParametersAndParsesTheTypedAnswer() throws Exception {
        RequestInterface request = call(Api.class.getDeclaredMethod("addNews", String.class, String.class, int.class),
                "Sale", "not sent", 3);
        // Here the base ends with a slash and the path has none; the second test flips this, and
        // both must join with one slash.
        RequestInfo info = controller.createRequest("http://localhost:18089/", request);

        assertEquals("http://localhost:18089/news/add", info.url);
        assertEquals("application/json", info.mimeType);
        byte[] sent = info.entity.getStream().readAllBytes();
        // The length the entity reports must equal the bytes actually read.
        assertEquals(info.entity.getLength(), sent.length);
        // The body is read back with the controller's own mapper; 3 comes back as an Integer, so
        // it equals the Map.of value.
        assertEquals(Map.of("title", "Sale", "count", 3), controller.getMapper().readValue(sent, Map.class));
        // The answer is parsed into the addNews return type, Map<String, Object>.
        assertEquals(Map.of("id", 7), parse(request, "{\"id\":7}").getResult());
    }

    @Test
    public void plainGetHasNoBodyAndAnUnparsableAnswerCarriesTheError() throws Exception {
        RequestInterface request = call(Api.class.getDeclaredMethod("listNews"));
        RequestInfo info = controller.createRequest("http://localhost:18089", request);

        assertEquals("http://localhost:18089/news/list", info.url);
        // A method without JsonPost sends no body.
        assertNull(info.entity);
        assertEquals(List.of(1, 2), parse(request, "[1,2]").getResult());
        // A non-JSON body does not throw; the result is null and the error is set.
        RequestResult<?> result = parse(request, "<html>error</html>");
        assertNull(result.getResult());
        assertNotNull(result.getError());
    }
}
