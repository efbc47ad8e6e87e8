/*
 * Parses a mode option and a list of per-address parameter entries, then runs one
 * ConnectionScenario per address and records each cell's outcome in a RADParamResults. It uses the
 * session it is given, or opens one itself. execute validates the arguments and stops at the first
 * non-zero result code, runTool owns the session, and runScenarios drives the scenarios one at a
 * time. The fields mode, entries and address are shared state: parsing fills the first two, and
 * address is set before each run so the completion listener and getTarget report against the entry
 * in progress.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioListener;
import com.nokia.em.poseidon.util.ArgumentSet;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ChangeRADParamsSingle extends ToolBase
{

   private final static Long ZERO = Long.valueOf(0);
   private final static String EMPTY = "";
   /**
    * Selected mode: 2 when none of the three mode options is given, and 1, 3 or 4 when exactly one
    * is; only 1 means single mode.
    */
   private int mode;
   /**
    * Filled by parseEntries. Each key is the address token of an entry and maps its first number
    * to its second, or to ZERO when only one number was given.
    */
   private Map<String, Map<Long, Long>> entries;
   /**
    * Address of the scenario now running. It is written before each run and read by the listener
    * and getTarget, so it must be set before a scenario starts.
    */
   String address;

   /**
    * Validation runs in the order mode, entries, then the emptiness check, and returns at the
    * first non-zero result code. Code 3 means entries are required outside single mode; for
    * example, no entry option with mode 2 ends here.
    */
   @Override
   public OperationResult execute(final ToolSession session, final BtsInformation bi, final ArgumentSet args)
   {
      parseCommonArguments(args);
      RADParamResults results = new RADParamResults();

      parseMode(args, results);
      if (results.getResultCode() != 0)
      {
         return results;
      }

      parseEntries(args.getOption(STRINGS[14]), results);
      if (results.getResultCode() != 0)
      {
         return results;
      }

      if (!isSingle() && (entries.size() == 0))
      {
         ToolLog.error(STRINGS[15]);
         results.setResultCode(3);
         return results;
      }
      else
      {
         return this.runTool(session, bi, args, results);
      }
   }

   /**
    * When no session is passed, a temporary one is opened from bi's address, user name and
    * password, and tmpSession lets closeSession tell it apart from a caller-owned one. An
    * unconnected session goes to reportConnectionFailure and no scenario runs.
    */
   protected OperationResult runTool(final ToolSession session, final BtsInformation bi,
         final ArgumentSet args, final OperationResult retVal)
   {
      boolean tmpSession = false;
      ToolSession currentSession = session;
      if (currentSession == null)
      {

         currentSession = this.createSession(bi.getAddress(), bi.getUserName(), bi.getPassword(),
               this.getSessionOptions(args));
         tmpSession = true;
      }
      if (currentSession.isConnected())
      {

         this.runScenarios(currentSession, bi, args, retVal);

         closeSession(currentSession, tmpSession);
      }
      else
      {
         reportConnectionFailure(retVal, currentSession);
      }

      return retVal;
   }

   protected OperationResult runScenarios(final ToolSession session, final BtsInformation bi,
         final ArgumentSet args, final OperationResult retVal)
   {
      RADParamResults results = (RADParamResults) retVal;
      // A session without a cached configuration reads it over the connection, so config info is
      // set on the results before any scenario runs.
      AntennaConfig config = session.getConfig();
      if (config == null)
      {

         config = readConfig(session.getConnection());
      }
      results.setConfigInfo(getConfigInfo(config));
      results.setSessionInfo(session.getSessionInfo());
      final String target = bi.getAddress();

      // A single completion listener is shared by every scenario run. It records a per-cell result
      // keyed by the outer address field and wakes the thread waiting on it.
      final ScenarioListener ret = new ScenarioListener()
      {

         // Holds bi's address for log text only. ChangeRADParamsSingle.this.address names the
         // current entry and keys the cell result.
         private final String address = target;

         public void onCompleted(int value)
         {
            // Only 0x24 counts as success. 0x44 fails with result code 8, and every other value,
            // including 0x1c and 0x56, fails with code 65.
            switch (value)
            {
            case 0x44:
               ToolLog.error(getTarget() + LISTENER_TEXTS[4] + this.address);
               results.setCellResult(ChangeRADParamsSingle.this.address, false);
               results.setResultCode(8);
               break;
            case 0x1c:
               ToolLog.error(getTarget() + LISTENER_TEXTS[3] + this.address);
               results.setCellResult(ChangeRADParamsSingle.this.address, false);
               results.setResultCode(65);
               break;
            case 0x24:
               ToolLog.info(getTarget() + LISTENER_TEXTS[2] + this.address);
               results.setCellResult(ChangeRADParamsSingle.this.address, true);
               break;
            case 0x56:
               ToolLog.error(getTarget() + LISTENER_TEXTS[1] + this.address);
               results.setCellResult(ChangeRADParamsSingle.this.address, false);
               results.setResultCode(65);
               break;
            default:
               ToolLog.error(getTarget() + LISTENER_TEXTS[0] + this.address);
               results.setCellResult(ChangeRADParamsSingle.this.address, false);
               results.setResultCode(65);
               break;
            }
            // notify must be called while holding the listener's monitor. It releases the
            // runScenarios thread from its wait before waitTimeout runs out.
            synchronized (this)
            {
               notify();
            }
         }
      };

      // Single mode with no entries makes one run without parameters against a fixed address.
      // Otherwise each entry address gets its own run with the mode and its parameter map, even in
      // single mode.
      if (isSingle() && (entries.size() == 0))
      {
         this.address = STRINGS[3];
         // The run is started while holding the listener's monitor, and wait then releases that
         // lock until notify arrives or waitTimeout passes. An interrupt only ends the wait.
         synchronized (ret)
         {
            new ConnectionScenario(session.getConnection()).prepare(ret, EMPTY).run();
            try
            {
               ret.wait(waitTimeout);
            }
            catch (InterruptedException ie)
            {
            }
         }
      }

      else
         for (final String address : this.entries.keySet())
         {
            // Set before the run so the listener attributes its result to this entry.
            this.address = address;
            // Uses the same lock-and-wait as the single run, so entries run one after another,
            // each bounded by waitTimeout.
            synchronized (ret)
            {
               new ConnectionScenario(session.getConnection()).prepare(ret, address, mode, entries.get(address))
                     .run();
               try
               {
                  ret.wait(waitTimeout);
               }
               catch (InterruptedException ie)
               {
               }
            }
         }
      return retVal;
   }

   /**
    * Log prefix: a fixed text in single mode, otherwise a text followed by the current entry
    * address.
    */
   final String getTarget()
   {
      if (this.isSingle())
      {
         return STRINGS[12];
      }
      else
      {
         return STRINGS[13] + this.address;
      }
   }

   private boolean isSingle()
   {
      return this.mode == 1;
   }

   /**
    * Each mode option that is present adds one map entry, and the number of entries, not their
    * keys, picks the mode. More than one option sets result code 64 and leaves mode unchanged.
    */
   private void parseMode(ArgumentSet args, OperationResult results)
   {
      Map<String, Integer> valueMap = new HashMap<String, Integer>();
      if (args.hasOption(STRINGS[10]))
      {
         valueMap.put(STRINGS[6], 1);
      }
      if (args.hasOption(STRINGS[4]))
      {
         valueMap.put(STRINGS[8], 3);
      }
      if (args.hasOption(STRINGS[7]))
      {
         valueMap.put(STRINGS[5], 4);
      }

      if (valueMap.size() == 0)
      {    
         this.mode = 2;
      }
      else if (valueMap.size() == 1)
      {
         // There must be single element
         this.mode = ((Integer) valueMap.values().iterator().next()).intValue();
      }
      else
      {
         ToolLog.error(STRINGS[9]);
         results.setResultCode(64);
      }
   }

   /**
    * Always replaces entries, so a missing definition leaves an empty map. Two parts in a token
    * give number then address, and three give number, number, address. A bad token logs an error
    * and sets code 64, but parsing continues with the remaining tokens. For example, parts 5, 7,
    * cellA add 5 mapped to 7 under cellA.
    */
   private void parseEntries(String definition, OperationResult results)
   {
      entries = new HashMap<String, Map<Long, Long>>();

      if (definition != null)
      {
         StringTokenizer tokenizer = new StringTokenizer(definition, EMPTY);
         while (tokenizer.hasMoreTokens())
         {
            String[] parts = tokenizer.nextToken().split(EMPTY);
            if (parts.length == 2)
            {
               try
               {
                  // With two parts the value defaults to ZERO; for example, parts 5, cellA give
                  // {cellA: {5: 0}}.
                  addEntry(Long.valueOf(parts[0]), ZERO, parts[1]);
               }
               catch (NumberFormatException nfe)
               {
                  ToolLog.error(STRINGS[2]);
                  results.setResultCode(64);
               }
            }
            else if (parts.length == 3)
            {
               try
               {
                  addEntry(Long.valueOf(parts[0]), Long.valueOf(parts[1]), parts[2]);
               }
               catch (NumberFormatException nfe)
               {
                  ToolLog.error(STRINGS[1]);
                  results.setResultCode(64);
               }
            }
            else
            {
               ToolLog.error(STRINGS[0]);
               results.setResultCode(64);
            }
         }
      }
   }

   /**
    * Creates the inner map on the first use of an address string. A repeated number for the same
    * address replaces the earlier value.
    */
   private void addEntry(Long i, Long ZERO2, String string)
   {
      Map<Long, Long> subMap = entries.get(string);
      if (subMap == null)
      {
         subMap = new HashMap<Long, Long>();
         entries.put(string, subMap);
      }
      subMap.put(i, ZERO2);
   }

   @Override
   protected String getDisplayName()
   {
      return STRINGS[11];
   }

   // Texts are stored masked; each character is XOR-ed with a five-value rotating mask
   private static final String[] STRINGS = unmask(new String[] { "", "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "" }, 113, 123, 1, 54, 26);

   private static final String[] LISTENER_TEXTS = unmask(new String[] { "", "", "", "", "" }, 10, 97, 19, 26, 110);

   /**
    * XOR with the same mask is its own inverse, so this routine both masks and unmasks. The mask
    * is picked by position modulo 5: position 7 uses mask2, and position 10 uses mask0 again. Each
    * result is interned.
    */
   private static String[] unmask(String[] texts, int mask0, int mask1, int mask2, int mask3, int mask4)
   {
      String[] plain = new String[texts.length];
      for (int n = 0; n < texts.length; n++)
      {
         char[] chars = texts[n].toCharArray();
         for (int pos = 0; pos < chars.length; pos++)
         {
            int mask;
            switch (pos % 5)
            {
            case 0:
               mask = mask0;
               break;
            case 1:
               mask = mask1;
               break;
            case 2:
               mask = mask2;
               break;
            case 3:
               mask = mask3;
               break;
            default:
               mask = mask4;
               break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
         }
         plain[n] = new String(chars).intern();
      }
      return plain;
   }
}
