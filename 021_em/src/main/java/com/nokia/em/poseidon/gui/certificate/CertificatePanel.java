/*
 * Certificate management panel that creates up to four views (remote, local, CMP server and
 * vendor) according to boolean controller properties. It then forwards controller callbacks to
 * whichever views exist. With more than one view they share a tabbed pane in the fixed order
 * remote, CMP, local, vendor; a single view is added directly. Every callback checks its target
 * for null, because a view that is not enabled is never created. The constructor builds the UI
 * first and then localizes the whole component hierarchy with the "swing" localizer and this
 * class's bundle.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateCompletedEvent;
import com.nokia.em.poseidon.services.certificate.event.OperationFailedEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCrlStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.widgets.PTabbedPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Certificate panel.
 */
public class CertificatePanel extends JPanelViewBase implements CertificateView {
    private CertificateController myController;
    private ResourceBundle myResourceBundle;
    /**
     * Each view field stays null when its controller property is absent or false.
     */
    private CertificateLocalView myLocalView;
    private CmpServerView myCmpView;
    private CertificateVendorView myVendorView;
    private CertificateRemoteView myRemoteView;

    public CertificatePanel(CertificateController aController) {
        super(aController);
        myController = aController;
        myResourceBundle = I18n.getI18n().getBundle(getClass());

        // The UI is built before localization, so the localizer walks the finished hierarchy, tabs
        // included.
        buildUI();

        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    private void buildUI() {
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0f;
        constraints.weighty = 1.0f;
        // Every view gets an 8-pixel top inset and fills all available space, since both weights
        // are 1.
        constraints.insets = new Insets(8, 0, 0, 0);
        // Number of views to show; more than one are placed in tabs.
        int tabs = 0;

        // These names prefix the remote and local tab titles; when the controller supplies none,
        // the bundle's default texts are used.
        String aEmName = (String) myController.getProperty(CertificateUIFactory.PROPERTY.EM_NAME);
        String aNeName = (String) myController.getProperty(CertificateUIFactory.PROPERTY.NE_NAME);

        if (aEmName == null) {
            aEmName = myResourceBundle.getString("CertificatePanel.EmTab_Text");
        }

        if (aNeName == null) {
            aNeName = myResourceBundle.getString("CertificatePanel.NeTab_Text");
        }

        // A flag counts only when the property is present and TRUE; a missing property means the
        // view is not created.
        if (myController.getProperty(CertificateUIFactory.PROPERTY.NE_TAB) != null
                && ((Boolean) myController.getProperty(CertificateUIFactory.PROPERTY.NE_TAB))
                        .booleanValue()) {
            myRemoteView = new CertificateRemoteView(myController);
            myRemoteView.restoreLastUsedFiles();
            tabs++;
        }
        if (myController.getProperty(CertificateUIFactory.PROPERTY.EM_TAB) != null
                && ((Boolean) myController.getProperty(CertificateUIFactory.PROPERTY.EM_TAB))
                        .booleanValue()) {
            myLocalView = new CertificateLocalView(myController);
            tabs++;
        }
        if (myController.getProperty(CertificateUIFactory.PROPERTY.CMP_TAB) != null
                && ((Boolean) myController.getProperty(CertificateUIFactory.PROPERTY.CMP_TAB))
                        .booleanValue()) {
            myCmpView = new CmpServerView(myController);
            tabs++;
        }
        if (myController
                .getProperty(CertificateUIFactory.PROPERTY.VENDOR_CERTIFICATE_SUPPORT) != null
                && ((Boolean) myController
                        .getProperty(CertificateUIFactory.PROPERTY.VENDOR_CERTIFICATE_SUPPORT))
                        .booleanValue()) {
            myVendorView = new CertificateVendorView(myController);
            tabs++;
        }

        // For example, with the remote and CMP flags set, tabs is 2. The pane then gets the remote
        // tab titled with the NE name, a space and the Certificates text, followed by the CMP tab.
        if (tabs > 1) {

            PTabbedPane tabbedPane = new PTabbedPane();
            tabbedPane.setPaintedContentBorderSegments(new int[] { 1 });

            // index is the position of the tab just added, so each mnemonic lands on its own tab
            // even when earlier views are absent. With only CMP and vendor, CMP is at 0 and vendor
            // at 1.
            int index = 0;
            if (myRemoteView != null) {
                tabbedPane.addTab(aNeName + " "
                        + myResourceBundle.getString("CertificatePanel.Certificates_Text"),
                        myRemoteView);
                tabbedPane.setMnemonicAt(index,
                        myResourceBundle.getMnemonic("CertificatePanel.NeCertificates_Mnemonic"));
                index++;
            }
            if (myCmpView != null) {
                tabbedPane.addTab(myResourceBundle.getString("CertificatePanel.CmpTab_Text"),
                        myCmpView);
                tabbedPane.setMnemonicAt(index,
                        myResourceBundle.getMnemonic("CertificatePanel.CmpTab_Mnemonic"));
                index++;
            }
            if (myLocalView != null) {
                tabbedPane.addTab(aEmName + " "
                        + myResourceBundle.getString("CertificatePanel.Certificates_Text"),
                        myLocalView);
                tabbedPane.setMnemonicAt(index,
                        myResourceBundle.getMnemonic("CertificatePanel.EmCertificates_Mnemonic"));
                index++;
            }
            if (myVendorView != null) {
                tabbedPane.addTab(
                        myResourceBundle.getString("CertificatePanel.VendorCertificates_Text"),
                        myVendorView);
                tabbedPane.setMnemonicAt(index,
                        myResourceBundle
                                .getMnemonic("CertificatePanel.VendorCertificates_Mnemonic"));
                index++;
            }

            // Tab switches are reported only to the CMP view.
            tabbedPane.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(final ChangeEvent event) {
                    if (myCmpView != null) {
                        myCmpView.tabbedPaneChanged(event);
                    }
                }
            });

            add(tabbedPane, constraints);
        } else {
            // Zero or one view here. With none enabled the panel stays empty; advancing gridx
            // keeps any further view in its own column.
            if (myRemoteView != null) {
                add((Component) myRemoteView, constraints);
                constraints.gridx++;
            }
            if (myCmpView != null) {
                add((Component) myCmpView, constraints);
                constraints.gridx++;
            }
            if (myLocalView != null) {
                add((Component) myLocalView, constraints);
                constraints.gridx++;
            }
            if (myVendorView != null) {
                add((Component) myVendorView, constraints);
                constraints.gridx++;
            }
        }
    }

    /**
     * Adds the list of Local CA.
     * 
     * @param aCertificates the list of local CA
     */
    @Override
    public void addLocalCertificates(List<X509Certificate> aCertificates) {
        // Ignored when the local view was not enabled.
        if (myLocalView != null) {
            myLocalView.addCertificates(aCertificates);
        }
    }

    /**
     * Adds the list of Remote CA and CMP.
     * 
     * @param aCertificates the list of remote CA
     */
    @Override
    public void addRemoteCertificates(List<X509Certificate> aCertificates, X509Certificate aCmp) {
        // The CMP certificate travels with the CA list to the remote view.
        if (myRemoteView != null) {
            myRemoteView.addCertificates(aCertificates, aCmp);
        }
    }

    /**
     * Adds the vendor certificates.
     * 
     * @param aCertificate the vendor certificate
     */
    @Override
    public void addVendorCertificates(X509Certificate aCertificate) {
        if (myVendorView != null) {
            myVendorView.addVendorCertificate(aCertificate);
        }
    }

    /**
     * Removes the given certificate.
     * 
     * @param aCertificate the removing certificate
     * @param aIsEmCertificate true when certificate is em, otherwise false
     */
    @Override
    public void removeCertificate(X509Certificate aCertificate, boolean aIsEmCertificate) {
        // EM certificates go to the local view and all others to the remote view; either is
        // skipped if its view does not exist.
        if (aIsEmCertificate) {
            if (myLocalView != null) {
                myLocalView.removeCertificates(aCertificate);
            }
        } else if (myRemoteView != null) {
            myRemoteView.removeCaCertificate(aCertificate);
        }
    }

    /**
     * Called when certificate operation fails.
     * 
     * @param aEvent operation failed event
     */
    @Override
    public void operationFailed(final OperationFailedEvent aEvent) {
        // The remote, CMP and vendor views are told of the failure; the local view is not.
        if (myRemoteView != null) {
            myRemoteView.ongoingOperationFailed(aEvent.getHeadLine());
        }
        if (myCmpView != null) {
            myCmpView.ongoingOperationFailed();
        }
        if (myVendorView != null) {
            myVendorView.ongoingOperationFailed();
        }
        // The dialog is chosen by the event's message type. Information, error and warning types
        // use the matching PStaticDialogs call.
        if (aEvent.getType() == JOptionPane.INFORMATION_MESSAGE) {
            PStaticDialogs.showInformationDialog(this, aEvent.getTitle(), aEvent.getHeadLine(),
                    aEvent.getMessage(), null);
        } else if (aEvent.getType() == JOptionPane.ERROR_MESSAGE) {
            PStaticDialogs.showErrorDialog(this, aEvent.getTitle(), aEvent.getHeadLine(),
                    aEvent.getMessage(), null);
        } else if (aEvent.getType() == JOptionPane.WARNING_MESSAGE) {
            PStaticDialogs.showWarningDialog(this, aEvent.getTitle(), aEvent.getHeadLine(),
                    aEvent.getMessage(), null);
        } else {
            // Any other type, such as PLAIN_MESSAGE or QUESTION_MESSAGE, is passed straight to
            // JOptionPane.
            JOptionPane.showMessageDialog(this, aEvent.getMessage(), aEvent.getTitle(),
                    aEvent.getType());
        }
    }

    /**
     * Updates CMP configuration.
     * 
     * @param aEvent CMP configuration event
     */
    @Override
    public void updateCmpConfiguration(ReturnCmpConfigurationEvent aEvent) {
        if (myCmpView != null) {
            myCmpView.updateCmpConfiguration(aEvent);
        }
    }

    /**
     * Notifies that CMP configuration has been updated.
     */
    @Override
    public void cmpConfigurationUpdated() {
        // Only the remote view reacts to a finished CMP configuration update.
        if (myRemoteView != null) {
            myRemoteView.cmpConfigurationUpdated();
        }
    }

    /**
     * Action for protocol status updated.
     * 
     * @param aEvent status event
     */
    @Override
    public void statusUpdated(StatusEvent aEvent) {
        // The CMP view gets the status first, then the remote view.
        if (myCmpView != null) {
            myCmpView.statusUpdated(aEvent);
        }
        if (myRemoteView != null) {
            myRemoteView.statusUpdated(aEvent);
        }
    }

    /**
     * Regenerate completed.
     * 
     * @param aEvent Cmp regenerate completed event
     */
    @Override
    public void cmpRegenerated(CmpRegenerateCompletedEvent aEvent) {
        // Only the CMP view handles regeneration results.
        if (myCmpView != null) {
            myCmpView.cmpRegenerateCompleted(aEvent);
        }
    }

    /**
     * Updates CRL information.
     * 
     * @param aEvent event containing CRL information
     */
    @Override
    public void updateCrlStatus(ReturnCrlStatusEvent aEvent) {
        // CRL information is shown only by the CMP view.
        if (myCmpView != null) {
            myCmpView.updateCrlInformation(aEvent);
        }
    }

    @Override
    public void dispose() {
        // Only the remote view is disposed explicitly before the base class disposes the panel.
        if (myRemoteView != null) {
            myRemoteView.dispose();
        }
        super.dispose();
    }
}
