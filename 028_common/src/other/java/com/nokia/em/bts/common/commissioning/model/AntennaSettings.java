/*
 * Holds the editable settings for one antenna hardware item: a primary and a secondary decimal
 * value, an integer, a decimal and a count value, each kept in a text document, plus a choice
 * selection looked up by key. One shared listener forwards every document edit to notifyListeners,
 * so registered ChangeObservers hear about typed changes as well as setter calls. Ranges, defaults
 * and labels are static and shared by all instances; the primary and secondary ranges must be set
 * before any instance is built, and the other statics are read only at construction or on each
 * validation call. Validation combines the measurements' cursor with document range checks and the
 * special link's cursor.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ChangeObserver;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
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
 * Abstract class for handling different kinds of antenna settings.
 */
public abstract class AntennaSettings extends NameHolder 
                                      implements Comparable<AntennaSettings> {
    
    /**
     * The hardware whose option keys, enabled flag and ranges drive selection, editability and
     * validation; setSelectedKey, isEditable, containsOption and getRanges all call into it
     * without a null check.
     */
    private HwItem hardware;
    /**
     * Channel models linked to this hardware; addLinkedItem keeps them free of duplicates and
     * findSpecialLink searches them.
     */
    private final List<ChannelModel> linkedItems;
    /**
     * Built by the overridable createMeasurements; outside factory mode its cursor is the starting
     * point of buildValidationResult.
     */
    protected RTTMeasurements rttMeasurements;
    /**
     * Its bounds come from secondaryRange in the constructor, which matches getRanges, whose row 0
     * is a copy of secondaryRange and is what isPrimaryInRange checks.
     */
    protected final DecimalDocument primaryDocument;
    /**
     * Not final so that createSecondaryDocument, which a subclass may override, can assign it; its
     * default bounds come from primaryRange, matching row 1 of getRanges.
     */
    protected DecimalDocument secondaryDocument;
    private final IntegerDocument integerDocument;
    private final DecimalDocument decimalDocument;
    private final IntegerDocument countDocument;
    private ChoiceItem<String> selection;
    private String selectedKey;
    /**
     * Shared by every instance and not set by the static block; it must be set before the first
     * constructor call, because the default createSecondaryDocument reads it, or a
     * NullPointerException is thrown.
     */
    protected static double[] primaryRange;
    /**
     * Must be set before the first constructor call, which reads both ends of it for the primary
     * document's bounds.
     */
    protected static double[] secondaryRange;
    /**
     * Copy-on-write set: the loop in notifyListeners works on a snapshot, so an observer may add
     * or remove observers while it is being notified, and adding the same observer twice keeps a
     * single entry.
     */
    private final Set<ChangeObserver> listeners;
    
    /**
     * One listener instance is registered on all five documents, so an edit in any of them calls
     * notifyListeners.
     */
    protected final DocumentListener documentListener;
    
    private static String defaultKey;
    
    /**
     * Inclusive [min, max] pair, read when a document is built and again on every isIntegerValid
     * call; the static block starts it at {0, 0}, so until it is set only 0 passes validation.
     */
    private static int [] integerRange;
    /**
     * Written into each new instance's integer document, so changing it affects only instances
     * built afterwards.
     */
    private static int integerDefault;
    
    private static double [] decimalRange;
    private static double decimalDefault;
    
    private static int [] countRange;
    private static int countDefault;
    
    
    /**
     * Key-to-ChoiceItem table that initLookup builds once and that selectKey and getSelectionFor
     * share; a key with no entry yields null.
     */
    private static Map<String, ChoiceItem<String>> lookupTable;
    
    private static String primaryLabel;
    private static String secondaryLabel;
    
    private boolean dirty = false;
    
    /**
     * Declared before the static block, so it is already set when initLookup asks it for
     * translations.
     */
    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(AntennaSettings.class);

    /**
     * Holds the keys, translation ids and log message used by initLookup, isAllowedKey,
     * hasRealSelection and isPrimaryOrdered; they are referenced by position, so reordering
     * entries changes which value each method uses.
     */
    private static final String [] stringTable = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    };
  
    
    static {
        // default start 
        integerRange = new int[] {0, 0};
        decimalRange = new double[] {0.0, 0.0};
        countRange = new int[] {0, 0};

        // Static initializers run in declaration order, so messages and stringTable are ready when
        // this runs.
        initLookup();
    }
    
    /**
     * Named after the runtime class, so a subclass's messages are logged under the subclass.
     */
    protected final Logger log = Logger.getLogger(this.getClass());
    
    protected String note;
    
    private boolean flagged;
    
    /**
     * Links beyond linkedItems; they count in getAllLinkedItems and isHardwareReferenced but
     * findSpecialLink does not search them.
     */
    protected final List<ChannelModel> extraLinks;
    
    /**
     * Raw ChoiceItem; setPendingSelection copies its key into note.
     */
    private ChoiceItem pendingSelection;
    
    /**
     * Constructor.
     * 
     * @param hardware
     *            HwItem to be managed by this class
     */
    public AntennaSettings(final HwItem hardware) {
        // Must be assigned before the documents below register it.
        this.documentListener = new DocumentUpdateListener();

        this.hardware = hardware;
        this.listeners = new CopyOnWriteArraySet<ChangeObserver>();
        this.linkedItems = new ArrayList<ChannelModel>();
        // createMeasurements is overridable; an override runs here before the subclass's own field
        // initializers have run, so it must not depend on them.
        this.rttMeasurements = createMeasurements();
        // Reads secondaryRange, so a NullPointerException is thrown here if it has not been set.
        this.primaryDocument = new DecimalDocument(1, secondaryRange[0], secondaryRange[1]);
        this.primaryDocument.addDocumentListener(this.documentListener);
        // Calls the overridable hook, which also registers documentListener on the new document.
        createSecondaryDocument();
        this.integerDocument = new IntegerDocument(integerRange[0], integerRange[1]);
        // The default is written before the listener is added, so the listener does not see this
        // initial value.
        this.integerDocument.setValue(integerDefault);
        this.integerDocument.addDocumentListener(this.documentListener);
        this.decimalDocument = new DecimalDocument(1, decimalRange[0], decimalRange[1]);
        this.decimalDocument.setValue(decimalDefault);
        this.decimalDocument.addDocumentListener(this.documentListener);
        this.countDocument = new IntegerDocument(countRange[0], countRange[1]);
        this.countDocument.setValue(countDefault);
        this.countDocument.addDocumentListener(this.documentListener);
        
        this.extraLinks = new ArrayList<ChannelModel>();  
    }
    
    /**
     * Creates the secondary document.
     * 
     */    
    protected void createSecondaryDocument(){
        // An override must still assign secondaryDocument, because setSecondaryValue, setRanges
        // and the validation methods all use it.
        this.secondaryDocument = new DecimalDocument(1, primaryRange[0], primaryRange[1]);
        this.secondaryDocument.addDocumentListener(this.documentListener);
    }
    
    /**
     * Maps selection keys to ChoiceItems whose labels are translated through messages; the entries
     * are taken from stringTable by position.
     */
    private static void initLookup() {

        lookupTable = new HashMap<String, ChoiceItem<String>>();
        lookupTable.put("",     new ChoiceItem ("",      messages.getString(stringTable[ 1])));
        lookupTable.put(stringTable[11], new ChoiceItem (stringTable[ 4],     messages.getString(stringTable[ 9])));
        lookupTable.put(stringTable[ 0],     new ChoiceItem (stringTable[ 3],  messages.getString(stringTable[ 8])));
        lookupTable.put(stringTable[ 5],     new ChoiceItem (stringTable[10],     messages.getString(stringTable[ 6])));
        lookupTable.put(stringTable[ 7],  new ChoiceItem (stringTable[12],  messages.getString(stringTable[ 2])));
        lookupTable.put("",     new ChoiceItem ("",      ""));
    }
    
    /**
     * RTT measurements are different in sub classes, return type sub class of
     * RTTMeasurements
     * 
     * @return RTTMeasurements instance
     */
    protected RTTMeasurements createMeasurements(){
        // Subclasses return their own RTTMeasurements subtype; this is called from the base
        // constructor, before subclass fields are set.
        return new RTTMeasurements();
    }
    
    /**
     * Notify listeners of change
     */
    protected void notifyListeners() {
        // The field is read once, and the copy-on-write set lets the loop see the observers that
        // were present when it started.
        Set<ChangeObserver> observers = this.listeners;
        for (ChangeObserver observer : observers) {
            // Passes this instance, so one observer can serve several settings objects.
            observer.settingsChanged(this);
        }
    }
    
    /**
     * Add given observer
     * 
     * @param model
     *            ChangeObserver to be added
     */
    public void addListener(ChangeObserver model) {
        this.listeners.add(model);
    }
    
    /**
     * Remove given observer
     * 
     * @param model
     *            ChangeObserver to be removed
     */
    public void removeListener(ChangeObserver model) {
        this.listeners.remove(model);
    }
    
    /**
     * Getter for Antenna HwItem
     * 
     * @return HwItem
     */
    public HwItem getHardware() {
        return this.hardware;
    }
    
    /**
     * Setter for HwItem
     * 
     * @param item
     *            HwItem to be set
     */
    public void setHardware(HwItem item) {
        this.hardware = item;
    }
    
    /**
     * Getter for channel models linked to this hardware
     * 
     * @return List of ChannelModels
     */
    public List<ChannelModel> getLinkedItems() {
        // Returns the live list, so changes a caller makes to it bypass the duplicate check in
        // addLinkedItem.
        return this.linkedItems;
    }
    
    /**
     * Add a channel model to be linked to this hardware
     * 
     * @param link
     *            ChannelModel to be added
     */
    public void addLinkedItem(ChannelModel link) {
        // Uses contains, so equality follows ChannelModel.equals, and adding an equal model a
        // second time is ignored.
        if (!this.linkedItems.contains(link)) {
            this.linkedItems.add(link);
        }
    }
    
    /**
     * Remove a linked channel model
     * 
     * @param link
     *            ChannelModel to be removed
     */
    public void removeLinkedItem(ChannelModel link) {
        this.linkedItems.remove(link);
    }
    
    /**
     * Getter for measurements
     * 
     * @return
     */
    public RTTMeasurements getRttMeasurements() {
        return this.rttMeasurements;
    }
    
    /**
     * Set new measurement info
     * 
     * @param rttMeasurements RTTMeasurements to be set
     *            
     */
    public void setRttMeasurements(RTTMeasurements rttMeasurements) {
        // Replaces the object built by createMeasurements; buildValidationResult uses whatever
        // instance is set here and dereferences it outside factory mode.
        this.rttMeasurements = rttMeasurements;
        
    }

    /**
     * Set secondary value.
     * @param value
     */
    public void setSecondaryValue(final double value) {
        // notifyListeners is called directly, whether or not the document's own change events also
        // reach documentListener.
        this.secondaryDocument.setValue(value);
        notifyListeners();
    }
    
    /**
     * Getter for primaryDocument 
     *
     * @return primaryDocument
     */
    public DecimalDocument getPrimaryDocument() {
        return this.primaryDocument;
    }

    /**
     * Set primary value
     *
     * @param value
     *            double to be set
     */
    public void setPrimaryValue(double value) {
        this.primaryDocument.setValue(value);
        notifyListeners();
    }
    
    /**
     * Getter for secondaryDocument 
     *
     * @return secondaryDocument
     */
    public DecimalDocument getSecondaryDocument() {
        return this.secondaryDocument;
    }
    
    /**
     * Setter for primaryRange 
     */
    public static void setPrimaryRange(double [] range){
        // Stores the caller's array itself; later changes to that array affect getRanges for every
        // instance, while existing documents keep the bounds they were built with.
        AntennaSettings.primaryRange = range;     
    }

    public static double[] getPrimaryRange() {
        return AntennaSettings.primaryRange;
    }
    
    /**
     * Setter for secondaryRange 
     */
    public static void setSecondaryRange(double [] range){
        AntennaSettings.secondaryRange = range;     
    }

    public static double [] getSecondaryRange() {
        return AntennaSettings.secondaryRange;
    }
    
    
    
    
  
    
    /**
     * The key that setSelectedKey falls back to; it is null until set, and a null key finds no
     * entry, which sets the selection to null.
     */
    public static String getDefaultKey() {
        return AntennaSettings.defaultKey;
    }

    public static void setDefaultKey(String value) {
        AntennaSettings.defaultKey = value;
    }

    
    
    
    
    public static int[] getIntegerRange() {
        return AntennaSettings.integerRange;
    }
    /**
     * The array reference is stored as given, and isIntegerValid reads it on each call, so a
     * change takes effect at once for all instances.
     */
    public static void setIntegerRange(int[] s) {
        AntennaSettings.integerRange = s;
    }
    
    public static int getIntegerDefault() {
        return AntennaSettings.integerDefault;
    }
    public static void setIntegerDefault(int s) {
        AntennaSettings.integerDefault = s;
    }
    
    
   
    
    public static double[] getDecimalRange() {
        return AntennaSettings.decimalRange;
    }
    public static void setDecimalRange(double[] s) {
        AntennaSettings.decimalRange = s;
    }
    
    public static double getDecimalDefault() {
        return AntennaSettings.decimalDefault;
    }
    public static void setDecimalDefault(double s) {
        AntennaSettings.decimalDefault = s;
    }

    
    
    public IntegerDocument getIntegerDocument() {
        return this.integerDocument;
    }
    
    
   

    public void setIntegerValue(int integer) {
        this.integerDocument.setValue(integer);
    }
    
    /**
     * Reads and writes the same field as getIntegerDefault and setIntegerDefault.
     */
    public static int getIntegerDefaultValue() {
        return AntennaSettings.integerDefault;
    }
    public static void setIntegerDefaultValue(int val) {
        AntennaSettings.integerDefault = val;
    }

    
    
    public DecimalDocument getDecimalDocument() {
        return this.decimalDocument;
    }
  
    public void setDecimalValue(double decimal) {
        this.decimalDocument.setValue(decimal);
        notifyListeners();
    }
    

    public static int[] getCountRange() {
        return AntennaSettings.countRange;
    }
    public static void setCountRange(int[] s) {
        AntennaSettings.countRange = s;
    }
    
    public static int getCountDefault() {
        return AntennaSettings.countDefault;
    }
    public static void setCountDefault(int s) {
        AntennaSettings.countDefault = s;
    }
    
    public IntegerDocument getCountDocument() {
        return this.countDocument;
    }

    public void setCountValue(int count) {
        this.countDocument.setValue(count);
        notifyListeners();
    }

    
    
   
    
    
    
    
    /**
     * Selects the choice item mapped to the given key
     *
     * @param key
     */
    public void selectKey(String key) {
        // A key missing from lookupTable gives null, which clears the selection.
        setSelection(lookupTable.get(key));
    }
    
    
    /**
     * All three event kinds are handled the same way: any insert, removal or attribute change
     * triggers a full notification.
     */
    private final class DocumentUpdateListener implements DocumentListener {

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
     * Setter for selection property
     * 
     * @param choiceItem
     *            new ChoiceItem for choice type radio button group
     */
    public void setSelection(ChoiceItem<String> choiceItem) {
        // Compares references, so selecting the same key twice notifies only once, because
        // lookupTable returns the same item each time; an equal but distinct item still notifies.
        if (this.selection != choiceItem) {
            this.selection = choiceItem;
            notifyListeners();
        }
    }
    
    public void setSelectedKey(String key) {
        // The requested key is stored as given even when the fallback is chosen, so getSelectedKey
        // can differ from getSelection().getKey().
        this.selectedKey = key;

        // fall back to the default key when the hardware is not enabled
        // or the key is not allowed
        if (!getHardware().isEnabled() || !isAllowedKey(key)) {
            // Example: with the hardware disabled, setSelectedKey(k) selects the item for
            // getDefaultKey() whatever k is, and getSelectedKey() still returns k.
            selectKey(getDefaultKey());
        } else {
            selectKey(key);
        }
    
    }
    
    
    /**
     * Override in sub classes
     * 
     * @return
     */
    public boolean isAllowedKey(String key) {

        // option keys of the hardware are valid, as is one extra key
        if ( containsOption(key) || stringTable[13].equals(key)) {
            // Accepted keys are the hardware's option keys plus the one key held at
            // stringTable[13].
            return true;
        }
        return false;
    }
  
    public boolean containsOption(String key) {

        // A null option-key string means no key is contained.
        String optionKeys = getHardware().getProperties().getOptionKeys();
        if (optionKeys != null) {
            // Each piece is compared using equals on the piece, so a null key never matches.
            String[] keys = optionKeys.split("");
            for (String optionKey : keys) {
                if (optionKey.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Getter for selection property
     *
     * @return ChoiceItem for choice type radio button group
     */
    public ChoiceItem<String> getSelection() {
        return this.selection;
    }

    public String getSelectedKey() {
        return this.selectedKey;
    }
    
    /**
     * Getter for the choice item mapped to the given key
     * 
     * @return ChoiceItem for choice type radio button group
     */
    public ChoiceItem<String> getSelectionFor(String key) {
        // Unlike selectKey, this only looks the item up and leaves the current selection
        // unchanged.
        return lookupTable.get(key);
    }
    
    /**
     * Has selection
     * 
     * @return selection with a non-empty key
     */
    public boolean hasSelection() {
        // A null selection, which an unknown key produces, counts as no selection.
        return this.selection != null && !"".equals(this.selection.getKey());
    }
    
    /**
     * Has selection (and not last empty)
     * 
     * @return key != null
     */
 
    public boolean hasRealSelection() {
        // Also rejects the key at stringTable[14]; hasSelection runs first and short-circuits, so
        // selection is non-null when getKey is called.
        return hasSelection() && 
                !this.selection.getKey().equals(stringTable[14]);
    }
    
    /**
     * Settings should be editable
     * 
     * @return boolean
     */
    public boolean isEditable() {
        // All four conditions must hold: not in factory mode, the hardware has option keys, no
        // linked or extra model uses the same hardware, and the hardware is enabled.
        return !FactoryFlags.isFactoryMode() && hasDefinition() && !isHardwareReferenced() &&
                getHardware().isEnabled();
    }
    
    
    public List<ChannelModel> getAllLinkedItems() {
        // Builds a fresh list on each call, linkedItems first and then extraLinks; a model present
        // in both lists appears twice.
        List<ChannelModel> allLinks = new ArrayList<ChannelModel>();
        allLinks.addAll(getLinkedItems());
        allLinks.addAll(extraLinks);
        return allLinks;
    }
    
    /**
     * Hardware is referenced by one of the linked items
     * 
     * @return
     */
    protected boolean isHardwareReferenced() {
        for (ChannelModel model : getAllLinkedItems()) {
            // This object's hardware is the receiver of equals, so it must be non-null here.
            if (getHardware().equals(model.getHardware())) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Hardware has option keys defined
     * 
     * @return
     */
    public boolean hasDefinition() {
        // A null option-key string means no definition, and isEditable then returns false.
        return getHardware().getProperties().getOptionKeys() != null;
    }
    
    
    /**
     * Antenna element is supported
     * 
     * @return
     */
    public boolean isSupported() {
        return getHardware().getProperties().isSupported();
    }
    
    /**
     * Antenna element is restricted from user
     * 
     * @return
     */
    public boolean isRestricted() {
        return getHardware().getProperties().isRestricted();
    }

    
    
    /**
     * Getter for the nominal value
     * @return
     */
    public abstract double getNominalValue();
    
    /**
     * Get hardware name
     * 
     * @return
     */
    public String getHardwareName() {
        return this.hardware.getName();
    }
    
    
    /**
     * String presentation of the hardware
     * @return
     */
    @Override
    public String toString() {
        return this.hardware.toString();
    }
    
    @Override
    public int compareTo(AntennaSettings that) {
        // A null argument compares as equal rather than throwing; otherwise the ordering follows
        // the hardware items' own compareTo.
        if (that == null) {
            return 0;
        }
        return this.getHardware().compareTo(that.getHardware());

    }
    
    // Validation helpers

    public boolean isIntegerValid() {
        // empty (null) is valid
        if (this.integerDocument.isEmpty()) {
            // An empty document counts as valid, so this check never flags an unfilled field.
            return true;
        }
        try {
            // Both ends are inclusive: with integerRange {1, 8}, the values 1 and 8 pass while 0
            // and 9 fail; any exception from getValue counts as invalid.
            return this.integerDocument.getValue() >= integerRange[0] &&
                    this.integerDocument.getValue() <= integerRange[1];
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDecimalValid() {
        // empty (null) is valid
        if (this.decimalDocument.isEmpty()) {
            return true;
        }
        try {
            // Checks against the static decimalRange, not against the document's own bounds.
            return this.decimalDocument.getValue() >= decimalRange[0] &&
                    this.decimalDocument.getValue() <= decimalRange[1];
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Is primary value within range
     * 
     * @return
     */
    public boolean isPrimaryInRange() {
        try {
            // Has no emptiness check of its own, which is why buildValidationResult tests isEmpty
            // first; any exception, including one from an incomplete ranges array, gives false.
            double [][] ranges = getRanges();
            return this.primaryDocument.getValue() >= ranges[0][0] &&
                    this.primaryDocument.getValue() <= ranges[0][1];
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Is secondary value with range
     * 
     * @return
     */
    public boolean isSecondaryInRange() {
        try {
            double [][] ranges = getRanges();
            return this.secondaryDocument.getValue() >= ranges[1][0] &&
                    this.secondaryDocument.getValue() <= ranges[1][1];
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Expects a 2x2 array with row 0 for primary and row 1 for secondary; only the documents'
     * bounds change, while isPrimaryInRange and isSecondaryInRange still read getRanges.
     */
    public void setRanges(double [][] ranges){
        getPrimaryDocument().setMinimum(ranges[0][0]);
        getPrimaryDocument().setMaximum(ranges[0][1]);
        getSecondaryDocument().setMinimum(ranges[1][0]);
        getSecondaryDocument().setMaximum(ranges[1][1]);
        
    }
    
    public double[][] getRanges(){
        double [][] ranges = new double[2][2];
        // Clones of the static arrays, so a caller changing the result does not alter the shared
        // ranges; row 0 pairs with the primary document and row 1 with the secondary, as in the
        // constructor.
        ranges[0] = getSecondaryRange().clone();
        ranges[1] = getPrimaryRange().clone();
        HwItem hwModel = getHardware();
        // Ranges from the hardware take precedence over the static ones and are returned as the
        // hardware gives them.
        if(hwModel.hasRanges()){
            return hwModel.getRanges();
        }
        return ranges;
    }
       
    /**
     * Build validation cursor result
     * 
     * @return
     */
    public Cursor buildValidationResult() {
        
        Cursor cursor = null;
        // no extra check for measurements in factory mode
        if (FactoryFlags.isFactoryMode()) {
            // Factory mode skips the measurement check, and counting starts from an empty cursor.
            cursor = new Cursor(0,0);
        } else {
            // Outside factory mode, the counts below are added onto the cursor that the
            // measurements return.
            cursor = this.rttMeasurements.getValidationResult();
        }
        
        // one is empty and another is populated
        if ((this.primaryDocument.isEmpty() && !this.secondaryDocument.isEmpty()) ||
            (!this.primaryDocument.isEmpty() && this.secondaryDocument.isEmpty())) {
            // Rows count pairing problems: exactly one of primary and secondary filled adds one
            // row, while both empty or both filled adds none.
            cursor.advanceRow(1);
        }
        if (!this.primaryDocument.isEmpty() && !isPrimaryInRange()) {
            // Columns count out-of-range values; example: primary filled and out of range,
            // secondary empty, integer and decimal valid gives one row and one column on top of
            // the starting cursor.
            cursor.advanceColumn(1);
        }
        if (!this.secondaryDocument.isEmpty() && !isSecondaryInRange()) {
            cursor.advanceColumn(1);
        }
        // isIntegerValid already treats an empty document as valid, so no separate emptiness test
        // is needed here.
        if (!isIntegerValid()) {
            cursor.advanceColumn(1);
        }
       
        if (!this.decimalDocument.isEmpty() && !isDecimalValid()) {
            cursor.advanceColumn(1);
        }
        // add the status of the special link
        if (findSpecialLink() != null) {
            // The special link's row and column counts are added, so its problems show up in this
            // result.
            Cursor specialLinkCursor = findSpecialLink().getValidationCursor();
            cursor.advanceColumn(specialLinkCursor.getColumn());
            cursor.advanceRow(specialLinkCursor.getRow());
        }
        return cursor;
    }

    /**
     * Validate.
     * 
     * @param messages
     *            List<ValidationMessage> of statuses
     */
    public void validateWith(List<ValidationMessage> messages) {
        // Looks up the validator registered for AntennaSettings and passes it this object and the
        // caller's list.
        ValidatorFactory.getInstance().getValidator(AntennaSettings.class).validate(this, messages);
    }
    
    /**
     * Primary/secondary ordering
     *
     * @return boolean
     */
    public boolean isPrimaryOrdered() {
        // Starts true, and only the try block changes it; if reading a value throws, the error is
        // logged and true is returned.
        boolean res = true;
        try {
            // Either field empty gives false; otherwise the result is true when secondary is at
            // least primary, so primary 2.0 with secondary 5.0 gives true, and equal values also
            // give true.
            if ((this.getSecondaryDocument().isEmpty()) || (this.getPrimaryDocument().isEmpty())) {
                res = false;
            } else if  (this.getSecondaryDocument().getValue() >= this.getPrimaryDocument().getValue()) {
                res = true;
            } else {
                res = false;
            }
        } catch (Exception e) {
            this.log.error(stringTable[15], e);
        }
        return res;
    }
    
    /**
     * Find special link if exists
     * 
     * @return SpecialLink or null
     */
    public SpecialLink findSpecialLink() {
        // Searches linkedItems only, not extraLinks, and returns the first SpecialLink in list
        // order.
        for (ChannelModel model : getLinkedItems()) {
            if (model instanceof SpecialLink) {
                return (SpecialLink) model;
            }
        }
        return null;
    }
    
    /**
     * Set note.
     *
     * @param note Type String
     */
    public void setNote(final String note) {
        this.note = note;
    }
    
    /**
     * Get note
     *
     * @return Type String
     */
    public String getNote() {
        return this.note;
    }

    /**
     * Is flagged
     * @return
     */
    public boolean isFlagged() {
        return this.flagged;
    }
    
    /**
     * SEt flagged
     * @param flagged
     */
    public void setFlagged(final boolean flagged) {
        this.flagged = flagged;
    }
    
    /**
     * Add additional link
     * @param link
     */
    public void addExtraLink(final ChannelModel link) {
        if (!this.extraLinks.contains(link)) {
            this.extraLinks.add(link);
        }
    }

    /**
     * Remove additional link
     * @param link
     */
    public void removeExtraLink(final ChannelModel link) {
        this.extraLinks.remove(link);
    }
    
    /**
     * Get pending selection
     * @return
     */
    public ChoiceItem getPendingSelection() {
        return this.pendingSelection;
    }
    
    /**
     * Set pending selection
     * @param item
     */
    public void setPendingSelection(final ChoiceItem item) {
        // A non-null item also overwrites note with its key cast to String, so a key that is not a
        // String throws ClassCastException; null clears the pending item but leaves note
        // unchanged.
        this.pendingSelection = item;
        if (this.pendingSelection != null) {
            setNote((String)this.pendingSelection.getKey());
        }
    }
    
    /**
     * Shared by all instances; in this class only the getter reads it.
     */
    public static void setPrimaryLabel(String primaryLabel) {
        AntennaSettings.primaryLabel = primaryLabel;
    }

    public static String getPrimaryLabel() {
        return AntennaSettings.primaryLabel;
    }

    public static void setSecondaryLabel(String secondaryLabel) {
        AntennaSettings.secondaryLabel = secondaryLabel;
    }

    public static String getSecondaryLabel() {
        return AntennaSettings.secondaryLabel;
    }

    /**
     * Changed only through setDirty; no method here sets it when values are edited.
     */
    public boolean isDirty() {
        return this.dirty;
    }
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
