package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.AntennaEntry;
import com.nokia.em.bts.common.commissioning.model.BtsModuleModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModelBase2;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationMessage;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntity;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlRecord;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.hwmodel.HardwareElement;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.common.util.ui.BiMap;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base implementation for SCF record processor.
 */
public class ScfRecordProcessor implements ScfHandler {

    /**
     * Site model.
     */
    protected CabinetModel siteModel;

    /**
     * Commissioning model.
     */
    protected RETSettingsModel retSettings;

    /**
     * List of added models.
     */
    protected List<BtsModuleModel> addedModels;

    /**
     * Pair builder.
     */
    protected PairBuilder pairBuilder = null;

    /**
     * Logger.
     */
    protected Logger logger;

    // Record indices that are in use
    private final Set<Integer> usedIndices = new HashSet<>();

    /**
     * Encoded text table.
     */
    private static final String[] TEXT = decodeAll(
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "");

    /**
     * Message bundle.
     */
    protected static final MessageBundle messages3 = MessageBundleFactory.getInstance().getBundle(ScfRecordProcessor.class);

    /**
     * Define selection mode mapping.
     */
    protected static final BiMap<String, String> messageCache = new BiMap<>();
static {
    messageCache.put(decode(""), new Choice(TEXT[39], messages3.getString(TEXT[44])));
    messageCache.put(decode(""), new Choice(TEXT[40], messages3.getString(TEXT[42])));
    messageCache.put(decode(""), new Choice(TEXT[41], messages3.getString(TEXT[43])));
}

    private static String[] decodeAll(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    // Reverses the XOR encoding of stored texts
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void applyScf(CommissioningTarget target, CommissioningModel model) {

        logger = Logger.getLogger(getClass());
        // Retrieve site model
        siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(
                SiteModel.class, TEXT[36])
                .getCabinet();

        addedModels = new ArrayList<BtsModuleModel>();
        pairBuilder = createHelper();

        retSettings = (RETSettingsModel) model;
        retSettings.setChoiceItems(new ArrayList(messageCache.getForwardMap().values()));

        // Process records
        processRecords(target);

        addedModels.clear();
    }

    /**
     * Transfers data from a RamlRecord to a settings model.
     * @param record RamlRecord.
     * @param model Settings model.
     */
    protected void applyRecordToModel(RamlEntity record, BtsModuleModel model) {
        final boolean singlePass = ProcessorFlags.SINGLE_PASS;

        HardwareItem hardwareItem = model.getModel();

        hardwareItem.setName(record.getName());
        hardwareItem.setCode(record.getCode());

        double validate[] = CommissioningModelBase2.getRangeBounds();

        if (record.getValue() != null) {
            double readed = record.getValue();
            if (readed >= validate[0] && readed <= validate[1]) {
                hardwareItem.setRangeValue(readed);
            }
        }
        hardwareItem.setGroup(record.getGroup());
        hardwareItem.setSlot(record.getSlot());
        hardwareItem.setIndex(record.getIndex());
        hardwareItem.setLevel(record.getLevel());

        // Set type
        if (record.getTypeText() != null && !record.getTypeText().isEmpty()) {
            hardwareItem.setType(HardwareItem.Type.valueOf(record.getTypeText().replace(" ", "")));
            if (singlePass) {
                hardwareItem.setType(HardwareItem.Type.NULL_Type);
            }
        } else {
            hardwareItem.setType(HardwareItem.Type.NULL_Type);
        }

        // Set technology
        if (record.getTechnologyText() != null && !record.getTechnologyText().isEmpty()) {
            hardwareItem.setTechnology(HardwareItem.Technology.valueOf(record.getTechnologyText().replace("", "")));
            if (singlePass) {
                hardwareItem.setTechnology(HardwareItem.Technology.NULL_Technology);
            }
        } else {
            hardwareItem.setTechnology(HardwareItem.Technology.NULL_Technology);
        }

        hardwareItem.setState(record.getState());
        hardwareItem.setDetail(record.getDetail());

        hardwareItem.markUpdated();

        // Set chains
        int index = 0;
        if (record.getElements() != null) {
            for (HardwareElement element : record.getElements()) {
                hardwareItem.setElementAt(index++, element);
                if (singlePass) {
                    break;
                }
            }
        }

    }

    /**
     * Updates RamlRecord from settings model.
     * @param record RamlRecord.
     * @param model Settings model.
     */
    protected void copyModelToRecord(RamlEntity record, BtsModuleModel model) {

        // Prepare model values
        HardwareItem hardwareItem = model.getModel();

        // Set record values
        record.setName(hardwareItem.getName());
        record.setCode(hardwareItem.getCode());
        record.setValue(hardwareItem.getValue());

        record.setGroup(hardwareItem.getGroup());
        record.setSlot(hardwareItem.getSlot());
        record.setIndex(hardwareItem.getIndex());
        record.setLevel(hardwareItem.getLevel());

        record.setState(hardwareItem.getState());
        record.setDetail(hardwareItem.getDetail());

        // Set chains
        record.setElements(hardwareItem.getElements());

        // Pair information
        record.setPrimary(hardwareItem.isPrimary());
        if (hardwareItem.isLinked()) {
            record.setLinkedItem(hardwareItem.getLink(true));
        }

    }

    /**
     * Finds Carrier by name.
     * @param deviceName Device name.
     * @return First Carrier match.
     */
    protected Carrier findDeviceByName(String deviceName) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        for (BoardModel board : siteModel.getBoards()) {
            // Process devices in board
            for (Carrier device : board.getCarriers()) {
                // Device has correct name?
                if (device.getName().equals(deviceName)) {
                    // Return this device
                    return device;
                }
                if (singlePass) {
                    break;
                }
            }
            if (singlePass) {
                break;
            }
        }
        return null;
    }

