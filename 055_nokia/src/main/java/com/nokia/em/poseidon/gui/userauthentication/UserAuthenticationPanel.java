package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.PollingResultEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.laf.NetTheme;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PStaticLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextComponent;
import com.nokia.widgets.text.PTextField;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * GUI panel for User Authorisation
 */
public class UserAuthenticationPanel extends JPanelViewBase implements UserAuthenticationView, FocusListener, DocumentListener {
	protected static String INVALID_ENTRY = "invalid_Entry";
	private final ResourceBundle myBundle;
	private final Logger myLogger;
	private PTextField myUserName;
	private PPasswordField myPassword;
	private PPasswordField myConfirmPassword;
	private PStaticLabel myPwdChangeTimeField;
	private PPanel myProgressPanel;
	private ProgressBarModel myProgressModel;
	private ProgressController myProgressController;
	private PButton mySendButton;
	private PLabel myProgressLabel;
	private int SMALL_FONT = 12;
	public static final String SHOW_TIME_CHANGE = "show_time_change";
	
	private UserAuthenticationMessageFactory myMessageFactory;
    private final List<AbstractButton> myNoValidationComponenets;
    private String mySavedUserName;
    private static final int MAX_PASSWORD_LENGTH = 128;
    
	/**
	 * Constructor.
	 * @param controller Controller for the user authorisation.
	 * @param showSend true if the send button is added to the panel.
     */
	public UserAuthenticationPanel(Controller controller, boolean showSend) {
		super(controller);
		myBundle = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myMessageFactory = new UserAuthenticationMessageFactory();
        myNoValidationComponenets = new ArrayList<AbstractButton>();
        buildUI(showSend);
        init();
        myLogger.debug("User authentication panelview created.");
	}

	/**
	 * @return the JButton to send User Authorization request.
	 */
	public JButton getSendButton() {
		return mySendButton;
	}

	public PTextField getMyUserName() {
		return myUserName;
	}

	public PPasswordField getMyPassword() {
		return myPassword;
	}

	public PPasswordField getMyConfirmPassword() {
		return myConfirmPassword;
	}

	
	/**
     * Performs various tasks during panel creation.
     */
    protected void init() {
        // This needs buildUI to have run first, since it reads mySendButton and the fields.
        checkStatus();
        myProgressModel.setProperty("progresstate", 2);
    }
    
	protected void buildUI(boolean showSend) {
		Insets indentedInsets = new Insets(9, 22, 3, 0);
		Insets textFieldInsets = new Insets(3, 12, 3, 10);
				
		setLayout(new GridBagLayout());
		ExtendedGridBagConstraints gbc = new ExtendedGridBagConstraints();
		
		// baseline-leading anchor
		gbc.setAnchor(512);

		//FIRST COLUMN
		//New Name
		PLabel newNameLabel = new PLabel();
		newNameLabel.setName("UserAuthenticationPanel.NewName");
	    newNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);	    
		gbc.jumpToColumn(0);
		gbc.nextRow();

		gbc.useSpecificInsets(new Insets(30, 22, 3, 12));
		add(newNameLabel, gbc);
		
