package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.TableController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * This class resets the balloon of the editable table.
 *
 */
public class TableRefreshActionListener implements ActionListener 
    {

    private TableController table;

    /**
     * Constructor.
     * 
     * @param table
     *            -the table controller notified when the button is
     *            pressed
     */
    public TableRefreshActionListener(TableController table)
        {
        this.table = table;

        }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e)
        {
        table.resetBalloon();
        }

    }
