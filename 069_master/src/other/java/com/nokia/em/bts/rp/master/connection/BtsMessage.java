package com.nokia.em.bts.rp.master.connection;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Simple structure encapsulating a single BTS message.
 */
public class BtsMessage {
    public static final int TYPE_100 = 100;
    public static final int TYPE_101 = 101;
    public static final int TYPE_200 = 200;
    public static final int TYPE_201 = 201;
    public static final int TYPE_202 = 202;
    public static final int TYPE_203 = 203;
    public static final int TYPE_204 = 204;
    public static final int TYPE_205 = 205;
    public static final int TYPE_206 = 206;
    public static final int TYPE_300 = 300;
    public static final int TYPE_301 = 301;
    public static final int TYPE_302 = 302;
    public static final int TYPE_303 = 303;
    public static final int TYPE_304 = 304;
    public static final int TYPE_305 = 305;
    public static final int TYPE_307 = 307;
    public static final int TYPE_400 = 400;
    public static final int TYPE_401 = 401;
    public static final int TYPE_402 = 402;
    public static final int TYPE_403 = 403;
    public static final int TYPE_404 = 404;
    public static final int TYPE_405 = 405;
    public static final int TYPE_406 = 406;
    public static final int TYPE_407 = 407;
    public static final int TYPE_408 = 408;
    public static final int TYPE_409 = 409;
    public static final int TYPE_410 = 410;
    public static final int TYPE_411 = 411;
    public static final int TYPE_412 = 412;
    public static final int TYPE_413 = 413;
    public static final int TYPE_414 = 414;
    public static final int TYPE_415 = 415;
    public static final int TYPE_416 = 416;
    public static final int TYPE_417 = 417;
    public static final int TYPE_500 = 500;
    public static final int TYPE_501 = 501;
    public static final int TYPE_502 = 502;
    public static final int TYPE_503 = 503;
    public static final int TYPE_504 = 504;
    public static final int TYPE_505 = 505;
    /** Origin of the message. */
    private final String origin;
    /** Payload of the message. */
    private final String payload;
    /** Timestamp of the message. */
    private final String timestamp;
    /** Type of the message. */
    private final int type;

    /**
     * Constructor of a simple message.
     * @param origin source where message originated.
     * @param payload Text of the message.
     * @param timestamp Message timestamp.
     * @param type message type.
     */
    public BtsMessage(String origin, String payload, String timestamp, int type) {
        this.origin = origin;
        this.payload = payload;
        this.timestamp = timestamp;
        this.type = type;
    }

    /**
     * Gets origin of the message.
     * @return message origin.
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * Gets payload of the message.
     * @return message body.
     */
    public String getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    /**
     * Parses the timestamp of the message.
     * @return time in milliseconds, or 0 if the timestamp cannot be parsed.
     */
    public long getTimeMillis() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(STRINGS[1], Locale.UK);
            Date time = sdf.parse(timestamp, new ParsePosition(0));
            return time.getTime();
        } catch (Exception ex) {
            Logger.getLogger(getClass()).error(new StringBuilder(STRINGS[2]).append(origin).toString());
            Logger.getLogger(getClass()).error(STRINGS[0], ex);
        }
        return 0L;
    }

    /**
     * Queries whether the payload is missing or starts with the marker prefix.
     * @return {@code true} if there is no payload or it starts with the prefix.
     */
    public boolean isControl() {
        return payload == null ? true : payload.startsWith(STRINGS[3]);
    }

    /**
     * Queries whether the message carries a non-empty payload.
     * @return {@code true} if the payload is not empty.
     */
    public boolean hasPayload() {
        return payload != null && payload.length() > 0;
    }

    /**
     * Compares payload, timestamp and type of the messages.
     * @param obj object to compare with.
     * @return {@code true} if the messages are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BtsMessage)) {
            return false;
        }
        BtsMessage as = (BtsMessage)obj;

        return !((payload != null ? !payload.equals(as.payload) : as.payload 
                != null) || (timestamp != null ? !timestamp.equals(as.timestamp) 
                        : as.timestamp != null) || type != as.type);
    }

    @Override
    public int hashCode() {
        return 29 * (timestamp != null ? timestamp.hashCode() : 0) + 29 * type + (payload != null ? payload.hashCode() :
            0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(STRINGS[6]);
        sb.append(type).
        append(STRINGS[4]).
        append(timestamp).
        append(System.getProperty(STRINGS[5])).
        append(STRINGS[7]).
        append(payload);
        return sb.toString();
    }

    private static final String[] STRINGS;
    static {
        String[] values = { "", "", "", "", "", "", "", "" };
        for (int index = 0; index < values.length; index++) {
            char[] c = values[index].toCharArray();
            for (int i = 0, j = c.length; i < j; i++) {
                c[i] ^= (i % 5) == 0 ? 0x49 :
                (i % 5) == 1 ? 0x2C :
                (i % 5) == 2 ? 0x6F :
                (i % 5) == 3 ? 0x58 :
                0x3E;
            }
            values[index] = new String(c).intern();
        }
        STRINGS = values;
    }
    
}
