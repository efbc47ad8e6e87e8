package com.nokia.em.poseidon.frameworks.i18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/** 
 * Interface for resource bundles. Most of the <code>getXxxx</code> methods
 * use <code>getObject( String key )</code>, children should override
 * the method mainly. 
 * 
 * <br><br><b>Hierachical Bundle Support</b><br>
 * Bundle objects can be connected hierachically. If the parent bundle is
 * contained the same key as the child bundle, the latters key value
 * is used, if default priority is used. To change the default priority behavior
 * <code>setPriority( int )</code> method should be used. Priority value is a
 * key used by ResourceBundleGroup objects while creating locale lookup order, in
 * another words if bundle A and B contains key "foobar" then value of that key
 * from the bundle that has higher <code>myPriority</code> value is used 
 * when using ResourceBundleGroup object to load resources. By default PropertiesBundle
 * and the constant PRIORITY_DEFAULT-value is used if the <code>myPriority</code> 
 * value is not specified exclicitly.
 * <br>
 * Default priority values are defined by the following "rules":
 * <br><code>PRIORITY_DEFAULT</code> for bundles 
 * atachhed to another bundle, <code>PRIORITY_HIGH</code> for children
 * bundles atached directly to ResourceBundleGroup object. 
 * 
 */
public abstract class ResourceBundle implements Comparable<ResourceBundle>
{
    /** Minimum priority */
    public static final int PRIORITY_MIN = 0;
    /** Maximum priority */
    public static final int PRIORITY_MAX = 10;
    /** High priority */
    public static final int PRIORITY_HIGH = 7;
    /** Low priority */
    public static final int PRIORITY_LOW  = 3;
    /** Default priority */
    public static final int PRIORITY_DEFAULT  = (PRIORITY_MIN+PRIORITY_MAX)/2;
    
    /**
     * Hierarchy separator, for example, if bundle named "A" has a child bundle named "B"
     * it's name is "A"+HIERARCHYCONNECTOR_IDSTR+"B".
     */
    protected static final String HIERARCHYCONNECTOR_IDSTR = ".";
    /**
     * This is also the fallback file extension that PropertiesBundle uses when the locale-specific
     * file is missing.
     */
    protected static final String DEFAULT_BUNDLE_FILE_EXTENSION = ".properties";    
    
    /** name of the bundle, must be unique */
    protected String myBundleName;
    /** file name for bundle */
    protected String myBundleFileName;
    /** extension of the file name for bundle */
    protected String myBundleFileNameExtension;
    /** locale of the bundle */
    protected Locale myLocale;
    /** Pointer to possible parent bundle or <code>null</code> */
    protected ResourceBundle myParentBundle; 
    /** List of child resource bundles */
    protected List<ResourceBundle> myChildBundles; 
    /** Cache manager used to build resources */
    protected ResourceCacheManager myResourceCacheManager;
    /** Priority for bundle when using ResourceBundleGroup to load values */
    protected int myPriority;
    /** Is prefix and suffix trimming enabled? */
    protected boolean myTrimEnabled;
    
    /**
     * Creates abstract resource bundle object.
     * 
     * @param bundleName The name of the bundle, must be unique.
     * @param bundleFileName Path to bundles base file.
     * @param locale If <code>null</code> then <code>Locale.getDefault()</code> is used.
     */
    public ResourceBundle( String bundleName, String bundleFileName, java.util.Locale locale )
    {
        // Init class members
        myBundleName = bundleName;
        // Base name without locale or extension; subclasses add those when they build the real
        // file name.
        myBundleFileName = bundleFileName;
        // Only the constructor replaces null; setLocale(null) stores null as given.
        myLocale = locale == null ? Locale.getDefault() : locale ;
        // Can be changed with setBundleFileNameExtension; PropertiesBundle reads it each time the
        // file name is built.
        myBundleFileNameExtension = DEFAULT_BUNDLE_FILE_EXTENSION;
        // PRIORITY_DEFAULT works out to (0+10)/2 = 5.
        myPriority = PRIORITY_DEFAULT;
        myTrimEnabled = false;
        // Every subclass starts with an empty child list, even ones that ignore addChildBundle.
        myChildBundles = new ArrayList<ResourceBundle>();
    }

