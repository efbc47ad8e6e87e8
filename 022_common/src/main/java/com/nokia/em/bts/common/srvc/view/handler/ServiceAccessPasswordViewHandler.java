/*
 * Drives the password-change tab's widgets from the state values the controller reports and from
 * the tab being shown or hidden. The constructor first copies the widgets out of the two component
 * holders, then builds the fields and enabled-state sub-handlers, and only then attaches
 * listeners, because the focus and send listeners receive those sub-handlers. After that, state
 * changes arrive through updateComponentsState, and the view's lifecycle arrives through
 * displayed, hidden and reset. Each of these passes the work to the fields handler, the
 * components-state handler and the progress handler, which are shared by this class and its
 * listeners.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordFieldComponents;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordProgressComponents;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordDocumentListener;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordFieldFocusListener;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordSendActionListener;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordSendFocusListener;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.awt.event.FocusListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * This class is a com.nokia.em.bts.common.srvc view handler implementation 
 * specific for password management.
 */
public class ServiceAccessPasswordViewHandler implements ServiceAccessSendViewHandler<ServiceAccessState>
{
   /**
    * The identifier of the view observed by the handler instance.
    */
   private String myViewID;

   /**
    * Widgets copied from the field and progress holders in initializeComponents, so that the
    * listener and focus methods can reach them directly.
    */
   private PTextField myUserNameField;
   private PPasswordField myOldPasswordField;
   private PPasswordField myNewPasswordField;
   private PPasswordField myNewPasswordConfirmationField;
   private JButton mySendButton;
   private InfoButton myInfoButton;

   /**
    * Declared through the generic interface, though the constructor only accepts a
    * ServiceAccessPasswordProgressHandler.
    */
   private ServiceAccessProgressHandler<ServiceAccessState> myProgressHandler;
   private ServiceAccessComponentsStateHandler myComponentsStateHandler;
   private ServiceAccessFieldsHandler<JTextField, ServiceAccessRequestObject> myFieldsHandler;

   /**
    * A reference to the {@link ResourceBundle} that provides messages translated
    * according to user's Locale.
    */
   private ResourceBundle myRB;

   private ServiceAccessPasswordController myController;

   /**
    * Creates a new com.nokia.em.bts.common.srvc.view handler instance that will manipulate 
    * the GUI components according to password administration state changes.
    *
    * @param viewID
    *          A {@link String} identifying the controlled view.
    * @param defaultButton
    *          A {@link JButton} to set as default button for the view.
    * @param fieldComponents
    *          A {@link ServiceAccessPasswordFieldComponents} POJO object holding the fields components.
    * @param progressComponents
    *          A {@link ServiceAccessPasswordProgressComponents} POJO object holding progress related
    *          components.
    * @param passwordProgressHandler
    *          The {@link ServiceAccessPasswordProgressHandler} instance.
    * @param controller
    *          The {@link ServiceAccessPasswordController} instance that will handle button click events.
    */
   public ServiceAccessPasswordViewHandler(String viewID,
                                           JButton defaultButton,
                                           ServiceAccessPasswordFieldComponents fieldComponents,
                                           ServiceAccessPasswordProgressComponents progressComponents,
                                           ServiceAccessPasswordController controller,
                                           ServiceAccessPasswordProgressHandler passwordProgressHandler)
   {
      myViewID = viewID;

      myRB = I18n.getI18n().getBundle(this.getClass());
      myController = controller;
      myProgressHandler = passwordProgressHandler;

      // The order matters: createListeners reads both the widget fields and the sub-handler
      // fields, so running it earlier would register widgets or handlers that are still null.
      initializeComponents(fieldComponents, progressComponents);
      createSubHandlers(defaultButton, fieldComponents, progressComponents);
      createListeners();
   }

