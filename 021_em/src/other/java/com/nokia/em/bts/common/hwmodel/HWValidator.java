package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.common.util.validation.Validator;

/**
 * Validates HW Model data.<br>
 * public ValidationResults validate() - To when validating all data
 */
public class HWValidator implements Validator
{
    /**
     * Keys for the kinds of HW that are validated.
     */
    public enum Keys
    {
        RADIO,
        SYSTEM,
        TILT,
        MHA,
        RAS
    };

    /**
     * Should validate data when common validation should be performed, for example when model data is completely
     * read in.
     */
    @Override
    public ValidationResults validate()
    {
        // Always returns empty results, so common validation reports nothing.
        ValidationResults returnVal = new ValidationResults();        
        
        return returnVal;
    }

    /**
     * Inner, non-static class, so creating it needs an HWValidator instance; subclasses decide
     * validity from the counts.
     */
    public abstract class HWState
    {
        /** Count of validations performed. */
        private int myOveralCount = 0;
        /** Count of failed validations. */
        private int myFailedCount = 0;

        /**
         * Add validation.
         * 
         * @param aResult
         *            the result was valid.
         */
        public void addValidation(boolean aResult)
        {
            // Keep track of amount of all validations.
            myOveralCount++;
            // Keep track of count of failed validations.
            if (!aResult)
            {
                // Failed validations are also included in the overall count, so the failed count
                // is never larger than the overall count.
                myFailedCount++;
            }

        }

        protected int getOveralCount()
        {
            return myOveralCount;
        }

        protected int getFailedCount()
        {
            return myFailedCount;
        }

        /**
         * Gets a state is valid.
         * 
         * @return true or false.
         */
        public abstract boolean isValid();
    }

}
