/*
 * Holds one hardware item's commissioning settings: a primary and a secondary decimal value, plus
 * an extra integer, decimal and secondary integer value, each kept in a Swing document. It also
 * holds a selected option and a set of attached commissioning items. The documents built here
 * register one shared change listener that forwards every edit to the DialogCallback listeners,
 * and most setters also notify them directly. Ranges and defaults are static and shared by all
 * instances, and primaryRange and secondaryRange must be set before the first instance is built,
 * because the constructor reads them. validate folds the pairing and range checks, the RTT results
 * and any derived item into one Tally, while the option map and lookup strings are filled once at
 * class load.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorRegistry;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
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
 * Base data holder for Commissioning Model HW Settings
 * (each item contains one primary and one secondary property, both are double values)
 */
public abstract class AntennaSettings extends BaseSettings implements Comparable<AntennaSettings> {

    /**
     * The hardware item these settings describe. Its type supplies the allowed options and feature
     * support, it may carry ranges of its own, and compareTo orders instances by it.
     */
    private final HwItem hwModel;
    /**
     * Attached items, kept free of duplicates by addItem. getDerivedItem and isHardwareReferenced
     * search this list.
     */
    private final List<CommissioningItem> items;
    protected RTTMeasurements rttMeasurements;
    protected final DecimalDocument primaryDecimalDocument;
    /**
     * Not final, so initSecondaryDocument can build it from the constructor or from a subclass
     * override.
     */
    protected DecimalDocument secondaryDecimalDocument;
    private final IntegerDocument integerDocument;
    private final DecimalDocument decimalDocument;
    private final IntegerDocument secondaryIntegerDocument;

    /**
     * Global {min, max} pairs. They stay null until their setters are called, so building an
     * instance before then fails when the constructor indexes them.
     */
    protected static double[] primaryRange;
    protected static double[] secondaryRange;

    /**
     * Used both as the integer document's bounds at construction and by isIntegerValid. Replacing
     * it later changes validation for existing instances but not their document bounds.
     */
    private static int[] integerRange = new int[]{0, 0};
    private static int integerDefaultValue;
    private static double[] decimalRange = new double[]{0.0, 0.0};
    private static double decimalDefaultValue;
    private static int[] secondaryIntegerRange = new int[]{0, 0};
    private static int secondaryIntegerDefaultValue;

    private ComboItem<String> selection;
    private String selectionKey;

    /**
     * A copy-on-write set: duplicates are ignored, and notifyListeners iterates a snapshot, so a
     * callback may add or remove listeners while it is being notified.
     */
    private final Set<DialogCallback> listeners;

    protected final Logger logger = Logger.getLogger(this.getClass());
    protected final DocumentListener changeListener;
    /**
     * Static, so one pending key and value are shared by every instance.
     */
    private static String pendingKey;
    private static String pendingValue;

    /**
     * Filled once by initOptions during class loading. selectOption and getOption look keys up
     * here, so an unknown key yields null.
     */
    private static Map<String, ComboItem<String>> optionsByKey;

    private static String defaultKey;
    private static final MessageBundle messages = MessageBundleFactory.getInstance().getMessageBundle(AntennaSettings.class);
    private boolean modified = false;

    protected String name;
    private boolean active;
    /**
     * Items held apart from items. getAllItems and isHardwareReferenced count them, but
     * getDerivedItem does not.
     */
    protected final List<CommissioningItem> extraItems;
    private ComboItem defaultOption;

    /**
     * Each document takes the static ranges and defaults current at this moment, so later changes
     * to the statics do not alter the bounds of existing documents.
     */
    public AntennaSettings(HwItem hwModel) {
        changeListener = new DocumentChangeListener();
        this.hwModel = hwModel;
        listeners = new CopyOnWriteArraySet<DialogCallback>();
        items = new ArrayList<CommissioningItem>();
        // An overridable call made during construction, so an override runs before any subclass
        // field initializers.
        rttMeasurements = createRttMeasurements();
        primaryDecimalDocument = new DecimalDocument(1, primaryRange[0], primaryRange[1]);
        primaryDecimalDocument.addDocumentListener(changeListener);
        initSecondaryDocument();
        integerDocument = new IntegerDocument(integerRange[0], integerRange[1]);
        integerDocument.setValue(integerDefaultValue);
        integerDocument.addDocumentListener(changeListener);
        decimalDocument = new DecimalDocument(1, decimalRange[0], decimalRange[1]);
        decimalDocument.setValue(decimalDefaultValue);
        decimalDocument.addDocumentListener(changeListener);
        secondaryIntegerDocument = new IntegerDocument(secondaryIntegerRange[0], secondaryIntegerRange[1]);
        secondaryIntegerDocument.setValue(secondaryIntegerDefaultValue);
        secondaryIntegerDocument.addDocumentListener(changeListener);
        extraItems = new ArrayList<CommissioningItem>();
    }

