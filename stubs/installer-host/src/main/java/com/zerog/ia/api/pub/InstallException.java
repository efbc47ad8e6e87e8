/* Stand-in for the installer program's InstallException (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

/** Thrown by custom code when an install or uninstall step fails. */
public class InstallException extends Exception {

    private static final long serialVersionUID = 1L;

    public InstallException(String message) {
        super(message);
    }
}