    /**
     * Adds bundle as a child. If <code>childBundle</code> instance has been already added
     * as a child, it is not added a second time. The list of child bundles
     * is sorted according their priority value after adding.
     *  
     * @param child Child bundle link
     */
    public void addChildBundle( ResourceBundle child )
    {
        // Concurrent protection.
        synchronized( this )
        {
            // Add child to list if it is not already included.
            if ( !myChildBundles.contains( child ) )
            {
                // contains() falls back to equals(), which is identity unless a subclass overrides
                // it.
                myChildBundles.add( child );
            }

            // Sort list.
            Collections.sort( myChildBundles );
        }
    }
    
    /**
     * Removes bundle from the list of child bundles. The list of child bundles
     * is sorted according their priority value after removing.
     * 
     * @param child Child bundle link
     */
    public void removeChildBundle( ResourceBundle child )
    {
        // Concurrent protection
        synchronized( this )
        {
            // Remove child from list.
            myChildBundles.remove( child );
            
            // Sort list.
            Collections.sort( myChildBundles );
        }
    }

    /**
     * Removes all of the child bundles.
     */
    public void removeChildBundles()
    {
        // Concurrent protection.
        synchronized( this )
        {
            // Clear all child bundles.
            for( ResourceBundle childBundle : myChildBundles )
            {
                // The whole subtree is cleared depth first. The children's myParentBundle fields
                // are left unchanged.
                childBundle.removeChildBundles();
            }
            
            // Clear list.
            myChildBundles.clear();
        }
    }

    /**
     * Returns list of child bundles.
     * 
     * @return List of child bundles.
     */
    public List<ResourceBundle> getChildBundles()
    {
        // This returns the live list, not a copy, so changes to it skip the sorting and locking in
        // this class.
        return myChildBundles;
    }
    
    /**
     * Sets new locale for bundle.
     * 
     * @param loc Locale object
     */
    public void setLocale( java.util.Locale loc )
    {
        List<ResourceBundle> children;
        // Concurrent protection.
        synchronized( this )
        {
            // Store new locale.
            myLocale = loc;
            children = new ArrayList<ResourceBundle>( myChildBundles );
        }
        // Set locale to child bundles as well, outside this bundle's lock so that a child
        // re-parenting itself at the same time cannot deadlock with it.
        for( ResourceBundle childBundle : children )
        {
            // The new locale is pushed down the whole subtree; overrides such as
            // ResourceBundleLink can ignore it.
            childBundle.setLocale( loc );
        }
    }
        
    /**
     * Returns locale of the bundle.
     * 
     * @return Locale object
     */
    public java.util.Locale getLocale()
    {
        // May be null if setLocale was called with null.
        return myLocale;
    }
    
    /**
     * Returns possible parent bundle of this bundle.
     * 
     * @return parent bundle or <code>null</code>
     */
    public ResourceBundle getParentBundle()
    {
        // Null for a root bundle.
        return myParentBundle;
    }
    
    /**
     * Sets new parent bundle for this bundle.
     * 
     * @param parent Parent resource bundle.
     */
    public void setParentBundle( ResourceBundle parent )
    {
        // Concurrent protection.
        synchronized( this )
        {
            // If there is existing parent.
            if ( myParentBundle != null )
            {
                // Remove from existing parent.
                myParentBundle.removeChildBundle( this );
            }
            
            // Store reference to parent.
            myParentBundle = parent;
            
            // If there is dynamically set parent.
            if ( myParentBundle != null )
            {
                // Add this bundle as a child bundle to parent bundle.
                myParentBundle.addChildBundle( this );
            }
        }
    }
    
    /**
     * Request resource bundle name.
     * 
     * @return Resource bundle name.
     */
    public String getName()
    {
        // Only the bundle's own name; toString builds the dotted name through the parents.
        return myBundleName;
    }
    
    /**
     * Request resource bundle file name.
     * 
     * @return Resource bundle file name.
     */
    public String getFileName()
    {
        // The base name without locale or extension.
        return myBundleFileName;
    }
    
    /**
     * Returns is trimming enabled.
     * 
     * @return Is trimming enabled.
     */
    public boolean isTrimmingEnabled()
    {
        // Read by PropertiesBundle only when it loads values.
        return myTrimEnabled;
    }
    
