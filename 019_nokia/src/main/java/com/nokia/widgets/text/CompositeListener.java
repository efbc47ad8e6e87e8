/*
 * Combines validators so that a document change is accepted when at least one of them accepts it.
 * Validators run in insertion order on the same event, and an empty set accepts everything.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Validator that passes when at least one of its validators passes.
 */
public class CompositeListener implements Validator
{
    private final List listeners = new ArrayList();

    public CompositeListener()
    {

    }

    public void addListener(Validator listener)
    {
        // Null validators and ones already registered (by equals) are skipped.
        if(listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(Validator listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void validate(DocumentChangeEvent event) throws ValidationException
    {
        if(listeners.isEmpty())
        {
        
            return;
        }

        boolean oneValidatorPassed = false;
        // There is no early exit, so every validator runs even after one has passed.
        Iterator i = listeners.iterator();
        while(i.hasNext())
        {
            Validator listener = (Validator)i.next();
            try
            {
                listener.validate(event);
                oneValidatorPassed = true;
            }
            catch(ValidationException exception)
            {
                // a failing validator is ignored as long as another one passes
            }
        }
        if(!oneValidatorPassed)
        {
            // The exception is built without a message, so the messages of the individual failures
            // are dropped.
            throw new ValidationException();
        }
    }
}
