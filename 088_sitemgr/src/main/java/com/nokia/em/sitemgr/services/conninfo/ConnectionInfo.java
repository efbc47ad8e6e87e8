package com.nokia.em.sitemgr.services.conninfo;

/**
 * Site manager wide facts about the current connection to the site: whether a
 * site is connected, whether the manager runs standalone (without a site) or on
 * a provisioned site, and the switches that turn off the login history and the
 * special character check. The counters are shared by the site manager classes
 * that count their passes through it.
 */
public final class ConnectionInfo {

    /**
     * These counters start at 0. Nothing in this class reads or changes them.
     */
    public static int counter;

    public static int controlCounter;

    public static int relayoutCount;

    /**
     * Each flag is volatile, so a value set on one thread is seen by readers on others. Every
     * setter is a single write with no check before it.
     */
    private static volatile boolean connected;

    private static volatile boolean standalone;

    private static volatile boolean provisioned;

    private static volatile boolean extraStatus;

    private static volatile boolean loginHistoryDisabled;

    private static volatile boolean specialCharCheckDisabled;

    private ConnectionInfo() {
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public static boolean isStandalone() {
        return standalone;
    }

    public static void setStandalone(boolean isStandalone) {
        standalone = isStandalone;
    }

    public static boolean isProvisioned() {
        return provisioned;
    }

    public static void setProvisioned(boolean isProvisioned) {
        provisioned = isProvisioned;
    }

    public static boolean hasExtraStatus() {
        return extraStatus;
    }

    public static void setExtraStatus(boolean hasExtraStatus) {
        extraStatus = hasExtraStatus;
    }

    public static boolean isLoginHistoryDisabled() {
        return loginHistoryDisabled;
    }

    public static void setLoginHistoryDisabled(boolean disabled) {
        loginHistoryDisabled = disabled;
    }

    public static boolean isSpecialCharCheckDisabled() {
        return specialCharCheckDisabled;
    }

    public static void setSpecialCharCheckDisabled(boolean disabled) {
        specialCharCheckDisabled = disabled;
    }
}
