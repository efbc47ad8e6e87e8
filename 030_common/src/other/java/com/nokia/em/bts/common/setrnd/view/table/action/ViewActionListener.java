package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.SetRndView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class refreshes the view.
 * 
 */
public class ViewActionListener implements ActionListener
{

    private SetRndView view;

    /**
     * Constructor for ViewActionListener.
     * 
     * @param view
     *            should be refreshed by this Listener
     */
    public ViewActionListener(SetRndView view)
    {
        this.view = view;
    }

    /**
     * refresh view when event occurs
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        view.refresh();
    }
}
