/*
 * Returns 7 when a non-empty string contains at least one character whose code is in a list fixed
 * at construction, and 0 otherwise; validate hands off to checkStringPattern, which calls
 * containsAllowed.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.List;

public class CharSetValidator implements Validator<String, Integer> {

    private List<Integer> allowedCodes;

    /**
     * A null list throws IllegalArgumentException; otherwise the codes are copied, so later
     * changes to the caller's list have no effect.
     */
    public CharSetValidator(List<Integer> allowedCode) {
        if (allowedCode != null) {
            allowedCodes = new ArrayList(allowedCode);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Integer validate(String value) {
        try {
            return checkStringPattern(value);
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    private Integer checkStringPattern(String value) {
        // An empty string short-circuits to 0, and a null value throws NullPointerException.
        // Example: with codes [32], "a b" contains a space and gives 7.
        return !value.isEmpty() && containsAllowed(value)
                ? 7
                : 0;

    }

    private boolean containsAllowed(String value) {
        boolean res = Boolean.FALSE;

        for (int i = 0; i < value.length(); i++) {
            try {
                if (allowedCodes.contains((int) value.charAt(i))) {
                    res = Boolean.TRUE;
                    break;
                }
            } catch (IllegalArgumentException ex) {
                throw ex;
            }
        }
        return res;
    }
}
