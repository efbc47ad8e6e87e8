package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.TableController;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * This class commits any changes in the table when table loses focus.
 * 
 */
public class TableFocusListener implements FocusListener
{

    private TableController table;

    /**
     * Constructor.
     * 
     * @param table
     *            -table to listen for focus
     */

    public TableFocusListener(TableController table)
    {
        this.table = table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusGained(FocusEvent focusevent)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void focusLost(FocusEvent focusevent)
    {
        table.commitIfValid();
    }
}
