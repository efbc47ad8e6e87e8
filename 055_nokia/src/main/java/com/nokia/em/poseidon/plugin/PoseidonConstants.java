package com.nokia.em.poseidon.plugin;

/**
 * This class contains mostly constants used by Poseidon Core, to ease development of POSEIDON applications, and also to
 * know what are the mandatory parameters.
 *
 */
public abstract class PoseidonConstants {

    // private constructor to avoid instances generation. This class is only for constant
    // management, not for extension.
    private PoseidonConstants() {
    }

    /**
     * Property name for the configuration file name.
     */
    public static final String PROPERTY_CONFFILE = "conffile";

    /**
     * Property name for the application name property.
     */
    public static final String PROPERTY_APPLICATION = "application";

    /**
     * Property name for the module name property.
     */
    public static final String PROPERTY_MODULE = "module";

    /**
     * Property name for getting the user's home folder.
     */
    public static final String PROPERTY_USERHOME = "userhome";

    /**
     * Property name for getting the look and feel.
     */
    public static final String PROPERTY_LOOKANDFEEL = "lookandfeel";

    /**
     * Property name for getting the internationalization.
     */
    public static final String PROPERTY_I18N = "i18n";

    /**
     * Property name representing the user interface configuration.
     */
    public static final String PROPERTY_UI_CONF = "uiconf";

    /**
     * Property name for the developer mode switch.
     */
    public static final String DEVELOPER_MODE = "devmode";

    /**
     * Property name listing the modules to load; same text as MODULE_FOLDER but a different
     * meaning.
     */
    public static final String PROPERTY_MODULES = "modules";

    /**
     * Property name indicating if the application should run as read only, that means, without any writing operation.
     * <br/>
     * When running on read only, many plugins won't work, except the UI one.
     */
    public static final String PROPERTY_READ_ONLY = "readOnly";

    /**
     * Sessionwide identifier. It does use when you need to logon to different server or to handle db instances
     */
    public static final String PROPERTY_SESSION_ID = "sessionId";

    /**
     * Property name for the folder that receives log files.
     */
    public static final String PROPERTY_LOGGING_FOLDER = "logfolder";

    /**
     * File name of the main configuration file.
     */
    public static final String POSEIDON_XML = "poseidon.xml";

    /**
     * Name of the folder holding modules; shares its text with PROPERTY_MODULES.
     */
    public static final String MODULE_FOLDER = "modules";

    /**
     * Property name for the site name.
     */
    public static final String SITE_NAME = "siteName";

}
