/*
 * Builds and runs a Swing panel that lists installed CA certificates in a sortable table, shows
 * the device certificate's details, and lets the user pick CA certificate, NE certificate and
 * private key files to send through the controller. There are two input layouts. One uses three
 * combo boxes with browse buttons, each backed by a SettingsFileHandler that keeps up to five
 * recent paths in settings. The other, used when the controller reports PKCS12 support, uses three
 * CertificateFileSelector widgets kept in step by CertificateSelectionListener. Send and delete
 * set an operation-ongoing flag, start the progress controller and call the controller;
 * addCertificates, removeCaCertificate and ongoingOperationFailed clear the flag and refresh the
 * view, while updateButtonsState recomputes button enabling on the event thread.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.gui.certificate.CertificateController.CMP_STATUS;
import com.nokia.em.poseidon.gui.certificate.CertificateModifiedOpen.CERTIFICATE_FORMAT;
import com.nokia.em.poseidon.gui.certificate.CertificateUIFactory.PROPERTY;
import com.nokia.em.poseidon.widgets.PDetailsView;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.PComboBox;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.table.PTable;
import com.jalsalor.widgets.table.SortableTableModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 *<p>
 * View for remote certificate file management.
 *</p>
 */
public class CertificateRemoteView extends JPanelViewBase
{
	
	//The certificate file can be selected for CA, NE or Private key
	public enum CERTIFICATE_TYPE {CA_CERTIFICATE,NE_CERTIFICATE,PRIVATE_KEY};
	
	//Resources
	private static String CERTIFICATE_DATE_FORMAT = "dd-MMM-yyyy";
	/**
	 * Prefix for settings keys: each SettingsFileHandler appends its own suffix (CA_cert, NE_cert,
	 * Private_key), and that full key plus "_Path" stores the last browsed file path.
	 */
	private final String SETTINGS_KEY_SAVING_FILE = "poseidon.browsedCertificates";
	/**
	 * Set as each combo's prototype display value, so the combo's width comes from this string's
	 * length and not from the file names it holds.
	 */
	private final String COMBO_AREA_RESERVER = "PrototypeDispleyValueToReserve";

	// Parent
	private CertificateController myController;

	// Localization
	private ResourceBundle myResourceBundle;
	
	//File settings
	private PSettings mySettings;
		
	//The certificate table
	private PTable myTable;
	
	//Model to table
	private CertificateTableModel myTableModel;
	
	//Sorter for table
	private SortableTableModel myModelSorter;

	// Details tab
	private JTabbedPane myDetailsTabbedPane;
	/**
	 * Tab 0 of the tabbed pane holds the CA view and tab 1 the NE view, matching the
	 * CERTIFICATE_TYPE ordinals that updateView uses to pick the tab.
	 */
	private PDetailsView myCaCertPanel;
	private PDetailsView myNeCertPanel;
	
	// File selection combo/user input fields	
	private JComboBox myCaCertCombo;
	/**
	 * These two are PComboBox rather than JComboBox because updateButtonStateOldWay calls
	 * setMandatoryEntry on them to flag the missing half of a certificate/key pair.
	 */
	private PComboBox myNeCertCombo;
	private PComboBox myKeyCombo;

	// Static UI labels
	private PStaticLabel myIssuedToLabel;
	private PStaticLabel myIssuedByLabel;
	private PStaticLabel myValidFromLabel;
	private PStaticLabel myValidToLabel;
	private PStaticLabel mySerialNumLabel;
	private PStaticLabel myFingerprintLabel;
	/**
	 * Created only when the NE section is shown and the controller's CMP status is not
	 * CMP_NOT_SUPPORTED, so cmpConfigurationUpdated checks it for null before use.
	 */
	private PLabel myCmpStatusLabel;

	// NE name
	private String myNeName;

	// Date format
	private SimpleDateFormat myDateFormat;
	
	//Settings management of files
	private SettingsFileHandler myCaCertFileHandler;
	/**
	 * One handler per combo; each owns that combo's name-to-file map and recent-path list, so a
	 * combo entry resolves to a File only through its own handler.
	 */
	private SettingsFileHandler myNeCertFileHandler;
	private SettingsFileHandler myPrivateKeyFileHandler;

	// Buttons
	private JButton myDeleteButton;
	/**
	 * Starts disabled, and only the two updateButtonState methods enable it; setVisible reads its
	 * enabled state to choose the Enter-key default button.
	 */
	private PButton mySendButton;

	// Selected certificate
	private X509Certificate mySelectedCertificate;
	
	//Progress
	private ProgressController myProgressController;
	//Flag to tell if operation is ongoing (send button clicked, check, remove or install)
	private boolean myIsOperationOngoing;

	//Balloon shown when the certificates cannot be sent
	private Balloon myCannotSendBalloon;
	
	//Browse buttons and PKCS12 file selection components
	private JButton myCaCertButton;
	private JButton myNeCertButton;
	/**
	 * Created only by initUiComponents in PKCS12 mode and null otherwise; only the PKCS12 paths
	 * (updateButtonStateNewWay, sendCertificates and the selection listener) read them.
	 */
	private CertificateFileSelector myNeFileSelectionWidget;
	private CertificateFileSelector myCaFileSelectionWidget;
	private CertificateFileSelector myPrivateKeyFileSelectionWidget;
	private JButton myKeyButton;
	/**
	 * Written by statusUpdated; when false, updateButtonStateOldWay disables Send and shows a
	 * tooltip. The PKCS12 button logic does not read it.
	 */
	private boolean myMediatorAvailable = true;
	
	//flag to tell that UI should support PKCS12 format
	private boolean myPkcs12Supported = false;

	/**
	 * Shared by all three handlers: once any handler stores a path, every handler's
	 * restorePathName returns it instead of its own saved setting.
	 */
	private String myLastBrowsedPath;
			
	//Handler for settings management of files
	private class SettingsFileHandler
	{
		/**
		 * Full settings key of this handler's recent-file sequence; the path setting uses the same
		 * key plus "_Path".
		 */
		private String mySettingsSubKey; 
		private JComboBox myCombo;
		//Last used files
		private ArrayList<String> myLastUsedFiles;
		//Directories and files - file names as keys
		private Map<String,File> myFileNameToFile;

		/**
		 * Starts with an empty list and map; restoreFiles must run to load saved entries into them
		 * and into the combo.
		 */
		public SettingsFileHandler(JComboBox theCombo, String theSettingsSubKey)
		{
			mySettingsSubKey = theSettingsSubKey;
			myCombo = theCombo;
			myLastUsedFiles = new ArrayList<String>();
			myFileNameToFile = new HashMap<String,File>();
		}
		
		/**
		 * Moves the absolute path to the front of the recent list, removing any earlier copy, and
		 * maps the bare file name (text after the last separator) to the File. Two files with the
		 * same name in different folders share one map key, so the later one replaces the earlier.
		 */
		private void storeFile(File theFile)
		{
			//Make sure that file is not stored twice
			myLastUsedFiles.remove(theFile.getAbsolutePath());
			myLastUsedFiles.add(0,theFile.getAbsolutePath());
			//Store filename and File
			myFileNameToFile.put(theFile.getAbsolutePath().substring(theFile.getAbsolutePath().lastIndexOf(System.getProperty("file.separator")) + 1), theFile);
		}
		
		/**
		 * Writes at most the first five recent paths to settings as one sequence. With an empty
		 * list nothing is written, so the previously saved sequence stays, and any exception
		 * thrown by the settings store is swallowed.
		 */
		private void storeFiles()
		{
			List<String> aStoredItems = new ArrayList<String>();
			//Store five latest items
			for (int aIndex = 0;aIndex < 5 && aIndex < myLastUsedFiles.size();aIndex++)
			{				
				if (myLastUsedFiles.get(aIndex) != null)
				{
					aStoredItems.add(myLastUsedFiles.get(aIndex));
				}
			}
			
			try
			{
				if (!aStoredItems.isEmpty())
				{
					mySettings.setSequence(mySettingsSubKey,aStoredItems.toArray(new String[]{}));					
				}
			}
			catch (Exception e)
			{
				//Do nothing
			}
		}

		/**
		 * Reads a five-entry sequence whose default is five empty strings; if the first entry is
		 * empty nothing is restored. Otherwise a blank first row is added, then entries are walked
		 * from last to first: each is inserted at index 0 of the recent list, so that list ends up
		 * in saved order, while the combo receives the names in the order the loop visits them.
		 */
		private void restoreFiles()
		{
			if (mySettings != null)
			{
				String aSavedFileStr = "";
				String[] aSavedFileStrs = mySettings.getSequence(mySettingsSubKey,new String[]{aSavedFileStr,aSavedFileStr,aSavedFileStr,aSavedFileStr,aSavedFileStr});  
				if (!aSavedFileStrs[0].equals(aSavedFileStr))
				{
					myCombo.addItem("");
					//Restore files in correct order
					for (int aIndex = aSavedFileStrs.length - 1;aIndex >= 0;aIndex--)
					{
						myLastUsedFiles.add(0,aSavedFileStrs[aIndex]);
						String aFilename = new String(aSavedFileStrs[aIndex]);
						myFileNameToFile.put(aFilename.substring(aFilename.lastIndexOf(System.getProperty("file.separator")) + 1), new File(aFilename));
						myCombo.addItem(aFilename.substring(aFilename.lastIndexOf(System.getProperty("file.separator")) + 1));
					}
				}
			}
		}
		
		/**
		 * Looks up the combo's selected text in the name map; the blank first row and any name not
		 * in the map give null, which callers treat as no file chosen.
		 */
		private File getSelectedFile()
		{
			return myFileNameToFile.get(myCombo.getSelectedItem());
		}

		/**
		 * Keeps row 0 blank and puts the newest name at row 1. A row with the same name is removed
		 * first; an empty combo gets the blank row plus the name; otherwise the name is inserted
		 * at index 1. Rows past index 5 are dropped, leaving the blank plus at most five names.
		 * Example: blank, a, b, c, d, e plus new f becomes blank, f, a, b, c, d, e, and e at index
		 * 6 is removed.
		 */
		private void addNewFile(File theFile)
		{
			int anIndex = comboContainsFile(theFile.getName());
			if (anIndex != -1)
			{
				//Remove existing file
				myCombo.removeItemAt(anIndex);
			}
			if (myCombo.getItemCount() == 0)
			{
				//Add a "empty" row in the top
				myCombo.addItem("");
				myCombo.addItem(theFile.getName());
			}
			else
			{
				myCombo.insertItemAt(theFile.getName(), 1);									
			}
			//Remove possible extra row
			if (myCombo.getItemCount() > 6)
			{
				myCombo.removeItemAt(6);
			}
			// Selecting the item fires the combo's action listeners, so for the CA and NE combos
			// updateView and resetProgress run here, before the browse handler's own updateView
			// call.
			myCombo.setSelectedItem(theFile.getName());
			storeFile(theFile);
			storePathName(theFile.getPath());
		}		
			
