/*
 * Holds a fixed set of display overrides for property rows: name and value icons, name and value
 * colors, a replacement value text, and keys to skip. Masks are built either with explicit values
 * and no type, or as one of two presets picked by PropertyMaskType. Nothing in the class changes
 * the fields after construction. The apply methods pass the mask to each label item or to a
 * message, which read it back through the getters, and contains tells which keys the mask covers.
 */
package com.nokia.em.bts.common.view.properties;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;

public class PropertyMask {
	/**
	 * Stays null for masks made by the eight-argument getInstance; only the presets set it.
	 */
	private PropertyMaskType myType = null;
	private Icon myNameIcon = null;
	/**
	 * The disconnected preset sets this true with a null icon, so a null icon alone does not show
	 * whether the flag is set.
	 */
	private boolean myNameIconSet = false;
	private Color myNameColor = null;
	private String myValue = null; 
	private Color myValueColor = null;
	private Icon myValueIcon = null;
	private boolean myValueIconSet = false;
	/**
	 * When null, contains returns true for every non-null key.
	 */
	private List<String> myIgnore = null;
	
	
	private PropertyMask(PropertyMaskType type, Icon nameIcon, boolean nameIconSet, Color nameColor, Icon valueIcon, boolean valueIconSet, String value, Color valueColor, List<String> ignored) {
		this.myType = type;
		this.myNameIcon = nameIcon;
		this.myNameIconSet = nameIconSet;
		this.myNameColor = nameColor;
		this.myValueIcon = valueIcon;
		this.myValueIconSet = valueIconSet;
		this.myValue = value;
		this.myValueColor = valueColor;
		this.myIgnore = ignored; 
	}
	public static PropertyMask getInstance(Icon nameIcon, boolean nameIconSet, Color nameColor, Icon valueIcon, boolean valueIconSet, String value, Color valueColor, List<String> ignored) {
		return new PropertyMask(null, nameIcon, nameIconSet, nameColor, valueIcon, valueIconSet, value, valueColor, ignored);
	}
	
	/**
	 * A null type throws NullPointerException at the switch. Both current constants have cases, so
	 * the default branch would throw IllegalArgumentException through error, and the null return
	 * after it is not reached.
	 */
	public static PropertyMask getInstance(PropertyMaskType type) {
		switch (type) {
			case DISCONNECTED:
				return PropertyMask.getMaskDisconnected();
			case DISABLED:
				return PropertyMask.getMaskDisabled();
			default:
				PropertyMask.error("Invalid property mask type detected.");
				return null;
		}
	}
	
	/**
	 * Both icon flags are true with null icons and the value is "", while no colors are given.
	 */
	private static PropertyMask getMaskDisconnected() {
		return new PropertyMask(PropertyMaskType.DISCONNECTED, null, true, null, null, true, "", null, null);
	}
	
	/**
	 * The icon flags are false and the value is null, so only the two dark gray colors are
	 * supplied.
	 */
	private static PropertyMask getMaskDisabled() {
		return new PropertyMask(PropertyMaskType.DISABLED, null, false, Color.DARK_GRAY, null, false, null, Color.DARK_GRAY, null);
	}
	
	public static enum PropertyMaskType {
		DISCONNECTED, DISABLED
	}
	
	public PropertyMaskType getType() {
		return this.myType;
	}
	
	public Color getNameColor() {
		return this.myNameColor;
	}
	
	public String getValue() {
		return this.myValue;
	}
	
	public Color getValueColor() {
		return this.myValueColor;
	}
	
	public Icon getValueIcon() {
		return this.myValueIcon;
	}
	
	public boolean isValueIconSet() {
		return this.myValueIconSet;
	}

	public Icon getNameIcon() {
		return this.myNameIcon;
	}
	
	public boolean isNameIconSet() {
		return this.myNameIconSet;
	}
	
	public List<String> getIgnored() {
		return this.myIgnore;
	}
	
	/**
	 * With ignored list ["a"], contains("a") is false and contains("b") is true; a null key is
	 * always false.
	 */
	public boolean contains(String key) {
		if (key == null) {
			return false;
		}
		if (this.myIgnore == null) {
			return true;
		} else {
			return !this.myIgnore.contains(key);
		}
	}
	
	/**
	 * A null or empty label set is skipped, and otherwise every item is handed this mask.
	 */
	public void apply(PropertiesLabels labels) {
		if (labels == null || labels.isEmpty()) {
			return;
		}
		for (PropertyItem item : labels.getItems().values()){
			item.apply(this);			
		}
	}
	
	public void apply(PropertiesMessage message) {
		if (message == null) {
			return;
		}
		message.apply(this);		
	}
	
	private static void error(String text) {
		throw new IllegalArgumentException(text);
	}
}
