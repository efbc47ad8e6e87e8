/*
 * Counts characters that are not ASCII letters or digits by deleting every \p{Alnum} match and
 * measuring what is left. The check fails when that remainder is shorter than the set minimum.
 */
package com.nokia.em.bts.common.srvc.validator;

import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.regex.Pattern;

public class PasswordNonAlphanumericCharacterValidator implements FieldValidator<String, Integer> {
    private static final String PATTERN = "\\p{Alnum}";
    private int myNumberOfNonAlphaNumeric;
    private Pattern myPattern;

    public PasswordNonAlphanumericCharacterValidator(int numberOfNonAlphaNumeric) {
        if (numberOfNonAlphaNumeric < 0) {
            throw new IllegalArgumentException();
        }

        myPattern = Pattern.compile(PATTERN);
        myNumberOfNonAlphaNumeric = numberOfNonAlphaNumeric;
    }

    @Override
    public Integer validate(String value) {
        boolean isEmpty = GeneralUtils.isEmptyString(value);
        // Example with a minimum of 2: "ab#c!" strips to "#!", length 2, which passes, while
        // "ab#c" leaves 1 and fails. Input that GeneralUtils.isEmptyString treats as empty is
        // accepted.
        if (!isEmpty && (GeneralUtils.isEmptyString(value) || myPattern.matcher(value).replaceAll("").length() < myNumberOfNonAlphaNumeric)) {
            return RESULT_INVALID_MIN_NON_ALPHANUMERIC;
        }
        return RESULT_OK;
    }
}