     /**
      * Called from the constructor, so an override runs before the subclass constructor body. An
      * override that does not attach changeListener leaves secondary edits unreported.
      */
     protected void initSecondaryDocument() {
        secondaryDecimalDocument = new DecimalDocument(1, secondaryRange[0], secondaryRange[1]);
        secondaryDecimalDocument.addDocumentListener(changeListener);
     }
   
    /**
     * Maps option keys to ComboItems whose display text comes from the message bundle. It reads
     * lookupStrings, so it can run only after the static block has filled that array. A later put
     * with an equal key replaces the earlier entry.
     */
    private static void initOptions(){
        optionsByKey = new HashMap<String, ComboItem<String>>();
        optionsByKey.put("", new ComboItem<String>("", messages.getString(lookupStrings[2])));
        optionsByKey.put(lookupStrings[10], new ComboItem<String>(lookupStrings[5], messages.getString(lookupStrings[9])));
        optionsByKey.put(lookupStrings[1], new ComboItem<String>(lookupStrings[8], messages.getString(lookupStrings[7])));
        optionsByKey.put(lookupStrings[3], new ComboItem<String>(lookupStrings[12], messages.getString(lookupStrings[11])));
        optionsByKey.put(lookupStrings[4], new ComboItem<String>(lookupStrings[6], messages.getString(lookupStrings[0])));
        optionsByKey.put("", new ComboItem<String>("", ""));
    }

    protected RTTMeasurements createRttMeasurements() {
        return new RTTMeasurements();
    }

    /**
     * Runs on every document edit and from most setters, and each callback receives this instance.
     */
    protected void notifyListeners() {
        for (DialogCallback listener : listeners) {
            listener.settingsChanged(this);
        }
    }

