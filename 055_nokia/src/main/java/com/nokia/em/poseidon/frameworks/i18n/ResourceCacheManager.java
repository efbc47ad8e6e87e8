package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ColorBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.FontBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ImageIconBuilder;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.KeyStrokeBuilder;
import com.nokia.laf.NetLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * ResourceCacheManager stores and manages resources and their builders. Resources
 * can be used by <code>ResourceBundle</code>.
 * The main purpose of ResourceCacheManager is that same resource won't be loaded multiple times:
 *  instead of loading the same resource again, a
 * reference of existing one is used.
 * The <code>ResourceCacheManager</code> also stores the list of builders. You can get 
 * a resource by requesting a resource with the right resource class type. So the 
 * resource types must also be defined. The different types of resources are defined in classes 
 * under the package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders. 
 * 
 */
public class ResourceCacheManager
{
    /** Resource cache */
    private ResourceCache<String, Object> myCache;
    /** Map of registered resource builders */
    private Map<Class, IResourceBuilder> myRegisteredResourceBuilders;
    
    /** Map for not found resource objects. */
    private Map<Class, Object> myNotFoundObjects;
      
    /**
     * Builders are created once for each manager. All lookups for ImageIcon, Font, Color and
     * KeyStroke use these instances.
     */
    public ResourceCacheManager()
    {
        myCache = new ResourceCache<String, Object>();
        myRegisteredResourceBuilders = new HashMap<Class, IResourceBuilder>();

        // At first, register basic resource types
        // The default types, that will be called, are supported by this I18n.
        registerResourceBuilder( ImageIcon.class, ImageIconBuilder.class );
        // A second registration for the same type replaces the first one in the map.
        registerResourceBuilder( Font.class, FontBuilder.class );
        registerResourceBuilder( Color.class, ColorBuilder.class );
        registerResourceBuilder( KeyStroke.class, KeyStrokeBuilder.class );
    }
    
    /**
     * Try to return resource from the internal cache. If the resource
     * not found, a new resource is created and returned.
     * @param resourceID Resource identifier
     * @param resourceType The class of the requested resource - the Class object
     * that is used to determine the builder.
     * @return The resource as a object. If the resource is not found, returns <code>null</code>.
     */
    public Object getResource( String resourceID, Class resourceType )
    {
        // Try to get the resource object from reference cache.
        Object resource;
        // If the object is found, return it.
        if ( (resource = myCache.get( resourceID )) == null )
        {
            // The resource is not found from the cache,
            IResourceBuilder builder;
            // When no builder is registered for the resource type,
            // null is returned; otherwise resource (icon, font etc..) 
            // is returned.
            
            if ( (builder = myRegisteredResourceBuilders.get( resourceType )) != null )
            {
                // Builder was found, based on the type.
                // This call could be expensive.
                resource = builder.buildResource( resourceID );
                
                // Store to cache if something was found.
                if ( resource != null )
                {
                    // Failed builds are not cached, so a missing resource is built again on every
                    // request.
                    myCache.put( resourceID, resource );
                }
            }
        }
        // The cache key is only the ID, so the same ID asked for as two different types gets back
        // the first cached object.
        return resource;
    }
    
    /**
     * Registers new resource builder for resource type. 
     * 
     * @param resourceType Define the actual class of resource, e.g. <code>Color.class</code> 
     * @param resourceBuilderClass The actual resource builder as <code>Class</code> (not instance of builder), 
     * for example, <code>class ColorBuilder</code>.
     * @throws IllegalArgumentException
     */
    public void registerResourceBuilder( Class resourceType, Class resourceBuilderClass ) 
    {
        // newInstance needs a public no-argument constructor; errors become
        // IllegalArgumentException. Exceptions thrown by the constructor itself are not caught
        // here.
        try 
        {
            // Create an instance of given resource builder class.
            IResourceBuilder resourceBuilderInstance = (IResourceBuilder) resourceBuilderClass.newInstance();
            myRegisteredResourceBuilders.put( resourceType, resourceBuilderInstance );
        }
        catch( InstantiationException e ) 
        {
            throw new IllegalArgumentException( "Cannot create resource builder: " + resourceBuilderClass.getName() + " - " + e.toString() );
        }
        catch( IllegalAccessException e ) 
        {
            throw new IllegalArgumentException( "Cannot create resource builder: " + resourceBuilderClass.getName() + " - " + e.toString() );
        }
    }
    
