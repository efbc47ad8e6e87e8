package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the localization framework. The single instance holds the resource bundles by
 * name, the class and package associations that choose a bundle for a caller, and the resource
 * cache manager that the bundles build their resources with.
 */
public final class I18n
{
    /** Name of the base bundle group, under which every bundle added without another parent hangs. */
    private static final String BASE_BUNDLE_NAME = "base";

    /**
     * Created on first use, under the class lock held by getI18n().
     */
    private static I18n myInstance = null;

    private final ResourceCacheManager myResourceCacheManager;
    private final ResourceBundle myBaseBundle;
    /** Bundles by name. */
    private final Map<String, ResourceBundle> myBundles = new ConcurrentHashMap<String, ResourceBundle>();
    /** Bundles by associated class or package name. */
    private final Map<String, ResourceBundle> myAssociations = new ConcurrentHashMap<String, ResourceBundle>();

    /**
     * The base group is registered under "base" like any other bundle, so getBundle("base")
     * returns it.
     */
    private I18n()
    {
        myResourceCacheManager = new ResourceCacheManager();
        myBaseBundle = new ResourceBundleGroup( BASE_BUNDLE_NAME );
        // The base group never goes through addResourceBundle, so it has to be given the shared
        // manager here.
        myBaseBundle.setResourceCacheManager( myResourceCacheManager );
        myBundles.put( BASE_BUNDLE_NAME, myBaseBundle );
    }

    /**
     * @return the shared instance
     */
    public static synchronized I18n getI18n()
    {
        if ( myInstance == null )
        {
            myInstance = new I18n();
        }
        return myInstance;
    }

    /**
     * @return the cache manager shared by the bundles
     */
    public ResourceCacheManager getResourceCacheManager()
    {
        return myResourceCacheManager;
    }

    /**
     * @return the group that looks a key up in all top level bundles, highest priority first
     */
    public ResourceBundle getBaseBundle()
    {
        return myBaseBundle;
    }

    /**
     * Registers a bundle under its name and hangs it under the given parent. A bundle created
     * without a cache manager, such as a group, gets the shared one.
     *
     * @param bundle the bundle to add
     * @param parent its parent; <code>null</code> puts it under the base bundle
     */
    public void addResourceBundle( ResourceBundle bundle, ResourceBundle parent )
    {
        // A second bundle with the same name replaces the first in the lookup by name.
        myBundles.put( bundle.getName(), bundle );
        // A manager the bundle already has is kept.
        if ( bundle.getResourceCacheManager() == null )
        {
            bundle.setResourceCacheManager( myResourceCacheManager );
        }
        bundle.setParentBundle( parent != null ? parent : myBaseBundle );
    }

    /**
     * Associates a fully qualified class or package name with a bundle.
     *
     * @param association class or package name
     * @param bundle the bundle that <code>getBundle</code> returns for it
     */
    public void addResourceBundleAssociation( String association, ResourceBundle bundle )
    {
        myAssociations.put( association, bundle );
    }

    /**
     * @param bundleName name of a registered bundle
     * @return the bundle, or <code>null</code> if none has that name
     */
    public ResourceBundle getBundle( String bundleName )
    {
        return myBundles.get( bundleName );
    }

    /**
     * Returns the named bundle switched to the given locale; its values are read again in that
     * locale at the next lookup.
     *
     * @param bundleName name of a registered bundle
     * @param locale the locale to use
     * @return the bundle, or <code>null</code> if none has that name
     */
    public ResourceBundle getBundle( String bundleName, Locale locale )
    {
        ResourceBundle bundle = getBundle( bundleName );
        // locale must not be null. The bundle is shared, so the switch and the cleared values
        // affect every holder of it; asking again with the same locale keeps the values.
        if ( bundle != null && !locale.equals( bundle.getLocale() ) )
        {
            bundle.setLocale( locale );
            bundle.clear();
        }
        return bundle;
    }

    /**
     * Returns the bundle associated with the class, else with its outer class or its nearest
     * package, else the base bundle.
     *
     * @param clazz the class asking for its resources
     * @return the bundle, never <code>null</code>
     */
    public ResourceBundle getBundle( Class clazz )
    {
        String name = clazz.getName();
        // The loop ends once the name has been cut down to the empty string.
        while ( name.length() > 0 )
        {
            ResourceBundle bundle = myAssociations.get( name );
            if ( bundle != null )
            {
                return bundle;
            }
            // Each pass cuts off the last '.' or '$' part: a.b.C$D, then a.b.C, a.b, a, then "".
            // The max with 0 turns the last cut into substring(0, 0) rather than substring(0, -1),
            // which would throw.
            name = name.substring( 0, Math.max( Math.max( name.lastIndexOf( '.' ), name.lastIndexOf( '$' ) ), 0 ) );
        }
        return myBaseBundle;
    }
}
