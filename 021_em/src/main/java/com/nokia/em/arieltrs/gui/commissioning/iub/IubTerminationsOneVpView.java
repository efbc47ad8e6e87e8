/*
 * Builds and drives a Swing form that configures one virtual path. The path sits on an ATM
 * interface or pseudowire picked from a combo box and holds three fixed virtual channels (CNbap,
 * DNbap and Aal2Sig) plus a table of AAL2 user paths. setUsedModel fills every combo box and field
 * from the AtmModelGroup with action processing switched off, so the listeners registered in
 * initListeners stay silent during population. Afterwards each user edit goes to a handler that
 * refreshes the share labels and tells the control whether Next is allowed. validateChanges runs a
 * chain of checks that stops at the first failure and shows a balloon on the offending component
 * or table cell. Only after those checks pass can createControlTerminations and
 * createUserTerminations turn the field values into model objects.
 */
package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 
 * Displays the one Vp contained Iub terminations
 * 
 * 
 * 
 */

public class IubTerminationsOneVpView extends ViewBase implements ItemListener {
	
	/**
	 * Resource bundle keys for the balloon messages that the validation methods show. Several
	 * headers reuse the VP capacity header key rather than having keys of their own.
	 */
	private final static String INCORRECT_VC_ID_HEADER = "AtmParametersViewBase.IncorrectVCIdentifierHeader_Text";
	private final static String INCORRECT_VC_ID_MSG = "AtmParametersViewBase.IncorrectVCIdentifierDescription_Text";
	private final static String INCORRECT_PATH_ID_HEADER = "IubAal2UserPathView.IncorrectUPIdentifierHeader_Text";
	private final static String INCORRECT_PATH_ID_MSG = "IubAal2UserPathView.IncorrectUPIdentifierDescription_Text";
	private final static String INSUFFICIENT_VP_CAP_HEADER = "IubTerminationsOneVpPageView.IncorrectTrdeTypeHeader_Text";
	private final static String INSUFFICIENT_VP_CAP_MSG = "AtmParametersViewBase.IncorrectVPCacDescription_Text";
	private final static String INSUFFICIENT_VC_CAP_HEADER = INSUFFICIENT_VP_CAP_HEADER;
	private final static String INSUFFICIENT_VC_CAP_MSG = "AtmParametersViewBase.IncorrectVCCacModifyDescription_Text";
	private final static String INCORRECT_TRDE_TYPE_HEADER = INSUFFICIENT_VP_CAP_HEADER;
	private final static String INCORRECT_TRDE_TYPE_MSG = "IubTerminationsOneVpPageView.IncorrectTrdeTypeDescription_Text";
	private final static String MAX_UBR_VCS_HEADER = "AtmParametersViewBase.CannoCreateVcHeader_Text";
	private final static String MAX_UBR_VCS_ATM_IF_DESCRIPTION = "AtmParametersViewBase.MaxUbrInAtmIfDescription_Text";
	/**
	 * Fixed pixel width shared by all combo boxes. Their height comes from the ATM interface
	 * combo's preferred height inside buildContentArea.
	 */
	private final int COMBO_BOX_WIDTH = 235;
	
	/**
	 * The control receives edit notifications and deletion requests. It also supplies the parent
	 * frame, the slot mode, the primary sync source, the WBTS identifier and the AAL2 end address
	 * used by this view.
	 */
	protected CwIubTerminationsControl myControl;
	protected PListFocusTraversalPolicy myFocusPolicy;
	/**
	 * Source of interfaces, descriptors and existing terminations. dispose sets it to null, so
	 * setUsedModel and the capacity helpers must not run after dispose.
	 */
	private AtmModelGroup myAtmModelGroup;
	/**
	 * Copies of the model group's traffic descriptors, refilled on every setUsedModel. The VP and
	 * VC combo items and the user path table model are all built from these copies.
	 */
	private List<TrafficDescriptor> myTrafficDescriptors;
	private PComboBox myAtmInterfaceComboBox;    
	private PComboBox myVpTrafficDescriptorComboBox;
	private PComboBox myCNbapVCTrafficDescriptorComboBox;
	private PComboBox myDNbapVCTrafficDescriptorComboBox;
	private PComboBox myAal2SigVCTrafficDescriptorComboBox;
	private JCheckBox myStcBox;
	private UnsignedIntegerField myVpIdentifierIntegerField;
	private UnsignedIntegerField myCNbapVCIdentifierIntegerField;
	private UnsignedIntegerField myDNbapVCIdentifierIntegerField;
	private UnsignedIntegerField myAal2SigVCIdentifierIntegerField;
	private PLabel myCNbapShareLabel;
	private PLabel myDNbapShareLabel;
	private PLabel myAal2SigShareLabel;
	private PEditTable myAal2UserPathsTable;
	protected Aal2UserPathsTableModel myAal2UserPathsTableModel;
	/**
	 * Copied from the ATM NE by setUbrPlusStatus and keeps its previous value when no NE is
	 * available. It changes descriptor texts, capacity figures and whether share labels are shown.
	 */
	private boolean myIsUbrPlusEnabled = false;
	private JButton myQosButton;
	/**
	 * Created on the first QoS button press and reused after that, with its data reloaded on each
	 * press.
	 */
	protected Aal2UserPathQosControl myQosControl;
	/**
	 * Sentinel meaning nothing is chosen, with empty text and an empty object. A single instance
	 * is shared by all four descriptor combos, and it is detected with equals in the validity
	 * checks and with identity in getCurrentTrafficDescriptor.
	 */
	private ComboBoxValue myEmptyTrdeItem;
	
