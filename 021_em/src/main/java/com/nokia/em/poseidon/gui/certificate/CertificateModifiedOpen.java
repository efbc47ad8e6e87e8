/*
 * A Swing file chooser that previews certificate or private key files in its accessory area and
 * only closes with approval once the chosen file parses. Each file or directory change reaches
 * propertyChange, which parses the file and shows one of four things: certificate details, a
 * password panel for p12 names, a private-key message or an invalid-file message. It also turns
 * the Open button on or off to match. approveSelection parses the file again before closing, and
 * open() returns the certificate stored by setCurrentCertificate. The details view is a flat
 * PDetailsView when PEM is the only supported format and a tree view otherwise, and every fill or
 * clear casts by that same test.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.certificate.CertificateRemoteView.CERTIFICATE_TYPE;
import com.nokia.em.poseidon.widgets.PDetailsView;
import com.nokia.em.poseidon.gui.common.file.AccessoryFileChooser;
import com.nokia.em.poseidon.gui.common.file.AccessoryFileChooserUI;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * Shows current certificate or error message.
 */
public class CertificateModifiedOpen extends AccessoryFileChooser implements PropertyChangeListener {
    /**
     * File formats the chooser can accept; each constant carries its bare extension without a dot,
     * which initFileFilters uses both as the filter extension and in the filter label.
     */
    public enum CERTIFICATE_FORMAT {
        PEM("pem"), //
        PKCS12("p12");

        private final String extension;

        private CERTIFICATE_FORMAT(String extension) {
            this.extension = extension;
        }

        /**
         * Returns the extension rather than the constant name, so PKCS12 prints as "p12".
         */
        public String toString() {
            return extension;
        }
    }

    static {
        // Runs once when the class loads, so UIManager already maps the delegate key before any
        // instance is built and installs its UI.
        UIManager.put("AccessoryFileChooserUI", AccessoryFileChooserUI.class.getName());
    }

    /**
     * Pattern for the validity dates in the flat details view: two-digit day, abbreviated month
     * name and four-digit year, separated by dashes.
     */
    private static String CERTIFICATE_DATE_FORMAT = "dd-MMM-yyyy";
    protected JLabel myMessageLabel;
    protected PPanel myCertificateDetailsView;
    protected JPanel myCertificatePanel;
    /**
     * Certificate handed back by open(); stored only by setCurrentCertificate, and reset to null
     * on each dialog show, private-key preview, password prompt and invalid file.
     */
    X509Certificate myCurrentCertificate;
    private ResourceBundle myResourceBundle;
    /**
     * Also decides which details view class is built, so every later cast in clearDetailsView and
     * setCurrentCertificate depends on it.
     */
    private List<CERTIFICATE_FORMAT> mySupportedFormats;
    private PPasswordField myPasswordField;
    private SimpleDateFormat myDateFormat = new SimpleDateFormat(CERTIFICATE_DATE_FORMAT);
    /**
     * When this is PRIVATE_KEY, selections are parsed as keys and checkUserSelectionValidity
     * accepts any file; while it is null, selections are treated as certificates.
     */
    private CERTIFICATE_TYPE myCertificateFileType;

    /**
     * Constructs certificate file chooser supporting PEM format only.
     * 
     * @param aCurrentDirectory current directory
     * @param aDialogTitle dialog title
     */
    public CertificateModifiedOpen(File aCurrentDirectory, String aDialogTitle) {
        // Passing null formats makes the other constructor fall back to a list holding only PEM.
        this(aCurrentDirectory, aDialogTitle, null);
    }