   @Override
   public void updateComponentsState(ServiceAccessState state)
   {
      // Only the listed state codes change the view; every other code falls through to default and
      // leaves the view untouched.
      switch (state.getState())
      {
         case 6:
            // Entered values are kept while any field is invalid, so the error stays visible;
            // otherwise the fields are cleared.
            resetIfHasNoFieldErrors();
            // The enabled state is refreshed before rectifyTextFields, so that method's isEnabled
            // check sees the new state.
            myComponentsStateHandler.updateComponentsEnabledState();
            rectifyTextFields();
            myProgressHandler.reset();
            break;

         // All five codes get the same handling: the inputs are re-enabled for correction and the
         // progress handler receives the full state object for its failure display.
         case 28:
         case 68:
         case 75:
         case 76:
         case 138:
            myComponentsStateHandler.enableComponents();
            myProgressHandler.fail(state);
            break;

         // The inputs stay disabled while the progress indicator runs.
         case 52:
            myComponentsStateHandler.disableComponents();
            myProgressHandler.start();
            break;

         case 16:
            // Rebuilds the new-password infotip from the history length the controller now
            // reports.
            updateInfoButtonText(myController.getPasswodHistoryLength());
            break;

         case 34:
            myComponentsStateHandler.resetComponents();
            myProgressHandler.stop();
            // Focus memory is cleared first, and validation then runs on whatever field the fields
            // handler reports as focused after that clear.
            myFieldsHandler.setFocusedField(null);
            myFieldsHandler.validateField(myFieldsHandler.getFocusedField());
            break;

         default:
            break;
      }
   }

