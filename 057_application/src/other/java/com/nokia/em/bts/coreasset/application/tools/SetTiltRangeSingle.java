/*
 * Applies lower and upper tilt-angle limits to antenna units of one base station. execute parses
 * parallel lists of antenna identifiers and angles into TiltRange objects and opens a session if
 * none was supplied. It then loads the antenna configuration and calls applyTiltRange for each
 * unit whose status matches the expected text. applyTiltRange subscribes a TiltStateListener,
 * starts a thread built with a TiltListener, waits for that thread to end and then reads the
 * shared tiltSucceeded flag. The inner listeners update tiltPending and tiltSucceeded from other
 * threads.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.raml.runtime.deltascf.DeltaScfTask;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.bts.coreasset.message.ConfigChangeMessage;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.poseidon.util.ArgumentSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SetTiltRangeSingle extends BaseTiltSingle {
   /**
    * Set from btsInfo on each execute and used in the log text of the inner listeners.
    */
   String btsName;
   /**
    * Outcome of the current applyTiltRange call: reset to true at its start and cleared only by
    * TiltListener.onTiltFailed.
    */
   boolean tiltSucceeded;
   /**
    * Set true for each range and cleared by either listener when the tilt completes or fails.
    */
   boolean tiltPending;
   /**
    * Created for each execute from the connection, and later passed to createDeltaScfFile.
    */
   ConnectionScenario tiltController;
   private static final String[] messages;

   static {
      // string table, each entry XOR-decoded with a five-value repeating key
      String[] table = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "" };
      // Position 6 in an entry uses 6 % 5 = 1, key 16; the decoded entries are interned and read
      // by index as texts and argument keys.
      for (int index = 0; index < table.length; index++) {
         char[] chars = table[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
               case 0:
                  key = 40;
                  break;
               case 1:
                  key = 16;
                  break;
               case 2:
                  key = 117;
                  break;
               case 3:
                  key = 3;
                  break;
               default:
                  key = 9;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
         }
         table[index] = new String(chars).intern();
      }
      messages = table;
   }

   /**
    * Returns code 3 for unparsable or incomplete range arguments, 96 when no antenna configuration
    * is available, 95 when no listed unit could be tried, and 94 when some ranges failed. A
    * session that did not connect is handled by reportConnectionFailure.
    */
   @Override
   public OperationResult execute(ToolSession session, BtsInformation btsInfo, ArgumentSet arguments) {
      this.readArguments(arguments);
      this.btsName = btsInfo.getName();
      String connectionAddress = btsInfo.getAddress();
      String connectionPort = btsInfo.getPort();
      Map scfEntries = this.readScfParameters(arguments);
      FeedbackResult tiltResult = new FeedbackResult(this.btsName);
      List tiltRanges;
      try {
         tiltRanges = this.parseTiltRanges(arguments);
      } catch (Exception e) {
         ToolLog.error(this.messages[11]);
         tiltResult.setSuccess(false);
         tiltResult.setMessage(this.messages[13]);
         tiltResult.setErrorCode(3);
         return tiltResult;
      }

      if (tiltRanges == null) {
         tiltResult.setSuccess(false);
         tiltResult.setMessage(this.messages[0]);
         tiltResult.setErrorCode(3);
         return tiltResult;
      } else {
         boolean initializeSession = false;
         // A session opened here is flagged so that closeSession is told it was not supplied by
         // the caller.
         if (session == null) {
            session = this.openSession(this.btsName, connectionAddress, connectionPort, scfEntries);
            initializeSession = true;
         }

         if (session.isConnected()) {
            MasterConnection connection = session.getConnection();
            AntennaConfig antennaConfig = session.getAntennaConfig();
            // A configuration cached in the session is reused; otherwise it is loaded once and
            // stored for later use.
            if (antennaConfig == null) {
               antennaConfig = this.loadAntennaConfig(connection);
               session.setAntennaConfig(antennaConfig);
            }

            tiltResult.setAntennaSummary(this.getAntennaSummary(antennaConfig));
            if (antennaConfig == null) {
               ToolLog.error(this.messages[12] + this.btsName);
               tiltResult.setSuccess(false);
               tiltResult.setMessage(this.messages[3]);
               tiltResult.setErrorCode(96);
            } else {
               this.tiltController = new ConnectionScenario(connection);
               int totalRanges = 0;
               int successCount = 0;
               int attemptCount = 0;
               Iterator rangeIterator = tiltRanges.iterator();

               while(rangeIterator.hasNext()) {
                  TiltRange currentRange = (TiltRange)rangeIterator.next();
                  // totalRanges counts every range, attemptCount only those whose unit exists with
                  // the expected status, and successCount the applied ones. Three ranges with one
                  // unknown unit and two successes give 3/2/2, hence code 94.
                  ++totalRanges;
                  AntennaUnit unit = this.findAntennaUnit(antennaConfig, currentRange);
                  if (unit == null) {
                     ToolLog.error(this.messages[6] + currentRange.getAntennaId() + this.messages[9] + this.btsName);
                  } else if (!unit.getStatus().equalsIgnoreCase(this.messages[14])) {
                     ToolLog.error(this.messages[1] + currentRange.getAntennaId() + this.messages[5] + this.btsName);
                  } else {
                     ++attemptCount;
                     boolean tiltResponse = this.applyTiltRange(unit, currentRange.getMinAngle(), currentRange.getMaxAngle(), connection);
                     if (tiltResponse) {
                        ++successCount;
                     }
                  }
               }

               if (attemptCount == 0) {
                  ToolLog.error(this.messages[10]);
                  tiltResult.setSuccess(false);
                  tiltResult.setMessage(this.messages[4]);
                  tiltResult.setErrorCode(95);
               } else if (totalRanges != successCount) {
                  tiltResult.setSuccess(false);
                  tiltResult.setMessage(successCount + "" + totalRanges + this.messages[8]);
                  tiltResult.setErrorCode(94);
               } else {
                  tiltResult.setMessage(successCount + "" + totalRanges + this.messages[2]);
                  // Only when every range succeeded and the session parameters request it is a
                  // delta configuration file built from tiltController and applied; a non-zero
                  // code from that step replaces the result.
                  if (DeltaScfTask.isRequested(session.getParameters())) {
                     File deltaScfFile = this.createDeltaScfFile(session, this.tiltController);
                     FeedbackResult scfResult = new DeltaScfTask(session, deltaScfFile).apply(this.messages[7]);
                     if (scfResult.getErrorCode() != 0) {
                        tiltResult.setSuccess(false);
                        tiltResult.setErrorCode(scfResult.getErrorCode());
                        tiltResult.setMessage(scfResult.getMessage());
                     }
                  }
               }
            }

            // Runs only on the connected path, after all ranges have been processed.
            this.closeSession(session, initializeSession);
         } else {
            this.reportConnectionFailure(tiltResult, session);
         }

         return tiltResult;
      }
   }

   /**
    * Needs an index list or an id list, with the index list winning when both are present. Lower
    * and upper lists must also be given, with the same token count as the antenna list. A missing
    * or mismatched list logs an error and returns null, while non-numeric values throw to execute.
    */
   private List<TiltRange> parseTiltRanges(ArgumentSet arguments) {
      String indexList = arguments.getValue(this.messages[15]);
      String idList = arguments.getValue(this.messages[22]);
      String lowerList = arguments.getValue(this.messages[19]);
      String upperList = arguments.getValue(this.messages[21]);
      if (indexList == null && idList == null) {
         ToolLog.error(this.messages[18]);
         return null;
      }

      this.setIndexMode(indexList != null);
      if (lowerList == null) {
         ToolLog.error(this.messages[20]);
         return null;
      } else if (upperList == null) {
         ToolLog.error(this.messages[16]);
         return null;
      } else {
         StringTokenizer antennaTokens = new StringTokenizer(this.indexMode ? indexList : idList, "");
         StringTokenizer lowerTokens = new StringTokenizer(lowerList, "");
         StringTokenizer upperTokens = new StringTokenizer(upperList, "");
         boolean countsMatch = antennaTokens.countTokens() == lowerTokens.countTokens() && lowerTokens.countTokens() == upperTokens.countTokens();
         if (!countsMatch) {
            ToolLog.error(this.messages[17]);
            return null;
         } else {
            ArrayList<TiltRange> result = new ArrayList<>();

            while(antennaTokens.hasMoreTokens()) {
               String antennaUnitId = antennaTokens.nextToken();
               if (this.indexMode) {
                  // a configuration index must be numeric
                  Integer.valueOf(antennaUnitId);
               }

               // Tokens are consumed in step, so the n-th antenna pairs with the n-th lower and
               // the n-th upper angle.
               float lowerAngle = Float.valueOf(lowerTokens.nextToken());
               float upperAngle = Float.valueOf(upperTokens.nextToken());
               TiltRange range = new TiltRange(antennaUnitId, lowerAngle, upperAngle);
               result.add(range);
            }

            return result;
         }
      }
   }

   /**
    * Resets both flags, subscribes a state listener for the unit, then starts a thread given the
    * TiltListener, the unit and both limits. It blocks in join until that thread ends and returns
    * tiltSucceeded as it stands then.
    */
   private boolean applyTiltRange(final AntennaUnit antennaUnit, final float tiltLimit1, final float tiltLimit2, final MasterConnection masterConnection) {
      this.tiltPending = true;
      this.tiltSucceeded = true;
      masterConnection.subscribeNotification(new SetTiltRangeSingle.TiltStateListener(antennaUnit));
      final TiltListener tiltListener = new SetTiltRangeSingle.TiltListener(antennaUnit);
      Thread tiltThread = new SetTiltRangeSingle$1(this, tiltListener, antennaUnit, tiltLimit1, tiltLimit2);
      tiltThread.start();
      synchronized(tiltThread) {
         try {
            tiltThread.join();
         } catch (Exception e) {
            ;
         }

         return this.tiltSucceeded;
      }
   }

   @Override
   protected String getOperationName() {
      return this.messages[23];
   }

   /**
    * Receives the tilt callbacks for one unit, logs the outcome and updates the outer flags under
    * its own monitor.
    */
   private final class TiltListener extends AntennaListener {
      private final AntennaUnit unit;
      private static final String[] messages;

      static {
         // string table, each entry XOR-decoded with a five-value repeating key
         String[] table = { "", "", "", "" };
         // Same scheme as the outer table with its own five keys; position 4 uses the default key
         // 76.
         for (int index = 0; index < table.length; index++) {
            char[] chars = table[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
               int key;
               switch (pos % 5) {
                  case 0:
                     key = 47;
                     break;
                  case 1:
                     key = 70;
                     break;
                  case 2:
                     key = 126;
                     break;
                  case 3:
                     key = 126;
                     break;
                  default:
                     key = 76;
                     break;
               }
               chars[pos] = (char) (chars[pos] ^ key);
            }
            table[index] = new String(chars).intern();
         }
         messages = table;
      }

      private TiltListener(AntennaUnit antennaUnit) {
         this.unit = antennaUnit;
      }

      /**
       * Only clears tiltPending; tiltSucceeded keeps the true value set at the start of
       * applyTiltRange.
       */
      public void onTiltDone() {
         ToolLog.info(this.messages[0] + SetTiltRangeSingle.this.getUnitName(this.unit) + this.messages[1] + SetTiltRangeSingle.this.btsName);
         synchronized(this) {
            SetTiltRangeSingle.this.tiltPending = false;
            this.notify();
         }
      }

      /**
       * Marks the current range as failed and no longer pending, then wakes any thread waiting on
       * this listener.
       */
      public void onTiltFailed(int errorCode) {
         ToolLog.error(this.messages[2] + SetTiltRangeSingle.this.getUnitName(this.unit) + this.messages[3] + SetTiltRangeSingle.this.btsName);
         synchronized(this) {
            SetTiltRangeSingle.this.tiltSucceeded = false;
            SetTiltRangeSingle.this.tiltPending = false;
            this.notify();
         }
      }
   }

   /**
    * Watches device notifications for a status report about its own unit and clears tiltPending
    * when that unit reports the tilt done.
    */
   private final class TiltStateListener implements NotificationListener {
      private final AntennaUnit unit;
      private static final String[] messages;

      static {
         // string table, each entry XOR-decoded with a five-value repeating key
         String[] table = { "", "", "", "", "" };
         for (int index = 0; index < table.length; index++) {
            char[] chars = table[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
               int key;
               switch (pos % 5) {
                  case 0:
                     key = 70;
                     break;
                  case 1:
                     key = 91;
                     break;
                  case 2:
                     key = 37;
                     break;
                  case 3:
                     key = 74;
                     break;
                  default:
                     key = 74;
                     break;
               }
               chars[pos] = (char) (chars[pos] ^ key);
            }
            table[index] = new String(chars).intern();
         }
         messages = table;
      }

      private TiltStateListener(AntennaUnit antennaUnit) {
         this.unit = antennaUnit;
      }

      public void btsNotificationReceived(BtsMessage message) {
         // Only ConfigChangeMessage instances of type 10 are examined; all other notifications are
         // ignored.
         if (message instanceof ConfigChangeMessage) {
            ConfigChangeMessage configChangeMessage = (ConfigChangeMessage)message;
            if (configChangeMessage.getType() == 10) {
               this.handleStatusReport(configChangeMessage);
            }
         }

      }

      /**
       * Scans the report for a node naming this unit's id and a node carrying the done value, in
       * either order. When both are found it holds the unit's monitor, waits 10 000 ms, clears
       * tiltPending and notifies waiters on the unit. An interruption is logged and does not stop
       * these steps.
       */
      private void handleStatusReport(ConfigChangeMessage message) {
         NodeList nodes = message.getNodes();
         boolean sameUnit = false;
         boolean tiltDone = false;

         Node report;
         for(int i = 0; i < nodes.getLength(); ++i) {
            report = nodes.item(i);
            // Nodes without children carry no value and are skipped; the first child supplies the
            // value text.
            if (report.hasChildNodes()) {
               String nodeName = report.getNodeName();
               String nodeValue = report.getFirstChild().getNodeValue();
               // The id is compared as text without regard to case, so a unit with id 3 matches a
               // node value of "3".
               if (this.messages[0].equalsIgnoreCase(nodeName) && nodeValue.equalsIgnoreCase(String.valueOf(this.unit.getId()))) {
                  sameUnit = true;
               } else if (this.messages[2].equalsIgnoreCase(nodeName) && this.messages[1].equalsIgnoreCase(nodeValue)) {
                  tiltDone = true;
               }
            }
         }

         if (sameUnit && tiltDone) {
            synchronized(this.unit) {
               try {
                  Logger.getLogger(this.getClass()).debug(this.messages[3]);
                  TimeUnit.MILLISECONDS.sleep(10000L);
               } catch (InterruptedException e) {
                  ToolLog.error(this.messages[4], e);
               }

               SetTiltRangeSingle.this.tiltPending = false;
               this.unit.notify();
            }
         }

      }

   }
}
