/*
 * Connects the power-control model, its menu view and hardware change events, and starts power
 * scenarios on user request. The constructor creates a PowerControlManager as the model and a
 * CounterMenuAction as the view. It registers itself for hardware changes and registers the menu
 * action as a dialog callback of the manager. A toggle first asks the menu action for
 * confirmation. It then starts a power scenario for the opposite state and records it, so
 * refreshScenarios can later have the manager stop it.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.Validator;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerScenarioListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PowerControlController extends AbstractMvcController implements PowerScenarioListener, Action2, HWChangeListener
{
    private PowerControlManager powerControl;
    CounterMenuAction menuAction;
    /**
     * Started scenarios, keyed by the cabinet id concatenated with the power key;
     * PowerControlManager.applyScenarios rebuilds keys in the same format.
     */
    private Map<String, ScenarioService> scenarios = new HashMap<String, ScenarioService>();
	private Logger logger = Logger.getLogger(getClass());

	private static final String[] labelItems = { decode(""), decode("") } ;
	
    public PowerControlController()
    {
        super() ;

        powerControl = new PowerControlManager();
        menuAction = new CounterMenuAction(this, powerControl);
        setView(menuAction) ;

        setModel(powerControl);
        
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWChangeListener(this);

        // Without this registration, the notifyCallbacks calls in the manager would not reach the
        // menu view.
        powerControl.addDialogCallback(menuAction);
    }

    /**
     * Decodes a string obfuscated with a repeating five-value XOR key.
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void setValidator(Validator validator)
    {

    }

    @Override
    public void hwModified(HwModel modified)
    {
        if (modified instanceof BoardModel)
        {
            BoardModel board = (BoardModel) modified;
            // A modified board is rebuilt as a fresh entry, so its keys and state snapshot are
            // reread.
            powerControl.replaceCabinet(board);
        }
    }

    @Override
    public void hwRemoved(HwModel model)
    {
        // Do nothing
    }

    @Override
    public void hwRefreshed(HwModel refreshed)
    {
        if (refreshed instanceof BoardModel)
        {
            BoardModel board = (BoardModel) refreshed;

            // Power-managed boards only refresh the menu. Other boards go through updateCabinet,
            // which notifies the callbacks once per power key.
            if (board.isPowerManaged())
            {
            	menuAction.refresh();
            }
            else
            {
                powerControl.updateCabinet(board);
            }
         }
    }

    @Override
    public void execute()
    {
        super.setVisible(true);
    }

    public void onCabinetEvent(int i, String s)
    {
    }

    public void showPowerState(final int cabinetId, final String powerKey, final int state)
    {
        CabinetPowerEntry cabinet = powerControl.cabinetById(cabinetId);

        // Callbacks get a one-entry map of cabinet to key, the same event shape the manager sends.
        // The display update is then queued on the Swing event thread.
        Map<CabinetPowerEntry, String> cabinetMap = new HashMap<CabinetPowerEntry, String>();
        cabinetMap.put(cabinet, powerKey);
        powerControl.notifyCallbacks(cabinetMap);
        SwingUtilities.invokeLater(new StateUpdate(this, cabinet, powerKey, state));
    }

    public void onCabinetMessage(int i, String s)
    {
    }

    private boolean togglePower(CabinetPowerEntry cabinet, String powerKey)
    {
        final int cabinetId = cabinet.getId();
        // No known state means there is nothing to invert, so no scenario starts.
        if(cabinet.getPowerState(powerKey).equals(PowerScenarioListener.PowerState.NotReceived)) {
			logger.debug(labelItems[1]) ;
            return false;
        }

        // Inverts the current state: PowerOff targets PowerOn, and PowerOn targets PowerOff.
        PowerScenarioListener.PowerState targetPowerState = cabinet.getPowerState(powerKey).equals(PowerScenarioListener.PowerState.PowerOff) ? PowerScenarioListener.PowerState.PowerOn : PowerScenarioListener.PowerState.PowerOff;
                 
        ScenarioService scenario = AppSession.getInstance().createPowerScenario(
                ComponentLookup.getContext(this), cabinetId, powerKey, targetPowerState);
        // For cabinet 3 and key "A" the map key is "3A". A later toggle of the same pair
        // overwrites the earlier entry.
        scenarios.put(cabinetId + powerKey, scenario);

        scenario.start();
        
        return true;
    }

    public boolean requestToggle(CabinetPowerEntry cabinet, String powerKey)
    {
        String action = menuAction.askConfirmation(cabinet, cabinet, powerKey);
        // A null answer, or one matching labelItems[0] ignoring case, cancels the toggle.
        if (action == null || labelItems[0].equalsIgnoreCase(action)) {
            return false;
        }

        if (!togglePower(cabinet, powerKey)) {
        	return false;
        }
        
        return true;
    }

    public void refreshScenarios() {
        // Stops every recorded scenario that matches a current cabinet and key, and hides those
        // cabinets' dialogs.
        powerControl.applyScenarios(scenarios);
    }
}
