/*
 * Runs an installer panel where the user picks an install folder, by typing it, browsing for it or
 * restoring the default, and checks the choice before the installer moves on. setupUI builds the
 * Swing controls once per call, and listeners on the text field keep myPath and the host's Next
 * button in step with what is typed. When the host asks okToContinue, the trimmed field text
 * passes through platform-specific validation. Only a path that passes every check is written to
 * the installer variables; any failure constructs an error dialog and keeps the user on the panel.
 */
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

public class ChooseInstallFolderPanel extends CustomCodePanel {

	private JButton defaultDir;
	private JButton chooseDir;
	private JButton next;
	private JLabel label;
	private JTextField dirPathField;
	private JPanel panel;
	private JFileChooser chooser;

	/**
	 * Last path shown in the field; it outlives rebuilds, so a path the user entered is shown
	 * again when setupUI runs a second time on the same instance.
	 */
	private String myPath;
	private String defaultPath;
	private String destinationText;
	private String defButtonText;
	private String chooseDirButtonText;
	/**
	 * Captured only on the first setup, so Restore Default returns to the location seen then, even
	 * if the current install location changes later.
	 */
	private String origDefaultPath;
	/**
	 * Paths longer than this many characters are rejected; a 256-character path fails and a
	 * 255-character one passes this check.
	 */
	private int MAX_PATH_LENGTH;
	private Matcher matcher;
	/**
	 * Compiled in setupVariables for the current platform; any match found anywhere in a path
	 * makes validation fail.
	 */
	private Pattern pattern;

	private CustomCodePanelProxy myPanelProxy;
	private GUIAccess myGui;
	private Frame myFrame;
	private Font myFont;

	private CustomDialogMaker myCustomDialog;

	/**
	 * Set once buildUI has run, so that setupUI knows there are old components to remove.
	 */
	private boolean isSetup = false;


	public boolean setupUI( CustomCodePanelProxy cpp ) {

		// Set up the panel for use as the CentralPanel of the GUI.

		SiteMgrInstController.logEntry("Setup UI");
		SiteMgrInstController.logEntry("Unix - " + SiteMgrInstController.getInstance().isUnix());

		myPanelProxy = cpp;
		// The host frame is kept so file choosers and error dialogs can be parented to it.
		myGui = (GUIAccess)myPanelProxy.getService( GUIAccess.class );
		myFrame = myGui.getFrame();



		// Runs before buildUI because buildUI reads myPath, the label texts and the button texts
		// set here.
		setupVariables();

		if ( isSetup ) {
			this.removeAll();
		}

		buildUI();

		return true;
	}



	private void setupVariables() {

		SiteMgrInstController.logEntry("Setup Variables");

		if (origDefaultPath == null) {
			origDefaultPath = SiteMgrInstController.getInstance().getCurrentInstallLocation();
		}
		defaultPath = SiteMgrInstController.getInstance().getCurrentInstallLocation();
		destinationText = "Destination folder";
		defButtonText = "Restore Default Folder";
		chooseDirButtonText = "Choose...";
		MAX_PATH_LENGTH = 255;

		// A null or blank myPath falls back to the current location, while a non-empty one entered
		// earlier is kept.
		if (myPath == null || myPath.isEmpty()) myPath = defaultPath;

		if (SiteMgrInstController.getInstance().isUnix()) {
			// Invalid on Unix: repeated whitespace, non-printable or non-ASCII characters,
			// paths not starting with '/', and '@...@' placeholders within a path segment.
			pattern = Pattern.compile("(\\s{2,})|([^\\x20-\\x7E])|(^[^\\/].*$)|(\\@[^\\/]*\\@)", Pattern.CASE_INSENSITIVE);
		}
		else {
			// Invalid on Windows: misplaced colons, paths not starting with a drive or '\',
			// repeated spaces or backslashes, disallowed characters, spaces around '\',
			// and a lone '\'.
			pattern = Pattern.compile("(^[A-Za-z]+:\\\\.*:)|(^[A-Za-z]+:$)|(^(?![A-Za-z]:\\\\|\\\\).*)|(^\\\\.*:)|([ \\\\]{2,})|([^\\x20\\x23-\\x29\\x2B-\\x2E\\x30-\\x3A\\x3D\\x40-\\x7B\\x7D\\x7E])|( \\\\ |\\\\ | \\\\)|(^\\\\$)", Pattern.CASE_INSENSITIVE);
		}

		SiteMgrInstController.logEntry("MAX_PATH_LENGTH = " + MAX_PATH_LENGTH);
	}

