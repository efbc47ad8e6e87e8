/*
 * Holds the connection, callback, file path and destination for one upload and starts a
 * FileTransferTask that reads these package-visible fields directly. execute may run once per
 * instance. The destination defaults to BTS unless the four-argument constructor or the setter
 * replaces it.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class LicenceScenario2 implements Scenario {
   BtsConnection connection;
   LicenceCallback callback;
   String filePath;
   private boolean started = false;
   Logger logger;
   BtsMessage.TargetType destination;
   /**
    * Text of the exception thrown when execute is called a second time.
    */
   private static final String ALREADY_STARTED_MESSAGE = decode("");

   public LicenceScenario2(BtsConnection connection, LicenceCallback callback, String filePath) {
      this.destination = BtsMessage.TargetType.BTS;
      this.logger = Logger.getLogger(this.getClass());
      this.connection = connection;
      this.callback = callback;
      this.filePath = filePath;
   }

   public LicenceScenario2(BtsConnection connection, LicenceCallback callback, String filePath, BtsMessage.TargetType destination) {
      this(connection, callback, filePath);
      this.destination = destination;
   }

   // Decodes an obfuscated string constant.
   private static String decode(String encoded) {
      // Same XOR scheme as in FileTransferTask, with a key of 23, 127, 21, 123, 31.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 23;
               break;
            case 1:
               mask = 127;
               break;
            case 2:
               mask = 21;
               break;
            case 3:
               mask = 123;
               break;
            default:
               mask = 31;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   @Override
   public boolean isValid() {
      // Reports valid in every case, without checking the connection or the path.
      return true;
   }

   @Override
   public void execute() {
      // The flag is set before the task starts, so a repeat call throws even while the first
      // transfer is still running; results arrive only through the callback.
      if (this.started) {
         throw new IllegalStateException(ALREADY_STARTED_MESSAGE);
      } else {
         this.started = true;
         (new FileTransferTask(this)).start();
      }
   }

   public BtsMessage.TargetType getDestination() {
      return this.destination;
   }

   /**
    * The task reads this field when it builds its start request; it does not copy it at execute.
    */
   public void setDestination(BtsMessage.TargetType destination) {
      this.destination = destination;
   }

}
