/*
 * Builds a Swing form that either runs an HTTP server or sends a transfer through an HTTP client,
 * chosen once by the constructor flag. initComponents creates the widgets and their listeners,
 * createContentPane lays them out, and itemStateChanged and the document callbacks keep dependent
 * fields and the start button enabled to match the check boxes and mandatory fields. The start
 * button calls startServer, which switches a server on or off, or startClient, which configures a
 * fresh client from the form and begins a transfer. Client progress messages return through
 * onTransferInfo and are applied on the Swing event thread by StatusUpdater, which reads
 * progressBar and calls setControlsEnabled here. Host, destination and progress widgets exist only
 * in client mode, so each use of them is guarded by serverMode or reached only from client paths.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.Message;
import com.nokia.em.poseidon.comm.common.Message.TransferState;
import com.nokia.em.poseidon.comm.common.MessageListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.HttpConstants.AuthMode;
import com.nokia.em.poseidon.comm.http.client.HttpClient;
import com.nokia.em.poseidon.comm.http.server.HttpHandler;
import com.nokia.em.poseidon.comm.http.server.HttpServer;
import com.nokia.em.poseidon.comm.http.server.HttpServerFactory;
import com.nokia.em.poseidon.comm.http.server.SslServerSocketFactory;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PProgressBar;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class InboundTransfer extends AbstractLogicalNode implements MessageListener, ActionListener, ItemListener, DocumentListener {

    // Texts are stored XOR-encoded and decoded once when the class loads
    private static final String[] STRINGS = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
    });

    /**
     * Fixed for the object's lifetime; it decides which widgets are built, which are laid out and
     * whether the start button runs startServer or startClient.
     */
    private boolean serverMode;
    /**
     * Kept between clicks so the next click on the start button can see whether it is running and
     * stop and close it instead of creating another.
     */
    private HttpServer httpServer;
    /**
     * Replaced on every client start; the previous client's listener is removed first so an
     * earlier transfer can no longer drive this form.
     */
    private HttpClient httpClient;

    private PTextField
            hostField,
            portField,
            addressField,
            userField,
            pathField,
            destinationField,
            anonymousField,
            keyField;

    private TextLabel
            passwordLabel, userLabel,
            pathLabel,
            filePasswordLabel,
            statusLabel,
            keyLabel, keyPasswordLabel2;

    private PPasswordField
            passwordField,
            filePasswordField,
            keyPasswordField;

    private JCheckBox
            authCheck, fileCheck, encryptionCheck, retryCheck, anonymousCheck, autoStopCheck,
            cipherCheck;

    private JButton
            startButton,
            browseButton, keyBrowseButton,
            browseFileButton;

    private JList
            cipherList;

    private String
            startText, stopText,
            defaultPath, defaultPassword,
            keyPassword, keyPasswordText;


    private Icon
            runningIcon, stoppedIcon;

    /**
     * Package-private because StatusUpdater writes its value and text; it is created only in
     * client mode and stays null for a server.
     */
    PProgressBar progressBar;

    private PPanel contentPanel;

    /**
     * The widgets are created before buildUi so that they already exist when layout code such as
     * createContentPane adds them to the panel.
     */
    public InboundTransfer(boolean server) {
        this.serverMode = server;
        initComponents();
        buildUi();
    }

    /**
     * Each character is XORed with one of five masks chosen by its position modulo 5, so positions
     * 0, 5 and 10 share the first mask and position 4 uses the last. intern() makes equal decoded
     * texts share one instance.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // A new String is built from the altered array, leaving the encoded input untouched.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Creates every widget and sets its starting enabled state. A new JCheckBox starts unselected,
     * so each isSelected read below is false here and every field that depends on a check box
     * starts disabled; the same rules are later reapplied by itemStateChanged and
     * setControlsEnabled.
     */
    private void initComponents() {
        LocalizedNode localizedNode = I18nManager.getInstance().getNode(getClass());
        runningIcon = localizedNode.getIcon(STRINGS[11]);
        stoppedIcon = localizedNode.getIcon(STRINGS[4]);
        // The start text is taken in both modes, but a stop text is set only for a server, because
        // only startServer switches the button label back and forth.
        startText = serverMode ? STRINGS[3] : STRINGS[24];
        defaultPath = STRINGS[21];
        defaultPassword = new String(HttpConstants.DEFAULT_PASSWORD);
        keyPassword = STRINGS[5];
        keyPasswordText = new String(HttpConstants.DEFAULT_PASSWORD);

        if (serverMode) {
            stopText = STRINGS[25];
        } else {
            // Host, progress and destination widgets are built only for the client; in server mode
            // these fields remain null.
            hostField = new PTextField(20);
            hostField.setMandatoryEntry(true);
            // Each text field gets its text before the document listener is attached, so no
            // callback reaches changedUpdate while startButton is still null.
            hostField.setText(STRINGS[16]);
            hostField.addDocumentListener(this);

            progressBar = new PProgressBar(0, 100);
            progressBar.setEnabled(true);

            destinationField = new PTextField(20);
        }

        portField = new PTextField(5);
        portField.setMandatoryEntry(true);
        portField.setText(STRINGS[15]);
        portField.addDocumentListener(this);

        addressField = new PTextField(20);
        addressField.setMandatoryEntry(true);
        // The address is prefilled from a JVM system property.
        addressField.setText(System.getProperty(STRINGS[17]));
        addressField.addDocumentListener(this);

        authCheck = new JCheckBox(STRINGS[18]);
        authCheck.addItemListener(this);
        // Read once here to seed the starting state of the user and password widgets; later
        // toggles are handled in itemStateChanged.
        boolean authEnabled = authCheck.isSelected();

        userLabel = new TextLabel(STRINGS[7]);
        userLabel.setLabelType(LabelTypes.FIELD);
        userLabel.setEnabled(authEnabled);

        userField = new PTextField(20);
        userField.setEnabled(authEnabled);

        passwordLabel = new TextLabel(STRINGS[13]);
        passwordLabel.setLabelType(LabelTypes.FIELD);
        passwordLabel.setEnabled(authEnabled);

        passwordField = new PPasswordField();
        passwordField.setEnabled(authEnabled);

        fileCheck = new JCheckBox(STRINGS[0]);
        fileCheck.addItemListener(this);
        boolean fileEnabled = fileCheck.isSelected();

        pathLabel = new TextLabel(STRINGS[1]);
        pathLabel.setLabelType(LabelTypes.FIELD);
        pathLabel.setEnabled(fileEnabled);

        filePasswordLabel = new TextLabel(STRINGS[23]);
        filePasswordLabel.setLabelType(LabelTypes.FIELD);
        filePasswordLabel.setEnabled(fileEnabled);

        pathField = new PTextField(20);
        pathField.setText(defaultPath);
        pathField.setEnabled(fileEnabled);
        pathField.setMandatoryEntry(true);
        pathField.addDocumentListener(this);

        filePasswordField = new PPasswordField(20);
        filePasswordField.setText(defaultPassword);
        filePasswordField.setEnabled(fileEnabled);

        encryptionCheck = new JCheckBox(STRINGS[14]);

        retryCheck = new JCheckBox(STRINGS[12]);

        anonymousCheck = new JCheckBox(STRINGS[20]);
        anonymousCheck.addItemListener(this);

        autoStopCheck = new JCheckBox(STRINGS[10]);

        anonymousField = new PTextField(20);
        // The anonymous name field works inversely to its check box: it is usable only while the
        // box is clear.
        anonymousField.setEnabled(!anonymousCheck.isSelected());

        encryptionCheck.setEnabled(fileEnabled);
        encryptionCheck.addItemListener(this);
        // Key widgets need both file mode and encryption, so each is enabled from the conjunction
        // of the two flags.
        boolean encryptionEnabled = encryptionCheck.isSelected();

        keyLabel = new TextLabel(STRINGS[2]);
        keyLabel.setLabelType(LabelTypes.FIELD);
        keyLabel.setEnabled(fileEnabled && encryptionEnabled);

        keyField = new PTextField(20);
        keyField.setText(keyPassword);
        keyField.setEnabled(fileEnabled && encryptionEnabled);
        keyField.addDocumentListener(this);

        keyBrowseButton = new JButton(STRINGS[9]);
        keyBrowseButton.addActionListener(this);
        keyBrowseButton.setEnabled(fileEnabled && encryptionEnabled);

        keyPasswordLabel2 = new TextLabel(STRINGS[19]);
        keyPasswordLabel2.setLabelType(LabelTypes.FIELD);
        keyPasswordLabel2.setEnabled(fileEnabled && encryptionEnabled);

        keyPasswordField = new PPasswordField(20);
        keyPasswordField.setText(keyPasswordText);
        keyPasswordField.setEnabled(fileEnabled && encryptionEnabled);

        // The status label shows only an icon, swapped between stopped and running by startServer.
        statusLabel = new TextLabel(stoppedIcon);
        statusLabel.setBorder(new EmptyBorder(3, 0, 0, 0));

        startButton = new JButton(startText);
        startButton.addActionListener(this);

        browseButton = new JButton(STRINGS[6]);
        browseButton.addActionListener(this);

        browseFileButton = new JButton(STRINGS[8]);
        browseFileButton.addActionListener(this);
        browseFileButton.setEnabled(fileEnabled);

        cipherCheck = new JCheckBox(STRINGS[22]);
        cipherCheck.setEnabled(fileEnabled);
        cipherCheck.addItemListener(this);
        boolean cipherEnabled = cipherCheck.isSelected();

        cipherList = new JList(createCipherModel());
        // Only the height is fixed at 100; the width is left as the list's current width.
        cipherList.setSize(cipherList.getWidth(), 100);
        cipherList.setEnabled(cipherEnabled);
    }

    /**
     * Fills the list with the cipher suites the default SSL socket factory supports. The socket is
     * never connected; it is opened only to query the suites and closed at once. On IOException
     * the trace is printed and the model is returned with whatever it holds, empty if the socket
     * could not be created.
     */
    private DefaultListModel createCipherModel() {
        DefaultListModel model = new DefaultListModel();
        try {
            SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            String[] ciphers = socket.getSupportedCipherSuites();
            socket.close();

            for (int i = 0; i < ciphers.length; i++) {
                model.addElement(ciphers[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Acts as a toggle. With no server, or a stopped one, it reads the form, creates and starts a
     * server and locks the form; otherwise it detaches this listener, stops and closes the server
     * and unlocks the form. The button label and status icon are then taken from isRunning rather
     * than from the branch taken, so a start that throws leaves the button offering start again.
     */
    private void startServer() {
        if (httpServer == null || !httpServer.isRunning()) {
            // When encryption is off both key values are cleared to null, so the factory receives
            // no key settings even if the key fields hold text.
            if (encryptionCheck.isSelected()) {
                keyPassword = keyField.getText();
                keyPasswordText = new String(keyPasswordField.getPassword());
            } else {
                keyPassword = null;
                keyPasswordText = null;
            }
            // Integer.valueOf throws NumberFormatException on a non-numeric port, before any
            // server is created.
            httpServer = HttpServerFactory.createServer(
                    fileCheck.isSelected(),
                    authCheck.isSelected() ? AuthMode.AUTHENTICATION_BASIC : AuthMode.AUTHENTICATION_OFF,
                    addressField.getText(),
                    userField.getText(),
                    new String(passwordField.getPassword()),
                    Integer.valueOf(portField.getText()).intValue(),
                    pathField.getText(),
                    new String(filePasswordField.getPassword()),
                    keyPassword,
                    keyPasswordText);
            ((HttpHandler) httpServer.getHandlers().get(0)).addMessageListener(this);
            // Cipher restriction applies only in file mode with the cipher box ticked; the suites
            // are set on the first socket factory returned by the server's map iterator, cast to
            // SslServerSocketFactory.
            if (fileCheck.isSelected() && cipherCheck.isSelected()) {
                ((SslServerSocketFactory) httpServer.getSocketFactories().values().iterator().next()).setCipherSuites(
                        selectedItems(cipherList));
            }

            // A failure to start is printed rather than rethrown, so the label update below still
            // runs.
            try {
                httpServer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setControlsEnabled(false);

        } else {
            ((HttpHandler) httpServer.getHandlers().get(0)).removeMessageListener(this);
            httpServer.stop();
            httpServer.close();

            setControlsEnabled(true);

        }

        boolean running = httpServer.isRunning();
        startButton.setText(running ? stopText : startText);
        statusLabel.setIcon(running ? runningIcon : stoppedIcon);
    }

    /**
     * Disables the form, then builds a new client from the current field values and starts one of
     * six transfer calls. Controls are enabled again only by StatusUpdater when the transfer ends
     * in completion, error or cancellation.
     */
    private void startClient() {
        setControlsEnabled(false);

        if (httpClient != null) {
            httpClient.removeMessageListener(this);
        }

        httpClient = new HttpClient(hostField.getText(), Integer.valueOf(portField.getText()));
        httpClient.addMessageListener(this);
        httpClient.setAddress(addressField.getText());
        // Without the auth box the client gets no user, password or authentication mode from this
        // method.
        if (authCheck.isSelected()) {
            httpClient.setAuthentication(AuthMode.AUTHENTICATION_BASIC);
            httpClient.setUser(userField.getText());
            httpClient.setPassword(new String(passwordField.getPassword()));
        }
        httpClient.setFileMode(fileCheck.isSelected());
        // File password, path, key and cipher settings are passed only in file mode; an unticked
        // cipher box passes null cipher suites instead of an empty array.
        if (fileCheck.isSelected()) {
            httpClient.setFilePassword(filePasswordField.getPassword());
            httpClient.setFilePath(pathField.getText());

            if (encryptionCheck.isSelected()) {
                httpClient.setEncryptionEnabled(true);
                httpClient.setKeyPath(keyField.getText());
                httpClient.setKeyPassword(keyPasswordField.getPassword());
            }

            if (cipherCheck.isSelected()) {
                httpClient.setCipherSuites(selectedItems(cipherList));
            } else {
                httpClient.setCipherSuites(null);
            }
        }
        progressBar.setString(STRINGS[36]);
        progressBar.setStringPainted(true);

        // Chooses the transfer call: the anonymous box picks the anonymous variants, the retry box
        // the retry variants, and otherwise a non-empty anonymous name field selects the "As"
        // variants that also take that name. For example, retry ticked, anonymous clear and the
        // name field empty calls retryTransfer.
        if (anonymousCheck.isSelected()) {
            if (retryCheck.isSelected()) {
                httpClient.retryTransferAnonymous(destinationField.getText());
            } else {
                httpClient.transferAnonymous(destinationField.getText());
            }
        } else {
            if (retryCheck.isSelected()) {
                if (anonymousField.getText() == null || "".equals(anonymousField.getText())) {
                    httpClient.retryTransfer(destinationField.getText());
                } else {
                    httpClient.retryTransferAs(destinationField.getText(), anonymousField.getText());
                }
            } else {
                if (anonymousField.getText() == null || "".equals(anonymousField.getText())) {
                    httpClient.transfer(destinationField.getText());
                } else {
                    httpClient.transferAs(destinationField.getText(), anonymousField.getText());
                }
            }
        }
    }

    /**
     * Walks every index of the list's model and keeps the toString of each selected entry, in list
     * order. With five entries and indices 1 and 3 selected the result has two strings; with no
     * selection it is an empty array.
     */
    private String[] selectedItems(JList list) {
        List items = new ArrayList();
        ListModel model = list.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            if (list.isSelectedIndex(i)) {
                items.add(model.getElementAt(i).toString());
            }
        }
        return (String[]) items.toArray(new String[items.size()]);
    }

    /**
     * Passing false disables each input; passing true re-enables them, but dependent fields only
     * while their governing boxes are ticked, the same rules itemStateChanged applies. Client-only
     * widgets are touched only when not in server mode, since they are null for a server.
     */
    void setControlsEnabled(boolean aState) {
        if (!serverMode) {
            hostField.setEnabled(aState);
            destinationField.setEnabled(aState);
            startButton.setEnabled(aState);
            retryCheck.setEnabled(aState);
            anonymousCheck.setEnabled(aState);
            autoStopCheck.setEnabled(aState);
            anonymousField.setEnabled(aState && !anonymousCheck.isSelected());
        }
        portField.setEnabled(aState);
        addressField.setEnabled(aState);
        userField.setEnabled(aState && authCheck.isSelected());
        passwordField.setEnabled(aState && authCheck.isSelected());
        pathField.setEnabled(aState && fileCheck.isSelected());
        encryptionCheck.setEnabled(aState && fileCheck.isSelected());
        filePasswordField.setEnabled(aState && fileCheck.isSelected());
        browseFileButton.setEnabled(aState && fileCheck.isSelected());
        browseButton.setEnabled(aState);
        authCheck.setEnabled(aState);
        fileCheck.setEnabled(aState);
        // Key widgets require both file mode and encryption, and the cipher list requires file
        // mode and its own box.
        keyField.setEnabled(aState && fileCheck.isSelected() && encryptionCheck.isSelected());
        keyBrowseButton.setEnabled(aState && fileCheck.isSelected() && encryptionCheck.isSelected());
        keyPasswordField.setEnabled(aState && fileCheck.isSelected() && encryptionCheck.isSelected());

        cipherCheck.setEnabled(aState && fileCheck.isSelected());
        cipherList.setEnabled(aState && fileCheck.isSelected() && cipherCheck.isSelected());
    }

    /**
     * The superclass handler runs first in both modes; only a client forwards the message to the
     * progress display.
     */
    @Override
    public void onTransferInfo(Message transferInfo) {
        super.onTransferInfo(transferInfo);
        if (!serverMode) {
            handleTransferInfo(transferInfo);
        }
    }

    /**
     * A new StatusUpdater is queued on the Swing event thread for each message so that widget
     * changes happen there. The auto-stop check, by contrast, runs on the calling thread: an
     * ongoing transfer reporting progress 50 is cancelled, while 49 is not.
     */
    private void handleTransferInfo(final Message transferInfo) {
        SwingUtilities.invokeLater(new StatusUpdater(this, transferInfo));
        // With auto-stop selected, the transfer is cancelled once it is past half way
        if (autoStopCheck.isSelected() && transferInfo.getState() == TransferState.TRANSFER_ONGOING &&
                transferInfo.getProgress() > 49) {
            httpClient.cancelTransfer();
        }
    }

    /**
     * Lays out the form in a grid, using left insets to show nesting: 24 for top-level rows, 36
     * for rows under a check box and 48 for rows nested two levels deep. Client mode adds host,
     * transfer options, destination, start button and progress bar; server mode puts the start
     * button and status icon side by side in one panel.
     */
    @Override
    protected JComponent createContentPane() {
        contentPanel = new PPanel(new GridBagLayout());

        GridConstraints gbc = new GridConstraints();
        gbc.setAnchor(18);
        gbc.setFill(2);
        gbc.setTopInset(6);
        gbc.setBottomInset(6);

        contentPanel.add(TextLabel.createTitle((serverMode ? STRINGS[26] : STRINGS[30])), gbc);
        gbc.setBottomInset(3);

        gbc.setFill(1);
        gbc.setTopInset(3);
        gbc.setLeftInset(24);

        if (!serverMode) {
            addLabeledField(gbc, contentPanel, TextLabel.createLabel(STRINGS[31]), hostField);
        }

        addLabeledField(gbc, contentPanel, TextLabel.createLabel(STRINGS[34]), portField);
        addLabeledFieldWithButton(gbc, contentPanel, TextLabel.createLabel((serverMode ? STRINGS[29] : STRINGS[27])), addressField, browseButton);

        gbc.setFill(2);
        addComponent(gbc, contentPanel, authCheck);

        gbc.setFill(1);
        gbc.setLeftInset(36);
        addLabeledField(gbc, contentPanel, userLabel, userField);
        // keepRow places the password pair on the same row as the user pair; endRow then closes
        // that row.
        gbc.keepRow();
        addLabeledField(gbc, contentPanel, passwordLabel, passwordField);

        gbc.endRow();

        gbc.setFill(2);
        gbc.setLeftInset(24);
        addComponent(gbc, contentPanel, fileCheck);
        gbc.setFill(1);
        gbc.setLeftInset(36);
        addLabeledFieldWithButton(gbc, contentPanel, pathLabel, pathField, browseFileButton);
        addLabeledField(gbc, contentPanel, filePasswordLabel, filePasswordField);
        addComponent(gbc, contentPanel, encryptionCheck);
        gbc.setLeftInset(48);
        addLabeledFieldWithButton(gbc, contentPanel, keyLabel, keyField, keyBrowseButton);
        addLabeledField(gbc, contentPanel, keyPasswordLabel2, keyPasswordField);
        gbc.setLeftInset(36);
        addComponent(gbc, contentPanel, cipherCheck);
        gbc.setLeftInset(48);
        // The cipher scroll pane spans two columns, and the width is set back to one afterwards so
        // the rows that follow are not widened.
        gbc.gridwidth = 2;
        JScrollPane cipherScrollPane = new JScrollPane();
        cipherScrollPane.getViewport().add(cipherList);
        addComponent(gbc, contentPanel, cipherScrollPane);
        gbc.gridwidth = 1;
        gbc.setLeftInset(24);
        gbc.setFill(2);

        if (!serverMode) {
            addComponent(gbc, contentPanel, retryCheck);
            addComponent(gbc, contentPanel, anonymousCheck);
            addComponent(gbc, contentPanel, autoStopCheck);
            addLabeledField(gbc, contentPanel, TextLabel.createLabel(STRINGS[35]), destinationField);
            addLabeledField(gbc, contentPanel, TextLabel.createLabel(STRINGS[28]), anonymousField);
            addComponent(gbc, contentPanel, startButton);
            addComponent(gbc, contentPanel, progressBar);
        } else {
            PPanel buttonPanel = new PPanel(new BorderLayout(3, 0));
            buttonPanel.add(startButton, STRINGS[33]);
            buttonPanel.add(statusLabel, STRINGS[32]);
            addComponent(gbc, contentPanel, buttonPanel);
        }

        // An empty label in the last row takes all spare weight in both directions, so the real
        // rows stay packed at the top.
        gbc.lastRow();
        gbc.setFill(0);
        gbc.setWeightX(1.0D);
        gbc.setWeightY(1.0D);
        contentPanel.add(new TextLabel(), gbc);

        return contentPanel;
    }

    /**
     * Each source is tested on its own. For the three browse buttons the value returned by browse,
     * given the current field text, replaces that field's text.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == startButton) {
            if (serverMode) {
                startServer();
            } else {
                startClient();
            }
        }
        if (evt.getSource() == browseButton) {
            addressField.setText(browse(addressField.getText(), 1));
        }
        if (evt.getSource() == browseFileButton) {
            pathField.setText(browse(pathField.getText(), 2));
        }
        if (evt.getSource() == keyBrowseButton) {
            keyField.setText(browse(keyField.getText(), 2));
        }
    }

    /**
     * state is true only for a SELECTED event. Widgets that depend on two boxes, the key widgets
     * and the cipher list, also read the other box's current selection, so toggling file mode
     * restores them only if encryption or the cipher box is still ticked.
     */
    public void itemStateChanged(ItemEvent evt) {
        boolean state = (evt.getStateChange() == ItemEvent.SELECTED);

        if (evt.getSource() == authCheck) {
            userLabel.setEnabled(state);
            userField.setEnabled(state);
            passwordLabel.setEnabled(state);
            passwordField.setEnabled(state);
        }
        if (evt.getSource() == fileCheck) {
            pathLabel.setEnabled(state);
            pathField.setEnabled(state);
            browseFileButton.setEnabled(state);
            filePasswordLabel.setEnabled(state);
            filePasswordField.setEnabled(state);
            encryptionCheck.setEnabled(state);
            keyLabel.setEnabled(state && encryptionCheck.isSelected());
            keyField.setEnabled(state && encryptionCheck.isSelected());
            keyBrowseButton.setEnabled(state && encryptionCheck.isSelected());
            keyPasswordLabel2.setEnabled(state && encryptionCheck.isSelected());
            keyPasswordField.setEnabled(state && encryptionCheck.isSelected());
            cipherCheck.setEnabled(state);
            cipherList.setEnabled(cipherCheck.isSelected() && state);
        }
        if (evt.getSource() == encryptionCheck) {
            keyLabel.setEnabled(state);
            keyField.setEnabled(state);
            keyBrowseButton.setEnabled(state);
            keyPasswordLabel2.setEnabled(state);
            keyPasswordField.setEnabled(state);
        }
        if (evt.getSource() == cipherCheck) {
            cipherList.setEnabled(state);
        }
        // Ticking the anonymous box disables the name field, and clearing it enables the field
        // again.
        if (evt.getSource() == anonymousCheck) {
            anonymousField.setEnabled(!state);
        }
    }

    //DocumentListener

    public void changedUpdate(DocumentEvent evt) {
        // The start button is usable only while port and address are non-empty, and for a client
        // the host as well; the short-circuit skips hostField in server mode, where it is null.
        startButton.setEnabled(
                !(portField.isEmpty() ||
                addressField.isEmpty() ||
                (!serverMode && hostField.isEmpty())));
    }

    /**
     * Insertions and removals are handled exactly like attribute changes, so every edit
     * re-evaluates the start button.
     */
    public void insertUpdate(DocumentEvent evt) {
        changedUpdate(evt);
    }

    public void removeUpdate(DocumentEvent evt) {
        changedUpdate(evt);
    }
}
