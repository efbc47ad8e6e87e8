/*
 * Lets a slot unit join a group when its module shares a module with the group's first module, and
 * the unit either lies in the power model of the group's units or sits in a module that is not
 * crowded. accepts first runs checkOwner. It then gathers the units returned by refreshPowerModel
 * of each member's module into a set. It falls back to isCrowded only for units outside that set.
 * The rule is its own delegate and keeps no instance state.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.SlotUnit;
import com.nokia.em.bts.common.hwmodel.UnitGroup;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.HashSet;
import java.util.Set;

public class NeighbourRule implements Rule, Checkable {

    private static final String name = decode("");

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Rule getDelegate() {
        // Returns itself, so a caller asking for the delegate gets this same rule back.
        return this;
    }

    @Override
    public String getName() {
        return name;
    }


    @Override
    public int getWeight() {
        return 1;
    }

    @Override
    public boolean accepts(SlotUnit next, UnitGroup candidate) {


        boolean dbg = Flags.breakOnFirst;
        // When ownership fails during a remote or local session, the group is marked forced before
        // the refusal; outside such sessions the unit is simply refused.
        if (!checkOwner(next, candidate)) {
            if (ConnectionInfo.isRemoteSession() || ConnectionInfo.isLocalSession()) {
                candidate.setForced(true);
            }
            return false;
        }

        Set<SlotUnit> own = new HashSet<SlotUnit>();

        // With Flags.breakOnFirst set, only the first unit's power model is gathered.
        for (SlotUnit unit : candidate.getUnits()) {
            own.addAll(unit.getModule().refreshPowerModel());
            if (dbg) {
                break;
            }
        }
        // A unit already reachable through the group's power model is accepted without the
        // crowding test.
        if (own.contains(next)) {
            return true;
        }


        if (isCrowded(next)) {
            return false;
        }

        return true;
    }

    protected boolean checkOwner(SlotUnit next, UnitGroup candidate) {
        // A group with no first module has no owner to compare with, so any unit passes this
        // check.
        if (candidate.getFirstModule() == null) {
            return true;
        }
        return next.getModule().sharesModuleWith(candidate.getFirstModule());
    }

    protected boolean isCrowded(SlotUnit next) {
        // Crowded only when both limits are reached: valued units at least equal the defined
        // count, and copied unit numbers reach at least twice that count. With 4 defined and 4
        // valued units, 8 copies gives true and 7 copies gives false.
        if (next.getModule().countValuedUnits() >= next.getModule().countDefinedUnits()) {
            if (next.getModule().copyUnitNumbers() >= (next.getModule().countDefinedUnits() * 2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOptional() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean isExclusive2() {
        return true;
    }

    @Override
    public boolean allowsSingle(UnitGroup candidate) {
        // Single use needs at least one unit, and every unit must have state and be covered. A
        // null or empty unit list is refused.
        if (candidate.getUnits() == null || candidate.getUnits().size() == 0) {
            return false;
        }

        if (!candidate.allUnitsHaveState() || !candidate.allUnitsCovered()) {
            return false;
        }

        return true;

    }

    @Override
    public boolean allowsDual(UnitGroup candidate) {
        return false;
    }

    @Override
    public boolean allowsGroup(UnitGroup group) {
        return false;
    }

    @Override
    public boolean matchesSite(Rule r, AbstractSiteModel ni) {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
