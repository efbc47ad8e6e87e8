package com.nokia.em.elm.model.cm;

import java.util.ArrayList;
import java.util.List;

/**
 * Failed validation result made of several failed results: its message lists all their messages,
 * its title is the first one's.
 */
public class CompositeValidationError extends ValidationResult {

    private final List<ValidationResult> results = new ArrayList<ValidationResult>();

    /**
     * @param first the first failed result
     * @param second the second failed result
     */
    public CompositeValidationError(ValidationResult first, ValidationResult second) {
        // The title comes from first; the message starts null and is built by combine. If first
        // has no title, second's is taken.
        super(false, first.getErrorTitle(), null);
        combine(first);
        combine(second);
    }

    /**
     * Adds a failed result; its message is appended on a new line.
     */
    public void combine(ValidationResult result) {
        results.add(result);
        String message = result.getErrorMessage();
        if (message != null) {
            // Null messages are skipped, so messages "A", null, "B" give "A\nB".
            setErrorMessage(getErrorMessage() == null ? message : getErrorMessage() + "\n" + message);
        }
        if (getErrorTitle() == null) {
            setErrorTitle(result.getErrorTitle());
        }
    }

    /**
     * @return the combined results, in the order they were added
     */
    public List<ValidationResult> getResults() {
        // A copy, so callers cannot change the combined results.
        return new ArrayList<ValidationResult>(results);
    }

    @Override
    public CompositeValidationError clone() {
        // The constructor always adds two results, so indexes 0 and 1 exist. The title is set last
        // because combine may have taken another one.
        CompositeValidationError copy = new CompositeValidationError(results.get(0), results.get(1));
        for (int i = 2; i < results.size(); i++) {
            copy.combine(results.get(i));
        }
        copy.setErrorTitle(getErrorTitle());
        return copy;
    }
}
