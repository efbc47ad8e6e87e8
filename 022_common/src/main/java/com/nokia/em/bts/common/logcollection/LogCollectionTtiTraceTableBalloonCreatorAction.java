package com.nokia.em.bts.common.logcollection;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PTextField;

import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 *
 * This class handles checks once user focuses out to see whether the masking value is valid or not.
 * if not valid then call the method to show balloon to user.
 *
 */
public class LogCollectionTtiTraceTableBalloonCreatorAction implements FocusListener {
    LogCollectionTtiTraceTable myTtiTraceTable;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Constructor.
     * @param table The table that contains the TTI masking value textfield.
     */
    public LogCollectionTtiTraceTableBalloonCreatorAction(final LogCollectionTtiTraceTable table) {
        this.myTtiTraceTable = table;
    }

    @Override
    public void focusGained(final FocusEvent event) {
        //Nothing to do when focus is gained.
    }

    @Override
    public void focusLost(final FocusEvent event) {
        // The source is cast to PTextField, so this listener must only be attached to PTextField
        // editors.
        final PTextField field = (PTextField) event.getSource();
        final Point fieldLocation = field.getLocation();
        // Row and column come from the field's location inside the table, so the field must still
        // be placed over its cell when focus is lost.
        final int rowIndex = myTtiTraceTable.rowAtPoint(fieldLocation); //Get the row where balloon will be located
        final int colIndex = myTtiTraceTable.columnAtPoint(fieldLocation); //Get the column where balloon will be located
        // Focus loss in any other column is ignored and leaves an existing balloon open.
        if (colIndex == LogCollectionTtiTraceTable.TRACE_MASKING_INDEX) {
            if (!myTtiTraceTable.getModel().isMaskingValueValidAndInRange(rowIndex)) {
                final String header = myRB.getString("BTS_LogCollection.View.Message.IncorrectMaskingValue_Message_Header");
                final String errorText = myRB.getString("BTS_LogCollection.View.Message.IncorrectMaskingValue_Message_Text");
                myTtiTraceTable.showBalloonMessage(rowIndex, colIndex, header, errorText);
            } else {
                myTtiTraceTable.closeBalloonMessage();
            }
        }
    }
}
