package com.github.belralin.judonetworking.controllers.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holds the Jackson mapper that the JSON controllers share.
 */
public class JsonProtocolController {

    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * @return the shared Jackson instance.
     */
    public static ObjectMapper getMapperInstance() {
        return mapper;
    }
}