    /**
     * Registers new resource builder for resource type. For example 
     * Font builder might be FontBuilder.
     * 
     * @param resourceType Defines the actual class of resource
     * @param resourceBuilder Actual resource builder
     * @see #registerResourceBuilder( Class resourceType, Class resourceBuilderClass )
     */
    public void registerResourceBuilder( Class resourceType, IResourceBuilder resourceBuilder ) 
    {
        // Insert a resource builder with resource type as a key. 
        myRegisteredResourceBuilders.put( resourceType, resourceBuilder );
    }
      
    /**
     * Sets an  <code>Object</code> for a not found case.
     * If the required resource is not found, this built-in resource will be used instead.
     * The defined resources in the the method will be used by default,
     * but the default ones can be overrided.
     * @param clazz The class of the object.
     * @param obj The <code>Object</code>
     */
    public void setNotFoundObject( Class clazz, Object obj )
    {
        // The defaults are built first, so they never overwrite a value set here.
        if( myNotFoundObjects == null )
        {
            buildNotFoundObjects();
        }
        myNotFoundObjects.put( clazz, obj );
    }
    
    /** 
     * Returns an <code>Object</code> for a not found case. If the required resource is not found, this built-in
     * resource will be used instead. The default not found objects will be initialized when the method have been called at first time.
     * The <code>Object</code> can be overrided by calling setNotFoundObject(Class clazz, Object obj) method of the class.
     * Here goes the list of some supported Objects.
     * 
     * <p> not found color -> Color.Pink
     * <br> not found font -> user text font of NetLookAndFeel in size 10
     * <br> not found icon -> notfound.gif image icon
     * <br> not found keyStroke -> X
     * <br> not found mnemonic -> the integer of '-1'
     * 
     * @param clazz The class of the object
     * @return <code>Object</code> for a not found resource.
     */
    public synchronized Object getNotFoundObject( Class clazz )
    {
        // Building happens on first use and is guarded by this method's lock; setNotFoundObject is
        // not synchronized.
        if ( myNotFoundObjects == null )
        {
            buildNotFoundObjects();
        }
        
        return myNotFoundObjects.get( clazz );
    }
    
    /**
     * Creates not found <code>Objects</code>. 
     */
    private void buildNotFoundObjects()
    {
        // The map is assigned before the setNotFoundObject calls, so their null check passes and
        // they do not recurse.
        myNotFoundObjects = new HashMap<Class, Object>();

        // Set default objects for not found objects.
        setNotFoundObject( Color.class, Color.PINK );
        // This needs NetLookAndFeel to supply a user text font; the copy is derived at size 10.
        setNotFoundObject( Font.class, NetLookAndFeel.getUserTextFont().deriveFont( 10.0f ) );
        setNotFoundObject( ImageIcon.class, buildNotFoundImageIcon() );
        setNotFoundObject( KeyStroke.class, KeyStroke.getKeyStroke( 'X' ) );
        // This is the value getMnemonic returns for a missing key.
        setNotFoundObject( Integer.class, -1 );
    }
    
    /**
     * Returns image icon for not found case.
     * @return An instance of NotFound image icon.
     */
    private ImageIcon buildNotFoundImageIcon()
    {
        // If the gif is not on the classpath, getResource returns null and ImageIcon(URL) will
        // fail.
        ImageIcon icon = new ImageIcon( getClass().getResource(
        "/com/nokia/em/poseidon/frameworks/i18n/res/notfound.gif" ) );
        
        return icon;
    }
}
