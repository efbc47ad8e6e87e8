package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

/**
 * This POJO contains all the fields or informative components in the Service Access Password sub-tab.
 * 
 */
public class ServiceAccessPasswordFieldComponents 
{
   private PTextField myUserNameField;
   private PPasswordField myOldPasswordField;
   private PPasswordField myNewPasswordField;
   private PPasswordField myNewPasswordConfirmationField;
   private InfoButton myNewPasswordInfoButton;
   
   /**
    * Creates a new POJO container instance for the com.nokia.em.bts.common.srvc.view "fields or informational" type components.
    * The user should not pass component that trigger component updating action like send button or
    * progress bar. Also, none of the arguments can have a null value.
    * 
    * @param userNameField 
    *         The {@link PTextField} used to type a user name for password change operation.
    * @param oldPasswordField 
    *         The type {@link PPasswordField} where the old password strings used for change authentication should be typed.
    * @param newPasswordField 
    *         The type {@link PPasswordField} of the new password component
    * @param newPasswordConfirmationField 
    *         The confirmation {@link PPasswordField} of the new password field. 
    * @param newPasswordInfoButton 
    *         The {@link InfoButton} where the serves as validation tool tip for the new password text field. 
    *         
    * @throws IllegalArgumentException if any of the arguments is null or provided with null values.
    */
   public ServiceAccessPasswordFieldComponents(PTextField userNameField,
   		PPasswordField oldPasswordField,
   		PPasswordField newPasswordField,
   		PPasswordField newPasswordConfirmationField,
      InfoButton newPasswordInfoButton)
   {
      // Checking all arguments before any assignment means a failed construction leaves no
      // half-filled instance.
      if (userNameField == null || oldPasswordField == null
            || newPasswordField == null || newPasswordConfirmationField == null
            || newPasswordInfoButton == null)
         throw new IllegalArgumentException();
      
      // References are kept as given, so every holder of this object shares the same widget
      // instances with the view.
      myUserNameField = userNameField;
      myOldPasswordField = oldPasswordField;
      myNewPasswordField = newPasswordField;
      myNewPasswordConfirmationField = newPasswordConfirmationField;
      myNewPasswordInfoButton = newPasswordInfoButton;
   }

   public PTextField getUserNameField() 
   {
      return myUserNameField;
   }

   public PPasswordField getOldPasswordField() 
   {
      return myOldPasswordField;
   }

   public PPasswordField getNewPasswordField() 
   {
      return myNewPasswordField;
   }

   public PPasswordField getNewPasswordConfirmationField() 
   {
      return myNewPasswordConfirmationField;
   }
   
   public InfoButton getNewPasswordInfoButton() 
   {
      return myNewPasswordInfoButton;
   }
}
