/*
 * Describes one entry of a hardware selector: display text, icon, variant, type name, unit number,
 * product code, enabled state and optional property. Static factories build the three kinds:
 * remove entries, add titles and unit entries. toString shows the text when there is one and
 * otherwise joins name, variant and unit number.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.HwSelectorItemProperty;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class HWSelectionItem
{
	private String myText;
	private Icon myIcon;
	private String myVariant;
	/**
	 * Stays -1 unless a constructor or setUnitNumber sets a number.
	 */
	private int myUnitNumber = -1;
	private String myName;
	private String myProductCode;
	private boolean myIsEnabled = true;
	/**
	 * Set only by createAddTitle.
	 */
	public boolean myIsAddTitle = false;
	/**
	 * Set only by the createRemoveItem factories.
	 */
	public boolean myIsRemover = false;
	public String itemType = "";
	public HwSelectorItemProperty itemProperty;
	
	private static final ResourceBundle  theRB =  I18n.getI18n().getBundle(HWSelectionItem.class);
	/**
	 * Read from the class bundle once, when the class loads.
	 */
	static public final String removeText = theRB.getString("HWSelection.RemoveUnit_Text");
	private String hwName;
	
	
	
	static public HWSelectionItem createRemoveItem(final String text, final Icon icon)
	{
		// Remove entries have empty variant and name, unit number -1 and no product code.
		HWSelectionItem item = new HWSelectionItem(text, icon, "", "");
		item.myIsRemover = true;
		return item;
	}
	
	static public HWSelectionItem createRemoveItem(final String text)
	{
		HWSelectionItem item = new HWSelectionItem(text, null, "", "");
		item.myIsRemover = true;
		return item;
	}
	
	/**
	 * Uses the bundle's remove text and icon.
	 */
	static public HWSelectionItem createRemoveItem()
	{
		ImageIcon icon = theRB.getImageIcon("HWSelection.RemoveUnit_Icon");
		return createRemoveItem(removeText, icon);
	}
	
	static public HWSelectionItem createAddTitle(final String text, final Icon icon)
	{
		HWSelectionItem item = new HWSelectionItem(text, icon, "", "");
		item.myIsAddTitle = true;
		return item;
	}
	
	/**
	 * Text is type followed by variant, name is the type, and the product code defaults to
	 * Unknown.
	 */
	static public HWSelectionItem createTextItem(final String type, final String varient, int number)
	{
		return new HWSelectionItem(type + varient, varient, type, number);
	}
	
	static public HWSelectionItem createTextItem(final String type, final String variant, int number, 
			final String productCode, final String hwName, final HwSelectorItemProperty itemProperty)
	{
		// Without a hardware name the type plus variant is used. For example, type T, variant V
		// and code C give the text "TV (C)" and the hardware name "TV", and itemType is set to the
		// type.
		final String itemName = hwName == null ? type + variant:hwName;
		HWSelectionItem item = new HWSelectionItem(itemName + " (" + productCode +")" , variant, type, number, productCode, itemProperty, type);
		item.setHwName(itemName);
		return item;
	}
	
	/**
	 * Builds exactly the same item as the matching createTextItem.
	 */
	static public HWSelectionItem createHWTextItem(final String type, final String variant, int number, 
			final String productCode, final String hwName, final HwSelectorItemProperty itemProperty)
	{
		return createTextItem(type, variant, number, productCode, hwName, itemProperty);
	}
	
	/**
	 * When hw name exists return it else return its text
	 */
	public String getHwName() 
	{
		return hwName == null?getText():hwName;
	}
	
	public void setHwName(String hwName) 
	{
		this.hwName = hwName;
	}
	
	/**
	 * Only the variant is set, so toString gives "null" + variant + "-1", for example "nullV-1".
	 */
	static public HWSelectionItem createTextItem( final String variant)
	{
		return new HWSelectionItem(null, variant, null, -1);
	}
		
	
	public HWSelectionItem()
	{}
	
	public HWSelectionItem(final String variant)
	{
		myVariant = variant;
	}
	
	/**
	 * This constructor alone fills the product code with Unknown.
	 */
	public HWSelectionItem(final String text, final String variant, final String name, int unitNumber)
	{
		this.myText = text;
		this.myVariant = variant;
		this.myName = name;
		this.myUnitNumber = unitNumber;
		this.myProductCode = "Unknown";
	}
	
	public HWSelectionItem(final String text, final String variant,
						   final String name, int unitNumber, final String ProductCode, HwSelectorItemProperty itemProperty, String itemType)
	{
		this.myText = text;
		this.myVariant = variant;
		this.myName = name;
		this.myUnitNumber = unitNumber; 
		this.myProductCode = ProductCode;
		this.itemProperty = itemProperty;
		this.itemType = itemType;
	}
	
	public int getUnitNumber()
	{
		return this.myUnitNumber;
	}
	
	public String getProductCode()
	{
		return this.myProductCode;
	}
	
	public void setUnitNumber(int unitNumber)
	{
		this.myUnitNumber = unitNumber;
	}
	
	/**
	 * This constructor leaves unit number -1 and product code null.
	 */
	public HWSelectionItem(final String text, final Icon icon, final String variant, final String name)
	{
		this.myText = text;
		this.myIcon = icon;
		this.myVariant = variant;
		this.myName = name;
	}

	public String getText()
	{
		return myText;
	}
	
	public void setText(String text)
	{
		this.myText = text;
	}
	
	public Icon getIcon()
	{
		return myIcon;
	}
	
	public void setIcon(Icon icon)
	{
		this.myIcon = icon;
	}
	
	public String getVariant()
	{
		return myVariant;
	}
	
	public void setVariant(String variant)
	{
		this.myVariant = variant;
	}
	
	public String getName()
	{
		return myName;
	}
	
	public void setName(String name)
	{
		this.myName = name;
	}
	
	public boolean isEnabled() { return myIsEnabled; }
	public void setEnabled(boolean enable) { this.myIsEnabled = enable; }
	
	public String toString()
	{
		if(myText != null)
		{
			return myText;
		}
		
		return myName + myVariant + myUnitNumber;
	}

	public HwSelectorItemProperty getItemProperty() {
		return itemProperty;
	}

	public String getItemType() {
		return itemType;
	}

	
	
}
