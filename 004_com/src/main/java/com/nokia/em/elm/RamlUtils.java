/*
 * Static helpers for reading RAML configuration data: parse a string into a RAMLFile, read an
 * item's parameter value with a fallback, and find the first managed object matching a
 * distinguished name or a class.
 */
package com.nokia.em.elm;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public final class RamlUtils {
    private RamlUtils() {
    }

    public static String getItemParameterValue(final RAMLItem item, final String name) {
        return getItemParameterValue(item, name, null);
    }

    /**
     * defval is used only when the item has no parameter of that name; a parameter that exists is
     * always answered through its getValue.
     */
    public static String getItemParameterValue(final RAMLItem item, final String name, final String defval) {
        final RAMLParameter param = item.getParameter(name);
        return  param != null ? param.getValue() : defval;
    }

    public static RAMLFile getRamlFile(final String content) {
        RAMLFile ramlFile = null;

        // Null, empty or whitespace-only content gives null. For other content a RAMLFile is
        // returned even when reading fails, because every exception is only logged, so a failed
        // parse does not show up as null.
        if (!StringUtils.isBlank(content)) {
            ramlFile = new RAMLFile();

            try {
                // The string is encoded as UTF-8 bytes before parsing.
                ramlFile.readFrom(new ByteArrayInputStream(content.getBytes("UTF-8")));
            } catch (SAXException se) {
                Logger.getLogger(RamlUtils.class).error("SAXException", se);
            } catch (IOException ioe) {
                Logger.getLogger(RamlUtils.class).error("IOException", ioe);
            } catch (Exception e) {
                Logger.getLogger(RamlUtils.class).error("Exception", e);
            }
        }

        return ramlFile;
    }

    /**
     * ramlFile must not be null, so callers of getRamlFile have to check its result first. A null
     * distName matches the first non-null MO in file order.
     */
    public static RAMLManagedObject getFirstManagedObjectByDistName(final RAMLFile ramlFile, final String distName) {
        RAMLManagedObject mo = null;

        for (RAMLCMData cmData : ramlFile.getCMData()) {
            for (RAMLManagedObject cmmo : cmData.getMOs()) {
                if (cmmo != null && (distName == null || distName.equals(cmmo.getDistName()))) {
                    mo = cmmo;
                    break;
                }
            }

            // The inner break leaves only the MO loop, so this check is what stops the scan of the
            // remaining CMData blocks.
            if (mo != null) {
                break;
            }
        }
        return mo;
    }

    /**
     * Same search as by distinguished name but keyed on the MO class; a null className returns the
     * first non-null MO.
     */
    public static RAMLManagedObject getFirstManagedObjectByClass(final RAMLFile ramlFile, final String className) {
        RAMLManagedObject mo = null;

        for (RAMLCMData cmData : ramlFile.getCMData()) {
            for (RAMLManagedObject cmmo : cmData.getMOs()) {
                if (cmmo != null && (className == null || className.equals(cmmo.getMOClass()))) {
                    mo = cmmo;
                    break;
                }
            }

            if (mo != null) {
                break;
            }
        }
        return mo;
    }
}
