package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.util.security.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class designed to send files to clients with authentication. Has support for Basic and Digest
 * authentication modes.
 */
public class AuthFileHandler extends FileHandler {
    /**
     * Taken only from Basic credentials. It fills in the user name of notifications that lack one.
     */
    protected String myCurrentClientName;
    private Map<String, String> myUserNamesToPasswords = new HashMap<String, String>();
    private Map<String, ValidityTimer> myUserNamesValidityTimes = new HashMap<String, ValidityTimer>();

    /** Constructor. */
    public AuthFileHandler() {
        myCurrentClientName = "";
    }

    /***
     * Initializes processing of a HTTP request or response.
     * @param message The received message to be processed.
     */
    @Override
    protected void processHTTPMessage(String message) {
        String m = message;

        if (m != null && !m.equalsIgnoreCase("")) {
            // The request is flattened to one line. For example, "GET /a HTTP/1.1\r\nHost: x"
            // becomes "GET /a HTTP/1.1 Host: x". Every later check works on this form with
            // startsWith, indexOf and spaces.
            m = m.replaceAll("\r", "").replaceAll("\n", " ").trim();
            myLogger.trace("Received " + parseHTTPMessage(m));
        } else {
            myLogger.error("The client request to the server used improper syntax. Send HTTP Bad Request 400: Bad Request.");
            notifyListeners(new TransferInfo(-1L, -1D,
                    TransferInfo.TransferStatus.TRANSFER_ERROR, null, null, 400, "HTTP not implemented"));
            send(createResponse("HTTP/1.1 400 Bad Request"));
            return;
        }

        checkRequestType(m);
    }

    /***
     * Checks that correct request is sent.
     * @param m The received HTTP message.
     */
    private void checkRequestType(String m) {

        //HEAD and GET methods allowed.
        if (!m.startsWith("GET") && !m.startsWith("HEAD")) {
            //If the server doesn't recognize or implement the request method it should respond with status code "501".
            myLogger.error("The server does not have the feature that is needed to fulfill this request. " +
                    "Send HTTP Status-Code 501: Not Implemented.");
            notifyListeners(new TransferInfo(-1L, -1D,
                    TransferInfo.TransferStatus.TRANSFER_ERROR, null, null, 501, "HTTP not implemented"));
            send(createResponse("HTTP/1.1 501 Not Implemented"));
            return;
        }

        //If HEAD, variable is set to "true".
        boolean head = m.startsWith("HEAD");

        if (myAuthentication != HttpConstants.Authentication.AUTHENTICATION_OFF) {
            checkAuthentication(m, head);
        } else {
            // The path is the text between the first space and "HTTP/1.1". For example, "GET
            // /f.bin HTTP/1.1 Host: x" gives "/f.bin". The request must therefore contain
            // "HTTP/1.1".
            sendFile(head, m.substring(m.indexOf(" ") + 1, m.indexOf("HTTP/1.1")).trim());
        }
    }

    /**
     * Checks the authentication from the received message. If authentication is correct, the content
     * is sent. Else an authentication failed response is sent.
     * @param m The message that was received from the client.
     * @param head True if HEAD was requested.
     */
    private void checkAuthentication(String m, boolean head) {
        // Only the exact spellings "Authorization" and "authorization" are recognised; any other
        // casing counts as no header.
        if (m.indexOf("Authorization") < 0 && m.indexOf("Authorization".toLowerCase()) < 0) {
            //If Authorization field doesn't exist, send Unauthorized.
            String unauthorizedResponse = createUnauthorizedResponse();
            notifyListeners(new TransferInfo(-1L, -1D,
                    TransferInfo.TransferStatus.TRANSFER_ERROR, null, null, 401,
                    "HTTP URL connection unauthorized"));
            send(unauthorizedResponse);
            myLogger.debug("Sent " + unauthorizedResponse);

            return;
        } else {
            // In Digest mode this is the client's response parameter, which is compared unchanged
            // with the computed values. In Basic mode it is replaced below.
            String response = Tools.getHTTPParameter(m, "response");
            List<String> userDigestList = getDigest(m);

            //Handle Basic authentication cases.
            if (myAuthentication == HttpConstants.Authentication.AUTHENTICATION_BASIC) {
                //Handle credentials.
                //Authorization: Basic <response><space>.
                if (m.indexOf("Authorization") > 0) {
                    // 21 is the length of "Authorization: Basic " including the trailing space. A
                    // check of > 0 is enough because the flattened message starts with the method,
                    // so the header never sits at index 0.
                    response = m.substring(m.indexOf("Authorization: Basic") + 21).trim();
                } else {
                    response = m.substring(m.indexOf("authorization: Basic") + 21).trim();
                }
                // Headers were joined with spaces, so the credentials token ends at the next
                // space.
                if (response.indexOf(" ") > 0) {
                    response = response.substring(0, response.indexOf(" "));
                }

                String decodedBasic = Base64.decodeToString(response);
                myCurrentClientName = decodedBasic.substring(0, decodedBasic.indexOf(":"));
            }

            // A match with the expected value of any one stored user admits the request.
            if (!userDigestList.contains(response)) {
                //Respond with www-authenticate.
                String unauthorizedResponse = createUnauthorizedResponse();
                myLogger.error("HTTP authentication failed.");

                notifyListeners(new TransferInfo(-1L, -1D,
                        TransferInfo.TransferStatus.TRANSFER_ERROR, null, null, 401,
                        "HTTP URL connection unauthorized"));

                send(unauthorizedResponse);
                myLogger.debug("Sent " + unauthorizedResponse);
            } else {
                // The flattened message is passed on, and the parent handles the file request from
                // it.
                super.processHTTPMessage(m);
            }

        }
    }