	private void buildUI() {

		SiteMgrInstController.logEntry("Build UI - " + myPanelProxy.substitute("$INSTALLER_UI$"));

		JPanel firstPanel = new JPanel();
		firstPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); // top, left, bottom, right
		firstPanel.setLayout(new BoxLayout(firstPanel, BoxLayout.Y_AXIS));
		firstPanel.setOpaque(true);
		firstPanel.setBackground(Color.WHITE);
		// This GridBagLayout replaces the BoxLayout set three lines above, so the grid constraints
		// below decide the placement.
		firstPanel.setLayout(new GridBagLayout());
		firstPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints c = new GridBagConstraints();

		label = new JLabel(destinationText);

		myFont = new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize());
		label.setFont(myFont);
		label.setBorder(new EmptyBorder(0, 0, 2, 0)); // top, left, bottom, right

		c.weightx	= 1.0;
		c.fill		= GridBagConstraints.HORIZONTAL;
		c.gridx		= 0;
		c.gridy		= 0;
		// The label, field and button row each span three columns; the button row starts at column
		// 1, so it sits toward the right of the grid.
		c.gridwidth	= 3;
		firstPanel.add(label, c);


		dirPathField = new JTextField(myPath);
		// The key listener only rewrites slashes, while the document listener tracks every text
		// change and drives the Next button.
		dirPathField.addKeyListener(inputKeyListener());
		dirPathField.getDocument().addDocumentListener(inputListener());
		dirPathField.setMargin(new Insets(3, 3, 3, 3));

		c.fill		= GridBagConstraints.HORIZONTAL;
		c.weightx	= 1.0;
		c.gridwidth	= 3;
		c.gridx		= 0;
		c.gridy		= 1;
		firstPanel.add(dirPathField, c);



		panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);

		// Only gridx, gridy, gridwidth and fill are reset here; weightx stays at 1.0 from the
		// field's constraints because the same object is reused.
		c.fill		= GridBagConstraints.HORIZONTAL;
		c.gridx		= 1;
		c.gridwidth	= 3;
		c.gridy		= 2;

		defaultDir = new JButton(defButtonText);
		defaultDir.addActionListener(setDefaultDirectoryPathListener());
		defaultDir.setMnemonic(KeyEvent.VK_R);
		panel.add(defaultDir);
		panel.add(Box.createRigidArea(new Dimension(5,0)));



		chooseDir = new JButton(chooseDirButtonText);
		chooseDir.addActionListener(chooseFolderListener());
		chooseDir.setMnemonic(KeyEvent.VK_O);
		panel.add(chooseDir);


		firstPanel.add(panel, c);

		this.setLayout(new BorderLayout());
		this.add(firstPanel, BorderLayout.NORTH);

		// Mark the panel as built so a later setupUI() clears it before rebuilding.
		isSetup = true;

		SiteMgrInstController.logEntry("label added");
	}






	private KeyListener inputKeyListener() {

		/* KeyListener - on Windows, replaces typed forward slashes
		 * in the directory path field with backslashes.
		 */

		KeyListener listener = new KeyAdapter() {


			public void keyReleased (KeyEvent arg0) {

				String key = String.valueOf(arg0.getKeyChar());
				// On Windows, typing "C:/apps" produces "C:\apps" once the slash key is released;
				// on Unix the text is left as typed.
				if (key.equals("/") && !SiteMgrInstController.getInstance().isUnix()) replaceAfterInput("/", "\\"); // replace with \ on Windows

			}

		};

		return listener;

	}

	/**
	 * Every occurrence of target in the field is replaced, not just the character typed last.
	 */
	private void replaceAfterInput (String target, String value) {

		// Setting the field to its own trimmed text strips leading and trailing spaces before the
		// replacement.
		setDirectoryPath(getDirectoryPath());
		String tmpPath = getDirectoryPath();

		// Each setText call fires the document listener, so myPath and the Next button follow the
		// rewritten text.
		setDirectoryPath(tmpPath.replace(target, value));

	}


	private DocumentListener inputListener() {

		/* DocumentListener - listens for text updates inside the directory path field.
		 * This is used to enable or disable the Next button depending on whether
		 * the textfield is empty.
		 */

		DocumentListener listener = new DocumentListener() {

	        public void    removeUpdate(DocumentEvent e) {

	    			isEmpty();

	        }

	        public void insertUpdate(DocumentEvent e) {

	    			isEmpty();

	        }

	        public void changedUpdate(DocumentEvent e) {

	    			isEmpty();

	        }

	        // Whitespace-only text trims to empty, so "   " disables Next in the same way as an
	        // empty field.
	        private void isEmpty() {

	        	SiteMgrInstController.logEntry(getDirectoryPath());

	        	// myPath holds the trimmed text, so the field shows it without surrounding spaces
	        	// after a rebuild.
	        	myPath = getDirectoryPath();

	    			if (getDirectoryPath().isEmpty()) myGui.setNextButtonEnabled(false);
    				else myGui.setNextButtonEnabled(true);
    			}

		};

		return listener;

	}

	private ActionListener chooseFolderListener() {

		ActionListener listener = new ActionListener() {

    			public void actionPerformed(ActionEvent e) {

    				//Disable buttons
    				disableButtons();

    				chooser = new JFileChooser(System.getProperty("user.home") + System.getProperty("line.separator"));
    				chooser.setDialogTitle("Choose Directory");
    				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    				// disable the "All files" option.
    				chooser.setAcceptAllFileFilterUsed(false);

    				if (chooser.showOpenDialog(myFrame) == JFileChooser.APPROVE_OPTION) {

    					File directory = chooser.getSelectedFile();

    					try {

							// The canonical path resolves parts such as ".." and is trimmed before
							// it fills the field; on failure the field keeps its old text.
							myPath = directory.getCanonicalPath().trim();
    						setDirectoryPath(myPath);

    					}

						catch (Exception e2) {

							System.out.println("Invalid Directory Path ");

						}

    				}

    				else {

    					System.out.println("No Selection ");

    				}

    				//Enable buttons
    				enableButtons();

    			}

    		};

    		return listener;

    }



	private void disableButtons() {

		dirPathField.setEnabled(false);
		defaultDir.setEnabled(false);
		chooseDir.setEnabled(false);

		myGui.setNextButtonEnabled(false);
		myGui.setPreviousButtonEnabled(false);
		myGui.setExitButtonEnabled(false);

	}

	private void enableButtons() {

		dirPathField.setEnabled(true);
		defaultDir.setEnabled(true);
		chooseDir.setEnabled(true);

		myGui.setNextButtonEnabled(true);
		myGui.setPreviousButtonEnabled(true);
		myGui.setExitButtonEnabled(true);

	}

	private ActionListener setDefaultDirectoryPathListener() {

		ActionListener listener = new ActionListener() {

    			public void actionPerformed(ActionEvent e) {

    				setDefaultDirectoryPath();

    			}

    		};

    		return listener;

    }



	private void setDefaultDirectoryPath() {

		// Using setText fires the document listener, so myPath and the Next button follow the
		// restored default.
		dirPathField.setText(origDefaultPath);

	}

	private String getDirectoryPath() {

		String directoryPath = dirPathField.getText();

		directoryPath = directoryPath.trim();

		return directoryPath;

	}

	private void setDirectoryPath(final String newDirectoryPath) {

		dirPathField.setText(newDirectoryPath);

	}

	/**
	 * Checks run in a fixed order, with characters first, then length, then canonical resolution,
	 * then the drive, and the first failure ends with one error dialog and returns false.
	 */
	private boolean validateDirectoryPath(final String newDirectoryPath) {

		File entryFile = new File(newDirectoryPath);

		// detect any invalid path characters entered in the textfield
		matcher = pattern.matcher(newDirectoryPath);
		boolean invalidPatternFound = matcher.find();

		SiteMgrInstController.logEntry("\npattern: " + pattern + " matcher = " + matcher);
		SiteMgrInstController.logEntry("matcher.find(): " + invalidPatternFound);

		// On Windows the second test always returns false, so only the pattern decides there.
		if (invalidPatternFound || isSpecialCharacterPresentInUnix(newDirectoryPath)) {
						String errorBodyText = "The path specified as the installation destination has one or more characters that are invalid on this platform." +
								"<br/><br/>Please choose a different location for installation.";

						myCustomDialog = new CustomDialogMaker(myFrame, this, "Choose Install Folder", "Error!", errorBodyText);

						return false;
					}

		if (newDirectoryPath.length() > MAX_PATH_LENGTH) {
			SiteMgrInstController.logEntry("The specified file or folder name is too long: " + newDirectoryPath.length());

			myCustomDialog = new CustomDialogMaker(myFrame, this, "Choose Install Folder", "Error!",
					"The specified file or folder name is too long.");

			return false;
		}


		// getCanonicalPath throws an IOException for a path the file system cannot resolve, and
		// that counts as an invalid folder.
		try {

			entryFile.getCanonicalPath();
			SiteMgrInstController.logEntry("LOGGER:" + entryFile.getCanonicalPath());

		}
		catch (Exception ex) {

			SiteMgrInstController.logEntry("LOGGER:" + ex);
			myCustomDialog = new CustomDialogMaker(myFrame, this, "Choose Install Folder", "Error!", "The folder is not valid");
			return false;

		}

		// The drive is the text before the first separator, so "C:\Program Files\App" gives "C:";
		// on Unix the pattern requires a leading '/', so this gives an empty path whose existence
		// is not checked.
		File drivePath = new File(newDirectoryPath.substring(0, newDirectoryPath.indexOf(File.separator)));

		SiteMgrInstController.logEntry("Drive Path: " + drivePath);

		// On Windows, detect whether the drive of the entered path exists.
		if (!SiteMgrInstController.getInstance().isUnix() && !drivePath.exists()) {

			SiteMgrInstController.logEntry("The specified path does not exist: " + drivePath.getPath());

			myCustomDialog = new CustomDialogMaker(myFrame, this, "Choose Install Folder", "Error!", "The folder is not valid");

			return false;
		}


		// Reached only after every check has passed, and the chosen folder is then stored under
		// both installer variables.
		myGui.setNextButtonEnabled(true);
		SiteMgrInstController.getInstance().setIAVariable("$USER_INSTALL_DIR$", newDirectoryPath);

		SiteMgrInstController.logEntry("Path is good.");
		SiteMgrInstController.logEntry(newDirectoryPath.replaceAll("%", "%%"));

		// Percent signs are doubled for this variable, so "C:\100%" is stored as "C:\100%%", while
		// USER_INSTALL_DIR gets the text unchanged.
		SiteMgrInstController.getInstance().setIAVariable("$USER_INSTALL_DIR_PARSED$", newDirectoryPath.replaceAll("%", "%%"));

		return true;

	}

	/**
	 * Returns true at the first listed character found, so "/opt/a&b" stops at '&'; on Windows it
	 * returns false at once.
	 */
	private boolean isSpecialCharacterPresentInUnix(final String newDirectoryPath) {

		if ( !SiteMgrInstController.getInstance().isUnix() ) return false;

		SiteMgrInstController.logEntry(">>> isSpecialCharacterPresentInUnix");

		String specialCharactersString = "*!;<>\"^&=()";

		for(int i = 0; i != specialCharactersString.length(); i++) {

			char c = specialCharactersString.charAt(i);

			SiteMgrInstController.logEntry(">>> isSpecialCharacterPresentInUnix: " + c);

			if ( newDirectoryPath.contains(String.valueOf(c)) ) {
				return true;
			}

		}

		return false;

	}




	/**
	 * The host calls this when the panel is shown; it changes nothing, so the field keeps whatever
	 * text it had before.
	 */
	public void panelIsDisplayed() {

	}


	/**
	 * A false result keeps the installer on this panel, and the dialog built during validation
	 * tells the user the reason.
	 */
	public boolean okToContinue() {

		// Validate the specified install path.

		return validateDirectoryPath(getDirectoryPath());

	}


	/**
	 * Going back needs no checks, and the typed path stays in myPath for the next time the panel
	 * is shown.
	 */
	public boolean okToPrevious() {

		return true;
	}




	public String getTitle() {

		return "Choose Install Folder";
	}

}
