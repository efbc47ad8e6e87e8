/*
 * Callbacks and value types used by ChangeClockEnabledStateScenario: the clock outputs and states
 * it can request, and cause values for its failure callback.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

public interface ClockEnabledStateListener {

    /*** Inner Types ***/

    public static enum State {
        ENABLED,
        DISABLED;
    }

    public static enum Clock {
        SOUT_10MHZ ("SOUT_10MHz"),
        SOUT_SFCLK ("SOUT_SFCLK"),
        SOUT_RP1 ("SOUT_RP1"),
        SOUT_SFCLK_100Hz ("SOUT_SFCLK_100Hz"),
        SOUT_SFCLK_50Hz ("SOUT_SFCLK_50Hz"),
        SOUT_SFCLK_25Hz ("SOUT_SFCLK_25Hz"),
        SOUT_SFCLK_12_5Hz ("SOUT_SFCLK_12.5Hz");
        
        String myFrequency;
        Clock(String frequency) {
            myFrequency = frequency;
        }
        /**
         * The display string differs from the constant name; for example SOUT_SFCLK_12_5Hz prints
         * as SOUT_SFCLK_12.5Hz and SOUT_10MHZ prints as SOUT_10MHz.
         */
        public String toString() {
            return myFrequency;
        }
    }



    /*** Constants ***/

    public static final int EXECUTION_ERROR = 30;
    public static final int UNKNOWN_OBJECT = 31;
    /**
     * 85 is the cause ChangeClockEnabledStateScenario passes when a snapshot is being opened.
     */
    public static final int NO_SNAPSHOT = 85;



    /*** Interface Functions ***/

    public void changeClockEnabledStateRequestFailed(Clock clock, int cause);
    public void changeClockEnabledStateRequestSucceeded(Clock clock);
}
