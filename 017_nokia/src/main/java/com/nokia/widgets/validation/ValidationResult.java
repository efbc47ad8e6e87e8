package com.nokia.widgets.validation;

/**
 * Encapsulates the result of a validation check.
 */
public class ValidationResult {

	/**
	 * Creates a <code>ValidationResult</code> containing a single error.
	 * 
	 * @return the validation result
	 */
	public static ValidationResult createDefaultErrorResult() {
		// Argument order is (missingValueCount, errorCount), so the single 1 sits in the second
		// position here.
		return new ValidationResult(0, 1);
	}

	/**
	 * Creates a <code>ValidationResult</code> containing a single missing value.
	 * 
	 * @return the validation result
	 */
	public static ValidationResult createDefaultMissingValueResult() {
		// The 1 is in the first position, the missing-value count, the reverse of the error
		// factory.
		return new ValidationResult(1, 0);
	}

	/**
	 * Creates a <code>ValidationResult</code> which has no missing values and is valid.
	 * 
	 * @return the validation result
	 */
	public static ValidationResult createOkResult() {
		return new ValidationResult(0, 0);
	}

	/**
	 * The error count.
	 */
	private int myErrorCount;
	/**
	 * The missing values count.
	 */
	private int myMissingValueCount;

	/**
	 * Create a new instance with no missing values and no errors.
	 */
	public ValidationResult() {
		this(0, 0);
	}

	/**
	 * Creates a new instance with the number of missing values and errors.
	 * 
	 * @param missingValueCount the number of missing values
	 * @param errorCount the number of errors
	 */
	public ValidationResult(final int missingValueCount, final int errorCount) {
		myMissingValueCount = missingValueCount;
		myErrorCount = errorCount;
	}

	/**
	 * Adds the given result to this result.
	 * 
	 * @param result the result to be added
	 * @return this result, after the addition
	 */
	public ValidationResult add(final ValidationResult result) {
		// Mutates and returns this instance, not a new one, so chained calls accumulate: new
		// ValidationResult().add(a).add(b) sums both. A null result throws NullPointerException
		// before any count changes.
		addErrors(result.getErrorCount());
		addMissingValues(result.getMissingValueCount());
		return this;
	}

	/**
	 * Adds the given number of errors to the result.
	 * 
	 * @param errorCount the number of errors
	 */
	public void addErrors(final int errorCount) {
		// No range check: a negative argument lowers the count, and sums past Integer.MAX_VALUE
		// wrap to negative, which hasErrors then reports as no errors.
		myErrorCount += errorCount;
	}

	/**
	 * Adds the given number of missing values to the result.
	 * 
	 * @param missingCount the number of missing values
	 */
	public void addMissingValues(final int missingCount) {
		myMissingValueCount += missingCount;
	}

	/**
	 * Returns the number of errors.
	 * 
	 * @return the number of errors
	 */
	public int getErrorCount() {
		return myErrorCount;
	}

	/**
	 * Returns the number of missing values.
	 * 
	 * @return the number of missing values
	 */
	public int getMissingValueCount() {
		return myMissingValueCount;
	}

	/**
	 * Checks whether the result has errors.
	 * 
	 * @return whether it has errors
	 */
	public boolean hasErrors() {
		return getErrorCount() > 0;
	}

	/**
	 * Checks whether the result has missing values.
	 * 
	 * @return whether it has missing values
	 */
	public boolean hasMissingValues() {
		return getMissingValueCount() > 0;
	}

	/**
	 * Checks whether the result is valid.
	 * 
	 * @return whether it is valid
	 */
	public boolean isOk() {
		// Negative counts count as absent here: a result with errorCount -1 and missingValueCount
		// 0 is OK, because only counts above zero are checked.
		return !hasErrors() && !hasMissingValues();
	}

	/**
	 * Sets the number of errors.
	 * 
	 * @param errorCount the number of errors
	 */
	public void setErrorCount(final int errorCount) {
		// Overwrites rather than adds; use addErrors to accumulate.
		myErrorCount = errorCount;
	}

	/**
	 * Sets the number of missing values.
	 * 
	 * @param missingValueCount the number of missing values
	 */
	public void setMissingValueCount(final int missingValueCount) {
		myMissingValueCount = missingValueCount;
	}
}
