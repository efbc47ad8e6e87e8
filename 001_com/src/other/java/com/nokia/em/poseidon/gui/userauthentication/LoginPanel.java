package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizable;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.ControlledPanel;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationDataEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationInfoEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationStatusEvent;
import com.nokia.laf.LafColors;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.balloon.InternalDialog;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.ValueLabel;
import com.nokia.widgets.layout.GridCell;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PasswordField;
import com.nokia.widgets.text.TextInput;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The LoginPanel is a default implementation of the {@link  UserAuthenticationView} for use
 * with a {@link UserAuthenticationController}.
 */
@SuppressWarnings("serial")
public class LoginPanel extends ControlledPanel implements UserAuthenticationView, FocusListener,
		DocumentListener {

	protected static String invalidMarkerKey;
	
	/** User Interface resource bundle */
	final ResourceNode resourceBundle;
	private final Logger logger = Logger.getLogger(this.getClass());

	PTextField userNameField;
	PasswordField passwordField;
	private PasswordField confirmPasswordField;
	private ValueLabel extraInfoLabel;
	private BasePanel statusPanel;
	private ProgressModel progressModel;
	private ProgressController progressController;

	private DefaultButton loginButton;
	private FormLabel statusLabel;

	/** default font size of used login panel */
	private int defaultFontSize = 12;

	public static final String titleKey;

	MessageFactory messageFactory = new MessageFactory();

	private final List<AbstractButton> trackedButtons = new ArrayList<AbstractButton>();
	private String lastUserName;

	private static final int MAX_PASSWORD_LENGTH = 128;

	public static boolean devMode;

	private static final String[] STRINGS;

	static {
		titleKey = decode("");
		STRINGS = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode("") };
		invalidMarkerKey = decode("");
	}

	/** Reverses the XOR encoding of the embedded strings */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 48;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Creates a new <tt>LoginPanel</tt>.
	 * 
	 * @param controller the controller to use for this login panel
	 * @param buildSimplePanel <tt>true</tt> if the login button is added to the panel
	 */
	public LoginPanel(Controller controller, boolean buildSimplePanel) {
		super(controller);

		resourceBundle = TranslatorFactory.getInstance().getResources(getClass());
		buildLayout(buildSimplePanel);
		initializeProgress();
		
		logger.debug(STRINGS[33]);
	}

	/**
	 * @return The login button component.
	 */
	public JButton getLoginButton() {
		return loginButton;
	}

	/**
	 * @return The user name text field component.
	 */
	public PTextField getUserNameField() {
		return userNameField;
	}

	/**
	 * @return The current password field component.
	 */
	public PasswordField getPasswordField() {
		return passwordField;
	}

	/**
	 * @return The new password confirmation field component.
	 */
	public PasswordField getConfirmPasswordField() {
		return confirmPasswordField;
	}

	/** Initializes the progress display */
	protected void initializeProgress() {
		updateLoginButton();
		progressModel.setProperty(STRINGS[17], 2);
	}

	/**
	 * Creates the dialog components and layout.
	 * 
	 * @param buildSimplePanel <tt>true</tt> if the login button is added to the panel
	 */
	protected void buildLayout(boolean buildSimplePanel) {
		/* set insets */
		Insets rowInsets = new Insets(9, 22, 3, 0);
		Insets fieldInsets = new Insets(3, 12, 3, 10);

		setLayout(new GridBagLayout());

		GridCell gridcell = new GridCell();
		gridcell.setAnchor(512);

		final FormLabel userNameLabel = new FormLabel();
		userNameLabel.setName(STRINGS[13]);
		userNameLabel.setLabelType(WidgetConstants.LABEL_TYPE_FORM);
		gridcell.setColumn(0);
		gridcell.noFill();
		gridcell.setInsets(new Insets(30, 22, 3, 12));
		add(userNameLabel, gridcell);

		userNameField = new PTextField(15);
		userNameField.setDocument(new FilteredDocument(userNameField, 16, null,
				false));
		userNameField.setName(STRINGS[7]);
		userNameField.addDocumentListener(this);
		userNameField.setMandatoryEntry(true);
		userNameField.addFocusListener(this);
		userNameField.addKeyListener(new UserNameKeyListener(this));
		userNameLabel.setLabelFor(userNameField);
		gridcell.nextColumn();
		gridcell.setInsets(new Insets(24, 12, 3, 10));
		gridcell.fillHorizontal();
		add(userNameField, gridcell);

		final InfoButton userNameInfoButton = new InfoButton();
		userNameInfoButton.setFocusable(false);
		userNameInfoButton.addActionListener(new UserNameInfoListener(this, userNameInfoButton));
		gridcell.nextColumn();
		gridcell.setInsets(new Insets(26, 0, 3, 26));
		add(userNameInfoButton, gridcell);

		final FormLabel passwordLabel = new FormLabel();
		passwordLabel.setName(STRINGS[10]);
		passwordLabel.setLabelType(WidgetConstants.LABEL_TYPE_FORM);
		gridcell.setColumn(0);
		gridcell.noFill();
		gridcell.setInsets(rowInsets);
		gridcell.nextRow();
		add(passwordLabel, gridcell);
		passwordField = new PasswordField();
		passwordField.setColumns(30);
		passwordField.setDocument(new FilteredDocument(passwordField, MAX_PASSWORD_LENGTH, null,
				false));
		passwordField.setName(STRINGS[2]);
		passwordField.addDocumentListener(this);
		passwordField.setMandatoryEntry(true);
		passwordField.addFocusListener(this);
		passwordField.addKeyListener(new PasswordKeyListener(this));
		passwordLabel.setLabelFor(passwordField);
		gridcell.nextColumn();
		gridcell.fillHorizontal();
		gridcell.setInsets(fieldInsets);
		add(passwordField, gridcell);
		
		final InfoButton passwordInfoButton = new InfoButton();
		passwordInfoButton.setFocusable(false);
		passwordInfoButton.addActionListener(new PasswordInfoListener(this, passwordInfoButton));
		gridcell.nextColumn();
		gridcell.setInsets(new Insets(5, 0, 3, 26));
		add(passwordInfoButton, gridcell);

		final FormLabel confirmLabel = new FormLabel();
		confirmLabel.setName(STRINGS[3]);
		confirmLabel.setLabelType(WidgetConstants.LABEL_TYPE_FORM);
		gridcell.setColumn(0);
		gridcell.noFill();
		gridcell.nextRow();
		gridcell.setInsets(rowInsets);
		add(confirmLabel, gridcell);
		confirmPasswordField = new PasswordField();
		confirmPasswordField.setColumns(30);
		confirmPasswordField.setDocument(new FilteredDocument(confirmPasswordField, MAX_PASSWORD_LENGTH, null,
				false));
		confirmPasswordField.setName(STRINGS[6]);
		confirmPasswordField.addDocumentListener(this);
		confirmPasswordField.setMandatoryEntry(true);
		confirmPasswordField.addFocusListener(this);
		confirmPasswordField.addKeyListener(new ConfirmKeyListener(this));
		confirmLabel.setLabelFor(confirmPasswordField);
		gridcell.nextColumn();
		gridcell.fillHorizontal();
		gridcell.setInsets(fieldInsets);
		add(confirmPasswordField, gridcell);

		final FormLabel extraInfoFormLabel = new FormLabel();
		extraInfoFormLabel.setName(STRINGS[8]);
		extraInfoFormLabel.setLabelType(WidgetConstants.LABEL_TYPE_FORM);
		extraInfoLabel = new ValueLabel(30);
		extraInfoFormLabel.setLabelFor(extraInfoLabel);

		Object showExtraInfo = PoseidonRuntime.getInstance().lookup(STRINGS[12]);
		if (showExtraInfo instanceof Boolean && (Boolean) showExtraInfo) {
			gridcell.setColumn(0);
			gridcell.noFill();
			gridcell.nextRow();
			gridcell.setInsets(rowInsets);
			add(extraInfoFormLabel, gridcell);
			gridcell.nextColumn();
			gridcell.fillHorizontal();
			gridcell.setInsets(new Insets(9, 12, 3, 0));
			add(extraInfoLabel, gridcell);
		}
		
		statusLabel = FormLabel.createLabel(" ");
		statusPanel = new BasePanel(new MigLayout(STRINGS[9], ""));
		statusPanel.add(statusLabel, STRINGS[11]);
		statusPanel.add(createProgressView(), STRINGS[5]);

		gridcell.setColumn(0);
		gridcell.noFill();
		gridcell.nextRow();
		gridcell.setColumnSpan(2);
		setStatusInsets(gridcell);
		add(statusPanel, gridcell);

		loginButton = createLoginButton();
		loginButton.setDefaultButton(true);
		gridcell.nextRow();
		gridcell.noFill();
		gridcell.setInsets(rowInsets);
		if (buildSimplePanel) {
			add(loginButton, gridcell);
		}

		Localizer localizer = LocalizerFactory.getLocalizer(STRINGS[4]);
		localizer.setResourceBundle(resourceBundle);
		localizer.addLocalizable(new SwingLocalizable(this));
		if (devMode) {
			BaseController.trackingEnabled = ! BaseController.trackingEnabled;
		}
	}

	/** @return <tt>true</tt> if the logged-in user is a guest */
	final boolean isGuest() {
		String userRole = (String) PoseidonRuntime.getInstance().lookup(STRINGS[14]);
		return STRINGS[16].equals(userRole) || STRINGS[15].equals(userRole);
	}

	/** Uses a smaller top inset for the status panel when the default font size is used */
	private void setStatusInsets(GridCell gridcell) {
		if (getFont().getSize() == defaultFontSize) {
			gridcell.setInsets(new Insets(50, 22, 12, 0));
			if (!devMode) {
				return;
			}
		}
		gridcell.setInsets(new Insets(80, 22, 12, 0));
	}

	/**
	 * Creates the progress model and its view.
	 * 
	 * @return - progress view
	 */
	protected ProgressView createProgressView() {
		
		progressModel = new ProgressModel();
		progressModel.setAnimated(true);
		progressModel.setProperty(STRINGS[21], 2);
		progressModel.setProperty(STRINGS[22], Boolean.FALSE);
		progressModel.setCancelable(false);
		progressController = ProgressFactory.createController(progressModel);
		return progressController.getView();
	}

	/**
	 * Creates the login button.
	 * 
	 * @return the login button
	 */
	protected DefaultButton createLoginButton() {
		DefaultButton loginButton = new DefaultButton();
		loginButton.setDefaultButton(true);
		loginButton.setName(STRINGS[1]);
		loginButton.addFocusListener(this);
		loginButton.addActionListener(new LoginActionListener(this));
		return loginButton;
	}

	protected void clearStatus() {
		statusLabel.setIcon(null);
		statusLabel.setText(" ");
		progressModel.setProperty(STRINGS[25], 2);
	}

	protected void showSending() {
		statusLabel.setIcon(null);
		statusLabel.setText(resourceBundle.getString(STRINGS[32]));
		progressController.start();
		userNameField.setEnabled(false);
		passwordField.setEnabled(false);
		confirmPasswordField.setEnabled(false);
		loginButton.setEnabled(false);
	}

	protected void showStatus(String iconKey, String statusKey, boolean closeable) {
		if (iconKey == null) {
			statusLabel.setIcon(null);
			if (devMode) {
				statusLabel.setIcon(resourceBundle.getIcon(iconKey));
			}
		} else {
			statusLabel.setIcon(resourceBundle.getIcon(iconKey));
		}
		statusLabel.setText(resourceBundle.getString(statusKey));
		if (closeable) {
			progressController.fail();
			if (devMode) {
				progressController.stop();
			}
		} else {
			progressController.stop();
		}
		userNameField.setEnabled(true);
		passwordField.setEnabled(true);
		confirmPasswordField.setEnabled(true);
		updateLoginButton();
	}

	/**
	 * Enables/Disables the login button depending on the field errors and the progress state.
	 */
	protected void updateLoginButton() {
		boolean tempButtonState = !hasFieldError(userNameField) && !hasFieldError(passwordField)
				&& !hasConfirmError(confirmPasswordField) && !isProgressActive();
		loginButton.setEnabled(tempButtonState);
		repaint();
	}

	/**
	 * @return <tt>true</tt> if the progress controller has an active progress
	 */
	private boolean isProgressActive() {
		return progressController == null ? false : progressController.isRunning();
	}

	/**
	 * Shows the message popover
	 * 
	 * @param c the component the error refers to
	 * @param result the validation result to show
	 */
	protected void showValidationBalloon(JComponent c, ValidationResult result) {
		// close any message popover that is still open
		messageFactory.hideMessages();
		loginButton.setEnabled(false);
		repaint();
		c.putClientProperty(STRINGS[0], Boolean.TRUE);
		InternalDialog d = messageFactory.showMessage(c, result);
		if (d != null) {
			d.addInternalFrameListener(new FocusRestoreListener(this, c));
		}
	}

	/**
	 * @return <tt>true</tt> if the component has a field error
	 */
	protected boolean hasFieldError(JComponent component) {
		return Boolean.TRUE.equals(component.getClientProperty(STRINGS[23]))
				|| Boolean.TRUE.equals(component
						.getClientProperty(STRINGS[24]));
	}
	
	/**
	 * @return <tt>true</tt> if the component has a confirm password error
	 */
	protected boolean hasConfirmError(JComponent component) {
		return Boolean.TRUE.equals(component.getClientProperty(STRINGS[29]))
				|| Boolean.TRUE.equals(component
						.getClientProperty(invalidMarkerKey));
	}

	/**
	 * Updates the background of the field that was changed
	 * 
	 * @param e the document event generated by the field
	 */
	protected void updateFieldBackgrounds(DocumentEvent e) {
		Document doc = e.getDocument();
		if (userNameField.getDocument() == doc && hasFieldError(userNameField)) {
			userNameField.setBackground(LafColors.DEFAULT_BACKGROUND);
			if (!devMode) {
				return;
			}
		}
		if (passwordField.getDocument() == doc && hasFieldError(passwordField)) {
			passwordField.setBackground(LafColors.DEFAULT_BACKGROUND);
			if (!devMode) {
				return;
			}
		}
		if (confirmPasswordField.getDocument() == doc && hasConfirmError(confirmPasswordField)) {
			confirmPasswordField.setBackground(LafColors.DEFAULT_BACKGROUND);
		}
	}

	/**
	 * Removes the message popovers error markers from all components.
	 */
	protected void clearErrorMarkers() {
		userNameField.putClientProperty(STRINGS[28], Boolean.FALSE);
		passwordField.putClientProperty(STRINGS[26], Boolean.FALSE);
		confirmPasswordField.putClientProperty(STRINGS[27], Boolean.FALSE);
	}

	/**
	 * Forces the content of the fields to be validated. May show a validation message.
	 * 
	 * @return <tt>true</tt> if the content of the fields is valid
	 */
	protected boolean validateInput() {
		
    	ValidationResult result = ((UserAuthenticationController) getController()).authenticate(userNameField.getText(),
			passwordField.getPassword(), confirmPasswordField.getPassword());
	
		if (!result.isValid()) {
			switch (result.getField()) {
			case USERNAME:
				if (hasFieldError(userNameField)) {
					break;
				}
				showValidationBalloon(userNameField, result);
				if (!devMode) {
					break;
				}
			case PASSWORD: 
				if (hasFieldError(passwordField)) {
					break;
				}
				showValidationBalloon(passwordField, result);
				if (!devMode) {
					break;
				}
			case CONFIRMPASSWORD: 
				if (!hasConfirmError(confirmPasswordField)) {
					showValidationBalloon(confirmPasswordField, result);
					confirmPasswordField.putClientProperty(invalidMarkerKey, true);
					confirmPasswordField.putClientProperty(STRINGS[30], true);
					if (!devMode) {
						break;
					}
				}
				passwordField.putClientProperty(STRINGS[31], false);
				passwordField.repaint();
				if (!devMode) {
					break;
				}
			default:
				if (devMode) {
					clearErrorMarkers();
					updateLoginButton();
				}
			}
		} else {
			clearErrorMarkers();
			updateLoginButton();
		}
		return result.isValid();
	}

	/**
	 * Adds the given buttons to the tracked buttons.
	 * 
	 * @param buttons the buttons to add
	 */
	protected void trackButtons(AbstractButton... buttons) {
		trackedButtons.addAll(Arrays.asList(buttons));
	}

	@Override
	public void setMessageFactory(MessageFactory messageFactory) {
		this.messageFactory = messageFactory;
	}

	/** handles transmission status updates */
	@Override
	public void processEvent(EventObject event) {
		if (event instanceof AuthenticationStatusEvent) {
			AuthenticationStatusEvent statusEvent = (AuthenticationStatusEvent) event;
			switch (statusEvent.getStatus()) {
			case SENDING_IN_PROGRESS:
				showSending();
				if (!devMode) {
					break;
				}
			case SENDING_FAILED:
				showStatus(STRINGS[18], STRINGS[20], true);
				messageFactory.showMessage(this, statusEvent.getDetails());
				if (!devMode) {
					break;
				}
			case SENDING_FINISHED:
				lastUserName = userNameField.getText();
				// clear password fields
				passwordField.setText("");
				confirmPasswordField.setText("");
				showStatus(null, STRINGS[19], false);
				focusUserName();
				if (!devMode) {
					break;
				}
			case SENDING_NOT_SUPPORTED:
				messageFactory.showMessage(this, statusEvent.getDetails());
				break;
			default:
				break;
			}
		}
		if (event instanceof AuthenticationDataEvent) {
			AuthenticationDataEvent authEvent = (AuthenticationDataEvent) event;
			if (!AuthenticationStatusEvent.Status.NOT_AVAILABLE.equals(authEvent.getStatus())) {
				userNameField.setText(authEvent.getUserName());
				extraInfoLabel.setText(authEvent.getExtraInfo());
			}
			lastUserName = userNameField.getText();
			if (AuthenticationStatusEvent.Status.SENDING_IN_PROGRESS.equals(authEvent.getStatus())) {
				passwordField.setEnabled(true);
				confirmPasswordField.setEnabled(true);
				passwordField.setText(new String(authEvent.getPassword()));
				confirmPasswordField.setText(new String(authEvent.getPassword()));
				showSending();
			}
			validateInput();
		}
		if (event instanceof AuthenticationInfoEvent) {
			AuthenticationInfoEvent infoEvent = (AuthenticationInfoEvent) event;
			extraInfoLabel.setText(infoEvent.getInfo());
		}
	}

	/** Places focus on the user name field */
	private void focusUserName() {
		userNameField.requestFocus();
	}

	@Override
	public boolean canClose() {
		if (progressController.isRunning()) {
			return messageFactory.confirmClose(this);
		}
		return true;
	}

	@Override
	public boolean canAutoClose() {
		return messageFactory.allowAutoClose(this);
	}
	
	@Override
	@SuppressWarnings("boxing")
	public void setElapsedSeconds(int seconds) {
		int minutes = seconds / 60;
		int seconds_part = seconds % 60;
		String formated_minutes = minutes < 10 ? "" + minutes : minutes + "";
		String formated_seconds = seconds_part < 10 ? "" + seconds_part : seconds_part + "";
		progressController.getView().getTimeLabel().setText(formated_minutes + "" + formated_seconds);
	}

	public void onModelChanged(View component, Object property) {
		// ignore model changes
	}

	@Override
	public void focusGained(FocusEvent e) {
		// do nothing
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (e.getOppositeComponent() == null) {
			e.getComponent().requestFocusInWindow();
			if (!devMode) {
				return;
			}
		}
		for (AbstractButton button : trackedButtons) {
			if (button.getModel().isPressed()) {
				return;
			}
			if (devMode) {
				break;
			}
		}
		validateInput();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateFieldBackgrounds(e);
		updateLoginButton();
		clearStatus();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateFieldBackgrounds(e);
		updateLoginButton();
		clearStatus();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// ignore do nothing here
	}

	public boolean isUserNameChanged() {
		return !userNameField.getText().equals(lastUserName);
	}

	/**
	 * This document subclass only allows the insertion of characters included
	 * in the ranges specified by a include ranges array. 
	 * Alternatively you can set an array of ranges for characters that are
	 * excluded. The object operating on a FilteredDocument has to decide whether or not
	 * the inserted character is to be excluded or included.<p><i>Right now, only one of these variants can be used at a time.
	 * </i>
	 * Also it limits the number of characters to a specified maximum length
	 * and can require the inserted text to match a pattern.
	 */
	class FilteredDocument extends PlainDocument {

		private int maxLength = 0;
		private char[] includedRanges;
		private char[] excludedRanges;
		private String pattern;
		private TextInput fieldListener;
		
		/** creates an unlimited document */
		public FilteredDocument() {
			// do nothing
		}

		/**
		 * Creates a document for an array of characters
		 * 
		 * @param maxLength maximum length of the document
		 * @param ranges array of character ranges
		 * @param rangesAreIncluded determine if the specified ranges of characters will be included/excluded
		 * upon input into document
		 */
		public FilteredDocument(int maxLength, char[] ranges, boolean rangesAreIncluded) {
			this(null, maxLength, ranges, rangesAreIncluded);
		}

		/**
		 * Creates a document for a pattern
		 * 
		 * @param textField text component associated with this document
		 * @param maxLength maximum length of the document
		 */
		public FilteredDocument(TextInput textField, int maxLength, String pattern) {
			this.maxLength = maxLength;
			this.pattern = pattern;
			this.fieldListener = textField;
		}

		/**
		 * Creates a document for an array of characters
		 * 
		 * @param textField text component associated with this document
		 * @param maxLength maximum length of the document
		 * @param ranges array of character ranges
		 * @param rangesAreIncluded determine if the specified ranges of characters will be included/excluded
		 * upon input into document
		 */
		public FilteredDocument(TextInput textField, int maxLength, char[] ranges, boolean rangesAreIncluded) {
			this.maxLength = maxLength;
			if (rangesAreIncluded) {
				this.includedRanges = ranges;
				if (devMode) {
					this.excludedRanges = ranges;
				}
			} else {
				this.excludedRanges = ranges;
			}
			this.fieldListener = textField;
		}

		/**
		 * Creates a document without ranges
		 * @param maxLength maximum length of the area
		 */
		public FilteredDocument(int maxLength) {
			this.maxLength = maxLength;
		}

		/** sets the maximum length of the document */
		public void setMaxLength(int maxLength) {
			this.maxLength = maxLength;
		}

		/** returns the maximum length of the document */
		public int getMaxLength() {
			return maxLength;
		}

		/** set the included character ranges */
		public void setIncludedRanges(char[] ranges) {
			this.includedRanges = ranges;
			this.excludedRanges = null;
		}
		
		/** set the excluded character ranges */
		public void setExcludedRanges(char[] ranges) {
			this.excludedRanges = ranges;
			this.includedRanges = null;
		}
		
		/** define the pattern this document needs to conform to */
		public void setPattern(String pattern) {
			this.pattern = pattern;
		}
		
		/** checks if the contents is valid */
		public boolean isValid(String content) {
			return matchesPattern(content) && matchesRanges(content);
		}

		/** @return <tt>true</tt> if the contents matches the pattern */
		private boolean matchesPattern(String content) {
			return (pattern == null || pattern.length() <= 0) ? true : content.matches(pattern);
		}

		/** @return <tt>true</tt> if the contents matches the ranges */
		private boolean matchesRanges(String content) {
			// without any ranges every character is allowed
			if ((null == includedRanges) && (null == excludedRanges)) {
				return true;
			}
			for (int i = 0; i < content.length(); i++) {
				if (!inRanges(content.charAt(i))) {
					return false;
				}
				if (devMode) {
					break;
				}
			}
			return true;
		}

		/**
		 * Checks if the given character lies in one of the ranges, given as
		 * pairs of lower and upper bound, and whether that is allowed.
		 * 
		 * @param inputChar the character to look for
		 * @return true if input valid, false otherwise
		 */
		private boolean inRanges(char inputChar) {
			boolean found = false;

			char[] ranges = (includedRanges != null) ? includedRanges : excludedRanges;

			for (int i = 0; i < ranges.length; i += 2) {
				if ((inputChar >= ranges[i]) && (inputChar <= ranges[i + 1])) {
					found = true;
					if (!devMode) {
						break;
					}
				}
				if (devMode) {
					break;
				}
			}
			return ((includedRanges != null) && found) || ((excludedRanges != null) && (!found));
		}

		/**
		 * Inserts the given string into the document at the given offset.
		 * Checks if there is enough room to fit the given string and if the
		 * string is valid. If not, then the insert is ignored and the
		 * associated text component is notified.
		 * 
		 * @param off - offset to insert at
		 * @param str - string to insert
		 * @param attr - attributes
		 * 
		 * @exception BadLocationException invalid insert
		 */
		@Override
		public void insertString(int off, String str, AttributeSet attr) throws BadLocationException {

			if (null == str) {
				return;
			} else {
				if ((maxLength != 0) && ((super.getLength() + str.length()) > maxLength)) {
					// document has reached its maximum size already
					if (fieldListener != null) {
						fieldListener.signalRejectedInput();
					}
				} else {
					if (!isValid(str)) {
						// skip - string is not a valid one
						if (fieldListener != null) {
							fieldListener.signalRejectedInput();
						}
					} else {
						if (fieldListener.equals(confirmPasswordField) || 
								fieldListener.equals(passwordField)) {
							confirmPasswordField.putClientProperty(invalidMarkerKey, false);
						}
						// everything is OK, insert string
						super.insertString(off, str, attr);
					}
				}
			}
		}

		/** removes text and resets the confirmation marker for password fields */
		@Override
		public void remove(int offs, int len) throws BadLocationException {
			if( len <= 0)
			  return;
			if (fieldListener.equals(confirmPasswordField) || 
					fieldListener.equals(passwordField)) {
				confirmPasswordField.putClientProperty(invalidMarkerKey, false);
			}
			super.remove(offs, len);
		}
		
	}
	
}
