/*
 * Decides whether an antenna entry may join a cell, treating sectors 1-2, 3-4 and 5-6 of one
 * hardware unit as pairs. accepts limits the cell's lower kind and unit count, then runs
 * checkNeighbours on the paired sector, then compares sectors with the units already in the cell.
 * checkNeighbours is protected and reads isRelaxed, so a subclass such as the relaxed inner rule
 * of CompositeRule changes its result.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;

public class BaseRule extends ItemNode implements RuleMarker
{
  public String getName()
  {
    return ruleName;
  }

  public boolean isBlocked(Cell target)
  {
    return false;
  }

  public boolean isStrict()
  {
    return true;
  }

  public boolean isRestricted(Cell target)
  {
    return false;
  }

  public boolean accepts(AntennaEntry u, Cell target)
  {
    // A cell may carry at most one lower kind, and if it has one, the entry's hardware unit must
    // be in it.
    if ( target.lowerKind().size() > 1 ) {
      return false;
    }
    if ( !target.lowerKind().isEmpty() ) {
      if ( !target.lowerKind().contains(u.getHardwareUnit()) ) {
        return false;
      }
    }

    if ( target.getUnits().size() > 2 ) {
      return false;
    }

    if ( !checkNeighbours(u, target) ) {
      return false;
    }

    // An empty cell is accepted anyway by the later hasNoUnits test, so this switch only matters
    // for refusing sectors 2 and 4 when RuleStates is active and the unit matches 1 or 3.
    if ( target.hasNoUnits() ) {
      switch ( u.getSectorId() )
      {
        case 1:
        case 3:
        case 5:
        case 6: {
          if ( RuleStates.isActive() && u.getHardwareUnit().matchesAny(new int[]{1, 3}) ) {
            return true;
          }
          break;
        }
        case 2:
        case 4: {
          if ( RuleStates.isActive() && u.getHardwareUnit().matchesAny(new int[]{1, 3}) ) {
            return false;
          }
        }
      }
    }

    // With one unit, sectors 2 and 4 are refused under the same active-state condition. Otherwise
    // integer division maps each pair to one index: sector 4 gives (4+1)/2 = 2, the same as sector
    // 3, while sector 5 gives 3.
    if ( target.getUnits().size() == 1 ) {
      if ( RuleStates.isActive() && u.getHardwareUnit().matchesAny(new int[]{1, 3}) ) {
        if ( u.getSectorId() == 2 || u.getSectorId() == 4 ) {
          return false;
        }
      }
      // same sector pair: 1-2, 3-4, 5-6
      return ( ( u.getSectorId() + 1 ) / 2 == ( ( target.getUnits().get(0).getSectorId() + 1 ) / 2 ) );
    }

    if ( target.hasNoUnits() ) {
      return true;
    }

    // Exactly two units remain here, since larger cells were rejected earlier, and the entry must
    // share a sector with one of them.
    int sectorId1 = target.getUnits().get(0).getSectorId();
    int sectorId2 = target.getUnits().get(1).getSectorId();
    int sectorId3 = u.getSectorId();
    return ( sectorId3 == sectorId1 ) || ( sectorId3 == sectorId2 );
  }
  
  protected boolean checkNeighbours(AntennaEntry u, Cell target)
  {
    // An entry already in this cell passes at once. Otherwise a relaxed rule admits only start
    // parts, and the paired sector is 3 for sector 4 and 6 for sector 5.
    if ( u.isAssignedTo(target) ) {
      return true;
    }
    if ( u.getAllocation().isOccupied() && u.isFixed() && !u.isStartPart()  ) {
      return false;
    }
    if ( isRelaxed() && !u.isStartPart() ) {
      return false;
    }
    int sectorId = u.getSectorId();
    // paired sector: 1<->2, 3<->4, 5<->6
    int otherSectorId = ( sectorId % 2 == 0 ) ? sectorId - 1 : sectorId + 1;
    AntennaEntry neighbour = u.getHardwareUnit().getEntry(otherSectorId);
    if ( neighbour == null ) {
      return false;
    }
    // A neighbour that is not free for the target still passes if its allocation is unoccupied.
    if ( !neighbour.isFreeFor(target) ) {
      if ( neighbour.getAllocation().isOccupied() ) {
        return false;
      }
    }
    if ( !u.isStartPart() ) {
      if ( !neighbour.canJoin(target) && !neighbour.isStartPart() ) {
        return false;
      }
    }
    return true;
  }

  private static final String ruleName;

  static
  {
    // unmask the stored name
    char[] chars = "".toCharArray();
    for ( int i = 0; i < chars.length; i++ ) {
      int mask;
      switch ( i % 5 )
      {
        case 0:
          mask = 4;
          break;
        case 1:
          mask = 4;
          break;
        case 2:
          mask = 47;
          break;
        case 3:
          mask = 31;
          break;
        default:
          mask = 100;
          break;
      }
      chars[i] = (char) ( chars[i] ^ mask );
    }
    ruleName = new String(chars).intern();
  }
}
