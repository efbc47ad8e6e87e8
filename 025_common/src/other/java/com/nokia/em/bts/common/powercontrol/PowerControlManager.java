package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerEventListener.PowerState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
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
 * Handles the power state synchronization for a list of 
 * {@link com.nokia.em.bts.common.powercontrol.CabinetEntry cabinet(s)} and the associated available
 * power outlets. 
 * 
 * Registers appropriate listeners to detect changes to the containing hardware model and
 * performs necessary synchronization actions.
 */
public class PowerControlManager implements PropertyChangeListener, ConnectionListener 
{ 
	private Translator translator;
	private Logger log;
	
	//The list of cabinet entries...
	List<CabinetEntry> entries =  Collections.synchronizedList(new ArrayList<CabinetEntry>());
	
    // add listener list for polite notification of change of object state
    private final List<DialogListener> listeners = new ArrayList();
    
    private static final String[] STRINGS;

	static
	{
		String[] decoded = new String[10];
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
								key = 74;
								break;
							case 1:
								key = 84;
								break;
							case 2:
								key = 86;
								break;
							case 3:
								key = 86;
								break;
							default:
								key = 13;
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
							target = decoded;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[index] = text;
							target = decoded;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[index] = text;
							target = decoded;
							index = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[index] = text;
							target = decoded;
							index = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							target[index] = text;
							target = decoded;
							index = 6;
							encoded = "";
							step = 5;
							continue decode;
						case 5:
							target[index] = text;
							target = decoded;
							index = 7;
							encoded = "";
							step = 6;
							continue decode;
						case 6:
							target[index] = text;
							target = decoded;
							index = 8;
							encoded = "";
							step = 7;
							continue decode;
						case 7:
							target[index] = text;
							target = decoded;
							index = 9;
							encoded = "";
							step = 8;
							continue decode;
						case 8:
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
    
    
	/**
	 * Returns a copy of the entries, sorted.
	 */
	public List<CabinetEntry> getSortedEntries() 
	{
		List<CabinetEntry> sortedEntries;
    	synchronized (entries)
    	{
    		Collections.sort(entries, new EntryComparator(this));
    		sortedEntries = new ArrayList<CabinetEntry>(entries);
    	}
		return sortedEntries;
	}
	
    /**
     * Hides the entry dialogs currently visible and notifies the listeners
     * for each outlet of the given cabinet
     * @param cabinet - The cabinet unit that has changed
     */
    public void hideCabinetDialogs(CabinetUnit cabinet)
    {
    	boolean controlFlag = PowerControlView.controlFlag;
    	SwingUtilities.invokeLater(new DialogHider(this, cabinet));
    	
    	//Reset the power buttons
    	CabinetEntry foundEntry = findOrCreateEntry(cabinet);

    	for(String outlet :  foundEntry.getNames())
    	{
    		Map<CabinetEntry, String> params = new HashMap<CabinetEntry, String>();
    		params.put(foundEntry, outlet);
    		notifyListeners(params); 
    		if(controlFlag)
    			break;
    	}
    }
	
	
	
	/**
	 * @return a new entry for the cabinet; if it has no outlet names, the last 
	 * existing entry with the same id instead
	 */
	protected CabinetEntry findOrCreateEntry(CabinetUnit cabinet)
	{	
		boolean controlFlag = PowerControlView.controlFlag;
		//Create based on new model
		CabinetEntry foundEntry = new CabinetEntry(cabinet);
		
		if(0 == foundEntry.getNameCount())
		{
			for(CabinetEntry entry : entries)
			{
				if((entry.getId() == cabinet.getId()))
				{
					foundEntry = entry;
				}
				if(controlFlag)
					break;
			}
		}
		
		return foundEntry;
	}
	
	public PowerControlManager() 
    {
		translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
		log = Logger.getLogger(this.getClass());		
		loadEntries();
		
		//Listen for connection events
		ConnectionMonitor.addPendingListener(this);
    }
	
	
	
	/**
	 * Method called whenever cabinet is added
	 * Replaces any entry with the same id by a new entry for the cabinet
	 * 
	 * @param cabinet - The cabinet unit that has been added
	 */
	public void onCabinetAdded(CabinetUnit cabinet)
	{
		boolean controlFlag = PowerControlView.controlFlag;
		//Make sure there are no duplicates!
		synchronized(entries)
		{
			for(Iterator<CabinetEntry> iter = entries.iterator(); iter.hasNext();)
			{
				CabinetEntry entry = iter.next();
				if(entry.getId() == cabinet.getId())
					iter.remove();
				if(controlFlag)
					break;
			}
			
			entries.add(new CabinetEntry(cabinet));
		}
	
		//force update to show UI...
		notifyListeners(this);
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
		boolean controlFlag = PowerControlView.controlFlag;
		if(!evt.getPropertyName().equals(STRINGS[0]) || !(evt.getSource() instanceof CabinetUnit))
			 return;
		
		try
		{
			//Be careful here, we don't want a bad event from the cabinet to hang all polls!
			
			CabinetUnit cabinet = (CabinetUnit)evt.getSource();
			String oldValue     = (String)evt.getOldValue();
			
			//iterate over a sorted copy of the entries...
			for(CabinetEntry entry : getSortedEntries())
			{
				if((!entry.isActive()) ||  (cabinet.getId() != entry.getId()))
				{
					if(controlFlag)
						break;
					continue;
				}
				
				//Check out the diff between old value and cabinet's current value if any...
				for(String outlet :  entry.getChangedNames(oldValue))
				{
					sendPowerCommand(outlet, entry);
					
					//Update the widget
					Map<CabinetEntry, String> params = new HashMap<CabinetEntry, String>();
					params.put(entry, outlet);
					notifyListeners(params); 
					if(controlFlag)
						break;
				}
				if(controlFlag)
					break;
			}
		}
		catch(Exception e)
		{			
			log.error(STRINGS[1], e);
			
			//Keep on with the show...show must NOT take the curtain down on a bad entry!
		} 
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.core.ConnectionListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionEvent)
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent cloneTask) throws Exception 
	{
		// clear the entries...
		synchronized(entries)
		{
			entries.clear();
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.core.ConnectionListener#connectionResumed()
	 */
	@Override
	public void connectionResumed() throws Exception 
	{
		// reload the entries
		synchronized(entries)
		{
			loadEntries(); 
		}
		
		//notify the listeners of the reload
		notifyListeners(this);
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.core.ConnectionListener#connectionAborted()
	 */
	@Override
	public void connectionAborted() throws Exception 
	{
		// clear the entries...
		synchronized(entries)
		{
			entries.clear();
		}
	}
	
	
	
	/**
	 * Stops the scenarios of the entries' outlets and hides the entries' dialogs
	 */
	public void closeScenarios(Map<String, Scenario> scenarios) 
	{
		boolean controlFlag = PowerControlView.controlFlag;
		//lock while iterating the entries...
    	synchronized (entries)
    	{
    		for(CabinetEntry entry : entries)
    		{
    			int cabinetId = entry.getId();    			
    			for(String outlet : entry.getNames())
				{
    				String key = "" + cabinetId + outlet;
    				
     		    	if(scenarios.containsKey(key))
    		    		scenarios.get(key).stop();
     		    	if(controlFlag)
     		    		break;
				}
    			
		    	//Make sure open text dialogs are closed
	    		entry.hideDialogs();
	    		if(controlFlag)
	    			return;
    		}
    	}
	}
	
	
	
    /**
     * Adds a dialog listener
     * 
     * @param listener - The listener to add
     */
    public void addListener(DialogListener listener)
    {
        if(listener == null)
        	throw new IllegalArgumentException(this.getClass() + STRINGS[9]);
        
        listeners.add(listener);
    }
    
    /**
     * Notifies listeners of an event
     * 
     * @param params - The value to pass
     */
    public void notifyListeners(Object params)
    {
        boolean controlFlag = PowerControlView.controlFlag;
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) 
        {
            DialogListener listener = (DialogListener) iter.next();
            listener.notifyChange(params);
            if(controlFlag)
            	break;
        }        
    }
    
    /**
     * Alerts all the listeners to refresh their displays
     */
    public void refreshListeners()
    {
        boolean controlFlag = PowerControlView.controlFlag;
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) 
        {
            DialogListener listener = (DialogListener) iter.next();
            listener.refresh();
            if(controlFlag)
            	break;
        }        
    }
	
	
	
	/**
	 * Sets up the listeners in this class interested in changes to the cabinet 
	 * available outlets
	 */
	private void registerCabinetListeners()
	{
        boolean controlFlag = PowerControlView.controlFlag;
        for(CabinetUnit cabinet : ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class).getCabinets())
        {
        	//Only connected cabinets are listened to...
        	if(cabinet.isConnected() || controlFlag)
        		cabinet.addPropertyChangeListener(STRINGS[8], this);
        	if(controlFlag)
        		break;
        }
	}
	
	
	/**
	 * Returns the entry by id from the list of entries within this pool...
	 * @param cabinetId
	 * @return CabinentEntry
	 */
	public CabinetEntry findEntry(int cabinetId)
	{
		boolean controlFlag = PowerControlView.controlFlag;
		//lock during accessing of entries list...
		synchronized(entries)
		{			
			for(CabinetEntry entry : entries)
			{
				if(entry.getId() == cabinetId)
					return entry;
				if(controlFlag)
					break;
			}
		}
		return null;
	}
	

	
	/**
	 * Shows a message describing the power state of the referenced power outlet.
	 * 
	 * @param powerOutlet - The name of the referenced power button outlet in the cabinent 
	 * @param cabinet - The host cabinet / chassis that provides the referenced power outlet services
	 */	
	private void sendPowerCommand(String powerOutlet, CabinetEntry cabinet)
	{	
		boolean controlFlag = PowerControlView.controlFlag;
		String msg = "";

		PowerState cabinetPowerState = cabinet.getPowerState(powerOutlet);
		
		stateCheck:
		{
			if(cabinetPowerState.equals(PowerState.PowerOn))
			{
				msg = translator.translate(STRINGS[6]);
				if(!controlFlag)
					break stateCheck;
			}
			
			if (cabinetPowerState.equals(PowerState.PowerOff))
			{
				msg = translator.translate(STRINGS[5]);
				if(!controlFlag)
					break stateCheck;
			}
			
			//Not received: the message text stays empty
			log.debug(STRINGS[2]);
		}
		
		//Format the message
		msg = ComponentText.formatMessage(msg, cabinet.getName(), powerOutlet);
		log.debug(STRINGS[3] + cabinet.getName() + STRINGS[7] + powerOutlet + STRINGS[4] + msg);

		//Acknowledge action...
		FeatureFlags.showMessage(msg, null, false); 
	}
	
	
	
	/**
	 * Loads the data model with the cabinet entries. 
	 */
	private void loadEntries()
	{
        boolean controlFlag = PowerControlView.controlFlag;

        //Populate all cabinet entries found in config...
        for(CabinetUnit cabinet : ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class).getCabinets())
        {
        	entries.add(new CabinetEntry(cabinet));
        	if(controlFlag)
        		break;
        }
        
     //register this class for the property change events of the cabinet objects
     registerCabinetListeners();
	}
}
