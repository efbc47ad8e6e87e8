package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ModelChange;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.services.userauthentication.event.AuthAvailableEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthNotificationEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusChangeEvent;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.laf.P;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.labels.ValueLabel;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.text.FilteredField;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.Iterator;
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

public class UserAuthenticationPanel extends SwingView implements
        AuthenticationView, FocusListener, DocumentListener {

    final LocalizedNode messages = I18nManager.getInstance()
            .getLocalizedNode(getClass());

    final private Logger logger = Logger.getLogger(getClass());

    protected static String errorFlagKey;

    PTextField userNameField;
    PPasswordField passwordField;
    private PPasswordField confirmPasswordField;

    private ValueLabel statusLabel;
    private PPanel contentPanel;
    private ProgressModel progressModel;
    private ProgressController progressController;
    private PButton loginButton;
    private TextLabel messageLabel;
    private int baseFontSize = 12;

    public static final String defaultTitle;
    MessageFactory messageFactory = new MessageFactory();
    private final List<AbstractButton> buttons = new ArrayList<AbstractButton>();
    private String lastUserName;
    private static final int MAX_PASSWORD_LENGTH = 128;
    public static int toggleFlag = 0;
    private static final String[] strings;

    // All strings of this class are stored encoded
    static {
        defaultTitle = decode("");
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        errorFlagKey = decode("");
    }

    /**
     * Decodes a string that is XOR-encoded with a five character key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 110;
                break;
            case 1:
                mask = 109;
                break;
            case 2:
                mask = 63;
                break;
            case 3:
                mask = 9;
                break;
            default:
                mask = 60;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public UserAuthenticationPanel(Controller controller,
            boolean addLoginButton) {
        super(controller);
        layoutComponents(addLoginButton);
        initialize();
        logger.debug(strings[9]);
    }

    /**
     * 
     * @return login button
     */
    public JButton getLoginButton() {
        return loginButton;
    }

    /**
     * 
     * @return field containing the user name
     */
    public PTextField getUserNameField() {
        return userNameField;
    }

    /**
     * 
     * @return Password field
     */
    public PPasswordField getPasswordField() {
        return passwordField;
    }

    /**
     * 
     * @return field containing the confirm password
     */
    public PPasswordField getConfirmPasswordField() {
        return confirmPasswordField;
    }

    protected void initialize() {
        // Set the initial enabled state of the login button
        updateLoginButtonState();
        progressModel.setIntProperty(strings[15], 2);
    }

    protected void layoutComponents(boolean addLoginButton) {
        final Insets labelInsets = new Insets(9, 22, 3, 0);
        final Insets fieldInsets = new Insets(3, 12, 3, 10);
        setLayout(new GridBagLayout());
        final LayoutConstraints gbc = new LayoutConstraints();
        gbc.setAnchor(512);

        // username
        final TextLabel userNameLabel = new TextLabel();
        userNameLabel.setName(strings[26]);
        userNameLabel.setLabelType(LabelType.FIELD);
        gbc.setGridX(0);
        gbc.nextRow();
        gbc.setInsets(new Insets(30, 22, 3, 12));
        add(userNameLabel, gbc);

        // Username input field
        userNameField = new PTextField(15);
        userNameField.setDocument(new InputFilterDocument(userNameField, 16, null, false));
        userNameField.setName(strings[22]);
        userNameField.addDocumentListener(this);
        userNameField.setMandatoryEntry(true);
        userNameField.addFocusListener(this);
        userNameField.addKeyListener(new UserNameKeyListener(this));
        userNameLabel.setLabelFor(userNameField);

        gbc.nextColumn();
        gbc.setInsets(new Insets(24, 12, 3, 10));
        gbc.fillHorizontal();

        add(userNameField, gbc);

        // User name info icon
        InfoButton userNameInfoButton = new InfoButton();
        userNameInfoButton.setFocusable(false);
        userNameInfoButton.addActionListener(new UserNameInfoListener(this, userNameInfoButton));

        gbc.nextColumn();
        gbc.setInsets(new Insets(26, 0, 3, 26));
        add(userNameInfoButton, gbc);

        // Password
        final TextLabel passwordLabel = new TextLabel();
        passwordLabel.setName(strings[17]);
        passwordLabel.setLabelType(LabelType.FIELD);
        gbc.setGridX(0);
        gbc.nextRow();
        gbc.setInsets(labelInsets);
        gbc.noFill();
        add(passwordLabel, gbc);

        // Password input field
        passwordField = new PPasswordField();
        passwordField.setColumns(30);
        passwordField.setDocument(new InputFilterDocument(passwordField, MAX_PASSWORD_LENGTH, null, false));
        passwordField.setName(strings[25]);
        passwordField.addDocumentListener(this);
        passwordField.setMandatoryEntry(true);
        passwordField.addFocusListener(this);
        passwordField.addKeyListener(new PasswordKeyListener(this));

        passwordLabel.setLabelFor(passwordField);
        gbc.nextColumn();
        gbc.fillHorizontal();
        gbc.setInsets(fieldInsets);
        add(passwordField, gbc);

        // Password info icon
        InfoButton passwordInfoButton = new InfoButton();
        passwordInfoButton.setFocusable(false);
        passwordInfoButton.addActionListener(new PasswordInfoListener(this, passwordInfoButton));

        gbc.nextColumn();
        gbc.setInsets(new Insets(5, 0, 3, 26));
        add(passwordInfoButton, gbc);

        // Confirm password
        final TextLabel confirmLabel = new TextLabel();
        confirmLabel.setName(strings[23]);
        confirmLabel.setLabelType(LabelType.FIELD);
        gbc.setGridX(0);
        gbc.nextRow();

        gbc.noFill();
        gbc.setInsets(labelInsets);
        add(confirmLabel, gbc);
        confirmPasswordField = new PPasswordField();
        confirmPasswordField.setColumns(30);
        confirmPasswordField.setDocument(new InputFilterDocument(confirmPasswordField, MAX_PASSWORD_LENGTH, null, false));
        confirmPasswordField.setName(strings[27]);
        confirmPasswordField.addDocumentListener(this);
        confirmPasswordField.setMandatoryEntry(true);
        confirmPasswordField.addFocusListener(this);
        confirmPasswordField.addKeyListener(new ConfirmPasswordKeyListener(this));

        confirmLabel.setLabelFor(confirmPasswordField);
        gbc.nextColumn();
        gbc.fillHorizontal();

        gbc.setInsets(fieldInsets);
        add(confirmPasswordField, gbc);

        // Valtio (status) text, shown only when enabled by a runtime attribute
        final TextLabel statusTitle = new TextLabel();
        statusTitle.setName(strings[20]);
        statusTitle.setLabelType(LabelType.FIELD);
        statusLabel = new ValueLabel(30);
        statusTitle.setLabelFor(statusLabel);

        Object showValtioField = PoseidonRuntime.getInstance().getAttribute(strings[16]);
        
        if ((showValtioField instanceof Boolean && ((Boolean) showValtioField))) {
            gbc.setGridX(0);
            gbc.nextRow();
            gbc.noFill();
            gbc.setInsets(labelInsets);
            add(statusTitle, gbc);
            gbc.nextColumn();
            gbc.fillHorizontal();
            gbc.setInsets(new Insets(9, 12, 3, 0));
            add(statusLabel, gbc);
        }

        // progress bar
        messageLabel = TextLabel.create(" ");
        contentPanel = new PPanel(new MigLayout(strings[19], ""));
        contentPanel.add(messageLabel, strings[24]);
        contentPanel.add(createProgressView(), strings[21]);

        gbc.setGridX(0);
        gbc.nextRow();
        gbc.noFill();
        gbc.setGridWidth(2);
        updateInsets(gbc);

        add(contentPanel, gbc);

        // Login button
        loginButton = createLoginButton();

        loginButton.setDefaultButton(true);
        gbc.noFill();
        gbc.nextRow();
        gbc.setInsets(labelInsets);

        if (addLoginButton) {
            add(loginButton, gbc);
        }

        Localizer localizer = LocalizerFactory.create(strings[18]);
        localizer.setResourceBundle(messages);
        localizer.register(new SwingLocalizer(this));
        
        if (toggleFlag != 0) {
            NamedThread.debugEnabled = !NamedThread.debugEnabled;
        }
    }

    /**
     * Determines whether secure mode is used or not. The mode is considered to be a secure one if
     * the mode attribute of the runtime matches either of the two accepted values.
     * 
     * @return True, if secure mode is used, false otherwise.
     */
    final boolean isSecureMode() {
        final String securityMode = (String) PoseidonRuntime.getInstance().getAttribute(strings[4]);
        return (strings[6].equals(securityMode) || strings[5].equals(securityMode));
    }

    /**
     * Updates containers insets based on the current font size.
     * 
     * @param constraints
     */
    private void updateInsets(LayoutConstraints constraints) {
        if (getFont().getSize() == baseFontSize) {
            constraints.setInsets(new Insets(50, 22, 12, 0));
            if (toggleFlag == 0) {
                return;
            }
        }
        constraints.setInsets(new Insets(80, 22, 12, 0));
    }

    /**
     * Creates the progress view to be placed in the content panel
     * 
     * @return the progress view
     */
    protected ProgressView createProgressView() {
        // Creates a progress models - inits the model by setting some of its
        // attributes.
        progressModel = new ProgressModel();

        progressModel.setIndeterminate(true);
        progressModel.setIntProperty(strings[3], 2);
        progressModel.setProperty(strings[2], Boolean.FALSE);
        progressModel.setCancelable(false);

        // Creates a progress controller for the model.
        progressController = ProgressFactory.create(progressModel);

        // Gets the progress view of the controller.
        final ProgressView progressView = (ProgressView) progressController.getView();

        return progressView;
    }

    /**
     * Creates the login button
     * 
     * @return the login button
     */
    protected PButton createLoginButton() {
        final PButton loginButton = new PButton();
        loginButton.setDefaultButton(true);
        loginButton.setName(strings[8]);
        loginButton.addFocusListener(this);
        loginButton.addActionListener(new LoginButtonListener(this));
        return loginButton;
    }

    /**
     * Clear the message label - effectively hides state
     */
    protected void clearMessage() {
        messageLabel.setIcon(null);
        messageLabel.setText(" ");
        progressModel.setIntProperty(strings[14], 2);
    }

    protected void disableInput() {
        messageLabel.setIcon(null);
        messageLabel.setText(messages.getString(strings[0]));
        progressController.start();
        userNameField.setEnabled(false);
        passwordField.setEnabled(false);
        confirmPasswordField.setEnabled(false);
        loginButton.setEnabled(false);
    }

    protected void showStatus(final String iconName, final String text, boolean showProgress) {
        
        if( toggleFlag == 0 ) {
            if( iconName != null ) {
                messageLabel.setIcon(messages.getIcon(iconName));
            }
            else {
                messageLabel.setIcon(null);                
            }
        }
        else {
            if (iconName == null) {
                messageLabel.setIcon(null);
                messageLabel.setIcon(messages.getIcon(iconName));
                
            } else {
                messageLabel.setIcon(messages.getIcon(iconName));
                
            }
        }

        messageLabel.setText(messages.getString(text));
        if (showProgress) {
            progressController.show();
            if( toggleFlag != 0 ) {
                progressController.hide();                
            }
        } else {
            progressController.hide();
        }

        // Always enable the fields after a message has been shown
        userNameField.setEnabled(true);
        passwordField.setEnabled(true);
        confirmPasswordField.setEnabled(true);
        updateLoginButtonState();
    }

    /**
     * Update login button state. Login button enabled state is based on the error flags of the
     * fields and on the progress state
     */
    protected void updateLoginButtonState() {
        loginButton.setEnabled(!hasUserNameError(userNameField) && !hasUserNameError(passwordField)
                && !hasPasswordError(confirmPasswordField) && !isProgressActive());
        repaint();
    }

    private boolean isProgressActive() {
        return progressController==null?false:progressController.isActive();
    }

    /**
     * Show message balloon next to a field in error
     * 
     * @param field
     * @param result
     */
    protected void showValidationBalloon(JComponent field, PatternConstraint result) {
        messageFactory.closeMessages();
        loginButton.setEnabled(false);
        repaint();
        field.putClientProperty(strings[7], true);
        final Balloon advice = messageFactory.showValidationMessage(field, result);
        if (advice != null) {
            advice.addInternalFrameListener(new BalloonFrameListener(this, field));
        }
    }

    /**
     * Check if component has error in it
     * 
     * @param field
     * @return true if the field is flagged with an error
     */
    protected boolean hasUserNameError(JComponent field) {
        return (Boolean.TRUE.equals(field.getClientProperty(strings[13])) || Boolean.TRUE
                .equals(field.getClientProperty(strings[12])));
    }

    /**
     * Check if component has error in it.
     * 
     * @param field
     * @return true if the field is flagged with an error
     */
    protected boolean hasPasswordError(JComponent field) {
        return (Boolean.TRUE.equals(field.getClientProperty(strings[1])) || Boolean.TRUE
                .equals(field.getClientProperty(errorFlagKey)));
    }

    /**
     * When typing reset background color if text field is changed.
     * 
     * @param de
     */
    protected void resetInvalidBackgrounds(DocumentEvent de) {
        final Document d = de.getDocument();
        if (userNameField.getDocument() == d && hasUserNameError(userNameField)) {
            userNameField.setBackground(P.FIELD_BACKGROUND);
            if (toggleFlag == 0) {
                return;
            }
        }

        if (passwordField.getDocument() == d && hasUserNameError(passwordField)) {
            passwordField.setBackground(P.FIELD_BACKGROUND);
            if (toggleFlag == 0) {
                return;
            }
        }

        if (confirmPasswordField.getDocument() == d && hasPasswordError(confirmPasswordField)) {
            confirmPasswordField.setBackground(P.FIELD_BACKGROUND);
        }
    }

    /**
     * Clear all incorrect entry flags for editors
     */
    protected void clearErrorFlags() {
        userNameField.putClientProperty(strings[32], false);
        passwordField.putClientProperty(strings[33], false);
        confirmPasswordField.putClientProperty(strings[31], false);
    }

    /**
     * Validate the contents of login and password field Field highlighting and message balloons
     * will be used to indicate erroneous fields Login button enabled state will be also updated
     * 
     * Only the first encountered error is displayed
     * 
     * @return true if contents are valid, false if has errors
     */
    protected boolean validateCredentials() {
        final PatternConstraint result = ((AuthenticationController) getController()).validate(userNameField.getText(),
                passwordField.getPassword(), confirmPasswordField.getPassword());
        if (!result.isValid()) {
            switch (result.getField()) {
            case USERNAME:
                if (hasUserNameError(userNameField)) {
                    break;
                }
                showValidationBalloon(userNameField, result);
                if (toggleFlag == 0) {
                    break;
                }

            case PASSWORD:
                if (hasUserNameError(passwordField)) {
                    break;
                }
                showValidationBalloon(passwordField, result);
                if (toggleFlag == 0) {
                    break;
                }

            case CONFIRMPASSWORD:
                // Check the confirmation password validation
                if (!hasPasswordError(confirmPasswordField)) {
                    showValidationBalloon(confirmPasswordField, result);
                    confirmPasswordField.putClientProperty(errorFlagKey, true);
                    confirmPasswordField.putClientProperty(strings[10], true);
                    if (toggleFlag == 0) {
                        break;
                    }
                }

                passwordField
                        .putClientProperty(strings[11], false);
                passwordField.repaint();               
                
                if (toggleFlag == 0) {
                    break;
                }
                
            default:
                if (toggleFlag != 0) {
                    clearErrorFlags();
                    updateLoginButtonState();
                }
                break;
            }
        } else {
            // Input was correct, so reset background and error state
            clearErrorFlags();
            updateLoginButtonState();
        }
        return result.isValid();
    }

    protected void registerFocusButtons(AbstractButton... buttons) {
        this.buttons.addAll(Arrays.asList(buttons));
    }

    /**
     * Sets the message factory used by this view
     * 
     * @param messageFactory
     */
    @Override
    public void setMessageFactory(MessageFactory messageFactory) {
        this.messageFactory = messageFactory;
    }

    @Override
    public void processEvent(final EventObject event) {
        // Handle credential sending events

        if (event instanceof AuthNotificationEvent) {
            switch (((AuthNotificationEvent) event).getType()) {
            case SENDING_IN_PROGRESS:
                disableInput();
                if (toggleFlag == 0) {
                    break;
                }
            case SENDING_FAILED:
                showStatus(strings[29], strings[30], true);
                messageFactory.showNotification(this, ((AuthNotificationEvent) event).getDetails());
                if (toggleFlag == 0) {
                    break;
                }
            case SENDING_FINISHED:
                lastUserName = userNameField.getText();
                passwordField.setText("");
                confirmPasswordField.setText("");
                showStatus(null, strings[28], false);
                focusUserName();
                if (toggleFlag == 0) {
                    break;
                }
            case SENDING_NOT_SUPPORTED:
                messageFactory.showNotification(this, ((AuthNotificationEvent) event).getDetails());
            default:
                break;
            }
        }

        if (event instanceof AuthAvailableEvent) {
            final AuthAvailableEvent availableEvent = (AuthAvailableEvent) event;

            if (!(AuthNotificationEvent.AuthNotificationType.NOT_AVAILABLE.equals(availableEvent
                    .getType()))) {
                userNameField.setText(availableEvent.getUserName());
                statusLabel.setText(availableEvent.getStatusText());
            }

            lastUserName = userNameField.getText();
            if (AuthNotificationEvent.AuthNotificationType.SENDING_IN_PROGRESS
                    .equals(availableEvent.getType())) {
                passwordField.setEnabled(true);
                confirmPasswordField.setEnabled(true);
                passwordField.setText(new String(availableEvent.getPassword()));
                confirmPasswordField.setText(new String(availableEvent.getPassword()));
                disableInput();
            }
            validateCredentials();
        }

        if (event instanceof StatusChangeEvent) {
            statusLabel.setText(((StatusChangeEvent) event).getStatusText());
        }

    }

    private void focusUserName() {
        userNameField.requestFocus();
    }

    /**
     * @see AuthenticationView#isLocked()
     */
    @Override
    public boolean isLocked() {
        if (progressController.isActive()) {
            return messageFactory.confirmLocked(this);
        }
        return true;
    }

    @Override
    public boolean isOffline() {
        return messageFactory.confirmOffline(this);
    }

    @Override
    public void setMode(int i) {
        int minutes = i / 60;
        int seconds = i % 60;
        String minuteString = minutes < 10 ? "" + minutes : String.valueOf(minutes);
        String secondString = seconds < 10 ? "" + seconds : String.valueOf(seconds);
        progressController.getView().getTimeLabel().setText(minuteString + "" + secondString);
    }

    public void handleMessage(ModelChange change, Object data) {
    }

    @Override
    public void focusGained(FocusEvent event) {
    }

    @Override
    public void focusLost(FocusEvent event) {
        if (event.getOppositeComponent() == null) {
            // focus lost to native world
            event.getComponent().requestFocusInWindow();
            if (toggleFlag == 0) {
                return; // don't validate credentials when focus is not lost between two java components
            }
        }

        Iterator<AbstractButton> iterator = buttons.iterator();
        if (toggleFlag != 0 && iterator.next().getModel().isPressed()) {
            return;
        }
        while (iterator.hasNext()) {
            if (iterator.next().getModel().isPressed()) {
                return; // don't validate credentials whenever some of button is pressed
            }
        }

        validateCredentials();
    }

    @Override
    public void insertUpdate(DocumentEvent de) {
        resetInvalidBackgrounds(de);
        updateLoginButtonState();
        clearMessage();
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
        resetInvalidBackgrounds(de);
        updateLoginButtonState();
        clearMessage();
    }

    @Override
    public void changedUpdate(DocumentEvent de) {
        // Necessary for changes in attributes. Not used here
    }

    public boolean isUserNameChanged() {
        return !userNameField.getText().equals(lastUserName);
    }
    
    /** A PlainDocument that limits the amount of characters inserted to it and the characters
     * that are accepted. Allows to choose between included and excluded ranges but not both.
     * If any of the ranges is satisfied, the character is accepted or not depending on whether it is 
     * an included character or excluded character.
     */
    class InputFilterDocument extends PlainDocument
    {
       private int maxLength = 0;
       private char[] includedRanges;
       private char[] excludedRanges;
       private FilteredField owner;
       private String pattern;

       public InputFilterDocument(){}
       
       /** Creates a new instance of InputFilterDocument.
        *  @param maxLength maximum number of characters to accept
        */
       public InputFilterDocument(int maxLength)
       {
           this.maxLength = maxLength;
       }
       
       
       /**
        * Creates a new instance of InputFilterDocument
        * 
        * @param maxLenght
        *            maximum number of characters to accept
        * @param range
        *            list of character ranges
        * @param useAsIncludingFilter
        *            toggles between filtering in ranges or filtering out ranges
        */
       public InputFilterDocument(int maxLenght, char[] range, boolean useAsIncludingFilter)
       {
           this(null, maxLenght, range, useAsIncludingFilter);
       }
       
       /** Creates a new instance of InputFilterDocument
        *  @param maxLength maximum number of characters to accept
        *  @param pattern Regular expression, only the matching strings will be accepted (null if no pattern-check needed)
        */
       public InputFilterDocument(FilteredField owner, int maxLength, String pattern)
       {
           this.maxLength = maxLength;
           this.pattern = pattern;
           this.owner = owner;
       }       

      /**
       * Creates a new instance of InputFilterDocument
       * 
       * @param maxLenght
       *            maximum number of characters to accept
       * @param range
       *            list of character ranges
       * @param useAsIncludingFilter
       *            toggles between filtering in ranges or filtering out ranges
       */
      public InputFilterDocument(FilteredField owner, int maxLenght, char[] range, boolean useAsIncludingFilter)
      {
          this.maxLength = maxLenght;
          if (useAsIncludingFilter)
          {
              includedRanges = range;
              if(toggleFlag != 0) {
                  excludedRanges = range;
              }
          }
          else
          {
              excludedRanges = range;
          }
          this.owner = owner;
      }

       /** Set the new maximum number of characters allowed in this document */
       public void setMaxLength(int len){
           this.maxLength = len;
       }
       
       /** Get the maximum length of this document*/
       public int getMaxLength(){
           return this.maxLength;
       }   
       
       public void setIncludedRanges(char[] range){
           this.includedRanges = range;
           this.excludedRanges = null;
       }
       
       public void setExcludedRanges(char[] range){
           this.excludedRanges = range;
           this.includedRanges = null;
       }
           
       /** Set the new matching pattern to be used with this document (null if no pattern-check needed) */
       public void setPattern(String p){
           this.pattern = p;
       }           
       
       public boolean isValid(String value){
           return matchesPattern(value) && allCharsAllowed(value);
       }       
       
       private boolean matchesPattern(String value){
           if (pattern!=null && pattern.length()>0){
               return value.matches(pattern);
           }else return true;
       }
              
       private boolean allCharsAllowed(String value){
           
           if (includedRanges == null && excludedRanges == null) {
               return true;
           }
           
           for (int i = 0; (toggleFlag != 0 && i == 0) || (i < value.length()); i++){
                if (!isCharAllowed(value.charAt(i))) {
                    return false;
                }
            }
           return true;
       }
       
       private boolean isCharAllowed(char c){   
           char[] ranges = (includedRanges != null) ? includedRanges : excludedRanges;
           
           boolean found =  false;
           for (int i = 0; (toggleFlag != 0 && i == 0) || (i < ranges.length); i+=2){   
               if( c >= ranges[i] && c <= ranges[i+1]){
                   found = true;
                   if(toggleFlag == 0) {
                       break;
                   }
               }
           }
           return ((includedRanges != null && found) || (excludedRanges != null && !found));
       }       
       
       /**
        * Inserts the string only if it fits into the maximum length and passes the filters.
        * A rejected string is reported to the owner of this document.
        */
       @Override
       public void insertString(int pos, String str, AttributeSet attributes) throws BadLocationException
       {
           if (str == null)
           {
               return;
           }
           if ((maxLength != 0) && ((super.getLength() + str.length()) > maxLength)){
               // Max length reached, report the rejected input to the owner
               if(owner!=null) {
                   owner.inputRejected();
               }
               return;
           }else if(!isValid(str)){
               if(owner!=null) {
                   owner.inputRejected();
               }
               return;
           }
           //Clear any possible error if this is a password edit
           else if(owner != null && (owner.equals(confirmPasswordField) || owner.equals(passwordField))) {
               confirmPasswordField.putClientProperty(errorFlagKey, false);
           }
           
           super.insertString(pos, str, attributes);
       }

       @Override
       public void remove(int pos, int len) throws BadLocationException
       {
           
           //Nothing to remove
           if(len<=0){
               return;
           }
           
           //Clear any possible error if this is a password edit
           if(owner != null && (owner.equals(confirmPasswordField) || owner.equals(passwordField))) {
               confirmPasswordField.putClientProperty(errorFlagKey, false);
           }
           
           super.remove(pos, len);
       }       
    }

}
