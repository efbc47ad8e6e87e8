/*
 * Tests whether a cell holds a dual-carrier set. isSatisfied needs an allowed unit, exactly two
 * units and a locked cell. appliesTo accepts a carrier whose board supports this rule and is in
 * the cell's modules, provided it matches the band of either existing unit. The Extended and
 * Fallback rules extend this class and reuse these checks, and getAlternate hands out a
 * FallbackRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Dual carrier rule.
 */
public class DualCarrierRule implements ConfigRule {

    /**
     * Exact number of units that isSatisfied requires.
     */
    private int carrierCount = 0x02;

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isSatisfied(CellModel cell)  {
        boolean isSatisfied = false;
        // The first unit allowed in the cell decides the result. When loopGuard is nonzero, the
        // loop stops after the first unit whether or not it is allowed, so only that unit is
        // inspected.
        int index = CellConfigRule.loopGuard;

        for (Carrier carrier : cell.getAllUnits()) {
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
        return true;
    }

    @Override
    public boolean isStrict() {
        return true;
    }

    @Override
    public int getWeight() {
        return 2;
    }

    @Override
    public boolean isBasic() {
        return true;
    }

    @Override
    public boolean isLegacy() {
        return false;
    }

    @Override
    public boolean isPaired() {
        return false;
    }

    @Override
    public boolean appliesTo(Carrier carrier, CellModel cell) {
        if (!carrier.getBoard().supports(this)) {
            return false;
        }

        // Only a cell with exactly two units, whose module set contains the carrier's board, is
        // considered. For example, units on bands 1 and 3 accept a carrier on band 3 but reject
        // one on band 5.
        if (cell.getAllUnits().size() == 2 && cell.getModuleSet().contains(carrier.getBoard())) {
            Carrier c0 = cell.getAllUnits().get(0);
            Carrier c1 = cell.getAllUnits().get(1);
            return (carrier.getBandIndex() == c0.getBandIndex() ||
                carrier.getBandIndex() == c1.getBandIndex());
        }

        return false;
    }

    @Override
    public boolean isCompatibleWith(ConfigRule peer, SiteModel site) {
        if (peer instanceof ActiveCellRule) {
            return true;
        } else if (peer instanceof ActiveCellRule) {
            return true;
        } else if (peer instanceof SingleCarrierRule) {
            return true;
        } else if (peer instanceof DualCarrierRule) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ConfigRule getAlternate() {
        return new FallbackRule();
    }

    @Override
    public boolean isOverridable(CellModel cell) {
        if (isPaired()) {
            return true;
        }
        // Reads the first module of the set, so the cell must have at least one module here. The
        // result depends on whether that board supports the pair rule.
        return cell.getModuleSet().iterator().next().supports(CellConfigRule.pairRule);
    }
}