    /**
     * Constructs certificate file chooser.
     * 
     * @param aCurrentDirectory current directory
     * @param aDialogTitle dialog title
     * @param aFormats supported formats
     */
    public CertificateModifiedOpen(File aCurrentDirectory, String aDialogTitle,
            List<CERTIFICATE_FORMAT> aFormats) {
        super(aCurrentDirectory);
        myMessageLabel = new JLabel();
        // The bundle must be loaded before buildUiComponents and initFileFilters run, since both
        // read strings from it.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        setDialogTitle(aDialogTitle);

        // The caller's list is stored as given, and the PEM-only test is evaluated again on every
        // fill and clear, so the list must not change after construction.
        if (aFormats == null) {
            mySupportedFormats = new ArrayList<CERTIFICATE_FORMAT>();
            mySupportedFormats.add(CERTIFICATE_FORMAT.PEM);
        } else {
            mySupportedFormats = aFormats;
        }

        // buildUiComponents reads mySupportedFormats, so the list has to be settled before this
        // call.
        buildUiComponents();
        initFileFilters();

        // Open stays disabled until a selected file parses in propertyChange.
        setApproveButtonEnabled(false);
        setApproveButtonToolTipText(null);

        // The chooser listens to its own property changes, which is how file and directory changes
        // drive the preview.
        addPropertyChangeListener(this);
    }

    /**
     * Must be set before the dialog is shown; it only affects selections and approvals made
     * afterwards.
     */
    public void setCertificateFileType(CERTIFICATE_TYPE aFileType) {
        myCertificateFileType = aFileType;
    }

    /**
     * Builds one filter covering all supported extensions. For example, [PEM, PKCS12] gives the
     * extensions {"pem", "p12"} and the label suffix " (*.pem; *.p12)"; an empty list gives " ()"
     * and no extensions.
     */
    private void initFileFilters() {
        String[] filters = new String[mySupportedFormats.size()];
        StringBuilder filterTextBuilder = new StringBuilder(" (");

        for (int i = 0; i < mySupportedFormats.size(); i++) {
            filters[i] = mySupportedFormats.get(i).toString();

            filterTextBuilder.append("*.");
            filterTextBuilder.append(filters[i]);

            // Puts a separator between entries only, never after the last one.
            if (i < mySupportedFormats.size() - 1) {
                filterTextBuilder.append("; ");
            }
        }

        filterTextBuilder.append(")");
        // Removes the all-files filter, so only the certificate filter is offered.
        setAcceptAllFileFilterUsed(false);
        setFileFilter(new PFileFilter(filters,
                myResourceBundle.getString("CertificateManagement.FileFilter_Text")
                        + filterTextBuilder.toString()));
    }

    private void buildUiComponents() {
        myMessageLabel = new JLabel();
        myMessageLabel.setText(myResourceBundle.getString("CertificatePanel.NotValidFile_Text"));
        myMessageLabel.setHorizontalAlignment(SwingConstants.CENTER);

        // Exactly one format, and that format PEM, gives the flat view; any other list, including
        // PKCS12 alone or both formats, gives the tree view.
        if (mySupportedFormats.size() == 1 && mySupportedFormats.contains(CERTIFICATE_FORMAT.PEM)) {
            myCertificateDetailsView = new PDetailsView();
        } else {
            myCertificateDetailsView = new CertificateTreeDetailsView();
        }

        myCertificatePanel = new JPanel(new BorderLayout());
        PLabel label = new PLabel(myResourceBundle.getString("CertificatePanel.Details_Text"));
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myCertificatePanel.add(label, BorderLayout.NORTH);
        myCertificatePanel.add(new JScrollPane(myCertificateDetailsView));
        myCertificatePanel.setBorder(new EmptyBorder(6, 6, 0, 12));
        // The message label and password panel later copy the accessory's preferred size, so
        // swapping them in keeps this 410x250 footprint.
        myCertificatePanel.setPreferredSize(new Dimension(410, 250));
        setAccessory(myCertificatePanel);

        // A single password field is reused for every selection; it is emptied on each dialog show
        // and on each file or directory change.
        myPasswordField = new PPasswordField(15);
        myPasswordField.addValidationListener(new PasswordValidator());
        // When focus leaves the field, PasswordValidator tries to open the selected file with the
        // typed text.
        myPasswordField.setValidateOnFocusLost(true);
    }

    /**
     * Opens certificate.
     * 
     * @param aParent parent
     * @return open certificate or null, if opening is canceled
     */
    public X509Certificate open(Component aParent) {
        // Cancel or closing the dialog returns null; approval returns whatever
        // setCurrentCertificate last stored.
        if (showOpenDialog(aParent) == APPROVE_OPTION) {
            return myCurrentCertificate;
        }

        return null;
    }

