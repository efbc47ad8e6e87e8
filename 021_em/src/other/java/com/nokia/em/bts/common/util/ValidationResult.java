package com.nokia.em.bts.common.util;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * <code>ValidationResult</code>
 * 
 */
public class ValidationResult {


    /**
     * header of ValidationResult object: by default it is empty string, can be
     * adjusted by method or constructor
     */
    private String strHeader = "";
    /**
     * String representing formatted text of ValidationResult object: by
     * default it is empty string, can be adjusted by method or constructor
     */
    private String formatedStrText = "";
    /**
     * title of ValidationResult object: by default it is empty string, can be
     * adjusted by method or constructor
     */
    private String strTitle = "";


    private String strText = "";


    /**
     * formatter (formats strings into special format)
     */
    private TextFormatter formatter;


    /**
     * status of ValidationResult object, can be adjusted by method or
     * constructor
     */
    private int intStatus;


    /**
     * myBalloonPoint of ValidationResult object: gives kind of absolute
     * position of displayable component.
     */
    private int[] myBalloonPoint = null;


    /**
     * sourceLocation. Used while scrolling some table to down of displaying
     * error or notice. Give a row of source of validation result
     */
    private int sourceLocation;


    /**
     * customInformation - custom Object representing any ValidationResult
     * information
     */
    private Object customInformation;


    /* following are constants used as status code */
    /** status OK */
    public static final int RESULT_OK = 1;
    /** status notify */
    public static final int RESULT_NOTIFY = 2;
    /** status error */
    public static final int RESULT_ERROR = 3;
    /** deafult value of row for scrolling while showing next error */
    public static final int DEFAULT_LOCATION = 0;


    /**
     * constructor
     * 
     * @param intStatus
     *            one of the RESULT statuses
     */
    private ValidationResult(int intStatus) {
        this.intStatus = intStatus;
        formatter = new TextFormatter();
        sourceLocation = DEFAULT_LOCATION;
    }


    /**
     * @param intStatus
     *            status of ValidationResult
     * @param strTitle
     *            title
     * @param strHeader
     *            header
     * @param strText
     *            text of object
     * @param customInformation
     *            custom object representing any information
     */
    private ValidationResult(int intStatus, String strTitle, String strHeader, String strText, Object customInformation) {
        this.strTitle = strTitle;
        this.strHeader = strHeader;
        this.strText = strText;
        this.intStatus = intStatus;
        this.customInformation = customInformation;
        sourceLocation = DEFAULT_LOCATION;
        formatter = new TextFormatter();
        // only this constructor sets formatedStrText; the status-only constructor leaves all texts
        // as "".
        formatedStrText = formatter.format(strText);
    }


    /**
     * default
     * 
     * @return ValidationResult
     */
    public static ValidationResult createOkResult() {
        return new ValidationResult(RESULT_OK);
    }


    /**
     * default
     * 
     * @return ValidationResult
     */
    public static ValidationResult createNotifyResult() {
        return new ValidationResult(RESULT_NOTIFY);
    }


    /**
     * default
     * 
     * @return ValidationResult
     */
    public static ValidationResult createErrorResult() {
        return new ValidationResult(RESULT_ERROR);
    }


    /**
     * @param strTitle
     *            title
     * @param strHeader
     *            header
     * @param strText
     *            strText of object
     * @param customInformation
     *            custom object representing any information
     * @return ValidationResult
     */
    public static ValidationResult createNotifyResult(String strTitle, String strHeader, String strText,
            String customInformation) {
        return new ValidationResult(RESULT_NOTIFY, strTitle, strHeader, strText, customInformation);
    }


    /**
     * @param strTitle
     *            title
     * @param strHeader
     *            header
     * @param strText
     *            strText of object
     * @param customInformation
     *            custom object representing any information
     * @return ValidationResult
     */
    public static ValidationResult createNotifyResult(String strTitle, String strHeader, String strText,
            JComponent customInformation) {
        return new ValidationResult(RESULT_NOTIFY, strTitle, strHeader, strText, customInformation);
    }


    /**
     * @param strTitle
     *            title
     * @param strHeader
     *            header
     * @param strText
     *            strText of object
     * @return ValidationResult
     */
    public static ValidationResult createErrorResult(String strTitle, String strHeader, String strText) {


        return new ValidationResult(RESULT_ERROR, strTitle, strHeader, strText, null);


    }


    /**
     * @param strTitle
     *            title
     * @param strHeader
     *            header
     * @param strText
     *            strText of object
     * @param customInformation
     *            usually used as component whose Label will be red
     * @return ValidationResult
     */
    public static ValidationResult createErrorResult(String strTitle, String strHeader, String strText,
            String customInformation) {


        return new ValidationResult(RESULT_ERROR, strTitle, strHeader, strText, customInformation);


    }


    /**
     * @param strTitle
     *            title
     * @param strHeader
     *            header
     * @param strText
     *            strText of object
     * @param customInformation
     *            usually used as component whose Label will be red
     * @return ValidationResult
     */
    public static ValidationResult createErrorResult(String strTitle, String strHeader, String strText,
            JComponent customInformation) {
        return new ValidationResult(RESULT_ERROR, strTitle, strHeader, strText, customInformation);


    }


