/*
 * Holds back the resumption of an interrupted connection while an operation message is being
 * processed. start registers the object with the notification service as listener and message
 * handler, and stop unregisters it. processMessage stores the latest operation message of one type
 * number, and eventOccured follows the processing-start and processing-end events for that same
 * type. Between those events the object is a temporary connection listener: connectionInterrupted
 * records the interruption, and after processing ends a recorded interruption is resumed unless
 * the stored message has one particular status. processMessage must have stored a message before
 * the processing-end event arrives.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.NotificationEvent;
import com.nokia.em.poseidon.services.ui.notification.NotificationListener;
import com.nokia.em.poseidon.services.ui.notification.NotificationMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationMessageHandler;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.operations.messages.OperationMessage;

import org.apache.log4j.Logger;

public class SystemIdleEventFilter implements Service, NotificationMessageHandler, ConnectionListener, NotificationListener {
   private static final Logger log = Logger.getLogger(SystemIdleEventFilter.class);
   /**
    * Set only between the processing-start and processing-end events; connectionInterrupted bases
    * its return value on it.
    */
   private boolean processing = false;
   /**
    * Cleared at processing start and again by connectionResumed, so only an interruption still
    * open when processing ends leads to a resume.
    */
   private boolean interrupted = false;
   private OperationMessage message = null;
   /**
    * The most recent interruption event; each interruption replaces it, and it is kept so that
    * processing end can resume it.
    */
   private ConnectionEvent resumeHandler = null;
   private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

   // Reverses the XOR encoding applied to the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int mask;
         switch(index % 5) {
            case 0:
               mask = 55;
               break;
            case 1:
               mask = 14;
               break;
            case 2:
               mask = 56;
               break;
            case 3:
               mask = 103;
               break;
            default:
               mask = 45;
               break;
         }

         chars[index] = (char)(chars[index] ^ mask);
         ++index;
      } while(index < chars.length);

      return new String(chars).intern();
   }

   // While a message is being processed, an interrupted connection is only resumed once processing ends.
   public void eventOccured(NotificationEvent event, int type) {
      // Notifications of any other type number are ignored, matching the filter in processMessage.
      if(type == 234223656) {
         if(event.equals(NotificationEvent.PROCESSING_MESSAGE)) {
            log.debug(strings[6]);
            this.processing = true;
            this.interrupted = false;
            // Connection callbacks reach this object only while a message is processing.
            ConnectionListeners.addTemporaryListener(this);
            return;
         }

         if(event.equals(NotificationEvent.MESSAGE_PROCESSED)) {
            log.debug(strings[4]);
            this.processing = false;
            ConnectionListeners.removeTemporaryListener(this);
            // The listener is removed before this status check, so a return here leaves any
            // recorded interruption unresumed.
            if(this.message.getStatus().equals(strings[3])) {
               log.debug(strings[5]);
               return;
            }

            log.debug(strings[2]);
            if(this.interrupted) {
               log.debug(strings[1]);
               this.resumeHandler.resume(this);
            }
         }
      }
   }

   @Override
   public void connectionAborted() throws Exception {
   }

   @Override
   public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {
      try {
         log.warn(strings[7]);
         this.interrupted = true;
         this.resumeHandler = connectionEvent;
         // Returns false while a message is processing and true when idle.
         return !this.processing;
      } catch (Exception e) {
         throw e;
      }
   }

   @Override
   public void connectionResumed() throws Exception {
      log.debug(strings[0]);
      this.interrupted = false;
   }

   public void processMessage(NotificationMessage notificationMessage) {
      if(notificationMessage.getType() == 234223656) {
         // Later messages of this type overwrite the earlier one.
         this.message = (OperationMessage)(Object)notificationMessage;
      }

   }

   @Override
   public void start() {
      // start uses the service without a null check, while stop checks for null first.
      NotificationService service = (NotificationService)PoseidonRuntime.getInstance().getService(NotificationService.class);
      service.addListener(this);
      service.addMessageHandler(this);
   }

   public void stop() {
      NotificationService service = (NotificationService)PoseidonRuntime.getInstance().getService(NotificationService.class);
      if(service != null) {
         service.removeListener(this);
         service.removeMessageHandler(this);
      }

   }
}
