package com.nokia.em.sitemgr.services.commission;

/**
 * Whether a commissioner's site takes a delta configuration (only the changed parameters), and if
 * not, why: a site commissioner gives it as its attribute {@link CommissionCodes#CODE_1015}; the
 * reason is a code of why only a full commissioning is allowed (as in
 * {@link CommissionManager#setOnlyFullCommissioningAllowedFlag(int)}), 0 when none is known.
 */
public class DeltaScfInfo {

    /**
     * Both fields are final, so an instance cannot change after construction and may be shared.
     */
    private final boolean deltaScfSupported;

    private final int deltaNotSupportedReason;

    /**
     * @param deltaScfSupported
     *            true when the site takes a delta configuration
     * @param deltaNotSupportedReason
     *            why it does not; 0 when no reason is known
     */
    public DeltaScfInfo(boolean deltaScfSupported, int deltaNotSupportedReason) {
        this.deltaScfSupported = deltaScfSupported;
        // Nothing ties the two values together. A reason may be given even when a delta is
        // supported, so read it only when isDeltaScfSupported is false.
        this.deltaNotSupportedReason = deltaNotSupportedReason;
    }

    /**
     * @return true when the site takes a delta configuration
     */
    public boolean isDeltaScfSupported() {
        return deltaScfSupported;
    }

    /**
     * @return why the site takes no delta configuration; 0 when no reason is known
     */
    public int getDeltaNotSupportedReason() {
        return deltaNotSupportedReason;
    }
}
