/*
 * Runs several integer-flag validators on one value and collects their outcomes in a list, so a
 * caller sees every failure at once. Each failing validator adds its flag in registration order,
 * and when none fail the list holds only RESULT_OK.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AggregateFieldValidator<I> implements FieldValidator<I, List<Integer>> {
    private List<FieldValidator<I, Integer>> myValidators = new ArrayList<FieldValidator<I, Integer>>();

    public AggregateFieldValidator(@SuppressWarnings("unchecked") FieldValidator<I, Integer>... validators) {
        myValidators = Arrays.asList(validators);
    }

    public AggregateFieldValidator(List<FieldValidator<I, Integer>> validators) {
        myValidators.addAll(validators);
    }

    @Override
    public List<Integer> validate(I value) {
        // getErrors builds a new list on each call, so adding RESULT_OK here never leaks into
        // another call. Example: failures 4 and 7 give [4, 7], and no failures give [0].
        List<Integer> resultFlags = getErrors(value);
        if (resultFlags.isEmpty()) {
            resultFlags.add(RESULT_OK);
        }
        return resultFlags;
    }

    private List<Integer> getErrors(I value) {
        List<Integer> resultFlags = new ArrayList<Integer>();
        for (FieldValidator<I, Integer> validator : myValidators) {
            int resultFlag = validator.validate(value);
            if (resultFlag != FieldValidator.RESULT_OK) {
                resultFlags.add(resultFlag);
            }
        }
        return resultFlags;
    }
}
