/*
 * Holds one CabinetPowerEntry per board of the cabinet model and fans power changes out to
 * registered dialog callbacks. The constructor builds the entries and adds property listeners to
 * power-controllable boards. It also subscribes to connection events, which clear the entries on
 * interruption or abort and rebuild them on resume. Board property changes are turned into per-key
 * user messages and callback updates. Callbacks receive either a one-entry map of cabinet to power
 * key or the manager itself after the whole list changes. The cabinet list is a synchronized list,
 * and the methods that iterate it hold its lock, except findOrCreate.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerScenarioListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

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
 * Keeps the power entries of all cabinets and notifies the registered dialog callbacks
 * about power state changes.
 */
public class PowerControlManager implements PropertyChangeListener, ConnectionListener {
    private MessageBundle messages;
    private Logger logger;
    /**
     * Iteration must hold this list's monitor. sortedCabinets returns a copy so that callers can
     * loop without the lock.
     */
    List<CabinetPowerEntry> cabinets = Collections
            .synchronizedList(new ArrayList<CabinetPowerEntry>());
    /**
     * Filled through addDialogCallback, which rejects null.
     */
    private final List<DialogCallback> callbacks = new ArrayList<DialogCallback>();

    private static final String[] labelItems = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public PowerControlManager() {
        messages = TranslatorFactory.getInstance().getBundle(getClass());
        logger = Logger.getLogger(getClass());

        // Entries must exist before connection events can clear or rebuild them.
        initCabinets();

        ConnectionNotifier.addSecondaryListener(this);
    }

    /**
     * Decodes a string obfuscated with a repeating five-value XOR key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public List<CabinetPowerEntry> sortedCabinets() {
        List<CabinetPowerEntry> stashedCabinets;
        synchronized (cabinets) {
            // Sorts the shared list in place with the PrintJob comparator while the lock is held,
            // then copies it, so later changes do not affect the returned list.
            Collections.sort(cabinets, new PrintJob(this));
            stashedCabinets = new ArrayList<CabinetPowerEntry>(cabinets);
        }

        return stashedCabinets;
    }

    /**
     * Notifies the callbacks about every power key of the board's cabinet.
     */
    public void updateCabinet(BoardModel board) {

        // The RfTableListener runs later on the Swing event thread, while the callbacks below are
        // notified right away on the calling thread.
        SwingUtilities.invokeLater(new RfTableListener(this, board));

        CabinetPowerEntry cabinet = findOrCreate(board);

        for (String powerKey : cabinet.getPowerKeys()) {
            Map<CabinetPowerEntry, String> cabinetMap = new HashMap<CabinetPowerEntry, String>();
            cabinetMap.put(cabinet, powerKey);
            notifyCallbacks(cabinetMap);
        }
    }

    protected CabinetPowerEntry findOrCreate(BoardModel controlBoard) {
        CabinetPowerEntry cabinet = new CabinetPowerEntry(controlBoard);
        // A fresh entry is kept when the board reports keys. Otherwise the stored entry with the
        // same id is used, and with several matches the last one wins. The fresh entry is not
        // added to the list.
        boolean update = cabinet.powerKeyCount() == 0;

        if (update) {
            for (CabinetPowerEntry existingCabinet : cabinets) {
                if (existingCabinet.getId() == controlBoard.getId()) {
                    cabinet = existingCabinet;
                }
            }
        }

        return cabinet;
    }

