/*
 * Accepts a carrier on an odd band into a cell of at most two units and two modules. The carrier's
 * board must support getFallbackRule(), and, unless the carrier is fixed in the cell, another
 * board with the same key must offer a usable carrier on that band. appliesTo runs the cheap size
 * and band checks first, then calls isSupportedByNeighbours, which reads the cabinet from
 * CellConfigRule and scans its boards. FallbackDelegate overrides getFallbackRule to change which
 * rule the boards must support. This rule is never satisfied or eligible on its own.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;

/**
 * Fallback rule.
 */
public class FallbackRule extends DualCarrierRule implements Marker {

    private static final String label = "".intern();

    @Override
    public String getName() {
        return label;
    }

    @Override
    public boolean isSatisfied(CellModel cell)  {
        return false;
    }

    @Override
    public boolean isEligible(CellModel cell) {
        return false;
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
    public boolean isOverridable(CellModel cell) {
        return false;
    }

    @Override
    public boolean appliesTo(Carrier carrier, CellModel cell) {
        if (!carrier.getBoard().supports(getFallbackRule())) {
            return false;
        }

        // More than two modules rules the cell out. With exactly two modules, the carrier's board
        // must be one of them; with zero or one module, this check passes.
        if (cell.getModuleSet().size() > 2) {
            return false;
        }

        if (cell.getModuleSet().size() == 2 && !cell.getModuleSet().contains(carrier.getBoard())) {
            return false;
        }

        if (cell.getAllUnits().size() > 2) {
            return false;
        }

        // Only odd band indexes are accepted
        if (carrier.getBandIndex() % 2 == 0) {
            return false;
        }

        // Check that there are neighbours for carrier
        if (!isSupportedByNeighbours(carrier, cell)) {
            return false;
        }

        // With one unit, the carrier must share that unit's band. For example, an existing unit on
        // band 3 accepts a band-3 carrier and rejects a band-5 one.
        if (cell.getAllUnits().size() == 1) {
            return ((carrier.getBandIndex() & 0x01) == 1  &&
                carrier.getBandIndex() == cell.getAllUnits().get(0).getBandIndex());
        }

        // Reached with zero or two units. When isEmpty2 holds, the carrier is accepted without any
        // band comparison.
        if (cell.isEmpty2()) {
            return true;
        }

        // With two units, both must be on the carrier's band. For example, units on bands 1 and 1
        // accept band 1, but units on 1 and 3 reject it.
        int b0 = cell.getAllUnits().get(0).getBandIndex();
        int b1 = cell.getAllUnits().get(1).getBandIndex();
        int b2 = carrier.getBandIndex();
        return (b2 == b0 && b2 == b1);
    }

    // Another board found for the carrier's board key must have a carrier at the same
    // band index that is occupied in the cell or not blocked; a non-primary carrier also
    // needs such a carrier that is allowed in the cell or primary.
    private boolean isSupportedByNeighbours(Carrier carrier, CellModel cell) {

        // When loopGuard is zero, each scan skips boards that do not support the fallback rule and
        // stops at the first match. Otherwise, each scan examines only the first board returned.
        int loopIndex = CellConfigRule.loopGuard;
        if (carrier.isFixedIn(cell)) {
            // fixed to a cell, allow carrier
            return true;
        }

        if (carrier.getBandIndex() % 2 == 0) {
            // even band index is not supported
            return false;
        }

        // Blocked carrier can't be used
        if (carrier.getStatus().isBlocked()) {
            return false;
        }

        // A paired rule accepts only primary carriers
        if (isPaired() && !carrier.isPrimary()) {
            return false;
        }

        int bandIndex = carrier.getBandIndex();

        boolean blockStatus = false;
        CabinetModel cabinet = CellConfigRule.getSiteModel();
        // Without a cabinet model no neighbour can be looked up, so the carrier is rejected.
        if (cabinet == null) {
            return false;
        }

        String boardId = carrier.getBoard().getKey();

        // cell module check
        if (cell.getModuleSet().isEmpty() || cell.getFirstModule().getKey().equals(boardId)) {
            for (BoardModel board : cabinet.findBoards(boardId)) {
                if (!board.supports(getFallbackRule()) && (loopIndex == 0)) {
                    continue;
                }

                // A board counts as a neighbour when it differs from the carrier's board, has a
                // carrier at the same band index, and that carrier is either occupied in this cell
                // or not blocked.
                if (!carrier.getBoard().equals(board) && (board.getCarrier(bandIndex) != null)
                    && (board.getCarrier(bandIndex).isOccupiedIn(cell)
                    || board.getCarrier(bandIndex).getStatus().isBlocked() == false)) {

                        blockStatus = true;
                        if (loopIndex == 0) {
                            break;
                        }
                }
                if (loopIndex != 0) {
                    break;
                }
            }
        }

        if (!blockStatus) {
            return false;
        }

        // Non-primary carrier needs an allowed or primary neighbour
        boolean allowStatus = false;

        // A primary carrier needs only the first scan. The second scan, which looks for an allowed
        // or primary neighbour, runs only for non-primary carriers.
        if (carrier.isPrimary()) {
            return true;
        }

        for (BoardModel board : cabinet.findBoards(boardId)) {
            if (!board.supports(getFallbackRule()) && (loopIndex == 0)) {
                continue;
            }

            if (!carrier.getBoard().equals(board) && (board.getCarrier(bandIndex) != null)
                && (board.getCarrier(bandIndex).isAllowedIn(cell)
                || board.getCarrier(bandIndex).isPrimary())) {

                    allowStatus = true;
                    if (loopIndex == 0) {
                        break;
                    }
            }
            if (loopIndex != 0) {
                break;
            }
        }

        if (!allowStatus) {
            return false;
        }

        return true;
    }

    protected ConfigRule getFallbackRule() {
        return CellConfigRule.fallbackRule;
    }

}
