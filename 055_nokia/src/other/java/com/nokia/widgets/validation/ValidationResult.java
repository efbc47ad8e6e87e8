/*
 * Keeps two mutable counters, errors and missing values, for one validation. Results come from the
 * factories or the constructor, are merged through add or the add methods, and are read through
 * hasErrors, hasMissingValues and isOk, which treat only counts above zero as failures.
 */
package com.nokia.widgets.validation;

/**
 * Validation result is used to return validation results from Validation fields.
 * 
 */
public class ValidationResult {

    private int myErrorCount;

    private int myMissingValueCount;

    public static ValidationResult createDefaultErrorResult() {
        // The constructor takes missing values first, so this gives one error and no missing
        // values.
        return new ValidationResult(0, 1);
    }

    public static ValidationResult createDefaultMissingValueResult() {
        return new ValidationResult(1, 0);
    }

    public static ValidationResult createOkResult() {
        return new ValidationResult(0, 0);
    }

    public ValidationResult() {
        this(0, 0);
    }

    /**
     * Argument order is missing values, then errors; swapping them swaps the two counts without
     * any error.
     */
    public ValidationResult(int missingValueCount, int errorCount) {
        this.myMissingValueCount = missingValueCount;
        this.myErrorCount = errorCount;
    }

    /**
     * Adds the other result's counts into this one and returns this, so calls can chain.
     */
    public ValidationResult add(ValidationResult result) {
        addErrors(result.getErrorCount());
        addMissingValues(result.getMissingValueCount());
        return this;
    }

    public void addErrors(int errorCount) {
        this.myErrorCount += errorCount;
    }

    public void addMissingValues(int missingCount) {
        this.myMissingValueCount += missingCount;
    }

    public int getErrorCount() {
        return myErrorCount;
    }

    public int getMissingValueCount() {
        return myMissingValueCount;
    }

    public boolean hasErrors() {
        if (getErrorCount() > 0) {
            return true;
        }else {
            return false;
        }
    }

    public boolean hasMissingValues() {
        if (getMissingValueCount() > 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Negative counts, which the setters or add methods allow, still count as ok.
     */
    public boolean isOk() {
        if (!hasErrors() && !hasMissingValues()) {
            return true;
        }else {
            return false;
        }
    }

    public void setErrorCount(int errorCount) {
        this.myErrorCount = errorCount;
    }

    public void setMissingValueCount(int missingValueCount) {
        this.myMissingValueCount = missingValueCount;
    }
}
