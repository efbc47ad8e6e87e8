/* Part of the installer-host stand-in (stands in for the installer program that loads the custom
 * code of com.jalsalor.btssitemanagerinstaller): runs actions and shows panels in turn. */
package installerhost;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.FatalInstallException;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.RollbackHandler;
import com.zerog.ia.api.pub.RollbackRegister;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Runs custom code the way an installer does. A fatal failure of an install action rolls back
 * what was registered. A page stays until the user leaves it; when no choice comes within the
 * wait, the host presses Next only if the page left it enabled, else the run stops there.
 */
public class InstallerHost {

    private final InstallSession session;
    private final HostWindow window;
    private final RollbackRegister rollbackRegister = new RollbackRegister();
    private final long waitMillis;

    public InstallerHost(InstallSession session, HostWindow window, long waitMillis) {
        this.session = session;
        this.window = window;
        this.waitMillis = waitMillis;
        session.addService(GUIAccess.class, window);
        session.addService(RollbackRegister.class, rollbackRegister);
    }

    /** Runs the install step of the action; false when it failed or the run was stopped. */
    public boolean install(CustomCodeAction action) {
        if (session.isAborted()) {
            return false;
        }
        InstallerProxy proxy = new InstallerProxy(session);
        try {
            action.install(proxy);
            if (action instanceof RollbackHandler) {
                rollbackRegister.addHandler((RollbackHandler) action);
            }
            report("action", action, "done: " + action.getInstallStatusMessage());
            return true;
        } catch (InstallException e) {
            report("action", action, "failed: " + e.getMessage());
            if (e instanceof FatalInstallException) {
                session.setVariable("$INSTALL_SUCCESS$", "FATAL_ERROR");
                rollBack(proxy);
            }
            return false;
        }
    }

    private void rollBack(InstallerProxy proxy) {
        System.out.println("[host] rolling back");
        try {
            rollbackRegister.rollBack(proxy);
        } catch (InstallException e) {
            System.out.println("[host] rollback failed: " + e.getMessage());
        }
    }

    /** Runs the uninstall step of the action; false when it failed or the run was stopped. */
    public boolean uninstall(CustomCodeAction action) {
        if (session.isAborted()) {
            return false;
        }
        try {
            action.uninstall(new UninstallerProxy(session));
            report("action", action, "uninstall done: " + action.getUninstallStatusMessage());
            return true;
        } catch (InstallException e) {
            report("action", action, "uninstall failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Sets the panel up and shows it until it is left. Returns true when the run goes on after it
     * (the page was skipped or left with Next or by going back), false when it stops there.
     */
    public boolean show(final CustomCodePanel panel) throws Exception {
        if (session.isAborted()) {
            return false;
        }
        final CustomCodePanelProxy proxy = new CustomCodePanelProxy(session);
        panel.setCustomCodePanelProxy(proxy);
        if (!onEdt(() -> panel.setupUI(proxy))) {
            report("panel", panel, "not shown: its setupUI returned false");
            return true;
        }
        String title = onEdt(() -> {
            window.show(panel, panel.getTitle());
            panel.panelIsDisplayed();
            return panel.getTitle();
        });
        report("panel", panel, "shown: " + title);
        while (true) {
            HostWindow.Choice choice = window.awaitChoice(waitMillis);
            if (session.isAborted()) {
                return false;
            }
            if (window.wentBack()) {
                report("panel", panel, "went back to the page before");
                return true;
            }
            if (choice == HostWindow.Choice.CANCEL) {
                report("panel", panel, "cancelled by the user");
                return false;
            }
            if (choice == HostWindow.Choice.PREVIOUS) {
                report("panel", panel, "Previous is not offered by this host; the page stays");
                continue;
            }
            if (!window.isNextButtonEnabled()) {
                report("panel", panel, "Next is disabled and no choice came; the run stops here");
                return false;
            }
            if (onEdt(() -> panel.okToContinue())) {
                report("panel", panel, "left with Next");
                return true;
            }
            if (choice == HostWindow.Choice.NONE) {
                report("panel", panel, "refused Next and no choice came; the run stops here");
                return false;
            }
        }
    }

    private static void report(String kind, Object code, String what) {
        System.out.println("[" + kind + "] " + code.getClass().getSimpleName() + " " + what);
    }

    /** Runs the code on the event thread when there is a display, else here. */
    private static <T> T onEdt(Callable<T> code) throws Exception {
        if (GraphicsEnvironment.isHeadless() || SwingUtilities.isEventDispatchThread()) {
            return code.call();
        }
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public void close() {
        window.close();
    }
}