		myUserName  = new PTextField(15);
		// The user name is limited to 16 characters with no character restriction. The password
		// fields allow up to MAX_PASSWORD_LENGTH (128).
		TextDocument userNameDoc = new TextDocument(myUserName, 16, null, false);
		myUserName.setDocument(userNameDoc);
		myUserName.setName("myUserName");	    
		myUserName.addDocumentListener(this);
		myUserName.setMandatoryEntry(true);
		myUserName.addFocusListener(this);
		myUserName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				myMessageFactory.closeAllMessages();
			}
		});
		
		newNameLabel.setLabelFor(myUserName);
		gbc.nextColumn();
		gbc.useSpecificInsets(new Insets(24, 12, 3, 10));
		gbc.fillHorizontal();		
		add(myUserName, gbc);
		
		final InfoButton userNameInfoButton = new InfoButton();
		userNameInfoButton.setFocusable(false);
		userNameInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	userNameInfoButton.getInfoTip().setTipContent(myBundle.getString("UserAuthenticationPanel.NewName_InfoTip"));
            }	
        });
		gbc.nextColumn();
		gbc.useSpecificInsets(new Insets(26, 0, 3, 26));
		add(userNameInfoButton, gbc);	    

		//New Password
		PLabel newPasswordLabel = new PLabel();
		newPasswordLabel.setName("UserAuthenticationPanel.NewPassword");
		newPasswordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);	    
		gbc.jumpToColumn(0);
		gbc.nextRow();
		gbc.useSpecificInsets(indentedInsets);
		gbc.fillNone();
		add(newPasswordLabel, gbc);
		
		myPassword = new PPasswordField();
		myPassword.setColumns(30);
		TextDocument pwdDoc = new TextDocument(myPassword, MAX_PASSWORD_LENGTH, null, false);
		myPassword.setDocument(pwdDoc);
		myPassword.setName("myPassword");
		myPassword.addDocumentListener(this);
		myPassword.setMandatoryEntry(true);
		myPassword.addFocusListener(this);
		myPassword.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				myMessageFactory.closeAllMessages();
			}
		});
		
		newPasswordLabel.setLabelFor(myPassword);
		gbc.nextColumn();
		gbc.fillHorizontal();
		gbc.useSpecificInsets(textFieldInsets);
		add(myPassword, gbc);
		
		final InfoButton pwInfoButton = new InfoButton();
		pwInfoButton.setFocusable(false);
		pwInfoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	pwInfoButton.getInfoTip().setTipContent(myBundle.getString("UserAuthenticationPanel.NewPassword_InfoTip"));
            }	
        });
		gbc.nextColumn();
		gbc.useSpecificInsets(new Insets(5, 0, 3, 26));
		add(pwInfoButton, gbc);

		//Confirm New Password
		PLabel confirmPasswdLabel = new PLabel();
		confirmPasswdLabel.setName("UserAuthenticationPanel.ConfirmPassword");
	    confirmPasswdLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);	    
		gbc.jumpToColumn(0);
		gbc.nextRow();
		gbc.fillNone();
		gbc.useSpecificInsets(indentedInsets);
		add(confirmPasswdLabel, gbc);
		
		myConfirmPassword = new PPasswordField();
		myConfirmPassword.setColumns(30);
		TextDocument confirmPwd = new TextDocument(myConfirmPassword, MAX_PASSWORD_LENGTH, null, false);
		myConfirmPassword.setDocument(confirmPwd);
		myConfirmPassword.setName("myConfirmPassword");
		myConfirmPassword.addDocumentListener(this);
		myConfirmPassword.setMandatoryEntry(true);
		myConfirmPassword.addFocusListener(this);
		myConfirmPassword.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				myMessageFactory.closeAllMessages();
			}
		});

		confirmPasswdLabel.setLabelFor(myConfirmPassword);
		gbc.nextColumn();
		gbc.fillHorizontal();
		gbc.useSpecificInsets(textFieldInsets);
		add(myConfirmPassword, gbc);

		PLabel pwdChangedLabel = new PLabel();
		pwdChangedLabel.setName("UserAuthenticationPanel.PasswordChanged");
		pwdChangedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myPwdChangeTimeField = new PStaticLabel(30);

		pwdChangedLabel.setLabelFor(myPwdChangeTimeField);

		// The time of last change is shown only when enabled by the runtime property
		Object showTimeChange = PoseidonRuntime.getRuntime().getRuntimeProperty(SHOW_TIME_CHANGE);
		// The change-time row is added only when the runtime property is exactly Boolean true. Any
		// other value or a missing property hides it, although the field is still created and
		// updated.
		if (showTimeChange instanceof Boolean && (Boolean)showTimeChange) {
			// Layout the time of last change
			gbc.jumpToColumn(0);
			gbc.nextRow();
			gbc.fillNone();
			gbc.useSpecificInsets(indentedInsets);
			add(pwdChangedLabel, gbc);

			gbc.nextColumn();
			gbc.fillHorizontal();
			gbc.useSpecificInsets(new Insets(9, 12, 3, 0));
			add(myPwdChangeTimeField, gbc);
		}

		// Progress panel
		myProgressLabel = PLabel.createValueText(" ");
		myProgressPanel = new PPanel(new MigLayout("ins 0 0 0 0,fillx", ""));
		myProgressPanel.add(myProgressLabel, "wrap");
		myProgressPanel.add(createProgressPanel(), "w 170!");

		gbc.jumpToColumn(0);
		gbc.nextRow();
		gbc.fillNone();
		gbc.setColumnWidth(2);
		
		setSpecificInsets(gbc);
		
		add(myProgressPanel, gbc);

		//Send button creation
		mySendButton = createSendButton();
		mySendButton.setDefaultButton(true);

		gbc.fillNone();
		gbc.nextRow();
		gbc.useSpecificInsets(indentedInsets);
		// The button is always created and enabled by checkStatus, but it is placed on the panel
		// only when showSend is true.
		if (showSend) {
			add(mySendButton, gbc);
		}
		
		// Localization runs last so that it covers every component added above, keyed by each
		// component's name.
		Localizer myLocalizer = LocalizerRegistry.lookup("swing");
		myLocalizer.setResourceBundle(myBundle);
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

	private void setSpecificInsets(final ExtendedGridBagConstraints gbc) {
		// smaller top inset for the small font size
		if(getFont().getSize() == SMALL_FONT) {
			gbc.useSpecificInsets(new Insets(50, 22, 12, 0));
		} else {
			gbc.useSpecificInsets(new Insets(80, 22, 12, 0));
		}
	}
	
	protected ProgressBarUI createProgressPanel(){
		myProgressModel = new ProgressBarModel();
		myProgressModel.setIndeterminated(true);
		myProgressModel.setProperty("progresstate", 2);
		myProgressModel.setProperty("showduration", Boolean.FALSE);
		myProgressModel.setActionButtonVisible(false);
		myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
		ProgressBarUI view = (ProgressBarUI) myProgressController.getView();

		return view;
	}
    
    protected PButton createSendButton(){
    	PButton button = new PButton();
		button.setDefaultButton(true);
		button.setName("UserAuthenticationPanel.SendButton");
		button.addFocusListener(this);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				
					// The request is sent only when validation passes. The confirm password is
					// used for validation but is not sent.
					if (validateParams()) {
						((UserAuthenticationController) getController()).sendRequest(myUserName.getText(), myPassword.getPassword());
					}
				
			}
		});
    	return button;
    }

    protected void setInitialState(){
    	myProgressLabel.setIcon(null);
		myProgressLabel.setText(" ");
		myProgressModel.setProperty("progresstate", 2);
    }
    
    /**
     * Set UI in sending state.
     */
    protected void setSendingState(){
    	myProgressLabel.setIcon(null);
    	myProgressLabel.setText(myBundle.getString("UserAuthenticationPanel.ProgressOngoining"));
    	myProgressController.start();
    	
    	myUserName.setEnabled(false);
    	myPassword.setEnabled(false);
    	myConfirmPassword.setEnabled(false);
    	mySendButton.setEnabled(false);
    }
    
    /**
     * Set UI to normal state, show  result
     * @param icon key of the result icon, or null for no icon
     * @param text key of the result text
     * @param failed true if the progress is shown as failed
     */
    protected void setNormalState(String icon, String text, boolean failed){
    	//Show result icon if needed (if null then no icon)
    	if(icon == null){
    		myProgressLabel.setIcon(null);
    	} else {
    		myProgressLabel.setIcon(myBundle.getImageIcon(icon));
    	}
    	//Show result text
    	myProgressLabel.setText(myBundle.getString(text));
    	
    	//Stop progressbar
    	if(failed){
    		myProgressController.fail();
    	} else {
    		myProgressController.stop();
    	}
    	
    	myUserName.setEnabled(true);
    	myPassword.setEnabled(true);
    	myConfirmPassword.setEnabled(true);
    	
    	checkStatus();
    }
    
    /**
     * Set component enablings which depend on valid inputs.
     */
    protected void checkStatus() {
    	// Send is enabled only when no field carries a missing or invalid flag and no operation is
    	// running. Before the progress controller exists, the operation check counts as not
    	// started.
    	mySendButton.setEnabled(!isIndicatingFault(myUserName) && !isIndicatingFault(myPassword) && !isConfirmPasswordIndicatingFault(myConfirmPassword) && !isOperationStarted());
    	repaint();
    }
    
	/**
	 * @return true if the progress operation has been started.
	 */
	private boolean isOperationStarted() {
		return myProgressController == null ? false : myProgressController.isStarted();
	}
    
    /**
     * Show message balloon and wait until user closes it.
     * @param comp parametrisation component.
     * @param result result of the validation process.
     */
    protected void showError(final JComponent comp, final UserAuthenticationValidationResult result){
    	myMessageFactory.closeAllMessages();
    	mySendButton.setEnabled(false);
    	repaint();
    	comp.putClientProperty("invalidEntry", true);
    	Balloon balloon = myMessageFactory.showMessage(comp, result);
    	if(balloon != null){
    		balloon.addInternalFrameListener(new InternalFrameAdapter(){
				public void internalFrameClosed(InternalFrameEvent e) {
					comp.requestFocusInWindow();
				}
    		});
    	}

    }
    
    protected boolean isIndicatingFault(final JComponent comp) {
        if(Boolean.TRUE.equals(comp.getClientProperty("requiredButMissing")) || Boolean.TRUE.equals(comp.getClientProperty("invalidEntry"))) {
            return true;
        }
        return false;
    }
    
    /**
     * The confirm field is checked against INVALID_ENTRY ("invalid_Entry"), which is a different
     * key from the "invalidEntry" used for the other fields. Only the document edits and
     * validateParams touch that key.
     */
    protected boolean isConfirmPasswordIndicatingFault(final JComponent comp) {
    	if(Boolean.TRUE.equals(comp.getClientProperty("requiredButMissing")) || Boolean.TRUE.equals(comp.getClientProperty(INVALID_ENTRY))) {
            return true;
        }
    	return false;
    }
    
    protected void clearErrors(DocumentEvent event) {
        Document doc = event.getDocument();
        if(myUserName.getDocument() == doc) {
			if(isIndicatingFault(myUserName)) {
	            myUserName.setBackground(NetTheme.COLOR_WHITE_20);	
	        }
		} else if(myPassword.getDocument() == doc) {
			if(isIndicatingFault(myPassword)) {
	            myPassword.setBackground(NetTheme.COLOR_WHITE_20);	
	        }
		} else if(myConfirmPassword.getDocument() == doc) {
			if(isConfirmPasswordIndicatingFault(myConfirmPassword)) {
	            myConfirmPassword.setBackground(NetTheme.COLOR_WHITE_20);	
	        }
		}
	}
    
    protected void clearErrors() {
      myUserName.putClientProperty("invalidEntry", false);
      myPassword.putClientProperty("invalidEntry", false);
      myConfirmPassword.putClientProperty("invalidEntry", false);
    }
    
    /**
     * Validate edited parameters.
     * @return true if edited parameters are supported. False otherwise.
     */
    protected boolean validateParams(){
    	UserAuthenticationController controller = (UserAuthenticationController) getController();
    	UserAuthenticationValidationResult result = controller.validate(myUserName.getText(), myPassword.getPassword(), myConfirmPassword.getPassword());
    	
    	if(!result.isValid()){
        	switch(result.getFailedFragment()){
	        	case USERNAME:    	
	        		// The balloon is shown only when the field is not already flagged. This stops
	        		// a focus change from reopening the same message over and over.
	        		if(!isIndicatingFault(myUserName)) {
	        			showError(myUserName, result);	
	        		}
	        		break;
	        	case PASSWORD:
	        		if(!isIndicatingFault(myPassword)) {
	        			showError(myPassword, result);		
	        		}
	        		break;
	        	case CONFIRMPASSWORD:
	        		if(!isConfirmPasswordIndicatingFault(myConfirmPassword)) {
	        			showError(myConfirmPassword, result);	
	        			// Both keys are set here, so the confirm field reads as faulty under
	        			// either check. Because of that, a repeated mismatch on the next
	        			// validation takes the else branch instead of stacking another balloon.
	        			myConfirmPassword.putClientProperty(INVALID_ENTRY, true);
	        			myConfirmPassword.putClientProperty("invalidEntry", true);
	        		} else {
	        			// confirm password already shows an error: clear the invalid entry flag of the password
	        			// and repaint it
	        			myPassword.putClientProperty("invalidEntry", false);
	        			myPassword.repaint();
	        		}
	        		break;
	        	default:
	        		break;
        	}
    	} else {
    		clearErrors();
    		checkStatus();
    	}
    	return result.isValid();
    }
    
    /**
     * Add buttons which do not need need parameter validation. Usually Cancel, Close buttons are such case.
     * @param buttons Buttons which when pressed no validation is needed.
     */
    protected void addNoValidationComponents(AbstractButton... buttons){
    	myNoValidationComponenets.addAll(Arrays.asList(buttons));
    }

	public void add(View view, Object constraint) {
	}

	@Override
	public void setMessageFactory(UserAuthenticationMessageFactory messageFactory) {
		myMessageFactory = messageFactory;
	}
	
	/**
	 * Status events drive the sending/normal states. CurrentStateEvent restores the view and
	 * always revalidates. PollingResultEvent only refreshes the change time.
	 */
	@Override
	public void processEvent(EventObject event) {
		//status event received
		if(event instanceof StatusEvent){
			switch(((StatusEvent)event).getStatus()){
            case SENDING_IN_PROGRESS:
            	setSendingState();
            	break;
            case SENDING_FAILED:
            	setNormalState("Warning_Icon","UserAuthenticationPanel.ProgressFailed", true);
            	myMessageFactory.cannotSendParams(this, ((StatusEvent)event).getStatusType());
            	break;
            case SENDING_FINISHED:
            	// On success the sent user name becomes the saved baseline for isUserNameChanged,
            	// and both password fields are emptied.
            	mySavedUserName = myUserName.getText();
            	myPassword.setText("");
            	myConfirmPassword.setText("");
            	setNormalState(null, "UserAuthenticationPanel.ProgressFifished", false);
            	break;
            case SENDING_NOT_SUPPORTED:
            	myMessageFactory.cannotSendParams(this, ((StatusEvent)event).getStatusType());
            	break;
            default:
            	break;
        	}
		}
		
		if(event instanceof CurrentStateEvent) {
			CurrentStateEvent state = (CurrentStateEvent)event;
			
			// Fields are filled only when the state is available. The saved name is still taken
			// from whatever the field holds, even if that is unchanged.
			if(!StatusEvent.STATUS.NOT_AVAILABLE.equals(state.getStatus())) {
				myUserName.setText(state.getUsername());
				myPwdChangeTimeField.setText(state.getPasswordChangedTime());
			}
			
			mySavedUserName = myUserName.getText();
			
			// A send that was already in progress is resumed. The fields are re-enabled first so
			// setText applies, and then setSendingState disables them again.
			if(StatusEvent.STATUS.SENDING_IN_PROGRESS.equals(state.getStatus())) {
				myPassword.setEnabled(true);
				myConfirmPassword.setEnabled(true);
				myPassword.setText(new String(state.getPassword()));
				myConfirmPassword.setText(new String(state.getPassword()));
				setSendingState();
			}
			validateParams();
		}
		
		if(event instanceof PollingResultEvent) {
			myPwdChangeTimeField.setText(((PollingResultEvent)event).getPasswordChangeTime());
		}
	}
	
	@Override
	public boolean confirmClose() {
		// Closing during an active send asks for confirmation. Otherwise closing always proceeds.
		if (myProgressController.isStarted()) {
			return myMessageFactory.confirmCloseSending(this);
		}
		return true;
	}

	@Override
	public boolean confirmTimeout() {
		return myMessageFactory.sendingTimeout(this);
	}

	@Override
	public void updateElapsedTime(int timeInseconds) {
		// The seconds value is rendered as zero-padded mm:ss. For example, 125 s gives "02:05".
		// Minutes are not capped, so 6000 s gives "100:00".
		int minutes = timeInseconds / 60;
		int seconds = timeInseconds % 60;
		String minutesStr = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
		String secondsStr = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
		myProgressController.getView().getTimeLabel().setText(minutesStr + ":" + secondsStr);
	}

	@Override
	public void focusGained(FocusEvent event) {
		//not implemented
	}

	@Override
	public void focusLost(FocusEvent event) {
		// Skip parameter validation while one of the no-validation buttons is being pressed.
		if(event.getOppositeComponent() != null){
			// If a registered no-validation button (such as Cancel) is mid-press, validation is
			// skipped. This keeps an error balloon from blocking that button.
			for(AbstractButton button : myNoValidationComponenets){
				if(button.getModel().isPressed()){
					return;
				}
			}
			validateParams();
		} else {
			event.getComponent().requestFocusInWindow();
		}
	}

    @Override
    public void insertUpdate(DocumentEvent e) {
    	// Every edit clears the highlight on a flagged field, recomputes Send's enabled state and
    	// resets the progress area to idle.
    	clearErrors(e);
		checkStatus();
        setInitialState();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
    	clearErrors(e);
		checkStatus();
        setInitialState();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        //not implemented
    }
    
    /**
     * Before any CurrentStateEvent or successful send, the saved name is null, so this returns
     * true.
     */
    public boolean isUserNameChanged(){
    	return !myUserName.getText().equals(mySavedUserName);
    }

    /**
     * A simple text document which allows to restrict input length and restricting the set of allowed characters.
     */
	class TextDocument extends PlainDocument {
		private int myMaxLength = 0;
		private char[] myValidChars;
		private char[] myInvalidChars;
		private String myRegexString;
		private PTextComponent myTextComponent;

		/**
		 * Constructor
		 */
		public TextDocument() {
			super();
		}

		/**
		 * Constructor.
		 * @param maxLength maximum text length.
		 * @param chars allowed or disallowed characters.
		 * @param validChars if true then chars array contains allowed characters. If false then chars array contains disallowed characters.
		 */
		public TextDocument(int maxLength, char[] chars, boolean validChars) {
			this(null, maxLength, chars, validChars);
		}
		
		/**
		 * Constructor
		 * @param textComponent component which is flashed during invalid entry.
		 * @param maxLength maximum text length.
		 * @param regexString string regular expression
		 */
		public TextDocument(PTextComponent textComponent, int maxLength, String regexString) {
			super();
			myMaxLength = maxLength;
			myRegexString = regexString;
			myTextComponent = textComponent;
		}
		
		/**
		 * Constructor.
		 * @param textComponent component which is flashed during invalid entry.
		 * @param maxLength maximum text length.
		 * @param chars allowed or disallowed characters.
		 * @param validChars if true then chars array contains allowed characters. If false then chars array contains disallowed characters.
		 */
		public TextDocument(PTextComponent textComponent, int maxLength, char[] chars, boolean validChars) {
			super();
			myMaxLength = maxLength;
			if (validChars){
				myValidChars = chars;
			} else {
				myInvalidChars = chars;
			}
			myTextComponent = textComponent;
		}

		/**
		 * Constructor
		 * @param maxLength maximum text length.
		 */
		public TextDocument(int maxLength) {
			super();
			myMaxLength = maxLength;
		}

		/**
		 * Set maximum text length.
		 * @param maxLength
		 */
		public void setMaxLength(int maxLength) {
			myMaxLength = maxLength;
		}

		/**
		 * @return maximum text length.
		 */
		public int getMaxLength() {
			return myMaxLength;
		}

		/**
		 * Configure only characters which are allowed.
		 * @param chars Characters.
		 */
		public void setValidCharacters(char[] chars) {
			myValidChars = chars;
			myInvalidChars = null;
		}

		/**
		 * Configure only characters which are not allowed.
		 * @param chars Characters.
		 */
		public void setInValidCharacters(char[] chars) {
			myInvalidChars = chars;
			myValidChars = null;
		}

		/**
		 * Set string regular expression
		 * @param regexString
		 */
		public void setRegexString(String regexString) {
			myRegexString = regexString;
		}

		/**
		 * Validates given String on regex expression and character logic.
		 * @param str String to validate
		 * @return <code>true</code> if validation is successful; otherwises 
		 * <code>false</code>
		 * 
		 */
		public boolean isValidString(String str) {
			if (isValidByRegex(str) && isValidByChars(str)) {
				return true;
			}
			return false;
		}

		/**
		 * @param str String for validation
		 */
		private boolean isValidByRegex(String str) {
			// A null or empty regex disables the regex check. Otherwise String.matches requires
			// the whole fragment to match, not just part of it.
			if (myRegexString != null && myRegexString.length() > 0) {
				return str.matches(myRegexString);
			}
			return true;
		}

		/**
		 * @param str String for validation
		 */
		private boolean isValidByChars(String str) {
			// With no character lists configured, every character is accepted.
			if (myValidChars == null && myInvalidChars == null) {
				return true;
			}
			for(int idx = 0; idx < str.length(); idx++) {
				if(!isValidChar(str.charAt(idx))) {
					return false;
				}
			}
			return true;
		}

		/**
		 * 
		 * @param ch Character for validation.
		 * @return true if character is valid, false if invalid.
		 */
		private boolean isValidChar(char ch) {
			boolean charFound = false;
			char[] chars = myValidChars != null ? myValidChars : myInvalidChars;
			// The chars array is read as inclusive ranges in pairs, [low0, high0, low1, high1,
			// ...]. For example, {'a','z','0','9'} matches lowercase letters and digits. An
			// odd-length array would read past its end on the last pair.
			for (int idx = 0; idx < chars.length; idx += 2) {
				if (ch >= chars[idx] && ch <= chars[idx + 1]) {
					charFound = true;
					break;
				}
			}
			// if myValidChars != null and char was found OR 
			// if myInvalidChars != null and char was NOT found
			boolean isValid = (myValidChars != null && charFound) || (myInvalidChars != null && !charFound);
			return isValid;
		}

		/** 
		 * Inserts the string if it keeps the text within the maximum length and passes validation;
		 * otherwise the text component is flashed and nothing is inserted.
		 * @param offs  the offset into the document to insert the content >= 0.
		 * @param strIn  the string to insert; does nothing with null strings.
		 * @param a  the attributes for the inserted content.
		 * @throws BadLocationException  the given position is not a valid position within the document
		 */
		public void insertString(int offs, String strIn, AttributeSet a) throws BadLocationException{
			if(strIn == null){
				return;
			} else if(myMaxLength != 0 && ((super.getLength() + strIn.length()) > myMaxLength) || !isValidString(strIn)){
				if (myTextComponent != null) {
					myTextComponent.flashField();
				}
				return;
			}
			// Editing either password field resets the confirm field's INVALID_ENTRY flag, so the
			// confirm-mismatch state gets re-evaluated on the next validation. This dereferences
			// myTextComponent, so it relies on every document reaching here having been built with
			// a component.
			if (this.myTextComponent.equals(myConfirmPassword) || this.myTextComponent.equals(myPassword) ) {
				myConfirmPassword.putClientProperty(INVALID_ENTRY, Boolean.FALSE);
			}
			super.insertString(offs, strIn, a);
		}

		/** 
		 * Removes some content from the document; does nothing if len is not positive.
		 * @param offs  the offset from the beginning >= 0.
		 * @param len  the number of characters to remove.
		 * @exception BadLocationException  Some portion of the removal range was not a valid part of the
		 * document.
		 */
		public void remove(int offs, int len) throws BadLocationException{
			// Zero or negative lengths return early, so the flag reset and the document events do
			// not happen for them.
			if(len <= 0){
				return;
			}
			
			// Same rule as insertString: any deletion in either password field resets the confirm
			// field's INVALID_ENTRY flag before the text changes.
			if (this.myTextComponent.equals(myConfirmPassword) || this.myTextComponent.equals(myPassword) ) {
				myConfirmPassword.putClientProperty(INVALID_ENTRY, Boolean.FALSE);
			}
			super.remove(offs, len);
		}
	}
}
