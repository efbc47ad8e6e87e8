/*
 * Chooses which PrevalidationMediator implementation to build at runtime. create tests a
 * configuration switch and picks one of two translator keys from the static string table.
 * instantiate maps that key through the default translator to a class name, loads the class by
 * reflection and calls its no-argument constructor. If any exception occurs on that path, a
 * PrevalidationMediatorImpl is returned instead.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

public final class PrevalidationMediatorFactory
{
  private PrevalidationMediatorFactory()
  {
    super();
  }

  public static PrevalidationMediator create()
  {
    // Table entry 0 names the switch; when it is enabled entry 2 is used, otherwise entry 1.
    final String mediatorName = PoseidonRuntime.getInstance().getConfiguration().isEnabled( strings[0] ) ? strings[2] : strings[1];

    return instantiate( mediatorName );
  }

  private static PrevalidationMediator instantiate( final String name )
  {
    PrevalidationMediator retVal = null;

    try
    {
      final Class< ? > clz = Class.forName( TranslatorFactory.getInstance().getDefaultTranslator().getString( name ) );
      retVal = ( PrevalidationMediator )clz.newInstance();
    }
    catch ( final Exception caught )
    {
      // This also covers a ClassCastException when the loaded class does not implement
      // PrevalidationMediator.
      retVal = new PrevalidationMediatorImpl();
    }

    return retVal;
  }

  /** Decodes an entry of the string table. */
  private static String decode( final String encoded )
  {
    final char[] chars = encoded.toCharArray();
    for ( int index = 0; index < chars.length; index++ )
    {
      final int mask;
      switch ( index % 5 )
      {
        case 0:
          mask = 4;
          break;
        case 1:
          mask = 85;
          break;
        case 2:
          mask = 96;
          break;
        case 3:
          mask = 40;
          break;
        default:
          mask = 82;
          break;
      }
      chars[index] = ( char )( chars[index] ^ mask );
    }
    return new String( chars ).intern();
  }

  private static final String[] strings = new String[] { decode( "" ),
      decode( "" ),
      decode( "" ),
  };
}
