package com.lanvalio.upchar.api;

/**
 * Every address the app names goes through here. With the system property upchar.server set (for
 * example http://127.0.0.1:8180/), the scheme, host and port of the address are replaced by it and
 * the path is kept; unset, the address stays as written.
 */
public class ServerUrl {

    public static String of(String address) {
        String server = System.getProperty("upchar.server");
        if (server == null) {
            return address;
        }
        int path = address.indexOf('/', address.indexOf("//") + 2);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : address.substring(path));
    }
}
