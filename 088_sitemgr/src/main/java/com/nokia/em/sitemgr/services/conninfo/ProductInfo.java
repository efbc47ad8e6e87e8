package com.nokia.em.sitemgr.services.conninfo;

import com.nokia.em.bts.rp.master.connection.HttpImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.sitemgr.plugin.Configurable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Site manager wide facts about the managed product: which kind of base station the site is
 * (WCDMA, FDD or TDD LTE macro, Flexi Zone Micro, Flexi Zone Controller, lite), the SCF version
 * the manager handles, the R&amp;D mode and the adaptations (object model versions) the Client
 * Launcher reported for the element.
 * <p>
 * The product checks read the release version that the Client Launcher reported for the master
 * application of the site (set through {@link Configurable#setReleaseVersion(String)}), with the
 * product markers of the release names: "WN" (WCDMA), "LN" (LTE), "LNT" (TD-LTE), "LNZ", "LNF" and
 * "LNFZ" (Flexi Zone), "SC" (small cell), "WL"/"LL" (lite); the newer product names count as
 * their older equivalents: WBTS as WN, FL as LN, TL as LNT, FLF as LNF and TLF as LNZ. FLC and
 * TLC are the Flexi Zone Controller products.
 */
public final class ProductInfo {

    /** Runtime property holding the SCF version of this manager. */
    private static final String SCF_VERSION = "scfVersion";

    /** Command line parameter that turns the R&D mode on. */
    private static final String RD_MODE_KEY = "rd";

    /** Value of the R&D mode parameter that turns it on. */
    private static final String RD_MODE_ON = "on";

    /** Release number after a product marker: major and optional minor, as "7.0" or "9". */
    private static final Pattern RELEASE_NUMBER = Pattern.compile("(\\d+)(?:\\.(\\d+))?");

    /** Adaptations reported by the Client Launcher for the element. */
    private static volatile List<Adaptation> theAdaptations = Collections.emptyList();

    private ProductInfo() {
    }

    /**
     * @return the SCF version of this manager (runtime property "scfVersion")
     */
    public static String getSCFVersion() {
        // The cast throws ClassCastException when the property holds something other than a
        // String.
        return (String) PoseidonRuntime.getRuntime().getRuntimeProperty(SCF_VERSION);
    }

    /**
     * @return true when the manager was started in R&amp;D mode (command line "rd" with value "on",
     *         in any letter case)
     */
    public static boolean isRdMode() {
        // Without command line parameters, the mode is off.
        PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();
        if (params != null) {
            String rdMode = params.getFirstValue(RD_MODE_KEY);
            return rdMode != null && RD_MODE_ON.equalsIgnoreCase(rdMode);
        }
        return false;
    }

    /**
     * @return true when the site is a WCDMA (WN) base station
     */
    public static boolean isWNBTS() {
        // This is a substring match. The lite marker "WL" does not contain "WN", so lite WCDMA
        // releases are not caught here.
        return releaseContains("WN", "WBTS");
    }

    /**
     * @return true when the manager manages a WCDMA based element, as the connection decides it
     *         from the manager type
     */
    public static boolean isWCDMABased() {
        return HttpImpl.isWCDMABased();
    }

    /**
     * @return true when the site is an LTE base station of any kind (a TD-LTE or Flexi Zone
     *         release is also an LTE release)
     */
    public static boolean isLTE() {
        // "LN" also matches LNT, LNZ, LNF and LNFZ. "FL" matches FLF, FLC and FLAP, and "TL"
        // matches TLF, TLC and TLAP. So every Flexi Zone, access point and controller release
        // counts as LTE here.
        return releaseContains("LN", "FL", "TL");
    }

    /**
     * @return true when the site is a TD-LTE base station that is no Flexi Zone product
     */
    public static boolean isTDLTE() {
        // "TL" also matches TLF and TLC, which is why the Flexi Zone Micro and controller releases
        // are taken out afterwards.
        return releaseContains("LNT", "TL") && !isFZM() && !isFZCBTS();
    }

    /**
     * @return true when the site is an FDD LTE base station that is no Flexi Zone product
     */
    public static boolean isFDLTE() {
        return isFDLTEBased() && !isFZM() && !isFZCBTS();
    }

    /**
     * @return true when the site runs TD-LTE: TD-LTE macro, TD Flexi Zone Micro (LNZ, TLF) or
     *         TD Flexi Zone Controller (TLC)
     */
    public static boolean isTDLTEBased() {
        // LNZ is the TD Flexi Zone Micro. FDD releases such as LNF or FLC contain none of these
        // markers.
        return releaseContains("LNT", "TL", "LNZ");
    }

    /**
     * @return true when the site runs FDD LTE: every LTE release that is not TD-LTE
     */
    public static boolean isFDLTEBased() {
        // Every TD marker contains "LN" or "TL", so a TD release is always LTE. LTE therefore
        // splits fully into FDD and TD.
        return isLTE() && !isTDLTEBased();
    }

    /**
     * @return true when the site is an LTE macro base station: LTE, but no small cell, Flexi Zone
     *         or lite product
     */
    public static boolean isLTEMacro() {
        // "SC" is the small cell exclusion. As a substring test, it drops any release with "SC"
        // anywhere in it.
        return isLTE() && !isFZM() && !isFZCBTS() && !releaseContains("SC") && !isFlexiLite();
    }

    /**
     * @return true when the site is a Flexi Zone Micro (LNFZ, LNF, FLF; LNZ, TLF)
     */
    public static boolean isFZM() {
        // "LNF" already matches "LNFZ". LNZ and TLF are the TD releases, the rest are FDD.
        return releaseContains("LNFZ", "LNF", "FLF", "LNZ", "TLF");
    }

    /**
     * @return true when the site is an LTE Flexi Zone Micro (every Flexi Zone Micro release is LTE)
     */
    public static boolean isLTEFZM() {
        return isFZM();
    }

    /**
     * @return true when the site is a TD-LTE Flexi Zone Micro (LNZ, TLF)
     */
    public static boolean isTDFZM() {
        return isFZM() && isTDLTEBased();
    }

    /**
     * @return true when the site is an FDD LTE Flexi Zone Micro (LNFZ, LNF, FLF)
     */
    public static boolean isFDFZM() {
        return isFZM() && isFDLTEBased();
    }

    /**
     * @return true when the site is a Flexi Zone Controller (FLC, TLC)
     */
    public static boolean isFZCBTS() {
        // FLC contains "FL" and TLC contains "TL", so controllers pass isLTE(). They are removed
        // explicitly where only macros are wanted.
        return releaseContains("FLC", "TLC");
    }

    /**
     * @return true when the site is an LNZ release
     */
    public static boolean isLNZ() {
        return releaseContains("LNZ");
    }

    /**
     * @return true when the site is an LNF release
     */
    public static boolean isLNF() {
        // "LNF" is a substring of "LNFZ", so LNFZ releases match too.
        return releaseContains("LNF");
    }

    /**
     * @return true when the site is a lite (single box) base station, a release marked "WL" or
     *         "LL"
     */
    public static boolean isFlexiLite() {
        return releaseContains("WL", "LL");
    }

    /**
     * @return true when the site runs LTE of any kind: FDD or TD-LTE macro, Flexi Zone or
     *         controller
     */
    public static boolean isLTEBased() {
        // Since each TD-LTE release is also LTE, this always equals isLTE().
        return isFDLTEBased() || isTDLTEBased();
    }

    /**
     * @return true when the site is an FDD Flexi Zone Controller (FLC)
     */
    public static boolean isFLC() {
        return releaseContains("FLC");
    }

    /**
     * @return true when the site is a TD Flexi Zone Controller (TLC)
     */
    public static boolean isTLC() {
        return releaseContains("TLC");
    }

    /**
     * @return true when the site is an FDD Flexi Zone access point (FLAP)
     */
    public static boolean isFLAP() {
        // FLAP contains "FL", so an FLAP site is also LTE and FDD based.
        return releaseContains("FLAP");
    }

    /**
     * @return true when the site is a TD Flexi Zone access point (TLAP) or a single frequency
     *         network release (SFN)
     */
    public static boolean isTLAPOrSFN() {
        return releaseContains("TLAP", "SFN");
    }

    /**
     * @return true when the site is a Flexi Zone access point (FLAP, TLAP)
     */
    public static boolean isFZAP() {
        return releaseContains("FLAP", "TLAP");
    }

    /**
     * @return true when the site is a Flexi Zone access point or a single frequency network
     *         release (FLAP, TLAP, SFN)
     */
    public static boolean isFZAPOrSFN() {
        return isFZAP() || releaseContains("SFN");
    }

    /**
     * @return true when the site is an LTE base station of release LN7.0 or newer; the newer
     *         product names (FL, TL) are releases after LN
     */
    public static boolean isLN7_0orNewer() {
        return isLTE() && releaseAtLeast("LN", 7, 0, "FL", "TL");
    }

    /**
     * @return true when the site is a WCDMA base station of release WN9.1 or newer; the newer
     *         product name WBTS is a release after WN
     */
    public static boolean isWN9_1orNewer() {
        // Example: "WN9.1" and "WN10" give true. "WN9" counts as 9.0 and gives false.
        return isWNBTS() && releaseAtLeast("WN", 9, 1, "WBTS");
    }

    /**
     * @return true when the Client Launcher reported the element's adaptations, so that versions
     *         are checked per adaptation instead of by the single SCF version
     */
    public static boolean isAdaptationVersionCheckSupported() {
        // An empty list given to setAdaptationList counts as no report, the same as null.
        return !theAdaptations.isEmpty();
    }

    /**
     * @return the adaptations reported by the Client Launcher for the element (empty when none)
     */
    public static List<Adaptation> getAdaptationList() {
        return theAdaptations;
    }

    /**
     * Stores the adaptations the Client Launcher reported for the element.
     * 
     * @param adaptations the reported adaptations; null clears them
     */
    public static void setAdaptationList(List<Adaptation> adaptations) {
        // The copy keeps later changes to the caller's list out. Readers share one unmodifiable
        // list, which is replaced whole through the volatile field.
        theAdaptations = adaptations == null ? Collections.<Adaptation>emptyList()
                : Collections.unmodifiableList(new ArrayList<Adaptation>(adaptations));
    }

    /**
     * @param name the adaptation name (managed object class prefix)
     * @return the version of the named adaptation, or null when the element has no such adaptation
     */
    public static String getAdaptationVersionByName(String name) {
        // With two adaptations of one name, the first in list order wins.
        for (Adaptation adaptation : theAdaptations) {
            if (adaptation.getName().equals(name)) {
                return adaptation.getVersion();
            }
        }
        return null;
    }

    /**
     * The release version that the Client Launcher reported for the master application of the
     * site, or null when there is none yet.
     */
    private static String getReleaseVersion() {
        // The release version is looked up on every call, not cached, so the checks follow a
        // version set later. Until a master application reports one, every product check is false.
        ApplicationRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
        if (registry == null) {
            return null;
        }
        List<Application> masterApps = registry.getApplications(ApplicationGrade.MASTER);
        // The first Configurable master application with a non-null release version wins, in the
        // order the registry lists them.
        for (Application app : masterApps) {
            if (app instanceof Configurable) {
                String releaseVersion = ((Configurable) app).getReleaseVersion();
                if (releaseVersion != null) {
                    return releaseVersion;
                }
            }
        }
        return null;
    }

    /**
     * True when the release number right after the product marker (for example 7.0 in "LN7.0")
     * is at least major.minor, or when the release carries one of the newer product names. A
     * marker followed by other letters (as "LNT" after "LN") gives no number and counts as older.
     */
    private static boolean releaseAtLeast(String marker, int major, int minor, String... newerNames) {
        String releaseVersion = getReleaseVersion();
        if (releaseVersion == null) {
            return false;
        }
        // Newer product names win before any number is read. A release holding "TL" is newer than
        // any LN number.
        for (String newerName : newerNames) {
            if (releaseVersion.contains(newerName)) {
                return true;
            }
        }
        // Only the first occurrence of the marker is read.
        int index = releaseVersion.indexOf(marker);
        if (index < 0) {
            return false;
        }
        // lookingAt anchors the match right after the marker. "LN7.0" gives 7 and 0, and "LN9"
        // gives 9 with minor 0. "LNT3.0" gives no match, so it counts as older.
        Matcher matcher = RELEASE_NUMBER.matcher(releaseVersion.substring(index + marker.length()));
        if (!matcher.lookingAt()) {
            return false;
        }
        // A digit run too long for an int makes parseInt throw NumberFormatException.
        int releaseMajor = Integer.parseInt(matcher.group(1));
        int releaseMinor = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2));
        return releaseMajor > major || (releaseMajor == major && releaseMinor >= minor);
    }

    /**
     * Matching is by substring, as the release names carry the product letters before the
     * numbers; an unknown release matches nothing.
     */
    private static boolean releaseContains(String... markers) {
        String releaseVersion = getReleaseVersion();
        if (releaseVersion == null) {
            return false;
        }
        for (String marker : markers) {
            if (releaseVersion.contains(marker)) {
                return true;
            }
        }
        return false;
    }
}
