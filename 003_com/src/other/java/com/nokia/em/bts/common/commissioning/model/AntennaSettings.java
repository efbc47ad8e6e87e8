package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This is the super class for AntennaSettings implementations.
 */
public abstract class AntennaSettings extends RadioBorder implements Comparable<AntennaSettings> {

  private final HardwareUnit hardwareModel;
  private final List<CellSettings> linkedSettings;
  protected RTTMeasurements rttMeasurements;
  protected final DecimalDocument primaryDocument;
  protected DecimalDocument secondaryDocument;
  private final IntegerDocument integerDocument;
  private final DecimalDocument decimalDocument;
  private final IntegerDocument secondIntegerDocument;
  private ChoiceItem<String> selectedOption;
  private String selectedKey;
  protected static double[] secondaryRange;
  protected static double[] primaryRange;
  private final Set<DialogCallback> changeListeners;
  protected final DocumentListener documentListener; // notifies changeListeners
  private static String defaultKey;
  private static int[] integerRange = {0, 0};
  private static int integerValue = 0;
  private static double[] decimalRange = {0d, 0d};
  private static double decimalValue = 0d;
  private static int[] secondIntegerRange = {0, 0};
  private static int secondIntegerValue = 0;
  private static Map<String,ChoiceItem<String>> optionsByKey;
  private boolean modified = false;
  private static final MessageBundle messages = TranslatorFactory.getInstance().getBundle(AntennaSettings.class);
  protected final Logger logger = Logger.getLogger(getClass());
  protected String label;
  private boolean visible;
  protected final List<CellSettings> extraSettings;
  private ChoiceItem selection;
  private static String unitLabel;
  private static String unitSymbol;
  private static final String[] strings;

  public AntennaSettings(HardwareUnit hardwareModel) {
    documentListener = new DocumentChangeListener();
    this.hardwareModel = hardwareModel;
    this.changeListeners = new CopyOnWriteArraySet<DialogCallback>();
    this.linkedSettings = new ArrayList<CellSettings>();
    this.rttMeasurements = createRttMeasurements();
    this.primaryDocument = new DecimalDocument (1, primaryRange[0], primaryRange[1]);
    primaryDocument.addDocumentListener(documentListener);
    initSecondaryDocument();
    this.integerDocument = new IntegerDocument(integerRange[0], integerRange[1]);
    integerDocument.setValue(integerValue);
    integerDocument.addDocumentListener(documentListener);
    this.decimalDocument = new DecimalDocument(1, decimalRange[0], decimalRange[1]);
    decimalDocument.setValue(decimalValue);
    decimalDocument.addDocumentListener(documentListener);
    this.secondIntegerDocument = new IntegerDocument(secondIntegerRange[0], secondIntegerRange[1]);
    secondIntegerDocument.setValue(secondIntegerValue);
    secondIntegerDocument.addDocumentListener(documentListener);
    extraSettings = new ArrayList<CellSettings>();
  }

  /**
   * Creates secondaryDocument and initializes the listener for it.
   */
  protected void initSecondaryDocument() {
    this.secondaryDocument = new DecimalDocument(1, secondaryRange[0], secondaryRange[1]);
    secondaryDocument.addDocumentListener(documentListener);
  }

