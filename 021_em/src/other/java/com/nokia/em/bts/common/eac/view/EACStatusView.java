/*
 * Configures the EAC state dialog on top of the shared base layout. Both tabs get a modified-pen
 * column with an info header, a progress column and fitted widths. The controls table also gets a
 * state combo box, and each tab gets its own send button. This layout runs from the base
 * constructor, after buildUI has created the tables.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.eac.controller.EACStatusController;
import com.nokia.em.bts.common.eac.model.EACStatusControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACStatusTableModel;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.jalsalor.widgets.PComboBox;

import java.awt.BorderLayout;

public class EACStatusView extends EACView {

    public EACStatusView(EACStatusController aController, EACUIModel aModel) {
        super(aController, aModel, "BTS_EACStates");
     
    }
    
    
    protected void layoutUI() {
        super.layoutUI();
       
        setTitle(myRB.getString("eacStatesMain_Title"));
        // The combo is created before setColumnWidths runs, because that method reads the combo's
        // font and width when sizing the combo columns of the controls table.
        PComboBox comboBox = setPComboBox(((EACStatusControlsTableModel)myControlsTable.getModel()).getColumnIndex(3),
                                ((EACStatusControlsTableModel)myControlsTable.getModel()).getStateText());
        setModifieldIconHeader(myAlarmsTable, ((EACStatusTableModel)myAlarmsTable.getModel()).getColumnIndex(8));
        setModifieldIconHeader(myControlsTable, ((EACStatusControlsTableModel)myControlsTable.getModel()).getColumnIndex(8));
        
        setModifieldIcon(myAlarmsTable, ((EACStatusTableModel)myAlarmsTable.getModel()).getColumnIndex(8));
        setModifieldIcon(myControlsTable, ((EACStatusControlsTableModel)myControlsTable.getModel()).getColumnIndex(8));
        setProgress(myAlarmsTable, ((EACStatusTableModel)myAlarmsTable.getModel()).getColumnIndex(7));
        setProgress(myControlsTable, ((EACStatusControlsTableModel)myControlsTable.getModel()).getColumnIndex(7));
        // Null is passed because isComboboxColumn is false for every table other than the controls
        // table, so the combo is never read here.
        setColumnWidths(myAlarmsTable, null);
        setColumnWidths(myControlsTable, comboBox);
        
        // INPUT goes with the alarms tab and OUTPUT with the controls tab; each button is stored
        // under its type and enabled according to the modified lines of that type.
        myAlarmsPanel.add(createSendButtonWithPanel(EACStateChangeListener.EAC_TYPE.INPUT), BorderLayout.SOUTH);
        myControlsPanel.add(createSendButtonWithPanel(EACStateChangeListener.EAC_TYPE.OUTPUT), BorderLayout.SOUTH);
        
        localise(this);
        // The width is 150 pixels beyond the tabbed pane's preferred width, and the height is
        // fixed at 400.
        setSize(myMainPanel.getPreferredSize().width + 150, 400);
    }

}