		/**
		 * Saves the chosen file's full path, not just its folder, under this handler's key plus
		 * "_Path", and also sets the shared last-browsed path used by all handlers.
		 */
		private void storePathName(String thePathName)
		{
			mySettings.set(mySettingsSubKey+"_Path", thePathName);
			myLastBrowsedPath = thePathName;
		}

		/**
		 * Returns the shared last-browsed path of this session when one exists, unchanged.
		 * Otherwise it returns the saved path setting, falling back to the controller's
		 * DEFAULT_PATH or an empty string, with a file separator appended.
		 */
		private String restorePathName()
		{
			if(myLastBrowsedPath != null)
			{
				return myLastBrowsedPath;
			}
			String aObtainedPath = (String) myController.getProperty(PROPERTY.DEFAULT_PATH);
			if( aObtainedPath == null)
			{
				aObtainedPath = "";
			}
			return mySettings.get(mySettingsSubKey+"_Path", aObtainedPath)+System.getProperty("file.separator");
		}

		/**
		 * Linear scan of the combo model using equals; returns the first matching row index or -1
		 * when no row matches.
		 */
		private int comboContainsFile(String theFilename)
		{
			int aNumItems = myCombo.getModel().getSize();
			for(int aIndex=0;aIndex < aNumItems;aIndex++)
			{
				if (myCombo.getModel().getElementAt(aIndex).equals(theFilename))
				{
					return aIndex;
				}
			}
			return -1;
		}	
	}
	
