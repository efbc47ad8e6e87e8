package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.TableController;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class listens to the changes made to the document in the table and
 * resets the balloon.
 * 
 */
public class TableDocumentListener implements DocumentListener
{

    TableController table;

    /**
     * Constructor.
     * 
     * @param table
     *            -table to be listened.
     */
    public TableDocumentListener(TableController table)
    {
        this.table = table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {
        table.resetBalloon();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        table.resetBalloon();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeUpdate(DocumentEvent e)
    {
        table.resetBalloon();
    }

}
