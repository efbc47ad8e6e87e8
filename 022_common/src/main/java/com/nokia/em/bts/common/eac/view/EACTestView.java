/*
 * Builds the EAC functionality test dialog on EACView. The controls table gets combo editors for
 * its state and test status columns, plus modified-icon and progress columns. The alarms table
 * gets only a selection column, whose select-all header is gated by EACCheckBoxHeaderRenderer.
 * Only the controls panel gets a send button, for OUTPUT. A Save As button calls the controller's
 * saveResults, and its enabled state follows myUIModel.isSaveEnabled() at layout time and on every
 * table change.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.eac.controller.EACTestController;
import com.nokia.em.bts.common.eac.model.EACTestAlarmTableModel;
import com.nokia.em.bts.common.eac.model.EACTestControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.widgets.PComboBox;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class EACTestView extends EACView {

    /**
     * @see com.nokia.em.bts.common.eac.controller.EACTestController
     */
    private EACTestController myEACTestController;

    /**
     * This stays null until layoutUI runs, so tableChanged must not be reached before layoutUI.
     */
    private JButton mySaveAsButton;

    /**
     * Create a new EACTestView instance.
     * @param controller The EACTestController controlling this view.
     * @param UIModel The EACUIModel that this view is a view of.
     */
    public EACTestView(EACTestController controller,
                       EACUIModel UIModel) {

        super(controller, UIModel, "BTS_Commissioning_EACFunctionalityTest",
              "EACStatesTest.SendButton");
        myEACTestController=controller;
    }

    // <editor-fold defaultstate="collapsed" desc="Layout code">
    protected void layoutUI() {

        super.layoutUI();

        setTitle(myRB.getString("TestMainDialog_Title"));

        // The combo box for column 3 is not kept; only the test status combo for column 4 is
        // passed on to setColumnWidths.
        setPComboBox(((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(3),
                     ((EACTestControlsTableModel)myControlsTable.getModel()).getStateText());
        PComboBox combo =
            setPComboBox(((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(4),
                         ((EACTestControlsTableModel)myControlsTable.getModel()).getTestStatusText());
        setModifieldIcon(myControlsTable, ((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(8));
        setProgress(myControlsTable, ((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(7));

        setColumnWidths(myAlarmsTable, null);
        setColumnWidths(myControlsTable, combo);
        
        TableColumn selectedColumn =
            myAlarmsTable.getColumnModel().getColumn(((EACTestAlarmTableModel)myAlarmsTable.getModel()).getColumnIndex(5));
        // Select-all on the alarms selection column goes through EACCheckBoxHeaderRenderer, which
        // acts only when the states action is executable.
        selectedColumn.setHeaderRenderer(new EACCheckBoxHeaderRenderer(myAlarmsTable));
        // The width grows by 20 and the maximum is set 20 above that; for example, 60 becomes 80,
        // with a maximum of 100.
        selectedColumn.setPreferredWidth(selectedColumn.getPreferredWidth()+20);
        selectedColumn.setMaxWidth(selectedColumn.getPreferredWidth()+20);
        
        mySaveAsButton = new JButton();
        mySaveAsButton.setName("EACTestSaveAsButton");
        // The initial enabled state comes from the UI model and is refreshed later in
        // tableChanged.
        mySaveAsButton.setEnabled(myUIModel.isSaveEnabled());
        mySaveAsButton.addActionListener(new ActionListener() {    public void actionPerformed(ActionEvent e) {
                myEACTestController.saveResults();}});

        myAlarmsTable.getTableHeader().setResizingAllowed(false);
        myControlsTable.getTableHeader().setResizingAllowed(false);

        // The alarms panel gets a 12-pixel empty border on every side instead of a send button.
        myAlarmsPanel.setBorder(new EmptyBorder(new Insets(12, 12, 12, 12)));
        myControlsPanel.add(createSendButtonWithPanel(EACStateChangeListener.EAC_TYPE.OUTPUT), BorderLayout.SOUTH);

        // Save As sits at the west edge of the inherited button panel.
        getButtonPanel().add(mySaveAsButton, BorderLayout.WEST);

        localise(this);
        // The width is the main panel's preferred width plus 270, and the height is fixed at 400.
        setSize(myMainPanel.getPreferredSize().width+270, 400);

    }
    // </editor-fold>

    // To enable and disable the save button when the table changes.
    public void tableChanged(TableModelEvent e) {
        // The Save As state is updated before the inherited table-change handling runs.
        mySaveAsButton.setEnabled(myUIModel.isSaveEnabled());
        super.tableChanged(e);
    }

}
