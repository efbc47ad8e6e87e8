package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * View class for pseudowire NE property panel.
 * Builds user interface for setting control word, desired min transmit interval,
 * required min receive interval and detection multiplier values.
 *
 */
public class PseudowireNePropertyView extends ViewBase implements ItemListener {
	///////////////////////////////////////////////////////////////////////////////////////
	// Static data members

	// interval values from 500 to 5000 ms by steps of 500 ms.
	private static Integer[] theIntervalValues = new Integer[10];

	// init values for vlan priority values.
	protected static Integer[] theVLanPriorityValues = new Integer[8];

	// init values for detection multiplier values from 2 to 10 by steps of 1
	private static Integer[] theMultiplierValues = new Integer[9];

	static {
		// fill the theIntervalValues with interval values
		int i = 500;
		// Ten entries starting at 500 and stepping by 500, so the values are 500, 1000, ... 5000.
		for (int index = 0; index < 10; index++) {
			theIntervalValues[index] = i;
			i += 500;
		}

		// fill the vlan priority values array.
		theVLanPriorityValues[0] = 0;
		theVLanPriorityValues[1] = 1;
		theVLanPriorityValues[2] = 2;
		theVLanPriorityValues[3] = 3;
		theVLanPriorityValues[4] = 4;
		theVLanPriorityValues[5] = 5;
		theVLanPriorityValues[6] = 6;
		theVLanPriorityValues[7] = 7;

		// Nine multiplier choices, 2 through 10.
		theMultiplierValues[0] = 2;
		theMultiplierValues[1] = 3;
		theMultiplierValues[2] = 4;
		theMultiplierValues[3] = 5;
		theMultiplierValues[4] = 6;
		theMultiplierValues[5] = 7;
		theMultiplierValues[6] = 8;
		theMultiplierValues[7] = 9;
		theMultiplierValues[8] = 10;
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Instance data members

	protected PseudowireNePropertyControl myControl;
	protected PseudowireNe myPseudowireNe;
	private JCheckBox myUseControlWordCheckBox;
	private PLabel myUseControlWordModifiedLabel;
	private PComboBox myDesiredMinTransmitInterval;
	private PLabel myDesMinTransmitIntervalModifiedLabel;
	private PComboBox myRequiredMinReceiveInterval;
	private PLabel myReqMinReceiveIntervalModifiedLabel;
	private PComboBox myDetectionMultiplier;
	private PLabel myDetectionMultiplierModifiedLabel;
	private PLabel detectionMultiplierLabel;
	private PLabel requiredMinReceiveIntervalLabel;
	private PLabel desiredMinTransmitIntervalLabel;

	private Icon myEditedIcon;

	protected Icon myEditedIconPlaceholder;

	private String myCannotEditControlWordInfoText;
	private PPanel myLicenceInfoPanel;

	/***********************************************************************
	 * Creates new PseudowireNePropertyView using a Control
	 *
	 * @param aControl controller for current view.
	 ***********************************************************************/

	public PseudowireNePropertyView(PseudowireNePropertyControl aControl) {
		super(aControl);
		myControl = aControl;
		// buildUI() must run before init(), since init() attaches listeners to components created
		// while building.
		buildUI();
		init();
	}

	/***********************************************************************
	 * Initializing.
	 ***********************************************************************/

	private void init() {
		myUseControlWordCheckBox.addItemListener(this);
		myRequiredMinReceiveInterval.addItemListener(this);
		myDesiredMinTransmitInterval.addItemListener(this);
		myDetectionMultiplier.addItemListener(this);

		// Tooltip shown on the control word check box when it is locked because BFD is in use.
		myCannotEditControlWordInfoText = myResourceBundle.getString("PseudowireNePropView.CannotEditControlWordState_Text");
	}

	/***********************************************************************
	 * memory leak prevention.
	 *
	 *
	 ***********************************************************************/

	public void dispose() {
		myPseudowireNe = null;
		myControl = null;
		super.dispose();
	}

	/***********************************************************************
	 * Is called when the check box or a combo box item state changes.
	 ***********************************************************************/

	public void itemStateChanged(ItemEvent aEvent) {
		// Events fired while the view loads or clears a model (processing turned off) must not be
		// written back into the model.
		if (!isProcessActionsEnabled()) {
			return;
		}

		// The check box reacts to both select and deselect; the combo boxes below act only on
		// SELECTED so each choice is handled once, not also on the deselect of the old item.
		if (aEvent.getSource() == myUseControlWordCheckBox) {
			controlWordInUseChanged();
		}
		//if the used source has been set from some combobox.
		if (aEvent.getSource() == myRequiredMinReceiveInterval) {
			if (aEvent.getStateChange() == ItemEvent.SELECTED) {
				desMinReceiveIntervalChanged();
			}
		} else if (aEvent.getSource() == myDesiredMinTransmitInterval) {
			if (aEvent.getStateChange() == ItemEvent.SELECTED) {
				desMinTransmitIntervalChanged();
			}
		} else if (aEvent.getSource() == myDetectionMultiplier) {
			if (aEvent.getStateChange() == ItemEvent.SELECTED) {
				detectionMultiplierChanged();
			}
		}
	}

	/***********************************************************************
	 * Updates the gui components state.
	 ***********************************************************************/

	public void updateGuiState() {
		setEditingEnabled(myControl.isModifyingAllowed());
	}

	/***********************************************************************
	 * Enables or disables editing of fields depending on if pseudowire control word
	 * mode is in use with one or more pseudowire.
	 *
	 * @param aIsEnabled the property page editing state.
	 ***********************************************************************/

	public void setEditingEnabled(boolean aIsEnabled) {
		// Can't enable control word disable/enable if BFD is in use
		if (myControl.hasPseudowireWithBfdInUse()) {
			myUseControlWordCheckBox.setEnabled(false);
			myUseControlWordCheckBox.setToolTipText(myCannotEditControlWordInfoText);
		} else {
			myUseControlWordCheckBox.setEnabled(aIsEnabled);
			myUseControlWordCheckBox.setToolTipText(null);
		}

		// The BFD interval and multiplier fields and labels are usable only when editing is
		// allowed and control word is selected.
		myDesiredMinTransmitInterval.setEnabled(aIsEnabled && myUseControlWordCheckBox.isSelected());
		myRequiredMinReceiveInterval.setEnabled(aIsEnabled && myUseControlWordCheckBox.isSelected());
		myDetectionMultiplier.setEnabled(aIsEnabled && myUseControlWordCheckBox.isSelected());
		desiredMinTransmitIntervalLabel.setEnabled(aIsEnabled && myUseControlWordCheckBox.isSelected());
		requiredMinReceiveIntervalLabel.setEnabled(aIsEnabled && myUseControlWordCheckBox.isSelected());
		detectionMultiplierLabel.setEnabled(aIsEnabled && myUseControlWordCheckBox.isSelected());
	}

	/***********************************************************************
	 * Clears the data in pseudowire NE property view.
	 ***********************************************************************/

	public void clear() {
		// Processing is turned off so the icon resets below do not fire edit handlers.
		setProcessActions(false);

		myPseudowireNe = null;

		myReqMinReceiveIntervalModifiedLabel.setIcon(myEditedIconPlaceholder);
		myDesMinTransmitIntervalModifiedLabel.setIcon(myEditedIconPlaceholder);
		myDetectionMultiplierModifiedLabel.setIcon(myEditedIconPlaceholder);
		myUseControlWordModifiedLabel.setIcon(myEditedIconPlaceholder);

		GuiHelper.hideBalloonHelp();

		setProcessActions(true);
	}

	/***********************************************************************
	 * method builds and returns main panel for this view.
	 *
	 * @return properly created and filled JPanel instance.
	 ***********************************************************************/

	protected JPanel buildContentArea() {
		// The placeholder icon is loaded first because its width is used in the insets below,
		// keeping rows with and without the edited icon aligned.
		myEditedIconPlaceholder = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		myEditedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
		GridBagConstraints gridBagConstraints;

		JPanel panel = new JPanel(new GridBagLayout());

		// begin Property View Title Label
        PLabel propViewTitleLabel = new PLabel();
		propViewTitleLabel.setName("PseudowireNePropView.PropViewTitleLabel");
		propViewTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		gridBagConstraints = new GridBagConstraints(0, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 12, 0, 0), 0, 0);
		panel.add(propViewTitleLabel, gridBagConstraints);
		// end Property View Title Label

        ////////////////////////////////////////////////////
		// begin BiDirFrwdDetectionLabel
        PLabel biDirFrwdDetectionLabel = new PLabel();
        biDirFrwdDetectionLabel.setName("PseudowireNePropView.BiDirFrwdDetectionLabel");
        biDirFrwdDetectionLabel.setLabelType(ClientProperties.LABEL_TITLE);
        gridBagConstraints = new GridBagConstraints(0, 4, 0, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(12, 24, 0, 0), 0, 0);
        panel.add(biDirFrwdDetectionLabel, gridBagConstraints);
        // end BiDirFrwdDetectionLabel

		// begin row 2: use control word
		myUseControlWordModifiedLabel = new PLabel(myEditedIconPlaceholder);

		myUseControlWordCheckBox = new JCheckBox();
		myUseControlWordCheckBox.setName("PseudowireNePropView.UseControlWord");
		PPanel pPanel1 = new PPanel(new BorderLayout(0, 0));

		pPanel1.add(myUseControlWordModifiedLabel, BorderLayout.WEST);
		pPanel1.add(myUseControlWordCheckBox, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints(0, 5, 3, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(6, 24 - myEditedIconPlaceholder.getIconWidth(), 0, 0), 0, 0);
		panel.add(pPanel1, gridBagConstraints);
		// end row 2: use control word

		// begin row 3: desired min. transmit interval
		desiredMinTransmitIntervalLabel = new PLabel();
		desiredMinTransmitIntervalLabel.setName("PseudowireNePropView.DesiredMinTxIntervalLabel");
		desiredMinTransmitIntervalLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		gridBagConstraints = new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 24, 0, 0), 0, 0);
		panel.add(desiredMinTransmitIntervalLabel, gridBagConstraints);

