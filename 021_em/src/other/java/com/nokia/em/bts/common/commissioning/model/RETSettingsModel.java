package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TiltConfigurationFile;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.configuration.UnitImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultButtonModel;

import org.apache.log4j.Logger;

/**
 * Model for RET and RAS settings of a BTS.
 * It keeps the list of RET settings, the antenna reservations and the
 * combo box, list and button models used by the RET settings page.
 */
public class RETSettingsModel extends CommissioningPageModel implements Observer, ModelListener
{

  //holds antenna reservation info for tilts and rass. Note that rass and tilt's can have the same commissionedName. It means
  //that we have to read the reservation infos type in order to determine wheather an antenna is reserved by a RET. 
  protected TiltAntennaStorage myAntennaStorage;

  /**
   * List of RETSetting objects which corresponds to a BTS
   * typeof (RetSetting)
   */
  protected List<RETSettings> myRetSettingses;

  /**
   * Logger instance
   */
  protected Logger myLogger;

  /**
   * Detected from is Combo, used to determine HW the RET is detected with
   */
  protected ModifiableComboBoxModel myDetectedAntennaComboModel;

  /**
   * Comm1 is combo used for determining first LCORled antenna that is 
   * used for communication between controller and RET
   */
  protected ModifiableComboBoxModel myComm1AntennaComboModel;

  /**
   * Comm2 is combo used ofr determining second LCORled antenna that is 
   * used for communication between controller and RET
   */
  protected ModifiableComboBoxModel myComm2AntennaComboModel;

  /**
   * Possible BTS usage types of a RET
   * typeof(ListItem)
   */
  protected static List<ListItem<String>> myBTSUsages;

  /**
   * List model responsible for running list
   * containing RET items to be setup
   */
  protected ValidatableListModel myRETListModel;

  /**
   * Model for creating new RET
   */
  protected DefaultButtonModel myNewRETButtonModel;

  /**
   * Model for deleting RET
   */
  protected DefaultButtonModel myDeleteRETButtonModel;

  /**
   * instance of HwModelService for handling HW
   */
  protected BTSHwModelService myHWService;

  /**
   * Selected RET to modify
   */
  protected int mySelectedRetIndex;

  protected final String ANT_NUMBER = "1";
  
  protected TiltModel mySelectedTiltModel;
  
  private RETManagementTableModel myRETManagementTableModel;
  
  /**
   * Constructor, create RetSettingsModel with given parameter
   * @param aParentModel CommissioningModel which is parent model of this model
   *
   * @param aUlAVParameterSCFProcessor first SCF processor of the page model
   *
   * @param aDLAVParameterSCFProcessor second SCF processor of the page model
   *
   * @param aMetadataInitializer used to initializing medata for fields of model
   */
  public RETSettingsModel(final CommissioningModel aParentModel, final PageModelSCFProcessor aUlAVParameterSCFProcessor, final PageModelSCFProcessor aDLAVParameterSCFProcessor,
                              final RAMLMetadataInitializer aMetadataInitializer)
  {
    super(aParentModel, aUlAVParameterSCFProcessor,aDLAVParameterSCFProcessor, aMetadataInitializer);
    myHWService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    myAntennaStorage = new TiltAntennaStorage();
    
    
    myRetSettingses = new ArrayList<RETSettings>();

    //Current RET selected to work with
    mySelectedRetIndex = 0;

    myLogger = Logger.getLogger(getClass());

    createListModel();

    createRetManagementTableModel();

    getParentModel().get("LOCAL_CELL_RESOURCES").addObserver(this);
    getParentModel().get("ANTENNA_LINE_MANAGEMENT").addObserver(this);

   
  }

  private void createRetManagementTableModel()
  {
    myRETManagementTableModel = new RETManagementTableModel();
   
  }
  
  public RETManagementTableModel getRETManagementTableModel()
  {
    return myRETManagementTableModel;
  }
  protected void createButtonModels()
  {
    // Button models are created only for offline commissioning; in online mode both getters return
    // null.
    if (!getParentModel().isOnlineCommissioning())
    {
      myNewRETButtonModel = new DefaultButtonModel()
      {
        @Override
        public boolean isEnabled()
        {
          // A new RET may be added while the settings count is below ten per TX antenna; with 3 TX
          // antennas, the button is enabled up to 29 settings.
          return getTiltSettingsList().size() < getTxAntennas().size() * 10;
        }

      };

      myDeleteRETButtonModel = new DefaultButtonModel()
      {
        @Override
        public void setRollover(boolean b)
        {
          if (isRollover() == b)
            return;

            // Rollover is only turned on while the button is enabled, so a disabled delete button
            // never shows a hover state.
            if (b && isEnabled())
            {
              stateMask |= ROLLOVER;
            }
            else
            {
              // Clears only the ROLLOVER bit: -(ROLLOVER + 1) equals ~ROLLOVER in two's
              // complement, so every other state bit in stateMask is kept.
              stateMask &= -(ROLLOVER + 1);
            }
            fireStateChanged();

          }

          @Override
          public boolean isEnabled()
          {
            // Delete stays enabled unless the list holds exactly one setting that is not editable,
            // which is the placeholder that must always be present.
            return (getTiltSettingsList().size() != 1) || getCurrentRETSettings().isEditable();
          }
        };
    }
  }

  public boolean isOnlineCommissioning()
  {
    return getParentModel().isOnlineCommissioning();
  }

  
  public boolean isAntennaReserved(final AntennaModel anAntennaModel, final String communicationHandle) {
      return myAntennaStorage.isAntennaReserved(anAntennaModel, communicationHandle);
  }
  
  /**
   * Initialize current BTS data on this model, We are receiving a list objects
   * containing RET settings (RET type, BTS usage and faulty status)
   * @param aBTSRet List of RET items that has to be setup for BTS
   */
  public void setInitialRETSettings(final List<RETSettings> aBTSRet)
  {
    // Received the initial data for site. An empty list is replaced by one non-editable setting.
    getTiltSettingsList().addAll(aBTSRet);
    
    if (getTiltSettingsList().size() == 0) {
    	final RETSettings retSettings = new RETSettings(false);
      	
      	final TiltModel tilt = createEmptyRETModel();
      	tilt.setCommissionedStatus(false);
      	retSettings.setModel(tilt);
        getTiltSettingsList().add(retSettings);
    }
    
  }

