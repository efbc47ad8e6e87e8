package com.nokia.em.bts.common.commissioning.model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

/**
 * 
 *        {@link FilterFrequenciesModel} holds the filter frequencies of the
 *        cells.
 *        <p>
 *        Every {@link FrequencyItem} covers the range given by the minimum
 *        and maximum values of the hardware items of a cell for the used
 *        channels.
 *        </p>
 * 
 */
public class FilterFrequenciesModel extends AbstractCommissioningModel implements DialogCallback {

    /** Log instance. */
    protected Logger logger = Logger.getLogger(getClass());

    /** This flag is used to define whether this model is in use or not. */
    private boolean enabled;

    /** This hold the frequency information. */
    protected List<FrequencyItem> frequencies = new ArrayList<FrequencyItem>();

    /** Reference to message bundle. */
    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

    /** Texts used by this model, decoded when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[9];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] source = encoded.toCharArray();
            int length = source.length;
            int position = 0;
            int limit = length;
            char[] buffer = source;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 35;
                                break;
                            case 1:
                                key = 122;
                                break;
                            case 2:
                                key = 113;
                                break;
                            case 3:
                                key = 41;
                                break;
                            default:
                                key = 21;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String text = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[index] = text;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[index] = text;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            nextState = 6;
                            continue decode;
                        case 6:
                            target[index] = text;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            nextState = 7;
                            continue decode;
                        case 7:
                            target[index] = text;
                            STRINGS = decoded;
                            break decode;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Create FilterFrequenciesModel.
     * 
     * @param model
     *            owning commissioning model
     */
    public FilterFrequenciesModel(CommissioningModel2 model) {
        super(model, null, null);
    }

    /**
     * Set the enable state of the model. Disabling resets all frequency
     * values. Listeners are notified afterwards.
     * 
     * @param enabled
     *            True if frequency ranges are modeled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if ( !enabled ) {
            for (FrequencyItem item : frequencies) {
                item.setValue(-1d);                
            }
        }
        notifyChanged();
    }

    /**
     * Set frequency model enable state quietly, without firing
     * dataChanged-notification.
     * 
     * @param enabled
     *            Frequency model enable state
     */
    public void setEnabledQuietly(boolean enabled) {
        this.enabled = enabled;
        if ( !enabled ) {
            for (FrequencyItem item : frequencies) {
                item.setValue(-1d);                
            }
        }
    }

    /**
     * Tells whether the frequencies of this model are in use.
     * 
     * @return True if the model is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Update frequencies according to given parameter list.
     * 
     * @param usedDeviceModules
     *            The physical slots of modules, with their associated location
     *            and range.
     * @param baseband
     *            model that defines used carriers and their numbers.
     */
    public void loadFrequencies(List<? extends FrequencyBand> usedDeviceModules,
            CarrierModelBase baseband) {

        // rebind the current frequencies before they are replaced
        bindAll();

        frequencies = createFrequencies(usedDeviceModules, baseband);
        for (FrequencyItem frequencyItem : frequencies) {
            if ( !frequencyItem.isValid() ) {
                // reset the value of an invalid frequency
                logger.debug(STRINGS[3]
                        + frequencyItem.getValue() + STRINGS[2]);
                frequencyItem.setValue(-1d);
            }
        }

        logger.debug(STRINGS[1]);
    }

    /**
     * Get all frequencies in this model.
     * 
     * @return List of frequencies.
     */
    public List<FrequencyItem> getFrequencies() {
        return frequencies;
    }

    /**
     * Get all enabled frequencies in this model.
     * 
     * @return List of enabled frequencies.
     */
    public List<FrequencyItem> getEnabledFrequencies() {
        List<FrequencyItem> frequencyList = new ArrayList<FrequencyItem>();
        for (FrequencyItem frequencyItem : frequencies) {
            if ( frequencyItem.isEnabled() ) {
                frequencyList.add(frequencyItem);
            }
        }

        return frequencyList;
    }

    /** {@inheritDoc} */
    @Override
    public List<TreeNode2> buildTree(CommissionContext context) {
        List<TreeNode2> result = new ArrayList<TreeNode2>();
        return result;
    }

    /**
     * Check that all frequencies are valid.
     * 
     * @return True if the model is disabled or all frequencies are valid
     */
    public boolean hasValidFrequencies() {
        if ( !isEnabled() ) {
            return true;
        }

        List<FrequencyItem> allFreqs = getFrequencies();
        for (FrequencyItem frequencyItem : allFreqs) {
            if ( !frequencyItem.isValid() ) {
                return false;
            }
        }

        return true;
    }