    /**
     * Sets is trimming enabled.
     * 
     * @param trimmingEnabled Should trimming be enabled.
     */
    public void setTrimEnabled( boolean trimmingEnabled )
    {
        // Not synchronized, and loaded values are not trimmed again, so this should be set before
        // the first lookup.
        myTrimEnabled = trimmingEnabled;
    }
    
    /**
     * Set an external resource cache manager. This should be called only if the
     * bundle should use another cache manager than the one it was created with.
     * 
     * @param resourceCacheManager New resource buffer to use.
     */
    public void setResourceCacheManager( ResourceCacheManager resourceCacheManager ) 
    {
        // Concurrent protection.
        synchronized (this)
        {
            // Store reference to new resource builder.
            myResourceCacheManager = resourceCacheManager;
        }
    }
    
    /**
     * Returns resource cache used in this resource bundle.
     * 
     * @return Used resource cache.
     */
    public ResourceCacheManager getResourceCacheManager()
    {
        // May be null if setResourceCacheManager(null) was called.
        return myResourceCacheManager;
    }
    
    /**
     * Sets the suffix of the file name extension.
     * 
     * @param extension File name extension.
     */
    public void setBundleFileNameExtension( String extension )
    {
        // Concurrect protection.
        synchronized ( this )
        {
            // Store new extension.
            myBundleFileNameExtension = extension;
        }
    }
    
    /**
     * Returns priority of the bundle.
     * 
     * @return Priority of bundle.
     */
    public int getPriority()
    {
        // Children are sorted by this value only when they are added or removed, so a later change
        // leaves the list unsorted.
        return myPriority;
    }
    
    /**
     * Sets new priority for bundle. This value is used when using 
     * ResourceBundleGroup object. If bundles, which contains the same key,
     * are registered there, the value for key from the bundle object that 
     * has the highest priority value is used.   
     * 
     * @param priority New priority value.
     */
    public void setPriority( int priority )
    {
        // Concurrent protection.
        synchronized( this )
        {
            // Sanity check.
            if ( priority >= 0 )
            {
                // Store new priority value.
                myPriority = priority;
            }
            else
            {
                // Use default priority value, if negative value is given.
                myPriority = PRIORITY_DEFAULT;
            }
        }
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Create string buffer and put hierarchical bundle name there.
        StringBuilder nameBuffer = new StringBuilder();
        // For example, bundle "C" under "B" under "A" gives "A.B.C"; parents are put in front one
        // by one.
        nameBuffer.append( myBundleName );
        ResourceBundle currentBundle = this;
        while ( currentBundle.myParentBundle != null )
        {
            // Add connector string to the beginning.
            nameBuffer.insert( 0, HIERARCHYCONNECTOR_IDSTR );
            currentBundle = currentBundle.myParentBundle;
            // Add the bundle name to the beginning.
            nameBuffer.insert( 0, currentBundle.myBundleName );
        }
        // Append locale
        nameBuffer.append( ", " );
        nameBuffer.append( "locale: " );
        // The result then looks like "A.B, locale: fi, base file: x, extension: .properties,
        // childs = c1,c2,".
        nameBuffer.append( myLocale );
        nameBuffer.append( ", " );
        // If this bundle is really a bundle
        if ( !getClass().equals( ResourceBundleGroup.class ) )
        {
            // Append base file
            nameBuffer.append( "base file: " );
            nameBuffer.append( myBundleFileName );
            nameBuffer.append( ", " );
            // Append extension
            nameBuffer.append( "extension: " );
            nameBuffer.append( myBundleFileNameExtension );
        }
        else
        {
            // Append text bundle group
            nameBuffer.append( "bundle group" );
        }
        nameBuffer.append( ", " );
        // Append child bundles
        nameBuffer.append( "childs = " );
        
        // Add all possible child bundles names separated by comma
        for( ResourceBundle child : myChildBundles )
        {
            // Every name gets a trailing comma, including the last one.
            nameBuffer.append( child.getName() + "," );
        }
        return nameBuffer.toString();
    }
    
