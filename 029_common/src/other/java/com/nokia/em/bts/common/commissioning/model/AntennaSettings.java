/*
 * Holds the editable settings of one antenna entry: two paired decimal documents, an integer, a
 * decimal and an extra integer document, a selected option, and the cells linked to the antenna.
 * Each document edit reaches the shared documentListener, which calls notifyListeners so every
 * registered ModelObserver gets settingsChanged. Bounds and defaults are static and shared by all
 * instances, so their setters must run before any instance is built. validate and the in-range
 * checks combine document values, static or device-specific ranges, RTT measurements and the first
 * special cell into error and warning counts.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.dialog.ModelObserver;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.util.ui.LabeledOption;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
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
 * Subclasses supply getNominalValue and may override createMeasurements and initSecondDocument;
 * both hooks run inside this constructor, before the subclass's own field initializers.
 */
public abstract class AntennaSettings extends BaseSettings implements Comparable<AntennaSettings> {
    
    /**
     * The hardware entry whose properties decide editability, key validity and device-specific
     * ranges; most query methods dereference it directly, so it must not be null.
     */
    private com.nokia.em.bts.common.hwmodel.AntennaEntry hwModel;
    /**
     * Primary cells; addItem skips duplicates by equals, and findSpecialItem searches only this
     * list.
     */
    private final List<Cell> items;
    /**
     * Its validate result is where validate starts when not offline; a subclass can supply another
     * through createMeasurements.
     */
    protected RTTMeasurements rttMeasurements;
    
    protected final DecimalDocument firstDocument;
    protected DecimalDocument secondDocument;
    private final IntegerDocument integerDocument;
    private final DecimalDocument decimalDocument;
    private final IntegerDocument extraIntegerDocument;
    /**
     * Current choice from the static option table, or null; changed through setSelectedOption,
     * which notifies observers.
     */
    private LabeledOption<String> selectedOption;
    /**
     * Last key passed to setKey, kept even when a default option was selected instead.
     */
    private String selectedKey;
    
    /**
     * Static {min, max} pair, null until setFirstRange is called, which must happen before the
     * first instance is built.
     */
    protected static double[] firstRange;
    protected static double[] secondRange;
    private static String defaultKey;
    private static int[] integerRange;
    private static int integerDefault;
    private static double[] decimalRange;
    private static double decimalDefault;
    private static int[] extraIntegerRange;
    private static int extraIntegerDefault;

    /**
     * CopyOnWriteArraySet ignores duplicate observers and iterates over a snapshot, so an observer
     * may add or remove listeners from inside settingsChanged without disturbing the loop in
     * progress.
     */
    private final Set<ModelObserver> dialogListeners;
    /**
     * One listener instance is registered on every document, so any insert, remove or attribute
     * change in any of them triggers notifyListeners.
     */
    protected final DocumentListener documentListener;
    
    /**
     * Static table shared by all instances and filled once by initOptions; selectByKey and
     * getOptionByKey return null for keys not in it.
     */
    private static Map<String, LabeledOption<String>> optionsByKey;
    
    private static String selectedLabel;
    private static String defaultLabel;

    /**
     * Changed only through setModified; edits to the documents do not set it.
     */
    private boolean modified = false;
    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(AntennaSettings.class);
    protected final Logger logger = Logger.getLogger(getClass());
    
    protected String description;
    /**
     * Changed only through setInitialized; no logic in this class depends on it.
     */
    private boolean initialized;
    
    /**
     * Secondary cells that count for isDeviceReferenced and getAllItems but are not searched by
     * findSpecialItem.
     */
    protected final List<Cell> extraItems;
    private LabeledOption currentOption;

