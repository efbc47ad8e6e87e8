/*
 * Builds the EAC states dialog on EACView, with an alarms table for inputs and a controls table
 * for outputs. layoutUI first runs the inherited layout, then sets up column editors, icon and
 * progress columns, widths and a select-all header on the alarms table. Each table panel gets its
 * own send button, and the dialog is then localized and sized.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.eac.controller.EACStatusController;
import com.nokia.em.bts.common.eac.model.EACStatusControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACStatusTableModel;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;

public class EACStatusView extends EACView {

    /**
     * Create a new EACStatusView instance.
     * @param controller The EACStatusController controlling this view.
     * @param UIModel The EACUIModel that this view is a view of.
     */
    public EACStatusView(EACStatusController controller,
                         EACUIModel UIModel) {

        // The superclass receives the two string keys for this dialog.
        super(controller, UIModel, "BTS_EACStates",
              "EACStates.SendButton");

    }

    // <editor-fold defaultstate="collapsed" desc="Layout code">
    protected void layoutUI() {

        super.layoutUI();

        setTitle(myRB.getString("eacStatesMain_Title"));

        // The combo box is kept for the state column of the controls table so it can be passed to
        // setColumnWidths; the alarms table passes null instead.
        PComboBox combo =
            setPComboBox(((EACStatusControlsTableModel)myControlsTable.getModel()).getColumnIndex(3),
                          ((EACStatusControlsTableModel)myControlsTable.getModel()).getStateText());
        // Model column indices are resolved through getColumnIndex, with 8 for the modified-icon
        // column and 7 for the progress column in both tables.
        setModifieldIcon(myAlarmsTable, ((EACStatusTableModel)myAlarmsTable.getModel()).getColumnIndex(8));
        setModifieldIcon(myControlsTable, ((EACStatusControlsTableModel)myControlsTable.getModel()).getColumnIndex(8));
        setProgress(myAlarmsTable, ((EACStatusTableModel)myAlarmsTable.getModel()).getColumnIndex(7));
        setProgress(myControlsTable, ((EACStatusControlsTableModel)myControlsTable.getModel()).getColumnIndex(7));

        setColumnWidths(myAlarmsTable, null);
        setColumnWidths(myControlsTable, combo);

        // The index returned for model column 6 is used as the position in the alarms table's
        // column model.
        TableColumn inUseColumn =
            myAlarmsTable.getColumnModel().getColumn(((EACStatusTableModel)myAlarmsTable.getModel()).getColumnIndex(6));
        // This uses the plain CheckBoxHeaderRenderer, so select-all is not gated by the
        // executability check that EACCheckBoxHeaderRenderer performs.
        inUseColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myAlarmsTable));
        // The width grows by 20 and the maximum is set 20 above that; for example, a preferred
        // width of 75 becomes 95, with a maximum of 115.
        inUseColumn.setPreferredWidth(inUseColumn.getPreferredWidth()+20);
        inUseColumn.setMaxWidth(inUseColumn.getPreferredWidth()+20);

        myAlarmsTable.getTableHeader().setResizingAllowed(false);
        myControlsTable.getTableHeader().setResizingAllowed(false);

        // Alarms send INPUT state changes and controls send OUTPUT state changes, each from a
        // button placed at the south of its panel.
        myAlarmsPanel.add(createSendButtonWithPanel(EACStateChangeListener.EAC_TYPE.INPUT), BorderLayout.SOUTH);
        myControlsPanel.add(createSendButtonWithPanel(EACStateChangeListener.EAC_TYPE.OUTPUT), BorderLayout.SOUTH);
        // Localization runs after every component, including the send buttons, has been added.
        localise(this);
        // The width is the main panel's preferred width plus 250, and the height is fixed at 400.
        setSize(myMainPanel.getPreferredSize().width+250, 400);

    }
    // </editor-fold>

}
