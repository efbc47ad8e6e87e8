package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireMpls;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Properties view of one pseudowire (PW) of a PW tunnel: the MPLS header labels (MPLS PWs only),
 * the maximum cells per frame, the per hop behaviour, the packetisation timer and the BFD
 * settings. Edits go straight into the copy given in setUsedModel; the pen icons show which
 * values differ from the last written ones (as in PseudowireTunnelPropertyView).
 */
public class PseudowirePropertyView extends ViewBase implements ItemListener, ChangeListener
{
	/** MPLS labels 0-15 are reserved; a label has 20 bits. */
	private static final int MPLS_LABEL_MIN = 16;
	/**
	 * The largest 20-bit value: 2^20 - 1 = 1048575.
	 */
	private static final int MPLS_LABEL_MAX = 1048575;
	private static final int CELLS_PER_FRAME_MIN = 1;
	/**
	 * The spinner allows only 1 to 28; setUsedModel clamps a stored value outside this range into
	 * it.
	 */
	private static final int CELLS_PER_FRAME_MAX = 28;
	private static final int PK_TIMER_MIN = 1;
	private static final int PK_TIMER_MAX = 100;

	private PseudowirePropertyControl myControl;
	private Pseudowire myPseudowire;

	private PLabel myTitleLabel;
	private PLabel myMplsTxLabel, myMplsRxLabel;
	private PLabel myMplsTxModifiedLabel, myMplsRxModifiedLabel, myCellsModifiedLabel, myPhbModifiedLabel,
			myPkTimerModifiedLabel, myBfdModifiedLabel, myBfdAlarmsModifiedLabel;
	private JSpinner myMplsTxSpinner, myMplsRxSpinner, myCellsSpinner, myPkTimerSpinner;
	private PComboBox myPhbCombo;
	private JCheckBox myBfdCheck, myBfdAlarmsCheck;
	private PPanel myLicenceInfoPanel;

	private Icon myEditedIcon, myEditedIconPlaceholder;
	private String myModifyPwLabel, myNewPwLabel;

	public PseudowirePropertyView(PseudowirePropertyControl theControl)
	{
		super(theControl);

		myControl = theControl;

		buildUI();
		// Listeners are attached only after buildUI, which must already have created every control
		// they go on.
		myModifyPwLabel = myResourceBundle.getString("PseudowirePropertyView.ModifyPw_Text");
		myNewPwLabel = myResourceBundle.getString("PseudowirePropertyView.NewPw_Text");

		myMplsTxSpinner.addChangeListener(this);
		myMplsRxSpinner.addChangeListener(this);
		myCellsSpinner.addChangeListener(this);
		myPkTimerSpinner.addChangeListener(this);
		myPhbCombo.addItemListener(this);
		myBfdCheck.addItemListener(this);
		myBfdAlarmsCheck.addItemListener(this);
	}

	@Override
	public void dispose()
	{
		myControl = null;
		myPseudowire = null;

		super.dispose();
	}

	public void itemStateChanged(ItemEvent theEvent)
	{
		// Processing is off while setUsedModel and clear fill the controls, so those programmatic
		// changes are not written back. myPseudowire is null after clear.
		if (!isProcessActionsEnabled() || myPseudowire == null) {
			return;
		}
		// A combo change fires DESELECTED for the old item and then SELECTED for the new one; only
		// SELECTED is handled, so the model is written once per change.
		if (theEvent.getSource() == myPhbCombo && theEvent.getStateChange() == ItemEvent.SELECTED) {
			myPseudowire.setPerHopBehaviour((PseudowireNe.PerHopBehaviour) myPhbCombo.getSelectedItem());
			guiComponentValueModified(myControl.hasPerHopBehaviourValueChanged(), myPhbModifiedLabel);
		} else if (theEvent.getSource() == myBfdCheck) {
			myPseudowire.setBfdEnabled(myBfdCheck.isSelected());
			// BFD alarms can be edited only while the BFD box is both enabled and ticked, the same
			// rule as in setEditingEnabled.
			myBfdAlarmsCheck.setEnabled(myBfdCheck.isEnabled() && myBfdCheck.isSelected());
			guiComponentValueModified(myControl.hasBidirectFrwdDetectionValueChanged(), myBfdModifiedLabel);
		} else if (theEvent.getSource() == myBfdAlarmsCheck) {
			myPseudowire.setBfdAlarmsEnabled(myBfdAlarmsCheck.isSelected());
			guiComponentValueModified(myControl.hasEnableBfdAlarmsValueChanged(), myBfdAlarmsModifiedLabel);
		}
	}

