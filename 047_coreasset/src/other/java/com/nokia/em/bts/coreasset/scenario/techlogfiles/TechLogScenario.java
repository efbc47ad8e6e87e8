/*
 * Builds tech-log scenario requests, sends them to the BTS over a BtsConnection, and stores the
 * resulting code in Params. stop() sets the stopped guard and starts a background task. The single
 * path is used when there are neither entries nor a fallback name, and the multi path is used
 * otherwise. The multi path groups entries by file name and sends one request per distinct name,
 * stopping early on a retry code. connection, scenarioId, stopped and logger are shared with the
 * task classes, which delete the scenario and clear stopped during cleanup.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ScenarioResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario {
   private static final String[] STRINGS;
   /**
    * A null value, together with a null fallbackName, selects the single-request path in stop().
    */
   private List<TechLogParameter> entries;
   private String scenarioName;
   /**
    * When entries is null, this is the only file name collectNames returns.
    */
   private String fallbackName;
   private Destination type;
   BtsConnection connection;
   /**
    * Overwritten by each createScenario call and read by the tasks' cleanup.
    */
   int scenarioId;
   private Params params;
   boolean stopped;
   Logger logger;

   /**
    * Builds one TechLogParameter per map key, pairing it with its mapped sdm id and the shared
    * fileName. For example, {1→10, 2→20} gives two entries with the same name, which sendScenarios
    * sends as one request. A null fileName or map throws NullPointerException.
    */
   public TechLogScenario(BtsConnection connection, Params params, String fileName, int priority, Map<Long, Long> sdmIdMap) {
      this(connection, params, priority, (List)null);
      this.entries = new ArrayList();
      if(!fileName.equals(STRINGS[12])) {
         this.logger.warn(STRINGS[11] + fileName);
      }

      Iterator iterator = sdmIdMap.keySet().iterator();

      while(iterator.hasNext()) {
         long id = ((Long)iterator.next()).longValue();
         long sdmId = ((Long)sdmIdMap.get(Long.valueOf(id))).longValue();
         this.entries.add(new TechLogParameter(id, sdmId, fileName));
      }

   }

   public TechLogScenario(BtsConnection connection, Params params, String fileName, int techlogPriority, Map<Long, Long> sdmIdMap, Destination destination) {
      this(connection, params, fileName, techlogPriority, sdmIdMap);
      this.type = destination;
   }

   /**
    * The priority value picks scenarioName through setMode. An unsupported priority keeps
    * STRINGS[0] and only logs an error.
    */
   public TechLogScenario(BtsConnection connection, Params params, int priority, List<TechLogParameter> params2) {
      this.scenarioName = STRINGS[0];
      this.stopped = false;
      this.fallbackName = null;
      this.type = Destination.BTS;
      this.logger = Logger.getLogger(this.getClass());
      this.connection = connection;
      this.params = params;
      this.entries = params2;
      this.setMode(priority);
   }

   /**
    * setMode(1) always overwrites the name set above. Both entries and fallbackName stay null, so
    * stop() takes the single path.
    */
   public TechLogScenario(BtsConnection connection, Params params) {
      this.scenarioName = STRINGS[21];
      this.stopped = false;
      this.fallbackName = null;
      this.type = Destination.BTS;
      this.logger = Logger.getLogger(this.getClass());
      this.connection = connection;
      this.params = params;
      this.fallbackName = null;
      this.entries = null;
      this.setMode(1);
   }

   public TechLogScenario(BtsConnection connection, Params params, int priority, List<TechLogParameter> entries, Destination type) {
      this(connection, params, priority, entries);
      this.type = type;
   }

   /**
    * Leaves entries null but sets a fallback name, so stop() takes the multi path and sends
    * exactly one request, with an empty parameter list.
    */
   public TechLogScenario(BtsConnection connection, Params params, String fallbackParam) {
      this(connection, params, 1, (List)null);
      this.fallbackName = fallbackParam;
   }

   public TechLogScenario(BtsConnection connection, Params params, String fallbackParam, Destination destination) {
      this(connection, params, 1, (List)null);
      this.fallbackName = fallbackParam;
      this.type = destination;
   }

   /**
    * Only modes 1 to 4 are mapped. Any other value leaves scenarioName unchanged.
    */
   private void setMode(int mode) {
      if(mode == 1) {
         this.scenarioName = STRINGS[13];
      } else if(mode == 2) {
         this.scenarioName = STRINGS[20];
      } else if(mode == 3) {
         this.scenarioName = STRINGS[18];
      } else if(mode == 4) {
         this.scenarioName = STRINGS[19];
      } else {
         this.logger.error(STRINGS[14] + mode + STRINGS[15] + STRINGS[17] + STRINGS[16]);
      }

   }

   @Override
   public void stop() {
      this.logger.trace(STRINGS[22]);
      // A second call throws until the running task's cleanup resets the flag.
      if(this.stopped) {
         this.logger.debug(STRINGS[23]);
         throw new IllegalStateException(STRINGS[24]);
      } else {
         this.stopped = true;
         if(this.entries == null && this.fallbackName == null) {
            this.startSingleScenario();
         } else {
            this.startMultiScenario();
         }

      }
   }

   private void startSingleScenario() {
      (new SingleScenarioTask(this)).start();
   }

   private void startMultiScenario() {
      (new MultiScenarioTask(this)).start();
   }

   @Override
   public boolean isReady() {
      this.logger.debug(STRINGS[7]);
      return true;
   }

   /**
    * Returns the distinct file names. Because a HashSet has no defined order, the order in which
    * names are sent is not fixed. A null list yields a set holding fallbackName.
    */
   private Set<String> collectNames(List<TechLogParameter> params) {
      Set names = new HashSet();
      if(params != null) {
         Iterator iterator = params.iterator();

         while(iterator.hasNext()) {
            TechLogParameter tlp = (TechLogParameter)iterator.next();
            names.add(tlp.getFileName());
         }
      } else {
         names.add(this.fallbackName);
      }

      return names;
   }

   /**
    * A null list yields an empty result. This is the fallback case, where the request carries no
    * parameters.
    */
   private List<TechLogParameter> filterByName(String name, List<TechLogParameter> params) {
      LinkedList result = new LinkedList();
      if(params != null) {
         Iterator sdmIdList = params.iterator();

         while(sdmIdList.hasNext()) {
            TechLogParameter tlp = (TechLogParameter)sdmIdList.next();
            if(tlp.getFileName().equals(name)) {
               result.add(tlp);
            }
         }
      }

      return result;
   }

   /**
    * 28 and 68 are also the codes sendAndAwait produces for unexpected and error replies, so those
    * replies also end the loop.
    */
   private boolean isRetryCode(int code) {
      return code == 28 || code == 68 || code == 117;
   }

   public Destination getType() {
      return this.type;
   }

   public void setType(Destination type) {
      this.type = type;
   }

   protected Object sendScenarios() {
      this.logger.debug(STRINGS[2]);
      if(CoreAssetState.isOffline()) {
         this.logger.debug(STRINGS[3]);
         // 85 is the code recorded when running offline, and no request is sent.
         this.params.paramsSet(85);
         return Boolean.valueOf(true);
      } else {
         Set si = this.collectNames(this.entries);
         // If entries is an empty list, the name set is empty, no request is sent, and -1 is
         // stored.
         int r = -1;
         Iterator iterator = si.iterator();

         while(iterator.hasNext()) {
            String logicalName = (String)iterator.next();
            List filtered = this.filterByName(logicalName, this.entries);
            this.scenarioId = this.connection.createScenario();
            ScenarioRequest s = new ScenarioRequest(this.scenarioId, logicalName, this.scenarioName, filtered, this.type);
            r = this.sendAndAwait(s);
            // Any names not yet sent are skipped, and r keeps the retry code that will be stored.
            if(this.isRetryCode(r)) {
               break;
            }
         }

         this.params.paramsSet(r);
         this.logger.debug(STRINGS[1]);
         return Boolean.valueOf(true);
      }
   }

   protected Object sendScenario() {
      this.logger.debug(STRINGS[4]);
      if(CoreAssetState.isOffline()) {
         this.logger.debug(STRINGS[6]);
         this.params.paramsSet(85);
         return Boolean.valueOf(true);
      } else {
         int r = -1;
         this.scenarioId = this.connection.createScenario();
         // This request carries only the scenario name and destination, with no file name or
         // parameter list.
         ScenarioRequest s = new ScenarioRequest(this.scenarioId, this.scenarioName, this.type);
         r = this.sendAndAwait(s);
         this.params.paramsSet(r);
         this.logger.debug(STRINGS[5]);
         return Boolean.valueOf(true);
      }
   }

   /**
    * Sends the request, then waits up to 60000 ms for a reply matched by scenarioId. A
    * ScenarioResponse returns its own code, and an ErrorMessage maps to 68. Any other reply,
    * including null, maps to 28.
    */
   private int sendAndAwait(ScenarioRequest s) {
      this.connection.sendToBTS(s);
      Message response = this.connection.receiveFromBTS(this.scenarioId, 60000L);
      if(response instanceof ScenarioResponse) {
         ScenarioResponse sr = (ScenarioResponse)response;
         this.logger.debug(STRINGS[10]);
         return sr.getResultCode();
      } else if(response instanceof ErrorMessage) {
         this.logger.debug(STRINGS[8]);
         return 68;
      } else {
         this.logger.debug(STRINGS[9]);
         return 28;
      }
   }

   static {
      // Decodes the XOR-encoded string table.
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
      };
      String[] table = new String[25];

      // Each of the 25 entries is decoded with the same five-key cycle, and the array index is the
      // number used at every STRINGS lookup.
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int pos = 0;

         do {
            char key;
            switch(pos % 5) {
            case 0:
               key = 19;
               break;
            case 1:
               key = 104;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 107;
               break;
            default:
               key = 114;
            }

            chars[pos] = (char)(chars[pos] ^ key);
            ++pos;
         } while(pos < chars.length);

         table[index] = (new String(chars)).intern();
      }

      STRINGS = table;
   }
}
