/*
 * Hardware unit item that stores no hardware itself and forwards to its parent. Current hardware
 * is the parent's current unit, new hardware is what parent.containsCode(1) returns, and the
 * setters place the unit in slot 0 or 1 and then refresh the parent. Label and name join a table
 * text with the parent's position, which is left out when there is no parent or the position is
 * negative.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

public class HardwareUnitModel extends ModelItem {
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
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
                    key = 54;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public HardwareUnitModel() {
	// Starting marked makes getUnit ask the parent for its cursor.
	setMarked(true);
    }

    @Override
    public HwItem getCurrentHardware() {
        if(parent == null) {
    	return null;
        }
        return parent.getCurrentUnit();
    }

    @Override
    public HwItem getNewHardware() {
        if(parent == null) {
    	return null;
        }
        return parent.containsCode(1);
    }

    @Override
    public String getLabel() {
        int no = parent == null ? -1 : parent.getPosition();
        return STRINGS[0]+(no>-1?String.valueOf(no):"");
    }

    @Override
    public void setCurrentHardware(HwItem rru) {
        // Slot 0 is current hardware, which is also attached. parent must be set before this is
        // called.
        parent.placeUnit(rru, 0);
	parent.attachUnit(rru);
        parent.refreshState();
    }

    @Override
    public void setNewHardware(HwItem rru) {
        parent.placeUnit(rru, 1);
        parent.refreshState();
    }

    @Override
    public Cursor getUnit() {
        // A marked item returns parent.getStateLabel(). Without a parent it returns a new Cursor
        // at position 1, and an unmarked item gets position 0.
        int position = 0;
        if(isMarked()) {
            position++;
            if(parent == null) {
                return new Cursor(position, 0);
            }
            return parent.getStateLabel();
        }
        return new Cursor(position, 0);
    }

    @Override
    public String getName() {
	// The model text comes from the current hardware's descriptor. Position 3 appends "3" after
	// it.
	String model = "";
        if(getCurrentHardware() != null) {
            model = getCurrentHardware().getDescriptor().translate("");
        }
        int no = parent==null?-1:parent.getPosition();
        return STRINGS[1]+model+(no>-1?String.valueOf(no):"");
    }
}
