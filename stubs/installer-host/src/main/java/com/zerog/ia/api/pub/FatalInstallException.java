/* Stand-in for the installer program's FatalInstallException (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

/** A failure that stops the run; the host then rolls back. */
public class FatalInstallException extends InstallException {

    private static final long serialVersionUID = 1L;

    public FatalInstallException(String message) {
        super(message);
    }
}