    /**
     * Returns a {@link javax.swing.ImageIcon image icon} that is 
     * associated with the <code>key</code> .
     * <p> If the key is not found from the bundle, the not found
     * {@link javax.swing.ImageIcon image icon} of the resource cache manager is returned.
     * However, this image-icon shouldn't be used in development, do not let
     * it go this far.  
     * @param key The lookup value.
     * @return {@link javax.swing.ImageIcon image icon}, which has been found with the key.
     * @see #getObject(String, Class)
     */
    public ImageIcon getImageIcon( String key )
    {
        // A missing key makes getObject return null, which leads to the shared not-found icon.
        ImageIcon resultIcon = (ImageIcon) getObject( key, ImageIcon.class );
        if ( resultIcon == null )
        {
            resultIcon = (ImageIcon) myResourceCacheManager.getNotFoundObject( ImageIcon.class );
            // This changes the shared not-found icon, so the description left on it is from the
            // last missing key.
            resultIcon.setDescription( key );
        }
        return resultIcon;
    }
    
    
    /**
     * Returns a {@link javax.swing.ImageIcon image icon} that is 
     * associated with the <code>key</code> .
     * <p> This method works in the same way as <code>getImageIcon( String key )</code>, except
     * image icons never share objects.
     * <p> If you have several identical image icons and you don't use memory manager, however
     * you are using <code>getUniqueImageIcon</code>, memory consumption will be increased automatically, 
     * because objects of unique image icons are not shared as long as
     * identical instances are not same, even if they have the same properties.
     * <p> <b>Every call of this method will make a full copy of the original object.</b> 
     * <p> This method should be used when object clones are needed.
     * <P> <b>Please notice the fact that if image icon is a negative image, the copy of the image icon
     * will not be negative - in accordance with it's parent - this clone is more normal looking.</b> 
     * @param key The lookup value.
     * @return {@link javax.swing.ImageIcon image icon}, which has been found with the key.
     * @see #getObject(String, Class)
     */
    public ImageIcon getUniqueImageIcon( String key )
    {
        ImageIcon sourceIcon = (ImageIcon) getObject( key, ImageIcon.class );
        
        Image sourceImage;
        ImageIcon resultIcon = null;
        if ( sourceIcon != null )
        {
            // Get the image of the original icon.
            sourceImage = sourceIcon.getImage();
            if ( sourceImage != null )
            {
                // By scaling an image to original size an unique image instance will be created. 
                resultIcon = new ImageIcon( sourceIcon.getImage().getScaledInstance( sourceImage.getWidth( null ), sourceImage.getHeight( null ), Image.SCALE_DEFAULT ) );
            }
        }
        if ( resultIcon == null )
        {
            resultIcon = (ImageIcon) myResourceCacheManager.getNotFoundObject( ImageIcon.class );
            resultIcon.setDescription( key );
        }
        return resultIcon;
    }
    
    /**
     * Returns a {@link java.awt.Color Color} that is 
     * associated with the <code>key</code> .
     * <p> This method never returns <code>null</code> even if the key is not 
     * found from the bundle, paricular color of pink will be shown in this case.
     * However, this color shouldn't be used in development, do not let
     * it go this far.  
     * @param key The lookup value.
     * @return {@link java.awt.Color Color}, which has been found with the key.
     * @see #getObject(String, Class)
     */
    public Color getColor( String key )
    {
        Color resultColor = (Color) getObject( key, Color.class );
        if ( resultColor == null ) 
        {
            // Color.PINK unless setNotFoundObject has replaced it.
            resultColor = (Color) myResourceCacheManager.getNotFoundObject(Color.class);
        }
        return resultColor;
    }
    
    /**
     * Returns a {@link java.awt.Font Font} that is 
     * associated with the <code>key</code> .
     * <p> If the key is not found from the bundle, the not found font
     * of the resource cache manager is returned.
     * However, this font shouldn't be used in development, do not let
     * it go this far.  
     * @param key The lookup value.
     * @return {@link java.awt.Font Font}, which has been found with the key.
     * @see #getObject(String, Class)
     */
    public Font getFont( String key )
    {
        Font resultFont = (Font) getObject( key, Font.class );
        if ( resultFont == null ) 
        {
            resultFont = (Font) myResourceCacheManager.getNotFoundObject( Font.class );
        }
        return resultFont;
    }
    
    /**
     * Returns a <code>String</code> that is 
     * associated with the <code>key</code> .
     * <p> This method never returns <code>null</code> even if the key is not 
     * found from the bundle. key itself will be returned for the caller instead.
     * However, may be key isn't suitable of human reading, so 
     * the string shouldn't be used in development, do not let
     * it go this far.  
     * @param key The lookup value.
     * @return <code>String</code>, which has been found with the key.
     * @see #getObject(String, Class)
     */
    public String getString( String key )
    {
        // The String path skips the cache manager; the value is the raw bundle text.
        String resultString = (String) getObject( key, String.class );
        if ( resultString == null ) 
        {
            // default, return the key.
            resultString = key;
        }
        return resultString;
    }
    
