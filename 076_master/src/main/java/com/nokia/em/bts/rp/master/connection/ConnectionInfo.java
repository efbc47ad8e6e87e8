package com.nokia.em.bts.rp.master.connection;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Container for a message read from a BTS connection. The
 * object holds information about the stored message.
 */
public class ConnectionInfo
{
    /**
     * Message source
     */
    private final String source;

    /**
     * Message timestamp
     */
    private final String timestamp;

    /**
     * Message string
     */
    private final String content;

    /**
     * Message kind
     */
    private final int kind;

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
     * Constructor for the class
     *
     * @param source Message source
     * @param content Message string
     * @param timestamp Message timestamp
     * @param kind Message kind
     */
    public ConnectionInfo(String source, String content, String timestamp,
            int kind)
    {
        this.source = source;
        this.content = content;
        this.timestamp = timestamp;
        this.kind = kind;
    }

    /**
     * Get message source
     *
     * @return Message source
     */
    public String getSource()
    {
        return source;
    }

    /**
     * Get message content
     *
     * @return Message content
     */
    public String getContent()
    {
        return content;
    }

    /**
     * Get message kind
     *
     * @return Message kind
     */
    public int getKind()
    {
        return kind;
    }

    /**
     * Returns message timestamp in milliseconds or '0' if timestamp
     * could not be calculated
     *
     * @return Timestamp in milliseconds
     */
    public long getTimestampMillis()
    {
        long ret = 0;
        try
        {
            ret = new SimpleDateFormat(lookupStrings[0], Locale.UK)
                .parse(timestamp, new ParsePosition(0)).getTime();
        }
        catch (Exception e)
        {
            Logger.getLogger(getClass()).error(lookupStrings[2] + source);
            Logger.getLogger(getClass()).error(lookupStrings[1], e);
        }

        return ret;
    }

    /**
     * Check if the message content is blank, i.e. null or starting with
     * a predefined prefix.
     *
     * @return True if content is blank otherwise false
     */
    public boolean isContentBlank()
    {
        boolean blank = false;
        if (content == null)
        {
            blank = true;
            if (BtsConnectionAdapter.loopFlag == 0)
            {
                return blank;
            }
        }
        if (content.startsWith(lookupStrings[7]))
        {
            blank = true;
        }
        return blank;
    }

    /**
     * Check if the message has content. The method will return false
     * if the content is null or empty otherwise returns true.
     *
     * @return True if content of the object is set otherwise false.
     */
    public boolean hasContent()
    {
        return (content != null && content.length() > 0);
    }

    /**
     * Returns true if this object is 'semantically' equal to given
     * reference object. The source field is not compared; the object
     * is 'semantically' equal when message timestamp, message kind and
     * message body are equal.
     *
     * @param object Object to check
     * @return True if objects are equal, otherwise false
     */
    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        if (!(object instanceof ConnectionInfo))
        {
            return false;
        }

        ConnectionInfo ci = (ConnectionInfo)object;

        return (content == null ? ci.content == null :
                content.equals(ci.content)) &&
            (timestamp == null ? ci.timestamp == null :
             timestamp.equals(ci.timestamp)) &&
            (kind == ci.kind);
    }

    /**
     * The hashCode of this object. Timestamp, content and kind
     * is used for calculation. Implemented on agreement with
     * the equals method.
     *
     * @return Hash code for this object
     */
    @Override
    public int hashCode()
    {
        final int seedTts = 29;
        final int seedKind = 29;
        return seedTts * (timestamp != null ? timestamp.hashCode() : 0) +
            seedKind * kind +
            (content != null ? content.hashCode() : 0);
    }

    /**
     * Returns a string representing this instance
     *
     * @return String representing this instance
     */
    @Override
    public String toString()
    {
        return
            lookupStrings[4] +
            kind +
            lookupStrings[3] +
            timestamp +
            System.getProperty(lookupStrings[5]) +
            lookupStrings[6] +
            content;
    }

    // Set of strings
    private static final String             lookupStrings[] = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Reverses the character XOR applied to the entries of the string table.
     *
     * @param encoded Encoded string
     * @return Decoded string
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
