/*
 * Wraps one board model as a power-control entry that exposes its power keys, the on/off state of
 * each key and the dialogs currently open for it. The constructor takes a snapshot of the board's
 * power-state string and splits its key string into a list. getPowerState and resolveStates later
 * reread the board's current state string, a semicolon-separated list of "key,state" items. As a
 * dialog listener, it adds a dialog when it opens and removes it when it closes, so hideDialogs
 * hides only the dialogs still tracked.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerScenarioListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

public class CabinetPowerEntry implements DialogListener{
	private final BoardModel board ;
	/**
	 * Filled by loadPowerKeys in the constructor; getPowerKeys and resolveStates can hand out this
	 * list itself, not a copy.
	 */
	private List<String> powerKeys = new ArrayList<String>();
	private List<JDialog> dialogs = new ArrayList<JDialog>();
	
    private static final String firstLabel = decode("") ;
    private static final String secondLabel = decode("") ;
    
	/**
	 * Power-state string read at construction; resolveStates compares against it when the caller
	 * passes no old value.
	 */
	private String initialState ;

	private static final String[] labelItems = { decode(""), decode("") } ;

		
	public CabinetPowerEntry(BoardModel board)
	{
		this.board = board ;
		this.initialState = this.board.getPowerStates() ;
		loadPowerKeys() ;
	}

	/**
	 * Decodes a string obfuscated with a repeating five-value XOR key.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray() ;
		for (int i = 0; i < chars.length; i++)
		{
			int key ;
			switch (i % 5)
			{
				case 0:
					key = 53 ;
					break ;
				case 1:
					key = 100 ;
					break ;
				case 2:
					key = 62 ;
					break ;
				case 3:
					key = 33 ;
					break ;
				default:
					key = 22 ;
					break ;
			}
			chars[i] = (char) (chars[i] ^ key) ;
		}
		return new String(chars).intern() ;
	}
	
	public String getName()
	{
		return board.getName() ;
	}
	
	public String getTypeName()
	{
		return board.getTypeName() ;
	}

	public List<String> getPowerKeys()
	{
		return powerKeys ;
	}
		
	public PowerScenarioListener.PowerState getPowerState(String powerKey)
	{
		// These guards return NotReceived before any parsing, so an unavailable or
		// non-controllable board never reports PowerOn or PowerOff.
		if ((null == powerKey) || "".equals(powerKey) || (!board.isAvailable()) || (!board.isPowerControllable()))
		{
			return PowerScenarioListener.PowerState.NotReceived ;
		}
		
		boolean found = powerKeys.contains(powerKey) ;
		
		if (!found)
		{
			return PowerScenarioListener.PowerState.NotReceived ;		
		}
		
		String settings = board.getPowerStates() ;
		
		if (settings != null)
		{
			String[] items = settings.split(";") ;

			for (String item : items)
			{
				// key,state
				String[] pair = item.split(",") ;

				// The first item whose key matches decides the result: a state equal to
				// labelItems[1] gives PowerOn, one equal to labelItems[0] gives PowerOff, and any
				// other state gives NotReceived.
				if (powerKey.equals(pair[0]))
				{
					return labelItems[1].equals(pair[1]) ? PowerScenarioListener.PowerState.PowerOn : labelItems[0].equals(pair[1]) ? PowerScenarioListener.PowerState.PowerOff : PowerScenarioListener.PowerState.NotReceived ;
				}
			}
		}

		return PowerScenarioListener.PowerState.NotReceived ;
	}
	
	public List<String> resolveStates(String stateOldValue)
	{
		String arrowsCount = (stateOldValue) == null ?
								initialState : stateOldValue;
		List<String> changedPowerKeys = new ArrayList<String>();
		Set<String> powerStates = new HashSet<String>();

		// Set difference: old items plus current items, minus current items, leaves the old items
		// that no longer appear. For example, old "A,1;B,0" and current "A,1;B,1" leave {"B,0"},
		// so the result is ["B"].
		if (arrowsCount != null)
		{
			Collections.addAll(powerStates, arrowsCount.split(";"));
			String[] powerKeyArr = board.getPowerStates().split(";");
			Collections.addAll(powerStates, powerKeyArr);

			for (String key : powerKeyArr) {
				powerStates.remove(key);
			}

			for(String state : powerStates)
			{
				String[] splitKeyAndValue = state.split(",");
				// Items without a comma produce no key.
				if(splitKeyAndValue.length > 1) {
					changedPowerKeys.add(splitKeyAndValue[0]);
				}
			}
		}
		else {
			// With neither an old value nor a construction snapshot, every key counts as changed.
			return getPowerKeys();
		}

		return changedPowerKeys;
	}

	public int powerKeyCount()
	{
		return powerKeys.size() ;
	}
	
	public int getId()
	{
		return this.board.getId() ;
	}

	public boolean isActive()
	{
		return board.isAvailable() && board.isPowerControllable() ;
	}

	public boolean isPowerManaged()
	{
		return board.isPowerManaged() ;
	}
	
	public List<JDialog> getDialogs()
	{
		return dialogs;
	}

	public void setDialogs(List<JDialog> dialogs)
	{
		this.dialogs = dialogs;
	}

	public void hideDialogs()
	{
		for (JDialog dialog : dialogs)
		{
			dialog.setVisible(false);
		}
	}

	@Override
	public void dialogClosed(Object event, DialogEvent callback)
	{
		JDialog dialog = callback.getDialog();

		// Removing through the iterator avoids a ConcurrentModificationException. The loop drops
		// every entry equal to the closed dialog, not just the first one.
		Iterator<JDialog> it = dialogs.iterator();
		while (it.hasNext()) {

			JDialog dialogEqual = it.next();

			if (dialogEqual.equals(dialog))
			{
				it.remove();
			}
		}
	}

	@Override
	public void dialogOpened(Object event, DialogEvent callback)
	{
		dialogs.add(callback.getDialog());
	}
			
	private void loadPowerKeys() {
		powerKeys.clear() ;

		String key = board.getPowerKeys() ;
		
		// A null key string leaves the list empty, so powerKeyCount returns 0, which
		// PowerControlManager.findOrCreate checks.
		if (key != null)
		{
			String[] keys = key.split(";") ;
				Collections.addAll(powerKeys, keys);
		}
	}
}
