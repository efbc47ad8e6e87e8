package com.jalsalor.btssitemanagerinstaller.rollback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalsalor.btssitemanagerinstaller.InstallerTestSupport;

import installerhost.InstallerHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A registered handler marks the installation failed when a later action rolls it back. */
public class RegisterRollbackHandlerActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFatalFailureRunsTheRegisteredHandler() throws Exception {
        InstallerTestSupport it = new InstallerTestSupport(tmp.getRoot());
        // The host runs the actions in sequence on one session, so a handler registered by an
        // earlier action sees a later failure.
        InstallerHost host = new InstallerHost(it.session, it.window, 0);
        host.install(new com.jalsalor.btssitemanagerinstaller.BTSSiteManagerInitialize());
        host.install(new RegisterRollbackHandlerAction());
        // INSTALL_FAIL reads back empty until the handler sets it.
        assertEquals("", it.get("INSTALL_FAIL"));

        // The failing action makes install return false, and by then the handler has set
        // INSTALL_FAIL to "true".
        assertFalse(host.install(new RollbackAction()));
        assertEquals("true", it.get("INSTALL_FAIL"));
    }
}