	public void stateChanged(ChangeEvent theEvent)
	{
		if (!isProcessActionsEnabled() || myPseudowire == null) {
			return;
		}
		// The label spinners only write to MPLS PWs; for other PW types they are hidden and
		// disabled.
		if (theEvent.getSource() == myMplsTxSpinner && myPseudowire instanceof PseudowireMpls) {
			((PseudowireMpls) myPseudowire).setLabelUl(((Integer) myMplsTxSpinner.getValue()).intValue());
			guiComponentValueModified(myControl.hasMplsHeaderTxValueChanged(), myMplsTxModifiedLabel);
		} else if (theEvent.getSource() == myMplsRxSpinner && myPseudowire instanceof PseudowireMpls) {
			((PseudowireMpls) myPseudowire).setLabelDl(((Integer) myMplsRxSpinner.getValue()).intValue());
			guiComponentValueModified(myControl.hasMplsHeaderRxValueChanged(), myMplsRxModifiedLabel);
		} else if (theEvent.getSource() == myCellsSpinner) {
			myPseudowire.setMaxCellsPerFrameUl(((Integer) myCellsSpinner.getValue()).intValue());
			guiComponentValueModified(myControl.hasMaxCellsPerFrameTxValueChanged(), myCellsModifiedLabel);
		} else if (theEvent.getSource() == myPkTimerSpinner) {
			myPseudowire.setPkTimer(((Integer) myPkTimerSpinner.getValue()).intValue());
			guiComponentValueModified(myControl.hasPacketisationTimerValueChanged(), myPkTimerModifiedLabel);
		}
	}

	/**
	 * Inside the commissioning wizard the edited markers are never changed; the control is told
	 * about the edit in both modes.
	 */
	private void guiComponentValueModified(boolean theValueChanged, PLabel theModifiedLabel)
	{
		if (!myControl.isInCommissioningWizard()) {
			theModifiedLabel.setIcon(theValueChanged ? myEditedIcon : myEditedIconPlaceholder);
		}
		myControl.viewEditedNotify(theValueChanged);
	}

	@Override
	public void updateGuiState()
	{
		setEditingEnabled(myControl.isModifyingAllowed());
	}

	@Override
	public void setEditingEnabled(boolean theEnableFlag)
	{
		boolean isMpls = myPseudowire instanceof PseudowireMpls;
		myMplsTxSpinner.setEnabled(theEnableFlag && isMpls);
		myMplsRxSpinner.setEnabled(theEnableFlag && isMpls);
		myCellsSpinner.setEnabled(theEnableFlag);
		myPkTimerSpinner.setEnabled(theEnableFlag);
		myPhbCombo.setEnabled(theEnableFlag);
		myBfdCheck.setEnabled(theEnableFlag);
		// This reads the BFD box's selection, so it has to run after that box has been filled from
		// the model.
		myBfdAlarmsCheck.setEnabled(theEnableFlag && myBfdCheck.isSelected());
	}

	@Override
	public void clear()
	{
		setProcessActions(false);

		myPseudowire = null;
		// All pen markers go back to the placeholder, so the next PW shown starts with none
		// marked.
		for (PLabel label : new PLabel[] { myMplsTxModifiedLabel, myMplsRxModifiedLabel, myCellsModifiedLabel,
				myPhbModifiedLabel, myPkTimerModifiedLabel, myBfdModifiedLabel, myBfdAlarmsModifiedLabel }) {
			label.setIcon(myEditedIconPlaceholder);
		}
		// Hides a balloon that isDataValid may have left open.
		GuiHelper.hideBalloonHelp();

		setProcessActions(true);
	}