  /**
   * Set possible BTS usage types to this model
   * @param aBTSUsage List of possible BTS usage types
   */
  public void setBTSUsages(final List<ListItem<String>> aBTSUsage)
  {
    myBTSUsages = aBTSUsage;
  }

  /**
   * Get possible BTS usage types list to this model
   * typeof (ListItem)
   * @return List of possible BTS usage types
   */
  public static List<ListItem<String>> getBTSUsages()
  {
    return myBTSUsages;
  }

  /**
   * Sets information of current selected Rel setting that belongs to BTS-
   * @param aBtsUsage RET information if RET to be used in BTS or free for other purposes.
   */
  public void setRETUsedIn(final String aBtsUsage)
  {
    final RETSettings currentRet = getCurrentRETSettings();
    
    setRETUsedIn(currentRet, aBtsUsage);
  }

  public void setRETUsedIn(final RETSettings retSettings, final String usedIn) {
      if (usedIn.equals(retSettings.getUsedIn()))
          return;
      
      // Whether antennas were reserved is read before the usage changes, because only a setting
      // that held a first commissioned antenna needs freeing on a switch to OTHER_BTS.
      final boolean wasReserved = retSettings.getCommissionedAntenna(0) != null;
      
      //update the old and new usage info 
      retSettings.setUsedIn(usedIn);
      
      if (retSettings.getUsedIn().equals("OTHER_BTS") && wasReserved) {
    	  // This frees the antennas of the currently selected setting, not of retSettings, so it
    	  // only matches when the two are the same object.
    	  freeReservedAntennasFromCurrentSetting();
    	  retSettings.getModel().setCommissionedStatus(false);
    	  // A number of -1 hides the RET number for a setting that is not commissioned.
    	  retSettings.setNumber(-1);
      }
      //if any other rets number is affected, we must update it too.
      updateRETNumbers();
      //update possible options for the combobox.
      updateComm1ComboElements();
      updateComm2ComboElements();
      //update model gui.
      firePartialDataChanged(getCurrentRETSettings()); 
  }

  /**
   * Renumbers every setting in two passes: first every other-BTS number is released on every
   * detected-from antenna, then the numbers are handed out again in list order, so earlier
   * settings get lower numbers.
   */
  private void updateRETNumbers()
  {
	//loop through all retSettings and release the other BTS RET numbers of their detected from antennas.
    for (final RETSettings rs : getTiltSettingsList())
    {
      if(rs.getDetectedFromAntenna() != null)
        rs.getDetectedFromAntenna().releaseAllOtherBTSRETNumbers();
    }
  
    
    //loop through the retSettings  and request new numbers.
    //if one detected form antenna with free number, mark as in use. 
    for (final RETSettings rs : getTiltSettingsList()){
      // Usage OTHER_BTS takes priority over commissioned antennas; such a setting counts as
      // commissioned once it has a detected-from antenna.
      if(rs.getUsedIn().equals("OTHER_BTS") //is used in other bts
          && rs.getDetectedFromAntenna() != null)//and is detected from any antenna
      {
        rs.setNumber(rs.getDetectedFromAntenna().getNextAvailableOtherBTSRETNumber());
        rs.getModel().setCommissionedStatus(true);
      }
      //Mark commissioned RETs with commissioned RET numbers.
      else if (rs.getCommissionedAntenna(0) != null)
      {
        rs.updateCommissionedRETNumber();
        rs.getModel().setCommissionedStatus(true);
      }
      else {
        // A setting that is neither other-BTS with a detected-from antenna nor holding a first
        // commissioned antenna is marked uncommissioned.
        rs.getModel().setCommissionedStatus(false);
        //hide the number
        rs.setNumber(-1);
      }
    }
  }

  /**
   * Button model for adding new RET to be setup
   * @return Model for add button
   */
  public DefaultButtonModel getNewRETuttonModel()
  {
    return myNewRETButtonModel;
  }

  /**
   * Button model for deleting RET from list of setup rets
   * @return Model for delete button
   */
  public DefaultButtonModel getDeleteRETButtonModel()
  {
    return myDeleteRETButtonModel;
  }

  private void freeReservedAntennasFromCurrentSetting()
  {
    freeReservedAntennas(getCurrentRETSettings());
  }

  /**
   * The first antenna is read before the second is freed; both are released under the model type,
   * since a RET and a RAS may reserve the same antenna independently.
   */
  private void freeReservedAntennas(final RETSettings rs) {
	  final String type = rs.getModel().getType();
	  final AntennaModel antenna1 = rs.getCommissionedAntenna(0);
	  freeAntenna(rs.getCommissionedAntenna(1), type);
	  freeAntenna(antenna1, type);
      // The reservations are freed before the antennas are removed, because freeing needs the
      // antenna references the setting still holds.
      rs.removeCommissionedAntennas();
  }


  public int getRETSettingsCount()
  {
    return getTiltSettingsList().size();
  }

  /**
   * Create combo box models for possible different selections
   */
  protected void createComboBoxModels()
  {
    // The true flag passed to each combo model is kept as in the other calls; the element lists
    // are filled straight afterwards from the current selection.
    myDetectedAntennaComboModel = new ModifiableComboBoxModel(createDetectedAntennaItemSelector(), true);
    myComm1AntennaComboModel = new ModifiableComboBoxModel(createAntenna1ComboboxItemSelector(),  true);
    myComm2AntennaComboModel = new ModifiableComboBoxModel(createAntenna2ComboboxItemSelector(),  true);
    
    updateDetectedFromElements();
    updateComm1ComboElements();
    updateComm2ComboElements();
  }

  private ComboBoxItemSelector createDetectedAntennaItemSelector()
  {
    return new ComboBoxItemSelector()
    {
      public Object getSelectedItem()
      {
        return getCurrentRETSettings().getDetectedFromAntenna();
      }

      public void setSelectedItem(final Object anItem)
      {
        
        getCurrentRETSettings().setDetectedFromAntenna((AntennaModel)anItem);
        // A new detected-from antenna can change which other-BTS numbers are free, so all settings
        // are renumbered.
        updateRETNumbers();
        firePartialDataChanged(getCurrentRETSettings());
      }

    };
  }

