/*
 * Holds one BTS message: its origin, raw body text, timestamp text and numeric response code. The
 * fields are fixed at construction, and the timestamp is only parsed on request by
 * getTimestampMillis, which returns 0 after logging when parsing fails. Equality and hashing use
 * body, timestamp and code but leave origin out, so two headers that differ only in origin are
 * equal. The text table used for the date pattern, the log messages, the body prefix test and the
 * toString layout is decoded once when the class loads.
 */
package com.nokia.em.bts.rp.master.connection;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Encapsulates information that are obtained from the
 * BTS message frame.
 */
public class BtsMessageHeader {

    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_200 = 200;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    public static final int CODE_206 = 206;
    public static final int CODE_300 = 300;
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_304 = 304;
    public static final int CODE_305 = 305;
    public static final int CODE_307 = 307;
    public static final int CODE_400 = 400;
    public static final int CODE_401 = 401;
    public static final int CODE_402 = 402;
    public static final int CODE_403 = 403;
    public static final int CODE_404 = 404;
    public static final int CODE_405 = 405;
    public static final int CODE_406 = 406;
    public static final int CODE_407 = 407;
    public static final int CODE_408 = 408;
    public static final int CODE_409 = 409;
    public static final int CODE_410 = 410;
    public static final int CODE_411 = 411;
    public static final int CODE_412 = 412;
    public static final int CODE_413 = 413;
    public static final int CODE_414 = 414;
    public static final int CODE_415 = 415;
    public static final int CODE_416 = 416;
    public static final int CODE_417 = 417;
    public static final int CODE_500 = 500;
    public static final int CODE_501 = 501;
    public static final int CODE_502 = 502;
    public static final int CODE_503 = 503;
    public static final int CODE_504 = 504;
    public static final int CODE_505 = 505;


    /**
     * Not used by equals or hashCode.
     */
    private final String origin; // the origin of the Message
    private final String timestamp; // the Message timestamp as a String
    private final String body; // complete message body as string
    private final int code; // the response code used

    // Texts are kept XOR-encoded and decoded when the class loads.
    private static final String[] TEXTS = decode(new String[] {"", "", "", "", "", "", "", ""});

    /**
     * The masks cycle through five values by character position; index 4 uses the default mask 102
     * and index 5 starts again at 25.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0: mask = 25; break;
                    case 1: mask = 97; break;
                    case 2: mask = 26; break;
                    case 3: mask = 73; break;
                    default: mask = 102; break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The parameter order (origin, body, timestamp, code) differs from the field order, so callers
     * must pass body before timestamp.
     */
    public BtsMessageHeader(String origin, String body, String timestamp, int code) {
        this.origin = origin;
        this.body = body;
        this.timestamp = timestamp;
        this.code = code;
    }
    
    public String getOrigin() { return origin; }
    public String getBody() { return body; }
    public int getCode() { return code; }

    public long getTimestampMillis() {
        try {
            // A new SimpleDateFormat is built on every call, so concurrent callers never share a
            // formatter.
            SimpleDateFormat df = new SimpleDateFormat(TEXTS[1], Locale.UK);
            // With a ParsePosition, parse returns null on failure instead of throwing, and the
            // following getTime call then throws a NullPointerException, which the catch block
            // handles.
            Date date = df.parse(timestamp, new ParsePosition(0));
            return date.getTime();
        }
        catch (Exception e) {
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(TEXTS[0] + origin);
            logger.error(TEXTS[2], e);
        }
        // Reached only after a failure; 0 cannot be told apart from a timestamp that really is the
        // epoch.
        return 0;
    }

    public boolean isFlagged() {
        // A null body counts as flagged, so this returns true even when hasBody returns false.
        return body == null || body.startsWith(TEXTS[3]);
    }
    
    public boolean hasBody() {
    	// False for both null and the empty string; only a body of one or more characters counts.
    	return body != null && body.length() > 0;
    }
    
    public boolean equals(Object other) {
    	if (this == other) return true;
    	if (!(other instanceof BtsMessageHeader)) return false;
    	BtsMessageHeader header = (BtsMessageHeader)other;
    	// Null-safe comparison: two null bodies are equal, and a null body never equals a non-null
    	// one.
    	if (!(body != null ? body.equals(header.body) : header.body == null)) return false;
    	if (!(timestamp != null ? timestamp.equals(header.timestamp) : header.timestamp == null)) return false;
    	return code == header.code;
    }
    
    public int hashCode() {
    	// Uses the same fields as equals. For example, a timestamp hash of 10, code 200 and body
    	// hash 5 gives 29*10 + 29*200 + 5 = 6095.
    	return 29 * (timestamp != null ? timestamp.hashCode() : 0) + 29 * code + (body != null ? body.hashCode() : 0);
    }
    
    public String toString() {
        // The value of a system property is placed between the timestamp and the body text.
        return TEXTS[6] + code + TEXTS[7] + timestamp + System.getProperty(TEXTS[5]) + TEXTS[4] +  body;
    }
}
