package com.nokia.em.arieltrs.gui.ipproperties.lndhcp;

import com.nokia.em.arieltrs.gui.widgets.HexAddressCellEditor;
import com.nokia.em.arieltrs.gui.widgets.HexAddressCellEditorValue;
import com.nokia.em.arieltrs.gui.widgets.IpAddressCellEditor;
import com.nokia.em.arieltrs.gui.widgets.IpAddressCellEditorValue;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.TextDocument;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dhcp.DhcpClientIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpHwIdConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpIpRangeConfig;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * View class for the "DHCP" tab in Ln TRS IP properties tree.
 * 
 */

public class LnDhcpAddressesView extends ViewBase implements ItemListener, DocumentListener, KeyEventDispatcher {
	private static final long serialVersionUID = 1L;

	/** Dhcp hw client identifier which is invalid */
	private static final String INVALID_DCHP_HW_CLIENT_ID = "00:00:00:00:00:00";

	/** Key to get 'Client identifiers forbidden' message from resource bundle. */
	private static final String CLIENT_IDS_FORBIDDEN_WARNING = "LnDhcpAddressesView.ClientIdsForbiddenWarning_Text";

	/** Key to get 'Range addresses forbidden' message from resource bundle. */
	private static final String RANGE_ADDR_FORBIDDEN_WARNING = "LnDhcpAddressesView.RangeAddressesForbiddenWarning_Text";

	/** Key to get 'Range area forbidden' message from resource bundle. */
	private static final String RANGE_AREA_FORBIDDEN_WARNING = "LnDhcpAddressesView.RangeAreaForbiddenWarning_Text";

	/** Length of the client ID text field. */
	private static final int TEXT_FIELDS_FIXED_LENGTH = 20;

