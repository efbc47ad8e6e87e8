package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.Warning;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.IntegerDocument;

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
 * The model for the antenna settings.
 */
public abstract class AntennaSettings extends AbstractModel implements Comparable<AntennaSettings> {
    /** Log. */
    protected final Logger log = Logger.getLogger(getClass());
    
    /** The hardware model. */
    private final Carrier hwModel;
    
    /** The list of models. */
    private final List<AntennaEntry> modelList;
    
    /** The RTT measurements. */
    protected RTTMeasurements rttMeasurements;
    
    /** The tilt value document. */
    protected final DecimalDocument tiltDocument;
    
    /** The azimuth value document. */
    protected DecimalDocument azimuthDocument;
    
    /** The mechanical tilt value document. */
    private final DecimalDocument mechanicalTiltDocument;
    
    /** The index document. */
    private final IntegerDocument indexDocument;
    
    /** The selected choice. */
    private Choice<String> selection;
    
    /** The last applied key. */
    private String selectedKey;
    
    /** The azimuth range. */
    protected static double[] azimuthRange;

    /** The tilt range. */
    protected static double[] tiltRange;

    /** The dialog controller's listeners. */
    private final Set<DialogController> listeners;

    /** The document listener, to notify about changes in the documents. */
    protected final DocumentListener documentListener = new DocumentChangeListener();

    /** The default key. */
    private static String defaultKey;
    
    /** The mechanical tilt range. */
    private static double[] mechanicalTiltRange;
    
    /** The mechanical tilt default. */
    private static double mechanicalTiltDefault;
    
    /** The index range. */
    private static int[] indexRange;
    
    /** The index default. */
    private static int indexDefault;
    
    /** The choices. */
    private static Map<String, Choice<String>> choices;
    
    /** The type name. */
    private static String typeName;
    
    /** The source name. */
    private static String sourceName;
    
    /** The message resource. */
    private static final MessageBundle messages;
    
    /** The label. */
    protected String label;
    
    /** isEnabled/isDisabled. */
    private boolean enabled;
    
    /** Extra models. */
    protected final List<AntennaEntry> extraModels;
    
    /** The extra options selection */
    private Choice optionSelection;
    
    /**
     * Instantiates a new antenna settings.
     * 
     * @param hwModel the hardware model
     */
    public AntennaSettings(Carrier hwModel) {
        this.hwModel = hwModel;
        listeners = new CopyOnWriteArraySet<DialogController>();
        this.modelList = new ArrayList<AntennaEntry>();
        this.rttMeasurements = createRttMeasurements();
        
        tiltDocument = new DecimalDocument(1, tiltRange[0], tiltRange[1]);
        tiltDocument.addDocumentListener(documentListener);

        createAzimuthDocument();
        
        mechanicalTiltDocument = new DecimalDocument(1, mechanicalTiltRange[0], mechanicalTiltRange[1]);
        mechanicalTiltDocument.setValue(mechanicalTiltDefault);
        mechanicalTiltDocument.addDocumentListener(documentListener);
        
        indexDocument = new IntegerDocument(indexRange[0], indexRange[1]);
        indexDocument.setValue(indexDefault);
        indexDocument.addDocumentListener(documentListener);

        extraModels = new ArrayList<AntennaEntry>();
    }

    /**
     * Creates the azimuth document.
     */
    protected void createAzimuthDocument() {
        azimuthDocument = new DecimalDocument(1, azimuthRange[0], azimuthRange[1]);
        azimuthDocument.addDocumentListener(documentListener);
    }
    
    /**
     * Creates the static data.
     */
    private static void initChoices()
    {
        choices = new HashMap<String, Choice<String>>();
        choices.put("", new Choice<String>("", messages.getString(strings[7])));
        choices.put(strings[3], new Choice<String>(strings[8], messages.getString(strings[12])));
        choices.put(strings[4], new Choice<String>(strings[6], messages.getString(strings[9])));
        choices.put(strings[5], new Choice<String>(strings[11], messages.getString(strings[13])));
        choices.put(strings[10], new Choice<String>(strings[2], messages.getString(strings[1])));
        choices.put("", new Choice<String>("", ""));
    }

