package com.nokia.em.poseidon.core;

import com.nokia.em.poseidon.plugin.application.AppDescription;

import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Description of an application of the framework.
 * Holds the application's properties by key; the internal and public names are mandatory.
 */
public class PAppDescription extends AppDescription
{
    /**
     * Flag that the core classes read before they act; not set unless a caller sets it.
     */
    public static boolean controlFlag;

    /**
     * @param props the properties of the application by key ("internalName", "publicName",
     * "versionInformation", "buildInformation", "copyrightYear", "copyrightCompany",
     * "copyrightRights", "aboutIcon", "elementName", ...)
     */
    public PAppDescription(final Map<String, Object> props)
    {
        // The map is passed on as is; the mandatory names are not checked here.
        super(props);
    }

    public String getInternalName()
    {
        return (String) getProperty("internalName");
    }

    public String getPublicName()
    {
        return (String) getProperty("publicName");
    }

    public String getVersion()
    {
        return (String) getProperty("versionInformation");
    }

    public String getBuild()
    {
        return (String) getProperty("buildInformation");
    }

    public String getCopyrightYear()
    {
        return (String) getProperty("copyrightYear");
    }

    public String getCopyrightCompany()
    {
        return (String) getProperty("copyrightCompany");
    }

    public String getCopyrightRights()
    {
        return (String) getProperty("copyrightRights");
    }

    public ImageIcon getAboutIcon()
    {
        // aboutIcon must hold an ImageIcon, unlike the String properties.
        return (ImageIcon) getProperty("aboutIcon");
    }

    public String getElementName()
    {
        return (String) getProperty("elementName");
    }
}
