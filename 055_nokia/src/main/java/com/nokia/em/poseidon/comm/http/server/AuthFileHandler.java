package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.util.security.Base64;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *<dl>
 *  <dt><b>Description:</b>
 *  <dd>A Handler implementation for sending files to clients
 *  using different authentication methods.
 *</dl>
 */
public class AuthFileHandler extends FileHandler {

    protected String myCurrentClientName;
    /** Defines usernames and passwords used in digest and basic authentication. */
    private Map<String, String> myUserNamesToPasswords =
            new HashMap<String, String>();
    /** Defines usernames and password validity times used in digest
     * and basic authentication. */
    private Map<String, ValidityTimer> myUserNamesValidityTimes =
            new HashMap<String, ValidityTimer>();

    public AuthFileHandler() {
        super();
        // Stays "" unless basic authentication sets it; digest authentication never does.
        myCurrentClientName="";
    }

    @Override
    protected void processHTTPMessage(String aHttpMessage) {

        String httpMsg = aHttpMessage;
        // Null or "" (what receive() returns on failure or at end of stream) is answered with 400.
        if (httpMsg != null && !"".equalsIgnoreCase(httpMsg)) {
            // The header becomes one line: CR is dropped and LF becomes a space. For example, "GET
            // /a HTTP/1.1\r\nHost: h" becomes "GET /a HTTP/1.1 Host: h". All later
            // indexOf/substring parsing relies on this form.
            httpMsg = httpMsg.replaceAll("\r", "").replaceAll("\n", " ").trim();
            myLogger.trace( "Received "
                    + parseHTTPMessage(httpMsg));
            checkRequestType(httpMsg);
        } else {
            myLogger.error( "The client request to the"
                    + " server used improper syntax."
                    + " Send HTTP Bad Request 400: Bad Request.");
            notifyListeners(new TransferInfo(-1, -1,
                    TransferInfo.TransferStatus.TRANSFER_ERROR, null, null, HttpURLConnection.HTTP_BAD_REQUEST,
                    "HTTP not implemented"));
            String ret = createResponse("HTTP/1.1 400 Bad Request");
            send(ret);
        }
    }

    /**
     * Checks if HTTP request is "GET" or "HEAD" and if it contains authentication
     * information.
     *
     * @param aHttpMessage HTTP message received from the client
     */
    private void checkRequestType(String aHttpMessage) {
        // Every method except GET and HEAD is answered with 501.
        if (aHttpMessage.startsWith("GET") || aHttpMessage.startsWith("HEAD")) {
            boolean isHeadRequest = false;
            if (aHttpMessage.startsWith("HEAD")) {
                isHeadRequest = true;
            }
            if (myAuthentication != HttpConstants.Authentication.AUTHENTICATION_OFF) {
                checkAuthentication(aHttpMessage);
            } else {
                // Skip "GET " or "HEAD " to get the requested path
                sendFile(isHeadRequest, aHttpMessage.substring(aHttpMessage.indexOf(" ") + 1, aHttpMessage.indexOf("HTTP/1.1")).trim());
            }
        } else {
            myLogger.error( "The server does not have the feature that is"
                    + " needed to fulfill this request."
                    + " Send HTTP Status-Code 501: Not Implemented.");
            notifyListeners(new TransferInfo(-1, -1,
                    TransferInfo.TransferStatus.TRANSFER_ERROR, null, null, HttpURLConnection.HTTP_NOT_IMPLEMENTED,
                    "HTTP not implemented"));
            String ret = createResponse("HTTP/1.1 501 Not Implemented");
            send(ret);
        }
    }

