/*
 * Runs a reset of one BTS and reports the outcome in an OperationResult. execute logs on if the
 * caller passed no connection and reads the configuration. It then either locks and unlocks the
 * site directly or runs an AntennaTiltScenario reset and blocks until a listener callback or a
 * timeout. The waiting and reconnect fields are shared between execute and those callbacks. When a
 * reconnect was asked for and the reset completed, it waits for the link to drop, pauses, and logs
 * on again.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.ConnectionInformation;
import com.nokia.em.bts.coreasset.application.util.OperationParams;
import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.scenario.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.StatusMessage;
import com.nokia.em.poseidon.util.ArgumentMap;

import java.util.Map;

/**
 * <h1>ResetSingle</h1>
 * This class implements the ResetSingle tool.
 */
public class ResetSingle extends ToolBase
{

  /**
   * Cleared only by a listener callback, so after a wait it tells a real callback from a timeout;
   * it must be true before each wait starts.
   */
  boolean waiting = true;
  /**
   * Set from the arguments; the failed, aborted and state 53 callbacks clear it, so only a
   * completed callback leaves a reconnect pending.
   */
  boolean reconnect = false;
  String btsId;

  //Restore the initial waiting state
  @Override
  protected void resetState()
  {
    // execute's timeout checks assume waiting starts true, since only callbacks ever set it to
    // false.
    waiting = true;
  }


