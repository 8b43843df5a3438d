/*
 * Static helpers that send one HTTP request per verb through HttpRequester.sendRequest, or through
 * sendByteRequest for a byte-array body. Most verbs have a short overload that fills in a timeout
 * of 15000 and delegates to the full variant. The full variant always passes 0 and a verb-specific
 * string from decodeString as the last two arguments. Only OutOfMemoryError is caught: it is
 * logged with its message and turned into a VGException, while anything else thrown by
 * HttpRequester propagates unchanged.
 */
package com.caldefen.android.secure.net;

import android.content.Context;

import com.caldefen.android.HttpRequester;
import com.caldefen.android.LogHandlerHolder;
import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.vguard.VGException;

public class SecureHttpUrlConnection {

    /**
     * Shared table for every string decodeString builds here. A call reads a forward run starting
     * at 152 - index, so editing any entry shifts request and log strings alike.
     */
    private static final byte[] encodedStrings = {88, -30, -52, -13, -2, -17, 2, 2, -6, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6, -1, 1, 4, -11, 6, -1, 5, 1, 4, -11, 6, -1, 5, -20, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6, -1, -2, 15, 1, 7, -7, 15, -15, -1, 4, 1, -3, -4, 3, -5, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6, -1, 5, -1, -21, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6, -1, -2, 15, -21, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6, -1, -3, -4, 3, 1, 7, -7, 15, -15, -6, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6, -1, -1, 4, 1, -21, 22, -3, -6, -9, 12, -1, 0, -9, -2, 17, -11, 6, -1, -2, -17, 2, 2, 5, -1, -2, 0, 8, -8};
    /**
     * Used only as a bit mask in this class: 491 & 117 is 97 and 117 & 191 is 53. Because it is
     * not final, changing it changes the strings the GET and POST paths build.
     */
    private static int key = 117;

    /**
     * Produces arrLen+3 bytes. The first byte is value+50, and each following byte adds the next
     * table entry; i is incremented before the read, so index 102 starts at encodedStrings[50].
     * The result is interned, so repeated calls yield the same String instance.
     */
    private static String decodeString(int index, int arrLen, int value) {
        int i = 151 - index;
        int p = value + 50;
        byte[] arr = encodedStrings;
        byte[] decodedArr = new byte[(arrLen + 3)];
        int j = decodedArr.length - 1;
        int i2 = 0;
        while (true) {
            i++;
            decodedArr[i2] = (byte) p;
            if (i2 == j) {
                return new String(decodedArr, 0).intern();
            }
            p += arr[i];
            i2++;
        }
    }

    public static Response delete_urlconnection(String urlString, String path, Context context, String authorization) throws VGException {
        // Short overload: forwards with a timeout of 15000.
        return delete_urlconnection(urlString, path, context, authorization, 15000);
    }

    public static Response delete_urlconnection(String urlString, String path, Context context, String authorization, int timeout) throws VGException {
        try {
            byte[] bArr = encodedStrings;
            // Bodiless verbs pass an empty content type and a null body; only the URL, path,
            // context, authorization and timeout vary.
            return HttpRequester.sendRequest(urlString, path, "", null, context, authorization, 0, timeout, decodeString(102, bArr[60], bArr[18] + 1));
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError reaches here. The log line is a prefix from decodeString plus
            // e.getMessage(), and a null message shows as the text null.
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            String str = LogHandlerHolder.logTag;
            byte[] bArr2 = encodedStrings;
            databaseHandler.log(str, decodeString(42, bArr2[18], 50) + e.getMessage(), false);
            // Every verb throws with a message built from the same three table entries, so the
            // message alone does not identify which verb failed.
            throw new VGException(decodeString(bArr2[15], bArr2[6], bArr2[15]));
        }
    }

    public static Response get_urlconnection(String urlString, String path, Context context, String authorization) throws VGException {
        return get_urlconnection(urlString, path, context, authorization, 15000);
    }

