package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Locale;

/**
 *  Composite resource node
 */
public class CompositeResource extends ResourceNode
{
   /**
    * Creates a new instance of CompositeResource
    * @param inName name
    */
   public CompositeResource( final String inName )
   {
      super( inName, EMPTY, Locale.getDefault() );
   }

   /*
    * lookup.
    *
    * @param inKey String
    * @param inClass Class final
    * @return Object
    */
   public Object lookup( final String inKey, final Class inClass )
   {
      final int l_Stop = stopAfterFirst;
      Object it = null;
      for ( ResourceNode l_Resource : children )
      {
         it = l_Resource.lookup( inKey, inClass );
         if ( it != null && l_Stop == 0 )
         {
            break;
         }
         if ( l_Stop != 0 )
         {
            break;
         }
      }
      return it;
   }

   protected void load()
   {
      //no-op
   }

   public void reset()
   {
      final int l_Stop = stopAfterFirst;
      for ( ResourceNode l_Child : children )
      {
         l_Child.reset();
         if ( l_Stop != 0 )
         {
            break;
         }
      }
   }
}