    /**
     * Gives callers the password typed for the selected p12 file.
     */
    public char[] getPassword() {
        return myPasswordField.getPassword();
    }

    public void setPassword(String aPassword) {
        myPasswordField.setText(aPassword);
    }

    /**
     * Checks validity of the selected file.
     */
    @Override
    public void approveSelection() {
        // With no file selected, the method does nothing and the dialog stays open.
        if (getSelectedFile() != null) {
            // The validity check parses the file once; the branch below parses it again to fill
            // the preview before closing.
            if (checkUserSelectionValidity()) {
                Exception exs = null;
                try {
                    // The name test ignores case and includes the dot. Names ending in ".pem" are
                    // read as a single certificate; every other name is read as a list using the
                    // current password.
                    if (getSelectedFile().getName().toLowerCase().endsWith(".pem")) {
                        setCurrentCertificate(CertificateUtils.parseCertificate(getSelectedFile()));
                    } else {
                        setCurrentCertificates(CertificateUtils.parseCertificates(getSelectedFile(),
                                new String(myPasswordField.getPassword())));
                    }
                } catch (Exception e) {
                    // A certificate parse failure still lets the file through if it parses as a
                    // private key. Only when both fail is the invalid message shown and Open
                    // disabled, and the dialog stays open.
                    try {
                        CertificateUtils.parsePrivateKey(getSelectedFile());
                    } catch (Exception e1) {
                        showInvalidFileMessage();
                        setApproveButtonEnabled(false);
                        return;
                    }
                }
                // Reached after a successful certificate parse or the private-key fallback; closes
                // the dialog with APPROVE_OPTION.
                super.approveSelection();
            } else {
                // An unparseable selection shows a balloon tip anchored to the Open button, and
                // the dialog stays open.
                new Balloon(
                        myApproveButton,
                        this,
                        myResourceBundle.getString("CertificateManagement.Dialog_NotValidFile_Text"),
                        myResourceBundle
                                .getString("CertificateManagement.Dialog_NotValidFile_Title"),
                        2).showBalloon();
            }
        }
    }

