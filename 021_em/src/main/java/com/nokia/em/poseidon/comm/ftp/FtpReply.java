package com.nokia.em.poseidon.comm.ftp;

/**
 * FtpReply describes the data block sent from FTP server to Client.
 * 
 * <pre>
 *    The three digits signify the following information:
 *     The POSITIVE PRELIMINARY reply (1yz) signifies that the requested action is being
 *     initiated however the client should expect another reply before proceeding with
 *     a new command.
 *
 *     The POSITIVE COMPLETION reply (2yz) signifies that the requested action has been
 *     successfully completed and the client can proceed with a new command.
 *     
 *     The POSITIVE INTERMEDIATE reply (3yz) signifies that the command has been accepted,
 *     but the requested action is being held in abeyance, pending receipt of further 
 *     information.  The user should consider sending another command specifying this 
 *     information.
 *
 *     The TRANSIENT NEGATIVE COMPLETION reply (4yz) signifies that the requested action
 *     did not take place, but the error condition is temporary and the action may be 
 *     requested again.
 *
 *     The PERMANENT NEGATIVE COMPLETION reply (5yz) signifies that the requested action
 *     did not take place and the error condition in permanent.
 * </pre>
 * 
 *  <pre>
 *     The second digit encodes responses in specific categories.  
 *
 *     The syntax category (x0z) gives reponses pertaining to syntax errors, 
 *        syntax not implemented or unnecessary, and Help.
 *
 *     The information category (x1z) gives replies to requests for status or help.
 *
 *     The connection category (x2z) gives reponses reffering to the control and data 
 *        connections.
 *
 *     The authentication and accounting category (x3z) gives reponses for the login 
 *        process.
 *
 *     The file system category (x5z) gives reponses indicating the status of the Server
 *        file system in relation to the requested transfer or other file system action.     
 * </pre>
 * 
 * 
 */
public class FtpReply {
    // * From RFC 959
    // *
    // * positive preliminary lead-digit
    // * 150 File status okay; about to open data connection.
    public static final String OPEN_DATA_CONN_150 = "150";

    // * 1yz Positive Preliminary reply
    // * 3yz Positive Intermediate reply

    // * 2yz Positive Completion reply
    // * 200 Command okay.
    public static final String COMMAND_OK_200 = "200";
    // *
    // * 214 Help message. (Information on how to use the server or the meaning
    // * of a particular non-standard command. This reply is useful only to the
    // * human user.)
    public static final String HELP_MESSAGE_214 = "214";
    // *
    // * 215 NAME system type. (Where NAME is an official system name from the
    // * list in the Assigned Numbers document.)
    public static final String SYSTEM_TYPE_215 = "215";
    // *
    // * 220 Service ready for new user.
    public static final String SERVICE_READY_220 = "220";
    // *
    // * 221 Service closing control connection. Logged out if appropriate.
    public static final String SERVICE_CLOSING_221 = "221";
    // *
    // * 226 Closing data connection. Requested file action successful (for
    // * example, file transfer or file abort).
    public static final String CLOSE_DATA_CONN_226 = "226";
    // *
    // * 227 Entering Passive Mode (h1,h2,h3,h4,p1,p2).
    public static final String PASSIVE_MODE_227 = "227";
    // *
    // * 230 User logged in, proceed. Logged out if appropriate.
    public static final String USER_LOGGED_IN_230 = "230";
    // *
    // * 250 Requested file action okay, completed.
    public static final String FILE_ACTION_OK_250 = "250";
    // *
    // * 257 "PATHNAME" created.
    public static final String PATH_NAME_257 = "257";

    // * 3yz Positive Intermediate reply
    // * 331 User name okay, need password.
    public static final String USER_OK_NEED_PASS_331 = "331";

    // * 4yz Transient Negative Completion.
    // * 425 Can't open data connection.
    public static final String CANNOT_OPEN_DATA_CONN_425 = "425";
    // *
    // * 426 Connection closed; transfer aborted.
    public static final String CONNECTION_CLOSED_426 = "426";
    // *
    // * 450 Requested file action not taken. File unavailable (e.g., file busy).
    public static final String FILE_NOT_AVAILABLE_450 = "450";
    // *
    // * 452 Requested action not taken. Insufficient storage space in system.
    public static final String NOT_ENOUGH_SPACE_452 = "452";