    /**
     * Checks the authentication, and sends the response to the client.
     *
     * @param aHttpMessage HTTP message received from the client
     */
    private void checkAuthentication(String aHttpMessage) {
        // The header name is found only as "Authorization" or in all lower case.
        if (aHttpMessage.indexOf("Authorization") >= 0
                || aHttpMessage.indexOf("Authorization".toLowerCase()) >= 0) {
            String sendMessage = "";

            // In digest mode the client's "response" parameter is the value checked. Basic mode
            // replaces it below.
            String userResponse = Tools.getHTTPParameter(aHttpMessage, "response");
            List<String> digestResponses = getDigest(aHttpMessage);

            if (myAuthentication == HttpConstants.Authentication.AUTHENTICATION_BASIC) {
                if (aHttpMessage.indexOf("Authorization") > 0) {
                    // "Authorization: Basic" is 20 characters, so +21 also skips the space before
                    // the token.
                    userResponse = aHttpMessage.substring(aHttpMessage.indexOf("Authorization: Basic") + 21);
                } else {
                    userResponse = aHttpMessage.substring(aHttpMessage.indexOf("authorization: Basic") + 21);
                }
                userResponse = userResponse.trim();
                // The token ends at the next space, because the following headers were joined with
                // spaces.
                if (userResponse.indexOf(" ") > 0) {
                    userResponse = userResponse.substring(0, userResponse.indexOf(" "));
                }
                // The decoded text has the form "name:password". The part before the first colon
                // becomes the client name used in later events.
                String userNamePassword = Base64.decodeToString(userResponse);
                myCurrentClientName = userNamePassword.substring(0, userNamePassword.indexOf(":"));
            }
            // Access is granted when the client's value equals the expected value of any known
            // user.
            if (digestResponses.contains(userResponse)) {
                super.processHTTPMessage(aHttpMessage);
            } else {
                sendMessage = createUnauthorizedResponse();
                myLogger.error( "HTTP authentication failed");
                notifyListeners(new TransferInfo(-1, -1,
                        TransferInfo.TransferStatus.TRANSFER_ERROR, null, null, HttpURLConnection.HTTP_UNAUTHORIZED,
                        "HTTP URL connection unauthorized"));
                send(sendMessage);
                myLogger.debug( "Sent " + sendMessage);
            }
        } else {
            String response = createUnauthorizedResponse();
            notifyListeners(new TransferInfo(-1, -1,
                    TransferInfo.TransferStatus.TRANSFER_ERROR, null, null, HttpURLConnection.HTTP_UNAUTHORIZED,
                    "HTTP URL connection unauthorized"));
            send(response);
            myLogger.debug( "Sent " + response);
        }
    }