    /**
     * Private-key mode accepts any file without parsing. Otherwise the file is valid if it parses
     * as a single certificate or as a non-empty list with the current password.
     */
    private boolean checkUserSelectionValidity() {
        if (CERTIFICATE_TYPE.PRIVATE_KEY.equals(myCertificateFileType)) {
            return true;
        }
        if (CertificateUtils.parseCertificate(getSelectedFile()) != null
                || !CertificateUtils
                        .parseCertificates(getSelectedFile(), new String(myPasswordField.getPassword()))
                        .isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int showOpenDialog(Component parent) {
        // Resets the preview, password, certificate and selection on every show, so a reused
        // chooser never opens with the previous file's state.
        clearDetailsView();

        myPasswordField.setText("");
        myCurrentCertificate = null;
        // The property change this fires is ignored, because propertyChange returns early while
        // the dialog is not yet showing.
        setSelectedFile(null);
        return super.showOpenDialog(parent);
    }

    /**
     * A null certificate raises IllegalArgumentException. Both callers catch it and show the
     * invalid-file message instead.
     */
    private void setCurrentCertificate(X509Certificate aCertificate) {

        if (aCertificate == null) {
            throw new IllegalArgumentException("Certificate is null.");
        }

        clearDetailsView();
        myCurrentCertificate = aCertificate;
        // The flat view gets labelled rows from fillDetailsView; the tree view gets one
        // certificate node.
        if (mySupportedFormats.size() == 1 && mySupportedFormats.contains(CERTIFICATE_FORMAT.PEM)) {
            fillDetailsView((PDetailsView) myCertificateDetailsView, aCertificate);
        } else {
            ((CertificateTreeDetailsView) myCertificateDetailsView).addCertificate(aCertificate);
        }

        // Puts the details panel back as the accessory, in case a message label or password panel
        // replaced it earlier.
        setAccessory(myCertificatePanel);
        revalidate();
        repaint();
    }

    /**
     * Shows only a status message for the key, never its contents. A null key gives the
     * cannot-parse text, and the certificate is cleared, so open() returns null in key mode.
     */
    private void setCurrentPrivateKey(PrivateKey aKey) {
        if (aKey == null) {
            myMessageLabel.setText(myResourceBundle
                    .getString("CertificateManagement.CannotParsePrivateKeyFile_Text"));
            // The label copies the current accessory's preferred size, so swapping it in does not
            // resize the dialog.
            myMessageLabel.setPreferredSize(getAccessory().getPreferredSize());
        } else {
            myMessageLabel.setText(myResourceBundle
                    .getString("CertificateManagement.PrivateKeyFile_Text"));
            myMessageLabel.setPreferredSize(getAccessory().getPreferredSize());
        }
        clearDetailsView();
        myCurrentCertificate = null;
        setAccessory(myMessageLabel);
        revalidate();
        repaint();
    }

    /**
     * Casts to the tree view, which exists whenever the formats are not PEM alone; shows all
     * parsed certificates from a multi-certificate file.
     */
    private void setCurrentCertificates(List<X509Certificate> aCertificate) {
        if (aCertificate == null) {
            throw new IllegalArgumentException("Certificate is null.");
        }

        clearDetailsView();

        ((CertificateTreeDetailsView) myCertificateDetailsView).addCertificates(aCertificate, true);

        setAccessory(myCertificatePanel);
        revalidate();
        repaint();
    }

    /**
     * Adds six rows: subject common name, issuer common name, the two validity dates formatted
     * with myDateFormat, serial number and fingerprint. Names are taken in RFC 1779 form before
     * the common name is extracted.
     */
    private void fillDetailsView(PDetailsView aPDetailsView, X509Certificate aCertificate) {
        String name = aCertificate.getSubjectX500Principal().getName(X500Principal.RFC1779);
        String attribute = CertificateUtils.parseCommonName(name);
        aPDetailsView.addData(myResourceBundle.getString("CertificateManagement.IssuedTo_Text"),
                attribute);

        name = aCertificate.getIssuerX500Principal().getName(X500Principal.RFC1779);
        attribute = CertificateUtils.parseCommonName(name);
        aPDetailsView.addData(myResourceBundle.getString("CertificateManagement.IssuedBy_Text"),
                attribute);

        Date date = aCertificate.getNotBefore();
        aPDetailsView.addData(myResourceBundle.getString("CertificateManagement.ValidFrom_Text"),
                myDateFormat.format(date.getTime()));

        date = aCertificate.getNotAfter();
        aPDetailsView.addData(myResourceBundle.getString("CertificateManagement.ValidTo_Text"),
                myDateFormat.format(date.getTime()));

        attribute = CertificateUtils.parseSerialNumber(aCertificate);
        aPDetailsView.addData(
                myResourceBundle.getString("CertificateManagement.SerialNumber_Text"), attribute);

        attribute = CertificateUtils.parseFingerprint(aCertificate);
        aPDetailsView.addData(
                myResourceBundle.getString("CertificateManagement.Fingerprint_Text"), attribute);
    }

    /**
     * Uses the same test as buildUiComponents, so the cast always matches the view that was
     * actually built.
     */
    private void clearDetailsView() {
        if (mySupportedFormats.size() == 1 && mySupportedFormats.contains(CERTIFICATE_FORMAT.PEM)) {
            ((PDetailsView) myCertificateDetailsView).clear();
        } else {
            ((CertificateTreeDetailsView) myCertificateDetailsView).clear();
        }
    }

    /**
     * The message text depends on key mode, and the label copies the accessory size before
     * replacing it.
     */
    private void showInvalidFileMessage() {
        myCurrentCertificate = null;

        if (CERTIFICATE_TYPE.PRIVATE_KEY.equals(myCertificateFileType)) {
            myMessageLabel.setText(myResourceBundle
                    .getString("CertificateManagement.NotPrivateKeyFile_Text"));
        } else {
            myMessageLabel.setText(myResourceBundle.getString("CertificatePanel.NotValidFile_Text"));
        }
        myMessageLabel.setPreferredSize(getAccessory().getPreferredSize());
        setAccessory(myMessageLabel);
        revalidate();
        repaint();
    }

    /**
     * Builds a fresh panel on each call, holding a label, the shared password field and an Apply
     * button. Apply parses the selected file with the typed password. On success it shows the
     * certificates and enables Open; on failure it only sets the field's "invalidEntry" client
     * property, so Open stays disabled.
     */
    private void showPasswordNeededMessage() {
        myCurrentCertificate = null;
        JPanel panel = new JPanel(new MigLayout());
        panel.add(PLabel.createSystemText(myResourceBundle
                .getString("UserAuthenticationPanel.NewPassword_Text")));
        panel.add(myPasswordField, "wrap");
        JButton button = new JButton(myResourceBundle.getString("ApplyAction_Text"));
        button.setMnemonic(myResourceBundle.getMnemonic("ApplyAction_Mnemonic"));
        panel.add(button);

        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                List<X509Certificate> myCertificates = CertificateUtils.parseCertificates(
                        getSelectedFile(), new String(myPasswordField.getPassword()));
                if (myCertificates != null && !myCertificates.isEmpty()) {
                    setCurrentCertificates(myCertificates);
                    setApproveButtonEnabled(true);
                } else {
                    myPasswordField.putClientProperty("invalidEntry", Boolean.TRUE);
                }
            }
        });

