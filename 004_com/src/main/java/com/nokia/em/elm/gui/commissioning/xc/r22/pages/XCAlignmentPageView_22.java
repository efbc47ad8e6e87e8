/*
 * Builds the antenna alignment page of the commissioning wizard for the radio object given by the
 * page controller. prepareCfgItems gathers five headings and the XHOP configuration items.
 * createContentPanel turns the accessible, visible items into widgets, adds an apply button, a
 * progress panel and a status monitor, and registers the view as listener on each widget item and
 * on the rx frequency item. setupItems links the radio mode, frequency, interleaver and power
 * items through dependency objects. Apply disables the wizard buttons, adjusts auto power control
 * and recovery mode, and runs the controller's send operation, with onCompleted enabling the
 * buttons again.
 */
package com.nokia.em.elm.gui.commissioning.xc.r22.pages;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.gui.OperationProgressPanel;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.xc.pages.XCAlignmentPageControl;
import com.nokia.em.elm.gui.commissioning.xc.pages.XCAlignmentPageView;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreference;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreferenceMap;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.dependency.RxFollowsTxDependency;
import com.nokia.em.elm.model.cm.dependency.XCInterleaverCapability;
import com.nokia.em.elm.model.cm.dependency.XHOPFrequencyDependency;
import com.nokia.em.elm.model.cm.dependency.XHOPTxPowerDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.XHopCapacityCrossConnectionDependency;
import com.nokia.em.elm.model.cm.xc.r22.CMModelGroup_XC_22;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.widgets.PPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Listens to its own items so that validity changes can switch the apply action and rx frequency
 * changes can update the label.
 */
class XCAlignmentPageView_22 extends XCAlignmentPageView implements CfgItemListener{

	/**
	 * Items resolved by setupItems. Not all of them go into the returned list: recovery mode, auto
	 * power control and target rx level are kept only as fields, so they get no widget.
	 */
	private CfgItem recoveryModeItem;
	private CfgItem radioModeItem;
	private CfgItem interleaverItem;
	private CfgItem autoPowerControlItem;
	private CfgItem targetRxLevelItem;
	private CfgItem frequencyItem;
	private CfgItem txFreqLimitsItem;
	private CfgItem maxTxPowerItem;
	private CfgItem txPowerItem;
	private CfgItem interleaverCapabilityItem;
	private CfgItem radioModeCapabilityItem;
	private CfgItem txPowerLimitsItem;
	private CfgItem autoPowerControlCapabilityItem;
	private OperationProgressPanel progressPanel;
	/**
	 * Back button state saved by applyPressed before it disables the button, and restored by
	 * onCompleted.
	 */
	private boolean backButtonDefaultState;
	
	XCAlignmentPageView_22(CommissioningPageController controller) {
		super(controller);
	}
	
