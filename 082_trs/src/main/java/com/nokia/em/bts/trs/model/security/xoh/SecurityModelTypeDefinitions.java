/*
 * Shared constants for security settings: certificate port limits, default DPD and SA timing
 * values, and sentinel values that mark unconfigured fields.
 */
package com.nokia.em.bts.trs.model.security.xoh;

public interface SecurityModelTypeDefinitions {

    /**
     * Integer.MAX_VALUE marks a port as not configured; it lies outside 1 to 65535, so it can
     * never be mistaken for a valid port.
     */
    public static final int CMP_PORT_NOT_CONFIGURED = Integer.MAX_VALUE;
    public static final int CERTIF_REPOS_PORT_NOT_CONFIGURED = Integer.MAX_VALUE;
    public static final int CERTIF_PORT_MIN_VALUE = 1;
    public static final int CERTIF_PORT_MAX_VALUE = 65535;
    public static final int DPD_DELAY_DEFAULT = 10;
    public static final int DPD_TIMEOUT_DEFAULT = 120;
    public static final int SA_MAXLIFETIME_DEFAULT = 3600;
    public static final int POLICY_LOCAL_PORT_NOT_CONFIGURED = Integer.MAX_VALUE;
    public static final int POLICY_REMOTE_PORT_NOT_CONFIGURED = Integer.MAX_VALUE;
    public static final int POLICY_PROTOCOL_NOT_CONFIGURED = Integer.MAX_VALUE;
    public static final int POLICY_NUMBER_NOT_CONFIGURED = Integer.MAX_VALUE;

}
