package com.jalsalor.btssitemanagerinstaller.chooseinstallfolder;

import com.jalsalor.btssitemanagerinstaller.SiteMgrInstController;
import com.jalsalor.btssitemanagerinstaller.utils.CustomDialogMaker;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Install-folder panel: the text field holds the candidate path, and okToContinue() validates it
 * before it is published as $USER_INSTALL_DIR$ and, with '%' doubled, as
 * $USER_INSTALL_DIR_PARSED$.
 */
public class ChooseInstallFolderPanel extends CustomCodePanel {

    // windows OS
    private static final String WINDOWS_VALID_PATH_REGEX =
            "(^[A-Za-z]+:\\\\.*:)" + "|(^[A-Za-z]+:$)" + "|(^(?![A-Za-z]:\\\\|\\\\).*)"
                    + "|(^\\\\.*:)" + "|([\\\\]{2,})"
                    + "|([^\\x20\\x23-\\x25\\x27-\\x29\\x2B\\x2d\\x2E\\x30-\\x3A\\x40-\\x5d\\x5f-\\x7B\\x7D\\x7E])"
                    + "|( \\\\ |\\\\ | \\\\)" + "|(^\\\\$)";
    // Unix-like OS
    private static final String UNIX_PATH_REGEX = "([^\\x20-\\x7E])|(^[^\\/].*$)|(\\@[^\\/]*\\@)";
    /**
     * Paths longer than 255 characters are rejected in validateDirectoryPath().
     */
    private static final int MAX_PATH_LENGTH = 255;
    private final String PARENTHESIS_CHAR = "(";
    private final String WHITE_SPACE_CHAR = " ";
    private JButton defaultDir;
    private JButton chooseDir;
    private JLabel label;
    private JTextField dirPathField;
    private JPanel panel;
    private JFileChooser chooser;
    private String path;
    private String defaultPath;
    private String destinationText;
    private String defButtonText;
    private String chooseDirButtonText;
    private String origDefaultPath;
    private Matcher matcher;
    private Pattern pattern;
    private CustomCodePanelProxy panelProxy;
    private GUIAccess guiAccess;
    private Frame frame;
    private Font font;
    private CustomDialogMaker customDialog;
    private boolean isSetup = false;

    /**
     * Sets up the panel: stores the proxy and GUI access, prepares the variables and builds the
     * GUI components.
     * 
     * @param proxy
     */
    @Override
    public boolean setupUI(CustomCodePanelProxy proxy) {

        SiteMgrInstController.logEntry("Setup UI");
        SiteMgrInstController.logEntry("Unix - " + SiteMgrInstController.getInstance().isUnix());

        // setup config variables
        panelProxy = proxy;

        guiAccess = (GUIAccess) panelProxy.getService(GUIAccess.class);

        // get UI default frame
        frame = guiAccess.getFrame();

        setupVariables();

        // if setup is true, then remove all components using removeAll()
        if (isSetup) {
            // setupUI can run more than once; without clearing, a second buildUI() would stack
            // another copy of the components onto this panel.
            removeAll();
        }

        buildUI();

        return true;
    }

    /**
     * Common place to setup variables for re-use
     */
    private void setupVariables() {

        SiteMgrInstController.logEntry("Setup Variables");

        SiteMgrInstController.logEntry("MAX_PATH_LENGTH = " + MAX_PATH_LENGTH);

        // Must run before setDefaultPath(), because the restore button always returns to the
        // location captured on the first setup, even if the install location changes later.
        setOriginalDefaultPath();
        setDefaultPath();
        setButtonsText();
        // Keeps what the user typed across re-setup; only a null or empty path falls back to the
        // default.
        setPath();
        setPattern();

    }

    private void setOriginalDefaultPath() {

        // only set original default path when it is not setup already
        origDefaultPath =
                (origDefaultPath == null) ? SiteMgrInstController.getInstance()
                        .getCurrentInstallLocation() : origDefaultPath;
    }

