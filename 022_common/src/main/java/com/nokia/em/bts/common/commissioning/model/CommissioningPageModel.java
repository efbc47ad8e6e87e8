package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionTools;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BBMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ConnectionListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RMODBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SMODBean;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.sitemgr.services.commission.ApplyMode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

/** 
* Abstract base class for all commissioning page models. 
* Each commissioning page's model is a class that is derived from this class
*/
public abstract class CommissioningPageModel extends Observable implements PageModel
{
    /**
     * Copy-on-write set: a listener may add or remove listeners while a fire loop iterates,
     * without a ConcurrentModificationException. Adding the same listener twice registers it once.
     */
    private final Set<PageModelListener> pageModelListeners;
    private static final String CLASS_NAME = "PageModel";
    private boolean      myInitialisable              = false;
    private boolean      myValidationAllowed          = false;
    private boolean      myMetaInitialisable          = true;
    
    private final CommissioningModel          myParentModel;
    private final PageModelSCFProcessor       myRAMLSCFProcessor;
    private final RAMLMetadataInitializer     myMetadataInitializer;
    private       LogicalValidator            myModelValidator;
    
    
    private final ResourceBundle           myResourceBundle;
    /**
     * Validation errors found at SCF file parsing (validation made by poseidon framework)
     */
    protected final List<RAMLValidationResult>   myStoredSCFErrors;

    protected SCF mySCFBean;
    
  

    /**
     * Constructor for PageModel with md initializing not allowed.
     * @param commissioningModel (non-optional)
     * @param ramlScfProcessor (non-optional)
     */
    public CommissioningPageModel(CommissioningModel commissioningModel,
            PageModelSCFProcessor ramlScfProcessor)
    {
        myParentModel                     = commissioningModel;
        myRAMLSCFProcessor                = ramlScfProcessor;
        pageModelListeners                = new CopyOnWriteArraySet<PageModelListener>();

        // Without an initializer, initMetadata does nothing for models built with this
        // constructor.
        myMetadataInitializer             = null;
        
        // The bundle is looked up by runtime class, so each subclass reads keys from its own
        // bundle.
        myResourceBundle                 = I18n.getI18n().getBundle(getClass());
        myStoredSCFErrors                = new ArrayList<RAMLValidationResult>();
    }

    /**
     * Constructor for PageModel with md initializing allowed
     * @param commissioningModel (non-optional)
     * @param ramlScfProcessor (non-optional)
     * @param metadataInitializer (optional)
     */
    public CommissioningPageModel(CommissioningModel commissioningModel,
            PageModelSCFProcessor ramlScfProcessor,
            RAMLMetadataInitializer metadataInitializer)
    {
        myParentModel                     = commissioningModel;
        myRAMLSCFProcessor                = ramlScfProcessor;
        pageModelListeners                = new CopyOnWriteArraySet<PageModelListener>();

        myMetadataInitializer             = metadataInitializer;
        
        myResourceBundle                 = I18n.getI18n().getBundle(getClass());
        myStoredSCFErrors                = new ArrayList<RAMLValidationResult>();
    }
    
    /**
     * 
     * @param key String
     * @return String
     */
    public String getString(String key)
    {
        return myResourceBundle.getString(key);
    }

    /**
     * Returns the PageModelSCFProcessor that is referenced by this PageModel
     * instance
     * 
     * @return PageModelSCFProcessor
     */
    public PageModelSCFProcessor getMyRAMLSCFProcessor() {
        return myRAMLSCFProcessor;
    }

