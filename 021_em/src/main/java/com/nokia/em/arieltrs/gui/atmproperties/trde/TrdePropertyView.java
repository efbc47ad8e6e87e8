/*
 * Swing property panel for one ATM traffic descriptor: its name, service category (CBR, or UBR /
 * UBR+ depending on whether UBR+ is enabled), peak cell rate and, for UBR+, minimum desired cell
 * rate and UBR share. setUsedModel takes an original descriptor and an editable copy and fills the
 * widgets from the copy. The document and item listeners then write each user edit back into the
 * copy, compare it with the original to show or hide a pen icon, and notify the control. Every
 * programmatic update runs with setProcessActions(false), so these listeners ignore it. As a
 * licence listener, the view keeps a collection of matching active licences, which decides whether
 * the UBR+ licence warning label is shown.
 */
package com.nokia.em.arieltrs.gui.atmproperties.trde;

import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceListener;
import com.nokia.em.poseidon.services.licence.PLicenceService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Builds the TRDE Property main view.
 */
public class TrdePropertyView extends ViewBase implements PLicenceListener {
	/**
	 * Resource bundle key whose value is the feature code that licences are matched against. The
	 * constructor reads it only outside the commissioning wizard.
	 */
	protected static final String UBR_PLUS_LICENCE_CODE = "Licence_UbrPlusLicenceCode";
	// TRDE properties view constants
	private static final String TRDE_NEW_TRAFFIC_DESCRPTOR_LABEL = "TrdePropertyView.newTrafficDescriptorLabel_Text";
	private static final String TRDE_TRAFFIC_DESCRPTOR_LABEL = "TrdePropertyView.trafficDescriptorLabel_Text";
	private static final String TRDE_NAME_LABEL = "TrdePropertyView.nameLabel";
	private static final String TRDE_SERVICE_GATEGORY_LABEL = "TrdePropertyView.serviceGategoryLabel";
	private static final String TRDE_PEAK_CELL_RATE_LABEL = "TrdePropertyView.peakCellRateLabel";
	private static final String STATIC_PEAK_CELL_RATE_MEASURE_LABEL = "TrdePropertyView.staticPcrMeasureLabel";
	/**
	 * These three keys serve both as resource lookups for the combo display texts and as the
	 * second argument of the ComboBoxValue entries built from them.
	 */
	private static final String TRDE_SERVICE_CATEGORY_CB_CBR_1 = "TrdePropertyView.serviceGatCbCbr1_Text";
	private static final String TRDE_SERVICE_CATEGORY_CB_UBR_1 = "TrdePropertyView.serviceGatCbUbr1_Text";
	private static final String TRDE_SERVICE_CATEGORY_CB_UBR_PLUS = "TrdePropertyView.ubrPlus_Text";
	/**
	 * Used both as the name field's column count and as the maximum length given to its
	 * TextDocument.
	 */
	private static final int TEXT_FIELDS_FIXED_LENGTH = 20;
	/**
	 * Pixel width applied to the name field's minimum and preferred size; the height stays at the
	 * field's own preferred height.
	 */
	private static final int TEXT_FIELDS_FIXED_WIDTH = 235;
	// CDVT values per service category
	protected static final Long CDVT_IN_CBR = new Long(5000);
	/**
	 * The service category listener writes these CDVT values into the copy: 5000 when CBR is
	 * chosen, 20000 when UBR or UBR+ is chosen.
	 */
	protected static final Long CDVT_IN_UBR = new Long(20000);

	/**
	 * Bounds of the peak cell rate field; the same constants build the visible range label
	 * "(36...144896)".
	 */
	private static final long PCR_MIN = 36;
	private static final long PCR_MAX = 144896;
	/**
	 * The minimum desired cell rate field accepts 0..MDCR_MAX; the UBR share field accepts
	 * 1..UBR_MAX.
	 */
	private static final long MDCR_MAX = 144896;
	private static final long UBR_MAX = 1000;

	private PLabel myPeakCellRateLabel;
	private PLabel myServiceCategoryLabel;
	private PLabel myNameLabel;
	private PLabel myPeakCellRateLimits;
	private PLabel myPeakCellRateMeasure;
	private PTextField myNameField = new PTextField(TEXT_FIELDS_FIXED_LENGTH);
	private UnsignedIntegerField myMinDesiredCellRateField;
	private UnsignedIntegerField myUbrShareField;
	/**
	 * Always holds the CBR entry plus exactly one of the UBR or UBR+ entries, as rebuilt by
	 * updateServiceCategoryComboBox.
	 */
	protected JComboBox myServiceCatComboBox;
	private UnsignedIntegerField myPeakCellRateField;

	private PLabel myLicenceMessageLabel;

	/**
	 * Read-only labels placed in the same grid cells as the editable widgets. Visibility switches
	 * between the two according to myIsEditingAllowed.
	 */
	private PStaticLabel myServiceCatValueLabel;
	private PStaticLabel myPeakCellRateValueLabel;

	/**
	 * Each modified-icon label holds either the pen icon or the placeholder icon. The insets in
	 * buildContentArea are computed from the placeholder's width.
	 */
	private Icon myPenIcon;
	private Icon myHiddenPenIcon;
	private PLabel myServiceCatModifiedIcon;
	private PLabel myNameModifiedIcon;
	private PLabel myPeakCellRateModifiedIcon;
	private PLabel myMinDesiredCellRateModifiedIcon;
	private PLabel myUbrShareModifiedIcon;
	protected TrdePropertyControl myControl;
	/**
	 * The original is the baseline for every "changed" comparison; only the copy receives edits
	 * from the listeners.
	 */
	protected TrafficDescriptor myOrigTrde;
	protected TrafficDescriptor myCopyTrde;
	/**
	 * True when the copy's in-use count is zero, and true before any model is set. It chooses
	 * editable widgets over static labels, and it limits focus traversal to the name field when
	 * false.
	 */
	private boolean myIsEditingAllowed = true;
	private PLabel myTrdeViewLabel;
	/**
	 * Set by setIsCreatingNew and reset by clear. While true, pen icons stay hidden, the "new"
	 * title is shown, and each change listener returns focus to its field.
	 */
	private boolean myIsCreating;
	/**
	 * Read from the ATM network element in setUsedModel, or pushed in through setUbrPlusState. It
	 * decides whether the combo offers UBR or UBR+.
	 */
	private boolean myUbrPlusIsEnabled;
	private PLabel myMinDesiredCellRateLabel;
	private PStaticLabel myMinDesiredCellRateValueLabel;
	private PStaticLabel myTrdeUsedInValueLabel;
	private PLabel myMinDesiredCellRateRange;
	private PLabel myUbrShareLabel;
	private PStaticLabel myUbrShareValueLabel;
	private PLabel myUbrShareRange;

