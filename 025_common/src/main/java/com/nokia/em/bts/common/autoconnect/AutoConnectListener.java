/*
 * Callback notified when auto-connection completes or its allowed connection options change.
 */
package com.nokia.em.bts.common.autoconnect;

public interface AutoConnectListener {

    void onCompleted();

    void onOptionsChanged(boolean filesAllowance, boolean cmpcaAllowance, boolean manualAllowance);
}