    /**
     * Creates the expected responses of all known users for the given message.
     *
     * @return expected responses for the given message
     */
    public List<String> getDigest(String aHttpMessage) {
        String response = null;
        List<String> digestResponses = new ArrayList<String>();
        // Every mode except digest expects Base64 of "name:password" and compares it in encoded
        // form.
        if (myAuthentication != HttpConstants.Authentication.AUTHENTICATION_DIGEST) {
            synchronized (myUserNamesToPasswords) {
                for (String name: myUserNamesToPasswords.keySet()) {
                    digestResponses.add(Base64.encodeToString(name + ":"
                            + myUserNamesToPasswords.get(name).toString(), false));
                }
                return digestResponses;
            }
        }
        try {
            // Per user: HA1 = MD5(name:realm:password), HA2 = MD5("GET":uri), response =
            // MD5(HA1:nonce:nc:cnonce:qop:HA2). Realm, uri, nonce, nc, cnonce and qop come from
            // the client's own header. The method in HA2 is always "GET". digest() resets the
            // MessageDigest after each call, so one instance serves every user.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            synchronized (myUserNamesToPasswords) {
                for (String name: myUserNamesToPasswords.keySet()) {
                    String ha1 = Tools.bytesToString(digest.digest(Tools.stringToBytes(name + ":"
                                                                                      + Tools.getHTTPParameter(aHttpMessage, "realm") + ":"
                                                                                      + myUserNamesToPasswords.get(name).toString())));
                    String ha2 = Tools.bytesToString(digest.digest(Tools.stringToBytes("GET" + ":"
                                                                                      + Tools.getHTTPParameter(aHttpMessage, "uri"))));
                    response = Tools.bytesToString(digest.digest(Tools.stringToBytes(ha1
                            + ":"
                            + Tools.getHTTPParameter(aHttpMessage, "nonce")
                            + ":"
                            + Tools.getHTTPParameter(aHttpMessage, "nc")
                            + ":"
                            + Tools.getHTTPParameter(aHttpMessage, "cnonce")
                            + ":"
                            + Tools.getHTTPParameter(aHttpMessage, "qop")
                            + ":"
                            + ha2)));

                    digestResponses.add( response);
                }
                return digestResponses;

            }
        } catch (NoSuchAlgorithmException ex) {
            myLogger.error( ex);
        }
        return digestResponses;
    }

    /**
     * Creates the response that the AuthFileHandler sends to the client when
     * the client is unauthorized.
     *
     * @return HTTP response message
     */
    private String createUnauthorizedResponse() {
        StringBuilder ret = new StringBuilder();
        ret.append("HTTP/1.1 401 Unauthorized");
        ret.append("\r\n");
        // CONNECTION
        ret.append("Connection" + ":");
        ret.append(" " + "Keep-Alive");
        ret.append("\r\n");
        // CONTENT-TYPE
        ret.append("Content-Type" + ":");
        ret.append(" " + "text/html");
        ret.append("\r\n");
        // SERVER
        ret.append("Server" + ":");
        ret.append("\"Poseidon\"");
        ret.append("\r\n");

        if (myAuthentication == HttpConstants.Authentication.AUTHENTICATION_DIGEST) {
            // hashCode and time in milliseconds are concatenated. For example, 42 and 1000 give
            // "421000".
            String nonce = "" + hashCode() + System.currentTimeMillis();
            ret.append("WWW-Authenticate" + ":");
            ret.append(" " + "Digest");
            ret.append(" ");
            ret.append("realm");
            ret.append("=" + "\"Poseidon\"" + ",");
            ret.append(" ");
            ret.append("domain" + "=" + "\"" + "/PoseidonHTTP"
                    + "\"" + ",");
            ret.append(" ");
            ret.append("nonce" + "=" + "\"" + nonce + "\",");
            ret.append(" ");
            ret.append("algorithm" + "=" + "\"" + "MD5"
                    + "\"" + ",");
            ret.append(" ");
            ret.append("qop"
                    + "=\"auth, auth-int\"");
            ret.append("\r\n");

        } else if (myAuthentication == HttpConstants.Authentication.AUTHENTICATION_BASIC) {
            ret.append("WWW-Authenticate" + ":");
            ret.append(" " + "Basic");
            ret.append(" ");
            ret.append("realm");
            ret.append("=" + "\"Poseidon\"");
            ret.append("\r\n");

        }
        // The blank line ends the header; no body is sent.
        ret.append("\r\n");
        return ret.toString();
    }

    /**
     * Sets the used authentication method.
     *
     * @param anAuthentication
     *
     */

    public void setAuthentication(HttpConstants.Authentication anAuthentication) {
        myAuthentication = anAuthentication;
    }

    /**
     * Gets the used authentication method.
     *
     * @return used authentication method
     */

    public HttpConstants.Authentication getAuthentication() {
        return myAuthentication;
    }

    /**
     * Adds a new user to the list of users that can access this Poseidon using
     * digest and/or basic authentication.
     *
     * @param aUserName
     *            user name
     * @param aPassword
     *            password
     */

    public void addUser(String aUserName, String aPassword) {
        synchronized (myUserNamesToPasswords) {
            myUserNamesToPasswords.put(aUserName, aPassword);
        }
    }

    /**
     * Removes the user from the list of users that can access this Poseidon using
     * digest and/or basic authentication.
     *
     * @param aUserName
     *            user name
     */
    public void removeUser(String aUserName) {
        synchronized (myUserNamesToPasswords) {
            // The timer is cancelled first, so it cannot fire later for a user added again under
            // the same name.
            if (myUserNamesValidityTimes.containsKey(aUserName)) {
                myUserNamesValidityTimes.get(aUserName).cancel();
                myUserNamesValidityTimes.remove(aUserName);
            }
            myUserNamesToPasswords.remove(aUserName);
        }
    }

    /**
    * Sets username validity time in list of users that can access
    * this Poseidon using digest and/or basic authentication.
    *
    * @param aUserName
    *            user name
    * @param aValidityTime
    *            account validity time in seconds
    */
   public void setUserNameValidityTime(String aUserName,
                                       int aValidityTime) {
        // A running timer is cancelled first, whether it is replaced or not.
        if (myUserNamesValidityTimes.containsKey(aUserName)) {
            myUserNamesValidityTimes.get(aUserName).cancel();
            myUserNamesValidityTimes.remove(aUserName);
        }
        // Zero or a negative value leaves the user with no expiry.
        if (aValidityTime > 0) {
            // initTimer registers the new timer in myUserNamesValidityTimes itself.
            new ValidityTimer().initTimer(aUserName, aValidityTime);
        }
    }

    /**
     * Cancels the validity timers, forgets all users and shuts down the
     * file handler.
     *
     * @return true if completed normally
     */
    @Override
    public boolean shutdown() {
        // Each ValidityTimer runs a background thread (Timer()'s default, non-daemon), and
        // cancelling lets those threads end.
        for (ValidityTimer timer: myUserNamesValidityTimes.values()) {
            timer.cancel();
        }
        myUserNamesToPasswords.clear();
        myUserNamesValidityTimes.clear();
        return super.shutdown();
    }

    /**
     * Passes events that already carry the file and the user name on as they
     * are. Other events get the requested file and the current client's user
     * name added before they are passed on.
     *
     * @param anInfo
     *            the event information
     */
    @Override
    protected void notifyListeners(TransferInfo anInfo) {
        // Events that already carry a file and a non-empty user name pass through unchanged.
        // Otherwise myRequestedFile and myCurrentClientName are filled in.
        if (anInfo.getFile() != null && anInfo.getUserName() != null
                && !"".equals(anInfo.getUserName())) {
            super.notifyListeners(anInfo);
        } else {
            TransferInfo info = new TransferInfo(anInfo
                    .getContentLength(), anInfo
                    .getTransferPercentage(), anInfo.getTransferStatus(),
                    myRequestedFile, myCurrentClientName,anInfo.getProtocolResponseCode(),anInfo.getInfoMessage());
            super.notifyListeners(info);
        }

    }

    @Override
    public AuthFileHandler clone() {
        AuthFileHandler ret = (AuthFileHandler) super.clone();
        // New maps, so users added or removed on the clone do not affect this handler. The
        // ValidityTimer objects themselves are shared, not copied.
        ret.myUserNamesToPasswords = new HashMap<>(myUserNamesToPasswords);
        ret.myUserNamesValidityTimes = new HashMap<>(myUserNamesValidityTimes);
        return ret;
    }

    /**
     * ValidityTimer is used to keep authentication information about given
     * user name valid for defined time.
     *
     */
    private class ValidityTimer extends Timer {

        /** User name*/
        private String myUser = "";
        /**
         * Time in seconds after which the user account becomes invalid.
         */
        private int myAccountValidityTime = -1;

        /**
         * Initializes ValidityTimer for valid user for defined time
         *
         * @param anUser
         *            user name
         * @param aValidityTime
         *            time in seconds the user is valid
         *
         */
        private void initTimer(String anUser, int aValidityTime) {
            myUser = anUser;
            myAccountValidityTime = aValidityTime;
            myUserNamesValidityTimes.put(myUser, this);
            // Seconds are turned into milliseconds, so 60 gives 60000. Above 2147483 seconds the
            // int product overflows to a negative delay, and Timer.schedule rejects that with
            // IllegalArgumentException.
            schedule(new TimerTask() {

                @Override
                public void run() {
                    // After expiry the user drops out of the expected responses. The timer then
                    // cancels itself, which ends its thread.
                    myUserNamesToPasswords.remove(myUser);
                    ValidityTimer.this.cancel();
                }
                
            },
            myAccountValidityTime * 1000);
        }
    }
}
