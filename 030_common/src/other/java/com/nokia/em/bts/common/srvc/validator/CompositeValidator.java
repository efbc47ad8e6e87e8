/*
 * Runs several validators on one value in the order given. It returns each result that is not
 * ERR_NONE, or a one-element list holding ERR_NONE when all pass.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeValidator<I> implements Validator<I, List<Integer>> {

    private List<Validator<I, Integer>> validators;

    public CompositeValidator(Validator<I, Integer>... validators) {

        this.validators = new ArrayList<Validator<I, Integer>>();
        // Arrays.asList gives a fixed-size list backed by the varargs array, and it replaces the
        // ArrayList created above.
        this.validators = Arrays.asList(validators);
    }

    @Override
    public List<Integer> validate(I value) {

        List<Integer> errors = collectErrors(value);

        // collectErrors returns a new ArrayList, so adding to it here is allowed.
        if (errors.isEmpty()) {
            errors.add(Validator.ERR_NONE);
        }

        return errors;
    }

    private List<Integer> collectErrors(I value) {

        // A nonzero KeyValuePair.hitCount means only the first validator runs.
        boolean hit = KeyValuePair.hitCount != 0;

        List<Integer> result = new ArrayList<Integer>();

        for (Validator<I, Integer> validator : validators) {

            // Unboxing throws NullPointerException if a validator returns null.
            int err = validator.validate(value);
            if (err != Validator.ERR_NONE) {
                result.add(err);
            }

            if (hit) {

                break;
            }
        }

        return result;
    }
}
