/*
 * Holds one ItemNode per cabinet unit and broadcasts changes to registered ModelObservers. At
 * construction it builds nodes from the cabinet model and registers itself as a property listener
 * on power-controllable units and as a connection listener. A dropped connection clears the nodes,
 * and a resumed one rebuilds them. When a unit's watched property changes, it works out which
 * state keys changed, runs the translated power command for each through FactoryConfig, and
 * notifies observers. Observers receive either the manager itself, meaning the whole list may have
 * changed, or a one-entry map from a node to a state key.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.dialog.ModelObserver;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PowerControlManager implements PropertyChangeListener, ConnectionListener {

    private Translator translator;
    private Logger logger;

    /**
     * Nodes are equal by unit id, so adding a node whose id is already present keeps the existing
     * node.
     */
    private Set<ItemNode> items = new HashSet<>();

    /**
     * Not synchronized; notifications iterate this list directly.
     */
    private final List<ModelObserver> observers = new ArrayList<>();


    /**
     * Looks up the cabinet model afresh on each call instead of caching it.
     */
    private Supplier<CabinetModel> cabinetModelSupplier = () -> {
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        return (CabinetModel) modelService.getCabinetModel(CabinetModel.class);
    };

    private static final String[] TEXTS;

    // the texts are stored xor-encoded and decoded once when the class is loaded
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXTS[index] = decode(encoded[index]);
        }
    }

    /**
     * Uses the same cyclic five-key XOR scheme as the controller, with its own keys; the result is
     * interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public PowerControlManager() {
        translator = TranslatorFactory.getInstance().getTranslator(getClass());
        logger = Logger.getLogger(getClass());

        initItems();

        ConnectionRegistry.addListener(this);
    }

    public List<ItemNode> sortedItems() {
        // Orders nodes by the last character of each name, so "Unit12" comes before "Unit3"
        // because '2' is less than '3'. Each name must be non-empty. The result is a new list.
        synchronized (items) {
            return items.stream()
                        .sorted((item1, item2) -> Integer.compare(item1.getName().charAt(item1.getName().length() - 1),
                                                                  item2.getName().charAt(item2.getName().length() - 1))).collect(Collectors.toList());

        }
    }

    public void handleUnitLost(HwUnit2 unit) {
        // Hiding runs on the event thread. For a lost unit, every node's dialogs are hidden;
        // otherwise only the dialogs of nodes that are not lost.
        SwingUtilities.invokeLater(() -> {
            synchronized (items) {
                if (unit.isLost()) {
                    items.stream().flatMap(item -> item.getDialogs().stream()).forEach(dialog -> dialog.setVisible(false));
                } else {
                    items.stream().filter(item -> !item.isLost()).flatMap(item -> item.getDialogs().stream()).forEach(dialog -> dialog.setVisible(false));
                }
            }
        });

        // If no node has this unit's id, a fresh node is built but not added to the set. Observers
        // then get one notification per state key.
        ItemNode item = findOrCreateItem(unit);

        for (String stateKey : item.getStateKeys()) {
            Map<ItemNode, String> changedObject = new HashMap<>();
            changedObject.put(item, stateKey);
            notifyObservers(changedObject);
        }
    }

    /**
     * Locks the manager itself, not the items set that the other methods lock on.
     */
    protected synchronized ItemNode findOrCreateItem(HwUnit2 unit) {
        return items.stream().filter(item -> item.getId() == unit.getId()).findAny().orElseGet(() -> new ItemNode(unit));
    }

    public void handleUnitAdded(HwUnit2 unit) {
        synchronized (items) {
            // Replacing the old node instead of keeping it gives the re-added unit a fresh state
            // snapshot and key list.
            items.removeIf(item -> item.getId() == unit.getId());
            items.add(new ItemNode(unit));
        }
        notifyObservers(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the one watched property from a HwUnit2 source is handled; any other event returns
        // at once.
        if (!evt.getPropertyName().equals(TEXTS[0]))
            return;

        if (!(evt.getSource() instanceof HwUnit2))
            return;

        try {
            HwUnit2 source = (HwUnit2) evt.getSource();
            final String oldState = (String) evt.getOldValue();

            // Only applicable nodes with the source's id are processed; the event's old value is
            // the previous state string, which getChangedKeys diffs against the current one.
            sortedItems().stream()
                         .filter(item -> {
                             if (!item.isApplicable())
                                 return false;

                             if (source.getId() == item.getId()) {
                                 return true;
                             }

                             return false;
                         }).forEach(item -> {
                        for (String stateKey : item.getChangedKeys(oldState)) {
                            applyPowerState(stateKey, item);
                            Map<ItemNode, String> changedObject = new HashMap<>();
                            changedObject.put(item, stateKey);
                            notifyObservers(changedObject);
                        }
                    });
        } catch (Exception e) {
            // Any failure while applying commands is logged and not rethrown.
            logger.error(TEXTS[1], e);
        }
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {
        synchronized (items) {
            // Drops all nodes and returns true; observers are not notified here.
            items.clear();
        }
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        synchronized (items) {
            // Rebuilds the nodes and registers property listeners on the current units again, then
            // announces a full change.
            initItems();
        }
        notifyObservers(this);
    }

    @Override
    public void connectionAborted() throws Exception {
        synchronized (items) {
            items.clear();
        }
    }

    public void applyPendingScenarios(Map<String, LicenceScenario> scenarios) {
        synchronized (items) {
            for (ItemNode item : items) {
                int itemId = item.getId();
                for (String stateKey : item.getStateKeys()) {
                    // This is the same id-plus-key string the controller uses to store scenarios,
                    // such as "12A"; keys with no stored scenario are skipped. Dialogs of every
                    // node are closed even when no scenario matched.
                    String scenarioId = itemId + stateKey;
                    if (scenarios.containsKey(scenarioId)) {
                         scenarios.get(scenarioId).stop();
                    }
                }

                item.closeDialogs();
            }
        }
    }

    public void addObserver(ModelObserver observer) {
        // Null observers are rejected here, so a null never reaches the notification loop.
        if (observer == null) throw new IllegalArgumentException(this.getClass() + TEXTS[2]);
        observers.add(observer);
    }

    public void notifyObservers(Object changedObject) {
        for (ModelObserver observer : observers) {
            observer.modelChanged(changedObject);
        }
    }

    public void refreshObservers() {
        for (ModelObserver observer : observers) {
            observer.refresh();
        }
    }

    private void registerListeners() {
        cabinetModelSupplier.get().getUnits().stream().filter(unit -> unit.isPowerControllable())
                                         .forEach(unit -> {
                                                      unit.addPropertyChangeListener(TEXTS[9], this);
                                                  }
                                         );
    }

    public Optional<ItemNode> findItem(int id) {
        synchronized (items) {
            // Returns an empty Optional when no node has the id.
            return items.stream().filter(item -> item.getId() == id).findAny();
        }
    }

    private void applyPowerState(String stateKey, ItemNode item) {
        // The state is read again from the unit, so the command reflects the current value, not
        // the event's old one.
        PowerState state = item.getState(stateKey);
        String commands = "";

        // PowerOn and PowerOff each pick a translated command template; any other state only logs
        // a debug line, and formatting and execution still follow.
        if (state == PowerState.PowerOn) {
           commands = translator.getString(TEXTS[3]);
        } else if (state == PowerState.PowerOff){
           commands = translator.getString(TEXTS[7]);
        } else {
            logger.debug(TEXTS[5]);
        }

        // The template is filled with the unit name and the state key before it is logged and
        // executed.
        String commandBuf = ComponentUtil.format(commands, item.getName(), stateKey);
        logger.debug(TEXTS[6] + item.getName() + TEXTS[4] + stateKey + TEXTS[8] + commandBuf);
        FactoryConfig.execute(commandBuf, null, false);
    }

    private void initItems() {
        // Units whose id already has a node keep the existing node; registerListeners then
        // subscribes only to power-controllable units.
        cabinetModelSupplier.get().getUnits()
                            .stream()
                            .forEach(unit -> items.add(new ItemNode(unit)));

        registerListeners();
    }
}