    // * 5yz Permanent Negative Completion.
    // * 501 Syntax error in parameters or arguments.
    public static final String INVALID_PARAMS_501 = "501";
    // *
    // * 502 Command not implemented.
    public static final String COMMAND_NOT_IMPL_502 = "502";
    // *
    // * 503 Bad sequence of commands.
    public static final String BAD_SEQUENCE_503 = "503";
    // *
    // * 504 Command not implemented for that parameter.
    public static final String PARAM_NOT_SUPPORTED_504 = "504";
    // *
    // * 521 File already exists .
    public static final String FILE_ALREADY_EXIST_521 = "521";
    // *
    // * 530 Not logged in.
    public static final String NOT_LOGGED_IN_530 = "530";
    // *
    // * 550 Requested action not taken. File unavailable (e.g., file not found,
    // * no access).
    public static final String FILE_NOT_AVAILABLE_550 = "550";

    // * non standard end

    /** Reply for the SIZE command **/
    // * 213 File Size
    public static final String FILE_SIZE_213 = "213";

    // member variables
    private String myCode;
    /**
     * Kept without the reply code; getMessage returns it exactly as given to the constructor.
     */
    private String myMessage;
    /**
     * Formatted once in the constructor; toString and getReply both return this cached value.
     */
    private String myFullReply;

    /**
     * Construct new FtpReply using the reply code and the accompanying reply message.
     * 
     * @param code reply code
     * @param message reply message
     */
    public FtpReply(String code, String message) {
        myCode = code;
        myMessage = message;
        // The full reply is built from both fields, so code and message must be set before this
        // call.
        myFullReply = getReplyString(myCode, myMessage);
    }

    /**
     * Get the 3-digit code of the reply.
     * 
     * @return The reply code.
     */
    public String getCode() {
        // All category checks below read characters of this string by index. A code shorter than
        // two characters throws StringIndexOutOfBoundsException in the second-digit checks.
        return myCode;
    }

    /**
     * Get the reply message string of the reply. (Note that the multiline reply indicator is not
     * contained in the message).
     * 
     * @return The reply message string.
     */
    public String getMessage() {
        return myMessage;
    }

    /**
     * Check if the reply code is positive first digit is 1 (preliminary reply).
     * 
     * @return true, if preliminary
     */
    public boolean isPositivePreliminary() {
        // Only the first character is compared, so "1xx" matches whether or not the other two
        // characters are digits.
        return (myCode.charAt(0) == '1');
    }

    /**
     * Check if reply code is positive (first digit == 2).
     * 
     * @return true, if positive
     */
    public boolean isPositiveCompletion() {
        return (myCode.charAt(0) == '2');
    }

    /**
     * Check if reply code is positive intermediate (first digit == 3).
     * 
     * @return true, if intermediate
     */
    public boolean isPositiveIntermediate() {
        return (myCode.charAt(0) == '3');
    }

    /**
     * Check if reply code is in range <code>isPositiveCompletion()</code> || <code>isPositiveIntermediate()</code>.
     * 
     * @return true, if positive reply code
     */
    public boolean isPositive() {
        // Preliminary (1yz) replies are not included, so isPositive is false for codes such as
        // 150.
        return isPositiveCompletion() || isPositiveIntermediate();
    }

    /**
     * Check if reply code is transient negative (first digit == 4).
     * 
     * @return true, if negative
     */
    public boolean isTransientNegativeCompletion() {
        return (myCode.charAt(0) == '4');
    }

    /**
     * Check if reply code is permanently negative (first digit == 5).
     * 
     * @return true, if permanently negative
     */
    public boolean isPermanentNegativeCompletion() {
        return (myCode.charAt(0) == '5');
    }

    /**
     * Check if reply code is in range <code>isTransientNegativeCompletion()</code> ||
     * <code>isPermanentNegativeCompletion()</code>.
     * 
     * @return true, if reply is negative
     */
    public boolean isNegative() {
        return isTransientNegativeCompletion() || isPermanentNegativeCompletion();
    }

    /**
     * Check if reply code is from syntax response reply code range (2nd digit == 0).
     * 
     * @return true, if syntax response
     */
    public boolean isSyntaxReply() {
        // Second-digit checks ignore the first digit. For example, both "200" and "501" count as
        // syntax replies.
        return (myCode.charAt(1) == '0');
    }

