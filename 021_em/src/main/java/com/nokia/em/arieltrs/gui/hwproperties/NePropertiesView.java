/*
 * Builds and drives a Swing properties panel for one network element: editable name, location and
 * description fields, a read-only software version and commissioning state, and unit version data
 * shown either as a table or as single-unit labels. setUsedModel loads the fields from a working
 * copy while action processing is off, so the document listeners ignore that load. After that,
 * each edit runs a change handler that compares the text with the reference element, shows or
 * hides a pen icon, writes the text into the copy and notifies the controller. updateGuiState
 * turns controller state into enabled fields and approval buttons. A global key dispatcher maps
 * Escape to cancel, and dispose removes it again.
 */
package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.eqview.EquipmentView;
import com.nokia.em.arieltrs.gui.main.ArielGlobalConstants;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

/**
 * View of NEProperties dialog.
 *
 */
public class NePropertiesView extends ViewBase {

	/**
	 * Character limit of the description document, also checked again in neDescriptionChanged.
	 */
	protected static final int DESCRIPTION_FIELD_FIXED_TEXT_LENGTH = 128;
	/**
	 * Character limit of the name document; the name field's width comes from
	 * TEXT_FIELDS_FIXED_LENGTH instead.
	 */
	protected static final int NE_NAME_MAX_TEXT_LENGTH = 80;
	/**
	 * Column count passed to each text field constructor, which sets preferred width, not a
	 * character limit.
	 */
	protected static final int TEXT_FIELDS_FIXED_LENGTH = 40;

