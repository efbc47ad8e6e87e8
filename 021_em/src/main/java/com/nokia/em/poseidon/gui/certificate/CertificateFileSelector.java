/*
 * Combines a file combo box, its label and an info button, and turns the file a user picks into a
 * certificate chain, a first certificate and an optional private key. For a .p12/.P12 file, it
 * takes the password from the file chooser or asks for one in a modal prompt, then parses the
 * chain and a PEM-encoded key. Any other file is parsed as one certificate, and if that fails, the
 * file's raw bytes are kept as a private key. After each selection, the info button shows
 * certificate details and registered ListSelectionListeners receive the combo's selected index.
 * setSelectedCertificateFile mutes listener notification and makes selection reuse the stored
 * password instead of reading it from the chooser.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.widgets.PDetailsView;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PPasswordField;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * A class for puting modified FileComboBox into CertificatePanel
 * 
 */
public class CertificateFileSelector {

    /**
     * Prototype value that fixes the combo's preferred width, so the width does not depend on the
     * file names listed.
     */
    private final String DUMY_PROTOTYPE = "PrototypeDisplayValueToReserve";

    private InfoButton myInfoButton;

    private PLabel myLabel;

    private FileComboBox myFileCombo;

    private List<ListSelectionListener> mySelectionListeners;

    /**
     * False only while setSelectedCertificateFile runs; during that time the item listener reuses
     * myPassword and normal listener notification is skipped.
     */
    private boolean myNotifyListener = true;

    /**
     * PEM-encoded key from a .p12 file, or the raw bytes of a file that did not parse as a
     * certificate; null when no key was found.
     */
    private byte[] myPrivateKey;

    private X509Certificate myCertificate;

    /**
     * The full chain from a .p12 file, whose first entry becomes myCertificate, or a list of at
     * most one certificate for other files.
     */
    private List<X509Certificate> myCertificateChain;

    private ResourceBundle myResourceBundle;

    private SimpleDateFormat myDateFormat;

    /**
     * Password for the current .p12 file, taken from the chooser, the prompt or setPassword.
     */
    private char[] myPassword;

    private static final String CERTIFICATE_DATE_FORMAT = "dd-MMM-yyyy";

