package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * Checks the content of a {@link ValidatingEntry}; an invalid content throws an
 * {@link InputException}.
 */
public interface EntryListener extends EventListener {

    /**
     * Throwing refuses the content; returning normally accepts it.
     */
    void validate(TextInput input) throws InputException;
}
