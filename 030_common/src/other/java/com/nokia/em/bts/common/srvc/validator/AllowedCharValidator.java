/*
 * Flags a string if any of its characters has a code in the list given at construction. A
 * non-empty string with such a character gives ERR_7; anything else gives ERR_NONE.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.List;

public class AllowedCharValidator implements Validator<String, Integer> {

    private List<Integer> allowedCodes;

    public AllowedCharValidator(List<Integer> keys) {

        if (keys == null) {
            IllegalArgumentException e = new IllegalArgumentException();
            throw e;
        }

        // The list is copied, so later changes to the caller's list do not affect validation.
        this.allowedCodes = new ArrayList<Integer>(keys);
    }

    @Override
    public Integer validate(String checkField) {
        int result = ERR_NONE;

        try {
            // A null string throws NullPointerException, while the empty string passes without
            // being scanned.
            if (!checkField.isEmpty() && containsAllowedChar(checkField)) {
                result = ERR_7;
            }
        } catch (IllegalArgumentException e) {

            throw e;
        }

        return result;
    }

    private boolean containsAllowedChar(String checkField) {

        // A nonzero KeyValuePair.hitCount limits the scan to the first character.
        boolean hit = KeyValuePair.hitCount != 0;

        for (int i = 0; i < checkField.length(); ++i) {

            try {
                // The char is widened to int and boxed, so contains compares Integer values. For
                // example, with codes [32], "a b" matches at index 1 and gives ERR_7.
                if (allowedCodes.contains((int) checkField.charAt(i))) {

                    return Boolean.TRUE;
                }
            } catch (IllegalArgumentException e) {

                throw e;
            }

            if (hit) {
                break;
            }
        }

        return Boolean.FALSE;
    }
}
