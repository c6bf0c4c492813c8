/*
 * Loads cas-client.properties into a map once, at class load, and serves lookups from it. get
 * treats a missing or blank value as absent and returns the default, which is an empty string for
 * the one-argument form. getAll gives a read-only view of the map.
 */
package com.ixtavan.cas.client.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class EnvProperties {

    private static final Map<String, String> envMap = new HashMap<String, String>();

    static {
        Properties properties = PropertiesReader.getProperties("cas-client.properties");
        for (String key : properties.stringPropertyNames()) {
            envMap.put(key, properties.getProperty(key));
        }
    }

    public static String get(String name, String defaultValue) {
        String value = envMap.get(name);
        return StringUtils.isBlank(value) ? defaultValue : value;
    }

    public static String get(String name) {
        return get(name, "");
    }

    /**
     * 获取所有的环境变量
     * 
     * @return
     */
    public static Map<String, String> getAll() {
        return Collections.unmodifiableMap(envMap);
    }
}
