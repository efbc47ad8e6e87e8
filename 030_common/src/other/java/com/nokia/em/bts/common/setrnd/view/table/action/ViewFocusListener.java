package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.SetRndView;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class refreshes the view when focus is lost.
 * 
 */
public class ViewFocusListener implements FocusListener
{

    private SetRndView view;

    /**
     * Constructor for ViewFocusListener.
     * 
     * @param view
     *            should be refreshed by this Listener
     */
    public ViewFocusListener(SetRndView view)
    {
        this.view = view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusGained(FocusEvent event)
    {
    }

    /**
     * refresh view when focus is lost
     */
    @Override
    public void focusLost(FocusEvent event)
    {
        view.refresh();
    }
}