  private ComboBoxItemSelector createAntenna1ComboboxItemSelector()
  {
    return new ComboBoxItemSelector()
    {
      public Object getSelectedItem()
      {
        return getCurrentRETSettings().getCommissionedAntenna(0);
      }

      public void setSelectedItem(final Object anItem)
      {
        final AntennaModel antennaModel = (AntennaModel) anItem;
        final RETSettings rs = getCurrentRETSettings();
        
        // This is read before anything is removed: if a second antenna is present, the new first
        // antenna is inserted at position 0 so it stays ahead of the second; otherwise -1 is
        // passed.
        final boolean wasComm2Present = rs.getCommissionedAntenna(1) != null;
        // Clearing the first antenna frees both antennas of the setting; choosing a different one
        // frees and removes only the old first antenna.
        if(antennaModel == null && rs.getCommissionedAntenna(0) != null) {
        	freeReservedAntennasFromCurrentSetting();
        	
        } else if (rs.getCommissionedAntenna(0) != null) {
        	freeAntenna(rs.getCommissionedAntenna(0), rs.getModel().getType());
        	rs.removeCommissionedAntenna(rs.getCommissionedAntenna(0)); 
        }
        
        if(antennaModel == null) {
          // An other-BTS setting keeps its commissioned status, which depends on the detected-from
          // antenna and not on the comm antennas.
          if (!rs.getUsedIn().equals("OTHER_BTS"))
          {
          //when nothing is selected, mark RET as not commissioned
            if (rs.getModel() != null)
              rs.getModel().setCommissionedStatus(false);
          }
          
          updateComm1ComboElements();
          updateComm2ComboElements();
          firePartialDataChanged(getCurrentRETSettings());
        }
        else {
          
          if (rs.getModel() != null)
            rs.getModel().setCommissionedStatus(true); //Mark RETModel as commissioned

          // The setting is changed before reserveAntenna, and the combos are rebuilt after the
          // reservation so the new antenna drops out of the other settings' choices.
          rs.addCommissionedAntenna(antennaModel, wasComm2Present ? 0 : -1);
          rs.updateCommissionedRETNumber();
          reserveAntenna((AntennaModel)anItem, rs.getModel().getType());
          
          updateComm1ComboElements();
          updateComm2ComboElements();
          firePartialDataChanged(getCurrentRETSettings());

	  //After commissioning and reservation of an antenna we have to check if there is an RET that
	  //has no reserved Antennas left and mark it as RET to use in other BTS if it is not already used in other BTS
          for(RETSettings setting : getTiltSettingsList()) {
	        // Any setting left with no first antenna once every defined antenna is taken is
	        // switched to other-BTS usage.
	        if(!setting.getUsedIn().equals("OTHER_BTS") && areAllAntennasReserved()
		                        && setting.getCommissionedAntenna(0) == null) {
	                // setRETUsedIn may free antennas of the current setting, not of this one, and
	                // it renumbers all settings.
	                setRETUsedIn(setting, "OTHER_BTS");
	                firePartialDataChanged(setting);
	        }
	  }
        }   
      }
    };
  }

  private ComboBoxItemSelector createAntenna2ComboboxItemSelector()
  {
    return new ComboBoxItemSelector()
    {
      public Object getSelectedItem()
      {
        return getCurrentRETSettings().getCommissionedAntenna(1);
      }

      public void setSelectedItem(final Object anItem)
      {
        final RETSettings rs = getCurrentRETSettings();
        
        // Unlike comm1, this has no branch for null: a null item passes through
        // addCommissionedAntenna, and reserveAntenna ignores null.
        if (rs.getCommissionedAntenna(1) != null){
          AntennaModel am = rs.getCommissionedAntenna(1);
          rs.removeCommissionedAntenna(am);
          freeAntenna(am, rs.getModel().getType());
        }

        rs.addCommissionedAntenna((AntennaModel)anItem);
        
        rs.updateCommissionedRETNumber();
        reserveAntenna((AntennaModel)anItem, getCurrentRETSettings().getModel().getType());   
        
        updateComm1ComboElements();
        updateComm2ComboElements();  
        firePartialDataChanged(getCurrentRETSettings());

//After commissioning and reservation of an antenna we have to check if there is an RET  that
	//has no reserved Antennas left and mark it as RET to use in other BTS if it is not already used in other BTS
	for(RETSettings setting : getTiltSettingsList()) {
	        if(!setting.getUsedIn().equals("OTHER_BTS") && areAllAntennasReserved()
		                        && setting.getCommissionedAntenna(0) == null) {
	                setRETUsedIn(setting, "OTHER_BTS");
	                firePartialDataChanged(setting);
	        }
        }
      }
    };
  }
  
  protected void updateDetectedFromElements()
  {		
        // EMPTY_COMBO_ITEM comes first so that an empty selection can be made; this list is not
        // applied when there are no settings.
        List elements = new ArrayList();
        elements.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        
        if(getTiltSettingsList().isEmpty())
          return;
        
        final RETSettings rs = getCurrentRETSettings();
        //first pick from OAM antennas
        for (RFModel rf : getCabinetModel().getRFModels()) {
            final Set<AntennaModel> antennas = rf.getMainAntennas();
           
            for (Object object : antennas) {
              final AntennaModel model = (AntennaModel)object;
              // An antenna is skipped if it lacks 3GPP communication. An antenna that is not the
              // current detected-from antenna is also skipped if it has no free other-BTS numbers
              // or already serves 10 settings. The current antenna stays listed so the selection
              // remains visible.
              if (!model.is3GPPCommunicationEnabled()
                  || ((rs.getDetectedFromAntenna() == null 
                  || !rs.getDetectedFromAntenna().equals(model)) 
                  && (!model.hasFreeOtherBTSRETNumbers() || usedDetectedFromCount(model) >= 10)))
            	  continue;
            	// Only antennas whose commissioning name ends in ANT_NUMBER ("1") are offered.
            	if (model.getCommissioningName().endsWith(ANT_NUMBER))
            		elements.add((AntennaModel)object);
            }     
        }

        myDetectedAntennaComboModel.setElements(elements);
    
  }
  /**
   * Counts settings detected from the given antenna; this is compared against the limit of 10
   * above.
   */
  public int usedDetectedFromCount(final AntennaModel antennaModel) {
	  int num = 0;
      for (RETSettings rs : getTiltSettingsList()) {
    	  if (antennaModel.equals(rs.getDetectedFromAntenna())) 
    		  num++;
      }
      return num;
  }
 

