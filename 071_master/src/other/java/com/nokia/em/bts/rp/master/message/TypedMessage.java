/*
 * BtsMessage subclass in which every instance reports the same type name, restored once by decode
 * when the class is initialised. Its constructors only pass the message id, and optionally the
 * options, on to the superclass.
 */
package com.nokia.em.bts.rp.master.message;

public class TypedMessage extends BtsMessage
{
    /**
     * Computed once during class initialisation; intern() makes all callers receive one canonical
     * String instance.
     */
    private static final String typeName = decode( "" );
   
    public TypedMessage( final int messageId )
    {
        super(messageId); 
    }
    public TypedMessage( final int messageId, final BtsMessage.MessageOptions options )
    {
        super(messageId,options);
    }
    @Override
    public String getTypeName()
    {
        return this.typeName;
    }

    // Restores a string that is stored XOR-masked with a repeating five-value key.
    private static String decode( final String masked )
    {
        char chars[] = masked.toCharArray();

        for( int i = 0; i < chars.length; i++ )
        {
            int mask;

            // The key position cycles with the index, so characters 0 and 5 share a mask; for
            // example i = 7 gives 7 % 5 = 2, which selects 93.
            switch( i % 5 )
            {
                case 0: mask = 93; break;
                case 1: mask = 28; break;
                case 2: mask = 93; break;
                case 3: mask = 45; break;
                default: mask = 102; break;
            }

            // XOR with the same mask is its own inverse, so running decode over its own output
            // would restore the masked form.
            chars[ i ] = (char)( chars[ i ] ^ mask );
        }

        return new String( chars ).intern();
    }

}
