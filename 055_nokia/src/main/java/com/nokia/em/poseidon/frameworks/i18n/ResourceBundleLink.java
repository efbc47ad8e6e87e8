package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Locale;

/**
 * Link or a symbolic link to the actual resource bundle. 
 * 
 */
public class ResourceBundleLink extends ResourceBundle 
{
    /**
     * The link is named "Link to " plus the target's name. Its file name is empty, since a link
     * has no file of its own.
     */
    private static final String LINK_STR = "Link to ";
    
    // Reference to the actual resource bundle
    private final ResourceBundle myTargetBundle; 

    /**
     * Creates new resource bundle link. Links are used to refer
     * actual resource bundle. Link is nothing more than delegation 
     * to the actual resource bundle. 
     * 
     * @param targetBundle Resource bundle where method calls are passed.
     */
    public ResourceBundleLink( ResourceBundle targetBundle )
    {
        // The locale and priority are copied once; later changes to the target are not seen by
        // this link.
        super( LINK_STR + targetBundle.getName(), "", targetBundle.getLocale() );
        myTargetBundle = targetBundle;
        // Set the priority to same level as targetBundle's priority.
        myPriority = myTargetBundle.getPriority();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#addChildBundle(com.nokia.em.poseidon.frameworks.i18n.ResourceBundle)
     */
    public void addChildBundle( ResourceBundle childBundle ) 
    {
        // We dont support childs
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#setLocale(java.util.Locale)
     */
    public void setLocale( Locale loc ) 
    {
        // We dont support locale change
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#setPriority(int)
     */
    public void setPriority( int priority ) 
    {
        // We dont support priority change
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#loadValues()
     */
    protected void loadValues() 
    {
        // We dont need to load values because actual data is in other object
        // Therefore this method does nothing
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.i18n.ResourceBundle#getObject(java.lang.String, java.lang.Class)
     */
    public Object getObject( String key, Class classType )
    {
        // Request information from target resource bundle object
        Object obj = myTargetBundle.getObject( key, classType );
        // There is no caching here, so every call asks the target, which loads its values lazily.
        return obj;
    }
}
