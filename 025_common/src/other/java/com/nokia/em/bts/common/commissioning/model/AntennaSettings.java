/*
 * Holds the editable antenna-style settings for one hardware unit: two decimal values with range
 * checks, an extra integer, decimal and second integer field, and an option picked from a table
 * shared by the class. Every Swing document gets the same UpdateListener, so any edit calls
 * notifyListeners, which passes this object to each registered DialogListener. Bounds and defaults
 * are static and shared by all instances; the secondary and primary bounds must be set before the
 * first instance is built, because the constructor reads them. getValidationResult merges the
 * measurements' tally with the document checks and the first SubUnit's tally.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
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
 * Subclasses supply getPreferredValue and may override createMeasurements and
 * initSecondaryDocument; both hooks run inside this constructor, before any subclass field
 * initializers have run. Ordering compares the hardware units.
 */
public abstract class AntennaSettings extends AbstractModel implements Comparable<AntennaSettings> {

    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS = new String[16];

    static {
        // Static initializers run in textual order, so this block fills STRINGS before initOptions
        // at the later static block reads it.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is passed through decode exactly once, at class load.
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Created during class initialization, before the static block that calls initOptions, which
     * needs it for the option labels.
     */
    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(AntennaSettings.class);

    /**
     * Named after the runtime class, so subclasses log under their own name.
     */
    protected final Logger log = Logger.getLogger(this.getClass());

    private final HardwareUnit hardwareModel;
    /**
     * Kept free of duplicates by addItem; findSubItem searches only this list, not extraItems.
     */
    private final List<CommissioningItem> items;

    protected RTTMeasurements measurements;

    protected final DecimalDocument primaryDocument;
    protected DecimalDocument secondaryDocument;
    private final IntegerDocument integerDocument;
    private final DecimalDocument decimalDocument;
    private final IntegerDocument secondaryIntegerDocument;

    /**
     * Compared by reference in setSelectedOption, so it must be the ListItem instance held in
     * optionsByKey for the change check to work.
     */
    private ListItem<String> selectedOption;
    /**
     * Keeps the key last passed to doSelectKey, even when a fallback option was selected instead.
     */
    private String selectedKey;

    private boolean dirty = false;

    protected String description;
    private boolean locked;

    /**
     * Null until setPrimaryBounds is called; the constructor dereferences it through
     * initSecondaryDocument, so it must be set first.
     */
    protected static double[] primaryBounds;
    protected static double[] secondaryBounds;
    private static String defaultKey;
    /**
     * These bounds and defaults are read when each document is built and again by the validity
     * checks, so a later change alters validation but not the limits of documents that already
     * exist.
     */
    private static int[] integerBounds = {0, 0};
    private static int integerDefault = 0;
    private static double[] decimalBounds = {0, 0};
    private static double decimalDefault = 0;
    private static int[] secondaryIntegerBounds = {0, 0};
    private static int secondaryIntegerDefault = 0;

    /**
     * One table for the whole class, filled in the static initializer.
     */
    private static Map<String, ListItem<String>> optionsByKey;
    private ListItem selectedEntry;

    private static String axisLabelX;
    private static String axisLabelY;

    /**
     * A copy-on-write set ignores duplicate listeners and lets a listener add or remove listeners
     * during notification without a ConcurrentModificationException.
     */
    private final Set<DialogListener> listeners;
    /**
     * Shared by all documents here; subclasses attach it to documents they build themselves.
     */
    protected final DocumentListener documentListener = new UpdateListener();

    protected final List<CommissioningItem> extraItems;


    /**
     * Construction order matters: measurements come first, then the documents, each of which gets
     * its static default (if any) before the listener is attached, so setting the default does not
     * notify.
     */
    public AntennaSettings(HardwareUnit hardwareModel) {
        this.hardwareModel = hardwareModel;
        listeners = new CopyOnWriteArraySet<DialogListener>();
        items = new ArrayList<CommissioningItem>();
        measurements = createMeasurements();

        // Built with one decimal place and the secondaryBounds pair; getRanges uses the same pair
        // as row 0, the row isPrimaryValid checks.
        primaryDocument = new DecimalDocument(1, secondaryBounds[0], secondaryBounds[1]);
        primaryDocument.addDocumentListener(documentListener);

        // Overridable hook; an override must assign secondaryDocument, because setSecondaryValue,
        // the validity checks and getValidationResult all use it.
        initSecondaryDocument();

        integerDocument = new IntegerDocument(integerBounds[0], integerBounds[1]);
        integerDocument.setValue(integerDefault);
        integerDocument.addDocumentListener(documentListener);

        decimalDocument = new DecimalDocument(1, decimalBounds[0], decimalBounds[1]);
        decimalDocument.setValue(decimalDefault);
        decimalDocument.addDocumentListener(documentListener);

        secondaryIntegerDocument = new IntegerDocument(secondaryIntegerBounds[0], secondaryIntegerBounds[1]);
        secondaryIntegerDocument.setValue(secondaryIntegerDefault);
        secondaryIntegerDocument.addDocumentListener(documentListener);

        extraItems = new ArrayList<CommissioningItem>();
    }

    /**
     * The default builds the document from primaryBounds, matching row 1 of getRanges, which
     * isSecondaryValid checks.
     */
    protected void initSecondaryDocument() {
        secondaryDocument = new DecimalDocument(1, primaryBounds[0], primaryBounds[1]);
        secondaryDocument.addDocumentListener(documentListener);
    }

    static {
        // Runs after messages and STRINGS are ready, since both come earlier in the class text.
        initOptions();
    }

    /**
     * XORs each character with a key picked by its position modulo 5, cycling through five keys;
     * for example index 7 gives 7 % 5 = 2 and uses key 68. The result is interned, so equal
     * strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static void initOptions() {
        // Each key maps to a ListItem whose display text comes from the translator; all instances
        // look up options here.
        optionsByKey = new HashMap<String, ListItem<String>>();
        optionsByKey.put("", new ListItem<String>("", messages.getString(STRINGS[12])));
        optionsByKey.put(STRINGS[8], new ListItem<String>(STRINGS[7], messages.getString(STRINGS[10])));
        optionsByKey.put(STRINGS[5], new ListItem<String>(STRINGS[9], messages.getString(STRINGS[14])));
        optionsByKey.put(STRINGS[6], new ListItem<String>(STRINGS[13], messages.getString(STRINGS[11])));
        optionsByKey.put(STRINGS[2], new ListItem<String>(STRINGS[3], messages.getString(STRINGS[4])));
        optionsByKey.put("", new ListItem<String>("", ""));
    }

    protected RTTMeasurements createMeasurements() {
        return new RTTMeasurements();
    }

    /**
     * Called by every document edit through UpdateListener and by most explicit setters, so
     * listeners must cope with frequent calls.
     */
    protected void notifyListeners() {
        for (DialogListener listener : listeners) {
            listener.onSettingsChanged(this);
        }
    }

    public void addListener(DialogListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DialogListener listener) {
        listeners.remove(listener);
    }

    public HardwareUnit getHardwareModel() {
        return hardwareModel;
    }


    public List<CommissioningItem> getItems() {
        return items;
    }

    /**
     * Rejects an item already present by equals, so adding the same item twice leaves one entry.
     */
    public void addItem(final CommissioningItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void removeItem(final CommissioningItem item) {
        items.remove(item);
    }

    public RTTMeasurements getMeasurements() {
        return measurements;
    }

    public void setMeasurements(final RTTMeasurements measurements) {
        this.measurements = measurements;
    }

    /**
     * Listeners are notified directly here, whether or not the value changed.
     */
    public void setSecondaryValue(final double value) {
        this.secondaryDocument.setValue(value);
        notifyListeners();
    }

    public DecimalDocument getPrimaryDocument() {
        return primaryDocument;
    }

    public void setPrimaryValue(final double value) {
        this.primaryDocument.setValue(value);
        notifyListeners();
    }

    public DecimalDocument getSecondaryDocument() {
        return secondaryDocument;
    }

    public static void setPrimaryBounds(final double[] a_primaryBounds) {
        primaryBounds = a_primaryBounds;
    }

    public static double[] getPrimaryBounds() {
        return primaryBounds;
    }

    public static void setSecondaryBounds(final double[] a_secondaryBounds) {
        secondaryBounds = a_secondaryBounds;
    }

    public static double[] getSecondaryBounds() {
        return secondaryBounds;
    }

    public static String getDefaultKey() {
        return defaultKey;
    }

    public static void setDefaultKey(final String a_defaultKey) {
        defaultKey = a_defaultKey;
    }

    public static int[] getIntegerBounds() {
        return integerBounds;
    }

    public static void setIntegerBounds(final int[] a_integerBounds) {
        integerBounds = a_integerBounds;
    }

    public static int getIntegerDefault() {
        return integerDefault;
    }

    public static void setIntegerDefault(final int a_integerDefault) {
        integerDefault = a_integerDefault;
    }

    public static double[] getDecimalBounds() {
        return decimalBounds;
    }

    public static void setDecimalBounds(final double[] a_decimalBounds) {
        decimalBounds = a_decimalBounds;
    }

    public static double getDecimalDefault() {
        return decimalDefault;
    }

    public static void setDecimalDefault(final double a_decimalDefault) {
        decimalDefault = a_decimalDefault;
    }

    public IntegerDocument getIntegerDocument() {
        return integerDocument;
    }

    /**
     * Unlike the other value setters, this one does not call notifyListeners itself.
     */
    public void setIntegerValue(final int value) {
        this.integerDocument.setValue(value);
    }

    /**
     * Reads the same field as getIntegerDefault; the setter below likewise writes the same field
     * as setIntegerDefault.
     */
    public static int getIntegerDefaultCopy() {
        return integerDefault;
    }

    public static void setIntegerDefaultValue(final int a_integerDefaultValue) {
        integerDefault = a_integerDefaultValue;
    }

    public DecimalDocument getDecimalDocument() {
        return decimalDocument;
    }

    public void setDecimalValue(final double value) {
        this.decimalDocument.setValue(value);
        notifyListeners();
    }

    public static int[] getSecondaryIntegerBounds() {
        return secondaryIntegerBounds;
    }

    public static void setSecondaryIntegerBounds(final int[] a_secondaryIntegerBounds) {
        secondaryIntegerBounds = a_secondaryIntegerBounds;
    }

    public static int getSecondaryIntegerDefault() {
        return secondaryIntegerDefault;
    }

    public static void setSecondaryIntegerDefault(final int a_secondaryIntegerDefault) {
        secondaryIntegerDefault = a_secondaryIntegerDefault;
    }

    public IntegerDocument getSecondaryIntegerDocument() {
        return secondaryIntegerDocument;
    }

    public void setSecondaryIntegerValue(final int value) {
        this.secondaryIntegerDocument.setValue(value);
        notifyListeners();
    }

    /**
     * A key missing from the table gives null, which clears the selection and makes hasSelection
     * false.
     */
    public void doSelectOption(final String key) {
        setSelectedOption(optionsByKey.get(key));
    }

    /**
     * Falls back to the default key when the hardware is not configurable or the key is unknown;
     * for example, with non-configurable hardware any key, even a supported one, selects the
     * default option. selectedKey still records the key that was asked for.
     */
    public void doSelectKey(String key) {
        selectedKey = key;
        if (!getHardwareModel().isConfigurable() || !isKnownKey(key)) {
            doSelectOption(getDefaultKey());
        } else {
            doSelectOption(key);
        }
    }

    /**
     * Notifies only when a different instance is chosen, so selecting the current option again
     * sends no event.
     */
    public void setSelectedOption(ListItem<String> option) {
        if (selectedOption != option) {
            selectedOption = option;
            notifyListeners();
        }
    }

    /**
     * A key counts as known if the hardware supports it or it equals STRINGS[1].
     */
    public boolean isKnownKey(String key) {
        return containsOption(key) || STRINGS[1].equals(key);
    }

    public boolean containsOption(final String key) {
        // Null supported options means the hardware offers none, so every key is rejected.
        final String supportedOptions = getHardwareModel().getCapabilities().getSupportedOptions();
        if (supportedOptions != null) {
            for (String currentKey : supportedOptions.split("")) {
                if (currentKey.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ListItem<String> getSelectedOption() {
        return selectedOption;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public ListItem<String> getOption(final String key) {
        return optionsByKey.get(key);
    }

    /**
     * True only for a non-null option whose value is non-empty.
     */
    public boolean hasSelection() {
        return ((selectedOption != null) && !"".equals(selectedOption.getValue()));
    }

    public boolean hasNonDefaultSelection() {
        return hasSelection() && !selectedOption.getValue().equals(STRINGS[15]);
    }

    public boolean isEditable() {
        // All four conditions must hold: not read-only mode, options available, hardware not taken
        // by any item, and configurable hardware.
        return !FeatureFlags.isReadOnlyMode() && hasOptions() && !isHardwareUsed() && getHardwareModel().isConfigurable();
    }

    public List<CommissioningItem> getAllItems() {
        // Returns a new list each call, items first and then extraItems; changing it does not
        // change either source list.
        List<CommissioningItem> result = new ArrayList<CommissioningItem>();
        result.addAll(getItems());
        result.addAll(extraItems);
        return result;
    }

    /**
     * True when any item in either list refers to a hardware unit equal to this one.
     */
    protected boolean isHardwareUsed() {
        for (CommissioningItem item : getAllItems()) {
            if (getHardwareModel().equals(item.getHardwareUnit())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasOptions() {
        return getHardwareModel().getCapabilities().getSupportedOptions() != null;
    }

    public boolean isCapable() {
        return getHardwareModel().getCapabilities().isCapable();
    }

    public boolean isEnabledFlag() {
        return getHardwareModel().getCapabilities().isEnabled();
    }

    public String getHardwareName() {
        return hardwareModel.getName();
    }

    public abstract double getPreferredValue();

    @Override
    public String toString() {
        return hardwareModel.toString();
    }

    @Override
    public int compareTo(AntennaSettings o) {
        if (o == null) {
            return 0;
        }
        return this.getHardwareModel().compareTo(o.getHardwareModel());
    }

    public boolean isIntegerValid() {
        // An empty field counts as valid. The value is checked against the current static
        // integerBounds; with the initial {0, 0} only 0 passes. A read failure gives false.
        if (integerDocument.isEmpty()) {
            return true;
        }
        try {
            return (integerDocument.getValue() >= integerBounds[0])
                    && (integerDocument.getValue() <= integerBounds[1]);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDecimalValid() {
        if (decimalDocument.isEmpty()) {
            return true;
        }
        try {
            return (decimalDocument.getValue() >= decimalBounds[0])
                    && (decimalDocument.getValue() <= decimalBounds[1]);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isPrimaryValid() {
        try {
            // Row 0 of getRanges holds the primary limits; with custom ranges on the hardware
            // those replace the static bounds. Any failure, such as an unparsable value, gives
            // false.
            double[][] range = getRanges();
            return (primaryDocument.getValue() >= range[0][0])
                    && (primaryDocument.getValue() <= range[0][1]);
        }
        catch (Exception e) {
            return false;
        }
    }

    public boolean isSecondaryValid() {
        try {
            double[][] range = getRanges();
            return (secondaryDocument.getValue() >= range[1][0])
                    && (secondaryDocument.getValue() <= range[1][1]);
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     *
     * @param ranges [ranges][min+max]
     */
    public void setRanges(double[][] ranges) {
        // Row 0 limits the primary document and row 1 the secondary; each row holds minimum then
        // maximum.
        getPrimaryDocument().setMinimum(ranges[0][0]);
        getPrimaryDocument().setMaximum(ranges[0][1]);
        getSecondaryDocument().setMinimum(ranges[1][0]);
        getSecondaryDocument().setMaximum(ranges[1][1]);
    }

    /**
     *
     * @return [ranges][min+max]
     */
    public double[][] getRanges() {
        // Default rows are copies of the static arrays, so a caller changing the result does not
        // change the shared bounds.
        double[][] range = new double[2][2];
        range[0] = getSecondaryBounds().clone();
        range[1] = getPrimaryBounds().clone();

        HardwareUnit hardware = getHardwareModel();
        // Custom ranges from the hardware replace both default rows.
        if (hardware.hasCustomRanges()) {
            return hardware.getCustomRanges();
        }
        return range;
    }

    public Tally getValidationResult() {
        Tally result;

        // In read-only mode the measurement checks are skipped and counting starts from zero.
        if (FeatureFlags.isReadOnlyMode()) {
            result = new Tally(0, 0);
        } else {
            result = measurements.getValidationResult();
        }

        // Exactly one of the two values filled adds one to the first count.
        if ((!primaryDocument.isEmpty() && secondaryDocument.isEmpty())
                || (primaryDocument.isEmpty() && !secondaryDocument.isEmpty())) {
            result.addToFirst(1);
        }
        // For example, a filled primary value out of range plus an empty secondary adds one to
        // each count.
        if (!primaryDocument.isEmpty() && !isPrimaryValid()) {
            result.addToSecond(1);
        }
        if (!secondaryDocument.isEmpty() && !isSecondaryValid()) {
            result.addToSecond(1);
        }
        // No emptiness test is needed here, because isIntegerValid already accepts an empty field.
        if (!isIntegerValid()) {
            result.addToSecond(1);
        }
        if (!decimalDocument.isEmpty() && !isDecimalValid()) {
            result.addToSecond(1);
        }
        // Adds the first SubUnit's own counts; nothing is added when items holds no SubUnit.
        if (findSubItem() != null) {
            Tally tally = findSubItem().getValidationResult();
            result.addToSecond(tally.getSecond());
            result.addToFirst(tally.getFirst());
        }
        return result;
    }

    public void validate(List<RamlMessage> messages) {
        // Delegates to the validator registered for this class, which appends its findings to the
        // given list.
        ValidatorLocator.getInstance().getValidator(AntennaSettings.class).validate(this, messages);
    }

    public boolean isOrderValid() {
        // Both values must be present and the secondary one must not be below the primary one
        boolean valid = true;
        // If reading a value throws, the error is logged and the result stays true.
        try {
            valid = !getSecondaryDocument().isEmpty()
                    && !getPrimaryDocument().isEmpty()
                    && (getSecondaryDocument().getValue() >= getPrimaryDocument().getValue());
        } catch (Exception e) {
            log.error(STRINGS[0], e);
        }
        return valid;
    }

    public SubUnit findSubItem() {
        // Returns the first SubUnit found in items only; extraItems are not searched.
        for (CommissioningItem item : getItems()) {
            if (item instanceof SubUnit) {
                return (SubUnit) item;
            }
        }
        return null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void addExtraItem(CommissioningItem item) {
        if (!extraItems.contains(item)) {
            extraItems.add(item);
        }
    }

    public void removeExtraItem(CommissioningItem item) {
        extraItems.remove(item);
    }

    public ListItem getSelectedEntry() {
        return selectedEntry;
    }

    public void setSelectedEntry(ListItem selectedEntry) {
        // A non-null entry's value replaces the description; it is cast to String, so a non-string
        // value throws ClassCastException.
        this.selectedEntry = selectedEntry;
        if (this.selectedEntry != null) {
            setDescription((String) this.selectedEntry.getValue());
        }
    }

    public static void setAxisLabelX(String axisLabelX) {
        AntennaSettings.axisLabelX = axisLabelX;
    }

    public static String getAxisLabelX() {
        return axisLabelX;
    }

    public static void setAxisLabelY(String axisLabelY) {
        AntennaSettings.axisLabelY = axisLabelY;
    }

    public static String getAxisLabelY() {
        return axisLabelY;
    }

    /**
     * Covers insertion, removal and attribute changes, so every kind of document edit reaches the
     * DialogListeners.
     */
    private class UpdateListener implements javax.swing.event.DocumentListener {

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
     * Nothing in this class sets the flag except setDirty; callers own its meaning.
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
