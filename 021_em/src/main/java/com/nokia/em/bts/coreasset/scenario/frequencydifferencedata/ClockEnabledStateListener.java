package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Interface to be implemented by a class that wants to be notified about the execution of the
 * Change Clock Enabled State command on BTS.
 */
public interface ClockEnabledStateListener {
    /**
     * No snapshot support.
     */
    public static final int NO_SNAPSHOT = 85;

    /**
     * an unknown object.
     */
    public static final int UNKNOWN_OBJECT = 31;

    /**
     * Execution error on BTS; error code: 30.
     */
    public static final int EXECUTION_ERROR = 30;

    /**
     * Clock enabled state change failed.
     * 
     * @param aClock
     *            The clock that was being activated or deactivated
     * @param aResults
     *            The error cause code.
     */
    void changeClockEnabledStateRequestFailed(Clock aClock, int aResults);

    /**
     * Clock enabled state change succeeded.
     * 
     * @param aClock
     *            choiced clock
     */
    void changeClockEnabledStateRequestSucceeded(Clock aClock);

    /**
     * Clock enabled state.
     * Used in Change Clock Enabled State Scenario.
     */
    enum State {
        /**
         * enabled.
         */
        ENABLED,
        /**
         * disabled.
         */
        DISABLED
    }

    /**
     * Clock 
     * Used in Change Clock Enabled State Scenario.
     */
    enum Clock {
        /**
         * Clock choose SOUT_10MHZ .
         */
        SOUT_10MHZ("SOUT_10MHz"),
        /**
         * Clock choose SOUT_SFCLK.
         */
        SOUT_SFCLK("SOUT_SFCLK"),
        /**
         * Clock choose SOUT_RP1.
         */
        SOUT_RP1("SOUT_RP1"),
        /**
         * Clock choose SOUT_SFCLK_100Hz.
         */
        SOUT_SFCLK_100Hz("SOUT_SFCLK_100Hz"),
        /**
         * Clock choose SOUT_SFCLK_50Hz.
         */
        SOUT_SFCLK_50Hz("SOUT_SFCLK_50Hz"),
        /**
         * Clock choose SOUT_SFCLK_25Hz.
         */
        SOUT_SFCLK_25Hz("SOUT_SFCLK_25Hz"),
        /**
         * Clock choose SOUT_SFCLK_12.5Hz.
         */
        SOUT_SFCLK_12_5Hz("SOUT_SFCLK_12.5Hz"),
        /**
         * Clock choose TREF_10MHz (reference clock output).
         */
        TREF_10MHz("TREF_10MHz"),
        /**
         * Clock choose TREF_1PPS (reference clock output).
         */
        TREF_1PPS("TREF_1PPS");
        
        /**
         * The label shown by toString(); SOUT_SFCLK_12_5Hz displays as "SOUT_SFCLK_12.5Hz" because
         * constant names cannot contain a dot.
         */
        private String myFrequency;

        private Clock(final String aFrequency) {
            this.myFrequency = aFrequency;
        }
        
        /** {@inheritDoc} */
        public String toString() {
            return this.myFrequency;
        }
    }

    /**
     * Automatic activation setting.
     * Used in Change Clock Enabled State Scenario.
     */
    enum AutomaticActivation {
        /**
         * True.
         */
        TRUE,
        /**
         * False.
         */
        FALSE;
    }
}
