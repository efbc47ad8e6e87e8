/*
 * Specialises SiteRule for entries in sectors 1 and 3, with the two sectors of one hardware unit
 * used as a pair. It overrides SiteRule to report priority 1, disabled and never restricted, and
 * to refuse updates, so SiteRule's service lookup in applyUpdate is not reached through this
 * class. accepts checks the cell's lower kind and size, then the partner sector, then the sectors
 * already in the cell.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;

/**
 * Acceptance rule which only allows sectors 1 and 3.
 */
public class OddSectorRule extends SiteRule implements RuleMarker
{
  private static final String ruleName;

  static
  {
    // unmask the stored name
    char[] chars = "".toCharArray();
    // Each char is XORed with one of five masks picked by its index modulo 5, and the interned
    // result is what getName returns.
    for ( int i = 0; i < chars.length; i++ ) {
      int mask;
      switch ( i % 5 )
      {
        case 0:
          mask = 124;
          break;
        case 1:
          mask = 19;
          break;
        case 2:
          mask = 18;
          break;
        case 3:
          mask = 36;
          break;
        default:
          mask = 126;
          break;
      }
      chars[i] = (char) ( chars[i] ^ mask );
    }
    ruleName = new String(chars).intern();
  }

  public String getName()
  {
    return ruleName;
  }

  public int getPriority()
  {
    return 1;
  }

  public boolean isEnabled()
  {
    return false;
  }

  public boolean isBlocked(Cell target)
  {
    return false;
  }

  public boolean applyUpdate(Cell target)
  {
    return false;
  }

  @Override
  public boolean isRestricted(Cell target)
  {
    return false;
  }

  public boolean accepts(AntennaEntry u, Cell target)
  {
    if ( target.lowerKind().size() > 1 ) {
      return false;
    }
    if ( !target.lowerKind().isEmpty() ) {
      if ( !target.lowerKind().contains(u.getHardwareUnit()) ) {
        return false;
      }
    }
    // only sectors 1 and 3 are allowed
    if ( u.getSectorId() != 1 && u.getSectorId() != 3 ) {
      return false;
    }
    if ( target.getUnits().size() > 2 ) {
      return false;
    }

    if ( !checkNeighbours(u, target) ) {
      return false;
    }

    // Only sectors 1 and 3 reach this point, so the inner sector test always holds. An active
    // state with a unit matching 5 or 6 therefore accepts whatever the existing unit is. Otherwise
    // the existing unit must itself be in sector 1 or 3.
    if ( target.getUnits().size() == 1 ) {
      int sectorId = target.getUnits().get(0).getSectorId();
      if ( RuleStates.isActive() && u.getHardwareUnit().matchesAny(new int[]{5, 6}) ) {
        if ( u.getSectorId() == 1 || u.getSectorId() == 3 ) {
          return true;
        }
      }
      return ( sectorId == 1 || sectorId == 3 );
    }
    if ( target.hasNoUnits() ) {
      return true;
    }

    int sectorId1 = target.getUnits().get(0).getSectorId();
    int sectorId2 = target.getUnits().get(1).getSectorId();
    int sectorId3 = u.getSectorId();
    return ( sectorId3 == sectorId1 ) || ( sectorId3 == sectorId2 );
  }
  
  private boolean checkNeighbours(AntennaEntry u, Cell target)
  {
    if ( u.isAssignedTo(target) ) {
      return true;
    }
    if ( u.getAllocation().isOccupied() ) {
      return false;
    }
    if ( isRelaxed() && !u.isStartPart() ) {
      return false;
    }
    // the other one of sectors 1 and 3
    int sectorId = 1;
    if ( u.getSectorId() == 1 ) {
      sectorId = 3;
    }
    if ( u.getHardwareUnit().getEntry(sectorId) == null ) {
      return false;
    }
    // A partner that is not free for the target still passes if its allocation is unoccupied.
    if ( !u.getHardwareUnit().getEntry(sectorId).isFreeFor(target) ) {
      if ( u.getHardwareUnit().getEntry(sectorId).getAllocation().isOccupied() ) {
        return false;
      }
    }
    if ( !u.isStartPart() ) {
      if ( !u.getHardwareUnit().getEntry(sectorId).canJoin(target) && !u.getHardwareUnit().getEntry(sectorId).isStartPart() ) {
        return false;
      }
    }
    return true;
  }
}
