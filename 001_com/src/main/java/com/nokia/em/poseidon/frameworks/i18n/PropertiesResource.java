/*
 * Loads a properties file into a key-to-string map and answers lookups from it, either as raw
 * strings or as resources built by the resource manager. The map is built lazily on the first
 * lookup and dropped by reset, so the next lookup reloads it. Loading builds a path from base
 * name, locale and variant, then tries several sources in turn, ending with a fallback path
 * derived from the base name alone.
 */
package com.nokia.em.poseidon.frameworks.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertiesResource extends ResourceNode
{
   /**
    * Null until the first load and again after reset; lookup treats null as "not loaded yet".
    */
   private Map<String, String> cache;
   private static final String EMPTY2 = "";

   /**
    *  Creates a new instance of PropertiesResource.
    *
    *  @param inName name of the node
    *  @param inBase base name of the properties file
    *  @param inlocale locale, the default locale is used when null
    */
   public PropertiesResource( final String inName, final String inBase,
      final Locale inlocale )
   {
      super( inName, inBase, inlocale );
      initRegistry();
   }

   public PropertiesResource( final String inName, final String inBase )
   {
      super( inName, inBase, Locale.getDefault() );
      initRegistry();
   }

   private void initRegistry()
   {
      // Builders and defaults come from the shared resource manager of TranslatorFactory, not from
      // a per-node instance.
      registry = ( TranslatorFactory.getInstance() ).getResourceManager();
   }

   protected void load()
   {
      // Read once so the whole load uses the same setting even if the static value changes
      // meanwhile.
      final int l_Stop = stopAfterFirst;
      synchronized ( this )
      {
         final String l_Path = buildResourcePath();
         InputStream l_InputStream = null;
         final Properties l_Properties = new Properties();
         try
         {
            l_InputStream = openStream( l_Path );
            if ( l_InputStream != null )
            {
               l_Properties.load( l_InputStream );
            }
         }
         catch ( IOException ex )
         {
            // After an I/O failure the map is still built from whatever was read, so lookups do
            // not retry the load.
            Logger.getLogger( getClass() ).error( strings[0] + l_Path +
               strings[1] + ex.getMessage(), ex );
         }
         finally
         {
            try
            {
               l_InputStream.close();
               l_InputStream = null;
            }
            catch ( Exception ex )
            {
               //do nothing
            }
         }

         //l_Properties to  cache
         final Map<String, String> l_Map = new HashMap<String, String>( l_Properties.keySet().size() );
         for ( final Enumeration l_Iterator = l_Properties.keys(); l_Iterator.hasMoreElements(); )
         {
            final String l_Key = (String)l_Iterator.nextElement();
            l_Put:
            {
               // With the trim flag set and stopAfterFirst zero the trimmed value is stored; in
               // every other case the raw value is put last and wins.
               if ( flag )
               {
                  l_Map.put( l_Key, ( (String)l_Properties.get( l_Key ) ).trim() );
                  if ( l_Stop == 0 )
                  {
                     break l_Put;
                  }
               }
               l_Map.put( l_Key, (String)l_Properties.get( l_Key ) );
            }
            // A non-zero stopAfterFirst copies only the first key the Properties enumeration
            // yields.
            if ( l_Stop != 0 )
            {
               break;
            }
         }

         // The field is assigned only after the map is complete, so it is never a partly filled
         // map.
         cache = l_Map;
      }
   }

   /**
    * Method lookup
    *
    * @param inKey String
    * @param inClass Class final
    * @return Object
    */
   public Object lookup( final String inKey, final Class inClass )
   {
      Object it = null;
      // A missing key and an unloaded cache both start as null here; load always assigns a map, so
      // the get below runs on a map.
      if ( cache == null )
      {
         load();
      }
      String l_StrValue = cache.get( inKey );
      // String requests get the raw value, which is null for an unknown key, and never go through
      // the manager.
      if ( inClass == String.class )
      {
         return l_StrValue;
      }
      if ( l_StrValue != null )
      {
         if ( inClass != String.class )
         {
            // The manager caches built resources by this value string and returns null when no
            // builder is registered for the class.
            it = registry.resolve( l_StrValue, inClass );
         }
      }
      return it;
   }

   /**
    * Nop!
    * @param inChild ResourceNode
    */
   public void addChild( final ResourceNode inChild )
   {
      //no-op
   }

   public void reset()
   {
      if ( cache != null )
      {
         // Only drops the map; the next lookup calls load again and rereads the file.
         cache = null;
      }
   }

   private String buildResourcePath()
   {
      final StringBuilder it = new StringBuilder();
      // The locale is appended through its toString, so en_US contributes "en_US" between the base
      // name and the variant.
      return it.append( baseName ).append( EMPTY2 ).append( locale ).append(
         variant ).toString();
   }

   private InputStream openStream( String inPath )
   {
      InputStream it = null;
      // Sources are tried in order: class-relative path, prefixed path, class loader, URL, then
      // the fallback path.
      it = getClass().getResourceAsStream( inPath );
      if ( ( it == null ) && !inPath.startsWith( EMPTY ) )
      {
         it = getClass().getResourceAsStream( EMPTY + inPath );
      }
      if ( it == null )
      {
         it = getClass().getClassLoader().getResourceAsStream( inPath );
      }
      if ( it == null )
      {
         try
         {
            // A path that is not a valid URL throws here and is ignored, leaving the stream null.
            final URL l_URL = new URL( inPath );
            final URLConnection l_Connection = l_URL.openConnection();
            l_Connection.setUseCaches( false );
            it = l_Connection.getInputStream();
         }
         catch ( Exception l_Exception )
         {
            //ignored, the base name is tried next
         }
      }
      if ( it == null )
      {
         // The recursive call gets the fallback as its path, so its own check fails and the
         // recursion stops after one level.
         final String l_Fallback = baseName + strings[2];
         if ( !inPath.equals( l_Fallback ) )
         {
            it = openStream( l_Fallback );
         }
      }
      return it;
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
            case 0: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 53 ); break;
            case 1: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 113 ); break;
            case 2: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 6 ); break;
            case 3: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 59 ); break;
            default: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 17 ); break;
         }
      }
      return new String( l_Chars ).intern();
   }

   private final static String[] strings =
      { //
        /* 0 */decode( "" ), //
        /* 1 */decode( "" ), //
        /* 2 */decode( "" ) //
      };
}
