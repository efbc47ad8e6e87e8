/*
 * Offers the connector usage choices for one hardware unit as a combo box model and applies a
 * chosen usage through the configurator and the LCR model. The option array is picked from the
 * configurator's connector kind, the shown selection is derived from the unit, editability and
 * local cells, and a new selection replaces the old usage before listeners and the LCR model are
 * told.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.ConnectorUsage;
import com.nokia.em.bts.common.hwmodel.HwConfigurator;
import com.nokia.em.bts.common.hwmodel.HwUnit;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class UsageComboModel extends AbstractListModel implements ComboBoxModel {
	private Object items[];
	private HwUnit selectedUnit;
	private HwConfigurator hwConfigurator;
	protected LCRModel lcrModel;
	
	public UsageComboModel(HwUnit unit, HwConfigurator hwConfigurator, LCRModel lcrModel) {
		this.hwConfigurator = hwConfigurator;
		selectedUnit = unit;
		this.lcrModel = lcrModel;
		buildItems();
	}
	
	public Object getElementAt(int index) {
		return items[index];
	}

	public int getSize() {
		return items.length;
	}
	
	/**
	 * Transmit connectors get four options with receive support, or two without; duplex connectors
	 * get three when dual-port is allowed, else four; any other connector gets not-used and
	 * receive. The constructor builds this array once.
	 */
	void buildItems() {
		if (hwConfigurator.isTxConnector()) {			
			if ( hwConfigurator.hasRxSupport() ) {			
				items = new Object[]{new UsageItem(ConnectorUsage.Type.NOT_USED), 
					new UsageItem(ConnectorUsage.Type.RX_AND_TX_USED),
					new UsageItem(ConnectorUsage.Type.TX_USED),
					new UsageItem(ConnectorUsage.Type.RX_USED) 
				};
			}
			else {
				items = new Object[]{new UsageItem(ConnectorUsage.Type.NOT_USED), 
						new UsageItem(ConnectorUsage.Type.TX_USED)};
			}
		} 
		else if (hwConfigurator.isDuplexConnector()) {
				if ( isDualPortAllowed() ) {
					items = new Object[]{new UsageItem(ConnectorUsage.Type.NOT_USED), 
						new UsageItem(ConnectorUsage.Type.RX_AND_TX_USED),
						new UsageItem(ConnectorUsage.Type.RX_USED)};
				} else {
					items = new Object[]{new UsageItem(ConnectorUsage.Type.NOT_USED), 
							new UsageItem(ConnectorUsage.Type.RX_AND_TX_USED),
							new UsageItem(ConnectorUsage.Type.TX_USED),
							new UsageItem(ConnectorUsage.Type.RX_USED)};
				}
		} else {
			items = new Object[]{new UsageItem(ConnectorUsage.Type.NOT_USED), 
						new UsageItem(ConnectorUsage.Type.RX_USED) };
		}
	}
	
	/**
	 * Resolve if antenna connectors dual-port is allowed.
	 * 
	 * @return <code>true</code> if dual-port is allowed, <code>false</code> otherwise.
	 */
	protected boolean isDualPortAllowed() {
		// Always false here, so duplex connectors get the four-option list unless a subclass
		// overrides this.
		return false;
	}

	/**
	 * With no unit, no local cells, no stored usage item or a NOT_USED one, the configurator
	 * default is shown; a read-only model shows the configurator's recorded usage type instead.
	 */
	public Object getSelectedItem() {
		if (selectedUnit == null) {
			return hwConfigurator.getDefaultUsageItem();
		}
		else if (!lcrModel.isEditable()) {
			return new UsageItem(hwConfigurator.getUsage(selectedUnit).getType());
		}
		else if(selectedUnit.getUsageItem(hwConfigurator) == null 
				|| lcrModel.getLocalCells().size() == 0
				|| selectedUnit.getUsageItem(hwConfigurator).getUsage().getType().equals(ConnectorUsage.Type.NOT_USED)) { 
			return hwConfigurator.getDefaultUsageItem();
		} else {
			return selectedUnit.getUsageItem(hwConfigurator);
		}
	}

	public void setSelectedItem(Object anItem) {
		if (selectedUnit == null || anItem == null || !lcrModel.isEditable()) {
			return;
		}
		UsageItem oldItem = (UsageItem) getSelectedItem();		
		UsageItem item = (UsageItem) anItem;
		// The old usage is the one getSelectedItem reports, which may be the configurator default,
		// and it is removed before the new usage is added.
		hwConfigurator.removeUsage(selectedUnit, oldItem.getUsage());
		if ((new UsageItem(ConnectorUsage.Type.NOT_USED).equals(item)) == true) {
			// Choosing NOT_USED also releases the unit's connector before the new item is stored.
			selectedUnit.releaseConnector(hwConfigurator);
		}
		selectedUnit.setUsageItem(hwConfigurator, item);
		hwConfigurator.addUsage(selectedUnit, item.getUsage());
		selectedUnit.updateConnections();		
		// Indices -1, -1 follow the Swing convention for a combo box selection change.
		fireContentsChanged(this, -1, -1);
		selectedUnit.fireUsageChanged();
		lcrModel.unitChanged((Object) selectedUnit);
	}
			
	/**
	 * 
	 * @param selectableUsage
	 * @return true if the selectable usage is a valid selection, false otherwise
	 */
	public boolean containsItem(UsageItem selectableUsage) {
		// Find out if the selectable usage is a valid choice
		boolean result = false;
		for (Object possibleUsage : items) {
			if (selectableUsage.equals(possibleUsage)) {
				result = true;
				break;
			}
		}		
		return result;
	}
}
