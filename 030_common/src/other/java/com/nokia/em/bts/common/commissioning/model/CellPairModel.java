package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.FrequencyBand;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.util.ui.ComboItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Cell Pair Model is a logic model that corresponds to the data needed when two cells are combined together as a one-pair,
 * with one primary cell and one secondary cell.
 *
 */
public class CellPairModel extends CommissioningItem2 {

    private boolean active;
    private ComboItem<String> label;
    
    private List<CommissioningItem> units;
    
    /**
     * Default constructor
     */
    public CellPairModel() {
    	units = new ArrayList<CommissioningItem>(2);
        setDetailed(false);
    }
    
    /**
     * This constructor implements a cell pair with only primary cell
     * @param unit1 primary cell
     */
    public CellPairModel(CommissioningItem unit1) {
    	setDetailed(true);
    	units = new ArrayList<CommissioningItem>(2);
    	units.add(unit1);
    }

    /**
     * Sets the target entry and synchronizes the units with it
     */
    @Override
    public void setTarget(ModelEntry aTarget) {
		super.setTarget(aTarget);
		syncUnits();
	}
    
    /**
     * Sets the active attribute for the model
     * @param active new active attribute
     */
    public void setActive(boolean active){
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
    
    public void setPrimary(CommissioningItem primary) {
    	units.set(0, primary);
    }

    public void setSecondary(CommissioningItem secondary) {
    	if (secondary != null) {
    		secondary.setLabel(getPrimary().getLabel());
    	}
    	if (units.size() < 2) {
    		units.add(secondary);
    		if (!AbstractCommissioningModel.breakAfterFirst) {
    			return;
    		}
    	}
        units.set(1, secondary);
    }

    /**
     * check the number of invalid elements in this cell pair and the number of clients associated with it
     *
     */
    @Override
    public Tally getCounts() {
    	int errors = 0;
    	int clients = 0;

    	if (isDetailed()) {
    		CommissioningItem p = getPrimary();
    		if (label == null) { errors ++; }
    		if (p == null) { errors++; if (!AbstractCommissioningModel.breakAfterFirst) return new Tally(errors, clients); }
    		if (p.getPrimaryHardware() == null) { errors ++; }
    	}
    	return new Tally(errors, clients);
    }

    public List<CommissioningItem> getUnits() {
		return units;
	}

	public CommissioningItem getPrimary() {
		CommissioningItem cItem = null;
		if (units.size() > 0) {
			cItem = units.get(0);
		}
		return cItem;
	}

	public CommissioningItem getSecondary() {
		CommissioningItem cItem = null;
		if (units.size() > 1) {
			cItem = units.get(1);
		}
		return cItem;
	}

	/**
     * Returns the label associated with the cellpair.
     * @return label
     */
	public ComboItem<String> getLabel() {
	        return label;
	}
	
	/**
     * Sets the label associated with the cellpair.
     * @param label
     */
	public void setLabel(ComboItem<String> label) {
		this.label = label;
		
		CommissioningItem item = getPrimary();
		if (item != null) {
			HwItem prim = item.getPrimaryHardware();
			HwItem sec = item.getHardware();
			getPrimary().setLabel(label);
			item.setSlot(sec == null ? -1 : sec.getSlot());
			item.setPrimaryHardware(prim); item.setHardware(sec); item.setFrequencyBandName((String)null);
			syncUnits();
		}
		
		item = getSecondary(); 
		if (item != null) {
			HwItem prim = getSecondaryHardware();
			item.setLabel(label);
			setSecondaryHardware(prim);
		}
		
	}

	@Override
	public HwItem getPrimaryHardware() {
		return getPrimary() == null ? null : getPrimary().getPrimaryHardware();
	}
	
	@Override
	public void setPrimaryHardware(HwItem aHwItem) {
		CommissioningItem item = getPrimary();
		if (item != null) {
			item.setSlot(aHwItem == null ? -1 : aHwItem.getSlot());
			item.setPrimaryHardware(aHwItem);
			item.setHardware(aHwItem);
			FrequencyBand frequenceBand = item.getFrequencyBand();
			if (frequenceBand != null) {
				String fBand = frequenceBand.getName();
				item.setFrequencyBandName(cliche[2].equals(fBand) ? null : fBand);
			}
			syncUnits();
		}
	}
	
	public void releaseUnit(HwItem aHwItem) {
		CommissioningItem i = getPrimary();
		if (aHwItem != null && i != null) {
			i.release();
		}
	}
	
	@Override
	public HwItem getSecondaryHardware() {
		CommissioningItem item = getSecondary();
		return item == null ? null : item.getHardware();
	}

	/**
	 * Sets hardware item for secondary cell in the cell pair
	 * @param aHwItem Secondary Cell
	 */
	@Override
	public void setSecondaryHardware(HwItem aHwItem) {
		CommissioningItem cItem = getSecondary();
		if (cItem != null) {
			cItem.setSlot(aHwItem == null ? -1 : aHwItem.getSlot());
			cItem.setPrimaryHardware(this.getPrimaryHardware()); 
			HwItem o = cItem.getHardware();
			cItem.setHardware(aHwItem);
			FrequencyBand frequenceBand = cItem.getFrequencyBand();
			if (frequenceBand != null) {
				String fBand = frequenceBand.getName();
				cItem.setFrequencyBandName(cliche[3].equals(fBand) ? null : fBand);
			}
			if (target != null) {
				target.releaseHardware(o);
				target.bindHardware(aHwItem, 1);
				target.setRank(getLowestSlot());
			}
		}
	}
	
	@Override
	public String getName() {
		int ix = getLowestSlot();
		return cliche[1] + (ix > -1 ? String.valueOf(ix) : "");
	}

	@Override
	public String getIdentifier() {
		String site = "";
		if (getPrimaryHardware() != null) {
			site = getPrimaryHardware().getSite().getName("");
		}
		int ix = getLowestSlot();
		return cliche[0] + site + (ix > -1 ? String.valueOf(ix) : "");
	}

	public void refreshRank() {
		if (target != null) {
			target.setRank(getLowestSlot());
		}
	}
	
	// lowest slot of the primary and secondary hardware, -1 if none
	private int getLowestSlot() {
		HwItem i1 = getPrimaryHardware(), i2 = getSecondaryHardware();
		if (i2 == null) {
			return i1 == null ? -1 : i1.getSlot();
		}
		if (i1 == null) {
			return -1;
		}
		return (i1.compareTo(i2) < 0 ? i1 : i2).getSlot();
	}
	
	private void syncUnits() {
		if (target != null && getPrimary() != null) {
			target.setRank(getLowestSlot());
			target.releaseHardware(getPrimary().getHardware());
			target.bindHardware(getPrimary().getHardware(), 0);
			target.bindPrimaryHardware(getPrimary().getPrimaryHardware());
			if (getSecondary() != null) {
				target.bindHardware(getSecondary().getHardware(), 1);
			}
		}
	}
	
	private static final String[] cliche = new String[] {"", "", "", ""};
}
