/*
 * Accepts a unit in slot 1, 3 or 5 of a single module into a group that holds at most three units
 * before it is added. accepts checks the module, slot and size limits first, and an already
 * assigned unit then passes at once. checkSlots looks for locks on slots 1 and 3, checks that slot
 * 5's unit is tied to the group or is a first unit, and checks that its power supply covers the
 * group's load. Last, every unit's slot digit must appear in a filter string. The first entry of
 * the fixed names array serves as the rule's name.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.Capacity;
import com.nokia.em.bts.common.hwmodel.SlotUnit;
import com.nokia.em.bts.common.hwmodel.UnitGroup;

public class SlotPatternRule extends ChainRule implements Checkable {

    private static final String[] names = {
        decode(""),
        decode(""),
        decode("")
    };

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getName() {
        return names[0];
    }

    @Override
    public boolean accepts(SlotUnit next, UnitGroup candidate) {


        boolean debug = Flags.breakOnFirst;
        if (candidate.getModules().size() > 1) {
            return false;
        }

        if (!candidate.getModules().isEmpty() && !candidate.getModules().contains(next.getModule())) {
            return false;
        }

        // Slots 1, 3 and 5 pass; slots 2 and 4, and any slot above 5, do not.
        if (next.getSlot() % 2 == 0 || next.getSlot() > 5) {
            return false;
        }

        if (candidate.getUnits().size() > 3) {

            // never let more than three units be configured together
            return false;
        }

        // A unit already assigned to the candidate is accepted before the slot and filter checks.
        if (next.isAssignedTo(candidate)) {
            return true;
        }

        if (!checkSlots(next, candidate)) {
            return false;
        }



        String ignored = names[1];
        final String filter = names[2];
        // every unit's slot digit must appear in the filter
        for (SlotUnit unit : candidate.getUnits()) {
            // 48 is the character code of '0', so slot 3 searches for the character '3'; only
            // single-digit slots map to one character.
            if (filter.indexOf(48 + unit.getSlot()) < 0) {
                return false;
            }
            // With Flags.breakOnFirst set, only the first unit's slot is tested.
            if (debug) {
                break;
            }
        }
        return true;
    }

    private boolean checkSlots(SlotUnit next, UnitGroup candidate) {



        boolean debug = Flags.breakOnFirst;
        // Visits slots 1 and 3 and skips the unit's own slot. A locked unit in the other slot
        // refuses the unit, unless the candidate already uses it.
        int other = 1;
        while (other <= 3) {

            if (other != next.getSlot() || debug) {
                if (!next.getModule().getUnit(other).isUsedBy(candidate) || debug) {
                    if (next.getModule().getUnit(other).getLabelForType().isLocked()) {
                        return false;
                    }
                }
            }
            other = other + 2;
            if (debug) {
                break;
            }
        }

        // The unit in slot 5 must share a module with the candidate or be a first unit.
        if (!next.getModule().getUnit(5).sharesModuleWith(candidate)
                && !next.getModule().getUnit(5).getFirstUnit()) {
            return false;
        }

        // the unit in slot 5 must have capacity left for the group's load
        Capacity capacity = next.getModule().getUnit(5).getPowerSupply().getCapacity();
        // Refused only when both load and capacity are known and capacity minus load is negative.
        // Capacity 10 with a load of 12 refuses the unit; a load of 10 passes.
        if (candidate.hasLoad() && capacity != null && capacity.getValue() - candidate.getLoad().getValue() < 0.0) {
            return false;

        }
        return true;
    }

    @Override
    public boolean allowsSingle(UnitGroup candidate) {
        return false;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }
}
