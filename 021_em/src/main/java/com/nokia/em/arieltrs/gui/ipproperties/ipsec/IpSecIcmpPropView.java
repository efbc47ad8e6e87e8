package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.arieltrs.gui.widgets.LicenceInfoPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.security.IpSecConfiguration;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Property view for the IPsec ICMP settings: one master checkbox, five per-type checkboxes, a pen
 * marker label beside each, and a licence notice. Edits are written into the IpSecConfiguration
 * passed to setUsedModel, not into a separate copy made here.
 */
public class IpSecIcmpPropView extends ViewBase implements ItemListener {
    
    private JCheckBox myIcmpInUse;
    private JCheckBox myEnableIcmp4Dest;
    private JCheckBox myEnableIcmp4Echo;
    private JCheckBox myEnableIcmp4Requ;
    private JCheckBox myEnableIcmp4Para;
    private JCheckBox myEnableIcmp4TimeEx;
   
    private PLabel myIcmpInUseModifiedLabel;
    private PLabel myEnableIcmp4DestModifiedLabel;
    private PLabel myEnableIcmp4EchoModifiedLabel;
    private PLabel myEnableIcmp4RequModifiedLabel;
    private PLabel myEnableIcmp4ParaModifiedLabel;
    private PLabel myEnableIcmp4TimeExModifiedLabel;
    
    private IpSecIcmpPropControl myControl;
    private ImageIcon myPenIcon;
    private ImageIcon myHiddenPenIcon;
    private IpSecConfiguration myIpsecConfigCopy;
    private PPanel myLicencePanel;
    
    /**
     * Each checkbox sits next to its modified-marker label; the marker starts with the placeholder
     * icon so the row keeps its width whether or not the pen is shown.
     */
    private static final long serialVersionUID = 1L;
	
    /**
     *  Constructor
     * @param control the controlling IpSecIcmpPropControl.
     */
    public IpSecIcmpPropView(IpSecIcmpPropControl control) {
        // Listeners are attached last so that building the widgets and laying them out fires no
        // item events into a model that is not set yet.
        super(control);
              
        myControl = control;
        initViewComponent();
        buildUI();
        initListener();
    }
  
    /**
     * All six boxes share this view as listener; itemStateChanged tells them apart by event
     * source.
     */
    private void initListener() {
        myIcmpInUse.addItemListener(this);
        myEnableIcmp4Dest.addItemListener(this);
        myEnableIcmp4Echo.addItemListener(this);
        myEnableIcmp4Requ.addItemListener(this);
        myEnableIcmp4Para.addItemListener(this);
        myEnableIcmp4TimeEx.addItemListener(this);
    }
    
    private void initViewComponent() {
        // The hidden icon is used as a placeholder rather than no icon, so showing or hiding the
        // pen never shifts the checkbox column.
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
       
        myLicencePanel = new LicenceInfoPanel(myResourceBundle, "IpSecConfigurationView.NoIpsecLicences_Text");
        
        myIcmpInUse = new JCheckBox();
        myIcmpInUse.setName("IcmpSettings.IcmpInUse");
        myEnableIcmp4Dest = new JCheckBox();
        myEnableIcmp4Dest.setName("IcmpSettings.EnableIcmpForDest");
        myEnableIcmp4Echo = new JCheckBox();
        myEnableIcmp4Echo.setName("IcmpSettings.EnableIcmpForEcho");
        myEnableIcmp4Requ = new JCheckBox();
        myEnableIcmp4Requ.setName("IcmpSettings.EnableIcmpForReq");
        myEnableIcmp4Para = new JCheckBox();
        myEnableIcmp4Para.setName("IcmpSettings.EnableIcmpForPara");
        myEnableIcmp4TimeEx = new JCheckBox();
        myEnableIcmp4TimeEx.setName("IcmpSettings.EnableIcmpForTimeExceed");
        
        myIcmpInUseModifiedLabel = new PLabel(myHiddenPenIcon);
        myEnableIcmp4DestModifiedLabel = new PLabel(myHiddenPenIcon);
        myEnableIcmp4EchoModifiedLabel = new PLabel(myHiddenPenIcon);
        myEnableIcmp4RequModifiedLabel = new PLabel(myHiddenPenIcon);
        myEnableIcmp4ParaModifiedLabel = new PLabel(myHiddenPenIcon);
        myEnableIcmp4TimeExModifiedLabel = new PLabel(myHiddenPenIcon);
    }