    /**
     * Gives digest without prefix.
     * @return  Digest of given user name and password for authentication.
     *          Or in base64-form if basic authentication.
     *          Or MD5 hashed value if digest authentication.
     */
    public List<String> getDigest(String m) {
        byte[] digest = null;
        List<String> userDigestList = new ArrayList<String>();

        if (myAuthentication == HttpConstants.Authentication.AUTHENTICATION_DIGEST) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                //Calculate A1 - HTTP Digest Authentication Algorithm.
                synchronized (myUserNamesToPasswords) {
                    for (String user : myUserNamesToPasswords.keySet()) {
                        // HA1 = MD5(user:realm:password). The realm is taken from the client's
                        // header. The same MessageDigest is reused because digest() resets it
                        // after each call.
                        final byte[] a1 = md5.digest(Tools.stringToBytes(user + ":" + Tools.getHTTPParameter(m, "realm") + ":" + myUserNamesToPasswords.get(user).toString()));
                        // HA2 always uses the method GET together with the client's uri.
                        final byte[] a2 = md5.digest(Tools.stringToBytes("GET:" + Tools.getHTTPParameter(m, "uri")));
                        // response = MD5(HA1:nonce:nc:cnonce:qop:HA2). All of these parameters
                        // come from the client's Authorization header.
                        digest = md5.digest(Tools.stringToBytes(Tools.bytesToString(a1) + ":" + Tools.getHTTPParameter(m, "nonce") + ":"
                                + Tools.getHTTPParameter(m, "nc") + ":" + Tools.getHTTPParameter(m, "cnonce")
                                + ":" + Tools.getHTTPParameter(m, "qop") + ":" + Tools.bytesToString(a2)));
                        userDigestList.add(Tools.bytesToString(digest));
                    }
                }
            } catch (NoSuchAlgorithmException ex) {
                myLogger.error(ex);
            }
        } else {
            //Basic authentication: base64( username:password ).
            synchronized (myUserNamesToPasswords) {
                for (String user : myUserNamesToPasswords.keySet()) {
                    // The expected Basic token is base64 of "user:password", to be matched exactly
                    // against the client's token.
                    userDigestList.add(Base64.encodeToString(user + ":" + myUserNamesToPasswords.get(user).toString(), false));
                }
            }
        }
        return userDigestList;
    }

    /**
     * Create a HTTP 401 unauthorized response message.
     * @return A HTTP 401 unauthorized response message body.
     */
    private String createUnauthorizedResponse() {
        StringBuilder sb = new StringBuilder();

        sb.append("HTTP/1.1 401 Unauthorized").append("\r\n");
        sb.append("Connection:").append(" Keep-Alive").append("\r\n");
        sb.append("Content-Type:").append(" ").append("text/html").append("\r\n");
        //Identifies the server program that generated the response.
        sb.append("Server:").append("\"Poseidon\"").append("\r\n");

        if (myAuthentication == HttpConstants.Authentication.AUTHENTICATION_DIGEST) {
            // This value is kept only if MD5 is unavailable.
            String nonce = String.valueOf(this.hashCode()) + String.valueOf(System.currentTimeMillis());

            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");

                nonce = digest.digest((String.valueOf(this.hashCode()) + ":" + String.valueOf(System.currentTimeMillis())).getBytes()).toString();

            } catch (Exception ignored) {
                myLogger.debug("Failed to create MD5 algorithm: ", ignored);
            }

            // qop="auth" is what makes clients send the nc and cnonce values that getDigest uses.
            sb.append("WWW-Authenticate:").append(" ").append("Digest").append(" ")
                    .append("realm").append("=").append("\"Poseidon\"").append(", domain=")
                    .append("\"/PoseidonHTTP\"").append(", nonce=\"").append(nonce)
                    .append("\", ").append("algorithm=").append("MD5")
                    .append(", qop").append("=\"auth\"").append("\r\n");
        } else if (myAuthentication == HttpConstants.Authentication.AUTHENTICATION_BASIC) {
            sb.append("WWW-Authenticate:").append(" ").append("Basic").append(" ")
                    .append("realm").append("=").append("\"Poseidon\"").append("\r\n");
        }

        // The empty line ends the headers; the response has no body.
        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * Sets authentication mode.
     * @param authentication The value of the authentication to be set.
     */
    public void setAuthentication(HttpConstants.Authentication authentication) {
        myAuthentication = authentication;
    }

    /**
     * Gives the current authentication mode used in the authentication.
     * @return The current authentication mode used in the authentication.
     */
    public HttpConstants.Authentication getAuthentication() {
        return myAuthentication;
    }

    /**
     * Adds user credentials to authorization system.
     * @param userName The name of the user.
     * @param password The password of the user.
     */
    public void addUser(String userName, String password) {
        synchronized (myUserNamesToPasswords) {
            myUserNamesToPasswords.put(userName, password);
        }
    }

    /**
     * Removes user credentials from the authorization system.
     * @param userName The name of the user to be removed.
     */
    public void removeUser(String userName) {
        synchronized (myUserNamesToPasswords) {
            if (myUserNamesValidityTimes.containsKey(userName)) {
                myUserNamesValidityTimes.get(userName).cancel();
                myUserNamesValidityTimes.remove(userName);
            }

            myUserNamesToPasswords.remove(userName);
        }
    }

    /**
     * Setting the validity period for a user in seconds. The time counts from zero when it is set.
     * After timer ends, user will be removed from user list.
     */
    public void setUserNameValidityTime(String userName, int time) {
        // A running timer is cancelled first, whether it is replaced or not.
        if (myUserNamesValidityTimes.containsKey(userName)) {
            myUserNamesValidityTimes.get(userName).cancel();
            myUserNamesValidityTimes.remove(userName);
        }
        // A time of zero or below only cancels an existing timer, and the user stays valid with no
        // time limit.
        if (time > 0) {
            // initTimer registers the new timer in myUserNamesValidityTimes itself.
            new ValidityTimer().initTimer(userName, time);
        }
    }

    /**
     * Cancels the validity timers, clears the users and shuts down the handler.
     *
     * @return <code>true</code> if successful, <code>false</code> if not.
     */
    @Override
    public boolean shutdown() {
        // Timers are cancelled before the maps are cleared; without this, their threads would keep
        // running and later remove users.
        for (ValidityTimer timer : myUserNamesValidityTimes.values()) {
            timer.cancel();
        }

        myUserNamesToPasswords.clear();
        myUserNamesValidityTimes.clear();

        return super.shutdown();
    }

    /**
     * Notifies listeners about the progress of the file transfers.
     * @param info Transfer information.
     */
    @Override
    protected void notifyListeners(TransferInfo info) {
        // A notification missing its file or user name gets the currently requested file and
        // current client name instead.
        if (info.getFile() == null || info.getUserName() == null || info.getUserName().isEmpty()) {
            //If file or username is null or empty, replace file and username with current file and username.
            super.notifyListeners(new TransferInfo(info.getContentLength(), info.getTransferPercentage(), info.getTransferStatus(),
                    myRequestedFile, myCurrentClientName, info.getProtocolResponseCode(), info.getInfoMessage()));
        } else {
            //Else pass the info object unchanged.
            super.notifyListeners(info);
        }
    }

    /**
     * Copies handler.
     * @return a copy of handler.
     */
    @Override
    public AuthFileHandler clone() {
        AuthFileHandler handler = (AuthFileHandler) super.clone();
        handler.myUserNamesToPasswords = new HashMap<String, String>(this.myUserNamesToPasswords);
        // The copied timers still belong to this instance, so when they expire they remove users
        // only from this instance's map.
        handler.myUserNamesValidityTimes = new HashMap<String, ValidityTimer>(this.myUserNamesValidityTimes);
        return handler;
    }

    /** Class for user validity times. */
    private class ValidityTimer extends Timer {

        private String myUser = "";
        private int myAccountValidityTime = -1;

        private void initTimer(String user, int time) {
            myUser = user;
            myAccountValidityTime = time;

            myUserNamesValidityTimes.put(myUser, this);

            // The delay is time * 1000 in int milliseconds. For example, 60 s gives 60000 ms, but
            // any time above 2147483 s overflows to a negative delay, which Timer.schedule
            // rejects.
            schedule(new TimerTask() {

                @Override
                public void run() {
                    myUserNamesToPasswords.remove(myUser);
                    // The timer fires once, then cancels itself so its thread ends.
                    ValidityTimer.this.cancel();
                }
            }, myAccountValidityTime * 1000);
        }
    }
}