    /**
     * Adds PageModelListener.
     * 
     * @param listener
     *            Page Model listener.
     */
    public void addPageModelListener(PageModelListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(CLASS_NAME +
                    ": tried to add listener that is null");
        }
        pageModelListeners.add(listener);
    }

    /**
     * Removes PageModelListener.
     * 
     * @param listener
     *            Page model listener.
     */
    public void removePageModelListener(PageModelListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException(CLASS_NAME +
                    ": tried to remove listener that is null");
        }
        pageModelListeners.remove(listener);
    }


    /**
     * Initializes model's metadata (name of the model, default values etc.)
     * When enabled, this method will be called right after all MRBTS metamodel
     * specific objects are created for model building. Initializing code will
     * then initialize those objects so that later model initialisation will get
     * all their information correctly.
     * 
     * @param scfBean (non-optional) to initialize
     */
    public void initMetadata(SCFBean scfBean) {
        // If either the bean or the initializer is null, this returns without doing anything.
        if (scfBean != null && myMetadataInitializer != null) {
            myMetadataInitializer.init(scfBean, this);
        }
    }

    /**
     * Initializes this model based on parameter SCF beans
     * Make scf initialization if scf bean and Page model scf process are given.
     * Call modelInitialised() method at the end.
     * @param scfBean SCF bean
     */
    
    public void init(SCF scfBean) {
        // The bean is stored only when a processor exists. Otherwise getRNWFile keeps returning
        // its previous value, null at first.
        if (scfBean != null && myRAMLSCFProcessor != null) {
            mySCFBean = scfBean;
            myRAMLSCFProcessor.read(scfBean, this);
        }

        // Runs even when nothing was read, so subclasses always get the hook once per init call.
        modelInitialised();
    }
    /**
     * Return initial SCF file. (BTScommissioningData.xml)
     * @return SCF initial SCF file.
     */
    public SCF getRNWFile(){
    	return mySCFBean;
    }
    /**
     *  This method is for writing model data from the GUI to BTS SCF File (BTSCommissioningData.xml)
     */
    public void writeToRNWFile(){
   //Unnecessary objects will be deleted if not using common RNW. Actual deleting is done inside deleteRNWObsoleteMOs method.	
       if (this.hasChanged() && this.mySCFBean != null && myRAMLSCFProcessor != null) {   
            // Obsolete objects are removed before this model's data is written. With the order
            // reversed, the delete step could drop objects that the write just produced.
            myRAMLSCFProcessor.deleteRNWObsoleteMOs(mySCFBean, this);
            myRAMLSCFProcessor.writeToRNWFile(mySCFBean, this);    
        }
    }
    /**
     * Writes this model into a provided SCF bean i.e. to an XML file
     *  
     * @param scfBean
     *            that model data will be written into
     */
    public final void writeToXml(SCF scfBean) {
        // The bean is passed on unchecked; null handling is left to the processor.
        if (myRAMLSCFProcessor != null) {
            myRAMLSCFProcessor.write(scfBean, this);
        }
    }

    /**
     * Returns the report tree node that displays model's data in a tabular form
     * in GUI
     * 
     * @param level
     *            Parameter level to show report data for
     * @return PAbstractNode
     */
    public abstract List<PAbstractNode> getReportNode(ParameterLevel level);

    /** 
     * Allowed boolean styles for getDisplayOfBooleanValue(boolean value, BooleanDisplayStyle style)
     * 
     */
    public enum BooleanDisplayStyle {
        TRUE,
        ON,
        YES,
        ENABLED,
        USED
    }

    /**
     * Returns common representation of a value of boolean type
     * 
     * @param value
     *            Given value
     * @param style
     *            Wanted resource bundles style
     * @return The resource that corresponds value and showing path.
     */
    protected String getDisplayOfBooleanValue(boolean value, BooleanDisplayStyle style) {
        // Only TRUE and YES have texts. ON, ENABLED and USED fall through to an empty string. A
        // null style throws NullPointerException from the switch.
        switch (style) {
        case TRUE:
            return value ? this.myResourceBundle.getString("true_Text")
                    : this.myResourceBundle.getString("false_Text");
            
        case YES:
                return value ? this.myResourceBundle.getString("yes_Text")
                    : this.myResourceBundle.getString("no_Text");
        default:
            break;
        }
        return "";
    }

    /**
     * Appends given extension (unit) to a string value
     * 
     * @param value
     *            String to append extension to
     * @param unit
     *            Extension to append
     * @return Appended string
     */
    protected String appendUnit(String value, String unit) {
        // Example: ("5", "W") gives "5 W". Null or "" gives "", so a unit is never shown on its
        // own.
        return value == null || value.isEmpty() ? "" : value + " " + unit;
    }
    
    /**
     * Notifies all registered listeners of model's data change.
     */
    public void fireDataChanged() {
        if (pageModelListeners != null) {
            for (PageModelListener listener : pageModelListeners) {
                listener.modelChanged();
            }
        }
    }

    /**
     * Notifies all registered listeners of model's data validation.
     * @param validationResult the object containing result of validation in the errorcount and color
     */
    public void fireDataValidated(ValidationResult validationResult) {
        if (pageModelListeners != null) {
            for (PageModelListener listener : pageModelListeners) {
                listener.modelDataValidated(validationResult);
            }
        }
    }
    /**
     * Notifies all registered listeners of model's data change.
     * (for the case, when one of the Pages model's is changing from another
     * page's controller) Listener implementation may choose to ignore or treat
     * this "change" as required.
     * 
     * @param source
     */
    public void firePartialDataChanged(Object source) {
        if (pageModelListeners != null) {
            for (PageModelListener listener : pageModelListeners) {
                listener.modelChanged(source);
            }
        }
    }

    /**
     * Gets parent model
     * 
     * @return CommissioningModel of which this model belongs to i.e. parent model
     */
    public CommissioningModel getParentModel() {
        return myParentModel;
    }

    /**
     * Returns whether or not this model is already initialized with correct
     * values
     * 
     * @return boolean
     */
    public boolean isInitialisable() {
        return myInitialisable;
    }

    /** 
     * Initializable == whether or not the model data is already initializes
     * @param initialisable 
     */
    public void setInitialisable(boolean initialisable) {
        myInitialisable = initialisable;
    }

    /**
     * 
     * @return whether not not validation is allowed for this model
     */
    public boolean isValidationAllowed() {
        return myValidationAllowed;
    }

    /**
     * Allows / Disables validation for this particular model.
     * @param validationAllowed if validation is allowed
     */
    public void setValidationAllowed(boolean validationAllowed) {
        myValidationAllowed = validationAllowed;
    }

    /**
     * 
     * @return whether or not metadata is allowed to ba initialized for this
     *         model
     */
    public boolean isMetaInitializingAllowed() {
        return myMetaInitialisable;
    }

    /**
     * Sets state for allow / disallow metadata initializing
     * @param initialisable whether or not md initializing is allowed 
     */
    public void setMetaInitializingAllowed(boolean initialisable) {
        myMetaInitialisable = initialisable;
    }

    /**
     * Destroys this model. Listeners and observers are detached and the
     * state flags are reset.
     */
    public void destroy() {
        // Also sets metadata initializing to false, although it defaults to true.
        pageModelListeners.clear();
        deleteObservers();
        myInitialisable              = false;
        myValidationAllowed          = false;
        myMetaInitialisable          = false;
    }
    
    /** 
     * Returns error count.
     * @return error count
     */
    public int getErrorCount()
    {
    	return 0;
    }
    
    /**
     * Will be called when the model is initialised from RAML file 
     */
    public void modelInitialised() {
        
    }

    /** 
     * Stores SCF processing fault.
     * @param validationResult – validation result of SCF processing
     */
    public void storeSCFProcessingFault(RAMLValidationResult validationResult)
    {
        // Faults accumulate here until isLogicallyValid copies them into its error list and clears
        // them.
        myStoredSCFErrors.add(validationResult);
    }

    /**
     * Validates that the data entered in the model is logically matching with the hardware 
     * 
     * If there are stored SCF errors from the file reading phase, they are added to the
     * given error list and then cleared.
     * 
     * @param version scf version
     * @param errorList list into which validation results are collected
     * @return boolean Returns true if the error list is empty after validation. Otherwise returns false. 
     * 
     */
    public boolean isLogicallyValid(String version,List<RAMLValidationResult> errorList)
    {
        // Store SCF errors
        errorList.addAll(myStoredSCFErrors);
        
        // Create validator, if not done yet
        if (myModelValidator == null)
        	myModelValidator = createModelValidator(version);

        // Do validation
        myModelValidator.validate(this, errorList);
        
        // SCF errors are no longer needed
        myStoredSCFErrors.clear();
        
        // return  isValid 
       return errorList.size() == 0;
    }
        
    /**
     * Returns true only if a result has ERROR state; other states are ignored. Stored SCF faults
     * are neither included nor cleared. The validator is created with a null version and cached,
     * so a later isLogicallyValid call reuses that instance.
     */
    public boolean hasLogicalValidationError() {
        List<RAMLValidationResult>   resultStore = new ArrayList<RAMLValidationResult>();
 
            // Create validator, if not done yet
            if (myModelValidator == null)
            	myModelValidator = createModelValidator(null);
 
            // Do validation
            myModelValidator.validate(this, resultStore);
           
        for (RAMLValidationResult result : resultStore) {
            if (RAMLValidationResult.State.ERROR.equals(result.getState()))
                return true;
        }
        
          return false;
    }
  
    
    /**
     * Factory method to produce the version-dependent validator.
     * @param version
     *            scf version being used 
     * @return a validator object for use by
     *         {@link #isLogicallyValid(String, List)} 
     */
    protected LogicalValidator createModelValidator(String version) {
        // The default ignores the version. Subclasses override this to supply a version-specific
        // validator.
        return new ValidatorBase();
    }
 
 
  
  /**
   * Returns a siteModel. 
   *
   * @return a Site model.
   */
  public AbstractSiteModel getSite(){
      // The service is looked up on every call; the editable model is selected by its key string.
      BTSHwModelService hw = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
          return hw.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
          }
  
  public AbstractSiteModel getNotEditableSite(){
      BTSHwModelService hw2 = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
      return hw2.getSiteModel(AbstractSiteModel.class);
      
  }
    
  public AbstractCabinetModel getCabinet() {
      // A missing site yields a null cabinet instead of an exception.
      if (getSite() == null){
          return null;
      }
      return (getSite().getCabinet());
  }

  public boolean isRadioMaster(RFModel rfModel){
      // if concurrent mode setting page doesn't exist.
      ConcurrentModeSettingsModel concurrentModel = (ConcurrentModeSettingsModel)getParentModel().get("CONCURRENT_MODE_SETTINGS");
      // Without the concurrent mode settings page, every radio counts as master.
      if (concurrentModel != null ){
          return concurrentModel.isRadioMaster(rfModel);
      }
      return true;
  }
  
  /**
   * Returns true when there is no cabinet, the cabinet has no RF models, or at least one radio is
   * master. It returns false only when every radio is non-master.
   */
  public boolean isRadiosMaster(){
  	if (getCabinet() != null) {
	  	if(getCabinet().getRFModels().size() == 0){
	  		return true;
	  	}else{
	  		for(RFModel rfModel : getCabinet().getRFModels()){
	  			if(isRadioMaster(rfModel)){
	  				return true;
	  			}
	  		}
	  	}
  	}else{
  		return true;
  	}
	  return false;
  }
  
  public boolean isManuaCommissioning(){
      return ApplyMode.MANUAL.equals(getParentModel().getCommissioningSession().getMode());
  }
  
  public boolean isReconfigurationCommissioning() {
      return ApplyMode.RECONFIGURATION.equals(getParentModel().getCommissioningType());
  }
  
  protected boolean isRadioUnit(String unitType){
      return HWConstants.RADIO.equals(unitType);
  }
  
  
  /**
   * Set Unit detail for all System Module objects
   * 
   * @param mrBean MR BTS bean in RNW scfBean
   * @param unitModels List of Unit model wrapper which stored detail unit information
   */
  public void initSystemModules(MRBTSBean mrBean,List<BBModel> unitModels) {
      // The instance ID is the module number, except for ESM, which is forced to 2. Modules with
      // no SMOD bean at that ID are left unchanged.
      for (BBModel module : unitModels) {
          
          // Temporary assigns instanceID as module number 
          int instanceId = module.getNumber();
          
          // ESM unit always instance 2
          if(module.isESM()) {
              instanceId = 2;
          }
          
          //get SMODBean according to instanceID. 
          SMODBean sysBean = mrBean.getSystemObject(instanceId);
          
          if(sysBean != null) {
              setUnitModelForSMODBean(module, sysBean, instanceId);
          }
      }
  }

  protected void setUnitModelForSMODBean(BBModel module, SMODBean sysBean,int instanceId) {
      module.setInstanceId(instanceId);
      // A null bean location is stored as an empty string.
      module.setLocation(sysBean.getModuleLocation()==null?"":sysBean.getModuleLocation());
      sysBean.setObjectModel(module);   
  }
  /**
   * Set Unit detail for all Radio Module objects
   * 
   * @param mrBean MR BTS bean in RNW scfBean
   * @param unitModels List of Unit model wrapper which stored detail unit information
   */
  public void initRadioModules(MRBTSBean mrBean, List<RFModel> unitModels) { 
      for (RFModel module : unitModels)
      {
          boolean hasFind = false;
          List<RMODBean> radioBeans = mrBean.getRadioObjects();      
          for(RMODBean radioBean : radioBeans) {
              // In single box mode the first radio bean is taken without matching connections, and
              // finishInitRadio is not called for it.
              if(checkSingleBoxUnit()) {
                  // Set AmpId as module detail
                  module.setInstanceId(Integer.parseInt(radioBean.getId())); 
                  radioBean.setObjectModel(module);
                  break;
              }             
              if (radioBean != null) {
                  List<ConnectionListBean> connections = radioBean.getConnectionList();                     
                  for (ConnectionListBean connection : connections) {
                      if (isConnectionMatch(mrBean,connection,module)) {           
                          setRFModel(module,radioBean);
                          hasFind = true;
                          break;
                      }
                  } 
              }
              
              // finishInitRadio runs only for a connection match, and the search stops at the
              // first matching bean.
              if(hasFind == true) {
                  finishInitRadio(mrBean, module);
                  break;
              }
          }
      }
  }
  
  /**
   * Hook for subclasses; it does nothing by default.
   */
  protected void finishInitRadio(MRBTSBean mrBean, RFModel model) {
   
  }
  
  protected boolean checkSingleBoxUnit() {
      return HWSelectionTools.isSingleBoxUnit();
  }
  
  protected void setRFModel(RFModel module, RMODBean radioBean) {
      module.setInstanceId(Integer.parseInt(radioBean.getId())); 
      module.setLocation(radioBean.getModuleLocation()==null?"":radioBean.getModuleLocation());
      radioBean.setObjectModel(module);
  }
  
  protected boolean isConnectionMatch(MRBTSBean mrBean, ConnectionListBean connection, RFModel module) {
      // A connection matches only when all three are equal: SMOD ID, link ID and position in
      // chain.
      return connection.getSModId() == module.getLinkMasterNumber() && connection.getLinkID() == module.getLinkIdInterface() && connection.getPositionInChain() == module.getRadioPosition();
  }
  
  /**
   * Set Unit detail for all BaseBand Module objects
   * 
   * @param mrBean MR BTS bean in RNW scfBean
   * @param unitModels List of Unit model wrapper which stored detail unit information
   */
  public void initBasebandModules(MRBTSBean mrBean, List<SignalProcessorModel> unitModels) {      
      for (SignalProcessorModel module : unitModels)
      {
          // Get corresponding BBMODBean according to systemModulePort number
          int sModPort = module.getNumber();
          List<BBMODBean> bbmodBeanList = mrBean.getFSPObjects();
          
          // Every bean with a matching port is assigned. If several match, the last one's ID ends
          // up as the module's instance ID.
          for(BBMODBean bbmodBean : bbmodBeanList) {
              // Set AmpId as model detail information
              if(bbmodBean.getSystemModulePort() == sModPort) { 
                  module.setInstanceId(Integer.parseInt(bbmodBean.getId())); 
                  bbmodBean.setObjectModel(module);
              }                 
          }
      }
  }

  /**
   * Utility method used for transferring data into a row of PTableLeafNode.
   * Null cell texts are skipped.
   * @param node existing node into which we are inserting
   * @param cellText cell text to insert
   **/    
  protected void insertRowData(PTableLeafNode node, String... cellText){
      // Null cells are dropped, not left blank, so later values move left into earlier columns.
      Vector row = new Vector();
      for(String value : cellText){
          if(value != null)
              row.add(value);
      }
      node.addRow(row);
  }
}
