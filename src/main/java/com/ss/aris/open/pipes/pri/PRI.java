/*
 * Builds and reads pipe scripts. Parameters are kept in the order they were added. toString writes
 * the scheme followed by one "/key=value" part per parameter, with each value URL-encoded, and
 * parse reads that form back, decoding the values.
 */
package com.ss.aris.open.pipes.pri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pipe script: "scheme://id=2/exe=com.android.camera", each value URL-encoded.
 */
public class PRI {
    private final String scheme;
    /**
     * A LinkedHashMap keeps insertion order, so toString writes the parameters in the order they
     * were added; adding a key again replaces its value in place.
     */
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public PRI(String scheme) {
        this.scheme = scheme;
    }

    public PRI addId(int id) {
        return addParameter("id", String.valueOf(id));
    }

    public PRI addExecutable(String executable) {
        return addParameter("exe", executable);
    }

    public PRI addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /**
     * Reads a script; null when it has no "://".
     */
    public static PRI parse(String script) {
        int start = script.indexOf("://");
        if (start < 0) return null;
        PRI pri = new PRI(script.substring(0, start));
        // The text is split on "/" before decoding, so an encoded "%2F" inside a value stays
        // whole; parts without "=", or with an empty key (eq of 0), are skipped.
        for (String part : script.substring(start + 3).split("/")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                try {
                    pri.addParameter(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return pri;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(scheme).append(":/");
        try {
            for (Map.Entry<String, String> p : parameters.entrySet()) {
                // URLEncoder uses form encoding, so a space becomes "+", and URLDecoder in parse
                // turns it back into a space.
                sb.append('/').append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
