/*
 * Drops the module column from both the alarms and controls tables and supplies this page's title.
 * When fault mix lines exist, it also adds a label naming the control and fault line ranges that
 * are mutually exclusive. Table construction itself stays in EACSettingsView.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.util.List;

import javax.swing.table.TableColumn;

public class EACSettingsSystemView extends EACSettingsView {

	private static final long serialVersionUID = 1L;

	public EACSettingsSystemView(Controller controller, PageModel model, EACSettingsUIModel uiModel) {
		super(controller, model, uiModel);
	}

	/**
	 * Removal runs after the inherited initData. JTable.removeColumn only takes the column out of
	 * the column model, so its data stays in the table model, and view index 0 then refers to the
	 * former column 1.
	 */
	@Override
    public void initData() {
	    super.initData();
	    
        // Hide Module column for BB system 
        TableColumn moduleColumn = myAlarmsTable.getColumnModel().getColumn(0);
        myAlarmsTable.removeColumn(moduleColumn);

        moduleColumn = myControlsTable.getColumnModel().getColumn(0);
        myControlsTable.removeColumn(moduleColumn);
    }

    @Override
	protected String getMainTitleText() {
		return myRB.getString("BB_EACSettings_SubTitle_Text");
	}

	@Override
	protected void addMixFaultAndControlLineLabel(final PPanel eacSettingsPanel) {
        if (myPageMode.getFaultMixLineRange().size() > 0) {
            final List<Integer> controlMixLines = myPageMode.getControlMixLineRange();
            final List<Integer> faultMixLines = myPageMode.getFaultMixLineRange();

            final StringBuilder sb = new StringBuilder("External control lines ");
            sb.append(controlMixLines.get(0));
            sb.append("...");
            sb.append(controlMixLines.get(controlMixLines.size() - 1));
            sb.append(" are mutually exclusive with external fault lines ");
            sb.append(faultMixLines.get(0));
            sb.append("...");
            sb.append(faultMixLines.get(faultMixLines.size() - 1));
            sb.append(".");

            final String labelValue = sb.toString();

            myMixFaultAndControlLineLabel = new PLabel();
            myMixFaultAndControlLineLabel.setText(labelValue);
            myMixFaultAndControlLineLabel.setLabelType(ClientProperties.LABEL_DEFAULT);
            eacSettingsPanel.add(myMixFaultAndControlLineLabel, "wrap");
        }
    }
}