	@Override
	protected PPanel createContentPanel() throws PException {
        
        // Must run first, because the loop below and cfgitemValidityChanged both read cfgItems.
        cfgItems = prepareCfgItems();

        
    	PPanel contentPanel = new PPanel();
        FormLayout contentLayout = new FormLayout("pref", "");
        PanelBuilder contentBuilder = new PanelBuilder(contentLayout, contentPanel);
        CellConstraints contentCc = new CellConstraints();
        
        
        
        WidgetPreferenceMap widgetPreferences = new WidgetPreferenceMap();
		widgetPreferences.put(WidgetPreference.HEADING_WIDGET_WIDTH, Integer.valueOf(700));
		widgetPreferences.put(WidgetPreference.CHECKBOX_ALIGNMENT_LEFT, Boolean.valueOf(true));
        
		BalloonManager bm = new BalloonManager();
		XCAlignmentPageControl pageController = (XCAlignmentPageControl) controller;
		// The loaded object's class name and version decide below which capability and range items
		// are skipped.
		CMModelObject modelObject = controller.getMoHandler().loadManagedObject(pageController.getRadioSdn());
		
		List<AbstractWidget> widgets = new ArrayList<AbstractWidget>();
        
        for(CfgItem item : cfgItems)
        {
        	// Items with no access or marked hidden get no widget, but they stay in cfgItems and
        	// still count in the validity check.
        	if(item.getAccess() != CfgItemAccess.NO_ACCESS && !item.isHiddenItem())
        	{
        		// Capability and range items are not shown for XHOP 1.0 objects
        		if(!("XCOU".equals(modelObject.getClassName()) && "1.3".equals(modelObject.getClassVersion()))
        				&& ("XHOP".equals(modelObject.getClassName()) && "1.0".equals(modelObject.getClassVersion())
        						&& (item.getItemId().equalsIgnoreCase("txFrequencyRanges") 
        								|| item.getItemId().equalsIgnoreCase("interleaverCapability")
        								|| item.getItemId().equalsIgnoreCase("radioModeCapability")
        								|| item.getItemId().equalsIgnoreCase("txPowerRanges")
        								|| item.getItemId().equalsIgnoreCase("autoPowerControlCapability") ))){
        			// The skip happens only when the object is not XCOU 1.3, is XHOP 1.0, and the
        			// item id matches one of the five names, ignoring case. Because an XHOP 1.0
        			// object can never also be XCOU 1.3, the first test never changes the outcome.
        			continue;
        		}
        		widgets.add(CfgWidgetFactory.createWidget(item, null, bm, widgetPreferences));
        	}
        }

        // The balloon manager gets the full widget list before update is called after layout.
        bm.setWidgetList(widgets);
        
        // Widgets take rows 1 to n. For example, with 6 widgets the button panel lands on row 7,
        // the status panel on row 8, and the growing filler row on row 9.
        int row = 1;
		for (AbstractWidget widget : widgets) {
			
			contentBuilder.appendRow("pref");
			contentBuilder.add(widget, contentCc.xy(1, row));
			// Revalidation comes before the listener is added, so the validity it sets at build
			// time does not reach cfgitemValidityChanged through this registration.
			widget.getCfgItem().revalidate();
			widget.getCfgItem().addListener(this);
			row++;
		}
		
		bm.update();
		Action applyAction = ((XCAlignmentPageControl) controller).getApplyAction();
		
        // Apply button in column 2 and progress panel in column 4. The 12px column and 6px column
        // give the left margin and the gap between them.
        JPanel buttonPanel = new JPanel(new FormLayout("12px, pref, 6px, pref, pref", "4px, pref"));
        buttonPanel.add(new JButton(applyAction), contentCc.xy(2, 2));
        
        // Once the send operation finishes, this re-enables apply and next and puts back the back
        // button state saved in applyPressed.
        progressPanel = new OperationProgressPanel(controller.getProgressParent(), 0L) {
			
			@Override
			protected void onCompleted() {
				((XCAlignmentPageControl) controller).getApplyAction().setEnabled(true);
				controller.setNextEnabled(true);
				controller.setBackEnabled(backButtonDefaultState);
			}
			
			@Override
			protected void onError(Throwable arg0) {
			}
		};
        
        buttonPanel.add(progressPanel, contentCc.xy(4, 2));
        contentBuilder.appendRow("pref");
        contentBuilder.add(buttonPanel, contentCc.xy(1,row++));
        contentBuilder.appendRow("pref");
        contentBuilder.add(createStatusMonitoringPanel(), contentCc.xy(1,row++));
        // Rx frequency has no widget on this page, so this listener is what keeps rxFrequencyLabel
        // current through cfgitemValueChanged.
        rxFrequencyItem.addListener(this);
        
        // The final grow row takes up spare height so that the rows above keep their preferred
        // size.
        contentBuilder.appendRow("pref:grow");
        
        PPanel rootPanel = new PPanel();
        // Margins of 25px left and right, 15px on top and 25px at the bottom around the content in
        // cell (2,2).
        rootPanel.setLayout(new FormLayout("25px, pref:grow, 25px", "15px, top:pref:grow, 25px"));
        rootPanel.add(contentPanel, contentCc.xy(2,2));

        return rootPanel;
	}

	@Override
	public void updateRxLevel(int rxLevel) {

		// Integer.MAX_VALUE marks a missing reading and shows as "N/A". Any other value is shown
		// with its unit, so -52 becomes "-52 dBm".
		if(rxLevel == Integer.MAX_VALUE){
			rxLevelLabel.setText("N/A");
		}else{
			rxLevelLabel.setText(rxLevel+" dBm");
		}
	}
	
