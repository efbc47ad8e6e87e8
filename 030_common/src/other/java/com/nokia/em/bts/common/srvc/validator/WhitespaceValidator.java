/*
 * Returns ERR_1 for a non-empty string made only of characters that trim removes, such as spaces
 * or tabs, and ERR_NONE otherwise.
 */
package com.nokia.em.bts.common.srvc.validator;

public class WhitespaceValidator implements Validator<String, Integer> {

    @Override
    public Integer validate(String checkField) {
        int result = ERR_NONE;

        if (!checkField.isEmpty() && checkField.trim().isEmpty()) {

            result = ERR_1;
        }

        return result;
    }
}
