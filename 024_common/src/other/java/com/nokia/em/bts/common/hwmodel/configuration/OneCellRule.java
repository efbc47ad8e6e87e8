/*
 * A legacy rule built on EditableSiteRule that admits carriers on band 1 or 3 into a cell with at
 * most one module and two units. It is never satisfied, eligible or overridable. appliesTo checks
 * sizes and bands first. canUseCarrier then tests the carrier's blocked and primary status and its
 * partner on the other of bands 1 and 3. Last, the carrier's band is compared with the units
 * already in the cell.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

/**
 * One cell rule.
 */
public class OneCellRule extends EditableSiteRule implements Marker {

    private static final String label = "".intern();

    @Override
    public String getName() {
        return label;
    }

    @Override
    public boolean isSatisfied(CellModel cell) {
        return false;
    }

    @Override
    public boolean isEligible(CellModel cell) {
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
    public boolean appliesTo(Carrier carrier, CellModel cell) {
        int threshold = 1;
        if (cell.getModuleSet().size() > threshold) {
            return false;
        }
        
        if (!cell.getModuleSet().isEmpty() && !cell.getModuleSet().contains(carrier.getBoard())) {
            return false;
        }
        
        if (carrier.getBandIndex() != 1 && carrier.getBandIndex() != 3) {
            return false;
        }

        threshold = 2;
        if (cell.getAllUnits().size() > threshold) {
            return false;
        }

        if (!canUseCarrier(carrier, cell)) {
            return false;
        }

        // With one unit, the carrier is accepted directly when the site flag is set and
        // hasBands(5, 6) holds for its board. Otherwise the existing unit must itself be on band 1
        // or 3; for example, a unit on band 3 accepts a band-1 carrier.
        if (cell.getAllUnits().size() == 1) {
            int bandId = cell.getAllUnits().get(0).getBandIndex();
            final int moneyThreshold = 5;
            final int lsThreshold = 6;
            
            if (CellConfigRule.isSiteFlagSet() &&
                    (carrier.getBoard().hasBands(new int[] {moneyThreshold, lsThreshold}) &&
                     (carrier.getBandIndex() == 1 || carrier.getBandIndex() == 3))) {
                return true;
            }
            return (bandId == 1 || bandId == 3);
        }

        if (cell.isEmpty2()) {
            return true;
        }

        // With two units and isEmpty2 false, the carrier must match the band of either unit. For
        // example, units on 1 and 3 accept a carrier on either band.
        int b0 = cell.getAllUnits().get(0).getBandIndex();
        int b1 = cell.getAllUnits().get(1).getBandIndex();
        int b2 = carrier.getBandIndex();
        
        // can add only the same band as in alternate carrier
        return (b2 == b0 || b2 == b1);
    }

    private boolean canUseCarrier(Carrier carrier, CellModel cell) {
        if (carrier.isFixedIn(cell)) {
            return true;
        }

        // Blocked carrier can't be used
        if (carrier.getStatus().isBlocked()) {
            return false;
        }

        // A paired rule accepts only primary carriers
        if (isPaired() && !carrier.isPrimary()) {
            return false;
        }

        // Block the carrier when other is blocked
        int neighbourIndex = 1;
        // The partner is band 3 for a band-1 carrier and band 1 otherwise. Only bands 1 and 3
        // reach here, because appliesTo filters bands first.
        if (carrier.getBandIndex() == 1) {
            neighbourIndex = 3;
        }

        // The neighbour carrier must exist
        if (carrier.getBoard().getCarrier(neighbourIndex) == null) {
            return false;
        }

        // An unoccupied, blocked partner rules the carrier out. An occupied partner passes even
        // when it is blocked.
        if (!carrier.getBoard().getCarrier(neighbourIndex).isOccupiedIn(cell)
            && carrier.getBoard().getCarrier(neighbourIndex).getStatus().isBlocked()) {

            return false;
        }

        // Non-primary carrier needs an allowed or primary neighbour
        if (!carrier.isPrimary() && (!carrier.getBoard().getCarrier(neighbourIndex).isAllowedIn(cell)
            && !carrier.getBoard().getCarrier(neighbourIndex).isPrimary())) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isOverridable(CellModel cell) {
        return false;
    }

}