	/**
	 * Character limit of the location document, also checked again in neLocationChanged.
	 */
	protected static final int TEXT_FIELDS_FIXED_TEXT_LENGTH = 50;
	/**
	 * Resource keys; the label keys below are set as component names of the labels, while tooltip
	 * keys are resolved to text through the resource bundle.
	 */
	private static final String DESCRIPTION_TOOLTIP = "NEPropertiesView.description_ToolTipText";
	private static final String LOCATION_TOOLTIP = "NEPropertiesView.location_ToolTipText";
	private static final String NAME_TOOLTIP = "NEPropertiesView.name_ToolTipText";
	private static final String NE_COMMISSIONGIN_STATE_LABEL = "NEPropertiesView.commissioningState";
	private static final String NE_DESCRIPTION_LABEL = "NEPropertiesView.descriptionLabel";
	private static final String NE_LOCATION_LABEL = "NEPropertiesView.locationLabel";
	private static final String NE_NAME_LABEL = "NEPropertiesView.nameLabel";
	private static final String NE_SWVERSION_LABEL = "NEPropertiesView.swVersionLabel";
	private static final String NE_VERSIONINFO_LABEL = "NEPropertiesView.versionInfoLabel";
	private static final String SW_VERSION_TOOLTIP = "NEPropertiesView.swVersion_ToolTipText";
	private static final String UNIT_HW_VERSION = "NEPropertiesView.unitHwVersion_Text";
	private static final String UNIT_PRODUCT_CODE = "NEPropertiesView.unitProductCode_Text";
	private static final String UNIT_SERIAL_NUMBER = "NEPropertiesView.unitSerialNumber_Text";
	private static final String UNIT_TYPE = "NEPropertiesView.unitType_Text";
	/**
	 * Header and width keys of the unit table; width values are parsed as integers in
	 * createUnitTableColumns and updateColumnWidths, so a non-numeric bundle entry throws
	 * NumberFormatException there.
	 */
	private static final String VERSION_TABLE_HEADER_COL1_LABEL = "NEPropertiesView.Column.unit_Text";
	private static final String VERSION_TABLE_HEADER_COL1_WIDTH = "NEPropertiesView.Column.unitWidth_Text";
	private static final String VERSION_TABLE_HEADER_COL2_LABEL = "NEPropertiesView.Column.type_Text";
	private static final String VERSION_TABLE_HEADER_COL2_WIDTH = "NEPropertiesView.Column.typeWidth_Text";
	private static final String VERSION_TABLE_HEADER_COL3_LABEL = "NEPropertiesView.Column.hwVersion_Text";
	private static final String VERSION_TABLE_HEADER_COL3_WIDTH = "NEPropertiesView.Column.productCodeWidth_Text";
	private static final String VERSION_TABLE_HEADER_COL4_LABEL = "NEPropertiesView.Column.productCode_Text";
	private static final String VERSION_TABLE_HEADER_COL4_WIDTH = "NEPropertiesView.Column.hwVersionWidth_Text";
	private static final String VERSION_TABLE_HEADER_COL5_LABEL = "NEPropertiesView.Column.serialNumber_Text";
	private static final String VERSION_TABLE_HEADER_COL5_WIDTH = "NEPropertiesView.Column.serialNumberWidth_Text";
	/**
	 * Controller for this dialog view.
	 */
	protected NePropertiesControl myController;
	/**
	 * Icon for description when item is edited.
	 */
	protected PLabel myDescriptionPenIcon;
	/**
	 * Icon when item is not edited.
	 */
	protected Icon myHiddenPenIcon;
	/**
	 * Icon for location when item is edited.
	 */
	protected PLabel myLocationPenIcon;
	/**
	 * Icon for name when item is edited.
	 */
	protected PLabel myNamePenIcon;
	/**
	 * Current version information table.
	 */
	protected JTable myVersionTable;
	/**
	 * Current version information model.
	 */
	protected UnitVersionsTableModel myVersionTableModel;
	/**
	 * Label showing Commissioning state.
	 */
	private PStaticLabel myCommissioningState;
	/**
	 * Infobutton showing details about Commissioning state.
	 */
	private InfoButton myCommissioningInfoButton;
	/**
	 * Reference to modifiable Network Element.
	 */
	private NetworkElement myCopyNe;
	/**
	 * Network element description.
	 */
	private JTextField myDescription;
	/**
	 * Header Label
	 */
	private PLabel myHeaderLabel;
	/**
	 * Network element location.
	 */
	private JTextField myLocation;
	/**
	 * Name text field of network element
	 */
	private PTextField myName;
	/**
	 * It is the NePropertiesPanelView.
	 */
	private JPanel myNePropertiesPanel;
	/**
	 * Reference network element.
	 */
	private NetworkElement myOrigNeRef;
	/**
	 * Icon when item is edited.
	 */
	private Icon myPenIcon;
	/**
	 * Single unit hw version.
	 */
	private PStaticLabel mySingleUnitHwVersion;
	/**
	 * Single unit hw version label.
	 */
	private PLabel mySingleUnitHwVersionLabel;
	/**
	 * Single unit name label.
	 */
	private PLabel mySingleUnitNameLabel;
	/**
	 * Single unit product code.
	 */
	private PStaticLabel mySingleUnitProductCode;
	/**
	 * Single unit product code label.
	 */
	private PLabel mySingleUnitProductCodeLabel;
	/**
	 * Single unit serial number.
	 */
	private PStaticLabel mySingleUnitSerialNumber;
	/**
	 * Single unit serial number label.
	 */
	private PLabel mySingleUnitSerialNumberLabel;
	/**
	 * Single unit type.
	 */
	private PStaticLabel mySingleUnitType;
	/**
	 * Current version.
	 */
	private PStaticLabel mySwVersion;
	/**
	 * The Unit info table panel.
	 */
	private PPanel myUnitInfoTablePanel;
	/**
	 * Unit models.
	 */
	private List<Unit> myUnits;
	/**
	 * Listener for ESC key press.
	 */
	private final KeyEventDispatcher myEventListener = new KeyEventDispatcher() {
		// Registered with the keyboard focus manager, this sees key events before components do;
		// returning true consumes the event, false lets normal dispatch go on.
		@Override
		public boolean dispatchKeyEvent(final KeyEvent event) {

			// Guard so a hidden, busy or inactive view never reacts to keys typed elsewhere in the
			// application.
			if (isProcessActionsEnabled() && isVisible()
					&& myController.isControllerActive()) {
				final KeyEvent keyEvent = event;

				// Looked up for each key event passing the guard; the main frame must exist, and
				// it must have focus for Escape to count.
				JFrame frame = PoseidonRuntime.getRuntime()
						.getService(UserInterface.class).getFrame();

				if (!keyEvent.isConsumed()
						&& keyEvent.getID() == KeyEvent.KEY_PRESSED
						&& frame.isFocused()) {
					// Only Escape is handled; with the approval bar not showing it falls through
					// the break to return false, so the event stays unconsumed.
					switch (keyEvent.getKeyCode()) {

					case KeyEvent.VK_ESCAPE:
						if (myApprovalBar.isShowing()) {
							cancelRequest();
							return true;
						}
						break;
					default:
						return false;
					}
				}
				return false;
			}
			return false;
		}
	};

	/**
	 * Creates new instance of view with controller.
	 *
	 * @param controller
	 *            Controller.
	 */
	public NePropertiesView(final NePropertiesControl controller) {
		// The controller is also kept in myController, typed as NePropertiesControl, so calls such
		// as isModifyingAllowed need no cast.
		super(controller);
		myController = controller;
		buildUI();
	}

	/**
	 * Clear dialog model data from dialog.
	 */
	@Override
	public void clear() {
		// The setText calls fire the document listeners; if action processing is enabled, the
		// handlers still see myOrigNeRef and myCopyNe, which are nulled only at the end.
		// Single-unit labels and commissioning state are left as they are.
		hidePencils();
		myName.setText(""); //$NON-NLS-1$
		myLocation.setText(""); //$NON-NLS-1$
		myDescription.setText(""); //$NON-NLS-1$
		mySwVersion.setText(""); //$NON-NLS-1$
		myVersionTableModel.clear();

		// myUnits is the same list object given to setUsedModel, so this empties the caller's list
		// too.
		if (myUnits != null) {
			myUnits.clear();
		}

		myOrigNeRef = null;
		myCopyNe = null;
	}

