package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Locale;

/**
 *  Resource node that forwards lookups to another node, taking over its
 *  name (prefixed), locale and priority.
 */
public class DelegatingResource extends ResourceNode
{
   private static final String PREFIX = decode( "" );

   private static final String SEPARATOR = decode( "" );

   private final ResourceNode delegate;

   /**
    * Creates a new instance of DelegatingResource
    *
    * @param inDelegate ResourceNode
    */
   public DelegatingResource( final ResourceNode inDelegate )
   {
      super( PREFIX + inDelegate.getName(), EMPTY, inDelegate.getLocale() );
      this.delegate = inDelegate;
      this.priority = this.delegate.getPriority();
   }

   protected void load()
   {
      //no-op
   }

   /**
    * Add nop
    * @param inChild ResourceNode to add
    */
   public void addChild( final ResourceNode inChild )
   {
      //no-op
   }

   /*
    * Lookup.
    * @param inKey String in key
    * @param inClass Class final target class
    * @return Object the requested
    *         resource
    */
   public Object lookup( final String inKey, final Class inClass )
   {
      return this.delegate.lookup( inKey, inClass );
   }

   public void setLocale( final Locale inLocale )
   {
      //no-op
   }

   /**
    * Method setPriority
    *
    * @param inPriority int
    */
   public void setPriority( final int inPriority )
   {
      //no-op
   }

   /**
    * Reverses the XOR obfuscation of a string literal.
    */
   private static String decode( final String inText )
   {
      final char[] l_Chars = inText.toCharArray();
      for ( int l_X = 0; l_X < l_Chars.length; l_X++ )
      {
         switch ( l_X % 5 )
         {
            case 0: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 112 ); break;
            case 1: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 34 ); break;
            case 2: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 47 ); break;
            case 3: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 110 ); break;
            default: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 126 ); break;
         }
      }
      return new String( l_Chars ).intern();
   }
}
