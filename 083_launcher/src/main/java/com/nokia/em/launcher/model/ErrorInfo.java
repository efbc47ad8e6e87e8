package com.nokia.em.launcher.model;

import com.nokia.em.poseidon.services.cl.UserOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: This class represents error information.<br>
 * It contains error type, header and message et cetera.<br>
 * Also troubleshooting functions and user options can be set for ErrorInfo if needed.
 */
public class ErrorInfo
{

    /**
     * Error type values stored in myErrorType through the constructor; this class never compares
     * against them itself.
     */
    public final static String UPLOAD_OR_CANCEL = "UPLOADCANCEL";
    public final static String TROUBLESHOOT = "TROUBLESHOOT";
    public final static String ONLY_SW_DOWNLOAD = "ONLYCWDOWNLOAD";
    public final static String NE_SHARING_IN_USE = "NESHARINGINUSE";
    public final static String START_NEWEST_OR_CANCEL = "STARTNEWESTANDCANCEL";
    public final static String CONFIRM_UNINSTALL_OR_CANCEL = "CONFIRMUNINSTALLANDCANCEL";

    private String myErrorType;
    private String myErrorHeader;
    private String myErrorMessage;
    private String myFunctions;
    private boolean myHTMLFormatted;
    /**
     * Defaults to true; only the six-argument constructor can set it false, and no setter exists.
     */
    private boolean myEnableInputComponents = true;

    private List<UserOption> myUserOptions;

    /**
     * Constructor
     * 
     * @param errorType
     *                Type of error
     * @param errorHeader
     *                Title of error message
     * @param errorMessage
     *                Message describing the reason of the error
     * @param functions
     *                Troubleshooting functions
     * @param isHTMLFormatted
     *                Indicates if message is formatted in HTML
     */
    public ErrorInfo(final String errorType, final String errorHeader, final String errorMessage,
            final String functions, final boolean isHTMLFormatted)
    {
        myErrorType = errorType;
        myErrorHeader = errorHeader;
        myErrorMessage = errorMessage;
        myFunctions = functions;
        myHTMLFormatted = isHTMLFormatted;

        // Starts empty so addUserOption and getUserOptions work without a null check.
        myUserOptions = new ArrayList<UserOption>();
    }

    /**
     * @param errorType
     * @param errorHeader
     * @param errorMessage
     * @param functions
     * @param isHTMLFormatted
     * @param enableInputComponents
     *                true or false, depending if components can be enabled or not
     */
    public ErrorInfo(final String errorType, final String errorHeader, final String errorMessage,
            final String functions, final boolean isHTMLFormatted, final boolean enableInputComponents)
    {
        this(errorType, errorHeader, errorMessage, functions, isHTMLFormatted);
        // Assigned after the delegating call, so the passed value replaces the field default.
        myEnableInputComponents = enableInputComponents;
    }

    /**
     * Get error type
     * 
     * @return String
     */
    public String getErrorType()
    {
        return myErrorType;
    }

    /**
     * Get troubleshooting functions
     * 
     * @return String
     */
    public String getTroubleshootFunctions()
    {
        return myFunctions;
    }

    /**
     * Get error message text
     * 
     * @return String
     */
    public String getErrorMessage()
    {
        return myErrorMessage;
    }

    public void setErrorMessage(final String aMsg)
    {
        myErrorMessage = aMsg;
    }

    /**
     * Set new error header
     * 
     * @param anErrorHeader
     *                String to be set as a new error header
     */
    public void setErrorHeader(final String anErrorHeader)
    {
        myErrorHeader = anErrorHeader;
    }

    /**
     * add user option
     * 
     * @param userOption
     *                User Option to be added
     */
    public void addUserOption(final UserOption userOption)
    {
        myUserOptions.add(userOption);
    }

    /**
     * Get user options as a List
     * 
     * @return List<UserOption>
     */
    public List<UserOption> getUserOptions()
    {
        // Returns the live list, so callers that add or remove entries change this object's
        // options.
        return myUserOptions;
    }

    /**
     * Get error title
     * 
     * @return String
     */
    public String getErrorHeader()
    {
        return myErrorHeader;
    }

    /**
     * Get whole error message.<br>
     * Error message contains message's header and content.<br>
     * When HTML formatted, the header is cut before its closing body/html tags
     * and the first 11 characters of the content are skipped.
     * 
     * @return String
     */
    public String getWholeMessage()
    {
        String hdr;
        String cntnt;

        if (myHTMLFormatted)
        {
            // Both calls assume HTML mode: indexOf returns -1 when the header lacks
            // "</body></html>", and substring(0, -1) throws StringIndexOutOfBoundsException; a
            // null header or message throws NullPointerException.
            hdr = myErrorHeader.substring(0, myErrorHeader.indexOf("</body></html>"));
            // Content shorter than 11 characters makes substring throw. For "<html><body>Disk
            // full" the result keeps "y>Disk full", since only 11 of the 12 tag characters are
            // dropped.
            cntnt = myErrorMessage.substring(11);
        }
        else
        {
            hdr = myErrorHeader;
            cntnt = myErrorMessage;
        }

        // Header and content are always joined by one space, even when either part is empty.
        return hdr + " " + cntnt;
    }

    /**
     * Is message formatted in HTML
     * 
     * @return boolean
     */
    public boolean isHTMLFormatted()
    {
        return myHTMLFormatted;
    }

    /**
     * Set is message formatted in HTML
     * 
     * @param isit
     *                boolean false or true
     */
    public void setHTMLFormatted(final boolean isit)
    {
        // Changing this flag alters how getWholeMessage cuts the header and message; set it true
        // only when both carry the expected HTML tags.
        myHTMLFormatted = isit;
    }

    /**
     * Method that returns flag which indicates if components can be modified
     * 
     * @return boolean, true if components can be modified, false if not
     */
    public boolean getEnableInputComponents()
    {
        return myEnableInputComponents;
    }

    /**
     * Lists header, message and type only; functions, user options and flags are left out.
     */
    @Override
    public String toString()
    {
        StringBuilder bBuilder = new StringBuilder("ErrorInfo:\n");
        bBuilder.append("Title: ");
        bBuilder.append(getErrorHeader());
        bBuilder.append("\nContent: ");
        bBuilder.append(getErrorMessage());
        bBuilder.append("\nType: ");
        bBuilder.append(getErrorType());

        return bBuilder.toString();
    }
}
