/*
 * Declares two callbacks, reset and resetFailed, the latter taking an int error code. Seven
 * integer constants sit alongside them: 27 to 31, plus 85 and 87.
 */
package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

public interface GpsController
{
    public static final int CODE_A = 27;
    public static final int CODE_B = 28;
    public static final int CODE_C = 29;
    public static final int CODE_D = 30;
    public static final int CODE_E = 31;
    public static final int CODE_F = 85;
    public static final int CODE_G = 87;
    
    void reset();
    
    void resetFailed(final int errorCode);
}
