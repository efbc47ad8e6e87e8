/*
 * Radio variant of the EAC settings page. It shows its own subtitle and runs the shared data setup
 * first. It then limits both the alarms and controls tables to one selected row and feeds each
 * table's selection changes to a listener that the UI model builds for that table's model.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

import javax.swing.ListSelectionModel;

public class EACSettingsRadioView extends EACSettingsView
{
    private static final long serialVersionUID = 1L;
    public EACSettingsRadioView(Controller aController, PageModel aPageModel, EACSettingsUIModel aUIModel)
    {
        super(aController, aPageModel, aUIModel);
    }

    @Override
    protected String getMainTitleText()
    {
        return (myRB.getString("FR_EACSettings_SubTitle_Text"));
    }

    @Override
    public void initData()
    {
        super.initData();
        myAlarmsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myControlsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each listener is built from the matching table model, so alarm and control selections
        // are handled separately.
        myAlarmsTable.getSelectionModel().addListSelectionListener(myUIModel.getTableSelectionListener(myUIModel.getAlarmsTableModel()));
        myControlsTable.getSelectionModel().addListSelectionListener(myUIModel.getTableSelectionListener(myUIModel.getControlsTableModel()));
    }
}
