/*
 * Runs an interactive command loop. Each line read from the console is logged, turned into a
 * JSON-RPC request and passed to a RemoteSingle, and the reply or error text is recorded in a
 * ConsoleResults. When the connect, ne and pw arguments are all given, the first command is built
 * from them instead of being read. The loop ends on quit, on exit or at the end of console input.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.JSONRPCObject;
import com.nokia.em.bts.coreasset.application.util.LogWriter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.fusesource.jansi.AnsiConsole;

public class ConsoleSingle extends ToolBase
{
  private static final String ARG_CONNECT = "connect";
  /**
   * Cleared by quit, by exit or by a null console line; reset sets it back for the next run.
   */
  private boolean myConsoleRunning = true;

  protected void reset()
  {
    myConsoleRunning = true;
  }

  public OperationResult run(ConnectionInformation conInfo, BTSInformation btsInformation, PCmdLineParams params)
  {
    parseCommonParamsFrom(params);

    ConsoleResults result = new ConsoleResults();
    RemoteSingle remote = new RemoteSingle();
    
    boolean firstTime = params.isDefined(ARG_CONNECT) && params.isDefined("ne") && params.isDefined("pw");
    do
    {
      // ANSI escapes colour the "USER" tag on the terminal, while filePrefix holds the same text
      // without them for the log file.
      String consolePrefix = LogWriter.DATE_FORMAT.format(new Date()) + '\033' + "[0;36m" + "  USER " + '\033' + "[0;37m";
      String filePrefix = LogWriter.DATE_FORMAT.format(new Date()) + "  USER ";
      AnsiConsole.out.print(consolePrefix);
      String command = "";
      if (firstTime)
      {
        // This built command then takes the same path as a typed one, including password masking.
        command  = "connect -ne " + params.getFirstValue("ne") +
                           " -" + "pw" + " " + params.getFirstValue("pw");
        AnsiConsole.out.println(command);
        firstTime = false;
      }
      else
      {
        // A null line from the console, such as end of input, gives an empty command and ends
        // the loop.
        String readFromConsole = System.console().readLine();
        if (readFromConsole != null)
        {
          command = readFromConsole.trim();
        }
        else
        {
          myConsoleRunning = false;
        }
      }
      if (command.length() > 0)
      {
        // the password value is masked in the log file and in the results
        String maskedCommand = command.replaceAll("(-pw\\s+)\\S+", "$1****");
        PoseidonRuntime.getRuntime().getObject(LogWriter.class)
            .writeToFile(filePrefix + maskedCommand);
        // quit and exit are sent as a request with only a method and an id, and are recorded as OK
        // without reading the reply.
        if ("quit".equalsIgnoreCase(command) || "exit".equalsIgnoreCase(command))
        {
          myConsoleRunning = false;
          JSONRPCObject quit = new JSONRPCObject();
          quit.setMethod(command);
          quit.setId(1);
          remote.processJSON(quit.toString());
          result.add(command, "OK");
        }
        else
        {
          JSONRPCObject response = new JSONRPCObject(remote.processJSON(getJSON(command)));
          if (response.isOk())
          {
            Object resObj = response.getResult();
            // Successful replies with a null or empty result are not recorded.
            if (null != resObj && resObj.toString().length() > 0)
            {
              result.add(maskedCommand, resObj.toString());
            }
          }
          else
          {
            result.add(maskedCommand, response.getError().getMessage());
          }
        }
      }
      
      
    } while (myConsoleRunning);
    
    return result;
  }

  /**
   * Uses the first word as the method and "-name value" pairs as named parameters; a flag followed
   * by another flag or by nothing gets "". For example, "set -a 1 -b" gives method set with a="1"
   * and b="", while "echo hello world" has no flags, so its whole tail becomes the message
   * parameter.
   */
  private String getJSON(String command)
  {
    StringTokenizer st = new StringTokenizer(command, " ");
    JSONRPCObject request = new JSONRPCObject();
    if (st.hasMoreTokens())
    {
      request.setMethod(st.nextToken());
      request.setId(1);

      Map<String, Object> map = new HashMap<String, Object>();
      String param = null;
      
      while (st.hasMoreTokens())
      {
        String s = st.nextToken();
        if (s.startsWith("-"))
        {
          if (param != null )
            map.put(param, "");
          
          param = s.substring(1);
        }
        else if (param != null)
        {
          map.put(param, s);
          param = null;
        }
      }
      if (param != null)
      {
        map.put(param, "");
      }
      // The command is trimmed, so any space in it lies past index 0.
      if (map.size() == 0 && command.indexOf(" ") > 0)
      {
        map.put("message", command.substring(command.indexOf(" ") + 1));
      }
      request.setNamedParameters(map);
    }
      
    return request.toString();
  }
  
  @Override
  protected String getDefaultConnectionType()
  {
    return "write";
  }
}
