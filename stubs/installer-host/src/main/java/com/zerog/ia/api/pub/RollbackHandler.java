/* Stand-in for the installer program's RollbackHandler (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

/** Called by the host when a fatal failure rolls the installation back. */
public interface RollbackHandler {

    void rollBack(InstallerProxy proxy) throws InstallException;
}