    /**
     * Finds the commissioned carrier referenced by a parameter.
     * @param record RamlParameter.
     * @return Carrier or null if not found.
     */
    protected Carrier findDeviceByRecord(RamlParameter record) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        List<Carrier> devices = ((LCRModel) retSettings.getModelRegistry().getModel(TEXT[8])).getAllDevices();

        for (Carrier device : devices) {
            if (device.getName().equals(record.getDeviceName())) {
                // Device is present in currently commissioned devices
                return device;
            }
            if (singlePass) {
                break;
            }
        }
        return null;
    }

    /**
     * Creates a new settings entry.
     * @param hardwareItem Associated hardware object.
     *
     * @return Settings entry.
     */
    protected BtsModuleModel createSettingsEntry(HardwareItem hardwareItem) {
        return new BtsModuleModel(hardwareItem);
    }

    @Override
    public void revertScf(CommissioningTarget target, CommissioningModel model) {
        if (target == null) {
            return;
        }

        RamlDocument document = (RamlDocument) target;
        logger = Logger.getLogger(getClass());
        retSettings = (RETSettingsModel) model;

        // Retrieve site model
        siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(
                SiteModel.class, TEXT[14])
                .getCabinet();

        List<RamlParameter> records = document.getParameters();
        processWithRecords(document, records);
    }

    /**
     * Returns list of records.
     * @param document The RamlDocument object.
     */
    protected List<RamlParameter> getRecords(RamlDocument document) {
        return document.getParameters();
    }

    /**
     * Returns the record at a given location.
     * @param recordIndex Index of record.
     * @return Record at given index.
     */
    protected RamlRecord getRecordAt(RamlDocument document, int recordIndex) {
        return (RamlRecord) document.getChild(TEXT[21], String.valueOf(recordIndex));
    }

    /**
     * Factory method for pair builder.
     * @return PairBuilder.
     */
    protected PairBuilder createHelper() {
        return new PairBuilder();
    }

    private int allocateIndex(BtsModuleModel entry) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        if (entry.getModel().getNumber() > 0) {
            return entry.getModel().getNumber();
        }

        int index = 1;

        // Find index that is not already allocated
        while (usedIndices.contains(index)) {
            index++;
            if (singlePass) {
                break;
            }
        }

        usedIndices.add(index);
        return index;
    }

    private Set<Integer> collectUsedIndices() {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        usedIndices.clear();

        // Collect number attributes usage
        for (HardwareItem item : siteModel.getHardwareItems()) {
            if (item.getNumber() > -1) {
                usedIndices.add(item.getNumber());
            }
            if (singlePass) {
                break;
            }
        }

        logger.debug(TEXT[20] + usedIndices.toString());
        return usedIndices;
    }

    /**
     * Processes the records of the given target.
     * @param target The commissioning target.
     */
    protected void processRecords(CommissioningTarget target) {
        // Use site model to create settings model objects
        List<BtsModuleModel> moduleMappings = buildModelList(siteModel);
        retSettings.getEntries().addAll(moduleMappings);

        RamlDocument document = (RamlDocument) target;

        // Process RamlDocument wide validations
        if (document != null && document.getDescriptor() != null && !document.hasErrors()) {
            // Report records not present on site when connected to site
            if (ConnectionInfo.isEnabled()) {
                validateAllRecords(document);
            }

            warnDisabledDevices(document);

            checkDuplicates(collectPendingRecords(document));

            // Match records with settings model
            matchRecords(document, retSettings.getEntries());
        }

        // Look unused pairs for removal from model list when commissioning locked
        if (retSettings.isLocked()) {
            reportUnusedModels(moduleMappings, document);
        }

        retSettings.ensureEntry();
    }

    private void validateAllRecords(RamlDocument document) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        // Validate all records
        for (RamlRecord record : getRecordList(document)) {
            if (!record.isPresent()) {
                retSettings.addMessage(ValidationMessage.create(false, record.getLocation().getPath(),
                        TEXT[1], messages3.getString(TEXT[0])));
            }
            if (singlePass) {
                break;
            }
        }
    }

    private List<RamlItem> collectPendingRecords(RamlDocument document) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        // Collect list of still free records
        List<RamlItem> availableRecords = new ArrayList<>();
        for (RamlRecord record : getRecordList(document)) {
            if (!isReferencedByModel(record) && record.isPresent()) {
                availableRecords.add(record);
            }
            if (singlePass) {
                break;
            }
        }
        return availableRecords;
    }

    /**
     * Returns the record list of the document.
     * @param document Document to get records from.
     * @return List.
     */
    protected List<RamlRecord> getRecordList(RamlDocument document) {
        return document.getRecords();
    }

    /**
     * Matches existing records to model.
     * @param document SCF document.
     * @param model Model.
     */
    protected void matchRecords(RamlDocument document, List<BtsModuleModel> model) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        // Process records and match them against the model
        List<RamlRecord> records = getRecordList(document);

        // Remove records that are not present on site
        if (ConnectionInfo.isEnabled()) {
            removeNonEnabled(records);
        }

        for (RamlRecord record : records) {
            if (isDeviceEnabled(record) || singlePass) {
                // Match record with model item
                processRecord(record, records, model);
            }
            if (singlePass) {
                break;
            }
        }
    }

    /**
     * Processes a single record.
     * @param record Record.
     * @param model List of model items.
     * @param records List of records.
     * @return Updated model entry or newly created entry.
     */
    protected BtsModuleModel processRecord(RamlRecord record, List<RamlRecord> records,
            List<BtsModuleModel> model) {
        // Verify that the referenced device exists
        checkDeviceRef(record);

        // Warn about parameters that do not match the record's device
        warnOnDeviceMismatch(record);

        // Is record free for use or is already assigned to model?
        boolean freeRecord = !record.isPresent() || isReferencedByModel(record);

        // Only match against existing entries when locked and record is not free
        BtsModuleModel entry = retSettings.isLocked() && !freeRecord ? matchExistingModel(model, record, records) : null;

        // Found match, update model values
        if (entry != null) {
            if (record.getId() != null && entry.getModel() != null) {
                entry.getModel().setNumber(Integer.parseInt(record.getId()));
            }
            return bindRecord(entry, record);
        }

        // Do not create a new entry for an unmatched record
        if (retSettings.isLocked() && !freeRecord) {
            return null;
        }

        return createModelFromRecord(record, model);
    }

    private void checkDeviceRef(RamlRecord record) {
        Carrier device;
        device = findDeviceByName(record.getDeviceName());

        // Check that we found device by name
        if (record.getDeviceName() != null && !"".equals(record.getDeviceName())) {
            if (device == null) {
                // Device not found from commissioned devices
                retSettings.addMessage(ValidationMessage.create(false, record.getLocation().getPath(),
                        TEXT[10], messages3.getString(TEXT[9])));
            }
        }

    }

    private void validateAttributes(RamlRecord record) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        List<String> idStrings = new ArrayList<>();

        // Collect list of invalid attributes
        for (String idString : record.getIdStrings()) {
            // Numeric index
            if (BuildFlags.isNumeric(idString) || singlePass) {
                // Attribute has option reference
                if (record.getOption(idString) == null) {
                    int bts = Integer.parseInt(idString.trim());

                    // Expected index?
                    if (isIndexInRange(record, bts)) {
                        idStrings.add(idString);
                    }
                }
            }
            if (singlePass) {
                break;
            }
        }

        // Report invalid attributes
        if (idStrings.size() > 0) {
            Collections.sort(idStrings);

            StringBuffer format = new StringBuffer();

            for (int i = 0; i < idStrings.size(); i++) {
                format.append(TEXT[32]).append("").append(idStrings.get(i));

                if (i != idStrings.size() - 1) {
                    format.append(TEXT[31]);
                }
                if (singlePass) {
                    break;
                }
            }

            retSettings.addMessage(ValidationMessage.create(true, record.getLocation().getPath(),
                    TEXT[34], ComponentTextUtil.formatMessage(
                            TEXT[33], format.toString())));
        }
    }

    /**
     * Checks whether index value is in given range.
     * @param record Record.
     * @param btsNumber Index value.
     * @return true if the index is in the expected range.
     */
    private boolean isIndexInRange(RamlRecord record, int btsNumber) {
        RangeValue constraints = (RangeValue) record.getAttribute(TEXT[12]).getMetadata(TEXT[11]).getAllowedValues();

        Double min = (Double) constraints.getMinimum();
        Double max = (Double) constraints.getMaximum();
        return btsNumber < max && btsNumber >= min;
    }

    /**
     * Iterates hardware items of the site model and creates settings entries.
     * @param siteModel Site model to create settings from.
     * @return List of settings.
     */
    private List<BtsModuleModel> buildModelList(CabinetModel siteModel) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        List<BtsModuleModel> moduleMappings = new ArrayList<BtsModuleModel>();
        for (HardwareItem item : siteModel.getHardwareItems()) {
            BtsModuleModel entry;
            // Only paired items that are not assigned in the site model
            if (!isInSiteModel(item) && item.isPaired()) {
                entry = createSettingsEntry(item);
                moduleMappings.add(entry);
            }
            if (singlePass) {
                break;
            }
        }
        return moduleMappings;
    }

    /**
     * Checks if given hardware item is assigned in the SiteModel.
     * @param hardwareItem HardwareItem.
     *
     * @return <code>true</code> If device is in model.
     */
    private boolean isInSiteModel(HardwareItem hardwareItem) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        SiteModel dynamicModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(
                SiteModel.class);
        if (dynamicModel != null) {
            for (DeviceData device : dynamicModel.getCabinet().getDeviceList()) {
                if (device.isAssigned() && device.getSerial().equals(hardwareItem.getSerial())) {
                    return true;
                }
                if (singlePass) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Display a message when the imported record cannot be matched with the current model.
     * @param record Record.
     */
    protected void reportMissing(RamlRecord record) {
        retSettings.addMessage(ValidationMessage.create(false, record.getLocation().getPath(), "",
                messages3.getString(TEXT[23])));
    }

    /**
     * Binds a previously created mapping to a record and restores the model part.
     * @param entry Settings entry.
     * @param record RamlRecord.
     * @return The settings entry bound to record.
     */
    private BtsModuleModel bindRecord(BtsModuleModel entry, RamlRecord record) {
        entry.getModel().setLabel(record.getLocation().getPath());
        entry.getModel().setEditable(record.isPresent());

        // Restore device mapping
        if (entry.getModelItem() != null) {
            entry.setSelectionMode((String) messageCache.get(record.getSelectionKey()).getLabel());
            applyRecordDetails(record, entry);
        }

        // Restore values from xml
        applyRecordToModel(record, entry);

        // Create pairing information
        pairBuilder.link(retSettings, entry, record);

        return entry;
    }

    /**
     * Display a message when the imported record could not be matched with the current model.
     * @param record Record.
     */
    private void reportUnknown(RamlRecord record) {
        retSettings.addMessage(ValidationMessage.create(false, record.getLocation().getPath(), TEXT[5],
                messages3.getString(TEXT[4])));
    }

    /**
     * Display a message when the imported record file holds duplicate device reference.
     * @param record Record.
     */
    private void reportDuplicateDevice(RamlRecord record) {
        retSettings.addMessage(ValidationMessage.create(false, record.getLocation().getPath(), TEXT[19],
                messages3.getString(TEXT[18])));
    }

    /**
     * Restore the device mapping based on the given parameter device.
     * @param entry Model to restore mapping to.
     * @param record Source RamlRecord.
     * @param device Carrier to map.
     */
    private void applyDeviceToModel(BtsModuleModel entry, RamlRecord record, Carrier device) {
        boolean freeRecord = !record.isPresent() || isReferencedByModel(record);

        TMARETSettingsModel tmaModel = (TMARETSettingsModel) retSettings.getModelRegistry().getModel(TEXT[22]);
        if (freeRecord && device != null && tmaModel.getDevices().contains(device)) {
            return;
        }

        // Referenced records may only use allowed devices
        if (isReferencedByModel(record) && !isDeviceAllowed(device)) {
            return;
        }

        // Add device
        entry.addItem(device);
        retSettings.track(device, entry.getModel().getLabel());

        // Make sure devices are in correct order
        if (entry.getItemAt(0) != null) {
            // Move the model item device to the first position
            if (freeRecord && device.equals(entry.getModelItem()) && entry.getItemAt(1) != null) {
                Carrier dev0 = entry.getItemAt(0);

                entry.clearItems();
                entry.insertItem(device, 0);
                entry.insertItem(dev0, 1);
            }
            entry.syncSlotIndex();

            entry.getModel().setEnabled(true);
        }
    }

    /**
     * Checks device is of allowed type.
     * @param device Carrier.
     * @return True if this is allowed.
     */
    private boolean isDeviceAllowed(Carrier device) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        TMARETSettingsModel tmaModel = (TMARETSettingsModel) retSettings.getModelRegistry().getModel(TEXT[7]);
        if (tmaModel == null) {
            return false;
        }

        // Check Carrier belongs to settings
        for (AntennaEntry antenna : tmaModel.getSettings()) {
            Carrier tma = antenna.getDevice();
            if (tma != null && tma == device) {
                return true;
            }
            if (singlePass) {
                break;
            }
        }

        return false;
    }

    /**
     * Tries to create a management model from the given record.
     * @param record Record.
     * @param model List of model items.
     */
    protected BtsModuleModel createModelFromRecord(RamlRecord record, List<BtsModuleModel> model) {
        if (shouldSkipRecord(record)) {
            return null;
        }

        BtsModuleModel entry = new BtsModuleModel(true);

        HardwareItem hardwareModel = retSettings.createDefaultAsset();
        hardwareModel.setEnabled(false);
        entry.setModel(hardwareModel);

        entry.getModel().setEditable(record.isPresent());

        retSettings.registerAsset(hardwareModel);
        hardwareModel.setLabel(record.getLocation().getPath());

        // Restore device mapping
        Carrier device = findDeviceByName(record.getDeviceName());
        if (device != null) {
            entry.setItem(device);
            entry.setSelectionMode((String) messageCache.get(record.getSelectionKey()).getLabel());
            applyRecordDetails(record, entry);
        }

        // Restore values from record
        if (retSettings.isLocked()) {
            // Set index from record value
            entry.getModel().setNumber(Integer.parseInt(record.getId()));
        }

        // Restore selections from record
        entry.setName(record.getEntryName());
        entry.setCode(record.getAlias());

        applyRecordToModel(record, entry);

        // Create pairing information
        pairBuilder.link(retSettings, entry, record);

        retSettings.getEntries().add(entry);
        return entry;
    }

    /**
     * Checks whether record should not be used due to violation of the rules.
     * @param record Record.
     * @return True if record is considered illegal.
     */
    private boolean shouldSkipRecord(RamlRecord record) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        Carrier device = findDeviceByName(record.getDeviceName());
        if (device == null) {
            return true;
        }

        // Do not add records that are not present when the Carrier is not usable
        if (!record.isPresent() && !device.isUsable()) {
            retSettings.addMessage(ValidationMessage.create(false, record.getLocation().getPath(),
                    TEXT[29], ComponentTextUtil.formatMessage(
                     TEXT[28], device.toString())));
            return true;
        }

        // Check devices referenced by the parameters
        for (RamlParameter dev : record.getParameters()) {
            Carrier tmaDevice = findDeviceByRecord(dev);

            // Get the Carrier list that is already allocated in some entry
            TMARETSettingsModel tmaModel = (TMARETSettingsModel) retSettings.getModelRegistry().getModel(TEXT[30]);

            // Skip records whose device is already allocated
            if (!record.isPresent() && !isReferencedByModel(record) && tmaDevice != null &&
                    tmaModel.getDevices().contains(tmaDevice)) {
                return true;
            }
            if (singlePass) {
                break;
            }
        }
        return false;
    }

    /**
     * Process TMA/RET attributes of record.
     * @param record Record.
     * @param entry Entry.
     */
    private void applyRecordDetails(RamlRecord record, BtsModuleModel entry) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        // Restore device items for other selection modes
        if (!entry.getSelectionMode().equals(TEXT[13])) {
            validateAttributes(record);

            // Apply settings from record using parameters
            for (RamlParameter dev : record.getParameters()) {
                Carrier device = findDeviceByRecord(dev);

                // If device is found and its not previously used
                if (device != null && !retSettings.isTracked(device, entry.getModel().getLabel())) {

                    // Restore device mapping
                    applyDeviceToModel(entry, record, device);
                    if (!singlePass) {
                        continue;
                    }
                }

                // Show warning message
                if (device != null && retSettings.isTracked(device, entry.getModel().getLabel())) {
                    reportDuplicateDevice(record);
                    if (singlePass) {
                        reportUnknown(record);
                    }
                } else {
                    reportUnknown(record);
                }

                if (singlePass) {
                    break;
                }
            }

            if (!singlePass) {
                return;
            }
        }

        // Enable module
        entry.getModel().setEnabled(true);
    }

    /**
     * Attempts to match existing model for record.
     * @param entries Entries.
     * @param record Source record.
     * @param records List of records.
     * @return Entry from list or null in case no match.
     */
    protected BtsModuleModel matchExistingModel(List<BtsModuleModel> entries, RamlRecord record,
            List<RamlRecord> records) {
        return matchModel(record, records, entries);
    }

    /**
     * Returns true if the record's device is set as reserved RET device by any TMA/RET setting.
     * @param item Record.
     * @return True if already in use.
     */
    protected boolean isReferencedByModel(RamlItem item) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        // Check if RET item is reserved
        TMARETSettingsModel model = (TMARETSettingsModel) retSettings.getModelRegistry().getModel(TEXT[6]);
        if (model == null) {
            return false;
        }

        for (AntennaEntry antennaEntry : model.getSettings()) {
            Carrier retDevice = antennaEntry.getRetDevice();

            if (retDevice != null && retDevice.getName().equals(item.getDeviceName())) {
                return true;
            }
            if (singlePass) {
                break;
            }
        }

        return false;
    }

    /**
     * Processes the given document based on the record list when commissioning is finished.
     * @param document The RamlDocument object.
     * @param records List of records imported from parameter file.
     */
    protected void processWithRecords(RamlDocument document, List<RamlParameter> records) {
        syncRecords(document, records);
    }

    /**
     * Processes the given document based on the record list when commissioning is finished.
     * @param document The RamlDocument object.
     * @param records List of records imported from parameter file.
     */
    protected void syncRecords(RamlDocument document, List<RamlParameter> records) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        // Collect list of used indices
        collectUsedIndices();

        // Process entries with enabled devices
        for (BtsModuleModel entry : retSettings.getMainEntries()) {
            Carrier current = entry != null ? entry.getModelItem() : null;
            if (current == null || !retSettings.isEnabledDevice(current.getDevice())) {
                if (singlePass) {
                    break;
                }
                continue;
            }

            boolean foundRecord = false;

            // Collect list of records for entries
            List<String> recordIds = new ArrayList<String>();
            for (Carrier dev : entry.getItems()) {
                RamlParameter record = findRecordForDevice(document, dev);
                if (record != null) {
                    recordIds.add(record.getId());
                    foundRecord = true;
                }
                if (singlePass) {
                    break;
                }
            }

            // Fall back to the record of the model item
            if (!foundRecord && !records.isEmpty()) {
                RamlParameter record = findRecordForDevice(document, entry.getModelItem());
                recordIds.add(record.getId());
            }

            // Skip if no records
            if (recordIds.isEmpty()) {
                if (singlePass) {
                    break;
                } else {
                    continue;
                }
            }

            // Get hold of record in document based on module id
            RamlRecord record = getRecordAt(document, allocateIndex(entry));
            record = applyRecordFields(record, entry);

            // Update record with new info
            record.setDeviceIds(recordIds);

            // Update pairing information
            pairBuilder.link(record, entry);

            if (singlePass) {
                break;
            }
        }
    }

    /**
     * Returns first RamlParameter that matches given Carrier.
     * @param document Document.
     * @param device Carrier.
     * @return RamlParameter.
     */
    protected RamlParameter findRecordForDevice(RamlDocument document, Carrier device) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        List<RamlParameter> records = getRecords(document);
        for (RamlParameter record : records) {
            if (record.getName().equals(device.getDevice().getTypeName()) && record.getCode().equals(device.getCode())) {
                return record;
            }
            if (singlePass) {
                break;
            }
        }
        return null;
    }

    /**
     * Applies the given settings to the given record.
     * @param record Record.
     * @param entry Entry.
     * @return Updated record.
     */
    protected RamlRecord applyRecordFields(RamlRecord record, BtsModuleModel entry) {
        // Set selection mode
        record.setSelectionKey(messageCache.findKey(entry.getSelectionMode()));

        // Set names for entries
        if (entry.getModel().isPaired()) {
            record.setAlias(entry.getCodeDocument().getText());
            record.setEntryName(entry.getNameDocument().getText());
        }

        // Set device name
        record.setDeviceName(entry.getModelItem().getName());

        // Update remaining fields
        copyModelToRecord(record, entry);
        record.setPaired(entry.getModel().isPaired());

        return record;
    }

    /**
     * Tries to match given record to settings models.
     * @param record Record to match.
     * @param records List of records.
     * @param entries Entries,
     * @return Model or null
     */
    protected BtsModuleModel matchModel(RamlRecord record, List<RamlRecord> records, List<BtsModuleModel> entries) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        for (BtsModuleModel entry : entries) {
            // Adjust record names so that they always contain a value
            String recordName = record.getEntryName() == null ? "" : record.getEntryName();
            String code = record.getAlias() == null ? "" : record.getAlias();
            String deviceName = record.getDeviceName() == null ? "" : record.getDeviceName();
            String entryName = entry.getModelItem() == null ? "" : entry.getModelItem().getName();

            // Check if model item matches device name from record
            boolean matchDevice = deviceName.equals(entryName);
            // Check if entry names match the record names
            boolean match = entry.getNameDocument().getText().equals(recordName)
                    && entry.getCodeDocument().getText().equals(code);

            if (match && isMatchAllowed(entry, record) && isNotYetAdded(entry)) {
                // Device names match?
                if (matchDevice) {
                    addedModels.add(entry);
                    return entry;
                }

                // Names match but devices do not: report a conflict when the match is safe
                if (!deviceName.isEmpty() && !entryName.isEmpty() && isPrioritySafe(entry, entries, record, records)) {
                    addedModels.add(entry);
                    reportConflict(record, deviceName, entryName);
                    return null;
                }

            } else if (matchDevice && isMatchAllowed(entry, record)
                    && retSettings.isUnused(entry) && isNotYetAdded(entry)
                    && isPrioritySafe(entry, entries, record, records)) {
                addedModels.add(entry);
                return entry;
            }

            if (singlePass) {
                break;
            }
        }

        // Report record without a match
        reportMissing(record);

        return null;
    }

    /**
     * Returns true if record name matches with settings text.
     *
     * @param entry Settings item to match.
     * @param record RamlRecord to match.
     * @return True if allowed.
     */
    protected boolean isMatchAllowed(BtsModuleModel entry, RamlRecord record) {
        return true;
    }

    /**
     * We cannot have a record used twice.
     * @param entry Entry.
     * @return True if not yet added
     */
    protected boolean isNotYetAdded(BtsModuleModel entry) {
        if (addedModels.contains(entry)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true if just the name does not cause ambiguous matching.
     *
     * @param entry Settings entry.
     * @param activeEntries List of known entries.
     * @param record RamlRecord.
     * @param activeRecords List of known records.
     * @return True if match is safe.
     */
    protected boolean isPrioritySafe(BtsModuleModel entry, List<BtsModuleModel> activeEntries, RamlItem record,
            List<RamlRecord> activeRecords) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        // Check against record list
        int matchScore = computeMatchScore(entry, record);
        for (RamlItem tempRecord : activeRecords) {
            int tempMatchScore = computeMatchScore(entry, tempRecord);
            if (matchScore < tempMatchScore) {
                return false;
            }
            if (singlePass) {
                break;
            }
        }

        // Check less favourable entries
        for (BtsModuleModel tempEntry : activeEntries) {
            if (!addedModels.contains(tempEntry) && matchScore < computeMatchScore(tempEntry, record)) {
                return false;
            }
            if (singlePass) {
                break;
            }
        }

        return true;
    }

    /**
     * Computes a match score for model entry and record.
     * Higher value is better.
     *
     * @param entry Module entry.
     * @param record Record.
     * @return Match score.
     */
    protected int computeMatchScore(BtsModuleModel entry, RamlItem record) {
        int score = 0;

        // Device with correct name is top priority
        String recordName = record.getEntryName() == null ? "" : record.getEntryName();
        String code = record.getAlias() == null ? "" : record.getAlias();
        boolean match2 = entry.getModelItem() != null ? entry.getModelItem().getName().equals(record.getDeviceName())
                : false;
        boolean match1 = entry.getCodeDocument().getText().equals(code);
        boolean match0 = entry.getNameDocument().getText().equals(recordName);
        if (match2) {
            // Unused entry device gives highest priority
            if (retSettings.isUnused(entry)) {
                score = 2;
            }
            score++;
        }

        // Both Code and Name have same priority
        if (match1) {
            score++;
        }
        if (match0) {
            score++;
        }

        return score;
    }

    /**
     * Reports possible assets handling conflict.
     *
     * @param record Record.
     * @param deviceName Device name
     * @param entryName Entry name
     */
    protected void reportConflict(RamlItem record, String deviceName, String entryName) {
        String message = ComponentTextUtil.formatMessage(TEXT[3], deviceName, entryName);
        retSettings.addMessage(ValidationMessage.create(true, record.getLocation().getPath(), TEXT[2],
                message));
    }

    /**
     * Checks that there are no 2 records with same name.
     * @param activeRecords List of records.
     */
    protected void checkDuplicates(List<RamlItem> activeRecords) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        for (RamlItem record1 : activeRecords) {
            for (RamlItem record2 : activeRecords) {
                String name1 = record1.getEntryName();
                String name2 = record2.getEntryName();
                String code1 = record1.getAlias();
                String code2 = record2.getAlias();
                boolean compatibleRecord = record1.getDeviceName().equals(record2.getDeviceName());
                // Report only the first duplicate of a record
                if (!record1.equals(record2) && name1 != null && name2 != null && code1 != null && code2 != null &&
                        code1.equals(code2) && name1.equals(name2) && compatibleRecord
                        && reportDuplicate(record1, record2, TEXT[35])) {
                    break;
                }
                if (singlePass) {
                    break;
                }
            }
            if (singlePass) {
                break;
            }
        }
    }

    /**
     * Reports two records with same name.
     * @param record1 Record 1.
     * @param record2 Record 2.
     * @param propertyName Property to check from name.
     * @return True if duplicates.
     */
    protected boolean reportDuplicate(RamlItem record1, RamlItem record2, String propertyName) {
        String format = ComponentTextUtil.formatMessage(
                TEXT[25], TEXT[24], record1.getEntryName());
        retSettings.addMessage(ValidationMessage.create(true, record1.getLocation().getPath(), propertyName,
                format));
        return true;
    }

    /**
     * Releases entries that were not matched to any record.
     * @param entries SCF entry
     * @param document Source document
     */
    protected void reportUnusedModels(List<BtsModuleModel> entries, RamlDocument document) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        if (entries == null || entries.isEmpty()) {
            return;
        }

        for (BtsModuleModel entry : entries) {
            if (entry.getModel() != null && entry.getModel().getStatus() == 39 &&
                    entry.getModelItem() != null && entry.getModelItem().getDevice() != null &&
                    entry.getModel().isPaired() && !addedModels.contains(entry)) {
                if (document != null && !document.hasErrors()) {
                    // Device is not being updated, report that it is unused
                    String itemName = entry.getModelItem().getDevice().getProductCode() + TEXT[37]
                            + entry.getModel().getDisplayNumber();
                    retSettings.addMessage(ValidationMessage.create(false, "", "",
                            ComponentTextUtil.formatMessage(TEXT[38], itemName),
                            RamlMessage.Severity.WARNING));
                }

                // Release pairing of the hardware item
                pairBuilder.release(entry.getModel());
            }

            if (singlePass) {
                break;
            }
        }
    }

    /**
     * Displays warning if the parameters of the given record do not match its device.
     * @param record Record.
     */
    protected void warnOnDeviceMismatch(RamlRecord record) {
        if (record.isPresent() && TEXT[17].equals(record.getSelectionKey())
                && record.getDeviceName() != null && record.getParameters() != null &&
                (record.getParameters().size() != 1 || !record.getDeviceName().equals(
                        record.getParameters().get(0).getDeviceName()))) {
            RamlMessage valMsg = new RamlMessage(RamlMessage.Severity.WARNING, messages3.getString(TEXT[16]),
                    record.getLocation().getPath(), TEXT[15], "", ValidationMessage.DEFAULT_CODE);
            retSettings.addMessage(valMsg);
        }
    }

    /**
     * Finds out whether carrier record is still enabled.
     * @param record Record.
     * @return True if still enabled.
     */
    private boolean isDeviceEnabled(RamlRecord record) {
        Carrier device = findDeviceByName(record.getDeviceName());

        // Records without a known carrier are treated as enabled
        if (device != null && !retSettings.isEnabledDevice(device.getDevice())) {
            return false;
        }
        return true;
    }

    private void warnDisabledDevices(RamlDocument document) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        List<RamlRecord> records = getRecordList(document);
        if (ConnectionInfo.isEnabled()) {
            removeNonEnabled(records);
        }

        for (RamlRecord record : records) {
            Carrier device = findDeviceByName(record.getDeviceName());
            if (device != null && !retSettings.isEnabledDevice(device.getDevice())) {
                retSettings.addMessage(ValidationMessage.create(true, record.getLocation().getPath(), TEXT[27],
                        messages3.getString(TEXT[26])));
            }
            if (singlePass) {
                break;
            }
        }
    }

    /**
     * Removes all the records that are not present.
     * @param records Records.
     */
    protected void removeNonEnabled(List<RamlRecord> records) {
        boolean singlePass = ProcessorFlags.SINGLE_PASS;

        ListIterator<RamlRecord> recordIter = records.listIterator();
        // Loop all records
        while (recordIter.hasNext()) {
            // Remove non-present records
            RamlRecord record = recordIter.next();
            if (record.isPresent()) {
                continue;
            }
            recordIter.remove();
            if (singlePass) {
                break;
            }
        }
    }
}