    /**
     * optionPrefix is both the label text and the prefix of the settings key; chooser may be null,
     * in which case no directory is restored.
     */
    public CertificateFileSelector(String optionPrefix, int mnemonic, JFileChooser chooser) {
        this.myInfoButton = new InfoButton();
        this.myInfoButton.setEnabled(false);
        this.myInfoButton.setFocusable(true);
        myDateFormat = new SimpleDateFormat(CERTIFICATE_DATE_FORMAT);
        this.mySelectionListeners = new ArrayList<ListSelectionListener>();
        this.myLabel = PLabel.createSystemText(optionPrefix);
        this.myLabel.setDisplayedMnemonic(mnemonic);
        this.myResourceBundle = I18n.getI18n().getBundle(this.getClass());

        // restore last selected directory
        if (chooser != null) {
            // The settings key is the prefix plus "_DefaultDirectory"; for example, prefix "Ca"
            // reads "Ca_DefaultDirectory".
            String defaultDirectory = PSettings.getInstance().get(optionPrefix + "_DefaultDirectory", null);
            if (defaultDirectory != null) {
                chooser.setSelectedFile(new File(defaultDirectory));
            }
        }

        myFileCombo = new ModifiedFileComboBox(optionPrefix);
        myLabel.setLabelFor(myFileCombo);
        myFileCombo.setPrototypeDisplayValue(DUMY_PROTOTYPE);
        myFileCombo.setFileChooser(chooser);

        myFileCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                // Only SELECTED events whose item is a File are parsed; deselections and non-file
                // items, such as the browse text, clear the key and certificate.
                if (ItemEvent.SELECTED == evt.getStateChange() && evt.getItem() instanceof File) {
                    File selectedFile = (File) evt.getItem();
                    // Only the exact endings ".p12" and ".P12" match; for example, "a.pfx" goes to
                    // the single-certificate branch.
                    if (selectedFile.getName().endsWith(".p12")
                            || selectedFile.getName().endsWith(".P12")) {
                        // decrypt and get the actual cert and key from here
                        if (myNotifyListener) {
                            // take over the password entered in the file
                            // chooser and clear it there
                            myPassword = ((CertificateModifiedOpen) myFileCombo.getFileChooser()).getPassword();
                            ((CertificateModifiedOpen) myFileCombo.getFileChooser())
                                    .setPassword("");
                        }
                        // When notification is muted, the password from the chooser is not taken,
                        // and the previously stored myPassword is used as is.
                        char[] passWord = myPassword;
                        // Starts at 2, meaning not confirmed; only the OK button's listener sets
                        // it to 0.
                        SelectionHolder response = new SelectionHolder();

                        // The prompt appears only when there is no password at all, either null or
                        // zero length.
                        if (passWord == null || passWord.length == 0) {
                            // popup the password required dialog for the
                            // CertificateDialog
                            JPanel contentPanel = new JPanel(new MigLayout());
                            PLabel label = new PLabel(
                                    myResourceBundle.getString("CertificateManagement.EnterPassword_Text"));
                            PPasswordField field = new PPasswordField(15);
                            contentPanel.add(label, "wrap, span 2");
                            contentPanel.add(PLabel.createSystemText(myResourceBundle.getString("UserAuthenticationPanel.NewPassword_Text")));
                            contentPanel.add(field, "push");

                            // The return value is ignored because OK is a custom button that
                            // disposes the window itself; confirmation is read from response
                            // instead.
                            JOptionPane
                                    .showOptionDialog(myInfoButton.getParent().getParent(), new Object[] {
                                            null, contentPanel },
                                            myResourceBundle.getString("CertificateDialog.Title_Text"),
                                            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, new Object[] {
                                                    createOKButton(response),
                                                    myResourceBundle.getString("CancelAction_Text") },
                                            field);
                            passWord = field.getPassword();
                            // Still 2 means the prompt was cancelled or closed: the combo is reset
                            // to the browse text, the results are cleared, listeners are told, and
                            // parsing is skipped.
                            if (response.mySelection == 2) {
                                myFileCombo.getModel().setSelectedItem(myResourceBundle.getString("File.Browse_Select_Text"));
                                myPrivateKey = null;
                                myCertificate = null;
                                updateInfoButton(null, false);
                                notifyListeners(evt.getStateChange() == ItemEvent.DESELECTED, false);
                                return;
                            }

                        }

                        myPassword = passWord;
                        // The same password is used for parsing both the chain and the key.
                        myCertificateChain = CertificateUtils.parseCertificates(selectedFile, new String(passWord));
                        // An empty chain, for example after a wrong password, leaves neither a
                        // certificate nor a key.
                        if (myCertificateChain.isEmpty()) {
                            myCertificate = null;
                            myPrivateKey = null;
                        } else {
                            myCertificate = myCertificateChain.get(0);
                            List<Key> list = CertificateUtils.parsePrivateKey(selectedFile, new String(
                                    passWord));
                            // Only the first key found is kept, PEM-encoded.
                            myPrivateKey = list.isEmpty() ? null : CertificateUtils.encodeKeyToPemFormat(list.get(0));
                        }

                        // show the invalid password baloon
                        if (myCertificate == null && response.mySelection == 0) {
                            // Shown only when the password was typed in the prompt and OK was
                            // pressed; a wrong password taken from the file chooser leaves
                            // mySelection at 2 and shows no balloon.
                            Balloon balloon = new Balloon(myFileCombo, null,
                                    myResourceBundle.getString("CertificateManagement.InvalidPassword_Text"),
                                    myResourceBundle.getString("CertificateManagement.MaximumCACerts_Title_Text"),
                                    0, 2);
                            balloon.showBalloon();
                        }
                    } else {
                        // Non-.p12 files start a fresh chain that holds at most one certificate.
                        myCertificateChain = new ArrayList<X509Certificate>();
                        X509Certificate cert = CertificateUtils.parseCertificate(selectedFile);
                        // A file that yields no certificate is assumed to be a private key, and
                        // its whole content is stored.
                        if (cert == null || !CertificateUtils.isCertificate(cert)) {
                            // It should be a private key...
                            myPrivateKey = CertificateUtils.getFileContent(selectedFile);
                        } else {
                            myCertificateChain.add(CertificateUtils.parseCertificate(selectedFile));
                            myCertificate = myCertificateChain.get(0);
                        }
                    }

                    // set up the info button
                    updateInfoButton(myCertificateChain, myPrivateKey != null);

                } else {
                    // A deselection or a non-file item clears the parsed key and certificate and
                    // disables the info button.
                    myPrivateKey = null;
                    myCertificate = null;
                    updateInfoButton(null, false);
                }
                // isDown is true only for DESELECTED events; the index sent is the combo's current
                // selection.
                notifyListeners(evt.getStateChange() == ItemEvent.DESELECTED, false);
            }
        });

    }

    public void setPassword(char[] passWord) {
        myPassword = passWord;
    }
    
    public char[] getPassword() {
        return myPassword;
    }

    /**
     * Mutes notification for this one change so that listeners are not called and the stored
     * password is reused; the flag is restored afterwards.
     */
    public void setSelectedCertificateFile(Object selectedItem) {
        myNotifyListener = false;
        getFileCombo().getModel().setSelectedItem(selectedItem);
        myNotifyListener = true;

    }

    public void addListSelectionListener(ListSelectionListener listener) {
        mySelectionListeners.add(listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        mySelectionListeners.remove(listener);
    }

    /**
     * Two modes: with myResetAllIndexes set, every listener gets a -1/-1 event, ignoring
     * myNotifyListener; otherwise listeners are told the selected index, and only while
     * notification is enabled.
     */
    private void notifyListeners(boolean isDown, boolean myResetAllIndexes) {
        if (myResetAllIndexes) {
            for (ListSelectionListener listener : mySelectionListeners) {
                listener.valueChanged(new ListSelectionEvent(this, -1, -1, isDown));
            }
            return;
        }
        if (myNotifyListener) {
            for (ListSelectionListener listener : mySelectionListeners) {
                listener.valueChanged(new ListSelectionEvent(this, myFileCombo.getSelectedIndex(),
                        myFileCombo.getSelectedIndex(), isDown));
            }
        }

    }

    protected void setVisible(boolean visible) {
        this.myInfoButton.setVisible(visible);
        this.myLabel.setVisible(visible);
        this.myFileCombo.setVisible(visible);
    }

    protected InfoButton getInfoButton() {
        return this.myInfoButton;
    }

    protected PLabel getLabel() {
        return this.myLabel;
    }

    protected FileComboBox getFileCombo() {
        return this.myFileCombo;
    }

    private void updateInfoButton(List<X509Certificate> certChain, boolean hasKey) {
        // The button is enabled only when the chain's first entry is a certificate; a null or
        // empty chain disables it.
        if (certChain != null && !certChain.isEmpty() && CertificateUtils.isCertificate(certChain.get(0))) {
            // A chain of more than one certificate, or any key, is shown as a tree; a single
            // certificate without a key is shown as a flat list of details.
            if (certChain.size() > 1 || hasKey) {
                CertificateTreeDetailsView treeView = new CertificateTreeDetailsView();
                treeView.addCertificates(certChain, hasKey);
                myInfoButton.getInfoTip().setTipContent(treeView);
            } else {
                PDetailsView details = new PDetailsView();
                X509Certificate firstObject = certChain.get(0);
                // information to show
                details.addData(myResourceBundle.getString("CertificateManagement.IssuedTo_Text"), CertificateUtils.parseCommonName(firstObject.getSubjectX500Principal().getName(X500Principal.RFC1779)));
                details.addData(myResourceBundle.getString("CertificateManagement.IssuedBy_Text"), CertificateUtils.parseCommonName(firstObject.getIssuerX500Principal().getName(X500Principal.RFC1779)));
                Date fromDate = firstObject.getNotBefore();
                // Validity dates are formatted as day, abbreviated month and four-digit year in
                // the default locale.
                details.addData(myResourceBundle.getString("CertificateManagement.ValidFrom_Text"), myDateFormat.format(fromDate.getTime()));
                Date toDate = firstObject.getNotAfter();
                details.addData(myResourceBundle.getString("CertificateManagement.ValidTo_Text"), myDateFormat.format(toDate.getTime()));
                details.addData(myResourceBundle.getString("CertificateManagement.SerialNumber_Text"), CertificateUtils.parseSerialNumber(firstObject));
                details.addData(myResourceBundle.getString("CertificateManagement.Fingerprint_Text"), CertificateUtils.parseFingerprint(firstObject));
                myInfoButton.getInfoTip().setTipContent(details);
            }
            this.myInfoButton.setEnabled(true);
        } else {
            this.myInfoButton.setEnabled(false);
        }
    }

    protected byte[] getSelectedPrivateKey() {
        return this.myPrivateKey;
    }

    protected X509Certificate getSelectedCertificate() {
        return this.myCertificate;
    }

    protected List<X509Certificate> getSelectedCertificateChain() {
        return this.myCertificateChain;
    }

    /**
     * The OK button for the password prompt: it records confirmation in response and closes the
     * prompt.
     */
    private JButton createOKButton(final SelectionHolder response) {
        JButton button = new JButton(this.myResourceBundle.getString("OkAction_Text"));
        // A client property marks the button as the default for the look and feel.
        button.putClientProperty("OrangeTouch.defaultButton", true);
        button.setMnemonic(this.myResourceBundle.getMnemonic("OkAction_Mnemonic"));

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // mark the dialog as confirmed
                response.mySelection = 0;
                // Disposing the option pane's window ends the modal showOptionDialog call in the
                // item listener.
                Window dialog = SwingUtilities.getWindowAncestor((Component) evt.getSource());
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        });
        return button;
    }

    /**
     * Mutable holder that lets the OK listener report confirmation back to the item listener; 2
     * means not confirmed, 0 means OK.
     */
    class SelectionHolder {
        int mySelection = 2;

    }

    /**
     * A file combo that sends listeners a reset event when no chooser is set, and returns a
     * cancelled password to the chooser.
     */
    private class ModifiedFileComboBox extends FileComboBox {

        public ModifiedFileComboBox(String optionPrefix) {
            super(optionPrefix);
        }

        @Override
        protected void fireItemStateChanged(ItemEvent evt) {
            // With no chooser, each SELECTED event first sends the -1/-1 reset event to all
            // listeners, before the normal item handling runs.
            if (evt.getStateChange() == ItemEvent.SELECTED && myChooser == null) {
                notifyListeners(false, true);
            }
            // fire the update for infobutton
            super.fireItemStateChanged(evt);

        }

        @Override
        protected void handleSelection(boolean approved, File file) {
            // On approval, the file is added and selected, which runs the item listener that
            // parses it, and its path is saved. On cancel, the stored password goes back into the
            // chooser and the previous item is selected again.
            if (approved) {

                addItem(file);
                setSelectedItem(file);
                // save as default directory for next time
                mySettings.set(myDefaultDirKey, file.getAbsolutePath());
            } else {
                // dialog was closed by cancel
                if (myPassword != null) {
                    // put the password back into the file chooser
                    ((CertificateModifiedOpen) CertificateFileSelector.this.myFileCombo.getFileChooser()).setPassword(new String(myPassword));
                }
                getModel().setSelectedItem(myPreviousItemListenerItem);
            }

        }

    }
}
