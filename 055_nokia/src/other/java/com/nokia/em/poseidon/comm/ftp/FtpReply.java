package com.nokia.em.poseidon.comm.ftp;

/**
 * FtpReply represents a control connection reply either
 * to be sent trough the connection or received from
 * the other end of the connection.
 */
public class FtpReply
{
    /**
     * These are the most common FTP replies
     * on code-reply list.
     */
    public static final String OPEN_DATA_CONN_150      = "150";
    /**
     * Every code is kept as a three-character string because the category checks below read its
     * first and second characters; a code shorter than two characters throws
     * StringIndexOutOfBoundsException there.
     */
    public static final String COMMAND_OK_200          = "200";
    public static final String HELP_MESSAGE_214        = "214";
    public static final String SYSTEM_TYPE_215         = "215";
    public static final String SERVICE_READY_220       = "220";
    public static final String SERVICE_CLOSING_221     = "221";
    public static final String CLOSE_DATA_CONN_226     = "226";
    public static final String PASSIVE_MODE_227        = "227";
    public static final String USER_LOGGED_IN_230      = "230";
    public static final String FILE_ACTION_OK_250      = "250";
    public static final String PATH_NAME_257           = "257";
    public static final String USER_OK_NEED_PASS_331   = "331";
    public static final String CANNOT_OPEN_DATA_CONN_425 = "425";
    public static final String CONNECTION_CLOSED_426   = "426";
    public static final String FILE_NOT_AVAILABLE_450  = "450";
    public static final String NOT_ENOUGH_SPACE_452    = "452";
    public static final String INVALID_PARAMS_501      = "501";
    public static final String COMMAND_NOT_IMPL_502    = "502";
    public static final String BAD_SEQUENCE_503        = "503";
    public static final String PARAM_NOT_SUPPORTED_504 = "504";
    public static final String FILE_ALREADY_EXIST_521  = "521";
    public static final String NOT_LOGGED_IN_530       = "530";
    public static final String FILE_NOT_AVAILABLE_550  = "550";
    public static final String FILE_SIZE_213           = "213";
 
    /** Reply code placeholder */
    private String myCode;

    /** Message of the reply if set */
    private String myMessage;

    /** The full reply string including the code */
    private String myFullReply;

    /**
     * Creates new instance of FtpReply.
     * @param code The code to respond with.
     * @param message The message to respond with.
     */
    public FtpReply(String code, String message)
    {
        myCode  = code;
        myMessage = message;
        // The full reply is built once here, so the code and message are fixed for the life of the
        // object and toString and getReply always return this same string.
        myFullReply = getReplyString(myCode, myMessage);        
    }
    
    /**
     * Returns the code of this reply
     * @return Reply code
     */
    public String getCode()
    {
        return myCode;
    }
    
    /**
     * Returns the message of this reply
     * @return Reply message
     */
    public String getMessage()
    {
        return myMessage;
    }

