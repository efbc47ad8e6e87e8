/*
 * Answers naming and blocking itself but hands every acceptance check to a private OddSectorRule
 * subclass whose isRelaxed returns true. In that relaxed mode the inherited neighbour check
 * rejects any entry that is neither already assigned to the target nor a start part.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;

public class AltCompositeRule extends AltRuleBase implements RuleMarker
{
  private AltInnerRule delegate = new AltInnerRule();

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

  private static class AltInnerRule extends OddSectorRule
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
          mask = 22;
          break;
        case 1:
          mask = 3;
          break;
        case 2:
          mask = 103;
          break;
        case 3:
          mask = 79;
          break;
        default:
          mask = 80;
          break;
      }
      chars[i] = (char) ( chars[i] ^ mask );
    }
    ruleName = new String(chars).intern();
  }
}
