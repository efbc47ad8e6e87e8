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

/**
 * A ResourceBundle implementation which holds key-value mappings
 * in properties file and are loaded when it is needed in virtue
 * of lazy initialization. This class support cachaing of resources,
 * I.E. built resources are stored to the shared resource cache manager
 * obtained from I18n. So if you have for
 * example several resource bundles which holds only by different
 * language values the same resources - the same resources not loaded twise.
 * 
 *
 */
public class PropertiesBundle extends ResourceBundle
{
    /**
     * Joins the base file name and the locale, so base "msgs" with locale fi_FI becomes
     * "msgs_fi_FI" before the extension is added.
     */
    private static final String FILENAME_ELEMENT_SEPARATOR = "_"; 
        
    // Loaded key-value pairs of the bundle file.
    private Map<String, String> myResourceMap;

    /** 
     * Creates new bundle
     * 
     * @param bundleName Logical bundle name 
     * @param bundleFileName Path to bundle
     * @param locale If <code>null</code> then <code>Locale.getDefault()</code> is used.
     */
    public PropertiesBundle( String bundleName, String bundleFileName, Locale locale ) 
    {
        // The base constructor replaces a null locale with Locale.getDefault(), so the file name
        // built later always carries a locale part.
        super( bundleName, bundleFileName, locale );
        // The cache manager is taken from the shared I18n instance, so all bundles built here
        // share one resource cache unless setResourceCacheManager replaces it.
        init();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#addChildBundle(com.nokia.em.poseidon.frameworks.i18n.ResourceBundle)
     */
    @Override
    public void addChildBundle(ResourceBundle child)
    {
        // Child bundles are not supported.
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#clear()
     */
    @Override
    public void clear()
    {
        // remove all items of the internal resource map
        if ( myResourceMap != null )
        {
            myResourceMap.clear();
            myResourceMap = null;
        }
    }

    /** 
     * Creates new bundle with default locale.
     * @param name Logical bundle name, must be unique
     * @param bundleFileName Path to bundle
     */
    public PropertiesBundle( String name, String bundleFileName ) 
    {
        super( name, bundleFileName, Locale.getDefault() );
        init();
    }
    
    /**
     * Runs after super() in both constructors, so myResourceCacheManager is set before any
     * getObject call can reach it.
     */
    private void init()
    {
        // Get initial ResourceCacheManager.
        myResourceCacheManager = I18n.getI18n().getResourceCacheManager();
    }
    

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#loadValues()
     */
    @Override
    protected void loadValues()
    {
        // Concurrent protection.
        synchronized (this)
        {
            // Get bundle filename and create properties object.
            String bundleFileName = getBundleFileName();
            // Stays empty when no file is found, so the bundle ends up with an empty map instead
            // of failing, and every lookup misses.
            Properties bundle = new Properties();
            
            // Try to load bundle values from file.
            InputStream is = null;
            // A load failure is logged and not rethrown, so callers still get an empty or partly
            // filled map.
            try
            {
                is = findBundleFileStream( bundleFileName );
                // findBundleFileStream returns null when every lookup fails, and load is skipped
                // in that case.
                if ( is != null )
                {
                    bundle.load( is );
                }
            }
            catch (IOException e)
            {
                Logger.getLogger( getClass() ).error( "Cannot load bundle file: " + bundleFileName + ". Message = " + e.getMessage(), e );
            }
            finally
            {
                // When no stream was found, is is null here and close() throws a
                // NullPointerException, which the empty catch swallows.
                try
                {
                    is.close();
                    is = null;
                }
                catch (Exception e)
                {
                }
            }
            
            // Create key - value mapper.
            Map<String, String> keyValueMap = new HashMap<String, String>( bundle.keySet().size() ); 
            
            // Store property bundle key-values to keyValueMap.
            Enumeration<Object> enums = bundle.keys();
            // Keys and values are copied into a plain String map, so lookups no longer go through
            // Properties.
            while ( enums.hasMoreElements() )
            {
                // Retrieve key.
                String key = (String)enums.nextElement();

                // Store key-value to map.
                if ( myTrimEnabled )
                {
                    // Trimming happens once at load time, so changing setTrimEnabled later has no
                    // effect until values are loaded again.
                    keyValueMap.put( key, ((String)bundle.get( key )).trim() );
                }
                else
                {
                    keyValueMap.put( key, (String)bundle.get( key ) );
                }
            }
            
            // Publish the loaded map.
            myResourceMap = keyValueMap;
        } 
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#getObject(java.lang.String, java.lang.Class)
     */
    @Override
    public Object getObject(String key, Class classType)
    {
        // Check if map is null
        if ( myResourceMap == null )
        {
            // Load resources and build myResourceMap.
            loadValues();
        }
        
        // Get key value
        String keyValue = myResourceMap.get( key );
        
        // Return key value if it is String and requested class is String (key values are String objects)
        if ( classType == String.class )
        {
            // String lookups return the raw value, which may be null, and never go through the
            // cache manager.
            return keyValue;
        }
        
        // Not yet found, get value of the <myResourceCacheManager>
        Object obj = null;
        // Any other type is built by the cache manager from the stored value, so the value string
        // acts as the resource ID, such as an icon path.
        if ( keyValue != null && classType != String.class )
        {
            obj = myResourceCacheManager.getResource( keyValue, classType );
        }
        
        // Null when the key is missing or no builder is registered for classType.
        return obj;
    }
    
    /**
     * The locale is rebuilt on every load, so after setLocale a clear() followed by a lookup reads
     * the new locale's file.
     */
    private String getBundleFileName()
    {
        StringBuilder sb = new StringBuilder();
        sb.append( myBundleFileName );
        sb.append( FILENAME_ELEMENT_SEPARATOR );
        sb.append( myLocale );
        sb.append( myBundleFileNameExtension );
        return sb.toString();
    }
    
    
    /**
     * Lookups are tried in order: relative to this class, as an absolute classpath name, through
     * the class loader, then as a URL.
     */
    private InputStream findBundleFileStream( String bundleFileName )
    {
        InputStream is = getClass().getResourceAsStream( bundleFileName );
        
        // A leading slash makes Class.getResourceAsStream resolve from the classpath root instead
        // of this class's package.
        if ( is == null && !bundleFileName.startsWith( "/" ) )
        {
            is = getClass().getResourceAsStream( "/" + bundleFileName );
        }

        if ( is == null )
        {
            is = getClass().getClassLoader().getResourceAsStream( bundleFileName );
        }
        
        // The last fallback treats the name as a URL, for example a file: or http: location. Any
        // failure here is left as a null stream.
        if ( is == null )
        {
            URL url = null;
            URLConnection urlConnection = null;
            try
            {
                // Build url from filename.
                url = new URL( bundleFileName );
                
                // Open url connection.
                urlConnection = url.openConnection();
                
                // Switch caches off.
                urlConnection.setUseCaches( false );
                
                // Open input stream.
                is = urlConnection.getInputStream();
            }
            catch (Exception e)
            {
                // Low level IO operations, exception is ignored
                // and returning null value upper layer code
            }
            finally 
            {
                if ( is == null )
                {
                    url = null;
                    urlConnection = null;
                }
            }
        }
        
        // Falls back to the file with no locale, for example "msgs.properties". The equals check
        // stops the recursion after one extra try.
        if ( is == null )
        {
            // The fallback always uses DEFAULT_BUNDLE_FILE_EXTENSION, even when a different
            // extension has been set.
            String defaultBundleFileName = myBundleFileName + ResourceBundle.DEFAULT_BUNDLE_FILE_EXTENSION;
            if ( !bundleFileName.equals( defaultBundleFileName ) )
            {
                return findBundleFileStream( defaultBundleFileName );
            }
        }
        // May be null; loadValues treats that as an empty bundle.
        return is;
    }
}
