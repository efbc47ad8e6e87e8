/*
 * Configures the EAC functionality test dialog. The controls table gets combo editors for state
 * and test status, plus modified and progress columns. Only the controls tab gets a send button. A
 * Save As button beside the dialog buttons asks the controller to save results. It is enabled only
 * while the UI model reports saving as allowed, and that is re-evaluated on each table change.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.eac.controller.EACTestController;
import com.nokia.em.bts.common.eac.model.EACTestControlsTableModel;
import com.nokia.em.bts.common.eac.model.EACUIModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.jalsalor.widgets.PComboBox;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;

public class EACTestView extends EACView {

    /**
     * Kept with its concrete type so saveResults can be called; the base class stores only a plain
     * Controller.
     */
    private EACTestController myController;
    
    private JButton mySaveAsButton ;


	/**
	 * The base constructor calls layoutUI before this constructor's body runs, so myController is
	 * still null during layout. The Save As listener reads the field only when clicked, after it
	 * has been assigned.
	 */
	public EACTestView(EACTestController aController, EACUIModel aModel) {
        super(aController, aModel, "BTS_Commissioning_EACFunctionalityTest");
        myController = aController;
    }

	protected void layoutUI() {
        super.layoutUI();
        
        setTitle(myRB.getString("TestMainDialog_Title"));
        
        PComboBox comboBox = setPComboBox(((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(3),
            ((EACTestControlsTableModel)myControlsTable.getModel()).getStateText());
        // The reassignment means setColumnWidths sizes both combo columns, 3 and 4, with the
        // test-status combo's font and width.
        comboBox = setPComboBox(((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(4),
            ((EACTestControlsTableModel)myControlsTable.getModel()).getTestStatusText());
        setModifieldIconHeader(myControlsTable, ((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(8));
        setModifieldIcon(myControlsTable, ((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(8));
        setProgress(myControlsTable, ((EACTestControlsTableModel)myControlsTable.getModel()).getColumnIndex(7));
        
        setColumnWidths(myAlarmsTable, null);
        setColumnWidths(myControlsTable, comboBox);
       
        //Save As button
        mySaveAsButton = new JButton();
        mySaveAsButton.setName("EACTestSaveAsButton");
    
        // Starts disabled; the first table change after the dialog is shown sets its real state.
        mySaveAsButton.setEnabled(false);
        mySaveAsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myController.saveResults();
            }
        });
        
        // The alarms panel has no send button below it in this view, so its border is replaced
        // with even 12-pixel insets.
        myAlarmsPanel.setBorder(new EmptyBorder(new Insets(12, 12, 12, 12)));

        myControlsPanel.add(createSendButtonWithPanel(EACStateChangeListener.EAC_TYPE.OUTPUT), BorderLayout.SOUTH);
       
        getButtonPanel().add(mySaveAsButton, BorderLayout.WEST);
        
        localise(this);
        setSize(myMainPanel.getPreferredSize().width + 170, 400);
    }
	
	/**
	 * mySaveAsButton already exists here, because layoutUI runs during construction and the
	 * listener is only registered when the dialog is shown.
	 */
	public void tableChanged(TableModelEvent aEvent) {
	    mySaveAsButton.setEnabled(myUIModel.isSaveEnabled());
	    super.tableChanged(aEvent);
	    
	}
}
