/*
 * Swing property form for editing one pseudowire tunnel: an in-use checkbox, the remote IP
 * address, the active Ethernet interface, the ATM capacity, a check-connectivity button and a
 * notice shown when the ATM-over-Ethernet licence is missing. setUsedModel loads a tunnel into the
 * widgets with event processing switched off. After that, each widget listener writes its new
 * value straight into that same tunnel object. It then asks the control whether the value differs
 * from the stored one, sets the row's pen icon and notifies the control. isDataValid checks the
 * tunnel's remote address with a validator, then checks the chosen ATM capacity against the
 * capacity the control says is required.
 */
package com.nokia.em.arieltrs.gui.atmproperties.aoe;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidator;
import com.nokia.em.bts.trs.util.ipaddressvalidator.IpAddressValidatorFactory;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatter;

public class PseudowireTunnelPropertyView extends ViewBase implements ItemListener, ChangeListener, DocumentListener
{
	/**
	 * Fixed choices for the ATM capacity combo: 128 multiples of 1132, so entry 0 is 1132, entry 1
	 * is 2264 and entry 127 is 128 * 1132 = 144896.
	 */
	private static Integer[] theAtmCapacities = new Integer[128];
	static {
		int capacity = 1132;
		for (int i=0; i < theAtmCapacities.length; i++) {
			theAtmCapacities[i] = capacity;
			capacity += 1132;
		}
	}
	
	/**
	 * Supplies permissions, the "has X changed" flags, the required capacity and the interface
	 * list, and receives edit notifications; it is set to null by dispose, so no handler may run
	 * after that.
	 */
	private PseudowireTunnelPropertyControl myControl;
	
	private PLabel myRemoteAddressLabel;
	private PLabel myActiveInterfaceLabel;
	private PLabel myAtmCapacityLabel;
	private PLabel myAtmCapacityUnitLabel;
	private PLabel myTitleLabel;

	/**
	 * Each "modified" label shows either the pen icon or the placeholder icon, depending on
	 * whether the value in its row differs from the stored one.
	 */
	private PLabel myActiveIfModifiedLabel;
	private PComboBox myActiveIfCombo;
	
	private PLabel myAtmCapacityModifiedLabel;
	private PComboBox myAtmCapacityComboBox;	

	private PLabel myRemoteAddrModifiedLabel;
	private PIpAddressField myRemoteAddressField;

	private PLabel myTunnelInUseModifiedLabel;
	private JCheckBox myTunnelInUseCheck;
	private final JButton myCheckConnectivityButton = new JButton();

	/**
	 * Tunnel being edited; the listeners mutate it directly, and clear and dispose set it to null.
	 */
	private PseudowireTunnel myPseudowireTunnel;
	private String myModifyTunnelLabel;
	private String myNewTunnelLabel;

	private Icon myEditedIcon, myEditedIconPlaceholder;
	
	/**
	 * Heading and MessageFormat pattern for the balloon shown when the selected ATM capacity is
	 * below the required capacity; the pattern's first argument is the required value.
	 */
	private String myInvalindTunnelConfigHeadingText;
	private String myInvalindTunnelConfigMessageText;

	/**
	 * Shown only when the control reports no ATM-over-Ethernet licence; see licencesChanged.
	 */
	private PPanel myLicenceInfoPanel;

	/**
	 * Listeners are attached last, once buildUI has created the widgets they refer to, so building
	 * the form fires no edit handlers.
	 */
	public PseudowireTunnelPropertyView(PseudowireTunnelPropertyControl theControl)
	{
		super(theControl);
		
		myControl = theControl;

		buildUI();
		initTexts();
		initListeners();
	}

	private void initTexts()
	{
		myModifyTunnelLabel = myResourceBundle.getString("PseudowireTunnelPropertyView.ModifyPwTunnel_Text");
		myNewTunnelLabel = myResourceBundle.getString("PseudowireTunnelPropertyView.NewPwTunnel_Text");
		myInvalindTunnelConfigHeadingText = myResourceBundle.getString("PseudowireTunnelPropertyView.InsufficientCapacityHeading_Text");
		myInvalindTunnelConfigMessageText = myResourceBundle.getString("PseudowireTunnelPropertyView.InsufficientAtmCapacity_Text");
	}

