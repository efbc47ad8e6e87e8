package com.nokia.em.elm.model.cm;

/**
 * Result of validating a configuration item's value or a dependency between items: valid or not,
 * with an error title and message for the user.
 */
public class ValidationResult implements Cloneable {

    /** Shared result for a valid value. */
    public static final ValidationResult OK = new ValidationResult(true, null);

    /** Shared result for an invalid value without a specific message. */
    public static final ValidationResult ERROR = new ValidationResult(false, null);

    private boolean isValid;

    private String errorTitle;

    private String errorMessage;

    /**
     * @param isValid is the value valid
     * @param errorMessage message shown when it is not
     */
    public ValidationResult(boolean isValid, String errorMessage) {
        this(isValid, null, errorMessage);
    }

    /**
     * @param isValid is the value valid
     * @param errorTitle title of the error shown when it is not
     * @param errorMessage message shown when it is not
     */
    public ValidationResult(boolean isValid, String errorTitle, String errorMessage) {
        this.isValid = isValid;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ValidationResult)) {
            return false;
        }
        ValidationResult other = (ValidationResult) o;
        return isValid == other.isValid
            && (errorTitle == null ? other.errorTitle == null : errorTitle.equals(other.errorTitle))
            && (errorMessage == null ? other.errorMessage == null : errorMessage.equals(other.errorMessage));
    }

    @Override
    public int hashCode() {
        return (isValid ? 1 : 0) + (errorMessage == null ? 0 : errorMessage.hashCode() * 31);
    }

    @Override
    public ValidationResult clone() {
        return new ValidationResult(isValid, errorTitle, errorMessage);
    }

    @Override
    public String toString() {
        return isValid ? "OK" : "ERROR: " + errorMessage;
    }
}
