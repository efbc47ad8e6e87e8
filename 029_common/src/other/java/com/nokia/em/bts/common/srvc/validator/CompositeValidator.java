/*
 * Runs each wrapped validator over one value in list order and keeps every non-zero code,
 * returning a single 0 when none of them fail.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeValidator<I> implements Validator<I, List<Integer>> {

    private List<Validator<I, Integer>> validators = new ArrayList();

    @SafeVarargs
    public CompositeValidator(Validator<I, Integer>... validator) {
        // Replaces the default list with a fixed-size view of the arguments.
        validators = Arrays.asList(validator);
    }

    public CompositeValidator(List<Validator<I, Integer>> validatorList) {
        validators.addAll(validatorList);
    }

    @Override
    public List<Integer> validate(I value) {
        List<Integer> results = collectResults(value);
        // Example: codes 0, 5, 7 give [5, 7], and all zeros give [0], so callers never receive an
        // empty list.
        if (results.isEmpty()) {
            results.add(0);
        }
        return results;
    }

    private List<Integer> collectResults(I value) {
        List<Integer> result = new ArrayList();

        for (Validator<I, Integer> validator : validators) {
            int validationResult = validator.validate(value);
            if (validationResult != 0) {
                result.add(validationResult);
            }
        }
        return result;
    }
}
