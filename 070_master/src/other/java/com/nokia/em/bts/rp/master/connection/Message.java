package com.nokia.em.bts.rp.master.connection;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * This class contains a message received from device and is passed to the
 * message handlers.
 */
public class Message {

	/**
	 * Successful completion
	 */
	public static final int RESULT_100 = 100;

	/**
	 * Completion, due to print
	 */
	public static final int RESULT_101 = 101;

	/**
	 * OK
	 */
	public static final int RESULT_200 = 200;

	/**
	 * Too busy, ask again later
	 */
	public static final int RESULT_201 = 201;

	/**
	 * Resource (e.g. link) is not available
	 */
	public static final int RESULT_202 = 202;

	/**
	 * Resource (e.g. link) not possible to reserve
	 */
	public static final int RESULT_203 = 203;

	/**
	 * Unknown resource (e.g. link)
	 */
	public static final int RESULT_204 = 204;

	/**
	 * Unknown reference to previous message
	 */
	public static final int RESULT_205 = 205;

	/**
	 * Service is in wrong state (disarmed)
	 */
	public static final int RESULT_206 = 206;

	/**
	 * Multiple Choices
	 */
	public static final int RESULT_300 = 300;

	/**
	 * Moved Permanently
	 */
	public static final int RESULT_301 = 301;

	/**
	 * Found
	 */
	public static final int RESULT_302 = 302;

	/**
	 * See Other
	 */
	public static final int RESULT_303 = 303;

	/**
	 * Not Modified
	 */
	public static final int RESULT_304 = 304;

	/**
	 * Use Proxy
	 */
	public static final int RESULT_305 = 305;

	/**
	 * Temporary Redirect
	 */
	public static final int RESULT_307 = 307;

	/**
	 * Invalid request
	 */
	public static final int RESULT_400 = 400;

	/**
	 * Unauthorized
	 */
	public static final int RESULT_401 = 401;

	/**
	 * Payment Required
	 */
	public static final int RESULT_402 = 402;

	/**
	 * Forbidden
	 */
	public static final int RESULT_403 = 403;

	/**
	 * Not Found
	 */
	public static final int RESULT_404 = 404;

	/**
	 * Method Not Allowed
	 */
	public static final int RESULT_405 = 405;

	/**
	 * Not Acceptable
	 */
	public static final int RESULT_406 = 406;

	/**
	 * Proxy Authentication Required
	 */
	public static final int RESULT_407 = 407;

	/**
	 * Request Timeout
	 */
	public static final int RESULT_408 = 408;

	/**
	 * Conflict
	 */
	public static final int RESULT_409 = 409;

	/**
	 * Gone
	 */
	public static final int RESULT_410 = 410;

	/**
	 * Length Required
	 */
	public static final int RESULT_411 = 411;

	/**
	 * Precondition Failed
	 */
	public static final int RESULT_412 = 412;

	/**
	 * Request Entity Too Large
	 */
	public static final int RESULT_413 = 413;

	/**
	 * Request-URI Too Long
	 */
	public static final int RESULT_414 = 414;

	/**
	 * Unsupported Media Type
	 */
	public static final int RESULT_415 = 415;

	/**
	 * Requested Range Not Satisfiable
	 */
	public static final int RESULT_416 = 416;

	/**
	 * Expectation Failed
	 */
	public static final int RESULT_417 = 417;

	/**
	 * Internal error
	 */
	public static final int RESULT_500 = 500;

	/**
	 * Not Implemented
	 */
	public static final int RESULT_501 = 501;

	/**
	 * Bad Gateway
	 */
	public static final int RESULT_502 = 502;

	/**
	 * Service unavailable
	 */
	public static final int RESULT_503 = 503;

	/**
	 * Gateway Timeout
	 */
	public static final int RESULT_504 = 504;

	/**
	 * HTTP Version Not Supported
	 */
	public static final int RESULT_505 = 505;

	private final String origin;

	private final String timestamp;

	private final String body;

	private final int code;

	private static final String[] strings;

	/**
	 * Constructs new client response object.
	 * 
	 * @param source origin of send request message represented in message text.
	 * @param body message body (line-based)
	 * @param timestamp message timestamp text
	 * @param code result code
	 */
	public Message(String source, String body, String timestamp, int code) {
		this.origin = source;
		this.body = body;
		this.timestamp = timestamp;
		this.code = code;
	}

	/**
	 * Getter for origin.
	 * 
	 * @return message origin.
	 */
	public String getOrigin() {
		return origin;
	}

	/**
	 * Getter for response body.
	 * 
	 * @return response body.
	 */
	public String getBody() {
		return body;
	}

	/**
	 * Getter for response code.
	 * 
	 * @return response code.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Method returns message timestamp in milis.
	 * 
	 * @return timestamp in milis, or 0 if it could not be parsed.
	 */
	public long getTimeMillis() {
		long time = 0; // $codepro.audit.disable declareBeforeUse
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(Message.strings[2], Locale.UK); // $codepro.audit.disable declareBeforeUse localizedVariableName
			time = dateFormat.parse(timestamp, new ParsePosition(0)).getTime(); // $codepro.audit.disable declareBeforeUse
		} catch (Exception e) {
			Logger.getLogger(getClass()).error(Message.strings[0] + origin);
			Logger.getLogger(getClass()).error(Message.strings[1], e);
		}
		return time;
	}

	/**
	 * Checks whether the body is missing or starts with the empty message marker.
	 * 
	 * @return true if this message has empty
	 * body.
	 */
	public boolean isEmptyBody() {
		if (body == null && !ConnectionConfig.flag) {
			return true;
		}
		return body.startsWith(Message.strings[7]); // $codepro.audit.disable declareBeforeUse
	}

	/**
	 * Telling if message has some body filled.
	 * 
	 * @return true if the body is not null and not empty.
	 */
	public boolean hasBody() {
		return body != null && body.length() > 0;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object arg) {
		if (this == arg) {
			return true;
		}
		if (!(arg instanceof Message)) {
			return false;
		}

		Message response = (Message) arg; // $codepro.audit.disable declareBeforeUse
		if (body != null ? !body.equals(response.body) : response.body != null) {
			return false;
		}
		if (timestamp != null ? !timestamp.equals(response.timestamp) : response.timestamp != null) {
			return false;
		}
		if (this.code != response.code) {
			return false;
		}

		return true;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 29 * (timestamp != null ? timestamp.hashCode() : 0); // $codepro.audit.disable declareBeforeUse
		hash += 29 * (code);
		hash += (body != null ? body.hashCode() : 0);
		return hash;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(Message.strings[4]); // $codepro.audit.disable declareBeforeUse
		builder.append(code).append(Message.strings[6]).append(timestamp).append(System.getProperty(Message.strings[3]));
		builder.append(Message.strings[5]);
		builder.append(body);
		return builder.toString();
	}

	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decodedStrings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] lC = encoded[index].toCharArray();
			for (int i = 0; i < lC.length; i++) {
				int r;
				switch (i % 5) {
					case 0:
						r = 86;
						break;
					case 1:
						r = 7;
						break;
					case 2:
						r = 125;
						break;
					case 3:
						r = 82;
						break;
					default:
						r = 87;
						break;
				}
				lC[i] = (char) (lC[i] ^ r);
			}
			decodedStrings[index] = new String(lC).intern();
		}
		strings = decodedStrings;
	}
}