        // Marks the password as required while the prompt is shown.
        myPasswordField.setMandatoryEntry(true);

        // Takes the outgoing accessory's size before the swap, keeping the dialog dimensions.
        panel.setPreferredSize(getAccessory().getPreferredSize());
        button.requestFocus();
        setAccessory(panel);
        revalidate();
        repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent aEvent) {
        // Events fired by showOpenDialog's resets arrive before the dialog is visible, so they are
        // skipped here.
        if (!this.isShowing()) {
            // Do not handle events when dialog is not visible.
            return;
        }
        String propertyName = aEvent.getPropertyName();

        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(propertyName)) {
            File selectedFile = (File) aEvent.getNewValue();
            // Any password typed for the previous file is dropped whenever the selection changes.
            myPasswordField.setText("");
            if (selectedFile == null) {
                showInvalidFileMessage();
                setApproveButtonEnabled(true);
            } else {
                try {
                    // The extension test here is case-insensitive for p12 (and has no dot), while
                    // approveSelection checks for ".pem" in any case.
                    if (getSelectedFile().getName().endsWith("p12")
                            || getSelectedFile().getName().endsWith("P12")) {
                        // For p12 files, Open stays disabled until Apply parses the file with a
                        // working password.
                        showPasswordNeededMessage();
                        setApproveButtonEnabled(false);
                    } else {
                        // Key mode parses a private key. Otherwise the file is parsed as a single
                        // certificate, and a null result throws in setCurrentCertificate and lands
                        // in the catch.
                        if (CERTIFICATE_TYPE.PRIVATE_KEY.equals(myCertificateFileType)) {
                            setCurrentPrivateKey(CertificateUtils.parsePrivateKey(selectedFile));
                        } else {
                            setCurrentCertificate(CertificateUtils.parseCertificate(selectedFile));
                        }
                        setApproveButtonEnabled(true);
                    }
                } catch (Exception e) { // NOSONAR
                    // Any parse failure shows the invalid-file message and disables Open.
                    showInvalidFileMessage();
                    setApproveButtonEnabled(false);
                }
            }
        } else if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(propertyName)) {
            // Moving into a directory clears the password and preview, and disables Open.
            myPasswordField.setText("");
            // Ensure that e.g. opening directory won't activate 'Open' button.
            showInvalidFileMessage();
            setApproveButtonEnabled(false);
        }
    }

    /**
     * Reads the whole field text and tries to open the selected file with it. Unreadable text, or
     * a null or empty certificate list, throws PValidationException so the entry is rejected.
     */
    private class PasswordValidator implements PValidationListener {
        public void validate(PValidationEvent aEvent) throws PValidationException {
            Document document = aEvent.getDocument();
            String pass = "";
            try {
                pass = document.getText(0, document.getLength());
            } catch (BadLocationException e) {
                throw new PValidationException();
            }
            List<X509Certificate> myCertificates = CertificateUtils.parseCertificates(
                    getSelectedFile(), pass);
            if (myCertificates == null || myCertificates.isEmpty()) {
                throw new PValidationException();
            }
        }
    }
}
