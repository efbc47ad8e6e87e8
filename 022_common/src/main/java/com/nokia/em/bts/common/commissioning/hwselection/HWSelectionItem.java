/*
 * Holds one entry of a hardware selection list: display text, icon, variant, type name, unit
 * number, product code, item properties, and flags that mark a remove entry or a title. Static
 * factories build the common shapes, composing the display text from type, name and product code.
 * copyPropertiesTo then pushes the chosen values onto a configuration Unit. toString returns the
 * display text when present and otherwise joins type, variant and unit number, and equals and
 * hashCode both rest on that string, so items with the same text count as equal whatever their
 * other fields hold.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.HwSelectorItemProperty;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.Icon;

public class HWSelectionItem {
	private String myText;
	private Icon myIcon;
	private String myVariant;
	/**
	 * Stays -1 when no number is supplied, as with the no-argument, single-name and icon
	 * constructors, or when -1 is passed, as createTextItem(String) does.
	 */
	private int myUnitNumber = -1;
	private String myName;
	private String myProductCode;

	private boolean myIsEnabled = true;
	private boolean myIsAddTitle = false;
	private boolean myIsRemover = false;
	/**
	 * Empty unless the seven-argument constructor or setItemType sets it; copyPropertiesTo and the
	 * list renderer compare it against hardware type constants.
	 */
	private String myItemType = "";
	private String myAntennaPort = "";

	private Module myModule;
	private Module myController;

	private String myHwRelease;
	private String myIndoor;
	
	private int myLinkNum;
	private HwSelectorItemProperty myItemProperty;

	public int getLinkNum() {
		return myLinkNum;
	}

	public void setLinkNum(int linkNum) {
		this.myLinkNum = linkNum;
	}

	public String getHwRelease() {
		return myHwRelease;
	}

	public void setHwRelease(String myHwRelease) {
		this.myHwRelease = myHwRelease;
	}

	public String getIndoor() {
		return myIndoor;
	}

	public void setIndoor(String myIndoor) {
		this.myIndoor = myIndoor;
	}

	/**
	 * Loaded once at class initialisation; removeText is resolved from it at the same time and is
	 * what the list renderer compares against to recognise the remove entry.
	 */
	private static ResourceBundle theRB = I18n.getI18n().getBundle(HWSelectionItem.class);
	public static final String removeText = theRB.getString("HWSelection.RemoveUnit_Text");
	private String myHwName;

	/**
	 * Remove entries get empty variant and type strings and a unit number of -1; only the remover
	 * flag sets them apart from a plain icon item.
	 */
	public static HWSelectionItem createRemoveItem(String name, Icon icon) {
		HWSelectionItem item = new HWSelectionItem(name, icon, "", "");
		item.myIsRemover = true;
		return item;
	}

	public static HWSelectionItem createRemoveItem(String name) {
		HWSelectionItem item = new HWSelectionItem(name, null, "", "");
		item.myIsRemover = true;
		return item;
	}

	/**
	 * Text and icon both come from the resource bundle, so every default remove entry shares
	 * removeText and therefore equals any other default remove entry.
	 */
	public static HWSelectionItem createRemoveItem() {
		Icon restoreIcon = theRB.getImageIcon("HWSelection.RemoveUnit_Icon");
		return createRemoveItem(removeText, restoreIcon);
	}

	public static HWSelectionItem createAddTitle(String name, Icon icon) {
		HWSelectionItem item = new HWSelectionItem(name, icon, "", "");
		item.myIsAddTitle = true;
		return item;
	}

	public static HWSelectionItem createTextItem(String type, String name, int number) {

		// Display text is type followed by name with no separator, and the product code is the
		// fixed unknown marker set by the four-argument constructor.
		return new HWSelectionItem(type + name, name, type, number);
	}

	public static HWSelectionItem createTextItem(String type, String name, int number, String prodCode, String unitName,
			HwSelectorItemProperty itemProperty) {

		// A null unitName falls back to type plus name, and the result becomes both the shown name
		// and the hardware name. Needs non-null prodCode and itemProperty, since both are
		// dereferenced below.
		String myName = unitName == null ? type + name : unitName;

		// Appends ", ..." when the property's trimmed product code is longer than prodCode; a
		// 6-character prodCode against a 13-character property code gives text like "Name
		// (prodCode, ...)".
		String displayProdCode = itemProperty.getProductCode().trim().length() > prodCode.length()
				? (prodCode + ", ...") : prodCode;
		String nameText = myName + " (" + displayProdCode + ")";
		HWSelectionItem item = new HWSelectionItem(nameText, name, type, number, prodCode, itemProperty, type);
		item.setHwName(myName);
		return item;
	}

	public static HWSelectionItem createHWTextItem(String type, String name, int number, String prodCode,
			String unitName, HwSelectorItemProperty itemProperty) {
		return createTextItem(type, name, number, prodCode, unitName, itemProperty);
	}

	public static HWSelectionItem createTextItem(String type, String name, int number, String prodCode, String unitName,
			HwSelectorItemProperty itemProperty, String hwRelease, String indoor) {

		String myName = unitName == null ? type + name : unitName;

		String displayProdCode = itemProperty.getProductCode().trim().length() > prodCode.length()
				? (prodCode + ", ...") : prodCode;
		String nameText = myName + " (" + displayProdCode + ")";
		HWSelectionItem item = new HWSelectionItem(nameText, name, type, number, prodCode, itemProperty, type);
		item.setHwName(myName);
		item.setHwRelease(hwRelease);
		item.setIndoor(indoor);
		return item;
	}

	public static HWSelectionItem createHWTextItem(String type, String name, int number, String prodCode,
			String unitName, HwSelectorItemProperty itemProperty, String hwRelease, String indoor) {
		return createTextItem(type, name, number, prodCode, unitName, itemProperty, hwRelease, indoor);
	}

	public String getHwName() {
		// Falls back to the display text when no hardware name was set.
		return myHwName == null ? getText() : myHwName;
	}

	public void setHwName(String hwName) {
		this.myHwName = hwName;
	}

	public static HWSelectionItem createTextItem(String name) {

		// Text stays null, so toString falls back to type, variant and number; a name of X gives
		// "nullX-1" because the type is null.
		return new HWSelectionItem(null, name, null, -1);
	}

	public HWSelectionItem() {

	}

	public HWSelectionItem(String name) {

		myVariant = name;
	}

	public HWSelectionItem(String text, String name, String type, int number) {
		myText = text;
		myVariant = name;
		myName = type;
		myUnitNumber = number;
		myProductCode = "Coreasset_Unknown";
	}

	public HWSelectionItem(String text, String name, String type, int number, String prodCode,
			HwSelectorItemProperty itemProperty, String item_Type) {
		myText = text;
		myVariant = name;
		myName = type;
		myUnitNumber = number;
		myProductCode = prodCode;
		myItemProperty = itemProperty;
		myItemType = item_Type;
	}

	/**
	 * The antenna port is written only for radio items; product code, variant and hardware name
	 * are always written, the name twice, as unit name and as the unitName custom attribute.
	 */
	public void copyPropertiesTo(Unit unit) {


		if (HWConstants.RADIO.equals(getItemType())) {
			unit.setCustomAttribute("Antenna.Port", myAntennaPort);
		}

		unit.setProductCode(getProductCode());
		unit.setVariant(getVariant());
		unit.setUnitName(getHwName());
		unit.setCustomAttribute("unitName", getHwName());
	}

	

	public int getUnitNumber() {
		return myUnitNumber;
	}

	public String getProductCode() {
		return myProductCode;
	}

	public void setUnitNumber(int number) {
		myUnitNumber = number;
	}

	public HWSelectionItem(String text, Icon icon, String name, String type) {
		myText = text;
		myIcon = icon;
		myVariant = name;
		myName = type;
	}

	public String getText() {
		return myText;
	}

	public void setText(String text) {
		this.myText = text;
	}

	public Icon getIcon() {
		return myIcon;
	}

	public String getVariant() {
		return myVariant;
	}

	public void setVariant(String variant) {
		this.myVariant = variant;
	}

	public String getName() {
		return myName;
	}

	public void setName(String name) {
		this.myName = name;
	}

	public boolean isEnabled() {
		return myIsEnabled;
	}

	/**
	 * DefaultListCellRenderer shows this string for non-icon values, and equals and hashCode use
	 * it as the identity key.
	 */
	public String toString() {

		if (myText != null) {
			return myText;
		}

		return myName + myVariant + myUnitNumber;
	}

	public HwSelectorItemProperty getItemProperty() {
		return myItemProperty;
	}

	public String getItemType() {
		return myItemType;
	}

	public boolean isAddTitle() {
		return myIsAddTitle;
	}

	public void setAddTitle(boolean addTitle) {
		this.myIsAddTitle = addTitle;
	}

	public boolean isRemover() {
		return myIsRemover;
	}

	public void setRemover(boolean removal) {
		this.myIsRemover = removal;
	}

	public void setItemType(String myItemType) {
		this.myItemType = myItemType;
	}

	public void setItemProperty(HwSelectorItemProperty myItemProperty) {
		this.myItemProperty = myItemProperty;
	}

	public void setAntennaPort(String myAntennaPort) {
		this.myAntennaPort = myAntennaPort;
	}

	public String getAntennaPort() {
		return myAntennaPort;
	}

	public Module getModule() {
		return myModule;
	}

	public void setModule(Module aModule) {
		myModule = aModule;
	}

	public Module getController() {
		return myController;
	}

	public void setController(Module aController) {
		myController = aController;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares string forms, so an item can equal any object with the same toString, even a
		// plain String; a null argument reaches Object.equals and yields false.
		if (obj != null) {
			return toString().equals(obj.toString());
		}

		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

}
