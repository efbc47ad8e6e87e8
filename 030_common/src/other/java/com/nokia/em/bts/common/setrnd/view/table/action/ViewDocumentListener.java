package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.SetRndView;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class refresh the view when a change is made in the text document.
 * 
 */
public class ViewDocumentListener implements DocumentListener
{

    private SetRndView view;

    /**
     * Constructor for ViewDocumentListener.
     * 
     * @param view
     *            should be refreshed by this Listener
     */
    public ViewDocumentListener(SetRndView view)
    {
        this.view = view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertUpdate(DocumentEvent event)
    {
        view.refresh();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeUpdate(DocumentEvent event)
    {
        view.refresh();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changedUpdate(DocumentEvent event)
    {
        view.refresh();
    }
}
