package com.nokia.em.poseidon.gui.error;

import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PErrorSeverities;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Standard Error Dialog
 * The dialog is hidden rather than destroyed on close (the hmvc base never disposes it on close),
 * so the same instance can be filled and shown again for the next error.
 */
public class PErrorDialog 
extends JDialogViewBase
implements PErrorView {
	
	/** Shared state flag of the error handling (PErrorHandler skips its work while it is set). */
	public static boolean callLoop;
	
	private PPanel myUpperPanel;
	protected ButtonPanel myButtonPane;
	
	// Action names
	private static final String HELP_ON_ERROR_ACTION = "PErrorDialog.HelpAction";
	private static final String CLOSE_ACTION="PErrorDialog.CloseAction";
	
	/**
	 * This string will be displayed, when instead of RecoveryActions, whole
	 * help is shown.
	 */
	private static final String FOR_FURTHER_INFO_SEE_HELP =
			"PErrorDialog.SeeHelp_Text";
	
	// Controller
	protected PErrorHandler myController;
	
	/**
	 * The language resource bundle for this error dialog
	 */
	protected ResourceBundle myResourceBundle;
	
	/**
	 * Close button
	 */
	protected JButton myCloseButton;
	
	/**
	 * Help on error button
	 */
	protected JButton myHelpButton = new PHelpButton();
	
	/**
	 * Shared action listener for button presses
	 */
	protected ActionListener myCloseActionListener;
	
	/**
	 * Localizer for this dialog.
	 */
	protected Localizer myLocalizer;
	
	/**
	 * Icons for different error severities.
	 * Defaults are obtained from UIManager.getIcon, but you can set them
	 * for the current look and feel by overriding them in a sub class.
	 */
	protected Icon myWarningIcon = UIManager.getIcon("OptionPane.informationIcon"); //$NON-NLS-1$

	/**
	 * Severities map one step down in the look-and-feel icons: warning shows the information icon,
	 * critical the warning icon and fatal the error icon. UIManager.getIcon returns null for a key
	 * the look and feel lacks.
	 */
	protected Icon myCriticalIcon = UIManager.getIcon("OptionPane.warningIcon"); //$NON-NLS-1$
	
	protected Icon myFatalIcon = UIManager.getIcon("OptionPane.errorIcon"); //$NON-NLS-1$
	
	/**
	 * Grid bag layout for all contents of this dialog
	 */
	protected GridBagLayout myLayout = new GridBagLayout();
	
	/**
	 * Label for the short description
	 */
	protected PMultiLineLabel myLabelForShortDescription = new PMultiLineLabel();
	
	/**
	 * Label for Description
	 */
	protected PMultiLineLabel myLabelForDescription = new PMultiLineLabel();
	
	/**
	 * Label for Reason
	 */
	protected PMultiLineLabel myLabelForReason = new PMultiLineLabel();
	
	/**
	 * Label for Recovery Actions
	 */
	protected PMultiLineLabel myLabelForRecoveryActions = new PMultiLineLabel();
		
	private PPanel myInputPanel;
	private PLabel myIconLabel;
	

	/**
	 * Constructor (with controller)
	 */
	public PErrorDialog(PErrorHandler ctrl, JDialog owner) {
		// The superclass is built before any field here is assigned, so the controller is stored
		// again locally for the help and F1 handlers.
		super(ctrl, owner);
		myController = ctrl;
		buildGUI();
	}
	
	/**
	 * Constructor (without controller)
	 */
	public PErrorDialog(JDialog owner) {
		// Without a controller, help requests from the button and F1 have no effect until a handler
		// takes this dialog as its view (see setController).
		this(null, owner);
	}
	
	/**
	 * Constructor (with controller)
	 */
	public PErrorDialog(PErrorHandler ctrl, JFrame owner) {
		super(ctrl, owner);
		// As in the JDialog constructor, the controller field is set again after super and before
		// the GUI is built.
		myController = ctrl;
		buildGUI();
	}
	
	/**
	 * Constructor (without controller)
	 */
	public PErrorDialog(JFrame owner) {
		this(null, owner);
	}
	
	/**
	 * The upper panel takes all extra height; the button row below it keeps its preferred height
	 * and only stretches sideways.
	 */
	private void buildContentPane() {
		Container container = this.getContentPane();
		container.setLayout(new GridBagLayout());
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.gridx = 0;
		// RELATIVE places each added component in the next row of column 0, so the upper panel
		// sits above the button row in the order they are added.
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		myUpperPanel = new PPanel(new PHorizontalLayout(0, 0, 12, 12));
		myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		myUpperPanel.setVisibleLowerEdge(true);
		this.getContentPane().add(myUpperPanel, gridBagConstraints);
		
		myButtonPane = new ButtonPanel();
		myButtonPane.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
		// The same constraints object is reused. GridBagLayout keeps a copy for each component, so
		// changing it here does not alter the upper panel's constraints.
		gridBagConstraints.weightx = 1.0;
		// Weight zero keeps the button row from growing when the dialog is resized.
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.getContentPane().add(myButtonPane, gridBagConstraints);
	}
	
	private void buildUpperPanel() {
		myIconLabel = new PLabel();		
		// The icon label is added first, so it stands to the left of the text panel.
		myUpperPanel.add(myIconLabel);
		
		myInputPanel = new PPanel(new PVerticalLayout(3));
		myInputPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
		myUpperPanel.add(myInputPanel);
		
	}
	
	/**
	 * The handler that takes this dialog as its view (PErrorHandler.setErrorView) becomes the
	 * controller of the help button and F1 too.
	 */
	public void setController(Controller controller) {
		super.setController(controller);
		// A controller of another type is still registered by the base class, but it leaves
		// myController, which is used for help, unchanged.
		if (controller instanceof PErrorHandler) {
			myController = (PErrorHandler) controller;
		}
	}
	
	/**
	 * The dialog holds no child views.
	 */
	public void add(View view, Object constraints) {
	}
	
	/**
	 * Build the GUI itself
	 */
	protected void buildGUI() {
		// The content pane must exist before the upper panel, because the upper panel is added
		// into it.
		buildContentPane();
		buildUpperPanel();
		
		// Register a key listener to check for the appropriate key combos
		this.addKeyListener(new KeyAdapter() {
			// Both typed and pressed events are checked; a handled key is not marked consumed, so
			// a key that produces both events is checked twice.
			public void keyTyped(KeyEvent e) {
				checkKey(e);
			}
			public void keyPressed(KeyEvent e) {
				checkKey(e);
			}
			public void keyReleased(KeyEvent e) {
			}
		});
		
		// Setup localization
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		// The localizer is shared from the registry, so its resource bundle is set again here
		// before each use in this dialog.
		myLocalizer = LocalizerRegistry.lookup("swing");
		myLocalizer.setResourceBundle(myResourceBundle);
		
		// Setup action listeners
		myCloseActionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideRequest();
			}
		};
		
		myCloseButton = new JButton();
		myCloseButton.addActionListener(myCloseActionListener);
		// The component name is the key the localizer uses to look up the button text, so it must
		// be set before localizing.
		myCloseButton.setName(CLOSE_ACTION);
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(myCloseButton));
		
		
		// Setup main panel and its layout manager
		myInputPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		// The layout and panel type given in buildUpperPanel are replaced here, and the grid bag
		// constraints below rely on this layout.
		myInputPanel.setLayout(myLayout);
		
		myLabelForShortDescription.setLabelType(ClientProperties.LABEL_TITLE);
		
		// The name must be set before the localizing pass at the end of this method for the help
		// button to get its text.
		myHelpButton.setName(HELP_ON_ERROR_ACTION);
		myHelpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (myController != null) {
					myController.showHelpWanted();
				}
			}
		});
		
		// Setup labels with no text
		myLabelForShortDescription.setColumns(30);
		myLabelForDescription.setColumns(30);
		myLabelForReason.setColumns(30);
		myLabelForRecoveryActions.setColumns(30);

		/**
		 * Setup the Constraints for the components in the main panel
		 * 							int gridx, int gridy, int gridwidth,
                                    int gridheight, double weightx, double weighty, int anchor,
                                    int fill, Insets insets, int ipadx, int ipady
		 */
		
		myInputPanel.add(myLabelForShortDescription, new GridBagConstraints(
				0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,  
				GridBagConstraints.NONE, new Insets(0, 12, 0, 12), 0, 0));

		// Description and recovery actions span one column while title and reason span three; all
		// use NONE fill with the same left inset.
		myInputPanel.add(myLabelForDescription, new GridBagConstraints(
				0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 12, 0, 12), 0, 0));

		// Rows 0 to 3 fix the order from the top: title, description, reason, recovery actions.
		// Only the last row has a bottom inset.
		myInputPanel.add(myLabelForReason, new GridBagConstraints(
				0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 12, 0, 12), 0, 0));

		myInputPanel.add(myLabelForRecoveryActions, new GridBagConstraints(
				0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 12, 12, 12), 0, 0));

		// Modality makes showRequest block until the dialog is hidden.
		setModal(true);
		
		// Localize all children
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
		// The help button is not yet in the component tree here, since it is added only when an
		// error carries a help id, so it is localized on its own.
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(myHelpButton));
		
	}
	
	/**
	 * Performs low priority handling of key codes.
	 * This method does not consume the event, that is it checks only,
	 * if the event is not already consumed by the focused component.
	 */
	private void checkKey(KeyEvent e) { 
		// A component that has already consumed the key keeps priority over these dialog-wide
		// shortcuts.
		if (e.isConsumed()) {
			return;
		}
		// For KEY_TYPED events getKeyCode returns VK_UNDEFINED, so only pressed events reach these
		// cases.
		switch (e.getKeyCode()) {
		
			case KeyEvent.VK_F1:
				if (myController != null) {
					myController.showHelpWanted();
				}
				break;
			case KeyEvent.VK_ESCAPE: // close dialog
				// Escape hides the dialog the way the close button does, but it runs no custom
				// action.
				hideRequest();
				break;
		
		
		}
	}
	
	/** 
	 * Updates the dialog to show the given error.
	 * @param errorDescription Description of error to show.
	 */
	public void showError(PErrorDescription errorDescription) {
		// Collect error data
		
		String userOperation = errorDescription.getUserOperation();
		// A user operation, if present, is appended to the title, e.g. "App - Save"; otherwise the
		// application name alone is used.
		if (null != userOperation) {
			// String concatenation shows a null application name as "null".
			setTitle(errorDescription.getAppName() + " - " + userOperation);
		}
		else
			setTitle(errorDescription.getAppName());
		
		// Buttons are rebuilt first, since this removes all buttons including any help button from
		// a previous error.
		customizeButtonPanel(errorDescription);
			
		myLabelForShortDescription.setText(errorDescription.getShortDescription());
		
		myLabelForReason.setText(errorDescription.getReason());
		myLabelForDescription.setText(errorDescription.getDescription());
		myLabelForRecoveryActions.setText(errorDescription.getRecoveryActions());
		
		// Severities other than the three handled leave the icon from the previous error in place.
		switch(errorDescription.getSeverity()) {
		
			case PErrorSeverities.SEVERITY_WARNING:
				myIconLabel.setIcon(myWarningIcon);
				break;
			case PErrorSeverities.SEVERITY_CRITICAL:
				myIconLabel.setIcon(myCriticalIcon);
				break;
			case PErrorSeverities.SEVERITY_FATAL:
				myIconLabel.setIcon(myFatalIcon);
				break;
			
		}
		// The help button is added only when a help id exists; with no recovery actions, a pointer
		// to the help replaces the empty text.
		if (errorDescription.getHelpId() != null) {
			myButtonPane.add(myHelpButton, BorderLayout.EAST);
			// Only null brings in the help pointer; an empty recovery text stays empty.
			if (errorDescription.getRecoveryActions() == null) {
				myLabelForRecoveryActions.setText(
						myResourceBundle.getString(
								FOR_FURTHER_INFO_SEE_HELP));
			}
		}
	}

	/**
	 * Custom actions replace the close button entirely; each custom button also closes the dialog
	 * after running its action.
	 */
	private void customizeButtonPanel(PErrorDescription errorDescription) {
		// Customize / reset the list of buttons
		if (myButtonPane.getComponentCount()>0)
			myButtonPane.removeAll();
		
		// A null or empty list of custom actions falls back to the single close button.
		if(errorDescription.getCustomActions()!=null&&errorDescription.getCustomActions().size()>0) {
			for (Action action : errorDescription.getCustomActions()) {
				JButton button = new JButton();
				button.setAction(action);
				// The action's NAME value is cast to String below, so it must be a String or null.
				button.addActionListener(myCloseActionListener);
				// The action name becomes the localization key, so the button shows localized text
				// when a key exists.
				button.setName((String)action.getValue(Action.NAME));
				myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
				myButtonPane.add(button, BorderLayout.CENTER);
			}
		} else {
			// The same close button instance is reused for every error, with its text localized
			// once in buildGUI.
			myButtonPane.add(myCloseButton, BorderLayout.CENTER);
		}
	}
	
	/**
	 * Shows the current error description in a modal error dialog.
	 * <em>This method blocks until the user has closed the dialog</em>
	 */
	public void showRequest() {
		// Packing first gives the real dialog size used for centering below.
		pack();
		Rectangle bounds;
	    // The dialog centers on its owner only when the owner is showing; otherwise on the full
	    // screen.
	    if(getOwner()!=null&&getOwner().isVisible()){
	    	bounds = getOwner().getBounds();
	    } else {
			// The fallback is the full screen size, with no area reserved by the desktop taken
			// off.
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			bounds = new Rectangle(0, 0, dim.width, dim.height);
		}
		
		Dimension dialogSize = this.getSize();
		Point newLocation = new Point(); 
		// Example: an owner 800 wide at x=100 with a 300-wide dialog gives x = (800-300)/2 + 100 =
		// 350.
		newLocation.x = (bounds.width - dialogSize.width) / 2;
		// A dialog larger than the area gives a negative offset, so it starts above or to the left
		// of the area's origin.
		newLocation.y = (bounds.height - dialogSize.height) / 2;
		newLocation.x += (bounds.x);
		newLocation.y += (bounds.y);
		
		this.setLocation(newLocation);
		
		// Validating the content pane lays out the new labels and buttons before the dialog is
		// shown.
		getContentPane().validate();
	    super.toFront();
		// Because the dialog is modal, this call blocks until the user closes it.
		super.showRequest();
	}
}
