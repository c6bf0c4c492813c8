package com.ixtavan.cas.client.util;

import java.io.IOException;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.utils.AddrUtil;

/**
 * The one memcached client of the process, built on first use from the server list in
 * cas-client.properties ("host:port host:port").
 */
public class MemcachedClientLocator {

    private static MemcachedClient memcachedClient;

    public static synchronized MemcachedClient getMemcachedClient() {
        if (memcachedClient == null) {
            String servers = EnvProperties.get("cas.memcached.servers", "127.0.0.1:11211");
            try {
                memcachedClient = new XMemcachedClientBuilder(AddrUtil.getAddresses(servers)).build();
            } catch (IOException e) {
                throw new RuntimeException("Build memcached client for " + servers + " failed.", e);
            }
        }
        return memcachedClient;
    }
}