		// begin row 3: desired min. transmit interval icon
		myDesMinTransmitIntervalModifiedLabel = new PLabel(myEditedIconPlaceholder);
		gridBagConstraints = new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 12 - myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0);
		panel.add(myDesMinTransmitIntervalModifiedLabel, gridBagConstraints);
		// end row 3: desired min. transmit interval icon

		myDesiredMinTransmitInterval = new PComboBox(theIntervalValues);
		myDesiredMinTransmitInterval.setName("DesiredMinTxIntervalCb");
		gridBagConstraints = new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(6, 0, 0, 0), 0, 0);
		panel.add(myDesiredMinTransmitInterval, gridBagConstraints);

		PLabel ms3Label = new PLabel("ms");
		gridBagConstraints = new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 8, 0, 0), 0, 0);
		panel.add(ms3Label, gridBagConstraints);
		// end row 3: desired min. transmit interval

		// begin row 4: required min. receive interval
		requiredMinReceiveIntervalLabel = new PLabel();
		requiredMinReceiveIntervalLabel.setName("PseudowireNePropView.RequiredMinRxIntervalLabel");
		requiredMinReceiveIntervalLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		gridBagConstraints = new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 24, 0, 0), 0, 0);
		panel.add(requiredMinReceiveIntervalLabel, gridBagConstraints);

		// begin row 4: required min. receive interval icon
		myReqMinReceiveIntervalModifiedLabel = new PLabel(myEditedIconPlaceholder);
		gridBagConstraints = new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 12 - myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0);
		panel.add(myReqMinReceiveIntervalModifiedLabel, gridBagConstraints);
		// end row 4: required min. receive interval icon

		myRequiredMinReceiveInterval = new PComboBox(theIntervalValues);
		myRequiredMinReceiveInterval.setName("ReqMinRxIntervalCb");
		gridBagConstraints = new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 0, 0, 0), 0, 0);
		panel.add(myRequiredMinReceiveInterval, gridBagConstraints);

		PLabel ms4Label = new PLabel("ms");
		gridBagConstraints = new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 8, 0, 0), 0, 0);
		panel.add(ms4Label, gridBagConstraints);
		// end row 4: required min. receive interval

		// begin row 5: detection multiplier
		detectionMultiplierLabel = new PLabel();
		detectionMultiplierLabel.setName("PseudowireNePropView.DetectionMultiplierLabel");
		detectionMultiplierLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		gridBagConstraints = new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 24, 0, 0), 0, 0);
		panel.add(detectionMultiplierLabel, gridBagConstraints);

		// begin row 5: detection multiplier icon
		myDetectionMultiplierModifiedLabel = new PLabel(myEditedIconPlaceholder);
		gridBagConstraints = new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 12 - myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0);
		panel.add(myDetectionMultiplierModifiedLabel, gridBagConstraints);
		// end row 5: detection multiplier icon

		myDetectionMultiplier = new PComboBox(theMultiplierValues);
		myDetectionMultiplier.setName("DetectMultiplierCb");
		gridBagConstraints = new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(6, 0, 0, 0), 0, 0);
		panel.add(myDetectionMultiplier, gridBagConstraints);
		// end row 5: detection multiplier

		// begin row 6: licence info panel
		gridBagConstraints = new GridBagConstraints(0, 9, 4, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(12, 24, 0, 0), 0, 0);
		panel.add(buildLicenceInfoPanel(), gridBagConstraints);
		// end row 6: licence info panel

		// begin row 7: vertical padding
		gridBagConstraints = new GridBagConstraints(0, 10, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 0, 0), 0, 0);
		// The only row with a vertical weight; it takes up the extra height so the rows above stay
		// at the top.
		panel.add(new PLabel(" "), gridBagConstraints);
		// end row 7: vertical padding

		LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle).localizeObjectHierarchy(new SwingHierarchyIterator(panel));

		return panel;
	}

	/***********************************************************************
	 * Builds a List of GUI-components that can get focus when the dialog
	 * containing this panel, opens.
	 *
	 * @return List of components that can get focus when the dialog opens.
	 ***********************************************************************/

	public List<Component> getFocusableComponents() {
		// The list order sets the focus order: control word, transmit interval, receive interval,
		// multiplier.
		List<Component> tabOrderList = new ArrayList<Component>(5);

		tabOrderList.add(myUseControlWordCheckBox);
		tabOrderList.add(myDesiredMinTransmitInterval);
		tabOrderList.add(myRequiredMinReceiveInterval);
		tabOrderList.add(myDetectionMultiplier);

		return tabOrderList;
	}

	/***********************************************************************
	 * Sets the model to the view.
	 *
	 * @param aPseudowireNe The pseudowire NE model object to be set.
	 ***********************************************************************/

	protected void setUsedModel(PseudowireNe aPseudowireNe) {
		// Set events disabled
		setProcessActions(false);

		myPseudowireNe = aPseudowireNe;

		// Throws NullPointerException if aPseudowireNe is null; the control only calls this with a
		// deep copy.
		myUseControlWordCheckBox.setSelected(myPseudowireNe.isControlWordInUse());
		// The model values must equal one of the combo box entries to show as selected.
		myDesiredMinTransmitInterval.setSelectedItem(myPseudowireNe.getDesiredMinTxInterval());
		myRequiredMinReceiveInterval.setSelectedItem(myPseudowireNe.getRequiredMinRxInterval());
		myDetectionMultiplier.setSelectedItem(myPseudowireNe.getDetectionMultiplier());

		//Set possible license info to be displayed
		licencesChanged();

		// Set events enabled
		setProcessActions(true);
	}

	/***********************************************************************
	 * Checks if sending is allowed. Always allowed in this view.
	 *
	 * @return true.
	 ***********************************************************************/

	protected boolean isSendAllowed() {
		return true;
	}

	/***********************************************************************
	 * Checks if properties have correct data and can be sent.
	 *
	 * @return true if data is valid, false if not.
	 ***********************************************************************/

	protected boolean isDataValid(boolean aShowError) {
		return true;
	}

	/***********************************************************************
	 * Method which return if there are any modifications in a table of
	 * this panel. This view has no table.
	 *
	 * @return always false.
	 ***********************************************************************/
	protected boolean hasModificationsInTable() {
		return false;
	}
	

	/***********************************************************************
	 * Shows the licence info panel when the AtmOverEthernet licence is
	 * not available.
	 ***********************************************************************/

	public void licencesChanged() {
		myLicenceInfoPanel.setVisible(!myControl.hasAtmOverEthernetLicence());
	}

	/***********************************************************************
	 * Builds and returns licence info panel in a grid bag layout.
	 *
	 * @return PPanel containing info label panel part.
	 ***********************************************************************/

	private PPanel buildLicenceInfoPanel() {
		myLicenceInfoPanel = new PPanel(new GridBagLayout());

		PLabel iconLabel = new PLabel(myResourceBundle.getImageIcon("InfoSmall_Icon"));
		PLabel infoLabel = new PLabel(myResourceBundle.getString("PseudowirePropertyView.NoAtmOverEthernetLicences_Text"));
		infoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myLicenceInfoPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		myLicenceInfoPanel.add(infoLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 6, 0, 0), 0, 0));

		return myLicenceInfoPanel;
	}

	///////////////////////////////////////////////////////////////////////////////////////
	// Scheduled action methods.

	/***********************************************************************
	 * When user checks or unchecks control word in use check box
	 ***********************************************************************/

	private void controlWordInUseChanged() {
		boolean controlWordInUse = myUseControlWordCheckBox.isSelected();
		myPseudowireNe.setControlWordInUse(controlWordInUse);

		boolean changed = myControl.hasControlWordUsageChanged();

		guiComponentValueModified(changed, myUseControlWordModifiedLabel);

		// The GUI state is updated because the interval and multiplier fields depend on the
		// control word being selected.
		updateGuiState();
	}

	/***********************************************************************
	 * Method which is called when ever combo box has been changed from
	 * the gui.
	 ***********************************************************************/

	private void desMinReceiveIntervalChanged() {
		// This handler is for the required receive interval combo box even though its name says
		// desired.
		int desTime = ((Integer)myRequiredMinReceiveInterval.getSelectedItem()).intValue();

		// Writes go to the copy; the original stays as the baseline for the change check.
		myPseudowireNe.setRequiredMinRxInterval(desTime);

		boolean changed = myControl.hasReqMinReceiveIntervalChanged();

		guiComponentValueModified(changed, myReqMinReceiveIntervalModifiedLabel);
	}

	/***********************************************************************
	 * Method which is called when ever combo box has been changed from
	 * the gui.
	 ***********************************************************************/

	private void desMinTransmitIntervalChanged() {
		int desTime = ((Integer)myDesiredMinTransmitInterval.getSelectedItem()).intValue();

		myPseudowireNe.setDesiredMinTxInterval(desTime);

		boolean changed = myControl.hasDesMinTransmitIntervalChanged();

		guiComponentValueModified(changed, myDesMinTransmitIntervalModifiedLabel);
	}

	/***********************************************************************
	 * Method which is called when ever combo box has been changed from
	 * the gui.
	 ***********************************************************************/

	private void detectionMultiplierChanged() {
		// The detection multiplier value is stored the same way as the intervals.
		int desTime = ((Integer)myDetectionMultiplier.getSelectedItem()).intValue();

		myPseudowireNe.setDetectionMultiplier(desTime);

		boolean changed = myControl.hasDetectionMultiplierChanged();

		guiComponentValueModified(changed, myDetectionMultiplierModifiedLabel);
	}

	/***********************************************************************
	 * Called when a value has been modified from the gui. Shows the edited
	 * icon (outside the commissioning wizard) and notifies the control.
	 *
	 * @param modified true if the value differs from the original one.
	 * @param aTargetComponentIcon the label whose icon shows the modified state.
	 ***********************************************************************/

	protected void guiComponentValueModified(boolean modified, PLabel aTargetComponentIcon) {
		// A null label skips the icon update but the control is still notified; in the
		// commissioning wizard the edited icon is never shown.
		if (aTargetComponentIcon != null && !myControl.isInCommissioningWizard()) {
			aTargetComponentIcon.setIcon(modified ? myEditedIcon : myEditedIconPlaceholder);
		}

		// The control is notified even when the value returns to its original, so the apply button
		// and unsaved state can be reset.
		myControl.viewEditedNotify(modified);
	}
}