    public static Response get_urlconnection(String urlString, String path, Context context, String authorization, int timeout) throws VGException {
        try {
            byte[] bArr = encodedStrings;
            return HttpRequester.sendRequest(urlString, path, "", null, context, authorization, 0, timeout, decodeString(104, bArr[15], -bArr[77]));
        } catch (OutOfMemoryError e) {
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            String str = LogHandlerHolder.logTag;
            byte[] bArr2 = encodedStrings;
            // key & 191 evaluates to 53 while key keeps its initial 117.
            databaseHandler.log(str, decodeString(61, bArr2[49] - 1, key & 191) + e.getMessage(), false);
            throw new VGException(decodeString(bArr2[15], bArr2[6], bArr2[15]));
        }
    }

    public static Response head_urlconnection (String urlString, String path, Context context, String authorization) throws VGException {
        return head_urlconnection (urlString, path, context, authorization, 15000);
    }

    public static Response head_urlconnection(String urlString, String path, Context context, String authorization, int timeout) throws VGException{
        try {
            byte[] bArr = encodedStrings;
            // HEAD differs from GET and DELETE only in the arguments that build the final string.
            return HttpRequester.sendRequest(urlString, path, "", null, context, authorization, 0, timeout, decodeString(45, bArr[22], bArr[9]));
        } catch (OutOfMemoryError e) {
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            String str = LogHandlerHolder.logTag;
            byte[] bArr2 = encodedStrings;
            databaseHandler.log(str, decodeString(94, bArr2[49], 54) + e.getMessage(), false);
            throw new VGException(decodeString(bArr2[15], bArr2[6], bArr2[15]));
        }
    }

    public static Response options_urlconnection(String urlString, String path, Context context, String authorization) throws VGException {
        return options_urlconnection(urlString, path, context, authorization, 15000);
    }

    public static Response options_urlconnection(String urlString, String path, Context context, String authorization, int timeout) throws VGException {
        try {
            byte b = encodedStrings[23];
            // The same table entry serves as the length and, ORed with 25, as the start value.
            return HttpRequester.sendRequest(urlString, path, "", null, context, authorization, 0, timeout, decodeString(130, b, b | 25));
        } catch (OutOfMemoryError e) {
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            String str = LogHandlerHolder.logTag;
            byte[] bArr = encodedStrings;
            databaseHandler.log(str, decodeString(124, bArr[18] + 1, 61) + e.getMessage(), false);
            throw new VGException(decodeString(bArr[15], bArr[6], bArr[15]));
        }
    }

    /**
     * Builds the same request as post_urlconnection, but the timeout is fixed at 15000 and there
     * is no overload that takes one. Its decodeString arguments match, so both pass the same final
     * argument.
     */
    public static Response postUrlConnectionForTI(String urlString, String path, String contentType, String body, Context context, String authorization) throws VGException {
        try {
            // With key at 117 this is 97, so decodeString starts reading at encodedStrings[55].
            int i = 491 & key;
            byte[] bArr = encodedStrings;
            return HttpRequester.sendRequest(urlString, path, contentType, body, context, authorization, 0, 15000, decodeString(i, bArr[22] , -bArr[1]));
        } catch (OutOfMemoryError e) {
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            String str = LogHandlerHolder.logTag;
            byte[] bArr2 = encodedStrings;
            databaseHandler.log(str, decodeString(bArr2[9] + 1, bArr2[49] , 62) + e.getMessage(), false);
            throw new VGException(decodeString(bArr2[15], bArr2[6], bArr2[15]));
        }
    }

    public static Response post_urlconnection(String urlString, String path, String contentType, String body, Context context, String authorization) throws VGException {
        return post_urlconnection(urlString, path, contentType, body, context, authorization, 15000);
    }

    public static Response post_urlconnection(String urlString, String path, String contentType, String body, Context context, String authorization, int timeout) throws VGException {
        try {
            int i = 491 & key;
            byte[] bArr = encodedStrings;
            // Content type and body are passed through unchanged, unlike the bodiless verbs.
            return HttpRequester.sendRequest(urlString, path, contentType, body, context, authorization, 0, timeout, decodeString(i, bArr[22] , -bArr[1]));
        } catch (OutOfMemoryError e) {
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            String str = LogHandlerHolder.logTag;
            byte[] bArr2 = encodedStrings;
            databaseHandler.log(str, decodeString(bArr2[9] + 1, bArr2[49] , 62) + e.getMessage(), false);
            throw new VGException(decodeString(bArr2[15], bArr2[6], bArr2[15]));
        }
    }

