package com.ixtavan.cas.client.util;

import java.io.IOException;
import java.io.OutputStream;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * One shared Jackson mapper for the client's JSON; unknown properties are skipped on reading.
 */
public class JacksonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String obj2Str(Object obj) throws IOException {
        return MAPPER.writeValueAsString(obj);
    }

    /**
     * For logging: a value that can't be written gives its toString instead of an exception.
     */
    public static String safeObj2Str(Object obj) {
        try {
            return obj2Str(obj);
        } catch (IOException e) {
            return String.valueOf(obj);
        }
    }

    public static <T> T str2Obj(String str, Class<T> clazz) throws IOException {
        return MAPPER.readValue(str, clazz);
    }

    public static void writeObj(OutputStream out, Object obj) throws IOException {
        MAPPER.writeValue(out, obj);
    }
}