    /**
     * @param strTitle
     *            title
     * @param strHeader
     *            header
     * @param strText
     *            strText of object
     * @param customInformation
     *            custom object representing any information
     * @param row
     *            source location of the result
     * @return ValidationResult
     */
    public static ValidationResult createErrorResult(String strTitle, String strHeader, String strText,
            Component customInformation, int row) {
        ValidationResult result = new ValidationResult(RESULT_ERROR, strTitle, strHeader, strText, customInformation);
        result.setSourceLocation(row);
        return result;
    }


    /**
     * Returns title.
     * 
     * @return title of result
     */
    public String getTitle() {
        return strTitle;
    }


    /**
     * Returns header
     * 
     * @return header of result
     */
    public String getHeader() {
        return strHeader;
    }


    /**
     * Returns text
     * 
     * @return strText of result
     */
    public String getText() {


        return formatedStrText;
    }


    /**
     * Returns not formated text.
     * 
     * @return not formated text
     */
    public String getNotFormatedText() {
        return strText;
    }


    /**
     * Returns status code.
     * 
     * @return status code of result. Standard are: RESULT_NOTIFY, RESULT_ERROR,
     *         RESULT_OK
     */
    public int getStatus() {
        return intStatus;
    }


    /**
     * Returns customInformation
     * 
     * @return customInformation as Object
     */
    public Object getCustomInformation() {
        return customInformation;
    }


    /**
     * Returns sourceLocation. It is used when action is validated.
     * 
     * @return real source location.
     */
    public int getSourceLocation() {
        return sourceLocation;
    }


    /**
     * Returns balloon myBalloonPoint
     * 
     * @return myBalloonPoint
     */
    public int[] getBalloonPoint() {
        return myBalloonPoint;
    }


    /**
     * Sets title
     * 
     * @param strTitle
     *            to be set to the result
     */
    public void setTitle(String strTitle) {
        // title and header are stored already formatted, unlike the text, whose raw form is kept
        // apart; the constructor stores them unformatted.
        this.strTitle = formatter.format(strTitle);
    }


    /**
     * Sets header
     * 
     * @param strHeader
     *            to be set to the result
     */
    public void setHeader(String strHeader) {
        this.strHeader = formatter.format(strHeader);
    }


    /**
     * Sets not formated text
     * 
     * @param strText
     *            to be set to the result
     */
    public void setText(String strText) {


        this.strText = strText;
        this.formatedStrText = formatter.format(strText);
    }


    /**
     * Sets status of result
     * 
     * @param intStatus
     *            of the result
     * @throws IllegalArgumentException
     *             - if value does not represent valid status
     */
    public void setStatus(int intStatus) throws IllegalArgumentException {
        // the status codes are the consecutive values 1 to 3, so a range check covers them; a new
        // code must keep this range contiguous or change the check.
        if (intStatus < RESULT_OK || intStatus > RESULT_ERROR) {
            throw new IllegalArgumentException("Result status out of scope: " + intStatus);
        }
        this.intStatus = intStatus;


    }


    /**
     * Sets customInformation
     * 
     * @param customInformation
     *            representing
     */
    public void setCustomInformation(Object customInformation) {
        this.customInformation = customInformation;
    }


    /**
     * Sets sourceLocation. It is used when action is validated. source location
     * can be row, etc.
     * 
     * @param sourceLocation
     *            real source location.
     */
    public void setSourceLocation(int sourceLocation) {
        this.sourceLocation = sourceLocation;
    }


    /**
     * Sets balloon myBalloonPoint
     * 
     * @param myBalloonPoint
     *            balloon's myBalloonPoint
     */
    public void setBalloonPoint(int... myBalloonPoint) {
        // the array passed in is stored as it is, so later changes the caller makes to it show
        // through getBalloonPoint.
        this.myBalloonPoint = myBalloonPoint;
    }


    /**
     * Sets line length of text objects - these objects will be formatted by
     * given length.
     * 
     * @param newLineLength
     *            new line length to be set
     */
    public void setFormatterLineLength(int newLineLength) {
        // only texts set after this call use the new length; formatedStrText already stored is not
        // re-formatted.
        formatter.changeLineLength(newLineLength);
    }


    /**
     * Returns whether the result is RESULT_OK
     * 
     * @return true on RESULT_OK
     */
    public boolean isOk() {
        return (intStatus == RESULT_OK);
    }


    /**
     * Returns whether the result is RESULT_ERROR
     * 
     * @return true on RESULT_ERROR
     */
    public boolean isFaulty() {
        return (intStatus == RESULT_ERROR);
    }


    /**
     * Returns whether the result is RESULT_NOTIFY
     * 
     * @return true on RESULT_NOTIFY
     */
    public boolean isNotify() {
        return (intStatus == RESULT_NOTIFY);
    }


    /**
     * Sets header, title and formatted text to empty String, sets OK status
     */
    public void clear() {
        // strText, the custom information, the source location and the balloon point keep their
        // values, so getNotFormatedText still returns the old text after clear.
        this.strHeader = "";
        this.formatedStrText = "";
        this.strTitle = "";
        this.intStatus = RESULT_OK;
    }


    /**
     * Returns readable text of object
     * 
     * @return strText of results
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();


        buf.append("").append(intStatus).append("  ");
        buf.append(strHeader).append("  ").append(strTitle).append("  ").append(formatedStrText);


        return buf.toString();
    }
}
