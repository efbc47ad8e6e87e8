package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

/**
 * This Class is a simple Java Bean that holds and encapsulates references to the
 * Service Access Configuration fields UI components.
 */
public class ServiceAccessConfigurationFieldsHandlerComponents
{
   /**
    * Every field starts null and is set only through its setter, so a getter returns null until
    * the matching setter has been called.
    */
   private PLabel mySshLoginDelayTimerLabel;
   private PLabel mySshLoginDelayTimerLimitLabel;

   private PLabel mySshClientAliveTimerLabel;
   private PLabel mySshClientAliveTimerLimitLabel;

   private PLabel myServicePortStatusLabel;
   private PLabel myServiceAccountStatusLabel;

   private PTextField myAliveTimerTextField;
   private PTextField myDelayTimerTextField;

   private PComboBox myAccountStatusComboBox;
   private PComboBox myPortStatusComboBox;

   /**
    * Gets the {@link PTextField} hosting alive timer duration.
    *
    * @return The alive timer {@link PTextField} value.
    */
   public PTextField getAliveTimerTextField()
   {
      return myAliveTimerTextField;
   }

   /**
    * Sets the {@link PTextField} which will host alive timer duration.
    *
    * @param aliveTimerTextField
    *           An {@link PTextField} to host alive timer duration.
    */
   public void setAliveTimerTextField(PTextField aliveTimerTextField)
   {
      // The reference is replaced with no null check; passing null clears it.
      myAliveTimerTextField = aliveTimerTextField;
   }

   /**
    * Gets the {@link PTextField} hosting delay timer duration.
    *
    * @return The delay timer {@link PTextField} value.
    */
   public PTextField getDelayTimerTextField()
   {
      return myDelayTimerTextField;
   }

   /**
    * Sets the {@link PTextField} which will host delay timer duration.
    *
    * @param delayTimerTextField
    *           An {@link PTextField} to host delay timer duration.
    */
   public void setDelayTimerTextField(PTextField delayTimerTextField)
   {
      myDelayTimerTextField = delayTimerTextField;
   }

   /**
    * Gets the {@link PComboBox} hosting the account status.
    *
    * @return The account status option {@link PComboBox}.
    */
   public PComboBox getAccountStatusComboBox()
   {
      return myAccountStatusComboBox;
   }

   /**
    * Sets the {@link PComboBox} hosting the account status when set to enabled or disabled.
    *
    * @param accountStatusComboBox
    *           The account status {@link PComboBox}.
    */
   public void setAccountStatusComboBox(PComboBox accountStatusComboBox)
   {
      // Plain replacement, so the last call wins if this setter is called more than once.
      myAccountStatusComboBox = accountStatusComboBox;
   }

   /**
    * Gets the {@link PComboBox} hosting port status.
    *
    * @return The port status option {@link PComboBox}.
    */
   public PComboBox getPortStatusComboBox()
   {
      return myPortStatusComboBox;
   }

   /**
    * Sets the {@link PComboBox} hosting the port status when set to enabled or disabled.
    *
    * @param portStatusComboBox
    *          The account status {@link PComboBox}.
    */
   public void setPortStatusComboBox(PComboBox portStatusComboBox)
   {
      myPortStatusComboBox = portStatusComboBox;
   }

    /**
    * Gets the {@link PLabel} associated to the Login delay timer field.
    *
    * @return The loging delay timer {@link PLabel} object.
    */
   public PLabel getLoginDelayTimerLabel()
   {
      return mySshLoginDelayTimerLabel;
   }

   /**
    * Sets the login delay timer {@link PLabel}.
    *
    * @param sshLoginDelayTimerLabel
    *          The login delay timer {@link PLabel} object.
    */
   public void setLoginDelayTimerLabel(PLabel sshLoginDelayTimerLabel)
   {
      mySshLoginDelayTimerLabel = sshLoginDelayTimerLabel;
   }

   /**
    * Gets the {@link PLabel} which host the Login delay timer maximum value.
    *
    * @return The loging delay timer limit {@link PLabel} object.
    */
   public PLabel getLoginDelayTimerLimitLabel()
   {
      return mySshLoginDelayTimerLimitLabel;
   }

   /**
    * Sets the login delay timer limit {@link PLabel}.
    *
    * @param sshLoginDelayTimerLimitLabel
    *          The login delay timer limit {@link PLabel} object.
    */
   public void setLoginDelayTimerLimitLabel(PLabel sshLoginDelayTimerLimitLabel)
   {
      mySshLoginDelayTimerLimitLabel = sshLoginDelayTimerLimitLabel;
   }

    /**
    * Gets the {@link PLabel} associated to the Login alive timer field.
    *
    * @return The loging delay timer {@link PLabel} object.
    */
   public PLabel getClientAliveTimerLabel()
   {
      return mySshClientAliveTimerLabel;
   }

   /**
    * Sets the alive timer {@link PLabel}.
    *
    * @param sshClientAliveTimerLabel
    *          The alie timer {@link PLabel} object.
    */
   public void setClientAliveTimerLabel(PLabel sshClientAliveTimerLabel)
   {
      mySshClientAliveTimerLabel = sshClientAliveTimerLabel;
   }

   /**
    * Gets the {@link PLabel} which host the Login delay timer maximum value.
    *
    * @return The alive timer limit {@link PLabel} object.
    */
   public PLabel getClientAliveTimerLimitLabel()
   {
      return mySshClientAliveTimerLimitLabel;
   }

   /**
    * Sets the alive timer limit {@link PLabel}.
    *
    * @param sshClientAliveTimerLimitLabel
    *           The alive timer limit {@link PLabel} object.
    */
   public void setClientAliveTimerLimitLabel(PLabel sshClientAliveTimerLimitLabel)
   {
      mySshClientAliveTimerLimitLabel = sshClientAliveTimerLimitLabel;
   }

   /**
    * Gets the {@link PLabel} which host the port status.
    *
    * @return The alive timer limit {@link PLabel} object.
    */
   public PLabel getServicePortStatusLabel()
   {
      return myServicePortStatusLabel;
   }

   /**
    * Sets the port status {@link PLabel}.
    *
    * @param servicePortStatusLabel
    *           The port status {@link PLabel} object.
    */
   public void setServicePortStatusLabel(PLabel servicePortStatusLabel)
   {
      myServicePortStatusLabel = servicePortStatusLabel;
   }

   /**
    * Gets the {@link PLabel} which host the account status.
    *
    * @return The account status {@link PLabel} object.
    */
   public PLabel getServiceAccountStatusLabel()
   {
      return myServiceAccountStatusLabel;
   }

   /**
    * Sets the account status {@link PLabel}.
    *
    * @param serviceAccountStatusLabel
    *           The account status {@link PLabel} object.
    */
   public void setServiceAccountStatusLabel(PLabel serviceAccountStatusLabel)
   {
      myServiceAccountStatusLabel = serviceAccountStatusLabel;
   }
}
