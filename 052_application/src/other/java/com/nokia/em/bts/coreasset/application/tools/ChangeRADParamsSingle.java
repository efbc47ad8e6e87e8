/*
 * Applies parameter changes to one or more addresses over a session connection and records an
 * outcome per address. execute picks a mode from at most one command-line option and parses the
 * parameter string into a map from address to code/value pairs. executeWithResult opens a session
 * when none is given, and runScenario starts one ScenarioRunner per address. The anonymous
 * ScenarioListener records success or failure for currentAddress and wakes the waiting thread. The
 * mode, the address map and currentAddress are instance state shared by these steps, so
 * parseOptions and parseAddresses must run before runScenario.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.OperationArgs;
import com.nokia.em.bts.coreasset.application.util.SessionOptions;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.scenario.ScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioListener;
import com.nokia.em.poseidon.util.ArgParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class ChangeRADParamsSingle
  extends ToolBase
{
  /**
   * Value stored for a code when its token has no value of its own, as in the two-field form
   * handled by parseAddresses.
   */
  private static final Long zeroLong = Long.valueOf(0L);
  /**
   * Set by parseOptions to 2 when no mode option is given, otherwise to 1, 3 or 4 from the single
   * option present; 1 is single mode, and the value is passed to each ScenarioRunner.
   */
  private int mode;
  
  @Override
  public OperationResult execute(SessionOptions options, OperationArgs args, ArgParser parser)
  {
    disableServiceLogging(parser);
    RADParamResults res = new RADParamResults();
    parseOptions(parser, res);
    // parseOptions reports a conflict only through the result code, so any nonzero code stops here
    // before addresses are parsed.
    if (res.getResultCode() != 0) {
      return res;
    }
    parseAddresses(parser.getValue(s[3]), res);
    if (res.getResultCode() != 0) {
      return res;
    }
    // Other modes need at least one address; single mode with an empty map instead gets one run
    // without an address in runScenario.
    if ((!isSingleMode()) && 
      (this.paramsByAddress.size() == 0))
    {
      ToolLog.error(s[4]);
      res.setResultCode(3);
      return res;
    }
    return executeWithResult(options, args, parser, res);
  }
  
  private boolean isSingleMode()
  {
    return this.mode == 1;
  }
  
  private static final String emptyString = "";
  private static final String tableKeyFour;
  private static final String tableKeyThree;
  private static final String tableKeyTwo;
  private static final String tableKeyOne;
  /**
   * Looked up by index across the class: 0 and 1 by getTarget, 2 by getName, 5 as the single-mode
   * address, the rest as option names and error messages.
   */
  private static final String[] s = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  
  static
  {
    tableKeyOne = decode("");
    tableKeyTwo = decode("");
    tableKeyThree = decode("");
    tableKeyFour = decode("");
  }
  
  // Strings are stored XOR-encoded and decoded when the class is loaded.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key repeats every five characters; for example index 7 gives 7 % 5 = 2 and key 7,
      // while index 4 falls to the default key 115. XOR is its own inverse, so applying the same
      // key again restores the input.
      switch (i % 5)
      {
      case 0: 
        key = 58;
        break;
      case 1: 
        key = 72;
        break;
      case 2: 
        key = 7;
        break;
      case 3: 
        key = 64;
        break;
      default: 
        key = 115;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  @Override
  protected String getName()
  {
    return s[2];
  }
  
  final String getTarget()
  {
    // In single mode the label is fixed; otherwise it names the address being processed, so it
    // changes as runScenario moves through the map.
    return isSingleMode() ? s[0] : new StringBuilder(s[1]).append(this.currentAddress).toString();
  }
  
  protected OperationResult executeWithResult(SessionOptions options, OperationArgs args, ArgParser parser, OperationResult result)
  {
    // Only a session created here is flagged for closing; a caller's session goes to closeSession
    // with false.
    boolean closeConnection = false;
    if (options == null)
    {
      closeConnection = true;
      options = createSession(args.getAddress(), args.getUser(), args.getPassword(), getConnectionSettings(parser));
    }
    if (options.isLogging())
    {
      runScenario(options, args, parser, result);
      
      closeSession(options, closeConnection);
      
      return result;
    }
    // Without logging no scenario runs, and reportSessionResult fills in the result instead.
    reportSessionResult(result, options);
    
    return result;
  }
  
  private void parseOptions(ArgParser parser, OperationResult results)
  {
    // Each option uses its own key, so the map size counts how many of the three mode options were
    // given.
    Map<String, Integer> tmpMap = new HashMap();
    if (parser.hasOption(s[10])) {
      tmpMap.put(s[12], Integer.valueOf(1));
    }
    if (parser.hasOption(s[8])) {
      tmpMap.put(s[11], Integer.valueOf(3));
    }
    if (parser.hasOption(s[9])) {
      tmpMap.put(s[7], Integer.valueOf(4));
    }
    if (tmpMap.size() == 0) {
      this.mode = 2;
    } else if (tmpMap.size() == 1) {
      this.mode = ((Integer)tmpMap.values().iterator().next()).intValue();
    } else {
      // Two or more mode options conflict; mode keeps its previous value and code 64 makes execute
      // return early.
      ToolLog.error(s[6]);
      results.setResultCode(64);
    }
  }
  
  protected OperationResult runScenario(SessionOptions options, OperationArgs args, ArgParser parser, OperationResult gres)
  {
    final RADParamResults results = (RADParamResults)gres;
    Configuration config = options.getConfig();
    if (config == null) {
      config = loadConfiguration(options.getConnection());
    }
    results.setConfigurationInfo(getConfigurationInfo(config));
    results.setLabel(options.getLabel());
    final String address = args.getAddress();
    
    ScenarioListener listener = new ScenarioListener()
    {
      // Indices 0 to 4 give the message text for codes 68, 28, 36, 86 and any other code, in that
      // order.
      private final String[] labels = { decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel("") };
      
      // The listener's strings use their own XOR key.
      private String decodeLabel(String encoded)
      {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
          int key;
          switch (i % 5)
          {
          case 0: 
            key = 19;
            break;
          case 1: 
            key = 28;
            break;
          case 2: 
            key = 50;
            break;
          case 3: 
            key = 97;
            break;
          default: 
            key = 50;
          }
          chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
      }
      
      public void onResult(int result)
      {
        // Only 36 counts as success. Each failure overwrites the result code, with 8 for 68 and 65
        // otherwise, so the last failure decides the final code, and a success never clears an
        // earlier one.
        switch (result)
        {
        case 36: 
          ToolLog.info(new StringBuilder(String.valueOf(ChangeRADParamsSingle.this.getTarget())).append(this.labels[2]).append(address).toString());
          results.addResult(ChangeRADParamsSingle.this.currentAddress, true);
          break;
        case 28: 
          ToolLog.error(new StringBuilder(String.valueOf(ChangeRADParamsSingle.this.getTarget())).append(this.labels[1]).append(address).toString());
          results.addResult(ChangeRADParamsSingle.this.currentAddress, false);
          results.setResultCode(65);
          break;
        case 68: 
          ToolLog.error(new StringBuilder(String.valueOf(ChangeRADParamsSingle.this.getTarget())).append(this.labels[0]).append(address).toString());
          results.addResult(ChangeRADParamsSingle.this.currentAddress, false);
          results.setResultCode(8);
          break;
        case 86: 
          ToolLog.error(new StringBuilder(String.valueOf(ChangeRADParamsSingle.this.getTarget())).append(this.labels[3]).append(address).toString());
          results.addResult(ChangeRADParamsSingle.this.currentAddress, false);
          results.setResultCode(65);
          break;
        default: 
          ToolLog.error(new StringBuilder(String.valueOf(ChangeRADParamsSingle.this.getTarget())).append(this.labels[4]).append(address).toString());
          results.addResult(ChangeRADParamsSingle.this.currentAddress, false);
          results.setResultCode(65);
        }
        synchronized (this)
        {
          notify();
        }
      }
    };
    

    // Single mode with no parsed addresses runs once, using the fixed address s[5] and no
    // parameter map.
    if ((isSingleMode()) && (this.paramsByAddress.size() == 0))
    {
      this.currentAddress = s[5];
      // The runner starts while the listener's monitor is held. If onResult runs on another
      // thread, its notify cannot happen until wait releases the lock, so the wakeup is not lost.
      synchronized (listener)
      {
        new ScenarioRunner(options.getConnection()).prepare(listener, "").start();
        try
        {
          // Wait until the listener reports the result or the timeout passes.
          listener.wait(scenarioTimeout);
        }
        catch (InterruptedException localInterruptedException) {}
      }
    }
    else
    {
      // Addresses come from a HashMap in no fixed order and are handled one at a time; each run is
      // awaited until its result or the timeout before the next starts.
      Iterator<String> iterator = this.paramsByAddress.keySet().iterator();
      while (iterator.hasNext())
      {
        // The listener reads currentAddress when it records a result, so it is set before the
        // runner starts.
        this.currentAddress = iterator.next();
        synchronized (listener)
        {
          new ScenarioRunner(options.getConnection()).prepare(listener, this.currentAddress, this.mode, (Map)this.paramsByAddress.get(this.currentAddress)).start();
          try
          {
            // On a timeout wait returns with no result recorded yet, and the loop moves on to the
            // next address.
            listener.wait(scenarioTimeout);
          }
          catch (InterruptedException localInterruptedException) {}
        }
      }
    }
    return results;
  }
  
  private Map<String, Map<Long, Long>> paramsByAddress;
  String currentAddress;
  
  private void parseAddresses(String paramStr, OperationResult res)
  {
    // The map is rebuilt on each call, so entries from an earlier parse do not carry over.
    this.paramsByAddress = new HashMap();
    if (paramStr == null) {
      return;
    }
    StringTokenizer st = new StringTokenizer(paramStr, "");
    while (st.hasMoreTokens())
    {
      String[] paramAndValue = st.nextToken().split("");
      // Two fields are a code and an address, with the value defaulting to zero; three fields are
      // code, value and address. For example, fields 5, 9 and an address store 5 mapped to 9 under
      // that address.
      if (paramAndValue.length == 2)
      {
        try
        {
          addParam(Long.valueOf(paramAndValue[0]), zeroLong, paramAndValue[1]);
        }
        catch (NumberFormatException nfe)
        {
          // A bad number sets code 64 but parsing goes on, so later tokens are still added;
          // execute then stops on the nonzero code.
          ToolLog.error(s[13]);
          res.setResultCode(64);
        }
      }
      else if (paramAndValue.length == 3)
      {
        try
        {
          addParam(Long.valueOf(paramAndValue[0]), Long.valueOf(paramAndValue[1]), paramAndValue[2]);
        }
        catch (NumberFormatException nfe)
        {
          ToolLog.error(s[14]);
          res.setResultCode(64);
        }
      }
      else
      {
        ToolLog.error(s[15]);
        res.setResultCode(64);
      }
    }
  }
  
  private void addParam(Long code, Long value, String afxAddress)
  {
    // Codes are grouped per address; a repeated code for the same address replaces the earlier
    // value.
    Map<Long, Long> params = (Map)this.paramsByAddress.get(afxAddress);
    if (params == null)
    {
      params = new HashMap();
      this.paramsByAddress.put(afxAddress, params);
    }
    params.put(code, value);
  }
}