    @Override
    protected JPanel buildContentArea() {
        PPanel contentContainer = new PPanel(new BorderLayout());
    
        // Two columns with no gap: marker label, then checkbox, each row ended by "wrap".
        PPanel contentPanel = new PPanel(new MigLayout("ins 0 0 0 0", "[]0[]"));
        contentPanel.add(myIcmpInUseModifiedLabel);
        contentPanel.add(myIcmpInUse, "wrap");
        contentPanel.add(myEnableIcmp4DestModifiedLabel);
        contentPanel.add(myEnableIcmp4Dest, "wrap");
        contentPanel.add(myEnableIcmp4EchoModifiedLabel);
        contentPanel.add(myEnableIcmp4Echo, "wrap");
        contentPanel.add(myEnableIcmp4RequModifiedLabel);
        contentPanel.add(myEnableIcmp4Requ, "wrap");
        contentPanel.add(myEnableIcmp4ParaModifiedLabel);
        contentPanel.add(myEnableIcmp4Para, "wrap");
        contentPanel.add(myEnableIcmp4TimeExModifiedLabel);
        contentPanel.add(myEnableIcmp4TimeEx, "wrap");
        // The licence panel spans the columns and is indented; its visibility is driven only by
        // licencesChanged.
        contentPanel.add(myLicencePanel, "gapleft 12,wrap,spanx 4");
        
        JScrollPane jScrollPane =  new JScrollPane(contentPanel);
        jScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        contentContainer.add(jScrollPane, BorderLayout.CENTER);
        
        return contentContainer;
    }
    
