package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.hw.RadioLink;

/**
 * Provides the logic to resolve operational status of the hops.
 */
abstract class Q1RadioLinkStatusProvider {

    protected static final int BER_ERRORS = 1;
    protected static final int BER_NOT_AVAILABLE = 2;

    protected static final int AIS_NO_SIGNAL = 0;
    protected static final int AIS_ERROR = 9;

    protected static final int RX_LOCK_YES = 1;
    protected static final int RX_LOCK_ERROR = 9;



    /**
     *  Determines the hop status based on four "Hop n" parameters.
     *
     * @param bitErrorRate Hop BER.
     * @param alarmSignal Hop alarm signal.
     * @param rxLock Rx lock condition.
     * @param txPowerOn Tx/Rx power supply status.
     *
     * @return Determined hop status.
     */
    public static RadioLink.LinkState determineLinkStatus(final int bitErrorRate, final int alarmSignal, final int rxLock, final boolean txPowerOn) {
        // Down is the default; only rx lock yes, no alarm signal and power on lead to up or
        // errors.
        RadioLink.LinkState resolvedHopState = RadioLink.LinkState.LINK_DOWN;

        if ((RX_LOCK_YES == rxLock) && (AIS_NO_SIGNAL == alarmSignal) && txPowerOn) {
            // Any BER other than BER_ERRORS, including not available or -1, counts as up.
            if (BER_ERRORS == bitErrorRate) {
                resolvedHopState = RadioLink.LinkState.LINK_ERRORS;
            } else {
                resolvedHopState = RadioLink.LinkState.LINK_UP;
            }
        }

        return resolvedHopState;
    }

}