    /**
     * Checks whether this reply represents a positive preliminary reply
     * @return True if positive preliminary otherwise false
     */
    public boolean isPositivePreliminary()
    {
        // The first digit gives the reply category: 1 preliminary, 2 completion, 3 intermediate, 4
        // transient negative, 5 permanent negative. A null or empty code throws here.
        if (myCode.charAt(0) == '1')
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this reply represents a positive completion reply
     * @return True if positive completion otherwise false
     */
    public boolean isPositiveCompletion()
    {
        if (myCode.charAt(0) == '2')
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this reply represents a positive intermediate reply
     * @return True if positive intermediate otherwise false
     */
    public boolean isPositiveIntermediate()
    {
        if (myCode.charAt(0) == '3')
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this reply represents any positive reply
     * @return True if positive otherwise false
     */
    public boolean isPositive()
    {
        // Positive preliminary (1xx) replies are left out, so a 150 reply counts as neither
        // positive nor negative.
        if (isPositiveCompletion() || isPositiveIntermediate())
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this reply represents a transient negative completion reply
     * @return True if transient negative completion otherwise false
     */
    public boolean isTransientNegativeCompletion()
    {
        if (myCode.charAt(0) == '4')
        {
            return true;
        }
        return false;
    }
    
    /**
     * Checks whether this reply represents a permanent negative completion reply
     * @return True if permanent negative completion otherwise false
     */
    public boolean isPermanentNegativeCompletion()
    {
        if (myCode.charAt(0) == '5')
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this reply is any negative reply
     * @return True if negative otherwise false
     */
    public boolean isNegative()
    {
        if (isTransientNegativeCompletion() || isPermanentNegativeCompletion())
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this reply represents a syntax reply
     * @return True if syntax reply otherwise false
     */
    public boolean isSyntaxReply()
    {
        // The second digit gives the reply group, so 501 is a syntax reply and 530 an
        // authentication reply. A code shorter than two characters throws.
        if (myCode.charAt(1) == '0')
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this reply represents a information reply
     * @return True if information reply otherwise false
     */
    public boolean isInformationReply()
    {
        if (myCode.charAt(1) == '1')
        {
            return true;
        }
        return false;
    }
    
    /**
     * Checks whether this reply represents a authentication reply
     * @return True if authentication reply otherwise false
     */
    public boolean isAuthenticationReply()
    {
        if (myCode.charAt(1) == '3')
        {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this reply represents a file system reply.
     * @return True if file system reply otherwise false
     */
    public boolean isFileSystemReply()
    {
        if (myCode.charAt(1) == '5')
        {
            return true;
        }
        return false;
    }
    
    /**
     * Getter for this messages string representation.
     * Contains the reply code and the optional message.
     * @return String reply
     */
    @Override
    public String toString()
    {
        return myFullReply;
    }

    /**
     * Returns the full reply string including the code.
     * @return String reply
     */
    public String getReply()
    {
        return myFullReply;
    }
    
    /**
     * Creates the reply string on a correct format
     * @param code FTP reply code
     * @param msg The reply message
     * @return Full FTP reply
     */
    private String getReplyString(String code, String msg)
    {
        StringBuffer reply = null;
        String lineBreak = System.getProperty("line.separator");
        
        // A message that already starts with a code, such as "226 Done", is sent as it is and the
        // code argument is ignored. Messages shorter than four characters can never match, so
        // checkMessage can index four characters without bounds checks.
        if(msg != null && msg.length() >= 4)
        {
            if(checkMessage(msg) != null)
            {
                reply = new StringBuffer(checkMessage(msg));
            }
        }

        if(reply == null)
        {
            // A null message only gets past the check above when this branch is reached, and then
            // indexOf throws NullPointerException.
            reply = new StringBuffer();
            reply.append(code);

            // check whether message contains line breaks
            if(-1 == msg.indexOf(lineBreak))
            {
                reply.append(' ');
                reply.append(msg);
            }
            else
            {
                // A multi-line reply starts with the code followed by '-', and its last line
                // starts with the code followed by a space. For example, "a\nb" with a
                // one-character separator becomes "214-a\n214 b".
                reply.append('-');
                
                //add lead-in
                int pos = msg.lastIndexOf(lineBreak);
                // The whole separator is copied before the repeated code.
                reply.append(msg.substring(0, pos + lineBreak.length()));
                
                //add code
                reply.append(code);
                reply.append(' ');
                
                //add lead-out
                if(msg.length() > pos + lineBreak.length())
                {
                    // Text after the separator follows as the last line.
                    reply.append(msg.substring(pos + lineBreak.length()));
                }
            }
        }
        return reply.toString();
    }
    
    /*
     * Checks if message starts with 3 digits followed 
     * by a space, then the message is valid, otherwise
     * null. 
     */
    private String checkMessage(String msg)
    {
        // Only the shape "ddd " is checked. The digits are not required to match the code
        // argument, and any Unicode digit is accepted.
        if(Character.isDigit(msg.charAt(0)) && 
           Character.isDigit(msg.charAt(1)) && 
           Character.isDigit(msg.charAt(2)) && 
           msg.charAt(3) == ' ')
        {
            return msg;
        }
        return null;
    }
}