    /**
     * Turns every Swing document event, of any kind, into one notifyListeners call; the event
     * itself is not inspected.
     */
    private class SettingsChangeListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent event) {
            notifyListeners();
        }

        @Override
        public void removeUpdate(DocumentEvent event) {
            notifyListeners();
        }

        @Override
        public void changedUpdate(DocumentEvent event) {
            notifyListeners();
        }
    }

    /**
     * Reads the static ranges and defaults at this moment. firstRange and secondRange must already
     * be set, or indexing the null arrays throws a NullPointerException; the other three ranges
     * start as {0, 0} from the static block. The documents receive primitive copies of the bounds,
     * so later static changes do not reach them.
     */
    public AntennaSettings(com.nokia.em.bts.common.hwmodel.AntennaEntry entry) {
        super();

        this.documentListener = new SettingsChangeListener();
        
        this.hwModel = entry;
        this.dialogListeners = new CopyOnWriteArraySet();
        this.items = new ArrayList<Cell>();
        // Calls the overridable createMeasurements, so a subclass override runs before the
        // subclass's fields are initialized.
        this.rttMeasurements = createMeasurements();
        
        this.firstDocument = new DecimalDocument(1, AntennaSettings.secondRange[0], AntennaSettings.secondRange[1]);
        this.firstDocument.addDocumentListener(documentListener);
        
        // A subclass replacing this hook must still create secondDocument and register
        // documentListener on it, since validate and the range checks read that field.
        initSecondDocument();
        
        this.integerDocument = new IntegerDocument(AntennaSettings.integerRange[0], AntennaSettings.integerRange[1]);
        this.integerDocument.setValue(AntennaSettings.integerDefault);
        this.integerDocument.addDocumentListener(documentListener);
        
        this.decimalDocument = new DecimalDocument(1, AntennaSettings.decimalRange[0], AntennaSettings.decimalRange[1]);
        this.decimalDocument.setValue(AntennaSettings.decimalDefault);
        this.decimalDocument.addDocumentListener(documentListener);

        this.extraIntegerDocument = new IntegerDocument(AntennaSettings.extraIntegerRange[0], AntennaSettings.extraIntegerRange[1]);
        this.extraIntegerDocument.setValue(AntennaSettings.extraIntegerDefault);
        this.extraIntegerDocument.addDocumentListener(documentListener);
        this.extraItems = new ArrayList<Cell>();
    }
    
    /**
     * Builds secondDocument from the current firstRange bounds and hooks it to the shared
     * listener; runs once from the constructor.
     */
    protected void initSecondDocument() {
        
        this.secondDocument = new DecimalDocument(1, AntennaSettings.firstRange[0], AntennaSettings.firstRange[1]);
        this.secondDocument.addDocumentListener(documentListener);
    }
    
    static {
        
        // Only these three ranges get a starting value here; firstRange and secondRange stay null
        // until their setters run.
        AntennaSettings.integerRange = new int[] { 
            0, 0 
        };
        
        AntennaSettings.decimalRange = new double[] { 
            0.0, 0.0 
        };
        
        AntennaSettings.extraIntegerRange = new int[] { 
            0, 0 
        };
    }
    
    /**
     * Creates a new map each call, replacing any previous table; each entry maps a key to an
     * option whose label comes from the translator.
     */
    private static void initOptions() {
        
        optionsByKey = new HashMap<String,LabeledOption<String>>();
        
        optionsByKey.put("", new LabeledOption("", messages.translate(lookupStrings[4])));
        optionsByKey.put(lookupStrings[10], new LabeledOption(lookupStrings[13], messages.translate(lookupStrings[8])));
        optionsByKey.put(lookupStrings[5], new LabeledOption(lookupStrings[3], messages.translate(lookupStrings[14])));
        optionsByKey.put(lookupStrings[12], new LabeledOption(lookupStrings[11], messages.translate(lookupStrings[9])));
        optionsByKey.put(lookupStrings[2], new LabeledOption(lookupStrings[7], messages.translate(lookupStrings[6])));
        
        optionsByKey.put("", new LabeledOption("", ""));
    }
    
    protected RTTMeasurements createMeasurements() {
        
        return new RTTMeasurements();
    }
    
    /**
     * Passes this instance to every observer present when the loop starts; reached from the
     * document listener and from the explicit value setters.
     */
    protected void notifyListeners() {
        
        for (ModelObserver dl : this.dialogListeners) {
            dl.settingsChanged(this);
        }
    }
    
    public void addListener(ModelObserver dl) {
        this.dialogListeners.add(dl);
    }
    
    public void removeListener(ModelObserver dl) {
        this.dialogListeners.remove(dl);
    }
    
    public com.nokia.em.bts.common.hwmodel.AntennaEntry getDevice() {
        return this.hwModel;
    }
    /**
     * The new device takes effect at once for editability, key checks and getRanges, but the
     * documents keep the bounds set at construction.
     */
    public void setDevice(com.nokia.em.bts.common.hwmodel.AntennaEntry hwModel) {
        this.hwModel = hwModel;
    }

    public List<Cell> getItems() {
        return this.items;
    }
    /**
     * The equals-based check keeps each cell at most once; the scan is linear in the list size.
     */
    public void addItem(Cell cell) {
        if (!this.items.contains(cell)) {
            this.items.add(cell);
        }
    }
    public void removeItem(Cell cell) {
        this.items.remove(cell);
    }
    
    public RTTMeasurements getRttMeasurements() {
        return this.rttMeasurements;
    }
    /**
     * Replaces the measurements that validate uses from now on; observers are not notified.
     */
    public void setRttMeasurements(RTTMeasurements rttMeasurements) {
        this.rttMeasurements = rttMeasurements;
    }
    
    public void setSecondValue(double value) {
        this.secondDocument.setValue(value);
        notifyListeners();
    }
    
    public DecimalDocument getFirstDocument() {
        return this.firstDocument;
    }
    
    public void setFirstValue(double value) {
        this.firstDocument.setValue(value);
        notifyListeners();
    }
    
    public DecimalDocument getSecondDocument() {
        return this.secondDocument;
    }
    
    /**
     * Stored by reference and shared by all instances; getRanges clones it on each call. Expected
     * layout is two elements, minimum then maximum.
     */
    public static void setFirstRange(double[] aRange) {
        
        AntennaSettings.firstRange = aRange;
    }
    public static double[] getFirstRange() {
        
        return AntennaSettings.firstRange;
    }
    
    public static void setSecondRange(double[] aRange) {
        
        AntennaSettings.secondRange = aRange;
    }
    public static double[] getSecondRange() {
        
        return AntennaSettings.secondRange;
    }
    
    /**
     * The key setKey falls back to when the device is disabled or the requested key is invalid.
     */
    public static String getDefaultKey() {
        
        return AntennaSettings.defaultKey;
    }
    public static void setDefaultKey(String key) {
        
        AntennaSettings.defaultKey = key;
    }
    
    public static int[] getIntegerRange() {
        
        return AntennaSettings.integerRange;
    }
    public static void setIntegerRange(int[] aRange) {
        
        AntennaSettings.integerRange = aRange;
    }
    
    public static int getIntegerDefault() {
        
        return AntennaSettings.integerDefault;
    }
    public static void setIntegerDefault(int anInt) {
        
        AntennaSettings.integerDefault = anInt;
    }
    
    public static double[] getDecimalRange() {
        
        return AntennaSettings.decimalRange;
    }
    public static void setDecimalRange(double[] aRange) {
        
        AntennaSettings.decimalRange = aRange;
    }
    
    public static double getDecimalDefault() {
        
        return AntennaSettings.decimalDefault;
    }
    public static void setDecimalDefault(double aDecimal) {
        
        AntennaSettings.decimalDefault = aDecimal;
    }
    
    public IntegerDocument getIntegerDocument() {
        
        return this.integerDocument;
    }
    
    public void setIntegerValue(int anInt) {
        
        this.integerDocument.setValue(anInt);
    }
    
    public static int getIntegerDefaultValue() {
        
        return AntennaSettings.integerDefault;
    }
    public static void setIntegerDefaultValue(int anInt) {
        
        AntennaSettings.integerDefault = anInt;
    }
    
    public DecimalDocument getDecimalDocument() {
        
        return this.decimalDocument;
    }
    
    public void setDecimalValue(double aDecimal) {
        
        this.decimalDocument.setValue(aDecimal);
        notifyListeners();
    }
    
    public static int[] getExtraIntegerRange() {
        
        return AntennaSettings.extraIntegerRange;
    }
    public static void setExtraIntegerRange(int[] aRange) {
        
        AntennaSettings.extraIntegerRange = aRange;
    }
    
    public static int getExtraIntegerDefault() {
        
        return AntennaSettings.extraIntegerDefault;
    }
    public static void setExtraIntegerDefault(int anInt) {
        
        AntennaSettings.extraIntegerDefault = anInt;
    }
    
    public IntegerDocument getExtraIntegerDocument() {
        
        return this.extraIntegerDocument;
    }
    
    public void setExtraIntegerValue(int anInt) {
        this.extraIntegerDocument.setValue(anInt);
        notifyListeners();
    }
    
    /**
     * A key missing from the static table yields null, which setSelectedOption stores as no
     * selection.
     */
    public void selectByKey(String key) {
        
        setSelectedOption(optionsByKey.get(key));
    }
    
    /**
     * The requested key is kept even when rejected, so getSelectedKey can differ from the selected
     * option. Example: with the device disabled, setKey("x") stores "x" but selects the option for
     * getDefaultKey().
     */
    public void setKey(String key) {
        
        this.selectedKey = key;
        
        if (!getDevice().isEnabled() || !isValidKey(key)) {
            selectByKey(getDefaultKey());
        } else {
            selectByKey(key);
        }
    }
    
    /**
     * Compares by reference, so observers hear only about a switch to a different option object;
     * passing the current option again is silent.
     */
    public void setSelectedOption(LabeledOption<String> option) {

        if (this.selectedOption != option) {
            
            this.selectedOption = option;
            notifyListeners();
        }
    }

    /**
     * A key passes if the device's option list contains it or it equals lookupStrings[0].
     */
    public boolean isValidKey(String key) {
        
        if (!containsValue(key) && !lookupStrings[0].equals(key)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Splits the device's option list and compares each piece with value by equals; a null option
     * list, or a null value, gives false.
     */
    public boolean containsValue(String value) {
        
        String optionString = getDevice().getProperties().getOptionList();

        if (optionString != null) {
            
            for (String local : optionString.split("")) {
                
                if (local.equals(value)) {
                    
                    return true;
                }
            }
        }
        
        return false;
    }

    public LabeledOption<String> getSelectedOption() {
        
        return this.selectedOption;
    }
    
    public String getSelectedKey() {
        
        return this.selectedKey;
    }
    
    public LabeledOption<String> getOptionByKey(String key) {
        
        return optionsByKey.get(key);
    }

    /**
     * A null option, or one whose value is empty, counts as no selection.
     */
    public boolean hasSelectedOption() {
        
        return (this.selectedOption != null && !"".equals(this.selectedOption.getValue()));
    }
    
    /**
     * True when something is selected and its value differs from lookupStrings[15].
     */
    public boolean isNonDefaultSelection() {
        
        return (hasSelectedOption() && !this.selectedOption.getValue().equals(lookupStrings[15]));
    }

    /**
     * Checks run in order and the first failing one decides: offline mode, no option list on the
     * device, and the device referenced by any cell in items or extraItems. Only after these does
     * the device's enabled flag give the answer.
     */
    public boolean isEditable() {
        
        if (FactoryConfig.isOfflineMode()) {
            return false;
        }
        
        if (!hasOptionList()) {
            return false;
        }

        if (isDeviceReferenced()) {
            return false;
        }
        
        return getDevice().isEnabled();
    }
    
    /**
     * Returns a new list, items first then extraItems, so changing it does not change either
     * source; duplicates across the two lists are kept.
     */
    public List<Cell> getAllItems() {
        
        List<Cell> all = new ArrayList<Cell>();
        all.addAll(getItems());
        all.addAll(this.extraItems);
        
        return all;
    }
    
    /**
     * Uses the device's equals against each cell's device, covering both items and extraItems.
     */
    protected boolean isDeviceReferenced() {
        
        for (Cell cell : getAllItems()) {
            if (getDevice().equals(cell.getDevice())) {
                return true;
            }
        }
        
        return false;
    }
    
    public boolean hasOptionList() {
      
        return (getDevice().getProperties().getOptionList() != null);
    }
    
    public boolean isPrimaryFeatureSupported() {
        
        return getDevice().getProperties().isPrimaryFeatureSupported();
    }
    
    public boolean isSecondaryFeatureSupported() {
        
        return getDevice().getProperties().isSecondaryFeatureSupported();
    }
    
    public String getDeviceName() {
        
        return this.hwModel.getName();
    }
    
    public abstract double getNominalValue();
    
    @Override
    public String toString() {
        
        return this.hwModel.toString();
    }
    
    /**
     * A null argument compares as equal (0) instead of throwing; otherwise the order is the
     * devices' own compareTo.
     */
    @Override
    public int compareTo(AntennaSettings other) {
        
        if (other == null) {
            return 0;
        }
        
        return getDevice().compareTo(other.getDevice());
    }
    
    /**
     * An empty document counts as in range. Bounds are inclusive: with integerRange {0, 10}, 10
     * passes and 11 fails. Any exception while reading the value is rethrown by the inner catch
     * and turned into false by the outer one.
     */
    public boolean isIntegerInRange() {
        if (integerDocument.isEmpty()) {
            return true;
        }
        try {
            try {
                if (integerDocument.getValue() < AntennaSettings.integerRange[0]) {
                    return false;
                } 
                if (integerDocument.getValue() > AntennaSettings.integerRange[1]) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Same pattern as isIntegerInRange but against decimalRange; the negated comparisons also
     * reject a NaN value, since every comparison with NaN is false.
     */
    public boolean isDecimalInRange() {
        if (this.decimalDocument.isEmpty()) {
            return true;
        }
        try {
            try {
                if (!(this.decimalDocument.getValue() >= AntennaSettings.decimalRange[0])) {
                    return false;
                } 
                if (!(this.decimalDocument.getValue() <= AntennaSettings.decimalRange[1])) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Unlike the integer and decimal checks, an empty document is not accepted here; validate
     * tests emptiness first. Bounds are row 0 of getRanges, inclusive, and any exception yields
     * false.
     */
    public boolean isFirstDocumentInRange() {
        try {
            try {
                double[][] ranges = getRanges();
                if (!(this.firstDocument.getValue() >= ranges[0][0])) {
                    return false;
                } 
                if (!(this.firstDocument.getValue() <= ranges[0][1])) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Uses row 1 of getRanges, with the same inclusive bounds and exception handling as
     * isFirstDocumentInRange.
     */
    public boolean isSecondDocumentInRange() {
        try {
            try {
                double[][] ranges = getRanges();
                if (!(this.secondDocument.getValue() >= ranges[1][0])) {
                    return false;
                } 
                if (!(this.secondDocument.getValue() <= ranges[1][1])) {
                    return false;
                }
                return true;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            return false;
        }
    }
    
    /**
     * Expects a 2x2 array: row 0 holds minimum and maximum for firstDocument, row 1 for
     * secondDocument, matching the rows the in-range checks read. The static ranges are left
     * untouched.
     */
    public void setRanges(double[][] ranges) {
        
        getFirstDocument().setMinimum(ranges[0][0]);
        getFirstDocument().setMaximum(ranges[0][1]);
        getSecondDocument().setMinimum(ranges[1][0]);
        getSecondDocument().setMaximum(ranges[1][1]);
    }

    /**
     * Row 0 starts as a copy of secondRange, the bounds firstDocument was built with, and row 1 as
     * a copy of firstRange, matching secondDocument; cloning keeps callers from altering the
     * shared static arrays.
     */
    public double[][] getRanges() {
        
        double[][] ranges = new double[2][2];
        
        ranges[0] = getSecondRange().clone();
        ranges[1] = getFirstRange().clone();
        
        com.nokia.em.bts.common.hwmodel.AntennaEntry antenna = getDevice();
        
        // The device's array replaces both rows wholesale, so it needs two rows of minimum and
        // maximum, since the range checks index both.
        if (antenna.hasRanges()) {
            // Use antenna specific range values if they are defined
            ranges = antenna.getRanges();
        }
        return ranges;
    }
    
    /**
     * Starts from the RTT result when online, or from a fresh result when offline, then adds
     * counts. Example: first document 5, second empty, integer out of range, no special cell gives
     * one warning plus one error on top of the RTT counts.
     */
    public ValidationResult validate() {
        
        ValidationResult validationResult;
        
        if (!FactoryConfig.isOfflineMode()) {
            
            validationResult = this.rttMeasurements.validate();
        } else {
            
            validationResult = new ValidationResult(0,0);
        }
        
        // A warning rather than an error when exactly one of the pair is filled; both empty or
        // both filled adds nothing here.
        if ((!this.firstDocument.isEmpty() && this.secondDocument.isEmpty()) ||
            (this.firstDocument.isEmpty() && !this.secondDocument.isEmpty())) {
            
            validationResult.addWarnings(1);
        }
        
        if (!this.firstDocument.isEmpty() && !isFirstDocumentInRange()) {
            validationResult.addErrors(1);
        }
        
        if (!this.secondDocument.isEmpty() && !isSecondDocumentInRange()) {
            validationResult.addErrors(1);
        }
        
        // No emptiness guard is needed because isIntegerInRange already passes an empty document.
        if (!isIntegerInRange()) {
            validationResult.addErrors(1);
        }
        
        if (!this.decimalDocument.isEmpty() && !isDecimalInRange()) {
            validationResult.addErrors(1);
        }

        // Only the first SpecialCell in items is checked; its error and warning counts are merged
        // into this result.
        if (findSpecialItem() != null) {

            ValidationResult itemResult = findSpecialItem().validate();

            validationResult.addErrors(itemResult.getErrors());
            validationResult.addWarnings(itemResult.getWarnings());
        }
        return validationResult;
    }
    
    /**
     * Delegates to the validator registered for AntennaSettings, which reports into the caller's
     * errors list instead of returning counts.
     */
    public void validateWith(List<RamlError> errors) {

        ValidatorFactory.getInstance().getValidator(AntennaSettings.class).validate(this, errors);
    }

    /**
     * Checks that neither document is empty and that the second value is not
     * below the first one. Stays true if the check itself fails.
     */
    public boolean isValid() {
        boolean valid = true;
        try {
            try {
                if (getSecondDocument().isEmpty() || getFirstDocument().isEmpty()) {
                    valid = false;
                } else {
                    valid = getSecondDocument().getValue() >= getFirstDocument().getValue();
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception ex) {
            this.logger.error(lookupStrings[1], ex);
        }
        return valid;
    }
    
    /**
     * Returns the first SpecialCell in insertion order, or null; extraItems are not searched.
     */
    public SpecialCell findSpecialItem() {

        for (Cell cell : this.getItems()) {
            
            if (cell instanceof SpecialCell)
                return (SpecialCell)cell;
        }
        
        return null;
    }
    
    public void setDescription(String description) {
        
        this.description = description;
    }
    
    public String getDescription() {
        
        return this.description;
    }
    
    public boolean isInitialized() {
        
        return this.initialized;
    }
    
    public void setInitialized(boolean flag) {
        
        this.initialized = flag;
    }
    
    public void addExtraItem(Cell aCell) {
        
        if (!this.extraItems.contains(aCell)) {
            
            this.extraItems.add(aCell);
        }
    }

    public void removeExtraItem(Cell aCell) {
  
        this.extraItems.remove(aCell);
    }
    
    public LabeledOption getCurrentOption() {
    
        return this.currentOption;
    }
    
    /**
     * A null option leaves the description unchanged; otherwise the option's value, cast to
     * String, becomes the description.
     */
    public void setCurrentOption(LabeledOption anOption) {
        
        this.currentOption = anOption;
        
        if (this.currentOption != null) {
            
            setDescription((String)this.currentOption.getValue());
        }
    }
    
    public static void setSelectedLabel(String value) {
        
        AntennaSettings.selectedLabel = value;
    }
    public static String getSelectedLabel() {
        
        return AntennaSettings.selectedLabel;
    }
    
    public static void setDefaultLabel(String label) {
        
        AntennaSettings.defaultLabel = label;
    }
    public static String getDefaultLabel() {
        
        return AntennaSettings.defaultLabel;
    }
    
    public boolean isModified() {
        
        return this.modified;
    }
    public void setModified(boolean flag) {
        
        this.modified = flag;
    }
    
    /**
     * Its initializer runs in textual order, before the static block below fills it; initOptions
     * reads this array, so calling it from the earlier static block would hit a null array.
     */
    private static final String[] lookupStrings = new String[16];

    /** Reverses the XOR masking of the stored strings. */
    private static String decode(String masked) {
        
        // Works on a copy of the characters; the mask applied at each position depends only on its
        // index modulo 5.
        final char[] chars = masked.toCharArray();
        
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            chars[i] = (char) (chars[i] ^ (k != 0 ? (k != 1 ? (k != 2 ? (k != 3 ? 125 : 25) : 36) : 50) : 113));
        }
        
        // intern returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
    
    static {
        
        lookupStrings[0] = decode("");
        lookupStrings[1] = decode("");
        lookupStrings[2] = decode("");
        lookupStrings[3] = decode("");
        lookupStrings[4] = decode("");
        lookupStrings[5] = decode("");
        lookupStrings[6] = decode("");
        lookupStrings[7] = decode("");
        lookupStrings[8] = decode("");
        lookupStrings[9] = decode("");
        lookupStrings[10] = decode("");
        lookupStrings[11] = decode("");
        lookupStrings[12] = decode("");
        lookupStrings[13] = decode("");
        lookupStrings[14] = decode("");
        lookupStrings[15] = decode("");

        // The option table needs the decoded strings
        initOptions();
    }
}