	/**
	 * myControl and myAtmModelGroup are assigned before buildUI. initListeners runs last because
	 * it registers on the combo boxes, fields and QoS button, which must already exist at that
	 * point.
	 */
	public IubTerminationsOneVpView(CwIubTerminationsControl control, AtmModelGroup atmModelGroup) {
		super(control);
		myTrafficDescriptors = new ArrayList<TrafficDescriptor>();
		myFocusPolicy = new PListFocusTraversalPolicy();
		myControl = control;
		myAtmModelGroup =atmModelGroup;
		buildUI();
		initListeners();
		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void clear() {
        // Turning processing off keeps the item and document listeners from reacting to the field
        // and combo resets below. It is turned back on at the end.
        setProcessActions(false); 
		myTrafficDescriptors.clear();
		myCNbapVCIdentifierIntegerField.setText("");
		myDNbapVCIdentifierIntegerField.setText("");
		myAal2SigVCIdentifierIntegerField.setText("");
		myVpIdentifierIntegerField.setText("");
		myAtmInterfaceComboBox.removeAllItems();
		myVpTrafficDescriptorComboBox.removeAllItems();
		myCNbapVCTrafficDescriptorComboBox.removeAllItems();
		myDNbapVCTrafficDescriptorComboBox.removeAllItems();
		myAal2SigVCTrafficDescriptorComboBox.removeAllItems();
		// An open cell editor is cancelled, discarding its value, before the table model rows are
		// cleared underneath it.
		if (myAal2UserPathsTable.isEditing()){
			myAal2UserPathsTable.getCellEditor().cancelCellEditing();
		}
		myAal2UserPathsTableModel.clear();
        GuiHelper.hideBalloonHelp();
        setProcessActions(true);        
	}
	
	/**
	 * Deletion is handed to the control, which owns the model change. The view itself does not
	 * alter the table here.
	 */
	public void deleteAal2UserPathRequest(Aal2UserPath userPath) {
		myControl.deleteIubTermination(userPath);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void dispose() {
		// References are dropped before the base class disposes. After this call the descriptor
		// list is null, so clear would fail.
		myAtmModelGroup = null;
		myTrafficDescriptors.clear();
		myTrafficDescriptors = null;
		
		super.dispose();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public List<Component> getFocusableComponents() {
		// The list order follows the form layout from top to bottom: interface, VP fields, the
		// three channel sections, STC box, table and QoS button.
		List<Component> componentList = new ArrayList<Component>(0);
		componentList.add(myAtmInterfaceComboBox);
		componentList.add(myVpIdentifierIntegerField);
		componentList.add(myVpTrafficDescriptorComboBox);
		componentList.add(myCNbapVCIdentifierIntegerField);
		componentList.add(myCNbapVCTrafficDescriptorComboBox);
		componentList.add(myDNbapVCIdentifierIntegerField);
		componentList.add(myDNbapVCTrafficDescriptorComboBox);
		componentList.add(myAal2SigVCIdentifierIntegerField);
		componentList.add(myAal2SigVCTrafficDescriptorComboBox);
		componentList.add(myStcBox);
		componentList.add(myAal2UserPathsTable);
		componentList.add(myQosButton);
		return componentList;
	}
	
	/**
	 * Item listener for the combo boxes and the STC check box
	 * 
	 * @param e the item event
	 */
	public void itemStateChanged(ItemEvent e) {
        // Events fired while setUsedModel or clear populate the components are ignored.
        if (!isProcessActionsEnabled()) {
            return;
        }

        // A combo selection change fires a DESELECTED event followed by a SELECTED one. Returning
        // on DESELECTED means each change is handled only once.
        switch (e.getStateChange()) {
		case ItemEvent.DESELECTED:
			return;
		}
		if (e.getSource() == myAtmInterfaceComboBox) {
			atmInterfaceValueChanged();
		}
		else if (e.getSource() == myVpTrafficDescriptorComboBox) {
			vpTrafficDescriptorValueChanged();
		}
		else if (e.getSource() == myCNbapVCTrafficDescriptorComboBox) {
			cNbapVcTrafficDescriptorValueChanged();
		}
		else if (e.getSource() == myDNbapVCTrafficDescriptorComboBox) {
			dNbapVcTrafficDescriptorValueChanged();
		}
		else if (e.getSource() == myAal2SigVCTrafficDescriptorComboBox) {
			aal2SigVcTrafficDescriptorValueChanged();
		}
		else if (e.getSource() == myStcBox) {
            // The STC box feeds no derived value, so only the Next state is re-evaluated.
            myControl.viewEditedNotify(isNextAllowed());
		}
	}
	
	@Override
	public void setEditingEnabled(boolean isEditingEnabled) {
		
	}
	
	/**
	 * Set the used Iub terminations 
	 * 
	 * @param iubTerminations the Iub terminations 
	 */
	public void setUsedModel(List<IubTermination> iubTerminations) {
        // Processing stays off for the whole population so that the intermediate selections do not
        // trigger handlers or premature Next notifications.
        setProcessActions(false);

		// Refills the descriptor copies, the interface list and the VP descriptors, and selects
		// the interface and VP either from the first termination or from defaults.
		setCommonPartModel(iubTerminations);
		
		// The VC descriptor combos are reset to the sentinel before the loop. Any channel kind
		// missing from the list therefore stays unselected and keeps areVcTrdesValid false until
		// the user picks a descriptor.
		resetAllVcTrdeComboBoxes();
				
		// Each termination fills the identifier and descriptor of its own channel section. With an
		// empty list the fields keep whatever text they already had.
		for (IubTermination iubTerm : iubTerminations) {
			setUsedModel(iubTerm);
		}
		
		// The table receives every Aal2UserPath termination known to the model group, not only
		// those in the given list.
		myAal2UserPathsTableModel.setUsedModel(myAtmModelGroup.getIubTerminations(Aal2UserPath.class));
		
		// Runs last because the total share depends on all three VC selections and on the table
		// contents.
		updateUbrPlusShareStates();
		
        setProcessActions(true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void updateGuiState() {
		
	}
	
	/**
	 * Getter for the AAL2 User Path table
	 * 
	 * @return aal2 user paths table 
	 */
	public JTable getAal2UserPathsTable() {
		return myAal2UserPathsTable;
	}
	
	/**
	 * Identifier edits affect only validity, not shares, so only the Next state is refreshed.
	 */
	protected void aal2SigVcIdentifierValueChanged() {
		if (!isProcessActionsEnabled()) {
			return;
		}
		viewEditedNotify();
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected JPanel buildContentArea() {
		// Column 0 holds labels, column 1 holds inputs and column 2 holds share labels. Section
		// titles use gridwidth 0, which is GridBagConstraints.REMAINDER, together with weightx 1,
		// so they span the whole row.
		JPanel resultPanel = null;
		int yPos = 0;
		
		// One sentinel instance is shared by all four descriptor combos, so the equality checks
		// elsewhere compare against this exact object.
		myEmptyTrdeItem = new ComboBoxValue("", "");
		
		PLabel vpRncLabel = new PLabel();
		vpRncLabel.setName("IubTerminationsOneVpPageView.VPRNCLabel");
		vpRncLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		vpRncLabel.setLabelType(ClientProperties.LABEL_TITLE);
		resultPanel = new JPanel(new GridBagLayout());
		resultPanel.add(vpRncLabel, new GridBagConstraints(0,yPos, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));

		yPos++;
		PLabel atmInterfaceLabel = new PLabel();
		atmInterfaceLabel.setName("IubTerminationsOneVpPageView.AtmInterfaceLabel");
		atmInterfaceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(atmInterfaceLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));

		myAtmInterfaceComboBox= new PComboBox();
		// Every descriptor combo reuses this height together with COMBO_BOX_WIDTH, so all combo
		// boxes come out the same size.
		int comboBoxHeight = myAtmInterfaceComboBox.getPreferredSize().height;
		myAtmInterfaceComboBox.setMinimumSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myAtmInterfaceComboBox.setPreferredSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		vpRncLabel.setLabelFor(myAtmInterfaceComboBox);		
		resultPanel.add(myAtmInterfaceComboBox, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0));

		yPos++;
		PLabel virtualPathIdentifierLabel = new PLabel();
		virtualPathIdentifierLabel.setName("IubTerminationsOneVpPageView.VirtualPathIdentifierLabel");
		virtualPathIdentifierLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(virtualPathIdentifierLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		// Setting the minimum size to the preferred size stops GridBagLayout from collapsing the
		// field when space runs short, because that layout falls back to minimum sizes.
		myVpIdentifierIntegerField = new UnsignedIntegerField(0L, 255L, 4);
		myVpIdentifierIntegerField.setMinimumSize(myVpIdentifierIntegerField.getPreferredSize());
		myVpIdentifierIntegerField.setMandatoryEntry(true);
		resultPanel.add(myVpIdentifierIntegerField, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0));

		yPos++;
		PLabel vpTrafficDescLabel = new PLabel();
		vpTrafficDescLabel.setName("IubTerminationsOneVpPageView.VirtualPathTrafficDescLabel");
		vpTrafficDescLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(vpTrafficDescLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		myVpTrafficDescriptorComboBox= new PComboBox();
        // The VP descriptor list holds every descriptor, whatever its category. The VC lists are
        // filtered in setVcTrafficDescriptors.
        myVpTrafficDescriptorComboBox.setMandatoryEntry(true);
		myVpTrafficDescriptorComboBox.setEmptyItem(myEmptyTrdeItem);
		myVpTrafficDescriptorComboBox.setMinimumSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myVpTrafficDescriptorComboBox.setPreferredSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myVpTrafficDescriptorComboBox.setEditable(false);
		resultPanel.add(myVpTrafficDescriptorComboBox, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		yPos++;
		PLabel cNbapLabel = new PLabel();
		cNbapLabel.setName("IubTerminationsOneVpPageView.CNBAPLabel");
		cNbapLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		cNbapLabel.setLabelType(ClientProperties.LABEL_TITLE);
		// Title row with the same spanning constraints as the first section title.
		resultPanel.add(cNbapLabel, new GridBagConstraints(0,yPos, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));

		yPos++;
		PLabel cNbapIdentifierLabel = new PLabel();
		cNbapIdentifierLabel.setName("IubTerminationsOneVpPageView.VirtualChannelIdentifierLabel");
		cNbapIdentifierLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(cNbapIdentifierLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		// The three VC identifier fields are built with the same arguments, while the VP field
		// uses different ones.
		myCNbapVCIdentifierIntegerField = new UnsignedIntegerField(32L, 4095L, 4);
		myCNbapVCIdentifierIntegerField.setMinimumSize(myCNbapVCIdentifierIntegerField.getPreferredSize());
		myCNbapVCIdentifierIntegerField.setMandatoryEntry(true);
		cNbapLabel.setLabelFor(myCNbapVCIdentifierIntegerField);
		resultPanel.add(myCNbapVCIdentifierIntegerField, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		yPos++;
		PLabel cNbapTrafficDescLabel = new PLabel();
		cNbapTrafficDescLabel.setName("IubTerminationsOneVpPageView.VirtualChannelTrafficDescLabel");
		cNbapTrafficDescLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(cNbapTrafficDescLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		myCNbapVCTrafficDescriptorComboBox= new PComboBox();
		myCNbapVCTrafficDescriptorComboBox.setMandatoryEntry(true);
		myCNbapVCTrafficDescriptorComboBox.setEmptyItem(myEmptyTrdeItem);
		myCNbapVCTrafficDescriptorComboBox.setMinimumSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myCNbapVCTrafficDescriptorComboBox.setPreferredSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myCNbapVCTrafficDescriptorComboBox.setEditable(false);
	    myCNbapVCTrafficDescriptorComboBox.setMandatoryEntry(true);
		resultPanel.add(myCNbapVCTrafficDescriptorComboBox, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		// The text and visibility of the share label are set only by updateUbrPlusShareStates. It
		// stays hidden while UBR plus is disabled.
		myCNbapShareLabel = new PLabel();
		resultPanel.add(myCNbapShareLabel, new GridBagConstraints(2,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 8, 0, 0), 0, 0));

		yPos++;
		PLabel dNbapLabel = new PLabel();
		dNbapLabel.setName("IubTerminationsOneVpPageView.DNBAPLabel");
		dNbapLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		dNbapLabel.setLabelType(ClientProperties.LABEL_TITLE);
		resultPanel.add(dNbapLabel, new GridBagConstraints(0,yPos, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));

		yPos++;
		PLabel dNbapIdentifierLabel = new PLabel();
		dNbapIdentifierLabel.setName("IubTerminationsOneVpPageView.VirtualChannelIdentifierLabel");
		dNbapIdentifierLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(dNbapIdentifierLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		myDNbapVCIdentifierIntegerField = new UnsignedIntegerField(32L, 4095L, 4);
		myDNbapVCIdentifierIntegerField.setMinimumSize(myDNbapVCIdentifierIntegerField.getPreferredSize());
		myDNbapVCIdentifierIntegerField.setMandatoryEntry(true);
		dNbapLabel.setLabelFor(myDNbapVCIdentifierIntegerField);
		resultPanel.add(myDNbapVCIdentifierIntegerField, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		yPos++;
		PLabel dNbapTrafficDescLabel = new PLabel();
		dNbapTrafficDescLabel.setName("IubTerminationsOneVpPageView.VirtualChannelTrafficDescLabel");
		dNbapTrafficDescLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(dNbapTrafficDescLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		myDNbapVCTrafficDescriptorComboBox= new PComboBox();
		myDNbapVCTrafficDescriptorComboBox.setMandatoryEntry(true);
		myDNbapVCTrafficDescriptorComboBox.setEmptyItem(myEmptyTrdeItem);
		myDNbapVCTrafficDescriptorComboBox.setMinimumSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myDNbapVCTrafficDescriptorComboBox.setPreferredSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myDNbapVCTrafficDescriptorComboBox.setEditable(false);
		myDNbapVCTrafficDescriptorComboBox.setMandatoryEntry(true);
		resultPanel.add(myDNbapVCTrafficDescriptorComboBox, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		myDNbapShareLabel = new PLabel();
		resultPanel.add(myDNbapShareLabel, new GridBagConstraints(2,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 8, 0, 0), 0, 0));

		yPos++;
		PLabel aal2SigLabel = new PLabel();
		aal2SigLabel.setName("IubTerminationsOneVpPageView.AAL2SigLabel");
		aal2SigLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		aal2SigLabel.setLabelType(ClientProperties.LABEL_TITLE);
		resultPanel.add(aal2SigLabel, new GridBagConstraints(0,yPos, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));

		yPos++;
		PLabel aal2SigIdentifierLabel = new PLabel();
		aal2SigIdentifierLabel.setName("IubTerminationsOneVpPageView.VirtualChannelIdentifierLabel");
		aal2SigIdentifierLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(aal2SigIdentifierLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		myAal2SigVCIdentifierIntegerField = new UnsignedIntegerField(32L, 4095L, 4);
		myAal2SigVCIdentifierIntegerField.setMinimumSize(myAal2SigVCIdentifierIntegerField.getPreferredSize());
		myAal2SigVCIdentifierIntegerField.setMandatoryEntry(true);
		aal2SigLabel.setLabelFor(myAal2SigVCIdentifierIntegerField);
		resultPanel.add(myAal2SigVCIdentifierIntegerField, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		yPos++;
		PLabel aal2SigTrafficDescLabel = new PLabel();
		aal2SigTrafficDescLabel.setName("IubTerminationsOneVpPageView.VirtualChannelTrafficDescLabel");
		aal2SigTrafficDescLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		resultPanel.add(aal2SigTrafficDescLabel, new GridBagConstraints(0,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		myAal2SigVCTrafficDescriptorComboBox= new PComboBox();
		myAal2SigVCTrafficDescriptorComboBox.setMandatoryEntry(true);
		myAal2SigVCTrafficDescriptorComboBox.setEmptyItem(myEmptyTrdeItem);
		myAal2SigVCTrafficDescriptorComboBox.setMinimumSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myAal2SigVCTrafficDescriptorComboBox.setPreferredSize (new Dimension (COMBO_BOX_WIDTH, comboBoxHeight));
		myAal2SigVCTrafficDescriptorComboBox.setEditable(false);
		myAal2SigVCTrafficDescriptorComboBox.setMandatoryEntry(true);
		resultPanel.add(myAal2SigVCTrafficDescriptorComboBox, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		myAal2SigShareLabel = new PLabel();
		resultPanel.add(myAal2SigShareLabel, new GridBagConstraints(2,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 8, 0, 0), 0, 0));

		yPos++;
		// The checked state becomes the STC alarm flag of the Aal2Sig created in
		// createAal2SigObjects.
		myStcBox = new JCheckBox();    
		myStcBox.setName("IubAal2SigPropView.StcBox");
		resultPanel.add(myStcBox, new GridBagConstraints(1,yPos, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));

		yPos++;
		PLabel aal2UserPathsLabel = new PLabel();
		aal2UserPathsLabel.setName("IubTerminationsOneVpPageView.AAL2UserPathsLabel");
		aal2UserPathsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		aal2UserPathsLabel.setLabelType(ClientProperties.LABEL_TITLE);
		resultPanel.add(aal2UserPathsLabel, new GridBagConstraints(0,yPos, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));

		yPos++;
		buildAal2UserPathsTable();
		aal2UserPathsLabel.setLabelFor(myAal2UserPathsTable);
		// The table sits directly in the panel rather than in a JScrollPane, so its header must be
		// added as a separate row or it would not appear.
		resultPanel.add(myAal2UserPathsTable.getTableHeader(), new GridBagConstraints(0,yPos, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		
		yPos++;
		resultPanel.add(myAal2UserPathsTable, new GridBagConstraints(0,yPos, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
		
		yPos++;
		myQosButton = new JButton();
		myQosButton.setName("IubTerminationsOneVpPageView.AAL2UserPathQosButton");
		// weighty 1 on the last row takes all spare vertical space, which keeps the rows above
		// pinned to the top.
		resultPanel.add(myQosButton, new GridBagConstraints(0,yPos, 0, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));
		return resultPanel;
	}
	
	protected void cNbapVcIdentifierValueChanged() {
		if (!isProcessActionsEnabled()) {
			return;
		}
		viewEditedNotify();
	}
	
	/**
	 * Precondition: validation has passed and every identifier field and descriptor combo holds a
	 * value, because getValue().intValue() and the ComboBoxValue casts would otherwise fail. When
	 * a pseudowire is selected, the VP is created on a fresh deep copy of the tunnel's ATM
	 * interface.
	 */
	protected VirtualPath createControlTerminations(PseudowireModelGroup pwmgRoot) {
		AtmInterface atmInterface = getCurrentlySelectedAtmInterface();
		VirtualPath vp = atmInterface.createVirtualPath(myVpIdentifierIntegerField.getValue().intValue());
		vp.setTrafficDescriptor((TrafficDescriptor) ((ComboBoxValue) myVpTrafficDescriptorComboBox.getSelectedItem()).getObject());
		createCNbapObjects(vp);
		createDNbapObjects(vp);
		createAal2SigObjects(vp);
		// For a pseudowire tunnel, a copy of the selected pseudowire gets every channel of the new
		// VP, which are the three channels just created. The copy is then recorded as a change in
		// pwmgRoot.
		if (atmInterface.isPwTunnel()){
			Pseudowire pw = getCurrentPseudowire();
			if (pw != null){
				Pseudowire pseudowire = (Pseudowire) pw.getCopy();
				for (VirtualChannel vc : (List<VirtualChannel>) (List) vp.getVirtualChannels()){
					pseudowire.addVirtualChannel(vc);
				}
				pwmgRoot.addChanges(pseudowire);
			}
		}
		return vp;
	}

	/**
	 * The table model builds the user path objects, presumably on the VP returned here. The
	 * Aal2Sig is passed along so the paths can be tied to the signalling just created.
	 */
	protected VirtualPath createUserTerminations(Aal2Sig aal2Sig, PseudowireModelGroup pwmgRoot) {
		return myAal2UserPathsTableModel.createAal2UserPathObjects(aal2Sig, pwmgRoot);
	}
	
	protected void dNbapVcIdentifierValueChanged() {
		if (!isProcessActionsEnabled()) {
			return;
		}
		viewEditedNotify();
	}
	
	
	/**
	 * Returns null when the combo is empty. An interface item returns its stored object, which
	 * getValidAtmInterfaces already deep-copied. A pseudowire item returns a new deep copy of its
	 * tunnel's ATM interface on every call, so two calls hand back different objects.
	 */
	protected AtmInterface getCurrentlySelectedAtmInterface() {
		AtmInterface result = null;
		if (myAtmInterfaceComboBox.getItemCount() > 0) {
			Object o = ((ComboBoxValue) myAtmInterfaceComboBox.getSelectedItem()).getObject();
			if(o instanceof  AtmInterface) {
				result = (AtmInterface) o;
			} else if (o instanceof Pseudowire) {
				result = (AtmInterface) ((Pseudowire)o).getPwTunnel().getAtmInterface().getDeepCopy();
			}
		}
		return result;
	}
	
	/**
	 * Assumes an item is selected, since the cast result is dereferenced without a null check. It
	 * returns null when the selection is a plain ATM interface.
	 */
	protected Pseudowire getCurrentPseudowire() {
		Pseudowire result = null;
		ComboBoxValue comboBoxItem = (ComboBoxValue) myAtmInterfaceComboBox.getSelectedItem();
		if(comboBoxItem.getObject() instanceof Pseudowire){
			result = (Pseudowire) comboBoxItem.getObject();
		}
		return result;
	}
	
	/**
	 * Sums the UBR shares of category 16 descriptors from other terminations, the three VC combos
	 * and the table. Example: other terminations 2.0, CNbap category 16 with share 1.0, DNbap
	 * category 1 (skipped), Aal2Sig category 16 with share 1.0, table 2.0, giving a total of 6.0.
	 */
	protected float getTotalShare() {
		float totalShare = getUbrShareFromOtherTerminations();
		TrafficDescriptor trde = getCurrentTrafficDescriptor(myCNbapVCTrafficDescriptorComboBox);
		if ((trde != null) && (trde.getServiceCategory() == 16)) {
			totalShare += trde.getUbrShare();
		}
		trde = getCurrentTrafficDescriptor(myDNbapVCTrafficDescriptorComboBox);
		if ((trde != null) && (trde.getServiceCategory() == 16)) {
			totalShare += trde.getUbrShare();
		}
		trde = getCurrentTrafficDescriptor(myAal2SigVCTrafficDescriptorComboBox);
		if ((trde != null) && (trde.getServiceCategory() == 16)) {
			totalShare += trde.getUbrShare();
		}
		totalShare += myAal2UserPathsTableModel.getTotalShare();
		return totalShare;
	}
	
	protected String getWbtsIdentifier() {
		return myControl.getWbtsIdentifier();
	}
	
	/**
	 * Covers only field-level state and shows no balloons. Duplicate identifiers, capacity and UBR
	 * counts are checked only in validateChanges.
	 */
	protected boolean isNextAllowed() {
		boolean nextAllowed = areVcIdentifierValid()
		                       && myVpIdentifierIntegerField.hasValidValue()
		                       && areVcTrdesValid()
		                       && isVPTrdeValid()
		                       && getCurrentlySelectedAtmInterface() != null
		                       && myAal2UserPathsTableModel.isNextAllowed();
		return nextAllowed;
	}
	
	protected boolean isUbrPlusEnabled() {
		return myIsUbrPlusEnabled;
	}
	
	/**
	 * The total is computed once and passed to every section so that each relative share uses the
	 * same denominator.
	 */
	protected void updateUbrPlusShareStates() {
		if (myIsUbrPlusEnabled){
			float totalShare = getTotalShare();
			updateCNbapUbrPlusShare(totalShare);
			updateDNbapUbrPlusShare(totalShare);
			updateAal2SigUbrPlusShare(totalShare);
			myAal2UserPathsTableModel.updateAal2UpUbrPlusState(totalShare);
		} else {
			myCNbapShareLabel.setVisible(false);
			myDNbapShareLabel.setVisible(false);
			myAal2SigShareLabel.setVisible(false);
		}
	}
	
    /**
     * Table editing is stopped first so that a half-typed cell value is committed to the model
     * before it is checked. The checks run in sequence and stop at the first failure, so at most
     * one balloon is shown.
     */
    protected boolean validateChanges(boolean showErrorMsgs) {
        boolean status = true;
        
        stopTableEditing();
        status = hasValidVcIdentifiers(showErrorMsgs);
        if (status){
            status = hasValidPathIdentifiers(showErrorMsgs);
        }
        if (status){
           status = hasValidTrafficDescriptors(showErrorMsgs);
        }
        if (status){
           status = hasValidCacValue(showErrorMsgs);
        }
        if (status){
           status = hasValidUbrConnectionsCount(showErrorMsgs);
        }
        
        return status;
    }
	
	protected void viewEditedNotify() {
		myControl.viewEditedNotify(isNextAllowed());
	}
	
	protected void vpIdentifierValueChanged() {
		if (!isProcessActionsEnabled()) {
			return;
		}
		viewEditedNotify();
	}
	
	/**
	 * Empty fields are skipped, so the list holds 0 to 3 entries. Equal values in two fields
	 * appear twice.
	 */
	List<Integer> getCurrentlyUsedVcIdentifiers() {
		List<Integer> usedVcis = new ArrayList<Integer>(3);
		if (myCNbapVCIdentifierIntegerField.getValue() != null){
			usedVcis.add(Integer.valueOf(myCNbapVCIdentifierIntegerField.getValue().intValue()));
		}	
		if (myDNbapVCIdentifierIntegerField.getValue() != null){
			usedVcis.add(Integer.valueOf(myDNbapVCIdentifierIntegerField.getValue().intValue()));
		}	
		if (myAal2SigVCIdentifierIntegerField.getValue() != null){
			usedVcis.add(Integer.valueOf(myAal2SigVCIdentifierIntegerField.getValue().intValue()));
		}	
		
		return usedVcis;
	}
	
	/**
	 * Aal2Sig descriptor changes can alter the share values, so the labels are refreshed before
	 * the Next state.
	 */
	private void aal2SigVcTrafficDescriptorValueChanged() {
	        if (!isProcessActionsEnabled()) {
	            return;
	        }
	        updateUbrPlusShareStates();
            viewEditedNotify();
	}
	
	private boolean areVcIdentifierValid() {
		return myCNbapVCIdentifierIntegerField.hasValidValue()
		       && myDNbapVCIdentifierIntegerField.hasValidValue()
		       && myAal2SigVCIdentifierIntegerField.hasValidValue();
	}
	
	/**
	 * A null selection would fail here. setUsedModel, however, always leaves the sentinel or a
	 * real item selected in these combos.
	 */
	private boolean areVcTrdesValid() {
		return !myCNbapVCTrafficDescriptorComboBox.getSelectedItem().equals(myEmptyTrdeItem) 
		       && !myDNbapVCTrafficDescriptorComboBox.getSelectedItem().equals(myEmptyTrdeItem)
	           && !myAal2SigVCTrafficDescriptorComboBox.getSelectedItem().equals(myEmptyTrdeItem);
	}
	
	/**
	 * Proposes the first free VPI of the selected interface, searching from 0. setValue also fires
	 * the VP field's document listener, so viewEditedNotify can run more than once for one change.
	 */
	private void atmInterfaceValueChanged() {
		if (!isProcessActionsEnabled()) {
			return;
		}

		AtmInterface ai = getCurrentlySelectedAtmInterface();
		if (ai != null){
			myVpIdentifierIntegerField.setValue((long) ai.findNextFreeVpi(0));
		}
		viewEditedNotify();
	}
	
	/**
	 * The table model is given this view. Column reordering is disabled so the fixed column
	 * indices 0, 1 and 2 passed to showBalloonMessageInTable keep pointing at the intended
	 * columns.
	 */
	private void buildAal2UserPathsTable() {

		myAal2UserPathsTableModel = new Aal2UserPathsTableModel(this);
		myAal2UserPathsTable = new PEditTable(myAal2UserPathsTableModel);
		myAal2UserPathsTable.getTableHeader().setReorderingAllowed(false);
		myAal2UserPathsTable.setTableColumnArray(myAal2UserPathsTableModel.getTableColumns());

		// Cells holding PTextIconValue are drawn with the edited placeholder icon on the west
		// side.
		PTextIconTableCellRenderer renderer = new PTextIconTableCellRenderer(myResourceBundle.getImageIcon("EditedPlaceholder_Icon"), "West", 0);
		myAal2UserPathsTable.setDefaultRenderer(PTextIconValue.class, renderer);
	}
	
	/**
	 * A CNbap choice is copied into the DNbap and Aal2Sig combos that still show the sentinel.
	 * Example: if the user picks descriptor X while both others are empty, both become X.
	 * Processing is on here, so those selections fire their own handlers as well.
	 */
	private void cNbapVcTrafficDescriptorValueChanged() {
        if (!isProcessActionsEnabled()) {
            return;
        }
		ComboBoxValue selectedItem = (ComboBoxValue) myCNbapVCTrafficDescriptorComboBox.getSelectedItem();
		if (myDNbapVCTrafficDescriptorComboBox.getItemCount() != 0 && myDNbapVCTrafficDescriptorComboBox.getSelectedItem().equals(myEmptyTrdeItem)){
			myDNbapVCTrafficDescriptorComboBox.setSelectedItem(selectedItem);
		}
		if (myAal2SigVCTrafficDescriptorComboBox.getItemCount() != 0 && myAal2SigVCTrafficDescriptorComboBox.getSelectedItem().equals(myEmptyTrdeItem)){
			myAal2SigVCTrafficDescriptorComboBox.setSelectedItem(selectedItem);
		}
		updateUbrPlusShareStates();
        viewEditedNotify();
	}
	
	/**
	 * The created Aal2Sig takes the STC flag from the check box and the AAL2 end address from the
	 * control. It is returned for createUserTerminations.
	 */
	private Aal2Sig createAal2SigObjects(VirtualPath vp) {
		VirtualChannel vc = vp.createVirtualChannel(myAal2SigVCIdentifierIntegerField.getValue().intValue());
		vc.setTrafficDescriptor((TrafficDescriptor) ((ComboBoxValue) myAal2SigVCTrafficDescriptorComboBox.getSelectedItem()).getObject());
		Aal2Sig aal2Sig = vc.createAalSig();
		aal2Sig.setStcAlarmEnabled(myStcBox.isSelected());
		aal2Sig.setEndPointAddress(myControl.getAal2EndAddress());
		return aal2Sig;
	}
	
	private void createCNbapObjects(VirtualPath vp) {
		VirtualChannel vc = vp.createVirtualChannel(myCNbapVCIdentifierIntegerField.getValue().intValue());
		vc.setTrafficDescriptor((TrafficDescriptor) ((ComboBoxValue) myCNbapVCTrafficDescriptorComboBox.getSelectedItem()).getObject());
		vc.createCNbap();
	}
	
	private void createDNbapObjects(VirtualPath vp) {
		VirtualChannel vc = vp.createVirtualChannel(myDNbapVCIdentifierIntegerField.getValue().intValue());
		vc.setTrafficDescriptor((TrafficDescriptor) ((ComboBoxValue) myDNbapVCTrafficDescriptorComboBox.getSelectedItem()).getObject());
		vc.createDNbap();
	}
	
	private void dNbapVcTrafficDescriptorValueChanged() {
        if (!isProcessActionsEnabled()) {
            return;
        }
		updateUbrPlusShareStates();
        viewEditedNotify();
	}
	
	/**
	 * Builds a new item with the same text rules as the combo fillers. Callers pass it to
	 * setSelectedItem, where JComboBox looks for it among the existing items using equals. Any
	 * other type yields null.
	 */
	private ComboBoxValue getComboBoxValue(Object object) {
		if (object instanceof AtmInterface) {
			return  new ComboBoxValue(GuiModelHelper.atmInterfaceToGuiText(myResourceBundle, !myControl.isSingleSlotSystem(), false, ((AtmInterface) object)), object);
		}else if (object instanceof Pseudowire){
			return new ComboBoxValue(GuiModelHelper.pseudowireToAtmInterfaceGuiText(myResourceBundle, ((Pseudowire)object)), object);
		} else if (object instanceof TrafficDescriptor) {
			return new ComboBoxValue(GuiModelHelper.getTrafficDescriptorText((TrafficDescriptor) object, myResourceBundle, myIsUbrPlusEnabled), object);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Uses an identity check against the sentinel. It returns null both when nothing is selected
	 * and when the sentinel is.
	 */
	private TrafficDescriptor getCurrentTrafficDescriptor(PComboBox comboBox) {
		TrafficDescriptor ctrde = null;
		if (comboBox.getSelectedItem() != null){
			ComboBoxValue item = (ComboBoxValue) comboBox.getSelectedItem();
			if (item != myEmptyTrdeItem){
				ctrde = (TrafficDescriptor) item.getObject();
			}	
		}
		
		return ctrde;
	}
	
	/**
	 * Looks up the VP with the entered VPI on the interface, so the VP field must not be empty. It
	 * sums the capacity of that VP's channels that are not Iub terminations, and channels with no
	 * termination at all are counted too.
	 */
	private int getRequiredVcCapacityFromOtherTerminations(AtmInterface ai) {
		int result = 0;
		VirtualPath vp = ai.findVirtualPath(myVpIdentifierIntegerField.getValue().intValue());
		if (vp != null) {
			for (VirtualChannel vc : (List<VirtualChannel>) (List) vp.getVirtualChannels()) {
				if (!(vc.getVcTermination() instanceof IubTermination)){
					result += ModelHelper.getRequiredCapacityForTrde(vc.getTrafficDescriptor(), myIsUbrPlusEnabled);
				}
			}
		}
		return result;
	}
	
	/**
	 * Counts category 16 channels in the VP with the entered VPI that are not Iub terminations. It
	 * returns 0 when no such VP exists.
	 */
	private int getCountOfOtherUbrVirtualChannels(AtmInterface ai) {
		int result = 0;
		VirtualPath vp = ai.findVirtualPath(myVpIdentifierIntegerField.getValue().intValue());
		if (vp != null) {
			for (VirtualChannel vc : (List<VirtualChannel>) (List) vp.getVirtualChannels()) {
				if (!(vc.getVcTermination() instanceof IubTermination)
						&& vc.getTrafficDescriptor().getServiceCategory() == 16){
					result ++;
				}
			}
		}
		return result;
	}
	
	/**
	 * Unlike the two helpers above, this scans every VP on the interface and skips channels with
	 * no termination. It returns 0 when no interface is selected.
	 */
	private float getUbrShareFromOtherTerminations() {
		float result = 0;
		AtmInterface ai = getCurrentlySelectedAtmInterface();
		if (ai == null) {
			return result;
		}
		for (VirtualPath vp : (List<VirtualPath>) (List) ai.getVirtualPaths()) {
			for (VirtualChannel vc : (List<VirtualChannel>) (List) vp.getVirtualChannels()) {
				VcTermination vt = vc.getVcTermination();
				if (vc.getTrafficDescriptor().getServiceCategory() == 16
						&& vt != null
						&& !(vt instanceof IubTermination)){
					result += vc.getTrafficDescriptor().getUbrShare();
				}
			}
		}
		return result;
	}
	
	/**
	 * Only usable interfaces are kept, as deep copies, and then sorted.
	 */
	private List<AtmInterface> getValidAtmInterfaces() {
		List<AtmInterface> validAtmInterfaces = new ArrayList<AtmInterface>();
		for (AtmInterface atmIf : (List<AtmInterface>) (List) myAtmModelGroup.getAtmInterfaces()) {
			if (ModelHelper.isUsableAtmInterface(atmIf)) {
				validAtmInterfaces.add((AtmInterface) atmIf.getDeepCopy());
			}
		}
		ModelHelper.sortAtmInterfaces(validAtmInterfaces);
		return validAtmInterfaces;
	}
	
	/*
	 * Returns the virtual paths which contains virtual channels without IubTermination
	 */
	private List<VirtualPath> getVirtualPathsForCacCalculation(AtmInterface ai){
		List<VirtualPath> virtualPathsForCalculation = new ArrayList<VirtualPath>();
		VcTermination vcTerm;
		for(VirtualPath vp : (List<VirtualPath>) (List) ai.getVirtualPaths()){
			for(VirtualChannel vc : (List<VirtualChannel>) (List) vp.getVirtualChannels()){
				vcTerm = vc.getVcTermination();
				if(!(vcTerm instanceof IubTermination)){
					virtualPathsForCalculation.add(vp);
					break;
				}
			}
		}
		return virtualPathsForCalculation;
	} 
	
	/**
	 * The running sum is checked after each channel is added, so the balloon lands on the first
	 * channel that pushes the VP over capacity. Example: VP 1000, others 300, CNbap 400 gives 700,
	 * which passes; DNbap 400 brings it to 1100, so DNbap is flagged.
	 */
	private boolean hasCapacityForIubTerminationsVcs(int otherTerminationCapacity, final boolean showErrorMsgs) {
		int sum = otherTerminationCapacity;
		int vpNeededCapacity = ModelHelper.getRequiredCapacityForTrde((TrafficDescriptor) ((ComboBoxValue) myVpTrafficDescriptorComboBox.getSelectedItem()).getObject(), myIsUbrPlusEnabled);
		sum += ModelHelper.getRequiredCapacityForTrde((TrafficDescriptor) ((ComboBoxValue) myCNbapVCTrafficDescriptorComboBox.getSelectedItem()).getObject(), myIsUbrPlusEnabled);
		if (sum > vpNeededCapacity) {
			if (showErrorMsgs) {
				showBalloonMessage(myCNbapVCTrafficDescriptorComboBox, INSUFFICIENT_VC_CAP_HEADER, INSUFFICIENT_VC_CAP_MSG);
			}
			return false;
		}
		sum += ModelHelper.getRequiredCapacityForTrde((TrafficDescriptor) ((ComboBoxValue) myDNbapVCTrafficDescriptorComboBox.getSelectedItem()).getObject(), myIsUbrPlusEnabled);
		if (sum > vpNeededCapacity) {
			if (showErrorMsgs) {
				showBalloonMessage(myDNbapVCTrafficDescriptorComboBox, INSUFFICIENT_VC_CAP_HEADER, INSUFFICIENT_VC_CAP_MSG);
			}
			return false;
		}
		sum += ModelHelper.getRequiredCapacityForTrde((TrafficDescriptor) ((ComboBoxValue) myAal2SigVCTrafficDescriptorComboBox.getSelectedItem()).getObject(), myIsUbrPlusEnabled);
		if (sum > vpNeededCapacity) {
			if (showErrorMsgs) {
				showBalloonMessage(myAal2SigVCTrafficDescriptorComboBox, INSUFFICIENT_VC_CAP_HEADER, INSUFFICIENT_VC_CAP_MSG);
			}
			return false;
		}
		
		// The table model receives the running sum and the VP capacity and returns the first row
		// that overflows, or -1. The balloon goes in column 1 of that row.
		int errorRowIndex = myAal2UserPathsTableModel.getInsufficientTrdeCapacityIndex(sum, vpNeededCapacity);
		if (errorRowIndex != -1){
			if (showErrorMsgs) {
				showBalloonMessageInTable(errorRowIndex, 1, INSUFFICIENT_VC_CAP_HEADER, INSUFFICIENT_VC_CAP_MSG);
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Starts from the capacity the new VP needs and adds every listed VP except the one with the
	 * entered VPI. Example: interface capacity 5000, new VP 3000, another VP 2500 gives 5500,
	 * which fails. Equality passes.
	 */
	private boolean hasCapacityForVp(int atmIfCapacity, List<VirtualPath> virtualPaths) {
		int vpNeededCapacity = ModelHelper.getRequiredCapacityForTrde((TrafficDescriptor) ((ComboBoxValue) myVpTrafficDescriptorComboBox.getSelectedItem()).getObject(), myIsUbrPlusEnabled);		

		boolean hasCapacity = true;
		for (VirtualPath virtualChannel : virtualPaths) {
			if (virtualChannel.getVpi() != myVpIdentifierIntegerField.getValue().intValue()) {
				vpNeededCapacity += ModelHelper.getRequiredCapacityForTrde(virtualChannel.getTrafficDescriptor(), myIsUbrPlusEnabled);
			}
		}
		if (atmIfCapacity < vpNeededCapacity){
			hasCapacity = false;
		}
		return hasCapacity;
	}
	
	/**
	 * The VP must first fit on the interface, and only then must its channels fit within the VP.
	 */
	private boolean hasValidCacValue(final boolean showErrorMsgs) {
		AtmInterface ai = getCurrentlySelectedAtmInterface();

		List<VirtualPath> virtualPathsForCalculation = getVirtualPathsForCacCalculation(ai);
		if (!hasCapacityForVp(ai.getCapacity(), virtualPathsForCalculation)) {
			if (showErrorMsgs) {
				showBalloonMessage(myVpTrafficDescriptorComboBox, INSUFFICIENT_VP_CAP_HEADER, INSUFFICIENT_VP_CAP_MSG);
			}
			return false;
		}
		
		int otherTerminationsCapacity = getRequiredVcCapacityFromOtherTerminations(ai); 
		return hasCapacityForIubTerminationsVcs(otherTerminationsCapacity, showErrorMsgs);
	}
	
	/**
	 * The balloon points at column 2 of the first row with a duplicate path identifier.
	 */
	private boolean hasValidPathIdentifiers(final boolean showErrorMsgs) {
	    int errorRowIndex = myAal2UserPathsTableModel.getDuplicatePathIdentifierRowIndex();
	    if (errorRowIndex != -1 && showErrorMsgs){
	        showBalloonMessageInTable(errorRowIndex, 2, INCORRECT_PATH_ID_HEADER, INCORRECT_PATH_ID_MSG);
	    }
	    return errorRowIndex == -1;
	}
	
	/**
	 * The three channels count when their descriptor has category 16, and the table adds its own
	 * count. More than 8 in total fails. With no interface selected the check passes.
	 */
	private boolean hasValidUbrConnectionsCount(final boolean showErrorMsgs){
		AtmInterface ai = getCurrentlySelectedAtmInterface();
		if (ai != null) {
			int usedUbrConnections = getCountOfOtherUbrVirtualChannels(ai);
			if (((TrafficDescriptor) ((ComboBoxValue) myCNbapVCTrafficDescriptorComboBox.getSelectedItem()).getObject()).
				getServiceCategory() == 16){
				usedUbrConnections++;
			}
			if (((TrafficDescriptor) ((ComboBoxValue) myDNbapVCTrafficDescriptorComboBox.getSelectedItem()).getObject()).
				getServiceCategory() == 16){
				usedUbrConnections++;
			}
			if (((TrafficDescriptor) ((ComboBoxValue) myAal2SigVCTrafficDescriptorComboBox.getSelectedItem()).getObject()).
					getServiceCategory() == 16){
					usedUbrConnections++;
			}
		
			usedUbrConnections += myAal2UserPathsTableModel.getUbrTrdeCountUsageCount();
			
			if (usedUbrConnections > 8) {
				if(showErrorMsgs){
					showBalloonMessage(myAal2UserPathsTable, MAX_UBR_VCS_HEADER, MAX_UBR_VCS_ATM_IF_DESCRIPTION);
				}
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Applies only when the VP descriptor has category 16, and then every channel must have
	 * category 16 too. The first offender is taken in the order CNbap, DNbap, Aal2Sig, then the
	 * table row, whose balloon uses column 1.
	 */
	private boolean hasValidTrafficDescriptors(final boolean showErrorMsgs) {
		JComponent errorComponent = null;
		int aal2UserPathTrdErrorIndex = -1;
		
		if (((TrafficDescriptor) ((ComboBoxValue) myVpTrafficDescriptorComboBox.getSelectedItem()).getObject()).
				getServiceCategory() == 16){
			if (((TrafficDescriptor) ((ComboBoxValue) myCNbapVCTrafficDescriptorComboBox.getSelectedItem()).getObject()).
					getServiceCategory() != 16){
				errorComponent = myCNbapVCTrafficDescriptorComboBox;
			}
			if (errorComponent == null && ((TrafficDescriptor) ((ComboBoxValue) myDNbapVCTrafficDescriptorComboBox.getSelectedItem()).getObject()).
					getServiceCategory() != 16){
				errorComponent = myDNbapVCTrafficDescriptorComboBox;
			}
			if (errorComponent == null && ((TrafficDescriptor) ((ComboBoxValue) myAal2SigVCTrafficDescriptorComboBox.getSelectedItem()).getObject()).
					getServiceCategory() != 16){
				errorComponent = myAal2SigVCTrafficDescriptorComboBox;
			}
			if (errorComponent == null){
				aal2UserPathTrdErrorIndex = myAal2UserPathsTableModel.getInvalidTrdeRowIndex();
				if (aal2UserPathTrdErrorIndex != -1){
					errorComponent = myAal2UserPathsTable;
				}
			}
		}
		if (errorComponent != null && showErrorMsgs){
			if (errorComponent instanceof JTable){
				 showBalloonMessageInTable(aal2UserPathTrdErrorIndex, 
						 					1,
						 					INCORRECT_TRDE_TYPE_HEADER, 
						 					INCORRECT_TRDE_TYPE_MSG);
			}
			else {
				showBalloonMessage(errorComponent, INCORRECT_TRDE_TYPE_HEADER, INCORRECT_TRDE_TYPE_MSG);
			}
		}
		return errorComponent == null ;
	}
	
	/**
	 * Example: CNbap 40 and DNbap 40 flag DNbap and leave the list as [40]. Aal2Sig 41 is then
	 * added, giving [40, 41], which is passed to the table check. A later conflict overwrites an
	 * earlier one, so a table conflict takes the balloon.
	 */
	private boolean hasValidVcIdentifiers(final boolean showErrorMsgs) {
		JComponent errorComponent = null;
		List<Integer> vcIdentifiers = new ArrayList<Integer>();
		vcIdentifiers.add(myCNbapVCIdentifierIntegerField.getValue().intValue());
		
		if (vcIdentifiers.contains(myDNbapVCIdentifierIntegerField.getValue().intValue())) {
			errorComponent = myDNbapVCIdentifierIntegerField;
		}
		else {
			vcIdentifiers.add(myDNbapVCIdentifierIntegerField.getValue().intValue());
		}
		if (vcIdentifiers.contains(myAal2SigVCIdentifierIntegerField.getValue().intValue())) {
			errorComponent = myAal2SigVCIdentifierIntegerField;
		}
		else {
			vcIdentifiers.add(myAal2SigVCIdentifierIntegerField.getValue().intValue());
		}
		int errorAal2PathRow = myAal2UserPathsTableModel.getDuplicateVcIdentifierRowIndex(vcIdentifiers);
		if (errorAal2PathRow != -1) {
			errorComponent = myAal2UserPathsTable;
		}

		// With no conflict the result falls back to the table model's own readiness check.
		if (errorComponent == null) {
			return myAal2UserPathsTableModel.isNextAllowed();
		}

		if (showErrorMsgs) {
			if (errorComponent instanceof JTable){
				 showBalloonMessageInTable(errorAal2PathRow, 
						 					0,
						 					INCORRECT_VC_ID_HEADER, 
						 					INCORRECT_VC_ID_MSG);
			}
			else {
				showBalloonMessage(errorComponent, INCORRECT_VC_ID_HEADER, INCORRECT_VC_ID_MSG);
			}
		}

		return false;
	}
	
	/**
	 * This view handles item events from all five combos and the STC box. Each identifier field
	 * forwards inserts, removals and attribute changes to its own handler.
	 */
	private void initListeners() {
	    myAtmInterfaceComboBox.addItemListener(this);
	    myVpTrafficDescriptorComboBox.addItemListener(this);
	    myCNbapVCTrafficDescriptorComboBox.addItemListener(this);
	    myDNbapVCTrafficDescriptorComboBox.addItemListener(this);
	    myAal2SigVCTrafficDescriptorComboBox.addItemListener(this);
	    myStcBox.addItemListener(this);
        myVpIdentifierIntegerField.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                vpIdentifierValueChanged();
            }

            public void insertUpdate(DocumentEvent e) {
                vpIdentifierValueChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                vpIdentifierValueChanged();
            }
        });

        myCNbapVCIdentifierIntegerField.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                cNbapVcIdentifierValueChanged();
            }

            public void insertUpdate(DocumentEvent e) {
                cNbapVcIdentifierValueChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                cNbapVcIdentifierValueChanged();
            }
        });

        myDNbapVCIdentifierIntegerField.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                dNbapVcIdentifierValueChanged();
            }

            public void insertUpdate(DocumentEvent e) {
                dNbapVcIdentifierValueChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                dNbapVcIdentifierValueChanged();
            }
        });

        myAal2SigVCIdentifierIntegerField.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                aal2SigVcIdentifierValueChanged();
            }

            public void insertUpdate(DocumentEvent e) {
                aal2SigVcIdentifierValueChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                aal2SigVcIdentifierValueChanged();
            }
        });
        
        // The QoS dialog is reloaded from the table's current user path data on every press, so it
        // always shows the latest rows.
        myQosButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if (myQosControl == null){
					myQosControl = new Aal2UserPathQosControl(myControl.getCwMainControl());
				}
				myQosControl.setUsedModel(myAal2UserPathsTableModel.getUserPathDataObjects());
				myQosControl.showRequest();
			}
		});
    }
	
	private boolean isVPTrdeValid() {
		return !myVpTrafficDescriptorComboBox.getSelectedItem().equals(myEmptyTrdeItem);
	}
	
	private void resetAllVcTrdeComboBoxes() {
		resetTrdeComboBoxSelection(myCNbapVCTrafficDescriptorComboBox);
		resetTrdeComboBoxSelection(myDNbapVCTrafficDescriptorComboBox);
		resetTrdeComboBoxSelection(myAal2SigVCTrafficDescriptorComboBox);
	}

	/**
	 * Going through the model selects the sentinel even if it is not among the items.
	 * JComboBox.setSelectedItem on a non-editable combo only selects items it finds in its list.
	 */
	@SuppressWarnings("unchecked")
	private void resetTrdeComboBoxSelection(JComboBox comboBox) {
		comboBox.getModel().setSelectedItem(myEmptyTrdeItem);
	}
	
	/**
	 * A pseudowire tunnel contributes one item per pseudowire rather than one for the interface.
	 * Each item's object is then a Pseudowire instead of an AtmInterface.
	 */
	private void setAtmInterfaces() {
		ComboBoxValue item;
		myAtmInterfaceComboBox.removeAllItems();
		List<AtmInterface> atmInterfaces = getValidAtmInterfaces();
		for (AtmInterface ai : atmInterfaces) {	
			if(ai.isPwTunnel()){
				PseudowireTunnel pwTunnel = (PseudowireTunnel) ai.getAssociatedInterface();
				for(Pseudowire p : (List<Pseudowire>) (List) pwTunnel.getPseudowires()){
					item = new ComboBoxValue(GuiModelHelper.pseudowireToAtmInterfaceGuiText(myResourceBundle, p), p);
					myAtmInterfaceComboBox.addItem(item);
				}
			} else{
				item = new ComboBoxValue(GuiModelHelper.atmInterfaceToGuiText(myResourceBundle, !myControl.isSingleSlotSystem(), false, ai), ai);
				myAtmInterfaceComboBox.addItem(item);
			}
		}
	}

	/**
	 * UBR plus status is set before the combos are filled because descriptor texts depend on it.
	 * The first termination's channel decides the interface and the VP for the whole form.
	 */
	private void setCommonPartModel(List<IubTermination> iubTerminations) {
		
		setTrafficDecriptors();
		setUbrPlusStatus();
		setAtmInterfaces();
		setVpTrafficDescriptors();
		
		if (iubTerminations.isEmpty()) {
			setCommonPartModelForNoIubTerms();
		}
		else {
			setCommonPartModelForExistingIubTerms(iubTerminations.get(0).getVirtualChannel());	
		}
		
	}

	/**
	 * For a tunnel, the selected item is the pseudowire that carries this channel. Selection works
	 * only if the new item equals one already in the combo. The VP descriptor item is built from
	 * the model's descriptor, not from a copy.
	 */
	private void setCommonPartModelForExistingIubTerms(VirtualChannel vc) {
		
		AtmInterface ai = vc.getVirtualPath().getAtminterface();
		VirtualPath vp = vc.getVirtualPath();
		ComboBoxValue item;
		if(ai.isPwTunnel()){
			Pseudowire pw = ((PseudowireTunnel)ai.getAssociatedInterface()).findPseudowire(vc);
			item = getComboBoxValue(pw);
		} else{
		    item = getComboBoxValue(ai.getDeepCopy());
		}		
		myAtmInterfaceComboBox.setSelectedItem(item);

		myVpIdentifierIntegerField.setValue(Long.valueOf(vp.getVpi()));
		item = getComboBoxValue(vp.getTrafficDescriptor());
		myVpTrafficDescriptorComboBox.setSelectedItem(item);
		
		setVcTrafficDescriptors();

	}

	/**
	 * By default the first interface is selected. When a primary sync source exists and there are
	 * at least two items, the first interface whose associated interface is that source, or whose
	 * IMA group holds a link to it, is chosen instead. Pseudowire items are never matched.
	 */
	private void setCommonPartModelForNoIubTerms() {
		if (myAtmInterfaceComboBox.getItemCount() > 0) {
			int selectedIndex = 0;
			Interface syncSrcIf = myControl.getPrimarySyncSourceHwInterface();
			if (syncSrcIf != null && myAtmInterfaceComboBox.getItemCount() > 1){
				Object o = null; 
				for (int i = 0; i < myAtmInterfaceComboBox.getItemCount(); i++){
					o = ((ComboBoxValue) myAtmInterfaceComboBox.getItemAt(i)).getObject();
					if (o instanceof AtmInterface){
						if (syncSrcIf.equals(((AtmInterface) o).getAssociatedInterface())){
							selectedIndex = i;
							break;
						} else if (((AtmInterface)o).isImaGroup()
								   && ((ImaGroup) ((AtmInterface)o).getAssociatedInterface()).findImaLink(syncSrcIf) != null) {
							selectedIndex = i;
							break;
						}
					}
				}
			}
			myAtmInterfaceComboBox.setSelectedIndex(selectedIndex);
		}
		// Picks the category 1 descriptor with the highest peak cell rate. Example: category 1 at
		// 1000 and 4000 plus category 16 at 9000 gives 4000. Without any category 1 descriptor,
		// null is passed to setSelectedItem.
		TrafficDescriptor maxPcrTrde = null;
        for (int i = 0; i < myVpTrafficDescriptorComboBox.getItemCount(); i++) {
        	TrafficDescriptor trde = (TrafficDescriptor) ((ComboBoxValue) myVpTrafficDescriptorComboBox.getItemAt(i)).getObject();
            if (trde.getServiceCategory() == 1) {
            	if(maxPcrTrde == null || trde.getPeekCellRate() > maxPcrTrde.getPeekCellRate()) {
            		maxPcrTrde = trde;
            	}
            }
        }
        myVpTrafficDescriptorComboBox.setSelectedItem(getComboBoxValue(maxPcrTrde));
        setVcTrafficDescriptors();
	}
	
	/**
	 * Copies are stored so that the form never holds the model group's own descriptor objects.
	 */
	private void setTrafficDecriptors() {
		myTrafficDescriptors.clear();
		for (TrafficDescriptor td : (List<TrafficDescriptor>) (List) myAtmModelGroup.getTrafficDescriptors()) {
			myTrafficDescriptors.add((TrafficDescriptor) td.getCopy());
		}
	}
	
	/**
	 * Left unchanged when no ATM NE is available.
	 */
	private void setUbrPlusStatus() {
		if (myAtmModelGroup.isAtmNeAvailable()){
			myIsUbrPlusEnabled = myAtmModelGroup.getAtmNe().isUbrPlusEnabled();
		}
	}
	
	/**
	 * Dispatches on the termination subtype, and other subtypes are ignored. Only the Aal2Sig
	 * branch also sets the STC box.
	 */
	private void setUsedModel(IubTermination iubTerm) {
		Long vci = Long.valueOf(iubTerm.getVirtualChannel().getVci());
		ComboBoxValue item = getComboBoxValue(iubTerm.getVirtualChannel().getTrafficDescriptor());
		if (iubTerm instanceof CNbap) {
			myCNbapVCIdentifierIntegerField.setValue(vci);
			myCNbapVCTrafficDescriptorComboBox.setSelectedItem(item);
		}
		else if (iubTerm instanceof DNbap) {
			myDNbapVCIdentifierIntegerField.setValue(vci);
			myDNbapVCTrafficDescriptorComboBox.setSelectedItem(item);
		}
		else if (iubTerm instanceof Aal2Sig) {
			myAal2SigVCIdentifierIntegerField.setValue(vci);
			myAal2SigVCTrafficDescriptorComboBox.setSelectedItem(item);
			myStcBox.setSelected(((Aal2Sig) iubTerm).isStcAlarmEnabled());
		}

	}
	
	/**
	 * Only descriptors of categories 1 and 16 are offered for the three channels, and the same
	 * item instance is added to all three combos. The table model receives the full copy list.
	 */
	private void setVcTrafficDescriptors() {
		myCNbapVCTrafficDescriptorComboBox.removeAllItems();
		myDNbapVCTrafficDescriptorComboBox.removeAllItems();
		myAal2SigVCTrafficDescriptorComboBox.removeAllItems();
		for (TrafficDescriptor td : myTrafficDescriptors) {
			if (td.getServiceCategory() == 1	|| td.getServiceCategory() == 16) {
				ComboBoxValue item = new ComboBoxValue(GuiModelHelper.getTrafficDescriptorText(td, myResourceBundle, myIsUbrPlusEnabled), td);
				myCNbapVCTrafficDescriptorComboBox.addItem(item);
				myDNbapVCTrafficDescriptorComboBox.addItem(item);
				myAal2SigVCTrafficDescriptorComboBox.addItem(item);
			}
		}
		myAal2UserPathsTableModel.setVCTrafficDescriptors(myTrafficDescriptors);
		
	}

	/**
	 * The VP combo lists every descriptor, whatever its category.
	 */
	private void setVpTrafficDescriptors() {
		myVpTrafficDescriptorComboBox.removeAllItems();
		for (TrafficDescriptor td : myTrafficDescriptors) {
			ComboBoxValue item = new ComboBoxValue(GuiModelHelper.getTrafficDescriptorText(td, myResourceBundle, myIsUbrPlusEnabled), td);
			myVpTrafficDescriptorComboBox.addItem(item);
		}
	}
	
	/**
	 * Header and message texts are looked up in the resource bundle, and the balloon is anchored
	 * to the component under the control's parent frame.
	 */
	private void showBalloonMessage(JComponent anchor, String headerTextId, String messageTextId) {
	    GuiHelper.showBalloonHelp(anchor, myControl.getParentFrame(), myResourceBundle, myResourceBundle.getString(messageTextId), myResourceBundle.getString(headerTextId));
	}
	
	/**
	 * Same as showBalloonMessage, but anchored to one cell of the user path table.
	 */
	private void showBalloonMessageInTable(int row, int column, String headerTextId, String messageTextId) {
	    GuiHelper.showBalloonHelpForTable(myAal2UserPathsTable, row, column, myControl.getParentFrame(), myResourceBundle, 
	    					  myResourceBundle.getString(messageTextId), myResourceBundle.getString(headerTextId));
	}
	
	/**
	 * The label is shown only for a category 16 descriptor. Its text is the resource label
	 * followed by the helper's relative share of this channel against the total. The same pattern
	 * applies to CNbap and DNbap below.
	 */
	private void updateAal2SigUbrPlusShare(float totalShare) {
		TrafficDescriptor trde = getCurrentTrafficDescriptor(myAal2SigVCTrafficDescriptorComboBox);
		if (trde != null && trde.getServiceCategory() == 16){
			
			myAal2SigShareLabel.setText(myResourceBundle.getString("IubAal2UserPathView.ubrPlusShare_Text") 
										+ ": " + GuiModelHelper.computeRelativeShareUIString(trde.getUbrShare(), totalShare));
			myAal2SigShareLabel.setVisible(true);
		}
		else {
			myAal2SigShareLabel.setVisible(false);
		}
	}
	
	private void updateCNbapUbrPlusShare(float totalShare) {
		TrafficDescriptor trde = getCurrentTrafficDescriptor(myCNbapVCTrafficDescriptorComboBox);
		if (trde != null && trde.getServiceCategory() == 16){
			
			myCNbapShareLabel.setText(myResourceBundle.getString("IubAal2UserPathView.ubrPlusShare_Text") 
					+ ": " + GuiModelHelper.computeRelativeShareUIString(trde.getUbrShare(), totalShare));
			myCNbapShareLabel.setVisible(true);
		}
		else {
			myCNbapShareLabel.setVisible(false);
		}
	}

	private void updateDNbapUbrPlusShare(float totalShare) {
		TrafficDescriptor trde = getCurrentTrafficDescriptor(myDNbapVCTrafficDescriptorComboBox);
		if (trde != null && trde.getServiceCategory() == 16){
			
			myDNbapShareLabel.setText(myResourceBundle.getString("IubAal2UserPathView.ubrPlusShare_Text") 
					+ ": " + GuiModelHelper.computeRelativeShareUIString(trde.getUbrShare(), totalShare));
			myDNbapShareLabel.setVisible(true);
		}
		else {
			myDNbapShareLabel.setVisible(false);
		}
	}
	
	/**
	 * The VP descriptor affects only the capacity checks in validateChanges, so only the Next
	 * state is refreshed here.
	 */
	private void vpTrafficDescriptorValueChanged() {
	    if (!isProcessActionsEnabled()) {
	        return;
	       }
	    viewEditedNotify();
	}
	
	/**
	 * stopCellEditing commits the editor value into the table model. A JTable editor can refuse to
	 * stop, in which case editing stays active.
	 */
	private void stopTableEditing() {
		if (myAal2UserPathsTable.isEditing()){
			myAal2UserPathsTable.getCellEditor().stopCellEditing();
		}
	}
}
