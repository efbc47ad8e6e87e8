package com.nokia.em.bts.common.srvc.validator;

/**
 * This class checks a field for blank values. If the value is not empty but contains only whitespace,
 * we return {@link #RESULT_EMPTY_VALUE}, otherwise {@link #RESULT_OK}.
 */
public class NotEmptyValueValidator implements FieldValidator<String, Integer> {

    @Override
    public Integer validate(String value) {
        // Only a whitespace-only value fails; an empty string passes, and a null value throws
        // NullPointerException.
        final boolean notValid = !value.isEmpty() && value.trim().isEmpty();
        return notValid ? RESULT_EMPTY_VALUE : RESULT_OK;
    }
}