	/**
	 * The address field reports through document events, the checkbox and combos through item
	 * events, and the button through actionPerformed on this view.
	 */
	private void initListeners()
	{
		myRemoteAddressField.addDocumentListener(this);
		myTunnelInUseCheck.addItemListener(this);
		myActiveIfCombo.addItemListener(this);
		myAtmCapacityComboBox.addItemListener(this);
		myCheckConnectivityButton.addActionListener(this);
	}
	
	/**
	 * Drops the control and tunnel references before the base class disposes of the rest.
	 */
	@Override
	public void dispose() 
	{
		myControl = null;
		myPseudowireTunnel = null;
		
		super.dispose();
	}
	
	/**
	 * Combo events are handled only for SELECTED, because a JComboBox also fires DESELECTED for
	 * the previous item; the checkbox reacts to both states, since each toggle is a change.
	 * Nothing runs while event processing is off, so values loaded programmatically are not
	 * written back into the tunnel.
	 */
	public void itemStateChanged(ItemEvent theEvent)
	{
		if (isProcessActionsEnabled()) {
		
			if (theEvent.getSource() == myActiveIfCombo && theEvent.getStateChange() == ItemEvent.SELECTED) {
				activeInterfaceValueChanged();
			} else
			if (theEvent.getSource() == myAtmCapacityComboBox && theEvent.getStateChange() == ItemEvent.SELECTED) {
				atmCapacityValueChanged(myAtmCapacityComboBox);
			} else
			if (theEvent.getSource() == myTunnelInUseCheck) {
				tunnelInUseValueChanged();
			}
		}
	}

	public void stateChanged(ChangeEvent theEvent) 
	{
		if (isProcessActionsEnabled()) {
		
		}
	}
	
	/**
	 * All three document callbacks go to remoteAddressValueChanged, which does the
	 * event-processing check itself.
	 */
	public void insertUpdate(DocumentEvent theEvent)
	{
		if (theEvent.getDocument() == myRemoteAddressField.getDocument()) {
			remoteAddressValueChanged();
		}
	}

	public void removeUpdate(DocumentEvent theEvent)
	{
		if (theEvent.getDocument() == myRemoteAddressField.getDocument()) {
			remoteAddressValueChanged();
		}
	}
	
	public void changedUpdate(DocumentEvent theEvent)
	{
		if (theEvent.getDocument() == myRemoteAddressField.getDocument()) {
			remoteAddressValueChanged();
		}
	}

	/**
	 * The connectivity check is delegated to the control; every other action source goes to the
	 * base class.
	 */
	public void actionPerformed(ActionEvent theEvent)
	{
		if (theEvent.getSource() == myCheckConnectivityButton) {			
			myControl.checkConnectivityRequest();			
		} else {
			super.actionPerformed(theEvent);
		}		
	}
	
	@Override
	public void updateGuiState() 
	{
		setEditingEnabled(myControl.isModifyingAllowed());
	}

	/**
	 * The connectivity button also needs the control to report no pending modifications, so it is
	 * disabled while unsaved edits exist. The title and the licence notice are not affected.
	 */
	@Override
	public void setEditingEnabled(boolean theEnableFlag)
	{
		myActiveIfCombo.setEnabled(theEnableFlag);
		myAtmCapacityComboBox.setEnabled(theEnableFlag);
		myRemoteAddressField.setEnabled(theEnableFlag);
		myRemoteAddressLabel.setEnabled(theEnableFlag);
		myActiveInterfaceLabel.setEnabled(theEnableFlag);
		myAtmCapacityLabel.setEnabled(theEnableFlag);
		myAtmCapacityUnitLabel.setEnabled(theEnableFlag);
		myTunnelInUseCheck.setEnabled(theEnableFlag);
		myCheckConnectivityButton.setEnabled(theEnableFlag && !myControl.doModificationsExist());
	}