	/**
	 * The listeners and validators compare the combo selection against these instances with
	 * equals.
	 */
	protected ComboBoxValue myComboValueCbr = new ComboBoxValue(myResourceBundle.getString(TRDE_SERVICE_CATEGORY_CB_CBR_1), TRDE_SERVICE_CATEGORY_CB_CBR_1);
	protected ComboBoxValue myComboValueUbr = new ComboBoxValue(myResourceBundle.getString(TRDE_SERVICE_CATEGORY_CB_UBR_1), TRDE_SERVICE_CATEGORY_CB_UBR_1);
	protected ComboBoxValue myComboValueUbrPlus = new ComboBoxValue(myResourceBundle.getString(TRDE_SERVICE_CATEGORY_CB_UBR_PLUS), TRDE_SERVICE_CATEGORY_CB_UBR_PLUS);
	// UBR+ licence
	protected static String myUbrPlusLicence = "";
	private Icon myLicenceIcon;
	
	/**
	 * Created only in initLicenceService, so it stays null in the commissioning wizard. It holds
	 * the active licences whose feature codes include myUbrPlusLicence.
	 */
	protected Collection<PLicence> myUbrPlusLicenceCollection;
	private PLicenceService myLicenceService;
	/**
	 * Constructor.
	 * 
	 * @param aTrdePropertyControl
	 *            View specific control
	 */
	public TrdePropertyView(final TrdePropertyControl aTrdePropertyControl) {
		super(aTrdePropertyControl);

		myControl = aTrdePropertyControl;
		// initListeners dereferences the field widgets, so it must run after the UI has been
		// built.
		buildUI();
		initListeners();
		// In the commissioning wizard no licence service is registered; updateMessage hides the
		// licence label there anyway.
		if (!myControl.isInCommmissioningWizard()) {
			myUbrPlusLicence = myResourceBundle.getString(UBR_PLUS_LICENCE_CODE);
			
			initLicenceService();
		}
	}

	/**
	 * Disposes resources currently held by this view.
	 */
	public void dispose() {
		// Because myControl is nulled below, a second call to dispose returns here without doing
		// anything.
		if (myControl == null) {
			return;
		}

		myOrigTrde = null;
		myCopyTrde = null;

		myControl = null;

		super.dispose();
	}

	/**
	 * Clears the view
	 */
	public void clear() {
		// With processing off, emptying the fields does not fire the change handlers, which would
		// otherwise write empty values into the copy.
		setProcessActions(false);

		myNameField.setText("");
		myPeakCellRateField.setText("");
		myUbrShareField.setText("");
		myMinDesiredCellRateField.setText("");
		myIsCreating = false;
		GuiHelper.hideBalloonHelp();
		hidePencils();

		setProcessActions(true);
	}

	/**
	 * Informs property view that it is creating a new TRDE
	 */
	public void setIsCreatingNew() {
		// The flag is set before the control is notified, so later handlers treat the view as
		// creating. viewEditedNotify(true) marks it as edited before anything is typed.
		myIsCreating = true;
		setEditingEnabled(true);
		myControl.viewEditedNotify(true);
		requestNameFieldFocus();
	}

	public void updateGuiState() {
		// Enables or disables the editable widgets according to what the control currently allows.
		setEditingEnabled(myControl.isModifyingAllowed());
	}

	/**
	 * Sets the TRDEs to be used in view.
	 * 
	 * @param aModel
	 *            The original TRDE
	 * @param aCopy
	 *            The editable copy of the TRDE
	 */
	public void setUsedModel(final TrafficDescriptor aModel, final TrafficDescriptor aCopy) {
		// Only a previously shown model needs clearing. This also empties fields that
		// setValuesToGui may leave untouched, such as a peak cell rate of 0.
		if (myCopyTrde != null) {
			clear();
		}
		// Rebuilding and selecting combo items and setting field texts below must not count as
		// user edits, so the listeners are muted until the end.
		setProcessActions(false);

		myOrigTrde = aModel;
		myCopyTrde = aCopy;
		// Must be read before the combo is rebuilt, because the combo offers UBR+ instead of UBR
		// when this is true.
		myUbrPlusIsEnabled = myControl.getAtmModelGroup().getAtmNe().isUbrPlusEnabled();
		updateServiceCategoryComboBox();
		// A descriptor referenced by any connection (count > 0) is shown read-only; only the name
		// stays editable.
		myIsEditingAllowed = (myCopyTrde.getInUseCount() == 0) ? true : false;
		setGuiComponentVisibility();

		// Runs after the combo has been rebuilt and the visibility set, so the selected item and
		// the shown widgets match the copy.
		setValuesToGui();
		updateTexts();
		setProcessActions(true);
	}

	/**
	 * Updates texts: labels and headers.
	 */
	public void updateTexts() {
		// Picks the title for a new or an existing descriptor, then refreshes the licence warning.
		if (myIsCreating) {
			myTrdeViewLabel.setText(myResourceBundle.getString(TRDE_NEW_TRAFFIC_DESCRPTOR_LABEL));
		} else {
			myTrdeViewLabel.setText(myResourceBundle.getString(TRDE_TRAFFIC_DESCRPTOR_LABEL));
		}
		updateMessage();
	}

	/**
	 * Enables/disables the view.
	 * 
	 * @param aEnabled
	 *            is view enabled
	 */
	public void setEditingEnabled(final boolean aEnabled) {
		// Toggles only the enabled state of the editable widgets and the peak cell rate labels.
		// Which widgets are visible is handled by setGuiComponentVisibility.
		myNameField.setEnabled(aEnabled);
		myNameLabel.setEnabled(aEnabled);
		myServiceCatComboBox.setEnabled(aEnabled);
		myServiceCategoryLabel.setEnabled(aEnabled);
		myPeakCellRateField.setEnabled(aEnabled);
		myPeakCellRateLabel.setEnabled(aEnabled);
		myPeakCellRateValueLabel.setEnabled(aEnabled);
		myPeakCellRateLimits.setEnabled(aEnabled);
		myPeakCellRateMeasure.setEnabled(aEnabled);
		myMinDesiredCellRateField.setEnabled(aEnabled);
		myUbrShareField.setEnabled(aEnabled);
	}