    /**
     * Creates a new instance of {@link RTTMeasurements} to be used for measurements.
     * 
     * @return the RTT measurements
     */
    protected RTTMeasurements createRttMeasurements() {
        return new RTTMeasurements();
    }

    /**
     * Notify all listeners about this model.
     */
    protected void notifyListeners() {
        for (DialogController listener : listeners) {
            listener.settingsChanged(this);
        }
    }

    /**
     * Adds the listener.
     * 
     * @param controller the dialog controller
     */
    public void addListener(DialogController controller) {
        listeners.add(controller);
    }
    
    /**
     * Removes the listener.
     * 
     * @param controller the dialog controller
     */
    public void removeListener(DialogController controller) {
        listeners.remove(controller);
    }
    
    /**
     * Returns the hardware model.
     * 
     * @return the hardware model
     */
    public Carrier getHwModel() {
        return hwModel;
    }
    
    /**
     * Returns the model list.
     * 
     * @return the model list
     */
    public List<AntennaEntry> getModelList() {
        return modelList;
    }
    
    /**
     * Adds the model.
     * 
     * @param entry the entry
     */
    public void addModel(AntennaEntry entry) {
        if (!modelList.contains(entry)) {
            modelList.add(entry);
        }
    }
    
    /**
     * Removes the model.
     * 
     * @param entry the entry
     */
    public void removeModel(AntennaEntry entry) {
        modelList.remove(entry);
    }

    /**
     * Returns the RTT measurements.
     * 
     * @return the RTT measurements
     */
    public RTTMeasurements getRttMeasurements() {
        return rttMeasurements;
    }
    
    /**
     * Sets the RTT measurements.
     * 
     * @param rttMeausure the new RTT measurements
     */
    public void setRttMeasurements(RTTMeasurements rttMeausure) {
        rttMeasurements = rttMeausure;
    }
    
    /**
     * Sets the azimuth.
     * 
     * @param value the value
     */
    public void setAzimuth(double value) {
        azimuthDocument.setValue(value);
        notifyListeners();
    }

    /**
     * Gets the tilt document.
     * 
     * @return the tilt document
     */
    public DecimalDocument getTiltDocument() {
        return tiltDocument;
    }
    
    /**
     * Sets the tilt.
     * 
     * @param value the value
     */
    public void setTilt(double value) {
        tiltDocument.setValue(value);
        notifyListeners();
    }

    /**
     * Gets the azimuth document.
     * 
     * @return the azimuth document
     */
    public DecimalDocument getAzimuthDocument() {
        return azimuthDocument;
    }
    
    /**
     * Sets the azimuth range.
     * 
     * @param newRange the new azimuth range
     */
    public static void setAzimuthRange(double[] newRange) {
        AntennaSettings.azimuthRange = newRange;
    }

    /**
     * Returns the azimuth range.
     * 
     * @return the azimuth range
     */
    public static double[] getAzimuthRange() {
        return azimuthRange;
    }

    /**
     * Sets the tilt range.
     * 
     * @param newRange the new tilt range
     */
    public static void setTiltRange(double[] newRange) {
        AntennaSettings.tiltRange = newRange;
    }

    /**
     * Returns the tilt range.
     * 
     * @return the tilt range
     */
    public static double[] getTiltRange() {
        return tiltRange;
    }
    
    /**
     * Does nothing.
     * 
     * @param label the label        
     */
    public static void clearLabel(String label) {
    }

    /**
     * Returns the default key.
     * 
     * @return the default key
     */
    public static String getDefaultKey() {
        return defaultKey;
    }
    
    /**
     * Sets the default key.
     * 
     * @param defaultKey the default key
     */
    public static void setDefaultKey(String defaultKey) {
        AntennaSettings.defaultKey = defaultKey;
    }

    /**
     * Returns the mechanical tilt range.
     * 
     * @return the mechanical tilt range
     */
    public static double[] getMechanicalTiltRange() {
        return mechanicalTiltRange;
    }
    
