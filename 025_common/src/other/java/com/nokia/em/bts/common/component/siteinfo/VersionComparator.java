/*
 * Orders software versions for site information. When both versions lack the primary attribute,
 * they are compared by release, then version, then the preferred flag with preferred first.
 * Otherwise only versions that both carry the node attribute are ordered, by the node version that
 * the site data gives for each.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.swversion.SoftwareVersion;

import java.util.Comparator;

class VersionComparator implements Comparator<SoftwareVersion> {

    private static final String NODE_KEY_RIGHT = new String(new char[] {  });
    private static final String PRIMARY_KEY_RIGHT = new String(new char[] {  });
    private static final String NODE_KEY_LEFT = new String(new char[] {  });
    private static final String PRIMARY_KEY_LEFT = new String(new char[] {  });

    /** data */
    private final SiteInfoData siteInfoData;

    /**
     * Construct comparator with data.
     * 
     * @param data data.
     */
    VersionComparator(SiteInfoData data) {
        siteInfoData = data;
    }

    /** {@inheritDoc} */
    @Override
    public int compare(SoftwareVersion version1, SoftwareVersion version2) {
        try {
            if (version1.equals(version2)) {
                // both versions equal
                return 0;
            }

            // The release path is taken only when both checks find no attribute; if just one
            // version lacks the primary attribute, control goes on to the node checks.
            if (version1.getAttribute(PRIMARY_KEY_LEFT) == null
                && version2.getAttribute(PRIMARY_KEY_RIGHT) == null) {
                if (version1.getRelease().compareTo(version2.getRelease()) == 0) {
                    if (version1.getVersion().compareTo(version2.getVersion()) == 0) {
                        if (version1.isPreferred() == version2.isPreferred()) {
                            return 0;
                        } else {
                            // Preferred sorts first: a preferred first argument gives -1 and a
                            // preferred second argument gives 1.
                            return version1.isPreferred() ? -1 : 1;
                        }
                    } else {
                        return version1.getVersion().compareTo(version2.getVersion());
                    }
                } else {
                    return version1.getRelease().compareTo(version2.getRelease());
                }
            }

            // only versions that both carry the attribute are ordered by node version
            if (version1.getAttribute(NODE_KEY_LEFT) == null
                || version2.getAttribute(NODE_KEY_RIGHT) == null) {
                return 0;
            }

            return siteInfoData.getNodeVersion(version1).compareTo(siteInfoData.getNodeVersion(version2));
        } catch (Exception error) {
            // Any exception thrown while reading attributes or comparing makes the pair compare as
            // equal instead of reaching the caller.
            return 0;
        }
    }
}