    public static Response put_urlconnection(String urlString, String path, String contentType, String body, Context context, String authorization) throws VGException {
        return put_urlconnection(urlString, path, contentType, body, context, authorization, 15000);
    }
     public static Response put_urlconnection(String urlString, String path, String contentType, String body, Context context, String authorization, int timeout) throws VGException {
        try {
            byte[] bArr = encodedStrings;
            // String-body PUT goes through sendRequest. Its final argument is built from the same
            // three entries as the byte[] variant below.
            return HttpRequester.sendRequest(urlString, path, contentType, body, context, authorization, 0, timeout, decodeString(bArr[6], bArr[15], -bArr[1]));
        } catch (OutOfMemoryError e) {
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            String str = LogHandlerHolder.logTag;
            byte[] bArr2 = encodedStrings;
            // The entry minus 1 serves both as the length and, ORed with 48, as the start value of
            // the log prefix.
            int i = bArr2[49] - 1;
            databaseHandler.log(str, decodeString(77, i, i | 48) + e.getMessage(), false);
            throw new VGException(decodeString(bArr2[15], bArr2[6], bArr2[15]));
        }
    }

    /**
     * Overload choice depends on the body's static type. A literal null body makes the two
     * six-argument put overloads ambiguous and fails to compile.
     */
    public static Response put_urlconnection(String urlString, String path, String contentType, byte[] body, Context context, String authorization) throws VGException {
        return put_urlconnection(urlString, path, contentType, body, context, authorization, 15000);
    }
    
    /**
     * Takes the body as byte[] instead of a string and therefore goes through
     * sendByteRequest rather than sendRequest.
     */
    public static Response put_urlconnection(String urlString, String path, String contentType, byte[] body, Context context, String authorization, int timeout) throws VGException {

        // The final argument and the OutOfMemoryError handling match the String-body PUT exactly.
        try{
            byte[] bArr =  encodedStrings;
            return HttpRequester.sendByteRequest(urlString, path , contentType, body, context, authorization, 0, timeout, decodeString(bArr[6], bArr[15], -bArr[1]));
        } catch (OutOfMemoryError e) {
            DatabaseHandler databaseHandler = LogHandlerHolder.databaseHandler;
            String str = LogHandlerHolder.logTag;
            byte[] bArr2 = encodedStrings;
            int i = bArr2[49] - 1;
            databaseHandler.log(str, decodeString(77, i, i | 48) + e.getMessage(), false);
            throw new VGException(decodeString(bArr2[15], bArr2[6], bArr2[15]));
        }
    }

    public static Response trace_urlconnection(String urlString, String path, Context context, String authorization) throws VGException {
        return trace_urlconnection(urlString, path, context, authorization, 15000);
    }

    public static Response trace_urlconnection(String urlString, String path, Context context, String authorization, int timeout) throws VGException {
        try {
            byte b = encodedStrings[20];
            byte b2 = encodedStrings[6];
            // Entry 20 gives the index, and entry 6 gives both the length and, ORed with 32, the
            // start value.
            return HttpRequester.sendRequest(urlString, path, "", null, context, authorization, 0, timeout, decodeString(b, b2, b2 | 32));
        } catch (OutOfMemoryError e) {
            // Here all three decodeString arguments are literals: reading starts at
            // encodedStrings[4] (152 - 148), and the prefix is 19 bytes long (16 + 3).
            LogHandlerHolder.databaseHandler.log(LogHandlerHolder.logTag, decodeString(148, 16, 66) + e.getMessage(), false);
            byte[] bArr = encodedStrings;
            throw new VGException(decodeString(bArr[15], bArr[6], bArr[15]));
        }
    }
}
