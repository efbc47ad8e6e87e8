package com.nokia.em.poseidon.frameworks.navigation;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Description of a view item: a button in the navigation bar ("navibar") on the left side of the
 * main window. Holds the action performed when the button is clicked, the texts, the icons of the
 * button states (by index, one per button variant) and the name of the application the item
 * belongs to.
 */
public class PViewItemDescription {

	private Action myAction;
	private String myDescription;
	private String myTooltip;
	/**
	 * 0 until set.
	 */
	private int myMnemonic;
	private String myAppName;
	/**
	 * One map per button state, keyed by variant index. Setting an index again replaces its icon,
	 * and an index never set reads null.
	 */
	private final Map<Integer, Icon> myNormalIcons = new HashMap<Integer, Icon>();
	private final Map<Integer, Icon> myPressedIcons = new HashMap<Integer, Icon>();
	private final Map<Integer, Icon> myDisabledIcons = new HashMap<Integer, Icon>();

	/**
	 * The action, texts and app name are null until set, and the icon maps start empty.
	 */
	public PViewItemDescription() {
	}

	public Action getAction() {
		return myAction;
	}

	public void setAction(Action action) {
		myAction = action;
	}

	public String getDescription() {
		return myDescription;
	}

	public void setDescription(String description) {
		myDescription = description;
	}

	public String getTooltip() {
		return myTooltip;
	}

	public void setTooltip(String tooltip) {
		myTooltip = tooltip;
	}

	public int getMnemonic() {
		return myMnemonic;
	}

	public void setMnemonic(int mnemonic) {
		myMnemonic = mnemonic;
	}

	public String getAppName() {
		return myAppName;
	}

	public void setAppName(String appName) {
		myAppName = appName;
	}

	public Icon getNormalIcon(int index) {
		return myNormalIcons.get(index);
	}

	public void setNormalIcon(Icon icon, int index) {
		myNormalIcons.put(index, icon);
	}

	public Icon getPressedIcon(int index) {
		return myPressedIcons.get(index);
	}

	public void setPressedIcon(Icon icon, int index) {
		myPressedIcons.put(index, icon);
	}

	public Icon getDisabledIcon(int index) {
		return myDisabledIcons.get(index);
	}

	public void setDisabledIcon(Icon icon, int index) {
		myDisabledIcons.put(index, icon);
	}
}