    public void replaceCabinet(BoardModel board) {
        synchronized (cabinets) {
            Iterator<CabinetPowerEntry> cabinetIt = cabinets.iterator();
            while (cabinetIt.hasNext()) {
                CabinetPowerEntry entry = cabinetIt.next();

                try {
                    if (entry.getId() == board.getId()) {
                        // Every stored entry with the board's id is removed before one new entry
                        // is added, so the id appears once afterwards.
                        cabinetIt.remove();
                    }
                } catch (IllegalArgumentException e) {
                    throw e;
                }
            }

            cabinets.add(new CabinetPowerEntry(board));
        }

        // Passing the manager itself tells callbacks that the whole list changed.
        notifyCallbacks(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only the power-state property of a board is handled; other events return at once.
        if (!event.getPropertyName().equals(labelItems[1])) {
            return;
        }

        if (!(event.getSource() instanceof BoardModel)) {
            return;
        }

        try {

            try {
                BoardModel board = (BoardModel) event.getSource();
                String stateOldValue = (String) event.getOldValue();

                // Iterates a sorted copy, so a replaceCabinet on another thread cannot disturb the
                // loop.
                for (final CabinetPowerEntry cabinet : sortedCabinets()) {
                    if (!cabinet.isActive()) {
                        continue;
                    }

                    if (board.getId() != cabinet.getId()) {
                        continue;
                    }

                    // Only keys whose state item changed since the old value are reported. Each
                    // one shows a message, then sends a one-entry map to the callbacks.
                    List<String> powerKeys = cabinet.resolveStates(stateOldValue);
                    for (String powerKey : powerKeys) {
                        applyPowerState(powerKey, cabinet);

                        Map<CabinetPowerEntry, String> cabinetMap = new HashMap<CabinetPowerEntry, String>();
                        cabinetMap.put(cabinet, powerKey);
                        notifyCallbacks(cabinetMap);
                    }
                }

            } catch (Exception e) {
                throw e;
            }

        } catch (Exception e) {
            // Errors are logged here rather than thrown back to the board that fired the event.
            logger.error(labelItems[2], e);
        }

        return;
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        synchronized (cabinets) {
            // Returning true reports the interruption as handled; entries come back in
            // connectionResumed.
            cabinets.clear();
        }

        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        synchronized (cabinets) {
            // The list was cleared on interruption, so initCabinets does not add a second copy of
            // each entry.
            initCabinets();
        }

        notifyCallbacks(this);
    }

    @Override
    public void connectionAborted() throws Exception {
        synchronized (cabinets) {
            cabinets.clear();
        }
        return;
    }

    public void applyScenarios(Map<String, ScenarioService> scenarios) {
        synchronized (cabinets) {
            for (CabinetPowerEntry cabinet : cabinets) {
                final int cabinetId = cabinet.getId();
                List<String> powerKeys = cabinet.getPowerKeys();
                for (String powerKey : powerKeys) {
                    // Same key format as PowerControlController.togglePower, for example cabinet 3
                    // with key "A" gives "3A".
                    String scenarioKey = cabinetId + powerKey;
                    if (scenarios.containsKey(scenarioKey)) {
                        scenarios.get(scenarioKey).stop();
                    }
                }
                // Dialogs are hidden even for cabinets with no running scenario.
                cabinet.hideDialogs();
            }
        }
    }

    public void addDialogCallback(DialogCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException(getClass() + labelItems[0]);
        }

        callbacks.add(callback);
    }

    public void notifyCallbacks(Object event) {
        for (DialogCallback callback : callbacks) {
            // Each callback receives the same event object, in registration order.
            callback.update(event);
        }
    }

    public void closeCallbacks() {
        for (DialogCallback callback : callbacks) {
            callback.close();
        }
    }

    private void registerBoardListeners() {
        List<BoardModel> boards = ((BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class)).getCabinetModel(CabinetType.class).getBoards();
        for (BoardModel board : boards) {
            try {
                // Boards that are not power controllable get no listener, though initCabinets
                // still creates entries for them.
                if (!board.isPowerControllable()) {
                    continue;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

            // Registers for one named property; propertyChange filters again on the event's
            // property name.
            board.addPropertyChangeListener(labelItems[9], this);
        }
    }

    public CabinetPowerEntry cabinetById(int id) {
        synchronized (cabinets) {
            for (CabinetPowerEntry cabinet : cabinets) {
                if (cabinet.getId() == id) {
                    return cabinet;
                }
            }
        }

        // Returns null for an unknown id; showPowerState passes the result on without checking it.
        return null;
    }

    private void applyPowerState(String powerKey, CabinetPowerEntry cabinet) {
        PowerScenarioListener.PowerState powerState = cabinet.getPowerState(powerKey);
        String powerMessage = "";

        // PowerOn and PowerOff select message keys from the bundle. NotReceived keeps the initial
        // message and only logs.
        if (powerState.equals(PowerScenarioListener.PowerState.PowerOn)) {
            powerMessage = messages.getString(labelItems[4]);
        } else if (powerState.equals(PowerScenarioListener.PowerState.PowerOff)) {
            powerMessage = messages.getString(labelItems[7]);
        } else {
            logger.debug(labelItems[6]);
        }

        // The cabinet name and power key fill the message's placeholders.
        String formattedMessage = ComponentText.formatMessage(powerMessage, cabinet.getName(),
                powerKey);
        logger.debug(labelItems[5] + cabinet.getName() + labelItems[8] + powerKey +
                labelItems[3] + formattedMessage);
        ComponentFactory.showMessage(formattedMessage, null, false);
    }

    private void initCabinets() {
        List<BoardModel> boards = ((BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class)).getCabinetModel(CabinetType.class).getBoards();
        for (BoardModel board : boards) {
            // One entry per board, before the listeners are added.
            cabinets.add(new CabinetPowerEntry(board));
        }

        registerBoardListeners();
    }
}
