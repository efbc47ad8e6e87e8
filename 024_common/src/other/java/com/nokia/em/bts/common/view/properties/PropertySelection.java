/*
 * load rebuilds the item list from a source. For a module component, each module from asList that
 * can handle events becomes a numbered item named from its hardware model. Otherwise a single
 * unnumbered item is built from the source itself. reset does not clear selected, so the chosen
 * module carries over between loads.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleGPS;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwGpsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the name and the property items built for the currently shown
 * property source.
 */
public final class PropertySelection {
	private String name = "";
	private List<PropertyItem> items = null;
	private ModuleComponent selected = null;
	
	public PropertySelection() {
		reset();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public ModuleComponent getSelected() {
		return this.selected;
	}

	public void setSelected(ModuleComponent ms) {
		this.selected = ms;
	}
	/**
	 * selected is left as it is, so the chosen module survives reloads.
	 */
	public void reset() {
		name = "";
		items = new ArrayList<PropertyItem>();
	}

	public void dispose() {
		name = null;
		items = null;
	}

	public void load(PropertyProvider source) {
		boolean firstOnly = PropertyGroup.singlePass;
		// generate items
		reset();
		if (source == null) {
			return;
		}
		if (source instanceof ModuleComponent) {
			ModuleComponent ms = (ModuleComponent) source;
			// Example: in primary mode, with an active GPS module selected, loading a ModuleSystem
			// keeps the GPS module as selected, and the name below comes from it.
			if (shouldSelect(source)) {
				selected = ms;
			}
			// The name follows selected, which differs from source when shouldSelect refuses it.
			setName(selected.getDisplayName());
			List<ModuleComponent> tmp = ms.asList();
			int ix = -1;
			for (ModuleComponent comp : tmp) {
				// Modules that cannot handle events are skipped without using an index, so three
				// eligible modules get indexes 0, 1 and 2.
				if (comp.canHandleEvents()) {
					PropertyItem item = new PropertyItem();
					item.setModule(comp);
					item.populate(comp);

					if (comp instanceof ModuleCabinet) {
						// Cabinet items take the cabinet name, which relies on a cabinet's
						// hardware model being a CabinetModel.
						CabinetModel cabView = (CabinetModel) comp.getHwModel();
						item.setName(cabView.getCabinetName());
						if (firstOnly) {
                            item.setName(comp.getHwModel().toString());
                        }
					} else {
						item.setName(comp.getHwModel().toString());
					}
					item.setIndex(++ix);
					items.add(item);
				}
                // With singlePass clear, every module is visited and the method returns before the
                // single-item path. With it set, only the first module is considered and an item
                // for the source itself is added as well.
                if (!firstOnly) {
                     continue;
                }
                break;
			}
			if (!firstOnly) {
				return;
			}
		}
		setName(source.getDisplayName());
		PropertyItem item = new PropertyItem();
		item.populate(source);
		items.add(item);
	}

	public List<PropertyItem> getItems() {
		return this.items;
	}

	/**
	 * Returns false only for a ModuleSystem source in primary or secondary factory mode while the
	 * current selection is an active GPS module.
	 */
	private boolean shouldSelect(PropertyProvider source)
	{
		if((FactoryMode.isPrimaryMode() || FactoryMode.isSecondaryMode()) && 
			(source instanceof ModuleSystem) && 
			(selected instanceof ModuleGPS) && 
			((HwGpsEntity)selected.getHwModel()).isActive())
		{
			return false;
		}
		return true;
	}
}
