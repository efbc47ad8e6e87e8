/*
 * Immutable record of one message from the BTS, holding its source, payload, timestamp text and an
 * integer type. It parses the timestamp on demand into epoch milliseconds and classifies a payload
 * as special by a fixed prefix. Equality covers payload, timestamp and type but leaves the source
 * out. The numeric CODE constants are there for callers that compare types; nothing in this class
 * reads them.
 */
package com.nokia.em.bts.rp.master.connection;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

public class BtsMessage
{
    /**
     * Each constant's value is the number in its own name.
     */
    public final static int CODE_100 = 100;
    public final static int CODE_101 = 101;
    public final static int CODE_200 = 200;
    public final static int CODE_201 = 201;
    public final static int CODE_202 = 202;
    public final static int CODE_203 = 203;
    public final static int CODE_204 = 204;
    public final static int CODE_205 = 205;
    public final static int CODE_206 = 206;
    public final static int CODE_300 = 300;
    public final static int CODE_301 = 301;
    public final static int CODE_302 = 302;
    public final static int CODE_303 = 303;
    public final static int CODE_304 = 304;
    public final static int CODE_305 = 305;
    public final static int CODE_307 = 307;
    public final static int CODE_400 = 400;
    public final static int CODE_401 = 401;
    public final static int CODE_402 = 402;
    public final static int CODE_403 = 403;
    public final static int CODE_404 = 404;
    public final static int CODE_405 = 405;
    public final static int CODE_406 = 406;
    public final static int CODE_407 = 407;
    public final static int CODE_408 = 408;
    public final static int CODE_409 = 409;
    public final static int CODE_410 = 410;
    public final static int CODE_411 = 411;
    public final static int CODE_412 = 412;
    public final static int CODE_413 = 413;
    public final static int CODE_414 = 414;
    public final static int CODE_415 = 415;
    public final static int CODE_416 = 416;
    public final static int CODE_417 = 417;
    public final static int CODE_500 = 500;
    public final static int CODE_501 = 501;
    public final static int CODE_502 = 502;
    public final static int CODE_503 = 503;
    public final static int CODE_504 = 504;
    public final static int CODE_505 = 505;
    private final String source;
    private final String timestamp;
    private final String payload;
    private final int type;

    public BtsMessage(String _source, String _payload, String _timestamp, int _type)
    {
        source = _source;
        payload = _payload;
        timestamp = _timestamp;
        type = _type;
    }

    public String getSource()
    {
        return source;
    }

    public String getPayload()
    {
        return payload;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Builds a new SimpleDateFormat on every call, since that class is not thread-safe and must
     * not be shared between threads. Parsing with a ParsePosition returns null instead of throwing
     * when the text does not match, so the getTime call then fails and lands in the catch block.
     * Any failure yields 0, which callers cannot tell apart from the epoch itself.
     */
    public long getTimeMillis()
    {
        try
        {
            return (new SimpleDateFormat(strings[1], Locale.UK))
                .parse(timestamp, new ParsePosition(0)).getTime();
        }
        catch (Exception ex)
        {
            // The source is logged to show which sender produced the timestamp that failed to
            // parse.
            Logger.getLogger(getClass()).error(strings[0] + source);
            Logger.getLogger(getClass()).error(strings[2], ex);
        }
        return 0L;
    }

    public boolean isSpecial()
    {
        boolean result = false;
        // A null payload counts as special without checking the prefix.
        if (payload == null) {
			result = true;
			if (!ConnectionInfoAdapter.testMode) {
				return result;
			}
		}

        if (payload.startsWith(strings[7])) {
			result = true;
		}

        return result;
    }

    /**
     * Unlike isSpecial, this gives false for both null and the empty string.
     */
    public boolean hasPayload()
    {
        return (payload != null) && (payload.length() > 0);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
			return true;
		}

        if (!(o instanceof BtsMessage)) {
			return false;
		}

        BtsMessage message = (BtsMessage)o;

        // The comparisons are null-safe, so two null payloads or two null timestamps are equal.
        // Source is not compared, so messages from different senders can be equal.
        if (payload != null ? !payload.equals(message.payload) : message.payload != null) {
			return false;
		}

        if (timestamp != null ? !timestamp.equals(message.timestamp) : message.timestamp != null) {
			return false;
		}

        if (type != message.type) {
			return false;
		}

        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, so equal messages get equal hash codes. For
        // example, a null timestamp, type 200 and a null payload give 29*0 + 29*200 + 0 = 5800.
        int result = 29 * (timestamp != null ? timestamp.hashCode() : 0) + 29 * type;
        result += (payload != null ? payload.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // A system property, looked up by a key from the table, sits between timestamp and
        // payload; an unset property or a null field prints as the text null.
        return strings[6] + type + strings[5] + timestamp + System.getProperty(strings[3])
            + strings[4] + payload;
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static 
    {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do
            {
                int key;
                switch (pos % 5)
                {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
