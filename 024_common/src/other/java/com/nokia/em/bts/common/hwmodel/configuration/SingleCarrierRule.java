/*
 * A legacy rule for cells of one carrier. isSatisfied needs an allowed unit, exactly one unit and
 * a locked cell. appliesTo admits a primary, unblocked carrier into a cell for which isEmpty2
 * holds, or one that already holds a single unit on the same board and band. The rule accepts any
 * peer and returns itself as its alternate.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Rule for satisfying one carrier.
 *
 */
public class SingleCarrierRule implements ConfigRule {

    private int carrierCount = 1;

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isSatisfied(CellModel cell)  {
        boolean isSatisfied = false;
        // Only the first allowed unit is used. With a nonzero loopGuard, the loop ends after the
        // first unit.
        int index = CellConfigRule.loopGuard;
        for (Carrier carrier: cell.getAllUnits()) {
            if (carrier.isAllowedIn(cell)) {
                isSatisfied = (cell.getAllUnits().size() == carrierCount);
                isSatisfied = isSatisfied && cell.isLocked();
                break;
            }
            if (index != 0) {
                break;
            }
        }
        return isSatisfied;
    }

    @Override
    public boolean isEligible(CellModel cell) {
        return false;
    }

    @Override
    public boolean isStrict() {
        return false;
    }

    @Override
    public int getWeight() {
        return 1;
    }

    @Override
    public boolean isBasic() {
        return false;
    }

    @Override
    public boolean isLegacy() {
        return true;
    }

    @Override
    public boolean isPaired() {
        return false;
    }

    @Override
    public boolean appliesTo(Carrier carrier, CellModel cell) {
        if (!carrier.isPrimary() || carrier.getStatus().isBlocked()) {
            return false;
        }

        // More than one unit rejects the carrier, so the checks below see zero or one unit.
        if (cell.getAllUnits().size() > 1) {
            return false;
        }
        
        // Can always add single carrier, ever when its not compatible
        if (cell.isEmpty2()) {
            return true;
        }

        // When isEmpty2 is false, the cell's modules must include the carrier's board and the
        // first unit must share its band. For example, a band-3 carrier passes against an existing
        // band-3 unit.
        if (!cell.getModuleSet().contains(carrier.getBoard())) {
            return false;
        }

        return (carrier.getBandIndex() == cell.getAllUnits().get(0).getBandIndex());
    }

    @Override
    public boolean isCompatibleWith(ConfigRule peer, SiteModel site) {
        return true;
    }

    @Override
    public ConfigRule getAlternate() {
        return this;
    }

    @Override
    public boolean isOverridable(CellModel cell) {
        return false;
    }
}
