package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Error received from the XOH agent.
 */
public class XohException extends PException {

    /**
     * Error code for an incomplete message.
     */
    public static final String INCOMLPETE_MESSAGE = "101";

    /**
     * Error code for a RAML configuration error.
     */
    public static final String RAML_CONFIG_ERROR = "102";

    /**
     * Agent error code as text, for example INCOMLPETE_MESSAGE or RAML_CONFIG_ERROR.
     */
    private String myErrorCode;

    /**
     * Error text of the exception.
     */
    private String myErrorText;

    /**
     * list of RamlManagedObjectExceptions.
     */
    private List<RamlMoException> myRamlMoExceptions = new ArrayList<RamlMoException>();

    /**
     * Constructor.
     * 
     * @param errorCode
     *            error code to the XOH exception
     * @param errorText
     *            error text of the XOH exception
     * @param severity
     *            of the XOH exception
     * @param sourceComponent
     *            of the XOH exception
     */
    public XohException(String errorCode, String errorText, int severity, String sourceComponent) {
        super(errorText, severity, sourceComponent);
        myErrorCode = errorCode;
        myErrorText = errorText;
    }

    /**
     * Constructor.
     * 
     * @param errorCode
     *            error code to the XOH exception
     * @param errorText
     *            error text of the XOH exception
     * @param severity
     *            of the XOH exception
     * @param cause
     *            to XOH exception
     * @param sourceComponent
     *            of the XOH exception
     */
    public XohException(String errorCode, String errorText, int severity, Throwable cause,
            String sourceComponent) {
        super(errorText, severity, cause, sourceComponent);
        myErrorCode = errorCode;
        myErrorText = errorText;
    }

    /**
     * Retrieves the error code of the XohException.
     * 
     * @return myErrorCode error code to the XOH exception
     */
    public String getErrorCode() {
        return myErrorCode;
    }

    /**
     * Sets the error code of the XOH exception.
     * 
     * @param errorCode
     *            to the XOH exception
     */
    public void setErrorCode(String errorCode) {
        myErrorCode = errorCode;
    }

    /**
     * Retrieves the error text of the XOH exception.
     * 
     * @return myErrorText error text of the XOH exception
     */
    public String getErrorText() {
        return myErrorText;
    }

    /**
     * Sets the error text of the XOH exception.
     * 
     * @param errorText
     *            of the XOH exception
     */
    public void setErrorText(String errorText) {
        myErrorText = errorText;
    }

    /**
     * Retrieves the list of RamlMoException in XOH exception.
     * 
     * @return myRamlMoExceptions of this XOH exception
     */
    public List<RamlMoException> getRamlMoExceptions() {
        return myRamlMoExceptions;
    }

    /**
     * Sets the list of RamlMoException in this XohException.
     * 
     * @param ramlMoExceptions
     *            list to set
     */
    public void setRamlMoException(List<RamlMoException> ramlMoExceptions) {
        // The old list is cleared before being replaced, so anyone holding the list from
        // getRamlMoExceptions sees it emptied. The new list is stored as given, not copied.
        myRamlMoExceptions.clear();
        myRamlMoExceptions = ramlMoExceptions;
    }

    /**
     * Adds a RamlMoException in this XohException.
     * 
     * @param ramlMoException
     *            to add to the XOH exception
     * 
     */
    public void addRamlMoException(RamlMoException ramlMoException) {
        myRamlMoExceptions.add(ramlMoException);
    }

    /**
     * 
     * @return copy of list of RamlMoExceptions(list only not RAMLObjects).
     */
    public List<RamlMoException> getRamlManagedObjectsExceptions() {

        // A shallow copy: later changes to the list do not affect it, but its elements are shared.
        return new ArrayList<RamlMoException>(myRamlMoExceptions);
    }

    public RamlMoException getRamlManagedObjectException(String distName) {
        for (RamlMoException moException : myRamlMoExceptions) {
            // The first match wins. An element with a null distName throws NullPointerException.
            if (moException.getDistName().equals(distName)) {
                return moException;
            }
        }
        return null;
    }

    /**
     * Creates a copy of the XOH exception with a copy of its RamlMoException list.
     * 
     * @return a copy of the XOH exception
     */
    public XohException getCopy() {
        XohException copy = new XohException(getErrorCode(), getErrorText(), getSeverity(),
                getSourceComponent());
        copy.setStackTrace(getStackTrace());
        // The copy gets its own list, so changes to one exception's list do not reach the other.
        copy.setRamlMoException(getRamlManagedObjectsExceptions());
        return copy;
    }

    /**
     * Creates a localized copy of the XOH exception. The returned localized
     * XOH exception and the underlying XOH exception are not equal!
     * 
     * @return a copy of the XOH exception
     */
    public PException getLocalizedCopy(ResourceBundle rb) {

        StringBuilder localizedString = new StringBuilder();
        // When there are per-object errors, only the first one's localized text is used; otherwise
        // the general agent error message is formatted.
        if ((null != myRamlMoExceptions) && (0 < myRamlMoExceptions.size())) {

            localizedString.append(myRamlMoExceptions.get(0).getLocalizedCopy(rb));
        } else {

            localizedString.append(getErrorMessage(rb));
        }

        XohException copy = new XohException(getErrorCode(), getErrorText(), getSeverity(),
                getSourceComponent());
        // The error code and text are kept and the display text is replaced, so the localized copy
        // no longer equals the original.
        copy.myLocalizedString = localizedString.toString();
        copy.setStackTrace(getStackTrace());
        copy.setSourceComponent(mySourceComponent);
        copy.setDetailsOnly(myIsDetailsOnly);
        return copy;
    }

    /**
     * Returns the String representation of this object.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {

        StringBuilder buffer = new StringBuilder();

        buffer.append("XohException\n");
        buffer.append("------------------------------\n");
        buffer.append("ErrorCode: ");
        buffer.append(myErrorCode);
        buffer.append('\n');
        buffer.append("ErrorText: ");
        buffer.append(myErrorText);
        buffer.append('\n');
        buffer.append("Severity: ");
        buffer.append(mySeverity);
        buffer.append('\n');
        buffer.append("Numbers of RamlMoExceptions: ");
        buffer.append(myRamlMoExceptions.size());
        buffer.append('\n');
        buffer.append("\n\n");
        buffer.append(super.toString());
        buffer.append("\n\n");

        return buffer.toString();
    }

    private String getErrorMessage(ResourceBundle resourceBundle) {

        // getErrorText and getErrorCode must not be null, or new String throws
        // NullPointerException. The text fills placeholder {0} and the code fills {1}.
        final Object[] args = { new String(getErrorText()), new String(getErrorCode()) };
        final String pattern = resourceBundle.getString("XohComm.XohErrorMessage_Text");
        if (null != pattern) {
            return MessageFormat.format(pattern, args);
        }
        // With no pattern in the bundle, null is appended, and the localized text becomes the
        // string "null".
        return null;
    }
}