	/**
	 * Event processing is switched off first: the tunnel is already null when the address is
	 * blanked, and otherwise the document listener would write into it. Only the address and the
	 * pen icons are reset; the checkbox and combo selections keep their values.
	 */
	@Override
	public void clear()
	{
		setProcessActions(false);
		
		myPseudowireTunnel = null;

		myRemoteAddressField.setAddress("");

		myTunnelInUseModifiedLabel.setIcon(myEditedIconPlaceholder);
		myRemoteAddrModifiedLabel.setIcon(myEditedIconPlaceholder);
		myActiveIfModifiedLabel.setIcon(myEditedIconPlaceholder);
		myAtmCapacityModifiedLabel.setIcon(myEditedIconPlaceholder);
		
		GuiHelper.hideBalloonHelp();
		
		setProcessActions(true);
	}
	
	/**
	 * Grid columns: 0 holds the field label, 1 the modified icon, 2 the input and 3 the unit. The
	 * left inset of an icon cell is 12 minus the icon width, so a wider icon moves into the gap
	 * next to the label instead of pushing the input to the right.
	 */
	@Override
	protected JPanel buildContentArea()
	{
		JPanel contentArea = new JPanel(new GridBagLayout());
		
		int row = 0;
		
		myEditedIconPlaceholder = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
		myEditedIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
		
		Insets theFieldLabelInsets = new Insets(6, 12, 0, 0);
		Insets theFieldInsets = new Insets(6, 0, 0, 0);
		
		myTitleLabel = new PLabel();
		myTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        contentArea.add(myTitleLabel, new GridBagConstraints(0, row, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
        		GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 12), 0, 0));		
		row++;

		myTunnelInUseModifiedLabel = new PLabel(myEditedIconPlaceholder);
		myTunnelInUseCheck = new JCheckBox();
		myTunnelInUseCheck.setName("PseudowireTunnelPropertyView.PwTunnelInUseLabel");
		
		// modified-marker icon to the left of the checkbox
		PPanel pTunnelInUse = new PPanel(new BorderLayout(0, 0));
		pTunnelInUse.add(myTunnelInUseModifiedLabel, BorderLayout.WEST);
		pTunnelInUse.add(myTunnelInUseCheck, BorderLayout.CENTER);
		