   private void updateInfoButtonText(int passwordHistoryLength)
   {
      // The base infotip text is always present, and a history sentence is appended depending on
      // the length. For example, 3 appends the multi-password message with 3 passed as argument 0,
      // 1 appends the single-password message, and 0 or a negative value appends nothing.
      StringBuilder sb = new StringBuilder(myRB.getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip"));

      if (passwordHistoryLength > 1)
      {
         String error = myRB.getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip_Same_Previous_N_Pass");
         sb.append(MessageFormat.format(error, passwordHistoryLength));
      }
      else if (passwordHistoryLength == 1)
         sb.append(myRB.getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip_Same_Previous_Pass"));

      myInfoButton.getInfoTip().setTipContent(sb.toString());
   }

   @Override
   public void setEdited(boolean edited)
   {
      //.. intentionnaly left blank.
   }

   /**
    * Reports true as soon as any one of the four inputs holds at least one character, whether or
    * not it is valid. setEdited has no effect on the result.
    */
   @Override
   public boolean isEdited()
   {
      String userName = myUserNameField.getText();
      // The password fields return char arrays, so each one is turned into a String before the
      // emptiness test.
      String newPassword = new String(myNewPasswordField.getPassword());
      String oldPassword = new String(myOldPasswordField.getPassword());
      String confirmPassword = new String(myNewPasswordConfirmationField.getPassword());

      return (!userName.isEmpty() ||
              !newPassword.isEmpty() ||
              !oldPassword.isEmpty() ||
              !confirmPassword.isEmpty());
   }

   @Override
   public void displayed()
   {
      // Validation and the enabled state are recomputed on every display, since hidden() cleared
      // the fields.
      myFieldsHandler.validateFields();
      myComponentsStateHandler.updateComponentsEnabledState();

      if (myFieldsHandler.hasFocusedField())
      {
         JTextField focusedField = myFieldsHandler.getFocusedField();

         // hidden() made every field unfocusable, and Swing refuses requestFocusInWindow on a
         // non-focusable component, so the remembered field is made focusable before focus is
         // requested.
         focusedField.setFocusable(true);
         focusedField.requestFocusInWindow();
      }

      setComponentsFocusable();
   }

   @Override
   public void hidden()
   {
      // Takes the widgets out of keyboard focus traversal while the tab is not shown.
      setComponentsUnfocusable();
      myFieldsHandler.reset();
   }

   @Override
   public void reset()
   {
      myFieldsHandler.reset();
      // Unlike hidden(), reset also drops the remembered focus field and resets the widget and
      // progress states.
      myFieldsHandler.setFocusedField(null);
      myComponentsStateHandler.resetComponents();
      myProgressHandler.reset();
   }

   @Override
   public String getViewID()
   {
      return myViewID;
   }

   private void initializeComponents(ServiceAccessPasswordFieldComponents fieldComponents,
                                     ServiceAccessPasswordProgressComponents progressComponents)
   {
      myUserNameField = fieldComponents.getUserNameField();
      myOldPasswordField = fieldComponents.getOldPasswordField();
      myNewPasswordField = fieldComponents.getNewPasswordField();
      myNewPasswordConfirmationField = fieldComponents.getNewPasswordConfirmationField();
      myInfoButton = fieldComponents.getNewPasswordInfoButton();
      mySendButton = progressComponents.getSendButton();
   }

   private void createSubHandlers(JButton defaultButton,
                                  ServiceAccessPasswordFieldComponents fieldComponents,
                                  ServiceAccessPasswordProgressComponents progressComponents)
   {
      // The fields handler receives the controller and the view id as well as the widgets.
      myFieldsHandler = new ServiceAccessPasswordFieldsHandler(myController, myViewID, fieldComponents);
      myComponentsStateHandler = new ServiceAccessPasswordComponentsStateHandler(defaultButton, fieldComponents, progressComponents);
   }

   private void createListeners()
   {
      setFieldsFocusListener();
      setFieldsDocumentListener();
      setSendButtonListeners(myController);
   }

   private void setFieldsDocumentListener()
   {
      // One listener instance, bound to this handler, is shared by all four inputs.
      DocumentListener documentListener = new ServiceAccessPasswordDocumentListener(this);
      myUserNameField.addDocumentListener(documentListener);
      myNewPasswordField.addDocumentListener(documentListener);
      myOldPasswordField.addDocumentListener(documentListener);
      myNewPasswordConfirmationField.addDocumentListener(documentListener);
   }

   private void setFieldsFocusListener()
   {
      // One focus listener is shared by the four inputs. It holds the sub-handlers, so it must be
      // created after createSubHandlers.
      FocusListener focusListener = new ServiceAccessPasswordFieldFocusListener(myComponentsStateHandler, myFieldsHandler);
      myUserNameField.addFocusListener(focusListener);
      myOldPasswordField.addFocusListener(focusListener);
      myNewPasswordField.addFocusListener(focusListener);
      myNewPasswordConfirmationField.addFocusListener(focusListener);
   }

   private void setSendButtonListeners(ServiceAccessPasswordController controller)
   {
      // A click goes to the action listener, which holds both sub-handlers and the controller, so
      // the send itself happens through that listener.
      mySendButton.addActionListener(new ServiceAccessPasswordSendActionListener(myComponentsStateHandler, myFieldsHandler, controller));
      mySendButton.addFocusListener(new ServiceAccessPasswordSendFocusListener());
   }

   private void resetIfHasNoFieldErrors()
   {
      if (!myFieldsHandler.hasInvalidField())
         myFieldsHandler.reset();
   }

   private void rectifyTextFields()
   {
      // A disabled confirmation field is cleared so that it cannot keep a stale value the user can
      // no longer edit.
      if (!myNewPasswordConfirmationField.isEnabled())
         myFieldsHandler.reset(myNewPasswordConfirmationField);
   }

   private void setComponentsFocusable()
   {
      // Covers the same five components that setComponentsUnfocusable turns off. The info button
      // is not among them.
      myUserNameField.setFocusable(true);
      myOldPasswordField.setFocusable(true);
      myNewPasswordField.setFocusable(true);
      myNewPasswordConfirmationField.setFocusable(true);
      mySendButton.setFocusable(true);
   }

   private void setComponentsUnfocusable()
   {
      myUserNameField.setFocusable(false);
      myOldPasswordField.setFocusable(false);
      myNewPasswordField.setFocusable(false);
      myNewPasswordConfirmationField.setFocusable(false);
      mySendButton.setFocusable(false);
   }
}
