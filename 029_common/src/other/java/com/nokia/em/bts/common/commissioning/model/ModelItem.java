/*
 * Base for selectable, sortable items owned by a CommissioningModel parent. A selected item
 * displays its description and an unselected one displays a translated placeholder. Ordering
 * compares sort keys. The attach and detach methods change the parent's item list by removing the
 * primary or secondary hardware entry and then refreshing the parent's index.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public abstract class ModelItem implements Comparable<Object>
{
	private boolean selected;
	
	protected CommissioningModel parent;
	
	private Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
	
	private final static String placeholder;
	
	@Override
	public String toString()
	{
		// An unselected item ignores its description entirely, so every unselected item prints the
		// same placeholder text.
		return !isSelected() ? translate(placeholder) : getDescription();
	}

	public CommissioningModel getParent()
	{
		return parent;
	}

	public void setParent(CommissioningModel parent)
	{
		this.parent = parent;
	}

	/**
	 * Does nothing unless both a secondary entry and a parent exist. Otherwise it removes that
	 * entry from the parent, clears the parent's hardware, and refreshes the index last so the
	 * index reflects both changes.
	 */
	public void detachHardware()
	{
		if (getSecondaryHardware() != null && parent != null)
		{
			parent.removeItem(getSecondaryHardware());
			parent.setHardware((AntennaEntry)null);
			parent.refreshIndex();
		}
	}
	
	/**
	 * Removes the primary entry from the parent's items rather than adding it; like
	 * detachHardware, it needs both the entry and a parent and refreshes the index afterwards.
	 */
	public void attachHardware()
	{
		if (getPrimaryHardware() != null && parent != null)
		{
			parent.removeItem(getPrimaryHardware());
			parent.refreshIndex();
		}
	}
	
	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	public abstract ValidationResult getSite();
	
	public abstract String getDescription();
	
	public abstract String getSortKey();
	
	public abstract void setPrimaryHardware(AntennaEntry hardware);
	
	public abstract AntennaEntry getPrimaryHardware();
	
	public abstract void setSecondaryHardware(AntennaEntry hardware);
	
	public abstract AntennaEntry getSecondaryHardware();
	
	public String translate(String key)
	{
		return translator.getString(key);
	}
	
	/**
	 * The argument must be a ModelItem or the cast throws ClassCastException, and getSortKey must
	 * not return null. Items with equal sort keys compare as 0.
	 */
	@Override
	public int compareTo(Object o)
	{
		final ModelItem other = (ModelItem)o;
		return getSortKey().compareTo(other.getSortKey());
	}
	
	/**
	 * The placeholder key is computed once at class load by XORing each character with a
	 * position-based key from five values, then interned.
	 */
	static
	{
		final char[] chars = "".toCharArray();
		int i2 = 0;
		do
		{
			int i4;
			switch (i2 % 5) {
			case 0:
				i4 = 31;
				break;
			case 1:
				i4 = 117;
				break;
			case 2:
				i4 = 4;
				break;
			case 3:
				i4 = 9;
				break;
			default:
				i4 = 106;
				break;
			}
			chars[i2] = (char) (chars[i2] ^ i4);
			i2++;
		}
		while (i2 < chars.length);
		placeholder = new String(chars).intern();
	}
}
