/*
 * Callback contract for hardware request scenarios: onSuccess on an accepted reply, onFailure with
 * a code taken from the reply or from these constants.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public interface HardwareCallback
{
    public static final int CODE_27 = 27;
    public static final int ERROR_CODE = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int BUSY_CODE = 85;
    public static final int CODE_87 = 87;
    public static final int REJECT_CODE = 68;
    public static final int CODE_36 = 36;

    public abstract void onSuccess();

    public abstract void onFailure(int i);
}
