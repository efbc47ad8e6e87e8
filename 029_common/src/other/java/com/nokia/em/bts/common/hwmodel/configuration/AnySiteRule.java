/*
 * Accepts any antenna entry that is present and not disabled, whatever the target cell, and never
 * blocks or restricts a cell. It reports priority 1 and level 0 and matches every model.
 * createState returns null, so this rule supplies no state object of its own.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.Cell;

public class AnySiteRule extends LoopGuard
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
    // The target is ignored, and a null entry is rejected before isDisabled is called on it.
    return ( u != null ) && ( !u.isDisabled() );
  }

  public int getPriority()
  {
    return 0x1;
  }

  protected int getLevel()
  {
    return 0;
  }

  public boolean matchesModel(RuleState rs, AbstractSiteModel model)
  {
    return true;
  }

  public RuleState createState()
  {
    return null;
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
          mask = 57;
          break;
        case 1:
          mask = 45;
          break;
        case 2:
          mask = 42;
          break;
        case 3:
          mask = 55;
          break;
        default:
          mask = 98;
          break;
      }
      chars[i] = (char) ( chars[i] ^ mask );
    }
    ruleName = new String(chars).intern();
  }
}
