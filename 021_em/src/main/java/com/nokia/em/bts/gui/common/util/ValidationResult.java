package com.nokia.em.bts.gui.common.util;

import java.awt.Component;

import javax.swing.JComponent;

public class ValidationResult {

    private String strTitle = "";

    private String strHeader = "";

    private String strText = "";

    private TextFormatter formatter;

    private int intStatus;

    private int[] myBalloonPoint;

    private int sourceLocation;

    private Object customInformation;

    public static final int RESULT_OK = 1;

    public static final int RESULT_NOTIFY = 2;

    public static final int RESULT_ERROR = 3;

    public static final int RESULT_INFO = 4;

    public static final int DEFAULT_LOCATION = 0;

    /**
     * This constructor leaves title, header and text as empty strings and customInformation null.
     */
    private ValidationResult(int _intStatus) {
        intStatus = _intStatus;
        formatter = new TextFormatter();
        sourceLocation = DEFAULT_LOCATION;
    }

    private ValidationResult(int _intStatus, String _strTitle, String _strHeader,
            String _strText, Object _CustomInformation) {
        strTitle = _strTitle;
        strHeader = _strHeader;
        strText = _strText;
        intStatus = _intStatus;
        customInformation = _CustomInformation;
        sourceLocation = DEFAULT_LOCATION;
        formatter = new TextFormatter();
        // The text is wrapped at 80 columns at construction time; a later setFormatterLineLength
        // affects only subsequent setters.
        strText = formatter.format(_strText);
    }

    /**
     * @return new instance of result
     */
    public static ValidationResult createOkResult() {
        return new ValidationResult(RESULT_OK);
    }

    /**
     * @return new instance of result
     */
    public static ValidationResult createNotifyResult() {
        return new ValidationResult(RESULT_NOTIFY);
    }

    /**
     * @return new instance of result
     */
    public static ValidationResult createErrorResult() {
        return new ValidationResult(RESULT_ERROR);
    }

