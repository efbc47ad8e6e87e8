/*
 * Switches the site manager UI to another navigation item, but only when the current item's name
 * equals a fixed name from its string table. The target name and a debug message come from the
 * same table, which is built once when the class loads.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

import org.apache.log4j.Logger;

public class PmNavigator
{
  static final private String[] strings;

  /**
   * Named after the runtime class, so a subclass logs under its own name.
   */
  protected Logger logger = Logger.getLogger(getClass());

  static
  {
    String[] sa = new String[3];
    sa[0] = decode("");
    sa[1] = decode("");
    sa[2] = decode("");
    strings = sa;
  }

  // Reverses the XOR masking of the string table.
  private static String decode(String string)
  {
    char[] charArray = string.toCharArray();
    int index = 0;
    do
    {
      char code;
      switch (index % 5)
      {
        case 0:
          code = '\u0062';
        break;

        case 1:
          code = '\u007d';
        break;

        case 2:
          code = '\u0070';
        break;

        case 3:
          code = '\u007a';
        break;

        default:
          code = '\u0048';
        break;
      }

      charArray[index] = (char) (charArray[index] ^ code);
      index++;
    } while (index < charArray.length);

    return new String(charArray).intern();
  }

  /**
   * Does nothing when another item is current; the SemUI service is looked up again on each call.
   */
  public void openNavigationItem()
  {
    SemUI semUIService = (SemUI) PoseidonRuntime.getRuntime().getService(SemUI.class);
    if (strings[0].equals(semUIService.getCurrentNavigationItemName()))
    {
      logger.debug(strings[1]);
      semUIService.invokeNavigationItem(strings[2]);
    }
  }
}
