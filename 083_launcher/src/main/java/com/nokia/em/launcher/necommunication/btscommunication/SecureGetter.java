package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.poseidon.comm.common.TransferListener;

import javax.net.ssl.X509TrustManager;

/**
 * File transfer listener that also serves as trust manager for secure connections.
 * 
 */
public interface SecureGetter extends TransferListener, X509TrustManager {

}
