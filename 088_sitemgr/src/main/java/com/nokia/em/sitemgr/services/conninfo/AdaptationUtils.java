package com.nokia.em.sitemgr.services.conninfo;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.text.MessageFormat;
import java.util.List;

/**
 * Helpers that hold the adaptations of the element (see {@link ProductInfo#getAdaptationList()})
 * against the managed objects of an SCF: an adaptation's objects are those whose class carries
 * the adaptation name as prefix ("NOKLTE:LNBTS" belongs to NOKLTE).
 */
public final class AdaptationUtils {

    /** Class of the LTE BTS object, whose version is the LTE version of an SCF. */
    private static final String LNBTS_CLASS = "LNBTS";

    /**
     * Loaded once, when the class is initialised, and shared by every call.
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(AdaptationUtils.class);

    private AdaptationUtils() {
    }

    /**
     * @param ramlEntry the SCF
     * @return true when every adaptation of the element that the SCF holds objects of has the
     *         element's version in the SCF; an adaptation without objects in the SCF is no mismatch
     */
    public static boolean isScfAdaptationVersionMatch(RAMLEntry ramlEntry) {
        // With no adaptations reported, the loop is skipped and the SCF counts as matching. The
        // first mismatch ends the check.
        for (Adaptation adaptation : ProductInfo.getAdaptationList()) {
            RAMLManagedObject scfMo = getScfMoByAdptName(adaptation.getName(), ramlEntry);
            // This is an exact, case-sensitive string comparison, so versions that differ only in
            // letter case count as a mismatch. An SCF object without a version also fails it.
            if (scfMo != null && !adaptation.getVersion().equals(scfMo.getVersion())) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param versions adaptation versions
     * @return the versions joined with ", " in list order, e.g. "a, b"; empty for an empty list
     */
    public static String parseAdptVersionListToString(List<String> versions) {
        // A null entry comes out as "null". A null list throws NullPointerException.
        return String.join(", ", versions);
    }

    /**
     * @param adaptationName adaptation name (managed object class prefix)
     * @param ramlEntry the SCF
     * @return the first object of the SCF (the root, else one of its descendants) whose class
     *         prefix is the adaptation name, or null when there is none
     */
    public static RAMLManagedObject getScfMoByAdptName(String adaptationName, RAMLEntry ramlEntry) {
        if (ramlEntry == null || ramlEntry.getRootObject() == null) {
            return null;
        }
        return findByPrefix(ramlEntry.getRootObject(), adaptationName);
    }

    /**
     * @param ramlEntry the SCF
     * @return the version of the SCF's LNBTS object, or "" when the SCF has none
     */
    public static String getScfLNBTSVersion(RAMLEntry ramlEntry) {
        if (ramlEntry == null || ramlEntry.getRootObject() == null) {
            // Every missing case gives "": no entry, no root object, no LNBTS object, or no
            // version.
            return "";
        }
        RAMLManagedObject lnBts = findByClass(ramlEntry.getRootObject(), LNBTS_CLASS);
        if (lnBts == null || lnBts.getVersion() == null) {
            return "";
        }
        return lnBts.getVersion();
    }

    /**
     * @param adaptationName adaptation name
     * @return the text shown as template version of an adaptation that the template lacks
     */
    public static String getUnknowMessage(String adaptationName) {
        // The adaptation name is passed as the first format argument of the resource text.
        return MessageFormat.format(theRB.getString("AdaptationUtils.UnknownVersion_Text"), adaptationName);
    }

    /** The root is looked at first, then its descendants as getChildMOs() lists them. */
    private static RAMLManagedObject findByPrefix(RAMLManagedObject root, String prefix) {
        if (prefix.equals(root.getMOClassPrefix())) {
            return root;
        }
        // Only the root and its direct children are searched, in getChildMOs() order. The first
        // match wins.
        List<RAMLManagedObject> children = root.getChildMOs();
        if (children != null) {
            for (RAMLManagedObject child : children) {
                if (prefix.equals(child.getMOClassPrefix())) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The class is compared without its adaptation prefix; the root is looked at first. */
    private static RAMLManagedObject findByClass(RAMLManagedObject root, String className) {
        if (isOfClass(root, className)) {
            return root;
        }
        List<RAMLManagedObject> children = root.getChildMOs();
        if (children != null) {
            for (RAMLManagedObject child : children) {
                if (isOfClass(child, className)) {
                    return child;
                }
            }
        }
        return null;
    }

    private static boolean isOfClass(RAMLManagedObject mo, String className) {
        String moClass = mo.getMOClass();
        // Without a colon, indexOf gives -1, so the whole class is compared. "NOKLTE:LNBTS" and
        // "LNBTS" both match LNBTS.
        return moClass != null && className.equals(moClass.substring(moClass.indexOf(':') + 1));
    }
}
