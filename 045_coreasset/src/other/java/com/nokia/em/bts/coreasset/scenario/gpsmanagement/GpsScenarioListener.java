package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

/**
 * Listener notified about the result of a GpsResetScenario.
 */
public interface GpsScenarioListener {
    /**
     * Cause codes reported through resetFailed.
     */
    public static final int CAUSE_27 = 27;
    public static final int CAUSE_28 = 28;
    public static final int CAUSE_29 = 29;
    public static final int CAUSE_30 = 30;
    public static final int CAUSE_31 = 31;
    public static final int CAUSE_85 = 85;
    public static final int CAUSE_87 = 87;

    /**
     * Executed when reset was successful
     */
    public void onSuccess();
    /**
     * Executed when the reset did not succeed.
     * @param cause failure cause code
     */
    public void resetFailed(int cause);
}
