/*
 * Watches a text document in the synchronisation view. On every insert, remove or attribute change
 * it revalidates the input, then sets the view's status to changed or unchanged by comparing the
 * field's current text with the edited item's text.
 */
package com.nokia.em.bts.common.synchronisation;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document change listener.
 */
class DocumentChangeListener implements DocumentListener
{
    
    final SynchronisationView outer;

    DocumentChangeListener(final SynchronisationView view)
    {
        outer = view;
    }

    @Override
    public void insertUpdate(final DocumentEvent e)
    {
        updateState();
    }

    @Override
    public void removeUpdate(final DocumentEvent e)
    {
        updateState();
    }

    @Override
    public void changedUpdate(final DocumentEvent e)
    {
        updateState();
    }

    private void updateState()
    {
        outer.validateInput();
        final String currentText = outer.inputField.getText();
        final String startingText = outer.editedItem.getText();
        // Empty input always counts as unchanged, even when the starting text differs; for
        // example, clearing a field that held "5" still gives the unchanged status.
        if (!currentText.isEmpty())
        {
            if (currentText.equals(startingText))
            {
                outer.setStatus(outer.unchangedStatus);
            }
            else
            {
                outer.setStatus(outer.changedStatus);
            }
        }
        else
        {
            outer.setStatus(outer.unchangedStatus);
        }
    }
}
