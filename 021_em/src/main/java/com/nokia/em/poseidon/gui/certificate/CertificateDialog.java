/*
 * Builds a modal, resizable certificate-management dialog around a CertificatePanel and passes
 * most view callbacks straight through to that panel. The constructor builds the UI, packs it,
 * restores the saved location and then fixes the packed size as the minimum size. A bottom button
 * bar holds the close button and, depending on controller properties, a help button; without the
 * help button, an F1 key binding can stand in for it. Sub-views registered through add(View,
 * Object) are shown, hidden and disposed together with the dialog. Closing the window during an
 * ongoing operation asks for confirmation, while the close button destroys the controller
 * directly.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.certificate.CertificateController.ONGOING_OPERATION;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.certificate.event.CmpRegenerateCompletedEvent;
import com.nokia.em.poseidon.services.certificate.event.OperationFailedEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCmpConfigurationEvent;
import com.nokia.em.poseidon.services.certificate.event.ReturnCrlStatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.jalsalor.widgets.buttons.PHelpButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class CertificateDialog extends JDialogViewBase implements CertificateView {
    /**
     * Bundle looked up by this class; it supplies the close-confirmation messages and the option
     * labels in handleWindowClosing.
     */
    private ResourceBundle myResourceBundle;

    private CertificatePanel myInnerPanel;

    private JButton myCloseButton;

    private CertificateController myController;

    /**
     * Views registered through add(View, Object); setVisible and dispose pass their calls on to
     * them in insertion order.
     */
    private List<View> mySubViews;

    /**
     * Key-stroke name for KeyStroke.getKeyStroke; HELP_ACTION is the shared key that links the
     * input-map entry to the action-map entry.
     */
    private static final String F1 = "F1";

    private static final String HELP_ACTION = "helpaction";

    /**
     * Order matters: buildUI must run before pack so that pack sizes the real content, and
     * setMinimumSize runs last so the dialog can grow but never shrink below its packed size.
     */
    public CertificateDialog(CertificateController controller, Frame frame) {
        super(controller, frame);
        this.myController = controller;
        this.myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        // Must exist before buildUI, which registers the inner panel through add(View, Object);
        // creating it later would make that call fail on a null list.
        this.mySubViews = new ArrayList<View>();
        this.buildUI(myController);
        this.setResizable(true);
        this.setModal(true);
        this.pack();
        restoreLocation();
        setMinimumSize(this.getSize());

    }

    protected void buildUI(CertificateController controller) {
        this.setLayout(new BorderLayout());
        myCloseButton = createCloseButton();
        // Making the close button the default means Enter triggers it; the controller also
        // receives the button through storeDefaultButton.
        getRootPane().setDefaultButton(myCloseButton);
        controller.storeDefaultButton(myCloseButton);
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        this.setTitle(bundle.getString("CertificateDialog.Title_Text"));
        myInnerPanel = new CertificatePanel(controller);
        // The panel is added twice: once as a Swing component in the centre, and once through the
        // View overload, which only records it in mySubViews so it follows setVisible and dispose.
        this.add((Component) myInnerPanel, BorderLayout.CENTER);
        this.add((View) myInnerPanel, (Object) null);

        // Add help button
        AbstractButton[] buttonArray;
        // Only an exact Boolean.FALSE hides the help button; null or any other property value
        // shows it.
        if (!Boolean.FALSE.equals(controller.getProperty(CertificateUIFactory.PROPERTY.SHOW_HELP_BUTTON))) {
            buttonArray = new AbstractButton[] { myCloseButton, this.createHelpButton() };
        } else {
            buttonArray = new AbstractButton[] { myCloseButton };
            // The F1 binding is installed only when there is no help button, using the same rule:
            // anything but Boolean.FALSE enables it.
            if (!Boolean.FALSE.equals(controller.getProperty(CertificateUIFactory.PROPERTY.ENABLE_F1_HELP))) {
                // ad hoc solution for shortkey when no button. Not ideal, but
                // at least simple
                myInnerPanel.getActionMap().put(HELP_ACTION, new AbstractAction() {
                    public void actionPerformed(ActionEvent evt) {
                        myController.showHelpRequest(CertificateDialog.this, (String) myController
                                .getProperty(CertificateUIFactory.PROPERTY.HELP_ID));
                    }
                });
                // WHEN_IN_FOCUSED_WINDOW makes F1 work whichever component inside the dialog has
                // focus.
                myInnerPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(F1), HELP_ACTION);
            }
        }
        add(new PTaskViewButtonBar(buttonArray), BorderLayout.SOUTH);

        // Runs after every component has been added, so the hierarchy iterator reaches all of
        // them, including the close button, which is created without any text.
        Localizer swingLocalizer = LocalizerRegistry.lookup("swing");
        swingLocalizer.setResourceBundle(bundle);
        swingLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * The button gets only a name and a listener; clicking it destroys the controller without
     * going through handleWindowClosing, so no confirmation is shown.
     */
    protected JButton createCloseButton() {
        JButton closeButton = new JButton();
        closeButton.setName("CloseAction");
        closeButton.addActionListener(new ClosingListener());
        return closeButton;
    }

    protected JButton createHelpButton() {
        JButton helpButton = new PHelpButton();
        helpButton.setName("CertificateManagement.HelpButton");
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                myController.showHelpRequest(CertificateDialog.this, (String) myController
                        .getProperty(CertificateUIFactory.PROPERTY.HELP_ID));
            }
        });
        return helpButton;
    }

    /**
     * Maps the controller's ongoing operation to its confirmation text; any value not listed, such
     * as NO_OPERATION_ONGOING, yields an empty string.
     */
    private String getCloseConfirmationMessage() {
        ONGOING_OPERATION ongoingOperation = myController.getOngoingOperation();
        String message = "";

        if (ongoingOperation.equals(ONGOING_OPERATION.ADD_CERTIFICATE)) {
            message = myResourceBundle.getString("CertificateManagement.Close_Confirmation_Adding");
        } else if (ongoingOperation.equals(ONGOING_OPERATION.DELETE_CERTIFICATE)) {
            message = myResourceBundle.getString("CertificateManagement.Close_Confirmation_Deleting");
        } else if (ongoingOperation.equals(ONGOING_OPERATION.SEND_CERTIFICATES)) {
            message = myResourceBundle.getString("CertificateManagement.Close_Confirmation_Sending");
        } else if (ongoingOperation.equals(ONGOING_OPERATION.SEND_CMP_CONFIGURATION)) {
            message = myResourceBundle.getString("CertificateManagement.Close_Confirmation_Sending_CMP");
        } else if (ongoingOperation.equals(ONGOING_OPERATION.UPDATE_CERTIFICATES)) {
            message = myResourceBundle.getString("CertificateManagement.Close_Confirmation_Updating");
        } else if (ongoingOperation.equals(ONGOING_OPERATION.UPDATE_CRL)) {
            message = myResourceBundle.getString("CertificateManagement.Close_Confirmation_UpdatingCrl");
        }

        return message;
    }

    public void addLocalCertificates(List<X509Certificate> certificates) {
        this.myInnerPanel.addLocalCertificates(certificates);
    }

    public void addRemoteCertificates(List<X509Certificate> certificates, X509Certificate selected) {
        this.myInnerPanel.addRemoteCertificates(certificates, selected);
    }

    public void removeCertificate(X509Certificate operatorCertificate, boolean isLocal) {
        this.myInnerPanel.removeCertificate(operatorCertificate, isLocal);
    }

    public void addVendorCertificates(X509Certificate vendorCertificate) {
        this.myInnerPanel.addVendorCertificates(vendorCertificate);
    }

    public void operationFailed(OperationFailedEvent failEvent) {
        this.myInnerPanel.operationFailed(failEvent);
    }

    public void updateCmpConfiguration(ReturnCmpConfigurationEvent cmpEvent) {
        this.myInnerPanel.updateCmpConfiguration(cmpEvent);
    }

    public void updateCrlStatus(ReturnCrlStatusEvent crlEvent) {
        this.myInnerPanel.updateCrlStatus(crlEvent);
    }

    public void cmpConfigurationUpdated() {
        this.myInnerPanel.cmpConfigurationUpdated();
    }

    public void cmpRegenerated(CmpRegenerateCompletedEvent cmpRegenerateCompletedEvent) {
        this.myInnerPanel.cmpRegenerated(cmpRegenerateCompletedEvent);
    }

    public void statusUpdated(StatusEvent statusEvent) {
        this.myInnerPanel.statusUpdated(statusEvent);
    }

    public void setOperationOngoing(ONGOING_OPERATION operation) {
        // The close button is enabled only for NO_OPERATION_ONGOING; for example, ADD_CERTIFICATE
        // disables it, which leaves window closing, with its confirmation, as the way out.
        this.myCloseButton.setEnabled(operation.equals(ONGOING_OPERATION.NO_OPERATION_ONGOING));
    }

    public void add(View view, Object constraints) {
        // This overload does not add anything to the Swing hierarchy; it only records the view.
        mySubViews.add(view);
    }

    @Override
    public void setVisible(boolean b) {
        // Sub-views are switched before the dialog itself.
        Iterator<View> iter = mySubViews.iterator();
        while (iter.hasNext()) {
            iter.next().setVisible(b);
        }

        super.setVisible(b);
    }

    @Override
    public void dispose() {
        // Sub-views are disposed before the dialog's own resources are released.
        Iterator<View> iter = mySubViews.iterator();
        while (iter.hasNext()) {
            iter.next().dispose();
        }
        super.dispose();
    }

    @Override
    protected void handleWindowClosing() {
        // Confirmation is needed only while the controller reports an operation other than
        // NO_OPERATION_ONGOING.
        if (!((CertificateController) this.getController()).getOngoingOperation().equals(
                ONGOING_OPERATION.NO_OPERATION_ONGOING)) {
            Object[] options = new Object[2];
            // The first option is an action built from the close text and mnemonic, the second is
            // plain cancel text; the close option is the initial selection.
            options[0] = PStaticDialogs.getEmptyAction(myResourceBundle.getString("CloseAction_Text"), (char) myResourceBundle.getMnemonic("Close_Mnemonic"));
            options[1] = myResourceBundle.getString("CancelAction_Text");
            int selection = JOptionPane.showOptionDialog(this, this.getCloseConfirmationMessage(), myResourceBundle.getString("CertificateDialog.Title_Text"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

            // Index 0 is the close option; cancel (1) or dismissing the option pane (-1) leaves
            // the dialog open. The operation is reset on the controller before the base class
            // closes the window.
            if (selection == 0) {
                myController.setOperationOngoing(ONGOING_OPERATION.NO_OPERATION_ONGOING);
                super.handleWindowClosing();
            }
        } else {
            super.handleWindowClosing();
        }
    }

    /**
     * This class acts as action listener for the close button.
     */
    private class ClosingListener implements ActionListener {

        /**
         * Destroys the controller rather than the dialog directly.
         */
        public void actionPerformed(final ActionEvent evt) {
            getController().destroy();
        }
    }
}
