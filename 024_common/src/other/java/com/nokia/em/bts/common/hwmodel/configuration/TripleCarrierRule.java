/*
 * A basic rule for cells of three carriers. isSatisfied needs an allowed unit, exactly three units
 * and a locked cell. appliesTo admits a carrier whose board supports this rule and is in the
 * cell's modules, but only when the cell already holds three units and one of them is on the
 * carrier's band. LowOddChannelRule extends this class and is what getAlternate returns.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.SiteModel;

/**
 * Triple carrier rule.
 *
 */
public class TripleCarrierRule implements ConfigRule {

    private int carrierCount = 0x03;

    @Override
    public String getName() {
        return "";
    }

    @Override
    public boolean isSatisfied(CellModel cell)  {
        boolean isSatisfied = false;
        // With a zero loopGuard, the loop stops at the first allowed unit; otherwise it stops
        // after the first unit.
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
        return false;
    }

    @Override
    public boolean isStrict() {
        return false;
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

        if (!cell.getModuleSet().contains(carrier.getBoard())) {
            return false;
        }

        // Only a full cell of three units passes, and the carrier must match one of their bands.
        // For example, units on 1, 3 and 5 accept band 5 and reject band 2; a cell with fewer
        // units returns false.
        if (cell.getAllUnits().size() == 0x03) {
            Carrier c0 = cell.getAllUnits().get(0);
            Carrier c1 = cell.getAllUnits().get(1);
            Carrier c2 = cell.getAllUnits().get(2);
            return (carrier.getBandIndex() == c0.getBandIndex()
                || carrier.getBandIndex() == c1.getBandIndex()
                || carrier.getBandIndex() == c2.getBandIndex());
        }

        return false;
    }

    @Override
    public boolean isCompatibleWith(ConfigRule peer, SiteModel site) {
        // A site whose type reports getSubType as true accepts any peer. Otherwise the peer must
        // be one of the four listed rule kinds or a subclass of one, since instanceof also matches
        // subclasses.
        if (site.getType().getSubType()) {
            return true;
        }

        if (peer instanceof ActiveCellRule) {
            return true;
        } else if (peer instanceof EditableSiteRule) {
            return true;
        } else if (peer instanceof SingleCarrierRule) {
            return true;
        } else if (peer instanceof TripleCarrierRule) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ConfigRule getAlternate() {
        return new LowOddChannelRule();
    }

    @Override
    public boolean isOverridable(CellModel cell) {
        return false;
    }
}