  protected void updateComm1ComboElements()
  {
    final List selections = getComboSelectionsForAntenna(getCurrentRETSettings().getCommissionedAntenna(0));
    myComm1AntennaComboModel.setElements(selections);
    
  }

  protected void updateComm2ComboElements()
  {
    final List selections = getComboSelectionsForAntenna(getCurrentRETSettings().getCommissionedAntenna(1));
    myComm2AntennaComboModel.setElements(selections);
  }

  private List<TiltModel> getTiltUnits()
  {
    return getCabinet().getTiltModels();
  }

  /**
   * Get RET unit model based on given serial number
   * @param aSerialNumber Serial number of RET unit model
   * @return TetModel corresponding RET specified by given serial number, null if not found
   */
  public TiltModel getTiltUnit(final String aSerialNumber)
  {
    final List<TiltModel> tiltUnits = getTiltUnits();
    for (final TiltModel retModel : tiltUnits)
    {
      // A serial number of "Unknown" never matches, so unidentified units are not confused with
      // one another; a null serial number throws.
      if (aSerialNumber.equals(retModel.getSerialNumber()) && !"Unknown".equals(aSerialNumber))
      {
        return retModel;
      }
    }
    return null;
  }

  public List<PAbstractNode> getReportNode(final ParameterLevel aReportFlag)
  {
    return new ArrayList<PAbstractNode>();
  }

  //	returns a list of RET settings for this BTS concerning the
  //	given antenna
  public List<RETSettings> getThisBTSRETSettingsForAntenna(final AntennaModel anAntennaModel)
  {
    final List<RETSettings> result = new ArrayList<RETSettings>();
    // Only editable TILT settings are collected, and each is added once even if both of its
    // antennas match.
    for (final RETSettings retSetting : getAllTiltSettings())
    {
      if (retSetting.isEditable() && retSetting.getModel() != null && retSetting.getModel().getType().equals(HWConstants.TILT))
      {
        for (final AntennaModel am : retSetting.getAntennas())
        {
          if (am != null && am.equals(anAntennaModel))
          {
            result.add(retSetting);
            break;
          }
        }
      }
    }
    return result;
  }

  public List<RETSettings> getOtherBTSRETSettings()
  {
    final List<RETSettings> result = new ArrayList<RETSettings>();
    for (final RETSettings retSetting : getTiltSettingsList())
    {
      if (retSetting.isEditable() && retSetting.getModel() != null && retSetting.getModel().getType().equals(HWConstants.TILT) && "OTHER_BTS".equals(retSetting.getUsedIn()))
      {
        result.add(retSetting);
      }
    }
    return result;
  }

  public List<RETSettings> getThisBTSRASSettingsForAntenna(final AntennaModel anAntennaModel)
  {
    final List<RETSettings> result = new ArrayList<RETSettings>();
    for (final RETSettings retSetting : getAllTiltSettings())
    {
      if (retSetting.isEditable() && retSetting.getModel() != null && retSetting.getModel().getType().equals(HWConstants.RAS))
      {
    	  for (final AntennaModel am : retSetting.getAntennas())
          {
            if (am != null && am.equals(anAntennaModel))
            {
            	result.add(retSetting);
            	break;
            }
          }
      }
    }
    return result;
  }

  public List<RETSettings> getOtherBTSRASSettings()
  {
    final List<RETSettings> result = new ArrayList<RETSettings>();
    for (final RETSettings retSetting : getTiltSettingsList())
    {
      if (retSetting.isEditable() && retSetting.getModel() != null && retSetting.getModel().getType().equals(HWConstants.RAS) && "OTHER_BTS".equals(retSetting.getUsedIn()))
      {
    	  result.add(retSetting);
      }
    }
    return result;
  }
  // returns false if any RETSettings other than the given one is faulty and true otherwise
  public boolean areAllButCurrentSettingsOk(final RETSettings aCurrentSettings)
  {
    for (final RETSettings retSetting : getTiltSettingsList())
    {
      // equals is used here, so a setting equal to the given one is also skipped.
      if (!retSetting.equals(aCurrentSettings))
      {
        if (retSetting.isFaulty())
        {
          return false;
        }
      }
    }
    return true;
  }

  private void createListModel()
  {
    myRETListModel = new ValidatableListModel(){

      public ModelValidationResult validate(final int aRetIndex)
      {
        // An index outside the list gives the default error result instead of throwing.
        return getTiltSettingsList() != null
          && getTiltSettingsList().size() > aRetIndex
          && aRetIndex > -1
          ? ((RETSettings)getTiltSettingsList().get(aRetIndex)).validate()
              : ModelValidationResult.createDefaultErrorResult();
      }
    };
  }

