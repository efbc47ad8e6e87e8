/*
 * Gives the EAC settings view its FHS form. The base initialization runs first, and then the
 * alarms and controls tables get selection listeners built by the UI model. The view also sets its
 * own subtitle and, when the page model reports mixed fault lines, adds a label saying which
 * control lines exclude which fault lines.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.util.List;

public class EACSettingsFHSView extends EACSettingsView
{
    /**
     * The class serial version id
     */
    private static final long serialVersionUID = 1L;

    public EACSettingsFHSView(Controller controller, PageModel model, EACSettingsUIModel uimodel)
    {
        super(controller, model, uimodel);
    }

    @Override
    public void initData()
    {
        super.initData();

        // Each listener is built by the UI model for that table's own model, so selections in one
        // table are reported against the right data.
        myAlarmsTable.getSelectionModel().addListSelectionListener(
                myUIModel.getTableSelectionListener(myUIModel.getAlarmsTableModel()));
        myControlsTable.getSelectionModel().addListSelectionListener(
                myUIModel.getTableSelectionListener(myUIModel.getControlsTableModel()));
    }

    @Override
    protected String getMainTitleText()
    {
        return myRB.getString("FHS_EACSettings_SubTitle_Text");
    }

    @Override
    protected void addMixFaultAndControlLineLabel(PPanel eacSettingsPanel)
    {
        // add label (External control lines 1…xx are mutually exclusive with external fault lines yy…zz.)
        if (myPageMode.getFaultMixLineRange().size() > 0)
        {
            // Only the fault range is tested for emptiness, but the control range is also read at
            // its first and last index, so it must hold at least one entry too.
            List<Integer> controlMixLines = myPageMode.getControlMixLineRange();
            List<Integer> faultMixLines = myPageMode.getFaultMixLineRange();

            StringBuilder sb = new StringBuilder("External control lines ");
            sb.append(controlMixLines.get(0)).append("...").append(controlMixLines.get(controlMixLines.size() - 1))
                    .append(" are mutually exclusive with external fault lines ").append(faultMixLines.get(0))
                    .append("...").append(faultMixLines.get(faultMixLines.size() - 1)).append(".");

            String labelValue = sb.toString();
            myMixFaultAndControlLineLabel = new PLabel();
            myMixFaultAndControlLineLabel.setText(labelValue);
            myMixFaultAndControlLineLabel.setLabelType(ClientProperties.LABEL_DEFAULT);
            // The "wrap" constraint is passed to the panel's layout with the label.
            eacSettingsPanel.add(myMixFaultAndControlLineLabel, "wrap");
        }
    }
}