    /**
     * Sets the default path to the current install location.
     */
    private void setDefaultPath() {
        defaultPath = SiteMgrInstController.getInstance().getCurrentInstallLocation();
    }

    /**
     * Sets the text for the default and choose buttons.
     */
    private void setButtonsText() {
        destinationText = "Destination folder";
        defButtonText = "Restore Default Folder";
        chooseDirButtonText = "Choose...";

    }

    /**
     * sets the directory path
     */
    private void setPath() {
        path = (path == null || path.isEmpty()) ? defaultPath : path;
    }

    /**
     * sets the pattern depending on the OS.
     */
    private void setPattern() {
        pattern =
                SiteMgrInstController.getInstance().isUnix() ? Pattern.compile(UNIX_PATH_REGEX,
                        Pattern.CASE_INSENSITIVE) : Pattern.compile(WINDOWS_VALID_PATH_REGEX,
                        Pattern.CASE_INSENSITIVE);
    }

    /**
     * Builds the panel GUI components, and actions.
     */
    private void buildUI() {

        SiteMgrInstController.logEntry("Build UI - " + panelProxy.substitute("$INSTALLER_UI$"));

        // main panel
        final JPanel firstPanel = new JPanel();
        firstPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.Y_AXIS));
        firstPanel.setOpaque(true);
        firstPanel.setBackground(Color.WHITE);
        // This replaces the BoxLayout set above; the GridBagConstraints below only apply to a
        // GridBagLayout.
        firstPanel.setLayout(new GridBagLayout());
        firstPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

        final GridBagConstraints c = new GridBagConstraints();

        // instructional text
        label = new JLabel(destinationText);
        font = new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize());

        label.setFont(font);
        label.setBorder(new EmptyBorder(0, 0, 2, 0));

        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;

        firstPanel.add(label, c);

        // text field
        dirPathField = new JTextField(path);

        // add listeners
        dirPathField.addKeyListener(inputKeyListener());
        dirPathField.getDocument().addDocumentListener(inputListener());

        dirPathField.setMargin(new Insets(3, 3, 3, 3));

        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.gridwidth = 3;
        c.gridx = 0;
        c.gridy = 1;

        firstPanel.add(dirPathField, c);

        // panel which contains buttons
        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridwidth = 3;
        c.gridy = 2;

        // defaultpath button
        defaultDir = new JButton(defButtonText);
        // action listener/event
        defaultDir.addActionListener(setDefaultDirectoryPathListener());
        // short cut
        defaultDir.setMnemonic(KeyEvent.VK_R);
        // set button to panel
        panel.add(defaultDir);

        // used to create space between buttons
        panel.add(Box.createRigidArea(new Dimension(5, 0)));

        // add choose directory button
        chooseDir = new JButton(chooseDirButtonText);
        // add listener
        chooseDir.addActionListener(chooseFolderListener());
        // short cut
        chooseDir.setMnemonic(KeyEvent.VK_O);
        // set button to panel
        panel.add(chooseDir);

        firstPanel.add(panel, c);
        setLayout(new BorderLayout());
        add(firstPanel, BorderLayout.NORTH);

        isSetup = true;

        SiteMgrInstController.logEntry("label added");

    }

    /**
     * Listeners
     */

    /**
     * returns the KeyListener object
     * 
     * @return KeyListener
     */
    private KeyListener inputKeyListener() {
        final KeyListener listener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent event) {
                final String key = String.valueOf(event.getKeyChar());
                if (key.equals("/") && !SiteMgrInstController.getInstance().isUnix()) {
                    // On Windows a typed '/' becomes '\' once the key is released, so the field
                    // only ever holds backslash separators.
                    replaceAfterInput("/", "\\");
                }
            }
        };
        return listener;
    }

    /**
     * replace char(s) after releasing key
     */
    private void replaceAfterInput(String target, String value) {
        // Setting the text to its trimmed value first also drops surrounding spaces before the
        // replace.
        setDirectoryPath(getDirectoryPath());
        String tmpPath = getDirectoryPath();
        setDirectoryPath(tmpPath.replace(target, value));
    }

    /**
     * returns DocumentListener object
     * 
     * @return DocumentListener
     */
    private DocumentListener inputListener() {

        final DocumentListener listener = new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e) {
                isEmpty();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                isEmpty();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // Plain text components don't fire these events
                isEmpty();
            }

            // Runs on every edit: it keeps path in step with the field and enables Next only while
            // the trimmed text is non-empty.
            private void isEmpty() {
                SiteMgrInstController.logEntry(getDirectoryPath());

                // set the current path
                path = getDirectoryPath();

                // if there is directory path in text field, allow installer to
                // continue
                if (getDirectoryPath().isEmpty()) {
                    guiAccess.setNextButtonEnabled(false);
                } else {
                    guiAccess.setNextButtonEnabled(true);
                }
            }
        };
        return listener;
    }

    /**
     * Returns the ActionListener used for choosing the directory path with the Choose button
     * 
     * @return ActionListener
     */
    private ActionListener chooseFolderListener() {

        final ActionListener listener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Every control is locked while the modal chooser is open and unlocked afterwards
                // whatever the outcome, including cancel. Next is then enabled only if the field
                // is not empty.
                disableButtons();

                chooser =
                        new JFileChooser(System.getProperty("user.home")
                                + System.getProperty("line.separator"));
                chooser.setDialogTitle("Choose Directory");
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setAcceptAllFileFilterUsed(false);

                if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
                    final File directory = chooser.getSelectedFile();
                    try {
                        // The canonical path resolves '.' and '..' segments, so the field receives
                        // an absolute path.
                        path = directory.getCanonicalPath().trim();
                        // Setting the text fires the document listener, which updates path and the
                        // Next button again.
                        setDirectoryPath(path);
                    } catch (final Exception ex) {
                        System.out.println("Invalid Directory Path ");
                    }
                } else {
                    System.out.println("No Selection ");
                }

                // re-enable buttons/input focus
                enableButtons();
            }
        };
        return listener;
    }

    /**
     * disables buttons as the file chooser is opened
     */
    private void disableButtons() {
        // disable buttons
        dirPathField.setEnabled(false);
        defaultDir.setEnabled(false);
        chooseDir.setEnabled(false);
        guiAccess.setNextButtonEnabled(false);
        guiAccess.setPreviousButtonEnabled(false);
        guiAccess.setExitButtonEnabled(false);
    }

    /**
     * re-enables button as file choice action is complete
     */
    private void enableButtons() {
        // re-enable
        dirPathField.setEnabled(true);
        defaultDir.setEnabled(true);
        chooseDir.setEnabled(true);
        guiAccess.setNextButtonEnabled(!getDirectoryPath().isEmpty());
        guiAccess.setPreviousButtonEnabled(true);
        guiAccess.setExitButtonEnabled(true);
    }

    /**
     * Returns the ActionListener used for setting the directory path for the Default button
     * 
     * @return ActionListener
     */
    private ActionListener setDefaultDirectoryPathListener() {

        final ActionListener listener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setDefaultDirectoryPath();
            }

        };
        return listener;
    }

    /**
     * sets the default directory path
     */
    private void setDefaultDirectoryPath() {
        // The text is set without trimming; getDirectoryPath() trims when it is read.
        dirPathField.setText(origDefaultPath);
    }

    /**
     * returns the directory path displayed in the text field GUI component
     * 
     * @return String directory path
     */
    private String getDirectoryPath() {
        return dirPathField.getText().trim();
    }

    /**
     * sets text for dirPathField
     */
    private void setDirectoryPath(String path) {
        dirPathField.setText(path);
    }

    /**
     * Validates directory path regarding OS specification, etc.
     * 
     * @param path - a valid directory path
     * @return boolean true if validated successfully, otherwise false
     */
    private boolean validateDirectoryPath(String path) {

        File file = new File(path);

        matcher = pattern.matcher(path);

        // validate path regarding OS specification
        // also check if parenthesis is used without white space
        if (matcher.find() || isParenthesisIsNotAllowed(path)) {
            String errorBodyText =
                    "The path specified as the installation destination has one or more "
                            + "characters that are invalid on this platform.<br/><br/>"
                            + "Please choose a different location for installation.";

            customDialog =
                    new CustomDialogMaker(frame, this, "Choose Install Folder", "Error!",
                            errorBodyText);

            // show error message
            return false;

        }

        // validate path length
        else if (path.length() > MAX_PATH_LENGTH) {
            SiteMgrInstController.logEntry("The specified file or folder name is too long: "
                    + path.length());

            customDialog =
                    new CustomDialogMaker(frame, this, "Choose Install Folder", "Error!",
                            "The specified file or folder name is too long.");

            // show error
            return false;

        } else {

            // further checks
            try {
                // Only the exception matters here; a path the platform cannot canonicalise is
                // rejected.
                @SuppressWarnings("unused")
                String s = file.getCanonicalPath();

            } catch (Exception e) {

                // show error
                customDialog =
                        new CustomDialogMaker(frame, this, "Choose Install Folder", "Error!",
                                "The folder is not valid");
                return false;
            }

            // validate Driver Path
            File drivePath = new File(path.substring(0, path.indexOf(File.separator)));

            SiteMgrInstController.logEntry("Drive Path: " + drivePath);

            // check Drive Path on windows
            if (!SiteMgrInstController.getInstance().isUnix() && !drivePath.exists()) {
                SiteMgrInstController.logEntry("The specified path does not exist: "
                        + drivePath.getPath());

                customDialog =
                        new CustomDialogMaker(frame, this, "Choose Install Folder", "Error!",
                                "The folder is not valid");
                return false;
            } else {

                // Reached only once all checks pass; both installer variables are written from the
                // same path.
                guiAccess.setNextButtonEnabled(true);
                SiteMgrInstController.getInstance().setIAVariable("$USER_INSTALL_DIR$", path);

                SiteMgrInstController.logEntry("Path is good.");
                // Doubling '%' changes "C:\50%" to "C:\50%%" for the PARSED variable;
                // $USER_INSTALL_DIR$ keeps the raw text.
                SiteMgrInstController.logEntry(path.replaceAll("%", "%%"));
                SiteMgrInstController.getInstance().setIAVariable("$USER_INSTALL_DIR_PARSED$",
                        path.replaceAll("%", "%%"));

            }

        }
        return true;
    }

    /**
     * Checks whether there are parenthesis in the path, without white space
     * 
     * @param path
     * @return true if there are parenthesis without white space
     */
    private boolean isParenthesisIsNotAllowed(String path) {
        // True only when the path has no space at all and contains '(' after its first character.
        // A space anywhere, or '(' only at index 0, lets the path pass this check.
        return (path.lastIndexOf(WHITE_SPACE_CHAR) == -1)
                && (path.lastIndexOf(PARENTHESIS_CHAR) > 0);
    }

    /**
     * Method which is invoked every time the panel is made visible.
     */
    @Override
    public void panelIsDisplayed() {

    }

    /**
     * The returned value determines whether the Installer is allowed to continue to the next
     * panel. Returns true if the entered directory path is valid, otherwise false.
     */

    @Override
    public boolean okToContinue() {
        // validate directoryPath
        return validateDirectoryPath(getDirectoryPath());

    }

    /**
     * Always allows going back to the previous panel
     */
    @Override
    public boolean okToPrevious() {
        return true;
    }

    /**
     * Returns the default title of the panel
     */
    @Override
    public String getTitle() {
        return "Choose Install Folder";
    }

}
