package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.TableController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class listens to item state changes in the table and resets the
 * balloon.
 * 
 */
public class TableItemListener implements ItemListener
{

    private TableController table;

    /**
     * Constructor.
     * 
     * @param table
     *            -table whose balloon is reset.
     */
    public TableItemListener(TableController table)
    {
        this.table = table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        table.resetBalloon();
    }
}