  /**
   * True when a setting not yet used for another BTS has no first antenna and every defined
   * antenna is already reserved for the setting's own type; nothing is left to commission it
   * with.
   */
  private boolean mustBeUsedInOtherBTS(final RETSettings retSettings) {
    if (!retSettings.getUsedIn().equals("OTHER_BTS") 
        && areAllAntennasReserved(retSettings)
        && retSettings.getCommissionedAntenna(0) == null) 
    	return true;
    return false;
  }
  private boolean mustCurrentBeUsedInOtherBTS() {
	  return mustBeUsedInOtherBTS(getCurrentRETSettings());
  }
  /**
   * Create RET to be setup
   */
  public void createRET()
  {
    final RETSettings rs;
    final TiltModel unitModel = null;
    // The non-editable placeholder is turned into the new RET rather than kept alongside it, so a
    // placeholder never sits next to real settings.
    if (!getCurrentRETSettings().isEditable()) {
    	//reuse the non-editable setting when creating a new setting.
    	rs = getCurrentRETSettings();
    	rs.addListener(this);
    	rs.setEditable();
    	rs.setModel(createEmptyRETModel());
    }
    else { 
    	//create a new object if there already are one editable.
    	rs = new RETSettings(true);
    	rs.addListener(this);
    	rs.setModel(createEmptyRETModel());
    	rs.getModel().setCommissionedStatus(false);
    	getTiltSettingsList().add(rs);
    	// The new setting becomes the selection so that the following usage check and combo
    	// updates act on it.
    	mySelectedRetIndex = getTiltSettingsList().size() -1;
    }
    	

    // This is checked after selection, because mustCurrentBeUsedInOtherBTS looks at the current
    // setting.
    if (mustCurrentBeUsedInOtherBTS())
      setRETUsedIn("OTHER_BTS");

    // The model is added to the cabinet only if no unit with its id is present yet.
    addTiltToCabinet(rs.getModel());
    
    updateDetectedFromElements();
    updateComm1ComboElements();
    updateComm2ComboElements();
    firePartialDataChanged(getCurrentRETSettings());
  }

  public void createRAS()
  {
    final RETSettings rs;
    final TiltModel unitModel = null;
    if (!getCurrentRETSettings().isEditable()) {
    	//reuse the non-editable setting when creating a new setting.
    	rs = getCurrentRETSettings();
    	rs.addListener(this);
    	rs.setEditable();
    	rs.setModel(createEmptyRASModel());
    }
    else { 
    	//create a new object if there already are one editable.
    	rs = new RETSettings(true);
    	rs.addListener(this);
    	rs.setModel(createEmptyRASModel());
    	rs.getModel().setCommissionedStatus(false);
    	getTiltSettingsList().add(rs);
    	mySelectedRetIndex = getTiltSettingsList().size() -1;
    }
    	

    // The same rules as createRET apply; the detected-from list is not refreshed for a RAS.
    if (mustCurrentBeUsedInOtherBTS())
      setRETUsedIn("OTHER_BTS");

    addTiltToCabinet(rs.getModel());
    
    
    updateComm1ComboElements();
    updateComm2ComboElements();
    firePartialDataChanged(getCurrentRETSettings());
  }

  
  public void deleteCurrentRET()
  {
    // The index is moved back when the deleted setting was at the end or next to it; with 3 left
    // after deleting index 2, the new index is 1.
    if (mySelectedRetIndex >= 0 && getTiltSettingsList().size() > 0)
    {
    	final RETSettings rs = getCurrentRETSettings();
    	
        deleteRET(rs);
        
        final int retSettingsSize = getTiltSettingsList().size();
        // A single remaining setting, which may be the fresh placeholder added by deleteRET, is
        // always selected.
        if (retSettingsSize == 1)
        {
          mySelectedRetIndex = 0;
        }
        else
        {
          mySelectedRetIndex = mySelectedRetIndex >= retSettingsSize - 1 ? mySelectedRetIndex - 1 : mySelectedRetIndex;
        }

        updateComm1ComboElements();
        updateComm2ComboElements();
        updateDetectedFromElements();
        
        firePartialDataChanged(rs);
    }
  }
  
  public void deleteRET(final RETSettings rs) {
	  // Reservations are freed while the setting still holds its antennas and type.
	  freeReservedAntennas(rs);
	  
      myHWService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet().deleteUnitModel(rs.getModel());
      getTiltSettingsList().remove(rs);
      rs.removeListener(this);
      
      // The number is released before the detected-from antenna is cleared, since that antenna
      // owns the number pool.
      if (rs.getDetectedFromAntenna() != null && rs.getUsedIn().equals("OTHER_BTS")) 
    	  rs.getDetectedFromAntenna().releaseOtherBTSRETNumber(rs.getNumber()+"");
      rs.setDetectedFromAntenna(null);
      
      // An emptied list gets a new non-editable placeholder, so getCurrentRETSettings at index 0
      // never fails.
      if (getTiltSettingsList().size() == 0) {
    	  //Always keep one TiltModel in memory, just to make things easier.
    	  final RETSettings retSettings = new RETSettings(false);
        	
        	final TiltModel tilt = createEmptyRETModel();
        	tilt.setCommissionedStatus(false);
        	retSettings.setModel(tilt);
          getTiltSettingsList().add(retSettings);
      }
	  // The model is deleted from the cabinet a second time here via getCabinetModel;
	  // destroyTiltModel returns early on null.
	  destroyTiltModel(rs.getModel());
  }

  public TiltModel createEmptyRETModel()
  {
    // A fresh unit of type TILT with id -1, flagged as active, backs an empty RET.
    final Unit rrhUnit = new UnitImpl(HWConstants.TILT,"A",-1);
    rrhUnit.setCustomAttribute("activeUnit",String.valueOf(true));

    final TiltModel model = getCabinetModel().createTiltUnit(rrhUnit, true);
    //Add dummy configuration file into RET
    model.setConfigurationFile(TiltConfigurationFile.createNullConfigurationFile());

    return model;
  }

  public TiltModel createEmptyRASModel()
  {
    final Unit rrhUnit = new UnitImpl(HWConstants.RAS,"A",-1);
    rrhUnit.setCustomAttribute("activeUnit",String.valueOf(true));

    return getCabinetModel().createRASUnit(rrhUnit, true);
  }
  /**
   * Delete only the model from hw model. 
   * @param aRETModel
   */
  protected void destroyTiltModel(final TiltModel aRETModel)
  {
    if (aRETModel==null)
      return;

    getCabinetModel().deleteUnitModel(aRETModel);
  }