	/**
	 * Headings come first in the order they are added, followed by the item list from setupItems.
	 * Widgets and the validity scan both follow this order.
	 */
	protected List<CfgItem> prepareCfgItems() throws PException {
		
		List<CfgItem> items = new ArrayList<CfgItem>();
        
        CfgHeading heading1 = new CfgHeading();
        heading1.setItemId("HEADING1");
        
        // The first heading names the physical radio SDN, shortened by SDNParser, which may differ
        // from the radio SDN used to look up settings below.
        String negotiatedSdn = ((XCAlignmentPageControl_22) controller).getPhysicalRadioSdn();        
        String negotiatedSdnText = SDNParser.getShortSdnToText(negotiatedSdn);
        
        heading1.setLabel("Outdoor unit ("+negotiatedSdnText+") antenna alignment");
        items.add(heading1);
        
        CfgHeading heading2 = new CfgHeading();
        heading2.setItemId("HEADING2");
        heading2.setHeadingLevel(CfgHeading.Level.BODY);
        heading2.setLabel("Align the outdoor unit now or continue with the commissioning by pressing Next. If continuing with work at the other end of the radio hop, the alignment settings can be made now and then commissioning can be completed when the other end of the hop is also operating. Configure the settings and then cancel the wizard if this is the case.");
        items.add(heading2);
        
        CfgHeading heading3 = new CfgHeading();
        heading3.setItemId("HEADING3");
        heading3.setHeadingLevel(CfgHeading.Level.BODY);
        heading3.setLabel("If aligning the far-end antenna now then also set the transmit power on.");
        items.add(heading3);
        
        
        CfgHeading heading4 = new CfgHeading();
        heading4.setItemId("HEADING4");
        heading4.setLabel("Alignment settings");
        items.add(heading4);
        
        CfgHeading heading5 = new CfgHeading();
        heading5.setItemId("HEADING5");
        heading5.setHeadingLevel(CfgHeading.Level.BODY);
        heading5.setLabel("Configure the settings for aligning the antenna");
        items.add(heading5);
        
		XCAlignmentPageControl pageController = (XCAlignmentPageControl) controller;
		String radioSdn = pageController.getRadioSdn(); 
		String sdn = radioSdn;
		
		CMModelGroup_XC_22 cm = (CMModelGroup_XC_22) pageController.getMainControl().getModelRoot().getModelGroup("cm");
		// The cm object id is the radio SDN with a "CM/" prefix. If no object exists for it, a
		// PException with code 2 stops the page from being built.
		String cmObjectId = "CM/" + radioSdn;
		
		CMModelObject modelObject = cm.getManagedObject(cmObjectId);
		
		if ( modelObject == null ) {
			Logger.getLogger(this.getClass()).error("Could not find cm-object for sdn: " + radioSdn);
			throw new PException("Radio setting object missing, cannot proceed", 2 );
		}
		
		// The class id is always "XHOP" here, whatever class the loaded object has.
		List<CfgItem> items2 = setupItems(sdn, "XHOP", modelObject.getClassVersion());
		items.addAll(items2);
		
		return items;
	}
    
    /**
     * Resolves each item by path from the controller, links them with dependency objects, and
     * returns the editable items in widget order: radio mode, interleaver, frequencies, power
     * settings, then the capability and range items.
     */
    private List<CfgItem> setupItems(String sdn, String classId, String classVersion) {
		XCAlignmentPageControl_22 pageController = (XCAlignmentPageControl_22) controller;

		recoveryModeItem = pageController.getEditableCfgItem(sdn, classId, "recoveryMode");
		
		radioModeItem = pageController.getEditableCfgItem(sdn, classId, "sharedSettingsList/0/radioMode");
		interleaverItem = pageController.getEditableCfgItem(sdn, classId, "sharedSettingsList/0/interleaver");
		frequencyItem = pageController.getEditableCfgItem(sdn, classId, "sharedSettingsList/0/txFrequency");
		txFreqLimitsItem = pageController.getEditableCfgItem(sdn, classId, "sharedSettingsList/0/txFrequencyRanges");
		interleaverCapabilityItem = pageController.getEditableCfgItem(sdn, classId, "sharedSettingsList/0/interleaverCapability");
		radioModeCapabilityItem = pageController.getEditableCfgItem(sdn, classId, "sharedSettingsList/0/radioModeCapability");
		rxFrequencyItem = (CfgInt) pageController.getEditableCfgItem(sdn, classId, "sharedSettingsList/0/rxFrequency");

		// Individual settings is indexed depending on the slot.
		if(pageController.getSlot() == 3){
			autoPowerControlItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/1/autoPowerControl");
			targetRxLevelItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/1/targetRxLevel_SetPoint");
			maxTxPowerItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/1/txPower");
			txPowerItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/1/txPowerControl");
			txPowerLimitsItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/1/txPowerRanges");
			autoPowerControlCapabilityItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/1/autoPowerControlCapability"); 
		}else{
			autoPowerControlItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/0/autoPowerControl");
			targetRxLevelItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/0/targetRxLevel_SetPoint");
			maxTxPowerItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/0/txPower");
			txPowerItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/0/txPowerControl");
			txPowerLimitsItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/0/txPowerRanges");
			autoPowerControlCapabilityItem = pageController.getEditableCfgItem(sdn, classId, "individualSettingsList/0/autoPowerControlCapability");
		}
		
		// These dependency objects are not stored. The page relies only on what their constructors
		// set up between the items passed in.
		new XHopCapacityCrossConnectionDependency(radioModeItem, sdn);
		new XHOPFrequencyDependency(radioModeItem, frequencyItem, txFreqLimitsItem);
		new RxFollowsTxDependency(rxFrequencyItem, frequencyItem);
		new XCInterleaverCapability(radioModeItem, interleaverItem, interleaverCapabilityItem);
		new XHOPTxPowerDependency(radioModeItem, maxTxPowerItem, txPowerLimitsItem);
		
		
		((CfgCSV) radioModeCapabilityItem).fillCfgEnum((CfgEnum)radioModeItem);
		((CfgCSV) interleaverCapabilityItem).fillCfgEnum((CfgEnum)interleaverItem);
		((CfgCSV) autoPowerControlCapabilityItem).fillCfgEnum((CfgEnum)autoPowerControlItem);

		// rxFrequencyItem is left out of this list, so it gets no widget and is not part of the
		// apply validity check.
		List<CfgItem> items = new ArrayList<CfgItem>();
		items.add(radioModeItem);
		items.add(interleaverItem);
		items.add(frequencyItem);
		items.add(txFreqLimitsItem);
		items.add(maxTxPowerItem);
		items.add(txPowerItem);
		items.add(interleaverCapabilityItem);
		items.add(radioModeCapabilityItem);
		items.add(txPowerLimitsItem);
		items.add(autoPowerControlCapabilityItem);

		return items;
	}

