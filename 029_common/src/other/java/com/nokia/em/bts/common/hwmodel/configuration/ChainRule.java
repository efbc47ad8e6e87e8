/*
 * Accepts an entry into a cell only when its hardware unit matches the state from getDefaultState,
 * its sector is odd, and any unit already in the cell has that same sector. The private
 * checkNeighbours scans the other hardware units in the entry's cabinet of the current model. One
 * of them must offer a free or unoccupied entry in that sector. Unless the entry is a start part,
 * one must also have an entry there that can join the cell or is a start part. Subclasses change
 * the outcome only through getDefaultState and isRelaxed.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

public class ChainRule extends ChainRuleBase implements RuleMarker
{
  public String getName()
  {
    return ruleName;
  }

  public boolean isStrict()
  {
    return true;
  }

  public boolean isEnabled()
  {
    return false;
  }

  public boolean isRestricted(Cell target)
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

  protected RuleState getDefaultState()
  {
    return RuleStates.stateC;
  }

  public boolean accepts(AntennaEntry u, Cell target)
  {
    if ( !u.getHardwareUnit().matches(getDefaultState()) ) {
      return false;
    }

    // Up to two lower kinds are allowed, and only when there are exactly two must the entry's unit
    // be among them.
    if ( target.lowerKind().size() > 2 ) {
      return false;
    }
    if ( target.lowerKind().size() == 2 ) {
      if ( !target.lowerKind().contains(u.getHardwareUnit()) ) {
        return false;
      }
    }
    if ( target.getUnits().size() > 2 ) {
      return false;
    }
    // sector id must be odd
    if ( u.getSectorId() % 2 == 0 ) {
      return false;
    }
    if ( !checkNeighbours(u, target) ) {
      return false;
    }

    // With one unit the sectors must be equal. With two, the entry must equal both, since larger
    // cells were rejected above.
    if ( target.getUnits().size() == 1 ) {
      return ( u.getSectorId() & 1 ) == 1 && u.getSectorId() == target.getUnits().get(0).getSectorId();
    }
    if ( target.hasNoUnits() ) {
      return true;
    }

    int sectorId1 = target.getUnits().get(0).getSectorId();
    int sectorId2 = target.getUnits().get(1).getSectorId();
    int sectorId3 = u.getSectorId();
    return ( sectorId3 == sectorId1 ) && ( sectorId3 == sectorId2 );
  }

  private boolean checkNeighbours(AntennaEntry u, Cell target)
  {
    // flowFlag is read once, so a later change to LoopGuard.flowFlag does not affect this call.
    boolean flowFlag = LoopGuard.flowFlag;
    if ( u.isAssignedTo(target) ) {
      return true;
    }
    if ( u.getSectorId() % 2 == 0 ) {
      return false;
    }

    if ( u.getAllocation().isOccupied() ) {
      return false;
    }
    if ( isRelaxed() && !u.isStartPart() ) {
      return false;
    }

    int sectorId = u.getSectorId();

    boolean earlierSiloFound = false;
    boolean laterSiloNotReachable = false;
    CabinetModel currentModel = RuleStates.currentModel();
    if ( currentModel == null ) {
      return false;
    }
    String cellRef = u.getHardwareUnit().getCabinetId();
    // A cell that already has a lower kind must share the entry's cabinet. earlierSiloFound is
    // still false at this point, so this path returns false.
    if ( !target.lowerKind().isEmpty() && !target.getFirstAntenna().getCabinetId().equals(cellRef) ) {
      return earlierSiloFound;
    }
    // When flowFlag is set, the state filter is skipped and the trailing break ends the loop after
    // the first listed unit. Otherwise the loop stops at the first other unit whose same-sector
    // entry is free for the target or unoccupied.
    for ( HardwareUnit n : currentModel.getHardwareUnits(cellRef) ) {
      if ( !n.matches(getDefaultState()) && !flowFlag ) {
        continue;
      }
      if ( !u.getHardwareUnit().equals(n) ) {
        if ( n.getEntry(sectorId) != null ) {
          if ( n.getEntry(sectorId).isFreeFor(target) ) {
            earlierSiloFound = true;
            if ( !flowFlag ) {
              break;
            }
          }
          if ( !n.getEntry(sectorId).getAllocation().isOccupied() ) {
            earlierSiloFound = true;
            if ( !flowFlag ) {
              break;
            }
          }
        }
      }
      if ( flowFlag ) {
        break;
      }
    }
    if ( !earlierSiloFound ) {
      return false;
    }
    else if ( u.isStartPart() ) // do not care if this part is a start part
    {
      return true;
    }
    else {
      // The scan has the same shape as above, but a unit counts when its same-sector entry can
      // join the cell or is a start part.
      for ( HardwareUnit n : currentModel.getHardwareUnits(cellRef) ) {
        if ( !n.matches(getDefaultState()) && !flowFlag ) {
          continue;
        }
        if ( !u.getHardwareUnit().equals(n) ) {
          if ( n.getEntry(sectorId) != null ) {
            if ( n.getEntry(sectorId).canJoin(target) ) {
              laterSiloNotReachable = true;
              if ( !flowFlag ) {
                break;
              }
            }
            if ( n.getEntry(sectorId).isStartPart() ) {
              laterSiloNotReachable = true;
              if ( !flowFlag ) {
                break;
              }
            }
          }
        }
        if ( flowFlag ) {
          break;
        }
      }
    }
    return laterSiloNotReachable;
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
          mask = 50;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 95;
          break;
        case 3:
          mask = 105;
          break;
        default:
          mask = 85;
          break;
      }
      chars[i] = (char) ( chars[i] ^ mask );
    }
    ruleName = new String(chars).intern();
  }
}
