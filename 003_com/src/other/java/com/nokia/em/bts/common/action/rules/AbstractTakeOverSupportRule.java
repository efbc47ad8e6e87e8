/*
 * A base rule that enables its action only when AppSession holds a site and the subclass reports
 * takeover support. The check runs during initialize. It also supplies three decoded string
 * constants: one returned by toString, and two protected keys for subclasses.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.AppSession;

public abstract class AbstractTakeOverSupportRule extends AbstractHWModelRule
{
  protected static final String primaryKey;
  protected static final String secondaryKey; 
  private static final String description;

  @Override
  protected void initialize()
  {
    super.initialize();
    // Both conditions must hold; hasSite is checked first, so isTakeOverSupported is not called
    // when there is no site.
    super.setActionEnabled(hasSite() && isTakeOverSupported());
  }

  public abstract boolean isTakeOverSupported();

  protected boolean hasSite()
  {
    return AppSession.getInstance().getSite() != null;
  }

  @Override
  public String toString()
  {
    return description;
  }
  
  // decodes the obfuscated string constants
  static
  {
    // Each character is XORed with one of five character keys by index mod 5; for example, index 4
    // uses 'o'. Entries are interned, then assigned in the order description, secondaryKey,
    // primaryKey.
    String[] encoded = { "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int k = 0; k < encoded.length; k++)
    {
      char[] arrayOfChar = encoded[k].toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++)
      {
        char c = arrayOfChar[j];
        switch (j % 5)
        {
        case 0:
          arrayOfChar[j] = (char)(c ^ '\n');
          break;
        case 1:
          arrayOfChar[j] = (char)(c ^ 'N');
          break;
        case 2:
          arrayOfChar[j] = (char)(c ^ 'i');
          break;
        case 3:
          arrayOfChar[j] = (char)(c ^ '6');
          break;
        default:
          arrayOfChar[j] = (char)(c ^ 'o');
        }
      }
      decoded[k] = new String(arrayOfChar).intern();
    }
    description = decoded[0];
    secondaryKey = decoded[1];
    primaryKey = decoded[2];
  }
}
