/*
 * Answers naming and blocking itself and routes every acceptance check to a private BaseRule
 * subclass that reports isRelaxed as true. Through BaseRule's checkNeighbours, an entry not yet
 * assigned to the target is then accepted only if it is a start part. The sector-pair checks stay
 * as in BaseRule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;

/**
 * Rule which delegates acceptance to a relaxed BaseRule.
 */
public class CompositeRule extends PowerControlController implements RuleMarker
{
  private InnerRule delegate = new InnerRule();

  public String getName()
  {
    return ruleName;
  }

  public boolean accepts(AntennaEntry u, Cell target)
  {
    return delegate.accepts(u, target);
  }

  public boolean isBlocked(Cell target)
  {
    return false;
  }

  private static class InnerRule extends BaseRule
  {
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
          mask = 89;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 96;
          break;
        case 3:
          mask = 55;
          break;
        default:
          mask = 25;
          break;
      }
      chars[i] = (char) ( chars[i] ^ mask );
    }
    ruleName = new String(chars).intern();
  }
}
