package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogStateListener;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerEventListener.PowerState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

public class CabinetEntry implements DialogStateListener 
{
	private final CabinetUnit cabinet;
	
	//The cached config...	
	private List<String> configuredNames = new ArrayList<String>();
	
	//The dialogs currently open for this entry
	private List<JDialog> dialogs = new ArrayList<JDialog>();
	
	
	/**
	 * Creates a cabinet entry instance 
	 * 
	 * @param host - The cabinet host that provides the power management services
	 */
	public CabinetEntry(CabinetUnit host) 
    {
		this.cabinet = host;
		
		//save the initial config...
		initialState = this.cabinet.getPowerStatus();
		
		loadNames();
    }
	
	public String getName()
	{
		return cabinet.getName();
	}
	
	public String getDescription()
	{
		return cabinet.getDescription();
	}
	
	public List<String> getNames()
	{
		return configuredNames;
	}
	
	/**
	 * Returns the power state of the powerOutlet name specified
	 * @param name
	 * @return PowerState
	 */
	public PowerState getPowerState(String name)
	{
		boolean controlFlag = PowerControlView.controlFlag;
		//Validate...
		if((null != name) && !"".equals(name) && cabinet.isOnline()
				&& cabinet.isConnected() &&
				configuredNames.contains(name))
		{
			String stateSnapshot = cabinet.getPowerStatus();
			//Look for the given source name and return it's state...
			if(null != stateSnapshot)
			{
				for(String state : stateSnapshot.split(";"))
				{
					String[] nameValue = state.split(",");
					if(name.equals(nameValue[0]))
					{
						if(STRINGS[1].equals(nameValue[1]))
							return PowerState.PowerOn;
						
						else if (STRINGS[0].equals(nameValue[1]))
							return PowerState.PowerOff;
						else return PowerState.NotReceived;
					}
					if(controlFlag)
						break;
				}
			}
		}
		
		return PowerState.NotReceived;
	}
	
	
	/**
	 * Returns a list of outlet names whose entries in the given state are not
	 * present in the cabinet's current state.
	 * <br/>The method looks at outlet names only; any positional changes are ignored!
	 * 
	 * @param cabinetState
	 * @return List<String> outlet names altered (power states changed)
	 */
	public List<String> getChangedNames(String cabinetState)
	{
		boolean controlFlag = PowerControlView.controlFlag;
		
		String csInitialValue = (null == cabinetState) ? initialState : cabinetState;
		List<String> changedNames = new ArrayList<String>();
		
		Set<String> unique =  new HashSet<String>();
		if(null != csInitialValue)
		{
			String[] names = csInitialValue.split(";");
			Collections.addAll(unique, names);
			
			names =  cabinet.getPowerStatus().split(";");
			Collections.addAll(unique, names);
			
			//Now remove the current elements...
			for(String name : names)
			{
				unique.remove(name);
				if(controlFlag)
					break;
			}

			//Add to array only names...
			for(String name : unique)
			{
				String[] nameValue = name.split(",");
				if(nameValue.length > 1)
					changedNames.add(nameValue[0]);
				if(controlFlag)
					break;
			}
			return changedNames;
		}
		return getNames();
	}
	
	public int getNameCount()
	{
		return this.configuredNames.size();
	}
	
	public int getId()
	{
		return this.cabinet.getId();
	}
	
	public boolean isActive()
	{
		return (cabinet.isOnline() && cabinet.isConnected());
	}
	
	public boolean isDisabled()
	{
		return cabinet.isDisabled();
	}
	/**
	 * @return the dialogs
	 */
	public List<JDialog> getDialogs() 
	{
		return dialogs;
	}

	/**
	 * @param dialogs the dialogs to set
	 */
	public void setDialogs(List<JDialog> dialogs) 
	{
		this.dialogs = dialogs;
	}
	
	public void hideDialogs()
	{
		boolean controlFlag = PowerControlView.controlFlag;
		for(JDialog dialog : dialogs)
		{
			dialog.setVisible(false);
			if(controlFlag)
				break;
		}
	}
	
	
	
	/*************************************************
	 * DialogStateListener interface
	 *************************************************/
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.dialog.DialogStateListener#dialogClosed(java.lang.Object, com.nokia.em.bts.common.dialog.DialogEvent)
	 */
	@Override
	public void dialogClosed(Object source,	DialogEvent dialog) 
	{
		boolean controlFlag = PowerControlView.controlFlag;
		JDialog target = dialog.getDialog();
		for (Iterator<JDialog> iter = dialogs.iterator(); iter.hasNext();)
		{
			JDialog item = iter.next();
			if(item.equals(target))
				iter.remove();
			if(controlFlag)
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.dialog.DialogStateListener#dialogOpened(java.lang.Object, com.nokia.em.bts.common.dialog.DialogEvent)
	 */
	@Override
	public void dialogOpened(Object source, DialogEvent dialog) 
	{
		dialogs.add(dialog.getDialog());	
	}
	
	
	
	/***************************************************
	 * Private methods
	 ***************************************************/
	
	private void loadNames()
	{
		//Must be cleared first: Normalizes the state to an empty entity each time loadNames is called
		this.configuredNames.clear();
		
		//The configured outlet names
		String givenNames = cabinet.getOutletNames();
		
		if(null != givenNames)
		{
			//Names are delimited by a semicolon...
			String[] nameSplit = givenNames.split(";");
			
			//Update names
			Collections.addAll(this.configuredNames, nameSplit);
		}
		
		
	}
	
	/*****************************************
	 * Constants
	 *****************************************/
	private String initialState;
	
	//Makes power button operations clear
	private static final String ON;
    private static final String OFF;
    
    private static final String[] STRINGS;

	static
	{
		String[] decoded = new String[2];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = 1;
		String onText = null;
		String offText = null;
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
								key = 75;
								break;
							case 1:
								key = 72;
								break;
							case 2:
								key = 38;
								break;
							case 3:
								key = 119;
								break;
							default:
								key = 23;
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
						case 1:
							onText = text;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							offText = text;
							encoded = "";
							step = -1;
							continue decode;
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
		ON = onText;
		OFF = offText;
	}
	
	
	
	
}
