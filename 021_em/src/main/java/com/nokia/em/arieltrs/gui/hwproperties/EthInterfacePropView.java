package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl.TrsCommissioningType;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.IpNe.TransportMode;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * View for configuring ethernet interfaces.
 */
public final class EthInterfacePropView
		extends ViewBase {

	protected static final String ETH_CAPACITY_FEATURE_CODE = "Licence_EthCapacityFeatureCode";
	protected static String theEthCapacityLicence = "";
	/**
	 * Edittable table of ethernet interfaces
	 */
	protected PEditTable myEthTable;
	/**
	 * Table model for ethernet interfaces table
	 */
	protected EthInterfaceTableModel myEthTableModel;
	/**
	 * label which hold the pen icon if transport mode can be changed, this is
	 * shown near the dropdown trs label that shall show that trs mode can be
	 * modified
	 */
	protected PLabel myTrsModeModifiedLabel;
	/**
	 * Combo box to select the transport mode. Shown only during normal
	 * commissioning of a WN product
	 */
	protected PComboBox myTrsModeComboBox;
	/**
	 * Label showing the transport mode as text when NOT commissioning. Shown
	 * only for WN
	 */
	private PLabel myTrsModeLabel;
	/**
	 * Icon to show near trs mode dropdown if trs mode can be modified
	 */
	protected Icon myPenIcon;
	/**
	 * Icon used as trsModeModifiedLabel icon when trs mode can not be modified.
	 * An empty placeholder icon
	 */
	protected Icon myHiddenPenIcon;
	/**
	 * Ethernet interfaces shown in the table
	 */
	protected List<EthernetInterface> myCopyModel;
	/**
	 * Ethernet interface control.
	 */
	protected EthInterfacePropControl myControl;
	protected EmMainControl myMainControl;
	/**
	 * Local AoE transport mode text
	 */
	private String myAoeTrsModeText;
	/**
	 * local Hoe Trs mode text
	 */
	private String myHoeTrsModeText;
	/**
	 * Local IubIP trs mode text
	 */
	private String myIubIpTrsModeText;
	/**
	 * Combo box label
	 */
	private final PLabel myTrsModeLabelLabel = new PLabel();
	/**
	 * Unit type of the unit which interfaces are presented with this view
	 */
	private int myUnitType;
	private TransportMode myTrsMode;

	/**
	 * constructor
	 * 
	 * @param p_mainControl
	 *            Main control of em gui
	 * @param p_ethIfPropControl
	 *            Control of the ethernet interface properties
	 */
	public EthInterfacePropView(EmMainControl p_mainControl, EthInterfacePropControl p_ethIfPropControl) {

		super(p_ethIfPropControl);
		myMainControl = p_mainControl;
		myControl = p_ethIfPropControl;
		initComponents();
		buildUI();
	}

	/**
	 * initialize virtual components
	 */
	private void initComponents() {
		myAoeTrsModeText = myResourceBundle.getString("EthInterfacePropertiesView.TrsModeAoe_Text");
		myHoeTrsModeText = myResourceBundle.getString("EthInterfacePropertiesView.TrsModeHspa_Text");
		myIubIpTrsModeText = myResourceBundle.getString("EthInterfacePropertiesView.TrsModeIubIp_Text");

		myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        
        myEthTableModel = new EthInterfaceTableModel(this);
		myEthTable = new PEditTable(myEthTableModel);
		myEthTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        PComboBoxRenderer l_renderer = new PComboBoxRenderer(false);        
        myEthTable.setDefaultRenderer(PComboValue.class,l_renderer);
        myEthTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        myEthTable.getTableHeader().setReorderingAllowed(false);
        myEthTable.getTableHeader().setResizingAllowed(false); 
    	myEthTable.setTableColumnArray(myEthTableModel.getTableColumns());
        myEthTable.setName("Ethernet interfaces");
        myEthTable.setAutoCreateColumnsFromModel(false);
        myEthTable.setDefaultRenderer(PTextIconValue.class, new PTextIconTableCellRenderer(null, "West", 4));

		myTrsModeModifiedLabel = new PLabel(myHiddenPenIcon);
		myTrsModeComboBox = new PComboBox(getTransportModes());
		myTrsModeComboBox.setName("Transport modes");
		myTrsModeLabel = new PLabel();

	}

	/**
	 * Initialize virtual listeners
	 */
	private void initListeners() {
		myEthTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int[] l_selectedRows = myEthTable.getSelectedRows();
				if (l_selectedRows.length > 0) {
					myControl.deselectPdhInterfaces();
				}
				// PDH interfaces are deselected even during commissioning, but highlighting in the
				// equipment view happens only outside commissioning.
				if (isCommissioning()) {
					return;
				}
				Collection<Object> l_objectsToHighlight = new ArrayList<Object>();
				for (int i = 0; i < l_selectedRows.length; i++) {
					// Table row indexes are used directly as indexes into myCopyModel, so the
					// table rows must stay in the same order as that list.
					l_objectsToHighlight.add(myCopyModel.get(l_selectedRows[i]));
				}
				myControl.highlightInEqView(l_objectsToHighlight);

			}
		});
		myTrsModeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				// Selection changes made by setUsedModel run with process actions disabled, so
				// programmatic combo updates never reach the control; only user picks with the
				// SELECTED state are handled, the DESELECTED event of the old item is ignored.
				if (isProcessActionsEnabled() && e.getStateChange() == ItemEvent.SELECTED) {
					ComboBoxValue l_selected = (ComboBoxValue) myTrsModeComboBox.getSelectedItem();
					
					// setTrsMode returns whether an erase is requested; that flag drives both the
					// pen icon and the edited notification below, so the pen is shown only when an
					// erase is requested outside commissioning.
					boolean eraseRequested = myControl.setTrsMode((TransportMode) l_selected.getObject());
					myTrsModeModifiedLabel.setIcon((!eraseRequested || myControl.isCommissioning()) ? myHiddenPenIcon
							: myPenIcon);
			        // Only on unit types 19 and 22, switching to ATM over Ethernet resets the
			        // table rows to their default values before the table is refreshed.
			        if(getMyUnitType()==19 || getMyUnitType()==22)
				    {
			        	if(((TransportMode) l_selected.getObject()) == TransportMode.ATM_OVER_ETHERNET)
					    {
				        	myEthTableModel.changeToDefaultValue();
					    }
				    }
					myEthTableModel.fireTableDataChanged();
					viewEditedNotify(eraseRequested);
				}
			}
		});

	}

	
	
	/**
	 * Clear view
	 */
	public void clear() {

		if (myEthTable != null && myEthTable.isEditing()) {
			myEthTable.getCellEditor().cancelCellEditing();
		}
		if (myEthTableModel != null) {
			myEthTableModel.clear();
		}
		myTrsModeModifiedLabel.setIcon(myHiddenPenIcon);
	}

	/**
	 * dispose view
	 */
	public void dispose() {

		// A null control marks the view as already disposed, so a second call returns early.
		if (myControl == null) {
			return;
		}
		if (myEthTableModel != null) {
			myEthTableModel.destroy();
			myEthTableModel = null;
		}
		myEthTable = null;
		myControl = null;
		super.dispose();
	}

	/**
	 * @return Selected transport mode either from the combo box or one used in
	 *         model
	 */
	public TransportMode getTransportMode() {
		// During commissioning the mode comes from the combo box; otherwise it is the mode last
		// passed to setUsedModel, defaulting to ATM over Ethernet.
		if (myControl.isCommissioning()) {
			return (TransportMode) ((ComboBoxValue) myTrsModeComboBox.getSelectedItem()).getObject();
		}
		return myTrsMode==null?TransportMode.ATM_OVER_ETHERNET:myTrsMode;
	}

	/**
	 * Get Model Root.
	 * 
	 * @return Reference to the model root of the used model.
	 */
	public ModelRoot getModelRoot() {
		return myControl.getModelRoot();
	}

	/**
	 * @return returns whether any modifications exists or not
	 */
	protected boolean doModificationsExist() {
		return myEthTableModel.doModificationsExist();
	}
	
	/**
	 * @param p_unitType: this function carries the unit type
	 */
	public void setMyUnitType(int p_unitType)
	{
		this.myUnitType = p_unitType;	
	}
	
	/**
	 * @return unit type is returned 
	 */
	public int getMyUnitType()
	{
		return this.myUnitType;
	}
	
	/**
	 * Set current model to be used in this object to show the interface data.
	 * 
	 * @param p_usedModel
	 */
	protected void setUsedModel(List<EthernetInterface> p_usedModel,TransportMode trsMode) {
		// An empty list leaves the previous unit type unchanged.
		if(p_usedModel.size()>0){
		EthernetInterface l_intface = p_usedModel.get(0);
		setMyUnitType(l_intface.getUnit().getActualType());
		}
		// Process actions are turned off while the combo and table are refilled so the item
		// listener does not treat the refresh as a user edit; they are turned back on at the end,
		// so an exception in between leaves them off.
		setProcessActions(false);
		// A null transport mode is treated as ATM over Ethernet, matching the fallback in
		// getTransportMode.
		myTrsMode = trsMode==null?TransportMode.ATM_OVER_ETHERNET:trsMode;
		setTrsModeModel(myTrsMode);
		int row = -1;
		// Selected rows are read before the new model is set, so the old row indexes can be
		// reapplied to the new data afterwards.
		int[] l_selectedRows = myEthTable.getSelectedRows();
		myCopyModel = p_usedModel;
		myEthTableModel.setUsedModel(p_usedModel);
		for (int i = 0; i < l_selectedRows.length; ++i) { // highlight previously "selected rows"
			row = l_selectedRows[i];
			// Only rows that still exist in the new data are selected again.
			if (myEthTable.getRowCount() > row) {
				myEthTable.getSelectionModel().addSelectionInterval(row, row);
			}
		}
		
		if (myEthTable != null) {
			myEthTable.repaint();
		}
		setProcessActions(true);
	}

	/**
	 * Select item from table.
	 * 
	 * @param p_objectToSelect
	 */
	protected void setSelectedItem(EthernetInterface p_objectToSelect) {
		myEthTable.clearSelection();

		if (p_objectToSelect != null) {
			int l_row = myEthTableModel.getInterfaceRow(p_objectToSelect);
			if (l_row > -1 && l_row < myEthTable.getRowCount()) {
				myEthTable.addRowSelectionInterval(l_row, l_row);
				myEthTable.scrollRectToVisible(myEthTable.getCellRect(l_row, 0, true));
				requestFocus();
			}
		}
	}

	/**
	 * Notify view whether view is edited or not
	 * 
	 * @param p_edited
	 *            true if unstored modifications exist.
	 */
	protected void viewEditedNotify(boolean p_edited) {
		myControl.viewEditedNotify(p_edited);
	}

	/**
	 * @return true if apply or cancel operation of parent view are allowed.
	 */
	protected boolean isApplyAllowed() {
		return myEthTableModel.isApplyAllowed();
	}

	/**
	 * @param p_object
	 *            Model object of which alarms are asked.
	 * @return Most critical alarm entry of the object
	 */
	protected AlarmEntry getMostCriticalAlarmForTheObject(ModelObject p_object) {
		return myControl.getMostCriticalAlarmForTheObject(p_object);
	}

	/**
	 * Clear selection
	 */
	protected void clearInterfaceSelection() {
		myEthTable.clearSelection();
	}

	/**
	 * @return true if commissioning
	 */
	protected boolean isCommissioning() {
		return myControl.isCommissioning();
	}

	/**
	 * @return Reference to the table
	 */
	protected PEditTable getTableReference() {
		return myEthTable;
	}

	/**
	 * @return List of used interfaces in table
	 */
	protected List<Interface> getUsedInterfaces() {
		return myEthTableModel.getUsedInterfaces();
	}

	/**
	 * Validate data in this view
	 * 
	 * @param p_showDialogOnError
	 * @return true if data is valid
	 */
	protected boolean isDataValid(boolean p_showDialogOnError) {
		return myEthTableModel.isDataValid(p_showDialogOnError);
	}

	/**
	 * stop edit
	 */
	protected void stopEditing() {
		if (myEthTable.isEditing()) {
			myEthTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * set with model
	 * 
	 * @param p_trsMode
	 */
	private void setTrsModeModel(TransportMode p_trsMode) {
		boolean isWNProduct = myMainControl.isWnProduct();

		// In commissioning the text label is hidden and the combo, its label and pen are shown
		// only for normal commissioning of a WN product; when I-HSPA release 3 is supported and
		// on, all four are hidden regardless.
		if (myControl.isCommissioning()) {
			boolean isNormalCommissioning = myControl.getTrsCommissioningType() == TrsCommissioningType.NORMAL;
			myTrsModeLabel.setVisible(false);
			myTrsModeModifiedLabel.setVisible(isNormalCommissioning && isWNProduct);
			myTrsModeLabelLabel.setVisible(isNormalCommissioning && isWNProduct);
			myTrsModeComboBox.setVisible(isNormalCommissioning && isWNProduct);
			myTrsModeComboBox.setSelectedItem(getTrsModeAsCombBoxValue(p_trsMode));
			if (ModelHelper.isIHspaRel3SupportedAndOn(myControl.myDcnModelGroup)) {
				myTrsModeLabel.setVisible(false);
				myTrsModeModifiedLabel.setVisible(false);
				myTrsModeLabelLabel.setVisible(false);
				myTrsModeComboBox.setVisible(false);
			}
		} else {
			// Outside commissioning the mode is shown read only as text; an unknown mode shows an
			// empty text.
			switch (p_trsMode) {
				case ATM_OVER_ETHERNET: {
					myTrsModeLabel.setText(myAoeTrsModeText);
					break;
				}
				case DUAL_IUB: {
					myTrsModeLabel.setText(myHoeTrsModeText);
					break;
				}
				case IUB_IP: {
					myTrsModeLabel.setText(myIubIpTrsModeText);
					break;
				}
				default: {
					myTrsModeLabel.setText("");
					break;
				}
			}
			myTrsModeLabel.setVisible(isWNProduct);
			myTrsModeLabelLabel.setVisible(isWNProduct);
			myTrsModeModifiedLabel.setVisible(isWNProduct);
			myTrsModeComboBox.setVisible(false);
		}

	}

	/**
	 * Get current trs mode as combo box value
	 * 
	 * @return combo box value holding the mode and its text
	 */
	private ComboBoxValue getTrsModeAsCombBoxValue(TransportMode p_trsMode) {
		ComboBoxValue l_retValue = null;

		switch (p_trsMode) {
			case ATM_OVER_ETHERNET: {
				l_retValue = new ComboBoxValue(myAoeTrsModeText, p_trsMode);
				break;
			}
			case DUAL_IUB: {
				l_retValue = new ComboBoxValue(myHoeTrsModeText, p_trsMode);
				break;
			}
			case IUB_IP: {
				l_retValue = new ComboBoxValue(myIubIpTrsModeText, p_trsMode);
				break;
			}
			default: {
				// An unknown mode gives a value with empty text and a null mode; selecting it into
				// the combo does not match any listed item.
				l_retValue = new ComboBoxValue("", null);
				break;
			}
		}

		return l_retValue;
	}

	/**
	 * get modes
	 * 
	 * @return transport modes as combo box values
	 */
	private Object[] getTransportModes() {
		List<ComboBoxValue> l_modes = new ArrayList<ComboBoxValue>(3);
		l_modes.add(new ComboBoxValue(myAoeTrsModeText, TransportMode.ATM_OVER_ETHERNET));
		l_modes.add(new ComboBoxValue(myHoeTrsModeText, TransportMode.DUAL_IUB));
		// iub ip only when during commissioning
		if (myControl.isCommissioning()) {
			l_modes.add(new ComboBoxValue(myIubIpTrsModeText, TransportMode.IUB_IP));
		}
		return l_modes.toArray();
	}

	// *******************************************************************
	// ***********************Public methods******************************
	// *******************************************************************

	/**
	 * Return list of the focusable components belonging to the view.
	 * 
	 * @return List of the focusable components belonging to the view.
	 */
	public List<Component> getFocusableComponents() {
		List<Component> l_focusable = new ArrayList<Component>(2);
		l_focusable.add(myTrsModeComboBox);
		l_focusable.add(myEthTable);
		return l_focusable;
	}

	/**
	 * Build and configure content controls and place controls to content panel
	 * 
	 * @return the content panel
	 */
	@Override
	protected JPanel buildContentArea() {
		PPanel l_content = new PPanel(new GridBagLayout());
		myTrsModeLabelLabel.setName("EthInterfacePropertiesView.TrsMode");
		myTrsModeLabelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myTrsModeLabelLabel.setLabelFor(myTrsModeComboBox);
		l_content.add(myTrsModeLabelLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 12, 0), 0, 0));
		l_content.add(myTrsModeModifiedLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 3, 12, 0), 0, 0));
		// The combo and the text label share the same grid cell; setTrsModeModel keeps at most one
		// of them visible.
		l_content.add(myTrsModeComboBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 12, 0), 0, 0));
		l_content.add(myTrsModeLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 12, 0), 0, 0));
		l_content.add(myEthTable.getTableHeader(), new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		l_content.add(myEthTable, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// filler panel pushes all controls to the top of the panel
		l_content.add(new JPanel(null), new GridBagConstraints(0, 3, 4, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Listeners are attached here rather than in initComponents, so they exist only once the
		// content area has been built.
		initListeners();
		return l_content;
	}

	/**
	 * Empty function. Using view does not allow textfields etc. save content so
	 * editing need not to be enabled/disabled at all
	 * 
	 * @param flag
	 */
	public void setEditingEnabled(boolean flag) {
	}

	/**
	 * update state
	 */
	public void updateGuiState() {
		myEthTable.setEnabled(myControl.isModifyingAllowed());
	}

	@Override
	public boolean hasFocus() {
		boolean l_focus = false;
		if ((myTrsModeComboBox != null && myTrsModeComboBox.hasFocus()) || (myEthTable != null && myEthTable.hasFocus())) {
			l_focus = true;
		}
		return l_focus ? l_focus : super.hasFocus();
	}

	/**
	 * Check if multiselection is enabled (sensitive)
	 * <ul>
	 * <li>Commissioning: I-HSPA commissioning, or selected transport mode is {@code TransportMode.IUB_IP} or
	 * {@code TransportMode.DUAL_IUB}</li>
	 * <li>Otherwise: I-HSPA is used on a unit type supporting it, or the IpNe transport mode is
	 * {@code TransportMode.IUB_IP} or {@code TransportMode.DUAL_IUB}</li>
	 * </ul>
	 * 
	 * @return {@code true} if multiselection is enabled,{@code false} otherwise
	 */
	public boolean isMultiselectionEnabled() {
		boolean l_iHspaUsed = false;
		boolean l_iubIpUsed = false;
		boolean l_dualIubUsed = false;
		// During commissioning the selection depends only on the commissioning type and the combo
		// mode; the copy model is not checked.
		if (isCommissioning()) {
			ComboBoxValue l_selectedTransportMode = ((ComboBoxValue) myTrsModeComboBox.getSelectedItem());
			l_iubIpUsed = ((TransportMode) l_selectedTransportMode.getObject()) == TransportMode.IUB_IP;
			l_dualIubUsed = ((TransportMode) l_selectedTransportMode.getObject()) == TransportMode.DUAL_IUB;
			return myControl.getTrsCommissioningType() == TrsCommissioningType.I_HSPA || l_iubIpUsed || l_dualIubUsed;
		}
		else {
			DcnModelGroup l_ghe = myControl.getMainControl().getModelRoot().getModelGroup(DcnModelGroup.class);
			// Without interfaces shown, multiselection is off outside commissioning.
			if (myCopyModel == null || myCopyModel.isEmpty()) {
				return false;
			}
			// The unit type is taken from the first interface; all shown interfaces are taken to
			// belong to the same unit.
			int l_unitType = myCopyModel.get(0).getUnit().getActualType();
			boolean l_iHspaSupported = l_unitType == 16
					|| l_unitType == 20
					|| l_unitType == 18
					|| l_unitType == 21
					|| l_unitType == 19
					|| l_unitType == 22;
			l_iHspaUsed = l_iHspaSupported && l_ghe.isIHspaUsed();
			// A missing IpNe counts as neither IUB IP nor dual Iub.
			l_iubIpUsed = l_ghe.getIpNe()!=null?l_ghe.getIpNe().getTransportMode() == TransportMode.IUB_IP:false;
			l_dualIubUsed = l_ghe.getIpNe()!=null?l_ghe.getIpNe().getTransportMode() == TransportMode.DUAL_IUB:false;
		}
		return myCopyModel != null && !myCopyModel.isEmpty() && (l_iHspaUsed || l_iubIpUsed || l_dualIubUsed);
	}

	/**
	 * Check that at most one ethernet interface is in use when multiselection is disabled.
	 * 
	 * @return {@code true} if multiselection is enabled or at most one ethernet interface is in use
	 */
	public boolean validateEthernetInterfaceInUseCount() {
		// When multiselection is enabled, any number of interfaces may be in use.
		if (!isMultiselectionEnabled() && myCopyModel != null && !myCopyModel.isEmpty()) {
			int l_count = 0;
			for (EthernetInterface l_ethernetInterface : myCopyModel) {
				// The count is increased only for interfaces in use, and the post increment makes
				// the check fail on the second one, for example counts 0 then 1 give failure at
				// the second in-use interface.
				if (l_ethernetInterface.isInUse() && l_count++ > 0) {
					GuiHelper.showBalloonHelpForTable(myEthTable, 0, 1,
							PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), myResourceBundle,
							myResourceBundle.getString("CommissioningHwPage.TooManyEthernetInterfacesInUseBalloon_Text"),
							myResourceBundle.getString("CommissioningMainControl.validationFailedTitle_Text"));

					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shows a balloon tip on the table telling that the ethernet interface use can not be changed
	 * 
	 * @param p_style
	 *            first placement argument passed to the table balloon tip
	 * @param p_type
	 *            second placement argument passed to the table balloon tip
	 */
	public void showCannotChangeMsg(int p_style, int p_type) {

		GuiHelper.showBalloonHelpForTable(myEthTable, p_style, p_type,
				PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), myResourceBundle,
				myResourceBundle.getString("EthInterfacePropView.EthIfUseInSeSpeedRuleDescription_Text"),
				myResourceBundle.getString("EthInterfacePropView.EthIfUseInSeSpeedRuleHeader_Text"));
	}

	/**
	 * Validates if current data is acceptable
	 * 
	 * @param p_showError
	 *            true if a balloon tip is shown on error
	 * @return true if the data is acceptable
	 */
	public boolean validateChanges(boolean p_showError) {
		// With no model set there is nothing to check, so the data counts as valid.
		if (myCopyModel == null) {
			return true;
		}
		TransportMode l_trsModeInUse;
		boolean l_iHspaUsedOrWillBeUsed = false;

		if (isCommissioning()) {
			ComboBoxValue l_selectedTransportMode = ((ComboBoxValue) myTrsModeComboBox.getSelectedItem());
			l_trsModeInUse = (TransportMode) l_selectedTransportMode.getObject();
			l_iHspaUsedOrWillBeUsed = myControl.getTrsCommissioningType() == TrsCommissioningType.I_HSPA;
		}
		else {
			DcnModelGroup mg = myControl.getMainControl().getModelRoot().getModelGroup(DcnModelGroup.class);
			// Outside commissioning the mode comes from the model's IpNe, which here is used
			// without a null check.
			l_trsModeInUse = mg.getIpNe().getTransportMode();

			l_iHspaUsedOrWillBeUsed = mg.isIHspaUsed();
		}

		// Both rules need at least two interfaces; with one interface the data is always valid.
		if (myCopyModel.size() > 1) {
			// With AoE and no I-HSPA only one ethernet interface may be in use.
			if (!l_iHspaUsedOrWillBeUsed && l_trsModeInUse == TransportMode.ATM_OVER_ETHERNET) {
				int l_inUseCount = 0;
				for (EthernetInterface l_ethernetInterface : myCopyModel) {
					if (l_ethernetInterface.isInUse()) {
						l_inUseCount++;
					}
				}
				if (l_inUseCount > 1) {
					if (p_showError) {
						GuiHelper.showBalloonHelp(myEthTable,
								PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
								myResourceBundle,
								myResourceBundle.getString("EthInterfacePropView.MultipleEthIfInUseDescription_Text"),
								myResourceBundle.getString("EthInterfacePropView.MultipleEthIfInUseHeader_Text"));
					}
					return false;
				}
			}
			// Eif1 and Eif2 can not both be used on unit types 16 and 20
			if (myCopyModel.get(0).isInUse() && myCopyModel.get(1).isInUse()
					&& (myCopyModel.get(0).getUnit().getActualType() == 16
							|| myCopyModel.get(0).getUnit().getActualType() == 20)
					&& (l_iHspaUsedOrWillBeUsed
							|| l_trsModeInUse == TransportMode.IUB_IP
							|| l_trsModeInUse == TransportMode.DUAL_IUB)) {
				if (p_showError) {
					GuiHelper.showBalloonHelp(myEthTable,
							PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
							myResourceBundle,
							myResourceBundle.getString("EthInterfacePropView.Eif1And2CannotBeUsedDescription_Text"),
							myResourceBundle.getString("EthInterfacePropView.Eif1And2CannotBeUsedHeader_Text"));
				}
				return false;
			}

		}
		return true;
	}
	/**
	 * @return true if wn not ariel
	 */
	public boolean isWnProduct() {
		return myMainControl.isWnProduct();
	}

}
