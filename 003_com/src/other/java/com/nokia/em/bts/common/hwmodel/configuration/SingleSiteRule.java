/*
 * Accepts a unit in slot 1 or 3 into a group kept on a single module, pairing slots 1 and 3 of
 * that module. accepts checks the module count, the slot and the group size first. checkFallback
 * then inspects the unit in the other slot of the pair on the same module. Last, the new unit's
 * slot is compared with those of the group's units. A special case, taken only while
 * RuleBase.isEditable holds, depends on the module's units for slots 5 and 6.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.SlotUnit;
import com.nokia.em.bts.common.hwmodel.UnitGroup;

public class SingleSiteRule extends AbstractRule  implements Checkable {

    private static final String name = decode("");

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean accepts(SlotUnit next, UnitGroup candidate) {


        // A group that already spans more than one module, or that uses a different module,
        // refuses the unit.
        if (candidate.getModules().size() > 1) {
            return false;
        }

        if (!candidate.getModules().isEmpty() && !candidate.getModules().contains(next.getModule())) {
            return false;
        }

        // Only slots 1 and 3 take part in this rule.
        if (next.getSlot() != 1 && next.getSlot() != 3) {
            return false;
        }


        if (candidate.getUnits().size() > 2) {

            // never let three units configured together
            return false;
        }

        if (!checkFallback(next, candidate)) {
            return false;
        }

        if (candidate.getUnits().size() == 1) {
            int other = candidate.getUnits().get(0).getSlot();

            // While the model is in edit mode and the module's hasUnitsIn holds for slots 5 and 6,
            // a one-unit group accepts the unit regardless of the other unit's slot.
            if (RuleBase.isEditable() && next.getModule().hasUnitsIn(new int[]{5, 6})
                    && (next.getSlot() == 1 || next.getSlot() == 3)) {
                return true;
            }

            // Otherwise the existing unit must also be in slot 1 or 3, so a slot 3 unit may join a
            // group holding a slot 1 unit.
            return other == 1 || other == 3;
        }

        if (candidate.hasNoUnits()) {
            return true;
        }

        int other1 = candidate.getUnits().get(0).getSlot();
        int other2 = candidate.getUnits().get(1).getSlot();
        int thisA = next.getSlot();
        // With two units present, the new unit needs to match only one of their slots; PairedRule
        // needs it to match both.
        return thisA == other1 || thisA == other2;
    }

    private boolean checkFallback(SlotUnit next, UnitGroup candidate) {
        if (next.isAssignedTo(candidate)) {
            return true;
        }

        if (next.getLabelForType().isLocked()) {
            return false;
        }
        if (isExclusive2() && !next.getFirstUnit()) {
            return false;
        }

        // the other slot of the pair 1/3
        int otherSlot = 1;
        // A unit in slot 1 checks slot 3, and a unit in slot 3 checks slot 1.
        if (next.getSlot() == otherSlot) {
            otherSlot = 3;
        }

        // A missing partner unit refuses the unit. A locked partner also refuses it, unless the
        // candidate already uses that partner.
        if (next.getModule().getUnit(otherSlot) == null) {
            return false;
        }
        if (!next.getModule().getUnit(otherSlot).isUsedBy(candidate)
                && next.getModule().getUnit(otherSlot).getLabelForType().isLocked()) {
            return false;
        }

        // A unit that is not first in its slot also needs the partner to share a module with the
        // candidate or to be a first unit itself.
        if (!next.getFirstUnit() && !next.getModule().getUnit(otherSlot).sharesModuleWith(candidate)
                && !next.getModule().getUnit(otherSlot).getFirstUnit()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean allowsSingle(UnitGroup candidate) {
        return false;
    }

    @Override
    public boolean allowsDual(UnitGroup candidate) {
        return false;
    }

    @Override
    public int getWeight() {
        return 1;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean allowsGroup(UnitGroup group) {
        return false;
    }
}
