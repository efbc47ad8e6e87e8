/*
 * Shows a form for a new user name, password and password confirmation, and hands the values to
 * the controller for validation and sending. The constructor builds the components and then
 * applies the idle state. Edits to any field clear red error backgrounds and re-evaluate the Send
 * button. Losing focus or pressing Send runs controller validation, which marks one failing field
 * and shows a message balloon for it. Status events from the controller switch the panel between a
 * sending state and a normal state. Two signals are shared across methods: a red background marks
 * a faulty field, and an enabled timer marks a send in progress.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PTimerLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.text.PPasswordField;
import com.jalsalor.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import org.apache.log4j.Logger;

/**
 * Creates local useraccount for authentication.
 * 
 */
@SuppressWarnings("serial")
public class UserAuthenticationPanel extends JPanelViewBase implements UserAuthenticationView, FocusListener, DocumentListener
{
    /** Resource bundle for icons and captions. */
    private ResourceBundle myBundle = I18n.getI18n().getBundle(this.getClass());
    
    /** Logger for this class. */
    private Logger myLogger = Logger.getLogger(this.getClass());
    
    /** Field for user name. */
    private PTextField myUserName;
    
    /** Field for password. */
    private PPasswordField myPassword;
    
    /** Another field for password. */
    private PPasswordField myConfirmPassword;
    
    /** Timer for displaying elapsed time since 'Send' button was pressed. */
    private PTimerLabel myTimer;
    
    /** 'Send' button. */
    private PButton mySendButton;
    
    /** Label for progress displaying. */
    private PLabel myProgressLabel;
    
    /** Factory that creates all error messages. */
    private UserAuthenticationMessageFactory myMessageFactory = new UserAuthenticationMessageFactory();
    
    /** Components that must not trigger validation. */
    private List<AbstractButton> myNoValidationComponenets = new ArrayList<AbstractButton>();
    
    
    /**
     * Creates the panel for the given controller.
     */
    
    public UserAuthenticationPanel(Controller controller, boolean showSendButton)
    {
        super(controller);

        // buildUI must run before init, because init reads mySendButton and myTimer, which buildUI
        // creates; reversed, init would throw a NullPointerException.
        this.buildUI(showSendButton);
        this.init();
        this.myLogger.debug("User authentication panelview created.");
    }
    
    /**
     * This function returns 'Send' button.
     * @return 'Send' button.
     */
    public JButton getSendButton()
    {
        // The button is created even when showSendButton is false and is never added to this panel
        // in that case, so a surrounding container can place it itself.
        return this.mySendButton;
    }
    
    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase#init()
     */
    @Override
    protected void init()
    {
        // Send starts enabled only if no field already shows a fault, and a disabled timer means
        // nothing is being sent, which confirmClose relies on.
        this.checkStatus();
        this.myTimer.setEnabled(false);
    }

