package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.HwService;
import com.nokia.em.bts.common.util.ui.LabeledOption;

/**
 * 
 * The logical RTRX.
 * 
 *
 */
public class PairedTransceiverModel extends ModelItem {
	
	private List<Cell> items;
	
	private LabeledOption<String> selection;
	private boolean enabled;
	
	public PairedTransceiverModel() {
		items = new ArrayList<Cell>(2);
		setSelected(false);
	}
	
	/**
	 * @param txrx Cell object
	 */
	public PairedTransceiverModel(Cell txrx) {
		this.setSelected(true);
		items = new ArrayList<Cell>(2);
		items.add(txrx);
	}
	
	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @param parent the parent to set
	 */
	@Override 
	public void setParent(CommissioningModel parent) {
		super.setParent(parent);
		syncModel();
	}
	
	/**
	 * Sets the primary cell.
	 * 
	 * @param txrx primary cell
	 */
	public void setPrimary(Cell txrx) {
		items.set(0, txrx);
	}

	/**
	 * Sets the secondary cell, copying the configuration of the primary cell.
	 * 
	 * @param txrx secondary cell
	 */
	public void setSecondary(Cell txrx) {
		if(txrx != null)
			txrx.setConfiguration(getPrimary().getConfiguration());
		if (items.size() < 2) {
			items.add(txrx);
			if (BaseModel.flowGuard) { items.set(1, txrx); }
		} else {
			items.set(1, txrx);
		}
	}
	
	/**
	 * Validates site.
	 * 
	 * @return site validation result with number of errors and warnings
	 */
	@Override public ValidationResult getSite() {
		int errors = 0, warnings = 0;
		Cell txrx;
		
		if (isSelected()) {
			txrx = getPrimary();
			if (selection == null) errors ++;
			if (txrx == null){
				errors ++;
				if (!BaseModel.flowGuard) { return new ValidationResult(errors, warnings); }
			}			
			if (txrx.getHardware() == null) 
				errors ++;			
		}
		return new ValidationResult(errors, warnings);
	}
	
	/**
	 * Returns items.
	 * 
	 * @return items
	 */
	public List<Cell> getItems() {
		return items;
	}

	/**
	 * Returns primary cell.
	 * 
	 * @return primary cell or null if not set
	 */
	public Cell getPrimary() {
		Cell txrx = null;
		if (items.size() > 0)
			txrx = items.get(0);
		
		return txrx;
	}

	/**
	 * Returns secondary cell.
	 * 
	 * @return secondary cell or null if not set
	 */
	public Cell getSecondary() {
		Cell txrx = null;
		
		if (items.size() > 1)
			txrx = items.get(1);
		
		return txrx;
	}

	/**
	 * Returns selected configuration for TXRX.
	 * 
	 * @return selected configuration for TXRX
	 */
	public LabeledOption<String> getSelection() {
		return selection;
	}
	
	/**
	 * Sets selected configuration for TXRX.
	 * 
	 * @param v selected configuration for TXRX
	 */
	public void setSelection(LabeledOption<String> v) {
		Cell primary = getPrimary();
		
		selection = v;
		if (primary != null) {
			AntennaEntry olde = primary.getHardware();
			AntennaEntry nhw = primary.getUnit();
			
			getPrimary().setConfiguration(selection);
			primary.setUnitIndex(nhw == null ? -1 : nhw.getIndex());
			primary.setHardware(olde);
			primary.setUnit(nhw);
			primary.setServiceName((String) null);
			syncModel();
		} 
		primary = getSecondary();
		if (primary != null) {
			AntennaEntry prx;
			
			prx = getSecondaryHardware();
			primary.setConfiguration(selection);
			setPrimaryHardware(prx);
		}
	}

	/**
	 * Returns hardware of the primary cell.
	 * 
	 * @return hardware of the primary cell
	 */
	@Override public AntennaEntry getPrimaryHardware() {
		if (getPrimary() == null) {
			return null;
		}
		return getPrimary().getHardware();
	}

	/**
	 * Sets hardware and unit of the primary cell.
	 *
	 * @param v hardware to set
	 */
	@Override public void setSecondaryHardware(AntennaEntry v) {
		Cell cell = getPrimary();
		
		if (cell != null) {
			cell.setUnitIndex(v == null ? -1 : v.getIndex());
			cell.setHardware(v);
			
			cell.setUnit(v);
	
			HwService hws = cell.getService();
			if (null != hws) {
				String s = hws.getName();
				if (strings[3].equals(s)) { //$NON-NLS-1$
					s = null;
				}
				cell.setServiceName(s);
			}
			syncModel();
		}
	}
	
