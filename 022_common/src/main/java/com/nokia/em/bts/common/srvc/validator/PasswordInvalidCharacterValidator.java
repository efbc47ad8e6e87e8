/*
 * Rejects a non-empty password when any of its characters has a code in a set list of forbidden
 * values. Empty input returns RESULT_OK.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class checks whether password contains invalid characters. If {@code password} filed does not contain invalid characters we return {@link #RESULT_OK}
 * 
 */
public class PasswordInvalidCharacterValidator implements FieldValidator<String, Integer> {
    private List<Integer> myInvalidAsciiDecimalValueList;

    public PasswordInvalidCharacterValidator(List<Integer> invalidAsciiDecimalValueList) {
        if (invalidAsciiDecimalValueList == null) {
            throw new IllegalArgumentException();
        }

        // The list is copied, so later changes to the caller's list do not change this validator.
        this.myInvalidAsciiDecimalValueList = new ArrayList<Integer>(invalidAsciiDecimalValueList);
    }

    @Override
    public Integer validate(String value) {
        final boolean containsInvalidChars = !value.isEmpty() && hasInvalidCharacter(value);
        return containsInvalidChars ? RESULT_INVALID_CHARACTER : RESULT_OK;
    }

    private boolean hasInvalidCharacter(String value) {
        for (int i = 0; i < value.length(); i++) {
            // Each char is widened to its int code and boxed for contains, so an entry of 32
            // matches a space. The scan stops at the first forbidden character.
            if (myInvalidAsciiDecimalValueList.contains((int) value.charAt(i))) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
