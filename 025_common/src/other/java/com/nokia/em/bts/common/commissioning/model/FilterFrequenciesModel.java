package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FilterFrequenciesModel extends ConfigFlags implements DialogListener {
  protected Logger logger = Logger.getLogger(getClass());
  
  private boolean enabled;
  
  protected List<Frequency> frequencies = new ArrayList<Frequency>();
  
  protected Translator translator = TranslatorFactory.getInstance().translatorFor(
  getClass());
  
  public FilterFrequenciesModel(BaseCommissioningModel parent) {
    super(parent, null,
  null);
  }
  
  public void setEnabled(boolean filterEnabled) {
    this.enabled = filterEnabled;
    
    if (!filterEnabled) {
      for (Frequency frequency : frequencies) {
        frequency.setValue(-1);
      }
    }
    refreshState();
  }
  
  public void setEnabledWithoutRefresh(boolean filterEnabled) {
    this.enabled = filterEnabled;
    
    if (!filterEnabled) {
      for (Frequency frequency : frequencies) {
        frequency.setValue(-1);
      }
    }
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  public void initFrequencies(List<? extends Band> bands, CarrierModelBase carrierModel) {
    detachFrequencies();
    frequencies = createFrequencies(bands, carrierModel);
    
    for (Frequency freq : frequencies) {
      if (!freq.isValid()) {
        logger.debug(texts[2] + freq.getValue() + texts[1]);
        freq.setValue(-1);
      }
    }
    logger.debug(texts[0]);
  }
  
  public List<Frequency> getFrequencies() {
    return frequencies;
  }
  
  public List<Frequency> getSelectedFrequencies() {
    List<Frequency> result = new ArrayList<Frequency>();
    
    for (Frequency freq : frequencies) {
      if (freq.isSelected()) {
        result.add(freq);
      }
    }
    return result;
  }
  
  @Override
  public List<TreeNode2> createTreeNodes(CommissionContext context) {
    return new ArrayList<TreeNode2>();
  }
  
  public boolean isValid() {
    if (!isEnabled()) {
      return true;
    }
    for (Frequency freq : getFrequencies()) {
      if (!freq.isValid())
        return false;
    }
    return true;
  }
  
  public Vector<String> getRowData(AbstractCell abstractCell, Band band,
  CarrierModelBase carrierModel) {
    Frequency freq = findFrequency(abstractCell.getOwner().getInfo().getName(), band, carrierModel);
    

    Vector<String> rowFreqData = new Vector<String>();
    if ((freq != null) && (freq.getValue() > -1L)) {
      DecimalFormat formatter = new DecimalFormat(texts[6]);
      rowFreqData.add(translator.translate(texts[4]));
      rowFreqData.add(formatter.format(freq.getValue()) + " " + translator.translate(texts[5]));
    }
    


    return rowFreqData;
  }
  
  @Override
  public void modelChanged() {
    refreshState();
  }
  

  @Override
  public void valueChanged(Object changedObject)
  {
    refreshState();
  }
  
  public Frequency findFrequencyByName(String name) {
    for (Frequency freq : getFrequencies()) {
      if (name.equals(freq.getName())) {
        return freq;
      }
    }
    

    return null;
  }
  

  public Frequency findFrequency(String frequencyName, Band band, CarrierModelBase carrierModel)
  {
    String mixKey = createKey(band.getCell());
    return findFrequencyByName(buildFrequencyKey(frequencyName, 
      getFrequencyKeys(band, carrierModel), mixKey));
  }
  

  public void setFrequency(double frequency, int carrierTag, Band band, CarrierModelBase model)
  {
    AbstractCell cell = getHwModel().findCell(carrierTag);
    
    if ((cell == null) || (cell.getOwner() == null)) {
      return;
    }
    String cellId = cell.getOwner().getInfo().getName();
    
    prepareFrequency(band, cell);
    String[] forKeys = getFrequencyKeys(band, model);
    String mixKey = createKey(cell);
    String frequencyName = buildFrequencyKey(cellId, forKeys, mixKey);
    
    Frequency existingFrequency = findFrequencyByName(frequencyName);
    if (existingFrequency == null) {
      Frequency freq = createFrequencyForKeys(frequencyName, cell, forKeys);
      freq.setValue(frequency);
      frequencies.add(freq);
      setEnabled(true);
      if (((!freq.isValid()) || (Double.doubleToLongBits(freq.getValue()) == Double.doubleToLongBits(-1.0D))) && (forKeys.length < 2))
      {
        addValidationError(cell);
      }
      return;
    }
    double current = existingFrequency.getValue();
    if ((Double.doubleToLongBits(current) == Double.doubleToLongBits(-1.0D)) || 
      (Double.doubleToLongBits(current) != Double.doubleToLongBits(frequency)))
    {
      if (forKeys.length < 2) {
        addValidationError(cell);
        return; }
      if ((existingFrequency.getValue() > -1.0D) || (!existingFrequency.isValid()))
        existingFrequency.setValue(frequency);
    }
  }
  



  // Distinct unit codes of the cell's active units, joined by a separator
  protected String createKey(AbstractCell cell)
  {
    List<String> keys = new ArrayList<String>();
    
    for (HardwareUnit unit : cell.getActiveUnits()) {
      String unitKey = unit.getUnitType().getCode();
      if (unit.getUnitType().isMultiple()) {
        unitKey = unitKey + unit.getSuffix();
      }
      if (!keys.contains(unitKey)) {
        keys.add(unitKey);
      }
    }
    StringBuilder mixKey = new StringBuilder();
    for (int i = 0; i < keys.size(); i++) {
      if (i > 0) {
        mixKey.append(texts[3]);
      }
      mixKey.append((String)keys.get(i));
    }
    return mixKey.toString();
  }
  


  protected void prepareFrequency(Band band, AbstractCell cell) {}
  

  protected String[] getFrequencyKeys(Band band, CarrierModelBase carrierModel)
  {
    return null; }
  
  protected String buildFrequencyKey(String cellId, String[] frequencyKeys, String key) { return ""; }
  
  public void addValidationError(AbstractCell cell)
  {
    applyFrequencies(ValidationFactory.createValidation(true, cell.getReference(), 
      texts[7], translator.translate(texts[8])));
  }
  

  public void clearFrequencies()
  {
    frequencies.clear();
  }
  
  protected void detachFrequencies()
  {
    for (Frequency frequency : frequencies) {
      frequency.removeListener(this);
    }
  }
  


  protected List<Frequency> createFrequencies(List<? extends Band> bands, CarrierModelBase carrierModel)
  {
    List<Frequency> result = new ArrayList<Frequency>();
    populateFrequencies(bands, carrierModel, result);
    restoreValues(result);
    return result; }
  
  protected void populateFrequencies(List<? extends Band> bands, CarrierModelBase carrierModel, List<Frequency> list) {}
  
  protected List<String> getFrequencyNames(List<Frequency> frequencies) {
    List<String> result = new ArrayList<String>();
    for (Frequency freq : frequencies) {
      String freqName = freq.getName();
      if (!result.contains(freqName)) {
        result.add(freqName);
      }
    }
    return result;
  }
  
  protected Frequency createFrequencyForKey(String frequencyKey, AbstractCell cell, String wantedBand)
  {
    return createFrequencyForKeys(frequencyKey, cell, new String[] { wantedBand });
  }
  



  protected Frequency createFrequencyForKeys(String frequencyKey, AbstractCell cell, String[] wantedBands)
  {
    double minLower = Double.MAX_VALUE;
    double maxHigher = 0.0D;
    double rxMinLower = 0.0D;
    double rxMaxHigher = 0.0D;
    for (HardwareUnit activeUnit : cell.getActiveUnits()) {
      String[] bandKeys = wantedBands; int count = bandKeys.length; for (int i = 0; i < count; i++) { String wantedBand = bandKeys[i];
        double unitLower;
        if (activeUnit.getMinFrequencies().get(wantedBand) == null) {
          unitLower = activeUnit.getDefaultMinFrequency();
        } else {
          unitLower = ((Double)activeUnit.getMinFrequencies().get(wantedBand)).doubleValue();
        }
        if (unitLower < minLower) {
          minLower = unitLower;
        }
        double unitHigher; if (activeUnit.getMaxFrequencies().get(wantedBand) == null) {
          unitHigher = activeUnit.getDefaultMaxFrequency();
        } else {
          unitHigher = ((Double)activeUnit.getMaxFrequencies().get(wantedBand)).doubleValue();
        }
        if (unitHigher > maxHigher) {
          maxHigher = unitHigher;
        }
      }
    }
    
    Frequency frequency = new Frequency(minLower,
      maxHigher);
    frequency.setName(frequencyKey);
    frequency.setSupported(supportsHardware(cell));
    frequency.addListener(this);
    return frequency;
  }
  








  protected boolean supportsHardware(AbstractCell cell)
  {
    return true;
  }
  

  protected void restoreValues(List<Frequency> frequencies)
  {
    for (Frequency frequency : frequencies) {
      for (Frequency frequencyFromDb : this.frequencies) {
        if (frequency.getName().equals(frequencyFromDb.getName())) {
          frequency.setValue(frequencyFromDb.getValue());
          break;
        }
      }
    }
  }
  




  private static final String[] texts = decode(new String[] { "Uwvm ?", "t^6oonOU", "\u0000wU`￬Ŧ´cU月Dê", "\u001CmswojpOU", "!5qtcU+-$#qoolҩڣA琅", "}}", "S\030pIܟ6ZgϳÁghϲCÙghȪޙ弰iIn@怹rˤsc", "\001l^sypOU", "\001nx}yp" });
  
  // Each character is XOR-ed with a repeating five-value key
  private static String[] decode(String[] encoded)
  {
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int key;
        switch (j % 5) {
          case 0: key = 82; break;
          case 1: key = 116; break;
          case 2: key = 31; break;
          case 3: key = 9; break;
          default: key = 99;
        }
        chars[j] = (char) (chars[j] ^ key);
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }
}