    /**
     *  Set the model.In Case of Icmp Settings , the method will have the IpSecConfig Group
     * @param ipsecCfgGroup IpSecConfiguration.
     */
    protected void setUsedModel(IpSecConfiguration ipsecCfgGroup) {
        // Actions are switched off while the checkboxes are loaded, otherwise each setSelected
        // would fire itemStateChanged and write the values back as user edits.
        setProcessActions(false);
        
        // The reference is kept as given; any later edit mutates this object, so the caller should
        // pass a copy if the original must stay unchanged.
        myIpsecConfigCopy = ipsecCfgGroup;
        
        // Icmp In Use
        myIcmpInUse.setSelected(myIpsecConfigCopy.isIcmpEnabled());
        
        // Enable Icmp4 Type Destination.
        myEnableIcmp4Dest.setSelected(myIpsecConfigCopy.isIcmpDestUnreachEnabled());
        
        // Enable Icmp4 Type Echo.
        myEnableIcmp4Echo.setSelected(myIpsecConfigCopy.isIcmpEchoReplyEnabled());
        
        // Enable Icmp4 Type Request
        myEnableIcmp4Requ.setSelected(myIpsecConfigCopy.isIcmpEchoRequestEnabled());
        
        // Enable Icmp4 Type Parameter
        myEnableIcmp4Para.setSelected(myIpsecConfigCopy.isIcmpParameterProblem());
        
        // Enable Icmp4 Enable Icmp4 Type Time Exceed
        myEnableIcmp4TimeEx.setSelected(myIpsecConfigCopy.isIcmpTimeExceededEnabled());
       
        // licencesChanged
        licencesChanged();
        
        // Actions are re-enabled only after all six boxes and the licence panel are in step with
        // the model.
        setProcessActions(true);
    }

    
	/**
     *  Clears the view data and resets the modification markers
     */
	@Override
	public void clear() {
	    // Suppresses item events so resetting the boxes does not run updateCopyModel or mark
	    // anything as edited.
	    setProcessActions(false);
	    
	 // Icmp In Use
        myIcmpInUse.setSelected(false);
        
        // Enable Icmp4 Type Destination.
        myEnableIcmp4Dest.setSelected(false);
        
        // Enable Icmp4 Type Echo.
        myEnableIcmp4Echo.setSelected(false);
        
        // Enable Icmp4 Type Request
        myEnableIcmp4Requ.setSelected(false);
        
        // Enable Icmp4 Type Parameter
        myEnableIcmp4Para.setSelected(false);
        
        // Enable Icmp4 Enable Icmp4 Type Time Exceed
        myEnableIcmp4TimeEx.setSelected(false);
               
        // Icmp In Use
        myIcmpInUseModifiedLabel.setIcon(myHiddenPenIcon);
        
        // Enable Icmp4 Type Destination.
        myEnableIcmp4DestModifiedLabel.setIcon(myHiddenPenIcon);
        
        // Enable Icmp4 Type Echo.
        myEnableIcmp4EchoModifiedLabel.setIcon(myHiddenPenIcon);
        
        // Enable Icmp4 Type Request
        myEnableIcmp4RequModifiedLabel.setIcon(myHiddenPenIcon);
        
        // Enable Icmp4 Type Parameter
        myEnableIcmp4ParaModifiedLabel.setIcon(myHiddenPenIcon);
        
        // Enable Icmp4 Enable Icmp4 Type Time Exceed
        myEnableIcmp4TimeExModifiedLabel.setIcon(myHiddenPenIcon);
	    
	    setProcessActions(true);
	    
	}
	
	
	/**
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#setEditingEnabled(boolean editingEnabled)
     * @param enabled value
     */
    @Override
    public void setEditingEnabled(boolean enabled) {
        // The per-type boxes are enabled only when editing is allowed and the master box is
        // ticked; when the master is off they stay disabled even in edit mode.
        myIcmpInUse.setEnabled(enabled);
        
        // This reads the master box at call time only. Ticking it reaches updateGuiState through
        // the control's viewEditedNotify, which calls this again, so the sub-boxes follow it.
        if (!myIcmpInUse.isSelected()) {
            myEnableIcmp4Dest.setEnabled(false);
            myEnableIcmp4Echo.setEnabled(false);
            myEnableIcmp4Requ.setEnabled(false);
            myEnableIcmp4Para.setEnabled(false);
            myEnableIcmp4TimeEx.setEnabled(false);
        } else {
            myEnableIcmp4Dest.setEnabled(enabled);
            myEnableIcmp4Echo.setEnabled(enabled);
            myEnableIcmp4Requ.setEnabled(enabled);
            myEnableIcmp4Para.setEnabled(enabled);
            myEnableIcmp4TimeEx.setEnabled(enabled);
        }
    }
    
    /**
     * @return true if changes exist, false otherwise
     */
    public boolean doModificationsExist () {
        // With no model set yet, reports no modifications instead of failing.
        return myIpsecConfigCopy == null ? false : myIpsecConfigCopy.isModified();
    }
    
    /**
     * @return the updated copied IpSecConfig
     */
    public IpSecConfiguration getModifiedIpSecConfiguration() {
        return myIpsecConfigCopy;
    }

    /**
     *  According to control change GUI state
     */
    @Override
    public void updateGuiState() {
        setEditingEnabled(myControl.isModifyingAllowed());
        licencesChanged();
    }

    /**
     * Shows the licence info panel when no IPsec licence is available
     */
    public void licencesChanged() {
        myLicencePanel.setVisible(!myControl.hasIpsecLicence());
    }
    
    
   
    /**
     * Handles checkbox changes and updates the copied configuration.
     * @param event value
     */
    @Override
    public void itemStateChanged(ItemEvent event) {        
        // Skips events raised while the view is loading or clearing.
        if (!isProcessActionsEnabled()) {
            return;
        }
        
        if (event.getSource() == myIcmpInUse  || event.getSource() == myEnableIcmp4Dest 
                || event.getSource() == myEnableIcmp4Echo  || event.getSource() == myEnableIcmp4Requ 
                || event.getSource() == myEnableIcmp4Para || event.getSource() == myEnableIcmp4TimeEx) {
            
            // The whole model is rewritten from all six boxes on every change, not only the field
            // that fired, so the model always mirrors the full checkbox state.
            updateCopyModel();
        
            // This must run after updateCopyModel, because the control compares the
            // already-updated model against its own reference values.
            guiValueChanged(event.getSource());
        }
        
    }
    