    /**
     * Check if reply code is from status response reply code range (2nd digit == 1).
     * 
     * @return true, if reply is status information
     */
    public boolean isInformationReply() {
        return (myCode.charAt(1) == '1');
    }

    /**
     * Check if reply code is from authentication response reply code range (2nd digit == 3).
     * 
     * @return true, if reply is authentication or account information
     */
    public boolean isAuthenticationReply() {
        return (myCode.charAt(1) == '3');
    }

    /**
     * Check if reply code is from file system status response reply code range (2nd digit == 5).
     * 
     * @return true, if file system reply
     */
    public boolean isFileSystemReply() {
        return (myCode.charAt(1) == '5');
    }

    /**
     * Get reply string without altering or splitting the reply message lines.
     * 
     * @return reply string
     */
    public String toString() {
        // Same value as getReply.
        return myFullReply;
    }

    /**
     * Get the reply string. If the reply only consists of one line, the following format is used: "ccc text" (where ccc
     * is the 3-digit reply code). If the reply consists of multiple lines, the following format is used: "ccc-text1"
     * (where ccc is the 3-digit reply code).
     * 
     * @return The reply string to be sent.
     */
    public String getReply() {
        return myFullReply;
    }

    /**
     * Create the reply string out of the given code and message. The returned string is formatted with CRLFs (e.g.
     * "123-Hello there\r\nHi!\r\n123 Thanks").
     * 
     * @param code The reply code to be used.
     * @param message The reply message.
     * @return reply string
     */
    private String getReplyString(String code, String message) {
        // Stays null unless the message already begins with its own reply code; the code parameter
        // is then ignored.
        StringBuffer replyBuffer = null;

        // Lines are split on the platform line separator, not on CRLF, so the multi-line layout
        // depends on the host OS.
        String lineSeperator = System.getProperty("line.separator");
        // A message of four or more characters that begins with "ddd " is used unchanged, without
        // this reply's code. Shorter messages always get the code prefixed.
        if ((null != message) && (message.length() >= 4)) {
            String cleanMsg = checkMessage(message);
            if (cleanMsg != null) // legal line start in the reply
            replyBuffer = new StringBuffer(cleanMsg); // don't split this line; it's already ok
        }

        // multi line message must be split
        if (null == replyBuffer) {
            replyBuffer = new StringBuffer();
            // Example of a one-line reply: code "200" with message "OK" gives "200 OK". A null
            // message gives "200 ".
            replyBuffer.append(code);

            // Check if the message is multiline
            if (null == message || -1 == message.indexOf(lineSeperator)) {
                // The message was a one liner, format: "ccc text"
                replyBuffer.append(' ');
                if (null != message) {
                    replyBuffer.append(message);
                }
            }
            // This message seems to be multiline, so make it two lines of it's own
            else {
                // Multi line format:
                // "ccc-text1"
                // "Text2"
                // "....More messages then CRLF."
                replyBuffer.append('-');
                // Get the position of the last CRLF
                int lToken = message.lastIndexOf(lineSeperator);
                // Insert the lines in the buffer, up to and including the last separator
                replyBuffer.append(message.substring(0, lToken + lineSeperator.length()));
                // Finally, add a "ccc " string after the last CRLF and append remaining
                // (if any) characters of the string
                replyBuffer.append(code);
                // The space after the code on the last line marks the end of the multi-line reply
                // to the client.
                replyBuffer.append(' ');
                // When the message ends with the separator, nothing follows the closing "ccc ".
                if (message.length() > (lToken + lineSeperator.length())) {
                    replyBuffer.append(message.substring(lToken + lineSeperator.length()));
                }

            }// else
        }// if

        return replyBuffer.toString();
    }// getString()

    /**
     * Returns the message unchanged if it begins with three digits and a space, otherwise null.
     * The caller guarantees at least four characters, so the index reads cannot fail.
     */
    private String checkMessage(String message) {
        String res = null;

        // reply codes must be composed of three digits, followed by a space
        // All other cases are illegal
        if (Character.isDigit(message.charAt(0)) && Character.isDigit(message.charAt(1))
                && Character.isDigit(message.charAt(2)) && (message.charAt(3) == ' ')) {
            res = message;
        }

        return res;
    }

}
