/*
 * Acts as the MVC controller for the power-control window. The constructor builds a
 * PowerControlManager as the model and a PowerControlView as the view, makes the view an observer
 * of the manager, and subscribes to hardware-model changes. Events about added or lost units are
 * passed on to the manager. When the user asks for a toggle, shouldApplyAction checks the view's
 * button label, and applyPowerAction starts a power scenario that flips the unit's state. Each
 * scenario is kept in a map keyed by unit id plus state key until applyAll has the manager stop
 * the stored scenarios and close dialogs.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.validation.RuleValidator;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PowerControlController extends AbstractController implements PowerScenarioListener, Action2, HwChangeListener {
    private PowerControlManager powerControlManager;
    PowerControlView stateSource;
    private Map<String, LicenceScenario> scenarios = new HashMap<>();
    private Logger logger = Logger.getLogger(getClass());

    /**
     * Filled by the static block. Entries 1 and 2 are the button labels that allow an action, and
     * entry 0 is logged when a state is missing.
     */
    private static final String[] TEXTS;

    // the texts are stored xor-encoded and decoded once when the class is loaded
    static {
        String[] encoded = {"", "", ""};
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXTS[index] = decode(encoded[index]);
        }
    }

    /**
     * Each character is XORed with a key chosen by its index modulo 5, so the five keys repeat in
     * a cycle; interning makes equal decoded texts share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public PowerControlController() {
        powerControlManager = new PowerControlManager();
        stateSource = new PowerControlView(this, powerControlManager);

        setView(stateSource);
        setModel(powerControlManager);

        BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // The controller registers itself as a listener on the shared hardware-model service, so
        // it receives unit added and lost events.
        btsHwModelService.addHWChangeListener(this);

        // This runs after setView and setModel, so the view receives the manager's notifications
        // from here on.
        powerControlManager.addObserver(stateSource);
    }

    @Override
    public void hwStateChanged(RuleValidator validator) {

    }

    @Override
    public void unitAdded(HwModel hwModel) {
        if (hwModel instanceof HwUnit2) {
            HwUnit2 unit = (HwUnit2) hwModel;
            powerControlManager.handleUnitAdded(unit);
        }
    }

    @Override
    public void unitRemoved(HwModel hwModel) {

    }

    @Override
    public void unitLost(HwModel hwModel) {
        if (hwModel instanceof HwUnit2) {
            HwUnit2 unit = (HwUnit2) hwModel;
            // A lost unit only resets the view; the manager is told only about units that are not
            // lost.
            if (unit.isLost())  {
                stateSource.reset();
                return;
            }

            powerControlManager.handleUnitLost(unit);
        }
    }

    @Override
    public void execute() {
        super.setVisible(true);
    }

    public void onActionEvent(int moId, String stateKey) {
    }

    public void onActionCleared(int moId, String stateKey) {
    }
    public void showDialogFor(int moId, String stateKey, int typeNameIndex) {
        // Unknown ids are ignored. Observers first get a one-entry map from the node to the state
        // key; the node's visible dialogs are then hidden later on the Swing event thread.
        powerControlManager.findItem(moId).ifPresent(itemNode -> {
            Map<ItemNode, String> changedObject = new HashMap<>();
            changedObject.put(itemNode, stateKey);
            powerControlManager.notifyObservers(changedObject);

            SwingUtilities.invokeLater(new DialogInvoker(itemNode, stateKey, typeNameIndex));
        });
    }

    private boolean applyPowerAction(com.nokia.em.bts.common.powercontrol.ItemNode itemNode, String stateKey) {
        int itemId = itemNode.getId();

        // Without a readable state for the key, the unit cannot be toggled, so the method returns
        // false and creates no scenario.
        if (itemNode.getState(stateKey) == PowerState.NotReceived) {
            logger.debug(TEXTS[0]);
            return false;
        }
        // PowerOff becomes PowerOn, and any other received state, PowerOn included, becomes
        // PowerOff.
        PowerState state = itemNode.getState(stateKey) == PowerState.PowerOff ?
                  PowerState.PowerOn : PowerState.PowerOff;

        LicenceScenario scenario =
                CoreAssetRegistry.getScenario().createPowerScenario(CoreHelper.getContext(this),
                                                  itemId, stateKey, state);

        // The key is the id followed by the state key: id 12 and key "A" give "12A". A later
        // action on the same pair replaces the stored scenario.
        scenarios.put(itemId + stateKey, scenario);
        scenario.start();
        return true;
    }

    public boolean shouldApplyAction(ItemNode itemNode, String stateKey) {
        String buttonLabel = stateSource.getButtonText(itemNode, itemNode, stateKey);
        // The action goes ahead only if the label matches one of the two accepted texts, ignoring
        // case; any other label returns false.
        if (TEXTS[2].equalsIgnoreCase(buttonLabel) ||
            TEXTS[1].equalsIgnoreCase(buttonLabel))  {
            return applyPowerAction(itemNode, stateKey);
        }
        return false;
    }

    public void applyAll() {
        // The manager stops each stored scenario whose key matches one of its current nodes and
        // state keys, then hides each node's dialogs.
        powerControlManager.applyPendingScenarios(scenarios);
    }

    private class DialogInvoker implements Runnable {
        private int typeId;
        private ItemNode itemNode;
        private String stateKey;

        public DialogInvoker(ItemNode itemNode, String stateKey, int typeId) {
            this.itemNode = itemNode;
            this.stateKey = stateKey;
            this.typeId = typeId;
        }

        public void run() {
            // Runs on the event thread: it collects the node's currently visible dialogs first,
            // then hides each one.
            List<JDialog> visibleDialogs = new ArrayList<>();

            for (JDialog visibleDialog : itemNode.getDialogs()) {
                if (visibleDialog.isVisible()) {
                    visibleDialogs.add(visibleDialog);
                }
            }

            if (visibleDialogs.size() > 0) {
                for (JDialog alreadyVisibleDialog : visibleDialogs) {
                    alreadyVisibleDialog.setVisible(false);
                }
            }
        }
    }
}