	@Override
	public void dispose() {
		// The global dispatcher is removed first; the focus manager would otherwise keep a
		// reference to this view and keep routing Escape to it. After this method other methods
		// would hit nulled fields.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.removeKeyEventDispatcher(myEventListener);
		myVersionTableModel.destroy();
		myName = null;
		myNePropertiesPanel = null;
		myVersionTableModel = null;
		myVersionTable = null;
		myPenIcon = null;
		myHiddenPenIcon = null;
		myNamePenIcon = null;
		myLocationPenIcon = null;
		myDescriptionPenIcon = null;
		myUnits = null;
		myCopyNe = null;
		myController = null;
		super.dispose();
	}

	/**
	 * @return true if editing operations with text values are permitted
	 */
	public boolean isApplyAllowed() {
		// Apply needs a non-empty name, matching the mandatory-entry flag on the name field; the
		// null check keeps this usable after dispose.
		return myName != null && myName.getText() != null
				&& !myName.getText().isEmpty();
	}

	/**
	 * Sets edit fields active status.
	 *
	 * @param enabled
	 *            boolean true if enabled, false otherwise.
	 */
	@Override
	public void setEditingEnabled(final boolean enabled) {
		// The commissioning info button follows the same flag as the three text fields.
		myName.setEnabled(enabled);
		myLocation.setEnabled(enabled);
		myDescription.setEnabled(enabled);
		myCommissioningInfoButton.setEnabled(enabled);
	}

	/**
	 * Set selected or named model object.
	 *
	 * @param object
	 *            ModelObject of selected or named model item.
	 */
	public void setSelectedItem(final ModelObject object) {
		if (null != object && object instanceof NetworkElement) {
		}
	}

	/**
	 * Set the used model.
	 */
	public void setUsedModel(final NetworkElement ne,
			final NetworkElement neRef, final List<Unit> units) {

		// Processing is switched off before any setText so the change handlers do not run on the
		// load itself and notify the controller of edits.
		setProcessActions(false);
		myOrigNeRef = neRef;
		myCopyNe = ne;

		// Fields are filled from the copy, not the reference, and all pens are hidden below, so a
		// copy that already differs shows no pen until the next edit.
		myName.setText(myCopyNe.getName());
		myLocation.setText(myCopyNe.getLocation());
		myDescription.setText(myCopyNe.getDescription());
		mySwVersion.setText(myCopyNe.getSwVersion());

		myNamePenIcon.setIcon(myHiddenPenIcon);
		myLocationPenIcon.setIcon(myHiddenPenIcon);
		myDescriptionPenIcon.setIcon(myHiddenPenIcon);
		myUnits = units;
		myVersionTableModel.setUsedModel(myUnits);

		// The reference's parent must be a HwModelGroup or the cast throws ClassCastException; the
		// result picks table or single-unit display.
		updateSlotType(ModelHelper.isSingleSlotSystem(((HwModelGroup) (myOrigNeRef
				.getParent()))));
		updateColumnWidths();
		// Re-enabled only at the end; an exception above would leave processing off and edits
		// ignored.
		setProcessActions(true);
	}

	/**
	 * Update GUI state depending on the controller state.
	 */
	@Override
	public void updateGuiState() {
		// Buttons are enabled only with unsaved changes and no ongoing operations; with unsaved
		// changes and ongoing operations they are left in whatever state they had.
		setEditingEnabled(myController.isModifyingAllowed());

		if (myController.hasUnsavedChanges()) {
			if (!myController.hasOngoingOperations()) {
				myApprovalBar.enableButtons();
			}
		} else {
			myApprovalBar.disableButtons();
		}
	}

	/**
	 * Builds the view content area.
	 *
	 * @return the panel which is used in the content area.
	 */
	@Override
	protected JPanel buildContentArea() {
		// Loaded first because each pen label below is created showing the hidden placeholder
		// icon.
		myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon"); //$NON-NLS-1$
		myHiddenPenIcon = myResourceBundle
				.getImageIcon("EditedPlaceholder_Icon"); //$NON-NLS-1$

		final JPanel contentArea = new JPanel(new BorderLayout());
		final GridBagConstraints gbc;
		/* GUI panel for NEProperties */
		myNePropertiesPanel = new JPanel(new GridBagLayout());

		myHeaderLabel = new PLabel(myResourceBundle.getString(
				"NEPropertiesView_Title"));
		myHeaderLabel.setName("myHeaderLabel");
		myHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);

