/*
 * Decides whether a unit in an odd slot may join a group of at most two units on at most two
 * modules. The unit is paired with units in the same slot number on another module at the same
 * location. accepts runs cheap size and slot checks first. It then calls checkNeighbours, which
 * searches the cabinet model from RuleBase.getEditableModel. Finally the unit's slot must equal
 * the slots of the units already in the group. getRuleKind chooses which rule the modules must
 * permit, and subclasses override it.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.SlotUnit;
import com.nokia.em.bts.common.hwmodel.UnitGroup;

/**
 * Accepts a unit in an odd slot when the other units of the group use the same slot.
 *
 */
public class PairedRule extends ExclusiveRule implements Checkable {

    private static final String name = decode("");

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 68;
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


        // The module must permit whatever getRuleKind returns, so a subclass changes which
        // permission is checked.
        if (!next.getModule().isConfigAllowed(getRuleKind())) {
            return false;
        }

        if (candidate.getModules().size() > 2) {

            // never let three modules configured
            return false;
        }

        // When two modules are already present, the unit's module must be one of them, which keeps
        // the group on two modules.
        if (candidate.getModules().size() == 2 && !candidate.getModules().contains(next.getModule())) {
            return false;
        }

        if (candidate.getUnits().size() > 2) {

            // never let three units configured together
            return false;
        }

        // Even slots are refused: slot 3 passes and slot 4 does not.
        if (next.getSlot() % 2 == 0) {
            return false;
        }

        if (!checkNeighbours(next, candidate)) {
            return false;
        }



        // With one unit present, the new unit must be in the same slot: a slot 3 unit joins a
        // group holding a slot 3 unit but not one holding a slot 1 unit.
        if (candidate.getUnits().size() == 1) {
            int other = candidate.getUnits().get(0).getSlot();

            return ((next.getSlot() & 0x1) == 1) && next.getSlot() == other;
        }

        // Reached with either zero or two units present; an empty group accepts the unit.
        if (candidate.hasNoUnits()) {
            return true;
        }

        // With two units present, both must sit in the new unit's slot.
        int other1 = candidate.getUnits().get(0).getSlot();
        int other2 = candidate.getUnits().get(1).getSlot();
        int thisA = next.getSlot();
        return thisA == other1 && thisA == other2;
    }

    private boolean checkNeighbours(SlotUnit next, UnitGroup candidate) {



        boolean debug = Flags.breakOnFirst;
        // A unit already assigned to the candidate skips every neighbour test.
        if (next.isAssignedTo(candidate)) {
            return true;
        }

        if (next.getSlot() % 2 == 0) {
            return false;
        }

        if (next.getLabelForType().isLocked()) {
            return false;
        }

        // When isExclusive2 is true, only the first unit of its slot may go further.
        if (isExclusive2() && !next.getFirstUnit()) {
            return false;
        }

        boolean found = false;
        int target = next.getSlot();
        // Without an editable cabinet model no neighbour can be searched for, so the unit is
        // refused.
        CabinetType editable = RuleBase.getEditableModel();
        if (editable == null) {
            return false;
        }
        String location = next.getModule().getLocation();
        // The search runs only when the group has no modules yet or its first module is at the
        // same location. Otherwise found stays false and the unit is refused.
        if (candidate.getModules().isEmpty() || candidate.getFirstModule().getLocation().equals(location)) {
            // look for a unit in the same slot of another module at the same location
            for (HwUnit2 mod : editable.getModulesAt(location)) {
                if (!mod.isConfigAllowed(getRuleKind()) && !debug) {
                    continue;
                }

                // A neighbour is another module at this location whose unit in the same slot is
                // either already used by the candidate or not locked.
                if (!next.getModule().equals(mod) && mod.getUnit(target) != null) {
                    if (mod.getUnit(target).isUsedBy(candidate)) {
                        found = true;
                        if (!debug) {
                            break;
                        }
                    }
                    if (!mod.getUnit(target).getLabelForType().isLocked()) {
                        found = true;
                        if (!debug) {
                            break;
                        }
                    }
                }
                // With Flags.breakOnFirst set, only the first module at the location is examined,
                // and that module's permission is not required.
                if (debug) {
                    break;
                }

            }
        }

        if (!found) {
            return false;
        }
        found = false;
        // A unit that is not first in its slot needs a second neighbour. That neighbour's
        // same-slot unit must share a module with the candidate or be a first unit itself.
        if (!next.getFirstUnit()) {
            for (HwUnit2 mod : editable.getModulesAt(location)) {
                if (!mod.isConfigAllowed(getRuleKind()) && !debug) {
                    continue;
                }

                if (!next.getModule().equals(mod) && mod.getUnit(target) != null) {
                    if (mod.getUnit(target).sharesModuleWith(candidate)) {
                        found = true;
                        if (!debug) {
                            break;
                        }
                    }

                    if (mod.getUnit(target).getFirstUnit()) {
                        found = true;
                        if (!debug) {
                            break;
                        }
                    }
                }
                if (debug) {
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }


        return true;

    }

    protected Rule getRuleKind() {
        // This is the default kind; subclasses return another shared rule so that modules are
        // checked against that permission instead.
        return RuleBase.exclusiveRule;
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
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean allowsGroup(UnitGroup group) {
        return false;
    }

    /**
     * <p>
     * Returns <code>true</code> if this rule belongs to the exclusive rules, <code>false</code> otherwise.
     *
     * @return <code>true</code> if this rule belongs to the exclusive rules, <code>false</code> otherwise
     */
    @Override
    public boolean isExclusive() {
        return true;
    }
}