  static {
    // Encoded literals, decoded with a rotating XOR key
    final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    final String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      final char[] chars = encoded[index].toCharArray();
      for (int position = 0; position < chars.length; position++) {
        final int key;
        switch (position % 5) {
          case 0:
            key = 9;
            break;
          case 1:
            key = 85;
            break;
          case 2:
            key = 123;
            break;
          case 3:
            key = 38;
            break;
          default:
            key = 64;
            break;
        }
        chars[position] = (char) (chars[position] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;

    // Load options
    initOptions();
  }

  /**
   * Initialize the options.
   */
  private static void initOptions() {
    optionsByKey = new HashMap<String, ChoiceItem<String>>();
    optionsByKey.put("", new ChoiceItem<String>("", messages.getString(strings[14])));
    optionsByKey.put(strings[12], new ChoiceItem<String>(strings[3], messages.getString(strings[4])));
    optionsByKey.put(strings[2], new ChoiceItem<String>(strings[13], messages.getString(strings[11])));
    optionsByKey.put(strings[6], new ChoiceItem<String>(strings[9], messages.getString(strings[8])));
    optionsByKey.put(strings[10], new ChoiceItem<String>(strings[5], messages.getString(strings[7])));
    optionsByKey.put("", new ChoiceItem<String>("", ""));
  }

  /**
   * Create object for rtt measurements
   * 
   * @return
   */
  protected RTTMeasurements createRttMeasurements() {
    return new RTTMeasurements();
  }

  /**
   * Notify all registered listeners about changes.
   */
  protected void notifyListeners() {
    for (final DialogCallback listener : changeListeners)
      listener.settingsChanged(this);
  }

  /**
   * Register a listener for changes.
   * 
   * @param listener
   */
  public void addChangeListener(final DialogCallback listener) {
    changeListeners.add(listener);
  }

  /**
   * Remove a registered listener for changes.
   * 
   * @param listener
   */
  public void removeChangeListener(final DialogCallback listener) {
    changeListeners.remove(listener);
  }

  /**
   * @return the hardwareModel
   */
  public HardwareUnit getHardwareModel() {
    return hardwareModel;
  }

  /**
   * @return the settings
   */
  public List<CellSettings> getLinkedSettings() {
    return linkedSettings;
  }

  /**
   * Add setting to list of linked settings.
   * 
   * @param setting
   */
  public void addLinkedSettings(CellSettings setting) {
    if (!linkedSettings.contains(setting))
      linkedSettings.add(setting);
  }

  /**
   * 
   * Remove setting
   * 
   * @param setting
   */
  public void removeLinkedSettings(CellSettings setting) {
    linkedSettings.remove(setting);
  }

  /**
   * @return the rttMeasurements
   */
  public RTTMeasurements getRttMeasurements() {
    return rttMeasurements;
  }

  /**
   * @param rttMeasurements
   *          the rttMeasurements to set
   */
  public void setRttMeasurements(RTTMeasurements rttMeasurements) {
    this.rttMeasurements = rttMeasurements;
  }

  /**
   * @param value
   *          set value in secondaryDocument
   */
  public void setSecondaryDocumentValue(double value) {
    secondaryDocument.setValue(value);
    notifyListeners();
  }

  /**
   * @return the primaryDocument
   */
  public DecimalDocument getPrimaryDocument() {
    return primaryDocument;
  }

  /**
   * @param value
   *          set value in primaryDocument
   */
  public void setPrimaryDocumentValue(double value) {
    primaryDocument.setValue(value);
    notifyListeners();
  }

  /**
   * @return the secondaryDocument
   */
  public DecimalDocument getSecondaryDocument() {
    return secondaryDocument;
  }

  /**
   * @param secondaryRange
   *          the secondaryRange to set
   */
  public static void setSecondaryRange(double[] secondaryRange) {
    AntennaSettings.secondaryRange = secondaryRange;
  }

  /**
   * @return the secondaryRange
   */
  public static double[] getSecondaryRange() {
    return secondaryRange;
  }

  /**
   * @param primaryRange
   *          the primaryRange to set
   */
  public static void setPrimaryRange(double[] primaryRange) {
    AntennaSettings.primaryRange = primaryRange;
  }

  /**
   * @return the primaryRange
   */
  public static double[] getPrimaryRange() {
    return primaryRange;
  }

  /**
   * Get default selected key
   * 
   * @return default key
   */
  public static String getDefaultKey() {
    return defaultKey;
  }

  /**
   * Set default selected key
   * 
   * @param strDefaultKey
   *          new default key
   */
  public static void setDefaultKey(String strDefaultKey) {
    AntennaSettings.defaultKey = strDefaultKey;
  }

  /**
   * Get range of integerDocument
   * 
   * @return integerRange
   */
  public static int[] getIntegerRange() {
    return integerRange;
  }

  /**
   * Set range of integerDocument
   * 
   * @param integerRange
   *          range for integerDocument
   */
  public static void setIntegerRange(int[] integerRange) {
    AntennaSettings.integerRange = integerRange;
  }

  /**
   * get default value of integerDocument
   * 
   * @return default value
   */
  public static int getIntegerValue() {
    return integerValue;
  }

  /**
   * set default value of integerDocument
   * 
   * @param integerValue
   *          default value
   */
  public static void setIntegerValue(int integerValue) {
    AntennaSettings.integerValue = integerValue;
  }

  /**
   * Get range of decimalDocument
   * 
   * @return decimalRange
   */
  public static double[] getDecimalRange() {
    return decimalRange;
  }

  /**
   * Set range of decimalDocument
   * 
   * @param decimalRange
   *          range for decimalDocument
   */
  public static void setDecimalRange(double[] decimalRange) {
    AntennaSettings.decimalRange = decimalRange;
  }

  /**
   * get default value of decimalDocument
   * 
   * @return default value
   */
  public static double getDecimalValue() {
    return decimalValue;
  }

  /**
   * set default value of decimalDocument
   * 
   * @param decimalValue
   *          default value
   */
  public static void setDecimalValue(double decimalValue) {
    AntennaSettings.decimalValue = decimalValue;
  }

  /**
   * @return the integerDocument
   */
  public IntegerDocument getIntegerDocument() {
    return integerDocument;
  }

  /**
   * Sets the value in integerDocument
   * 
   * @param value
   *          value to be set
   */
  public void setIntegerDocumentValue(int value) {
    integerDocument.setValue(value);
  }

  /**
   * Get the default value of integerDocument.
   * 
   * @return the default value
   */
  public static int getIntegerDefault() {
    return integerValue;
  }

  /**
   * Set the default value of integerDocument.
   * 
   * @param integerValue
   *          default value
   */
  public static void setIntegerDefault(int integerValue) {
    AntennaSettings.integerValue = integerValue;
  }

  /**
   * Get decimal document
   * 
   * @return decimalDocument
   */
  public DecimalDocument getDecimalDocument() {
    return decimalDocument;
  }

  /**
   * Set value for decimal document
   * 
   * @param value
   */
  public void setDecimalDocumentValue(double value) {
    decimalDocument.setValue(value);
    notifyListeners();
  }

  /**
   * Get range of secondIntegerDocument
   * 
   * @return secondIntegerRange
   */
  public static int[] getSecondaryIntegerRange() {
    return secondIntegerRange;
  }

  /**
   * Set range of secondIntegerDocument
   * 
   * @param secondIntegerRange
   *          range for secondIntegerDocument
   */
  public static void setSecondaryIntegerRange(int[] secondIntegerRange) {
    AntennaSettings.secondIntegerRange = secondIntegerRange;
  }

  /**
   * get default value of secondIntegerDocument
   * 
   * @return default value
   */
  public static int getSecondaryIntegerValue() {
    return secondIntegerValue;
  }

  /**
   * set default value of secondIntegerDocument
   * 
   * @param secondIntegerValue
   *          default value
   */
  public static void setSecondaryIntegerValue(int secondIntegerValue) {
    AntennaSettings.secondIntegerValue = secondIntegerValue;
  }

  /**
   * Get second integer document
   * 
   * @return secondIntegerDocument
   */
  public IntegerDocument getSecondaryIntegerDocument() {
    return secondIntegerDocument;
  }

  /**
   * Set value for second integer document
   * 
   * @param value
   */
  public void setSecondaryIntegerDocumentValue(int value) {
    this.secondIntegerDocument.setValue(value);
    notifyListeners();
  }

  /**
   * Select the option of a known key.
   * 
   * @param key
   */
  public void selectOption( String key ) {
    setSelectedOption(optionsByKey.get(key));
  }

  /**
   * Set selected key, but only if the hardwareModel still supports this key. If not, use the default.
   * 
   * @param selectedKey
   */
  public void selectKey(final String selectedKey) {
    this.selectedKey=selectedKey;
    if (!getHardwareModel().isConfigurable()
        || !isKeyAllowed(selectedKey))
      selectOption( getDefaultKey() );
    else
      selectOption( selectedKey );
  }

  /**
   * Set the selected option.
   * 
   * @param selectedOption
   */
  public void setSelectedOption(ChoiceItem<String> selectedOption) {
    if (this.selectedOption != selectedOption) {
      this.selectedOption = selectedOption;
      notifyListeners();
    }
  }

  /**
   * Check if key is in the list of available keys or if it's the key that means not selected.
   * 
   * @param key
   *          antenna profile key
   * @return true if key is available otherwise false
   */
  public boolean isKeyAllowed(final String key) {
    return isAvailableKey(key) || strings[0].equals(key);
  }

  /**
   * Check if a key is in the list of available keys.
   * 
   * @param key
   *          antenna profile key
   * @return true if key is available otherwise false
   */
  public boolean isAvailableKey(final String key) {
    String values = getHardwareModel().getProperties().getAntennaProfiles();
    if (values!=null)
      for (String k:values.split(""))
        if (k.equals(key))
          return true;
    return false;
  }

  /**
   * Return current option.
   * 
   * @return the selectedOption
   */
  public ChoiceItem<String> getSelectedOption() {
    return selectedOption;
  }

  /**
   * @return the selectedKey, which may be a key the hardwareModel does not support
   */
  public String getSelectedKey() {
    return selectedKey;
  }

  /**
   * Returns the option for the given key.
   * 
   * @param key
   * @return
   */
  public ChoiceItem<String> getOption( String key ) {
    return optionsByKey.get( key );
  }

  /**
   * Whether there is a selected option and the option is not the "please choose" empty option
   * 
   * @return
   */
  public boolean hasSelectedOption() {
    return selectedOption != null && !"".equals(selectedOption.getKey());
  }

  /**
   * Whether there is a selected option that is neither the empty option nor the excluded one.
   * 
   * @return
   */
  public boolean hasRealSelection() {
    return hasSelectedOption() && !selectedOption.getKey().equals(strings[15]);
  }

  /**
   * checks if editable
   * 
   * @return
   */
  public boolean isEditable() {
    return ( !ComponentFactory.isAccessPointMode() )
        && hasAntennaData()
        && !isHardwareModelLinked()
        && getHardwareModel().isConfigurable();
  }

  /**
   * 
   * Get all settings.
   * 
   * @return
   */
  public List<CellSettings> getAllSettings() {
    List<CellSettings> list = new ArrayList<CellSettings>();
    list.addAll(getLinkedSettings());
    list.addAll(extraSettings);
    return list;
  }

  /**
   * checks if hardwareModel is linked
   * 
   * @return
   */
  protected boolean isHardwareModelLinked() {
    for (CellSettings sector : getAllSettings()) {
      if (getHardwareModel().equals(sector.getHardwareModel())) {
        return true;
      }
    }
    return false;
  }

  /**
   * checks if has antenna data
   * 
   * @return
   */
  public boolean hasAntennaData() {
    return getHardwareModel().getProperties().getAntennaProfiles() != null;
  }

  /**
   * checks if extended enabled
   * 
   * @return
   */
  public boolean isExtendedEnabled() {
    return getHardwareModel().getProperties().isExtendedEnabled();
  }

  /**
   * checks if base enabled
   * 
   * @return
   */
  public boolean isBaseEnabled() {
    return getHardwareModel().getProperties().isBaseEnabled();
  }
  
  /**
   * @return name for associated hardware
   */
  public String getHardwareName() {
    return hardwareModel.getName();
  }

  /**
   * 
   * @return computed value to display.
   */
  abstract public double computeValue();

  /**
   * shows hardware model
   * 
   * @return
   */
  @Override
  public String toString() {
    return hardwareModel.toString();
  }

  /**
   * Compares two hardwareModels names.
   * 
   * @param settings
   * @return
   */
  @Override
  public int compareTo(AntennaSettings settings) {
    if (settings == null)
      return 0;
    return getHardwareModel().compareTo(settings.getHardwareModel());
  }

  /**
   * Check if value is empty or lies within allowed boundaries.
   * 
   * @return Whether value is valid
   */
  public boolean isIntegerValid() {
    if (integerDocument.isEmpty())
      return true;
    try {
      if (integerDocument.getValue() < integerRange[0] || integerDocument.getValue() > integerRange[1])
        return false; // no number or doesn't lie within boundaries
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Check if value is empty or lies within allowed boundaries.
   * 
   * @return Whether value is valid
   */
  public boolean isDecimalValid() {
    if (decimalDocument.isEmpty())
      return true;
    try {
      if (!(decimalDocument.getValue() >= decimalRange[0]) || !(decimalDocument.getValue() <= decimalRange[1]))
        return false; // no number or doesn't lie within boundaries
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Check if value is defined and lies within allowed boundaries.
   * 
   * @return Whether value is valid
   */
  public boolean isPrimaryDocumentValid() {
    try {
      final double[][] bounds = getBounds();
      if (!(primaryDocument.getValue() >= bounds[0][0]) || !(primaryDocument.getValue() <= bounds[0][1]))
        return false; // no number or doesn't lie within boundaries
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Check if value is defined and lies within allowed boundaries.
   * 
   * @return Whether value is valid
   */
  public boolean isSecondaryDocumentValid() {
    try {
      final double[][] bounds = getBounds();
      if (!(secondaryDocument.getValue() >= bounds[1][0]) || !(secondaryDocument.getValue() <= bounds[1][1]))
        return false; // no number or doesn't lie within boundaries
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Set upper and lower bounds for primary and secondary document values.
   * 
   * @param bounds
   *          bounds specified in this way: {{primary_lower, primary_upper}, {secondary_lower, secondary_upper}}
   */
  public void setDocumentBounds(final double[][] bounds) {
    getPrimaryDocument().setMinimum(bounds[0][0]);
    getPrimaryDocument().setMaximum(bounds[0][1]);
    getSecondaryDocument().setMinimum(bounds[1][0]);
    getSecondaryDocument().setMaximum(bounds[1][1]);
  }

  /**
   * Return bounds for primary and secondary document values as two-dimensional array:
   * {{primary_lower, primary_upper}, {secondary_lower, secondary_upper}}.
   * 
   * @return the bounds
   */
  public double[][] getBounds() {
    double[][] bounds = new double[2][2];
    bounds[0] = getPrimaryRange().clone();
    bounds[1] = getSecondaryRange().clone();
    final HardwareUnit hardware = getHardwareModel();
    if (hardware.hasPowerLimits()) {
      bounds = hardware.getPowerLimits(); // use limits from selected hw
    }
    return bounds;
  }

  /**
   * @return the number of problems found, such as missing values.
   */
  public ValidationResult validate() {
    ValidationResult result = (ComponentFactory.isAccessPointMode()) ? new ValidationResult(0, 0) : rttMeasurements.countIssues();
    // verify that primaryData and secondaryData are both entered or both not entered
    if ((primaryDocument.isEmpty() && !secondaryDocument.isEmpty()) || (!primaryDocument.isEmpty() && secondaryDocument.isEmpty()))
      result.addMissing(1);
    // verify primaryData is valid
    if (!primaryDocument.isEmpty() && !isPrimaryDocumentValid())
      result.addInvalid(1);
    // verify secondaryData is valid
    if (!secondaryDocument.isEmpty() && !isSecondaryDocumentValid())
      result.addInvalid(1);
    // verify integerData is valid
    if (!isIntegerValid())
      result.addInvalid(1);
    // verify decimalData is valid
    if (!decimalDocument.isEmpty() && !isDecimalValid())
      result.addInvalid(1);
    // verify CellSettings and TypedSettings are valid
    if (getFirstTypedSettings() != null) {
      ValidationResult firstSettingsProblems = getFirstTypedSettings().validate();
      result.addInvalid(firstSettingsProblems.getInvalid());
      result.addMissing(firstSettingsProblems.getMissing());
    }
    return result;
  }

  public void runValidators(final List<ValidationError> errors){
    ValidatorLocator.getInstance().validatorFor(AntennaSettings.class).validate(this, errors);
  }

  /**
   * 
   * Check if value is valid.
   * 
   * @return true if both are defined, false otherwise
   */
  public boolean isValid() {
    try {
      if (getSecondaryDocument().isEmpty() || getPrimaryDocument().isEmpty())
        return false;
      if (!(getSecondaryDocument().getValue() >= getPrimaryDocument().getValue()))
        return false;
    } catch (Exception e) {
      logger.error(strings[1],e);
    }
    return true;
  }

  /**
   * Return the first linked settings that is a TypedSettings.
   * 
   * @return the first typed settings or null
   */
  public TypedSettings getFirstTypedSettings() {
    for (CellSettings settings : getLinkedSettings()) {
      if (settings instanceof TypedSettings)
        return (TypedSettings) settings;
    }
    return null;
  }

  /**
   * 
   * For display purposes
   * 
   * @param label
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * @return the label
   */
  public String getUnitLabelText() {
    return label;
  }

  /**
   * checks if visible
   * 
   * @return
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * 
   * set if visible
   * 
   * @param visible
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Add extra settings to the settings list
   * 
   * @param settings
   */
  public void addExtraSettings(CellSettings settings) {
    if (!extraSettings.contains(settings))
      extraSettings.add(settings);
  }
  
  /**
   * Remove extra settings
   * 
   * @param settings
   */
  public void removeExtraSettings(CellSettings settings) {
    extraSettings.remove(settings);
  }

  /**
   * @return the selection
   */
  public ChoiceItem getSelection() {
    return selection;
  }

  /**
   * @param selection
   *          the selection to set
   */
  public void setSelection(ChoiceItem selection) {
    this.selection = selection;
    if (this.selection != null) {
      setLabel((String) this.selection.getKey());
    }
  }

  /**
   * @param unitLabel label as provided by sub-model
   */
  public static void setUnitLabel(String unitLabel) {
    AntennaSettings.unitLabel = unitLabel;
  }
  
  /**
   * @return unitLabel label as provided by sub-model
   */
  public static String getUnitLabel() {
    return unitLabel;
  }

  /**
   * @param unitSymbol symbol as provided by sub-model
   *          the unitSymbol to set
   */
  public static void setUnitSymbol(String unitSymbol) {
    AntennaSettings.unitSymbol = unitSymbol;
  }

  /**
   * @return unitSymbol Symbol as provided by sub-model
   */
  public static String getUnitSymbol() {
    return unitSymbol;
  }

  /**
   * @return true if the model was modified, false otherwise
   */
  public boolean isModified() {
    return modified;
  }

  public void setModified( boolean notifyCore )
  {
    this.modified = notifyCore;
  }

  /**
   * Private class, encapsulates the notification and is called on any document changes.
   */
  private class DocumentChangeListener implements DocumentListener {

    @Override
    public void insertUpdate(DocumentEvent e) {
      notifyListeners();

    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      notifyListeners();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
      notifyListeners();

    }

  }
}