	/**
	 * Adds the content panel GUI components into PListFocusTraversalPolicy.
	 * 
	 * @param aPolicy
	 *            The used focus policy
	 */
	public void addLayoutPolicy(final PListFocusTraversalPolicy aPolicy) {
		// Read-only descriptors hide the other editors, so only the name field joins the traversal
		// order.
		if (myIsEditingAllowed) {
			aPolicy.add(myNameField);
			aPolicy.add(myServiceCatComboBox);
			aPolicy.add(myPeakCellRateField);
			aPolicy.add(myMinDesiredCellRateField);
			aPolicy.add(myUbrShareField);
		} else {
			aPolicy.add(myNameField);
		}
	}

	/**
	 * Removes the content panel GUI components from PListFocusTraversalPolicy.
	 * 
	 * @param aPolicy
	 *            The used focus policy
	 */
	public void removeLayoutPolicy(final PListFocusTraversalPolicy aPolicy) {
		// Takes the name, category and peak cell rate widgets out of the given policy.
		aPolicy.remove(myNameField);
		aPolicy.remove(myServiceCatComboBox);
		aPolicy.remove(myPeakCellRateField);
	}

	/**
	 * Requests focus for the name field.
	 */
	public void requestNameFieldFocus() {
		if (null != myNameField) {
			myNameField.requestFocus();
		}
	}

	/**
	 * Validates the input data.
	 * 
	 * @param aIsClickedSaveButton
	 *            If true, shows message dialog if validation fails.
	 * @return True if contents of all fields are valid, false otherwise
	 */
	public boolean validateChanges(final boolean aIsClickedSaveButton) {
		// Checks run in order and the first failure returns false. A balloon help explains the
		// failure only when the save button triggered the validation.
		String header;
		String message;

		// Fails when another descriptor in the model group already has the typed name.
		if (!isTrdeNameValid()) {
			if (aIsClickedSaveButton) {
				header = myResourceBundle.getString("TrdePropertyView.InvalidParameterHeader_Text");
				message = myResourceBundle.getString("TrdePropertyView.ReservedNameDescription_Text");
				GuiHelper.showBalloonHelp(myNameField, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
						myResourceBundle, message, header);
			}

			return false;
		}

		// Applies only to an editable descriptor with UBR+ selected. For example, a minimum
		// desired cell rate of 2000 with a peak cell rate of 1000 fails, while equal values pass;
		// an empty field skips the check.
		if (myIsEditingAllowed && myUbrPlusIsEnabled && myServiceCatComboBox.getSelectedItem().equals(myComboValueUbrPlus)) {
			if (myMinDesiredCellRateField.getValue() != null && myPeakCellRateField.getValue() != null && myMinDesiredCellRateField.getValue() > myPeakCellRateField.getValue()) {

				if (aIsClickedSaveButton) {
					header = myResourceBundle.getString("TrdePropertyView.mdcrBalloonHelpTitle_Text");
					message = myResourceBundle.getString("TrdePropertyView.mdcrBalloonHelpBody_Text");
					GuiHelper.showBalloonHelp(myMinDesiredCellRateField, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
							myResourceBundle, message, header);
				}

				return false;
			}
		}

		// The per-type limit matters only when a descriptor is added to a category, by creating it
		// or by changing its category. The header and text are chosen by the copy's category.
		if ((myIsCreating || myControl.isServiceCategoryChanged())
				&& myControl.hasMaxAmountOfTrdeOfType(myCopyTrde.getServiceCategory())) {
			if (aIsClickedSaveButton) {
				// Service category 1 is CBR
				if (myCopyTrde.getServiceCategory() == 1) {
					header = myResourceBundle.getString("TrdePropertyView.CannotCreateCbrTrdeHeader_Text");
					message = myResourceBundle.getString("TrdePropertyView.CannotCreateCbrTrdeDescription_Text");
				} else {
					header = myResourceBundle.getString("TrdePropertyView.CannotCreateUbrTrdeHeader_Text");
					message = myResourceBundle.getString("TrdePropertyView.CannotCreateUbrTrdeDescription_Text");
				}
				GuiHelper.showBalloonHelp(myServiceCatComboBox, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
						myResourceBundle, message, header);
			}

			return false;
		}

		return true;
	}

	/**
	 * Validates the input data.
	 * 
	 * @return True if contents of all fields are valid, false otherwise
	 */
	public boolean isDataValid() {
		// A name of at least one character is the only requirement for a read-only descriptor. An
		// editable one also needs a known combo entry and a valid peak cell rate, and UBR+
		// additionally needs valid share and minimum desired cell rate values.
		boolean isDataValid = isNameValid(myNameField.getText());
		if (myIsEditingAllowed && isDataValid) {
			isDataValid = (isCbValueValid(myServiceCatComboBox.getSelectedItem())) && myPeakCellRateField.hasValidValue();
			if (isDataValid && myUbrPlusIsEnabled && myServiceCatComboBox.getSelectedItem().equals(myComboValueUbrPlus)) {
				isDataValid = myUbrShareField.hasValidValue() && myMinDesiredCellRateField.hasValidValue();
			}
		}
		return isDataValid;
	}

	/**
	 * Set UBR Plus is enabled of disabled
	 * 
	 * @param isUbrPlusAvailable
	 *            true if enabled
	 */
	public void setUbrPlusState(final boolean isUbrPlusAvailable) {
		// Without a model only the combo entries are rebuilt. With a model, ubrCategoryChanged
		// re-selects the entry matching the copy's category and refreshes the UBR+ widgets.
		myUbrPlusIsEnabled = isUbrPlusAvailable;
		if (myCopyTrde == null) {
			// If TRDE property dialog is empty
			setProcessActions(false);
			updateServiceCategoryComboBox();
			setProcessActions(true);
		} else {
			ubrCategoryChanged(myCopyTrde.getServiceCategory());
		}
	}