    public void addListener(DialogCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(DialogCallback listener) {
        listeners.remove(listener);
    }

    public HwItem getHwModel() {
        return hwModel;
    }

    public List<CommissioningItem> getItems() {
        return items;
    }

    /**
     * Duplicates, judged by equals, are ignored.
     */
    public void addItem(CommissioningItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void removeItem(CommissioningItem item) {
        items.remove(item);
    }

    public RTTMeasurements getRttMeasurements() {
        return rttMeasurements;
    }

    public void setRttMeasurements(RTTMeasurements rttMeasurements) {
        this.rttMeasurements = rttMeasurements;
    }

    public void setSecondaryValue(double value) {
        secondaryDecimalDocument.setValue(value);
        notifyListeners();
    }

    public DecimalDocument getPrimaryDecimalDocument() {
        return primaryDecimalDocument;
    }

    public void setPrimaryValue(double value) {
        primaryDecimalDocument.setValue(value);
        notifyListeners();
    }

    public DecimalDocument getSecondaryDecimalDocument() {
        return secondaryDecimalDocument;
    }

    /**
     * Stores the caller's array itself, so later writes to that array by the caller affect
     * getRanges and any later construction.
     */
    public static void setSecondaryRange(double[] secondaryRange) {
        AntennaSettings.secondaryRange = secondaryRange;
    }

    public static double[] getSecondaryRange() {
        return secondaryRange;
    }

    public static void setPrimaryRange(double[] primaryRange) {
        AntennaSettings.primaryRange = primaryRange;
    }

    public static double[] getPrimaryRange() {
        return primaryRange;
    }

    public static String getDefaultKey() {
        return defaultKey;
    }

    public static void setDefaultKey(String key) {
        defaultKey = key;
    }

    public static int[] getIntegerRange() {
        return integerRange;
    }

    public static void setIntegerRange(int[] iRange) {
        integerRange = iRange;
    }

    public static int getIntegerDefaultValue() {
        return integerDefaultValue;
    }

    public static void setIntegerDefaultValue(int iDefaultValue) {
        integerDefaultValue = iDefaultValue;
    }

    public static double[] getDecimalRange() {
        return decimalRange;
    }

    public static void setDecimalRange(double[] dRange) {
        decimalRange = dRange;
    }

    public static double getDecimalDefaultValue() {
        return decimalDefaultValue;
    }

    public static void setDecimalDefaultValue(double dDefaultValue) {
        decimalDefaultValue = dDefaultValue;
    }

    public IntegerDocument getIntegerDocument() {
        return integerDocument;
    }

    /**
     * Unlike the other value setters, this one does not call notifyListeners itself; it relies on
     * the document's change events.
     */
    public void setIntegerValue(int value) {
        integerDocument.setValue(value);
    }

    /**
     * Reads and writes the same field as getIntegerDefaultValue and setIntegerDefaultValue.
     */
    public static int getIntegerDefault() {
        return integerDefaultValue;
    }

    public static void setIntegerDefault(int integerDefault) {
        AntennaSettings.integerDefaultValue = integerDefault;
    }

    public DecimalDocument getDecimalDocument() {
        return decimalDocument;
    }

    public void setDecimalValue(double value) {
        decimalDocument.setValue(value);
        notifyListeners();
    }

    public static int[] getSecondaryIntegerRange() {
        return secondaryIntegerRange;
    }

    public static void setSecondaryIntegerRange(int[] secondaryIntegerRange) {
        AntennaSettings.secondaryIntegerRange = secondaryIntegerRange;
    }

    public static int getSecondaryIntegerDefaultValue() {
        return secondaryIntegerDefaultValue;
    }

    public static void setSecondaryIntegerDefaultValue(int secondaryIntegerDefaultValue) {
        AntennaSettings.secondaryIntegerDefaultValue = secondaryIntegerDefaultValue;
    }

    public IntegerDocument getSecondaryIntegerDocument() {
        return secondaryIntegerDocument;
    }

    public void setSecondaryIntegerValue(int value) {
        secondaryIntegerDocument.setValue(value);
        notifyListeners();
    }

    /**
     * A key missing from optionsByKey maps to null, which clears the selection through
     * setSelection.
     */
    public void selectOption(String optionKey){
        setSelection(optionsByKey.get(optionKey));
    }

    /**
     * select an option based on a given key
     * @param optionKey the option key
     */
    public void selectKey(String optionKey) {
        // The requested key is stored even when it is replaced below, so getSelectionKey can
        // differ from the key behind getSelection.
        selectionKey = optionKey;
        // Disabled hardware or an invalid key falls back to the static default key. If that key is
        // not in optionsByKey either, the selection becomes null.
        if (!getHwModel().isEnabled() || !isValidKey(optionKey)) {
            selectOption(getDefaultKey());
        }
        else{
            selectOption(optionKey);
        }
    }

    /**
     * set the selection option and notify listeners if it changed
     * @param item the selection option
     */
    public void setSelection(ComboItem<String> item) {
        // Compares references, not equals. Options come from the shared map, so reselecting the
        // same key yields the same instance and sends no notification.
        if (this.selection != item) {
            this.selection = item;
            notifyListeners();
        }
    }

    /**
     * check if a key is valid
     * @param key the key to check
     * @return whether valid or not
     */
    public boolean isValidKey(String key) {   
        // A key is accepted if it is one of the hardware type's options or equals one fixed lookup
        // entry.
        if(!isInOptions(key) && !(lookupStrings[15].equals(key))) {
            return false;
        }
        return true;
    }

    /**
     * check if a key appears in options
     * @param key the key to check
     * @return whether exists or not
     */
    public boolean isInOptions(String key){
        // Null options make every key fail this check.
        String options = getHwModel().getHwType().getOptions();
        if (options != null) {
            // Splitting on the empty pattern breaks the options string into its characters, so
            // each option is compared as a single character.
            for (String part : options.split("")) {
                if (part.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * returns the identifier of the current selection
     * @return the identifier
     */
    public ComboItem<String> getSelection() {
        return this.selection;
    }

    /**
     * returns the key of the current selection
     * @return the key. Can be null
     */
    public String getSelectionKey(){
        return selectionKey;
    }

    public ComboItem<String> getOption(String key) {
        return optionsByKey.get(key);
    }

    public boolean hasSelection() {
        // A selection whose value is the empty string counts as no selection.
        return selection != null && !"".equals(selection.getValue());
    }

    public boolean hasRealSelection() {
        // Also excludes a selection whose value equals one fixed lookup entry.
        return hasSelection() && !selection.getValue().equals(lookupStrings[14]);
    }

    public boolean isSelectable(){
        // All four conditions must hold: factory mode is off, the hardware type has options, no
        // attached item refers to this hardware, and the hardware is enabled.
        return !FactoryMode.isActive() && hasOptions() && !isHardwareReferenced() && getHwModel().isEnabled();
    }

    public List<CommissioningItem> getAllItems() {
        // Builds a fresh list on each call, with items first and then extras, so callers can
        // change it without touching either list.
        List<CommissioningItem> itemList = new ArrayList<CommissioningItem>();
        itemList.addAll(getItems());
        itemList.addAll(extraItems);
        return itemList;
    }

    /**
     * check whether the hardware equipped in model is also referenced from the item
     * @return whether the hardware is referenced
     */
    protected boolean isHardwareReferenced() {
        for (CommissioningItem item : getAllItems()) {
            if(getHwModel().equals(item.getHwItem())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasOptions(){
        return getHwModel().getHwType().getOptions() != null;
    }
    
    public boolean supportsPrimaryFeature(){
        return getHwModel().getHwType().isPrimaryFeatureSupported();
    }

    public boolean supportsSecondaryFeature(){
        return getHwModel().getHwType().isSecondaryFeatureSupported();
    }

    public String getHwName() {
        return hwModel.getName();
    }

    public abstract double getValue();

    @Override
    public String toString() {
        return hwModel.toString();
    }

    @Override
    public int compareTo(AntennaSettings other) {
        // A null argument compares as equal instead of throwing.
        if (other == null) {
            return 0;
        }
        return getHwModel().compareTo(other.getHwModel());
    }

    //integer property helper functions
    public boolean isIntegerValid() {
        // An empty document counts as valid, so an unset value passes.
        if(integerDocument.isEmpty()) {
            return true;
        }
        try{
            // The bounds come from the static integerRange, not from the document's own limits.
            // With a range of {1, 10}, the values 1 and 10 pass while 0 and 11 fail. Any exception
            // while reading the value counts as invalid.
            if(integerDocument.getValue() < integerRange[0]) {
                return false;
            }
            if(integerDocument.getValue() > integerRange[1]) {
                return false;
            }
        }
        catch(Exception e) {
            return false;
        }
        return true;
    }

    //decimal property helper functions
    public boolean isDecimalValid() {
        if(decimalDocument.isEmpty()) {
            return true;
        }
        try{
            // The negated comparisons make NaN fail. With a range of {0.0, 5.0}, 5.0 passes and
            // 5.1 fails.
            if(!(decimalDocument.getValue() >= decimalRange[0])) {
                return false;
            }
            if(!(decimalDocument.getValue() <= decimalRange[1])) {
                return false;
            }
        }
        catch(Exception e) {
            return false;
        }
        return true;
    }

    public boolean isPrimaryInRange() {
        // There is no empty check here, and any exception while reading the value returns false.
        // validate calls this only for non-empty documents.
        try{
            // Row 0 holds the primary bounds and row 1 the secondary ones. They honour hardware
            // overrides but ignore bounds set on the document through setRanges.
            double[][] ranges = getRanges();
            if(!(primaryDecimalDocument.getValue() >= ranges[0][0])) {
                return false;
            }
            if(!(primaryDecimalDocument.getValue() <= ranges[0][1])) {
                return false;
            }
        }
        catch(Exception e) {
            return false;
        }
        return true;
    }

    public boolean isSecondaryInRange() {
        try{
            double[][] ranges = getRanges();
            if(!(secondaryDecimalDocument.getValue() >= ranges[1][0])) {
                return false;
            }
            if(!(secondaryDecimalDocument.getValue() <= ranges[1][1])) {
                return false;
            }
        }
        catch(Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Expects rows 0 and 1, each as {min, max}. Only the document bounds change; the static ranges
     * and getRanges are unaffected.
     */
    public void setRanges(double[][] ranges) {
        getPrimaryDecimalDocument().setMinimum(ranges[0][0]);
        getPrimaryDecimalDocument().setMaximum(ranges[0][1]);

        getSecondaryDecimalDocument().setMinimum(ranges[1][0]);
        getSecondaryDecimalDocument().setMaximum(ranges[1][1]);
    }

    /**
    * A function to get ranges, values are either from HwItem or global defaults
    * @return [][2]
    */
    public double[][] getRanges() {
        double[][] ranges = new double[2][2];

        //get global ranges
        ranges[0] = getPrimaryRange().clone();
        ranges[1] = getSecondaryRange().clone();

        //override ranges from hwItem if available
        HwItem hardware = getHwModel();
        if(hardware.hasRanges()) {
            // Hardware ranges replace both rows at once and are returned without a copy.
            ranges = hardware.getRanges();
        }

        return ranges;
    }

    public Tally validate() {
        // In factory mode the measurements are skipped and counting starts from zero.
        Tally tally = FactoryMode.isActive() ? new Tally(0, 0) : rttMeasurements.validate();

        //primary and secondary are both filled or both empty
        if ((primaryDecimalDocument.isEmpty() && !secondaryDecimalDocument.isEmpty())
                || (!primaryDecimalDocument.isEmpty() && secondaryDecimalDocument.isEmpty())) {
            // A half-filled pair raises the count, whereas each failed value check below raises
            // the total, keeping the two kinds apart.
            tally.addCount(1);
        }
        //primary in range
        if (!primaryDecimalDocument.isEmpty() && !isPrimaryInRange()) {
            tally.addTotal(1);
        }

        //secondary in range
        if (!secondaryDecimalDocument.isEmpty() && !isSecondaryInRange()) {
            tally.addTotal(1);
        }

        // Needs no empty guard, because isIntegerValid already treats an empty document as valid.
        if(!isIntegerValid()){
            tally.addTotal(1);
        }
    
        if (!decimalDocument.isEmpty() && !isDecimalValid()){
            tally.addTotal(1);
        }

        // Only the first DerivedSettingsItem in items is merged, with its total and count added to
        // the matching fields.
        if(getDerivedItem()!=null){
            Tally calculatedTally = getDerivedItem().validate();
            tally.addTotal(calculatedTally.getTotal());
            tally.addCount(calculatedTally.getCount());
        }

        return tally;
    }

      /**
       * @param messageList the message list to collect any messages
       */
      public void runValidators(List<ValidationMessage> messageList) {
        // Looks up the validator registered for AntennaSettings, not for the runtime subclass, and
        // lets it append its findings to messageList.
        ValidatorRegistry.getInstance().getValidator(AntennaSettings.class).validate(this, messageList);
      }

    public boolean isValidRange() {
         boolean entity = true;
        try{
            // Returns false if either document is empty, and otherwise true when secondary >=
            // primary. For example, primary 2.0 with secondary 5.0 gives true, and the reverse
            // gives false. If reading a value throws, the error is logged and true is returned.
            if(getSecondaryDecimalDocument().isEmpty()) return false;
            if(getPrimaryDecimalDocument().isEmpty()) return false;
            return getSecondaryDecimalDocument().getValue()>=getPrimaryDecimalDocument().getValue();
        }
        catch(Exception e) {
            logger.error(lookupStrings[13], e);
        }
        return entity;
    }

    public DerivedSettingsItem getDerivedItem() {
        // Returns the first DerivedSettingsItem in items, ignoring extraItems, or null if there is
        // none.
        for (CommissioningItem item : getItems()) {
            if(item instanceof DerivedSettingsItem) {
                return (DerivedSettingsItem) item;
            }
        }
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void addExtraItem(CommissioningItem commissioningItem) {
        if(!extraItems.contains(commissioningItem)){
            extraItems.add(commissioningItem);
        }
    }

    public void removeExtraItem(CommissioningItem commissioningItem) {
        extraItems.remove(commissioningItem);
    }

    public ComboItem getDefaultOption() {
        return defaultOption;
    }

    public void setDefaultOption(ComboItem comboItem) {
        this.defaultOption = comboItem;
        // A non-null option also sets the name from its value, which is cast to String. A null
        // option leaves the name unchanged.
        if(defaultOption != null){
            setName((String) defaultOption.getValue());
        }
    }

    /**
     * Any insert, remove or attribute change, including a single keystroke, triggers a full
     * notification of all listeners.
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

    /**
     * Static, so setting it affects every instance.
     */
    public static void setPendingKey(String aPendingKey) {
        pendingKey = aPendingKey;
    }

    public static String getPendingKey() {
        return pendingKey;
    }

    public static void setPendingValue(String aPendingValue) {
        pendingValue = aPendingValue;
    }

    public static String getPendingValue() {
        return pendingValue;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Encoded lookup strings, decoded once when the class is loaded.
     */
    private static final String[] lookupStrings;
    static {
        // Sixteen entries, and their positions are the indices used throughout the class.
        String[] encodedStrings = new String[] {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        lookupStrings = new String[encodedStrings.length];
        for (int index = 0; index < encodedStrings.length; index++) {
            // Each character is XORed with a key that repeats every five positions, and the
            // resulting string is interned.
            char[] chars = encodedStrings[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 44;
                    break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            lookupStrings[index] = new String(chars).intern();
        }
        // Must come last: initOptions reads lookupStrings, and static initializers run in textual
        // order, so messages, declared earlier, is already set by this point.
        initOptions();
    }
}