    /**
     * @return new instance of result
     */
    public static ValidationResult createInfoResult() {
        return new ValidationResult(RESULT_INFO);
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @return new instance of result
     */
    public static ValidationResult createNotifyResult(String _strTitle, String _strHeader,
            String _strText, String _CustomInformation) {
        return new ValidationResult(RESULT_NOTIFY, _strTitle, _strHeader, _strText,
                _CustomInformation);
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @param _CustomInformation
     * @return new instance of result
     */
    public static ValidationResult createNotifyResult(String _strTitle, String _strHeader,
            String _strText, JComponent _CustomInformation) {
        return new ValidationResult(RESULT_NOTIFY, _strTitle, _strHeader, _strText,
                _CustomInformation);
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @return new instance of result
     */
    public static ValidationResult createErrorResult(String _strTitle, String _strHeader,
            String _strText) {
        return new ValidationResult(RESULT_ERROR, _strTitle, _strHeader, _strText, null);
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @param _CustomInformation
     * @return new instance of result
     */
    public static ValidationResult createErrorResult(String _strTitle, String _strHeader,
            String _strText, String _CustomInformation) {
        return new ValidationResult(RESULT_ERROR, _strTitle, _strHeader, _strText, _CustomInformation);
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @param _CustomInformation
     * @return new instance of result
     */
    public static ValidationResult createErrorResult(String _strTitle, String _strHeader,
            String _strText, JComponent _CustomInformation) {
        return new ValidationResult(RESULT_ERROR, _strTitle, _strHeader, _strText,
                _CustomInformation);
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @param _CustomInformation
     * @param location
     * @return new instance of result
     */
    public static ValidationResult createErrorResult(String _strTitle, String _strHeader,
            String _strText, Component _CustomInformation, int location) {
        ValidationResult vResult = new ValidationResult(RESULT_ERROR, _strTitle, _strHeader,
                _strText, _CustomInformation);
        vResult.setSourceLocation(location);
        return vResult;
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @return new instance of result
     */
    public static ValidationResult createInfoResult(String _strTitle, String _strHeader,
            String _strText) {
        return new ValidationResult(RESULT_INFO, _strTitle, _strHeader, _strText, null);
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @return new instance of result
     */
    public static ValidationResult createInfoResult(String _strTitle, String _strHeader,
            String _strText, String _CustomInformation) {
        return new ValidationResult(RESULT_INFO, _strTitle, _strHeader, _strText, _CustomInformation);
    }

    /**
     * @param _strTitle
     * @param _strHeader
     * @param _strText
     * @param _CustomInformation
     * @return new instance of result
     */
    public static ValidationResult createInfoResult(String _strTitle, String _strHeader,
            String _strText, JComponent _CustomInformation) {
        return new ValidationResult(RESULT_INFO, _strTitle, _strHeader, _strText,
                _CustomInformation);
    }

    /**
     * @return resul title
     */
    public String getTitle() {
        return strTitle;
    }

    /**
     * @return result header
     */
    public String getHeader() {
        return strHeader;
    }

    /**
     * @return result text
     */
    public String getText() {
        return strText;
    }

    /**
     * @return status of validation result.
     */
    public int getStatus() {
        return intStatus;
    }

    /**
     * @return Additional custom information
     */
    public Object getCustomInformation() {
        return customInformation;
    }

    /**
     * @return source location
     */
    public int getSourceLocation() {
        return sourceLocation;
    }

    /**
     * @return locations of balloon point (if it's not null array is (x,y)).
     */
    public int[] getBalloonPoint() {
        return myBalloonPoint;
    }

    public void setTitle(String _strTitle) {
        strTitle = formatter.format(_strTitle);
    }

    public void setHeader(String _strHeader) {
        strHeader = formatter.format(_strHeader);
    }

    public void setText(String _strText) {
        strText = formatter.format(_strText);
    }

    public void setStatus(int _intStatus) throws IllegalArgumentException {
        // The allowed range is 1..4, from RESULT_OK to RESULT_INFO.
        if (_intStatus < RESULT_OK || _intStatus > RESULT_INFO) {
            throw new IllegalArgumentException("Result status out of scope: " + _intStatus);
        }

        intStatus = _intStatus;
    }

    public void setCustomInformation(Object _customInformation) {
        customInformation = _customInformation;
    }

    public void setSourceLocation(int _sourceLocation) {
        sourceLocation = _sourceLocation;
    }

    /**
     * @param _balloonPoint -
     *            location of balloon point (if it's not null array is (x,y)).
     */
    public void setBalloonPoint(int... _balloonPoint) {
        // The array is stored as passed, and a caller may pass none, one or more values.
        myBalloonPoint = _balloonPoint;
    }

    public void setFormatterLineLength(int length) {
        // Changing the length does not rewrap text already stored; a value below 1 is accepted
        // here and wraps after every character.
        formatter.changeLineLength(length);
    }

    /**
     * @return true if object is of status 'ok'
     */
    public boolean isOk() {
        return (intStatus == RESULT_OK) ? true : false;
    }

    /**
     * @return true if object is of status 'faulty'
     */
    public boolean isFaulty() {
        return (intStatus == RESULT_ERROR) ? true : false;
    }

    /**
     * @return true if object is of status 'notify'
     */
    public boolean isNotify() {
        return (intStatus == RESULT_NOTIFY) ? true : false;
    }

    /**
     * @return true if object is of status 'info'
     */
    public boolean isInfo() {
        return (intStatus == RESULT_INFO) ? true : false;
    }

    /**
     * Clears contents of Validation result.
     */
    public void clear() {
        // customInformation, sourceLocation and balloon point keep their values.
        strHeader = "";
        strText = "";
        strTitle = "";
        intStatus = RESULT_OK;
    }

    /**
     * @return textual representation
     */
    @Override
    public String toString() {
        // Status is printed as its number, for example "3  header  title  text".
        return "" + intStatus + "  " + strHeader + "  " + strTitle + "  " + strText;
    }
}
