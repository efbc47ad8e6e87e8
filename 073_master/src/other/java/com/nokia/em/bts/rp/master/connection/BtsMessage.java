/*
 * Holds one message received from a BTS: the source name, a type, a text timestamp and an integer
 * completion code, all fixed by the constructor. getTimestampMillis parses the stored timestamp on
 * each call with a pattern from the static strings table, and hasType lets BtsConnectionHandler
 * skip untyped messages before any message handler runs. Equality and hashing use type, timestamp
 * and code but not the source. The strings table also supplies the log texts and the pieces of
 * toString.
 */
package com.nokia.em.bts.rp.master.connection;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

public class BtsMessage {
    // Completion codes
    public static final int CODE_100 = 100;
    /**
     * Each constant's value is the number in its name. Nothing in this class compares code with
     * them, so they matter only to callers testing getCode.
     */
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
     * Stores the arguments unchecked: any string may be null, and the code is kept as given even
     * if it matches no constant. All fields are final, so the message never changes afterwards.
     */
    public BtsMessage(String BTSName, String msgType, String timeStamp, int completionCode) {
        source = BTSName;
        type = msgType;
        timestamp = timeStamp;
        code = completionCode;
        return;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public long getTimestampMillis() {
        try {
            // A fresh formatter per call keeps concurrent callers from sharing one, since
            // SimpleDateFormat is not thread-safe.
            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                strings[2], Locale.UK);
            // This parse overload returns null rather than throwing when the text does not match,
            // so a bad timestamp fails as a NullPointerException on the next line. A null
            // timestamp throws here. Either way control reaches the catch block.
            Date date = dateFormatter.parse(timestamp, new ParsePosition(0));
            return date.getTime();
        } catch (Exception e) {
            Logger logger = Logger.getLogger(this.getClass());
            logger.error(strings[0] + source);
            logger.error(strings[1], e);
            return 0;
        }
    }

    /**
     * A null type counts as special. A non-null type is special when it starts with the prefix in
     * strings[7].
     */
    public boolean isTypeSpecial() {
    	boolean result = false;
    	if(type == null) {
    		result = true;
    		// With DebugFlags.state at zero, the null case returns here, before startsWith is
    		// reached.
    		if(DebugFlags.state == 0)
    			return result;
    	}
    	if (type.startsWith(strings[7]))
            result = true;
    	return result;
    }

    /**
     * False for a null or empty type; BtsConnectionHandler.handleMessage then ignores the message
     * entirely.
     */
    public boolean hasType() {
        if (type == null || type.length() <= 0) {
            return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BtsMessage)) {
            return false;
        }

        BtsMessage msg = (BtsMessage)o;
        // Each string matches when both are null or both are equal. Source is not compared, so
        // messages from two BTS with the same type, timestamp and code are equal.
        if (type != null ? !type.equals(msg.type) : msg.type != null) {
            return false;
        }
        if (timestamp != null ? !timestamp.equals(msg.timestamp)
            : msg.timestamp != null) {
            return false;
        }
        if (code != msg.code) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal messages get equal hash codes, and int
        // overflow simply wraps. Example: a null type and timestamp with code 200 give 29*0 +
        // 29*200 + 0 = 5800.
        return 29 * (timestamp != null ? timestamp.hashCode() : 0) + 29 * code
            + (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Joins code, timestamp and type with separators from the strings table and a system
        // property looked up by name. An unset property makes System.getProperty return null,
        // which is appended as the text null.
        String text = strings[6] + code + strings[4]
            + timestamp
            + System.getProperty(strings[3])
            + strings[5]
            + type;
        return text;
    }

    private final String source;
    private final String type;
    private final String timestamp;
    private final int code;
    private static final String[] strings;
    static {
        // Fills the eight-entry strings table one slot at a time. Each pass of the decode loop
        // turns a char array into an interned string, stores it in the current slot and names the
        // next slot and case; the last case publishes the array.
        String[] decoded = new String[8];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int step;
            if (length <= 1) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        // Each char is XORed in place with one of five keys chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 103;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 23;
                                break;
                            case 3:
                                key = 11;
                                break;
                            default:
                                key = 111;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    step = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    // The case runs from -1, handled by default, up to 6. Default fills slot 0,
                    // case n fills slot n+1, and case 6 fills slot 7 and ends the loop.
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;
                        case 6:
                            target[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                step = 0;
            }
        }
    }
}
