package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.component.module.ChainInfo;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.ModuleXml;
import com.nokia.em.bts.common.component.xml.XmlComponent;
import com.nokia.em.bts.common.component.xml.XmlConfig;
import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.coreasset.configuration.ConfigItemImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationList;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel that shows the selectors of a primary and a secondary cabinet module.
 */
public class CabinetModulePanel extends ModuleSlotPanel {

  protected HWSelectionModulePanel primaryView;
  protected HWSelectionModulePanel secondaryView;
  private HWSelectionModulePanel selectedView;
  private HWSelectionModulePanel lastView;

  /**
   * Holds the views of the primary and the secondary cabinet side by side.
   */
  protected JPanel viewPanel;

  private static final int viewWidth = WidgetSizes.scale(44);

  /**
   * Encoded texts, decoded when the class is loaded.
   */
  private static final String[] TEXTS = new String[52];

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "" };
    for (int index = 0; index < encoded.length; index++) {
      TEXTS[index] = decode(encoded[index]);
    }
  }

  /**
   * Decodes a text by combining each character with a repeating key.
   */
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int key;
      switch (pos % 5) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 99;
          break;
        default:
          key = 12;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Constructor
   * @param cabinetController
   * @param module
   * @param hwSelectionService
   */
  public CabinetModulePanel(HWSelectionCabinetController cabinetController, 
      Module module,
      HwSelectionService hwSelectionService) {
    super(cabinetController, module, hwSelectionService);
  }

  /**
   * Constructor that also builds the primary and the secondary view.
   * @param cabinetController The parent controller
   * @param module A {@link Module} that is managed by this panel
   * @param hwSelectionService A {@link HwSelectionService} used by this panel
   * @param xmlConfig A {@link XmlConfig} representing the XML configuration for this panel
   */   
  public CabinetModulePanel(HWSelectionCabinetController cabinetController, 
      Module module, HwSelectionService hwSelectionService, XmlConfig xmlConfig) {
    
    super(cabinetController, module, hwSelectionService, xmlConfig);
    
    // Parent module Rel4ModuleSystemIndoor
    ((Rel4ModuleSystemIndoor) module).setSlot(TEXTS[17]);
    Module module2 = createModule(cabinetController, module.getModuleXml());
    
    primaryView = new HWSelectionModulePanel(cabinetController, module, hwSelectionService
        , 1, xmlConfig, TEXTS[16]);
   
    selectedView = primaryView;
    lastView = primaryView;
    
    secondaryView = new HWSelectionModulePanel(cabinetController, module2, hwSelectionService
        , 2, xmlConfig, TEXTS[20]);
    
    this.viewPanel = new JPanel();
    viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.X_AXIS));
    viewPanel.add(primaryView, TEXTS[15]);
    viewPanel.add(secondaryView, TEXTS[19]);
    
    /* set panels size to match width */
    primaryView.setSize(viewWidth, viewPanel.getHeight());
    secondaryView.setSize(viewWidth, viewPanel.getHeight());
    
    remove(comboPanel);
    this.add(viewPanel, TEXTS[18]);
    
    revalidate();
    repaint();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.nokia.em.bts.common.commissioning.hwselection.ModuleSlotPanel#setAddingView(boolean)
   */
  @Override
  public void setAddingView(boolean isAddingView) {
	  
	this.module.setVisible(false);
    primaryView.getModule().setVisible(true);
    secondaryView.getModule().setVisible(true);
    
    primaryView.getCabinetSelector().setAdding(isAddingView);
    secondaryView.getCabinetSelector().setAdding(isAddingView);
    
    revalidate();
    repaint();
 }

  /* (non-Javadoc)
   * @see com.nokia.em.bts.common.commissioning.hwselection.ModuleSlotPanel#getMainCombo()
   */
  @Override
  public ModuleComboBox getMainCombo() {

    if (selectedView == primaryView) {
      return primaryView.getCabinetPicker();
    }
    return secondaryView.getCabinetPicker();
  }
  
  /**
   * Initialize cabinet selection based on SCF information.
   */
  public void setInitBySCF()
  {
	  HardwareUnit hw = this.module.getHwModel();
	  
	  if(hw != null) {
		  
		String module = hw.getConfiguration().getAttribute(TEXTS[25]);
		  
		if (TEXTS[24].equals(module)) {
			selectedView = primaryView;
		    lastView = primaryView;
		} else if (TEXTS[26].equals(module)) {
			selectedView = secondaryView;
		    lastView = secondaryView;
		  
		    CabinetUnit assignedCabinet = (CabinetUnit) this.getModule().getHwModel();
		   
		    if(assignedCabinet != null) {
			    
		    	ConfigItemImpl mod = (ConfigItemImpl) assignedCabinet.getConfiguration();
		    	
			    /* mod control status - not commissioned */
			    applyCommissionState(mod, false);
		    	ModuleConfiguration modConfig = createModel(assignedCabinet, true);
		    	applyCommissionState(modConfig, true);
		    
		    	CabinetUnit primaryCabinet = (CabinetUnit) primaryView.getModule().getHwModel();
			    
			    /* update secondary view cabinet information */   
		    	ConfigurationList configurationList = cabinetController.getConfigurationList();
		    	configurationList.add(modConfig);
		    
		    	/* the primary view cabinet becomes the second one */
		    	primaryCabinet.getConfiguration().setPosition(2);
		    	CabinetUnit secondaryCabinet = secondaryView.getCabinetController().createHwModel(modConfig);
		    	secondaryView.getModule().setHwModel(secondaryCabinet);
		  
		    	setSlotIndex(secondaryView, 1);
		    	setSlotIndex(primaryView, 2);
		    		
		    	/* update secondary view module information */
			    ModuleConfiguration model = assignedCabinet.getConfiguration();
			    List<ModuleConfiguration> children = (ArrayList<ModuleConfiguration>)
			    		((ArrayList<ModuleConfiguration>) model.getChildren()).clone();
			    for(ModuleConfiguration child : children) {
			    	if(secondaryView.getModule().getConfiguration() != null) {
					    if(HwModelConstants.FCM0020_00.equals(child.getType())) {
					    	linkModel(secondaryView.getModule(), child);
					    }
			    	}
			    	((HWSelectionCabinetController)getParent()).updateFspModel(child);
			    }			    		    
		    }
		}
		
		CandidateItem selectedItem = (CandidateItem) selectedView.getCabinetSelector().getSelectedItem();
		
	    cabinetController.setHWSelectionItem(selectedItem);
	    
	    /* mark this cabinet as shown in the Rel4 view */
	    
	    cabinetController.setRel4View(true);
	  }
  }
  
  
  /**
   * @return the hardware models of the primary and the secondary view
   */
  public List<CabinetUnit> getHwModels() {
    List<CabinetUnit> hwModels = new ArrayList<CabinetUnit>();
    
    hwModels.add((CabinetUnit) primaryView.getModule().getHwModel());
    hwModels.add((CabinetUnit) secondaryView.getModule().getHwModel());

    return hwModels;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.nokia.em.bts.common.commissioning.hwselection.ModuleSlotPanel#detachModel
   * (com.nokia.em.bts.coreasset.configuration.ModuleConfiguration)
   */
  @Override
  public void detachModel(ModuleConfiguration mod) {
   
	if(HwModelConstants.FCM0020_00.equals(mod.getType())) {
	  
	  Rel4ModuleSystemIndoor module = null;	
	
      boolean primary = true;
      ModuleConfiguration mdp = mod.getParentItem();
    
      if(mdp !=  null && mdp.getPosition() == 2) {
        primary = false;
      }
    
      if(primary == false) {
        module = (Rel4ModuleSystemIndoor) secondaryView.getModule();
        secondaryView.getSelector(mod.getPosition()).setModuleController(null);
      }
      else {
        module = (Rel4ModuleSystemIndoor) primaryView.getModule();
        primaryView.getSelector(mod.getPosition()).setModuleController(null);
      }
      module.removeSelector(mod.getPosition());
    }
  }
  
  /**
   * @return the primaryView
   */
  public HWSelectionModulePanel getPrimaryView() {
    return this.primaryView;
  }

  /**
   * @return the secondaryView
   */
  public HWSelectionModulePanel getSecondaryView() {
    return this.secondaryView;
  }

  /**
   * @return the selectedView
   */
  public HWSelectionModulePanel getSelectedView() {
    return this.selectedView;
  }
  
  /**
   * Updates the Modules that are placed inside this CabinetModulePanel, 
   * according to the requested configuration and the context.
   */
  @Override
  protected void populate() {
    configurationModel.load(xmlConfig);

    updateSlot(primaryView, TEXTS[23]);
    updateSlot(secondaryView, TEXTS[22]);
  }
 
  /**
   * Applies the commission state attributes to the given configuration item.
   * 
   * @param mod {@link ModuleConfiguration} SCF representation
   * @param isActive boolean indicator to decide whether configuration element
   * is or is not commissionable
   */
  private void applyCommissionState(ModuleConfiguration mod, boolean isActive) {
	  
	if(isActive) {
		mod.setAttribute(TEXTS[1], TEXTS[3]);
		return;
	}
	mod.setAttribute(TEXTS[0], TEXTS[2]);
  }

  /**
   * Updates the selector of the given slot view and the configuration of
   * the module shown in it.
   *
   * @param slotView, the slot view for the update
   * @param view, the name of the slot view
   */
  private void updateSlot(HWSelectionModulePanel slotView, String view) {
	
   if(configurationModel == null) {
     return;
   }
   
   ModuleConfiguration mod = null;
   
   Module module = slotView.getModule();
    
   slotView.setSelectorInModule();
    
   if(module.getHwModel() == null && view == TEXTS[40]) { 
     CabinetUnit primaryCabinet =  (CabinetUnit) primaryView.getModule().getHwModel();
     if(primaryCabinet != null) {
	   ModuleConfiguration modConfig = createModel(primaryCabinet, false);
	   module.setHwModel(slotView.getCabinetController().createHwModel(modConfig));
     }   
    }
   
    if(module.getHwModel() != null) {
    	
      mod = (ModuleConfiguration) module.getHwModel().getDataModel();
    
      if(view == TEXTS[43]) {
        mod.setAttribute(TEXTS[39], TEXTS[37]);
        mod.setAttribute(TEXTS[41], TEXTS[35]);
      }
      else {
        mod.setAttribute(TEXTS[46], TEXTS[34]);
        mod.setAttribute(TEXTS[42], TEXTS[38]);
      }
    
      if(selectedView == slotView) {
        mod.setPosition(1);
        applyCommissionState(mod, true);
        ((Rel4ModuleSystemIndoor) module).setSelectedModule(true);
      }
      else {
        mod.setPosition(2);
        applyCommissionState(mod, false);
        ((Rel4ModuleSystemIndoor) module).setSelectedModule(false);
      }
    } 

    XmlComponent moduleXml = module.getModuleXml();
    ConfigurationList modelList = cabinetController.getConfigurationList();
   
    if(modelList == null) { 
      return;
    }
    module.setHollow(false);
    
    boolean mandatory = false;
    
    ChainInfo chainInfo = moduleXml.getChainInfo();
    
   if(!configurationModel.canCreate(new ConfigItemImpl(HwModelConstants.SYSTEM_MODULE, "", 1))) {
      // it is not possible to construct module
      module.setHollow(true);
      slotView.getCabinetSelector().setVisible(false);
      return;
   }
    
   List<CandidateItem> candidates;
   if(mod != null) {
	   boolean useOverride = isEditable(getModule().getEditMode()) && getLevel() > 1;
        
       candidates = configurationModel.findCandidates(mod, modelList, useOverride);
  
	   if(isSegmentType(mod.getType())) {
	       mod.setAttribute(TEXTS[45], String.valueOf(position));
	       mod.setAttribute(TEXTS[33], String.valueOf(mod.getPosition()));
	       // set the segment position of the selector
	       slotView.getCabinetSelector().setSegmentPosition(TEXTS[32]);
	   }
	   
	   if(isListEmpty(candidates)) {
	       slotView.getCabinetSelector().setVisible(false);
	       if (chainInfo.getName().equals(TEXTS[36])) {
	    	 slotView.refreshSelectors();
	       }
	       slotView.setSelectorSize();
	       return;
	   }
    } else {
      ModuleXml xmlModule = slotView.getModule().getModuleXml();
      ChainInfo chain = xmlModule.getChainInfo();
        
      candidates = configurationModel.findChainCandidates(chain.getName(), chain.getLevel(), chain.getMode(),
  	            xmlModule.getEditDepth(), modelList, position
  	            > 1);
        
      mandatory = configurationModel.isMandatory(chain.getName(), chain.getLevel(),
	            modelList, getModulePosition());
    }
       
    setAddingView(mod == null);
    
    if(isListEmpty(candidates)) {
      // there are no candidates, no hw to select
      slotView.getCabinetSelector().setVisible(false);
      this.setVisible(false);
      return;
    }
    
    String slotName = chainInfo.getName();
    int level = chainInfo.getLevel();
   
    // fill the selector with the candidates
    fillSelector(slotView.getCabinetSelector(), candidates, slotName, level, getModule().getModuleXml().getEditDepth());
    slotView.getCabinetSelector().setMandatoryEntry(mandatory);
    if(mandatory) {
      slotView.getCabinetSelector().setEmptyItem(slotView.getCabinetSelector().getItemAt(0));
    }
    if(TEXTS[44].equalsIgnoreCase(slotName)) {
      slotView.refreshSelectors();
    }

    cabinetController.revalidate();
    cabinetController.repaint();
    

	  if(this.module2.getHwModel() == null) {
		return;  
	  }
	 
	  slotView.getCabinetSelector().setVisible(true);
	  
	  revalidate();
	  repaint();
  }
  
  /**
   * Create extra model information for specific primary or secondary 
   * cabinet view instance.
   * 
   * @param assignedCabinet {@link CabinetUnit} bind to current instance
   * @param isPrimary Boolean deciding whether it is a Primary view
   * 
   * @return newModel {@link ModuleConfiguration} a newly created model
   */
  private ModuleConfiguration createModel(CabinetUnit assignedCabinet, boolean isPrimary)
  {
	  ConfigItemImpl mod = (ConfigItemImpl)assignedCabinet.getConfiguration();
	  
      int moduleType = 2;
      
      if(isPrimary == true) {
    	  moduleType = 1;
      }
      
      ModuleConfiguration modConfig = new ConfigItemImpl(mod.getType(), assignedCabinet.getTypeName(),
    		  moduleType);
      
      modConfig.setAttribute(TEXTS[47], "");
      modConfig.setAttribute(TEXTS[49], TEXTS[48]);
      modConfig.setVariant(mod.getVariant());
      modConfig.setLabel(mod.getLabel());
      modConfig.setProperties(mod.getProperties());
      modConfig.setAttribute(TEXTS[50], mod.getLabel());
      
      
      return modConfig;
  }
  
  
  
  /**
   * @param selector
   * @param candidates
   * @param slotName
   * @param level
   * @param editModeDepth
   */
  @Override
  protected void fillSelector(ModuleComboBox selector, List<CandidateItem> candidates, 
      String slotName, int level, int editModeDepth) {
    
    selector.removeActionListener(this);
    selector.removeAllItems();
    for(CandidateItem candidate : candidates) {
	
      if(editModeDepth == 2 && candidate.getRestriction() != null
    	      && !TEXTS[51].equalsIgnoreCase(candidate.getRestriction().getType())) {
    	  continue;
      }
      
      String typeName = candidate.getTypeName();
    
      if((candidate.getSlotName() == null)) {
        candidate.setSlotName(slotName);
      }
      if ((candidate.getLevel() < 0)) {
        candidate.setLevel(level);
      }
      if ((candidate.getId() == null)) {
        candidate.setId(candidate.getSlotName() + typeName);
      }
        
      selector.addItem(candidate);
    }
    if (!selector.hasSelection()) {
      selector.setSelectedIndex(-1);
    }
    selector.addActionListener(this);
  }
  
  
  private Module createModule(HWSelectionCabinetController parent, ModuleXml xmlModule) {
    
	Rel4ModuleSystemIndoor module = (Rel4ModuleSystemIndoor) WindowPositioner.createModule(xmlModule);
    
    module.setSlot(TEXTS[29]);
    module.setSelectedModule(false);
    module.putClientProperty(TEXTS[31], Boolean.TRUE);
    module.putClientProperty(TEXTS[30], ((HWConfigurationModel)configurationModel).hasTemplateSession());        
    module.setPreferredSize(WidgetSizes.toDimension(xmlModule.getSize()));
    
    ModuleXml secondaryModuleXml = (ModuleXml) xmlModule.clone();
    secondaryModuleXml.getChainInfo().setIndex(2);
    
    module.setValues(parent, secondaryModuleXml, null);
        
    module.initialize();

    return module;
  }
  
  /**
   * Applies the selection of a combo box to the configuration: removes,
   * creates or changes the module configuration.
   *
   * @param parent - the selected candidate
   * @param mod - previously selected module
   * @param cbx - the combo box of the selection
   */ 
  @Override  
  protected void applyComboSelection(CandidateItem parent, ModuleConfiguration mod, ModuleComboBox cbx) {
    
	ModuleConfiguration currentModule = mod;
    
    if(parent.isRemoval()) {
      cabinetController.getConfigurationList().remove(currentModule);
      HWSelectionModulePanel panel = (HWSelectionModulePanel) cbx.getParent().getParent();
      
      ModuleConfiguration newModuleParent = panel.getSlotContainer().getConfiguration();
         
      if(currentModule != null) {
        currentModule.setParentItem(newModuleParent);
        onDetached(currentModule);
      }
        
      if(currentModule != null && chainHandler.isManaged(currentModule.getParentItem())
          && chainHandler.isComplete(currentModule.getParentItem())) {
        cbx.setModuleController(null);
        ((Rel4ModuleSystemIndoor) panel.getModule()).removeSelector(currentModule.getPosition());
        chainHandler.detach(currentModule.getParentItem(), currentModule);
      }
      
     cabinetController.refreshView();
     return;  
    }
    
    if(currentModule == null) {
      if(parent.getSlotName() != null && parent.getSlotName().trim().length() == 0) { 
    	return;
      }  
    
      HWSelectionModulePanel parentModule = (HWSelectionModulePanel) cbx.getParent().getParent();
      ModuleConfiguration newModule = new ConfigItemImpl(parent.getSlotName(), parent.getTypeName(), parent.getLevel());
      
      parent.setConfiguration(newModule);
      newModule.setPosition(newModule.getPosition());
       
      configurationModel.applyDefaults(newModule);
      newModule.setAttribute(TEXTS[9], TEXTS[14]);
      newModule.setAttribute(TEXTS[13], String.valueOf(newModule.getPosition()));
      newModule.setAttribute(TEXTS[12], String.valueOf(newModule.getPosition()));
      
      
      if(parentModule.getModule().getConfiguration() != null
          && HwModelConstants.FCM0020_00.equals(newModule.getType())) {
        linkModel(parentModule.getModule(), newModule);
        onAttached(newModule);
      }
      cabinetController.getConfigurationList().add(newModule);
      cabinetController.refreshView();
      return;
    }
      
    if(chainHandler.isManaged(currentModule) && chainHandler.isComplete(currentModule)) {
      chainHandler.release(currentModule);
    }
                
    if(HardwareChecks.requiresConfirmation(currentModule) && FeatureFlags.isEnabled() == true) {
      if(parent.getVariant().equalsIgnoreCase(currentModule.getVariant())) {
        cabinetController.refreshView();  
        return;
      }
      onModelChanged(parent, currentModule);
      cabinetController.refreshView();
      return;
    }
        
    parent.setConfiguration(currentModule);
    String currentType = currentModule.getType();
    String newType = parent.getSlotName();
    ModuleConfiguration previousDp = currentModule.getParentItem();
    
    if (!currentType.equals(newType)) {
      previousDp.removeChild(currentModule);
      cabinetController.getConfigurationList().remove(currentModule);
    }
    currentModule.setType(newType);
    if (!currentType.equals(newType)) {
      currentModule.setAttribute(TEXTS[11], TEXTS[10]);
      previousDp.addChild(currentModule);
      cabinetController.getConfigurationList().add(currentModule);
    }
    cabinetController.refreshView();
  }
  
  /**
   * Links a model to the corresponding module.
   *
   * @param module, the module
   * @param mod, the model associated with this module
   */
  protected void linkModel(Module module, ModuleConfiguration mod) {
	    ModuleConfiguration oldMod = module.getConfiguration();

	    if(oldMod != null) {
	      oldMod.addChild(mod);

	      if(mod != null) {
	        mod.setParentItem(oldMod);
	      }
	    }
	  }
  
  /**
   * Stores the selected candidate when it may be stored.
   * @param candidate, the selected item
   * @param previousSelection, the selected item before the selection changed.
   */
  @Override
  protected void onModelChanged(CandidateItem candidate, ModuleConfiguration previousSelection) {
	  
    if(needsConfirmation(candidate, previousSelection)) {
      storeSelection(candidate, previousSelection);
    }
  }

  /**
   * Determines whether the selected candidate may be stored: without asking
   * when the selection is valid, otherwise when the user confirms it in a
   * dialog. Never in factory mode.
   * @param candidate, the selected item
   * @param previousSelection, the selected item before the selection changed.
   */  
  protected boolean needsConfirmation(CandidateItem candidate, ModuleConfiguration previousSelection) {
    boolean result = false;
      
    /* Disabled warning dialog within factory mode */  
    if(!FactoryMode.isActive()) {    
        ModuleConfiguration newSelection = new ConfigItemImpl(candidate.getModuleType(), 
                 candidate.getTypeName(), candidate.getLevel());
        newSelection.setVariant(candidate.getVariant());
        newSelection.setLabel(candidate.getLabel());
        configurationModel.applyDefaults(newSelection);
        
        if (isValidSelection(newSelection)) {
        	result = true;
        	return result;
        }
        if (showConfirmationDialog(candidate, previousSelection, newSelection)
            .equals(ModuleComboBox.getText(TEXTS[21]))) {
          result= true;
        }
    }
    return result;
  }
  
  /**
   * Shows a confirmation dialog for the selected candidate.
   * @param item, the selected module candidate
   * @param oldModel, the previously selected module
   * @param model, the module built from the candidate
   * @return the chosen option
   */
  public String showConfirmationDialog(CandidateItem item, ModuleConfiguration oldModel, ModuleConfiguration model) {
    String titleKey = ModuleComboBox.getText(TEXTS[6]);
    String messageKey = StringUtils.format(ModuleComboBox.getText(TEXTS[8]), item.getLabel(),
        formatInternalTypes(model), oldModel.getLabel());
    
    String[] options = new String[] {ModuleComboBox.getText(TEXTS[7]),
          ModuleComboBox.getText(TEXTS[5])};
    
    return Dialogs.showOptionDialog("", titleKey, messageKey,
        options, 0, null);
  }
  
  /**
   * Joins the internal types of the given module into one text.
   * @param mod
   * @return
   */
  protected String formatInternalTypes(ModuleConfiguration mod) {
   
    String msg = "";
    String[] types;
    
    types = configurationModel.getInternalTypes(mod);

    for (int i = 0; i < types.length; i++) {
      msg = msg + types[i];
      if (i != types.length - 1) {
        msg = msg + TEXTS[4];
      }
    }
    return msg;
  }
  
  /**
   * Checks whether the given configuration is a valid selection; it is
   * valid when the cabinet has no configuration list.
   *
   * @param mod ModuleConfiguration, the module to be checked.
   * @return boolean, valid or not
   */
  protected boolean isValidSelection(ModuleConfiguration mod) {
   
    boolean result = true;

    if(cabinetController.getCabinet().getConfigurationList() == null) {
      return result;
    }   
      
    result = new CommissioningController(cabinetController.getCabinet().getConfigurationList())
        .isSelectionValid(mod, configurationModel);
    return result;
  }
  
  /**
   * Passes the stored configuration to the cabinet controller.
   *
   * @param mod, the configuration
   */
   private void storeModel(ModuleConfiguration mod) {
  	 cabinetController.storeConfiguration(mod);
   }
   
  /**
   * Stores the given configuration as the selection of the candidate.
   *
   * @param candidate - the selected candidate
   * @param newModel - the new model
   */
  protected void storeSelection(CandidateItem candidate, ModuleConfiguration newModel) {
    
	ModuleConfiguration configuration = newModel;
  
    candidate.setConfiguration(configuration);
    configurationModel.applyDefaults(configuration);
    configuration.setAttribute(TEXTS[27],
        String.valueOf(configuration.getPosition()));
    configuration.setAttribute(TEXTS[28],
        String.valueOf(configuration.getPosition()));
   
   storeModel(configuration);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.nokia.em.bts.common.commissioning.hwselection.ModuleSlotPanel
   * #onAttached(com.nokia.em.bts.coreasset.configuration.ModuleConfiguration)
   */
  @Override
  public void onAttached(ModuleConfiguration configItem) {
    if (HwModelConstants.FCM0020_00.equals(configItem.getType())) {
      cabinetController.attachModule(configItem);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.nokia.em.bts.common.commissioning.hwselection.ModuleSlotPanel
   * #onDetached(com.nokia.em.bts.coreasset.configuration.ModuleConfiguration)
   */
  @Override
  public void onDetached(ModuleConfiguration configItem) {
    if (HwModelConstants.FCM0020_00.equals(configItem.getType())) {
      cabinetController.detachModule(configItem);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.nokia.em.bts.common.commissioning.hwselection.ModuleSlotPanel#applyItem
   * (com.nokia.em.bts.common.commissioning.hwselection.CandidateItem,
   * com.nokia.em.bts.coreasset.configuration.ModuleConfiguration)
   */
  @Override
  protected void applyItem(CandidateItem i,
      ModuleConfiguration df) {
	  
	super.applyItem(i, df);
	
    CabinetUnit hwModel = (CabinetUnit) module2.getHwModel();
    
    if(hwModel == null) {
      return;
    } 
  }

  @Override
  public JToggleButton getToggleButton() {
      return null;
  }

  @Override
  public List<? extends ModuleNode> getChildModules() {
    return Collections.EMPTY_LIST;
  }

  @Override
  public int getChildCount() {
    return 0;
  }

  @Override
  public ModuleNode getParentModule() {
    return cabinetController.getModuleNode(
        module2.getNumber());
  }

  @Override
  public int getSortOrder() {
    return 0;
  }
  
  /**
   * Get configuration model from Primary or Secondary Cabinet
   * View.
   * 
   * @param view {@link HWSelectionModulePanel} view (Primary or Secondary)
   * 
   * @return selectionItem one of the instances of {@link ModuleConfiguration}
   * (associated with cabinet view)
   */
  private ModuleConfiguration getModelOf(HWSelectionModulePanel view) {
	
	ModuleConfiguration selectionItem = (ModuleConfiguration) view.getModule().getHwModel().getDataModel();
	return selectionItem;
  }
  
  /**
   * Set slot index to mark Primary or Secondary Cabinet
   * view.
   * 
   * @param view {@link HWSelectionModulePanel} view (Primary or Secondary)
   * 
   * @param index Integer value representing an index for a cabinet (Primary/Secondary)
   */
  private void setSlotIndex(HWSelectionModulePanel view, int index) {
	
	view.getModule().getModuleXml().getChainInfo().setIndex(index);
  } 

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.nokia.em.bts.common.commissioning.hwselection.ModuleSlotPanel#actionPerformed
   * (java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
   
	Object source = e.getSource();
	
	ModuleComboBox comboBox = (ModuleComboBox) source;
	
    CandidateItem i  = (CandidateItem) comboBox.getSelectedItem();
  
    selectedView = (HWSelectionModulePanel) comboBox.getParent().getParent();
    
    if(i.isPlaceholder()) {      
        return;      
    }
   
	cabinetController.setHWSelectionItem(i);
    
    ModuleConfiguration mod = null;
    
    if(comboBox.getModuleController() != null) {
    	
      HardwareUnit hwModel = (HardwareUnit) comboBox.getModuleController().getHwModel();
      if(hwModel != null) {
        mod = hwModel.getSelectedConfiguration();
      }
    }

    String selectedClass = "";
    
    if(i.getPrototype().getClass().getName() != null) {
    	
      selectedClass = i.getPrototype().getClass().getName();
    }
    
    if(!selectedClass.equalsIgnoreCase(module.getClass().getName()) && !(module instanceof ModuleRadio)) {
    	
      rel4Mode = true;
      
      ((Rel4ModuleSystemIndoor) primaryView.getModule()).setSelectedModule(false);
      ((Rel4ModuleSystemIndoor) secondaryView.getModule()).setSelectedModule(false);
      selectedView = primaryView;
      cabinetController.setRel4View(false);
      i.setLevel(1);
      mod = null;
    }
    
    if(selectedView != lastView) {
    	
      rel4Mode = true;
      lastView = selectedView;
      ModuleConfiguration m = getModelOf(selectedView);
      
      m.setPosition(1);
     
      if(selectedView == primaryView) {
    	  m = getModelOf(secondaryView);
    	  m.setPosition(2);
    	  setSlotIndex(secondaryView, 2);
    	  setSlotIndex(primaryView, 1);
      } else {
		  m = getModelOf(primaryView);
		  m.setPosition(2);
		  setSlotIndex(primaryView, 2);
		  setSlotIndex(secondaryView, 1);
	}  
    }
    if(!handleSelection(mod, i)) {
      return;          
    }
    if(source == (primaryView.getCabinetPicker()) || 
    	source == (secondaryView.getCabinetPicker())) {
      enableConcurrentMode();
      module = selectedView.getModule();
      applyItem(i, mod);
    }
    
    updateEnabledStates(i);
  }
}