	/**
	 * Builds the content of the main panel.
	 * 
	 * @return Main panel
	 */
	protected JPanel buildContentArea() {
		// Grid rows: 0 title, 1 name, 2 category, 3 peak cell rate, 4 minimum desired cell rate, 5
		// UBR share, 6 in-use count, 8 licence message, 9 filler. Columns: 0 label, 1 pen icon, 2
		// editor or static value, 3 range or unit text.
		myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
		myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		myLicenceIcon = myResourceBundle.getImageIcon("InfoSmall_Icon");
		// Main panel
		JPanel panel = new JPanel(new GridBagLayout());
		// Trde name
		myTrdeViewLabel = new PLabel();
		myTrdeViewLabel.setName(TRDE_TRAFFIC_DESCRPTOR_LABEL);
		myTrdeViewLabel.setLabelType(ClientProperties.LABEL_TITLE);
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the title spans the rest of the
		// row.
		panel.add(myTrdeViewLabel, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 12, 8, 0), 0, 0));

		myNameLabel = new PLabel();
		myNameLabel.setName(TRDE_NAME_LABEL);
		myNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(myNameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 12, 0, 0), 0, 0));

		myNameModifiedIcon = new PLabel(myHiddenPenIcon);
		// The left inset is 12 minus the icon width, so the icon and its inset together always
		// take 12 pixels before the 3-pixel gap to the field.
		panel.add(myNameModifiedIcon, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 12
				- myHiddenPenIcon.getIconWidth(), 0, 3), 0, 0));

		// The document limits the name to TEXT_FIELDS_FIXED_LENGTH characters from
		// ArielGlobalConstants.ALLOWED_TEXT_CHARS.
		myNameField.setDocument(new TextDocument(TEXT_FIELDS_FIXED_LENGTH, ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
		myNameField.setName("trdeName");
		// Only the width is fixed; keeping the preferred height stops the field from stretching
		// vertically.
		int height = myNameField.getPreferredSize().height;
		myNameField.setMinimumSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, height));
		myNameField.setPreferredSize(new Dimension(TEXT_FIELDS_FIXED_WIDTH, height));
		myNameField.setMandatoryEntry(true);
		myNameField.setEditable(true);
		panel.add(myNameField, new GridBagConstraints(2, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));

		// Service category
		myServiceCategoryLabel = new PLabel();
		myServiceCategoryLabel.setName(TRDE_SERVICE_GATEGORY_LABEL);
		myServiceCategoryLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(myServiceCategoryLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0),
				0, 0));

		myServiceCatModifiedIcon = new PLabel(myHiddenPenIcon);
		myServiceCatModifiedIcon.setAlignmentX(Component.LEFT_ALIGNMENT);

		panel.add(myServiceCatModifiedIcon, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12
				- myHiddenPenIcon.getIconWidth(), 0, 3), 0, 0));

		// The combo and myServiceCatValueLabel below share cell (2,2); setGuiComponentVisibility
		// shows only one of them.
		myServiceCatComboBox = new JComboBox();
		myServiceCatComboBox.setName("trdeConformance");
		panel.add(myServiceCatComboBox, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0,
				0));

		myServiceCatValueLabel = new PStaticLabel();
		myServiceCatValueLabel.getTextField().setName("ServiceCatValueLabel");
		panel.add(myServiceCatValueLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0),
				0, 0));

		// Peak cell rate
		myPeakCellRateLabel = new PLabel();
		myPeakCellRateLabel.setName(TRDE_PEAK_CELL_RATE_LABEL);
		myPeakCellRateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(myPeakCellRateLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0,
				0));

		myPeakCellRateModifiedIcon = new PLabel(myHiddenPenIcon);
		panel.add(myPeakCellRateModifiedIcon, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12
				- myHiddenPenIcon.getIconWidth(), 0, 3), 0, 0));

		// Accepts PCR_MIN..PCR_MAX. The static label added next shares its cell for read-only
		// descriptors.
		myPeakCellRateField = new UnsignedIntegerField(PCR_MIN, PCR_MAX, 6);
		myPeakCellRateField.setName("trdePeakCellRate");
		myPeakCellRateField.setMandatoryEntry(true);
		panel.add(myPeakCellRateField, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0,
				0));

		myPeakCellRateValueLabel = new PStaticLabel();
		myPeakCellRateValueLabel.getTextField().setName("PeakCellRateValueLabel");
		panel.add(myPeakCellRateValueLabel, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0),
				0, 0));

		JPanel peakCellRateRangePanel = new PPanel(new BorderLayout(4, 0));

		myPeakCellRateMeasure = new PLabel();
		myPeakCellRateMeasure.setName(STATIC_PEAK_CELL_RATE_MEASURE_LABEL);
		// Built from the constants, so it reads "(36...144896)" and stays in step with the field's
		// bounds.
		myPeakCellRateLimits = new PLabel("(" + PCR_MIN + "..." + PCR_MAX + ")");
		myPeakCellRateLimits.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		peakCellRateRangePanel.add(myPeakCellRateMeasure, BorderLayout.WEST);
		peakCellRateRangePanel.add(myPeakCellRateLimits, BorderLayout.CENTER);

		// Spans two columns with horizontal weight 1, so this panel takes up any extra width of
		// the dialog.
		panel.add(peakCellRateRangePanel, new GridBagConstraints(3, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(6, 4, 0, 0), 0, 0));

		// MDCR
		myMinDesiredCellRateLabel = new PLabel();
		myMinDesiredCellRateLabel.setName("TrdePropertyView.minDesiredCellRate");
		myMinDesiredCellRateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(myMinDesiredCellRateLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0),
				0, 0));

		myMinDesiredCellRateModifiedIcon = new PLabel(myHiddenPenIcon);
		panel.add(myMinDesiredCellRateModifiedIcon, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
				12 - myHiddenPenIcon.getIconWidth(), 0, 3), 0, 0));

		// Unlike the peak cell rate, this field accepts 0 as its lower bound.
		myMinDesiredCellRateField = new UnsignedIntegerField(0, MDCR_MAX, 6);
		myMinDesiredCellRateField.setName("trdeMinDesiredCellRate");
		myMinDesiredCellRateField.setMandatoryEntry(true);
		panel.add(myMinDesiredCellRateField, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0),
				0, 0));

		myMinDesiredCellRateValueLabel = new PStaticLabel();
		myMinDesiredCellRateValueLabel.getTextField().setName("MinDesiredCellRateValueLabel");
		panel.add(myMinDesiredCellRateValueLabel, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0,
				0, 0), 0, 0));

		myMinDesiredCellRateRange = new PLabel();
		myMinDesiredCellRateRange.setName("TrdePropertyView.minDesiredCellRateRange");
		panel.add(myMinDesiredCellRateRange, new GridBagConstraints(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 0, 0),
				0, 0));

		// UBR Share
		myUbrShareLabel = new PLabel();
		myUbrShareLabel.setName("TrdePropertyView.ubrShare");
		myUbrShareLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(myUbrShareLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		myUbrShareModifiedIcon = new PLabel(myHiddenPenIcon);
		panel.add(myUbrShareModifiedIcon, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12
				- myHiddenPenIcon.getIconWidth(), 0, 3), 0, 0));

		// Bounds 1..UBR_MAX, so a share of 0 can only come from an empty field (see
		// ubrShareChanged).
		myUbrShareField = new UnsignedIntegerField(1, UBR_MAX, 6);
		myUbrShareField.setName("trdeUbrShare");
		myUbrShareField.setMandatoryEntry(true);
		panel.add(myUbrShareField, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		myUbrShareValueLabel = new PStaticLabel();
		myUbrShareValueLabel.getTextField().setName("UbrShareValueLabel");
		panel.add(myUbrShareValueLabel, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0,
				0));

		myUbrShareRange = new PLabel();
		myUbrShareRange.setName("TrdePropertyView.ubrShareRange");
		myUbrShareRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(myUbrShareRange, new GridBagConstraints(3, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 0, 0), 0, 0));

		// Traffic connnections
		PLabel trafficUsedInLabel = new PLabel();
		trafficUsedInLabel.setName("TrdePropertyView.trafficUsedInLabel");
		trafficUsedInLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(trafficUsedInLabel, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0,
				0));

		// Shows the copy's in-use count, filled by setValuesToGui.
		myTrdeUsedInValueLabel = new PStaticLabel();
		panel.add(myTrdeUsedInValueLabel, new GridBagConstraints(2, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0,
				0));

		PLabel trafficConnectionsLabel = new PLabel();
		trafficConnectionsLabel.setName("TrdePropertyView.trafficConnnections");
		panel.add(trafficConnectionsLabel, new GridBagConstraints(3, 6, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 4, 0, 0),
				0, 0));

		// Licence message label
		myLicenceMessageLabel = new PLabel(myLicenceIcon);
		myLicenceMessageLabel.setText(myResourceBundle.getString("TrdePropertyView.licence_Text"));
		myLicenceMessageLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(myLicenceMessageLabel, new GridBagConstraints(0, 8, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(12, 12, 0, 0), 0, 0));

		// Row 9 has vertical weight 1 and fills both ways, pushing all rows above it to the top.
		panel.add(new JLabel(" "), new GridBagConstraints(0, 9, 3, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
				0));

		return panel;
	}

	/**
	 * Builds the listeners for GUI components.
	 */
	private void initListeners() {
		// Attaches one handler per editable widget; each handler does nothing while processing is
		// disabled.
		createNameChangeListener();
		createServiceCategoryCbItemListener();
		createPeakCellRateChangeListener();
		createMinDesiredCellRateChangeListener();
		createUbrShareChangeListener();
	}

	/**
	 * Hides all pencils.
	 */
	private void hidePencils() {
		// Restores the placeholder on every modified-icon label; used by clear.
		myNameModifiedIcon.setIcon(myHiddenPenIcon);
		myServiceCatModifiedIcon.setIcon(myHiddenPenIcon);
		myPeakCellRateModifiedIcon.setIcon(myHiddenPenIcon);
		myMinDesiredCellRateModifiedIcon.setIcon(myHiddenPenIcon);
		myUbrShareModifiedIcon.setIcon(myHiddenPenIcon);
	}

	/**
	 * Listen to licences.
	 */
	private void initLicenceService() {
		// The main control is cast to EmMainControlImpl to reach its licence service; with no
		// service, no listener is registered and the collection stays empty.
		myUbrPlusLicenceCollection = new ArrayList<PLicence>();
		// Service reference
		myLicenceService = ((EmMainControlImpl) myControl.getMainControl()).getLicenceService();
		// If reference found, set this view as a licence listener
		if (myLicenceService != null) {
			// Registers first and then loads the current licences, so licences present at start-up
			// are included.
			myLicenceService.addLicenceListener(this);
			getLicences();
		}
	}

	/**
	 * Get licences
	 */
	protected void getLicences() {
		// Rebuilds the collection from scratch on each call, keeping only licences that
		// isValidLicence accepts.
		myUbrPlusLicenceCollection.clear();
		// Save licences which are handled by this client
		if (myLicenceService != null) {
			for (PLicence licence : (Collection<PLicence>) (Collection) myLicenceService.getLicences()) {
				if (isValidLicence(licence)) {
					myUbrPlusLicenceCollection.add(licence);
				}
			}
		}
	}

	/**
	 * A licence counts only when it is ACTIVE and one of its feature codes equals
	 * myUbrPlusLicence; a licence with no feature codes never counts.
	 */
	private boolean isValidLicence(PLicence licence) {
		if (licence.getFeatureCodes() != null && (licence.getStatus() == PLicence.LICENCE_STATUS.ACTIVE)) {
			for (String featureCode : (Set<String>) (Set) licence.getFeatureCodes()) {
				if (featureCode.equals(myUbrPlusLicence)) {
					return true;
				}
			}
		}
		return false;
	}

	private void updateServiceCategoryComboBox() {
		// The callers mute the listeners around this rebuild, because removing and adding items
		// can fire item events.
		myServiceCatComboBox.removeAllItems();
		myServiceCatComboBox.addItem(myComboValueCbr);
		if (myUbrPlusIsEnabled) {
			myServiceCatComboBox.addItem(myComboValueUbrPlus);
		} else {
			myServiceCatComboBox.addItem(myComboValueUbr);
		}
	}

	/**
	 * Sets visibility of the GUI components.
	 */
	private void setGuiComponentVisibility() {
		// The editable combo and peak cell rate field are shown for unused descriptors; the
		// matching static labels are shown otherwise.
		myServiceCatComboBox.setVisible(myIsEditingAllowed);
		myPeakCellRateField.setVisible(myIsEditingAllowed);

		myServiceCatValueLabel.setVisible(!myIsEditingAllowed);
		myPeakCellRateValueLabel.setVisible(!myIsEditingAllowed);

		setUbrPlusGuiComponentVisibility();
	}

	/**
	 * Sets visibility of the GUI components which are related to UBR+.
	 */
	private void setUbrPlusGuiComponentVisibility() {
		// Service category 16 is UBR
		boolean isVisible = (myServiceCatComboBox.getSelectedItem().equals(myComboValueUbrPlus))
				|| (myCopyTrde != null && myCopyTrde.getServiceCategory() == 16 && myUbrPlusIsEnabled);
		// The UBR+ rows appear when UBR+ is selected, or when a UBR+-enabled copy has category 16.
		// For example, an in-use category-16 copy with UBR+ enabled shows the static values and
		// hides the fields.
		myMinDesiredCellRateModifiedIcon.setVisible(isVisible);
		myMinDesiredCellRateLabel.setVisible(isVisible);
		myMinDesiredCellRateRange.setVisible(isVisible);
		myUbrShareModifiedIcon.setVisible(isVisible);
		myUbrShareLabel.setVisible(isVisible);
		myUbrShareRange.setVisible(isVisible);

		// The labels and ranges depend only on isVisible; the choice between editors and static
		// values also depends on myIsEditingAllowed.
		myMinDesiredCellRateField.setVisible(myIsEditingAllowed && isVisible);
		myUbrShareField.setVisible(myIsEditingAllowed && isVisible);

		myMinDesiredCellRateValueLabel.setVisible(!myIsEditingAllowed && isVisible);
		myUbrShareValueLabel.setVisible(!myIsEditingAllowed && isVisible);
	}

	/**
	 * Sets model values to GUI.
	 */
	private void setValuesToGui() {
		// Name and in-use count are filled for every descriptor; the other values go either into
		// editors or into static labels.
		myNameField.setText(myCopyTrde.getUserLabel());
		myTrdeUsedInValueLabel.setText(String.valueOf(myCopyTrde.getInUseCount()));

		if (myIsEditingAllowed) {
			// Category 1 selects CBR; any other category selects the single UBR entry the combo
			// currently offers.
			if (myCopyTrde.getServiceCategory() == 1) {
				myServiceCatComboBox.setSelectedItem(myComboValueCbr);
			} else {
				if (myUbrPlusIsEnabled) {
					myServiceCatComboBox.setSelectedItem(myComboValueUbrPlus);

					// A minimum desired cell rate of 0 is shown, but a UBR share or peak cell rate
					// of 0 leaves its field empty.
					if (myCopyTrde.getDesiredCellRate() >= 0) {
						myMinDesiredCellRateField.setValue(new Long(myCopyTrde.getDesiredCellRate()));
					}
					if (myCopyTrde.getUbrShare() > 0) {
						myUbrShareField.setValue(new Long(myCopyTrde.getUbrShare()));
					}
				} else {
					myServiceCatComboBox.setSelectedItem(myComboValueUbr);
				}
			}
			if (myCopyTrde.getPeekCellRate() > 0) {
				myPeakCellRateField.setValue(new Long(myCopyTrde.getPeekCellRate()));
			}
		} else {
			// Read-only descriptors show the category text built by GuiModelHelper from category,
			// conformance and UBR+ state.
			myServiceCatValueLabel.setText(GuiModelHelper.TrdeServiceCategoryToGuiText(myCopyTrde.getServiceCategory(), myCopyTrde.getConformanceDefinition(),
					myUbrPlusIsEnabled, myResourceBundle));
			myPeakCellRateValueLabel.setText(String.valueOf(myCopyTrde.getPeekCellRate()));

			if (myUbrPlusIsEnabled) {
				myMinDesiredCellRateValueLabel.setText(String.valueOf(myCopyTrde.getDesiredCellRate()));
				myUbrShareValueLabel.setText(String.valueOf(myCopyTrde.getUbrShare()));
			}
		}
	}

	/**
	 * Creates document listener for name textfield and adds it to document.
	 */
	private void createNameChangeListener() {
		// All three callbacks go to the same handler, so any insert, removal or attribute change
		// of the text counts as a name edit.
		myNameField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(final DocumentEvent aEvent) {
				trdeNameChanged();
			}

			public void removeUpdate(final DocumentEvent aE) {
				trdeNameChanged();
			}

			public void insertUpdate(final DocumentEvent aE) {
				trdeNameChanged();
			}
		});
	}

	/**
	 * Creates document listener for PeakCellRate textfield and adds it to document.
	 */
	private void createPeakCellRateChangeListener() {
		// Any change to the peak cell rate text reaches peakCellRateChanged.
		myPeakCellRateField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(final DocumentEvent aEvent) {
				peakCellRateChanged();
			}

			public void removeUpdate(final DocumentEvent aE) {
				peakCellRateChanged();
			}

			public void insertUpdate(final DocumentEvent aE) {
				peakCellRateChanged();
			}
		});
	}

	/**
	 * Creates document listener for MinDesiredCellRate textfield and adds it to document.
	 */
	private void createMinDesiredCellRateChangeListener() {
		// Any change to the minimum desired cell rate text reaches minDesiredCellRateChanged.
		myMinDesiredCellRateField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(final DocumentEvent aEvent) {
				minDesiredCellRateChanged();
			}

			public void removeUpdate(final DocumentEvent aE) {
				minDesiredCellRateChanged();
			}

			public void insertUpdate(final DocumentEvent aE) {
				minDesiredCellRateChanged();
			}
		});
	}

	/**
	 * Creates document listener for UbrShare textfield and adds it to document.
	 */
	private void createUbrShareChangeListener() {
		// Any change to the UBR share text reaches ubrShareChanged.
		myUbrShareField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(final DocumentEvent aEvent) {
				ubrShareChanged();
			}

			public void removeUpdate(final DocumentEvent aE) {
				ubrShareChanged();
			}

			public void insertUpdate(final DocumentEvent aE) {
				ubrShareChanged();
			}
		});
	}

	/**
	 * Creates a change listener to track serviceCategory changes.
	 */
	private void createServiceCategoryCbItemListener() {
		myServiceCatComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent aEvent) {
				// The handler ignores the event's item and state and acts on the combo's current
				// selection, so deselection and selection events lead to the same result.
				if (!isProcessActionsEnabled()) {
					return;
				}
				Object combo = myServiceCatComboBox.getSelectedItem();
				if (combo.equals(myComboValueCbr)) {
					// CBR is stored as category 1 with conformance 1, and the CDVT is forced to
					// 5000 if the copy holds another value.
					serviceCategoryChangeRequest(1, 1);
					if (myCopyTrde.getCdvtPcr() != CDVT_IN_CBR.intValue()) {
						myCopyTrde.setCdvtPcr(CDVT_IN_CBR.intValue());
					}
					// The pen shows when the original's category is not 1; the control's own
					// category-changed flag decides the edited notification.
					updateComboboxPenIcon(1 != myOrigTrde.getServiceCategory(), myControl.isServiceCategoryChanged());
				} else if (combo.equals(myComboValueUbr) || combo.equals(myComboValueUbrPlus)) {
					// UBR and UBR+ are both stored as category 16 with conformance 16; the copy's
					// category does not distinguish them.
					serviceCategoryChangeRequest(16, 16);
					if (myCopyTrde.getCdvtPcr() != CDVT_IN_UBR.intValue()) {
						myCopyTrde.setCdvtPcr(CDVT_IN_UBR.intValue());
					}
					// Changed when the original's category or conformance differs from 16.
					updateComboboxPenIcon(16 != myOrigTrde.getServiceCategory()
							|| 16 != myOrigTrde.getConformanceDefinition(), myControl.isServiceCategoryChanged());
				}
			}
		});
	}

	/**
	 * Updates the service category combo box's pen icon.
	 * 
	 * @param value
	 *            Is changed
	 * @param enable
	 *            is enabled to changed
	 */
	protected void updateComboboxPenIcon(final boolean value, final boolean enable) {
		// The pen appears only for a real change to an existing descriptor outside the
		// commissioning wizard.
		if (value && !myIsCreating && !myControl.isInCommmissioningWizard()) {
			myServiceCatModifiedIcon.setIcon(myPenIcon);
		} else {
			myServiceCatModifiedIcon.setIcon(myHiddenPenIcon);
		}

		myControl.viewEditedNotify(enable);

		// Focus returns to the combo when the value matches the original or a new descriptor is
		// being created.
		if (!value || myIsCreating) {
			myServiceCatComboBox.requestFocus();
		}
	}

	/**
	 * Informs control that service category has changed.
	 * 
	 * @param aServiceCategory
	 *            New service category
	 * @param aConformanceDefinition
	 *            New conformance definition
	 */
	protected void serviceCategoryChangeRequest(final int aServiceCategory, final int aConformanceDefinition) {
		// Does nothing before a model is set, so combo changes in an empty dialog leave no state
		// behind.
		if (null == myCopyTrde) {
			return;
		}

		myCopyTrde.setServiceCategory(aServiceCategory);
		myCopyTrde.setConformanceDefinition(aConformanceDefinition);
		// The UBR+ rows and the licence warning both depend on the category, so both are refreshed
		// after it is written.
		setUbrPlusGuiComponentVisibility();
		updateMessage();
	}

	/**
	 * Called when operator changes TRDE name.
	 */
	protected void trdeNameChanged() {
		if (isProcessActionsEnabled()) {
			// The copy always takes the typed text, even when it is empty; "changed" compares with
			// the original's label.
			final boolean changed = !myNameField.getText().equals(myOrigTrde.getUserLabel());
			myCopyTrde.setUserLabel(myNameField.getText());

			// An emptied field never shows the pen, even though it differs from the original.
			if (changed && !"".equals(myNameField.getText()) && !myIsCreating && !myControl.isInCommmissioningWizard()) {
				myNameModifiedIcon.setIcon(myPenIcon);
			} else {
				myNameModifiedIcon.setIcon(myHiddenPenIcon);
			}

			// Creating always counts as edited; otherwise only a difference from the original
			// does.
			myControl.viewEditedNotify(changed || myIsCreating);
			// After changing a name we need to check duplication even if we are not editing a new TRDE.
			myControl.nameEditedNotify(myNameField.getText());

			// Evaluated as (unchanged and non-empty) or creating, since && binds tighter than ||.
			if (!changed && !myNameField.getText().equals("") || myIsCreating) {
				myNameField.requestFocus();
			}
		}
	}

	/**
	 * Called when operator changes TRDE Peak cell rate.
	 */
	protected void peakCellRateChanged() {
		if (isProcessActionsEnabled()) {
			if (myPeakCellRateField != null) {
				// An empty or unparsed field stores 0 in the copy, hides the pen and still reports
				// an edit.
				if (myPeakCellRateField.getValue() == null) {
					myCopyTrde.setPeekCellRate(0);
					myPeakCellRateModifiedIcon.setIcon(myHiddenPenIcon);
					myControl.viewEditedNotify(true);
				} else {
					// For example, original 1000 and typed 1000 gives changed false: the pen is
					// hidden, viewEditedNotify(false) is sent and focus stays in the field.
					final boolean changed = myPeakCellRateField.getValue().intValue() != myOrigTrde.getPeekCellRate();
					myCopyTrde.setPeekCellRate(myPeakCellRateField.getValue().intValue());

					if (changed && !myIsCreating && !myControl.isInCommmissioningWizard()) {
						myPeakCellRateModifiedIcon.setIcon(myPenIcon);
					} else {
						myPeakCellRateModifiedIcon.setIcon(myHiddenPenIcon);
					}

					myControl.viewEditedNotify(changed);

					if (!changed || myIsCreating) {
						myPeakCellRateField.requestFocus();
					}
				}
			}
		}
	}

	/**
	 * Re-selects the combo entry for the given category without running the item listener, so the
	 * copy's category and CDVT are not rewritten.
	 */
	public void ubrCategoryChanged(final int aServiceCategory) {
		setProcessActions(false);

		// Run once before the selection changes and again after, so the final visibility reflects
		// the newly selected entry.
		setUbrPlusGuiComponentVisibility();

		if (myUbrPlusIsEnabled) {
			if (aServiceCategory == 16) {
				myServiceCatComboBox.setSelectedItem(myComboValueUbrPlus);
			} else {
				myServiceCatComboBox.setSelectedItem(myComboValueCbr);
			}
		} else {
			// Without UBR+ the two UBR+ fields are emptied; with the listeners muted, the copy
			// keeps its stored values.
			myMinDesiredCellRateField.setValue(null);
			myUbrShareField.setValue(null);
			if (aServiceCategory == 16) {
				myServiceCatComboBox.setSelectedItem(myComboValueUbr);
			} else {
				myServiceCatComboBox.setSelectedItem(myComboValueCbr);
			}
		}

		setProcessActions(true);

		setUbrPlusGuiComponentVisibility();
	}

	/**
	 * Called when operator changes TRDE Minimum desired cell rate.
	 */
	protected void minDesiredCellRateChanged() {
		if (isProcessActionsEnabled()) {
			if (myMinDesiredCellRateField != null) {
				// An empty field stores 0 in the copy and reports an edit, as for the peak cell
				// rate.
				if (myMinDesiredCellRateField.getValue() == null) {
					myCopyTrde.setDesiredCellRate(0);
					myMinDesiredCellRateModifiedIcon.setIcon(myHiddenPenIcon);
					myControl.viewEditedNotify(true);
				} else {
					// For example, original 500 and typed 600 sets the pen (outside creation and
					// wizard) and sends viewEditedNotify(true).
					final boolean changed = myMinDesiredCellRateField.getValue().intValue() != myOrigTrde.getDesiredCellRate();
					myCopyTrde.setDesiredCellRate(myMinDesiredCellRateField.getValue().intValue());

					if (changed && !myIsCreating && !myControl.isInCommmissioningWizard()) {
						myMinDesiredCellRateModifiedIcon.setIcon(myPenIcon);
					} else {
						myMinDesiredCellRateModifiedIcon.setIcon(myHiddenPenIcon);
					}

					myControl.viewEditedNotify(changed);

					if (!changed || myIsCreating) {
						myMinDesiredCellRateField.requestFocus();
					}
				}
			}
		}
	}

	/**
	 * Called when operator changes TRDE Ubr Share.
	 */
	protected void ubrShareChanged() {
		if (isProcessActionsEnabled()) {
			if (myUbrShareField != null) {
				// An empty field stores a share of 0 in the copy and reports an edit.
				if (myUbrShareField.getValue() == null) {
					myCopyTrde.setUbrShare(0);
					myUbrShareModifiedIcon.setIcon(myHiddenPenIcon);
					myControl.viewEditedNotify(true);
				} else {
					// The comparison uses int, while the copy receives a short value; the field's
					// range of 1..1000 fits in a short.
					boolean changed = myUbrShareField.getValue().intValue() != myOrigTrde.getUbrShare();
					myCopyTrde.setUbrShare(myUbrShareField.getValue().shortValue());

					if (changed && !myIsCreating && !myControl.isInCommmissioningWizard()) {
						myUbrShareModifiedIcon.setIcon(myPenIcon);
					} else {
						myUbrShareModifiedIcon.setIcon(myHiddenPenIcon);
					}
					myControl.viewEditedNotify(changed);
					if (!changed || myIsCreating) {
						myUbrShareField.requestFocus();
					}
				}
			}
		}
	}

	/**
	 * Updates the warning message.
	 */
	protected void updateMessage() {
		// The warning is hidden in the commissioning wizard or when hasActiveUbrPlusLicence
		// returns true.
		if (myControl.isInCommmissioningWizard() || hasActiveUbrPlusLicence()) {
			myLicenceMessageLabel.setVisible(false);
		} else {
			myLicenceMessageLabel.setVisible(true);
		}
	}

	/**
	 * Check whether device has active UBR Plus licence or not.
	 * 
	 * @return boolean
	 */
	private boolean hasActiveUbrPlusLicence() {
		// Whenever user is not creating a new UBR+ or not having UBR+ connection we do not need to care about UBR+ licence.
		if (!myUbrPlusIsEnabled || (myIsCreating && !myServiceCatComboBox.getSelectedItem().equals(myComboValueUbrPlus))
				|| (!myIsCreating && myCopyTrde.getServiceCategory() != 16)) {

			// True here means no licence is needed: UBR+ is off, a new descriptor without UBR+
			// selected is being created, or an existing copy is not category 16.
			return true;

		} else if (myUbrPlusLicenceCollection != null && !myUbrPlusLicenceCollection.isEmpty()) {

			// Otherwise any ACTIVE licence in the collection is enough; a null or empty collection
			// gives false.
			for (PLicence licence : myUbrPlusLicenceCollection) {
				// Licence exists and has correct status
				if (licence.getStatus() == PLicence.LICENCE_STATUS.ACTIVE) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Verify the name.
	 * 
	 * @param aName
	 *            The name to be verified
	 * 
	 * @return boolean
	 */
	private boolean isNameValid(final String aName) {
		// Any non-empty text passes, including text made only of spaces.
		return (aName.length() > 0);
	}

	/**
	 * Verify the conformance value.
	 * 
	 * @param aSelected
	 *            combo value
	 * 
	 * @return boolean
	 */
	private boolean isCbValueValid(final Object aSelected) {

		// Only the three combo value instances defined by this view are accepted.
		if (!aSelected.equals(myComboValueCbr) && !aSelected.equals(myComboValueUbr) && !aSelected.equals(myComboValueUbrPlus)) {

			return false;
		}

		return true;
	}

	private boolean isTrdeNameValid() {
		String textFieldValue = myNameField.getText();

		// Compares case-sensitively with every descriptor in the model group except the copy. For
		// example, typing "A" while another descriptor is labelled "A" fails, but "a" passes.
		for (final TrafficDescriptor trafficDescriptor : (List<TrafficDescriptor>) (List) myControl.getAtmModelGroup().getTrafficDescriptors()) {
			if (!trafficDescriptor.equals(myCopyTrde) && (trafficDescriptor.getUserLabel().equals(textFieldValue))) {

				return false;
			}
		}
		return true;
	}


	/**
	 * Iterate current licences and check if there's any valid one for UBR Plus Equipment
	 */
	public void licencesUpdated(final java.util.List licences) {
		// The list argument is not used; the licences are re-read from the service on the Swing
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
					getLicences();
					updateMessage();
			}
		});
	}

	/**
	 * Called when a licence is deleted.
	 */
	public void licenceDeleted(final PLicence licence) {
			// Runs on the caller's thread; removal uses equals, and a licence that is not in the
			// collection leaves it unchanged.
			myUbrPlusLicenceCollection.remove(licence);
			updateMessage();
	}

	/**
	 * Called when a licence is downloaded.
	 */
	public void licenceDownloaded(final PLicence licence) {
		// Only licences that isValidLicence accepts are added; the warning is refreshed either
		// way.
		if (isValidLicence(licence)) {
			myUbrPlusLicenceCollection.add(licence);
		}
		updateMessage();
	}

	/**
	 * Called when a licence is activated.
	 */
	public void licenceActivated(final PLicence licence) {
		// Same rule as for a downloaded licence: only licences that isValidLicence accepts are
		// added.
		if (isValidLicence(licence)) {
			myUbrPlusLicenceCollection.add(licence);
		}
		updateMessage();
	}

	/**
	 * Called when a licence is deactivated.
	 */
	public void licenceDeactivated(final PLicence licence) {
		// Removes the licence only when its licence code equals myUbrPlusLicence, then refreshes
		// the warning.
		if (licence.getLicenceCode() != null && licence.getLicenceCode().equals(myUbrPlusLicence)) {
			myUbrPlusLicenceCollection.remove(licence);
		}
		updateMessage();
	}
}
