package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;

/**
 * Listener for events in the table of the key file configuration form.
 *
 */
public class KeyFileTableListener implements TableModelListener {

    private KeyFileConfigHandler fieldHandler;

    /**
     * Constructor - creates a new listener with the provided field handler,
     * assigned to handle the backend models of the GUI components that
     * will generate the events.
     *
     * @param handler the field handler that processes the key file values entered
     */
    public KeyFileTableListener(KeyFileConfigHandler handler) {
        this.fieldHandler = handler;
    }

    @Override
    public void tableChanged(TableModelEvent anEvent) {

        boolean test = KeyFileListener.skipEvents;
        fieldHandler.hideBalloonQuietly();

        if (anEvent.getFirstRow() < 0) {
            return;
        }

        switch (anEvent.getType()) {
            case TableModelEvent.UPDATE:
                fieldHandler.onConfirm();
                break;
            case TableModelEvent.INSERT:
                fieldHandler.onRowMoved(anEvent.getFirstRow());
                if (!test) {
                    break;
                }
                // falls through when the flag is set
            case TableModelEvent.DELETE:
                fieldHandler.onRowDeleted(anEvent.getFirstRow());
                if (!test) {
                    break;
                }
                fieldHandler.onConfirm();
                break;
        }
    }
}
