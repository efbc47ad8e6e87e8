/*
 * Shared string constants: property keys, a developer-mode flag, a configuration file name and a
 * module folder name. The class is abstract with a private constructor, so it cannot be
 * instantiated or subclassed.
 */
package com.nokia.em.poseidon.plugin;

/**
 * Constants for Poseidon.
 * 
 * 
 */public abstract class PoseidonConstants
{
    // in order to avoid instantiation of this class
	private PoseidonConstants() {}

	public static final String PROPERTY_CONFFILE = "conffile";
    public static final String PROPERTY_APPLICATION = "application";
    public static final String PROPERTY_MODULE = "module";
    public static final String PROPERTY_USERHOME = "userhome";
    public static final String PROPERTY_LOOKANDFEEL = "lookandfeel";
    public static final String PROPERTY_I18N = "i18n";
    public static final String PROPERTY_UI_CONF = "uiconf";
    
    public static final String DEVELOPER_MODE = "devmode";
    
    /**
     * This key and MODULE_FOLDER below share the value "modules" but are separate constants.
     */
    public static final String PROPERTY_MODULES = "modules";

    public static final String POSEIDON_XML = "poseidon.xml";
    
    public static final String MODULE_FOLDER = "modules";
}
