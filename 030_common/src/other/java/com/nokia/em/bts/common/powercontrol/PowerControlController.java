package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwObserver;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlCallback;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Main controller for handling power key operations between the view and model layers.
 * 
 */
public class PowerControlController extends MvcView implements PowerControlCallback, ActionTask, HwObserver {

    // Manager of all cabinet entries, abstracting PowerEntries from the view layer.
    private PowerControlManager powerManager;

    // Main presentation class used to connect Controller to View layer.
    DialogPresenter dialogPresenter;

    // Started scenarios, keyed by cabinet id and power key.
    private Map<String, Scenario> pendingActions = new HashMap<>();

    private Logger logger = Logger.getLogger(this.getClass());

    public PowerControlController() {

        powerManager = new PowerControlManager();

        dialogPresenter = new DialogPresenter(this, powerManager);

        // Set the presenter of the view.
        setPresenter(dialogPresenter);

        // Model is now the manager.
        setModel(powerManager);

        // Subscribe to HW model changes for responding to cabinet changes.
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWChangeListener(this);

        // Notify the presenter of any "dialog killing" events.
        powerManager.addDialogListener(dialogPresenter);

    }

    @Override
    public void registerValidators(ValidatorRegistry registry) {
    }

    @Override
    public void onAttached(HwItem2 item) {
        if (item instanceof HwUnit) {
            final HwUnit cabinet = (HwUnit) item;
            // Replace the old entry with a new one.
            powerManager.replaceEntry(cabinet);
        }

    }

    @Override
    public void onDetached(HwItem2 item) {
        // No implementation necessary.
    }

    @Override
    public void onChanged(HwItem2 item) {
        if (item instanceof HwUnit) {
            final HwUnit cabinet = (HwUnit) item;
            if (cabinet.isLocked()) { // When a cabinet is locked, the dialogs are closed and the entry is not updated.
                dialogPresenter.closeDialogs();
                return;
            }

            // Update the model with changes from the cabinet.
            powerManager.updateCabinet(cabinet);
        }
    }

    @Override
    public void execute() {

        // We request that this view is becoming visible.
        super.setViewVisible(true);
    }

    public void onPowerEvent(int cabinet, String key) {
    }

    public void openPowerDialog(int cabinet, String key, int amount) {

        // Find the corresponding power entry in order to display the corresponding dialog.

        final PowerEntry entry = powerManager.findEntry(cabinet);

        Map<Object, Object> dataObject = new HashMap<>();
        dataObject.put(entry, key);
        powerManager.notifyListeners(dataObject);

        SwingUtilities.invokeLater(new OpenDialogTask(this, entry, key, amount));

    }

    public void onPowerStatus(int cabinet, String key) {
    }

    private boolean togglePower(PowerEntry source, final String key) {

        final int cabinetId = source.getCabinetId();

        if (!source.getPowerState(key).equals(PowerControlCallback.PowerState.NotReceived)) {

            PowerControlCallback.PowerState state;

            if (source.getPowerState(key).equals(PowerControlCallback.PowerState.PowerOff)) {
                state = PowerControlCallback.PowerState.PowerOn;
            } else {
                state = PowerControlCallback.PowerState.PowerOff;
            }

            // Start the scenario and keep track of it
            Scenario sc = AppContext.getInstance().createPowerScenario(CoreUtils.getContext(this), cabinetId, key, state);
            pendingActions.put(cabinetId + key, sc);
            sc.start();

            return true;
        } else {
            logger.debug(strings[1]);
        }
        return false;
    }

    /**
     * Prompts user for the power operation through a dialog, then initiates the scenario if confirmed.
     * 
     */
    public boolean requestToggle(PowerEntry source, final String key) {

        String result = dialogPresenter.showConfirmDialog(source, source, key);

        if (null != result && !strings[0]
                .equalsIgnoreCase(result)) {
            // Toggle the key for the selected cabinet.
            return togglePower(source, key);
        }

        return false;
    }

    public void applyPendingActions() {
        powerManager.processScenarios(pendingActions);
    }

    private static final String[] strings;
    static {
        String[] decryptedStrings = new String[2];
        decryptedStrings[0] = decrypt("");
        decryptedStrings[1] = decrypt("");
        strings = decryptedStrings;
    }

    // Decodes the XOR-masked string constants.
    private static String decrypt(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
