package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.launcher.model.UserData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIP;
import com.nokia.em.poseidon.services.cl.conf.application.LocalIPs;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.probe.ProbeManager;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PFixedLengthDocument;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * CL Connect subview: lets the user enter the base station address and the
 * login credentials and start the connection.
 */
public class CLConnectView extends CLSubView {
	/**
	 * Resolved once, at class load, from this view's bundle. checkIp and the combo's static items
	 * compare against this exact localized text, so both must use this constant.
	 */
	public static final String LOCAL = I18n.getI18n().getBundle(CLConnectView.class).getString("Local");
	public static final String LOCAL2G = I18n.getI18n().getBundle(CLConnectView.class).getString("2G Local");

	/**
	 * Passed to the superclass in the constructor as the number of progress steps shown for this
	 * view.
	 */
	private static final int NUMBER_OF_STEPS_IN_VIEW = 9;
	private static final int NUMBER_OF_ADDRESSES = 4;
	private static final int ADD_TO_INPUT_PANEL = 0;
	private static final int ADD_TO_INFO_PANEL = 1;

	/** prototype value that sets the visible width of the address combo */
	private static final String MAXIMUM_SEEABLE_ADDRESS = "12345678901234567890";

	/** maximum number of characters allowed in password field */
	private static final int MAXIMUM_PASSWORD_CHARS = 50;

	private Logger myLogger = null;

	/** The controller of this view */
	private final CLConnectController myConnectController;
	private final CLModel myCLModel;

	private StaticItemCombo myModifiedIpCombo;
	private JLabel myIpAddressLabel;
	private JLabel myPasswdLabel;
	private PCheckBox myReadOnlyCheckBox;
	private JLabel myUidLabel;
	private PPasswordField myPasswdField;

	private final PSettings mySettings;

	private PTextField myUidField;

	private boolean myConfirmationShows;

	private final int myMaxUsernameChars = 50;
	private final int myMaxPasswordChars = MAXIMUM_PASSWORD_CHARS;

	/** Flag for checking if this is the first time ui gets updated */
	private boolean myInitialUpdate = true;

