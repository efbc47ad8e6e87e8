package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.FeatureSupportInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.AntennaProperty;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.RadioChain;
import com.nokia.em.bts.common.hwmodel.RxTxUsageModel;
import com.nokia.em.bts.common.hwmodel.configuration.Configuration;
import com.nokia.em.bts.common.hwmodel.configuration.IPartialConfiguration;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.TableValueMediator;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.widgets.spinner.SpinnerDoubleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public abstract  class LCRModel extends  CommissioningPageModel implements TableValueMediator, Observer 
{

  /** Power settings of the antennas the cells use, kept between calls of getAntennaPowerSettingsList */
  private final List<AntennaPowerSettings> myAntennaPowerSettingsList = new ArrayList<AntennaPowerSettings>();

  /*Typically used for initializing additional capacity license model. 
 *                         Just call "getCellCount() - ADDITIONAL_CAPACITY_INIT_OFFSET".*/
  public static final int ADDITIONAL_CAPACITY_INIT_OFFSET = 12;
  
  public static final int ADDITIONAL_CAPACITY_COUNTTING_STEP = 6;
  
  
  protected String myTxRxUsageFullName;

  private boolean myRFChainingActivated = true;      //  RFChaining's default value is true

  private boolean myIsActiveRfChainComponentShow;
  
  private int minRadioSiteId;
  
  private int maxRadioSiteId;

  private int defaultRadioSiteId;
  
  private boolean myExtendBTSCapacityEnabled;
    
  
  protected List<String> myMimoTypes; 
 
  
  // Translation module for accessing texts
  protected final ResourceBundle myRB;
  /**
   * Static and mutable through the setters below, so a change affects every instance.
   */
  private static int SMALLEST_VALID_CELL = 0;
  private static int LARGEST_VALID_CELL = 268435455;
  public static final String CREATE_ANTENNAS = "CREATE";
  private int mySelectedCellIndex;
  
  private boolean hasDuplicatedId = false;

  
  protected BTSHwModelService myHwService;
  protected boolean mySingleCellInUse;
  // whether 20W licences are in use
  protected boolean myIs20wLicensesInUse;
  
  private String myRFChainingLicense;
  
  private String fullNameOf20wlicence;
  // Single cell or 4way rx diversity licence info
  private String mySingelCellInUseLicense;
  
  private boolean  myCheckBoxShowBalloonMessageFlag= true;
  
  public boolean isMyCheckBoxShowBalloonMessageFlag() {
	return myCheckBoxShowBalloonMessageFlag;
  }

  public void setMyCheckBoxShowBalloonMessageFlag(boolean myCheckBoxShowBalloonMessageFlag) {
	this.myCheckBoxShowBalloonMessageFlag = myCheckBoxShowBalloonMessageFlag;
  }
  
  /**
   * Creates an empty model
   */
  public LCRModel(CommissioningModel commissioningModel,PageModelSCFProcessor scfProcessor) {
    super(commissioningModel,scfProcessor);
    myRB = I18n.getI18n().getBundle(getClass());
    initialise(commissioningModel);
  }
  
  public LCRModel(CommissioningModel commissioningModel,PageModelSCFProcessor scfProcessor,RAMLMetadataInitializer initializer) {
    super(commissioningModel,scfProcessor,initializer);
    myRB = I18n.getI18n().getBundle(getClass());
    // With a null model, initialise is skipped, so the MIMO type list stays null until set
    // elsewhere.
    if (commissioningModel!= null)
    initialise(commissioningModel);
  }
  
  /**
   * Gives the confirmation results of the page
   * @return confirmation results
   */
  public List<ValidationResult> getConfirmResults() {
    List<ValidationResult> results = new ArrayList<ValidationResult>();
    
    ValidationResult resultFRWithoutCell = confirmRadioWithoutCell();
    results.add(resultFRWithoutCell);

    ValidationResult resultRFChaining = confirmRFChainingConfiguration();
    results.add(resultRFChaining);
    
    return results;
  }  
  
  /**
   * When there is radio chain, indicate to activate RF  chaining  
   * @return
   */
  protected ValidationResult confirmRFChainingConfiguration() {
    
    if (radioChainExists()){
      if (!isRFChainingActivated()){

        ValidationResult result = ValidationResult.createNotifyResult(myRB.getString("lcrDialog_Title"), myRB
                .getString("LCRView.Warning.RFChainingNotActivatedWhenRFChained_HeadLine"), myRB
                                      .getString("LCRView.Warning.RFChainingNotActivatedWhenRFChained_Text"), "flexi_ContinueButton");
        // Sets button index 1 as the default choice in the warning.
        result.setDefaultBtnIndex(1);

        return result;
      }
      
      return ValidationResult.createOkResult();
    }
    
    return ValidationResult.createOkResult();
  } 
  
  private void initialise(CommissioningModel commissioningModel){
    myMimoTypes = new ArrayList<String>();
    mySelectedCellIndex = 0;
    // Registers on the HW_CONFIGURATION model through both the parent model and the given model;
    // nothing is registered if there is no parent model.
    if(this.getParentModel() != null)
    {
      // adds an observer for SiteConfiguration page.
      if(commissioningModel!=null)
      {
        this.getParentModel().get("HW_CONFIGURATION").addObserver(this);
        commissioningModel.get("HW_CONFIGURATION").addObserver(this);
      }
    }
  }
  public TxRxUsageComboBoxModel getAntennaUsageComboModel(AbstractCellModel cell, AntennaModel ant)
  {
    return new TxRxUsageComboBoxModel(cell,ant, this);
  }
  public List<String> getMimoTypes()
  {
    return myMimoTypes;
  }
  
  public void setMimoTypes(List<String> mimoTypes)
  {
    // Copies the entries into the model's own list, so later changes to the caller's list are not
    // seen here.
    this.myMimoTypes.clear();
    for(String tmp:mimoTypes)
    {
      this.myMimoTypes.add(tmp);
    }
  }
  public List<? extends AbstractCellModel> getCells()
  {
    // Returns an empty list instead of null when there is no cabinet, so callers can loop safely.
    if (getCabinetModel() == null)
    {
      return new ArrayList<AbstractCellModel>();
    }
    return getCabinetModel().getCells(); 
  }
  
  /**
   * Gets the cabinet
   * 
   * @return cabinet of the editable site model, or null if there is none
   */
  public AbstractCabinetModel getCabinetModel() 
  {
    if (myHwService == null) 
    {
      // The hardware service is looked up lazily on first use and then cached.
      myHwService = PoseidonRuntime.getRuntime().
      getService(BTSHwModelService.class);
    }
    AbstractSiteModel model = myHwService.
    getEditableSiteModel(AbstractSiteModel.class,"HW_MODEL_KEY_COMMISSIONING");
    if (model != null)
    {
      return model.getCabinet();
    }        
    return null;
  }

  /**
   * Convenience method for getting the Master BB model
   * @return master BB model, or null if there is no cabinet
   */
  protected BBModel getMasterBBModel() 
  {
    if (getCabinetModel() != null) 
    {
      return getCabinetModel().getMasterBBModel();        
    }
    return null;
  }
  
  public List<? extends AntennaModel> getAntennas()
  {
    List<AntennaModel> antennas = new ArrayList<AntennaModel>();
    
    AbstractCabinetModel cb = getCabinetModel();
    if (cb!=null)
    {
      for (RFModel rf : cb.getRFModels()) 
      {
        if (rf.exists())
        {
          for (AntennaModel ant:rf.getAntennas()) 
          {
            antennas.add(ant);
          }
        }
      }
    }
    // Only antennas of radios that exist are listed, sorted by their natural order.
    Collections.sort(antennas);
     return antennas;
  }
  
  @Override
  public void update(Observable obs, Object object)
  {
    // Cell changes refresh only that cell's antenna status; a hardware configuration change
    // refreshes every cell.
    if(obs instanceof AbstractCellModel)
    {
      // Marks this observable as changed before firing, so its own observers are notified.
      setChanged();
      updateAntennaStatus((AbstractCellModel)obs);
    }
    else if (obs instanceof HWConfigurationModel)
    {
      updateCellConfigurationDueToHWChange();
    }
    
  }
  
  /**
   * Updates cells due to hw configuration change (e.g. due to change in RF unit models) 
   * Do not call, if the hw configuration change is due to creating one or more cells
   */
   public void updateCellConfigurationDueToHWChange()
  {
    deleteObsoleteAntennas();    
    updateMIMOType();
    updateAntennaStatus();
  }
  
  /**
   * Deletes all uninstalled antennas from all cells
   */
  protected void deleteObsoleteAntennas() 
  {
    List<? extends AntennaModel> antennas = getAntennas();
    Set<String> antennaSet = new HashSet<String>();
    for (AntennaModel antModel : antennas) {
      antennaSet.add(antModel.toString());
    }
    for (AbstractCellModel cell : getCells()) 
    {
      List<? extends AntennaModel> tmpList = cell.getAntennas();
      for (AntennaModel tmp : tmpList) {
        // Matched by the antenna's string form, compared case-sensitively.
        if ((tmp != null) && (!antennaSet.contains(tmp.toString()))) { // do not use ignoring case for Antenna ids
          cell.removeAntennaModel(tmp);
        }
      }
      // The antenna property is cleared for every cell, not only for cells that lost an antenna.
      cell.removeAntennaProperty();
    }
    setChanged();
    // Sends the CREATE_ANTENNAS key so listeners rebuild their antenna views.
    firePartialDataChanged(CREATE_ANTENNAS);
  }  

  /**
   * Updates MIMO type of cells when MIMO is not supported by the basebands
   */
  protected void updateMIMOType() 
  {
    // If MIMO is not supported in the basebands, MIMO cells
    // are switched to single tx.
    if (!getSite().getCabinet().isMimoSupportedInBaseBands()) {
      for (AbstractCellModel cell : getCells()) {
        if(cell.isMimoInUse()){
          cell.setMimoType("SingleTX");
        }
      }
    }     
  }   
  
  /**
   * Update status of all antennas in the dialog
   */
  public void updateAntennaStatus() {
    for (AbstractCellModel cell : getCells()) {
      updateAntennaStatus(cell);
    }
  }
  
  public void updateAntennaStatus(AbstractCellModel cell) 
  {
    if (cell != null) 
    {
      List<AntennaModel> allAntennas = new ArrayList<AntennaModel>();
      for (RFModel radio : getRadios())
      {
        allAntennas.addAll(radio.getAntennas());
      }
      
      for (AntennaModel ant : allAntennas) 
      {
        AntennaProperty antProperty = getAntennaProperty(cell, ant);
        // An antenna already in the cell stays enabled so it can be deselected; other antennas are
        // enabled only if they match the cell's antenna type and pass all allocation rules.
        boolean antEnabled = cell.getAntennas().contains(ant) || (isSameAntennaType(cell,ant)
                && isAntennaAllowedForCell(cell, ant));
        boolean antSelected = cell.getAntennas().contains(ant);
        antProperty.getCheckBoxModel().setEnabled(antEnabled);
        antProperty.getCheckBoxModel().setSelected(antSelected);
        antProperty.setUsageEditable(isTxRxUsageEditable());
        antProperty.getUsageModel().initItems();
      }
    }
    // Fired even when the cell is null, so listeners are notified in either case.
    firePartialDataChanged(cell);
  }
  
  public boolean isSameAntennaType(AbstractCellModel cell, AntennaModel antennaConnector)
  {
    // A cell without antennas accepts any antenna type.
    if(cell.getAntennas().size() == 0)
      return true;
    AntennaModel selectdAnt = cell.getAntennas().get(0);
    boolean isDLSupport = selectdAnt.isDLOnly();
    boolean isRxSupported = selectdAnt.isRxSupported();
    boolean isAntDLSupport = antennaConnector.isDLOnly();
    boolean isAntRxSupported = antennaConnector.isRxSupported();
    // If either the cell's first antenna or the candidate is both DL-only and Rx-capable, the
    // types are treated as matching; otherwise their DL-only flags must agree.
    if(isDLSupport&&isRxSupported)
      return true;
    if(isAntDLSupport&&isAntRxSupported)
      return true;
    return (isDLSupport==isAntDLSupport);
  }
  
  /**
   * Validates whether an antenna can be used or not with the cell. This method
   * also doesn't assume that cell cannot be a new cell.
   * 
   * @param cell
   * @param antennaConnector
   * @return True if antenna can be used with cell, otherwise false.
   */
  public boolean isAntennaAllowedForCell(AbstractCellModel cell, AntennaModel antennaConnector) {
    // we can skip checking if the antenna is connected to a different baseband model
    if(!isAntennaConnectedtoSameBBModel(cell, antennaConnector))
    {
      return false;
    }
    
    //Check power class from CarrierModel for technology specific details.
    if (!cell.isAntennaAllowed(antennaConnector)) {
      return false;
    }
    
    // Cells created with the "any" configuration skip the ownership, resource and other-cell
    // checks, but the baseband and cell-specific checks above still apply.
    if(cell.getConfiguration().equals(getAnyConfiguration())){
      // If the cell configuration is ANY_CONFIGURATION, then 
      // any antenna can be defined
      return true;
    }
    
    // If Antenna is used by other cells, antenna cannot be added
    if (!antennaConnector.getOwner().isFreeForNewCell(cell)) 
    {
      // antenna used by other cell.
      return false;
    }
    
    // If no free resources for antenna, it cannot be added
    if (!antennaConnector.hasFreeTxRxResource()) 
    {
      // no free resources
      return false;
      
    }  

    if (!isValidForOtherCells(cell, antennaConnector)) 
    {
       // cell config violated after adding antenna
      return false;
    }
    return true;
  }

  /**
   * Gets any configuration
   * @return configurations used in creating cells without
   * antennas
   */
  protected abstract Configuration getAnyConfiguration(); 
  
  public boolean isAntennaConnectedtoSameBBModel(AbstractCellModel cell,
          AntennaModel antennaConnector)
  {
    Set<RFModel> linkedRFModels = cell.getRFModels();
    // A cell with no linked radios accepts an antenna from any baseband.
    if(linkedRFModels.size() >= 1)
    {
      for(RFModel rfModel : linkedRFModels)
      {
        RFModel owner = antennaConnector.getOwner();
        // A radio without its own link master is treated as belonging to the master baseband, so
        // two unlinked radios always compare equal when a master exists.
        BBModel ownerLinkMaster = (owner.getLinkMaster()!=null)? owner.getLinkMaster() : getMasterBBModel();
        BBModel cellLinkMaster = (rfModel.getLinkMaster()!=null)? rfModel.getLinkMaster() : getMasterBBModel();
                
        // Returns true as soon as any one of the cell's radios shares the antenna's baseband; a
        // null on either side never matches.
        if(ownerLinkMaster != null && cellLinkMaster != null && ownerLinkMaster.equals(cellLinkMaster))
        {
          return true;
        }
      }
      return false;
    }
    return true;
  }
  
    
  /**
   * Gets the index of the selected cell
   * 
   * @return selected cell index
   */
  public int getSelectedLcrIndex() {
    return mySelectedCellIndex;
  }  
  
  public void setSelectedCellIndex(int selectedCellIndex)
  {
    mySelectedCellIndex = selectedCellIndex;
    // Column 0 holds the cell model; an out-of-range index returns a string, so no status update
    // is done.
    Object o = getValue(mySelectedCellIndex, 0);
    if (o instanceof AbstractCellModel)
    {
      updateAntennaStatus((AbstractCellModel)o);
    }
  }
  
  /**
   * Gives the power settings of the antennas the cells use (see getDefinedAntennas), one per
   * antenna, sorted. The settings are kept between calls, so values edited but not saved stay;
   * settings of an antenna no longer used are dropped and a newly used antenna gets new settings.
   * @return power settings of the defined antennas
   */
  public List<AntennaPowerSettings> getAntennaPowerSettingsList()
  {
    final Set<? extends AntennaModel> definedAntennas = getDefinedAntennas();
    for (AntennaPowerSettings settings : new ArrayList<AntennaPowerSettings>(myAntennaPowerSettingsList))
    {
      if (!definedAntennas.contains(settings.getOwnerAntenna()))
      {
        myAntennaPowerSettingsList.remove(settings);
      }
    }
    for (AntennaModel antenna : definedAntennas)
    {
      boolean antennaFound = false;
      for (AntennaPowerSettings settings : myAntennaPowerSettingsList)
      {
        if (antenna.equals(settings.getOwnerAntenna()))
        {
          antennaFound = true;
        }
      }
      if (!antennaFound)
      {
        myAntennaPowerSettingsList.add(new AntennaPowerSettings(antenna));
      }
    }
    Collections.sort(myAntennaPowerSettingsList);
    return myAntennaPowerSettingsList;
  }

  /**
   * The antennas the cells use (see getDefinedAntennas), except the antennas of MAA radios.
   * @return a new set of the defined antennas whose radio is no MAA radio
   */
  public Set<AntennaModel> getDefinedAntennasExceptMAA()
  {
    Set<AntennaModel> antennas = new LinkedHashSet<AntennaModel>();
    for (AntennaModel antenna : getDefinedAntennas())
    {
      if (!antenna.getOwner().isMAARadio())
      {
        antennas.add(antenna);
      }
    }
    return antennas;
  }

  /**
   * Builds a set of defined antennas
   * @return defined antennas
   */
  public Set<? extends AntennaModel> getDefinedAntennas() 
  {
    Set<AntennaModel> definedAntennas = new TreeSet<AntennaModel>();
    for (AbstractCellModel cellModel : getCells()) 
    {
      List<? extends AntennaModel> antennas = cellModel.getAntennas();
      definedAntennas.addAll(antennas);
    }
    return definedAntennas;
  } 
  
  /**
   * Gives the set of used FR-modules
   * @return LinkedHashSet which contains the used radios
   */
  public Set<RFModel> getUsedRadios()
  {
    Set<RFModel> usedRfModules = new LinkedHashSet<RFModel>();
    for (AbstractCellModel cell:getCells())
    {
      if (cell.getRFModels().size()>0)
      {
        usedRfModules.addAll(cell.getRFModels());
      }
    }
    return usedRfModules;
  }
  
  public abstract int getMaxCellCount();
  public abstract boolean isFull();
  
  public boolean isValid()
  {
    for(AbstractCellModel cell: getCells())
    {
      if(!cell.isValid())
      {
        return false;
      }
    }
    return isAllCellsIdValid();
  }
  
  public boolean shouldNextButtonEnable()
  {
    return isValid();
  }
  
    
    /**
     * Used for validating cell ids
     * @return True if all cell ids are valid, otherwise false
     */
    public boolean isAllCellsIdValid() 
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (AbstractCellModel cell : getCells()) {
            // Uses a linear search, so the check takes quadratic time in the number of cells; the
            // first repeated id ends the scan.
            if (ids.contains(cell.getCellId())) { // Already in list, return false
                return false;
            } else {
                ids.add(cell.getCellId());
            }
        }
        return true;
    }
  
    /**
     * Checks validity of table in LCR View
     * 
     * @return True if there is an cell, which has no antennas used
     */
    public boolean hasEmptyCells() 
    {
      for (AbstractCellModel cell : getCells()) {
        if (cell.getAntennas().size() == 0) 
        {
          return true;
        }
      }
      return false;
    }

    public boolean isNonTXSelected()
    {
      for (AbstractCellModel cell : getCells()) {
        if (cell.getUsedTxAntennas().size() == 0) 
        {
            return true;
        }
      }
      return false;

    }

    /**
     * Checks validity of table in LCR View
     * 
     * @return True if there is an cell, which has undefined id
     */
    public boolean hasUndefinedCells() {
      for (AbstractCellModel cell : getCells()) {
        if (cell.getCellId() == -1) {
          return true;
        }
      }
      return false;
    }
    
    /**
     * Gives result if new cell is allowed to create.
     * It is allowed if there are available radios on site.
     * It is not allowed if there have been created maximum cells.
     * It is not allowed if there is a cell without antenna defined.
     * It is not allowed if there is a cell without Tx antenna.
     * @return true if new cell is allowed to create.
     */
    public boolean isNewCellAllowed() 
    {
      // The cheaper site-wide checks run first; then at least one radio must also pass the
      // per-radio check.
      if (!isFull() && hasFreeRadios() && !hasEmptyCells() && !isNonTXSelected()) {
        for (RFModel fr: getCabinetModel().getRFModels()) {
          if (isRFValidForNewCell(fr)) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Predicates whether given RF model is valid for new cell or not.
     * 
     * @param rf RF model
     * @return boolean whether given RF model is valid for new cell or not.
     */
    protected boolean isRFValidForNewCell(RFModel rf) {
      // A radio is usable for a new cell only if it is unused and still has free power.
      return !rf.isUsed() && rf.hasFreePowers();
    }

    /**
     * gives number of modified invalid cells
     * 
     * @return number of modified invalid cells
     */
    public int getInvalidCellCount() 
    {
      int invalidCells = 0;
      for (AbstractCellModel cell : getCells()) {
        if (!cell.isValid()) 
        {
          invalidCells++;
        }
      }
      return invalidCells;
    }

    /**
     * Validates cell ID
     * 
     * @param id
     * @return True if cell ID is valid, otherwise false.
     */
    public boolean isValidCellId(String id) 
    {
      if(id == null || id.trim().isEmpty()){
        return false;
      }
      // Non-numeric text throws NumberFormatException instead of returning false.
      int cellId = Integer.parseInt(id);

      for (int i = 0; i < getCells().size(); ++i) 
      {
        AbstractCellModel cell = getCells().get(i);
        // The selected row is skipped so that keeping a cell's current id is not reported as a
        // duplicate.
        if (i != mySelectedCellIndex)
        {
          if (cellId == cell.getCellId()) 
          {
            return false;
          }
          
        }
      }
      return true;
    }

    /**
     * Checks if free radio exists in RFCollection
     * @return True if free radio does exists.
     */
    public boolean hasFreeRadios() 
    {
      // Assumes a cabinet exists; with none this throws.
      for (RFModel rf : getCabinetModel().getRFModels()) {
        if (!rf.isUsed()) {
          return true;
        }
      }
      return false;
    }

    /**
     * Validates how many Tx channels are used for lcg
     * 
     * @return Used Tx-channel count
     */
     public int getUsedTxCountLCG() {
       int count = 0;
       for (AbstractCellModel cell : this.getCells()) {
        if (cell != null) {
           count += cell.getTxCountForLcg();
         }
       }
       return count;
    }

     /**
      * count the number of actual used Tx for the given radio.
      * 
      * @param rfModel the given radio
      * @return the number of actual used Tx by given radio.
      */
     public int getRFActualUsedTxCount(RFModel rfModel) {
       int txCount = 0;
       for (AbstractCellModel cell : rfModel.getLinkedCells()) {
         for (AntennaModel antenna : cell.getAntennas()) {
           if (antenna.getOwner().equals(rfModel)) {
             if (antenna.isTxUsedInCell(cell)) {
               txCount++;
             }
           }
         }
       }

       return txCount;
     }
     
     /**
      * count the number of actual used Rx for the given radio.
      * 
      * @param rfModel the given radio
      * @return the number of actual used Rx by given radio.
      */
     public int getRFActualUsedRxCount(RFModel rfModel) {
       int rxCount = 0;
       for (AbstractCellModel cell : rfModel.getLinkedCells()) {
         for (AntennaModel antenna : cell.getAntennas()) {
           if (antenna.getOwner().equals(rfModel)) {
             if (antenna.isRxUsedInCell(cell)) {
               rxCount++;
             }
           }
         }
       }

       return rxCount;
     }
     
     /**
      * count the number of actual used Tx for the given radio chain.
      * 
      * @param chain the given radio chain
      * @return the number of actual used Tx by given radio chain.
      */
     public int getRadioChainActualUsedTxCount(RadioChain chain) {
       int txCount = 0;
       if (chain != null) {
         Iterator<RFModel> iterator = chain.iterator();
         while (iterator.hasNext()) {
           RFModel rfModel = iterator.next();
           txCount += getRFActualUsedTxCount(rfModel);
         }
       }

       return txCount;
     }
     
     /**
      * count the number of actual used Rx for the given radio chain.
      * 
      * @param chain the given radio chain
      * @return the number of actual used Rx by given radio chain.
      */
     public int getRadioChainActualUsedRxCount(RadioChain chain) {
       int rxCount = 0;
       if (chain != null) {
         Iterator<RFModel> iterator = chain.iterator();
         while (iterator.hasNext()) {
           RFModel rfModel = iterator.next();
           rxCount += getRFActualUsedRxCount(rfModel);
         }
       }

       return rxCount;
     }
     
     
    /**
     * Validates how many Rx channels are used
     * @return Rx channel count
     */
    public int getUsedRxCount() {
       int rxCount = 0;
       for (AbstractCellModel cell : this.getCells()) {
         rxCount += cell.getRxCount();
       }
       return rxCount;
    }

    public int getCellCount() {
      return this.getCells().size();
    }

    
    /**
     * Identifies existing radio units on site
     * @return List containing radios
     */
    public List<? extends RFModel> getRadios() {
      List<RFModel> radios = new ArrayList<RFModel>();   
      AbstractCabinetModel cb = getCabinetModel();
      if (cb!=null)
      {
      for (RFModel rf : getCabinetModel().getRFModels()) {
        if (rf.exists()) 
        {
          radios.add(rf);
        }
      }
      }
      Collections.sort(radios);
      return radios;
    }

    public AbstractCellModel getCell(String lcrId) 
    {
      for (AbstractCellModel cell: getCells()) 
      {
        if (cell.getLcrId().equals(lcrId)) 
        {
          return cell;
        }
      }
      return null;
    }
    
    public AbstractCellModel createCellModel(int cellId)
    {
      AbstractCellModel cell = getCabinetModel().createCell(cellId);
      cell.getIntelligenShutdownParameters().setGradualShutdowInUse(true);
      cell.addObserver(this);
      setChanged();
      updateAntennaStatus(cell);
      return cell;

    }
   
    /** Gets licence information for carrier and cell dependant data.
     * @param  licenses  licences
     * @return  Cell info licence string
     */    
    public abstract String getLcrLicenceInformation(List<Licence> licenses); 
    
    /**
     * @param cell
     */
    public void removeCell(AbstractCellModel cell)
    {
      cell.deleteObserver(this);
      getCabinetModel().deleteCellModel(cell);
      removeCarrier(cell);
      setChanged();
      firePartialDataChanged(this);
    }
    
    public void removeCell(String cellId)
    {
      AbstractCellModel cell = getCell(cellId);
      if (cell != null)
      {
        cell.deleteObserver(this);
        getCabinetModel().deleteCellModel(cell);
        setChanged();
        firePartialDataChanged(this);
      }
    }
    
    public abstract void removeCarrier(AbstractCellModel cell);

    /**
     * Set a new cell ID to specified object. The whole cell table is then updated.
     * 
     * @param newLcrId the new cell ID
     * @param cell the cell to change the ID
     */
    public void changeCellId(final String newLcrId, final AbstractCellModel cell) 
    {
      cell.setCellId(Integer.parseInt(newLcrId));
      setChanged();
      firePartialDataChanged(getCells());
    }
    
    /**
     * Indicates whether the cabinet's RF modules have mixed configurations.
     * 
     * @return mixed configuration indicator
     */
    public boolean hasMixedConfigurations() {
      return getCabinet().hasMixedConfigurations();
    }
    
    /**
     * Validates whether Lcg limit is exceeded for each cell 
     * @return True if limit is exceeded, otherwise false.
     */
    public boolean isLcgLimitsExceeded() 
    {
      AbstractCabinetModel cabinet = getCabinetModel();
      if (cabinet != null) 
      {
        // With sector-based grouping, the Tx limit comes from the per-group cell count instead of
        // the smallest Tx maximum.
        int maxTxCount = cabinet.isSectorBasedGroupingSupported() ? 
                         cabinet.getSectorBasedCellCountPerGroup() : cabinet.getSmallestMaxTxCount();
        int maxRxCount = cabinet.getSmallestMaxRxCount();
        // A limit of -1 on either side disables the check.
        return maxRxCount != -1 && maxTxCount != -1 ? 
          (getUsedTxCountLCG() > maxTxCount || getUsedRxCount() > maxRxCount) : false;
      }
      return false;
    }    
    
    /**
     * Validates whether maximum number of Tx and Rx resources is used for a cabinet
     * @return True/false if maximum number of Tx or Rx resources is exceeded 
     */
    public boolean isTxRxResourcesExceededWithExtension() {
      AbstractCabinetModel cabinet = getCabinetModel();
      // The per-BTS limits apply only with an extension baseband, or with a master baseband that
      // does not support flexible configuration.
      if( cabinet != null 
          && 
          (
             cabinet.getExtensionBBModel() != null
             || 
             (cabinet.getMasterBBModel() != null && 
               !cabinet.getMasterBBModel().isFlexibleBbConfigurationSupported())
          )
      ) 
      {
        int maxTxCount = cabinet.getMaxTxResourcesPerBTS();
        int maxRxCount = cabinet.getMaxRxResourcesPerBTS();
        return maxRxCount != -1 && maxTxCount != -1 ? 
          (getUsedTxCountLCG() > maxTxCount || getUsedRxCount() > maxRxCount) : false;
      }
      return false;
    }
    
    /**
     * Checks if there are MIMO cells
     * @return true if MIMO cells exist
     */
    public boolean hasMimoCells() {
      return getCabinetModel().hasMimoCells();
    }
    
    public int getMinPossibleCellCount(){
      RFModel rf = getMinTxRF();
      // Returns Tx count minus MIMO cells of the linked radio with the fewest Tx, or 0 when no
      // linked radio has Tx; e.g. 4 Tx with 1 MIMO cell gives 3.
      return rf == null? 0 : rf.getNumberOfTx() - rf.countMimoCells();
    }    
    
    public RFModel getMinTxRF() {
      int numOfTx = Integer.MAX_VALUE;
      RFModel possibleRf = null;
      AbstractCabinetModel cabinet = getCabinetModel();
      if (cabinet != null)
      {
        List<RFModel> tmp = cabinet.getRFModels();
        for (RFModel rf : tmp) {
          // Only radios that have linked cells and at least one Tx are considered; a tie keeps the
          // first one found.
          if (rf.getLinkedCells().size() > 0 && rf.getNumberOfTx() > 0) {
            if(rf.getNumberOfTx() < numOfTx){
              numOfTx = rf.getNumberOfTx();
              possibleRf = rf;
            }
          }
        }
      }
      return possibleRf;
    }

    /**
     * @return True if maximum cell count exceeds
     */
    public boolean isCellsBeyondMax() {
      AbstractCabinetModel cabinet = getCabinetModel();
      if (cabinet != null)
      {
        List<RFModel> tmp = cabinet.getRFModels();
        for (RFModel rf : tmp) {
          // The per-radio limit is recomputed on every pass; any radio with more linked cells than
          // the limit counts.
          if(rf.getLinkedCells().size() > getMinPossibleCellCount()){
            return true;
          }
        }
      }
      return false;
    }

    public RFModel getRFDeclaringMaxCellCount() {
      int max = -1;
      RFModel tmpRf = null;
      AbstractCabinetModel cabinet = getCabinetModel();
      if (cabinet != null)
      {
        List<RFModel> tmp = cabinet.getRFModels();
        for (RFModel rf : tmp) {
          // Radios that support flexible baseband configuration are not counted; returns null if
          // every radio supports it.
          if (!rf.isFlexibleBbConfigurationSupported()){
            if(rf.getLinkedCells().size() > max){
              max = rf.getLinkedCells().size();
              tmpRf = rf;
            }
          }
        }
        return tmpRf;
      }
      return null;
    }
    
    /**
     * Indicates whether the site contains Rel1 RUs.
     * 
     * @return Rel1 indicator
     */
    public boolean containsRel1RFs()
    {
      return getCabinet().hasRel1RFs();
    }

    /**
     * predicts whether the site contains Rel1 FSMs.
     * 
     * @return Rel1 indicator
     */
    public boolean containsRel1FSM()
    {
        if (getCabinet() == null) {
            return false;
        }
        else {
            // The master is treated as Rel1 when it is not Rel2 or higher.
            return !getCabinet()
                    .isRel2OrUpperMaster();
        }
    }
    
    /**
     * Returns licence text description string for current configuration
     * @return licence string
     */
    public abstract String getConfigurationLicenceInfo();
    
    @Override
    public int getRowCount() 
    {
      // Any exception while reading the cells is reported as an empty table.
      try {
        return getCells().size();
      } catch (Exception e) {
    	//if model is not yet initialized
        return 0;
      }
    }
    
    @Override
    public Object getValue(int row, int col) 
    {
      // Out-of-range rows return an empty string instead of throwing; every column of a row
      // returns the cell model itself.
      if (row >= 0 && row < getRowCount()) {
        return getCells().get(row);
      }
      return "";
    }
    
    @Override
    public void setValue(Object value, int row, int col) 
    {        
      // A null or empty value, or a row past the end of the table, is ignored without notice.
      if ((value != null) && (!"".equals(value.toString())) && (row < getCells().size()))
      {
        // Parsing and re-formatting normalises the input, so "007" and "7" are compared as the
        // same id; non-numeric text throws NumberFormatException.
        int convertedLcrId = Integer.parseInt(value.toString());
        String newValue = String.valueOf(convertedLcrId);
        for (int i = 0; i < getCells().size(); ++i) 
        {
          AbstractCellModel cell = getCells().get(i);
          if (i != row && String.valueOf(cell.getCellId()).equals(newValue)) 
          {
            ValidationResult result = ValidationResult.createErrorResult(
                    getString("lcrDialog_Title"),
                    getString("lcrIncorrectCell_Headline"),
                    TextUtils.format("lcrIncorrectCell_Text", newValue));
            // After a duplicate is found, the error is fired and the flag is set; no id is
            // changed.
            result.setStatus(2);
            fireDataValidated(result);
            hasDuplicatedId = true;
            return;
          }
        }
        // The flag is cleared only once the new id has been checked against every other row.
        hasDuplicatedId = false;
        AbstractCellModel currentCellModel = getCells().get(row);
        String oldValue = String.valueOf(currentCellModel.getCellId());
        if (isCellIdChanged(currentCellModel, newValue)) 
        {
          changeCellId(newValue, currentCellModel);
          // Sends the old and new ids so listeners can follow the rename.
          firePartialDataChanged(new String[]{oldValue, newValue});
        }
      }
    }
    
    /**
     * Checks whether the cell id has been changed 
     *
     * @param cellModel
     * @param newValue
     * @return true if cell id has been changed otherwise return false
     */
    private boolean isCellIdChanged(AbstractCellModel cellModel, String newValue) 
    {
      String oldValue = String.valueOf(cellModel.getCellId());
      if (!newValue.equals(oldValue)) 
      {
        return true;
      }
      return false;
    }
    
    public boolean hasDuplicatedCellID()
    {
      return hasDuplicatedId;
    }
    
    /**{@inheritDoc}
     */
    @Override
    public List<PAbstractNode> getReportNode( ParameterLevel level )
    {
          // Title
          PTitleNode lcrTitleNode = new PTitleNode( getString( "lcrReportTitle"), true, 1, null );
          
          // BTS level
          PTableLeafNode node = new PTableLeafNode( false, false);
          addBTSLevelParametersNode( node);
          if ( node.getRows().size() > 0)
          {
              lcrTitleNode.addChild( node);
          }

          // Cell level
          addCellNodes( lcrTitleNode);
          
          // Radio not used
          addRadioNotUsed( lcrTitleNode);
          
          // LCR Node
          List<PAbstractNode> nodeList = new ArrayList<PAbstractNode>();
          nodeList.add( lcrTitleNode);

          return nodeList;
    }

    protected void addRadioNotUsed( PTitleNode lcrTitleNode )
    {
        // Radio not used title node
        List<? extends RFModel> radios = getCabinetModel().getNotUsedRadios();
        // The title node is always added, so the report shows the heading even when every radio is
        // in use.
        PTitleNode notDefinedNode = new PTitleNode( getString( "lcrReportNotDefined"), radios.size() > 0, 1, null);
        
        // Not used radio module instance node
        PTableLeafNode unUsedNode = new PTableLeafNode( false, false);
        for ( RFModel rf: radios)
        {
          Vector<String> v = new Vector<String>();
          v.add( rf.getInstanceName() );
          unUsedNode.addRow( v );
        }
        if ( radios.size() > 0)
        {
            notDefinedNode.addChild( unUsedNode);
        }
        
        lcrTitleNode.addChild( notDefinedNode );
    }

    /**
     * @param parentNode
     */
    protected void addCellNodes( PTitleNode parentNode )
    {
      for ( AbstractCellModel cell: getCells() )
      {
          CellParametersHolder cellHolder = createSpecificCellParametersHolder( cell);
          createCellNode( parentNode, cellHolder);
      }
    }

    protected void createCellNode( PTitleNode parentNode, CellParametersHolder cellHolder )
    {
      // Title node for cell 
      PTitleNode lcrNode = new PTitleNode( getString("lcrReportLocalCell") + " " + cellHolder.getCellID(), true, 1, null );
      
      // node contains cell information
      PTableLeafNode antennaNode = new PTableLeafNode( false, false);
      lcrNode.addChild( addCellInformation(antennaNode, cellHolder)); 
      
      // add cell node
      parentNode.addChild( lcrNode );
    }

    protected abstract CellParametersHolder createSpecificCellParametersHolder( Object cell );
    
    /**
     * Sort the antenna list
     * 
     * @param antennas list of antennas to be sorted
     * @return sorted list of antennas.
     */
    protected List<AntennaModel> sortAntennas(List<? extends AntennaModel> antennas)
    {
      // Sorts a copy, so the caller's list is left as it was.
      List<AntennaModel> antennasSorted = new ArrayList<AntennaModel>(antennas);
      Collections.sort(antennasSorted);
      return antennasSorted; 
    }

   
    protected abstract PTableLeafNode addBTSLevelParametersNode( PTableLeafNode node );
    
    
    /*Shows license needed count according
     *                         to number of cells beyond threshold.*/
    protected PTableLeafNode addExtendBTSCapacityNode( PTableLeafNode node )
    {        
      Vector<String> v = new Vector<String>();

      String enabledOrDisabled = getDisplayOfExtendBTSCapacityEnabled();
      
      v.add( myRB.getString("LCRView.ExtendBTSCapacity_Text")+":");
      v.add(enabledOrDisabled );
      node.addRow( v );
      
      if(isAdditionalCapacityLicenseInUse()){
        Vector<String> licence = new Vector<String>();
        licence.add(getString("LCRView.Licence.Header") + ":");
        StringBuilder temp = new StringBuilder();
        temp.append(getString( "LCRView.Licence.Requires" )).append(" ");
        TextUtils.formatOverallConfigurationLicences(temp, getCountOfAddionalCapacityLicenseNeeded(), getString( "LCRView.ExtendBTSCapacity.configuration.licence.name" ));
        temp.append(".");
        licence.add(temp.toString());
        node.addRow( licence );
      }
      
      return node;     
    }
    
    protected String getDisplayOfExtendBTSCapacityEnabled(){
      return  isExtendBTSCapacityEnabled() ?  myRB.getString("LCRView.ExtendBTSCapacity.Yes") :myRB.getString("LCRView.ExtendBTSCapacity.No");
    }
    
    protected abstract PTableLeafNode addCellInformation( PTableLeafNode node, CellParametersHolder cellHolder );

    protected abstract PTableLeafNode addCellMaxRxLevelDiffInfo( PTableLeafNode node, final CellParametersHolder cellHolder );
    
    /**
     * Returns whether definition of given antenna is valid for other
     * cells configurations, if configurations of cell contains given antenna.
     * @param cell which contains antenna
     * @param antenna that is compared to configurations
     * @return true if configurations were valid, false if not
     */
    protected boolean isValidForOtherCells(AbstractCellModel cell, AntennaModel antenna)
    {
        List<Configuration> possibleConfigurationsIfUseAntenna = cell.createPossibleConfigurationsIfUseAntenna(antenna);
        
        for (RFModel otherRadio:cell.getRFModels())
        {
            // Copied into a new set so the cell under edit can be removed without changing the
            // radio's own linked-cell collection.
            Set<AbstractCellModel> cells = new HashSet<AbstractCellModel>(otherRadio.getLinkedCells());
            cells.remove(cell);
            if(hasConfigurationViolation(cells,possibleConfigurationsIfUseAntenna))
            {
              return false;
            } 
        }
      
      RFModel radio = antenna.getOwner();
      // If cell is not linked to the RFModel of the antenna, the radio's configs must be checked
      // as well
      if(!cell.getRFModels().contains(radio)
            && 
         hasConfigurationViolation(radio.getLinkedCells(), possibleConfigurationsIfUseAntenna)
         )
      {
        return false;
      }
        
        return true;
    }

    /**
     * Removes the given possible configurations that cannot be mixed with the
     * configurations of the given cells.
     * @param cells
     * @param possibleConfIfAntennaDefined
     * @return true if no configuration is left or a cell has no possible configuration
     */
    public boolean hasConfigurationViolation(final Set<AbstractCellModel> cells,
                                                List<Configuration> possibleConfIfAntennaDefined)
    {
        //try to remove all configurations that are not possible
        List<?>[] confs = new List[cells.size()];
        int index = 0;
        for (AbstractCellModel tmpCell : cells)
        {
          confs[index++] = tmpCell.getPossibleConfigurations();
        }
        for (List<?> confsLeft : confs)
        {
          // A null list is skipped, but a cell that already has no possible configuration counts
          // as a violation before any mixing check is done.
          if( confsLeft != null && confsLeft.isEmpty())
          {
            return true;
          }
        }
        for (int i = 0;i < confs.length ; ++i)
        {
          List<Configuration> confsB = (List<Configuration> ) confs[i];
          Iterator<Configuration> itA =  possibleConfIfAntennaDefined.listIterator();
          
          while (itA.hasNext())
          {
            Configuration confA = itA.next();
            Iterator<Configuration> itB =  confsB.listIterator();
            while (itB.hasNext()) 
            {
              Configuration confB = itB.next();
              // Partial configurations are never treated as conflicting; only full configurations
              // of the other cells can knock out a candidate.
              if( !( confB instanceof IPartialConfiguration ) && !confA.isMixable( confB, this.getSite() ))
              {
                //confs are incompatible
                itA.remove();
                // One incompatible configuration is enough to drop this candidate, so the inner
                // scan stops here.
                break;
              }
            }
          }
        }
        // An empty candidate list also counts as a violation, including when it was empty on
        // entry.
        if(possibleConfIfAntennaDefined.isEmpty())
        { // configurations were wrong
          return true;
        }
        return false;
    }   
    
    /**
     * Gives smallest valid cell count
     * @return smallest valid cel count
     */
    public static int getSmallestValidCell()
    {
      return SMALLEST_VALID_CELL;
    }
    
    /**
     * Gives largest valid cell count
     * @return largest valid cell count
     */
    public static int getLargestValidCell()
    {
      return LARGEST_VALID_CELL;
    }
    
    /**
     * Sets smallest valid cell count
     * @param smallest smallest valid cell count
     */
    public static void setSmallestValidCell(int smallest)
    {
      SMALLEST_VALID_CELL = smallest;   
    }
    
    /**
     * Sets largest valid cell count
     * @param largest largest valid cell count
     */
    public static void setLargestValidCell(int largest)
    {
      LARGEST_VALID_CELL = largest;   
    }    
    /**
     * set rf chaining active status
     */
    public void setRFChainingActivated(boolean rfChainingActivated){
      myRFChainingActivated = rfChainingActivated;
    }
    public boolean isRFChainingActivated(){
      return myRFChainingActivated;
    }
    
    
    /**
     * check tx rx usage combo box is editable or not
     * @return boolean (editable or not)
     */
    public abstract boolean isTxRxUsageEditable();
    
    /**
     * Returns AntennaProperty associated to antenna and specific cell
     * @param cell specific cell
     * @param ant antenna
     * @return AntennaPropery instance
     */
    public AntennaProperty getAntennaProperty(AbstractCellModel cell, AntennaModel ant) 
    {
            AntennaProperty antProperty = null;
            if (cell == null) 
            {
              antProperty = new AntennaProperty(null,ant, this);
            } 
            else 
            {
              antProperty = cell.getAntennaProperty(ant, this);
            }
            return antProperty;
    }
    
    /**
     * Whether Single Cell is in use
     * @return boolean (single cell used or not)
     */
    public boolean isSingleCellInUse()
    {
      return mySingleCellInUse;
    }  
    
    /**
     * check whether any cell uses 4wayRx diversity
     * @return boolean ( check the cell uses 4wayRx support or not)
     */
    public boolean has4WayRxCell() {
      
      //check if this cell uses 4wayRx support
      for (AbstractCellModel cell : getCells()) {
        // Only cells with exactly four Rx count as 4-way Rx cells.
        if (cell.getRxCount()==4) {
          return true;
        }
      }
      return false;
    }
    
    /**
     * Check the combination of 4wayRx cells and single cell usage
     * @return boolean (Is the external license required or not)
     */
    public boolean is4WayRxDiversityLicenseNeeded()
    {
      // A single-cell setup needs no separate 4-way Rx licence.
      return (has4WayRxCell() && !isSingleCellInUse());
    }
    
    /**
     * Determine if the 20W licences are in use.
     * @return  true if the 20W licences are in use; otherwise false.
     */
    public boolean is20wLicensesInUse(){
      return  myIs20wLicensesInUse;
    }
    
    
    /*Determine if additional capacity license is in use by checking if feature is allowed 
     *               and if cell count is beyond threshold.*/
    public boolean isAdditionalCapacityLicenseInUse(){
      return isExtendBTSCapacityEnabled() && isExtendBTSCapacityBeyondThreshold();
    }
    
    /*Get number of required licenses for cell count beyond threshold.*/
    public int getCountOfAddionalCapacityLicenseNeeded(){
      // Rounds up the number of whole steps past the threshold, e.g. 13 cells gives
      // ceil((13-12)/6)=1, 18 gives 1, 19 gives ceil(7/6)=2; returns 0 when the extend-capacity
      // flag is off or the count is at most 12.
      return isAdditionalCapacityLicenseInUse() ? (int)Math.ceil(((double)getCellCount() - ADDITIONAL_CAPACITY_INIT_OFFSET)/ADDITIONAL_CAPACITY_COUNTTING_STEP): 0;
    }
    
   /*Return true when cell count is beyond the extend BTS capacity threshold.*/ 
    public boolean isExtendBTSCapacityBeyondThreshold() 
    {
      // Strictly greater: exactly 12 cells needs no additional capacity licence.
      return  getCellCount()>ADDITIONAL_CAPACITY_INIT_OFFSET;
    }
       
  /**
     * radioChainExists 
     * @return boolean( whether or not the cabinet has chained radios)
     */ 
    public boolean radioChainExists(){
    
    	// Treats a missing cabinet as having no chained radios.
    	return getCabinetModel() == null ? false : !getCabinetModel().getChainedRadios().isEmpty();
    	
    }
    
    /**
     * Gives the type support of RFChaining
     * @param cell
     * @return isTypeSsupported
     */
    public boolean isTypeSSupport(AbstractCellModel cell){
        // All four conditions must hold; the cabinet is not null-checked before use.
        return FeatureSupportInfo.isRAN2723FeatureSupported()&&
               getCabinetModel().isFlexibleBoolingSupported() && 
               radioChainExists()&&
               cell.isReleatedRadiosSupportChain();
    }      
   
    /** 
     * Called when there are more antennas these would require
     * than there are free antenna -> tell the user that the creation
     * of a new carrier/cell is not possible
     */
    public abstract ValidationResult createTooManyTXRXResourcesForOneInterfaceResult(boolean rxTxTooMany);
    
    public boolean isRadioSiteIDShown(){
      return radioChainExists();
    }
    
     
    public String getRFChainingLicense(){
      return myRFChainingLicense == null ?  "" : myRFChainingLicense;
    }
    
    /** Sets the RFChaining licence info text from licence name and key.
    */    
    public void setRFChainingLicenseInfo(String licenseName, String licenseKey){
        myRFChainingLicense =  TextUtils.format("CommonLicenseInfo_Text", licenseName, TextUtils.subLicenseCodeWithoutZero(licenseKey)) ;      
    }
    
    
     /**
     * Is allocated dimensioning limits valid 
     * @return true if dimensioning limits are valid
     */
    public abstract boolean hasMaximumLCRsWithMixedConfigTypes(); 
     
  /**
   * Get whether the master BB model can use flexible BB configuration or not.
   * @return boolean true if the BTS can use flexible BB configuration else false. 
   */ 
  
  public boolean isFlexibleBbConfigurationSupported(){
    // The master baseband is not null-checked, so a cabinet with a master baseband is required.
    BBModel master = getCabinetModel().getMasterBBModel();
    return master.isFlexibleBbConfigurationSupported();
  }

  
  /**
   * Gives the result whether pure VAM is used by a non-AAS cell
   * @return
   */
  public boolean isPureVAMUsed(){

    for(AbstractCellModel cell : getCells()){
      if(cell != null && !cell.isFromAASModule()){
        if(cell.isPureVAM()){
          return true;
        }
      }
    }
    return false;
    
  }
  
  /**
   * Judge whether all cells are from AAS module
   * @return true if all cells are from AASModule otherwise return false.
   */
  public boolean areCellsAllFromAASModule() {
    Set<AbstractCellModel> aasCells = new HashSet<AbstractCellModel>();
    for (AbstractCellModel cellmodel: getCells()){
      // Cells with id -1 or null entries are not counted, so any undefined cell makes this false;
      // an empty cell list gives true.
      if (cellmodel != null && cellmodel.getCellId() != -1 && cellmodel.isFromAASModule()){
        aasCells.add(cellmodel);
      }
    }
    if(aasCells.size() == getCells().size()){
      return true;
    }else{
      return false;
    }
  }  
  
  
  
  /**
   * set  the  Single Cell  statement  
   * @param inUse
   */
  public void setSingleCellInUse(boolean inUse){
    mySingleCellInUse = inUse;
  }
  
    /**
     * get the rf chaining activated value
     * @return myRFChainingActivated
     */
  public boolean isActivateRfChainSupport() {
    return myRFChainingActivated;
  }

  /**
   * when the value of activeRfChain component changed,this method will be called.
   * 
   * @param isActivateRfChain (true or false)
   */
  public void setActivateRfChainSupport(boolean isActivateRfChain){
    myRFChainingActivated= isActivateRfChain;
  }

  /**
   * Judge whether show the active rf chain component or not.
   *
   * @return
   */
  public boolean isActiveRfChainComponentShow() {
    return myIsActiveRfChainComponentShow;
  }

  /**
   * set myIsActiveRfChainComponentShow
   *
   * @param isActiveRfChainComponentShow
   */
  public void setActiveRfChainComponentShow(boolean isActiveRfChainComponentShow) {
    this.myIsActiveRfChainComponentShow = isActiveRfChainComponentShow;
  }
  
  /**
   * Set the min radio site id.
   * @param min
   */
  public void setMinRadioSiteId(int min){
    this.minRadioSiteId = min;
  }
  
  
  /**
   * return the min radio site id.
   */
  public int getMinRadioSiteId(){
    return this.minRadioSiteId;
  }
  
  /**
   * Set the max radio site id.
   * @param max
   */
  public void setMaxRadioSiteId(int max){
    this.maxRadioSiteId = max;
  }
  
  
  /**
   * return the max radio site id.
   */
  public int getMaxRadioSiteId(){
    return this.maxRadioSiteId;
  }
  
  /**
   * get default radio site id
   * @return
   */
  public int getDefaultRadioSiteId(){
    return defaultRadioSiteId;
  }
  
  /**
   * set default radio site id
   * @param defaultValue
   */
  public void setDefaultRadioSiteId(int defaultValue){
    defaultRadioSiteId = defaultValue;
  }
  
  /**
   * Sets the TxRx usage of the antennas of every cell and removes
   * resource entries of antennas not used by the cell.
   */
  public void setCellsTXRXUsage()
  {
    for (AbstractCellModel cell : getCells())
    {
      for (AntennaModel antenna : cell.getAntennas())
      {
          //if txRx usage is editable and already set, only re-set it
          if (isTxRxUsageEditable()&&cell.getTxRxUsage(antenna)!=null)
          {
            cell.setTxRxUsage(antenna, cell.getTxRxUsage(antenna));
          }
          else
          {
            TxRxUsage txRxUsage=null;
            if (antenna.isTxUsedInCell(cell) && antenna.isRxUsedInCell(cell))
            {
              txRxUsage = new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_AND_TX_USED);
            }
            else if (antenna.isTxUsedInCell(cell))
            {
              txRxUsage = new TxRxUsage(RxTxUsageModel.RxTxUsage.TX_USED);
            }
            else if (antenna.isRxUsedInCell(cell))
            {
              txRxUsage = new TxRxUsage(RxTxUsageModel.RxTxUsage.RX_USED);
            }
            // An antenna that uses neither Tx nor Rx in the cell keeps its current entry.
            if(txRxUsage!=null){
              cell.setTxRxUsage(antenna, txRxUsage);
            }
          }
        }
     //remove unvalid connection
        List<AntennaModel> invalidAntennas = new ArrayList<AntennaModel>();
        for (AntennaModel antenna: cell.getResouceMap().keySet())
        {
          if (!cell.getAntennas().contains(antenna))
          {
            invalidAntennas.add(antenna);
          }
        }
       for(AntennaModel antenna:invalidAntennas)
       {
         cell.getResouceMap().remove(antenna);
       } 
      }
      // Marks the model changed once after all cells are processed, without notifying observers.
      setChanged();
    }

  /**
   * get ExtendBTSCapacityEnabled
   * @return myExtendBTSCapacityEnabled  
   */
  public  boolean isExtendBTSCapacityEnabled()
  {
    return myExtendBTSCapacityEnabled;
  }
  
  
  /**
   * set ExtendBTSCapacityEnabled
   * @param extendBTSCapacityEnabled  
   */
  public  void setExtendBTSCapacityEnabled(boolean extendBTSCapacityEnabled)
  {
    myExtendBTSCapacityEnabled  = extendBTSCapacityEnabled ;
  }
  
  
   /**
   * Set whether the 20W licences are in use
   * @param is20wLicensesInUse
   */
  public void set20wLicensesInUse(boolean is20wLicensesInUse){
    myIs20wLicensesInUse = is20wLicensesInUse;
  }
  
  
  /**
   *  set singelCellInUseLicense
   */
  public void setSingelCellInUseLicense(String licenseName, String licenseKey) {
    mySingelCellInUseLicense = TextUtils.format("CommonLicenseInfo_Text", licenseName, TextUtils.subLicenseCodeWithoutZero(licenseKey));
  }
   
  /**
   * get singelCellInUseLicense
   */
  public String getSingelCellInUseLicense() {
   return mySingelCellInUseLicense;
  }
  
  
  
  /**
   * Whether the TXRX usage combobox is editable
   * @return boolean (editable or not)
   */
  public boolean isTxRxUsageEditableForRel1Modules(){
    
    if(getCabinet()==null) {
      return false;
    }
  
    AbstractCabinetModel cabinet = getCabinet();
    
    return cabinet.areAllRel1Modules() && cabinet.areAllCellsBType();
  }
  
  /**
   * get TxRxUsage full name
   * @return myTxRxUsageFullName
   */
  public String getTxRxUsageFullName(){
    return  myTxRxUsageFullName;  
  }

  /**
   * set TxRxUsage full name
   */
  public  void setTxRxUsageFullName(String txRxUsageFullName){
    myTxRxUsageFullName = txRxUsageFullName;
  }
   
  
  /**
   * Judge whether the antenna can be associated with cell(the frequency band of antenna is same
   * as the frequency band of cell).
   * @param antenna antenna to be associated with cell
   * @param cell model.
   * @return true, if same
   * @return false, if not same
   */
  public boolean checkSameFrequencyBand(AntennaModel antenna, AbstractCellModel cell)
  {
    // A cell without radios accepts an antenna from any band.
    if(cell.getFirstRFModel() == null )
    {
      return true;
    }
    else{
     if(antenna.getOwner().hasSameFrequencyBand(cell.getFirstRFModel())){
       return true;
      } else{
       return false;
      }
     }
  }
  
  /***
   * validate whether the radio site id in the carrier is valid
   * @return
   */
  public boolean isRadioSiteIdValid(){
    if(!radioChainExists()){
      return true;
    }
    List<? extends AbstractCellModel> cellModels = getCells();
    if(cellModels!= null)
    {
      for(AbstractCellModel cellModel:cellModels)
      {
        List<RFModel> frModels = cellModel.getContainedRadios();
        if(null != frModels && !frModels.isEmpty())
        {
          // All radios in a cell must share the site id of the first one.
          RFModel basicModel = frModels.get(0);
          int basicSiteId = basicModel.getSiteId();
          int len = frModels.size();
          for (int i=1; i< len; i++) {
            RFModel model = frModels.get(i);
            if (basicSiteId != model.getSiteId()) {
              return false;
            }
          }
        }
      }
    }
    
    
    return true;
  }

  /**
   * return true if there is a radio get the site id 
   * and some not, otherwise return false.
   * @return
   */
  public boolean isRadioSiteIdPartialEmpty(){
    if(!radioChainExists()){
      return false;
    }
    
    boolean someoneHave = false;
    boolean someoneNotHave = false;
    List<? extends RFModel> radios = getRadios();
    for (RFModel rf : radios) {
      // Site ids of 0 or less count as unset.
      if (rf.getSiteId() > 0) {
        someoneHave = true;// if some one have the site id
      }else{
        someoneNotHave = true;
      }
    }
    return someoneHave && someoneNotHave;
  }  
  
  
   /*if user continue to confirm the data without using all radios connected it should be notified before
    *creating cells*/
   public ValidationResult confirmRadioWithoutCell()
   {
     List<? extends RFModel> frModules = getRadios();
     boolean showNotify = false;
     StringBuffer buffer = new StringBuffer();    
     for (Iterator<? extends RFModel> iter = frModules.iterator(); iter.hasNext();) 
     {
       RFModel fr = iter.next();
       boolean isUsed = false;
       for (AntennaModel connector : fr.getAntennas()) 
       {
         // A radio counts as used if any of its connectors is fully or partly used.
         if (connector.isUsed() || connector.isPartiallyUsed()) 
         {
           isUsed = true;
           break;
         }
       }       
       if (!isUsed) 
       { // Radio is not used
         if (!showNotify)
         {
           showNotify = true;
         }
         if (buffer.length() != 0)
         {
           buffer.append(", ");
         }
         buffer.append(fr.getInstanceName());
       }
     }
     // The notice lists every unused radio, separated by commas.
     return showNotify ?  ValidationResult.createNotifyResult(
             myRB.getString("lcrDialog_Title"), 
             myRB.getString("Continue_Confirm_Txt"),  
             TextUtils.format("lcrFRWithoutCell_Text", buffer.toString()), "flexi_ContinueButton") : 
      ValidationResult.createOkResult(); 
   }

  /**
   * To get the list of connectors which support Tx
   * @return
   */
   public List<AntennaModel> getTxSupportedAntennas(){
     List<AntennaModel> antennas = new ArrayList<AntennaModel>(); 
     for(AntennaModel antenna : getAntennas()){
       if(antenna.isTxSupported()){
         antennas.add(antenna);
       }
     }
     return antennas;
   }
   
   /**
     * Whether the max power safety limit is exceeded; always false here.
     * @return
     */
 public boolean isExceedMaxPowerSafetyLimit(){
   return false;
 } 
   
   public abstract SpinnerDoubleModel getSpinnerModel();
   
  public  String getLicenceNameOf20w()
  {
    return fullNameOf20wlicence;
  }

  public void setFullNameFor20WLicence(String fullName)
  {
    fullNameOf20wlicence = fullName;
  }

    /**
     * Helper class, holds all necessary information for reports or table.
     */
    public class CellParametersHolder
    {
    	     
      protected List<AntennaParametersHolder> myAntennaUsed;
      private String myCellID;
      private String myMimoType;
      protected String myPower;
      
      public CellParametersHolder() 
      {
        myAntennaUsed = new ArrayList<AntennaParametersHolder>();
      }
      
      
      /**
       * Constructor filling cell id, MIMO type, power and antennas of the given cell.
       * @param cell
       */      
      public CellParametersHolder(AbstractCellModel cell)
      {
        myAntennaUsed = new ArrayList<AntennaParametersHolder>();
        myCellID = String.valueOf(cell.getCellId());
        myMimoType = cell.getMimoType();
        // Formats power as the watt value followed by the translated unit text.
        myPower = cell.getPower().getWattValue() + " " + getString(cell.getPower().getUnitString());
        
        // Subclass hook runs before the antenna holders are built, so overrides cannot rely on
        // myAntennaUsed being filled.
        addTechSpecificInit( cell);
        createAntennaHolders( cell);
      }
      
      /**
       * Create antenna parameters holder
       *
       * @param cell
       */
      protected void createAntennaHolders( AbstractCellModel cell )
      {
        for( AntennaModel ant : sortAntennas( cell.getAntennas() ) )
        {
          AntennaParametersHolder antHolder = new AntennaParametersHolder( ant.toString(), ant.getRxTxUsageText( cell ) );
          myAntennaUsed.add( antHolder );
        }
      }
      
      /**
       * Technology specific initialization. Each instance of this class need not/cannot to
       * initialize all members for given technology. E.g. cdma2000 cannot init Lte cell, because
       * does not contain such cell.
       *
       * @param cell cell for which to create this instance
       */
      public void addTechSpecificInit( AbstractCellModel cell ) { /* nothing by default */ }

      /**
       * @return the myAntennaUsed
       */
      public List<AntennaParametersHolder> getAntennaUsed()
      {
        return myAntennaUsed;
      }
      /**
       * @param antennaUsed the myAntennaUsed to set
       */
      public void setAntennaUsed(List<AntennaParametersHolder> antennaUsed)
      {
        myAntennaUsed = antennaUsed;
      }
      /**
       * @return the myMimoType
       */
      public String getMimoType()
      {
        return myMimoType;
      }
      /**
       * @param mimoType the myMimoType to set
       */
      public void setMimoType(String mimoType)
      {
        myMimoType = mimoType;
      }
      /**
       * @return the myPower
       */
      public String getPower()
      {
        return myPower;
      }
      /**
       * @param power the myPower to set
       */
      public void setPower(String power)
      {
        myPower = power;
      }
      /**
       * @return the myCellID
       */
      public String getCellID()
      {
        return myCellID;
      }
      /**
       * @param cellID the myCellID to set
       */
      public void setCellID(String cellID)
      {
        myCellID = cellID;
      }
    }
    
    /**
     * Helper class, holds all necessary information for reports or table.
     */
    public class AntennaParametersHolder
    {
      // antenna order key, can be used for sorting antennas
      private String myOrderKey;
      private String myAntName;
      private String myTxrxUsage;
      
      public AntennaParametersHolder(String antName, String antUsage)
      {
        myAntName = antName;
        myTxrxUsage = antUsage;
      }
      
      /**
       * @return AntennaOrderKey
       */
      public String getAntennaOrderKey()
      {
        return myOrderKey;
      }
      
      /**
       * @param orderKey is string which can be used to sort the antenna.
       */
      public void setAntennaOrderKey( String orderKey )
      {
        myOrderKey = orderKey;
      }
      
      /**
       * @return the myAntName
       */
      public String getAntName()
      {
        return myAntName;
      }
      
      /**
       * @param antName the myAntName to set
       */
      public void setAntName(String antName)
      {
        myAntName = antName;
      }
      
      /**
       * @return the myTxrxUsage
       */
      public String getTxrxUsage()
      {
        return myTxrxUsage;
      }
      
      /**
       * @param txrxUsage the myTxrxUsage to set
       */
      public void setTxrxUsage(String txrxUsage)
      {
        myTxrxUsage = txrxUsage;
      }
      
    }

}
