/*
 * A Swing panel that lets the user choose a test reference clock output (disabled, 10 MHz or 1
 * PPS) from three grouped radio buttons, and shows its current status. Each button carries a
 * ReferenceClockAction that passes its clock type to the parent view's setTestReferenceClock. The
 * panel also listens to every button and forwards the event to the parent's actionPerformed. The
 * parent loads state with setButtonStatus, which records each button's unmodified value and then
 * selects the button that matches the model, and it later calls isEdited to compare the buttons
 * with that model.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.test.SystemClockOutputModel.ReferenceClockType;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PRadioButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for test reference clock out.
 */
class SystemClockOutputTestReferenceClockPanel extends PPanel implements ActionListener {

    /**
     * Enables or disables all three choices together; the labels are left unchanged.
     */
    public void setButtonsEnabled(boolean enabled) {
        myDisableButton.setEnabled(enabled);
        myTenMHzButton.setEnabled(enabled);
        myOnePPSButton.setEnabled(enabled);
    }        

    /**
     * Custom action class for reference clock selection
     */
    private class ReferenceClockAction extends AbstractAction {
        /**
         * Fixed when the action is built; each radio button has its own action instance, so this
         * picks the type sent to the parent.
         */
        SystemClockOutputModel.ReferenceClockType myReferenceClockType;

        public ReferenceClockAction(String desc, SystemClockOutputModel.ReferenceClockType type) {
            myReferenceClockType = type;
	        putValue(AbstractAction.LONG_DESCRIPTION, desc);
        }

        @Override
        public void actionPerformed(ActionEvent actionevent) {
            myParentView.setTestReferenceClock(myReferenceClockType);          
        }
    }
    private static final String ENABLED = "enabled";
    private SystemClockOutputView myParentView;
    private PRadioButton myDisableButton;
    private PRadioButton myTenMHzButton;
    private PRadioButton myOnePPSButton;
    private ButtonGroup mybuttonGroup;
    private PLabel myTestReferenceClockLabel;
    private PLabel myTestReferenceClockStatusLabel;
    private PLabel myOutputLabel;
    private final PStaticLabel myTestReferenceClockStatusValueLabel = new PStaticLabel();

    /**
     * Constructor.
     */
    SystemClockOutputTestReferenceClockPanel(SystemClockOutputView parentView) {
        myParentView = parentView;
        initialize();
    }

    private void initialize() {
        initializeLabels();
        initializeRadioButtons();
        layoutPanel();
    }

    private void initializeLabels() {
        myTestReferenceClockLabel = new PLabel();
        myTestReferenceClockLabel
                .setText(getString("SystemClockOutput_TestReferenceClock_Header_Text"));
        myTestReferenceClockLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myTestReferenceClockStatusLabel = PLabel.createSystemText(getString("CurrentStatus_text"));
        myOutputLabel = PLabel.createSystemText(getString("SystemClockOutput.Output_Text"));
    }

    private void initializeRadioButtons() {
        mybuttonGroup = new ButtonGroup();
        myDisableButton = createReferenceRadioButton(getString("SystemClockOutput.TestReferenceClockDisable_Text"),
                ReferenceClockType.DISABLE, "SystemClockOutput.TestReferenceClockDisable");
        mybuttonGroup.add(myDisableButton);

        myTenMHzButton = createReferenceRadioButton(getString("SystemClockOutput.10MHz_Text"),
                ReferenceClockType.TEN_MHZ, "SystemClockOutput.10MHz");
        mybuttonGroup.add(myTenMHzButton);

        myOnePPSButton = createReferenceRadioButton(getString("SystemClockOutput.1PPS_Text"),
                ReferenceClockType.ONE_PPS, "SystemClockOutput.1PPS");
        mybuttonGroup.add(myOnePPSButton);
    }


    private void layoutPanel() {
        // Two columns: the first starts with no left gap, and there is a 7-pixel gap before the
        // second, which holds the status value and the radio buttons.
        setLayout(new MigLayout("", "0[]7[]", ""));
        addLabelComponents();
        addRadioButtonComponents();
    }    
    
