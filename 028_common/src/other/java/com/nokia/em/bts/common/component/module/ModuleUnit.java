/*
 * Base for a hardware-unit component that takes its texts, numbers and icons from the HardwareItem
 * in hardwareItem, falling back to fixed defaults when hasHardware() is false. Icon paths and
 * dialog texts are read by index from STRINGS, a table unmasked once in a static block.
 * setEnabledActions rebuilds action states and is called again from propertyChange for
 * non-hardware events. A hardware event whose old value is this unit's item destroys the component
 * instead. guiActionPerformed turns GUI events into an edit call or a confirmed update or removal
 * applied to the hardware item.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.ComponentTexts;
import com.nokia.em.bts.common.component.xml.ModuleXml;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.properties.EventProperties;
import com.nokia.em.bts.coreasset.configuration.ConfigUpdate;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;

public abstract class ModuleUnit extends ComponentBase {
	private static final long serialVersionUID = 1L;
	/**
	 * Default ports 0 and 1; getPortIndexes returns this array itself, so a caller changing an
	 * element changes it for this unit.
	 */
	private int[] portIndexes = new int[] { 0, 1 };
	protected static final int defaultSlot = 5;
	private static final String[] STRINGS;

	static {
		// Each entry is unmasked once and interned, and the switch tables below pick entries from
		// the result by fixed position.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]).intern();
		}
	}

	/**
	 * Reverses the character masking of the stored texts
	 */
	private static String decode(String value) {
		// Each character is XORed with a mask that repeats every five positions; position 7 gives
		// 7 % 5 = 2 and mask 39. XOR is its own inverse, so the same pass both masks and unmasks.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 39;
				break;
			case 3:
				mask = 94;
				break;
			default:
				mask = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars);
	}

	@Override
	public void updateUI() {
		this.setUI(ComponentUiFactory.createUI(this));
	}

	/**
	 * Returns the config object of the hardware item if present
	 */
	public ModuleConfiguration getConfig() {
		return hasHardware() ? (ModuleConfiguration) getHwModule().getConfig() : null;
	}

	/**
	 * Returns HwItem if any
	 */
	public HwItem getHwUnit() {
		return null;
	}

	/**
	 * Returns this module object's dedicated ModuleRadio if any.
	 */
	public ModuleRadio getRadio() {
		// In this class getHwUnit returns null, so getRadio returns null unless getHwUnit is
		// overridden; otherwise the cabinet's unit registry finds the radio for the item's HwUnit.
		HwItem hwUnit = getHwUnit();
		if (hwUnit == null) {
			return null;
		}

		HwUnit unit = hwUnit.getHwUnit();
		return (ModuleRadio) getCabinet().getUnitRegistry().findRadio(unit);
	}


	/** Returns the hardware item (HwModule) of the unit */
	public HardwareItem getHwModule() {
		return (HardwareItem) hardwareItem;
	} 
	
	public ModuleXml getXmlUnit() {
		return (ModuleXml) super.getXML();
	}	

	/**
	 * Calls containers getParentHolder()
	 */  
	@Override
	public ParentHolder getParentHolder() {
		ParentContainer container = null;
		Container c = getParent();
		// Only a parent implementing ParentContainer supplies a holder, and getContainerRef
		// returns this same result.
		if (c instanceof ParentContainer) {
			container = (ParentContainer) c;
			return container.getParentHolder();
		}
		return null;
	}

	/**
	 * Sets state of the actions
	 */   
	@Override
	protected void setEnabledActions() {
		// Returning early keeps inactive units from touching actions when propertyChange triggers
		// this.
		if (!isActive()) { // can be called from propertyChange
			return;
		}
		resetActions();

      	// SELECT is enabled before the locked, placeholder and disabled check, so it stays
      	// available in those states while the other actions keep their reset state.
      	getAction(ComponentActionIds.SELECT).setEnabled(true); // always

		if (isLocked() || isPlaceholder() || isDisabled()) {
			return;
		}

		HardwareItem hwItem = getHwModule();
		
		getAction(ComponentActionIds.EDIT).setEnabled(hwItem.isEditable());
		
		// For a blockable item exactly one of BLOCK and UNBLOCK is enabled: a blocked item enables
		// UNBLOCK only. Non-blockable items leave both as reset.
		if (hwItem.isBlockable()) {
			getAction(ComponentActionIds.UNBLOCK).setEnabled(hwItem.isBlocked());
			getAction(ComponentActionIds.BLOCK).setEnabled(!hwItem.isBlocked());
		}
		
	}

	/**
	 * Returns false (default)
	 */
	protected boolean isSupported() {
		return false;
	}

	/**
	 * Returns description of the hardware item if present
	 */
	@Override
	public String getDescription() {
		return hasHardware() ? getHwModule().getDescription() : null;
	}

	/**
	 * Returns possible port indexes of the unit
	 */
	@Override
	public int[] getPortIndexes() {
		return portIndexes;
	}

	/**
	 * Calls getPrimaryIcon and getSecondaryIcon depending on current state
	 */
	@Override
	protected Icon getStateIcon(int index) {
		// Expanded units use the primary and secondary icons and collapsed units the slot and
		// status icons; any index other than 0 or 1 yields null.
		if (isExpanded()) {
			switch (index) {
			case 0:
				return getPrimaryIcon();
			case 1:
				return getSecondaryIcon();
			}
		} else {
			switch (index) {
			case 0:
				return getBaseIcon();
			case 1:
				return getDisplayIcon();
			}
		}
		return null;
	}

	@Override
	public Icon getStatusIcon(int index) {
		// Keys are hardware status values passed from getDisplayIcon; statuses other than -1, 67
		// and 71 get no status icon.
		switch (index) {
		case -1:
			return loadIcon(STRINGS[28]);
		case 67:
			return loadIcon(STRINGS[27]);
		case 71:
			return loadIcon(STRINGS[29]);
		default:
			return null;
		}
	}

	public Icon getFallbackIcon(int index) {
		switch (index) {
		case -1:
			return loadIcon(STRINGS[24]);
		case 67:
			return loadIcon(STRINGS[26]);
		case 71:
			return loadIcon(STRINGS[25]);
		default:
			return null;
		}
	}

	protected Icon getPrimaryIcon() {
		return loadIcon(STRINGS[4]);
	}

	protected Icon getSecondaryIcon() {
		return null;
	}

	protected Icon getBaseIcon() {
		// The slot-specific icon is used only for a unit with hardware that is neither root nor
		// locked; otherwise one fixed icon.
		return getHwModule() != null && !isRoot() && !isLocked()  ? getIconForIndex(getSlotIndex()) : loadIcon(STRINGS[23]);
	}

	protected Icon getIconForIndex(int slotIndex) {
		// Slots -1 through 6 each map to their own table entry, and any other slot, such as 9,
		// falls back to entry 38.
		switch (slotIndex) {
		case -1:
			return loadIcon(STRINGS[37]);
		case 0:
			return loadIcon(STRINGS[35]);
		case 1:
			return loadIcon(STRINGS[34]);
		case 2:
			return loadIcon(STRINGS[32]);
		case 3:
			return loadIcon(STRINGS[31]);
		case 4:
			return loadIcon(STRINGS[33]);
		case 5:
			return loadIcon(STRINGS[30]);
		case 6:
			return loadIcon(STRINGS[36]);
		default:
			return loadIcon(STRINGS[38]);
		}
	}
	
	/**
	 * Returns either the custom icon or the status icon of the hardware item
	 */
	protected Icon getDisplayIcon() {
		// A custom icon wins over the status icon, and a unit without hardware shows none.
		Icon customIcon = getCustomIcon();
		if (customIcon != null) {
			return customIcon;
		}

		HardwareItem hardwareItem = getHwModule();
		if (hardwareItem == null) {
			return null;
		}
		return getStatusIcon(hardwareItem.getStatus());
	}
	
	@Override
	public Icon getToolbarIcon(int index) {
		switch (index) {
		case 0:
			return loadIcon(STRINGS[3]);
		case 1:
			return loadIcon(STRINGS[0]);
		case 2:
			return loadIcon(STRINGS[2]);
		case 3:
			return loadIcon(STRINGS[1]);
		default:
			return null;
		}
	}

	/** Return code of the hardware item if present */
	@Override
	public String getCode() {
		// Without hardware these getters return an empty string, getNumber returns -1 and
		// getDescription returns null.
		return hasHardware() ? getHwModule().getCode() : "";
	}

	/**
	 * Returns short name of the hardware item if present
	 */
	@Override
	public String getShortName() {
		return hasHardware() ? getHwModule().getShortName() : "";
	}

	/**
	 * Returns number of the hardware item if present
	 */
	@Override
	public int getNumber() {
		return hasHardware() ? getHwModule().getNumber() : -1;
	}

	/**
	 * Updates name
	 */
	@Override
	protected void updateObjectName() {
		// Placeholders keep their current object name; the others copy the hardware item's name,
		// so they need a hardware item.
		if (isPlaceholder()) {
			return;
		}
		objectName = getHwModule().getName();
	}

	@Override
	public String toString() { 
		return getLabel();
	}

	@Override
	protected void fillProperties(EventProperties properties) {
		// Only the root rebuilds the property list, as a title plus the item's preferred icon when
		// hardware is present; other units leave it untouched.
		if (isRoot()) {
			properties.clear();
			properties.add(getString(STRINGS[22]));
			
			if (hasHardware()) {
				properties.add(getHwModule().getPreferredIcon());
			}
		}
	}

	/**
	 * Adds Edit, Add, Remove and Select actions of the component
	 */
	@Override
	public void addActions(List<Action>list, int mode) {
		HardwareItem hwItem = getHwModule();

		if (hwItem != null && hwItem.isEditable()) {
			list.add(createAction(ComponentActionIds.EDIT, this));
		}

		// Add and remove are offered only for an existing, removable item. The block and unblock
		// tooltips are set on the unit's own actions with the label filled in, without adding
		// those actions to the list.
		if (hwItem != null && hwItem.exists() && getHwModule().canRemove()) {
			ComponentAction add = createAction(ComponentActionIds.ADD, this);
			ComponentAction remove = createAction(ComponentActionIds.REMOVE,
					this);

			list.add(add);
			list.add(remove);

			String label = getLabel();
			
			getAction(ComponentActionIds.UNBLOCK).setShortDescription(formatString(STRINGS[7], new Object[] { label }));
			getAction(ComponentActionIds.BLOCK).setShortDescription(formatString(STRINGS[6], new Object[] { label }));
		}
		
		// SELECT is added only in mode 2.
		if (mode == 2) {
			list.add(createAction(ComponentActionIds.SELECT, this));
		}
	}

	/**
	 * Returns null by default.
	 */  
	public List<ModuleRadio> getRadios() {
		return null;
	}

	@Override
	public void handleViewChange(Object source, ViewEvent event) {
		boolean log = ComponentBase.logFlag;

		// State is cleared first on every event, and every path ends in a repaint.
		clearState();
		switch (event.getType()) {

		// Types 1, 4 and 11 deselect this unit unless it is the event source; the change is
		// applied and the update ended only when logFlag is set.
		case 1:
		case 4:
		case 11:
			deselectOthers(event);
			if (log) {
				applyViewChange(event);
				endUpdate();
			}
			repaint();
			return;

		// Type 9 always applies the change but ends the update only when logFlag is set; type 10
		// only ends the update.
		case 9:
			applyViewChange(event);
			if (log) {
				endUpdate();
			}
			repaint();
			return;

		case 10:
			endUpdate();
			repaint();
			return;

		default:
			repaint();
			return;
		}
	}
	
	/**
	 * If the component is not source of event, then it will be deselected.
	 */
	protected void deselectOthers(ViewEvent event) {
		if (event.getSource() != this) {
			setSelected(false);
		}
	}	

	@Override
	public void guiActionPerformed(ComponentEvent2 event) {	
		boolean log = ComponentBase.logFlag;

		// The labeled block holds the update confirmation; breaking out of the label skips
		// straight to the removal confirmation below.
		addConfirmation: {
			switch (event.getId()) {

			// Id 20 opens the cabinet editor for this unit's item. With logFlag set it then falls
			// through to the update confirmation, otherwise it stops.
			case 20: {
				List list = new ArrayList<>();
				list.add(getHwModule());
				getCabinet().editHardwareItems(list);
				if (log) {
					break;
				}
				return;
			}

			case 21:
				break;

			// Id 22 skips the update dialog and goes straight to the removal dialog.
			case 22:
				break addConfirmation;

			case 25:
				showMessage(getString(STRINGS[21]));
				return;

			default:
				return;
			}

			String answer = DialogFactory.showOptionDialog(getString(STRINGS[15]),
					ComponentTexts.translate(STRINGS[13], getLabel()),
					ComponentTexts.translate(STRINGS[19], getLabel()),
					new String[] { STRINGS[18], STRINGS[20] }, 0, null);

			// The update goes ahead only for an answer equal to entry 11. Actions are disabled and
			// modified is set before the update is applied.
			if (!STRINGS[11].equals(answer)) {
				return;
			}

			logEvent(STRINGS[14], getLabel());

			setEnabledActions(false);
			modified = true;

			getHwModule().applyUpdate((ConfigUpdate) CoreUtils.buildConfigUpdate(this));
			// With logFlag set, a confirmed update continues into the removal confirmation.
			if (!log) {
				return;
			}
		}

		String caption = getString(STRINGS[10]);
		String question = ComponentTexts.translate(STRINGS[17], getLabel());
		String reason = ComponentTexts.translate(STRINGS[9], getLabel());
		String confirm = STRINGS[12];

		String answer = DialogFactory.showOptionDialog(caption, question, reason, new String[] { confirm, STRINGS[16] }, 0, null);

		// A closed dialog returns null, which cancels the removal just as any other answer does.
		if (answer == null || !answer.equals(confirm)) {
			return;
		}

		logEvent(STRINGS[8], getLabel());

		setEnabledActions(false);
		// removed is set and actions are disabled before the removal is applied. A message follows
		// only when logFlag is set.
		removed = true;

		getHwModule().applyRemove((ConfigUpdate) CoreUtils.buildConfigUpdate(this));
		if (!log) {
			return;
		}
		showMessage(getString(STRINGS[21]));
	}
	
	/**
	 * Checks if the hardware item can be deleted
	 */  
	@Override
	protected boolean canDelete() {
		// Deletion is allowed only for an editable hardware item, and never without hardware.
		return hasHardware() ? getHwModule().isEditable() : false;
	}

	/**
	 * Destroys the component if a hardware event has its hardware item as old value;
	 * otherwise refreshes the actions and fires a state change.
	 */  
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);

		// Only a hardware event whose old value is this exact item instance destroys the unit;
		// other hardware events change nothing here. Non-hardware events refresh the actions and
		// fire a state event.
		if (isHardwareEvent(evt)) {
			if (evt.getOldValue() == getHwModule()) {
				destroy();
			}
		} else {
			setEnabledActions();
			fireEvent(this, null, 1, 3);
		}
	}
	
	/** Checks if the hardware item exists */
	@Override
	public boolean exists() {
		return hasHardware() ? getHwModule().exists() : false;
	}

	/** Returns name of the hardware item if present */  
	@Override
	public String doGetObjectName() {
		return hasHardware() ? getHwModule().getName() : STRINGS[5];
	}
	
	/** Returns serial number of the hardware item if present */
	@Override
	protected String getSerialNumber() {
		return hasHardware() ? getHwModule().getSerialNumber() : "";
	}

	@Override
	public String getPartNumber() {
		return hasHardware() ? getHwModule().getPartNumber() : "";
	}
	
	/** Returns hardware revision of the hardware item if present */
	@Override
	public String getHardwareRevision() {
		return hasHardware() ? getHwModule().getHardwareRevision() : "";
	}
	
	/**
	 * Returns the first valid icon of index 1 or 0.
	 * 
	 * If no such icon exists returns null;
	 */
	@Override
	protected Icon getPreferredIcon() {
		// Index 1 is tried before index 0, so a collapsed unit prefers its display icon over its
		// slot icon.
		Icon icon = getIcon(1);
		
		if (isValid(icon)) {
			return icon;
		}
		
		icon = getIcon(0);
		if (isValid(icon)) {
			return icon;
		}
		
		return null;
	}
	
	@Override
	public ContainerRef getContainerRef() {
		return getParentHolder();
	}	
	
	@Override
	public ModelObject getModelObject() {
		return getConfig();
	}
	
	@Override
	public XmlElement getXML() {
		return getXmlUnit();
	}
	
	@Override
	public HwModel getHwModel() {
		return getHwModule();
	}

}
