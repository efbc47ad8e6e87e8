/*
 * Receives handshake callbacks from the BTS connection. The authorisation flag is stored in
 * StaticInfo, which other code reads to learn whether authentication is in use, while interface
 * version mismatches and unknown interfaces are only logged at debug level.
 */
package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.coreasset.connection.HandShakeListener;
import com.nokia.em.bts.gui.common.factory.StaticInfo;

import org.apache.log4j.Logger;

/**
 * implements connection listener which reacts if
 * the connection to bts fails
 *
 */
public class HandShakeListenerImpl implements HandShakeListener {

    public void authorisationRequired(boolean aReq) {
        StaticInfo.setAuthenticationInUse(aReq);
    }

    public void interfaceMajorVersionMismatch(int aIfaceId, int aMajorExpected) {
        // The interface id and expected version are not written to the log, so this entry shows
        // only that the callback happened.
        Logger.getLogger(getClass()).debug("ConnectionHandler: interfaceMajorVersionMismatch");
    }

    public void interfaceMinorVersionMismatch(int aIfaceId, int aMinorExpected) {
        Logger.getLogger(getClass()).debug("ConnectionHandler: interfaceMinorVersionMismatch");
    }

    public void interfaceUnknown(int aIfaceId) {
        Logger.getLogger(getClass()).debug("ConnectionHandler: interfaceUnknown");
    }
}//End: HandShakeListenerImpl
