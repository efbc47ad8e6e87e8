package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlCallback;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Data layer class for placing between presenter and model layers. Manages all power management operations.
 * 
 */
public class PowerControlManager implements PropertyChangeListener, ConnectionListener {

    List<PowerEntry> entries = Collections.synchronizedList(new ArrayList<PowerEntry>());

    private Logger logger;

    private final List<DialogCallback> dialogListeners = new ArrayList<>();

    private static final String[] strings;
    static {
        String[] decryptedStrings = new String[10];
        decryptedStrings[0] = decrypt("");
        decryptedStrings[1] = decrypt("");
        decryptedStrings[2] = decrypt("");
        decryptedStrings[3] = decrypt("");
        decryptedStrings[4] = decrypt("");
        decryptedStrings[5] = decrypt("");
        decryptedStrings[6] = decrypt("");
        decryptedStrings[7] = decrypt("");
        decryptedStrings[8] = decrypt("");
        decryptedStrings[9] = decrypt("");
        strings = decryptedStrings;
    }

    // Decodes the XOR-masked string constants.
    private static String decrypt(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Constructor
    public PowerControlManager() {

        this.messages = MessageBundleFactory.getInstance().getBundle(this.getClass());

        logger = Logger.getLogger(getClass());

        // Initialize all cabinets and register all power key listeners.
        loadCabinets();

        // Subscribe to the connection listeners' list.
        ConnectionListeners.addTemporaryListener(this);

    }

    /**
     * Gets a sorted list of all cabinets in PowerControl panel.
     * 
     * @return sorted copy of the entries.
     */
    public List<PowerEntry> getSortedEntries() {
        synchronized (entries) {
            // Sort the rows.
            Collections.sort(entries, new EntryComparator(this));

            return new ArrayList<PowerEntry>(entries);
        }
    }

    /**
     * Updates the cabinet associated with the {@link PowerEntry} and notifies all listeners of changes. It also hides
     * the dialogs of the entries as appropriate to the cabinet.
     * 
     * @param source {@link HwUnit} to be updated.
     */
    public void updateCabinet(HwUnit source) {

        // We need to close the dialogs as appropriate to the cabinet.
        SwingUtilities.invokeLater(new DialogHideTask(this, source));

        // Pass in the newly added or existing cabinet to update the entry.
        final PowerEntry updatedEntry = findOrCreateEntry(source);

        // Notify listeners for each power key of the entry.
        for (String c : updatedEntry.getConfigKeys()) {
            Map<Object, Object> dataObject = new HashMap<>();
            dataObject.put(updatedEntry, c);
            notifyListeners(dataObject);
        }
    }

    /**
     * Finds in the collection or creates a new instance of {@link PowerEntry} used for abstracting all required cabinet
     * values.
     * 
     * @param source cabinet which the entry wraps.
     * 
     * @return {@link PowerEntry} matching the {@link HwUnit} passed in through the source parameter.
     */
    protected PowerEntry findOrCreateEntry(HwUnit source) {

        PowerEntry cValue = new PowerEntry(source);

        // If cabinet has nothing to manage for now, just pick up an existing instance for it.
        if (cValue.countConfigKeys() == 0) {
            for (final PowerEntry entry : entries) {
                if (entry.getCabinetId() == source.getCabinetId()) {
                    cValue = entry;
                }
            }
        }

        return cValue;
    }

    /**
     * Replaces an instance of {@link PowerEntry} in the stored collection, given the new {@link HwUnit} instance.
     * Notifies all listeners of the change as well
     * 
     * @param source new {@link HwUnit} instance used for find/replace operations.
     */
    public void replaceEntry(HwUnit source) {

        synchronized (entries) {

            Iterator<PowerEntry> it = entries.iterator();
            while (it.hasNext()) {
                PowerEntry e = it.next();

                try {
                    // If we find the instance, remove it from the list.
                    if (e.getCabinetId() == source.getCabinetId()) {
                        it.remove();
                    }
                }
                catch (IllegalArgumentException ex) {
                    throw ex;
                }
            }

            // When the old reference is replaced, add the new one to the collection.
            entries.add(new PowerEntry(source));
        }

        // Notify listeners.
        notifyListeners(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (!event.getPropertyName().equals(strings[2])) {
            return;
        }

        if (!(event.getSource() instanceof HwUnit)) {
            return;
        }

        try {
            HwUnit unit = (HwUnit) event.getSource();
            String oldConfigKey = (String) event.getOldValue();

            for (PowerEntry e : getSortedEntries()) {
                if (e.isPowerManaged() && unit.getCabinetId() == e.getCabinetId()) {
                    List<String> changedPowerKeys = e.computeChangedKeys(oldConfigKey);
                    for (String c : changedPowerKeys) {
                        applyPowerCommand(c, e);

                        Map<Object, Object> dataObject = new HashMap<>();
                        dataObject.put(e, c);
                        notifyListeners(dataObject);
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error(strings[3], e);
        }
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {

        synchronized (entries) {
            entries.clear();
        }

        return true;
    }

    @Override
    public void connectionResumed() throws Exception {

        // Initialize all PowerEntries from Model and register all power key listeners.
        synchronized (entries) {
            loadCabinets();
        }

        // Notify listeners the connection has resumed.
        notifyListeners(this);
    }

    @Override
    public void connectionAborted() throws Exception {

        synchronized (entries) {
            entries.clear();
        }
    }

    /**
     * Detaches all scenarios that were used as actions for any of the power key operations.
     * 
     * @param scenarios list of all {@link Scenario} instances that will be detached after a successful operation.
     */
    public void processScenarios(Map<String, Scenario> scenarios) {
        // Detach the scenarios of all power keys and hide the dialogs.
        synchronized (entries) {
            for (PowerEntry e : entries) {
                int cid = e.getCabinetId();
                for (String key : e.getConfigKeys()) {
                    String map = cid + key;
                    if (scenarios.containsKey(map)) {
                        Scenario sc = scenarios.get(map);
                        sc.detach();
                    }
                }
                e.hideDialogs();
            }
        }
    }

    /**
     * Adds a new listener for dialog operations.
     * 
     * @param callback listener to add.
     */
    public void addDialogListener(DialogCallback callback) {
        if (null == callback) {
            throw new IllegalArgumentException(this.getClass() + strings[1]);
        }

        dialogListeners.add(callback);
    }

    /**
     * Notifies all listeners for any dialog operations.
     * 
     * @param dataObject Generic object used to pass along when a dialog needs to be erased.
     */
    public void notifyListeners(Object dataObject) {
        for (DialogCallback callback : dialogListeners) {
            callback.dataChanged(dataObject);
        }
    }

    /**
     * Notifies all listeners of a refresh.
     */
    public void notifyListenersRefresh() {
        for (DialogCallback callback : dialogListeners) {
            callback.refresh();
        }
    }

    /**
     * Registers this instance as property listener on the managed cabinets found in the Model.
     */
    private void registerCabinetListeners() {

        // Register this class as property listener for all possible power keys.
        List<HwUnit> cabinets = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class).getCabinets();
        for (HwUnit i : cabinets) {
            try {
                if (i.isManaged()) {
                    i.addPropertyChangeListener(strings[0], this);
                }

            }
            catch (IllegalArgumentException ex) {
                throw ex;
            }
        }
    }

    /**
     * Finds and {@link PowerEntry} wrapper for the cabinet that has the provided identifier.
     * 
     * @param cabinetId cabinetId used to match the desired result.
     */
    public PowerEntry findEntry(int cabinetId) {

        synchronized (entries) {
            for (final PowerEntry entry : entries) {
                if (entry.getCabinetId() == cabinetId) {
                    return entry;
                }
            }
            return null;
        }
    }

    private void applyPowerCommand(String key, PowerEntry pe) {

        PowerControlCallback.PowerState state = pe.getPowerState(key);
        String message = "";
        if (state.equals(PowerControlCallback.PowerState.PowerOn)) {
            message = messages.getString(strings[5]);
        } else if (state.equals(PowerControlCallback.PowerState.PowerOff)) {
            message = messages.getString(strings[6]);
        } else {
            logger.debug(strings[8]);
        }

        String factoryCommand = StringUtils.format(message, pe.getCabinetName(), key);

        logger.debug(strings[7] + pe.getCabinetName() + strings[9] + key + strings[4] + factoryCommand);

        FactoryMode.showNotification(factoryCommand, null, false);
    }

    // *********************** PRIVATE *****************************//
    private MessageBundle messages;

    /**
     * Loads all cabinets found in the Model and registers the power key listeners.
     */
    private void loadCabinets() {

        // Initialize all cabinets from Model.
        List<HwUnit> cabinets = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class).getCabinets();
        for (HwUnit i : cabinets) {

            entries.add(new PowerEntry(i));

        }

        registerCabinetListeners();

    }

}