    /**
     * Returns a mnemonic key (which is an <code>integer</code> value) 
     * associated with the <code>key</code> .
     * <p> This method returns the value that is associated with retrieved <code>String</code>
     * and converts it to a mnemonic, which is an <code>integer</code> value. It works in this
     * way:
     * <li> 1. get the first character c from the string that is associated with <code>key</code>.
     * <li> 2. change the charcter to upper case by the method of <code>Character.toUpperCase</code>
     * <li> 3. the <code>returning integer mnemonic</code> is actually an unicode number that is corresponding
     * to the character. In fact it works in the same way a character cast to an <code>integer</code>.
     * 
     * <p> The method returns -1, If the supplied <code>key</code> was not found from the bundle.  
     * However, it shouldn't be used in development, do not let
     * it go this far.  
     * @param key The lookup value.
     * @return mnemonic key, set according to the <code>key</code>.
     * @see #getString(String)
     */
    public int getMnemonic( String key )
    {
        // i.e. mnemonic was not found.
        int mnemonic;

        // Get string.
        String resultStr = getString( key );
        // A value that equals its own key counts as not found, so a mnemonic like "F" stored under
        // key "F" returns the not-found value.
        if ( resultStr.equals( key ) || resultStr.length() == 0 )
        {
            // Not found, return -1.
            mnemonic = (Integer)myResourceCacheManager.getNotFoundObject( Integer.class );
        } 
        else 
        {
            // Found.
            // Get first character (according to the rule).
            char mnemonicChar = resultStr.charAt( 0 );
            // Convert to upper case.
            // Then cast it to an integer for mnemomic key.
            mnemonic = Character.toUpperCase( mnemonicChar );
        }
        // Return mnemonic integer.
        return mnemonic;
    }

    /**
     * Returns a {@link javax.swing.KeyStroke KeyStroke} object 
     * associated with the <code>key</code> .
     * 
     * <p> This method returns a {@link javax.swing.KeyStroke KeyStroke} object 
     * associated with the key. For example, <code>CTRL_DOWN_MASK S</code>.
     * 
     * @param key The lookup value.
     * @return accelerator key, set according to the <code>key</code>.
     * @see #getObject(String, Class)
     */
    public KeyStroke getAccelerator( String key )
    {
        // The value text goes to the KeyStroke builder through the cache manager.
        KeyStroke result = (KeyStroke) getObject( key, KeyStroke.class );
        
        if ( result == null )
        {
            // Defaults to the keystroke for the letter 'X'.
            result = (KeyStroke) myResourceCacheManager.getNotFoundObject( KeyStroke.class );
        }
        
        return result;
    }

    
    /**
     * Compares two bundles according to their priority, so that bundles are sorted
     * in descending order of priority. If <code>bundle</code> has higher
     * priority value, positive value is returned.  
     * @param bundle The bundle to compare with this bundle
     * @return Positive value if this priority is smaller, 0 if priorities are equal and negative
     * value if this priority is greater than
     */
    public int compareTo( ResourceBundle bundle )
    {
        // The operands are reversed so that sorting puts higher priority first; for priorities 7
        // and 3, 7 comes first.
        Integer anotherPriority = bundle.myPriority;
        return anotherPriority.compareTo( myPriority );
    }
    
    /**
     * Clears loaded resource values. Does nothing by default.
     */
    public void clear()
    {
    }
    
    /**
     * Loads the actual resource values for the resource bundle. This
     * typically loads some kind of resource file to a memory representation. 
     * Implementation of this method varies depending on the resource bundle type,
     * but it is important that implementation should be written in such 
     * way that it is sure that the same resource <code>isn't</code> loaded more than 
     * once. 
     */
    protected abstract void loadValues();
    
    
    /**
     * Gets the obj that is associated with the <code>key</code> .
     * <p> If a child exists, an objet which has the highest priority
     * will be selected. However priority never comes to effect
     * in this context.
     * 
     * @param key The lookup value.
     * @param classType Class that should be returned
     * @return an that has been found with the key.
     */
    public abstract Object getObject( String key, Class classType );
}
