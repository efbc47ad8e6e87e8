/*
 * Routes every acceptance check to a private ChainRule subclass that changes the required hardware
 * state to RuleStates.stateF and reports isRelaxed as true. The changed state applies both to the
 * unit check in accepts and to the cabinet scans in ChainRule's checkNeighbours. Relaxed mode
 * rejects entries that are neither already assigned nor start parts.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;

public class DerivedRule extends DerivedRuleBase implements RuleMarker
{
  private DerivedInnerRule delegate = new DerivedInnerRule();

  public String getName()
  {
    return ruleName;
  }

  public boolean isBlocked(Cell target)
  {
    return false;
  }

  public boolean accepts(AntennaEntry u, Cell target)
  {
    return delegate.accepts(u, target);
  }

  private static class DerivedInnerRule extends ChainRule
  {
    @Override
    protected RuleState getDefaultState()
    {
      return RuleStates.stateF;
    }

    @Override
    public boolean isRelaxed()
    {
      return true;
    }
  }


  private static final String ruleName;

  static
  {
    // unmask the stored name
    char[] chars = "".toCharArray();
    // Each char is XORed with one of five masks picked by its index modulo 5.
    for ( int i = 0; i < chars.length; i++ ) {
      int mask;
      switch ( i % 5 )
      {
        case 0:
          mask = 25;
          break;
        case 1:
          mask = 107;
          break;
        case 2:
          mask = 127;
          break;
        case 3:
          mask = 111;
          break;
        default:
          mask = 113;
          break;
      }
      chars[i] = (char) ( chars[i] ^ mask );
    }
    ruleName = new String(chars).intern();
  }
}
