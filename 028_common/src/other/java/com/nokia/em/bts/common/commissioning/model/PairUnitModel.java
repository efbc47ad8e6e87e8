/*
 * Joins a primary ChannelModel and an optional secondary and shows them to the parent as one item.
 * Current hardware is the primary's assigned item, and new hardware is the secondary's new
 * hardware. Each setter updates the channel and then pushes to the parent: the lowest index as its
 * position, the primary's unit into slot 0 and the secondary's into slot 1. setParent and
 * setLabelSource re-sync the parent through syncToModel.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwReference;
import com.nokia.em.bts.common.util.ui.ChoiceItem;

public class PairUnitModel extends ModelItem {
    /**
     * Index 0 holds the primary and index 1 the secondary. setPrimary replaces index 0, so a
     * primary must already be in the list.
     */
    private List<ChannelModel> units;
    private boolean selected;
    private ChoiceItem<String> labelSource;
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Reverses the per-character XOR scrambling of the string table.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public PairUnitModel() {
	units = new ArrayList<ChannelModel>(2);
	setMarked(false);
    }

    public PairUnitModel(ChannelModel ch0) {
	setMarked(true);
        units = new ArrayList<ChannelModel>(2);
	units.add(ch0);
    }
    
    @Override
    public void setParent(CommissioningModel cm) {
	super.setParent(cm);
	// Syncs at once so the new parent reflects the pair's current hardware.
	syncToModel();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setPrimary(ChannelModel ch0) {
        units.set(0, ch0);
    }

    public void setSecondary(ChannelModel ch1) {
	// The secondary shares the primary's status model, so a primary must exist when ch1 is not
	// null. The first call appends and later calls replace.
	if(ch1 != null) {
	    ch1.setStatusModel(getPrimary().getStatusModel());
	}
	if(units.size()<2) {
	    units.add(ch1);
	}
	else {
	    units.set(1, ch1);
	}
    }

    @Override
    public Cursor getUnit() {
	if (isMarked()) {
	    ChannelModel ch0 = getPrimary();
	    // Position starts at 1 without a label source and at 0 with one. It rises by one when the
	    // primary or its assigned item is missing, so no label source and no primary gives 2.
	    int position = labelSource == null ? 1 : 0;
	    if (ch0 == null || ch0.getAssignedItem() == null) {
		position++;
            }
	    return new Cursor(position, 0);
	}
	return new Cursor(0, 0);
    }
    
    public List<ChannelModel> getUnits() {
	return this.units;
    }

    public ChannelModel getPrimary() {
	if(units.size()>0) {
	    return units.get(0);
	}
	return null;
    }
    
    public ChannelModel getSecondary() {
	if(units.size()>1) {
	return units.get(1);
	}
	return null;
    }
    
    public ChoiceItem<String> getLabelSource() {
	return labelSource;
    }
    
    public void setLabelSource(ChoiceItem<String> labelSource) {
	this.labelSource = labelSource;
        ChannelModel ch = getPrimary();
        if(ch != null) {
    	// Read before the label source changes so the same hardware can be set back afterwards,
    	// with the display name cleared.
    	HwItem rru = ch.getAssignedItem();
    	HwItem newHw = ch.getNewHardware();
    	ch.setLabelSource(labelSource);
    	int index = newHw == null ? -1 : newHw.getIndex();
	ch.setIndex(index);
    	ch.setCurrentHardware(rru);
    	ch.setNewHardware(newHw);
    	ch.setDisplayName(null);
    	syncToModel();
        }
    	// For the secondary, setNewHardware re-runs with its own current hardware, so its index,
    	// display name and parent slot are updated.
    	ch = getSecondary();
        if(ch != null) {
	HwItem newHw = getNewHardware();
	ch.setLabelSource(labelSource);
	setNewHardware(newHw);
        }
    }

    @Override
    public HwItem getCurrentHardware() {
	if(getPrimary() == null) {
	    return null;
	}
	return getPrimary().getAssignedItem();
    }

    @Override
    public void setCurrentHardware(HwItem rru) {
        ChannelModel ch = getPrimary();
        if (ch == null) {
            return;
        }
        // Both current and new hardware of the primary become rru, and the index becomes -1 for
        // null.
        ch.setIndex(rru == null ? -1 : rru.getIndex());
        ch.setCurrentHardware(rru);
        ch.setNewHardware(rru);
        HwReference rr = ch.getReference();
        if (rr != null) {
            String dName = rr.getText();
            // A reference text equal to table entry 3 clears the display name; any other text
            // becomes the display name.
            ch.setDisplayName(STRINGS[3].equals(dName) ? null : dName);
        }
        syncToModel();
    }
    
    
    public void syncHardware(HwItem hw) {
	// hw is only checked for null and is not passed on; the primary applies its own state.
	if(hw != null) {
	    ChannelModel pr = getPrimary();
	    if(pr != null) {
		pr.apply();
	    }
	}
    }
    
    @Override
    public HwItem getNewHardware() {
	ChannelModel ch1 = getSecondary();
	if(ch1 == null) {
	    return null;
	}
	return ch1.getNewHardware();
    }

    @Override
    public void setNewHardware(HwItem rru) {
	ChannelModel ch1 = getSecondary();
	if(ch1 == null) {
	    return;
	}
	ch1.setIndex(rru == null ? -1 : rru.getIndex());
	ch1.setCurrentHardware(getCurrentHardware());
	// The replaced unit is kept so the parent gets it through isEnabled2 before the new one is
	// placed in slot 1.
	HwItem removed = ch1.getNewHardware();
	ch1.setNewHardware(rru);
	HwReference rr = ch1.getReference();
        if (rr != null) {
            String dName = rr.getText();
            ch1.setDisplayName(STRINGS[0].equals(dName) ? null : dName);
        }
        if(parent != null) {
        parent.isEnabled2(removed);
        parent.placeUnit(rru, 1);
        parent.updatePosition(getLowestIndex());
        }
    }

    @Override
    public String getLabel() {
	int no = getLowestIndex();
	return STRINGS[1]+(no>-1?String.valueOf(no):"");
    }

    @Override
    public String getName() {
	String model = "";
        if(getCurrentHardware() != null) {
            model = getCurrentHardware().getDescriptor().translate("");
        }
        int no = getLowestIndex();
        return STRINGS[2]+model+(no>-1?String.valueOf(no):"");
    }

    public void pushIndex() {
	if(parent != null) {
	    parent.updatePosition(getLowestIndex());
	}
    }
    
    /**
     * With no secondary, returns the primary's index or -1. With both, returns the index of
     * whichever compares lower; a secondary with no primary gives -1.
     */
    private int  getLowestIndex() {
	HwItem primary = getCurrentHardware();
	HwItem secondary = getNewHardware();
	if(secondary == null) {
	    return primary == null ? -1 : primary.getIndex();
	}
	if(primary == null) {
	    return -1;
	}
	HwItem min = (primary.compareTo(secondary) < 0 ? primary : secondary);
	return min.getIndex();
    }
    
    private void syncToModel() {
	// Skipped without a parent or primary. Otherwise the order is: position, then the primary's
	// new hardware through isEnabled2 and into slot 0, the assigned item attached, and finally the
	// secondary's unit into slot 1.
	if(parent != null && getPrimary() != null) {
	    parent.updatePosition(getLowestIndex());
	    parent.isEnabled2(getPrimary().getNewHardware());
	    parent.placeUnit(getPrimary().getNewHardware(), 0);
	    parent.attachUnit(getPrimary().getAssignedItem());
	    if(getSecondary() != null) {
		parent.placeUnit(getSecondary().getNewHardware(), 1);
	    }
	}
    }

}