    /**
     * @return label and formatted value of the frequency, or an empty vector
     *         if no value is set
     */
    public Vector<String> getFrequencyInfo(CellHwModel cell, FrequencyBand node,
            CarrierModelBase baseband) {
        FrequencyItem frequency = findFrequencyFor(cell.getPrimaryItem().getModule().getKeyName(),
                node, baseband);
        Vector<String> result = new Vector<String>();
        if (frequency != null && frequency.getValue() > -1) {
            DecimalFormat myFormatter = new DecimalFormat(STRINGS[7]);
            result.add(messages.getMessage(STRINGS[6]));
            String freqValue = myFormatter.format(frequency.getValue());
            result.add(freqValue + " " + messages.getMessage(STRINGS[8]));
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void refresh() {
        notifyChanged();
    }

    /** {@inheritDoc} */
    @Override
    public void onDataChanged(Object source) {
        notifyChanged();
    }
    
    
    /**
     * Search for frequency by name.
     * 
     * @param name
     *            Name of Frequency.
     * @return FrequencyItem or NULL if not exists.
     */
    public FrequencyItem findFrequency(String name) {

        for (FrequencyItem frequencyItem : getFrequencies()) {
            if ( name.equals(frequencyItem.getName()) ) {
                return frequencyItem;
            }
        }

        return null;
    }

    /**
     * Search for frequency by baseModule and node.
     * 
     * @param baseModule
     *            Name of baseband module.
     * @param node
     *            Active carrier.
     * @param baseband
     *            model that defines used carriers and their numbers.
     * @return FrequencyItem or NULL if not exists.
     */
    public FrequencyItem findFrequencyFor(String baseModule, FrequencyBand node,
            CarrierModelBase baseband) {

        String cellName = buildKey(node.getCell());

        String frequencyName = makeKey(baseModule, getChannelNames(node, baseband), cellName);

        return findFrequency(frequencyName);
    }

    /**
     * Set frequency value for the specified cell.
     * 
     * @param value
     *            Frequency value
     * @param baseModule
     *            Index of the cell.
     * @param module
     *            Active carrier.
     * @param baseband
     *            model that defines used carriers and their numbers.
     */
    public void updateFrequency(double value, int baseModule, FrequencyBand module,
            CarrierModelBase baseband) {

        CellHwModel cell = getSite().getCell(baseModule);
        if (cell == null || cell.getPrimaryItem() == null ) {
            return; 
        }
        String baseModuleName =cell.getPrimaryItem().getModule().getKeyName();
        prepareSelection(module, cell);
        String[] channelNames = getChannelNames(module, baseband);

        String cellName = buildKey(cell);
        String frequencyName = makeKey(baseModuleName, channelNames, cellName);

        FrequencyItem frequency = findFrequency(frequencyName);

        if (frequency == null ) {

            frequency = createFrequency(frequencyName, cell, channelNames);

            frequency.setValue(value);
            frequencies.add(frequency);
            setEnabled(true);

            // add the error only for an invalid or unset frequency of a
            // single channel
            if ( (!frequency.isValid()
                    || (Double.doubleToLongBits(frequency.getValue()) == Double.doubleToLongBits(-1d)))
                    && channelNames.length < 2 ) {
                addValidationError(cell);
            }
        }
        else {
            double oldValue = frequency.getValue();

            boolean manuallyChanged = (Double.doubleToLongBits(oldValue) == Double.doubleToLongBits(-1d))
                    || (Double.doubleToLongBits(oldValue) != Double.doubleToLongBits(value));

            if ( manuallyChanged ) {

                if ( channelNames.length < 2 ) {
                    addValidationError(cell);
                }
                else if ((frequency.getValue() > -1) || (!frequency.isValid())){
                    frequency.setValue(value);
                }
            }
        }
    }

    /**
     * Gets unique cell key
     * 
     * @param cell
     *            cell model object.
     * @return cell key
     */
    protected String buildKey(CellHwModel cell) {
        List<String> boards = new ArrayList<String>();
        for (HwItem item : cell.getItemsOf()) {

            String hwModuleTypeName = item.getModule().getName();
            if (item.getModule().isMultiSlot()) {
                hwModuleTypeName = hwModuleTypeName + item.getOwnerId();
            }

            if ( !boards.contains(hwModuleTypeName) ) {
                boards.add(hwModuleTypeName);
            }
        }

        StringBuilder cellName = new StringBuilder();
        for (int i = 0; i < boards.size(); i++) {
            if ( i > 0 ) {
                cellName.append(STRINGS[0]);
            }

            cellName.append(boards.get(i));
        }

        return cellName.toString();
    }

    /**
     * Prepare the selection for active carrier.
     * 
     * @param node
     *            Current active carrier.
     * @param cellInstance
     *            Current cell model instance.
     */
    protected void prepareSelection(FrequencyBand node, CellHwModel cellInstance) {

    }

    /**
     * Get channel names.
     * 
     * @param node
     *            Active carrier.
     * @param baseband
     *            model that defines used carriers and their numbers.
     * @return list of channel names.
     */
    protected String[] getChannelNames(FrequencyBand node, CarrierModelBase baseband) {
        return null;
    }

    /**
     * Make filter frequencies key.
     * 
     * @param baseModuleName
     *            baseband module name
     * @param channelNames
     *            list of channel names.
     * @param cellName
     *            cell key
     * @return frequency key
     */
    protected String makeKey(String baseModuleName, String[] channelNames, String cellName) {
        return "";
    }

    /**
     * Add validation error.
     * 
     * @param cell
     *            CellHwModel
     */
    public void addValidationError(CellHwModel cell) {
        addError(ValidationFactory.create(true, cell.getCellName(),
                STRINGS[4], messages
                        .getMessage(STRINGS[5])));
    }

    /**
     * All frequencies are cleared from the model.
     */
    public void clearFrequencies() {
        frequencies.clear();
    }

    /** Rebind all current frequencies to this model. */
    protected void bindAll() {
        for (FrequencyItem frequency : frequencies) {
            frequency.bind(this);
        }
    }

    /**
     * Build up the frequency list. The values of existing frequencies with
     * matching names are restored to the newly created
     * FrequencyItem-objects.
     * 
     * @param usedNodes
     *            The physical slots of modules, with their associated location
     *            and range.
     * @param baseband
     *            model that defines used carriers and their numbers.
     * @return List of created frequencies.
     * 
     */
    protected List<FrequencyItem> createFrequencies(List<? extends FrequencyBand> usedNodes,
            CarrierModelBase baseband) {

        List<FrequencyItem> allFreqs = new ArrayList<FrequencyItem>();

        fillFrequencies(usedNodes, baseband, allFreqs);

        restoreValues(allFreqs);

        return allFreqs;
    }

    /**
     * Fill specified List or subclasses with created FrequencyItems.
     * 
     * @param usedNodes
     *            The physical slots of modules, with their associated location
     *            and range.
     * @param baseband
     *            model that defines used carriers and their numbers.
     * @param allFreqs
     *            List of FrequencyItem (list to be filled).
     */
    protected void fillFrequencies(List<? extends FrequencyBand> usedNodes,
            CarrierModelBase baseband, List<FrequencyItem> allFreqs) {
    }

    /**
     * Get names of the frequencies.
     * 
     * @param frequencies
     *            List of frequencies.
     * @return List of names
     */
    protected List<String> getNames(List<FrequencyItem> frequencies) {
        List<String> result = new ArrayList<String>();

        for (FrequencyItem item : frequencies) {
            String n = item.getName();
            if ( !result.contains(n) ) {
                result.add(n);
            }
        }

        return result;
    }

    /**
     * Build frequency with the given name and one channel name
     * 
     * @param name
     *            Frequency key
     * @param cell
     *            cell model object.
     * @param channelName
     *            name of the channel.
     * 
     * @return new FrequencyItem with one channel
     */
    protected FrequencyItem createSingleFrequency(String name, CellHwModel cell, String channelName) {
        return createFrequency(name, cell, new String[] {channelName });
    }

    /**
     * Create filter frequency item. Frequency range will be
     * calculated from the list of specified channels.
     * 
     * @param name
     *            Frequency key
     * @param cell
     *            cell model object.
     * @param channelNames
     *            name of the channel.
     * 
     * @return new FrequencyItem
     */
    protected FrequencyItem createFrequency(String name, CellHwModel cell, String[] channelNames) {
        double minimumFrequency = Double.MAX_VALUE;
        double maximumFrequency = 0.0d;

        for (HwItem hwItem : cell.getItemsOf()) {
            for (String channelName : channelNames) {

                Map minValues = hwItem.getMinValues();
                double min = minValues.get(channelName) == null ? hwItem
                        .getDefaultMin() : ((Double) minValues.get(channelName)).doubleValue();
                if (min < minimumFrequency) {
                    minimumFrequency = min;
                }

                Map maxValues = hwItem.getMaxValues();
                double max = maxValues.get(channelName) == null ? hwItem
                        .getDefaultMax() : ((Double) maxValues.get(channelName)).doubleValue();
                if (max > maximumFrequency) {
                    maximumFrequency = max;
                }
            }
        }

        FrequencyItem item = new FrequencyItem(minimumFrequency, maximumFrequency);
        item.setName(name);
        item.setSupported(supportsFrequency(cell));
        item.setOwner(this);
        return item;
    }

    /**
     * Is frequency support defined for the hardware.
     * 
     * @param cell
     *            cell model object.
     * @return True if frequencies are supported
     */
    protected boolean supportsFrequency(CellHwModel cell) {
        return true;
    }

    /**
     * Finds all existing frequencies that match the given frequencies
     * list and sets the values of the old frequency items for corresponding new
     * frequency items.
     * 
     * @param allFrequencies
     *            List of FrequencyItem objects
     */
    protected void restoreValues(List<FrequencyItem> allFrequencies) {
        for (FrequencyItem myNewFreq : allFrequencies) {
            for (FrequencyItem myOldFreq : frequencies) {
                if ( myNewFreq.getName().equals(myOldFreq.getName()) ) {
                    myNewFreq.setValue(myOldFreq.getValue());
                    break;
                }
            }
        }
    }
}