        // The checkbox panel starts with its icon, so its left inset is reduced by the icon width;
        // that lines the checkbox up with the labels at x = 12.
        contentArea.add(pTunnelInUse, new GridBagConstraints(0, row, 
        		GridBagConstraints.REMAINDER, 1, 0.0, 0.0, 
        		GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
        		new Insets(12, 12-myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0));
   
		// RemoteAddress field
		row++;
		myRemoteAddressLabel = new PLabel();
		myRemoteAddressLabel.setName("PseudowireTunnelPropertyView.RemoteIpAddressLabel");
		myRemoteAddressLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        contentArea.add(myRemoteAddressLabel, new GridBagConstraints(0, row, 1, 1, 
        		0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, theFieldLabelInsets, 0, 0));

		myRemoteAddrModifiedLabel = new PLabel(myEditedIconPlaceholder);
		contentArea.add(myRemoteAddrModifiedLabel, new GridBagConstraints(1, row, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, new Insets(6, 12-myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0));
		
        myRemoteAddressField = new PIpAddressField();
        myRemoteAddressField.setName("RemoteIpAddress");
        myRemoteAddressField.setMandatoryEntry(true);
        contentArea.add(myRemoteAddressField, new GridBagConstraints(2, row, 1, 1, 
        		0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, theFieldInsets, 0, 0));
		
		// ActiveIf combo
		row++;
		myActiveInterfaceLabel = new PLabel();
		myActiveInterfaceLabel.setName("PseudowireTunnelPropertyView.ActiveInterfaceLabel");
		myActiveInterfaceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        contentArea.add(myActiveInterfaceLabel, new GridBagConstraints(0, row, 1, 1, 
        		0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, theFieldLabelInsets, 0, 0));

		myActiveIfModifiedLabel = new PLabel(myEditedIconPlaceholder);
		contentArea.add(myActiveIfModifiedLabel, new GridBagConstraints(1, row, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, new Insets(6, 12-myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0));
    	
		myActiveIfCombo = new PComboBox();
		myActiveIfCombo.setName("ActiveIf");
		contentArea.add(myActiveIfCombo, new GridBagConstraints(2, row, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, theFieldInsets, 0, 0));
		
		// ATM capacity combo
		row++;
		myAtmCapacityLabel = new PLabel();
		myAtmCapacityLabel.setName("PseudowireTunnelPropertyView.AtmCapacityLabel");
		myAtmCapacityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        contentArea.add(myAtmCapacityLabel, new GridBagConstraints(0, row, 1, 1, 
        		0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, theFieldLabelInsets, 0, 0));

		myAtmCapacityModifiedLabel = new PLabel(myEditedIconPlaceholder);
		contentArea.add(myAtmCapacityModifiedLabel, new GridBagConstraints(1, row, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, new Insets(6, 12-myEditedIconPlaceholder.getIconWidth(), 0, 3), 0, 0));
		
		myAtmCapacityComboBox = new PComboBox(theAtmCapacities);
		myAtmCapacityComboBox.setName("AtmCapacity");
		contentArea.add(myAtmCapacityComboBox, new GridBagConstraints(2, row, 1, 1, 
				0.0, 0.0, GridBagConstraints.WEST, 
				GridBagConstraints.HORIZONTAL, theFieldInsets, 0, 0));

        myAtmCapacityUnitLabel = new PLabel();
        myAtmCapacityUnitLabel.setName("PseudowireTunnelPropertyView.AtmCapacityUnit");
        contentArea.add(myAtmCapacityUnitLabel, new GridBagConstraints(3, row, 1, 1, 
        		0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, new Insets(6, 4, 0, 0), 0, 0));
        
		// Check Connectivity Button
		row++;
		myCheckConnectivityButton.setName("PseudowireTunnelPropertyView.CheckConnectivity");
        contentArea.add(myCheckConnectivityButton, new GridBagConstraints(0, row, GridBagConstraints.REMAINDER, 1, 
        		0.0, 0.0, GridBagConstraints.WEST, 
        		GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
		
		row++;
		contentArea.add(buildLicenceInfoPanel(), new GridBagConstraints(0, row, GridBagConstraints.REMAINDER, 1, 
				0.0, 0.0, GridBagConstraints.WEST, 
				GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

		row++;
        // Empty filler with vertical weight 1.0 takes the spare height, so the rows above stay at
        // the top of the panel.
        contentArea.add(new JLabel(" "), new GridBagConstraints(0, row, 1, 1, 
        		0.0, 1.0, GridBagConstraints.NORTHWEST, 
        		GridBagConstraints.VERTICAL, theFieldInsets, 0, 0));
        
		// localize the form
        LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle)
        		.localizeObjectHierarchy(new SwingHierarchyIterator(contentArea));
        
		return contentArea;
	}

	@Override
	public List<Component> getFocusableComponents() 
	{
		// Input widgets in top-to-bottom order; labels and icons are not included.
		List<Component> theList = new ArrayList<>(9);
		theList.add(myTunnelInUseCheck);
		theList.add(myRemoteAddressField);
		theList.add(myActiveIfCombo);
		theList.add(myAtmCapacityComboBox);
		theList.add(myCheckConnectivityButton);
		return theList; 
	}
		
	/**
	 * The tunnel is stored before anything else because the helper calls below read it. Event
	 * processing stays off while the widgets are filled, so none of this is written back or marked
	 * as modified. The address field is filled only when the tunnel has an address.
	 */
	protected void setUsedModel(PseudowireTunnel thePwTunnel) 
	{
		myPseudowireTunnel = thePwTunnel;

		setProcessActions(false);

		myTitleLabel.setText(myControl.isCreatingNew() ? myNewTunnelLabel : myModifyTunnelLabel);
		myTunnelInUseCheck.setSelected(myPseudowireTunnel.isInUse());
		
		if (myPseudowireTunnel.getRemoteIpAddr() != null) {
			myRemoteAddressField.setAddress(myPseudowireTunnel.getRemoteIpAddr().toString());
		}
		
		// The interface list is rebuilt first; a new ComboBoxValue is then selected, which works
		// only if it equals an entry built from the same interface, and a non-matching value
		// leaves the selection unchanged.
		updateActiveInterfacesCombo();
		EthernetInterface eif = myControl.getActiveEthIf();
		if (eif != null) {			
			ComboBoxValue cbv = new ComboBoxValue(GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, false, eif), eif);
			myActiveIfCombo.setSelectedItem(cbv);
		}
		
		// Selection is made by equality with the Integer entries, so a capacity that is not one of
		// the listed multiples of 1132 selects nothing new.
		myAtmCapacityComboBox.setSelectedItem(myPseudowireTunnel.getAtmCapacity());
		
		// The connectivity check is offered only for a connected element outside the commissioning
		// wizard.
		myCheckConnectivityButton.setVisible(myControl.isConnected() &&
	            !myControl.isInCommissioningWizard());
		
		licencesChanged(); // update the licence info visibility

		setProcessActions(true);
	}

	/**
	 * Depends only on the address field's own format and mandatory check, not on the validator
	 * used by isDataValid.
	 */
	protected boolean isSendAllowed() 
	{
		return !myRemoteAddressField.isInvalidOrMissing();
	}
		
	/**
	 * Validates the model, not the widgets: the validator checks the remote address already
	 * written into the tunnel. The capacity rule applies only if the capacity was changed. For
	 * example, with a required capacity of 3000 and 2264 selected, the check fails and the message
	 * shows 3000. String.valueOf is used so that MessageFormat does not add grouping, as in
	 * "3,000".
	 */
	protected boolean isDataValid(boolean theShowHelpFlag) 
	{
		// Remote IP address:	
		IpAddressValidator theValidator = IpAddressValidatorFactory.getValidator(myControl.getModelRoot());	

		theValidator.clear();
		ValidationResult theResult = theValidator.validate(AddressType.PW_TUNNEL_REMOTE, myPseudowireTunnel, false);

		if (!theResult.isSuccessful()) {
			// display help message
			if (theShowHelpFlag) {				
			    GuiHelper.showBalloonHelp(myRemoteAddressField, myControl.getParentFrame(), myResourceBundle, theResult);
			}
			
			return false;
		}

		if (myControl.hasAtmCapacityValueChanged()) {
			int theRequiredCapacity = myControl.getRequiredAtmCapacity();
			if (theRequiredCapacity > myPseudowireTunnel.getAtmCapacity()) {
				if (theShowHelpFlag) {						
					String theMessage = MessageFormat.format(myInvalindTunnelConfigMessageText, new Object[] {String.valueOf(theRequiredCapacity)});
					GuiHelper.showBalloonHelp(myAtmCapacityComboBox, myControl.getParentFrame(), myResourceBundle, theMessage, myInvalindTunnelConfigHeadingText);
				}

				return false;
			}
		}

		return true;
	}
	
    public void licencesChanged()
    {
    	myLicenceInfoPanel.setVisible(!myControl.hasAtmOverEthernetLicence());
    }
    
    /**
     * Stores the panel in the field, so it must run before licencesChanged is first called from
     * setUsedModel.
     */
    private PPanel buildLicenceInfoPanel()
    {
    	myLicenceInfoPanel = new PPanel(new GridBagLayout());
    	
    	PLabel theIcon = new PLabel(myResourceBundle.getImageIcon("InfoSmall_Icon"));
    	PLabel theText = new PLabel(myResourceBundle.getString("PseudowirePropertyView.NoAtmOverEthernetLicences_Text"));
    	theText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    	
    	myLicenceInfoPanel.add(theIcon, new GridBagConstraints(0, 0, 1, 1, 
    			0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
    			new Insets(0, 0, 0, 0), 0, 0));
    	myLicenceInfoPanel.add(theText, new GridBagConstraints(1, 0, 1, 1, 
    			1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
    			new Insets(0, 6, 0, 0), 0, 0));
    	
    	return myLicenceInfoPanel;
    }

    /**
     * removeAllItems and addItem fire item events, so this is called only while event processing
     * is off. Only the interfaces the control reports as in use are listed.
     */
    private void updateActiveInterfacesCombo() 
    {
		myActiveIfCombo.removeAllItems();
		Iterator<EthernetInterface> iter = myControl.getInUseEthernetInterfaces().iterator();
		while(iter.hasNext()) {
			EthernetInterface eif = iter.next();
			ComboBoxValue cbv = new ComboBoxValue(GuiModelHelper.ethernetInterfaceToGuiText(myResourceBundle, false, eif), eif);
			myActiveIfCombo.addItem(cbv);
		}
    }

    /**
     * An empty field is stored as an IpAddress built from null rather than from an empty string.
     * The pen icon appears only when the control reports a change and the field's raw text is
     * non-empty.
     */
    private void remoteAddressValueChanged() 
    {
    	if (isProcessActionsEnabled()) {
			
    		String addr = null;
    		if (myRemoteAddressField.getAddress().length() > 0) {
    			addr = myRemoteAddressField.getAddress();
    		}
    		
    		myPseudowireTunnel.setRemoteIpAddr(new IpAddress(addr));

    		guiComponentValueModified(myControl.hasRemoteIpAddressChanged(), myRemoteAddressField.getText().isEmpty(), myRemoteAddrModifiedLabel);
    	}
    }


	/**
	 * Reached only on SELECTED events, so the selected item is a ComboBoxValue wrapping an
	 * EthernetInterface.
	 */
	private void activeInterfaceValueChanged() 
	{
		ComboBoxValue cbv = (ComboBoxValue)myActiveIfCombo.getSelectedItem();
		myPseudowireTunnel.setActiveEthIf((EthernetInterface)cbv.getObject());
		
		guiComponentValueModified(myControl.hasActiveIfValueChanged(), false, myActiveIfModifiedLabel);
	}

	/**
	 * Every entry comes from theAtmCapacities, so the cast to Integer holds.
	 */
	private void atmCapacityValueChanged(JComboBox theCombo) 
	{
		int capacity = ((Integer)theCombo.getSelectedItem()).intValue();
		myPseudowireTunnel.setAtmCapacity(capacity);

		guiComponentValueModified(myControl.hasAtmCapacityValueChanged(), false, myAtmCapacityModifiedLabel);
	}

	private void tunnelInUseValueChanged() 
	{
		myPseudowireTunnel.setInUse(myTunnelInUseCheck.isSelected());

		guiComponentValueModified(myControl.hasInUseValueChanged(), false, myTunnelInUseModifiedLabel);
	}
	
	/**
	 * In the commissioning wizard the icons are left as they are, but the control is still told
	 * whether the value differs.
	 */
	private void guiComponentValueModified(boolean theValuePresent, boolean theIsFormatError, PLabel theGuiComponentLabel)
	{
		if (!myControl.isInCommissioningWizard()) {
			theGuiComponentLabel.setIcon(theValuePresent && !theIsFormatError ? myEditedIcon : myEditedIconPlaceholder);
		}
		
		myControl.viewEditedNotify(theValuePresent);
	}

	//-----------------------------------------------------------------------------------------------------------
	
	protected class NetmaskSpinner extends JSpinner
	{
	    /**
	     * A ParseException is ignored, so text that cannot be parsed leaves the previous value in
	     * place instead of raising an error.
	     */
	    public void commitEdit() 
	    {
	    	try {
		    	super.commitEdit();
		    } catch (ParseException e) {}
	    }
	    
	    /**
	     * Invalid input is allowed only for the moment needed to reset the value to 0 and blank
	     * the text field; an empty field would otherwise be rejected by the formatter.
	     */
	    public void clear()
	    {
	    	JFormattedTextField ftf = ((JSpinner.DefaultEditor)getEditor()).getTextField();
	    	((DefaultFormatter)ftf.getFormatter()).setAllowsInvalid(true);
	    	setValue(Integer.valueOf(0));
	    	ftf.setText("");
	    	((DefaultFormatter)ftf.getFormatter()).setAllowsInvalid(false);
	    }
	}

}