    /**
     * When tx power control is selected, auto power control is set to the first of its choice
     * values. Nothing changes when it is not selected. Both casts require these exact item types.
     */
    private void disableAutoPowerCtrlIfTxOn(){
    	boolean isTxPowerSelected = ((CfgBoolean) txPowerItem).isSelected();
    	if(isTxPowerSelected){
    		CfgEnum cfgEnum = (CfgEnum) autoPowerControlItem;
    		cfgEnum.setValue(cfgEnum.getChoiceValues()[0]);
		}
	}


    /**
     * Clears the recovery mode flag. applyPressed calls this before every send.
     */
    void disableRecoveryMode(){
		((CfgBoolean) recoveryModeItem).setSelected(false);
    }
	
	@Override
	protected void applyPressed() {
		
		XCAlignmentPageControl pageController = (XCAlignmentPageControl) this.getPageController();
	    ModelOperationImpl sendOperation = pageController.getSendOperation();
		
		// Without a send operation nothing happens, and all buttons stay as they are.
		if (sendOperation != null) {
			((XCAlignmentPageControl) controller).getApplyAction().setEnabled(false);
			controller.setNextEnabled(false);
			// Saved before disabling, so that onCompleted can restore the back button rather than
			// always enabling it.
			backButtonDefaultState = controller.isBackEnabled();
			controller.setBackEnabled(false);
			disableAutoPowerCtrlIfTxOn();
			disableRecoveryMode();
			// The progress panel starts tracking before run, so it observes the operation from its
			// start through to onCompleted.
			progressPanel.startProgress(sendOperation);
			sendOperation.run();
		}
	}

	/**
     * Disables apply button if any of the cfgitems are invalid.
     */
    @Override
    public void cfgitemValidityChanged( CfgItem item )
	{
        // Scans every item in cfgItems, including headings and hidden items, not just the one that
        // changed. Apply stays enabled only if none of them is invalid.
        boolean allValidCfgItems = true;
        for ( CfgItem item2 : cfgItems )
		{
            if ( !item2.isValid() )
			{
            	allValidCfgItems = false;
                break;
			}
		}

        Action applyAction = ((XCAlignmentPageControl) controller).getApplyAction();
        applyAction.setEnabled(allValidCfgItems);
    }

	

	
	@Override
	public void cfgitemValueChanged(CfgItem item) {
		
    	String id = item.getItemId();
    	// Widget items also call this method, but only the rx frequency item changes the page, by
    	// copying its text value to the label.
    	if("rxFrequency".equals(id))
    	{
    		rxFrequencyLabel.setText(item.getValueAsText());
    	}		
	}

	@Override
	public void cfgitemPropertiesChanged(CfgItem item) {
		
	}	
    
}
