package com.nokia.em.bts.coreasset.connection;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Class encapsulating HTTP message content from BTS.
 */
public class HttpContent {

  // Informational 1xx
  /**
   * Status code: 100 - Client can continue. Always succeeds.
   */
  public static final int STATUS_100_CONTINUE                          = 100;
  /**
   * Status code: 101 - Switching protocol. */
  public static final int STATUS_101_SWITCHING_PROTOCOLS               = 101;

  // Sucessful 2xx
  /**
   * Status code: 200 - Action was done successfully. */
  public static final int STATUS_200_OK                                = 200;
  /**
   * Status code: 201 - New resource is created. */
  public static final int STATUS_201_CREATED                           = 201;
  /**
   * Status code: 202 - New resource is accepted. */
  public static final int STATUS_202_ACCEPTED                          = 202;
  /**
   * Status code: 203 - Non authoritative information. */
  public static final int STATUS_203_NON_AUTHORATIVE_INFORMATION       = 203;
  /**
   * Status code: 204 - No content, nothing to return to client. */
  public static final int STATUS_204_NO_CONTENT                        = 204;
  /**
   * Status code: 205 - Client should reset display. */
  public static final int STATUS_205_RESET_CONTENT                     = 205;
  /**
   * Status code: 206 - Partial content. */
  public static final int STATUS_206_PARTIAL_CONTENT                   = 206;

  // Redirection 3xx
  /**
   * Status code: 300 - Resource corresponds to more than one representation. */
  public static final int STATUS_300_MULTIPLE_CHOICE                   = 300;
  /**
   * Status code: 301 - Resource moved permanently. */
  public static final int STATUS_301_MOVED_PERMANENTLY                 = 301;
  /**
   * Status code: 302 - Resource moved, but client should still use old URL. */
  public static final int STATUS_302_FOUND                             = 302;
  /**
   * Status code: 303 - See other; find response in another URL. */
  public static final int STATUS_303_SEE_OTHER                         = 303;
  /**
   * Status code: 304 - Use old version. */
  public static final int STATUS_304_NOT_MODIFIED                      = 304;
  /**
   * Status code: 305 - Must use proxy. */
  public static final int STATUS_305_USE_PROXY                         = 305;
  /**
   * Status code: 307 - Temporary. */
  public static final int STATUS_307_TEMPORARY_REDIRECT                = 307;

  // Client error 4xx
  /**
   * Status code: 400 - Client is at fault. */
  public static final int STATUS_400_BAD_REQUEST                       = 400;
  /**
   * Status code: 401 - Access denied. */
  public static final int STATUS_401_UNAUTHORIZED                      = 401;
  /**
   * Status code: 402 - Payment required. */
  public static final int STATUS_402_PAYMENT_REQUIRED                  = 402;
  /**
   * Status code: 403 - Forbidden. */
  public static final int STATUS_403_FORBIDDEN                         = 403;
  /**
   * Status code: 404 - File not found. */
  public static final int STATUS_404_NOT_FOUND                         = 404;
  /**
   * Status code: 405 - Method not allowed. */
  public static final int STATUS_405_METHOD_NOT_ALLOWED                = 405;
  /**
   * Status code: 406 - Not acceptable. */
  public static final int STATUS_406_NOT_ACCEPTABLE                    = 406;
  /**
   * Status code: 407 - Proxy authentication required. */
  public static final int STATUS_407_PROXY_AUTHENTICATION_REQUIRED     = 407;
  /**
   * Status code: 408 - Request timed out. */
  public static final int STATUS_408_REQUEST_TIMEOUT                   = 408;
  /**
   * Status code: 409 - Conflict. */
  public static final int STATUS_409_CONFLICT                          = 409;
  /**
   * Status code: 410 - Gone. */
  public static final int STATUS_410_GONE                              = 410;
  /**
   * Status code: 411 - Length required. */
  public static final int STATUS_411_LENGTH_REQUIRED                   = 411;
  /**
   * Status code: 412 - Precondition failed. */
  public static final int STATUS_412_PRECONDITION_FAILED               = 412;
  /**
   * Status code: 413 - Request entity too large. */
  public static final int STATUS_413_REQUEST_ENTITY_TOO_LARGE          = 413;
  /**
   * Status code: 414 - Request URI too long. */
  public static final int STATUS_414_REQUEST_URI_TOO_LONG              = 414;
  /**
   * Status code: 415 - Unsupported media type. */
  public static final int STATUS_415_UNSUPPORTED_MEDIA_TYPE            = 415;
  /**
   * Status code: 416 - Requested range not satisfiable. */
  public static final int STATUS_416_REQUESTED_RANGE_NOT_SATISFIABLE   = 416;
  /**
   * Status code: 417 - Expectation failed. */
  public static final int STATUS_417_EXPECTATION_FAILED                = 417;

