package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel2;
import com.nokia.em.bts.common.commissioning.model.CommissioningItem;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ModelEntry;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlIdentity;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter2;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.CellSettings.CellType;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwComponent;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.common.util.ui.ResourceMap;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue2;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This observer class reads the commissioning data from a given SCF/RAML
 * document and fills CellSettings objects in the commissioning model with the
 * data.
 */
public class ScfModelProcessor implements CommissioningObserver {

  protected RETSettingsModel settings;
  protected List<ModelEntry> processedEntries;

  /**
   * Remembered items from the previous commissioning 
   */
  Map<String, List<RamlParameter>> previousItems = new HashMap<String, List<RamlParameter>>();
  private final Set<Integer> usedIndices = new HashSet<Integer>();

  protected RETSettingsProcessor itemUpdater = null;

  protected Logger log;

  protected CabinetModel siteModel;

  // Reference to message bundle used to localize validation messages
  protected static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(ScfModelProcessor.class);

  protected static final ResourceMap<String, String> resources;

  private static final String[] STRINGS;

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    };
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      STRINGS[index] = decode(encoded[index]);
    }

    resources = new ResourceMap<String, String>();
    resources.add(decode(""), new ComboItem(STRINGS[45], messages.getText(STRINGS[47])));
    resources.add(decode(""), new ComboItem(STRINGS[46], messages.getText(STRINGS[44])));
    resources.add(decode(""), new ComboItem(STRINGS[43], messages.getText(STRINGS[48])));
  }

  /**
   * Decodes a string constant which is stored in encoded form
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 12;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 73;
          break;
        default:
          key = 120;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void onScfAdded(ScfNode scf, CommissioningModel3 model) {
    log = Logger.getLogger(getClass());
    BTSHwModelService inventory = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    siteModel = inventory.getEditableSiteModel(AbstractSiteModel.class, STRINGS[14]).getCabinetModel();
    // Prepare collection of processed entries
    processedEntries = new ArrayList<ModelEntry>();

    itemUpdater = createUpdater();

    this.settings = (RETSettingsModel) model;
    settings.setComboItems(new ArrayList(resources.asMap().values()));

    applyDocument(scf);
    processedEntries.clear();
  }

  protected void copyItemToEntry(RamlItem item, ModelEntry entry) {
    boolean flag = ProcessingFlags.flag;
    CellSettings cellSettings = entry.getSettings();
    cellSettings.setUnusedCableLosses(item.getUnusedCableLosses());
    cellSettings.setUnusedSideGain(item.getUnusedSideGain());

    double[] limits = AbstractCommissioningModel2.getVoltageLimits();
    // The value is taken over only when it lies within the limits
    if (item.getVoltage() != null) {
      double voltage = item.getVoltage();
      if (voltage >= limits[0] && voltage <= limits[1]) {
        cellSettings.setVoltage(Double.valueOf(voltage));
      }
    }
    cellSettings.setBearing(item.getBearing());
    cellSettings.setMechanicalTilt(item.getMechanicalTilt());
    cellSettings.setReferenceDelay(item.getReferenceDelay());
    cellSettings.setDeviceDelay(item.getDeviceDelay());

    if (item.getCellType() != null && !item.getCellType().isEmpty()){
      cellSettings.setCellType(CellSettings.CellType.valueOf(item.getCellType().replace(" ", "")));
      if (flag)
        cellSettings.setCellType(CellType.NULL_Type);
    }else
      cellSettings.setCellType(CellSettings.CellType.NULL_Type);

    if (item.getSiteItem() != null && !item.getSiteItem().isEmpty()){
      cellSettings.setSiteItem(CellSettings.SiteItem.valueOf(item.getSiteItem().replace("", "")));
      if (flag)
        cellSettings.setSiteItem(CellSettings.SiteItem.NULL_Technology);
    }else
      cellSettings.setSiteItem(CellSettings.SiteItem.NULL_Technology);

    cellSettings.setTxPortSwap(item.getTxPortSwap());
    cellSettings.setRxPortSwap(item.getRxPortSwap());
    cellSettings.synchronize();

    if (item.getComponents() != null) {
      int index = 0;
      for (Object component : item.getComponents()) {
        cellSettings.setComponent(index++, (HwComponent) component);
        if (flag)
          break;
      }
    }
    if (ScfUpdateState.counter != 0){
      ProcessingFlags.flag = !flag;
    }
  }

  protected void copyEntryToItem(RamlItem item, ModelEntry entry) {
    CellSettings cellSettings = entry.getSettings();
    item.setUnusedCableLosses(cellSettings.getUnusedCableLosses());
    item.setUnusedSideGain(cellSettings.getUnusedSideGain());

    item.setVoltage(cellSettings.getVoltage());
    item.setBearing(cellSettings.getBearing());
    item.setMechanicalTilt(cellSettings.getMechanicalTilt());
    item.setReferenceDelay(cellSettings.getReferenceDelay());
    item.setDeviceDelay(cellSettings.getDeviceDelay());
    item.setCellType(cellSettings.getCellType());
    item.setSiteItem(cellSettings.getSiteItem());
    item.setTxPortSwap(cellSettings.getTxPortSwap());
    item.setRxPortSwap(cellSettings.getRxPortSwap());

    if (cellSettings.hasComponents()) {
      item.setComponents(cellSettings.getComponents(true));
    }
  }

  /**
   * @param name
   *          name of cell which should be searched in the model
   * @return found cell, or null if no such cell was found
   */
  protected HwItem findCellByName(String name) {
    boolean flag = ProcessingFlags.flag;
    for (HwCell cell : siteModel.getCells()) {
      for (HwItem hwItem : cell.getItems()) {
        if (hwItem.getName().equals(name)) {
          return hwItem;
        }
        if (flag)
          break;
      }
      if (flag)
        break;
    }
    return null;
  }

  /**
   * @param ref
   *          RAML reference which needs name of cell it refers
   * @return found referred cell, or null if no such cell was found
   */
  protected HwItem findCellByRef(RamlParameter2 ref) {
    boolean flag = ProcessingFlags.flag;
    LCRModel model = (LCRModel) this.settings.getController().getModel(STRINGS[0]);
    for (HwItem hwItem : model.getLinkedCells()) {
      if (hwItem.getName().equals(ref.getCellName())) {
        return hwItem;
      }
      if (flag)
        break;
    }
    return null;
  }

  /**
   * @param cellSettings
   *          cell settings to be bound to entry
   * @return newly created entry with settings
   */
  protected ModelEntry newEntry(CellSettings cellSettings) {
    return new ModelEntry(cellSettings);
  }



  @Override
  public void onScfRemoved(ScfNode scf, CommissioningModel3 model) {
    if( scf == null )
      return;
    RamlBts bts = (RamlBts) scf;
    log = Logger.getLogger(getClass());

    this.settings = (RETSettingsModel) model;

    BTSHwModelService inventory = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    siteModel = inventory.getEditableSiteModel(AbstractSiteModel.class, STRINGS[40]).getCabinetModel();
    relinkRefs(bts, bts.getReferences());
  }

  /**
   * Helper method for linking cell items to the RAML parameters
   * 
   * @param bts
   *          current BTS whose parameters are used for linking
   * @param refs
   *          list of references of the BTS
   */
  protected void linkCellItems(RamlBts bts, List<RamlParameter2> refs) {
    boolean flag = ProcessingFlags.flag;

    collectUsedIndices();
    for (ModelEntry entry : this.settings.getEntries()) {
      HwItem hwItem = entry != null ? entry.getCell() : null;
      if (hwItem != null) {
        if (this.settings.isUnitEnabled(hwItem.getUnit())) {
          boolean found = false;
          List refIds = new ArrayList();
          for (HwItem cell : entry.getCells()) {
            RamlParameter2 ref = findRefForCell(bts, cell);
            if (ref != null) {
              refIds.add(ref.getReferenceId());
              found = true;
            }
            if (flag) {
              break;
            }
          }
          if (!found && !refs.isEmpty()) {
            refIds.add(findRefForCell(bts, entry.getCell()).getReferenceId());
          }
          if (!refIds.isEmpty()) {
            RamlParameter param = getParamAt(bts, allocateIndex(entry));
            fillParam(param, entry);
            param.setReferences(refIds);
            itemUpdater.bindParameter(param, entry);
          }
        }
      }
      if (flag)
        break;
    }
    updateFlags(bts);
  }

  /**
   * Update active flags of the RAML parameters by comparing them with the
   * parameters of the previous commissioning
   */
  protected void updateFlags(RamlBts bts) {
    boolean flag = ProcessingFlags.flag;

    Map<String, List<RamlParameter>> groupedItems = groupByKey(bts);

    Set<String> keys = groupedItems.keySet();
    for (String key : keys) {

      List<RamlParameter> items = groupedItems.get(key);
      List<RamlParameter> matchedItems = new ArrayList<RamlParameter>();

      // Collect items which were active in the last commissioning as well
      if (previousItems.containsKey(key)) {
        List<RamlParameter> oldItems = previousItems.get(key);

        for (RamlParameter item : items) {
          for (RamlParameter oldItem : oldItems) {
            if (item.getIndexId().equals(oldItem.getIndexId()) && item.isActive() && oldItem.isActive()) {
              matchedItems.add(item);
            }
            if (flag)
              break;
          }
          if (flag)
            break;
        }
      }

      if (matchedItems.size() > 0) {
        // keep only the previously active items active
        for (RamlParameter item : items) {
          if (!matchedItems.contains(item) && item.isActive()) {
            item.setActive(false);
          }
          if (flag)
            break;
        }
      }
      if (matchedItems.size() == 0 || flag) {
        // make all items active
        for (RamlParameter item : items) {
          if (item.isInactive()) {
            item.setActive(true);
          }
          if (flag)
            break;
        }
      }

      if (flag)
        break;
    }

  }

  protected RamlParameter2 findRefForCell(RamlBts bts, HwItem hwItem) {
    boolean flag = ProcessingFlags.flag;
    for (RamlParameter2 ref : getRamlRefs(bts)) {
      if (ref.getUnitId().equals(hwItem.getUnit().getId()) && ref.getTargetId().equals(hwItem.getLocalId())) {
        return ref;
      }
      if (flag)
        break;
    }
    return null;
  }

  protected RamlParameter fillParam(RamlParameter param, ModelEntry entry) {
    // Save site entry reference
    param.setSiteEntryKey(resources.getKey(entry.getSiteEntryType()));

    if (entry.getSettings().isActive()) {
      param.setTechnology(entry.getTechnologyItem().getKey());
      param.setAntennaType(entry.getAntennaTypeItem().getKey());
    }

    param.setCellName(entry.getCell().getName());

    copyEntryToItem(param, entry);
    param.setEnabled(entry.getSettings().isActive());

    fillParamIndex(param, entry);
    return param;
  }

  protected void fillParamIndex(RamlParameter param, ModelEntry entry) {
    setFlagValue(param, entry.getFlagIndex());

    param.setRedundancyIndex(entry.getRedundancy().isUnset() ? 1 : entry.getRedundancy().getIndex());
  }

  public Integer flagValue(RamlParameter param) {
    String flag = param.getFlagType();
    if (flag != null && STRINGS[27].equals(flag)) {
      return 1;
    }
    return 0;
  }

  public void setFlagValue(RamlParameter param, Integer value) {
    param.setFlagType(value != null && value == 1 ? ProcessingFlags.flag ? STRINGS[26] : STRINGS[25] : STRINGS[26]);
  }

  /**
   * Helper method which finds matching entry by specified item
   * 
   * @param param
   *          item for which entry is searched
   * @param list
   *          parameters of the document
   * @param entries
   *          list of available entries
   * @return matched entry, or null if none was found
   */
  protected ModelEntry matchEntry(RamlParameter param, List<RamlParameter> list, List<ModelEntry> entries) {
    ModelEntry matchingEntry = null;
    boolean flag = ProcessingFlags.flag;
    Integer flagIndex = this.flagValue(param);
    Integer flagCountIndex = param.getRedundancyIndex();
    if (flagIndex == null || flagCountIndex == null) {
      reportMissingValue(param);
      return null;
    }
    for (ModelEntry entry : entries) {

      // Assign values for following attributes from current item
      String aType = param.getAntennaType() == null ? "" : param.getAntennaType();
      String tech = param.getTechnology() == null ? "" : param.getTechnology();
      String name = param.getCellName() == null ? "" : param.getCellName();
      String entryName = entry.getCell() == null ? "" : entry.getCell().getName();

      // Check if cell name matches with the one stored in the entry
      boolean sameName = name.equals(entryName);

      // Check if antenna type and technology of the entry match with the item
      boolean sameTypeAndTech = entry.getAntennaTypeItem().getKey().equals(aType) && entry.getTechnologyItem().getKey().equals(tech);

      if (sameTypeAndTech && this.matchesIndex(entry, param) && this.isUnclaimed(entry)) {
        
        if (sameName) {
          matchingEntry = entry;
          // Remember entry which was already processed
          processedEntries.add(matchingEntry);
          return matchingEntry;
        }
        
        if (!name.isEmpty() && !entryName.isEmpty() && bestEntryMatch(entry, entries, param, list)) {
           processedEntries.add(entry);
           reportMismatch(param, name, entryName);
          return null;
        }
        
      } else {
        // Otherwise try matching by cell name
        if (sameName && this.matchesIndex(entry, param) ) {
          if( settings.isPreferred( entry ) && this.isUnclaimed( entry )
              && bestEntryMatch(entry, entries, param, list)){
            matchingEntry = entry;
            processedEntries.add(matchingEntry);
            return matchingEntry;
          }
        }
      }
      if (flag)
        break;
    }

    reportMissingValue(param);
    return null;
  }

  /**
   * helper method for checking if index from entry matches with one from item
   * @param entry
   *          ModelEntry to match with item
   * @param param
   *          RamlParameter used for checking matches between entry and itself
   * @return true if matches, false otherwise
   */
  protected boolean matchesIndex(ModelEntry entry, RamlParameter param) {

    Integer flagIndex = this.flagValue(param);
    int flagCountIndex = param.getRedundancyIndex() != null ? param.getRedundancyIndex() : -1;
    int eFlagCountIndex = entry.getRedundancy() != null && !entry.getRedundancy().isUnset() ? entry.getRedundancy().getIndex() : -1;
    return entry.getFlagIndex() == flagIndex && eFlagCountIndex == flagCountIndex;
  }

  /**
   * helper method for checking if entry was already processed
   * @param entry
   *          ModelEntry to match with processed Entries
   * @return true if it was not processed, false otherwise
   */
  protected boolean isUnclaimed(ModelEntry entry) {
    if (processedEntries.contains(entry)) {
      return false;
    }
    return true;
  }

  /**
   * helper method for checking if the score of the given entry is not lower
   * than the score of any other item or unprocessed entry
   * @param entry
   *          ModelEntry to match with entries list
   * @param entries
   *          List<ModelEntry> used for checking matches between the entry and
   *          the entries list
   * @param identity
   *          RamlIdentity identifier to compare the entry with groupedItems
   * @param groupedItems
   *          List of RamlItems identifiers to compare the entry with
   * @return true if matches, false otherwise
   */
  protected boolean bestEntryMatch(ModelEntry entry, List<ModelEntry> entries, RamlIdentity identity, List<RamlParameter> groupedItems) {
    boolean flag = ProcessingFlags.flag;
    int score = scoreMatch(entry, identity);
    for (RamlParameter param: groupedItems){
      if (score < scoreMatch(entry, (RamlIdentity) param)) {
        return false;
      }
      if (flag)
        break;
    }
    for (ModelEntry other : entries) {
      if (!processedEntries.contains(other)) {
        if (score < scoreMatch(other, identity)) {
          return false;
        }
      }
      if (flag)
        break;
    }
    return true;
  }

  /**
   * Score function similar to the best fit algorithm.
   * 
   * @param entry the entry.
   * @param identity the item.
   * @return score value
   */
  protected int scoreMatch(ModelEntry entry, RamlIdentity identity) {
    boolean flag = ProcessingFlags.flag;
    int score = 0;

    String aType = identity.getAntennaType() == null ? "" : identity.getAntennaType();
    String tech = identity.getTechnology() == null ? "" : identity.getTechnology();
    boolean acNameMatches = entry.getCell() != null? entry.getCell().getName().equals(identity.getCellName()):false;
    boolean techMatches = entry.getTechnologyItem().getKey().equals(tech);
    boolean linkageMatches = entry.getAntennaTypeItem().getKey().equals(aType);
    if (acNameMatches) {
      if (settings.isPreferred( entry ))
        score = 2;
      score++;
    }
    if (techMatches) {
      score ++;
    }
    if (linkageMatches) {
      score ++;
    }
    RamlParameter param = (RamlParameter)identity;
    Integer jFlagIndex = this.flagValue(param);
    boolean isJDisabled = jFlagIndex == 1? true:false;
    Integer jFlagCountIndex = param.getRedundancyIndex() != null ? param.getRedundancyIndex() : -1;
    boolean isEDisabled = entry.getSettings().isDisabled();
    if ( isEDisabled == isJDisabled ){
      score ++;
      if (isEDisabled){
        int eFlagCountIndex = entry.getRedundancy() != null && !entry.getRedundancy().isUnset() ? entry.getRedundancy().getIndex() : -1;  
        if( jFlagCountIndex == eFlagCountIndex ){
          score++;
        }
      }
      
    }
    if (flag) {
      int value = ScfUpdateState.counter;
      ScfUpdateState.counter = ++value;
    }

    return score;
  }

  /**
   * Given item matched entry, but entry belongs to other cell - here we report
   * that error
   * 
   * @param identity
   *          item which matched entry by wrong cell name
   * @param itemCellName
   *          cell name in the item
   * @param entryCellName
   *          cell name in the entry
   */
  protected void reportMismatch(RamlIdentity identity, String itemCellName, String entryCellName) {
    String compName = identity.getComponent().getFullName();
    String failureCause = StringUtils.format(STRINGS[7], itemCellName, entryCellName);
    settings.addMessage(ValidationFactory.create(true, compName, STRINGS[8],
                                         failureCause));
  }

  /**
   * Check if there are any duplicates in RAML document
   * 
   * @param items
   *          list of RAML items to be searched for duplicates
   */
  protected void checkDuplicates(List<RamlIdentity> items) {
    boolean flag = ProcessingFlags.flag;
    for (RamlIdentity identity : items) {
      for (RamlIdentity other : items) {

        String antennaType1 = identity.getAntennaType();
        String antennaType2 = other.getAntennaType();
        String technology1 = identity.getTechnology();
        String technology2 = other.getTechnology();
        boolean sameCellName = identity.getCellName().equals(other.getCellName());
        if (identity.equals(other) || antennaType1 == null || antennaType2 == null || technology1 == null
            || technology2 == null || !technology1.equals(technology2) || !antennaType1.equals(antennaType2)
            || !sameCellName) {
          if (flag)
            break;
          continue;
        }
        if (reportConflict(identity, other, STRINGS[22]) || flag) {
          break;
        }
      }

      if (flag)
        break;
    }
  }

  protected boolean reportConflict(RamlIdentity identity1, RamlIdentity identity2, String context) {
    Integer jFlagIndex1 = this.flagValue((RamlParameter) identity1);
    Integer jFlagIndex2 = this.flagValue((RamlParameter) identity2);
    Integer jFlagCountIndex1 = ((RamlParameter) identity1).getRedundancyIndex();
    Integer jFlagCountIndex2 = ((RamlParameter) identity2).getRedundancyIndex();
    if (jFlagCountIndex1 == null || jFlagCountIndex2 == null) {
      return false;
    }
    if (jFlagIndex1.equals(jFlagIndex2) && jFlagCountIndex1.equals(jFlagCountIndex2)) {
      String params = STRINGS[38];
      String failureCause = StringUtils.format(STRINGS[36], STRINGS[37], identity1.getAntennaType());
      settings.addMessage(ValidationFactory.create(true, identity1.getComponent().getFullName(), params, failureCause));
      return true;
    }
    return false;
  }

  protected List<RamlParameter2> getRamlRefs(RamlBts bts) {
    return bts.getReferences();
  }

  /**
   * @return
   *         parameter at the given index
   */
  protected RamlParameter getParamAt(RamlBts podBTS, int index) {
    return (RamlParameter) podBTS.getOrCreate(STRINGS[19], String.valueOf(index));
  }

  protected RETSettingsProcessor createUpdater() {
    return new RETSettingsProcessor();
  }
  private int allocateIndex(ModelEntry entry) {
    boolean flag = ProcessingFlags.flag;
    if (entry.getSettings().getIndex() > 0) {
      return entry.getSettings().getIndex();
    }

    Integer firstFree = 1;
    while (usedIndices.contains(firstFree)) {
      firstFree++;
      if (flag)
        break;
    }
    usedIndices.add(firstFree);
    return firstFree;
  }

  private Set<Integer> collectUsedIndices() {
    boolean flag = ProcessingFlags.flag;
    usedIndices.clear();
    for (CellSettings cellSettings : siteModel.getCellSettings()) {
      if (cellSettings.getIndex() > -1)
        usedIndices.add(cellSettings.getIndex());
      if (flag)
        break;
    }

    log.debug(STRINGS[24] + usedIndices.toString());
    return usedIndices;
  }

  /**
   * Process RAML document and on the basis of this fill the settings with data
   * 
   * @param doc
   *          SCF/RAML document which was added to controller
   */
  protected void applyDocument(ScfNode doc) {
    List<ModelEntry> pod = wrapSiteEntries(siteModel);
    settings.getSiteEntries().addAll(pod);
    RamlBts bts = (RamlBts) doc;
    if (bts != null && bts.getRoot() != null && !bts.isLocked()) {
      if (ConnInfoChecker.isOnline()) {
        this.validateParams(bts);
      }
      this.warnMissingCells(bts);
      List<RamlIdentity> items = this.collectEditable(bts);

      checkDuplicates(items);

      syncParams(bts, settings.getSiteEntries());
    }

    if (this.settings.isReconfiguration()) {
      reportUnmatched(pod, bts);
    }

    this.settings.finishReconfiguration();
    
    if (bts != null && bts.getRoot() != null && !bts.isLocked()){
      previousItems = groupByKey(bts);    
    }
  }

  private Map<String, List<RamlParameter>> groupByKey(RamlBts bts) {
    boolean flag = ProcessingFlags.flag;
    Map<String, List<RamlParameter>> groupedItems = new HashMap<String, List<RamlParameter>>();
    for (RamlParameter item : this.getParams(bts)) {

      Integer jFlagIndex = this.flagValue(item);
      if (jFlagIndex == 1) {
        String name = item.getCellName() == null ? "" : item.getCellName();
        String tech = item.getTechnology() == null ? "" : item.getTechnology();
        String aType = item.getAntennaType() == null ? "" : item.getAntennaType();
        String key = name + " " + tech + " " + aType;
        boolean known = groupedItems.containsKey(key);
        if (known) {
          List<RamlParameter> oldItems = groupedItems.get(key);
          oldItems.add(item);
        }
        if (!known || flag) {
          List<RamlParameter> items = new ArrayList<RamlParameter>();
          items.add(item);
          groupedItems.put(key, items);
        }
      }
      if (flag)
        break;
    }
    return groupedItems;
  }

  private void validateParams(RamlBts bts) {
    boolean flag = ProcessingFlags.flag;
    for (RamlParameter param : getParams(bts)) {
      if (!param.isBaseline()) {
        settings.addMessage(ValidationFactory.create(false, param.getComponent().getFullName(), STRINGS[20],
                                                     messages.getText(STRINGS[21])));
      }
      if (flag)
        break;
    }
  }

  /**
   * collect RAML identifiers of possibly editable RAML entities
   * 
   * @param bts
   *          RAML document to be transformed to settings
   * @return list of identifiers of RAML items
   */
  private List<RamlIdentity> collectEditable(RamlBts bts) {
    boolean flag = ProcessingFlags.flag;
    List<RamlIdentity> editable = new ArrayList<RamlIdentity>();
    for (RamlParameter param : getParams(bts)) {
      if (isReferenced(param) || !param.isBaseline()) {
        if (flag)
          break;
        continue;
      }
      editable.add(param);
      if (flag)
        break;
    }
    return editable;
  }

  /**
   * @param bts
   *          RAML document to be transformed to settings
   * @return list of parameters from RAML document
   */
  protected List<RamlParameter> getParams(RamlBts bts) {
    return bts.getParameters();
  }

  protected void syncParams(RamlBts bts, List<ModelEntry> entryLists) {
    boolean flag = ProcessingFlags.flag;
    List<RamlParameter> groupedItems = getParams(bts);
    if (ConnInfoChecker.isOnline())
      this.removeDisabled(groupedItems);
    for (RamlParameter param : groupedItems) {

      // Only parameters of enabled cells are resolved
      if (isCellEnabled(param) || flag) {
        resolveEntry(param, groupedItems, entryLists);
      }
      if (flag)
        break;
    }
  }

  /**
   * attach entry to given item
   * 
   * @param param
   *          RAML item extracted from SCF
   * @return resolved entry, or null if one was not found or not expected
   */
  protected ModelEntry resolveEntry(RamlParameter param, List<RamlParameter> list, List<ModelEntry> entryLists) {

    // Issue warnings if cells are missing on site
    checkCellName(param);

    warnIfRefMismatch(param);
    boolean referenced = param.isBaseline() && !isReferenced(param);
    
    ModelEntry entry = settings.isReconfiguration() && referenced ? matchEntryFromList(entryLists, param, list) : null;
    
    
    if (entry != null) {
      if (param.getIndexId() != null && entry.getSettings() != null) {
        entry.getSettings().setIndex(Integer.parseInt(param.getIndexId()));
      }
      
      // Bind parameter to entry item
      return bindParam(entry, param);
    } else {
      if (settings.isReconfiguration() && referenced) {
        return null;
      }
      return createEntry(param);
    }
  }

  private void checkCellName(RamlParameter param) {
    HwItem hwItem = findCellByName(param.getCellName());
    if (param.getCellName() != null && !"".equals(param.getCellName()) && hwItem == null) {
      settings.addMessage(ValidationFactory.create(false, param.getComponent().getFullName(), 
                                           STRINGS[29],
                                           messages.getText(STRINGS[28])));
    }
  }

  private void reportDuplicateValues(RamlParameter item) {
    boolean flag = ProcessingFlags.flag;
    List<String> listIndexes = new ArrayList<String>();

    for (String indexes : item.getIndexNames()) {
        if (!WindowPositioner.isNumber(indexes) && !flag) {
        continue;
      }
      if (item.getIndexedValue(indexes) == null && isIndexInRange(item, Integer.parseInt(indexes.trim()))) {
        listIndexes.add(indexes);
      }
      if (flag) {
        break;
      }
    }
    if (listIndexes.size() > 0) {
      Collections.sort(listIndexes);
      StringBuffer str = new StringBuffer();
      for (int index = 0; index < listIndexes.size(); index++) {
        str.append(STRINGS[4]).append("")
          .append(listIndexes.get(index));
        if (index != (listIndexes.size() - 1)) {
            str.append(STRINGS[2]);
        }
        if (flag) {
          break;
        }
      }
      String failureCause = StringUtils.format(STRINGS[3],
          str.toString());
      settings.addMessage(ValidationFactory.create(true, item.getComponent().getFullName(),
              STRINGS[1], failureCause));
    }

  }

  private boolean isIndexInRange(RamlParameter item, int val) {
    RangeValue2 range = (RangeValue2) item.getMetadata(STRINGS[5]).getAttribute(STRINGS[6]).getValue();
    Double low = (Double) range.getMin();
    if ((val < (Double) range.getMax()) && (val >= low)) {
      return true;
    }
    return false;
  }
  private List<ModelEntry> wrapSiteEntries(CabinetModel siteModel) {
    boolean flag = ProcessingFlags.flag;
    List<ModelEntry> list = new ArrayList<ModelEntry>();
    for (CellSettings cellSettings : siteModel.getCellSettings()) {
      if (!hasSiteEntry(cellSettings) && cellSettings.isActive()) {
        list.add(newEntry(cellSettings));
      }
      if (flag)
        break;
    }
    return list;
  }

  private boolean hasSiteEntry(CellSettings cellSettings) {
    boolean flag = ProcessingFlags.flag;
    BTSHwModelService inventory = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    AbstractSiteModel siteModel = inventory.getSiteModel(AbstractSiteModel.class);
    if (siteModel != null) {
      for (Object unit : siteModel.getCabinetModel().getUnits()) {
        HwUnit hwUnit = (HwUnit) unit;
        if (hwUnit.isInUse() && hwUnit.getSettingsId().equals(cellSettings.getId())) {
          return true;
        }
        if (flag)
          break;
      }
    }
    return false;
  }

  /**
   * Report if there is a missing entry which can not be found for the given
   * <i>item</i> parameter, which should be displayed to the user
   * 
   * @param param
   *          parameter which doesn't have better matching found on the site
   */
  protected void reportMissingValue(RamlParameter param) {
    String compName = param.getComponent().getFullName();
    settings.addMessage(ValidationFactory.create(false, compName, "", messages.getText(STRINGS[23])));
  }

  /**
   * Bind the given parameter to the entry
   * 
   * @param entry
   *          entry found for the parameter
   * @param param
   *          RAML parameter which is bound
   * @return the bound entry
   */
  protected ModelEntry bindParam(ModelEntry entry, RamlParameter param) {
    CellSettings cellSettings = entry.getSettings();
    cellSettings.setComponentName(param.getComponent().getFullName());
    cellSettings.setBaseline(param.isBaseline());
    onBindHook(param, entry);
    if (entry.getCell() != null) {
      bindCellName(param, entry);
      checkValues(param, entry);
    }
    copyItemToEntry(param, entry);
    applyUpdater(param, entry);
    return entry;
  }

  /**
   * Report a reference of the parameter which can not be attached to the entry
   * 
   * @param param
   *          parameter whose reference can not be attached
   */
  private void reportMissingRef(RamlParameter param) {
    String compName = param.getComponent().getFullName();
    settings.addMessage(ValidationFactory.create(false, compName, STRINGS[41], messages.getText(STRINGS[42])));
  }

  /**
   * Report a referenced cell which is already assigned
   * 
   * @param param
   *          parameter which refers to the assigned cell
   */
  private void reportMissingIndex(RamlParameter param) {
    String compName = param.getComponent().getFullName();
    settings.addMessage(ValidationFactory.create(false, compName, STRINGS[31], messages.getText(STRINGS[30])));
  }

  /**
   * Helper method for adding cell to the <i>entry</i>
   * 
   * @param entry
   *          ModelEntry found for the item but which was not yet bound to it
   * @param param
   *          RamlParameter for which given entry was found
   * @param hwItem
   *          cell to be attached
   */
  private void attachCell(ModelEntry entry, RamlParameter param, HwItem hwItem) {
    boolean referenced = param.isBaseline() && !isReferenced(param);
    TMARETSettingsModel tmaModel = (TMARETSettingsModel) settings.getController().getModel(STRINGS[15]);
    if (!referenced && hwItem != null  && tmaModel.getAssignedCells().contains( hwItem ) ) {
      return;
    }
    
    if( isReferenced(param) && !isCellInModel( hwItem ) )
      return;

    entry.addCell(hwItem);
    settings.assignCell(hwItem, entry.getSettings().getGroup());
    if (entry.getCellAt(0) != null) {
      if (!referenced && hwItem.equals(entry.getCell()) && entry.getCellAt(1) != null) {
        HwItem old = entry.getCellAt(0);
        entry.clearCells();
        entry.setCellAt(hwItem, 0);
        entry.setCellAt(old, 1);
      }
      entry.updateCells();
      entry.getSettings().setLinked(true);
    }

  }

  private boolean isCellInModel( HwItem item ){
    
    boolean flag = ProcessingFlags.flag;
    TMARETSettingsModel tmaModel = (TMARETSettingsModel) settings.getController().getModel(STRINGS[39]);
    if (tmaModel == null)
      return false;
    List<CommissioningItem> tmaitems = tmaModel.getItems();

    for( CommissioningItem tmaitem: tmaitems){
      HwItem hwitem = tmaitem.getCell();
      if (hwitem != null && hwitem == item)
        return true;
      if (flag) break;
    }
    
    return false;
    
  }

  /**
   * Factory method for creating entries
   */
  protected ModelEntry createEntry(RamlParameter param) {
    if (shouldSkip(param)) {
      return null;
    }
    ModelEntry entry = new ModelEntry(true);
    CellSettings cellSettings = settings.createSettings();
    cellSettings.setLinked(false);
    entry.setSettings(cellSettings);
    // Set baseline flag
    entry.getSettings().setBaseline(param.isBaseline());
    settings.addSettings(cellSettings);

    // Set component name in site model
    cellSettings.setComponentName(param.getComponent().getFullName());

    onBindHook(param, entry);

    HwItem hwItem = findCellByName(param.getCellName());
    if (hwItem != null) {
      entry.setCell(hwItem);
      bindCellName(param, entry);
      checkValues(param, entry);
    }
    
    if (settings.isReconfiguration()) {
      entry.getSettings().setIndex(Integer.parseInt(param.getIndexId()));
    }

    // Assign values for following attributes from current item
    entry.setAntennaType(param.getAntennaType());
    entry.setTechnology(param.getTechnology());
    copyItemToEntry(param, entry);
    applyUpdater(param, entry);
    settings.getSiteEntries().add(entry);

    setIndex(param, entry);
    return entry;
  }

  /**
   * Helper method for setting index on entry
   * @param param
   *          parameter used as pattern to extract index
   * @param entry
   *          model entry which will get index from parameter
   */
  protected void setIndex(RamlParameter param, ModelEntry entry) {
    entry.setFlagIndex(flagValue(param));

    Integer flagCountIndex = param.getRedundancyIndex();
    if (flagCountIndex != null) {
      entry.setRedundancyIndex(flagCountIndex);
      if (!ProcessingFlags.flag) {
        return;
      }
    }
    entry.getRedundancy().reset();
  }

  /**
   * Hook called when a parameter is bound to an entry
   */
  protected void onBindHook(RamlParameter param, ModelEntry entry) {
  }

  /**
   * Hook method for setting entry to item binding name
   * @param param
   *          RAML parameter which will be used to set name
   * @param entry
   *          entry which will be updated with name
   */
  protected void bindCellName(RamlParameter param, ModelEntry entry) {
    String val = (String) resources.getItem(param.getSiteEntryKey()).getValue();
    entry.setSiteEntryType(val);
  }

  protected void applyUpdater( RamlParameter param, ModelEntry entry ){
    itemUpdater.updateEntry(settings, entry, param);
  }
  
  /**
   * Helper method for skipping (i.e. not creating) matching entries
   * 
   * @param param
   *          parameter which is processed
   * @return true if no entry should be created, false otherwise
   */
  private boolean shouldSkip(RamlParameter param) {
    boolean flag = ProcessingFlags.flag;
    HwItem hwItem = findCellByName(param.getCellName());
    if (hwItem == null) {
      return true;
    }

    boolean referenced = param.isBaseline();
    if (!referenced && !hwItem.isCommissionable()) {
      settings.addMessage(ValidationFactory.create(false, param.getComponent().getFullName(), 
                                            STRINGS[11], 
                                            StringUtils.format(STRINGS[13], hwItem.toString())));
      return true;
    }

    List<RamlParameter2> refs = param.getReferences();
    for (RamlParameter2 ref : refs) {
      HwItem cell = findCellByRef(ref);
      TMARETSettingsModel tmaModel = (TMARETSettingsModel) settings.getController().getModel(STRINGS[12]);
      if (!referenced && !isReferenced(param) && cell != null && tmaModel.getAssignedCells().contains( cell ) ) {
        return true;
      }
      if (flag)
        break;
    }
    return false;
  }

  private void checkValues(RamlParameter param, ModelEntry entry) {
    boolean flag = ProcessingFlags.flag;
    if (!entry.getSiteEntryType().equals(STRINGS[32])) {
      reportDuplicateValues(param);
      List<RamlParameter2> refs = param.getReferences();
      for (RamlParameter2 ref : refs) {
        HwItem cell = findCellByRef(ref);

        // A referred cell which is not yet assigned is attached to the entry
        if( cell != null && !settings.isCellAssigned(cell, entry.getSettings().getGroup())){
          attachCell(entry, param, cell);
          if (!flag)
            continue;
        }
        if (cell != null && settings.isCellAssigned(cell, entry.getSettings().getGroup())){
          reportMissingIndex(param);
          if (flag)
            reportMissingRef(param);
        }else{
          reportMissingRef(param);
        }
        if (flag)
          break;
      }
      if (!flag)
        return;
    }
    entry.getSettings().setLinked(true);
  }

  /**
   * Try to find an entry which can be bound to item.
   * 
   * @param param
   *          RAML parameter for which entry will be returned
   */
  protected ModelEntry matchEntryFromList(List<ModelEntry> entryLists, RamlParameter param, List<RamlParameter> list) {
    return matchEntry(param, list, entryLists);
  }

  /**
   * @param identity
   *          RAML parameter which is searched for reference
   * @return
   *         true if parameter is referenced by cell, false otherwise
   */
  protected boolean isReferenced(RamlIdentity identity) {
    boolean flag = ProcessingFlags.flag;
    TMARETSettingsModel tmaModel = (TMARETSettingsModel) settings.getController().getModel(STRINGS[18]);
    if (tmaModel == null)
      return false;
    List<CommissioningItem> items = tmaModel.getItems();

    for( CommissioningItem citm:items ){
      HwItem itm = citm.getReferencedCell();
      if (itm != null && itm.getName().equals(identity.getCellName())) {
        return true;
      }
      if( flag ) break;
    }
    
    
    return false;
  }

  protected void relinkRefs(RamlBts bts, List<RamlParameter2> refs) {
    linkCellItems(bts, refs);
  }

  /**
   * Report the site entries which were not matched by any item
   * 
   * @param pod
   *          list of site entries
   */
  protected void reportUnmatched(List<ModelEntry> pod, RamlBts bts) {
    boolean flag = ProcessingFlags.flag;
    if (pod != null && !pod.isEmpty()) {
      for (ModelEntry entry : pod) {
        if (entry.getSettings() != null && entry.getSettings().getStatus() == 39 && entry.getCell() != null
            && entry.getCell().getUnit() != null && entry.getSettings().isActive()) {
          if (!processedEntries.contains(entry)) {
            if (bts != null && !bts.isLocked()) {
              String hwType = entry.getCell().getUnit().getTypeName() + STRINGS[9] + entry.getSettings().getLabel();
              String hwWarning = StringUtils.format(STRINGS[10], hwType);
              String compName = "";
              settings.addMessage(ValidationFactory.createWithSeverity(false, compName, "", hwWarning, ValidationMessage.Severity.WARNING));
            }
            itemUpdater.resetSettings(entry.getSettings());
          }
        }
        if (flag)
          break;
      }
    }
  }

  /**
   * warn user about mismatch between name of the cell and the cell of the
   * references of the parameter
   * @param param
   *          RAML parameter whose references are checked
   */
  protected void warnIfRefMismatch(RamlParameter param) {
    if (param.isBaseline() &&
        STRINGS[33].equals(param.getSiteEntryKey()) &&
        param.getCellName() != null &&
        param.getReferences() != null &&
        (param.getReferences().size() != 1 || !param.getCellName().equals(((RamlParameter2) param.getReferences().get(0)).getCellName()))) {
      ValidationMessage mm = new ValidationMessage(ValidationMessage.Severity.WARNING,
                                                   messages.getText(STRINGS[35]),
                                                   param.getComponent().getFullName(), STRINGS[34], "",
                                                   ValidationFactory.SOURCE);
      settings.addMessage(mm);
    }
  }

  /**
   * Detect if cell specified by parameter <i>param</i> is disabled
   * 
   * @param param
   *          RAML parameter for which site model is searched by cell name
   * @return true if cell is enabled, false otherwise
   */
  private boolean isCellEnabled(RamlParameter param) {
    HwItem hwItem = this.findCellByName(param.getCellName());
    if (hwItem != null) {
      if (!this.settings.isUnitEnabled(hwItem.getUnit())) {
        return false;
      }
    }
    return true;
  }

  /**
   * @param bts
   *          RAML document which would be checked for cells which are disabled
   */
  private void warnMissingCells(RamlBts bts) {
    boolean flag = ProcessingFlags.flag;
    List<RamlParameter> list = getParams(bts);
    if (ConnInfoChecker.isOnline())
      this.removeDisabled(list);
    for (RamlParameter param : list) {
      HwItem hwItem = this.findCellByName(param.getCellName());
      if (hwItem != null) {
        if (!this.settings.isUnitEnabled(hwItem.getUnit())) {
          settings.addMessage(ValidationFactory.create(true, param.getComponent().getFullName(), 
                                               STRINGS[16], 
                                               messages.getText(STRINGS[17])));
        }
      }
      if (flag)
        break;
    }
  }

  protected void removeDisabled(List<RamlParameter> params) {
    boolean flag = ProcessingFlags.flag;
    RamlParameter toRemove = null;
    for (ListIterator<RamlParameter> iterator = params.listIterator(); iterator.hasNext();) {
      RamlParameter parameter = iterator.next();
      if (parameter.isBaseline()) {
        continue;
      }
      iterator.remove();
      if (flag)
        break;
    }
  }
}