  /**
   * This method implements the ResetSingle tool.
   * @param btsConnectionInfo previous connection information or null
   * @param operationParams command line operation parameters;
   * @param args parameters for the ResetSingle tool;
   */
  @Override
  public OperationResult execute(final ConnectionInformation btsConnectionInfo, final OperationParams operationParams, final ArgumentMap args)
  {

    ConnectionInformation connectionInfo = btsConnectionInfo;
    // Holds each log message text before it is joined with the BTS id.
    String e;

    parseArguments(args);

    // Read the command line parameters
    btsId = operationParams.getBtsId();
    final String userid = operationParams.getUserId();
    final String password = operationParams.getPassword();
    final Map sa = getConnectionArguments(args);
    final boolean noVerification = args.getBoolean(strings[8]);
    final boolean altReset = args.getBoolean(strings[18]);
    final boolean altResetConfirm = args.getBoolean(strings[21]);
    reconnect = args.getBoolean(strings[22]);
    // True when the strings[23] flag is set or the strings[13] argument equals strings[4],
    // ignoring case; it is passed on as the full flag of the reset scenario.
    final boolean pause180 = args.getBoolean(strings[23]) || strings[4].equalsIgnoreCase(args.getString(strings[13]));

    // If no connection information was passed then log on to the BTS
    boolean loggedOn = false;
    // loggedOn records whether the session was opened here, and it is handed to every logoff call.
    if (connectionInfo == null)
    {
      connectionInfo = logon(btsId, userid, password, sa);
      loggedOn = true;
    }

    // Create a Operation Result
    final OperationResult result = new OperationResult();

    // If logged on then reset single BTS
    if (connectionInfo.isLoggedOn())
    {
      BtsConnection btsConnection = connectionInfo.getConnection();
      BtsConfiguration btsConfiguration = connectionInfo.getConfiguration();
      // A configuration cached in the connection information is used if present; otherwise it is
      // read from the BTS.
      if (btsConfiguration == null)
      {
        btsConfiguration = readConfiguration(btsConnection);
      }

      // Save various bts information
      result.setBtsInfo(getBtsInfo(btsConfiguration));
      result.setSessionInfo(connectionInfo.getSessionInfo());
      // Without a configuration there is no site id, so the run stops with result id 70 and logs
      // off.
      if (btsConfiguration == null)
      {
        e = strings[1];
        AppLog.error(e + btsId);
        result.setSuccess(false);
        result.setResultId(70);
        logoff(connectionInfo, loggedOn);
        return result;
      }

      // Lock and then unlock the BTS instead of running the reset scenario
      if (noVerification && !altReset)
      {
        // The unlock is tried only after a successful lock, and both use the same site id. A
        // refused step or any exception sets result id 69.
        try
        {
          final int siteId = btsConfiguration.getSiteId();
          boolean isLocked = sendResetScenario(true, btsConnection, siteId);
          if (isLocked)
          {
            e = strings[5];
            AppLog.info(e + btsId);
            final boolean isUnlocked = sendResetScenario(false, btsConnection, siteId);
            if (isUnlocked)
            {
              e = strings[9];
              AppLog.info(e + btsId);
            }
            else
            {
              e = strings[19];
              AppLog.error(e + btsId);
              result.setSuccess(false);
              result.setResultId(69);
            }
          }
          else
          {
            e = strings[11];
            AppLog.error(e + btsId);
            result.setSuccess(false);
            result.setResultId(69);
          }
        }
        catch(Exception ex)
        {
          e = strings[17];
          AppLog.error(e + btsId);
          result.setSuccess(false);
          result.setResultId(69);
        }
      }
      else
      {
        // Create a scenario to perform the restart
        final boolean full = pause180;
        // Each callback logs, may mark the result failed, and then sets waiting false and notifies
        // under the listener's own monitor, which wakes the wait in the reset block below.
        final BtsTestListener scenarioListener = new BtsTestListener()
        {
          public void completed()
          {
            AppLog.info(listenerStrings[2] + btsId);
            synchronized (this)
            {
              waiting = false;
              notify();
            }
          }

          @Override
          public void failed(int errorCode)
          {
            AppLog.error(listenerStrings[0] + btsId);
            result.setSuccess(false);
            result.setResultId(69);
            reconnect = false;
            synchronized (this)
            {
              waiting = false;
              notify();
            }
          }

          @Override
          public void stateChanged(int state)
          {
            // Only state 53 ends the wait; other state changes are ignored and the wait goes on.
            if (state == 53)
            {
              AppLog.info(listenerStrings[1] + btsId);
              reconnect = false;
              synchronized (this)
              {
                waiting = false;
                notify();
              }
            }
          }

          @Override
          public void aborted(int btsPort)
          {
            AppLog.error(listenerStrings[3] + btsId);
            result.setSuccess(false);
            result.setResultId(69);
            reconnect = false;
            synchronized (this)
            {
              waiting = false;
              notify();
            }
          }
        };

        // Reset the BTS
        synchronized (scenarioListener)
        {
          // The listener's monitor is held through run(), so a callback on another thread cannot
          // notify until wait releases it, and the notify cannot be lost.
          try
          {
            if (altReset)
            {
              if (altResetConfirm)
              {
                try
                {
                  // With altResetConfirm the site is locked first. A refused lock is logged as a
                  // failure but the alternate reset still runs; an exception returns at once.
                  final boolean isLocked = sendResetScenario(true, btsConnection, btsConfiguration.getSiteId());
                  if (isLocked)
                  {
                    e = strings[15];
                    AppLog.info(e + btsId);
                  }
                  else
                  {
                    e = strings[10];
                    AppLog.error(e + btsId);
                    result.setSuccess(false);
                    result.setResultId(69);
                  }
                }
                catch (final Exception ex)
                {
                  e = strings[6];
                  AppLog.error(e + btsId);
                  result.setSuccess(false);
                  result.setResultId(69);
                  return result;
                }
              }
              new AntennaTiltScenario(btsConnection).altReset(scenarioListener, full).run();
            }
            else
            {
              new AntennaTiltScenario(btsConnection).reset(scenarioListener, full).run();
            }
            //Wait for a call back, or time out
            scenarioListener.wait(TIMEOUT);
            // A wait that ends with waiting still true means no callback came within TIMEOUT, and
            // that gives result id 8.
            if (waiting)
            {
              e = strings[7];
              AppLog.error(e + btsId);
              result.setSuccess(false);
              result.setResultId(8);
            }
          }
          catch (final Exception ex)
          {
            //do nothing
          }
        }

        // Reached only if the completed callback fired and the reconnect flag was set.
        if (!waiting && reconnect)
        {

          // Its connectionLost callback clears waiting, in the same way as the scenario listener.
          final ConnectionInfoAdapter infoListener = new ConnectionInfoAdapter()
          {
            public void connectionLost()
            {
              synchronized (this)
              {
                waiting = false;
                notify();
              }
            }
          };

          connectionInfo.getConnection().addConnectionInfoListener(infoListener);
          // Set back to true after the listener is added, so only connectionLost can clear it
          // during the next wait.
          waiting = true;
          e = strings[3];
          AppLog.info(e + btsId);
          synchronized (infoListener)
          {
            try
            {
              // Waits at most 300000 ms, five minutes, for the BTS to drop the link while it
              // restarts.
              infoListener.wait(300000);
            }
            catch (final Exception ex)
            {
              //do nothing
            }
          }
          //Clean that connection listener
          connectionInfo.getConnection().removeConnectionInfoListener(infoListener);
          // Still waiting means the link never dropped within five minutes, which gives result id
          // 8.
          if (!waiting)
          {
            e = strings[16];
            AppLog.info(e + btsId);
            e = strings[24] + btsId + strings[14];
            AppLog.info(e);
            try
            {
              // 180000 ms, three minutes, gives the BTS time to come back before any logon is
              // tried.
              Thread.sleep(180000);
            }
            catch (final Exception ex)
            {
              //do nothing
            }
            // retries++ < 4 is checked after each failed logon, so logon runs at most five times:
            // with counts 0 to 3 the loop goes on, and at count 4 it stops.
            int retries = 0;
            do
            {
              connectionInfo = logon(btsId, userid, password, sa);
            }
            while (!connectionInfo.isLoggedOn() && retries++ < 4);
            if (!connectionInfo.isLoggedOn())
            {
              e = strings[20];
              AppLog.info(e + btsId);
            }
            else
            {
              e = strings[12];
              AppLog.info(e + btsId);
            }
            // A caller that passed its own connection information gets the new connection put into
            // it.
            if (btsConnectionInfo != null)
            {
              btsConnectionInfo.setConnection(connectionInfo.getConnection());
            }
          }
          else
          {
            e = strings[2];
            AppLog.error(e + btsId);
            result.setSuccess(false);
            result.setResultId(8);
          }
        }
      }
      // connectionInfo may now be the session from the reconnect logon.
      logoff(connectionInfo, loggedOn);
      return result;
    }
    // Reached when the first or given session is not logged on.
    setLogonFailure(result, connectionInfo);
    return result;
  }

