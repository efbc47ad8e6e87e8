/*
 * Runs a list of single-code validators over one input and gathers their non-zero codes into a
 * list, returning [0] when none fail.
 */
package com.nokia.em.bts.common.srvc.validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeValidator<I>
    implements FormValidator<I, List<Integer>>
{

    private List<FormValidator<I, Integer>> validators;

    @SuppressWarnings("unchecked")
    public CompositeValidator(FormValidator<I, Integer>... a_validators)
    {
        this.validators = new ArrayList<FormValidator<I, Integer>>();
        this.validators = Arrays.asList(a_validators);
    }

    public CompositeValidator(List<FormValidator<I, Integer>> validators)
    {
        this.validators = new ArrayList<FormValidator<I, Integer>>();
        // Copies the given list so the caller can change it later without affecting this
        // validator.
        this.validators.addAll(validators);
    }

    @Override
    public List<Integer> validate(I inputParam)
    {
        List<Integer> resultCodes = collectCodes(inputParam);
        // Keeps the result non-empty: validators returning 0, 4 and 7 give [4, 7], and all zeros
        // give [0].
        if (resultCodes.isEmpty())
            resultCodes.add(0);
        return resultCodes;
    }

    // Collects every non-zero code returned by the wrapped validators.
    private List<Integer> collectCodes(I inputParam)
    {
        boolean shortCircuit = StringPair.shortCircuit;
        List<Integer> resultCodes = new ArrayList<Integer>();
        for (FormValidator<I, Integer> validator : validators)
        {
            int code = validator.validate(inputParam);
            if (code != 0)
            {
                resultCodes.add(code);
            }
            // With the shared flag set only the first validator runs, whatever it returned.
            if (shortCircuit)
            {
                break;
            }
        }
        return resultCodes;
    }
}