	/**
	 * Constructs a new CL Connect subview with the given parameters.
	 * 
	 * @param controller
	 *            the ConnectController of this sub view.
	 * @param model
	 *            the CLModel object containing current connection data.
	 */
	public CLConnectView(CLConnectController controller, CLModel model, CLMainController mainController) {
		super(controller, mainController);
		super.setNumberOfStepsInView(NUMBER_OF_STEPS_IN_VIEW);

		myLogger = Logger.getLogger(this.getClass());

		myConnectController = controller;
		myConfirmationShows = false;
		myCLModel = model;
		mySettings = PSettings.getInstance("CL");
		// init creates every component that setInputComponentsEnabled touches, so it has to run
		// first.
		init();
		setInputComponentsEnabled(true);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Component#addNotify()
	 */
	public void addNotify() {
		super.addNotify();

		// The address combo is the default focus owner, so typing can start as soon as the view is
		// shown.
		myTraversalPolicy.setDefaultComponent(myModifiedIpCombo);
		myModifiedIpCombo.requestFocus();
		
		if (myMainController.isDebugOn()) {
			ProbeManager.stopProbe("CLProbe");
		}
	}

	public void paint(Graphics graphics) {
		super.paint(graphics);
		
		if (myMainController.isDebugOn()) {
			ProbeManager.stopProbe("ConnectProbe");
			System.out.println(ProbeManager.printProbeInfo());
		}
	}

	/**
	 * CLControllerEvent processing
	 */
	public void processCLControllerEvent(CLControllerEvent event) {
		super.processCLControllerEvent(event);
		// On "update_ui" the address and user id are reloaded from the model. The password is
		// cleared on every update except the first, so a password filled in by init survives the
		// first refresh.
		if (event.getType().equals("update_ui")) {
			myModifiedIpCombo.setSelectedItem(checkIp());
			myUidField.setText(myCLModel.getUserID());

			if (!myInitialUpdate) {
				myPasswdField.setText("");
			}
			myInitialUpdate = false;
		} else if (event.getType().equals("confirmation_response")) {
			myConfirmationShows = false;
		} else if (event.getType().equals("certificate_response_reject")) {
			myConfirmationShows = false;
			setInputComponentsEnabled(true);
			fireGuiEvent(new GuiEvent(this, "cancelled"));
		} else if (event.getType().equals("disable_buttons")) {
			setInputComponentsEnabled(false);
		}		
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.launcher.ui.CLSubView#updateError(com.nokia.em.launcher.model.ErrorInfo)
	 */
	public void updateError(ErrorInfo errorInfo) {
		// The superclass is skipped only when errorInfo is null and a confirmation is showing, so
		// a pending confirmation is not cleared by an empty update.
		if (errorInfo != null || !myConfirmationShows) {
			super.updateError(errorInfo);
			// always disable cancel button when in this view and accept is better default button
			myCancelButton.setEnabled(false);
			myActionButton.setDefaultButton(true);
		}

		if (errorInfo == null) {
			return;
		}

		// Once a confirmation is marked as showing, later null errors leave it alone and progress
		// updates stop reaching information panel 3.
		if (errorInfo instanceof ConfirmationInfo) {
			myConfirmationShows = true;
			myCancelButton.setEnabled(false);
			myActionButton.setDefaultButton(true);
		} 

		/*
		 * make input components enabled again when a plain error (no
		 * troubleshooting, no confirmation) asks for it
		 */
		if (isVisible() && errorInfo.getTroubleshootFunctions().equals("") && !(errorInfo instanceof ConfirmationInfo)) {  
				
			// Input is enabled again only for a plain error that asks for it. The main view
			// buttons are released at the same time.
			if (errorInfo.getEnableInputComponents()) {
				myConfirmationShows = false;
				setInputComponentsEnabled(true);
				myActionButton.setDefaultButton(true);
				myMainController.setMainviewButtonsEnabled(true);
			}	
			
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.launcher.ui.CLSubView#updateProgressTasks(java.util.LinkedHashMap)
	 */
	public void updateProgressTasks(LinkedHashMap<String, ProgressTask> tasks) {
		
		// tasks is read here, so callers must pass a non-null map even when there are no tasks.
		if (!isVisibleView()) return;
		
		
		if (tasks.size() == 0) {
			emptyTimeLabel();
		}
		
		// show all information if 
		// 1. Confirmation dialog is not shown OR
		// 2. Information panel 3 is not the one currently shown
		if (!myConfirmationShows || myInformationPanelCurrentlyShows != 3) {
			
			super.updateProgressTasks(tasks);
		}	
	}

	/**
	 * Sets the components of the view enabled or disabled. Visual appearance of
	 * the input components is based on the enabled status, the info area
	 * components are not affected.
	 * 
	 * @param enable
	 *            true if the components should be enabled, false if they should
	 *            be disabled.
	 */
	protected void setInputComponentsEnabled(boolean enable) {
		// The cancel and action buttons are always in opposite states. While input is disabled,
		// which means a connection is running, only cancel is usable.
		myCancelButton.setEnabled(!enable);
		myActionButton.setEnabled(enable);
		myActionButton.setDefaultButton(enable);
		myCancelButton.setDefaultButton(!enable);
		myModifiedIpCombo.setEnabled(enable);
		myUidField.setEnabled(enable);
		myPasswdField.setEnabled(enable);
		myIpAddressLabel.setEnabled(enable);
		myUidLabel.setEnabled(enable);
		myPasswdLabel.setEnabled(enable);
		
		// The checkbox exists only when the "readOnly" functionality is supported.
		if (myReadOnlyCheckBox != null) {
			myReadOnlyCheckBox.setEnabled(enable);
		}

		if (enable) {
			myActionButton.requestFocus();
		}
	}

	/**
	 * Method for creating a localized text label.
	 * 
	 * @param name
	 *            name of the text field
	 * @param row
	 *            indicates which row the label belongs to
	 * @return a new JLabel for the text field
	 */
	private JLabel getTitleLabel(String name, int row, Component labelFor) {
		PLabel label = new PLabel();
		label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		label.setName(name);
		label.setDisplayedMnemonic(myResourceBundle.getMnemonic(name + "_Mnemonic"));
		label.setLabelFor(labelFor);

		return label;
	}

	/**
	 * Method for checking if the last connected base station ip is a local ip.
	 * Local IP addresses are treated differently in the input combo box
	 * 
	 * @return Returns LOCAL if myCLModel.getBTSIP() is empty or a local address
	 *         of the newest manager, LOCAL2G if it is a 2G local address, the
	 *         shortcut name if it is a shortcut address. Returns the ip
	 *         address of the base station otherwise.
	 */
	private String checkIp() {
		// An empty model address maps to LOCAL. The checks run in a fixed order: a local IP of the
		// newest manager wins over a 2G local IP, and a 2G local IP wins over a shortcut. Among
		// shortcuts, the last matching entry wins.
		String ip = LOCAL;

		String ipFromModel = myCLModel.getBTSIP();

		if (!"".equals(ipFromModel)) {
			ip = ipFromModel;

			if (ManagerRegistry.getInstance().getNewestManager().isLocalIP(ipFromModel)) {
				ip = LOCAL;
			} else if (is2GSupported() && is2GLocalIp(ipFromModel)) {
				ip = LOCAL2G;
			} else if (!getShortcutLocalIPs(null).isEmpty()) {

				// checks all shortcut local ip:s that are in use in any
				// manager info provider.
	            for (LocalIP localIP : getShortcutLocalIPs(null)) {
	            	
					if (ipFromModel.equals(localIP.getLocalIP())) {
						ip = localIP.getShortcutInUI();
					}
				}
			}

		}

		return ip;
	}

	/**
	 * Tests if 2G connectivity is supported: a 2G manager is installed and the
	 * operating system is Windows.
	 * 
	 * @return true if 2G connectivity is supported
	 */
	private boolean is2GSupported() {
		boolean is2GManagerInstalled = ManagerRegistry.getInstance().isFunctionalitySupported("2GConnect");
		String os = System.getProperty("os.name").toLowerCase();
		if (os.indexOf("win") >= 0 && is2GManagerInstalled) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if given IP address is any of the 2G local IPs
	 * 
	 * @param ip
	 *            Takes an IP address as a parameter
	 * @return Returns true if the IP address is a 2G local IP and false if
	 *         not
	 */
	private boolean is2GLocalIp(String ip) {

		// A manager with no LocalIPs list contributes only its single getLocalIP value.
		List managers = ManagerRegistry.getInstance().getManagersThatSupportFunc("2GConnect");
		List<LocalIP> localIPs = new ArrayList<LocalIP>();
		for (Iterator iter = managers.iterator(); iter.hasNext();) {
			ManagerInfoProvider manager = (ManagerInfoProvider) iter.next();
			if (manager.getLocalIPs() != null) {
				localIPs.addAll(manager.getLocalIPs().getLocalIPs());
			} else {
				localIPs.add(new LocalIP(manager.getLocalIP()));
			}
		}
		for (Iterator iter = localIPs.iterator(); iter.hasNext();) {
			LocalIP element = (LocalIP) iter.next();
			if (ip.equals(element.getLocalIP())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Action planned to be carried out when the action button is clicked.
	 */
	private void connectClicked() {
		myLogger.debug("Connect action selected");

		// Every path that does not start a connection must re-enable input.
		setInputComponentsEnabled(false); // To avoid multiple simultaneous
		// connection attempts.

		String ip = (String) myModifiedIpCombo.getSelectedItem();

		//update combo content, it might have old items in it
		myModifiedIpCombo.updateComboContent();

		if (ip == null || "".equals(ip.trim())) {
			setInputComponentsEnabled(true);
			myConnectController.showError(new ErrorInfo("error", myResourceBundle.getString(
					"CLConnectView.Error.IPAddressInvalid.Title"), myResourceBundle.getString("CLConnectView.Error.IPAddressInvalid.Details"),
					"", false));
		} else {
			// All combo items are stored as "previous_ips", static ones included. On the next
			// start StaticItemCombo drops any that match a static item, ignoring case.
			String[] addresses = new String[myModifiedIpCombo.getItemCount()];
			for (int i = 0; i < myModifiedIpCombo.getItemCount(); i++) {
				addresses[i] = (String) myModifiedIpCombo.getItemAt(i);
			}

			mySettings.setSequence("previous_ips", addresses);
			mySettings.set("userName", myUidField.getText());

			UserData userData = new UserData(myUidField.getText(), myPasswdField.getPassword(), ip, myReadOnlyCheckBox != null ? myReadOnlyCheckBox.isSelected() : false);
			// Only shortcut entries whose shortcut text or plain address equals the chosen text
			// are passed on.
			userData.setShortcutIPList(getShortcutLocalIPs(ip));
			myConnectController.getInfoFromBTSRequest(userData);
		}
	}

	/**
	 * Initializes the CL Connect subview with components.
	 */
	private void init() {
		myLogger.debug("view initializing");

		myInputPanel.setLayout(new MigLayout("fillx, gapy 10"));

		// The combo is not created yet, so this label starts with no labelFor. It is pointed at
		// the combo once the combo exists.
		myIpAddressLabel = getTitleLabel("CLConnectView.Address", 0, myModifiedIpCombo);
		addComponent(myIpAddressLabel, ADD_TO_INPUT_PANEL);

		int comboSize = 0;

		/*
		 * ACTUAL LIST COMPONENT
		 */
		// default when no previously used addresses are stored
		String[] defaultIP = new String[] {};

		// static list items (local, local-2g, shortcuts,...)
		List<String> staticItems = new ArrayList<String>();
		// Row capacity is 4 remembered addresses plus one per static item. For example, LOCAL,
		// LOCAL2G and one shortcut give 7 rows, which leaves a dynamic queue of 4.
		comboSize = NUMBER_OF_ADDRESSES;
		staticItems.add(LOCAL);
		comboSize++;

		// add 2G local item to static combo items
		if (is2GSupported()) {
			staticItems.add(LOCAL2G);
			comboSize++;
		}

		// add shortcut local ips to the static items
		for (LocalIP shortcut : getShortcutLocalIPs(null)) {
			// A shortcut shared by several managers is listed only once.
			if (!staticItems.contains(shortcut.getShortcutInUI())) {
				staticItems.add(shortcut.getShortcutInUI());
				comboSize++;
			}
		}

		// read the last few (NUMBER_OF_ADDRESSES) used target ip addresses
		List<String> dynamicItems = Arrays.asList(mySettings.getSequence("previous_ips", defaultIP));

		// create static & dynamic item combo
		myModifiedIpCombo = new StaticItemCombo(staticItems, dynamicItems, comboSize);

		myModifiedIpCombo.setToolTipText(myResourceBundle.getString("CLConnectView.IPComboBox_ToolTip"));
		myModifiedIpCombo.setName("CL_IP_combo");
		// Selecting a model address that is not a static item also records it as the newest
		// dynamic item.
		myModifiedIpCombo.setSelectedItem(checkIp());
		myModifiedIpCombo.setEditable(true);
		myModifiedIpCombo.setPrototypeDisplayValue(MAXIMUM_SEEABLE_ADDRESS);
		((PTextField) (myModifiedIpCombo.getEditorComponent())).addDocumentListener(new AddressFieldListener());
		myIpAddressLabel.setLabelFor(myModifiedIpCombo);

		/*
		 * action listeners for connect button and combo box
		 */
		ActionListener connectListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object editedItem = myModifiedIpCombo.getEditor().getItem();
				// The editor text is committed as the selection first, so a typed but uncommitted
				// address is the one used. Nothing happens for empty text or while the button is
				// disabled.
				if (editedItem != null && !"".equals(editedItem) && myActionButton.isEnabled()) {
					myModifiedIpCombo.setSelectedItem(editedItem);
					connectClicked();
				}
			}
		};

		addComponent(myModifiedIpCombo, ADD_TO_INPUT_PANEL, "wrap, growx");

		/*
		 * USER ID AND PASSWORD
		 */

		myUidLabel = getTitleLabel("CLConnectView.UIDLabel", 1, myUidField);
		myInputPanel.add(myUidLabel, "gap n n n 6");
		// Both the factory and the replacement document use the same length limit.
		myUidField = TextFieldFactory.createFixedLengthTextField(myMaxUsernameChars);
		myUidField.setDocument(new PFixedLengthDocument(myMaxUsernameChars));
		myUidField.setName("CL_user_ID_field");

		myUidLabel.setLabelFor(myUidField);
		myUidField.setText(myCLModel.getUserID());
		addComponent(myUidField, ADD_TO_INPUT_PANEL, "wrap, growx");

		myPasswdLabel = getTitleLabel("CLConnectView.PASSWDLabel", 2, myPasswdField);
		addComponent(myPasswdLabel, ADD_TO_INPUT_PANEL);
		myPasswdField = new PPasswordField();
		myPasswdField.addValidationListener(new PValidationListener() {

			public void validate(PValidationEvent event) throws PValidationException {
				// The fixed-length document set below already caps input at this same limit.
				if (myPasswdField.getPassword().length > myMaxPasswordChars) {
					throw new PValidationException();
				}
			}
		});

		myPasswdField.enableInputMethods(true);
		myPasswdField.setName("CL_passwordField");
		myPasswdField.setDocument(new PFixedLengthDocument(myMaxPasswordChars));
		myPasswdLabel.setLabelFor(myPasswdField);

		if (myCLModel.getPassWD() != null) {
			myPasswdField.setText(new String(myCLModel.getPassWD()));
		}
		addComponent(myPasswdField, ADD_TO_INPUT_PANEL, "wrap, growx");

		// hide login related components if user authentication is not supported
		
		if (!ManagerRegistry.getInstance().isFunctionalitySupported("userAuthentication")) {
			myPasswdLabel.setVisible(false);
			myPasswdField.setVisible(false);
			myUidLabel.setVisible(false);
			myUidField.setVisible(false);
		}

		//read only
		
		if (ManagerRegistry.getInstance().isFunctionalitySupported("readOnly")) {
			myReadOnlyCheckBox = new PCheckBox(myResourceBundle.getString("CLConnectView.ReadOnlyCheckBox"));
			myReadOnlyCheckBox.setName("CLConnectView.ReadOnlyCheckBox");
			myReadOnlyCheckBox.setBackground(getBackground());
			myInputPanel.add(myReadOnlyCheckBox, "wrap");
		}
		
		// finalize action button
		myActionButton.setMnemonic(myResourceBundle.getMnemonic("CLConnectView.Connect_Mnemonic"));
		myActionButton.setName("CLConnectView.Connect");
		myActionButton.addActionListener(connectListener);
		myActionButton.setDefaultButton(true);

		// mandatory entries
		myModifiedIpCombo.setMandatoryEntry(true);

		// localize this instance
		Localizer localizer = LocalizerRegistry.lookup("swing");
		// Localization runs last so that every named component, including the optional checkbox,
		// already exists.
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

	/**
	 * Adds component to view panel
	 * 
	 * @param widget
	 *            to add
	 * @param inputOrInfo
	 *            flag that indicates which of the panels (input or info) is the
	 *            target
	 */
	private void addComponent(Component widget, int inputOrInfo) {
		addComponent(widget, inputOrInfo, "");
	}
	
	/**
	 * Adds component to view panel with options.
	 * 
	 * @param widget
	 *            Component to add to panel
	 * @param inputOrInfo
	 *            flag that indicates which of the panels (input or info) is the
	 *            target
	 * @param constraints
	 *            MigLayout contraints.
	 */
	private void addComponent(Component widget, int inputOrInfo, String constraints) {

		if (inputOrInfo == ADD_TO_INPUT_PANEL) {
			myInputPanel.add(widget, constraints);
		} else if (inputOrInfo == ADD_TO_INFO_PANEL) {
			myInformationPanel.add(widget, constraints);
		} else {
			myLogger.error("Attempting to add a component to a panel not equal to input or info.");
		}
	}

	/**
	 * Gets the local IPs of all managers that have a UI shortcut.
	 * 
	 * @param shortcut
	 *            if not null, only the local IPs whose shortcut or address
	 *            (without port) equals this value are returned
	 * @return list of matching local IPs
	 */
	private List<LocalIP> getShortcutLocalIPs(String shortcut) {

		List<ManagerInfoProvider> managers = ManagerRegistry.getInstance().getAllManagers();
		List<LocalIP> shortcuts = new ArrayList<LocalIP>();
		for (Iterator iter = managers.iterator(); iter.hasNext();) {
			ManagerInfoProvider manager = (ManagerInfoProvider) iter.next();
			LocalIPs localIPs = manager.getLocalIPs();
			if (localIPs != null) {
				for (LocalIP ip : localIPs.getLocalIPs()) {
					if (ip.getShortcutInUI() != null) {
						
						// remove port if exist
						StringTokenizer iPAddressToken = new StringTokenizer(ip.getLocalIP(), ":");
						String plainIp = iPAddressToken.nextToken();
						// A null argument returns every entry that has a shortcut.
						if (shortcut == null || ip.getShortcutInUI().equals(shortcut) || plainIp.equals(shortcut)) {
							shortcuts.add(ip);
						}
					}
				}
			}
		}
		return shortcuts;
	}
	
	public final boolean addressIsEmpty() {
		return "".equals(((PTextField) myModifiedIpCombo
				.getEditorComponent()).getText().trim());
	}

	/**
	 * Universal comboBox, with static and dynamic items and editable property
	 * 
	 */
	private class StaticItemCombo extends PComboBox {
		private List<String> myStaticItems;
		private FixedSizeQueue<String> myDynamicItems;
		private int myMaxItemCount;

		public StaticItemCombo(List<String> staticItems, List<String> dynamicItems, int maxComboItemCount) {
			super();
			myStaticItems = staticItems;
			myMaxItemCount = maxComboItemCount;
			// Dynamic capacity is the total minus the static count, which equals
			// NUMBER_OF_ADDRESSES as init computes it.
			myDynamicItems = new FixedSizeQueue<String>(myMaxItemCount - staticItems.size());
			setMaximumRowCount(myMaxItemCount);

			/*
			 * Initialize the dymanic items max to size myMaxItemCount - static
			 * items size
			 */
			for (String item : dynamicItems) {
				if (!findFromListIgnorecase(myStaticItems, item)) {
					myDynamicItems.add(item);
				}
			}

			updateComboContent();
			// Index 0 is the first static item, which is LOCAL.
			setSelectedIndex(0);
		}

		public void setSelectedItem(Object item) {
			super.setSelectedItem(item);

			/*
			 * IF selected item is dynamiItem add it to it
			 */
			if (!findFromListIgnorecase(myStaticItems, (String) item)) {
				addDynamicItem((String) item);
			}
		}

		public void addDynamicItem(String item) {
			if (item != null) {
				// A duplicate that differs only in case is not added again, so the existing entry
				// keeps its place in the queue.
				if (!findFromListIgnorecase(myDynamicItems, item)) {
					myDynamicItems.add(item);
				}
			}
		}

		private boolean findFromListIgnorecase(List<String> list, String line) {
			for (Iterator<String> i = list.iterator(); i.hasNext();) {
				String item = i.next();
				if (item.compareToIgnoreCase(line) == 0) {
					return true;
				}
			}
			return false;

		}

		public void updateComboContent() {
			// The resulting order is: static items, then the current selection if it is not
			// static, then dynamic items newest first with the selection skipped. For example,
			// statics [Local], selection "b" and queue [a,b,c] give Local, b, c, a.
			String selected = (String) getSelectedItem();
			removeAllItems();
			int i = 0;
			for (String item : myStaticItems) {
				insertItemAt(item, i++);
			}

			if (selected != null && !myStaticItems.contains(selected)) {
				insertItemAt(selected, i++);
			}

			for (int j = myDynamicItems.size() - 1; j > -1; j--) {
				String item = myDynamicItems.get(j);
				if (!item.equals(selected)) {
					insertItemAt(item, i++);
				}
			}

			// The superclass setter is called so that restoring the selection does not touch the
			// dynamic queue again.
			super.setSelectedItem(selected);
		}

		public void addEditorListener(KeyListener listener) {
			((PTextField) getEditorComponent()).addKeyListener(listener);
		}
	}

	/**
	 * The type parameter is named String, so inside this class String means that parameter and not
	 * java.lang.String.
	 */
	public class FixedSizeQueue<String> extends LinkedList<String> {
		private int myQueueFixedSize;

		public FixedSizeQueue(int limit) {
			myQueueFixedSize = limit;
		}

		/**
		 * Adding an existing item moves it to the tail as the newest, and the head is dropped
		 * while the queue is over its limit. For example, with limit 2: [a,b] plus c gives [b,c],
		 * then plus b gives [c,b].
		 */
		public boolean add(String line) {
			if (contains(line)) {
				remove(line);
			}
			boolean added = super.add(line);
			while (added && size() > myQueueFixedSize) {
				super.remove();
			}
			return added;
		}
	}
	
    /**
     * Enables the action button according to whether the address field is empty.
     */
    public class AddressFieldListener implements DocumentListener {
        public void changedUpdate(DocumentEvent arg0) {
            // Inserting text re-enables the action button only in the idle state where both
            // buttons are off. Removing text disables it once the address becomes empty.
            if (!myCancelButton.isEnabled() && !myActionButton.isEnabled()) {
               myActionButton.setEnabled(!addressIsEmpty());
            }
        }

        public void insertUpdate(DocumentEvent arg0) {
            if (!myCancelButton.isEnabled() && !myActionButton.isEnabled()) {
               myActionButton.setEnabled(!addressIsEmpty());
            }
        }

        public void removeUpdate(DocumentEvent arg0) {
            if (myActionButton.isEnabled()) {
               myActionButton.setEnabled(!addressIsEmpty());
            }
        }
    }

}