  /**
   *
   * @param lockBTS Lock the BTS if true, unlock it otherwise
   * @param btsConnection BTS connection to BTS
   * @param siteId Site identity
   * @return true if the BTS accepted and completed the request
   * @throws Exception if the communication with the BTS fails
   */
  private boolean sendResetScenario(final boolean lockBTS, final BtsConnection btsConnection, final int siteId)
      throws Exception
  {
    // Create a scenario
    final int scenarioId = btsConnection.createScenario();

    // Lock or unlock the BTS
    btsConnection.sendToBTS(new ScenarioRequestMessage(scenarioId, siteId, 7, lockBTS?
                    12 : 13));
    // The first reply must be a StatusMessage; any other message, or none within TIMEOUT, leads to
    // false.
    BtsMessage btsMessage = btsConnection.receiveFromBTS(scenarioId, TIMEOUT);

    //Check for the status response
    if(btsMessage instanceof StatusMessage)
    {
      //We got the status result message
      if ( !((StatusMessage)btsMessage).isOk() )
      {
       //Discard scenario
        btsConnection.deleteScenario(scenarioId);
        // A status that is not OK ends the request at once, and the scenario is deleted before
        // returning.
        return false;
      }

      // After an OK status a second message is awaited, with the same TIMEOUT as the first.
      btsMessage = btsConnection.receiveFromBTS(scenarioId, TIMEOUT);
      //Discard scenario
      btsConnection.deleteScenario(scenarioId);

      //A result message must report completion; no further message counts as success
      if (btsMessage instanceof ResultMessage)
      {
        // Result code 36 is the only ResultMessage code taken as success.
        if (((ResultMessage)btsMessage).getResultCode() != 36)
        {
          return false;
        }
        return true;
      }
      if (btsMessage == null)
      {
        // No second message within TIMEOUT still counts as success once the status was OK.
        return true;
      }
    }

    //Discard scenario and return error not locked
    btsConnection.deleteScenario(scenarioId);
    // Reached when the first reply is not a StatusMessage, or when the second is neither a
    // ResultMessage nor null.
    return false;

  }

  /* Get the name of the tool */
  @Override
  protected String getToolName()
  {
    // The tool name is the first entry of the strings table.
    return strings[0];
  }

  // Static constants.
  private static final String strings[] = {
      decode(""),
      decode(""),//1
      decode(""),//2
      decode(""),//3
      decode(""),//4
      decode(""),//5
      decode(""),//6
      decode(""),//7
      decode(""),//8
      decode(""),//9
      decode(""),//10
      decode(""),//11
      decode(""),//12
      decode(""),//13
      decode(""),//14
      decode(""),//15
      decode(""),//16
      decode(""),//17
      decode(""),//18
      decode(""),//19
      decode(""),//20
      decode(""),//21
      decode(""),//22
      decode(""),//23
      decode("")//24
  };

  // Strings used by the reset scenario listener
  private static final String listenerStrings[] = {
      decodeListener(""),
      decodeListener(""),//1
      decodeListener(""),//2
      decodeListener("")//3
  };

  /**
   * Each char is XORed with one of five constants picked by index mod 5, so the pattern repeats
   * every five chars; index 7 gives 7 % 5 = 2 and XOR 97. Applying decode twice returns the input.
   * The result is interned.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0, imax = chars.length; i < imax; i++) {
      switch (i % 5) {
      case 0:
        chars[i] ^= 15;
        break;
      case 1:
        chars[i] ^= 117;
        break;
      case 2:
        chars[i] ^= 97;
        break;
      case 3:
        chars[i] ^= 9;
        break;
      default:
        chars[i] ^= 40;
        break;
      }
    }
    return (new String(chars)).intern();
  }

  /**
   * Works the same way as decode but with its own five constants; for example, index 3 gives XOR
   * 114. It builds the texts the scenario listener logs.
   */
  private static String decodeListener(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0, imax = chars.length; i < imax; i++) {
      switch (i % 5) {
      case 0:
        chars[i] ^= 118;
        break;
      case 1:
        chars[i] ^= 96;
        break;
      case 2:
        chars[i] ^= 75;
        break;
      case 3:
        chars[i] ^= 114;
        break;
      default:
        chars[i] ^= 84;
        break;
      }
    }
    return (new String(chars)).intern();
  }
}