  /**
   * Notification method, telling now this model has been filled up with initial
   * date. Registers this model as listener of all RET settings and creates
   * the combo box and button models.
   */
  public void modelInitialised()
  {
    // Listeners are attached to all settings, including placeholders; only editable ones appear in
    // the management table.
    for(final RETSettings setting : getAllTiltSettings()){
      setting.addListener(this);
      if(setting.isEditable())
        myRETManagementTableModel.addTiltModel(setting.getModel());
    }
    
    myLogger.debug("Model initilised, No of RETs: " + getTiltSettingsList().size());
    // An empty list gets a non-editable placeholder with no model, unlike the placeholders made
    // elsewhere.
    if (getTiltSettingsList().size() == 0) {
        // add empty RETSettings to RET list
        getTiltSettingsList().add(new RETSettings(false));
    }

    myLogger.debug("Model initilised, No of RETs: " + getTiltSettingsList().size());
    
    myRETListModel.setElements(getTiltSettingsList());
    
    getCabinetModel().addPropertyChangeListener(myRETManagementTableModel);
    // Combo and button models are built only after the list is non-empty, since they read the
    // current setting.
    createComboBoxModels();
    createButtonModels();
  }

  /**
   * return list of RET objects
   * @return the model This is typeof RetSettings
   */
  public List<RETSettings> getTiltSettingsList()
  {
    // Both list getters return the same live list; callers that add or remove change the model
    // directly.
    return myRetSettingses;
  }
  
  public List<RETSettings> getAllTiltSettings()
  {
    return myRetSettingses;
  }

  /**
   * Get list model instance of all Rets to setup
   * @return
   */
  public ValidatableListModel getListModel()
  {
    return myRETListModel;
  }

 public void reserveAntenna(AntennaModel antennaModel, String communicationHandle)
 {
	 if (antennaModel == null)
		 return;
     // Reservations are keyed by antenna and type; reserving twice or freeing something not
     // reserved does nothing.
     if (!myAntennaStorage.isAntennaReserved(antennaModel, communicationHandle))
       myAntennaStorage.reserveAntenna(antennaModel, communicationHandle);
 }
 
 public void freeAntenna(AntennaModel antennaModel, String communicationHandle)
 {
	 if (antennaModel == null)
		 return;
	 
     if (myAntennaStorage.isAntennaReserved(antennaModel, communicationHandle))
         myAntennaStorage.freeAntenna(antennaModel, communicationHandle);
 }
 
 

  /**
   * Get combo model for detected from antennas
   * @return
   */
  public ComboBoxModel getDetectedFromComboModel()
  {
    return myDetectedAntennaComboModel;
  }

  public ComboBoxModel getComm1ComboModel()
  {
    return myComm1AntennaComboModel;
  }

  public ComboBoxModel getComm2ComboModel()
  {
    return myComm2AntennaComboModel;
  }

  /**
   * Check whether all defined antennas are reserved for the type of the current RET
   * @return True if the number of reserved antennas reaches the number of defined antennas
   */
  public boolean areAllAntennasReserved()
  {
    return areAllAntennasReserved(getCurrentRETSettings());
  }

  /**
   * Check whether all defined antennas are reserved for the type of the given RET
   * @return True if the number of reserved antennas reaches the number of defined antennas
   */
  private boolean areAllAntennasReserved(final RETSettings aRetSettings)
  {
    // The count of reservations for the setting's type is compared with the number of defined
    // antennas: 4 reservations against 4 defined antennas counts as all reserved.
    final LCRModel lcrModel = (LCRModel)getParentModel().get("LOCAL_CELL_RESOURCES");
    final Set definedAntennas = lcrModel.getDefinedAntennas();
    final int numberReservedAntennas = myAntennaStorage.getSize(aRetSettings.getModel().getType());
    return numberReservedAntennas >= definedAntennas.size();
  }

  /**
   * Return always one list with empty model in the begin and rest of the lists contains unreserved antennas
   * @param aCurrentRETSettingsAntenna the aCurrentRETSettingsAntenna to be added along the unreserved ones
   * @return List Always at least one object inside list, aCurrentRETSettingsAntenna object is returned if it don't reserve null entry 
   */
  public List getComboSelectionsForAntenna(final AntennaModel aCurrentRETSettingsAntenna)
  {
	final List selections = new ArrayList();
	
	final LCRModel lcrModel = (LCRModel)getParentModel().get("LOCAL_CELL_RESOURCES");
	final Set definedAntennas = lcrModel.getDefinedAntennas();
	
	selections.add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
    for (final Iterator frIt = definedAntennas.iterator(); frIt.hasNext(); ) {
    	final AntennaModel antennaModel = (AntennaModel)frIt.next();
        // An antenna is listed if the current setting has no model, if the antenna is free for
        // this type, or if it is the one already selected in this combo.
        if ((getCurrentRETSettings().getModel() == null 
        		|| !myAntennaStorage.isAntennaReserved(antennaModel, getCurrentRETSettings().getModel().getType())) 
        		|| (aCurrentRETSettingsAntenna != null && aCurrentRETSettingsAntenna.equals(antennaModel))) {
        		selections.add(antennaModel);
        }
    }
    
    return selections;
  }

  /**
   * Get RET settings corresponding given RET model. 
   * @param anRETModel
   * @return RET settings corresponding given RET model. Null if not found
   */
  public RETSettings getRETSettings(final UnitModel anRETModel)
  {
    final Iterator rsIt = getTiltSettingsList().iterator();
    while (rsIt.hasNext())
    {
      final RETSettings ret = (RETSettings)rsIt.next();
      if (anRETModel.equals(ret.getModel()))
        return ret;
    }

    return null;
  }

  /**
   * @return True if real RET setting
   */
  public boolean hasRealRETSettings()
  {
    // A list holding only the non-editable placeholder counts as having no real settings.
    if (getTiltSettingsList().size() == 1)
    {
      if (!((RETSettings)getTiltSettingsList().get(0)).isEditable())
        return false;
    }

    return getTiltSettingsList().size() > 0;
  }

  public boolean canPageShown()
  {
    // In online commissioning the page is shown only when real settings exist.
    if (getParentModel().isOnlineCommissioning())
      return hasRealRETSettings();

    return true;
  }

  /**
   * Set selected RET index to work with
   * @param aRetIndex RET index to work with
   */
  public void setSelectedRETIndex(final int aRetIndex)
  {
    if (aRetIndex != mySelectedRetIndex)
    {
      mySelectedRetIndex = aRetIndex;
      
      // Selecting a setting may switch it to other-BTS usage when no antenna is left for it.
      if (mustCurrentBeUsedInOtherBTS()) {
          setRETUsedIn("OTHER_BTS");
      }

      updateDetectedFromElements();
      updateComm1ComboElements();
      updateComm2ComboElements();
      firePartialDataChanged(aRetIndex);
    }
  }
  
