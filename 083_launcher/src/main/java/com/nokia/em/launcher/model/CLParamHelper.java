package com.nokia.em.launcher.model;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.conf.node.Version;

import java.util.StringTokenizer;

/**
 * Helper class to handle different parameters given through commandline.
 */
public class CLParamHelper {

    /**
     * Methods checks if given key is defined in parameter list.
     * @param key Key to find from parameters e.g.:(manager)
     * @return True if wanted key is defined in parameters. False if not.
     */
    public static boolean isDefined(final String key) {
        return PoseidonRuntime.getRuntime().getParameters().isDefined(key);
    }

    /**
     * Finds wanted key/value pair from parameters and
     * returns value of that pair. e.g.:(manager values)
     * @param key Key which value we want to find.
     * @return Returns value of wanted querry key/value pair.
     */
    public static String getFirstValue(final String key) {
        return PoseidonRuntime.getRuntime().getParameters().getFirstValue(key);
    }

    /**
     * Methods parses value part of prevalidation parameter manager.
     * Format of this value is
     * e.g.
     * HWProxy_FI10_0_19_19
     * HWProxy_FI10_0_19_19_2
     * NOK2082_FI10_0_19_19_2
     * @return Returns Version object which is referenced by Site object.
     */
    public static Version parsePrevalidationSiteVersion() {
        // There is no null check. An undefined "manager" parameter makes the StringTokenizer
        // constructor throw.
        String manager = CLParamHelper.getFirstValue("manager");
        // Tokens are split on "_". For example, HWProxy_FI10_0_19_19_2 gives element HWProxy,
        // release FI10, major 0, minor 19, and then 19 and 2.
        StringTokenizer st = new StringTokenizer(manager, "_");
        Version version = new Version();
        st.nextToken(); // First token is element
        version.setReleaseVersion(st.nextToken());
        version.setMajor(Integer.parseInt(st.nextToken()));
        version.setMinor(Integer.parseInt(st.nextToken()));
        // Two or more tokens left after minor means a feature build is present. For example, with
        // 19_19_2 the first 19 becomes the feature build, the next 19 the build and 2 the patch.
        // With only 19_19, the first 19 is the feature build, the second the build, and there is
        // no patch.
        if (st.countTokens() >= 2) {
            version.setfeatureBuild(Integer.parseInt(st.nextToken()));
        }
        // This is required. A value with only three tokens after the element throws
        // NoSuchElementException here. A non-numeric part throws NumberFormatException.
        version.setBuild(Integer.parseInt(st.nextToken()));
        // The patch is set only if a token remains. Any tokens after it are ignored.
        if (st.countTokens() >= 1) {
            version.setPatch(Integer.parseInt(st.nextToken()));
        }
        return version;
    }

    /**
     * Returns element name part of manager parameter.
     * @return Element name.
     */
    public static String getPrevalidationElementName() {
        // This returns everything before the first "_", or the whole value if there is none. It
        // throws if the parameter is absent or empty.
        String manager = CLParamHelper.getFirstValue("manager");
        StringTokenizer st = new StringTokenizer(manager, "_");
        return st.nextToken();
    }
}
