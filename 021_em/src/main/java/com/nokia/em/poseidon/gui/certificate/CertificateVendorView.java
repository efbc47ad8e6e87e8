/*
 * Swing panel that shows the vendor certificate currently on the network element and lets the user
 * either send a new one or restore the previous one. A new certificate is sent as a PEM
 * certificate plus a PEM private key, or as a single PKCS12 file when the controller's
 * PKCS12_FORMAT_SUPPORT property is true. The constructor reads controller properties, creates the
 * widgets, lays them out and then attaches listeners. A Send or Restore click records the
 * operation in myProgressState, starts the progress bar, locks the inputs and calls the
 * controller. The controller later calls addVendorCertificate on success or ongoingOperationFailed
 * on failure; both return the state to NO_OPERATION_ONGOING and unlock the controls through
 * updateButtonsState.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.certificate.CertificateModifiedOpen.CERTIFICATE_FORMAT;
import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory.PROPERTY;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * One actionPerformed handles every registered source: the two format radio buttons and the Send
 * and Restore buttons.
 */
public class CertificateVendorView extends JPanelViewBase implements ActionListener {
    /** The date format parameter. */
    private static final String CERTIFICATE_DATE_FORMAT = "dd-MMM-yyyy";

    /** The controller reference. */
    private CertificateController myController;

    /** The labels. */
    private PStaticLabel myIssuedToLabel, myIssuedByLabel, myValidFromLabel,
            myValidToLabel, mySerialNumberLabel, myFingerprintLabel;

    /** The radio button instances. */
    private JRadioButton myPemRadioButton, myPkcsRadioButton;

    /** The Send/Restore button. */
    private JButton mySendButton, myRestoreButton;

    /** The certificate file selector object for the NE vendor certificate. */
    private CertificateFileSelector myNeFileSelectionWidget;

    /** The certificate file selector object for the private key. */
    private CertificateFileSelector myPrivateKeyFileSelectionWidget;

    /** The certificate file selector object for the PKCS12 combo. */
    private CertificateFileSelector myPkcsFileSelectionWidget;

    /** The progress state of the instance. */
    private PROGRESSING myProgressState;

    /** The property containing the NE name. */
    private String myNeName;

    /** The progress bar controller object. */
    private ProgressController myProgressController;

    /** The date format object. */
    private SimpleDateFormat myDateFormat;

    /**
     * Bundle looked up by this class; every caption, mnemonic and progress text in the panel comes
     * from it.
     */
    private ResourceBundle myResourceBundle;

    /**
     * Constructor.
     * 
     * @param theController
     *            the view controller.
     */
    public CertificateVendorView(CertificateController theController) {
        super(theController);
        myController = theController;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myDateFormat = new SimpleDateFormat(CERTIFICATE_DATE_FORMAT);
        myProgressState = PROGRESSING.NO_OPERATION_ONGOING;

        // The order matters: buildUI adds the fields that initUiComponents creates, and
        // initListeners registers on buttons that must already exist, so swapping these calls
        // would hit null fields.
        initUiComponents();
        buildUI();
        initListeners();
    }

