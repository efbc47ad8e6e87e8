package com.nokia.em.sitemgr.plugin;

import com.nokia.em.poseidon.services.state.Mode;

/**
 * An application plug-in that the site manager configures from the network element data the
 * Client Launcher reports: addresses, versions and the compatibility mode.
 */
public interface Configurable {

    void setMode(Mode mode);

    void setAdditionalInformation(String information);

    void setLocalIP(String ip);

    void setPublicIP(String ip);

    void setReleaseVersion(String version);

    /**
     * Returns the release version last set through {@link #setReleaseVersion(String)}; an
     * application that keeps no release version returns null.
     */
    default String getReleaseVersion() {
        // Callers must allow null. Applications that do not override this return null even after
        // setReleaseVersion has been called.
        return null;
    }

    void setNEVersion(String version);

    /**
     * Sets the build part of the element version; an application that shows no build version
     * keeps none.
     */
    default void setBuildVersion(String buildVersion) {
    }
}