    /**
     * Builds the UI components.
     * @param showSendButton Defines if 'Send' button is shown.
     */
    protected void buildUI(boolean showSendButton)
    {
        // Insets are (top, left, bottom, right). These two are reused for the password rows, while
        // the first row uses its own larger top inset of 14.
        Insets rightAligmentInsets = new Insets(3, 12, 3, 0);
        Insets leftFirstColumnInsets = new Insets(3, 21, 3, 12);
        
        this.setLayout(new GridBagLayout());
        // One constraints object is reused for every row, so each row resets the column, fill and
        // insets it needs instead of inheriting them from the row before.
        ExtendedGridBagConstraints gridBagConstraints = new ExtendedGridBagConstraints();
        gridBagConstraints.setAnchor(GridBagConstraints.FIRST_LINE_START);
        
        PLabel userNameLabel = new PLabel();
        userNameLabel.setName("UserAuthenticationPanel.NewName");
        userNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        gridBagConstraints.jumpToColumn(0);
        gridBagConstraints.nextRow();
        gridBagConstraints.useSpecificInsets(new Insets(14, 12, 3, 0));
        this.add(userNameLabel, gridBagConstraints);
        this.myUserName = new PTextField(15);
        this.myUserName.addDocumentListener(this);
        this.myUserName.setMandatoryEntry(true);
        this.myUserName.addFocusListener(this);
        // Linking each label to its field lets the label's mnemonic move focus to that field.
        userNameLabel.setLabelFor(this.myUserName);
        gridBagConstraints.nextColumn();
        gridBagConstraints.useSpecificInsets(new Insets(14, 21, 3, 12));
        gridBagConstraints.fillHorizontal();
        this.add(this.myUserName, gridBagConstraints);
        
        PLabel passwordLabel = new PLabel();
        passwordLabel.setName("UserAuthenticationPanel.NewPassword");
        passwordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        gridBagConstraints.jumpToColumn(0);
        gridBagConstraints.nextRow();
        gridBagConstraints.useSpecificInsets(rightAligmentInsets);
        // Clears the horizontal fill left over from the user name field so the label keeps its
        // natural width.
        gridBagConstraints.fillNone();
        this.add(passwordLabel, gridBagConstraints);
        // Both password fields use the same subclass and receive the same document,
        // mandatory-entry and focus wiring as the user name field.
        this.myPassword = new NoCopyPastePasswordField();
        this.myPassword.addDocumentListener(this);
        this.myPassword.setMandatoryEntry(true);
        this.myPassword.addFocusListener(this);
        passwordLabel.setLabelFor(this.myPassword);
        gridBagConstraints.nextColumn();    
        gridBagConstraints.fillHorizontal();
        gridBagConstraints.useSpecificInsets(leftFirstColumnInsets);
        this.add(this.myPassword, gridBagConstraints);
               
        PLabel confirmPasswordLabel = new PLabel();
        confirmPasswordLabel.setName("UserAuthenticationPanel.ConfirmPassword");
        confirmPasswordLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        gridBagConstraints.jumpToColumn(0);
        gridBagConstraints.nextRow();
        gridBagConstraints.fillNone();
        gridBagConstraints.useSpecificInsets(rightAligmentInsets);
        this.add(confirmPasswordLabel, gridBagConstraints);
        this.myConfirmPassword = new NoCopyPastePasswordField();
        this.myConfirmPassword.addDocumentListener(this);
        this.myConfirmPassword.setMandatoryEntry(true);
        this.myConfirmPassword.addFocusListener(this);
        confirmPasswordLabel.setLabelFor(this.myConfirmPassword);
        gridBagConstraints.nextColumn();
        gridBagConstraints.fillHorizontal();
        gridBagConstraints.useSpecificInsets(leftFirstColumnInsets);
        this.add(this.myConfirmPassword, gridBagConstraints);

        // A single space rather than empty text gives this row a text line's height before any
        // progress message is set.
        this.myProgressLabel = new PLabel(" ");
        gridBagConstraints.jumpToColumn(0);
        gridBagConstraints.nextRow();
        gridBagConstraints.fillNone();
        gridBagConstraints.useSpecificInsets(new Insets(9, 12, 0, 0));
        // Spans both the label and field columns so long progress messages are not clipped to the
        // first column.
        gridBagConstraints.setColumnWidth(2);
        this.add(this.myProgressLabel, gridBagConstraints);

        PPanel progressPanel = new PPanel();
        progressPanel.setLayout(new BorderLayout(12,12));
        this.myTimer = new PTimerLabel();
        this.myTimer.setDisabledIcon(this.myBundle.getImageIcon("UserAuthenticationPanel.Progress_Disabled"));
        this.myTimer.setIcon(this.myBundle.getImageIcon("UserAuthenticationPanel.Progress"));
        this.myTimer.setIconTextGap(36);
        progressPanel.add(this.myTimer, BorderLayout.EAST);
        gridBagConstraints.jumpToColumn(0);
        gridBagConstraints.nextRow();
        // Weight 1 in both directions makes this row absorb any extra space the panel is given.
        gridBagConstraints.setColumnHorizontalWeigth(1.);
        gridBagConstraints.setColumnVerticalWeigth(1.);
        gridBagConstraints.fillHorizontal();
        gridBagConstraints.setColumnWidth(2);
        gridBagConstraints.useSpecificInsets(new Insets(6, 24, 18, 12));
        this.add(progressPanel, gridBagConstraints);
        
        this.mySendButton = this.createSendButton();
        this.mySendButton.setDefaultButton(true);
        gridBagConstraints.fillNone();
        gridBagConstraints.nextRow();
        gridBagConstraints.useSpecificInsets(rightAligmentInsets);
        // When this is false, state methods still enable and disable the unplaced button, so an
        // external placement stays in step with the form.
        if (showSendButton)
        {
            this.add(this.mySendButton, gridBagConstraints);
        }
        
        // In the end localize everything
        Localizer localizer = LocalizerRegistry.lookup("swing");
        // This runs after every component is added so the walk over this panel's hierarchy can
        // reach the named labels and the placed button.
        localizer.setResourceBundle(this.myBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }
    
    /**
     * Creates 'Send' button for this panel. 
     * 
     * @return <code>PButton</code> for this class.
     */
    protected PButton createSendButton()
    {
        PButton button = new PButton();
        button.setDefaultButton(true);
        button.setName("UserAuthenticationPanel.SendButton");
        button.addFocusListener(this);
        // Only the user name and password are sent. The confirmation field is used solely in
        // validation, and sendRequest runs only when validation passes.
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                if (validateParams())
                {
                    ((UserAuthenticationController)UserAuthenticationPanel.this.
                            getController()).sendRequest(UserAuthenticationPanel.this.myUserName.getText(),
                                UserAuthenticationPanel.this.myPassword.getPassword());
                }
            }
        });
        return button;
    }
    
    /**
     * Sets initial state for this <code>Panel</code>.
     */
    protected void setInitialState()
    {
        // Clears only the progress message and leaves enabled states alone; document edits call it
        // so stale results disappear while typing.
        this.myProgressLabel.setIcon(null);
        this.myProgressLabel.setText(" ");
    }
    
    /**
     * Sets sending state for this <code>Panel</code>.
     */
    protected void setSendingState()
    {
        this.myProgressLabel.setIcon(null);
        this.myProgressLabel.setText(this.myBundle.getString("UserAuthenticationPanel.ProgressOngoining"));
        // An enabled timer is what confirmClose reads as "sending in progress", so this line and
        // the one in setNormalState bracket a send.
        this.myTimer.setEnabled(true);
        this.myUserName.setEnabled(false);
        this.myPassword.setEnabled(false);
        this.myConfirmPassword.setEnabled(false);
        this.mySendButton.setEnabled(false);
    }
    
    /**
     * Normal state for this <code>Panel</code>, it is state where user can define credentials and try
     * to send information.
     * 
     * @param iconKey Key for an icon, if icon must be shown, otherwise <code>null</code>. Points to
     * resource bundle.
     * @param progressKey Key for progress label, points to resource bundle.
     */
    protected void setNormalState(String iconKey, String progressKey)
    {
        // A null icon key clears the icon, so a failed send shows a warning icon and a finished
        // send shows none.
        if (iconKey == null)
        {
            this.myProgressLabel.setIcon(null);
        }
        else
        {
            this.myProgressLabel.setIcon(this.myBundle.getImageIcon(iconKey));
        }
        this.myProgressLabel.setText(this.myBundle.getString(progressKey));
        this.myTimer.setEnabled(false);
        this.myUserName.setEnabled(true);
        this.myPassword.setEnabled(true);
        this.myConfirmPassword.setEnabled(true);
        // Send is not re-enabled directly; checkStatus decides, so a field still showing a fault
        // keeps Send disabled after a failed attempt.
        this.checkStatus();
    }
    
    /**
     * Checks status of the panel.
     */
    protected void checkStatus()
    {
        // Send is enabled only when all three fields are free of fault, so one red or
        // missing-flagged field is enough to disable it.
        this.mySendButton.setEnabled(!isIndicatingFault(this.myUserName) && 
                !isIndicatingFault(this.myPassword) &&
                !isIndicatingFault(this.myConfirmPassword));
        this.repaint();
    }
    
    /**
     * Shows error message and updates status of the panel.
     * @param component Component where error occured.
     * @param result Validation result, failed fragment that caused failure is defined here.
     */
    protected void showError(final JComponent component, UserAuthenticationValidationResult result)
    {
        // Earlier message balloons are closed before the new one appears, and Send is disabled
        // straight away instead of waiting for checkStatus.
        this.myMessageFactory.closeAllMessages();
        this.mySendButton.setEnabled(false);
        this.repaint();
        // The red background is the marker isIndicatingFault later detects, which keeps Send
        // disabled and stops validateParams from showing this field's balloon again.
        component.setBackground(NetTheme.COLOR_RED_19);
        Balloon balloon = this.myMessageFactory.showMessage(component, result);
        // The factory may return no balloon. When one exists, closing it sends focus back to the
        // faulty field so the user can correct it.
        if (balloon != null)
        {
            balloon.addBalloonWidgetListener(new BalloonListener()
            {
                public void userClosedBalloon()
                {
                    component.requestFocusInWindow();
                }
            });
        }
    }
    
    /**
     * Checks whether component indicates error.
     * @param component Component for indication check.
     * @return Whether component indicates fault. 
     */
    protected boolean isIndicatingFault(JComponent component)
    {
        // A field counts as faulty if either its "requiredButMissing" client property is TRUE or
        // its background equals the error red set by showError.
        return Boolean.TRUE.equals(component.getClientProperty("requiredButMissing")) ||
           (NetTheme.COLOR_RED_19.equals(component.getBackground())); 
    }
    
    /**
     * Clears errors after fixing.
     * @param event Document event that caused error clearing.
     */
    protected void clearErrors(DocumentEvent event)
    {
        // The event is not used: any edit resets every red field to white, so typing in one field
        // also clears the error marks on the other two.
        if (this.isIndicatingFault(this.myUserName))
        {
            // Only the background is reset, so a field whose fault comes from the client property
            // still counts as faulty after this call.
            this.myUserName.setBackground(NetTheme.COLOR_WHITE_20);
        }
        if (this.isIndicatingFault(this.myPassword))
        {
            this.myPassword.setBackground(NetTheme.COLOR_WHITE_20);
        }
        if (this.isIndicatingFault(this.myConfirmPassword))
        {
            this.myConfirmPassword.setBackground(NetTheme.COLOR_WHITE_20);
        }        
    }

    /**
     * Validates params passed. 
     * @return Boolean value whether paramaters are valid. 
     */
    protected boolean validateParams()
    {
        // The controller reports at most one failed fragment per call, so only one field is marked
        // at a time.
        UserAuthenticationValidationResult result = ((UserAuthenticationController)this.getController()).validate(
                this.myUserName.getText(), 
                this.myPassword.getPassword(),
                this.myConfirmPassword.getPassword());
        if (!result.isValid())
        {
            // Each case shows an error only when that field is not already faulty. For example, if
            // the password is already red and fails again on focus loss, no second balloon opens,
            // yet false is still returned.
            switch (result.getFailedFragment())
            {
                case USERNAME: 
                {
                    if (!this.isIndicatingFault(this.myUserName))
                    {
                        this.showError(this.myUserName, result);
                    }             
                    break;
                }
                case PASSWORD: 
                {
                    if (!this.isIndicatingFault(this.myPassword))
                    {
                        this.showError(this.myPassword, result);
                    }             
                    break;
                }
                case CONFIRMPASSWORD: 
                {
                    if (!this.isIndicatingFault(this.myConfirmPassword))
                    {
                        this.showError(this.myConfirmPassword, result);
                    }             
                    break;
                }
            }
        }
        // The result is returned whether or not a message was shown, so the Send action does not
        // proceed while a field stays faulty.
        return result.isValid();
    }

    /**
     * Adds non-validating components to list.
     * @param components Components that must not trigger validation on regular basis.
     */
    protected void addNoValidationComponents(AbstractButton... components)
    {
        // Buttons added here suppress focus-loss validation while they are pressed, as checked in
        // focusLost. Duplicates are kept, which only repeats that check.
        this.myNoValidationComponenets.addAll(Arrays.asList(components));
    }
    
    /**
     * Sets factory that produces error messages.
     * @param newFactory Factory to set.
     */
    public void setMessageFactory(UserAuthenticationMessageFactory newFactory)
    {
        // Later messages, confirmations and close calls all go through the new factory.
        this.myMessageFactory =  newFactory;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.frameworks.mvc.View#processEvent(java.util.EventObject)
     */
    public void processEvent(EventObject event)
    {
        if (event instanceof StatusEvent)
        {
            switch (((StatusEvent)event).getStatus())
            {
                case SENDING_IN_PROGRESS:
                {
                    this.setSendingState();
                    break;
                }
                case SENDING_FAILED:
                {
                    // The password fields keep their contents after a failure, so the user can
                    // retry without retyping.
                    this.setNormalState("Warning_Icon", "UserAuthenticationPanel.ProgressFailed");
                    this.myMessageFactory.cannotSendParams(this, ((StatusEvent)event).getStatusType());
                    break;
                }
                case SENDING_FINISHED:
                {
                    // Clearing the fields fires document events that call setInitialState, so this
                    // must happen before setNormalState, or the finished message would be blanked.
                    this.myPassword.setText("");
                    this.myConfirmPassword.setText("");
                    this.setNormalState(null, "UserAuthenticationPanel.ProgressFifished");
                    break;
                }

            }
        }
        if (event instanceof CurrentStateEvent)
        {
            CurrentStateEvent currentState = (CurrentStateEvent)event;
            // The stored user name is restored for every status except NOT_AVAILABLE.
            if (!StatusEvent.STATUS.NOT_AVAILABLE.equals(currentState.getStatus()))
            {
                this.myUserName.setText(currentState.getUsername());
            }
            if (StatusEvent.STATUS.SENDING_IN_PROGRESS.equals(currentState.getStatus()))
            {
                // Both passwords are restored before setSendingState for the same reason as above:
                // the document events from setText would otherwise erase the sending message, and
                // setSendingState then disables the fields again.
                this.myPassword.setEnabled(true);
                this.myConfirmPassword.setEnabled(true);
                this.myPassword.setText(new String(currentState.getPassword()));
                this.myConfirmPassword.setText(new String(currentState.getPassword()));
                this.setSendingState();
            }
            // Validation runs on the restored values so any invalid field is marked as soon as the
            // state arrives.
            this.validateParams();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationView#confirmClose()
     */
    public boolean confirmClose()
    {
        // The timer is enabled only between setSendingState and setNormalState, so the user is
        // asked to confirm only while a send is under way; otherwise closing is allowed at once.
        if (this.myTimer.isEnabled())
        {
            return this.myMessageFactory.confirmCloseSending(this);
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationView#confirmTimeout()
     */
    public boolean confirmTimeout()
    {
        // Unlike confirmClose, this always asks, whatever the current state.
        return this.myMessageFactory.sendingTimeout(this);
    }
    
    /**
     * Updates elapsed time in <code>PTimeLabel</code>.
     * @param timeInSeconds Elapsed time in seconds. 
     */
    public void updateElapsedTime(int timeInSeconds)
    {
        this.myTimer.setTimeInSeconds(timeInSeconds);
    }

    public void add(View v, Object constraints)
    {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent event)
    {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent event)
    {
        // A null opposite component means focus left to no component in this application, so the
        // field asks for focus back within its window and skips validation.
        if (event.getOppositeComponent() == null)
        {
            event.getComponent().requestFocusInWindow();
        }
        else
        {
            // If focus moved because a registered button is being pressed, validation is skipped
            // so that pressing it does not first raise an error balloon.
            for (AbstractButton component : this.myNoValidationComponenets)
            {
                if (component.getModel().isPressed())
                {
                    return;
                }
            }
            // The Send button also uses this listener, so focus leaving Send validates the form
            // too.
            this.validateParams();
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent event)
    {
        // clearErrors runs first so checkStatus sees the cleared backgrounds and can re-enable
        // Send; then any old progress message is cleared.
        this.clearErrors(event);
        this.checkStatus();
        this.setInitialState();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent event)
    {
        // Deletions are handled exactly like insertions, including emptying a field with
        // setText("").
        this.clearErrors(event);
        this.checkStatus();
        this.setInitialState();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent event)
    {
    }
}
