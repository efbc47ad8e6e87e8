package com.nokia.em.bts.trs.model;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

/**
 * Context that holds information to be provided to the RAML validator to be created and used by the model classes.
 * It defines which model object we were handling, in case the messages wrote to the context could have referenced the
 * wrong path.
 */
public final class ValidationContext {

    /**
     * Enumeration to distinguish which kind of error text to write to RAML output file.
     */
    public enum ErrorType {
        /** Configuration doesn't contain all mandatory parameters (or/and elements). */
        INCOMPLETE_CONFIGURATION, INCORRECT_PARAMETER, ;

        /**
         * Creates a readable string for the current ErrorType.
         */
        @Override
        public String toString() {
            // This label is written as the error-type text of every result. Adding a constant
            // without a case here makes toString throw Error.
            switch (this) {
                case INCOMPLETE_CONFIGURATION:
                    return "Incomplete Configuration";
                case INCORRECT_PARAMETER:
                    return "Incorrect Parameter";
                default:
                    throw new Error("coding bug: add case for \"" + this + "\" in ModelValidator.ErrorType.toString()");
            }
        }
    }

    /** Length of prefix path element. */
    private final int myLength;

    /** Holds the path to a model object that has an error, as string builder to be easily manipulated. */
    private final StringBuilder myPrefixer;

    /** RAML Validation Context. */
    private final RAMLValidationContext myRamlValidationContext;

    /** Version reported with each validation result. */
    private final String myVersion;

    /** Number of errors detected with the current ValidationContext. */
    private int myErrorCount;

    /**
     * Constructor.
     * @param ramlValidationContext ramlValidationContext
     * @param prefix prefix
     * @param version version
     */
    public ValidationContext(final RAMLValidationContext ramlValidationContext, final String prefix,
            final String version) {
        // myLength records the prefix length so that applyPrefix can cut the builder back to it. A
        // null prefix becomes the text "null".
        myRamlValidationContext = ramlValidationContext;
        myPrefixer = new StringBuilder(30);
        myPrefixer.append(prefix);
        myLength = myPrefixer.length();
        myVersion = version;
    }

    /**
     * Adds an error message to the current ValidationContext, with the entry name appended to the prefix path.
     * @param errorMessage error message
     * @param entryName entry name
     * @param errorType error type
     */
    public void add(final String errorMessage, final String entryName, final ErrorType errorType) {
        // The entry name gets the prefix. The addRaw variants use it unchanged.
        add(null, errorMessage, entryName, errorType);
    }

    /**
     * Adds an error message to the current ValidationContext with specified sub-path.
     * @param path
     *            RAML category path
     * @param errorMessage error message
     * @param entryName
     *            short name for object that was erroneous, for instance "TRXC-2:"
     * @param errorType error type
     */
    public void add(final String path, final String errorMessage, final String entryName, final ErrorType errorType) {
        addRaw(path, errorMessage, applyPrefix(entryName), errorType);
    }

    /**
     * Adds an error message to the current ValidationContext without any category path.
     * @param errorMessage error message
     * @param entryName
     *            short name for object that was erroneous, for instance "TRXC-2:"
     * @param errorType error type
     */
    public void addRaw(final String errorMessage, final String entryName, final ErrorType errorType) {
        addRaw(null, errorMessage, entryName, errorType);
    }

    /**
     * Adds an error message to the current ValidationContext without any appended path.
     * @param path
     *            RAML category path
     * @param errorMessage
     *            error message
     * @param entryName
     *            short name for object that was erroneous, for instance "TRXC-2:"
     * @param errorType error type
     */
    public void addRaw(final String path, final String errorMessage, final String entryName, final ErrorType errorType) {
        // Counted even without a RAML context, so getErrorCount works when no output is written.
        myErrorCount++;
        if (myRamlValidationContext != null) {
            String errMsg = errorMessage;
            if (errMsg != null) {
                // "a\nb" becomes "a b". Each pair of spaces is replaced once per pass, so three
                // spaces become two.
                errMsg = errMsg.replace('\n', ' ').replaceAll("  ", " ");
            }
            if (path == null) {
                // errorType must not be null here.
                myRamlValidationContext.addResult(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                        errMsg, entryName, myVersion, errorType.toString()));
            }
            else {
                myRamlValidationContext.addResult(new RAMLValidationResult(RAMLValidationResult.State.ERROR,
                        errMsg, entryName, path, myVersion, errorType.toString()));
            }
        }
    }

    /**
     * Returns the number of errors for the current ValidationContext.
     * @return error count
     */
    public int getErrorCount() {
        return myErrorCount;
    }

    /**
     * Appends the current prefix path to a sub-path and returns it as a string.
     * 
     * @param subPath
     *            sub-path to append
     * 
     * @return prefixed sub-path
     */
    private String applyPrefix(final String subPath) {
        // Truncating first stops sub-paths from piling up. Prefix "BTS/" plus "TRXC-2:" gives
        // "BTS/TRXC-2:". The shared builder is not safe for concurrent use.
        myPrefixer.setLength(myLength);
        myPrefixer.append(subPath);
        return myPrefixer.toString();
    }

    /**
     * Returns the current prefix plus an empty entry path.
     * @return prefix
     */
    public String getPrefix() {
        // This also resets the builder to the bare prefix.
        return applyPrefix("");
    }

    /**
     * Returns the RAML validation context of this ValidationContext.
     * 
     * @return the RAML validation context
     */
    public RAMLValidationContext getRamlValidationContext() {
        return myRamlValidationContext;
    }

}
