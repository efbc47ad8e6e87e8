/*
 * Keeps the simulation tab in step with edits to its tables. Each value change or model change
 * re-checks all table values and enables or disables the simulate button, passing a tooltip text
 * for the disabled state. Per-cell changes can also recompute or clear the EARFCN range.
 */
package com.nokia.em.bts.common.rf.view.simulation.listenerimpl;

import com.nokia.em.bts.common.rf.view.simulation.RFSimulationTabView;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Optional;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * RFSimulationTableModelListenerImpl implements TableModelListener interface
 * which will further update simulate button enable status
 * 
 */
public class RFSimulationTableModelListenerImpl implements RFTableModelListener, TableModelListener
{
    private RFSimulationTabView myTabView;

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Class constructor
     * 
     * @param tabView
     */
    public RFSimulationTableModelListenerImpl(RFSimulationTabView tabView)
    {
        myTabView = tabView;
    }

    @Override
    public void tableValueChange()
    {
        // Closes any error balloon before revalidating, so a warning from an earlier value does
        // not stay on screen after the edit.
        myTabView.closeErrorBalloon();
        myTabView.enabledSimulateButton(myTabView.isTablesValuesValid(),
                myRB.getString("RFSimulationTabPanel_SimulateButton_IncompeletParameters_DisabledToolTip"));
    }

    @Override
    public void tableValueChange(Object value, int row, int column)
    {
        // An edit in column 1 or 2 recomputes the EARFCN range for that row. An edit in column 0
        // clears the range only when the new value's text is empty. A null value, or an edit in
        // any other column, does nothing here.
        if (column == 1 || column == 2)
        {
            myTabView.updateEARFCNRange(row);
        }
        else if (column == 0)
        {
            // The filter passes only a non-null value whose toString is empty; a null value makes
            // the Optional empty, so the range is kept.
            if (Optional.ofNullable(value).filter(val -> (val.toString().isEmpty())).isPresent())
            {
                myTabView.clearEARFCNRange();
            }
        }
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        // Same validation as tableValueChange, but without closing the error balloon, so model
        // events alone leave it open.
        myTabView.enabledSimulateButton(myTabView.isTablesValuesValid(),
                myRB.getString("RFSimulationTabPanel_SimulateButton_IncompeletParameters_DisabledToolTip"));
    }
}
