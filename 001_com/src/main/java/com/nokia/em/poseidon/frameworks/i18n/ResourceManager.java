package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ColorBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.FontBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.IconBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.KeyStrokeBuilder;

import com.nokia.laf.NetLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 *  Connects resource types with their builders, caches built resources
 *  and holds a default value per resource type.
 */
public class ResourceManager
{
   private ResourceCache<String, Object> cache;
   private Map<Class, ResourceBuilder> resourceBuilders;
   private Map<Class, Object> defaults;

   /*
    * Constructor.
    */
   public ResourceManager()
   {
      {
         this.cache = new ResourceCache<String, Object>();
         this.resourceBuilders = new HashMap<Class, ResourceBuilder>();
      }
      this.registerBuilder( ImageIcon.class, IconBuilder.class );
      this.registerBuilder( Font.class, FontBuilder.class );
      this.registerBuilder( Color.class, ColorBuilder.class );
      this.registerBuilder( KeyStroke.class, KeyStrokeBuilder.class );
   }

   /**
    *  Resolves key into a resource of the given inResourceClass
    *  (e.g. color, font,...)
    *
    *  @param inKey Key into resource.
    *  @param inResourceclass Specification of the resource type
    *         (java.awt.Color, java.awt.Font, javax.swing.ImageIcon,...)
    *
    *  @return Resource (or null) of the given type
    */
   public Object resolve( final String inKey, final Class inResourceclass )
   {
      Object it;
      if ( ( it = cache.get( inKey ) ) == null )
      {
         final ResourceBuilder l_Rb = resourceBuilders.get( inResourceclass );
         if ( l_Rb != null )
         {
            it = l_Rb.build( inKey );
            if ( it != null )
            {
               try
               {
                  cache.put( inKey, it );
               }
               catch ( IllegalArgumentException ex )
               {
                  throw ex;
               }
            }
         }
      }
      return it;
   }

   /**
    *  Registration of a specific resource builder
    *  class.
    *
    *  @param inResourceClass Class representing the built-type.
    *  @param inResourceBuilder Resource builder class
    *  represeting the resource type (java.awt.Color, java.awt.Font, javax.swing.ImageIcon,...) e.g>
    *  registerBuilder(Color.class, ColorBuilder.class)
    */
   public void registerBuilder( final Class inResourceClass, Class inResourceBuilder )
   {
      ResourceBuilder builder;

      try
      {
         builder = (ResourceBuilder)inResourceBuilder.newInstance();
         this.resourceBuilders.put( inResourceClass, builder );
      }
      catch ( InstantiationException ex )
      {
         throw new IllegalArgumentException( strings[0] +
            inResourceBuilder.getName() + strings[1] + ex.toString() );
      }
      catch ( IllegalAccessException ex )
      {
         throw new IllegalArgumentException( strings[2] +
            inResourceBuilder.getName() + strings[3] + ex.toString() );
      }
   }

   /**
    * Register builder
    * @param inClass inClass
    * @param inBuilder inBuilder
    */
   public void registerBuilder( Class inClass, ResourceBuilder inBuilder )
   {
      resourceBuilders.put( inClass, inBuilder );
   }

   /**
    *  Installs a new default Object
    *
    *  @param k Class
    *  @param inDefault Default used if named resource cannot be resolved.
    */
   public void putDefault( Class k, Object inDefault )
   {
      try
      {
         if ( defaults == null )
         {
            initDefaults();
         }
      }
      catch ( IllegalArgumentException ife )
      {
         throw ife;
      }
      defaults.put( k, inDefault );
   }

   /**
    *
    * @param k Class
    * @return Object
    */
   public synchronized Object getDefault( Class k )
   {
      try
      {
         if ( defaults == null )
         {
            initDefaults();
         }
      }
      catch ( IllegalArgumentException ife )
      {
         throw ife;
      }
      return defaults.get( k );
   }

   private void initDefaults()
   {
      defaults = new HashMap<Class, Object>();
      putDefault( Color.class, Color.PINK );
      putDefault( Font.class, NetLookAndFeel.getUserTextFont().deriveFont( 10.0f ) );
      putDefault( ImageIcon.class, createDefaultIcon() );
      putDefault( KeyStroke.class, KeyStroke.getKeyStroke( 'X' ) );
      putDefault( Integer.class, -1 );
   }

   private ImageIcon createDefaultIcon()
   {
      return new ImageIcon( getClass().getResource( strings[4] ) );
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
            case 0: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 61 ); break;
            case 1: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 51 ); break;
            case 2: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 49 ); break;
            case 3: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 71 ); break;
            default: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 96 ); break;
         }
      }
      return new String( l_Chars ).intern();
   }

   private final static String[] strings =
      { //
        /* 0 */decode( "" ), /* 1 */decode( "" ), //
        /* 2 */decode( "" ), /* 3 */decode( "" ), //
        /* 4 */decode( "" ) //
      };
}
