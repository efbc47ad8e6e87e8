/*
 * System-module variant of the EAC settings page: it shows its own subtitle and, once the shared
 * data setup has run, hides the first column from both the alarms and controls tables.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

import javax.swing.table.TableColumn;

public class EACSettingsSystemView extends EACSettingsView
{

    private static final long serialVersionUID = 1L;
    public EACSettingsSystemView(Controller aController, PageModel aPageModel, EACSettingsUIModel aUIModel)
    {
        super(aController, aPageModel, aUIModel);
    }

    @SuppressWarnings("PMD.UselessOperationOnImmutable")
    public void initData()
    {
        final int ADVANCED_COLUMN = 0;
        super.initData();

        // Remove the Advanced column.
        TableColumn tableColumn = myAlarmsTable.getColumnModel().getColumn(ADVANCED_COLUMN);
        // JTable.removeColumn drops the column only from the view's column model, so the table
        // model data behind it is kept; both tables lose whatever column sits at visible index 0
        // after setup.
        myAlarmsTable.removeColumn(tableColumn);
        tableColumn = myControlsTable.getColumnModel().getColumn(ADVANCED_COLUMN);
        myControlsTable.removeColumn(tableColumn);
    }

    @Override
    protected String getMainTitleText()
    {
        return (myRB.getString("BB_EACSettings_SubTitle_Text"));
    }
}
