package com.nokia.em.bts.common.util;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Class including all the data of validation - used for showing the result of
 * validation.
 * 
 * 
 */
public final class ValidationResult {

    /**
     * Status of validation which is OK.
     */
    public static final int RESULT_OK = 1;

    /**
     * Status of validation which should notify the user about somethiong. The
     * cause is that the user should be aware of something but this doesn't make
     * the field (which triggered the error message) or the dialog invalid.
     */
    public static final int RESULT_NOTIFY = 2;

    /**
     * Status of validation which is faulty (something went wrong when
     * validating).
     */
    public static final int RESULT_ERROR = 3;

    /**
     * Status for information messages providing information to the user before
     * doing a requested action.
     */
    public static final int RESULT_INFO = 4;

    /**
     * Default location.
     */
    public static final int DEFAULT_LOCATION = 0;

    private String strTitle = "";

    private String strHeader = "";

    private String formatedStrText = "";

    private String strText = "";

    private TextFormatter formatter;

    private int intStatus;

    /***
     * Should not affect the custom data
     */
    private Object customInformation;

    /**
     * Source location indication. Used to help to locate the source component
     * when the source component is XY position based.
     */
    private int sourceLocation;
    
    private int defaultBtnIndex = 0;

    /**
     * Offset of the balloon in a value where the first
     * value is the x-offset from the pivot (center of the bottom)
     * and the second value is y-offset.
     */
    private int[] myBalloonPoint;

    /**
     * Creates a result carrying only a status.
     */
    private ValidationResult(final int status) {

        // only status will be used
        this.intStatus = status;
        // Status-only results keep the empty title, header and text strings. The formatter is
        // still created, so later setters work.
        this.formatter = new TextFormatter();
        this.sourceLocation = ValidationResult.DEFAULT_LOCATION;
    }

    /**
     * Constructor. By using this constructor you can validate your inner info
     * or similar and provide that info to some outer object. You do not need
     * additional custom variables/information.
     * 
     * @param status
     *            int status of validation.
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type
     * @param text
     *            String Text placed in second part of tooltip
     */
    private ValidationResult(final int status, final String title, final String header,
            final String text, final Object customObject) {

        this.strTitle = title;
        this.strHeader = header;
        this.strText = text;
        this.intStatus = status;
        this.customInformation = customObject;
        this.sourceLocation = ValidationResult.DEFAULT_LOCATION;
        this.formatter = new TextFormatter();
        // The text is kept both raw and formatted. getText returns the formatted form, and
        // getNotFormatedText returns the raw form.
        this.formatedStrText = this.formatter.format(text);
    }

    /**
     * Creates result with OK status.
     */
    public static ValidationResult createOkResult() {
        return new ValidationResult(ValidationResult.RESULT_OK);
    }

    /**
     * Creates result with the NOTIFY status.
     */
    public static ValidationResult createNotifyResult() {
        return new ValidationResult(ValidationResult.RESULT_NOTIFY);
    }

    /**
     * Creates result with the ERROR status.
     */
    public static ValidationResult createErrorResult() {
        return new ValidationResult(ValidationResult.RESULT_ERROR);
    }

    /**
     * Creates result with NOTIFY status.
     * 
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type
     * @param text
     *            String Text placed in second part of tooltip
     * @param observedButtonName
     *            Component button name
     */
    public static ValidationResult createNotifyResult(final String title, final String header,
            final String text, final String observedButtonName) {
        // The button name is stored as custom information, so callers read it back through
        // getCustomInformation as a String.
        return new ValidationResult(ValidationResult.RESULT_NOTIFY, title, header, text,
                observedButtonName);
    }

    /**
     * Creates result with NOTIFY status.
     * 
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type
     * @param text
     *            String Text placed in second part of tooltip
     * @param sourceComponent
     *            Component to show the balloon in.
     */
    public static ValidationResult createNotifyResult(final String title, final String header,
            final String text, final JComponent sourceComponent) {
        // The component is stored as custom information, so callers tell apart the name overload
        // and the component overload by checking the object's type.
        return new ValidationResult(ValidationResult.RESULT_NOTIFY, title, header, text,
                sourceComponent);
    }

    /**
     * Creates result with NOTIFY status.
     * 
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type
     * @param text
     *            String Text placed in second part of tooltip
     */
    public static ValidationResult createNotifyResult(final String title, final String header,
            final String text) {
        return new ValidationResult(ValidationResult.RESULT_NOTIFY, title, header, text, null);
    }

    /**
     * Creates result with INFO message status.
     * 
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type
     * @param text
     *            String Text placed in second part of tooltip
     */
    public static ValidationResult createInfoMessageResult(final String title,
            final String header, final String text) {
        return new ValidationResult(ValidationResult.RESULT_INFO, title, header, text, null);
    }

    /**
     * Creates result with a ERROR status.
     * 
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type
     * @param text
     *            String Text placed in second part of tooltip
     */
    public static ValidationResult createErrorResult(final String title, final String header,
            final String text) {
        return new ValidationResult(ValidationResult.RESULT_ERROR, title, header, text, null);
    }

    /**
     * Creates result with a ERROR status.
     * 
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type
     * @param text
     *            String Text placed in second part of tooltip
     * @param observedButtonName
     *            Component button name
     */
    public static ValidationResult createErrorResult(final String title, final String header,
            final String text, final String observedButtonName) {
        return new ValidationResult(ValidationResult.RESULT_ERROR, title, header, text,
                observedButtonName);
    }

