/*
 * Picks and creates the prevalidation mediator. getMediator chooses one of two bundle keys,
 * depending on whether the runtime configuration has a given property. loadMediator looks that key
 * up in the default translator bundle to get a class name and creates the class reflectively. A
 * failure in that lookup or creation falls back to a new PrevalidationMediatorImpl. String
 * constants are stored encoded and restored once at class load by decode, which uses keyAt's
 * five-value repeating key.
 */
package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationMediator;

public final class MediatorFactory {
	private static final String mediatorClassName = decode( "" );
	private static final String[] strings = { decode( "" ), decode( "" ), decode( "" ) };

    private MediatorFactory() {
    }

    public static PrevalidationMediator getMediator()
    {
        // Default key; it is replaced only when the configuration has the property.
        String className = strings[0];

        // use configured mediator implementation if present
        if ( PoseidonRuntime.getInstance().getConfiguration().hasProperty( strings[1] ))
        {
            className = strings[2];
        }
        return loadMediator( className );
    }

    private static PrevalidationMediator loadMediator(String className)
    {
        try
        {
            // The key is resolved through the default bundle, so the class name comes from
            // resource data. The named class needs a public no-arg constructor and must implement
            // PrevalidationMediator.
            return ( PrevalidationMediator ) Class.forName( TranslatorFactory.getInstance().getDefaultBundle().getString( className ) )
                .newInstance();
        }
        catch ( Exception e )
        {
            return new PrevalidationMediatorImpl();
        }
    }

    // restores a string constant kept in encoded form
    private static String decode( String encoded )
    {
        // Each char is XORed with keyAt at its position, so applying the same routine twice
        // returns the input. The result is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            chars[index] = (char) (chars[index] ^ keyAt( index ));
            index++;
        }
        while ( index < chars.length );
        return new String( chars ).intern();
    }

    private static int keyAt( int index )
    {
        // The key repeats every five positions; for example, index 7 gives 7 % 5 = 2, so the key
        // is 32.
        switch ( index % 5 )
        {
            case 0:
                return 34;
            case 1:
                return 95;
            case 2:
                return 32;
            case 3:
                return 48;
            default:
                return 104;
        }
    }
}
