package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.application.AppDescriptionKeys;

import java.net.JarURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * Extracts properties in a map form a properties file and creates an
 * application description.
 * 
 */
final class BTSAppDescriptionFactory {
    /**
     * Name of the element in status bar
     */
    private static final String STATUSBAR_ELEMENT_NAME = "BTS";

    private static final String IMPLEMENTATION_DATE_KEY = "Implementation-Date";

    /**
     * The manifest value must match this, for example "2010-03-05", which is shown as "March 05
     * 2010" in the default locale.
     */
    private static final String IMPLEMENTATION_DATE_SOURCE_PATTERN = "yyyy-MM-dd";

    private static final String IMPLEMENTATION_DATE_DESTINATION_PATTERN = "MMMM dd yyyy";

    /** The i18n resource bundle for the project */
    private static final ResourceBundle RB = I18n.getI18n().getBaseBundle();

    /* Make constructor private to avoid instantiation of this class */
    private BTSAppDescriptionFactory() {
    }

    /**
     * Creates an application description from the .properties file and adds
     * application information.
     * 
     * @return AppDescription application description
     */
    public static AppDescription getAppdescription() {
        final Map<String, Object> properties = new HashMap<String, Object>();
        // "internalName" and "elementName" both come from the same ElementName key.
        properties.put("internalName", RB
                .getString("ElementName"));
        properties.put("publicName", RB
                .getString("AppName"));
        properties.put("productCode", RB
                .getString("AppProdCode"));
        // Read from the jar manifest, not the bundle, so it falls back to the unknown text when
        // run outside a jar.
        properties.put("timeStampInformation", getImplDate());
        properties.put("copyrightYear", RB
                .getString("AppCopyrightYear"));
        properties.put("copyrightCompany", RB
                .getString("AppCopyrightCompany"));
        properties.put("copyrightRights", RB
                .getString("AppCopyrightRights"));
        properties.put("aboutIcon", RB.getImageIcon(
                "ApplicationAbout_Borderless_Icon"));
        properties.put("elementName", RB
                .getString("ElementName"));
        properties.put("productFamily", RB
                .getString("ProductFamily"));
        properties.put("shortPublicName", RB
                .getString("AppShortPublicName"));

        // help set
        properties.put("helpSetName", RB
                .getString("HelpSetName"));

        // status bar
        properties.put("statusbarTechnologyName", RB
                .getString("StatusbarTechnologyName"));
        properties.put("statusbarElementName",
                STATUSBAR_ELEMENT_NAME);
        // the manager type (the run-time property "manageType" that the feature flags are read by): the network
        // element type that the launcher starts the manager for
        properties.put(AppDescriptionKeys.MANAGER_TYPE, PoseidonRuntime.getRuntime().getParameters().getFirstValue("start"));

        return new AppDescription(properties);
    }

    /**
     * Reads implementation date from manifest file of the jar and returns it
     * one line.
     * 
     * @return String of the implementation date or if not found the
     *         unknown text.
     */
    private static final String getImplDate() {

        URL url = BTSAppDescriptionFactory.class
                .getResource("BTSAppDescriptionFactory.class");

        // Running from class directories gives a "file:" URL, and the cast to JarURLConnection
        // below would fail, so only jar URLs are read.
        if ((url != null) && (url.toString().startsWith("jar:file:"))) {
            // Only possible when loaded from a jar file
            try {
                JarURLConnection c = (JarURLConnection) url.openConnection();
                JarFile jarFile = c.getJarFile();
                // A missing manifest or a missing Implementation-Date attribute causes an
                // exception that the catch below logs, and the unknown text is then used.
                Manifest mf = jarFile.getManifest();
                Attributes mainAttribs = mf.getMainAttributes();
                String implDate = mainAttribs
                        .getValue(IMPLEMENTATION_DATE_KEY);
                SimpleDateFormat format = new SimpleDateFormat(
                        IMPLEMENTATION_DATE_SOURCE_PATTERN);
                Date date = format.parse(implDate);
                // The same formatter is reused: after parsing with the source pattern, it is
                // switched to the output pattern.
                format
                        .applyPattern(IMPLEMENTATION_DATE_DESTINATION_PATTERN);
                return format.format(date);
            } catch (Exception ex) {
                (Logger.getLogger(BTSAppDescriptionFactory.class)).error(
                        "Can not read implementation date, default "
                                + "is used. "
                                , ex);
            }
        } // end if
        return RB.getString("BTSAppDescription.Unknown_Text");
    }
}
