package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.action.impl.AC8021XConfigurationParamsAction;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.ManagerRuntime;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.certificate.CertificateDialog;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.UserProf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The certificate button of the 802.1X parameters view: in the base-station manager's runtime (ManagerRuntime; its
 * configuration names the certificate view service and the authorization service), a system administrator logs in
 * to the base-station stand-in (its login's user profile names the role; the session's ConnectionHandler hands the
 * profile to the authorization service). The view that AC8021XConfigurationParamsAction makes gives its
 * certificate button the service's action and enables it for that role; pressing it opens the framework's
 * certificate management dialog.
 */
public class CertificateButtonTest {

    @After
    public void cleanUp() {
        // Disposing every window, including the certificate dialog the click opens, keeps a dialog
        // from this test from being found by a later test's window scan.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
        ManagerRuntime.close();
    }

    @Test
    public void theCertificateButtonOpensTheCertificateView() throws Exception {
        BTSApplication app = ManagerRuntime.deploy("com/nokia/em/bts/common/core/conf.xml", "PAlarmViewService");
        ManagerRuntime.connect("HttpImpl.createSocket");
        try (StandInConnection bts = new StandInConnection()) {
            bts.bts.setAccountRole("sysAdmin");
            ManagerBundle.updateConnection(bts.connection());
            ManagerBundle.getAuthenticationManager().logIn(app.getCurrentSession().getConnectionHandler(),
                    "admin", "secret".toCharArray());
            AuthorizationService authorization = PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
            UserProf.UserAccountRole[] admin = {UserProf.UserAccountRole.SYSTEM_ADMIN};
            // The role reaches the authorization service only after the login, so this polls every
            // 20 ms for at most 10 s (500 polls). If the role never arrives, the enabled check
            // below fails instead of hanging.
            for (int waited = 0; !authorization.isAllowedAccountRole(admin) && waited < 10000; waited += 20) {
                Thread.sleep(20);
            }

            AC8021XConfigurationParamsController controller = new AC8021XConfigurationParamsAction().getExecutable();
            AbstractButton[] button = new AbstractButton[1];
            // Components are read on the event thread. invokeAndWait returns only after the
            // search, so button[0] is set before the assert, or null when no button has that name.
            SwingUtilities.invokeAndWait(() -> button[0] = find((Container) controller.getView(),
                    "AC8021XConfigurationParameter_CertificateManagementButton"));
            assertTrue("the button is enabled", button[0].isEnabled());
            // The click is queued without waiting: if the dialog is modal, invokeAndWait would
            // block the test until the dialog closed.
            SwingUtilities.invokeLater(button[0]::doClick);
            CertificateDialog shown = null;
            // Same 20 ms / 10 s poll. Only a CertificateDialog that is showing counts.
            for (int waited = 0; shown == null && waited < 10000; waited += 20) {
                Thread.sleep(20);
                for (Window window : Window.getWindows()) {
                    if (window instanceof CertificateDialog && window.isShowing()) {
                        shown = (CertificateDialog) window;
                    }
                }
            }
            assertNotNull("the certificate view opened", shown);
        }
    }

    /**
     * Depth-first search that returns the first AbstractButton with that exact name, or null when
     * there is none.
     */
    private static AbstractButton find(Container container, String name) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && name.equals(child.getName())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = find((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