    /**
     * Creates a result with an ERROR status.
     * 
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type.
     * @param text
     *            String Text placed in second part of tooltip.
     * @param sourceComponent
     *            Component to show the balloon in.
     */
    public static ValidationResult createErrorResult(final String title, final String header,
            final String text, final JComponent sourceComponent) {
        return new ValidationResult(ValidationResult.RESULT_ERROR, title, header, text,
                sourceComponent);
    }

    /**
     * Creates a result with an ERROR status.
     * 
     * @param title
     *            String Text placed in title (Simple information) - used as a
     *            title for tooltip and such.
     * @param header
     *            String Text placed in header - note that there is not header
     *            in tooltip type.
     * @param text
     *            String Text placed in second part of tooltip.
     * @param sourceComponent
     *            Component to show the balloon in.
     * @param location
     *            Source location indication.
     */
    public static ValidationResult createErrorResult(final String title, final String header,
            final String text, final Component sourceComponent, final int location) {
        final ValidationResult result = new ValidationResult(ValidationResult.RESULT_ERROR, title,
                header, text, sourceComponent);
        result.setSourceLocation(location);
        return result;
    }

    /**
     * Getter for title attribute
     * 
     * @return String Title string
     */
    public String getTitle() {
        return strTitle;
    }

    /**
     * Getter for header attribute
     * 
     * @return String Header string
     */
    public String getHeader() {
        return strHeader;
    }

    /**
     * Getter for text attribute
     * 
     * @return String Text string
     */
    public String getText() {
        return this.formatedStrText;
    }

    /**
     * Getter for text attribute
     * 
     * @return String Text string
     */
    public String getNotFormatedText() {
        return this.strText;
    }

    /**
     * Getter for status attribute
     * 
     * @return int Status of validation
     */
    public int getStatus() {
        return intStatus;
    }

    /**
     * Getter for important reference
     * 
     * @return Object Reference to some listener or something similar
     */
    public Object getCustomInformation() {
        return customInformation;
    }

    public int getSourceLocation() {
        return sourceLocation;
    }

    /**
     * Used to designate the balloon offset.
     * 
     * @return A value where the first value is x-offset and the second value is
     *         the y-offset of the balloon pivot
     */
    public int[] getBalloonPoint() {
        return myBalloonPoint;
    }

    /**
     * Setter for title attribute
     * 
     * @param title
     *            String Title string
     */
    public void setTitle(final String title) {
        // The title and header are stored formatted, unlike the constructor, which stores them
        // raw. Title and header have no unformatted getter.
        this.strTitle = this.formatter.format(title);
    }

    /**
     * Setter for header attribute
     * 
     * @param header
     *            String Header string
     */
    public void setHeader(final String header) {
        this.strHeader = this.formatter.format(header);
    }

    /**
     * Setter for text attribute
     * 
     * @param text
     *            String Text string
     */
    public void setText(final String text) {
        this.strText = text;
        this.formatedStrText = this.formatter.format(text);
    }

    /**
     * Setter for status attribute
     * 
     * @param status
     *            int Status of validation (e.g. RESULT_ERROR)
     */
    public void setStatus(final int status) {
        // OK, NOTIFY, ERROR and INFO (1-4) are accepted here.
        if (status >= ValidationResult.RESULT_OK && status <= ValidationResult.RESULT_INFO) {
            intStatus = status;
        } else {
            throw new IllegalArgumentException("Result status out of scope: " + status);
        }
    }

    /**
     * Setter for important reference.
     * 
     * @param customObject
     *            Object Reference to some listener or something similar
     */
    public void setCustomInformation(final Object customObject) {
        this.customInformation = customObject;
    }

    /**
     * Sets the source location
     * 
     * @param location
     *            Source component based location indication.
     */
    public void setSourceLocation(final int location) {
        this.sourceLocation = location;
    }

    /**
     * Sets the balloon offset point
     * 
     * @param points
     *            A value where the first value is x-offset and the second value
     *            is the y-offset of the balloon pivot
     */
    public void setBalloonPoint(final int... points) {
        // The varargs array is stored as given. The first value is the x offset and the second is
        // the y offset from the bottom-center pivot. No length check is done.
        myBalloonPoint = points;
    }

    /**
     * Determines if validation was OK
     * 
     */
    public boolean isOk() {
        return this.intStatus == ValidationResult.RESULT_OK;
    }

    /**
     * Determines if validation was faulty
     */
    public boolean isFaulty() {
        return this.intStatus == ValidationResult.RESULT_ERROR;
    }

    /**
     * Determines if validation was OK but some additional notice (warning) was
     * given.
     */
    public boolean isNotify() {
        return this.intStatus == ValidationResult.RESULT_NOTIFY;
    }

    /**
     * Identifies if this is a info message submitted to the user for a
     * requested action.
     * 
     * @return true if the status is RESULT_INFO
     */
    public boolean isInfoMessage() {
        return this.intStatus == ValidationResult.RESULT_INFO;
    }

    /**
     * Builds the string representation of this class.
     * 
     * @return String Class string representation
     */
    @Override
    public String toString() {
        return this.intStatus + "  " + this.strHeader + "  " + this.strTitle + "  "
                + this.formatedStrText;
    }

    /**
     * Returns the index of the default button
     * @return the index of the default button or 0 if it is not set.
     */
    public int getDefaultBtnIndex() {
        return defaultBtnIndex;
    }

    /**
     * Sets the default button index
     * @param defaultBtnIndex the index of the button
     */
    public void setDefaultBtnIndex(final int defaultBtnIndex) {
        this.defaultBtnIndex = defaultBtnIndex;
    }
}
