/*
 * Asks the BTS for a file transfer and, when the reply enables it, prepares a transfer handler and
 * sends the file list back. start() refuses a double start and hands the work to a ScenarioRunner
 * thread, which calls runScenario() and later clears started. stop() swaps in a
 * NullFileTransferListener so later callbacks are dropped, interrupts the connection scenario and
 * cancels any transfer handler that was created. Outcomes reach the caller through the
 * FileTransferListener, while the Boolean from runScenario() is only logged by the runner.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.FileTransferMessage3;
import com.nokia.em.bts.coreasset.message.FileTransferRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.NullFileTransferListener;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.Message;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario2 implements Scenario
{
   /**
    * Indicates whether the scenario is started or not.
    */
   boolean started = false;

   /**
    * Set per run from connection.createScenario(); stop() interrupts this id, so a stop() before
    * any run uses the int default 0.
    */
   private int scenarioId;

   private BtsConnection connection;

   /**
    * Replaced by stop() with a NullFileTransferListener, so anything reported after stop() goes
    * nowhere.
    */
   private FileTransferListener fileTransferListener;

   /**
    * Package-visible so ScenarioRunner can log through the same logger.
    */
   Logger logger = Logger.getLogger(getClass());

   /**
    * 240 000 ms, i.e. four minutes, to wait for the BTS reply in runScenario().
    */
   private static final int RECEIVE_TIMEOUT_MS = 240000;

   /**
    * Created only on an enabled reply; stays null otherwise, which stop() checks before
    * cancelling.
    */
   private FileTransferHandler fileTransfer;

   /**
    * Destination placed on the FileTransferRequest; BTS unless the three-argument constructor
    * overrides it.
    */
   private Message.Destination messageType = Message.Destination.BTS;

   private static final String[] MESSAGES;

   // decodes the XOR-ciphered message texts
   static
   {
      // Five slots filled 0 to 4: the first pass goes through default into slot 0, cases 0 to 2
      // each store a slot and set the next one, and case 3 stores slot 4 and ends the loop.
      String[] decoded = new String[5];
      int index = 0;
      String encoded = "";
      int next = -1;
      decoding: while (true)
      {
         int current = next;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         boolean checkBounds = length > 1;
         while (true)
         {
            if (!checkBounds)
            {
               int key;
               // Key chosen by position modulo 5, so positions 0, 5, 10 and so on share a key.
               switch (position % 5)
               {
                  case 0:
                     key = 76;
                     break;
                  case 1:
                     key = 125;
                     break;
                  case 2:
                     key = 94;
                     break;
                  case 3:
                     key = 70;
                     break;
                  default:
                     key = 49;
                     break;
               }
               chars[position] = (char) (chars[position] ^ key);
               position++;
               checkBounds = true;
               continue;
            }
            if (length <= position)
            {
               String text = new String(chars).intern();
               switch (current)
               {
                  case 0:
                     decoded[index] = text;
                     index = 2;
                     encoded = "";
                     next = 1;
                     continue decoding;
                  case 1:
                     decoded[index] = text;
                     index = 3;
                     encoded = "";
                     next = 2;
                     continue decoding;
                  case 2:
                     decoded[index] = text;
                     index = 4;
                     encoded = "";
                     next = 3;
                     continue decoding;
                  case 3:
                     decoded[index] = text;
                     break decoding;
                  default:
                     decoded[index] = text;
                     index = 1;
                     encoded = "";
                     next = 0;
                     continue decoding;
               }
            }
            checkBounds = false;
         }
      }
      MESSAGES = decoded;
   }

   /**
    * @param connection the connection
    */
   public SoftwareManagementScenario2(BtsConnection connection, FileTransferListener btsHandler)
   {
      this.connection = connection;
      this.fileTransferListener = btsHandler;
   }

   public SoftwareManagementScenario2(BtsConnection connection, FileTransferListener btsHandler, Message.Destination messageType)
   {
      // Delegates so the connection and listener are set in one place, then replaces the default
      // BTS destination.
      this(connection, btsHandler);
      this.messageType = messageType;
   }

   @Override
   public void start()
   {
      // A second start() is refused until ScenarioRunner.finished() clears started after the
      // previous run.
      if (started == true) throw new IllegalStateException(MESSAGES[1]);

      started = true;

      // The scenario body runs on the new thread, so start() returns at once.
      new ScenarioRunner(this).start();
   }

   protected Object runScenario()
   {
      // While the core asset state is active no request is sent; the listener gets a failure and
      // true is returned, so the runner logs no error.
      if (CoreAssetState.isActive()) {
         logger.debug(MESSAGES[3]);
         fileTransferListener.fileTransferFailed(String.valueOf(85));
         return true;
      }

      // A fresh scenario id per run ties the request to the reply read by receiveFromBTS.
      scenarioId = connection.createScenario();

      final FileTransferRequest msg = new FileTransferRequest(scenarioId, messageType);
      connection.sendToBTS(msg);

      final Message response = connection.receiveFromBTS(scenarioId, RECEIVE_TIMEOUT_MS);
      // The scenario is deleted right after the receive; the same id is still used below in the
      // FileListMessage.
      connection.deleteScenario(scenarioId);

      // Any other reply type, including null, goes to the else branch.
      if (response instanceof FileTransferMessage3)
      {
         final FileTransferMessage3 pm = (FileTransferMessage3) response;
         final FileTransferInfo info = pm.getTransfer();
         final String fileName  = info.getFileName();
         // Only an enabled transfer gets a handler and a file list; a disabled one drops to the
         // debug log and fileTransferFailed.
         if (pm.getEnabled())
         {
            final FileTransferCallback handler = new FileTransferCallback(fileTransferListener);
            try
            {
               fileTransfer = connection.getFileTransferFactory().create();
               fileTransfer.setInfo(info);
               fileTransfer.setCallback(handler);
            }
            catch (final FileTransferException e)
            {
               // When the handler cannot be created, the listener is told, and execution still
               // continues to send the file list.
               logger.error(MESSAGES[2] + e.toString());
               fileTransferListener.fileTransferFailed(fileName);
            }

            connection.sendToBTS(new FileListMessage(scenarioId, new String[] { info.getFileName() }));

            // With mode 0 the enabled path ends here with true; any other mode falls through to
            // the debug log and fileTransferFailed after the list was sent.
            if (SoftwareManagementFlags.mode == 0)
            {
               return true;
            }
         }
         logger.debug(MESSAGES[4]);
         fileTransferListener.fileTransferFailed(fileName);
      }
      else {
         // The listener gets a set-level failure with code 37, and false makes ScenarioRunner log
         // an error.
         fileTransferListener.fileSetTransferFailed(37);
         return false;
      }

      return true;
   }

   @Override
   public boolean stop()
   {
      // Swapped first so a run still in progress reports into a no-op listener rather than the
      // caller's.
      fileTransferListener = new NullFileTransferListener();
      if (connection != null) {
         logger.debug(MESSAGES[0]);
         connection.interruptScenario(scenarioId);
      }

      // Only a handler created by an enabled reply is cancelled.
      if (fileTransfer != null) fileTransfer.cancel();

      return true;
   }
}
