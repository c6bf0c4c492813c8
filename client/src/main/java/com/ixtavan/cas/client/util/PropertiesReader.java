/*
 * Loads a named properties file from the class path as UTF-8 text.
 */
package com.ixtavan.cas.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesReader {

    /**
     * Reads a UTF-8 properties file from the class path; a missing file gives empty properties.
     */
    public static Properties getProperties(String name) {
        Properties properties = new Properties();
        InputStream in = PropertiesReader.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return properties;
        }
        try {
            // Properties.load on a raw stream assumes ISO-8859-1, so the stream is wrapped in a
            // UTF-8 reader to keep non-ASCII values intact.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            in.close();
        } catch (IOException e) {
            // A file that exists but can't be read fails loudly, unlike a missing one.
            throw new RuntimeException("Read properties " + name + " failed.", e);
        }
        return properties;
    }
}
