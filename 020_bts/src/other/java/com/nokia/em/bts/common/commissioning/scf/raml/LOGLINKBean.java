/*
 * Models a logical link between two endpoint DNs, inherited from LinkBean, together with four
 * boolean link-mode flags. It adds helpers to find the endpoint opposite to, or containing, a
 * given DN text. These beans refuse deletion and copying through the generic flags.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class LOGLINKBean extends LinkBean {
    public static final String LOGLINK_CLASS_NAME = "LOGLINK";

    public static final String LOGLINK_ID = "loglinkId";
    public static final String LOGLINK_NAME = "loglinkName";

    public static final String LINKMODE_DATA = "linkModeData";
    public static final String LINKMODE_DC = "linkModeDC";
    public static final String LINKMODE_SYNC = "linkModeSynchronization";

    public static final String PHYANTU = "PHYANTU";

    public static final String LINKMODE_CONFIGURATION = "linkModeConfiguration";

    public LOGLINKBean(RAMLManagedObject mo, String id) {
        super(mo, id);
    }

    public LOGLINKBean(LOGLINKBean source, ManagedObjectBean parent) {
        this(source, parent, false);
    }

    public LOGLINKBean(LOGLINKBean source, ManagedObjectBean parent, boolean isSetParamValueToDefault) {
        super(source, parent, isSetParamValueToDefault);
    }

    /**
     * Always reports false, so this bean is never offered for deletion or copying through these
     * flags.
     */
    @Override
    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    /**
     * Returns the second endpoint only when dn equals the first one. In every other case,
     * including a null dn or a dn matching neither endpoint, it returns the first endpoint.
     */
    public String getAnotherEndpointDN(String dn) {
        if (dn != null && dn.equals(getFirstEndpointDN())) {
            return getSecondEndpointDN();
        }

        return getFirstEndpointDN();
    }

    /**
     * Performs a substring test rather than an equality test, and needs both endpoint DNs to be
     * set.
     */
    public boolean isEndpointDNContains(String content) {
        return getFirstEndpointDN().contains(content) || getSecondEndpointDN().contains(content);
    }

    /**
     * The first endpoint is checked first, so when both contain content the first DN wins; null
     * means neither contains it.
     */
    public String getEndpointDNContains(String content) {
        if (getFirstEndpointDN().contains(content)) {
            return getFirstEndpointDN();
        }

        if (getSecondEndpointDN().contains(content)) {
            return getSecondEndpointDN();
        }

        return null;
    }

    /**
     * Each mode has a no-argument setter that sets its flag to true and a boolean setter; the
     * flags are stored separately, so several modes can be on at once.
     */
    public boolean isLinkModeConfiguration() {
        return getBooleanParameterValue(LINKMODE_CONFIGURATION);
    }

    public void setLinkModeConfiguration() {
        setLinkModeConfiguration(true);
    }

    public void setLinkModeConfiguration(boolean flag) {
        setBooleanParameter(LINKMODE_CONFIGURATION, flag);
    }

    public boolean isLinkModeData() {
        return getBooleanParameterValue(LINKMODE_DATA);
    }

    public void setLinkModeData() {
        setLinkModeData(true);
    }

    public void setLinkModeData(boolean flag) {
        setBooleanParameter(LINKMODE_DATA, flag);
    }

    public boolean isLinkModeDC() {
        return getBooleanParameterValue(LINKMODE_DC);
    }

    public void setLinkModeDC() {
        setLinkModeDC(true);
    }

    public void setLinkModeDC(boolean flag) {
        setBooleanParameter(LINKMODE_DC, flag);
    }

    public boolean isLinkModeSync() {
        return getBooleanParameterValue(LINKMODE_SYNC);
    }

    public void setLinkModeSync() {
        setLinkModeSync(true);
    }

    public void setLinkModeSync(boolean flag) {
        setBooleanParameter(LINKMODE_SYNC, flag);
    }

}
