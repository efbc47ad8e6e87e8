package com.nokia.em.poseidon.gui.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.nokia.em.poseidon.services.certificate.CertificateServiceImplTest;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * The stand-alone certificate installer: given a key store path and password on its command
 * line, its certificate panel adds a certificate to that key store and lists it.
 */
public class CertificateInstallerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The installer's own main stops before its panel: NetLookAndFeel fails on a hidden property
     * name, so the test starts behind it, with the installer's command line, factory and panel.
     */
    @Test
    public void addedCertificateIsStoredInTheKeyStoreOfTheCommandLine() throws Exception {
        // A self-signed certificate built by the certificate service test.
        final X509Certificate certificate = CertificateServiceImplTest.selfSigned();
        // The file is not created here; the load below succeeds only if adding the certificate
        // wrote the key store.
        File keyStoreFile = new File(folder.getRoot(), "installer.jks");
        // The instance is not kept; the test depends on its command line reaching the panel that
        // the factory creates below.
        new CertificateInstaller(new PCmdLineParams(new String[] { "-keystorepath", keyStoreFile.getPath(),
                "-keystorepassword", "storepass" }));

        // A one-element array lets the event-thread task hand the controller back to the test
        // thread.
        final CertificateController[] controller = new CertificateController[1];
        // The panel is created and driven on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                controller[0] = CertificateUIFactory.getInstance().createControllerWithPanel();
                controller[0].requestCertificates();
                controller[0].addCertificate(certificate);
            }
        });
        // the view is filled on the event thread
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        KeyStore stored = load(keyStoreFile);
        assertNotNull("the key store holds the certificate", stored.getCertificateAlias(certificate));
        JTable table = findTable((Container) controller[0].getView());
        assertNotNull(table);
        assertEquals("the installer lists the certificate", 1, table.getRowCount());
    }

    @Test
    public void removedCertificateLeavesTheKeyStore() throws Exception {
        final X509Certificate certificate = CertificateServiceImplTest.selfSigned();
        File keyStoreFile = new File(folder.getRoot(), "remove.jks");
        new CertificateInstaller(new PCmdLineParams(new String[] { "-keystorepath", keyStoreFile.getPath(),
                "-keystorepassword", "storepass" }));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CertificateController controller = CertificateUIFactory.getInstance().createControllerWithPanel();
                controller.addCertificate(certificate);
                controller.removeCertificate(certificate, true);
            }
        });

        KeyStore stored = load(keyStoreFile);
        // A null alias means no entry in the key store holds the certificate any more.
        assertNull(stored.getCertificateAlias(certificate));
    }

    private static KeyStore load(File keyStoreFile) throws Exception {
        // The password must match the one given on the installer's command line.
        KeyStore stored = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(keyStoreFile);
        stored.load(in, "storepass".toCharArray());
        in.close();
        return stored;
    }

    /**
     * Depth-first search of the view; returns the first table found, or null when there is none.
     */
    private static JTable findTable(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTable) {
                return (JTable) child;
            }
            if (child instanceof Container) {
                JTable found = findTable((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