  // Server error 5xx
  /**
   * Status code: 500 - Internal server error. */
  public static final int STATUS_500_INTERNAL_SERVER_ERROR             = 500;
  /**
   * Status code: 501 - Not implemented. */
  public static final int STATUS_501_NOT_IMPLEMENTED                   = 501;
  /**
   * Status code: 502 - Bad gateway. */
  public static final int STATUS_502_BAD_GATEWAY                       = 502;
  /**
   * Status code: 503 - Service unavailable. */
  public static final int STATUS_503_SERVICE_UNAVAILABLE               = 503;
  /**
   * Status code: 504 - Gateway timeout. */
  public static final int STATUS_504_GATEWAY_TIMEOUT                   = 504;
  /**
   * Status code: 505 - Version not supported. */
  public static final int STATUS_505_HTTP_VERSION_NOT_SUPPORTED        = 505;

  /**
   * Create a new content object.
   * @param content the content of the message, null for alive messages
   * @param date of the message
   * @param statusCode status code of the HTTP message
   */
  public HttpContent(String content, String date, int statusCode) {
    this.content = content;
    this.date = date;
    this.statusCode = statusCode;
  }

  /**
   * @return the content of the message
   */
  public String getContent() {
    return content;
  }

  /**
   * @return status code of the message
   */
  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Tries to convert the date string given in constructor
   * to a milliseconds since January 1, 1970, 00:00:00 GMT format.
   * Format of the date is as follows: "EEE, dd MMM yyyy HH:mm:ss zzz".
   *
   * @return milliseconds since January 1, 1970, 00:00:00 GMT.
   * Or 0 in case of failure.
   */
  public long getDate() {
    try {
      // A new formatter per call because SimpleDateFormat keeps parse state and must not be shared
      // between threads. The UK locale makes English day and month names parse whatever the
      // default locale is.
      final SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.UK);
      // On a mismatch this parse overload returns null, and the getTime call below then throws, so
      // a malformed date gives 0. A null date also ends up in the catch. A string one second past
      // the epoch in this format gives 1000.
      final Date dateBtsTime = formatter.parse(date, new ParsePosition(0));
      return dateBtsTime.getTime();
    } catch (Exception e) {
      Logger.getLogger(getClass()).error("getDate failed", e);
      return 0;
    }
  }

  /**
   * @return true if content is an alive message
   */
  public boolean isAliveMessage() {
    boolean returnValue = false;

    // A null content counts as an alive message, matching the constructor's rule that alive
    // messages carry no content.
    if (content == null) {
      returnValue = true;
    } else if (content.startsWith("connected")) {
      returnValue = true;
    }

    return returnValue;
  }

  /**
   * Both null and "" count as no content. An alive message starting with "connected" still has
   * content.
   */
  public boolean hasContent() {
    return (content != null && content.length() > 0);
  }

  /**
   * @param o
   * @return true if the argument object has the same content, status, date as this one.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof HttpContent)) return false;

    final HttpContent httpContent = (HttpContent) o;

    // These comparisons handle null, so two null contents or two null dates compare equal.
    if (content != null ? !content.equals(httpContent.content) : httpContent.content != null) return false;
    if (date != null ? !date.equals(httpContent.date) : httpContent.date != null) return false;
    if (statusCode != httpContent.statusCode) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // This uses the same three fields as equals, so equal objects get equal hashes. For example,
    // with date and content null and status 200, the hash is 29 * 0 + 29 * 200 + 0 = 5800.
    int result = (date != null ? date.hashCode() : 0);
    result = 29 * result + 29 * statusCode + (content != null ? content.hashCode() : 0);
    return result;
  }

  /**
   * @return a debug string
   */
  @Override
  public String toString() {
    // The line separator comes from the system property, so the break matches the platform.
    return "Status: " + statusCode + "Date: " + date + System.getProperty("line.separator") + "Content: " + content;
  }

  /**
   * All fields are final, so equals and hashCode stay stable once the object is stored in a
   * hash-based collection.
   */
  private final String date;
  private final String content;
  private final int statusCode;
}
