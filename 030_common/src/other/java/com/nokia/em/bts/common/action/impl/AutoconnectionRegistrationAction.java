/*
 * Decides whether the autoconnection registration dialog should be offered, and lazily creates the
 * one controller that shows it. The constructor registers the action with the AutoConnectRegistry
 * singleton as a hardware-management listener, and resetLastState and hwModelDestroyed both clear
 * the remembered state. shouldShowDialog calls isConnectionNeeded, which judges by the model state
 * recorded on the previous call and then records the current one. A positive answer sets a pending
 * flag, which stays set until clearPending is called.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.AutoConnectRegistry;
import com.nokia.em.bts.common.autoconnect.AutoconfigurationModel;
import com.nokia.em.bts.common.autoconnect.AutoconnectionRegistrationController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementListener;

public class AutoconnectionRegistrationAction extends AutoconAction<AutoconfigurationModel> implements HwManagementListener
{
   /**
    * Created on the first createCommand call and reused afterwards; while it is null,
    * shouldShowDialog treats the dialog as not visible.
    */
   private AutoconnectionRegistrationController dialog;
   /**
    * Model state recorded by the previous isConnectionNeeded call. Null means nothing is recorded,
    * and null never equals a skipped state, so the next check always evaluates registration.
    */
   private String lastState = null;
   private boolean pending = false;
   private static final String[] SKIPPED_STATES = {decode(""), decode("")};

   /**
    * Restores an encoded string by XOR-ing each character with a rotating five-value key.
    */
   private static String decode(String encoded)
   {
      final char[] chars = encoded.toCharArray();
      int i = 0;
      do
      {
         final int key;
         // The key depends on the index modulo five, so the key sequence repeats every fifth
         // character; because XOR is its own inverse, the same routine also encodes.
         switch (i % 5)
         {
            case 0:
               key = 32;
               break;
            case 1:
               key = 79;
               break;
            case 2:
               key = 25;
               break;
            case 3:
               key = 8;
               break;
            default:
               key = 108;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      while (i < chars.length);
      return new String(chars).intern();
   }

   public AutoconnectionRegistrationAction()
   {
      super(AutoconnectionRegistrationAction.class);

      AutoConnectRegistry.getInstance().addListener(this);
   }

   @Override
   protected AutoconnectionRegistrationController createCommand()
   {
      if (dialog == null)
      {
         dialog = new AutoconnectionRegistrationController(this);
      }
      return dialog;
   }

   @Override
   public boolean shouldShowDialog()
   {
      // Because of short-circuiting, isConnectionNeeded runs only when a connection exists, so
      // lastState is not updated without a connection.
      if (getConnection() != null && isConnectionNeeded() && (dialog == null || !dialog.getView().isVisible()))
      {
         pending = true;
         return true;
      }

      return false;
   }

   public boolean isConnectionNeeded()
   {
      boolean ret = false;

      // The decision uses the previous state, not the current one; the current state is stored
      // only afterwards and is compared on the next call.
      if (!SKIPPED_STATES[0].equals(lastState) && !SKIPPED_STATES[1].equals(lastState))
      {
         ret = needsRegistration() || needsReregistration();
      }
      // With no model, the previously recorded state is kept.
      if (model != null)
      {
         lastState = model.getState();
      }

      return ret;
   }

   public boolean isPending()
   {
      return pending;
   }

   public void clearPending()
   {
      pending = false;
   }

   @Override
   public void resetLastState()
   {
      lastState = null;
   }

   @Override
   public void hwModelDestroyed()
   {
      lastState = null;
      super.hwModelDestroyed();
   }
}
