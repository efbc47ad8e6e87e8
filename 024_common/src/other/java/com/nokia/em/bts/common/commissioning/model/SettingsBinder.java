/*
 * Creates five selection combos for the TMA/RET settings and ties each to a handler that reads and
 * writes the settings' selected entry. The root combo goes to RootHandler, site to SiteHandler,
 * cell to CellHandler and module to UnitHandler. The unit combo goes to DelegatingHandler, which
 * calls back into this class's setValue and getSelectedHardware. Every handler reaches the
 * settings through the shared settings field.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;

/**
 * Binds the selection combo models of the TMA/RET settings to their
 * <code>ValueHolder</code> implementations.
 */
public class SettingsBinder {
	protected TMARETSettingsModel settings;
	private SelectionComboModel unitTree;
	private SelectionComboModel cellTree;
	private SelectionComboModel siteTree;
	private SelectionComboModel rootTree;
	private SelectionComboModel moduleTree;

	/**
	 * settings is assigned before the init calls because initRootTree reads its choice options;
	 * only the root combo gets items here.
	 */
	public SettingsBinder(TMARETSettingsModel settings) {
		this.settings = settings;
		initRootTree();
		initSiteTree();
		initCellTree();
		initUnitTree();
		initModuleTree();
	}

	public SelectionComboModel getRootTree() {
		return rootTree;
	}

	public SelectionComboModel getSiteTree() {
		return siteTree;
	}

	public SelectionComboModel getCellTree() {
		return cellTree;
	}

	public SelectionComboModel getModuleTree() {
		return moduleTree;
	}

	public SelectionComboModel getUnitTree() {
		return unitTree;
	}

	private void initRootTree() {
		ValueHolder holder = new RootHandler(this);
		rootTree = new SelectionComboModel(holder, true);
		rootTree.setItems(settings.getChoiceOptions());
	}

	private void initSiteTree() {
		ValueHolder holder = new SiteHandler(this);
		siteTree = new SelectionComboModel(holder, true);
	}

	private void initCellTree() {
		ValueHolder holder = new CellHandler(this);
		cellTree = new SelectionComboModel(holder, true);
	}

	private void initUnitTree() {
		ValueHolder holder = new DelegatingHandler(this);
		unitTree = new SelectionComboModel(holder, true);
	}

	private void initModuleTree() {
		ValueHolder holder = new UnitHandler(this);
		moduleTree = new SelectionComboModel(holder, true);
	}

	/**
	 * Obtain the selected hardware.
	 * 
	 * @return <code>Object</code>
	 */
	protected Object getSelectedHardware() {
		CommissioningItem2 item = settings.getSelectedEntry();
		Object selectedHardware = SelectionComboModel.emptyValue;
		if (item != null && item.getPrimaryUnit() != null) {
			selectedHardware = item.getPrimaryUnit();
		}
		return selectedHardware;
	}

	/**
	 * Sets the unit of the selected entry.
	 * 
	 * @param o
	 *            The <code>Object</code> to use.
	 */
	public void setValue(Object o) {
		// A Carrier becomes the entry's secondary unit, after a different primary unit is passed
		// to applyDeviceChange; clearFirst runs in either case. Any other value, when the entry
		// has a node, passes both units to applyDeviceChange and clears both sides.
		CommissioningItem2 item = settings.getSelectedEntry();
		if (o instanceof Carrier && item != null) {
			Carrier newUnit = (Carrier) o;
			Carrier oldUnit = item.getPrimaryUnit();
			if (oldUnit != null && !oldUnit.equals(newUnit)) {
				settings.applyDeviceChange(oldUnit);
				item.clearFirst();
			}
			item.clearFirst();
			item.setSecondaryUnit(newUnit);
			settings.applyDeviceRemoval(newUnit);
			settings.refreshDisplay();
			settings.fireChange(item);
		}
		else if (item != null && item.getNode() != null) {
			settings.applyDeviceChange(item.getPrimaryUnit());
			settings.applyDeviceChange(item.getSecondaryUnit());
			item.clearSecond();
			item.clearFirst();
			settings.refreshDisplay();
			settings.fireChange(item);
		}
	}

	/**
	 * Obtain the secondary unit if available
	 */
	protected Object getSelectedUnit() {
		// Read by UnitHandler for the module combo; returns the combo's empty value when no entry
		// or secondary unit is selected.
		Object tma = SelectionComboModel.emptyValue;
		CommissioningItem2 item = settings.getSelectedEntry();
		if (item != null && item.getSecondaryUnit() != null) {
			tma = item.getSecondaryUnit();
		}
		return tma;
	}
}