    protected void buildUI() {
        // "hidemode 3" makes invisible components take no space, so hiding a selector row
        // collapses it instead of leaving a gap.
        setLayout(new MigLayout("hidemode 3"));

        add(PLabel.createTitle(myResourceBundle.getString("CertificateManagement.VendorCertificate_Text")),
                "span, wrap unrelated");
        // The next twelve adds form two rows of three caption/value pairs; the span counts keep
        // the Valid From/To and Serial/Fingerprint columns aligned between the Issued To row and
        // the Issued By row.
        add(PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.IssuedTo_Text")));
        add(myIssuedToLabel, "span 3");
        add(PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.ValidFrom_Text")), "span 2");
        add(myValidFromLabel, "span 2");
        add(PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.SerialNumber_Text")));
        add(mySerialNumberLabel, "wrap, span 3");
        add(PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.IssuedBy_Text")));
        add(myIssuedByLabel, "span 3");
        add(PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.ValidTo_Text")), "span 2");
        add(myValidToLabel, "span 2");
        add(PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.Fingerprint_Text")));
        // The 24-unit gap after the fingerprint separates the details block from the install
        // section below.
        add(myFingerprintLabel, "wrap 24");
        add(PLabel.createTitle(myResourceBundle.getString("CertificatePanel.Install_Text")), "wrap unrelated, span");
        add(createCertificateSelectPanel(), "span");

        // Both buttons share size group "group1", so they always get the same width whatever their
        // texts are.
        add(mySendButton, "span 3, sgx group1");
        add(myRestoreButton, "span 4, sgx group1, wrap");

        // "pushy, aligny bottom" pins the progress bar to the bottom of the panel, with a minimum
        // and preferred width of 395.
        add(myProgressController.getView(), "pushy, aligny bottom, span, width 395:395:");

    }

    /**
     * Adds the vendor certificates to the current view. If the certificates are null, the user has
     * not restored or has not uploaded his own set of certificates which must be communicated to
     * him.
     * 
     * @param theCertificate
     *            the vendor certificate.
     */
    public void addVendorCertificate(X509Certificate theCertificate) {
        // The previous state is kept before the reset so updateProgressStates can pick the right
        // completion text, "restored" or "sent", for the operation that just ended.
        PROGRESSING lastOnGoingCommand = myProgressState;
        myProgressState = PROGRESSING.NO_OPERATION_ONGOING;
        updateButtonsState();
        updateProgressStates(lastOnGoingCommand);

        // A null certificate still unlocks the controls and ends the progress, but leaves the
        // detail labels showing whatever they held before.
        if (theCertificate == null) {
            return;
        }

        // The subject name is rendered in RFC 1779 form and passed to
        // CertificateUtils.parseCommonName; the result becomes the Issued To text. The issuer is
        // handled the same way below.
        String certificatePrincipal = theCertificate.getSubjectX500Principal().getName("RFC1779");
        String certificateCN = CertificateUtils.parseCommonName(certificatePrincipal);
        myIssuedToLabel.setText(certificateCN);

        certificatePrincipal = theCertificate.getIssuerX500Principal().getName("RFC1779");
        certificateCN = CertificateUtils.parseCommonName(certificatePrincipal);
        myIssuedByLabel.setText(certificateCN);

        Date date = theCertificate.getNotBefore();
        // getTime() passes the epoch milliseconds as a Long, which DateFormat.format(Object)
        // accepts like a Date. The pattern gives a two-digit day, the default locale's short month
        // name and a four-digit year.
        myValidFromLabel.setText(myDateFormat.format(date.getTime()));

        date = theCertificate.getNotAfter();
        myValidToLabel.setText(myDateFormat.format(date.getTime()));

        mySerialNumberLabel.setText(CertificateUtils.parseSerialNumber(theCertificate));

        myFingerprintLabel.setText(CertificateUtils.parseFingerprint(theCertificate));

    }

    /**
     * Creates the certificate select panel to allow the user to select a certificate to be
     * installed on the NE.
     * 
     * @return the JPanel object.
     */
    private JPanel createCertificateSelectPanel() {
        // No insets let the nested grid line up with the outer panel. Panel-wide "hidemode 0"
        // keeps hidden components' space, so only the rows given "hidemode 3" here collapse when
        // hidden.
        MigLayout layout = new MigLayout("insets 0, hidemode 0");

        JPanel certificateSelectPanel = new JPanel(layout);

        // The null check comes first because unboxing a null Boolean would throw. The same check
        // appears in initUiComponents and initListeners and must agree, since the PEM radio button
        // and the PKCS selector exist only when it is true.
        if (myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT) != null
                && (Boolean) myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT)) {
            certificateSelectPanel.add(
                    PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.FileType_Text")),
                    "span 2");
            certificateSelectPanel.add(myPemRadioButton, "wrap 0");
            // "skip 2" places the PKCS12 radio button in the same column as the PEM one on the
            // next row.
            certificateSelectPanel.add(myPkcsRadioButton, "skip 2, wrap unrelated, span 2");
            certificateSelectPanel
                    .add(myPkcsFileSelectionWidget.getLabel(), "span 2, hidemode 3");
            certificateSelectPanel.add(myPkcsFileSelectionWidget.getFileCombo(), "span 3, hidemode 3");
            certificateSelectPanel.add(myPkcsFileSelectionWidget.getInfoButton(), "wrap, hidemode 3");
        }
        // The NE certificate row has no "hidemode 3" of its own, so in PKCS12 mode its hidden
        // components still keep their space.
        certificateSelectPanel.add(myNeFileSelectionWidget.getLabel(), "span 2");
        certificateSelectPanel.add(myNeFileSelectionWidget.getFileCombo(), "span 3");
        certificateSelectPanel.add(myNeFileSelectionWidget.getInfoButton(), "wrap");

        // private key
        certificateSelectPanel.add(myPrivateKeyFileSelectionWidget.getLabel(), "span 2, hidemode 3");
        certificateSelectPanel.add(myPrivateKeyFileSelectionWidget.getFileCombo(), "span 3, hidemode 3");
        certificateSelectPanel.add(myPrivateKeyFileSelectionWidget.getInfoButton(), "wrap, hidemode 3");

        return certificateSelectPanel;
    }

    /**
     * Initializes the UI components.
     */
    public void initUiComponents() {
        // Init the labels
        myNeName = myController.getProperty(PROPERTY.NE_NAME) != null ? (String) myController
                .getProperty(PROPERTY.NE_NAME) : myResourceBundle
                .getString("CertificateManagement.NeName_Text");

        // The sizes passed here are fixed widths chosen per field; the two date labels get the
        // smallest value and the serial number and fingerprint labels the largest.
        myIssuedToLabel = new PStaticLabel(17);
        myIssuedByLabel = new PStaticLabel(17);
        myValidFromLabel = new PStaticLabel(8);
        myValidToLabel = new PStaticLabel(8);
        mySerialNumberLabel = new PStaticLabel(30);
        myFingerprintLabel = new PStaticLabel(30);

        // Init Buttons
        mySendButton = new JButton();
        // Send starts disabled and becomes enabled only through updateButtonsState once a complete
        // selection exists. The component name lets it be found by name.
        mySendButton.setEnabled(false);
        mySendButton.setName("SendAction");
        myRestoreButton = new JButton(myResourceBundle
                .getString("CertificateManagement.Restore_certificate_Text"));
        myRestoreButton.setMnemonic(myResourceBundle
                .getMnemonic("CertificateManagement.Restore_certificate_Mnemonic"));
        // This radio button is created whether or not PKCS12 is supported; only its placement in
        // the panel and its listener depend on the property.
        myPkcsRadioButton = new JRadioButton(myResourceBundle.getString("CertificatePanel.PKCS12FileFormat"));
        myPkcsRadioButton.setMnemonic(myResourceBundle.getMnemonic("CertificatePanel.PKCS12FileFormat_Mnemonic"));

        // Formats accepted by the NE certificate chooser.

        List<CERTIFICATE_FORMAT> validFormats = new ArrayList<CertificateModifiedOpen.CERTIFICATE_FORMAT>();

        // One listener is shared by all file selectors. Any change of file choice re-evaluates the
        // buttons and clears the previous operation's progress text.
        ListSelectionListener selectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateButtonsState();
                resetProgress();
            }
        };

        // Optional file format support.
        if (myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT) != null
                && (Boolean) myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT)) {
            List<CERTIFICATE_FORMAT> pkcsSupport = new ArrayList<CertificateModifiedOpen.CERTIFICATE_FORMAT>();
            pkcsSupport.add(CERTIFICATE_FORMAT.PKCS12);
            myPkcsFileSelectionWidget = new CertificateFileSelector(
                    myResourceBundle.getString("CertificatePanel.PKCS12Install_Text"),
                    myResourceBundle.getMnemonic("CertificatePanel.PKCS12Install_Mnemonic"),
                    new CertificateModifiedOpen(null, myResourceBundle
                            .getString("CertificatePanel.BrowseCertificate_Text"), pkcsSupport));
            // Starts hidden because PEM is the preselected format below.
            myPkcsFileSelectionWidget.setVisible(false);
            myPkcsFileSelectionWidget.addListSelectionListener(selectionListener);

            myPemRadioButton = new JRadioButton(myResourceBundle.getString("CertificatePanel.PEMFileFormat"));
            myPemRadioButton.setMnemonic(myResourceBundle.getMnemonic("CertificatePanel.PEMFileFormat_Mnemonic"));
            myPemRadioButton.setSelected(true);
            // The group makes the two format buttons mutually exclusive, so exactly one mode is
            // active at a time.
            ButtonGroup group = new ButtonGroup();
            group.add(myPemRadioButton);
            group.add(myPkcsRadioButton);
        }

        // The NE certificate chooser accepts PEM only, and its caption is prefixed with the NE
        // name or its localized fallback.
        validFormats.add(CERTIFICATE_FORMAT.PEM);
        myNeFileSelectionWidget = new CertificateFileSelector(myNeName + " "
                + myResourceBundle.getString("CertificatePanel.CertificateInstall_Text"),
                myResourceBundle.getMnemonic("CertificatePanel.CertificateInstall_Mnemonic"),
                new CertificateModifiedOpen(null, myResourceBundle
                        .getString("CertificatePanel.BrowseCertificate_Text"), validFormats));
        myNeFileSelectionWidget.addListSelectionListener(selectionListener);

        // Private key chooser limited to PEM files.
        FileChooserBase chooser = new FileChooserBase();
        chooser.setDialogTitle(myResourceBundle.getString("CertificatePanel.BrowsePrivateKey_Text"));
        // With the accept-all filter turned off, the private key dialog offers only the PEM
        // filter.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new PFileFilter(CERTIFICATE_FORMAT.PEM.toString(),
                myResourceBundle.getString("CertificateManagement.FileFilter_Text")));
        myPrivateKeyFileSelectionWidget = new CertificateFileSelector(
                myResourceBundle.getString("CertificatePanel.PrivateKey_Text"),
                myResourceBundle.getMnemonic("CertificatePanel.PrivateKey_Mnemonic"), chooser);
        myPrivateKeyFileSelectionWidget.addListSelectionListener(selectionListener);

        // The VENDOR_PROGRESS_MODEL property is optional. When it is set, the bar is built around
        // that model; otherwise a local indeterminate bar is built with its action button and
        // estimated duration hidden.
        ProgressBarModel model = (ProgressBarModel) myController
                .getProperty(PROPERTY.VENDOR_PROGRESS_MODEL);

        if (model == null) {
            myProgressController = ProgressFactory.createProgressBarControl();
            ((ProgressBarModel) myProgressController.getModel()).setProperty("indeterminated", true);
            ((ProgressBarModel) myProgressController.getModel()).setActionButtonEnabled(false);
            ((ProgressBarModel) myProgressController.getModel()).setActionButtonVisible(false);
            ((ProgressBarModel) myProgressController.getModel()).setEstimatedDurationVisible(false);
        } else {
            myProgressController = ProgressFactory.createProgressBarControl(model);
        }
        // Clears text, state and elapsed time, so the bar starts blank whichever model was chosen.
        resetProgress();
    }

    public void initListeners() {

        // The radio buttons are registered only under the same condition that created
        // myPemRadioButton; without support that field is null.
        if (myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT) != null
                && (Boolean) myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT)) {

            myPemRadioButton.addActionListener(this);
            myPkcsRadioButton.addActionListener(this);
        }

        mySendButton.addActionListener(this);
        myRestoreButton.addActionListener(this);
    }

    /**
     * Called in the case an ongoing operation failed in the core.
     */
    public void ongoingOperationFailed() {
        // A failure reported while nothing is running is ignored, so it cannot overwrite the last
        // status text or re-enable controls.
        if (myProgressState == PROGRESSING.NO_OPERATION_ONGOING) {
            return;
        }
        // The same "sending failed" text is shown whether the failed operation was a send or a
        // restore.
        myProgressController.getModel().setProperty("progresstext",
                myResourceBundle.getString("CmpPanel.Progress_SendingFailed"));
        myProgressController.stop();
        myProgressController.getModel().setActionButtonEnabled(false);
        // The state must return to idle before updateButtonsState, because the deferred runnable
        // reads the field when it runs.
        myProgressState = PROGRESSING.NO_OPERATION_ONGOING;
        updateButtonsState();
    }

    /**
     * Only the Send and Restore listeners are detached here; the radio button listeners stay
     * registered.
     */
    public void removeListeners() {
        mySendButton.removeActionListener(this);
        myRestoreButton.removeActionListener(this);
    }

    /**
     * Updates the state of the button depending on the current progress state of the panel.
     */
    public void updateButtonsState() {

        // The work runs later on the event dispatch thread. It reads myProgressState at run time,
        // so the result reflects the latest state, not the state at the moment of the call.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // While a send or restore is running, every input is locked (else branch);
                // otherwise the enabling depends on the chosen mode.
                if (!myProgressState.equals(PROGRESSING.RESTORING_VENDOR_CERTIFICATES)
                        && !myProgressState.equals(PROGRESSING.SENDING_VENDOR_CERTFIICATES)) {
                    if (myProgressState.equals(PROGRESSING.NO_OPERATION_ONGOING)) {

                        // In PKCS12 mode, Restore is always allowed and Send needs only a chosen
                        // PKCS12 file.
                        if (myPkcsRadioButton.isVisible() && myPkcsRadioButton.isSelected()) {
                            myRestoreButton.setEnabled(true);
                            mySendButton.setEnabled(myPkcsFileSelectionWidget.getSelectedCertificate() != null);
                        } else {
                            // Now enable all upload fields;
                            myNeFileSelectionWidget.getFileCombo().setEnabled(true);
                            myPrivateKeyFileSelectionWidget.getFileCombo().setEnabled(true);

                            // Enable the restore button.
                            myRestoreButton.setEnabled(true);

                            // PEM mode needs both files. With neither chosen, Send is off and
                            // nothing is marked. With only the certificate chosen, the key field
                            // is marked mandatory; with only the key chosen, the certificate field
                            // is. With both chosen, no marks are shown and Send is enabled.
                            if (myNeFileSelectionWidget.getSelectedCertificate() == null
                                    && myPrivateKeyFileSelectionWidget.getSelectedPrivateKey() == null) {

                                myNeFileSelectionWidget.getFileCombo().setMandatoryEntry(false);
                                myPrivateKeyFileSelectionWidget.getFileCombo().setMandatoryEntry(false);

                                // Both of the fields are empty, disable the Send button.
                                mySendButton.setEnabled(false);
                            } else if (myNeFileSelectionWidget.getSelectedCertificate() != null
                                    && myPrivateKeyFileSelectionWidget.getSelectedPrivateKey() == null) {

                                myPrivateKeyFileSelectionWidget.getFileCombo().setMandatoryEntry(true);
                                myNeFileSelectionWidget.getFileCombo().setMandatoryEntry(false);

                                mySendButton.setEnabled(false);
                            } else if (myNeFileSelectionWidget.getSelectedCertificate() == null
                                    && myPrivateKeyFileSelectionWidget.getSelectedPrivateKey() != null) {

                                myPrivateKeyFileSelectionWidget.getFileCombo().setMandatoryEntry(false);
                                myNeFileSelectionWidget.getFileCombo().setMandatoryEntry(true);

                                mySendButton.setEnabled(false);
                            } else {
                                myNeFileSelectionWidget.getFileCombo().setMandatoryEntry(false);
                                myPrivateKeyFileSelectionWidget.getFileCombo().setMandatoryEntry(false);

                                mySendButton.setEnabled(true);
                            }
                        }
                    }
                } else {
                    // Nothing can be selected.
                    mySendButton.setEnabled(false);
                    myRestoreButton.setEnabled(false);

                    myNeFileSelectionWidget.getFileCombo().setEnabled(false);
                    myPrivateKeyFileSelectionWidget.getFileCombo().setEnabled(false);
                }
            }
        });

    }

    /**
     * Updates the progress panel depending on the current progress state.
     * 
     * @param theLastProgressState
     *            the last progress state.
     */
    private void updateProgressStates(PROGRESSING theLastProgressState) {
        // Idle now: the previous state selects the completion text. A previous idle state changes
        // nothing, for example when addVendorCertificate arrives with no request in flight.
        if (myProgressState.equals(PROGRESSING.NO_OPERATION_ONGOING)) {
            if (theLastProgressState.equals(PROGRESSING.RESTORING_VENDOR_CERTIFICATES)) {
                myProgressController.stop();
                myProgressController.getModel().setProperty("progresstext",
                        myResourceBundle.getString("CertificateManagement.Progress_VendorCertificatesRestored"));
            } else if (theLastProgressState.equals(PROGRESSING.SENDING_VENDOR_CERTFIICATES)) {
                myProgressController.stop();
                myProgressController.getModel().setProperty("progresstext",
                        myResourceBundle.getString("CertificateManagement.Progress_VendorCertificatesSent"));
            }
        } else {
            // Busy now: the bar is started and its action button enabled before the text is set.
            myProgressController.start();
            myProgressController.getModel().setActionButtonEnabled(true);

            // The NE name fills placeholder {0} of the localized restore or send message.
            Object[] message = { myNeName };

            if (myProgressState.equals(PROGRESSING.RESTORING_VENDOR_CERTIFICATES)) {
                myProgressController.getModel().setProperty(
                        "progresstext",
                        MessageFormat.format(
                                myResourceBundle.getString("CertificateManagement.Progress_RestoringVendorCertificates"),
                                message));
            } else if (myProgressState.equals(PROGRESSING.SENDING_VENDOR_CERTFIICATES)) {
                myProgressController.getModel().setProperty(
                        "progresstext",
                        MessageFormat.format(
                                myResourceBundle.getString("CertificateManagement.Progress_SendingVendorCertificates"),
                                message));
            }
        }

    }

    @Override
    public void actionPerformed(ActionEvent theEvent) {
        if (theEvent.getSource().equals(myPemRadioButton)) {
            // Switching format swaps which selector rows are visible; revalidate makes the layout
            // recompute so the hidden rows collapse.
            myPrivateKeyFileSelectionWidget.setVisible(true);
            myNeFileSelectionWidget.setVisible(true);
            myPkcsFileSelectionWidget.setVisible(false);
            updateButtonsState();
            revalidate();
        } else if (theEvent.getSource().equals(myPkcsRadioButton)) {
            myPrivateKeyFileSelectionWidget.setVisible(false);
            myNeFileSelectionWidget.setVisible(false);
            myPkcsFileSelectionWidget.setVisible(true);
            updateButtonsState();
            revalidate();
        } else if (theEvent.getSource().equals(mySendButton)) {
            // The state is set first because both following calls read it. NO_OPERATION_ONGOING is
            // passed as the last state only to satisfy the signature; the busy branch ignores it.
            myProgressState = PROGRESSING.SENDING_VENDOR_CERTFIICATES;
            updateProgressStates(PROGRESSING.NO_OPERATION_ONGOING);
            updateButtonsState();
            // In PKCS12 mode, both the certificate and the key come from the single PKCS12
            // selector; otherwise they come from the separate certificate and key selectors.
            if (myPkcsRadioButton.isSelected()) {
                myController.sendVendorCertificates(myPkcsFileSelectionWidget.getSelectedCertificate(),
                        myPkcsFileSelectionWidget.getSelectedPrivateKey());
            } else {
                myController.sendVendorCertificates(myNeFileSelectionWidget.getSelectedCertificate(),
                        myPrivateKeyFileSelectionWidget.getSelectedPrivateKey());
            }
        } else if (theEvent.getSource().equals(myRestoreButton)) {
            // Same sequence as Send: record the state, start the progress, lock the inputs, then
            // hand the request to the controller.
            myProgressState = PROGRESSING.RESTORING_VENDOR_CERTIFICATES;
            updateProgressStates(PROGRESSING.NO_OPERATION_ONGOING);
            updateButtonsState();
            myController.restoreVendorCertificate();
        }
    }

    /**
     * Resets the progress bar to the no operational progress state.
     */
    private void resetProgress() {
        // The text is a single space rather than empty, and the elapsed-time timer is stopped
        // before its display value is set back to 0.
        myProgressController.getModel().setProperty("progresstext", " ");
        myProgressController.getModel().setProgressState(2);
        myProgressController.getModel().stopElapsedTimeTimer();
        myProgressController.getModel().setProperty("elapsedtime", 0);
    }

    /**
     * Values denoting the progress state of this instance.
     */
    public enum PROGRESSING {
        /**
         * Any value other than NO_OPERATION_ONGOING means a request is in flight, and
         * updateButtonsState then locks every input.
         */
        NO_OPERATION_ONGOING, RESTORING_VENDOR_CERTIFICATES, SENDING_VENDOR_CERTFIICATES
    }

    /**
     * Defines the types of certificates.
     */
    public enum CERTIFICATE_TYPE {
        PRIVATE_KEY, NE_CERTIFICATE, CA_CERTIFICATE
    };
}