    /**
     * Sets the mechanical tilt range.
     * 
     * @param mechanicalTiltRange the new mechanical tilt range
     */
    public static void setMechanicalTiltRange(double[] mechanicalTiltRange) {
        AntennaSettings.mechanicalTiltRange = mechanicalTiltRange;
    }
    
    /**
     * Gets the mechanical tilt default.
     * 
     * @return the mechanical tilt default
     */
    public static double getMechanicalTiltDefault() {
        return mechanicalTiltDefault;
    }
    
    /**
     * Sets the mechanical tilt default.
     * 
     * @param mechanicalTiltDefault the new mechanical tilt default
     */
    public static void setMechanicalTiltDefault(double mechanicalTiltDefault) {
        AntennaSettings.mechanicalTiltDefault = mechanicalTiltDefault;
    }

    /**
     * Returns the mechanical tilt document.
     * 
     * @return the mechanical tilt document
     */
    public DecimalDocument getMechanicalTiltDocument() {
        return mechanicalTiltDocument;
    }
    
    /**
     * Sets the mechanical tilt.
     * 
     * @param value the value
     */
    public void setMechanicalTilt(double value) {
        mechanicalTiltDocument.setValue(value);
        notifyListeners();
    }

    /**
     * Returns the index range.
     * 
     * @return the index range
     */
    public static int[] getIndexRange() {
        return indexRange;
    }
    
    /**
     * Sets the index range.
     * 
     * @param indexRange the new index range
     */
    public static void setIndexRange(int[] indexRange) {
        AntennaSettings.indexRange = indexRange;
    }
    
    /**
     * Gets the index default.
     * 
     * @return the index default
     */
    public static int getIndexDefault() {
        return indexDefault;
    }
    
    /**
     * Sets the index default.
     * 
     * @param indexDefault the new index default
     */
    public static void setIndexDefault(int indexDefault) {
        AntennaSettings.indexDefault = indexDefault;
    }

    /**
     * Returns the index document.
     * 
     * @return the index document
     */
    public IntegerDocument getIndexDocument() {
        return indexDocument;
    }

    /**
     * Sets the index.
     * 
     * @param value the value
     */
    public void setIndex(int value) {
        indexDocument.setValue(value);
        notifyListeners();
    }
    
    /**
     * Select selection based on a selected key.
     *
     * @param key the key
     */
    public void selectChoice(String key) {
        setSelection(choices.get(key));
    }
    
    /**
     * Applies the key.
     * 
     * @param key the key
     */
    public void applyKey(String key) {
        selectedKey = key;
        if (!getHwModel().isConfigurable() || !isValidKey(key)) {
            selectChoice(getDefaultKey());
        } else {
            selectChoice(key);
        }
    }

    /**
     * Sets the selection.
     * 
     * @param selection the selection
     */
    public void setSelection(Choice<String> selection) {
        if (this.selection != selection) {
            this.selection = selection;
            notifyListeners();
        }
    }
    
    /**
     * Checks if is valid key.
     * 
     * @param key the key
     * 
     * @return true, if is valid key
     */
    public boolean isValidKey(String key) {
        return isInList(key) || strings[14].equals(key);
    }
    