    private void addLabelComponents() {
        add(myTestReferenceClockLabel, "spanx, gaptop 5, wrap");
        add(myTestReferenceClockStatusLabel, "");
        add(myTestReferenceClockStatusValueLabel, "wrap");
        // The output label takes the first column; the first radio button then fills the second
        // column of the same row.
        add(myOutputLabel, "");
    }
    
    private void addRadioButtonComponents() {
        // First layer of radio buttons
        add(myDisableButton, "wrap 0");
        // skip leaves the first column empty so each later button lines up under the first one,
        // and wrap 0 stacks the rows with no vertical gap.
        add(myTenMHzButton, "skip, wrap 0");

        add(myOnePPSButton, "skip, wrap 0");
    }
    
    private PRadioButton createReferenceRadioButton(String desc,
        ReferenceClockType referenceType, String name) {
        // desc becomes the action's long description, and name becomes the component name, which
        // is separate from the displayed text.
        PRadioButton radioButton = new PRadioButton(new ReferenceClockAction(desc,referenceType));
        radioButton.setName(name);
        radioButton.addActionListener(this);
        return radioButton;
    }

    /**
     * Convenience method for getting string from parent's resources.
     */
    private String getString(String string) {
        return myParentView.getString(string);
    }

    /**
     * Just forward action events to the parent view.
     * 
     * @param e
     *            - action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        myParentView.actionPerformed(e);
    }

    /**
     * check selected reference clock to identify the value it currently changed
     * 
     * @return true if the selected buttons differ from the model, otherwise false
     */
    public boolean isEdited(SystemClockOutputModel model) {
        // Each flag is true when a button differs from the model. The disable button is compared
        // with == because selecting it means the clock is not enabled. For example, if the model
        // reports enabled and disable is selected, then true == true marks the panel as edited.
        boolean referenceClock10MHz = model.isReferenceClock10MHzEnabled() != myTenMHzButton.isSelected();
        boolean referenceClock1PPS = model.isReferenceClock1PPSEnabled() != myOnePPSButton.isSelected();
        boolean referenceClockEnabled = model.isReferenceClockEnabled() == myDisableButton.isSelected();
        return (referenceClock10MHz || referenceClock1PPS || referenceClockEnabled);
    }

    public void setButtonStatus(SystemClockOutputModel model) {
        // The unmodified values are recorded before any button is selected, so the baseline comes
        // from the model and not from the earlier selection.
        setUnmodifiedValue(model);
        setInitialSelected(model);
    }
    
    private void setInitialSelected(SystemClockOutputModel model) {
        // If both 10 MHz and 1 PPS are reported enabled, 10 MHz wins. The chosen type is also
        // written back into the model.
        if (model.isReferenceClock10MHzEnabled()) {
            myTenMHzButton.setSelected(true);
            model.setReferenceClockType(SystemClockOutputModel.ReferenceClockType.TEN_MHZ);
        } else if (model.isReferenceClock1PPSEnabled()) {
            myOnePPSButton.setSelected(true);
            model.setReferenceClockType(SystemClockOutputModel.ReferenceClockType.ONE_PPS);
        } else {
            myDisableButton.setSelected(true);
            model.setReferenceClockType(ReferenceClockType.DISABLE);
            // The disabled case shows the type text alone and returns early, so it skips the
            // enabled suffix added below.
            myTestReferenceClockStatusValueLabel.setText(getSelectedReferenceClockText(model.getReferenceClockType()));
            return;
        }
        // For an active clock the label shows the type's toString text followed by a space and the
        // word enabled.
        myTestReferenceClockStatusValueLabel.setText(getSelectedReferenceClockText(model.getReferenceClockType()) + " "
                + ENABLED);
    }    

    private void setUnmodifiedValue(SystemClockOutputModel model) {
        myTenMHzButton.setUnmodifiedValue(model.isReferenceClock10MHzEnabled());
        myOnePPSButton.setUnmodifiedValue(model.isReferenceClock1PPSEnabled());
        // The disable button's baseline is the negation of the model's enabled flag, matching the
        // comparison in isEdited.
        myDisableButton.setUnmodifiedValue(!model.isReferenceClockEnabled());
    }    
    
    private String getSelectedReferenceClockText(ReferenceClockType referenceClockType) {    
        return referenceClockType.toString();
    }

}