	/**
	 * Fills the controls from the PW copy with processing switched off, so that the listeners do
	 * not write back into the model.
	 */
	protected void setUsedModel(Pseudowire thePseudowire)
	{
		myPseudowire = thePseudowire;

		setProcessActions(false);

		myTitleLabel.setText(myControl.isCreatingNew() ? myNewPwLabel : myModifyPwLabel);
		boolean isMpls = myPseudowire instanceof PseudowireMpls;
		myMplsTxLabel.setVisible(isMpls);
		myMplsTxSpinner.setVisible(isMpls);
		myMplsTxModifiedLabel.setVisible(isMpls);
		myMplsRxLabel.setVisible(isMpls);
		myMplsRxSpinner.setVisible(isMpls);
		myMplsRxModifiedLabel.setVisible(isMpls);
		if (isMpls) {
			// The spinner model does not itself limit set values, so each one is clamped first. A
			// stored label of 5 shows as 16.
			myMplsTxSpinner.setValue(Integer.valueOf(clamp(((PseudowireMpls) myPseudowire).getLabelUl(), MPLS_LABEL_MIN, MPLS_LABEL_MAX)));
			myMplsRxSpinner.setValue(Integer.valueOf(clamp(((PseudowireMpls) myPseudowire).getLabelDl(), MPLS_LABEL_MIN, MPLS_LABEL_MAX)));
		}
		myCellsSpinner.setValue(Integer.valueOf(clamp(myPseudowire.getMaxCellsPerFrameUl(), CELLS_PER_FRAME_MIN, CELLS_PER_FRAME_MAX)));
		myPkTimerSpinner.setValue(Integer.valueOf(clamp(myPseudowire.getPkTimer(), PK_TIMER_MIN, PK_TIMER_MAX)));
		myPhbCombo.setSelectedItem(myPseudowire.getPerHopBehaviour());
		myBfdCheck.setSelected(myPseudowire.isBfdEnabled());
		myBfdAlarmsCheck.setSelected(myPseudowire.isBfdAlarmsEnabled());

		myLicenceInfoPanel.setVisible(!myControl.hasAtmOverEthernetLicence());
		// Runs after the BFD box is filled, because the alarms box's enabled state depends on it.
		updateGuiState();

		setProcessActions(true);

		// This has to come after processing is switched back on, or stateChanged would return
		// early. Any spinner whose shown value differs from the stored one fires an edit, so the
		// clamped value goes into the model and marks the field. A stored cell count of 40 shows
		// as 28, and setMaxCellsPerFrameUl(28) follows.
		if (isMpls) {
			writeBackClamped(myMplsTxSpinner, ((PseudowireMpls) myPseudowire).getLabelUl());
			writeBackClamped(myMplsRxSpinner, ((PseudowireMpls) myPseudowire).getLabelDl());
		}
		writeBackClamped(myCellsSpinner, myPseudowire.getMaxCellsPerFrameUl());
		writeBackClamped(myPkTimerSpinner, myPseudowire.getPkTimer());
	}

	private static int clamp(int theValue, int theMin, int theMax)
	{
		// Expects theMin <= theMax. clamp(0, 16, 1048575) = 16 and clamp(40, 1, 28) = 28.
		return Math.max(theMin, Math.min(theMax, theValue));
	}

	private void writeBackClamped(JSpinner theSpinner, int theStoredValue)
	{
		// The values differ only when clamping changed the shown value. The spinners are built
		// from int values, so the cast to Integer holds.
		if (theStoredValue != ((Integer) theSpinner.getValue()).intValue()) {
			stateChanged(new ChangeEvent(theSpinner));
		}
	}

	/**
	 * The spinners hold only values of their ranges, so a PW can always be sent.
	 */
	protected boolean isSendAllowed()
	{
		return myPseudowire != null;
	}