    /**
     * Checks if valid key is in the list of keys in hardware.
     * 
     * @param key the key
     * 
     * @return true, if is in list
     */
    public boolean isInList(String key) {
        String list = getHwModel().getConfiguration().getKeys();
        if (list != null) {
            String[] keyList = list.split("");
            for (String keyItem : keyList) {
                if (keyItem.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the selection.
     * 
     * @return the selection
     */
    public Choice<String> getSelection() {
        return selection;
    }
    
    /**
     * Returns the selected key.
     * 
     * @return the selected key
     */
    public String getSelectedKey() {
        return selectedKey;
    }
    
    /**
     * Gets choice from given key.
     *
     * @param key the given key
     * 
     * @return the choice
     */
    public Choice<String> lookupChoice(String key) {
        return choices.get(key);
    }

    /**
     * Returns true if it has selection. Not allowed to have empty string as the selection.
     * 
     * @return true, if successful
     */
    public boolean hasSelection() {
        return ((selection != null) && !"".equals(selection.getKey()));
    }
    
    /**
     * Returns true if it has a selection whose key is not the excluded key.
     * 
     * @return true, if successful
     */
    public boolean isSelectionSet() {
        return hasSelection() && !selection.getKey().equals(strings[0]);
    }
    
    /**
     * Returns true if the attributes of the antenna entries are editable.
     * 
     * Not editable in factory mode, if there is no config, or if it is already used by the hardware model.
     * 
     * @return true, if is editable
     */
    public boolean isEditable() {
        return !FactoryMode.isActive() && hasConfig() && !isUsedByHwModel() && getHwModel().isConfigurable();
    }

    /**
     * Returns list of all models.
     * @return list of all models.
     */
    public List<AntennaEntry> getAllModels() {
        List<AntennaEntry> list = new ArrayList<AntennaEntry>();
        list.addAll(getModelList());
        list.addAll(extraModels);
        return list;
    }
    
    /**
     * Checks if is used by hw model.
     * 
     * @return true, if is used by hw model
     */
    protected boolean isUsedByHwModel() {
        for (AntennaEntry sectorEntry : getAllModels()) {
            if (getHwModel().equals(sectorEntry.getHwModel())) {
                return true;
            }   
        }
        return false;
    }

    /**
     * Checks whether the hardware model has a configuration.
     * 
     * @return true, if has config
     */
    public boolean hasConfig() {
        return getHwModel().getConfiguration().getKeys() != null;
    }

    /**
     * Checks if it has the DS feature.
     * 
     * @return true, if it has the DS feature
     */
    public boolean isDsSupported() {
        return getHwModel().getConfiguration().ds();
    }
    
    /**
     * Returns a display label for the hardware model.
     * 
     * @return display label for the hardware model.
     */
    public String getHwLabel() {
        return hwModel.getDisplayLabel();
    }

    /**
     * Gets the specified value.
     *
     * @return the specified value
     */
    public abstract double getSpecifiedValue();
    
    @Override
    public String toString() {
        return hwModel.toString();
    }
    
    @Override
    public int compareTo(AntennaSettings arg) {
        return (arg == null) ? 0 : getHwModel().compareTo(arg.getHwModel());
    }
    
    /**
     * Checks whether or not the state of the mechanical tilt values is valid.
     * 
     * @return true if the state is valid
     */
    public boolean isMechanicalTiltValid() {
        if (mechanicalTiltDocument.isEmpty()) {
            return true;
        }
        try {
            return mechanicalTiltDocument.getValue() >= mechanicalTiltRange[0] && 
                   mechanicalTiltDocument.getValue() <= mechanicalTiltRange[1];
        } catch (Exception ex) {
            return false;
        }           
    }

    /**
     * Checks the tilt values.
     * 
     * @return true, if successful
     */
    public abstract boolean isTiltValid();
    
    /**
     * Check azimuth value verification.
     * 
     * @return boolean, if successful
     */
    public abstract boolean isAzimuthValid();
    
    /**
     * Gets a status filled with counters about errors / warnings for the status light.
     * 
     * @return the status
     */
    public Counter getStatus() {
        Counter counter = !FactoryMode.isActive() ? rttMeasurements.getStatus() : new Counter(0, 0);
        boolean tiltEmpty = tiltDocument.isEmpty();
        boolean azimuthEmpty = azimuthDocument.isEmpty();
        if ((!tiltEmpty && azimuthEmpty) || (tiltEmpty && !azimuthEmpty)) {
            counter.addToFirst(1);
        }
        if (!tiltEmpty && !isTiltValid()) {
            counter.addToSecond(1);
        }
        if (!azimuthEmpty && !isAzimuthValid()) {
            counter.addToSecond(1);
        }
        if (!mechanicalTiltDocument.isEmpty() && !isMechanicalTiltValid()) {
            counter.addToSecond(1);
        }
        if (getConnectedEntry() != null) {
            Counter counter2 = getConnectedEntry().getStatus();
            counter.addToSecond(counter2.getSecond());
            counter.addToFirst(counter2.getFirst());
        }
        return counter;
    }
    
    
    /**
     * Validates with pre-defined validators.
     * 
     * @param warnings the warnings
     */
    public void validate(List<Warning> warnings) {
        ValidatorFactory.getInstance().getValidator(AntennaSettings.class).validate(this, warnings);
    }
    
    /**
     * Is valid.
     * 
     * @return true, if both azimuth and tilt are set and azimuth >= tilt,
     *         or if the check fails with an exception
     */
    public boolean isValid() {
        boolean retValue = true;
        try {
            retValue = !getAzimuthDocument().isEmpty() 
                    && !getTiltDocument().isEmpty()
                    && (getAzimuthDocument().getValue() >= getTiltDocument().getValue());
        } catch (Exception ex) {
            log.error(strings[15], ex);
        }
        return retValue;
    }

    /**
     * Returns the {@link ConnectedEntry} model from model list.
     * 
     * @return {@link ConnectedEntry} model if connected; null otherwise
     */
    public ConnectedEntry getConnectedEntry() {
        for (AntennaEntry model : getModelList()) {
            if (model instanceof ConnectedEntry) {
                return (ConnectedEntry) model;
            }
        }
        return null;
    }
    
    /**
     * Sets the label.
     * 
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the label.
     * 
     * @return label
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * Returns true if it is a enabled entry
     * @return enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets isEnable/isDisabled
     * @param enabled the setProperty to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * adds extra models.
     * @param extraModel extra model
     */
    public void addExtraModel(AntennaEntry extraModel) {
        if (!extraModels.contains(extraModel)) {
            extraModels.add(extraModel);
        }
    }
    
    /**
     * Removes extra model.
     * @param extraModel the extra model to remove
     */
    public void removeExtraModel(AntennaEntry extraModel) {
        extraModels.remove(extraModel);
    }
    
    /**
     * Notifies the listeners about any document change.
     * 
     * @see DocumentEvent
     */
    private class DocumentChangeListener implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent arg0) {
            notifyListeners();
        }

        @Override
        public void insertUpdate(DocumentEvent arg0) {
            notifyListeners();
        }

        @Override
        public void removeUpdate(DocumentEvent arg0) {
            notifyListeners();
        }
    }

    /**
     * Gets the option selection.
     * @return Choice optionSelection optionSelection
     */
    public Choice getOptionSelection() {
        return optionSelection;
    }

    /**
     * Sets the property optionSelection; also sets the label from its key.
     * @param optionSelection optionSelection
     */
    public void setOptionSelection(Choice optionSelection) {
        this.optionSelection = optionSelection;
        if (this.optionSelection != null) {
            setLabel((String) this.optionSelection.getKey());
        }
    }

    /**
     * Sets the type name.
     * 
     * @param typeName the type name to set
     */
    public static void setTypeName(String typeName) {
        AntennaSettings.typeName = typeName;
    }

    /**
     * Returns the type name.
     * 
     * @return the type name
     */
    public static String getTypeName() {
        return typeName;
    }

    /**
     * Sets the source name.
     * 
     * @param sourceName the source name to set
     */
    public static void setSourceName(String sourceName) {
        AntennaSettings.sourceName = sourceName;
    }

    /**
     * Returns the source name.
     * 
     * @return the source name
     */
    public static String getSourceName() {
        return sourceName;
    }

    /**
     * Decodes an encoded string constant by XOR with a repeating key.
     * 
     * @param value the encoded value
     * @return the decoded, interned value
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    //CHECKSTYLE:OFF
    /** Encoded string constants. */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        mechanicalTiltRange = new double[] {0.0, 0.0};
        indexRange = new int[] {0, 0};
        messages = MessageBundleFactory.getInstance().getBundle(AntennaSettings.class);
        initChoices();
    }
    //CHECKSTYLE:ON
}
