/*
 * A legacy triple-carrier variant that is never satisfied or eligible. appliesTo admits an
 * odd-band carrier no higher than 5 into a cell with at most one module and three units. It then
 * checks the board's band 1 and 3 neighbours and its band-5 carrier through hasValidNeighbours.
 * Finally it looks up each unit's band as a character in strings[1]. Compatibility and the
 * alternate are inherited from TripleCarrierRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.Selection;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Carrier;

/**
 * Low odd channel rule.
 *
 */
public class LowOddChannelRule extends TripleCarrierRule implements Marker {

  private final static String[] strings = new String[] { "", "", "" };

  @Override
  public String getName() {
    return strings[0];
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
  public int getWeight() {
    return 2;
  }

    @Override
    public boolean isStrict() {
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
  public boolean isPaired() {
    return false;
  }

    @Override
    public boolean appliesTo(Carrier carrier, CellModel cell) {
        int threshold = 1;
        int index = CellConfigRule.loopGuard;

        if (cell.getModuleSet().size() > threshold) {
            return false;
        }
        
        if (!cell.getModuleSet().isEmpty() && ! cell.getModuleSet().contains(carrier.getBoard())) {
            return false;
        }
        
        // Check carrier conditions
        if ((carrier.getBandIndex() % 2 == 0) || (carrier.getBandIndex() > 5)) {
            return false;
        }

        // Cell module check
        threshold = 3;
        if (cell.getAllUnits().size() > threshold) {
            return false;
        }

        // A carrier fixed in the cell skips the neighbour check and the band-string check.
        if (carrier.isFixedIn(cell)) {
            return true;
        }

        if (!hasValidNeighbours(carrier, cell)) {
            return false;
        }

        String charList = strings[2];

        for (Carrier c : cell.getAllUnits()) {
            // 0x30 plus the band index is the character code of that digit, so band 3 is looked up
            // as the character '3'. A unit whose digit is absent from the string rejects the
            // carrier. With a nonzero loopGuard, only the first unit is checked.
            if (strings[1].indexOf(0x30 + c.getBandIndex()) < 0)
                return false;
            if (index != 0) {
                break;
            }
        }
        return true;
    }

    private boolean hasValidNeighbours(Carrier carrier, CellModel cell) {
        boolean blockStatus = true;
        int index = CellConfigRule.loopGuard;

        // Healthy empty neighbour (or fixed one)
        for (int bandIndex = 0x01; bandIndex <= 3; bandIndex += 2) {
            if (bandIndex != carrier.getBandIndex() || (index != 0)) {
                if ((!carrier.getBoard().getCarrier(bandIndex).isOccupiedIn(cell)) || (index != 0)) {
                    if (carrier.getBoard().getCarrier(bandIndex).getStatus().isBlocked()) {
                        blockStatus = false;
                        break;
                    }
                }
            }
            if (index != 0) {
                break;
            }
        }

        if (!blockStatus) {
            return false;
        }

        boolean allowStatus = false;
        Carrier toCarrier = null;

        // Allowed or primary 5th neighbour
        toCarrier = carrier.getBoard().getCarrier(0x05);
        if (toCarrier.isAllowedIn(cell) || toCarrier.isPrimary()) {
            allowStatus = true;
        } else {
            return false;
        }

        if (allowStatus) {
            Selection selection = toCarrier.getHolder().getSelection();

            double threshold = 0.0;
            // For a locked cell whose band-5 holder has a selection, capacity minus the cell's
            // used amount must not be negative. For example, capacity 4.0 and used 5.0 give -1.0,
            // which rejects the carrier.
            if (cell.isLocked() && selection != null) {
                threshold = selection.getCapacity() - cell.getSelection().getUsed();
                if (threshold < 0.0) {
                    return false;
                }
            }
        }
        return true;
    }

}