		/* Name Dialog Fields */
		myName = new PTextField(TEXT_FIELDS_FIXED_LENGTH);
		// The name document limits length to NE_NAME_MAX_TEXT_LENGTH and restricts input to the
		// allowed character set.
		myName.setMandatoryEntry(true);
		myName.setName("neName"); //$NON-NLS-1$
		myName.setDocument(new TextDocument(NE_NAME_MAX_TEXT_LENGTH,
				ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
		myName.setToolTipText(myResourceBundle.getString(NAME_TOOLTIP));
		myName.setEditable(true);
		myNamePenIcon = new PLabel(myHiddenPenIcon);

		final PLabel nameLabel = new PLabel(); // myName
		nameLabel.setName(NE_NAME_LABEL);
		nameLabel.setLabelFor(myName);
		nameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		/* Location Dialog Fields */
		final PLabel locationLabel = new PLabel(); // myLocation
		locationLabel.setName(NE_LOCATION_LABEL);
		locationLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myLocation = new JTextField(TEXT_FIELDS_FIXED_LENGTH);
		myLocation.setName("neLocation"); //$NON-NLS-1$
		myLocation.setDocument(new TextDocument(TEXT_FIELDS_FIXED_TEXT_LENGTH,
				ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
		myLocation.setToolTipText(myResourceBundle.getString(LOCATION_TOOLTIP));
		myLocation.setEditable(true);
		myLocationPenIcon = new PLabel(myHiddenPenIcon);
		locationLabel.setLabelFor(myLocation);

		/* Description Dialog Fields */
		final PLabel descriptionLabel = new PLabel(); // myDescription
		descriptionLabel.setName(NE_DESCRIPTION_LABEL);
		descriptionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myDescription = new JTextField(TEXT_FIELDS_FIXED_LENGTH);
		myDescription.setName("neDescription"); //$NON-NLS-1$
		myDescription.setDocument(new TextDocument(
				DESCRIPTION_FIELD_FIXED_TEXT_LENGTH, ArielGlobalConstants.ALLOWED_TEXT_CHARS, true));
		myDescription.setToolTipText(myResourceBundle
				.getString(DESCRIPTION_TOOLTIP));
		myDescription.setEditable(true);
		myDescriptionPenIcon = new PLabel(myHiddenPenIcon);
		descriptionLabel.setLabelFor(myDescription);

		/* Software version */
		mySwVersion = new PStaticLabel();
		mySwVersion.setToolTipText(myResourceBundle
				.getString(SW_VERSION_TOOLTIP));
		mySwVersion.getTextField().setName("swVersion");

		final PLabel swVersionLabel = new PLabel(); // mySwVersion
		swVersionLabel.setName(NE_SWVERSION_LABEL);
		swVersionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		final PLabel commissioningStateLabel = new PLabel();
		commissioningStateLabel.setName(NE_COMMISSIONGIN_STATE_LABEL);
		commissioningStateLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myCommissioningState = new PStaticLabel();
		myCommissioningState.getTextField().setName("commissionState");
		myCommissioningInfoButton = new InfoButton();

		// On each click the commissioning configuration component is fetched from the default
		// equipment view and installed as the tip content with six pixels of side padding; the
		// main control must be an EmMainControlImpl and the view an EquipmentView, or the casts
		// throw.
		myCommissioningInfoButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				final EmMainControlImpl mainControl = (EmMainControlImpl) myController
						.getMainControl();
				final EquipmentView equipmentView = (EquipmentView) mainControl
						.getDefaultEquipmentView();
				final JComponent commissioningConfig = equipmentView
						.getCommissioningConfig();
				commissioningConfig.setBorder(BorderFactory
						.createEmptyBorder(0, 6, 0, 6));
				myCommissioningInfoButton.getInfoTip().setTipContent(
						commissioningConfig);
			}
		});

		/* Version info */
		final PLabel versionInfoLabel = new PLabel();
		versionInfoLabel.setName(NE_VERSIONINFO_LABEL);
		versionInfoLabel.setLabelType(ClientProperties.LABEL_TITLE);
		// Columns are built before the model because the model constructor takes them.
		final TableColumn[] cols = createUnitTableColumns();
		myVersionTableModel = new UnitVersionsTableModel(this, cols);
		myVersionTable = new JTable(myVersionTableModel);
		myVersionTable.setDefaultRenderer(
				PTextIconValue.class,
				new PTextIconTableCellRenderer(myResourceBundle
						.getImageIcon("ModifiedPlaceholder_Icon"), "West", 0));
		myVersionTable.getTableHeader().setReorderingAllowed(false);
		myVersionTable.setRowSelectionAllowed(true);
		myVersionTable.setColumnSelectionAllowed(true);
		// Stops the table rebuilding its column model when the model's structure changes, so
		// widths set by updateColumnWidths survive a reload.
		myVersionTable.setAutoCreateColumnsFromModel(false);
		// Kept hidden until updateSlotType chooses between table and single-unit display.
		myVersionTable.setVisible(false);
		// With resizing off, the preferred widths from the bundle are kept and a wide table widens
		// the panel, letting the outer scroll pane scroll horizontally.
		myVersionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		myVersionTable.setName("UnitVersions");

		/* GUI for single unit Version info components */
		mySingleUnitNameLabel = new PLabel(
				myResourceBundle.getString(UNIT_TYPE));
		mySingleUnitNameLabel.setName("mySingleUnitNameLabel");
		mySingleUnitNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		mySingleUnitHwVersionLabel = new PLabel(
				myResourceBundle.getString(UNIT_HW_VERSION));
		mySingleUnitHwVersionLabel.setName("mySingleUnitHwVersionLabel");
		mySingleUnitHwVersionLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		mySingleUnitSerialNumberLabel = new PLabel(
				myResourceBundle.getString(UNIT_SERIAL_NUMBER));
		mySingleUnitSerialNumberLabel.setName("mySingleUnitSerialNumberLabel");
		mySingleUnitSerialNumberLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		mySingleUnitProductCodeLabel = new PLabel(
				myResourceBundle.getString(UNIT_PRODUCT_CODE));
		mySingleUnitProductCodeLabel.setName("mySingleUnitProductCodeLabel");
		mySingleUnitProductCodeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		mySingleUnitType = new PStaticLabel();
		mySingleUnitType.getTextField().setName("unitType");

		mySingleUnitHwVersion = new PStaticLabel();
		mySingleUnitHwVersion.getTextField().setName("unitHwVersion");

		mySingleUnitSerialNumber = new PStaticLabel();
		mySingleUnitSerialNumber.getTextField().setName("unitSerialNumber");

		mySingleUnitProductCode = new PStaticLabel();
		mySingleUnitProductCode.getTextField().setName("unitProductCode");

		// The table is not inside its own JScrollPane, which would normally add the header, so the
		// header is placed above it by hand.
		myUnitInfoTablePanel = new PPanel();
		myUnitInfoTablePanel.setLayout(new BorderLayout());
		myUnitInfoTablePanel.add(myVersionTable.getTableHeader(),
				BorderLayout.NORTH);
		myUnitInfoTablePanel.add(myVersionTable, BorderLayout.CENTER);

		// GridBagConstraints
		gbc = new GridBagConstraints();

		// One GridBagConstraints object is reused for every add; each block changes only some
		// fields, so values such as anchor, fill and gridwidth carry over to later components.
		// Columns are: 0 labels, 1 pen icons, 2 and 3 values.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12, 12, 0, 0);
		myNePropertiesPanel.add(myHeaderLabel, gbc);

		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = new Insets(12, 12, 6, 0);
		myNePropertiesPanel.add(nameLabel, gbc);

		// The field spans columns 2 and 3, leaving column 1 for the pen icon between label and
		// field.
		gbc.gridx = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(12, 1, 6, 0);
		myNePropertiesPanel.add(myName, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12, 3, 6, 1);
		myNePropertiesPanel.add(myNamePenIcon, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(0, 12, 6, 0);
		myNePropertiesPanel.add(locationLabel, gbc);

		gbc.gridx = 2;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = new Insets(0, 1, 6, 0);
		myNePropertiesPanel.add(myLocation, gbc);

		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 3, 6, 1);
		myNePropertiesPanel.add(myLocationPenIcon, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.insets = new Insets(0, 12, 6, 0);
		myNePropertiesPanel.add(descriptionLabel, gbc);

		gbc.gridx = 2;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.insets = new Insets(0, 1, 6, 0);
		myNePropertiesPanel.add(myDescription, gbc);

		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 3, 6, 1);
		myNePropertiesPanel.add(myDescriptionPenIcon, gbc);

		// Row 4 holds the software version; the value is added before its label, which goes to
		// column 0.
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0, 0, 5, 0);
		myNePropertiesPanel.add(mySwVersion, gbc);

		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 12, 5, 0);
		myNePropertiesPanel.add(swVersionLabel, gbc);

		gbc.gridy = 5;
		gbc.gridx = 0;
		gbc.insets = new Insets(0, 12, 12, 0);
		myNePropertiesPanel.add(commissioningStateLabel, gbc);

		gbc.gridx = 2;
		gbc.insets = new Insets(0, 0, 12, 0);
		myNePropertiesPanel.add(myCommissioningState, gbc);

		// Column 3 holds the info button next to the commissioning state text.
		gbc.gridx = 3;
		gbc.insets = new Insets(0, 0, 12, 0);
		myNePropertiesPanel.add(myCommissioningInfoButton, gbc);

		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(0, 12, 12, 0);
		myNePropertiesPanel.add(versionInfoLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 7;
		gbc.gridwidth = 3;
		gbc.insets = new Insets(0, 12, 12, 0);
		myNePropertiesPanel.add(myUnitInfoTablePanel, gbc);

		// GUI for single unit Version info components

		gbc.gridwidth = 1;
		// gridy is still 7 here, so the single-unit type row shares row 7 with the table panel;
		// updateSlotType shows either the table content or these labels, and the single-unit rows
		// continue to row 10.
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 12, 0, 0);
		myNePropertiesPanel.add(mySingleUnitNameLabel, gbc);

		gbc.gridx = 2;
		gbc.insets = new Insets(0, 0, 0, 0);
		myNePropertiesPanel.add(mySingleUnitType, gbc);

		gbc.gridy = 8;
		gbc.gridx = 0;
		gbc.insets = new Insets(6, 12, 0, 0);
		myNePropertiesPanel.add(mySingleUnitHwVersionLabel, gbc);

		gbc.gridx = 2;
		gbc.insets = new Insets(6, 0, 0, 0);
		myNePropertiesPanel.add(mySingleUnitHwVersion, gbc);

		gbc.gridy = 9;
		gbc.gridx = 0;
		gbc.insets = new Insets(6, 12, 0, 0);
		myNePropertiesPanel.add(mySingleUnitSerialNumberLabel, gbc);

		gbc.gridx = 2;
		gbc.insets = new Insets(6, 0, 0, 0);
		myNePropertiesPanel.add(mySingleUnitSerialNumber, gbc);

		gbc.gridx = 0;
		gbc.gridy = 10;
		gbc.insets = new Insets(6, 12, 0, 0);
		myNePropertiesPanel.add(mySingleUnitProductCodeLabel, gbc);

		gbc.gridx = 2;
		gbc.insets = new Insets(6, 0, 0, 0);
		myNePropertiesPanel.add(mySingleUnitProductCode, gbc);

		// Adding empty panel as soaker
		final JPanel emptyPanel = new JPanel();
		// The filler row takes all spare space through its weights, so the rows above stay packed
		// at the top left instead of spreading out.
		gbc.gridy = 11;
		gbc.gridwidth = 4;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		myNePropertiesPanel.add(emptyPanel, gbc);

		final JScrollPane scroller = new JScrollPane(myNePropertiesPanel);
		scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroller.setViewportBorder(BorderFactory.createEmptyBorder());
		contentArea.add(scroller, BorderLayout.CENTER);

		// Listeners are attached last because they reference the fields and table created above.
		initListeners();

		return contentArea;
	}

	/**
	 * Returns the most critical alarm if any should be shown on the controlled
	 * {@code object}
	 *
	 * @param object
	 *            evaluated object
	 */
	protected AlarmEntry getMostCriticalAlarmForTheObject(
			final ModelObject object) {
		return myController.getMostCriticalAlarmForTheObject(object);
	}

	/**
	 * Hides the pencil icons
	 */
	protected void hidePencils() {
		myNamePenIcon.setIcon(myHiddenPenIcon);
		myLocationPenIcon.setIcon(myHiddenPenIcon);
		myDescriptionPenIcon.setIcon(myHiddenPenIcon);
	}

	/**
	 * Method is called if Description is changed.
	 */
	protected void neDescriptionChanged() {
		// The document already limits length, so the beep branch runs only for text longer than
		// the limit that reached the document some other way; then neither pen nor copy is
		// updated.
		if (isProcessActionsEnabled()) {
			if (null == myDescription) {
				return;
			}
			if (myDescription.getText().length() > DESCRIPTION_FIELD_FIXED_TEXT_LENGTH) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Example: reference "Rack A", user types "Rack AB", the pen appears, the copy gets
			// "Rack AB" and the controller is told true; deleting the B makes the texts equal,
			// hides the pen and sends false.
			final boolean anythingChanged = !myDescription.getText().equals(
					myOrigNeRef.getDescription());

			if (anythingChanged) {
				myDescriptionPenIcon.setIcon(myPenIcon);
			} else {
				myDescriptionPenIcon.setIcon(myHiddenPenIcon);
			}
			// The copy follows the field on every change, whether or not it differs from the
			// reference.
			myCopyNe.setDescription(myDescription.getText());

			viewEditedNotify(anythingChanged);
		}
	}

	/**
	 * Method is called if location is changed.
	 */
	protected void neLocationChanged() {
		if (isProcessActionsEnabled()) {
			if (null == myLocation) {
				return;
			}
			// Same length rule as description, with TEXT_FIELDS_FIXED_TEXT_LENGTH as the limit.
			if (myLocation.getText().length() > TEXT_FIELDS_FIXED_TEXT_LENGTH) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			final boolean anythingChanged;
			anythingChanged = !myLocation.getText().equals(
					myOrigNeRef.getLocation());

			if (anythingChanged) {
				myLocationPenIcon.setIcon(myPenIcon);
			} else {
				myLocationPenIcon.setIcon(myHiddenPenIcon);
			}
			myCopyNe.setLocation(myLocation.getText());
			viewEditedNotify(anythingChanged);
		}
	}

	/**
	 * Method is called if name is changed.
	 */
	protected void neNameChanged() {
		// No length check here; the name document alone bounds the text.
		if (isProcessActionsEnabled()) {
			final boolean anythingChanged =
					!myName.getText().equals(myOrigNeRef.getName());
			// An emptied name hides the pen even though it differs from the reference, yet true is
			// still sent to the controller; isApplyAllowed is what rejects the empty name.
			myNamePenIcon.setIcon(anythingChanged && !myName.getText().isEmpty()
					? myPenIcon : myHiddenPenIcon);
			myCopyNe.setName(myName.getText());
			viewEditedNotify(anythingChanged);
		}
	}

	/**
	 * Sets the Commissioning state and update the tool tip text.
	 *
	 * @param commissioned
	 *            {@code true} if NE is commissioned.
	 */
	protected void setCommissionState(final boolean commissioned) {
		// Commissioned shows plain text and hides the info button, also taking it out of focus
		// traversal; not commissioned adds an icon and shows the button.
		if (commissioned) {
			myCommissioningState.setIcon(null);
			myCommissioningState.setText(myResourceBundle
					.getString("NEPropertiesView.commissioned_Text"));
			myCommissioningInfoButton.setVisible(false);
			myCommissioningInfoButton.setFocusable(false);
		} else {
			myCommissioningState.setIcon(myResourceBundle
					.getImageIcon("NotCommissioned_Icon"));
			myCommissioningState.setText(myResourceBundle
					.getString("NEPropertiesView.uncommissioned_Text"));
			myCommissioningInfoButton.setVisible(true);
			myCommissioningInfoButton.setFocusable(true);
		}
		// The tip popup itself is never focusable in either state.
		myCommissioningInfoButton.getInfoTip().setFocusable(false);
	}

	/**
	 * Notifies controller that view has been edited.
	 *
	 * @param edited
	 *            true if view was edited, false otherwise.
	 */
	protected void viewEditedNotify(final boolean edited) {
		// The flag reflects only the field just edited; false means that field matches the
		// reference, while other fields may still differ.
		myController.viewEditedNotify(edited);
	}

	/**
	 * Create global Dispatcher for listening Esc key pressing.
	 */
	private void createAwtEventQueueListener() {
		// Global registration; it must be paired with the removal in dispose.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(myEventListener);
	}

	/**
	 * Create listeners for description change.
	 *
	 */
	private void createDescriptionChangeListener() {
		// Insert, remove and attribute changes all run the same handler, which reads the whole
		// current text, so it always sees the state after the change.
		myDescription.getDocument().addDocumentListener(
				new DocumentListener() {
					@Override
					public void changedUpdate(final DocumentEvent e) {
						neDescriptionChanged();
					}

					@Override
					public void insertUpdate(final DocumentEvent e) {
						neDescriptionChanged();
					}

					@Override
					public void removeUpdate(final DocumentEvent e) {
						neDescriptionChanged();
					}
				});
	}

	/**
	 * Create listeners for location change.
	 *
	 */
	private void createLocationChangeListener() {
		// Same pattern as the description listener, routing every change to neLocationChanged.
		myLocation.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(final DocumentEvent e) {
				neLocationChanged();
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				neLocationChanged();
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				neLocationChanged();
			}
		});
	}

	/**
	 * Create listeners for name change.
	 *
	 */
	private void createNameChangeListener() {
		// Same pattern again, routing every change to neNameChanged.
		myName.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(final DocumentEvent e) {
				neNameChanged();
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				neNameChanged();
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				neNameChanged();
			}
		});
	}

	/**
	 * Create table columns for the unit version table.
	 */
	private TableColumn[] createUnitTableColumns() {
		// new Integer(String) parses the width key and throws NumberFormatException on a
		// non-numeric value.
		final TableColumn colUnit = new TableColumn();
		colUnit.setPreferredWidth(new Integer(
				myResourceBundle.getString(VERSION_TABLE_HEADER_COL1_WIDTH)));
		colUnit.setHeaderValue(myResourceBundle
				.getString(VERSION_TABLE_HEADER_COL1_LABEL));
		final TableColumn colType = new TableColumn();
		colType.setPreferredWidth(new Integer(
				myResourceBundle.getString(VERSION_TABLE_HEADER_COL2_WIDTH)));
		colType.setHeaderValue(myResourceBundle
				.getString(VERSION_TABLE_HEADER_COL2_LABEL));
		final TableColumn colProductCode = new TableColumn();
		colProductCode
				.setPreferredWidth(new Integer(myResourceBundle
						.getString(VERSION_TABLE_HEADER_COL4_WIDTH)));
		colProductCode.setHeaderValue(myResourceBundle
				.getString(VERSION_TABLE_HEADER_COL4_LABEL));
		final TableColumn colHwVersion = new TableColumn();
		colHwVersion
				.setPreferredWidth(new Integer(myResourceBundle
						.getString(VERSION_TABLE_HEADER_COL3_WIDTH)));
		colHwVersion.setHeaderValue(myResourceBundle
				.getString(VERSION_TABLE_HEADER_COL3_LABEL));

		final TableColumn colSerialNumber = new TableColumn();
		colSerialNumber
				.setPreferredWidth(new Integer(myResourceBundle
						.getString(VERSION_TABLE_HEADER_COL5_WIDTH)));
		colSerialNumber.setHeaderValue(myResourceBundle
				.getString(VERSION_TABLE_HEADER_COL5_LABEL));

		// Position in this array, not key number, sets column order: index 2 takes the COL4 keys
		// and index 3 the COL3 keys.
		final TableColumn[] cols = new TableColumn[5];

		cols[0] = colUnit;
		cols[1] = colType;
		cols[2] = colProductCode;
		cols[3] = colHwVersion;
		cols[4] = colSerialNumber;

		return cols;
	}

	/**
	 * Initialize all listeners in this view.
	 */
	private void initListeners() {
		createNameChangeListener();
		createLocationChangeListener();
		createDescriptionChangeListener();
		createAwtEventQueueListener();
		// A double click on a row, with actions enabled and modifying allowed, asks the main
		// control to configure physical interfaces of that row's unit slot.
		myVersionTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (isProcessActionsEnabled() &&
						(myController.isModifyingAllowed()) && 
						e.getClickCount() > 1) {
					final int row = myVersionTable.rowAtPoint(e.getPoint());
					// rowAtPoint returns -1 for a click below the last row, so such clicks do
					// nothing; a row without a unit is skipped as well.
					if (row != -1) {
						final Unit selectedUnit = myVersionTableModel
								.getUnit(row);
						if (selectedUnit != null) {
							((EmMainControlImpl) myController.getMainControl())
									.configureUnitPhysicalInterfacesRequest(selectedUnit.getSlot());
						}
					}
				}
			}
		});
	}

	/**
	 * Updates column widths.
	 */
	private void updateColumnWidths() {
		// Widths are set by column index 0 to 4 from the COL1 to COL5 width keys; the column model
		// must hold at least five columns or getColumn throws.
		myVersionTable
				.getColumnModel()
				.getColumn(0)
				.setPreferredWidth(
						Integer.parseInt(myResourceBundle
								.getString(VERSION_TABLE_HEADER_COL1_WIDTH)));
		myVersionTable
				.getColumnModel()
				.getColumn(1)
				.setPreferredWidth(
						Integer.parseInt(myResourceBundle
								.getString(VERSION_TABLE_HEADER_COL2_WIDTH)));
		myVersionTable
				.getColumnModel()
				.getColumn(2)
				.setPreferredWidth(
						Integer.parseInt(myResourceBundle
								.getString(VERSION_TABLE_HEADER_COL3_WIDTH)));
		myVersionTable
				.getColumnModel()
				.getColumn(3)
				.setPreferredWidth(
						Integer.parseInt(myResourceBundle
								.getString(VERSION_TABLE_HEADER_COL4_WIDTH)));
		myVersionTable
				.getColumnModel()
				.getColumn(4)
				.setPreferredWidth(
						Integer.parseInt(myResourceBundle
								.getString(VERSION_TABLE_HEADER_COL5_WIDTH)));
	}

	/**
	 * Updates frame or slot type.
	 *
	 * @param singleSlotSystem
	 *            {@code true} when we have frame type system with one slot
	 *            only.
	 */
	private void updateSlotType(final boolean singleSlotSystem) {
		// The null check makes this a no-op after dispose. Table and header are shown for
		// multi-slot systems, the eight single-unit components for single-slot ones.
		if (myVersionTable != null) {
			myVersionTable.setVisible(!singleSlotSystem);
			mySingleUnitType.setVisible(singleSlotSystem);
			mySingleUnitNameLabel.setVisible(singleSlotSystem);
			mySingleUnitHwVersion.setVisible(singleSlotSystem);
			mySingleUnitHwVersionLabel.setVisible(singleSlotSystem);
			mySingleUnitSerialNumber.setVisible(singleSlotSystem);
			mySingleUnitSerialNumberLabel.setVisible(singleSlotSystem);
			mySingleUnitProductCodeLabel.setVisible(singleSlotSystem);
			mySingleUnitProductCode.setVisible(singleSlotSystem);
			myVersionTable.getTableHeader().setVisible(!singleSlotSystem);

			// Only the first unit is shown; its type selects a bundle key built as "Unit" plus the
			// type plus "_Text". With no units the labels keep their previous text.
			if (singleSlotSystem && myUnits != null && !myUnits.isEmpty()) {
				Unit slotOrUnit = myUnits.get(0);
				mySingleUnitType.setText(myResourceBundle.getString(
						"Unit" + slotOrUnit.getActualType() + "_Text"));
				mySingleUnitHwVersion.setText(slotOrUnit.getHwVersion());
				mySingleUnitSerialNumber.setText(slotOrUnit.getSerialNumber());
				mySingleUnitProductCode.setText(slotOrUnit.getProductCode());
			}
		}
	}
}
