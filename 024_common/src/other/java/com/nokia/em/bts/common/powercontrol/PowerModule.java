/*
 * Wraps one cabinet unit for power control. It reads the unit's interface names once at
 * construction, parses the unit's current power state string on demand, and tracks the dialogs
 * opened for the module. The state string captured at construction lets getChangedInterfaces
 * compare against it when no older string is given. Dialog open and close events arrive through
 * DialogListener and keep openDialogs current for the manager and DialogHidingTask.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerStatusType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;

public class PowerModule implements DialogListener {

	private static final String[] TEXTS;

	// Texts are stored masked and unmasked on class load.
	static {
		// Applies the same per-character XOR with five position-based masks, then interns each
		// result.
		String[] texts = { "", "" };
		for (int n = 0; n < texts.length; n++) {
			char[] chars = texts[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 94;
					break;
				default:
					mask = 54;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			texts[n] = new String(chars).intern();
		}
		TEXTS = texts;
	}

	private final CabinetUnit unit;

	private List<String> interfaceNames = new ArrayList<String>();

	private List<JDialog> openDialogs = new ArrayList<JDialog>();

	/**
	 * The power state string from construction, used only as the fallback in getChangedInterfaces.
	 */
	private String stateString;

	public PowerModule(CabinetUnit unit) {
		super();
		this.unit = unit;
		stateString = this.unit.getPowerStateString();

		// Interface names are read once, so later changes to the unit's interface string are not
		// picked up.
		loadInterfaceNames();
	}

	/**
	 * Get the unit name.
	 * 
	 * @return the name of the unit.
	 */
	public String getUnitName() {
		return unit.getName();
	}

	/**
	 * Get the unit label.
	 */
	public String getLabel() {
		return unit.getLabel();
	}

	/**
	 * Get interface names.
	 */
	public List<String> getInterfaceNames() {
		// Returns the live field, not a copy, so callers that change it change this module.
		return interfaceNames;
	}

	/**
	 * Get the power state of the named interface.
	 */
	public PowerStatusType.Status getPowerState(String name) {
		// All five conditions must hold, otherwise the result is NotReceived; the name must be one
		// of the interfaces read at construction.
		if (null != name && !"".equals(name) && unit.isPresent() && unit.supportsPowerControl() && interfaceNames.contains(name)) {
			String s = unit.getPowerStateString();
			if (s != null) {
				// Entries are split on ';' and each entry on ',' into a name and a value: for
				// "A,x;B,y" and name "B" the value is "y". The first entry with a matching name
				// decides the result, and a value matching neither text gives NotReceived.
				String x[] = s.split(";");
				for (String string : x) {
					String s1[] = string.split(",");
					if (name.equals(s1[0])) {
						if (TEXTS[1].equals(s1[1])) {
							return PowerStatusType.Status.PowerOn;
						}
						if (TEXTS[0].equals(s1[1])) {
							return PowerStatusType.Status.PowerOff;
						}
						return PowerStatusType.Status.NotReceived;
					}
				}
			}
		}
		return PowerStatusType.Status.NotReceived;

	}

	/**
	 * Get the interfaces whose power state differs from the given state string.
	 */
	public List<String> getChangedInterfaces(String stateString1) {
		if (stateString1 == null) {
			// A null argument falls back to the stored string; if that is also null, all interface
			// names are returned as changed.
			stateString1 = stateString;
		}
		List<String> changedList = new ArrayList<String>();
		Set<String> tempset = new HashSet<String>();
		if (stateString1 == null) {
			return getInterfaceNames();
		}
		// The union of old and current entries minus the current ones leaves the old entries that
		// no longer exist. For old "A,1;B,0" and current "A,1;B,1" only "B,0" remains, so "B" is
		// reported. Interfaces found only in the current string are not reported, and the order
		// follows the HashSet.
		Collections.addAll(tempset, stateString1.split(";"));
		String[] current = unit.getPowerStateString().split(";");
		Collections.addAll(tempset, current);

		for (String string : current) {
			tempset.remove(string);
		}

		for (String string : tempset) {
			String[] strings = string.split(",");
			// Entries without a comma carry no value and are skipped.
			if (strings.length > 1) {
				changedList.add(strings[0]);
			}
		}
		return changedList;
	}

	public int getInterfaceCount() {
		return interfaceNames.size();
	}

	/**
	 * Get unit number.
	 */
	public int getUnitNumber() {
		return unit.getUnitNumber();
	}

	/**
	 * Whether the unit is present and supports power control.
	 */
	public boolean isPowerControllable() {
		return (unit.isPresent() && unit.supportsPowerControl());
	}

	/**
	 * Is unit active?
	 */
	public boolean isActive() {
		return unit.isActive();
	}

	/**
	 * Get the open dialogs.
	 */
	public List<JDialog> getOpenDialogs() {
		// Returns the live list, which DialogHidingTask and hideOpenDialogs iterate directly.
		return openDialogs;
	}

	public void setOpenDialogs(List<JDialog> openDialogs) {
		// Replaces the tracked list, so later open and close events update the new list.
		this.openDialogs = openDialogs;
	}

	public void hideOpenDialogs() {
		for (JDialog dlg : openDialogs) {
			dlg.setVisible(false);
		}
	}

	@Override
	public void dialogClosed(Object source, DialogEvent e) {
		JDialog dialog = e.getDialog();
		for (Iterator<JDialog> itr = openDialogs.iterator(); itr.hasNext();) {
			JDialog dlg = itr.next();
			if (dlg.equals(dialog)) {
				// Removes every matching entry, so a dialog added twice is fully dropped when it
				// closes.
				itr.remove();
			}
		}
	}

	@Override
	public void dialogOpened(Object source, DialogEvent e) {
		// Has no duplicate check, so the same dialog can be added more than once.
		openDialogs.add(e.getDialog());
	}

	private void loadInterfaceNames() {
		// The list is emptied first, so a null interface string leaves no interfaces, which
		// findOrCreateModule treats as its cue to reuse a stored module.
		interfaceNames.clear();
		String names = unit.getPowerInterfaceString();
		if (names != null) {
			String[] elems = names.split(";");
			Collections.addAll(interfaceNames, elems);
		}
	}

}
