package com.nokia.em.bts.common.antenna.vswr;

/**
 * An interface of a VSWR callback.
 */
public interface VswrEventListener
{
    public static final int MODE_NONE        = 0;
    public static final int MODE_SCAN        = 1;
    public static final int MODE_MEASURE     = 2;
    public static final int STATUS_OK        = 3;
    public static final int STATUS_ERROR     = 4;

    /**
     * @param mode      VSWR Mode
     * @param status    VSWR command status
     * @param message   message or exception describing current condition
     */
    void onVswrEvent(int mode, int status, Object message);
}