	/**
	 * Refreshes the primary cell when a unit is selected.
	 * @param nhw selected unit
	 */
	public void refreshUnit(AntennaEntry nhw) {
		Cell ocell;
		
		ocell = getPrimary();
		if (nhw != null && ocell != null) {
			ocell.refreshModel();
		}
	}

	/**
	 * Returns unit of the secondary cell.
	 * 
	 * @return unit of the secondary cell or null if not set
	 */
	@Override public AntennaEntry getSecondaryHardware() {
		AntennaEntry hw;
		
		Cell txrx = getSecondary();
		if (txrx == null) return null;
		hw = txrx.getUnit(); 

		return hw;
	}

	/**
	 * Sets unit of the secondary cell and updates the parent model.
	 *
	 * @param v unit to set
	 */
	@Override public void setPrimaryHardware(AntennaEntry v) {
		Cell cell;
				
		cell = getSecondary();
		if (cell != null) {
			cell.setUnitIndex(v == null ? (int) -1 : v.getIndex());
			cell.setHardware(getPrimaryHardware());
			
			AntennaEntry old;
			old = cell.getUnit();
			cell.setUnit(v);
			
			HwService hws = cell.getService();
			if (null != hws) {
				String s = hws.getName();
				if (strings[0].equals(s)) { //$NON-NLS-1$
					s = null;
				}
				cell.setServiceName(s);
			}
			if (parent != null) {
				parent.removeItem(old);
				parent.insertItem(v, 1);
				parent.setSelectedIndex(lowestIndex());	
			}
		}
	}

	/**
	 * Returns description string for CommissionLogEntry.
	 * @return description string for CommissionLogEntry
	 */
	@Override public String getDescription() {
		int index;
		
		index = lowestIndex();
		return strings[1] + ((index > -1)?String.valueOf(index):""); //$NON-NLS-1$
	}
	
	/**
	 * Returns sort key for model item.
	 * @return sort key for model item
	 */
	@Override public String getSortKey() {	
		AntennaEntry hardware;
		String sk;
		int index;
		
		hardware = getPrimaryHardware();
		sk = ""; //$NON-NLS-1$
		
		if (hardware != null)
			sk = hardware.getUnitType().getSortKey(""); //$NON-NLS-1$
		index = lowestIndex();
		return strings[2] + sk + ((index > -1)?String.valueOf(index):""); //$NON-NLS-1$
	}
	
	/**
	 * Updates selected index of this model.
	 */
	public void syncIndex() {
		if (parent != null)
			parent.setSelectedIndex(lowestIndex());			
	}
	
	/**
	 * Obtains the lower index of the two hardware items in the pair.
	 *
	 * @return the lower index or -1 if not set
	 */
	private int lowestIndex() {
		AntennaEntry i1, i2;
		
		i1 = getPrimaryHardware();
		i2 = getSecondaryHardware();
		
		if (i2 == null) {
			return i1 == null ? -1 : i1.getIndex();
		}
		if (i1 == null) {
			return -1;
		}
		return i1.compareTo(i2) < 0 ? i1.getIndex() : i2.getIndex();
	}
	
	/**
	 * Changes items in the parent model to match two transceivers of this pair.
	 * 
	 */
	private void syncModel() {
		
		if (parent != null && getPrimary() != null) {
			
			parent.setSelectedIndex(lowestIndex());
			parent.removeItem(getPrimary().getUnit());
			parent.insertItem(getPrimary().getUnit(), 0);
			parent.setHardware(getPrimary().getHardware());
			if (getSecondary() != null) parent.insertItem(getSecondary().getUnit(), 1);
		}
	}	
	
	private static final String[] strings;
	static {
	    String[] s=new String[4];
	    s[0] = decode(""); //$NON-NLS-1$
	    s[1] = decode(""); //$NON-NLS-1$
	    s[2] = decode(""); //$NON-NLS-1$
	    s[3] = decode(""); //$NON-NLS-1$
	 strings=s;
	}

	// The string table is stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
	    char[] chars = encoded.toCharArray();
	    int i = 0;
	    do {
	        int key;
	        switch (i%5)
	        {
	        case 0:   key=18; break;
	        case 1:   key=35; break;
	        case 2:   key=12; break;
	        case 3:   key=95; break;
	        default:  key=119; break;
	        }
	        chars[i]=(char)(chars[i]^key);
	        i++;
	    } while (i < chars.length);
	    return new String(chars).intern();
	}

}
