package com.nokia.em.elm.comm.xc;

/**
 * Operation executed to install and remove sdn supported.
 *
 */

public interface HwInstallOperation {
	/**
     * Get composed sdn
     * @return sdn string
     */
    public String getSdn();
    /**
     * Get if sdn is installed or removed.
     * @return boolean
     */
    public boolean isInstall();
}
