package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.PSettings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Feature flag getter / manager.
 */
public final class FlagManager
{
    /** Feature handler for feature flags. */
    private static PSettings myBTSFeatureSettings;
    /** Currently supported feature flags. */
    private static List<String> mySupportedFeatures = 
            (List<String>) PoseidonRuntime.getRuntime().getRuntimeProperty("FDSWSupportedFeatures");


    /**
     * Private constructor just hiding the default one.
     */
    private FlagManager()
    {
    }

    /**
     * Tells whether flag configuration is correct or not.
     * The feature flag file content is compared to the flags supported by the SEM.
     * If the file contains flags not supported by the SEM, then the method
     * returns true.
     * 
     * @return True if the flag file is not compatible with the currently 
     * installed SEM version; false otherwise.
     */
    public static boolean isFlagsMissedInSiteEM()
    {
        List<String> featuresToActivate = getFeatureFlagFileContent();
        for (String feature : featuresToActivate)
        {
            // A null supported list means no file flag counts as supported; an empty file gives
            // false.
            if (mySupportedFeatures == null || !mySupportedFeatures.contains(changeStringFormatToSpaced(feature)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the list of unsupported flags.
     * 
     * @return The list of unsupported flags.
     */
    public static List<String> getUnsupportedFlags()
    {
        List<String> unsupportedList = new ArrayList<String>();
        List<String> featuresToActivate = getFeatureFlagFileContent();
        if (featuresToActivate != null)
        {
            for (String feature : featuresToActivate)
            {
                // If currently looked feature is not supported, store it into
                // string list.
                String featureName = changeStringFormatToSpaced(feature);
                // Names are collected in spaced form, so they can be shown directly and compared
                // with the supported list.
                if (mySupportedFeatures == null || !mySupportedFeatures.contains(featureName))
                {
                    unsupportedList.add(featureName);
                }
            }
        }
        return unsupportedList;
    }

    /**
     * Tells whether all flags are supported or not.
     * 
     * @return True if all feature flags are supported; false otherwise.
     */
    public static boolean isAllFlagsSupported()
    {
        List<String> featuresToActivate = getFeatureFlagFileContent();
        // With no supported list, the result is true only when the file has no flags.
        if (mySupportedFeatures == null)
        {
            return featuresToActivate.isEmpty();
        }
        if (!featuresToActivate.isEmpty())
        {
            for (String feature : featuresToActivate)
            {
                if (!mySupportedFeatures.contains(changeStringFormatToSpaced(feature)))
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Tells whether flag configuration is correct or not.
     * The SEM supported feature flags are compared to the file content.
     * If the SEM supports some flag that is not in the file,
     * then the method returns true.
     *
     * @return True if the flag file is not compatible with the currently installed SEM version;
     *         false otherwise.
     */    
    public static boolean isFlagsMissedSupported()
    {
        List<String> featuresToActivate = getFeatureFlagFileContent();
        // Unlike the other checks, a null supported list counts as nothing missed.
        if (mySupportedFeatures == null)
        {
            return false;
        }
        else
        {
            for (String feature : mySupportedFeatures)
            {
                // Supported names are stored with spaces, file keys with underscores; "ABC DEF" is
                // looked up as "ABC_DEF".
                if (!featuresToActivate.contains(changeStringFormatToUnderscored(feature)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets a feature flag value from the feature settings.
     * 
     * @param flag Flag name
     * @return Flag value, false if not defined
     */
    public static boolean getFlag(String flag)
    {
        checkBTSFeatureSettings();
        
        // A flag missing from the settings reads as false.
        return myBTSFeatureSettings.get(flag, false);
    }
    

    /**
     * Gets flags saved in feature flag file.
     * 
     * @return List of feature flags.
     */
    private static List<String> getFeatureFlagFileContent()
    {
        checkBTSFeatureSettings();
        
        List<String> featureFlagFileContent = new ArrayList<String>();
        Enumeration<Object> keys = myBTSFeatureSettings.getPropertiesKeys();
        while (keys.hasMoreElements())
        {
            // Every key in the settings counts as a flag, whatever its value, so a flag set to
            // false still counts as present.
            featureFlagFileContent.add(keys.nextElement().toString());
        }
        return featureFlagFileContent;
    }
    
    /**
     * If not done already, initializes feature flags.
     */
    private static void checkBTSFeatureSettings()
    {
        // Initialised lazily and never reset, so settings resolved before the application is
        // registered stay in use. There is no locking against two threads initialising at once.
        if (myBTSFeatureSettings == null)
        {
            initBTSFeatureSettings();
        }
    }

    /**
     * Gets the flags settings handle.
     */
    private static void initBTSFeatureSettings()
    {
        BTSApplication btsApp = (BTSApplication) 
                    PoseidonRuntime.getRuntime().getApplication(BTSApplication.class);
        if (btsApp == null)
        {
            // Falls back to the global settings when no BTS application is registered.
            myBTSFeatureSettings = PSettings.getInstance();
        }
        else
        {
            myBTSFeatureSettings = btsApp.getBTSSettings();
        }
    }
    
    /**
     * Changes feature flag from format 'ABC_DEF' to format 'ABC DEF'.
     * 
     * @param flag Feature flag to change
     * @return Modified feature flag
     */
    private static String changeStringFormatToSpaced(String flag)
    {
        return flag.replace('_', ' ');
    }
    
    /**
     * Changes feature flag from format 'ABC DEF' to format 'ABC_DEF'.
     * 
     * @param flag Feature flag to change
     * @return Modified feature flag
     */
    private static String changeStringFormatToUnderscored(String flag)
    {
        return flag.replace(' ', '_');
    }
}