  public void setSelectedTiltModel(final int aSelectedRowIndex)
  {
    if (aSelectedRowIndex != -1)
    {
      mySelectedTiltModel = getRETManagementTableModel().getTiltModel(aSelectedRowIndex);
      if (mySelectedTiltModel.isActiveUnit())
        updateSelectedActiveRetIndex(mySelectedTiltModel);
    }
    else
    {
      mySelectedTiltModel = null;
    }
    
  }
  private void updateSelectedActiveRetIndex(final TiltModel aSelectedTiltModel)
  {
    
    // If no setting holds the model, i ends at the last index, not at -1; with an empty list it
    // stays -1.
    int i = -1;
    for(final RETSettings s : getTiltSettingsList()){
      i++;
      if (mySelectedTiltModel.equals(s.getModel()))
        break;
    }
      
     
    mySelectedRetIndex = i;
    firePartialDataChanged(i); 
  }
  
  public TiltModel getSelectedTiltModel()
  {
    return mySelectedTiltModel;
  }
  
  /**
   * Get current RET index which is selected to work with
   * @return Current selected RET index
   */
  public int getSelectedRETIndex()
  {
    return mySelectedRetIndex;
  }

  public RETSettings getCurrentRETSettings()
  {
    // Throws if the selected index is outside the list; the placeholder rules keep the list
    // non-empty.
    return getTiltSettingsList().get(getSelectedRETIndex());
  }

  /**
   * Get all RET setting objects form model
   * @return
   */
  public List<RETSettings>  getAllRETSettinges()
  {
    final List<RETSettings> allRetSettings = new ArrayList<RETSettings>();
    
    for (final RETSettings rs :getAllTiltSettings()){
      if(rs.isEditable() && rs.getModel() != null && rs.getModel().getType().equals(HWConstants.TILT))
        allRetSettings.add(rs);
    }
    
    return allRetSettings;
  }

  /**
   * Get all RAS setting objects form model
   * @return
   */
  public List<RETSettings>  getAllRASSettinges()
  {
    final List<RETSettings> allRetSettings = new ArrayList<RETSettings>();
    
    for (final RETSettings rs :getAllTiltSettings()){
      if(rs.isEditable() && rs.getModel() != null && rs.getModel().getType().equals(HWConstants.RAS))
        allRetSettings.add(rs);
    }
    
    return allRetSettings;
  }
  /**
   * Count missing values and errors of all RET settings
   * @return
   */
  public int getRETErrorCount()
  {
    int errorCount = 0;
    if (getTiltSettingsList() != null)
    {
      for (final RETSettings ret : getTiltSettingsList())
      {
        // validate() is called twice per setting, once for each count.
        errorCount += ret.validate().getMissingValueCount()
        + ret.validate().getErrorCount();
      }
    }

    return errorCount;
  }
  
  
  @Override
  public int getErrorCount()
  {
    return getRETErrorCount();
  }

  public List<AntennaModel> getAntennas()
  {
    final List<AntennaModel> result = new ArrayList<AntennaModel>();
    for (final RFModel rf : getCabinetModel().getRFModels()) {
      result.addAll(rf.getAntennas());
    }
    return result;   
  }

  public List<AntennaModel> getTxAntennas()
  {
	final List<AntennaModel> result = new ArrayList<AntennaModel>();
	for (final RFModel rf : getCabinetModel().getRFModels()) {
	 result.addAll(rf.getTxAntennas());
	}
	return result;
  }

private void setAntennasToRETSettings(final RETSettings ret, final Set definedAntennas, final List cells)
  {
    // Antennas are set automatically only for a setting with no antennas that is not for another
    // BTS, and only when no other unit of the same type scanned the same antenna interface;
    // otherwise the choice would be ambiguous.
    if (ret.getAntennas().isEmpty()
        && numberOfSameScannedAntennaInterfaces(ret.getModel()) == 0
        && !ret.getUsedIn().equals("OTHER_BTS"))
    {
      final AntennaModel antennaModel = ret.getModel().getScannedAntennaInterface();

      for (final Iterator lcorIt = definedAntennas.iterator(); lcorIt.hasNext();)
      {
        final AntennaModel lcorAntenna = (AntennaModel)lcorIt.next();
        // Only the scanned interface can match, and only if it is a defined antenna that is still
        // free for this type.
        if ((antennaModel != null && antennaModel.equals(lcorAntenna)) && (!myAntennaStorage.isAntennaReserved(lcorAntenna, ret.getModel().getType())))
        {
          ret.addCommissionedAntenna(lcorAntenna);
            
          myAntennaStorage.reserveAntenna(lcorAntenna, ret.getModel().getType());

          //If another antenna of the same cell is free, take it also as
          //commissioned antenna and set it in the reservation storage.
          final AntennaModel secondAntennaFromSameCell = getAntennaModelFromSameCell(lcorAntenna, cells);
          if (secondAntennaFromSameCell != null
              && !myAntennaStorage.isAntennaReserved(secondAntennaFromSameCell, ret.getModel().getType() )) {
            ret.addCommissionedAntenna(secondAntennaFromSameCell);
            myAntennaStorage.reserveAntenna(secondAntennaFromSameCell, ret.getModel().getType() );
          }
          ret.updateCommissionedRETNumber();
        }
      }
    }
  }

