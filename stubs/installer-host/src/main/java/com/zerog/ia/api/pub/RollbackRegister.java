/* Stand-in for the installer program's rollback service (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import java.util.ArrayList;
import java.util.List;

/** Keeps the rollback handlers that custom code registers, and runs them newest first. */
public class RollbackRegister {

    private final List<RollbackHandler> handlers = new ArrayList<RollbackHandler>();

    public void addHandler(RollbackHandler handler) {
        handlers.add(handler);
    }

    /** Runs every registered handler, newest first, then forgets them. */
    public void rollBack(InstallerProxy proxy) throws InstallException {
        for (int i = handlers.size() - 1; i >= 0; i--) {
            handlers.get(i).rollBack(proxy);
        }
        handlers.clear();
    }
}