	/** Allowed characters in HEX ID configuration fields */
	private static final char[] ALLOWED_HEXID_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
			'D', 'E', 'F'};

	/**
	 * Allowed character ranges in client ID configuration fields: a-z, A-Z and 0-9.
	 */
	private static final char[] ALLOWED_CLIENTID_CHARS = {'a', 'z', 'A', 'Z', '0', '9'};

	/** The key to get header text for warning message. */
	private static final String DHCP_ID_CONFLICT_HEADER = "LnDhcpAddressesView.DhcpIdentifierConflictHeader_Text";

	/** The key to get header text for warning message. */
	private static final String DHCP_HW_CLIENT_ID_INVALID_HEADER = "LnDhcpAddressesView.DhcpHwClientIdInvalidHeader_Text";

	/** The key to get warning message. */
	private static final String DHCP_ID_CONFLICT_WARNING = "LnDhcpAddressesView.DhcpIdentifierReservedWarning_Text";

	/** The key to get warning message. */
	private static final String DHCP_HW_CLIENT_ID_INVALID_WARNING = "LnDhcpAddressesView.DhcpHwClientIdInvalidWarning_Text";

	/** The key to get warning message. */
	private static final String DHCP_ID_CONFLICT_EXTEQ_WARNING = "LnDhcpAddressesView.DhcpIdentifierReservedForExtEqWarning_Text";

	/** Warning message key for Ip which is in the same subnet as other Ip values. */
	private final static String PART_OF_SUBNET_WARNING = "LnDhcpAddressesView.PartOfSubnetWarning_Text";

	/** Text shown when there is no IP address available. */
	private static final String EMPTY_IP_LABEL = "";

	/** Reserved DhcpIds */
	private static List<String> theReservedDhcpIds;

	/** Keys identifying the range fields. */
	protected final String RANGE = "RANGE";
	protected final String RANGE_AREA = "RANGE_AREA";
	protected final String RANGE_LOWER = "RANGE_LOWER";
	protected final String RANGE_UPPER = "RANGE_UPPER";
	protected final String ANY_FIELD = "ANY_FIELD";

	/** Keys identifying the Dhcp table columns. */
	protected final String DHCP_TABLE_ID = "DHCP_TABLE_ID";
	protected final String DHCP_TABLE_ADDR = "DHCP_TABLE_ADDR";

	/** Max limit of IP address */
	private static final long NETMASK_MAX_LIMIT = 0xFFFFFFFFL;

	/**
	 * Map of the IP addresses in use. Key is the IP address as long and value is the key of the object using it.
	 */
	private Map<Long, String> myAddrToObject = new HashMap<Long, String>();

	/** Controller and models for this view. */
	private LnDhcpAddressesControl myControl;
	private DhcpModelGroup myDhcpModelGroup;
	private DcnModelGroup myDcnModelGroup;

	private List<DhcpConfiguration> myCopyDhcpObjects = new ArrayList<DhcpConfiguration>();

	/** Table model for Dhcp Configurations */
	private LnDhcpConfigurationsTableModel myDhcpConfigurationsTableModel;

	/** The table for Dhcp Configurations */
	private PEditTable myDhcpConfigurationsTable;

	/**
	 * Check box which indicates, that DHCP should reserve address range for mobiles (DhcpIpRangeConfig). Unselecting
	 * this checkbox should remove range from model.
	 */
	private JCheckBox myRangeCheckBox;

	/** Dhcp Ip range configuration which represents the ui-selection of DHCP range. */
	private DhcpIpRangeConfig myOrigDhcpRange;

	/** Fields for Dhcp range address. */
	private PLabel myHyphenFieldMark;
	private PIpAddressField myRangeLowerField;
	private PIpAddressField myRangeUpperField;

	/** Special icons for modified fields */
	private Icon myPenIcon;
	private Icon myHiddenPenIcon;
	private PLabel myRangeFieldPenIconLabel;

	private Insets myTitleInsets = new Insets(12, 24, 4, 8);
	private Insets myPenInsets;

	/** TRS Ip not configured info panel */
	private PPanel myInfoPanel;

	/** Scroll pane needed to make scrollable propoerties (similar to others properties) */
	private JScrollPane myPropertyAreaScrollPane;

	/** This IP info is used in commissioning wizard - contains manually entered subnet */
	private IpInfo myBtsSubnet;

	/**
	 * Constructor.
	 * 
	 * @param control
	 *            Controller.
	 * @param dhcpModelGroup
	 *            Model, which this view visualizes.
	 * @param dcnModelGroup
	 *            TRS Ip Addresses model
	 */
	public LnDhcpAddressesView(LnDhcpAddressesControl control, DhcpModelGroup dhcpModelGroup,
			DcnModelGroup dcnModelGroup) {
		super(control);

		myControl = control;
		myDhcpModelGroup = dhcpModelGroup;
		myDcnModelGroup = dcnModelGroup;

		buildUI();
		init();
		initListeners();
	}

	/**
	 * Inits objects after construction.
	 */
	private void init() {
		// The view registers as a global key dispatcher; dispose must remove it, or the focus
		// manager keeps this view alive.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);

		// The range fields also get this listener in initListeners. Since both calls register it,
		// each edit can reach changedUpdate twice.
		myRangeLowerField.addDocumentListener(this);
		myRangeUpperField.addDocumentListener(this);

		// The reserved-id list is static but is rebuilt by each new view, so every instance
		// replaces it with the same single entry.
		theReservedDhcpIds = new ArrayList<String>(1);
		theReservedDhcpIds.add("OAMMASTER");

		myBtsSubnet = null;
	}

	/**
	 * Initialization method which is called before view is shown to user.
	 * 
	 * @param dhcpConfigColl
	 *            Dhcp configurations to copy into this view
	 */
	public void setUsedModel(Collection<DhcpConfiguration> dhcpConfigColl) {
		// if TRS Ip is not configured -> show info message
		if (myControl.isBtsSubnetConfigured() || myControl.isInCommissioningWizard()) {
			myPropertyAreaScrollPane.setVisible(true);
			myInfoPanel.setVisible(false);

			myOrigDhcpRange = getDhcpIpRangeConfigFromModel();
			// The copies are appended without clearing; clear() empties the list between uses.
			myCopyDhcpObjects.addAll(dhcpConfigColl);

			// Now, initialize the fields without processing the resulting actions.
			setProcessActions(false);
			initRange();
			myDhcpConfigurationsTableModel.setUsedModel(myDhcpModelGroup);
			myDhcpConfigurationsTable.repaint();
			setProcessActions(true);
		} else {
			myPropertyAreaScrollPane.setVisible(false);
			myInfoPanel.setVisible(true);
		}
	}

	@Override
	public void dispose() {
		clear();

		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
		myRangeCheckBox.removeItemListener(this);
		myRangeLowerField.removeDocumentListener(this);
		myRangeUpperField.removeDocumentListener(this);

		myDhcpConfigurationsTableModel.clear();
		myDhcpConfigurationsTableModel = null;

		if (null != myAddrToObject) {
			myAddrToObject.clear();
		}

		myAddrToObject = null;

		myDhcpModelGroup = null;
		myControl = null;

		super.dispose();
	}

	/**
	 * DocumentListener callback.
	 * 
	 * @param e
	 *            Input document event.
	 */
	public void changedUpdate(DocumentEvent e) {
		if (isProcessActionsEnabled()) {
			if (e.getDocument() == myRangeLowerField.getDocument()) {
				updateRangeDhcpConfiguration();
			} else if (e.getDocument() == myRangeUpperField.getDocument()) {
				updateRangeDhcpConfiguration();
			}
		}
	}

	/**
	 * The method for updating BTS subnet which is used in commissioning wizard.
	 * 
	 * @param ipInfo
	 *            IP info of BTS manually entered in commissioning wizard
	 */
	public void updateBtsSubnet(IpInfo ipInfo) {
		myBtsSubnet = ipInfo;
	}

	/**
	 * DocumentListener callback.
	 * 
	 * @param e
	 *            Input document event.
	 */
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	/**
	 * DocumentListener callback.
	 * 
	 * @param e
	 *            Input document event.
	 */
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	/**
	 * ItemListener callback.
	 * 
	 * @param e
	 *            Input item event.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Sanity check.
		if (!isProcessActionsEnabled() || e.getSource() != myRangeCheckBox) {
			return;
		}

		rangeCheckBoxClicked();
	}

	/**
	 * @see java.awt.KeyEventDispatcher#dispatchKeyEvent(KeyEvent)
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		if (!isProcessActionsEnabled() || !isVisible() || !myControl.isControllerActive()) {
			return false;
		}
		if (!e.isConsumed() && e.getID() == KeyEvent.KEY_PRESSED) {
			// Escape cancels only while the parent window has focus. Returning false lets other
			// dispatchers still see the event.
			if (getParentFrame().isFocused()) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ESCAPE:
					cancelRequest();
					break;
				default:
					break;
				}
			}
		}

		return false; // let the event be dispatched further
	}

	/**
	 * Clears this Dhcp addresses view.
	 */
	public void clear() {
		// disable modification notifying
		hidePencils();
		setProcessActions(false);
		// Clears Dhcp configuration table.
		if (null != myDhcpConfigurationsTableModel) {
			myDhcpConfigurationsTableModel.clear();
		}

		myRangeLowerField.setMandatoryEntry(false);
		myRangeUpperField.setMandatoryEntry(false);
		myRangeCheckBox.setSelected(false);

		if (null != myCopyDhcpObjects) {
			myCopyDhcpObjects.clear();
		}

		if (null != myAddrToObject) {
			myAddrToObject.clear();
		}

		myOrigDhcpRange = null;
		GuiHelper.hideBalloonHelp();
		// enable modification notifying
		setProcessActions(true);
	}

	/**
	 * Sets all editor fields enabled/disabled.
	 * 
	 * @param aFlag
	 *            true if fields should be enabled.
	 */
	public void setEditingEnabled(boolean aFlag) {
		myRangeCheckBox.setEnabled(aFlag);
		// The range fields can be edited only when the range box is also selected.
		myRangeLowerField.setEnabled(aFlag && myRangeCheckBox.isSelected());
		myRangeUpperField.setEnabled(aFlag && myRangeCheckBox.isSelected());

		myDhcpConfigurationsTable.setEnabled(aFlag);
	}

	/**
	 * Updates the whole view. Enable/disable components and development of approval bar, depending on various
	 * prerequisites.
	 */
	public void updateGuiState() {
		// If modifying allowed, enable components.
		setEditingEnabled(myControl.isModifyingAllowed());

		if (myControl.hasUnsavedChanges()) {
			// We have unsaved changes.
			if (!myControl.hasOngoingOperations() && !myControl.isInCommissioningWizard()) {
				myApprovalBar.enableButtons();
			}
		} else { // We don't have any unsaved changes.
			myApprovalBar.disableButtons();
		}
	}

	/**
	 * Checks if all possible values in Dhcp page are unique and valid and shows warnings if necessary.
	 * 
	 * @param showWarnings
	 *            True if warnings should be shown to user, false if only check should be made, without side effects.
	 * @return true if values are valid.
	 */
	public boolean validateChanges(boolean showWarnings) {
		// The validator is shared per model root, so it is cleared and re-initialized on every
		// call; otherwise entries stored by an earlier validation would take part in this one.
		IpAddressValidator validator = IpAddressValidatorFactory.getValidator(myDhcpModelGroup.getModelRoot());
		validator.clear();
		validator.initialize(AddressType.DHCP_CONFIG);
		// The manually entered BTS subnet is stored in the validator only in the commissioning
		// wizard and only after updateBtsSubnet has set it; outside the wizard the model's subnet
		// governs.
		if (myControl.isInCommissioningWizard() && null != myBtsSubnet) {
			validator.initialize(AddressType.BTS_SUBNET_IP);
			validator.store(AddressType.BTS_SUBNET_IP, myBtsSubnet);
		}
		// Every check below runs on each call: the "&" joins are non-short-circuit, so the
		// id-uniqueness and hardware-id checks still run and can show their warnings even when an
		// address check fails. Only the two validator checks are joined with "&&", so the table
		// configurations are skipped once the range fails. Turning the "&" into "&&" would hide
		// the later warnings.
		return (validateExtEqDhcpConfigurations(validator, showWarnings)
				&& validateOtherDhcpConfigurations(validator, showWarnings)) & hasUniqueConfigurationIds(showWarnings)
				& hasValidHwConfigurationIds(showWarnings); // do not use
		// shortcircuit
	}

	/**
	 * Adds the components of the address range group to the given container.
	 * 
	 * @param aContainer
	 *            The container where the components should be added.
	 */
	private void addRangeComponents(PPanel aContainer) {
		myRangeCheckBox = new JCheckBox();
		myRangeCheckBox.setName("LnDhcpAddressesView.RangeLabel");
		aContainer.add(myRangeCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, myTitleInsets, 0, 0));

		myRangeFieldPenIconLabel = new PLabel(myHiddenPenIcon);
		aContainer.add(myRangeFieldPenIconLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, myPenInsets, 0, 0));

		PPanel fieldPanel = new PPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));

		myRangeLowerField = new PIpAddressField();
		myRangeLowerField.setName("IpRangeStartAddr");

		myRangeLowerField.setEditable(true);
		myRangeLowerField.setVisible(true);
		fieldPanel.add(myRangeLowerField);

		myHyphenFieldMark = new PLabel("  -  ");
		myHyphenFieldMark.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myHyphenFieldMark.setVisible(true);
		fieldPanel.add(myHyphenFieldMark);

		myRangeUpperField = new PIpAddressField();
		myRangeUpperField.setName("IpRangeEndAddr");
		myRangeUpperField.setEditable(true);
		myRangeUpperField.setVisible(true);
		fieldPanel.add(myRangeUpperField);

		aContainer.add(fieldPanel, new GridBagConstraints(2, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(7, 0, 0, 8), 0, 0));
	}

	private void addDhcpTableComponents(PPanel contentPanel) {
		PLabel label = new PLabel(myResourceBundle.getString(
				"LnDhcpAddressesView.ExternalEquipmentIpAddrViaDhcpTitle_Text"));
		label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		label.setLabelTextBold();
		contentPanel.add(label, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, myTitleInsets, 0, 0));

		// build table
		buildDhcpConfigurationTable();

		PPanel dhcpTablePanel = new PPanel(new BorderLayout());

		dhcpTablePanel.add(myDhcpConfigurationsTable.getTableHeader(), BorderLayout.NORTH);
		dhcpTablePanel.add(myDhcpConfigurationsTable, BorderLayout.CENTER);

		// and add to content panel
		contentPanel.add(dhcpTablePanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, myTitleInsets, 0, 0));
	}

	/**
	 * Builds contents UI.
	 * 
	 * @return Contents panel
	 */
	protected JPanel buildContentArea() {
		PPanel returnPanel = new PPanel(new GridBagLayout());

		// define pencil icons insets (depending on icon size)
		myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
		int iconWwidth = myPenIcon.getIconWidth();
		// The pen icon width shifts the left inset, so a wider icon moves left and its right edge
		// stays put.
		myPenInsets = new Insets(14, 12 - iconWwidth, 0, 2);

		PPanel scrollContentPanel = new PPanel(new GridBagLayout());
		PPanel rangePanel = new PPanel(new GridBagLayout());

		// build range panel
		addRangeComponents(rangePanel);

		scrollContentPanel.add(rangePanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		addDhcpTableComponents(scrollContentPanel);

		PPanel dhcpTableInfoPanel = new PPanel(); // right panel
		PPanel leftFillPanel = new PPanel();

		scrollContentPanel.add(dhcpTableInfoPanel, new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		scrollContentPanel.add(leftFillPanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 12, 0), 0, 0));

		// create a scroll pane to avoid presentation problems with resizing
		// the dialog
		myPropertyAreaScrollPane = new JScrollPane(scrollContentPanel);
		myPropertyAreaScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

		// build 'unconfigured subnet' panel
		myInfoPanel = new PPanel(new GridBagLayout());
		PLabel infoIcon = new PLabel();
		infoIcon.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));

		PLabel textLabel = new PLabel();
		textLabel.setName("LnDhcpAddressesView.TrsIpNotConfigured");
		textLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myInfoPanel.add(infoIcon, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
		myInfoPanel.add(textLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
		myInfoPanel.add(new JLabel(" "), new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Both panels share cell 0,0 and fill it; setUsedModel shows exactly one of them.
		GridBagConstraints cons = new GridBagConstraints();
		cons.weightx = 1.0;
		cons.weighty = 1.0;
		cons.fill = GridBagConstraints.BOTH;
		returnPanel.add(myPropertyAreaScrollPane, cons);
		cons.gridx = 0;
		cons.gridy = 0;
		returnPanel.add(myInfoPanel, cons);

		return returnPanel;
	}

	/**
	 * Inits listeners to view components.
	 */
	private void initListeners() {
		myRangeCheckBox.addItemListener(this);
		myRangeLowerField.addDocumentListener(this);
		myRangeUpperField.addDocumentListener(this);
	}

	/**
	 * Applies the changes of this view, unless in snapshot mode.
	 */
	protected void applyRequest() {
		// Ending a cell edit first puts the typed value into the model before it is applied.
		if (myDhcpConfigurationsTable.isEditing()) {
			// stop editing so that the last edited value gets into the items
			myDhcpConfigurationsTable.getCellEditor().stopCellEditing();
		}
		/* Show warning if we are now in snapshot. */
		if (myControl.getMainControl().isSnapshotMode()) {
			Logger.getLogger(this.getClass()).info("Apply passed because of Snapshot");
			myControl.getMainControl().notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
			return;
		}

		myControl.applyChangesRequest();
	}

	/**
	 * Accesses IP address controller from the child classes.
	 * 
	 * @return LnDhcpAddressesControl instance.
	 */
	protected LnDhcpAddressesControl getIpAddressController() {
		return myControl;
	}

	/**
	 * Notifies parent IP address view about edited status in this view.
	 */
	protected void viewEditedNotify(boolean editedStatus) {
		myControl.viewEditedNotify(editedStatus);
	}

	/**
	 * Checks if the current state of the fields holds any modifications from the model's.
	 * 
	 * @return true if there are modifications in view by user
	 */
	protected boolean doModificationsExist() {
		return doDhcpModificationsExist();
	}

	/**
	 * Checks if the current state of the fields offers enough valid accurate information to permit applying them to
	 * the model.
	 * 
	 * @return True if Dhcp addresses are applyable.
	 */
	protected boolean isApplyAllowed() {
		return areDhcpClientAddressesValid() && myDhcpConfigurationsTableModel.isApplyAllowed();
	}

	/**
	 * Gets the list of modified dhcp address configurations. Gets modified Dhcp Configurations (created, deleted and
	 * modified)
	 * 
	 * @return a list of DhcpConfiguration - modified configurations
	 */
	protected List<DhcpConfiguration> getModifiedDhcps() {
		List<DhcpConfiguration> dhcps = new ArrayList<DhcpConfiguration>();

		List<DhcpConfiguration> savedDhcps = createCopyDhcpObjets();

		for (DhcpConfiguration savDh : savedDhcps) {
			DhcpConfiguration dh = findCurrentDhcpConfig(savDh);

			// A saved configuration is reported when it was deleted, no longer exists in the
			// model, or differs from the model's current object; unchanged ones are skipped.
			if ((dh != null) && !(savDh.isDeleted()) && (!dh.isModified(savDh))) {
				continue;
			}

			dhcps.add(savDh);
		}

		// create list which contains configurations - modified rows
		List<DhcpConfiguration> modifiedConfigurations = myDhcpConfigurationsTableModel
				.getModifiedDhcpConfigurations();
		dhcps.addAll(modifiedConfigurations);

		return dhcps;
	}

	/**
	 * Removes Ip address from Map.
	 */
	protected void removeFromVolatileAddrToSubnetObjectsMap(IpAddress obj) {
		if (!obj.isEmpty()) {
			long longAddr = Helper.getIpAddressLong(obj.toString());
			myAddrToObject.remove(longAddr);
		}
	}

	/**
	 * Puts an Ip address into <code>myAddrToObject</code> map.
	 * 
	 * @param error
	 *            The key for that address that is causing error.
	 */
	protected void putIntoVolatileAddrToSubnetObjectsMap(IpAddress aSubnetAddr, String error) {

		long longAddr = Helper.getIpAddressLong(aSubnetAddr.toString());
		// The first object to claim an address keeps it; a later put for the same address under
		// another key is ignored, not overwritten.
		if (!myAddrToObject.containsKey(longAddr)) {
			myAddrToObject.put(longAddr, error);
		}
	}

	/**
	 * Gets the text field that is put on error state.
	 * 
	 * @param error
	 *            key of the field.
	 * @return the field matching the key, or null.
	 */
	protected JComponent getErrorComponent(String error) {
		PIpAddressField component = null;
		if (error.equals(RANGE_LOWER)) {
			component = myRangeLowerField;
		} else if (error.equals(RANGE_UPPER)) {
			component = myRangeUpperField;
		}

		return component;
	}

	/**
	 * Checks if a single Ip is valid and show message about validation result and valid ip addresses. This method can
	 * be called only from reliable source, because no checking for valid values are included inside.
	 * 
	 * @param objectKey
	 *            the name of the object.
	 * @param ip
	 *            single Ip address that should be checked.
	 * @param showWarnings
	 *            True if warning should be shown if Ip address is invalid.
	 * @return true if <code>ip</code> is valid, otherwise false.
	 */
	protected boolean isSingleIpAddrAllowed(Object objectKey, IpAddress ip, boolean showWarnings) {
		// by default, this is a valid address- this is used by the validator
		boolean hasToBeUsed = true;

		// if ip address is not valid, show warning
		if (ip.isEmpty()) {
			return false;
		} else if (GuiHelper.isValidIpAddressResource(ip) != null) {

			if (showWarnings) {
				updateSelectionBackgroundAndWarningMsg(objectKey);
			}
			hasToBeUsed = false;
		}
		return hasToBeUsed;
	}

	/**
	 * Checks if an Ip address is already used in the Dhcp table or by another object in the address map.
	 * 
	 * @param objectKey
	 *            objectKey.
	 * @param addressToCheck
	 *            Address to check.
	 * @param showWarning
	 *            True if warning should be shown if Ip address is invalid.
	 * @return true if <code>addressToCheck</code> is valid, otherwise false.
	 */
	protected boolean isIpAddrAdequateWithOthers(Object objectKey, IpAddress addressToCheck, boolean showWarning) {
		// the address must never be null.
		if (addressToCheck == null) {
			return false;
		}

		long longAddr = Helper.getIpAddressLong(addressToCheck.toString());

		// For all address fields, ensure that no duplication occurs. One and
		// only instance of each Ip can be used.
		boolean isIpAddrAdequate = true;
		// for table keys it is not necessary to check in table.
		if ((objectKey != DHCP_TABLE_ID) && (objectKey != DHCP_TABLE_ADDR) && isAddressInTable(addressToCheck)) {
			isIpAddrAdequate = false;
		}
		// The map has not the Ip in question OR objectKey matches the objects,
		// that place that Ip address in under test.
		else if (myAddrToObject.containsKey(new Long(longAddr))
				&& !objectKey.equals(myAddrToObject.get(new Long(longAddr)))) {
			isIpAddrAdequate = false;
		}

		if (!isIpAddrAdequate && showWarning) {
			updateSelectionBackgroundAndWarningMsg(objectKey);
		}

		return isIpAddrAdequate;
	}

	/**
	 * Displays the appropriate warning message describing the detected problem.
	 * 
	 * @param objectKey
	 *            Key to find object to deal with (static field of this class)
	 */
	protected void updateWarnings(String objectKey) {
		String message = null;
		JComponent erroneousField = null;

		// "RET1", "BBU" and "LMU" share the subnet warning with the range limits. For those three,
		// getErrorComponent returns null, so no balloon is shown.
		if (objectKey.equals("RET1") || objectKey.equals("BBU") || objectKey.equals("LMU")
				|| objectKey.equals(RANGE_LOWER) || objectKey.equals(RANGE_UPPER)) {
			message = myResourceBundle.getString(PART_OF_SUBNET_WARNING);
			erroneousField = getErrorComponent(objectKey);

		} else if (objectKey.equals(DHCP_TABLE_ADDR)) {
			// For Dhcp table only for the first invalid element should be warning shown.
			message = myResourceBundle.getString(PART_OF_SUBNET_WARNING);

			// scroll to location
			myDhcpConfigurationsTable.scrollRectToVisible(myDhcpConfigurationsTable.getCellRect(
					myDhcpConfigurationsTableModel.getFirstInvalidLine(), 0, true));

			// Column 400 selects the address column and 300 the identifier column through the
			// table model's mapping.
			GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, myDhcpConfigurationsTableModel
					.getFirstInvalidLine(), myDhcpConfigurationsTableModel.getTableUiColumnIndex(400),
					getParentFrame(), myResourceBundle, message, EMPTY_IP_LABEL);

			// do not fall-through
			return;

		} else if (objectKey.equals(RANGE)) {
			message = myResourceBundle.getString(RANGE_ADDR_FORBIDDEN_WARNING);
			erroneousField = myRangeLowerField;
		} else if (objectKey.equals(RANGE_AREA)) {
			message = myResourceBundle.getString(RANGE_AREA_FORBIDDEN_WARNING);
			erroneousField = myRangeUpperField;
		} else if (objectKey.equals(DHCP_TABLE_ID)) {
			message = myResourceBundle.getString(CLIENT_IDS_FORBIDDEN_WARNING);
			// scroll to location
			myDhcpConfigurationsTable.scrollRectToVisible(myDhcpConfigurationsTable.getCellRect(
					myDhcpConfigurationsTableModel.getFirstInvalidLine(), 0, true));
			GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, myDhcpConfigurationsTableModel
					.getFirstInvalidLine(), myDhcpConfigurationsTableModel.getTableUiColumnIndex(300),
					getParentFrame(), myResourceBundle, message, EMPTY_IP_LABEL);
			// do not fall-through
			return;
		} else {
			// hide warning messages, if there have been any
			GuiHelper.hideBalloonHelp();
		}

		if (message != null && erroneousField != null) {
			GuiHelper.showBalloonHelp(erroneousField, getParentFrame(), myResourceBundle, message, EMPTY_IP_LABEL);
		}
	}

	/**
	 * Validates hex id string and correct allowed hex chars.
	 * 
	 * @param hexId
	 *            Hex id string.
	 * @return corrected string
	 */
	protected String validateHexId(String hexId) {
		String allowedChars = new String(ALLOWED_HEXID_CHARS);
		char[] chars = hexId.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// allow ':' or characters which has place in ALLOWED_HEXID_CHARS
			if ((-1 == allowedChars.indexOf(chars[i])) && (chars[i] != ':')) {
				chars[i] = '0';
			}
		}

		return new String(chars);
	}

	/**
	 * Cancels modifications of IP properties, and closes the IP properties dialog, if exists.
	 */
	protected void cancelRequest() {
		// in case the table is still in edit mode, cancel the request
		if (myControl != null) {
			cancelTableEditing();
			super.cancelRequest();
		}
	}

	/**
	 * Gets first free address from subnet. The search starts after the BTS subnet address and increments the address
	 * until an allowed address is found which is not used by other objects. Addresses inside the configured range are
	 * skipped. The search stops after at most 1000 tries or when the maximum IP address is exceeded.
	 */
	protected IpAddress getFirstFreeAddrFromSubnet(String currentObject) {
		long freeAddress = 0;
		boolean hasToBeUsedAddress = true;
		boolean withoutWarnings = false;

		// get first address from subnet (first will be found valid net address now)
		freeAddress = getPrimarySubnetAdress();
		if (freeAddress > NETMASK_MAX_LIMIT) {
			return null;
		}

		// The counter limits the search to max 1000 tries, so that the algorithm
		// does not run into an infinite loop.
		IpAddress ipFreeAddress = null;
		int maxTry = 0;
		final int MAX_LOOP = 1000;

		while (hasToBeUsedAddress && maxTry < MAX_LOOP) {
			maxTry++;
			// Goes to next IP in way to search for free IP in logical order.
			freeAddress++;
			// skip addresses inside the configured range
			if (isAddressWithinRange(freeAddress)) {
				freeAddress = Helper.getIpAddressLong(myRangeUpperField.getAddress()) + 1;
			}

			// skip addresses that are not allowed
			while (!isSingleIpAddrAllowed(currentObject, new IpAddress(Helper.getIpAddressString(freeAddress)),
					withoutWarnings)
					&& maxTry < MAX_LOOP) {
				freeAddress++;
				maxTry++;
			}
			// isSiteLocalAddress ignores its argument and only checks that the primary subnet
			// address is set. So this returns null only when the subnet is unset, which the check
			// at the start of the method already handles.
			if (!isSiteLocalAddress(freeAddress + 1)) {
				return null;
			}
			ipFreeAddress = new IpAddress(Helper.getIpAddressString(freeAddress));
			// if found free address is really free
			if ((maxTry < MAX_LOOP) && (ipFreeAddress != null) && (freeAddress <= NETMASK_MAX_LIMIT)) {
				// This step ensures uniqueness of Ip across the fields, not already used in Map or table
				if (isIpAddrAdequateWithOthers(currentObject, new IpAddress(Helper.getIpAddressString(freeAddress)),
						withoutWarnings)) {
					hasToBeUsedAddress = false;
				}

			} else { // not valid address found (not matter from which reason) -> finish loop - not success
				hasToBeUsedAddress = false;
			}
		}

		// if free address is found, return it
		if (maxTry < MAX_LOOP && (freeAddress <= NETMASK_MAX_LIMIT) && (ipFreeAddress != null)) {
			// if everything is OK, Ip should be stored in map of subnet free address
			putIntoVolatileAddrToSubnetObjectsMap(new IpAddress(Helper.getIpAddressString(freeAddress)), currentObject);

			return ipFreeAddress;

		} else {
			return null;
		}
	}

	/**
	 * Checks if the Dhcp range addresses are valid.
	 * 
	 * @return true if the Dhcp address has a legitimate value
	 */
	private boolean areDhcpClientAddressesValid() {

		// Check if the lower and the upper fields contain valid addresses.
		return !myRangeLowerField.isInvalidOrMissing() && !myRangeUpperField.isInvalidOrMissing();
	}

	/**
	 * Determines if the given IP-Address belongs to a site-local address.
	 * 
	 * @param address
	 *            An IP-Address; not used by the check.
	 * 
	 * @return True if the primary subnet address is a valid address, false otherwise.
	 */
	private boolean isSiteLocalAddress(long address) {
		if (getPrimarySubnetAdress() <= NETMASK_MAX_LIMIT) {
			return true;
		}
		// Not valid.
		return false;
	}

	/**
	 * Converts the BTS subnet address to a long.
	 * 
	 * @return The long representative of the BTS subnet address, or a value above the max limit if it is not set.
	 */
	private long getPrimarySubnetAdress() {
		IpInfo btsIp = myDcnModelGroup.findIpInfo("BtsSubnetIpInfo");

		// In the commissioning wizard the manually entered subnet overrides the model's
		// BtsSubnetIpInfo, but only once updateBtsSubnet has supplied one.
		if (myControl.isInCommissioningWizard() && null != myBtsSubnet) {
			btsIp = myBtsSubnet;
		}
		// If the BTS address has not been calculated: return a value above the max limit.
		if (btsIp.toString().equals("")) {
			return NETMASK_MAX_LIMIT + 1;
		}

		return Helper.getIpAddressLong(btsIp.getPublicIpAddress().getAddress());
	}

	/**
	 * Enforces the user to validate the changes on the current page, if changes are there.
	 * 
	 * @return true if this view contains modifications.
	 */
	private boolean doDhcpModificationsExist() {
		boolean modified = false;
		boolean rangeWasAdded = false;
		// If Range is not selected, then check if there were
		// Dhcp Ip range configurations defined.
		if (!myRangeCheckBox.isSelected()) {
			rangeWasAdded = (null != myOrigDhcpRange);
		}
		// If the Range addresses have changed, report a modification.
		else {
			// A selected box is a modification when no range was loaded or when either field's
			// text differs from the stored range address.
			if ((null == myOrigDhcpRange)
					|| !myOrigDhcpRange.getStartIpAddress().getAddress().equals(myRangeLowerField.getAddress())
					|| !myOrigDhcpRange.getEndIpAddress().getAddress().equals(myRangeUpperField.getAddress())) {

				rangeWasAdded = true;
			}
		}

		boolean isTableModified = myDhcpConfigurationsTableModel.hasModifiedObjects();

		// if range was changed or table was changed
		modified = (rangeWasAdded || isTableModified);
		return modified;
	}

	/**
	 * Find the DHCP configuration object which matches to the parameter configuration
	 * 
	 * @param config
	 *            configuration which is searched
	 * @return configuration or null (if not found)
	 */
	private DhcpConfiguration findCurrentDhcpConfig(DhcpConfiguration config) {

		if (config instanceof DhcpClientIdConfig) {
			return myDhcpModelGroup.findDhcpConfigurationByClientId(((DhcpClientIdConfig) config).getIdentifier());
		} else if (config instanceof DhcpIpRangeConfig) {
			return getDhcpIpRangeConfigFromModel();
		} else if (config instanceof DhcpHwIdConfig) {
			return myDhcpModelGroup.findDhcpConfigurationByHwId(((DhcpHwIdConfig) config).getIdentifier());
		} else
			return null;

	}

	/**
	 * Initializes the range elements with the current model values.
	 */
	private void initRange() {
		// If the Range config object exists, then
		// select the range checkbox and show the values.
		if (null != myOrigDhcpRange) {
			myRangeCheckBox.setSelected(true);

			IpAddress startRangeAddress = myOrigDhcpRange.getStartIpAddress();
			IpAddress endRangeAddress = myOrigDhcpRange.getEndIpAddress();
			// Create IpAddress range if it is not set.
			if (startRangeAddress.isEmpty() || endRangeAddress.isEmpty()) {
				// A range object with an empty start or end gets a single-address range at the
				// first free address. The result may be null when no subnet is configured or no
				// address is free; the fields are then left empty.
				startRangeAddress = endRangeAddress = getFirstFreeAddrFromSubnet(RANGE_LOWER);
			}
			if (null == startRangeAddress) {
				myRangeLowerField.setAddress(EMPTY_IP_LABEL);
				myRangeUpperField.setAddress(EMPTY_IP_LABEL);
				return;
			}

			// The range limits are entered in the in-use map before the fields are set, so that
			// address checks made while the fields fill in already see them as taken.
			putIntoVolatileAddrToSubnetObjectsMap(startRangeAddress, RANGE_LOWER);
			putIntoVolatileAddrToSubnetObjectsMap(endRangeAddress, RANGE_UPPER);

			myRangeLowerField.setAddress(startRangeAddress.getAddress());
			myRangeUpperField.setAddress(endRangeAddress.getAddress());
		} else {
			myRangeLowerField.setAddress(EMPTY_IP_LABEL);
			myRangeUpperField.setAddress(EMPTY_IP_LABEL);
			myRangeCheckBox.setSelected(false);
		}
	}

	/**
	 * Builds client id & address dhcp configuration table.
	 */
	private void buildDhcpConfigurationTable() {
		// create table
		myDhcpConfigurationsTableModel = new LnDhcpConfigurationsTableModel(this);
		myDhcpConfigurationsTable = new PEditTable(myDhcpConfigurationsTableModel);
		myDhcpConfigurationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		myDhcpConfigurationsTable.setTableColumnArray(myDhcpConfigurationsTableModel.getTableColumns());

		myDhcpConfigurationsTable.setRowSelectionAllowed(false);
		myDhcpConfigurationsTable.setColumnSelectionAllowed(false);

		myDhcpConfigurationsTable.getTableHeader().setReorderingAllowed(false);

		// set editors
		PTextField clientIdField = new PTextField(TEXT_FIELDS_FIXED_LENGTH);
		clientIdField.setDocument(new TextDocument(TEXT_FIELDS_FIXED_LENGTH, ALLOWED_CLIENTID_CHARS, true));
		DefaultCellEditor nameCellEditor = new DefaultCellEditor(clientIdField);
		nameCellEditor.setClickCountToStart(1);
		myDhcpConfigurationsTable.setDefaultEditor(String.class, nameCellEditor);
		myDhcpConfigurationsTable.setDefaultEditor(HexAddressCellEditorValue.class, new HexAddressCellEditor());
		myDhcpConfigurationsTable.setDefaultEditor(IpAddressCellEditorValue.class, new IpAddressCellEditor());
		// set renderers
		myDhcpConfigurationsTable.setDefaultRenderer(HexAddressCellEditorValue.class, new PDefaultTableCellRenderer());
		myDhcpConfigurationsTable.setDefaultRenderer(IpAddressCellEditorValue.class, new PDefaultTableCellRenderer());
		myDhcpConfigurationsTable.setName("DhcpTable");
	}

	/**
	 * Called when range checkbox has been (de)selected, performs actions on fields or on model elements depending on
	 * checkbox state.
	 */
	private void rangeCheckBoxClicked() {
		if (myRangeCheckBox.isSelected()) {
			myRangeLowerField.setMandatoryEntry(true);
			myRangeUpperField.setMandatoryEntry(true);

			myRangeLowerField.setEnabled(true);
			myRangeUpperField.setEnabled(true);

			if (null == myOrigDhcpRange) {
				// Create it again.
				createRangeDhcpConfiguration();
			} else {
				myRangeLowerField.setAddress(myOrigDhcpRange.getStartIpAddress().getAddress());
				myRangeUpperField.setAddress(myOrigDhcpRange.getEndIpAddress().getAddress());

				// Update ranges model.
				updateRangeDhcpConfiguration();
			}
		}
		// this is a "remove DHCP config from operation"
		else {
			// temporarily disable process actions
			setProcessActions(false);

			myRangeLowerField.setMandatoryEntry(false);
			myRangeUpperField.setMandatoryEntry(false);

			myRangeLowerField.setAddress(EMPTY_IP_LABEL);
			myRangeUpperField.setAddress(EMPTY_IP_LABEL);

			// last, disable fields
			deleteRangeDhcpConfiguration();
			myRangeLowerField.setEnabled(false);
			myRangeUpperField.setEnabled(false);

			setProcessActions(true);
		}
	}

	/**
	 * Creates new DHCP range configuration if it was not created yet.
	 */
	private void createRangeDhcpConfiguration() {
		// temporarily disable process actions, as we don't need external updates
		setProcessActions(false);

		// First, clean the fields.
		myRangeLowerField.setAddress(EMPTY_IP_LABEL);
		myRangeUpperField.setAddress(EMPTY_IP_LABEL);

		IpAddress rangeAddress = getFirstFreeAddrFromSubnet(RANGE_LOWER);
		IpAddress upperAddress = rangeAddress;

		// If there was any free range, set it as lower and upper values on DHCP Range.
		if (rangeAddress != null) {
			myRangeLowerField.setAddress(rangeAddress.getAddress().toString());
			myRangeUpperField.setAddress(upperAddress.getAddress().toString());
		}

		// now, re-enable process actions
		setProcessActions(true);

		// update pencils (show if not in commissioning wizard and values are configured, hide otherwise)
		myRangeFieldPenIconLabel.setIcon(!isInCommissioningWizard()
				&& !EMPTY_IP_LABEL.equals(myRangeLowerField.getAddress())
				&& !EMPTY_IP_LABEL.equals(myRangeUpperField.getAddress()) ? myPenIcon : myHiddenPenIcon);

		viewEditedNotify(true);
	}

	/**
	 * Updates the DHCP configuration range model to the new range set in the fields.
	 */
	private void updateRangeDhcpConfiguration() {
		// update only when there is a change
		boolean isRangeChangedNotEmpty = (myOrigDhcpRange == null && !myRangeLowerField.getAddress().equals(
				EMPTY_IP_LABEL))
				|| (myOrigDhcpRange != null && !(myOrigDhcpRange.getStartIpAddress().getAddress()
						.equals(myRangeLowerField.getAddress())))
				|| (myOrigDhcpRange != null && !(myOrigDhcpRange.getEndIpAddress().getAddress().equals(myRangeUpperField
						.getAddress())));

		// The map is updated only when both fields hold valid, allowed addresses; a half-typed
		// address leaves the previous range limits in the map.
		if ((isRangeChangedNotEmpty && !myRangeLowerField.isInvalidOrMissing() && !myRangeUpperField
				.isInvalidOrMissing())
				&& isSingleIpAddrAllowed(RANGE_LOWER, new IpAddress(myRangeLowerField.getAddress()), false)
				&& isSingleIpAddrAllowed(RANGE_UPPER, new IpAddress(myRangeUpperField.getAddress()), false)) {
			removeRangeLimitsFromVolatileMap();

			putIntoVolatileAddrToSubnetObjectsMap(new IpAddress(myRangeLowerField.getAddress()), RANGE_LOWER);
			putIntoVolatileAddrToSubnetObjectsMap(new IpAddress(myRangeUpperField.getAddress()), RANGE_UPPER);
		}

		// Mark empty fields as mandatory.
		myRangeLowerField.setMandatoryEntry(EMPTY_IP_LABEL.equals(myRangeLowerField.getAddress()));
		myRangeUpperField.setMandatoryEntry(EMPTY_IP_LABEL.equals(myRangeUpperField.getAddress()));

		// update pencils (depending on if modifications exist)
		myRangeFieldPenIconLabel.setIcon(!isInCommissioningWizard() && isRangeChangedNotEmpty
				&& !(EMPTY_IP_LABEL.equals(myRangeLowerField.getAddress()))
				&& !(EMPTY_IP_LABEL.equals(myRangeUpperField.getAddress())) ? myPenIcon : myHiddenPenIcon);

		viewEditedNotify(isRangeChangedNotEmpty);
	}

	/**
	 * Sets Range configurations to be deleted.
	 */
	private void deleteRangeDhcpConfiguration() {
		// Hide any warning messages.
		updateWarnings("");

		// Removing a range that exists in the model is a modification.
		boolean isRemoveChangeNotEmpty = (null != myOrigDhcpRange);

		// Remove LowerRange and UpperRange from map of subnet ip address.
		removeFromVolatileAddrToSubnetObjectsMap(new IpAddress(myRangeLowerField.getAddress()));
		removeFromVolatileAddrToSubnetObjectsMap(new IpAddress(myRangeUpperField.getAddress()));

		myRangeLowerField.setMandatoryEntry(false);
		myRangeUpperField.setMandatoryEntry(false);

		// update pencils: set pen if not in commissioning wizard and we have
		// some removal to show
		myRangeFieldPenIconLabel.setIcon(!isInCommissioningWizard() && isRemoveChangeNotEmpty ? myPenIcon
				: myHiddenPenIcon);

		viewEditedNotify(isRemoveChangeNotEmpty);
	}

	/**
	 * Removes the Edited icon from the range fields.
	 */
	private void hidePencils() {
		myRangeFieldPenIconLabel.setIcon(myHiddenPenIcon);

	}

	/**
	 * Validates the ranges against external equipment and equipment configurations.
	 * 
	 * @param validator
	 *            The validator to use.
	 * @param showWarnings
	 *            True if warnings should be shown to user, false if only internal state if checked (check of the
	 *            settings, without affecting the GUI).
	 */
	private boolean validateExtEqDhcpConfigurations(IpAddressValidator validator, boolean showWarnings) {
		// Check the DHCP range.
		if (myRangeCheckBox.isSelected()) {
			DhcpIpRangeConfig rangeConfiguration = null;
			// if exists, copy original one, else create a new one
			if (null != myOrigDhcpRange) {
				// The range is validated on a copy or a new object, so validation never changes
				// the model's range.
				rangeConfiguration = (DhcpIpRangeConfig) myOrigDhcpRange.getCopy();
			} else {
				// Ip range configuration for dhcp is not set yet
				rangeConfiguration = myDhcpModelGroup.createIpRangeConfig();
			}
			rangeConfiguration.setStartIpAddress(new IpAddress(myRangeLowerField.getAddress()));
			rangeConfiguration.setEndIpAddress(new IpAddress(myRangeUpperField.getAddress()));

			ValidationResult result = validator.validate(AddressType.DHCP_CONFIG, rangeConfiguration, true);
			if (!result.isSuccessful()) {
				if (showWarnings) {
					// A failure on the END field points at the upper field; every other field
					// points at the lower one.
					switch (result.getField()) {
					case END:
						GuiHelper.showBalloonHelp(myRangeUpperField, getParentFrame(), myResourceBundle, result);
						break;
					default:
						GuiHelper.showBalloonHelp(myRangeLowerField, getParentFrame(), myResourceBundle, result);
						break;
					}
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * Validates the Dhcp configurations.
	 * 
	 * @param validator
	 *            Validator to use.
	 * @param showWarnings
	 *            True if warnings should be shown to user, false if only internal state if checked (check of the
	 *            settings, without affecting the GUI).
	 */
	private boolean validateOtherDhcpConfigurations(IpAddressValidator validator, boolean showWarnings) {
		for (DhcpConfiguration currentConfiguration : myDhcpConfigurationsTableModel.getDhcpConfigurations()) {
			if (myDhcpConfigurationsTableModel.isConfigurationToBeDeleted(currentConfiguration))
				continue;

			ValidationResult result = validator.validate(AddressType.DHCP_CONFIG, currentConfiguration, true);
			if (!result.isSuccessful()) {
				if (showWarnings) {
					GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, myDhcpConfigurationsTableModel
							.getConfigurationRowIndex(currentConfiguration),
							myDhcpConfigurationsTableModel.getTableUiColumnIndex(400),
							getParentFrame(), myResourceBundle, result);
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * Validates that configuration ids are unique.
	 *
	 * @param showWarnings
	 *            True if warnings should be shown to user, false if only internal state if checked (check of the
	 *            settings, without affecting the GUI).
	 */
	private boolean hasUniqueConfigurationIds(boolean showWarnings) {
		// Check for configurations with equal ids.
		DhcpConfiguration configAtFault = null;
		String balloonTipKey = null;

		List<DhcpConfiguration> currentConfigurations = myDhcpConfigurationsTableModel.getDhcpConfigurations();
		List<String> outIds = new ArrayList<String>(currentConfigurations.size());
		for (DhcpConfiguration currentConfiguration : currentConfigurations) {
			if (myDhcpConfigurationsTableModel.isConfigurationToBeDeleted(currentConfiguration)) {
				continue;
			}

			String configId;
			if (currentConfiguration instanceof DhcpClientIdConfig) {
				configId = ((DhcpClientIdConfig) currentConfiguration).getIdentifier();
			} else {
				// Every configuration in the table that is not a client-id configuration is cast
				// to a hardware-id configuration; any other type would throw ClassCastException
				// here.
				configId = ((DhcpHwIdConfig) currentConfiguration).getIdentifier();
			}

			// Check if the id conflicts with other ids
			if (outIds.contains(configId)) {
				configAtFault = currentConfiguration;
				balloonTipKey = DHCP_ID_CONFLICT_WARNING;
				break;
			}

			// Check if the id is reserved.
			else if (theReservedDhcpIds.contains(configId.toUpperCase())) {
				configAtFault = currentConfiguration;
				balloonTipKey = DHCP_ID_CONFLICT_EXTEQ_WARNING;
				break;
			}

			outIds.add(configId);
		}

		// If a conflict was found, show the warning message.
		if (null != configAtFault) {
			if (showWarnings) {
				showBalloonMessage(DHCP_ID_CONFLICT_HEADER, balloonTipKey, myDhcpConfigurationsTableModel
						.getConfigurationRowIndex(configAtFault), myDhcpConfigurationsTableModel
						.getTableUiColumnIndex(300));
			}
			return false;
		}

		return true;
	}

	/**
	 * Validates that the hardware id configurations are valid.
	 * 
	 * @param showWarnings
	 *            True if warnings should be shown to user, false if only internal state if checked (check of the
	 *            settings, without affecting the GUI).
	 */
	private boolean hasValidHwConfigurationIds(boolean showWarnings) {
		// Check for invalid hw configurations
		DhcpConfiguration configAtFault = null;

		List<DhcpConfiguration> currentConfigurations = myDhcpConfigurationsTableModel.getDhcpConfigurations();
		for (DhcpConfiguration currentConfiguration : currentConfigurations) {
			// configurations to be deleted are not considered
			if (currentConfiguration instanceof DhcpHwIdConfig
					&& !myDhcpConfigurationsTableModel.isConfigurationToBeDeleted(currentConfiguration)) {
				// Check if the id is the invalid one.
				if (((DhcpHwIdConfig) currentConfiguration).getIdentifier().equals(INVALID_DCHP_HW_CLIENT_ID)) {
					configAtFault = currentConfiguration;
					break;
				}
			}
		}

		// If an invalid id was found, show the warning message.
		if (null != configAtFault) {
			if (showWarnings) {
				showBalloonMessage(DHCP_HW_CLIENT_ID_INVALID_HEADER, DHCP_HW_CLIENT_ID_INVALID_WARNING,
						myDhcpConfigurationsTableModel.getConfigurationRowIndex(configAtFault),
						myDhcpConfigurationsTableModel.getTableUiColumnIndex(300));
			}
			return false;
		}

		return true;
	}

	/**
	 * Shows balloon help message for Dhcp Identifier conflict.
	 * 
	 * @param messageHeaderKey
	 *            message header key.
	 * @param messageKey
	 *            message key.
	 */
	private void showBalloonMessage(String messageHeaderKey, String messageKey, int row, int column) {
		// Show Warning Messages depending on conflict.
		String dhcpIdConflictHeader = myResourceBundle.getString(messageHeaderKey);
		String warningMsg = myResourceBundle.getString(messageKey);
		GuiHelper.showBalloonHelpForTable(myDhcpConfigurationsTable, row, column, getParentFrame(), myResourceBundle,
				warningMsg, dhcpIdConflictHeader);
	}

	/**
	 * Checks if Ip address is already used in table.
	 */
	private boolean isAddressInTable(IpAddress ip) {
		return myDhcpConfigurationsTableModel.isAddrAllreadyUsedInTable(ip);
	}

	/**
	 * Return the parent frame: the dialog view in commissioning wizard, otherwise the main window.
	 * 
	 * @return parent frame
	 */
	private Window getParentFrame() {
		// In the commissioning wizard the balloons attach to the wizard dialog; otherwise they
		// attach to the main window.
		if (isInCommissioningWizard()) {
			return (myControl.getDialogController()).getDlgView();
		} else {
			return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
		}
	}

	/**
	 * Updates the selection background of a specified field identified by the object key and sets a proper warning
	 * massage in the GUI. If object key is null nothing will be performed.
	 * 
	 * @param key
	 *            objectKey.
	 */
	private void updateSelectionBackgroundAndWarningMsg(Object key) {

		if (null == key) {
			return;
		}

		updateWarnings(key.toString());

		if (key.toString().equals(RANGE) || key.toString().equals(RANGE_LOWER)) {
			myRangeLowerField.requestFocus();
		} else if (key.toString().equals(RANGE_UPPER) || key.toString().equals(RANGE_AREA)) {
			myRangeUpperField.requestFocus();
		} else if (key.toString().equals(DHCP_TABLE_ID) || key.toString().equals(DHCP_TABLE_ADDR)) {
			myDhcpConfigurationsTable.requestFocus();
		}
	}

	/**
	 * Creates Copy object from Current Configuration evaluated from the adresses set by the user. This copy object is
	 * used just for subsequent method (not for any model affecting) which finds out if configuration was modified or
	 * not
	 * 
	 * @return myCopyDhcpObjets
	 */
	private List<DhcpConfiguration> createCopyDhcpObjets() {
		DhcpIpRangeConfig rangeCopyConfig = null;
		// if range is checked
		if (myRangeCheckBox.isSelected()) {
			// use original or create from original
			if (null != myOrigDhcpRange) {
				rangeCopyConfig = (DhcpIpRangeConfig) myOrigDhcpRange.getCopy();
			} else {
				// create
				rangeCopyConfig = (DhcpIpRangeConfig) myDhcpModelGroup.createIpRangeConfig().getCopy();
			}

			rangeCopyConfig.setStartIpAddress(Helper.getIpAddressFromString(myRangeLowerField.getAddress()));
			rangeCopyConfig.setEndIpAddress(Helper.getIpAddressFromString(myRangeUpperField.getAddress()));

			// Each call appends another range copy to myCopyDhcpObjects. That list already holds
			// the configurations given to setUsedModel, so repeated calls grow the list.
			myCopyDhcpObjects.add(rangeCopyConfig);
		} else // range is unchecked -> add a deleted copy of the range
		{
			if (null != myOrigDhcpRange) {
				DhcpIpRangeConfig cfg = (DhcpIpRangeConfig) myOrigDhcpRange.getCopy();
				cfg.delete();
				myCopyDhcpObjects.add(cfg);
			}
		}

		return myCopyDhcpObjects;
	}

	/**
	 * Find IpRangeConfig from model
	 * 
	 * @return myDhcpIpRangeConfig if some is available, else null
	 */
	private DhcpIpRangeConfig getDhcpIpRangeConfigFromModel() {
		// tricky way how to get dhcp Ip range configuration from Group model
		for (DhcpIpRangeConfig rangeConfig : myDhcpModelGroup.getDhcpIpRangeConfigs()) {
			return rangeConfig;
		}
		return null;
	}

	/** Cancels table editing if performed */
	private void cancelTableEditing() {
		if (myDhcpConfigurationsTable.isEditing()) {
			myDhcpConfigurationsTable.getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * Removed RANGE_LOWER and RANGE_UPPER from addressToSubnetObj map (from myAddrToObject)
	 */
	private void removeRangeLimitsFromVolatileMap() {
		// Entries are removed only when both limits are present in the map. The loop removes
		// entries through the map's entry-set iterator.
		if (myAddrToObject.containsValue(RANGE_LOWER) && myAddrToObject.containsValue(RANGE_UPPER)) {
			for (Iterator<Map.Entry<Long, String>> it = myAddrToObject.entrySet().iterator(); it.hasNext();) {
				Map.Entry<Long, String> etr = it.next();
				if (etr.getValue().equals(RANGE_LOWER) || etr.getValue().equals(RANGE_UPPER)) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Checks, if the given address is within the range that is defined by the RANGE Textfields.
	 * 
	 * @param address
	 *            the address that should be checked
	 * @return <code>true</code> if the given address lies within the given range, <code>false</code> otherwise
	 */
	private boolean isAddressWithinRange(long address) {
		if (myRangeCheckBox.isSelected()) {

			long myLongLowerField = Helper.getIpAddressLong(myRangeLowerField.getAddress());
			long myLongUpperField = Helper.getIpAddressLong(myRangeUpperField.getAddress());

			// if the calculated Ip is between the first and the last Ip
			if (address >= myLongLowerField && address <= myLongUpperField) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * State of commissioning wizard (running or not).
	 * 
	 * @return true if commissioning wizard is running
	 */
	protected boolean isInCommissioningWizard() {
		return myControl.isInCommissioningWizard();
	}
}