	/**
	 * An MPLS PW must not use a TX or RX label that another MPLS PW of the NE already uses.
	 */
	protected boolean isDataValid(boolean theShowHelpFlag)
	{
		// Non-MPLS PWs are always valid. TX is checked before RX, so only the first clash gets a
		// balloon.
		if (myPseudowire instanceof PseudowireMpls) {
			if (myControl.isMplsHeaderLabelTxInUse()) {
				if (theShowHelpFlag) {
					GuiHelper.showBalloonHelp(myMplsTxSpinner, myControl.getParentFrame(), myResourceBundle,
							myResourceBundle.getString("PseudowirePropertyView.MplsLabelInUse_Text"),
							myResourceBundle.getString("PseudowirePropertyView.InvalidPwConfigHeading_Text"));
				}
				return false;
			}
			if (myControl.isMplsHeaderLabelRxInUse()) {
				if (theShowHelpFlag) {
					GuiHelper.showBalloonHelp(myMplsRxSpinner, myControl.getParentFrame(), myResourceBundle,
							myResourceBundle.getString("PseudowirePropertyView.MplsLabelInUse_Text"),
							myResourceBundle.getString("PseudowirePropertyView.InvalidPwConfigHeading_Text"));
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public List<Component> getFocusableComponents()
	{
		List<Component> theList = new ArrayList<>(7);
		theList.add(myMplsTxSpinner);
		theList.add(myMplsRxSpinner);
		theList.add(myCellsSpinner);
		theList.add(myPhbCombo);
		theList.add(myPkTimerSpinner);
		theList.add(myBfdCheck);
		theList.add(myBfdAlarmsCheck);
		return theList;
	}

	@Override
	protected JPanel buildContentArea()
	{
		JPanel contentArea = new JPanel(new GridBagLayout());
		int row = 0;

		// The icons are loaded before any row is built, because the pen labels are created with
		// the placeholder and addRow uses its width.
		myEditedIconPlaceholder = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		myEditedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");

		myTitleLabel = new PLabel();
		myTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		contentArea.add(myTitleLabel, new GridBagConstraints(0, row++, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 12), 0, 0));

		myMplsTxSpinner = new JSpinner(new SpinnerNumberModel(MPLS_LABEL_MIN, MPLS_LABEL_MIN, MPLS_LABEL_MAX, 1));
		myMplsTxModifiedLabel = new PLabel(myEditedIconPlaceholder);
		myMplsTxLabel = addRow(contentArea, row++, "PseudowirePropertyView.MplsHeaderTxLabel", myMplsTxModifiedLabel, myMplsTxSpinner);

		myMplsRxSpinner = new JSpinner(new SpinnerNumberModel(MPLS_LABEL_MIN, MPLS_LABEL_MIN, MPLS_LABEL_MAX, 1));
		myMplsRxModifiedLabel = new PLabel(myEditedIconPlaceholder);
		myMplsRxLabel = addRow(contentArea, row++, "PseudowirePropertyView.MplsHeaderRxLabel", myMplsRxModifiedLabel, myMplsRxSpinner);

		myCellsSpinner = new JSpinner(new SpinnerNumberModel(CELLS_PER_FRAME_MIN, CELLS_PER_FRAME_MIN, CELLS_PER_FRAME_MAX, 1));
		myCellsModifiedLabel = new PLabel(myEditedIconPlaceholder);
		addRow(contentArea, row++, "PseudowirePropertyView.MaxCellsPerFrameLabel", myCellsModifiedLabel, myCellsSpinner);

		myPhbCombo = new PComboBox(PseudowireNe.PerHopBehaviour.values());
		myPhbCombo.setName("PerHopBehaviour");
		myPhbModifiedLabel = new PLabel(myEditedIconPlaceholder);
		addRow(contentArea, row++, "PseudowirePropertyView.PerHopBehaviourLabel", myPhbModifiedLabel, myPhbCombo);

		myPkTimerSpinner = new JSpinner(new SpinnerNumberModel(PK_TIMER_MIN, PK_TIMER_MIN, PK_TIMER_MAX, 1));
		myPkTimerModifiedLabel = new PLabel(myEditedIconPlaceholder);
		addRow(contentArea, row++, "PseudowirePropertyView.PacketisationTimerLabel", myPkTimerModifiedLabel, myPkTimerSpinner);

		myBfdCheck = new JCheckBox();
		myBfdCheck.setName("PseudowirePropertyView.BfdEnabledLabel");
		myBfdModifiedLabel = new PLabel(myEditedIconPlaceholder);
		addCheckRow(contentArea, row++, myBfdModifiedLabel, myBfdCheck);

		myBfdAlarmsCheck = new JCheckBox();
		myBfdAlarmsCheck.setName("PseudowirePropertyView.BfdAlarmsEnabledLabel");
		myBfdAlarmsModifiedLabel = new PLabel(myEditedIconPlaceholder);
		addCheckRow(contentArea, row++, myBfdAlarmsModifiedLabel, myBfdAlarmsCheck);

		myLicenceInfoPanel = new PPanel(new GridBagLayout());
		PLabel theIcon = new PLabel(myResourceBundle.getImageIcon("InfoSmall_Icon"));
		PLabel theText = new PLabel(myResourceBundle.getString("PseudowirePropertyView.NoAtmOverEthernetLicences_Text"));
		theText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myLicenceInfoPanel.add(theIcon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		myLicenceInfoPanel.add(theText, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 6, 0, 0), 0, 0));
		contentArea.add(myLicenceInfoPanel, new GridBagConstraints(0, row++, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

		// An empty label with weighty 1.0 takes up the spare height and keeps the rows at the top.
		contentArea.add(new JLabel(" "), new GridBagConstraints(0, row, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.VERTICAL, new Insets(6, 0, 0, 0), 0, 0));

		// The labels and check boxes above get only a bundle key as their name and no text.
		// Localizing the whole hierarchy here therefore has to run after every row is added.
		LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
				.localizeObjectHierarchy(new SwingHierarchyIterator(contentArea));

		return contentArea;
	}

	private PLabel addRow(JPanel theArea, int theRow, String theLabelName, PLabel theModifiedLabel, JComponent theField)
	{
		PLabel label = new PLabel();
		label.setName(theLabelName);
		label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		theArea.add(label, new GridBagConstraints(0, theRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		// The left inset is 12 minus the icon width, so this column is always 15 px wide. A 16-px
		// icon gives an inset of -4: -4 + 16 + 3 = 15.
		theArea.add(theModifiedLabel, new GridBagConstraints(1, theRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(6, 12 - myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0));
		theArea.add(theField, new GridBagConstraints(2, theRow, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
		return label;
	}

	private void addCheckRow(JPanel theArea, int theRow, PLabel theModifiedLabel, JCheckBox theCheck)
	{
		PPanel panel = new PPanel(new BorderLayout(0, 0));
		panel.add(theModifiedLabel, BorderLayout.WEST);
		panel.add(theCheck, BorderLayout.CENTER);
		// Starting the row 12 minus the icon width to the left puts the check box after the pen at
		// x = 12, in line with the row labels.
		theArea.add(panel, new GridBagConstraints(0, theRow, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(6, 12 - myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0));
	}
}
