/*
 * Keeps the list of antenna entries being commissioned, which entry is selected, and the combo-box
 * models for an entry's type, primary hardware, secondary hardware and label. Choices made through
 * the combo boxes go through the inner selection handlers, which update the selected entry and
 * then recompute entry numbers, pairing and duplicate flags and the candidate lists. Entries are
 * linked to AntennaSettings in the ALSModel through assignHardware and unlinked through
 * notifyAntennaSettings. The model also observes other models and drops or unassigns entries whose
 * hardware goes away. setAlsModel and setLabelPresets must be called before reload, because reload
 * builds the combo models and reads both.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ComboBoxModel;

import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.AssetConfigurationImpl;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.btsproperties.TreeProperties;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

public abstract class AISGMHASettingsModel extends ALDSettingsModel implements Observer, DialogController  {

  /**
   * Table of constant strings used as labels, property names, model keys, message keys and log
   * text, built once when the class loads; all code refers to entries only by index, so reordering
   * the arguments shifts every lookup.
   */
  private static final String[] strings2 = decode(new int[] {106, 41, 106, 14, 123},
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "");
  /**
   * Source of the AntennaSettings list and the available types; it stays null until setAlsModel,
   * and most refresh and candidate methods dereference it.
   */
  private ALSModel alsModel;
  private ObjectListModel provider;
  /**
   * Package-private because IndexedStatusProvider reads it directly to supply per-row counters.
   */
  List<AntennaEntry> entries = new ArrayList<AntennaEntry>();
  /**
   * Index into entries; getSelectedEntry returns null when it is negative or the list is empty,
   * but nothing here checks it against the upper bound.
   */
  private int selectedIndex;
  /**
   * This model and the hardware, candidate and label models are created only by initModels, so
   * they are null until reload finds at least one entry.
   */
  private SelectionComboModel typeModel; 
  private SelectionComboModel candidateModel;
  private SelectionComboModel labelModel; 
  private List<Choice<String>> presetList;
  private SelectionComboModel hardwareModel; 
  
  /**
   * Decodes strings stored XOR-encoded with a repeating key.
   */
  private static String[] decode(int[] key, String... values) {
    // Each character is XORed with the key character at its position modulo the key length; for
    // example, with a five-element key, character 7 uses key[2].
    String[] decoded = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      char[] chars = values[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % key.length]);
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }
  
  /**
   * The first and third observed models are registered unconditionally, and the second only
   * outside factory mode and only if it exists; the combo models are not built here but later in
   * reload.
   */
  public AISGMHASettingsModel(AbstractCommissioningModel model, ScfHandler csb, ScfHandler sm, InitOptions options){
    super(model, csb, sm, options);
    getCurrentScf().getModel(strings2[33]).addObserver(this);
    if(!FactoryMode.isActive()){
      CommissioningModel alariModel = getCurrentScf().getModel(strings2[34]);
      if(null != alariModel){
        alariModel.addObserver(this);
      }
    }
    getCurrentScf().getModel(strings2[35]).addObserver(this);
    createProvider();
    selectedIndex = 0;  
    initPresets();
  }
  
  private void createProvider() {
    provider = new IndexedStatusProvider(this);
  }

  public ObjectListModel getProvider() {
    return provider;
  }
  
  public List<AntennaEntry> getEntries(){
    return entries;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }
  
  /**
   * Neither negative values nor the list size are checked here; the candidate and hardware lists
   * are rebuilt for the new entry before listeners are told about the change.
   */
  public void setSelectedIndex(int index) {
    this.selectedIndex = index;
    refreshCandidateModel();
    refreshHardwareModel();
    fireChanged(this.selectedIndex);
  }
  
  public void setEntries(List<AntennaEntry> entries){
    // The caller's list is kept, not copied, so the placeholder insert and the sort below change
    // that list too; selectedIndex is not adjusted after sorting.
    this.entries = entries;
    if(this.entries.size()==0 && !getCurrentScf().isInCommissionableState()){
      this.entries.add(createEntry());
    }
    Collections.sort(this.entries);
  }
  
  public void refreshEntryStates(){
    // Counters are kept per board so that numbering restarts at 1 on each board.
    Map<BoardModel, Integer> counters = new HashMap<BoardModel, Integer>();
    for(AntennaEntry ae : getEntries()){
      Carrier hwModel = ae.getHardware();
      // Because && binds tighter than ||, an entry is reset when it lacks a type, lacks primary
      // hardware, or has no secondary hardware while its label differs from strings2[40].
      if( ae.getType()==null ||
          hwModel==null ||
          !ae.getLabel().equals(strings2[40]) && ae.getMhaHardware()==null ){
        ae.setNumber(-1);
        ae.getDevice().setAssigned(false);
        continue;
      }
      // For example, three entries on the same board with this label get numbers 1, 2 and 3 in
      // list order; an entry on another board starts again at 1.
      if(ae.getLabel().equals(strings2[39])){
        BoardModel b = ae.getHardware().getBoard();
        if(!counters.containsKey(b)){
          counters.put(b, 1);
        }
        else{
          counters.put(b, counters.get(b)+1);
        }
        ae.setNumber(counters.get(b));
        ae.getDevice().setAssigned(true);
        continue;
      }
      // An entry carrying the strings2[40] label with no secondary hardware reaches this point and
      // keeps its previous number and assigned flag.
      if(ae.getMhaHardware() != null){
        ae.setNumber(ae.getMhaHardware().getNumber());
        ae.getDevice().setAssigned(true);
      }
    }
  }
  
  /**
   * Removes entry from a model.
   * @param entry
   */
  public void removeEntry(AntennaEntry entry){
    // The entry is removed from every AntennaSettings and loses its secondary hardware before its
    // device leaves the cabinet and the list; selectedIndex is left for the caller to fix.
    notifyAntennaSettings(entry);
    entry.setMhaHardware((Carrier)null);
    hwModelService.getEditableSiteModel(SiteModel.class, strings2[27]).getCabinetModel().removeDevice(entry.getDevice());
    entries.remove(entry);
    entry.detachFrom(this);
    entry.setHardware((Carrier)null);
    entry.setPrimaryText("");
    entry.setSecondaryText("");
    // The list is never left empty: removing the last entry puts a fresh inactive default in its
    // place.
    if(entries.size() == 0){
      entries.add(createEntry());
    }
  }

  /**
   * Reuses the selected entry if it is inactive, otherwise adds a new one.
   */
  public void addEntry() {
    // An active selection causes a new active entry to be appended and selected; an inactive
    // selection is reused in place, so a placeholder is turned into the first real entry.
    if((getSelectedEntry().isActive() && getEntries().size() > 0)){
      AntennaEntry ae = new AntennaEntry(true);
      ae.attachTo(this);
      ae.setDevice(createDefaultConfiguration());
      getEntries().add(ae);
      setSelectedIndex(getEntries().size()-1);
    }
    else{
      getSelectedEntry().attachTo(this);
      getSelectedEntry().activate();
    }
    getSelectedEntry().getDevice().setAdded(true);
    registerHardware(getSelectedEntry().getDevice());
    // The label depends on hasFlaggedAntenna, which is also true when there are no AntennaSettings
    // at all.
    getSelectedEntry().setLabel(hasFlaggedAntenna() ? strings2[36] : strings2[37]);
    fireChanged(getSelectedEntry());
  }
  
  /**
   * Flags if there is at least one unassigned antenna entry.
   * @return
   */
  public boolean hasUnassignedEntry() {
    // Only entries that are inactive and numbered -1 count; an active entry without a number does
    // not make this true.
    for(AntennaEntry ae : entries){
      if(!ae.isActive() && ae.getNumber()==-1)
          return true;
    }
    return false;
  }
  
  /**
   * Registers hw module for commission.
   */
  public void registerHardware(DeviceData hw) {
    CabinetModel cm = hwModelService.getEditableSiteModel(SiteModel.class, strings2[32]).getCabinetModel();
    // A device is added only if the cabinet has no device with the same id, so calling this twice
    // for one device is harmless.
    if(hw!=null && cm.findDevice(hw.getId()) == null){
      cm.addDevice(hw);
    }
  }
  
  /**
   * Removes currently selected entry from application.
   */
  public void removeSelectedEntry() {
    // Example: with entries A, B, C and C selected, removing C leaves two entries and the index
    // moves from 2 to 1; with A selected the index stays 0 and now points at B.
    if(selectedIndex >= 0 && entries.size() > 0){
      AntennaEntry ae = getSelectedEntry();
      removeEntry(ae);
      // removeEntry never empties the list, so a size of 1 covers both removing one of two entries
      // and replacing the only entry with a default.
      if(entries.size() == 1){
        selectedIndex = 0;
      }
      else{
        selectedIndex = selectedIndex >= entries.size()-1 ? selectedIndex-1 : selectedIndex; 
      }
      refreshEntryStates();
      refreshCandidateModel();
      refreshEntryFlags();
      fireChanged(ae);
    }
  }
  
  /**
   * Creates a default entry for the commission.
   */
  private AntennaEntry createEntry() {
    // The entry is created inactive and is not attached to this model; addEntry attaches and
    // activates it when it is first used.
    AntennaEntry ae = new AntennaEntry(false);
    ae.setDevice(createDefaultConfiguration());
    return ae;
  }
  
  /**
   * Creates a default configuration for the device
   * @return
   */
  public DeviceData createDefaultConfiguration(){
    AssetConfiguration config = new AssetConfigurationImpl(DeviceProperty.DEFAULT_TYPE, "", -1);
    config.setProperty(strings2[8], String.valueOf(true));
    // The device is built from a configuration of the default type with one boolean property set
    // to true, then created through the editable site model's cabinet.
    DeviceData td = hwModelService.getEditableSiteModel(SiteModel.class, strings2[9]).getCabinetModel().createDevice(config, true);
    return td;
  }
  
  /**
   * Initialize models
   */
  private void initModels(){
    // The type, hardware and label models receive the negated commissionable-state flag, while the
    // candidate model always receives true.
    typeModel = new SelectionComboModel(new AntennaSelectionHandler(), !getCurrentScf().isInCommissionableState());
    hardwareModel = new SelectionComboModel(new HardwareSelectionHandler(), !getCurrentScf().isInCommissionableState());
    candidateModel = new SelectionComboModel(new SecondaryHardwareSelectionHandler(), true);
    List<Object> values = new ArrayList<Object>();
    values.add(SelectionComboModel.emptyValue);
    // The labels come from the static presets, so setLabelPresets must have been called before
    // reload for them to show.
    values.addAll(labelPresets);
    labelModel = new SelectionComboModel(new LabelSelectionHandler(), !getCurrentScf().isInCommissionableState(), values);
    refreshCandidateModel();
    refreshHardwareModel();
    refreshTypeModel();
  }
  
  public ComboBoxModel getTypeModel(){
    return typeModel;
  }
  
  private void refreshTypeModel(){
    List<Object> values = new ArrayList<Object>();
    // In commissionable state the type list stays empty, with not even the empty value.
    if(!getCurrentScf().isInCommissionableState()){
      values.add(SelectionComboModel.emptyValue);
      values.addAll(getAvailableTypes());
    }
    typeModel.setItems(values);
  }
  
  /**
   * Returns the types available for selection.
   * @return
   */
  public List<Choice> getAvailableTypes() {
    List<Choice> ret = new ArrayList<Choice>();
    for(Choice c: alsModel.getItems()){
      // An item whose property is found is offered only if its property strings2[26] equals
      // strings2[25]; an item with no property is offered only if its text equals strings2[24].
      TreeProperties property = findPropertyByName(c.toString());
      if(property != null){
        String designType = property.getProperty(strings2[26]);
        if(strings2[25].equals(designType)){
          ret.add(c);
        }
      }
      else if(c.toString().equals(strings2[24])){
        ret.add(c);
      }
    }
    return ret;
  }
  
  public ComboBoxModel getHardwareModel(){
    return hardwareModel;
  }
  
  /**
   * Refreshes hardware model.
   */
  public void refreshHardwareModel(){
    // This can run from setSelectedIndex or dismissWith before initModels has built the model.
    if(hardwareModel == null){
      return;
    }
    List<Object> values = new ArrayList<Object>();
    if(!getCurrentScf().isInCommissionableState()){
      values.add(SelectionComboModel.emptyValue);
      // Outside commissionable state, the list offers every site unit the ALSModel does not report
      // as used, after the empty value.
      for(Carrier cm : getSiteUnits()){
        if(!alsModel.isHardwareUsed(cm)){
          values.add(cm);
        }
      }
    }
    else{
      // In commissionable state the list holds only the selected active entry's current hardware
      // and no empty value, so it cannot be changed to anything else.
      if(getSelectedEntry() != null && getSelectedEntry().isActive()){
        values.add(getSelectedEntry().getHardware());
      }
    }
    this.hardwareModel.setItems(values);
  }
  
  private int countEntriesFor(Carrier model){
    int ret = 0;
    for(AntennaEntry ae : entries){
      // Entries without primary hardware are never counted because the argument's equals is called
      // with null.
      if(model.equals(ae.getHardware())){
        ret++;
      }
    }
    return ret;
  }
  
  /**
   * Custom selection handler for antenna assignment 
   */
  private class AntennaSelectionHandler implements ValueHolder{

    /**
     * Index 1 is applied when the entry has no candidates after a type is chosen, index 0
     * otherwise.
     */
    private final String[] labelChoices = decode(new int[] {72, 84, 104, 90, 11}, "", "");
    
    @Override
    public Object getValue() {
      return getSelectedEntry().getType();
    }

    @Override
    public void setValue(Object value) {
      AntennaEntry selectedEntry = getSelectedEntry();
      Choice chosenType = (Choice) value;
      Choice previousType = selectedEntry.getType();
     
      //flag that a choice is made
      boolean changed = (previousType == null && chosenType != null) || 
                        (previousType != null && chosenType == null) ||
                        (chosenType != null && !chosenType.equals(previousType)); 
      
      selectedEntry.setType(chosenType);
      if(changed){
        if(chosenType == null){
          selectedEntry.resetTypeSettings();
          labelModel.refreshContents();
        }
        // Properties are resolved only on a real change; clearing the type also resets the type
        // settings and refreshes the label list.
        resolveBtsProperties(selectedEntry);
      }
      refreshHardwareModel();
      if(chosenType != null && changed){
        // This runs after setType because getCandidatesFor returns nothing for an entry with no
        // type.
        setSelectedLabel(getCandidatesFor(selectedEntry).size() == 0 ? labelChoices[1] : labelChoices[0]);
      }
      if(changed){
        notifyAntennaSettings(selectedEntry);
      }
      // The refreshes and the change event run even when the same type is chosen again.
      refreshCandidateModel();
      refreshEntryStates();
      refreshEntryFlags();
      fireChanged(typeModel);
    }
  }

  /**
   * Custom selection handler for primary hardware
   */
  private class HardwareSelectionHandler implements ValueHolder{
    
    private final String fallbackLabel = decode(new int[] {24, 120, 107, 110, 101}, "")[0];
    
    @Override
    public Object getValue() {
      return getSelectedEntry().getHardware();
    }

    @Override
    public void setValue(Object value) {
      AntennaEntry selectedEntry = getSelectedEntry();
      // The fallback label is applied before the hardware is stored, and only when real hardware
      // is picked for an entry that has no candidates.
      if(value != null && getCandidatesFor(selectedEntry).size() == 0){
        setSelectedLabel(fallbackLabel);
      }
      
      selectedEntry.setHardware((Carrier)value);
      // Changing primary hardware always removes the entry from every AntennaSettings; it is
      // linked again only through assignHardware.
      notifyAntennaSettings(selectedEntry);
      refreshEntryStates();
      refreshEntryFlags();
      onSelectionChanged();
      fireChanged(selectedEntry);
    }
  }

  public List<Choice<String>> getPresetList() {
    return presetList;
  }
  
  private void initPresets(){
    presetList = new LinkedList<Choice<String>>();
    // Each preset pairs a fixed key with its localized text from the message bundle.
    presetList.add(new Choice(strings2[0], messages.getMessage(strings2[1])));
    presetList.add(new Choice(strings2[5], messages.getMessage(strings2[2])));
    presetList.add(new Choice(strings2[3], messages.getMessage(strings2[4])));
  }
  
  public void setSelectedLabel(String label){
    setLabel(label, getSelectedEntry());
  }
  
  public void setLabel(String label, AntennaEntry entry){
    // Setting the current label again does nothing; a null label throws here.
    if(label.equals(entry.getLabel())){
      return;
    }
    // Whether secondary hardware was assigned is read before the label changes, and only then is
    // the entry removed from its AntennaSettings.
    boolean labelledThis = entry.getMhaHardware()!=null;
    entry.setLabel(label);   
    if(labelledThis){
      notifyAntennaSettings(entry);
    }
    refreshEntryStates();
    refreshCandidateModel();
    revalidate();
  }
  
  /**
   * Secondary hardware selection handler
   */
  private class SecondaryHardwareSelectionHandler implements ValueHolder{

    @Override
    public Object getValue() {
      return getSelectedEntry().getMhaHardware();
    }

    @Override
    public void setValue(Object value) {
      // All linking rules live in assignHardware; this handler only forwards the choice and
      // reports it.
      assignHardware(getSelectedEntry(), (Carrier) value);
      onSelectionChanged();
      fireChanged(getSelectedEntry());
    }
    
  }

  /**
   * Label selection handler.
   */
  private class LabelSelectionHandler implements ValueHolder{
    
    
    @Override
    public Object getValue() {
      return getSelectedEntry().getLabelChoice();
    }

    @Override
    public void setValue(Object value) {
      Choice choice = (Choice) value; 
      Choice previousLabel = getSelectedEntry().getLabelChoice();
      boolean changed = (previousLabel == null && choice != null) || 
          (previousLabel != null && choice == null) ||
          (choice != null && !choice.equals(previousLabel)); 
      // Unlike the other handlers, this one fires no change event itself and does nothing when the
      // same label is chosen again.
      if(changed){
        getSelectedEntry().setLabelChoice(choice);
        getSelectedEntry().applyLabelChoice();
        refreshEntryFlags();
        onSelectionChanged();
      }
    }
  }
  
  public ComboBoxModel getCandidateModel(){
    return candidateModel;
  }
  
  /**
   * Refresh candidates.
   */
  public void refreshCandidateModel(){
    if(candidateModel != null){
      List<Object> values = new ArrayList<Object>();
      values.add(SelectionComboModel.emptyValue);
      // With no selected entry, getCandidatesFor returns an empty list, so only the empty value is
      // offered.
      values.addAll(getCandidatesFor(getSelectedEntry()));
      candidateModel.setItems(values);
    }
  }
  
  public List<Carrier> getCandidatesFor(AntennaEntry ae) {
    List<Carrier> ret = new ArrayList<Carrier>();
    if (ae == null) {
      return ret;      
    }
    for (AntennaSettings as : this.alsModel.getSettingsList()) {
      Carrier cm = as.getHwModel();
      // A settings entry qualifies only if its hardware is supported by the entry, it is unclaimed
      // or already claims this entry, its selection is not set, the entry has a type, and the
      // limits fit; for example, settings already holding a different entry are skipped.
      if (ae.supports(cm)
          && (as.getModelList().isEmpty() || as.getModelList().contains(ae))
          && (as.isSelectionSet() == false)
          && (ae.getType() != null)
          && this.isCompatible(cm, ae)) {
        ret.add(cm);
      }
    }
    return ret;
  }

  /**
   * check if antenna model is compatible with entry.
   * @param cm
   * @param ae
   * @return
   */
  public boolean isCompatible(Carrier cm, AntennaEntry ae) {
    boolean compatible = true;
    
    try {
      final Double carMin = this.getMinGainLimit(cm);
      final Double carMax = this.getMaxGainLimit(cm);
  
      final Double pwrMin = this.getMinPowerLimit(cm);
      final Double pwrMax = this.getMaxPowerLimit(cm);
  
      final Double entryMin = ae.getDevice().getMinGain();
      final Double entryMax = ae.getDevice().getMaxGain();
      final Double entryPwrMin = ae.getDevice().getMinPower();
      final Double entryPwrMax = ae.getDevice().getMaxPower();
  
      boolean entryMinGain  = true;
      boolean entryMaxGain  = true;
      boolean entryMinPower = true;
      boolean entryMaxPower = true;
      
      // Gain limits apply only to limited hardware, while power limits apply whenever both values
      // exist; a null on either side means no bound.
      if(cm.isLimited() && entryMin != null && carMin != null){
        entryMinGain = (entryMin >= carMin);
      }
  
      if(cm.isLimited() && entryMax != null && carMax != null){
        entryMaxGain = (entryMax <= carMax);
      }
  
      // Example: an entry with a minimum power of 2.0 against a hardware minimum of 3.0 fails,
      // because 2.0 >= 3.0 is false.
      if(entryPwrMin != null && pwrMin != null){
        entryMinPower = (entryPwrMin >= pwrMin);
      }
      
      if(entryPwrMax != null && pwrMax != null){
        entryMaxPower = (entryPwrMax <= pwrMax);
      }
  
      compatible = entryMinGain && entryMaxGain && entryMinPower && entryMaxPower;
    } 
    catch (Exception e) {
      // Any exception, such as an entry with no device, makes the hardware incompatible instead of
      // being thrown to the caller.
      log.debug(getClass().getName() + strings2[18],e);
      compatible = false;
    }
    return compatible;
  }

  
  /**
   * Min gain limit for the given hardware; none by default.
   * @param cm
   * @return
   */
  public Double getMinGainLimit(Carrier cm){
    // Returning null makes isCompatible skip this bound, so the base class never rejects hardware
    // on limits.
    return null; //can be overriden and implemented in concrete classes
  }
  
  /**
   * Max gain limit for the given hardware; none by default.
   * @param cm
   * @return
   */
  public Double getMaxGainLimit(Carrier cm){
    return null; //can be overriden and implemented in concrete classes
  }
  
  /**
   * Min power limit for the given hardware; none by default.
   * @param cm
   * @return
   */
  public Double getMinPowerLimit(Carrier cm){
    return null; //can be overriden and implemented in concrete classes
  }
  
  /**
   * Max power limit for the given hardware; none by default.
   * @param cm
   * @return
   */
  public Double getMaxPowerLimit(Carrier cm){
    return null; //can be overriden and implemented in concrete classes
  }
  
  /**
   * Return true if flagged antenna detected.
   * @return
   */
  public boolean hasFlaggedAntenna() {
    // An empty settings list counts as flagged, so the method returns true when there are no
    // AntennaSettings.
    boolean counted = this.alsModel.getSettingsList().size() == 0;
    for (AntennaSettings as : this.alsModel.getSettingsList()) {
      //check if there are flagged antenna models
      if (as.getHwModel().isFlaggedAntenna()) {
        counted = true;
        break;
      }
    }
    return counted;
  }
  
  /**
   * Assign hardware to entry.
   * @param entry
   * @param hw
   */
  public void assignHardware(AntennaEntry entry, Carrier hw){
    // The entry is first removed from every AntennaSettings and then re-added only to those
    // matching the new hardware, so repeated calls do not leave it linked twice.
    notifyAntennaSettings(entry);
    if(!entry.getLabel().equals(strings2[13]) && hw!=null && entry.getNumber() != hw.getNumber()){
      entry.setNumber(hw.getNumber());
    }
    if (!entry.getLabel().equals(strings2[17])) {
      if(entry.getMhaHardware() != null){
        entry.setMhaHardware((Carrier)null);
      }
      // Existing secondary hardware is cleared before the new value is set, unless the label
      // equals strings2[17], in which case secondary hardware is left as it was.
      entry.setMhaHardware(hw);
    }
    // Clearing returns early, so no AntennaSettings are linked and other entries are not
    // relabelled.
    if(null == hw){
      if(!entry.getLabel().equals(strings2[12]) && entry.getDevice()!=null){
        entry.getDevice().setAssigned(false);
        entry.setNumber(-1);
      }
      return;
    }
    entry.getDevice().setAssigned(true);
    if(!entry.getLabel().equals(strings2[11])){
      for(AntennaSettings as : alsModel.getSettingsList()){
        // Settings are matched by hardware label, not by object identity.
        if(as.getHwLabel().equals(hw.getLabel())){
          log.debug(entry.toString() + strings2[15] + hw.getName());
          as.addModel(entry);
        }
      }
    }
    if(getEntries()!=null){
      // After an assignment, other unlocked entries that have primary hardware but no candidates
      // left are relabelled; setLabel in turn refreshes numbers and candidates.
      for(AntennaEntry e : getEntries()){
        if(!e.equals(entry) && !e.getDevice().isLocked() &&
           !e.getLabel().equals(strings2[14]) && 
           getCandidatesFor(e).size() == 0 &&
           e.getHardware()!=null){
          setLabel(strings2[16], e);
        }
      }
    }
  }
  
  /*
   * Can be overriden if needed
   */
  public void onSelectionChanged(){
    
  }
  
  /**
   * Label against which isSelectedHardwareCustom compares the selected entry.
   */
  private static final String label = strings2[38];
  /**
   * Static, so all instances share one preset list; setLabelPresets replaces the reference, and
   * only initModels reads it.
   */
  private static List<Choice<String>> labelPresets = new ArrayList<Choice<String>>(); 
  public ComboBoxModel getLabelModel() {
    return labelModel;
  }
  
  public static void setLabelPresets(List<Choice<String>> labels) {
    labelPresets = labels;
  }

  /**
   * Sets alsModel for antenna settings
   * @param alsModel
   */
  public void setAlsModel(ALSModel alsModel){
    this.alsModel = alsModel;
  }

  public void reload() {
    for(AntennaEntry ae : entries){
        ae.attachTo(this);
        // Entries are relabelled only when no flagged antenna exists; because an empty settings
        // list counts as flagged, nothing is relabelled then.
        if(!hasFlaggedAntenna() && ae.getDevice()!=null && !ae.getLabel().equals(strings2[28])){
          ae.setLabel(strings2[30]);
        }
    }
    refreshEntryFlags();
    if(entries.size() == 0 && !getCurrentScf().isInCommissionableState()){
      entries.add(createEntry());
    }
    log.debug(strings2[29]+entries.size());
    provider.setItems(entries);
    // In commissionable state with no entries, no combo models are built and their getters return
    // null.
    if(entries.size()>0){
      initModels();
    }
    setChanged();
  }

  public AntennaEntry getSelectedEntry() {
    // Callers must keep selectedIndex below entries.size(), or List.get throws.
    return selectedIndex >= 0 && entries.size() != 0 ? entries.get(selectedIndex) : null;
  }
  
  void onModelChanged(Observable obs) {
    // The device set is fetched on every call, although only the LCRModel branch uses it.
    Set<Carrier> existing = ((LCRModel)getCurrentScf().getModel(strings2[31])).getAllDevices();
    if(entries!=null && entries.size() > 0){
      for(AntennaEntry e : entries){
        Carrier entryHw = e.getHardware();
        Carrier mhaHw = e.getMhaHardware();
        if(obs instanceof HWConfigurationModel){
          // Primary hardware on an excluded or disabled board costs the entry both its secondary
          // assignment and its primary hardware.
          if(entryHw!=null && (HardwareTypeUtil.isExcluded(entryHw.getBoard()) || HardwareTypeUtil.isDisabled(entryHw.getBoard()))){
            assignHardware(e, null);
            e.setHardware((Carrier)null);
          }
          // Secondary hardware on an excluded or disabled board is unassigned, and the entry keeps
          // its primary hardware.
          if((mhaHw!=null && (HardwareTypeUtil.isExcluded(mhaHw.getBoard()) || HardwareTypeUtil.isDisabled(mhaHw.getBoard())))){
            assignHardware(e, null);
            continue;
          }
        }
        if(obs instanceof LCRModel){
          // Secondary hardware no longer among the current devices is unassigned.
          if( (mhaHw!=null && !existing.contains(mhaHw)) ){
            assignHardware(e, null);
            continue;
          }
        }
      }
    }
  }
  
  public void resolveBtsProperties(AntennaEntry ae){
    if(ae.getType()!=null){
      // The lookup uses the string form of the type's value; no type clears the properties.
      TreeProperties tp = findPropertyByName(ae.getType().getValue().toString());
      ae.setProperties(tp);
    }
    else{
      ae.setProperties((TreeProperties)null);
    }
  }
  
  protected void autoAssignHardware(){
    for(AntennaEntry ae: entries) {
      Carrier hw = ae.getHardware();
      // Only entries with primary hardware, no secondary hardware and a label choice are
      // considered, and those labelled strings2[23] are skipped.
      if (hw != null && ae.getMhaHardware() == null && ae.getLabelChoice() != null) {
        if (ae.getLabel().equals(strings2[23])) {
          continue;
        }
        AntennaEntry cousin = null;
        int siblingCount = 0;
        // associatedCount starts at 1 to include the entry itself; siblingCount counts every
        // compatible entry on the same hardware, itself included.
        int associatedCount = 1;
        String antennaKey = ae.getAntennaKey().isEmpty() ? "" : ae.getAntennaKey().getText();
        String polarisationKey = ae.getPolarisationKey().isEmpty() ? "" : ae.getPolarisationKey().getText();
        List<AntennaEntry> tempEntries = new ArrayList<AntennaEntry>(entries);
        for(AntennaEntry tae : tempEntries) {
          if(hw.equals(tae.getHardware()) && isCompatible(hw, tae)) {
            siblingCount++;
            if (!ae.equals(tae) && antennaKey.equals(tae.getAntennaKey().getText()) && polarisationKey.equals(tae.getPolarisationKey().getText())) {
              // A partner with the same keys but no label value, or the same label value, makes
              // the pairing ambiguous, so siblingCount becomes 0 and nothing is assigned.
              if(tae.getLabelChoice()==null || tae.getLabelChoice().getValue()==null || ((String)ae.getLabelChoice().getValue()).equals(tae.getLabelChoice().getValue())){
                siblingCount = 0;
                break;
              }
              if (strings2[19].equals(tae.getLabelChoice().getValue())) {
                cousin = tae;
              }
              associatedCount++;
            }
          }
        }
        // A lone entry on connected hardware is assigned that hardware when its label value equals
        // strings2[21] and the hardware is a candidate.
        if (siblingCount == 1 && hw.getConnections().size() >= 1 && strings2[21].equals(ae.getLabelChoice().getValue()) && getCandidatesFor(ae).contains(hw)) {
          assignHardware(ae, hw);
        }
        else if (siblingCount == 2 && associatedCount == 2 && hw.getConnections().size() >= 1) {
          if (strings2[20].equals(ae.getLabelChoice().getValue()) && getCandidatesFor(ae).contains(hw)) {
            assignHardware(ae, hw);
          } 
          else if (strings2[22].equals(ae.getLabelChoice().getValue())) {
            if (cousin != null) {
              List<Carrier> others = getNeighbourUnits(hw);
              Carrier link = cousin.getMhaHardware();
              Carrier auxHw = null;
              // This condition reduces to the partner having secondary hardware other than this
              // unit; such entries are skipped.
              if(link != null && (link == null || (link != null && !link.equals(hw)))){
                continue;
              }
              // The other unit is looked for only when exactly two neighbour units exist; it is
              // assigned only if no entry uses it as primary hardware and it is a candidate.
              if (others.size() == 2) {
                auxHw = pickOtherUnit(others, hw);
              }
              if (auxHw != null) {
                if (!isHardwareInUse(auxHw) && getCandidatesFor(ae).contains(auxHw)) {
                  assignHardware(ae, auxHw);
                }
              }        
            }
          }
        }
      }
    }
    refreshCandidateModel();
  }
  
  /**
   * Check if hardware is in use.
   * @param hw
   * @return
   */
  protected boolean isHardwareInUse(Carrier hw) {
    // Only primary hardware counts as use here; secondary assignments are not checked.
    for(AntennaEntry e : entries){
      Carrier eHw = e.getHardware();
      if(eHw != null && eHw.equals(hw)){
        return true;
      }
    }
    return false;
  }
  
  /**
   * Removes secondary hardware assignments that are no longer compatible.
   */
  protected void removeInvalidAssignments(){
    if(entries!=null && entries.size()>0){
      for(AntennaEntry e : entries){
        Carrier hw = e.getMhaHardware();
        // The check is made against the secondary hardware's limits; incompatible assignments are
        // cleared through assignHardware, which also resets the number.
        if (hw!=null && !isCompatible(hw, e)){
          assignHardware(e, null);   
        }
      }
    }
  }

  private void notifyAntennaSettings(AntennaEntry entry) {
    // The entry is removed from every settings model list; assignHardware relies on this before
    // adding it back.
    for (AntennaSettings as : alsModel.getSettingsList()) {
      as.removeModel(entry);
    }
  }
  
  //reset entries if hw modules are removed
  private void handleModelRemoval() {
    // Nothing is removed while the ALMModel is pending.
    if(((ALMModel)getCurrentScf().getModel(strings2[6])).isPending()){
      return;
    }
    List<Carrier> hwDeviceList = ((LCRModel)getCurrentScf().getModel(strings2[7])).getHwDevices();
    // With no site units, every entry in the snapshot is removed, each replaced by a default
    // through removeEntry, as long as the device list is not empty.
    boolean synced = getSiteUnits().size() > 0;
    for(Carrier hw : hwDeviceList){
      List<AntennaEntry> tempEntries = new ArrayList<AntennaEntry>(getEntries());
      for(AntennaEntry e : tempEntries){
        Carrier hwm = e.getHardware();
        // When synced, an entry is kept if the device is installed and detected or is not the
        // entry's hardware, so entries without hardware always stay.
        if(((hw.isInstalled() && hw.isDetected()) || !hw.equals(hwm)) && synced){
          continue;
        }
        removeEntry(e);
        // The selection jumps to the first entry after any removal.
        selectedIndex = 0;
        fireChanged(e);
      }
    }
  }
  
  @Override
  public void dismiss() {
    //do nothing
  }

  @Override
  public void dismissWith(Object value) {
    // Both selection lists are rebuilt before listeners get the dismissed value.
    refreshCandidateModel();
    refreshHardwareModel();
    fireChanged(value);
    setChanged();
  }

  /**
   * Sums both counters of all entries.
   * @return
   */
  public int getTotalCount() {
    // A null list yields 0; each entry adds its primary and secondary counts.
    int required  = 0;
    if (this.entries != null) {
      for (AntennaEntry ae : this.entries) {
        required += ae.getCounter().getPrimaryCount();
        required += ae.getCounter().getSecondaryCount();
      }
    }
    return required;
  }

  @Override
  protected ModelValidator createValidator(String mode) {
    // The mode is ignored, so every mode gets the same validator for this class.
    return ValidatorFactory.getInstance().getValidator(AISGMHASettingsModel.class);
  }
  
  public void refreshEntryFlags(){
    for(AntennaEntry ae : getEntries()){
      Carrier hw = ae.getHardware();
      // Only entries sharing hardware with another entry can be paired, and both flags always
      // receive the same value.
      if(hw!=null && countEntriesFor(hw)>1){
        ae.setPrimaryPaired(hasValidPairing(ae));
        ae.setSecondaryPaired(hasValidPairing(ae));
      }
      else{
        ae.setPrimaryPaired(false);
        ae.setSecondaryPaired(false);
      }
      ae.setDuplicate(hasDuplicate(ae));
    }
  }
  
  public void updateDuplicateFlags(){
    for(AntennaEntry ae : entries){
      // Same duplicate test as refreshEntryFlags, without touching the pairing flags.
      if(hasDuplicate(ae)){
        ae.setDuplicate(true);
      }
      else{
        ae.setDuplicate(false);
      }
    }
  }
  
  private boolean hasDuplicate(AntennaEntry entry) {
    boolean invalid = false;
    Carrier hwModel = entry.getHardware();
    for (AntennaEntry ae : entries) {
      // Entries without hardware are never duplicates, and an entry is not compared with itself.
      if (hwModel != null && hwModel.equals(ae.getHardware()) && !ae.equals(entry)) {
        int diff = 0;
        if (!ae.getAntennaKey().getText().equals(entry.getAntennaKey().getText())) {
          diff++;
        }
        if (!ae.getPolarisationKey().getText().equals(entry.getPolarisationKey().getText())) {
          diff++;
        }
        // A missing label choice on either side counts as a difference, so such entries are never
        // duplicates.
        if(ae.getLabelChoice() == null || entry.getLabelChoice() == null){
          diff++;
        }
        else if (!ae.getLabelChoice().equals(entry.getLabelChoice())) {
          diff++;
        }
        if(diff==0){
          invalid = true;
          break;
        }
      }
    }
    return invalid;
  }

  
  private boolean hasValidPairing(AntennaEntry entry) {
    Carrier hw = entry.getHardware();
    if (hw != null) {
      // Exactly two entries on the hardware must have equal label choices; with three or more the
      // pairing counts as valid without any check.
      if (countEntriesFor(hw) == 2) {
        return hasPairedEntry(entry);
      }
      return true;
    }
    return false;
  }
  
  private boolean hasPairedEntry(AntennaEntry entry) {
    boolean invalid = false;
    Carrier hwModel = entry.getHardware();
    for (AntennaEntry ae : entries) {
      // Returns true when another entry on the same hardware has an equal non-null label choice;
      // the hardware must be non-null.
      if (hwModel.equals(ae.getHardware()) && !ae.equals(entry) &&
          ae.getLabelChoice() != null &&
          entry.getLabelChoice() != null &&
          ae.getLabelChoice().equals(entry.getLabelChoice())) {
        invalid = true;
        break;
      }
    }
    return invalid;
  } 
  
  public boolean anyEntryEnabled(){
    for(AntennaEntry ae : entries){
      // Every entry is expected to have a device.
      if(ae.getDevice().isEnabled()){
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void update(Observable obs, Object arg) {
    if (obs instanceof ALMModel) {
      // Removal runs first so that the lists and numbers are recomputed from the remaining
      // entries.
      handleModelRemoval();
      refreshHardwareModel();
      refreshCandidateModel();
      refreshEntryStates();
      fireChanged(this);
    }
    else if(obs instanceof ConcurrentModeSettingsModel){
      // Entries to drop are collected first because removeEntry changes the list being scanned;
      // each removal resets the selection and fires a change.
      List<AntennaEntry> toRemove = new ArrayList<AntennaEntry>();
      for(AntennaEntry ae : getEntries()){
        Carrier hwm = ae.getHardware();
        if(hwm!=null && !isBoardSupported(hwm.getBoard()) && !toRemove.contains(ae)){
          toRemove.add(ae);
        }
      }
      for(AntennaEntry e : toRemove){
        removeEntry(e);
        setSelectedIndex(0);
      }
    }
  }

  /**
   * Refresh ALS model.
   */
  public void refreshAlsModel() {
    // Delegates to the ALSModel.
    alsModel.detachUnusedCells();
  }

  @Override
  public List<TreeNode> getTreeNodes(CommissionContext ctx) {
    // A new empty list is returned on each call.
    return new ArrayList<TreeNode>();
  }

  public boolean canEditSelected(){
    // In commissionable state, editability follows the device's enabled flag instead of the
    // entry's active flag; both paths need a selected entry.
    if(getCurrentScf().isInCommissionableState()){
      return getSelectedEntry().getDevice().isEnabled();
    }
    return getSelectedEntry().isActive();
  }
  
  public boolean isSelectedActive(){
    return getSelectedEntry().isActive();
  }
 
  public boolean isSelectedConfigured(){
    AntennaEntry e = getSelectedEntry();
    return e.isActive() && e.getType() != null;
  }
  
  public boolean isSelectedMulti(){
    AntennaEntry e = getSelectedEntry();
    // The candidate list always starts with the empty value, so a size above 1 means at least one
    // real candidate, for example [empty, X].
    return e.isActive() && e.getType() != null && candidateModel.getSize() > 1;
  }

  public boolean isSelectedHardwareLocked(){
    Carrier hw = getSelectedEntry().getHardware();
    // isLimited is the same flag that turns on the gain checks in isCompatible.
    return hw!=null && hw.isLimited();
  }
  
  public boolean isSelectedAssignable(){
    AntennaEntry e = getSelectedEntry();
    // Assignable needs an active, typed entry with primary hardware whose label differs from
    // strings2[10].
    return e.isActive() && e.getType() != null && e.getHardware()!=null && 
          !e.getLabel().equals(strings2[10]);
  }
  
  public boolean canEditDetails(){
    AntennaEntry e = getSelectedEntry();
    // canEditRange, canEditLimits, canEditCell, canEditSector and isSelectedConfigured use the
    // same active-and-typed condition.
    return e.isActive() && e.getType() != null;
  }
  
  public boolean canEditRange(){
    AntennaEntry e = getSelectedEntry();
    return e.isActive() && e.getType() != null;
  }

  public boolean canEditLimits(){
    AntennaEntry e = getSelectedEntry();
    return e.isActive() && e.getType() != null;
  }
  
  public boolean hasSelectedFlag() {
    return getSelectedEntry().isFlagged();
  }
  
  public boolean canEditCell(){
    AntennaEntry e = getSelectedEntry();
    return e.isActive() && e.getType() != null;
  }
  
  public boolean canEditSector(){
    AntennaEntry e = getSelectedEntry();
    return e.isActive() && e.getType() != null;
  }
  
  public boolean isSelectedHardwareCustom(){
    // True when the selected entry has hardware and a label other than the class constant label.
    return !getSelectedEntry().getLabel().equals(label) && getSelectedEntry().getHardware()!=null;
  }
  
  public boolean isSelectedMarked(){
    return getSelectedEntry().isMarked();
  }
  
}
