/*
 * Public-field holder for an HTTP result: body bytes, status code, and headers mapped to lists of
 * values.
 */
package com.caldefen.android.secure.net;

import java.util.List;
import java.util.Map;

@SuppressWarnings("Obfuscator")
public class Response {
    public byte response[];
    public int responseCode;
    public Map<String, List<String>> headers;
    private static long scrambleKeys[] = { 1853528027L, 2012561134L, 380522127L };
}
