package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Comparator;

class DcnModelXohDataMapper$DcnRamlQueryComparator implements Comparator<RAMLManagedObject>
{
  /** Scrambled strings, unscrambled when the class is loaded */
  private static final String[] STRINGS = { decode(""), decode("") };

  /**
   * {@inheritDoc}
   */
  @Override
  public int compare(final RAMLManagedObject first, final RAMLManagedObject second)
  {
    return rankOfMoClass(first.getMOClass()) - rankOfMoClass(second.getMOClass());
  }

  private int rankOfMoClass(final String moClass)
  {
    if (moClass.equals(STRINGS[0]))
    {
      return 1; // Fetch these first
    }
    else if (moClass.equals(STRINGS[1]))
    {
      return 2;
    }
    else
    {
      return 10;
    }
  }

  /**
   * Reverses the XOR scrambling of a stored string
   * 
   * @param encoded
   *          Scrambled string
   * @return Plain string
   */
  private static String decode(final String encoded)
  {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      final int key;
      switch (i % 5)
      {
        case 0:
          key = 62;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 78;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
