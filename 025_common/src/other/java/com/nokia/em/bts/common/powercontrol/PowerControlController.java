package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerEventListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerEventListener.PowerState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Acts as the Controller in the MVC design pattern.
 * <br/>Layers the view and core modal functionality in a powercontrol UI for EM.
 * <br/>Hides actual scenario objects from view, handling them entirely in the controller.
 */
public class PowerControlController extends Controller implements PowerEventListener, ActionHandler, HwChangeListener
{
	private PowerControlManager manager;
	PowerControlView view;
	
    //Keep the scenarios we create in the controller where they are under control!!
    private Map<String,Scenario> scenarios = new HashMap<String, Scenario>();
    
	private Logger log = Logger.getLogger(this.getClass());

	private static final String[] STRINGS;

	static
	{
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = -1;
		decode:
		while (true)
		{
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1)
			{
				mode = 0;
			}
			else
			{
				mode = 1;
			}
			while (true)
			{
				if (mode == 0)
				{
					char[] work = buffer;
					int offset = position;
					while (true)
					{
						char value = work[offset];
						int key;
						switch (position % 5)
						{
							case 0:
								key = 7;
								break;
							case 1:
								key = 55;
								break;
							case 2:
								key = 9;
								break;
							case 3:
								key = 79;
								break;
							default:
								key = 105;
								break;
						}
						work[offset] = (char) (value ^ key);
						position++;
						if (limit != 0)
						{
							break;
						}
						work = buffer;
						offset = limit;
					}
					mode = 1;
					continue;
				}
				if (limit <= position)
				{
					String text = new String(buffer).intern();
					switch (currentStep)
					{
						case 0:
							target[index] = text;
							break decode;
						default:
							target[index] = text;
							target = decoded;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				mode = 0;
			}
		}
		STRINGS = decoded;
	}
	
	
	public PowerControlController() 
	{ 
		manager = new PowerControlManager();
		view = new PowerControlView(this, manager);
		
        // Bind view to this controller
        setView(view);
        
        // Bind module model to this controller
        setModel(manager);
        
        //listen to hw model changes...
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWChangeListener(this);
        
        //listen to the manager
        manager.addListener(view);
	}
	
	
	@Override
	public void validate(ValidationResult result)
	{
	}
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void hwModelAdded(HwModel changed)
    {
        if (changed instanceof CabinetUnit)
        {
            CabinetUnit cabinet = (CabinetUnit)changed;
            
            //Update the manager
        	manager.onCabinetAdded(cabinet);
        }
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void hwModelRemoved(HwModel removed)
    {
        // Cabinet removal is not handled; do nothing.
    }
    
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void hwModelChanged(HwModel modified)
    {
        CabinetUnit             cabinet;
        
        if (modified instanceof CabinetUnit)
        {
            cabinet = (CabinetUnit)modified;
  
            //Disabled cabinet: clear the view's statuses and stop here
            if(cabinet.isDisabled())
            {
            	view.clearStatus();
            	if(!PowerControlView.controlFlag)
            		return;
            }
                
            //Hide the dialogs and update the widgets of the cabinet entry
            manager.hideCabinetDialogs(cabinet);
        }
    }
	
	
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() 
	{
		super.setActive(true);
	}
	
	
	
	
	/********************************************
	 * PowerEventListener interface implementation
	 ********************************************/
    
	
	public void onStatusChanged(int cabinetId, String id) 		
	{
		//Not used
	}
	
	public void showPowerDialog(int cabinetId, String powerOutlet, int seconds) 
	{
		CabinetEntry entry = manager.findEntry(cabinetId);
		
		//Set the manager to notify...
        Map<CabinetEntry, String> params = new HashMap<CabinetEntry, String>();
        params.put(entry, powerOutlet);
        manager.notifyListeners(params); 
				
		//Show the power dialog on the event dispatch thread
		SwingUtilities.invokeLater(new PowerDialogTask(this, entry, powerOutlet, seconds));
	}
	
	public void onPowerEvent(int cabinetId, String id)
	{
		//Not currently used...
	}
	
	
	/**Toggle the corresponding power state
	 * @param entry 
	 * @param powerOutlet 
	 * @return boolean - true if successfully carried out; false otherwise
	 */
	private boolean togglePower(CabinetEntry entry, String powerOutlet)
	{			
		int cabinetId = entry.getId();
		
		//Must be statusreceived before we continue...
		if(!entry.getPowerState(powerOutlet).equals(PowerState.NotReceived))
		{
			PowerState state;
			
			if(entry.getPowerState(powerOutlet).equals(PowerState.PowerOff))
				state = PowerState.PowerOn;
			else state = PowerState.PowerOff;
			
			
			//Create the power scenario
			Scenario powerOnScenario = 
					CoreContext.getInstance().createPowerScenario(CoreUtils.createAsyncProxy(this), cabinetId, powerOutlet, state);
			
			scenarios.put((cabinetId + powerOutlet), powerOnScenario);
			
			// Start the scenario
			powerOnScenario.start();
		}
		else
		{
			//Power state not received
			log.debug(STRINGS[1]);
			return false;
		}
		return true;
	}	
	
	/**
	 * Invokes a dialog to obtain the user's toggling intentions on behalf of the specified
	 * power outlet of the referenced cabinet
	 * <br/>True returned indicates the receiver has initialized a request tracked by the view
	 * but does not indicate the power has been toggled successfully at this point
	 * 
	 * @param cabinet
	 * @param powerOutlet
	 * @return boolean status
	 */
	public boolean requestToggle(CabinetEntry cabinet, String powerOutlet)
	{
		//Request from the view that is invoking an internal dialog to obtain request...
		String response = view.requestToggleConfirmation(cabinet, cabinet, powerOutlet);
		
		//Return false if request rejected...
		if(null == response || STRINGS[0].equalsIgnoreCase(response))
			return false; 
		
		//else toggle as requested...
		return togglePower(cabinet, powerOutlet);
	}
	
	/**
	 * Stops the existing scenarios
	 * 
	 */
	public void applyScenarios() 
	{
		//Stop the scenarios...
		manager.closeScenarios(scenarios);
	}
	
}
