package com.nokia.em.bts.rp.master.connection;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Class that holds the details of the http message.
 */
public class HttpContent {

	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 */
	public static final int STATUS_100_CONTINUE = 100;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_101_SWITCHING_PROTOCOLS = 101;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_200_OK = 200;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_201_CREATED = 201;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_202_ACCEPTED = 202;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_203_NON_AUTHORATIVE_INFORMATION = 203;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_204_NO_CONTENT = 204;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_205_RESET_CONTENT = 205;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_206_PARTIAL_CONTENT = 206;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_300_MULTIPLE_CHOICE = 300;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_301_MOVED_PERMANENTLY = 301;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_302_FOUND = 302;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_303_SEE_OTHER = 303;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_304_NOT_MODIFIED = 304;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_305_USE_PROXY = 305;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_307_TEMPORARY_REDIRECT = 307;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_400_BAD_REQUEST = 400;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_401_UNAUTHORIZED = 401;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_402_PAYMENT_REQUIRED = 402;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_403_FORBIDDEN = 403;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_404_NOT_FOUND = 404;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_405_METHOD_NOT_ALLOWED = 405;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_406_NOT_ACCEPTABLE = 406;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_407_PROXY_AUTHENTICATION_REQUIRED = 407;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_408_REQUEST_TIMEOUT = 408;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_409_CONFLICT = 409;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_410_GONE = 410;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_411_LENGTH_REQUIRED = 411;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_412_PRECONDITION_FAILED = 412;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_413_REQUEST_ENTITY_TOO_LARGE = 413;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_414_REQUEST_URI_TOO_LONG = 414;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_415_UNSUPPORTED_MEDIA_TYPE = 415;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_416_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_417_EXPECTATION_FAILED = 417;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_500_INTERNAL_SERVER_ERROR = 500;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_501_NOT_IMPLEMENTED = 501;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_502_BAD_GATEWAY = 502;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_503_SERVICE_UNAVAILABLE = 503;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_504_GATEWAY_TIMEOUT = 504;
	/**
	 * @see com.nokia.em.bts.rp.master.connection.HttpContent#getStatusCode getStatusCode
	 *      
	 */
	public static final int STATUS_505_HTTP_VERSION_NOT_SUPPORTED = 505;

	/**
	 * Used when constructing message. String that contains the whole http
	 * header.
	 *
	 * @param header
	 *            string containing the unmodified http header.
	 * @param content
	 *            string that contains the message body (content i.e. payload)
	 * @param status Status code integer
	 * @param date String containing date
	 *
	 */
	public HttpContent(String header, String content, String date, int status) {
		// Values are stored as given and any of them may be null; getDate, isAliveMessage and
		// hasContent each deal with a null date or content. The date argument comes before the
		// status.
		this.header = header;
		this.content = content;
		this.date = date;
		this.statusCode = status;
	}

	/**
	 * Returns a String that contains the unmodified http header.
	 *
	 * @return String with unmodified header
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * Returns a String that contains the content (payload) of the message.
	 *
	 * @return String that contains the content (payload) of the message.
	 */
	public String getContent() {
		return content;
	}

	/**
	 * Http response code.
	 *
	 * @return int one of STATUS_xxx constant values
	 */
	public int getStatusCode() {
		// Not limited to the STATUS_ constants; any int passed to the constructor is returned.
		return statusCode;
	}

	/**
	 * Parse the date attribute of the http header.
	 *
	 * @return long value of the date attribute
	 */
	public long getDate() {
		try {
			// A new formatter is built on every call, so concurrent calls never share one.
			// Locale.UK fixes English day and month names whatever the default locale is. Expected
			// shape: day name, two-digit day, month abbreviation, four-digit year, 24-hour time
			// and zone name.
			SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
			//parse dateBtsTime;
			Date dateBtsTime = formatter.parse(date, new ParsePosition(0));
			return dateBtsTime.getTime();
		} catch (Exception e) {
			// The raw header is logged at debug level next to the error to show what the peer
			// actually sent.
			Logger.getLogger(getClass()).debug("Http message header:" + header);
			Logger.getLogger(getClass()).error("getDate failed", e);
			// A result of 0 means no usable date, and callers cannot tell it apart from the epoch
			// itself.
			return 0;
		}
	}

	/**
	 * Checks if message was a keep Alive message.
	 *
	 * @return true if message was an alive message
	 */
	public boolean isAliveMessage() {
		boolean returnValue = false;
		// Null content counts as a keep-alive, and so does any body starting with "connected". An
		// empty body does not.
		if (content == null) {
			returnValue = true;
		} else if (content.startsWith("connected")) {
			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Checks if the content body has some data. Mostly used for responses.
	 *
	 * @return boolean true if there are data in received message
	 */
	public boolean hasContent() {
		// Null and the empty string both count as no content, while isAliveMessage treats the two
		// differently.
		return content != null && content.length() > 0;
	}

	/**
	 * Equality covers content, date and status only. The header is ignored, so two messages with
	 * different raw headers can be equal.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof HttpContent)) return false;

		HttpContent httpContent = (HttpContent) o;

		if (content != null ? !content.equals(httpContent.content) : httpContent.content != null) return false;
		if (date != null ? !date.equals(httpContent.date) : httpContent.date != null) return false;
		if (statusCode != httpContent.statusCode) return false;

		return true;
	}

	/**
	 * Uses the same three fields as equals and leaves out the header, so equal objects get equal
	 * hashes. Example: a null date, status 200 and null content give 29*0 + 29*200 + 0 = 5800.
	 */
	public int hashCode() {
		int result;
		result = (date != null ? date.hashCode() : 0);
		result = 29 * result + 29*statusCode + (content != null ? content.hashCode() : 0);
		return result;
	}

	/**
	 * Message description, for debugging.
	 *
	 * @return String message description.
	 */
	public String toString() {
		return "Status: " + statusCode + "Date: " + date + System.getProperty("line.separator") + "Content: " + content;
	}

	/**
	 * String that contains the unmodified http header.
	 */
	private final String header;

	/**
	 * string that contains the date of the message.
	 */
	private final String date;

	/**
	 * String that contains the whole http content (payload).
	 */
	private final String content;

	/**
	 * Status code of response, defined in 2xx, 3xx, 4xx and 5xx.
	 */
	private final int statusCode;



}