    /**
     * Finds the marker label and change test for the sender; if the sender matches none of them,
     * the label stays null and only the notification is sent.
     */
    private void guiValueChanged(Object sender) {
        PLabel leftIconLabel = null;
        boolean modified = false;
        
    	//Icmp In Use Modified.
        if (sender == myIcmpInUse) {
            leftIconLabel = myIcmpInUseModifiedLabel;
            modified = myControl.hasIcmpEnabledChanged(myIpsecConfigCopy);
        }
        if (sender == myEnableIcmp4Dest) {
            leftIconLabel = myEnableIcmp4DestModifiedLabel;
            modified = myControl.hasIcmpDestUnreachEnabledChanged(myIpsecConfigCopy);
        }
        if (sender == myEnableIcmp4Echo) {
            leftIconLabel = myEnableIcmp4EchoModifiedLabel;
            modified = myControl.hasIcmpEchoReplyEnabledChanged(myIpsecConfigCopy);
        }
        if (sender == myEnableIcmp4Requ) {
            leftIconLabel = myEnableIcmp4RequModifiedLabel;
            modified = myControl.hasIcmpEchoRequestEnabledChanged(myIpsecConfigCopy);	
        }
        if (sender == myEnableIcmp4Para) {
            leftIconLabel = myEnableIcmp4ParaModifiedLabel;
            modified = myControl.hasIcmpParameterProblemChanged(myIpsecConfigCopy);
        }
        if (sender == myEnableIcmp4TimeEx) {
            leftIconLabel = myEnableIcmp4TimeExModifiedLabel;
            modified = myControl.hasIcmpTimeExceededEnabledChanged(myIpsecConfigCopy);
        }
        guiComponentValueModified(modified, leftIconLabel);
    }
    
    
    /**
     * It will Update the copied IpSecConfig for modifications
     */
    private void updateCopyModel() {
        
        // Icmp In Use Modified.
        myIpsecConfigCopy.setIcmpEnabled(myIcmpInUse.isSelected());
        
        //Enable Icmp4 Type Destination Modified.
        myIpsecConfigCopy.setIcmpDestUnreachEnabled(myEnableIcmp4Dest.isSelected());
        
        //Enable Icmp4 Type Echo Modified.
        myIpsecConfigCopy.setIcmpEchoReplyEnabled(myEnableIcmp4Echo.isSelected());
        
        //Enable Icmp4 Type Requ Modified.
        myIpsecConfigCopy.setIcmpEchoRequestEnabled(myEnableIcmp4Requ.isSelected());
        
        //Enable Icmp4 Type Para Modified.
        myIpsecConfigCopy.setIcmpParameterProblem(myEnableIcmp4Para.isSelected());
        
        //Enable Icmp4 Type TimeExMofidied.
        myIpsecConfigCopy.setIcmpTimeExceededEnabled(myEnableIcmp4TimeEx.isSelected());
        
    }
    
    
    /**
     * Updates the modified marker of the label and notifies the control.
     * @param isModified value
     * @param leftIconLabel value
     */
    private void guiComponentValueModified(boolean isModified, PLabel leftIconLabel) {
    	// Inside the commissioning wizard the pen markers are never updated, but the control is
    	// still told about the edit state.
    	if (leftIconLabel != null && !myControl.isInCommissioningWizard()) {
            leftIconLabel.setIcon(isModified ? myPenIcon : myHiddenPenIcon);
    	}
    	// Only the state of the field just changed is passed on, so a false here can follow
    	// earlier true edits on other fields.
    	myControl.viewEditedNotify(isModified);
    }
	
}