	/**
	 * Constructs the certificate view.
	 * 
	 * @param theController Parent controller.
	 */
	public CertificateRemoteView(CertificateController theController)
	{
		// The base class receives the controller first; every field below must be set before
		// buildUi runs, since building reads them.
		super(theController);
						
		myController = theController;
		
		mySettings = PSettings.getInstance();
		
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		
		myDateFormat = new SimpleDateFormat(CERTIFICATE_DATE_FORMAT);
		
		// The NE name comes from the controller's NE_NAME property, with a localized fallback; it
		// appears in labels, tab titles, progress texts and dialog messages across the view.
		myNeName = (myController.getProperty(PROPERTY.NE_NAME) != null)?(String)myController.getProperty(PROPERTY.NE_NAME):myResourceBundle.getString("CertificateManagement.NeName_Text");
		
		// PKCS12 mode needs the property to be present and true; a missing property selects the
		// combo-box layout.
		myPkcs12Supported = myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT) != null && (Boolean)myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT);
		
		// Builds all components, including the combos and handlers; restoreLastUsedFiles therefore
		// works only after construction.
		buildUi();
	}

	@Override
	public void setVisible(boolean thevisible)
	{
		// After the panel is shown, Enter is bound to Send only if Send is enabled, otherwise to
		// the controller's default button. Nothing changes when hiding or when there is no root
		// pane yet.
		super.setVisible(thevisible);
		
		JRootPane aRootPane = getRootPane();
		
		if (thevisible && aRootPane != null)
		{
			if (mySendButton.isEnabled())
			{
				aRootPane.setDefaultButton(mySendButton);
			}
			else
			{
				aRootPane.setDefaultButton(myController.retrieveDefaultButton());
			}
		}			
	}
	
	/**
	 * Fills the three combo-layout handlers from settings. Each call adds the saved rows again,
	 * and the PKCS12 selectors are not touched.
	 */
	protected void restoreLastUsedFiles()
	{
			myCaCertFileHandler.restoreFiles();
			myNeCertFileHandler.restoreFiles();
			myPrivateKeyFileHandler.restoreFiles();
	}
	
	/**
	 * Does nothing unless an operation is in progress. Otherwise it shows the failure text,
	 * disables the progress action button, stops progress and sets progress state 3, then clears
	 * the ongoing flag (re-enabling the file controls) and recomputes the buttons.
	 */
	protected void ongoingOperationFailed(String theFailMessage)
	{
		if(myIsOperationOngoing)
		{
			myProgressController.getModel().setProperty("progresstext", theFailMessage);
			myProgressController.getModel().setActionButtonEnabled(false);			
			myProgressController.stop();
			myProgressController.getModel().setProgressState(3);
			setOperationOngoing(false);
			updateButtonsState();
		}
	}

	/**
	 * Sets the CMP label from the controller's current status; other status values, or a missing
	 * label, leave the text as it is.
	 */
	public void cmpConfigurationUpdated()
	{
		if (myCmpStatusLabel != null && myController.isCmpConfigured() == CMP_STATUS.CMP_CONFIGURED)
		{
			myCmpStatusLabel.setText(myResourceBundle.getString("CertificatePanel.CmpConfigured_Text"));
		}
		else if (myCmpStatusLabel != null && myController.isCmpConfigured() == CMP_STATUS.CMP_NOT_CONFIGURED)
		{
			myCmpStatusLabel.setText(myResourceBundle.getString("CertificatePanel.CmpNotConfigured_Text"));
		}
	}
	
	/**
	 * Only NOT_AVAILABLE marks the mediator unavailable; every other status marks it available.
	 * Buttons are recomputed in both cases.
	 */
	public void statusUpdated(StatusEvent theEvent)
	{
		switch(theEvent.getStatus())
		{
			case NOT_AVAILABLE:	myMediatorAvailable = false;
					    		break;
			default:			myMediatorAvailable = true;
			    				break;
		}
		
		updateButtonsState();
	}

	/**
	 * Builds the UI.
	 * If PKCS12 format is supported, the UI components are initialized differently.
	 */	
	private void buildUi()
	{
		// GridBagLayout rows: 0 title, 1 CMP status, 2-3 CA table with the delete button in column
		// 4, 4-5 NE certificate details, 6 install title, 7-9 file rows or the selector panel, 10
		// Send, 11 progress bar. In the combo layout the details tabs span rows 8-11 in column 3.
		setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		
		// Build UI

		//NE title
		PLabel aTitleLabel = null;
		// The title row is created only when the controller supplies NE_ID.
		String aNeId = (String)myController.getProperty(CertificateUIFactory.PROPERTY.NE_ID);
		if(aNeId != null)
		{
			aTitleLabel = PLabel.createTitle(aNeId+" "+myResourceBundle.getString("CertificatePanel.Existing_Text"));
		}
		
		// Certificate title
		PLabel aInstallCertLabel = PLabel.createTitle(myResourceBundle.getString("CertificatePanel.Install_Text"));
		
		// Table title
		PLabel aCaCertsLabel = PLabel.createSystemText(myResourceBundle.getString("CertificatePanel.CaCertificates_Text"));
		
		// Details title
		PLabel aNeCertLabel = PLabel.createSystemText(myNeName + " " + myResourceBundle.getString("CertificatePanel.CertificateDetails_Text"));
		
		//Separate label
		PLabel aSeparateLabel = PLabel.createSystemText(myResourceBundle.getString("CertificatePanel.Details_Text"));				

		//CA cert label
		PLabel aCaLabel = PLabel.createSystemText();
		// This label and the private key label get a component name and mnemonic here, not text
		// from the bundle.
		aCaLabel.setName("CertificatePanel.CaCertificateInstall");
		aCaLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CertificatePanel.CaCertificateInstall_Mnemonic"));
		//Ne cert label
		PLabel aNeCaLabel = PLabel.createSystemText(myNeName + " "+myResourceBundle.getString("CertificatePanel.CertificateInstall_Text"));		
		aNeCaLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CertificatePanel.CertificateInstall_Mnemonic"));
		
		PLabel aPKLabel = PLabel.createSystemText();
		aPKLabel.setName("CertificatePanel.PrivateKey");
		aPKLabel.setDisplayedMnemonic(myResourceBundle.getMnemonic("CertificatePanel.PrivateKey_Mnemonic"));
				
		//CA Browse button
		myCaCertButton = new JButton();
		myCaCertButton.setName("BrowseAction");

		//NE Browse button
		myNeCertButton = new JButton();
		myNeCertButton.setText(myResourceBundle.getString("BrowseAction_Text"));
		myNeCertButton.setMnemonic(myResourceBundle.getMnemonic("BrowseNeCertAction_Mnemonic"));
		//Key Browse button
		myKeyButton = new JButton();
		myKeyButton.setText(myResourceBundle.getString("BrowseAction_Text"));
		myKeyButton.setMnemonic(myResourceBundle.getMnemonic("BrowsePrivateKeyAction_Mnemonic"));
		
		//CA cert combo
		myCaCertCombo = new JComboBox();
		myCaCertCombo.setName("myCaCertCombo");
		myCaCertCombo.setPrototypeDisplayValue(COMBO_AREA_RESERVER);
		aCaLabel.setLabelFor(myCaCertCombo);
		// Each handler key is the shared prefix plus a type suffix, which keeps the three
		// recent-file lists apart in settings.
		myCaCertFileHandler = new SettingsFileHandler(myCaCertCombo,SETTINGS_KEY_SAVING_FILE+"CA_cert");
		// Focusing a combo also refreshes the matching details tab and the buttons, so the visible
		// tab follows the field being edited.
		myCaCertCombo.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				updateView(CERTIFICATE_TYPE.CA_CERTIFICATE);
			}
		});
		// A selection change re-parses the file and clears the old progress text, so a previous
		// result is not shown next to a new file.
		myCaCertCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateView(CERTIFICATE_TYPE.CA_CERTIFICATE);
				resetProgress();
			}			
		});

		//NE combo
		myNeCertCombo = new PComboBox();
		myNeCertCombo.setName("myNeCertCombo");
		myNeCertCombo.setPrototypeDisplayValue(COMBO_AREA_RESERVER);
		aNeCaLabel.setLabelFor(myNeCertCombo);
		myNeCertFileHandler = new SettingsFileHandler(myNeCertCombo,SETTINGS_KEY_SAVING_FILE+"NE_cert");
		myNeCertCombo.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				updateView(CERTIFICATE_TYPE.NE_CERTIFICATE);
			}
		});
		myNeCertCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateView(CERTIFICATE_TYPE.NE_CERTIFICATE);
				resetProgress();
			}			
		});

		//Key combo
		myKeyCombo = new PComboBox();
		myKeyCombo.setName("myKeyCombo");
		myKeyCombo.setPrototypeDisplayValue(COMBO_AREA_RESERVER);
		aPKLabel.setLabelFor(myKeyCombo);
		// The key combo has no focus listener and no details tab; its selections only refresh the
		// buttons and the progress text.
		myPrivateKeyFileHandler = new SettingsFileHandler(myKeyCombo,SETTINGS_KEY_SAVING_FILE+"Private_key");
		//Action listeners for buttons
		myCaCertButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// getFile returns null when the chooser is cancelled, and the combo is then left
				// unchanged.
				File aFile = getFile(CERTIFICATE_TYPE.CA_CERTIFICATE);
				if (aFile != null)
				{
					myCaCertFileHandler.addNewFile(aFile);
					updateView(CERTIFICATE_TYPE.CA_CERTIFICATE);
				}
			}			
		});
		myNeCertButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				File aFile = getFile(CERTIFICATE_TYPE.NE_CERTIFICATE);
				if (aFile != null)
				{
					myNeCertFileHandler.addNewFile(aFile);
					updateView(CERTIFICATE_TYPE.NE_CERTIFICATE);
				}
			}			
		});
		myKeyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				File aFile = getFile(CERTIFICATE_TYPE.PRIVATE_KEY);
				if (aFile != null)
				{
					myPrivateKeyFileHandler.addNewFile(aFile);
					// The key browse button calls updateButtonsState directly, since there is no
					// details view to refresh for keys.
					updateButtonsState();
				}
			}			
		});
		myKeyCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateButtonsState();
				resetProgress();				
			}			
		});
		
		// Details tab
		myDetailsTabbedPane = new JTabbedPane();

		myCaCertPanel = new PDetailsView();
		myCaCertPanel.setBackground(getBackground());
		myNeCertPanel = new PDetailsView();
		myNeCertPanel.setBackground(getBackground());
		
		JScrollPane aCAscrollPanel = new JScrollPane(myCaCertPanel);
		JScrollPane aNEscrollPanel = new JScrollPane(myNeCertPanel);

		aNEscrollPanel.setBorder(null);
		aCAscrollPanel.setBorder(null);
				
		//Definition for CA certificates tab title
		myDetailsTabbedPane.add(myResourceBundle.getString("CertificatePanel.CaCertificateDetails_Text"), aCAscrollPanel);
		// Mnemonics are indexed by CERTIFICATE_TYPE ordinals, so the CA tab must be added first
		// and the NE tab second; updateView selects tabs by the same ordinals.
		myDetailsTabbedPane.setMnemonicAt(CERTIFICATE_TYPE.CA_CERTIFICATE.ordinal(), myResourceBundle.getMnemonic("CertificatePanel.CaCertificateDetails_Mnemonic"));
		myDetailsTabbedPane.add(myResourceBundle.getString(myNeName + " " + myResourceBundle.getString("CertificatePanel.CertificateDetailsTabTitle_Text")), aNEscrollPanel);
		myDetailsTabbedPane.setMnemonicAt(CERTIFICATE_TYPE.NE_CERTIFICATE.ordinal(), myResourceBundle.getMnemonic("CertificatePanel.CertificateDetails_Mnemonic"));
		// Fixed preferred and minimum size of 300 by 215 pixels, so the tabs do not collapse when
		// details are empty.
		myDetailsTabbedPane.setPreferredSize(new Dimension(300,215));
		myDetailsTabbedPane.setMinimumSize(new Dimension(300,215));
		
		//Progress controller
		ProgressBarModel aProgressModel = (ProgressBarModel)myController.getProperty(PROPERTY.CERTIFICATE_PROGRESS_MODEL);
		// When the controller supplies a progress model it is reused through
		// CERTIFICATE_PROGRESS_MODEL; otherwise a new indeterminate control is created with its
		// action button disabled.
		if(aProgressModel == null)
		{
			myProgressController = ProgressFactory.createProgressBarControl();
			myProgressController.getModel().setProperty("indeterminated", true);
			myProgressController.getModel().setActionButtonEnabled(false);
			ProgressBarModel aModel = (ProgressBarModel)myProgressController.getModel();
		}
		else
		{
			myProgressController = ProgressFactory.createProgressBarControl(aProgressModel);
		}
		
		//Reset progress to default state
		resetProgress();

		//Send button
		mySendButton = new PButton(myResourceBundle.getString("CertificateManagement.SendButton_Text"));
		// Send stays disabled until an updateButtonState method decides a valid combination of
		// files is selected.
		mySendButton.setEnabled(false);
		mySendButton.setName("SendAction_BTS_Certs");
		mySendButton.setMnemonic(myResourceBundle.getMnemonic("CertificateManagement.SendButton_Mnemonic"));
		mySendButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sendCertificates();
			}
		});

		// Delete button
		if (myController.getProperty(PROPERTY.NE_DELETE) != null
				&& ((Boolean) (myController.getProperty(PROPERTY.NE_DELETE))).booleanValue())
		{
			// The delete button exists only when NE_DELETE is true, so every later use checks it
			// for null. It starts disabled and is enabled by table selection.
			myDeleteButton = new JButton();
			myDeleteButton.setEnabled(false);
			myDeleteButton.setName("DeleteAction");
			myDeleteButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent anEvent)
				{
					deleteCertificate();
				}
			});
		}
		
		// Both are built even when the NE section is hidden, because addNeCertificate and the
		// table callbacks use the labels and table these methods create.
		JPanel aCertDetailsPanel = createNeCertificatePanel();

		JScrollPane aTableScrollPanel = createCertificateTable();

		//Flag to separate ne - (add) behaviour
		boolean aUseNe =  myController.getProperty(PROPERTY.SHOW_NE_CERTIFICATES) == null || Boolean.TRUE.equals(myController.getProperty(PROPERTY.SHOW_NE_CERTIFICATES));
		
		// aUseNe is true when SHOW_NE_CERTIFICATES is missing or true. When it is false the title,
		// CMP row, table, delete button, NE details and progress bar are not added, and only the
		// install section remains.
		if(aUseNe)
		{
			c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 4;
			c.gridheight = 1;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(6, 12, 0, 12);
			if(aTitleLabel != null)
			{
				add(aTitleLabel, c);
			}

			/* Installed certificates. */
			c.weighty = 0.0;
			c.insets = new Insets(12, 6, 0, 12);
			// The CMP row starts with the not-configured text; cmpConfigurationUpdated changes it
			// later.
			if (myController.isCmpConfigured() != CMP_STATUS.CMP_NOT_SUPPORTED)
			{
				JPanel anInstalledPanel = new JPanel();
				PLabel anInstalledLabel = PLabel.createSystemText(myResourceBundle.getString("CertificatePanel.CmpTitle_Text"));
				myCmpStatusLabel = PLabel.createLabel(myResourceBundle.getString("CertificatePanel.CmpNotConfigured_Text"));
				anInstalledPanel.add(anInstalledLabel);
				anInstalledPanel.add(myCmpStatusLabel);
				c.gridy = 1;
				c.weightx = 0.0;
				c.fill = GridBagConstraints.NONE;
				c.insets = new Insets(0, 8, 0, 12);
				add(anInstalledPanel, c);
				c.insets = new Insets(0, 12, 0, 12);
			}
			c.gridy = 2;
			add(aCaCertsLabel, c);
			c.gridy = 3;
			c.gridwidth = 4;

			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(6, 13, 0, 12);
			add(aTableScrollPanel, c);

			/* Delete button. */
			c.gridx = 4;
			// The delete button sits in column 4 of the table's row, outside the table's
			// four-column span.
			c.gridwidth = 1;
			c.weightx = 0.0;
			c.weighty = 0.0;
			c.insets = new Insets(12, 0, 0, 12);
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.NONE;
			if (myDeleteButton != null)
			{
				add(myDeleteButton, c);
			}
			
			/* Certificate details. */
			c.gridx = 0;
			c.gridy = 4;
			// REMAINDER lets the NE details caption and panel span all columns to the right edge.
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.insets = new Insets(12, 12, 0, 12);
			c.anchor = GridBagConstraints.NORTHWEST;
			add(aNeCertLabel, c);
			c.gridy = 5;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.insets = new Insets(6, 12, 18, 12);
			add(aCertDetailsPanel, c);
		}
		
		/* Install. */
		c.gridwidth = GridBagConstraints.REMAINDER;
		// The install title is added in both layouts, at row 6.
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridy = 6;
		c.gridx = 0;
		c.insets = new Insets(6, 12, 0, 12);
		add(aInstallCertLabel, c);
		
		if (!myPkcs12Supported)
		{				
			// Row 7 column 3 holds the details caption above the tabs, which are placed later at
			// rows 8-11 in the same column.
			c.gridy = 7;
			c.gridx = 3;
			c.gridwidth = 1;
			c.insets = new Insets(9, 24, 0, 12);
			add(aSeparateLabel, c);
			
			c.gridx = 0;
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0.0;
			c.insets = new Insets(6, 12, 0, 6);
			add(aCaLabel, c);
			c.gridx = 1;
			c.insets = new Insets(6, 6, 0, 6);
			c.fill = GridBagConstraints.VERTICAL;
			add(myCaCertCombo, c);
			c.fill = GridBagConstraints.NONE;
			c.gridx = 2;
			c.insets = new Insets(6, 6, 0, 0);
			add(myCaCertButton, c);

			c.gridy = 8;
			c.gridx = 0;
			c.insets = new Insets(6, 12, 0, 6);
			add(aNeCaLabel, c);
			c.gridx = 1;
			c.insets = new Insets(6, 6, 0, 6);
			c.fill = GridBagConstraints.VERTICAL;
			add(myNeCertCombo, c);
			c.fill = GridBagConstraints.NONE;
			c.gridx = 2;
			c.insets = new Insets(6, 6, 0, 0);			
			add(myNeCertButton, c);
			
			c.gridy = 9;
			c.gridx = 0;
			c.insets = new Insets(6, 12, 0, 6);
			add(aPKLabel, c);
			c.gridx = 1;
			c.insets = new Insets(6, 6, 0, 6);
			c.fill = GridBagConstraints.VERTICAL;
			add(myKeyCombo, c);
			c.fill = GridBagConstraints.NONE;
			c.gridx = 2;
			c.insets = new Insets(6, 6, 0, 0);
			add(myKeyButton, c);
		}
		else
		{
			// The selectors must exist before createCertificateSelectPanel reads them.
			initUiComponents();
			
			// Added without constraints, so GridBagLayout places this panel with default
			// constraints rather than with c.
			add(createCertificateSelectPanel());
			
			c.fill = GridBagConstraints.NONE;
		}

		// Send goes in row 10, column 0 in both layouts, below the file rows.
		c.gridy = 10;
		c.gridx = 0;
		c.insets = new Insets(0, 12, 12, 6);
		add(mySendButton, c);

		/* Progress bar. */
		if(aUseNe)
		{
			// The progress bar takes row 11 only when the NE section is shown; weighty 0.5 lets it
			// take part of the extra height.
			c.gridy = 11;
			c.gridx = 0;
			c.gridwidth = 2;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weighty = 0.5;
			c.anchor = GridBagConstraints.SOUTHWEST;
			c.insets = new Insets(6, 12, 12, 6);
			add(myProgressController.getView(), c);
		}
		
		if (!myPkcs12Supported)
		{		
			/* Details tabs. */
			c.gridy = 8;
			c.gridx = 3;	
			c.gridheight = 4;
			c.anchor = GridBagConstraints.NORTHWEST;
			// With the NE section shown the tabs fill both directions; without it they only
			// stretch horizontally.
			c.fill = (aUseNe?GridBagConstraints.BOTH:GridBagConstraints.HORIZONTAL);
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.insets = new Insets(0,24,12,12);
			add(myDetailsTabbedPane, c);
		}
		else
		{
			// In PKCS12 mode a panel 300 pixels wide and 1 pixel high is added in column 2 instead
			// of the details tabs, reusing the current row constraints.
			c.gridx = 2;
			
			JPanel aSpacePanel = new JPanel();
			aSpacePanel.setPreferredSize(new Dimension(300,1));
			aSpacePanel.setMinimumSize(new Dimension(300,1));
			aSpacePanel.setMaximumSize(new Dimension(300,1));
			add(aSpacePanel,c);
		}
	}
		
	private JPanel createCertificateSelectPanel()
	{
		// With "hidemode 3", hidden components take no space; the NE row overrides this with
		// hidemode 0 so its cells keep their size when hidden.
		JPanel aPanel = new JPanel(new MigLayout("hidemode 3"));
		
		// Row order is NE certificate, private key, then CA certificate; in each row the label
		// spans 2 cells, the combo 3, and the info button ends the row.
		aPanel.add(myNeFileSelectionWidget.getLabel(),"span 2, hidemode 0");
		aPanel.add(myNeFileSelectionWidget.getFileCombo(),"span 3, hidemode 0");
		aPanel.add(myNeFileSelectionWidget.getInfoButton(),"wrap, hidemode 0");

		aPanel.add(myPrivateKeyFileSelectionWidget.getLabel(),"span 2");
		aPanel.add(myPrivateKeyFileSelectionWidget.getFileCombo(),"span 3");
		aPanel.add(myPrivateKeyFileSelectionWidget.getInfoButton(),"wrap");

		aPanel.add(myCaFileSelectionWidget.getLabel(),"span 2");
		aPanel.add(myCaFileSelectionWidget.getFileCombo(),"span 3");
		aPanel.add(myCaFileSelectionWidget.getInfoButton(),"wrap");
		
		return aPanel;
	}

	/**
	 * Creates the three selectors, each with a localized label and mnemonic and a
	 * CertificateSelectionListener bound to that selector.
	 */
	private void initUiComponents()
	{		
		//Build the formats
		List<CERTIFICATE_FORMAT> aFormats = new ArrayList<CERTIFICATE_FORMAT>();
		if(myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT) != null && (Boolean)myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT))
		{
			aFormats.add(CERTIFICATE_FORMAT.PKCS12);
		}
		aFormats.add(CERTIFICATE_FORMAT.PEM);
		
		Object[] aFormatters = new Object[1];
		aFormatters[0] = myNeName;
		myNeFileSelectionWidget = new CertificateFileSelector(myNeName + " " + myResourceBundle.getString("CertificatePanel.CertificateInstall_Text"),myResourceBundle.getMnemonic("CertificatePanel.CertificateInstall_Mnemonic"), null);
		myNeFileSelectionWidget.addListSelectionListener(new CertificateSelectionListener(myNeFileSelectionWidget));
		// All three selectors use the same default-folder key, so they share one default folder.
		myNeFileSelectionWidget.getFileCombo().setDefaultFolderKey("CertPrivateKeyCommonDefaultFolder");

		myCaFileSelectionWidget = new CertificateFileSelector(myResourceBundle.getString("CertificatePanel.CaCertificateInstall_Text"),myResourceBundle.getMnemonic("CertificatePanel.CaCertificateInstall_Mnemonic"), null);
		myCaFileSelectionWidget.addListSelectionListener(new CertificateSelectionListener(myCaFileSelectionWidget));
		myCaFileSelectionWidget.getFileCombo().setDefaultFolderKey("CertPrivateKeyCommonDefaultFolder");

		myPrivateKeyFileSelectionWidget = new CertificateFileSelector(myResourceBundle.getString("CertificatePanel.PrivateKey_Text"),myResourceBundle.getMnemonic("CertificatePanel.PrivateKey_Mnemonic"), null);		
		myPrivateKeyFileSelectionWidget.addListSelectionListener(new CertificateSelectionListener(myPrivateKeyFileSelectionWidget));
		myPrivateKeyFileSelectionWidget.getFileCombo().setDefaultFolderKey("CertPrivateKeyCommonDefaultFolder");
	}

	/**
	 * Creates the NE certificate panel.
	 * 
	 * @return a certificate panel.
	 */
	private JPanel createNeCertificatePanel()
	{
		// Builds a two-row grid of caption/value pairs: row 0 is issued-to, valid-from and serial
		// number; row 1 is issued-by, valid-to and fingerprint. Only the last value column
		// stretches, and the value labels are kept in fields for addNeCertificate.
		GridBagConstraints aCert = new GridBagConstraints();
		PLabel anIssuedToLabel = PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.IssuedTo_Text"));
		PLabel anIssuedByLabel = PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.IssuedBy_Text"));
		PLabel aValidFromLabel = PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.ValidFrom_Text"));
		PLabel aValidToLabel = PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.ValidTo_Text"));
		PLabel aSerialNumberLabel = PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.SerialNumber_Text"));
		PLabel aFingerprintLabel = PLabel.createSystemText(myResourceBundle.getString("CertificateManagement.Fingerprint_Text"));
		
		myIssuedToLabel = new PStaticLabel(17);
		// Minimum size is pinned to the preferred size so the value labels keep their width when
		// the panel shrinks.
		myIssuedToLabel.setMinimumSize(myIssuedToLabel.getPreferredSize());
		myIssuedByLabel = new PStaticLabel(17);
		myIssuedByLabel.setMinimumSize(myIssuedByLabel.getPreferredSize());
		myValidFromLabel = new PStaticLabel(10);
		myValidFromLabel.setMinimumSize(myValidFromLabel.getPreferredSize());
		myValidToLabel = new PStaticLabel(10);
		myValidToLabel.setMinimumSize(myValidToLabel.getPreferredSize());
		mySerialNumLabel = new PStaticLabel(30);
		mySerialNumLabel.setMinimumSize(mySerialNumLabel.getPreferredSize());
		myFingerprintLabel = new PStaticLabel(30);
		myFingerprintLabel.setMinimumSize(myFingerprintLabel.getPreferredSize());
		
		JPanel aCertDetailsPanel = new JPanel(new GridBagLayout());
		aCert.weightx = 0.0;
		aCert.weighty = 0.0;
		aCert.anchor = GridBagConstraints.NORTHWEST;
		aCert.fill = GridBagConstraints.NONE;
		aCert.insets = new Insets(0, 12, 0, 0);

		// Add the first row.
		aCertDetailsPanel.add(anIssuedToLabel, aCert);
		aCert.gridx = 1;
		aCertDetailsPanel.add(myIssuedToLabel, aCert);
		aCert.gridx = 2;
		aCertDetailsPanel.add(aValidFromLabel, aCert);
		aCert.gridx = 3;
		aCertDetailsPanel.add(myValidFromLabel, aCert);
		aCert.gridx = 4;
		aCertDetailsPanel.add(aSerialNumberLabel, aCert);
		aCert.gridx = 5;
		aCert.fill = GridBagConstraints.HORIZONTAL;
		aCert.weightx = 1.0;
		aCertDetailsPanel.add(mySerialNumLabel, aCert);

		// Add the second row.
		aCert.gridy = 1;
		aCert.gridx = 0;
		aCert.weightx = 0.0;
		aCert.fill = GridBagConstraints.NONE;
		aCertDetailsPanel.add(anIssuedByLabel, aCert);
		aCert.gridx = 1;
		aCertDetailsPanel.add(myIssuedByLabel, aCert);
		aCert.gridx = 2;
		aCertDetailsPanel.add(aValidToLabel, aCert);
		aCert.gridx = 3;
		aCertDetailsPanel.add(myValidToLabel, aCert);
		aCert.gridx = 4;
		aCert.gridwidth = 1;
		aCertDetailsPanel.add(aFingerprintLabel, aCert);
		aCert.gridx = 5;
		aCert.fill = GridBagConstraints.HORIZONTAL;
		aCert.weightx = 1.0;
		aCertDetailsPanel.add(myFingerprintLabel, aCert);
		
		return aCertDetailsPanel;
	}

	/**
	 * Creates the certificate table.
	 * 
	 * @return a table with installed certificates.
	 */
	private JScrollPane createCertificateTable()
	{
		// The six headers define the column order the model uses: issued-to, issued-by,
		// valid-from, valid-to, serial number, fingerprint.
		final String[] aHeaders = new String[6];
		aHeaders[0] = myResourceBundle.getString("CertificateManagement.IssuedTo_TableHeader_Text");
		aHeaders[1] = myResourceBundle.getString("CertificateManagement.IssuedBy_TableHeader_Text");
		aHeaders[2] = myResourceBundle.getString("CertificateManagement.ValidFrom_TableHeader_Text");
		aHeaders[3] = myResourceBundle.getString("CertificateManagement.ValidTo_TableHeader_Text");
		aHeaders[4] = myResourceBundle.getString("CertificateManagement.SerialNumber_TableHeader_Text");
		aHeaders[5] = myResourceBundle.getString("CertificateManagement.FingerPrint_TableHeader_Text");

		myTableModel = new CertificateTableModel(aHeaders);
		myModelSorter = new SortableTableModel(myTableModel);
		// The table shows the sorter, initially sorted on column index 2 (valid-from), so view
		// rows differ from model rows.
		myModelSorter.sort(true, 2);
		myTable = new PTable(myModelSorter);		
		myTable.setEmptyText(myResourceBundle.getString("CertificateManagement.EmptyTable_Text"));
		TableColumn aColumn = null;
		int aColCount = myModelSorter.getColumnCount();
		// Fixed column widths
		for (int aColIndex = 0; aColIndex < aColCount; aColIndex++)
		{
			// Preferred widths are 130 for the issued-to and issued-by columns, 90 for the two
			// dates and 170 for serial number and fingerprint.
			aColumn = myTable.getColumnModel().getColumn(aColIndex);
			switch (aColIndex)
			{
			case 0:
				aColumn.setPreferredWidth(130);
				break;
			case 1:
				aColumn.setPreferredWidth(130);
				break;
			case 2:
				aColumn.setPreferredWidth(90);
				break;
			case 3:
				aColumn.setPreferredWidth(90);
				break;
			case 4:
				aColumn.setPreferredWidth(170);
				break;
			case 5:
				aColumn.setPreferredWidth(170);
				break;
			}
		}
		// Single selection, so mySelectedCertificate always refers to at most one certificate.
		myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTable.setRowSelectionAllowed(true);
		myTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// The view row is mapped back through the sorter before the model is read; without
				// getOriginalIndex a sorted table would return the wrong certificate. Delete is
				// enabled on selection only while no operation runs, and deselecting disables it.
				int aSelectedRow = myTable.getSelectedRow();
				if (aSelectedRow > -1)
				{
					mySelectedCertificate = myTableModel.getCertificate(myModelSorter.getOriginalIndex(aSelectedRow));					
					if (myDeleteButton != null && ! myIsOperationOngoing)
					{
						myDeleteButton.setEnabled(true);
					}
				}
				else
				{
					mySelectedCertificate = null;
					if (myDeleteButton != null)
					{
						myDeleteButton.setEnabled(false);
					}
				}
			}
		});
		// Column reordering is off, so column indexes stay as the model defines them.
		myTable.getTableHeader().setReorderingAllowed(false);
		myTable.setBackground(getBackground());
		
		JScrollPane aTableScrollPanel = new JScrollPane(myTable);		
		aTableScrollPanel.setPreferredSize(new Dimension(783,95));
		aTableScrollPanel.setMinimumSize(new Dimension(783,90));

		return aTableScrollPanel;
	}

	/**
	 * Shows the details of the selected certificate file of the given type
	 * and updates the dialog buttons.
	 */
	private void updateView(final CERTIFICATE_TYPE theCertificateType)
	{
		if (theCertificateType.equals(CERTIFICATE_TYPE.CA_CERTIFICATE))
		{
			// Re-parses the selected file on every call; if parsing yields null, updateDetailsView
			// leaves the view empty. Only CA_CERTIFICATE and NE_CERTIFICATE are passed here, and
			// anything that is not CA goes to the NE branch.
			updateDetailsView(myCaCertPanel, CertificateUtils.parseCertificate(myCaCertFileHandler.getSelectedFile()));
		}
		else
		{
			updateDetailsView(myNeCertPanel, CertificateUtils.parseCertificate(myNeCertFileHandler.getSelectedFile()));			
		}
		// Tab index equals the type's ordinal: 0 for CA and 1 for NE.
		myDetailsTabbedPane.setSelectedIndex(theCertificateType.ordinal());
		updateButtonsState();
	}

	/**
	 * Deletes the selected certificate from the device.
	 */
	private void deleteCertificate()
	{
		String aTitle;
		Object aMessage;

		// When the table holds exactly one row and the controller supplies LAST_CA_CERT_WARNING,
		// that map's Title and Message entries replace the standard confirmation text.
		if (myTable.getRowCount() == 1
				&& myController.getProperty(PROPERTY.LAST_CA_CERT_WARNING) != null)
		{
			Map<String, Object> aLastCaCertWarning = (Map<String, Object>) myController
					.getProperty(PROPERTY.LAST_CA_CERT_WARNING);
			aTitle = (String) aLastCaCertWarning.get("Title");
			aMessage = aLastCaCertWarning.get("Message");
		}
		else
		{
			aTitle = myResourceBundle.getString("CertificateManagement.DeleteConfirmation_Title_Text");

			Object[] aCertificateContent = CertificateUtils.parseCertificateContent(mySelectedCertificate);
			// Element 6 of the parsed content is replaced with the NE name between a space and a
			// colon before message 1 is formatted.
			aCertificateContent[6] = " " + myNeName + ": ";
			
			aMessage = new String[] {
					myResourceBundle.getString("CertificateManagement.DeleteConfirmation_HeadLine_Text"),
					MessageFormat.format(myResourceBundle.getString("CertificateManagement.DeleteConfirmation_Message1_Text"), aCertificateContent)
					+ "\n" +
					myResourceBundle.getString("CertificateManagement.DeleteConfirmation_Message2_Text")};
		}


		// A one-element array lets the OK button's inner listener record the choice; it stays
		// CANCEL_OPTION if Cancel is pressed or the dialog is closed another way.
		final int[] aDialogResult = new int[] { JOptionPane.CANCEL_OPTION };

		JButton aButton1 = createOkButton("DeleteAction_Text","DeleteAction_Mnemonic",aDialogResult);
		Object[] aButtons = new Object[2];
		aButtons[0] = aButton1;
		aButtons[1] = myResourceBundle.getString("CancelAction_Text");

		// Cancel is the initial selection. The return value of showOptionDialog is not used,
		// because the OK option is a custom button whose listener writes the result into the
		// array.
		JOptionPane.showOptionDialog(this, aMessage, aTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, aButtons, aButtons[1]);
		if (aDialogResult[0] == JOptionPane.OK_OPTION)
		{
			//Force switch to progress UI
			setOperationOngoing(true);
			// Controls are locked and progress started before the controller call. In this view,
			// addCertificates, removeCaCertificate and ongoingOperationFailed are the methods that
			// clear the ongoing flag again.
			myProgressController.start();
			myProgressController.getModel().setActionButtonEnabled(true);
			Object[] aParams = new Object[1];
			aParams[0] = myNeName;
			myProgressController.getModel().setProperty("progresstext",MessageFormat.format(myResourceBundle.getString("CertificateManagement.Progress_Deleting"),aParams));
			updateButtonsState();
			myController.removeCertificate(mySelectedCertificate,false);
		}
	}


	/**
	 * Sets the ongoing operation flag and disables or enables the file
	 * selection controls accordingly.
	 * 
	 * @param theOperationOngoing true if an operation is ongoing
	 */
	private void setOperationOngoing(boolean theOperationOngoing)
	{
		// Affects only the combo-layout combos and browse buttons; in PKCS12 mode
		// updateButtonStateNewWay enables and disables the selector combos.
		myIsOperationOngoing = theOperationOngoing;
		if(myIsOperationOngoing)
		{
			//Disable controls during ongoing operation
			myCaCertCombo.setEnabled(false);
			myNeCertCombo.setEnabled(false);
			myKeyCombo.setEnabled(false);
			myCaCertButton.setEnabled(false);
			myNeCertButton.setEnabled(false);
			myKeyButton.setEnabled(false);
		}
		else
		{
			//Enable combos
			myCaCertCombo.setEnabled(true);
			myNeCertCombo.setEnabled(true);
			myKeyCombo.setEnabled(true);
			myCaCertButton.setEnabled(true);
			myNeCertButton.setEnabled(true);
			myKeyButton.setEnabled(true);					
		}		
	}
	
	/**
	 * Resets the progress data.
	 */
	private void resetProgress()
	{
		// Restores a single-space progress text, progress state 2 and zero elapsed time; it runs
		// at build time and on each file selection change.
		myProgressController.getModel().setProperty("progresstext", " ");
		myProgressController.getModel().setProgressState(2);
		myProgressController.getModel().setProperty("elapsedtime", 0);		
	}
	
	/**
	 * Installs the selected certificates under selected path.
	 */
	private void sendCertificates()
	{
		// These locals carry the three inputs. A null CA or NE certificate means that certificate
		// is not sent.
		X509Certificate myCaCertificate = null;
		X509Certificate myNeCertificate = null;
		byte[] myPrivateKey = null;
		
		if(myPkcs12Supported)
		{
			// In PKCS12 mode the values come from the selectors; otherwise they come from parsing
			// the files selected in the three handlers.
			myNeCertificate		= myNeFileSelectionWidget.getSelectedCertificate();
			myPrivateKey		= myPrivateKeyFileSelectionWidget.getSelectedPrivateKey();
			myCaCertificate		= myCaFileSelectionWidget.getSelectedCertificate();
		}
		else
		{			
			myCaCertificate = CertificateUtils.parseCertificate(myCaCertFileHandler.getSelectedFile());
			myNeCertificate = CertificateUtils.parseCertificate(myNeCertFileHandler.getSelectedFile());
			myPrivateKey = CertificateUtils.getFileContent(myPrivateKeyFileHandler.getSelectedFile());
		}
		
		boolean checkValidity;
		
		// When MAX_CA_CERT is set and the table already holds that many rows, sending a CA
		// certificate is refused with a balloon on the Send button; a send without a CA
		// certificate is not limited. Example: with limit 3, three rows block a CA send and two
		// rows let it through.
		Integer aMaxSize = (Integer) myController.getProperty(PROPERTY.MAX_CA_CERT);
		if (aMaxSize != null
				&& myTableModel.getRowCount() >= aMaxSize.intValue()
				&& myCaCertificate != null)
		{
			// Only one balloon exists at a time; any earlier one is disposed before the new one is
			// made.
			if(myCannotSendBalloon != null)
			{
				myCannotSendBalloon.dispose();
				myCannotSendBalloon = null;
			}
			
			Object[] aSizeParam = new Object[1];
			aSizeParam[0] = aMaxSize;
			String aMessage = MessageFormat.format(
					myResourceBundle.getString("CertificateManagement.MaximumCACerts_Message_Text"), aSizeParam);
			myCannotSendBalloon = new Balloon(mySendButton,(CertificateDialog)myController.getView(), aMessage,
					myResourceBundle.getString("CertificateManagement.MaximumCACerts_Title_Text"), 0, 0);
			myProgressController.getModel().setProperty("progresstext", " ");
			myProgressController.getModel().setActionButtonEnabled(false);
			myProgressController.stop();
			myCannotSendBalloon.showBalloon();				
			return;
		}
		
		// This may show a confirmation dialog; a false result ends the send with no state change.
		checkValidity = checkCertificateValidity();
		if(checkValidity)
		{
			//Force switch to progress UI
			setOperationOngoing(true);
			myProgressController.start();
			myProgressController.getModel().setActionButtonEnabled(true);
			String aTextKey = "";			
			// Progress text key: CA and NE both present gives SendingBoth, NE only gives
			// SendingNe, and every other case (CA only, or neither) gives SendingCa.
			if(myCaCertificate != null && myNeCertificate != null)
			{
				aTextKey = "CertificateManagement.Progress_SendingBoth";
			}
			else if(myCaCertificate == null && myNeCertificate != null)
			{
				aTextKey = "CertificateManagement.Progress_SendingNe";
			}
			else
			{
				aTextKey = "CertificateManagement.Progress_SendingCa";					
			}
			myProgressController.getModel().setProperty("progresstext", MessageFormat.format(myResourceBundle.getString(aTextKey),myNeName));
			updateButtonsState();
			// The controller gets the NE certificate, the CA certificate and the key bytes in that
			// order, with null for anything not selected.
			myController.sendCertificate(myNeCertificate,myCaCertificate,myPrivateKey);
		}
	}

	/**
	 * Checks the certificate validity and display warning messages if
	 * certificate has expired, not yet valid or contains other problems.
	 * 
	 * @return true if all selected certificates could be installed, false otherwise.
	 */
	private boolean checkCertificateValidity()
	{
		// Reads the current time once, so every certificate is checked against the same moment.
		Date aCurrDate = new Date();
		/*certificate validity parameters:
		 	 1 - NE certificate expired 
			 2 - NE cert not valid yet 
			 5 - CA cert expired 
			 6 - NE cert and CA cert expired 
			 7 - NE cert not valid yet and CA cert expired 
			 8 - CA cert not valid yet 
			 9 - NE cert have expired and CA cert is not valid yet 
			 10 - NE cert is not valid yet and CA cert is not valid yet
		*/
		int aignore = 0;
		String aTitle = "";
		String aMessage = "";
		Object[] anIncompatibility = new Object[1];
		anIncompatibility[0] = myNeName;
		X509Certificate aNeCertificate = null;
		X509Certificate aCaCertificate = null;
		
		// In PKCS12 mode both certificates stay null, so neither the CA-type check nor the date
		// checks apply, and the method returns true with no dialog.
		if(!myPkcs12Supported)
		{
			aNeCertificate = CertificateUtils.parseCertificate(myNeCertFileHandler.getSelectedFile());
			aCaCertificate = CertificateUtils.parseCertificate(myCaCertFileHandler.getSelectedFile());
		}

		// check if certificates are in compatible usage
		// Basic constraint value is minus one for non Ca certificate.
		if ((aCaCertificate != null) && (aCaCertificate.getBasicConstraints() == -1))
		{
			// A selected CA file that is not a CA certificate is refused before any date check,
			// with a balloon that replaces any earlier one.
			if (myCannotSendBalloon != null)
			{
				myCannotSendBalloon.dispose();
				myCannotSendBalloon = null;
			}
			
			String aWarningIncompatibility = myResourceBundle.getString("CertificateManagement.NotCaCert_Message_Text");
			myCannotSendBalloon = new Balloon(mySendButton, (CertificateDialog) myController.getView(),
					aWarningIncompatibility, myResourceBundle.getString("CertificateManagement.NotCaCert_Title_Text"),
					0, 0);
			myCannotSendBalloon.showBalloon();
			return false;
		}
		
		// Flags are added with weights 1 and 2 for the NE certificate and 5 and 8 for the CA
		// certificate, so each listed combination gives a distinct total. Example: NE expired (1)
		// plus CA not yet valid (8) gives 9, the combined-warning case.
		if (aNeCertificate != null && aNeCertificate.getNotAfter().before(aCurrDate))
		{
			aignore++;
		}
		if (aNeCertificate != null && aNeCertificate.getNotBefore().after(aCurrDate))
		{
			aignore += 2;
		}
		if (aCaCertificate != null && aCaCertificate.getNotAfter().before(aCurrDate))
		{
			aignore += 5;
		}
		if (aCaCertificate != null && aCaCertificate.getNotBefore().after(aCurrDate))
		{
			aignore += 8;
		}

		Object aMessageObject = null;
		// Totals not listed, including 0 when both certificates are within their validity period,
		// fall to the default branch and return true with no dialog.
		switch (aignore)
		{
		case 1:// NE cert that is going to be installed is expired.
			aTitle = myResourceBundle.getString("CertificateDialog.Title_Text");
			aMessage = myResourceBundle.getString("CertificateManagement.NeExpired_Message_Text");
			aMessageObject = aMessage;
			break;
		case 2:// Is not yet valid.
			aTitle = myResourceBundle.getString("CertificateDialog.Title_Text");
			// The not-yet-valid cases pass a two-string array, which JOptionPane shows as two
			// lines: a heading and the message.
			String[] aWarningNeNotYetValid = new String[2];
			aWarningNeNotYetValid[0] = myResourceBundle.getString("CertificateManagement.NotYetValid_Title_Text");
			aWarningNeNotYetValid[1] = myResourceBundle.getString("CertificateManagement.NeNotYetValid_Message_Text");
			aMessageObject = aWarningNeNotYetValid;
			break;
		case 5:// CA cert that is going to be installed is expired.
			aTitle = myResourceBundle.getString("CertificateDialog.Title_Text");
			aMessage = myResourceBundle.getString("CertificateManagement.CaExpired_Message_Text");
			aMessageObject = aMessage;
			break;
		case 6:// CA and NE certificate are expired.
			aTitle = myResourceBundle.getString("CertificateDialog.Title_Text");
			aMessage = myResourceBundle.getString("CertificateManagement.CertsExpired_Message_Text");
			aMessageObject = aMessage;
			break;
		case 7:// NE certificate is not yet valid and CA certificate has expired.
			aTitle = myResourceBundle.getString("CertificateDialog.Title_Text");

			// Cases 7 and 9 format the NE name into the message; the other messages are used as
			// they are.
			aMessage = MessageFormat
					.format(myResourceBundle.getString("CertificateManagement.NeNotYet_CaExp_Message_Text"),
							anIncompatibility);
			aMessageObject = aMessage;
			break;
		case 8:// CA .cert is not yet valid
			aTitle = myResourceBundle.getString("CertificateDialog.Title_Text");
			String[] aWarningCaNotYetValid = new String[2];
			aWarningCaNotYetValid[0] = myResourceBundle.getString("CertificateManagement.NotYetValid_Title_Text");
			aWarningCaNotYetValid[1] = myResourceBundle.getString("CertificateManagement.CaNotYetValid_Message_Text");
			aMessageObject = aWarningCaNotYetValid;
			break;
		case 9:// CA cert is not yet in valid and device NE cert is expired.
			aTitle = myResourceBundle.getString("CertificateDialog.Title_Text");
			aMessage = MessageFormat.format(
					myResourceBundle.getString("CertificateManagement.NeExp_CaNotYetValid_Message_Text"),
					anIncompatibility);
			aMessageObject = aMessage;
			break;
		case 10:// NE and CA certificates are both not yet valid.
			aTitle = myResourceBundle.getString("CertificateDialog.Title_Text");
			aMessage = myResourceBundle.getString("CertificateManagement.CertsNotYetValid_Message_Text");
			aMessageObject = aMessage;
			break;
		// do nothing
		default:
			return true;
		}

		// Install is the initial selection here, unlike the delete dialog where Cancel is.
		Object[] aOptions = new Object[2];
		int[] aDialogResult = new int[]{JOptionPane.CANCEL_OPTION};
		JButton aButton1 = createOkButton("InstallAction_Text","InstallAction_Mnemonic",aDialogResult);
		aOptions[0] = aButton1;
		aOptions[1] = myResourceBundle.getString("CancelAction_Text");
		JOptionPane.showOptionDialog(this, aMessageObject, aTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, aOptions, aOptions[0]);

		// True only when the custom Install button was pressed.
		return aDialogResult[0] == JOptionPane.OK_OPTION;
	}

	private JButton createOkButton(String theTextPropertyKey, String theMnemonicPropertyKey, final int[] theDialogResult)
	{
		// Builds an option button that writes OK_OPTION into the shared array and disposes its own
		// window. Because it is a component and not a plain option value, JOptionPane does not
		// close the dialog for it, while the string Cancel option is handled by JOptionPane
		// itself.
		JButton aButton = new JButton(myResourceBundle.getString(theTextPropertyKey));
		aButton.setMnemonic(myResourceBundle.getMnemonic(theMnemonicPropertyKey));
		aButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				theDialogResult[0] = JOptionPane.OK_OPTION;
				Window aParentWindow = SwingUtilities.getWindowAncestor((Component)e.getSource());
				if (aParentWindow != null)
				{
					aParentWindow.dispose();
				}
			}
		});
		return aButton;
	}
	
	/**
	 * Opens a dialog to choose a certificate or private key file.
	 * 
	 * @return the selected file, null if no file was chosen.
	 */
	private File getFile(CERTIFICATE_TYPE theFileType)
	{
		String aDialogTitle = "";
		
		// Private keys use a plain chooser limited to .pem files with the all-files filter turned
		// off; certificates use CertificateModifiedOpen. Each chooser starts at the matching
		// handler's restored path and is shown over the table, and anything but approval returns
		// null.
		if(theFileType.equals(CERTIFICATE_TYPE.PRIVATE_KEY))
		{
			//Use base filechooser for pem fileformat
			FileChooserBase fc = new FileChooserBase(new File(myPrivateKeyFileHandler.restorePathName()));
			aDialogTitle = myResourceBundle.getString("CertificatePanel.BrowsePrivateKey_Text");
			fc.setDialogTitle(aDialogTitle);
			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileFilter(new PFileFilter("pem",myResourceBundle.getString("CertificateManagement.FileFilter_Text")));
			if( fc.showOpenDialog(myTable) == JFileChooser.APPROVE_OPTION)
			{
				return fc.getSelectedFile();
			}
		}
		else
		{
			Object[] aFormatters = new Object[1];
			aFormatters[0] = myNeName;
			// The CA chooser uses a fixed title; the NE title has the NE name formatted into it.
			aDialogTitle = (theFileType.equals(CERTIFICATE_TYPE.CA_CERTIFICATE))?myResourceBundle.getString("CertificatePanel.BrowseCaCertificate_Text"):MessageFormat.format(myResourceBundle.getString("CertificatePanel.BrowseCertificate_Text"), aFormatters);
			
			CertificateModifiedOpen fc	= new CertificateModifiedOpen(
										new File(	(theFileType.equals(CERTIFICATE_TYPE.CA_CERTIFICATE))?
													myCaCertFileHandler.restorePathName()
													:myNeCertFileHandler.restorePathName()
												)
										,aDialogTitle);
			
			if( fc.showOpenDialog(myTable) == JFileChooser.APPROVE_OPTION)
			{
				return fc.getSelectedFile();
			}
		}
		
		return null;
	}

	/**
	 * Shows the details of the given certificate in the given details view.
	 * 
	 * @param theDetailsView	the view to fill
	 * @param theCertificate	the certificate to show, or null to clear the view
	 */
	private void updateDetailsView(final PDetailsView theDetailsView, final X509Certificate theCertificate)
	{
		// Runs later on the event thread, so the view is filled after the caller returns. The view
		// is cleared first, so a null certificate leaves it empty.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				theDetailsView.clear();
				
				if (theCertificate == null)
				{
					return;
				}
				
				// Subject and issuer are read in RFC 1779 form, and parseCommonName takes the
				// displayed name from that string.
				String anIssuedTo = theCertificate.getSubjectX500Principal().getName(X500Principal.RFC1779);
				theDetailsView.addData(myResourceBundle.getString("CertificateManagement.IssuedTo_Text"),
						CertificateUtils.parseCommonName(anIssuedTo));
				String anIssuedBy = theCertificate.getIssuerX500Principal().getName(X500Principal.RFC1779);
				theDetailsView.addData(myResourceBundle.getString("CertificateManagement.IssuedBy_Text"),
						CertificateUtils.parseCommonName(anIssuedBy));
				Date aValidFromDate = theCertificate.getNotBefore();
				// Dates use the dd-MMM-yyyy pattern: two-digit day, abbreviated month name,
				// four-digit year.
				theDetailsView.addData(myResourceBundle.getString("CertificateManagement.ValidFrom_Text"),
						myDateFormat.format(Long.valueOf(aValidFromDate.getTime())));
				Date aValidToDate = theCertificate.getNotAfter();
				theDetailsView.addData(myResourceBundle.getString("CertificateManagement.ValidTo_Text"),
							myDateFormat.format(Long.valueOf(aValidToDate.getTime())));
				theDetailsView.addData(myResourceBundle.getString("CertificateManagement.SerialNumber_Text"),
							CertificateUtils.parseSerialNumber(theCertificate));
				theDetailsView.addData(myResourceBundle.getString("CertificateManagement.Fingerprint_Text"),
							CertificateUtils.parseFingerprint(theCertificate));
			}
		});
	}

	/**
	 * Updates the dialog buttons.
	 */
	public void updateButtonsState()
	{
		// Deferred with invokeLater, so the rules see the fields as they are when the event thread
		// runs this, not when it was requested; the PKCS12 flag picks which rule set applies.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if(myPkcs12Supported)
				{
					updateButtonStateNewWay();
				}
				else
				{
					updateButtonStateOldWay();
				}		
			}
		});
	}	
	

	/**
	 * Updates the Send button state if UI supports PKCS12 format.
	 */
	private void updateButtonStateNewWay()
	{
		// During an operation, Send and all three selector combos are disabled. Otherwise, if the
		// NE or key combo shows a .p12 file, the NE combo is enabled, the CA combo is enabled only
		// if it does not also show a .p12, and Send is enabled. The key combo then keeps whatever
		// state updateOtherCombos gave it.
		if(myIsOperationOngoing)
		{
			mySendButton.setEnabled(false);
			myNeFileSelectionWidget.getFileCombo().setEnabled(false);
			myCaFileSelectionWidget.getFileCombo().setEnabled(false);
			myPrivateKeyFileSelectionWidget.getFileCombo().setEnabled(false);
		}
		else
		{
			// A .p12 file is recognised only by the displayed name's suffix.
			boolean myHasPkcs12 = myNeFileSelectionWidget.getFileCombo().getSelectedItem().toString().endsWith(".p12") || myPrivateKeyFileSelectionWidget.getFileCombo().getSelectedItem().toString().endsWith(".p12");
			
			if(myHasPkcs12)
			{			
				myNeFileSelectionWidget.getFileCombo().setEnabled(true);
				myCaFileSelectionWidget.getFileCombo().setEnabled(!myCaFileSelectionWidget.getFileCombo().getSelectedItem().toString().endsWith(".p12"));
				mySendButton.setEnabled(true);
			}
			else
			{
				myNeFileSelectionWidget.getFileCombo().setEnabled(true);
				myPrivateKeyFileSelectionWidget.getFileCombo().setEnabled(true);
				myCaFileSelectionWidget.getFileCombo().setEnabled(true);

				// Without a .p12, the NE certificate and the key must come as a pair. None of the
				// three selected disables Send; exactly one of NE or key marks the other mandatory
				// and disables Send; a CA alone or a full pair enables it. Example: key only marks
				// the NE combo mandatory; NE plus key enables Send.
				if(myNeFileSelectionWidget.getSelectedCertificate() == null && myPrivateKeyFileSelectionWidget.getSelectedPrivateKey() == null
						&& myCaFileSelectionWidget.getSelectedCertificate() == null)
				{
					myNeFileSelectionWidget.getFileCombo().setMandatoryEntry(false);
					myPrivateKeyFileSelectionWidget.getFileCombo().setMandatoryEntry(false);
					mySendButton.setEnabled(false);
				}
				else
				if(myNeFileSelectionWidget.getSelectedCertificate() != null && myPrivateKeyFileSelectionWidget.getSelectedPrivateKey() == null)
				{
					myPrivateKeyFileSelectionWidget.getFileCombo().setMandatoryEntry(true);
					myNeFileSelectionWidget.getFileCombo().setMandatoryEntry(false);
					mySendButton.setEnabled(false);
				}
				else
				if(myNeFileSelectionWidget.getSelectedCertificate() == null && myPrivateKeyFileSelectionWidget.getSelectedPrivateKey() != null)
				{
					myPrivateKeyFileSelectionWidget.getFileCombo().setMandatoryEntry(false);
					myNeFileSelectionWidget.getFileCombo().setMandatoryEntry(true);
					mySendButton.setEnabled(false);
				}
				else
				if(myCaFileSelectionWidget.getSelectedCertificate() != null 
					|| (myNeFileSelectionWidget.getSelectedCertificate() != null && myPrivateKeyFileSelectionWidget.getSelectedPrivateKey() != null))
				{
					myNeFileSelectionWidget.getFileCombo().setMandatoryEntry(false);
					myPrivateKeyFileSelectionWidget.getFileCombo().setMandatoryEntry(false);		
					mySendButton.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Updates the Send button state if UI doesn't support PKCS12 format.
	 */
	private void updateButtonStateOldWay()
	{
		// If the mediator is unavailable, Send is disabled with an explanatory tooltip and the
		// method returns at once, skipping the delete-button handling below.
		if(!myMediatorAvailable)
		{
			String aMessage = MessageFormat.format(myResourceBundle.getString("CertificateManagement.Mediatior_Not_Available"), myNeName);
			mySendButton.setEnabled(false);
			mySendButton.setToolTipText(aMessage);
			return;
		}
		else
		{
			mySendButton.setToolTipText(null);
		}
		
		// NE file and key both chosen enables Send. Neither chosen enables Send only when a CA
		// file is chosen. Exactly one chosen marks the other combo mandatory and disables Send.
		// Example: NE file only makes the key combo mandatory and leaves Send off. Whenever Send
		// is enabled here, Enter is bound to it.
		if (myNeCertFileHandler.getSelectedFile() != null && myPrivateKeyFileHandler.getSelectedFile() != null)
		{
			mySendButton.setEnabled(true);
			myKeyCombo.setMandatoryEntry(false);
			myNeCertCombo.setMandatoryEntry(false);
			getRootPane().setDefaultButton(mySendButton);
		}
		else if (myNeCertFileHandler.getSelectedFile() == null && myPrivateKeyFileHandler.getSelectedFile() == null)
		{
			myKeyCombo.setMandatoryEntry(false);
			myNeCertCombo.setMandatoryEntry(false);
			mySendButton.setEnabled(false);
			if (myCaCertFileHandler.getSelectedFile() != null)
			{
				mySendButton.setEnabled(true);
				getRootPane().setDefaultButton(mySendButton);				
			}
		}
		else
		{
			if (myNeCertFileHandler.getSelectedFile() != null)
			{
				myKeyCombo.setMandatoryEntry(true);
			}
			if (myPrivateKeyFileHandler.getSelectedFile() != null)
			{
				myNeCertCombo.setMandatoryEntry(true);
			}
			mySendButton.setEnabled(false);
			getRootPane().setDefaultButton(myController.retrieveDefaultButton());
		}
		
		// Once the progress text equals the localized completion text, Enter goes back to the
		// controller's default button, even if Send was just enabled.
		if(myResourceBundle.getString(myResourceBundle.getString("CertificateManagement.Progress_InstallCompleted")).equals(myProgressController.getModel().getProperty("progresstext")))
		{
			getRootPane().setDefaultButton(myController.retrieveDefaultButton());
		}
		
		// An ongoing operation overrides the rules above and disables Send and Delete. Otherwise
		// Delete is enabled again if a table row is still selected.
		if(myIsOperationOngoing)
		{
			mySendButton.setEnabled(false);
			if (myDeleteButton != null)
			{
				myDeleteButton.setEnabled(false);
				getRootPane().setDefaultButton(myController.retrieveDefaultButton());
			}
		}
		else
		{
			if (mySelectedCertificate != null && myDeleteButton != null)
			{
				myDeleteButton.setEnabled(true);
			}
		}
	}

	/**
	 * Inserts the certificates into table model.
	 * 
	 * @param theCaCertificates A list of X509Certificates.
	 * @param theNeCertificate A NE certificate.
	 */
	public void addCertificates(final List<X509Certificate> theCaCertificates, final X509Certificate theNeCertificate)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{								
				// A non-empty list goes to addCACertificates; null or an empty list clears the
				// whole table.
				if(theCaCertificates != null && !theCaCertificates.isEmpty())
				{
					myTableModel.addCACertificates(theCaCertificates);					
				}
				else
				{
					//Remove CA cert
					myTableModel.removeAll();
				}

				addNeCertificate(theNeCertificate);				
				// updateButtonsState is queued, so it runs after this runnable has cleared the
				// ongoing flag below and sees the final state.
				updateButtonsState();
				if(myIsOperationOngoing)
				{
					myProgressController.getModel().setProperty("progresstext", myResourceBundle.getString("CertificateManagement.Progress_InstallCompleted"));
					myProgressController.stop();
				}
				myProgressController.getModel().setActionButtonEnabled(false);
				setOperationOngoing(false);
				
				// The controller's CA status follows the final row count: any rows mean installed,
				// an empty table means not installed.
				if (myTableModel.getRowCount() > 0)
				{
					myController.setCACertConfStatus(CertificateController.CA_CERTIFICATE_STATUS.CA_CERTIFICATE_INSTALLED);
				}
				else
				{
					myController.setCACertConfStatus(CertificateController.CA_CERTIFICATE_STATUS.CA_CERTIFICATE_NOT_INSTALLED);
				}				
			}
		});
	}

	/**
	 * Add the NE certificate.
	 * 
	 * @param theNeCertificate An X509Certificate.
	 */
	public void addNeCertificate(X509Certificate theNeCertificate)
	{
		// Sets the labels directly without invokeLater; addCertificates calls it from the event
		// thread. A null certificate blanks all six labels.
		if (theNeCertificate == null)
		{
			myIssuedToLabel.setText("");
			myIssuedByLabel.setText("");
			myValidFromLabel.setText("");
			myValidToLabel.setText("");
			mySerialNumLabel.setText("");
			myFingerprintLabel.setText("");
		}
		else
		{
			String anIssuedTo = theNeCertificate.getSubjectX500Principal().getName(X500Principal.RFC1779);
			myIssuedToLabel.setText(CertificateUtils.parseCommonName(anIssuedTo));
			String anIssuedBy = theNeCertificate.getIssuerX500Principal().getName(X500Principal.RFC1779);
			myIssuedByLabel.setText(CertificateUtils.parseCommonName(anIssuedBy));
			Date aValidFromDate = theNeCertificate.getNotBefore();
			myValidFromLabel.setText(myDateFormat.format(Long.valueOf(aValidFromDate.getTime())));
			Date aValidToDate = theNeCertificate.getNotAfter();
			myValidToLabel.setText(myDateFormat.format(Long.valueOf(aValidToDate.getTime())));
			mySerialNumLabel.setText(CertificateUtils.parseSerialNumber(theNeCertificate));
			myFingerprintLabel.setText(CertificateUtils.parseFingerprint(theNeCertificate));
		}
	}

	public void removeCaCertificate(final X509Certificate theCertificate)
	{
		// Runs on the event thread after a delete: clears the flag, stops progress with the
		// delete-completed text, removes the certificate from the model and reports the CA status
		// from the remaining row count. The queued button update runs after the removal.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{				
				setOperationOngoing(false);
				myProgressController.stop();
				myProgressController.getModel().setProperty("progresstext", myResourceBundle.getString("CertificateManagement.Progress_DeleteCompleted"));
				myProgressController.getModel().setActionButtonEnabled(false);
				updateButtonsState();
				myTableModel.removeCertificate(theCertificate);
				if (myTableModel.getRowCount() > 0)
				{
					myController.setCACertConfStatus(CertificateController.CA_CERTIFICATE_STATUS.CA_CERTIFICATE_INSTALLED);
				}
				else
				{
					myController.setCACertConfStatus(CertificateController.CA_CERTIFICATE_STATUS.CA_CERTIFICATE_NOT_INSTALLED);
				}
			}
		});
	}

	/**
	 * Saves the last used files and resets the progress data before disposing.
	 */
	@Override
	public void dispose()
	{
		// Saves each handler's recent-file list before the base dispose; path settings were
		// already written as files were browsed.
		myCaCertFileHandler.storeFiles();
		myNeCertFileHandler.storeFiles();
		myPrivateKeyFileHandler.storeFiles();
		
		// Clears the progress text and elapsed time; the progress state is left as it was.
		myProgressController.getModel().setProperty("progresstext", " ");
		myProgressController.getModel().setProperty("elapsedtime", 0);
		
		super.dispose();
	}
	
	/**
	 * Bound to one selector when created. It reacts to that selector's list-selection events by
	 * setting up its file chooser, refreshing the buttons and keeping the other selectors
	 * consistent with a chosen .p12 file.
	 */
	private class CertificateSelectionListener implements ListSelectionListener
	{
		private CertificateFileSelector myFileSelector;

		public CertificateSelectionListener(CertificateFileSelector theFileSelector)
		{
			myFileSelector = theFileSelector;
		}
		
		public void valueChanged(ListSelectionEvent e)
		{
			// An event whose first and last indexes are both -1 only installs a file chooser on
			// this selector; no button update or syncing is done for it.
			if(e.getFirstIndex() == -1 && e.getLastIndex() == -1)
			{
				initializeFileChoosers();
				return;
			}
			
			updateButtonsState();
			resetProgress();
			
			updateOtherCombos(e);
		}
		
		/**
		 * Configures the file choosers.
		 */
		private void initializeFileChoosers()
		{
			// NE and key choosers accept PKCS12 (when supported) and PEM; the CA chooser accepts
			// only PEM. Each chooser is tagged with its CERTIFICATE_TYPE before being set on the
			// combo.
			List<CERTIFICATE_FORMAT> aFormats = new ArrayList<CERTIFICATE_FORMAT>();
			if(myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT) != null && (Boolean)myController.getProperty(PROPERTY.PKCS12_FORMAT_SUPPORT))
			{
				aFormats.add(CERTIFICATE_FORMAT.PKCS12);
			}
			aFormats.add(CERTIFICATE_FORMAT.PEM);
			List<CERTIFICATE_FORMAT> aLimitedFormats = new ArrayList<CERTIFICATE_FORMAT>();
			aLimitedFormats.add(CERTIFICATE_FORMAT.PEM);
			
			if(myFileSelector == myNeFileSelectionWidget)
			{
				CertificateModifiedOpen fc	= new CertificateModifiedOpen(null,MessageFormat.format(myResourceBundle.getString("CertificatePanel.BrowseCertificate_Text"), myNeName),aFormats); 
				fc.setCertificateFileType(CERTIFICATE_TYPE.NE_CERTIFICATE);
				setDefaultDirectory(fc);
				myFileSelector.getFileCombo().setFileChooser(fc);
			}
			else if(myFileSelector == myCaFileSelectionWidget)
			{
				CertificateModifiedOpen fc	= new CertificateModifiedOpen(null,myResourceBundle.getString("CertificatePanel.BrowseCaCertificate_Text"),aLimitedFormats); 
				fc.setCertificateFileType(CERTIFICATE_TYPE.CA_CERTIFICATE);
				setDefaultDirectory(fc);
				myFileSelector.getFileCombo().setFileChooser(fc);
			}
			else if(myFileSelector == myPrivateKeyFileSelectionWidget)
			{
				CertificateModifiedOpen fc	= new CertificateModifiedOpen(null,MessageFormat.format(myResourceBundle.getString("CertificatePanel.BrowsePrivateKey_Text"), myNeName),aFormats); 
				fc.setCertificateFileType(CERTIFICATE_TYPE.PRIVATE_KEY);
				setDefaultDirectory(fc);
				myFileSelector.getFileCombo().setFileChooser(fc);
			}
		}
		
		/**
		 * Presets the chooser to the saved default directory, if one was saved.
		 */
		private void setDefaultDirectory(CertificateModifiedOpen fc)
		{
			// Reads a per-NE key made of the NE name plus "_DefaultDirectory"; if nothing is
			// saved, the chooser keeps its own start location.
			String aDirectory = mySettings.get(myNeName+"_DefaultDirectory", null);
			if (aDirectory != null)
			{
				fc.setSelectedFile(new File(aDirectory));
			}
		}
		
		/**
		 * Handles the updates on other file selection widget based on the selected pfx value.
		 */
		private void updateOtherCombos(ListSelectionEvent e)
		{
			// When this selector shows a .p12, its certificate chain is split into CA and non-CA
			// entries. A CA entry locks the CA combo and fills it from the same file; a non-CA
			// entry locks whichever of the NE or key combos is the other one.
			if(myFileSelector.getFileCombo().getSelectedItem().toString().endsWith(".p12"))
			{
				List<X509Certificate> aCertificates = myFileSelector.getSelectedCertificateChain();
				boolean aCaFound = false;
				boolean aPrivateKeyFound = false;
				/*
				 * Loop through certificates and check which type they are:
				 * CA certificates and non CA (NE) certificates.
				 */
				for(X509Certificate aCert : aCertificates)
				{
					// A CA certificate in the chain sets aCaFound; any other certificate sets
					// aPrivateKeyFound.
					if(CertificateUtils.isCACertificate(aCert))
					{
						aCaFound = true;
					}
					else
					{
						aPrivateKeyFound = true;
					}
				}
				
				//CA
				myCaFileSelectionWidget.getFileCombo().setEnabled(!aCaFound);
				//NE
				if(myFileSelector == myNeFileSelectionWidget && !e.getValueIsAdjusting())
				{
					// NE and key selectors are mirrored only once the selection has stopped
					// adjusting. The other selector gets the same .p12 name and password. Example:
					// choosing a .p12 in the NE selector puts that file and password into the key
					// selector, disabled when the chain holds a non-CA certificate.
					myPrivateKeyFileSelectionWidget.getFileCombo().setEnabled(!aPrivateKeyFound);
					myPrivateKeyFileSelectionWidget.setPassword(myFileSelector.getPassword());
					myPrivateKeyFileSelectionWidget.setSelectedCertificateFile(myFileSelector.getFileCombo().getSelectedItem());
				}
				//Key
				else if(myFileSelector == myPrivateKeyFileSelectionWidget && !e.getValueIsAdjusting())
				{
					myNeFileSelectionWidget.getFileCombo().setEnabled(!aPrivateKeyFound);
					myNeFileSelectionWidget.setPassword(myFileSelector.getPassword());
					myNeFileSelectionWidget.setSelectedCertificateFile(myFileSelector.getFileCombo().getSelectedItem());
				}
				
				//Set other combos to same value
				//CA
				if(aCaFound)
				{
					myCaFileSelectionWidget.setPassword(myFileSelector.getPassword());
					myCaFileSelectionWidget.setSelectedCertificateFile(myFileSelector.getFileCombo().getSelectedItem());					
				}
				//No CA in the pfx, clear a pfx selected in the CA combo
				else if(myCaFileSelectionWidget.getFileCombo().getSelectedItem().toString().endsWith(".p12"))
				{
					// A CA combo still showing a .p12 from an earlier choice is reset to the
					// localized browse prompt when the new .p12 holds no CA certificate.
					myCaFileSelectionWidget.setSelectedCertificateFile(myResourceBundle.getString("File.Browse_Select_Text"));	
				}
			}
			//Pem and other selector than the pfx is selected, clear the opposite pfx if present
			else
			{
				// Choosing a non-.p12 file in the NE or key selector resets any .p12 still shown
				// in the other two selectors; a non-.p12 choice in the CA selector changes nothing
				// else.
				if(myFileSelector == myNeFileSelectionWidget)
				{
					if(myPrivateKeyFileSelectionWidget.getFileCombo().getSelectedItem().toString().endsWith(".p12"))
					{									
						myPrivateKeyFileSelectionWidget.setSelectedCertificateFile(myResourceBundle.getString("File.Browse_Select_Text"));
					}
					if(myCaFileSelectionWidget.getFileCombo().getSelectedItem().toString().endsWith(".p12"))
					{									
						myCaFileSelectionWidget.setSelectedCertificateFile(myResourceBundle.getString("File.Browse_Select_Text"));
					}
				}
				else if(myFileSelector == myPrivateKeyFileSelectionWidget)
				{
					if(myNeFileSelectionWidget.getFileCombo().getSelectedItem().toString().endsWith(".p12"))
					{									
						myNeFileSelectionWidget.setSelectedCertificateFile(myResourceBundle.getString("File.Browse_Select_Text"));
					}
					if(myCaFileSelectionWidget.getFileCombo().getSelectedItem().toString().endsWith(".p12"))
					{									
						myCaFileSelectionWidget.setSelectedCertificateFile(myResourceBundle.getString("File.Browse_Select_Text"));
					}
				}
			}
		}
	}
}
