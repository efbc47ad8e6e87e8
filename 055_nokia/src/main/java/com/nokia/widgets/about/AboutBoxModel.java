package com.nokia.widgets.about;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains the property fields of AboutBoxView.
 */
public class AboutBoxModel 
{
    /** Image icon for the about box. */
    public static final String APPLICATION_ICON = "AboutBox_ApplicationIcon";
    /** Name of the application. */
    public static final String APPLICATION_NAME = "AboutBox_ApplicationName";
    /** Unique String that identifies the product. */
    public static final String PRODUCT_CODE = "AboutBox_ProductCode";
    /** String label for showing at end of Heading. */
    public static final String VERSION_LABEL = "AboutBox_VersionLabel";
    /** Version of application. */
    public static final String VERSION = "AboutBox_Version";
    /** Copyright message. */
    public static final String COPYRIGHT_TEXT = "AboutBox_CopyrightText";
    /** Year for copyright message. */
    public static final String COPYRIGHT_YEAR = "AboutBox_CopyrightYear";
    /** Company name for copyright message. */
    public static final String COPYRIGHT_COMPANY = "AboutBox_CopyrightCompany";
    /** Additional copyright message. */
    public static final String ADDITIONAL_COPYRIGHTS = "AboutBox_AdditionalCopyrights";
    /** Build number. */
    public static final String BUILD_NUMBER = "AboutBox_BuildNumber";
    /** Release date of application. */
    public static final String RELEASE_DATE = "AboutBox_ReleaseDate";
    /** Product Family. */
    public static final String PRODUCT_FAMILY = "AboutBox_ProductFamily";
    /**Plugins File string property*/
    public static final String PLUGINS ="AboutBox_Plugins";
    /** Flag to set show system info on about box. */
    public static final String SHOW_SYSTEM_INFO = "AboutBox_Show_System_Info";    
    /** License agreement text shown on about box. */
    public static final String LICENSE_AGREEMENT = "AboutBox_Show_License_Agreement";
    /** URL of the readme shown on about box. */
    public static final String README = "AboutBox_Readme";
    /** String label for showing at start of ApplicationDetails. */
    public static final String  SYSTEM_SUMMARY_LABEL = "AboutBox_SystemSummaryLabel";
    /** Blank space to be set in string. */
    public static final String  BLANK = " ";
    /** Flag to set whether copyright info to be shown at bottom left corner. */
    public static final String  COPYRIGHT_BOTTOM_ALIGNED = "AboutBox_CopyRightBottomAligned";
    /** Property map for AboutBoxView. */
    protected Map myProperties = new HashMap();

    /** 
     * Creates an empty model.
     */
    public AboutBoxModel()
    {
        // do nothing
    }

    /** 
     * Set property into property map.
     * @param key The Key for the property 
     * @param value Value of a particular property.
     */
    public void setProperty(String key,Object value)
    {
        myProperties.put(key,value);
    }

    /** 
     * Checks if map contains passed key.
     * @param key The Key to check for property.
     * @return True if the property map contains specified property.
     */
    public boolean hasProperty(String key)
    {
        return myProperties.containsKey(key);
    }

    /** 
     * Get property.
     * @param key The key for property.
     * @return The value of property.
     */
    public Object getProperty(String key)
    {
        // Returns null both for a missing key and for a key stored with a null value; use
        // hasProperty to tell them apart.
        return myProperties.get(key);
    }
}