  private void removeObsoletAntennasFromRETSettings(final RETSettings aRETSettings, final Set anAntennaModels)
  {
    boolean hadCommissionedAntenna = false;
    if (!aRETSettings.getAntennas().isEmpty())
    {
      hadCommissionedAntenna = true;
      // A copy is iterated because removeCommissionedAntenna changes the setting's antenna list.
      for (final AntennaModel antennaModel : new ArrayList<AntennaModel>(aRETSettings.getAntennas()))
      {
        if (!anAntennaModels.contains(antennaModel))
        {
          aRETSettings.removeCommissionedAntenna(antennaModel);
          myAntennaStorage.freeAntenna(antennaModel, aRETSettings.getModel().getType());
        }
      }
    }
    
    // A detected-from antenna that is no longer in any RF model is cleared; an other-BTS setting
    // then loses its commissioned status.
    if(aRETSettings.getDetectedFromAntenna() != null && !getAntennas().contains(aRETSettings.getDetectedFromAntenna())){
      aRETSettings.setDetectedFromAntenna(null);
      if (aRETSettings.getUsedIn().equals("OTHER_BTS")) {
        aRETSettings.getModel().setCommissionedStatus(false);   
      }
    }
    
    // Status is reset only when antennas existed before and none remain.
    if (hadCommissionedAntenna && aRETSettings.getAntennas().isEmpty())
    {
      aRETSettings.getModel().setCommissionedStatus(false);
    }
  }
  /**
   * add tilt model to the cabinet if it is not there yet. 
   * @param anRetModel Tilt model
   */
 public void addTiltToCabinet(final TiltModel anRetModel)
  {
    if (anRetModel != null && getCabinetModel().getUnitModel(anRetModel.getId())==null)
    {
      getCabinetModel().addTiltModel(anRetModel);
    }

  }
  
  
  
  public CabinetModel getCabinetModel()
  {
    // The service is looked up again when the reference is null; null is returned when there is no
    // editable commissioning site model.
    if (myHWService == null)
    {
      myHWService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }
    final SiteModel btsModel = myHWService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
    if (btsModel != null)
      return btsModel.getCabinet();

    return null;
  }
 
  private int numberOfSameScannedAntennaInterfaces(final TiltModel aRETModel)
  {
    int sameInterfaceButNotSameRETCount = 0;

    final CabinetModel cabinetModel = getCabinetModel();
    if (cabinetModel != null && aRETModel != null)
    {
      final List<TiltModel> tiltModels = cabinetModel.getTiltModels();
      for (final TiltModel model : tiltModels)
      {
        // The model itself is not counted, and neither are units with no scanned interface.
        if (model.equals(aRETModel))
          continue;
        if (model.getScannedAntennaInterface() == null)
          continue;
        if (model.getScannedAntennaInterface().equals(aRETModel.getScannedAntennaInterface())
            && model.getType().equals(aRETModel.getType()))
        {
          ++sameInterfaceButNotSameRETCount;
        }
      }
    }

    return sameInterfaceButNotSameRETCount;
  }
  
  private AntennaModel getAntennaModelFromSameCell(final AntennaModel anAntennaModel, final List cells)
  {
    for (final Iterator cellIt = cells.iterator(); cellIt.hasNext();)
    {
      final CellModel cellModel = (CellModel)cellIt.next();
      final Set cellAntennaModels = cellModel.getAntennas();
      if (!cellAntennaModels.contains(anAntennaModel))
        continue;

      for (final Iterator antennaIt = cellAntennaModels.iterator(); antennaIt.hasNext();)
      {
        final AntennaModel antennaModel = (AntennaModel)antennaIt.next();
        if (!antennaModel.equals(anAntennaModel))
          return antennaModel;
      }
    }

    return null;
  }



  public void setCommissionedAntennas(final LCRModel aLcrModel) {
        final Set lcorCommissionedAntennas = new TreeSet();
        //Set commissioned antennas to RET which don't have any commissioned
        //antennas yet and if previous commissioned antennas
        //are lost remove them from RET
        final Set definedAntennas = aLcrModel.getDefinedAntennas();

        final List cells = aLcrModel.getCells();

        for (final Iterator retIt = getTiltSettingsList().iterator(); retIt.hasNext();) {
              final RETSettings ret = (RETSettings)retIt.next();
              //if wrong RET settings don't touch those
              if (!ret.isEditable())
                  continue;

              // Lost antennas are removed before new ones are assigned, so freed reservations can
              // be reused in the same pass.
              removeObsoletAntennasFromRETSettings(ret, definedAntennas);
              setAntennasToRETSettings(ret, definedAntennas, cells);
        }

        if (getTiltSettingsList().size() > 0) {
              updateDetectedFromElements();
              updateComm1ComboElements();
              updateComm2ComboElements();
        }
  }

  public void update(final Observable aObject, final Object anArg)
  {
    if (aObject != null) {
      if (aObject instanceof LCRModel) {
        setCommissionedAntennas((LCRModel)aObject);

        for (final RETSettings ret : getTiltSettingsList()) {
          //if wrong RET settings don't touch those
          if (!ret.isEditable())
            continue;
          // After a change in local cell resources, each editable setting with no antennas left to
          // use is switched to other-BTS usage.
          if (mustBeUsedInOtherBTS(ret))
  			setRETUsedIn(ret, "OTHER_BTS");
		} 
      }

      else if (aObject instanceof ALMModel){
        // Device removal runs before the detected-from list is rebuilt, so deleted RETs do not
        // keep counts or numbers.
        removeObsoleteDevices();
        updateDetectedFromElements();
      }
    }
  }

  public void modelChanged() {
  }

  public void modelChanged(final Object arg0)
  {
    firePartialDataChanged(arg0);
  }
  
  //RETs detected from antennas without 3GPP communication must be removed
  private void removeObsoleteDevices()
  {
    for (final AntennaModel antenna : ((LCRModel)getParentModel().get("LOCAL_CELL_RESOURCES")).getAntennas())
    {
      // A copy is iterated because deleteRET removes from the live list.
      for (final RETSettings rs : new ArrayList<RETSettings>(getTiltSettingsList()))
      {
        final AntennaModel detected = rs.getDetectedFromAntenna();
        if (!antenna.is3GPPCommunicationEnabled() &&  antenna.equals(detected)){
          deleteRET(rs);
          // Index 0 is always valid after a delete, because deleteRET keeps at least one setting.
          mySelectedRetIndex = 0;
          updateComm1ComboElements();
          updateComm2ComboElements();
          updateDetectedFromElements();
          firePartialDataChanged(rs);
        }
      }
    }
  }
  protected LogicalValidator createModelValidator(final String validatorId)
  {
   // The validator comes from the class alone; validatorId is not used.
   return  ValidatorFactory.getInstance().getValidator(getClass());
  }
}
