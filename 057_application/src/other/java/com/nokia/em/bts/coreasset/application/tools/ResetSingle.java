/*
 * Resets one base station unit, either through a reset scenario or by asking for a state change on
 * and then off, and returns an OperationResult that records success or the error code. execute
 * reads the flags, opens a session if none was given, loads the antenna configuration, picks a
 * mode, and releases the session when it is done. In scenario mode, the calling thread waits on an
 * anonymous ScenarioListener until a callback or the timeout arrives. The fields pending and
 * restoreOnFail are shared by the waiting thread and those callbacks, and together they decide
 * whether restoreSettings runs afterwards.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.ToolLog;
import com.nokia.em.bts.coreasset.application.util.ToolSession;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.message.StateChangeRequest;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.poseidon.util.ArgumentSet;

import java.util.Map;

public class ResetSingle extends ToolBase
{
    private static final String nameLabel = decode("");
    private static final String titleText = decode("");
    private static final String resultKey = decode("");
    private static final String statusKey = decode("");
    private static final String cellKey = decode("");
    private static final String typeKey = decode("");
    private static final String valueKey = decode("");
    private static final int retryCount = 4;
    /**
     * Set false by any of the listener's final callbacks; if it is still true after the wait, that
     * is read as a timeout, so resetState sets it back to true.
     */
    boolean pending = true;
    /**
     * Starts from an argument in execute; the callbacks for failure, rejection and accepted code
     * 53 clear it, so restore runs only after another outcome.
     */
    boolean restoreOnFail = false;
    String unitId;
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static final String[] listenerMessages = {
        decodeListenerText(""), decodeListenerText(""), decodeListenerText(""), decodeListenerText("")
    };
    
    // Texts are stored XOR-encoded with a rotating five-value key
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        // The key repeats every five characters: index 7 gives 7 % 5 = 2, so it is XORed with 6.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    // Same encoding as decode, with the key used for the scenario listener's texts
    private static String decodeListenerText(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    protected void resetState()
    {
        super.resetState();
        // Clears the flag left false by a previous scenario run, so the timeout check in execute
        // is not skipped on a reused instance.
        pending = true;
    }
    
    @Override
    public OperationResult execute(ToolSession paramToolSession, BtsInformation paramBtsInformation, ArgumentSet paramArgumentSet)
    {
        applyArguments(paramArgumentSet);
        unitId = paramBtsInformation.getId();
        String str1 = paramBtsInformation.getAddress();
        String str2 = paramBtsInformation.getType();
        Map localToolOptions = getConnectionParameters(paramArgumentSet);
        boolean bool1 = paramArgumentSet.getBoolean(strings[9]);
        boolean bool2 = paramArgumentSet.getBoolean(strings[2]);
        boolean bool3 = paramArgumentSet.getBoolean(strings[4]);
        restoreOnFail = paramArgumentSet.getBoolean(strings[12]);
        // The value is passed to prepareReset or prepareAlternateReset; it is true if the flag
        // strings[8] is set or if the option strings[17] equals strings[5], ignoring case.
        boolean bool4 = (paramArgumentSet.getBoolean(strings[8])) || (strings[5].equalsIgnoreCase(paramArgumentSet.getString(strings[17])));
        boolean bool5 = false;
        // bool5 records that this call opened the session, so releaseSession at the end is told
        // the session belongs to it.
        if (paramToolSession == null)
        {
            paramToolSession = openSession(unitId, str1, str2, localToolOptions);
            bool5 = true;
        }
        OperationResult localOperationResult = new OperationResult();
        if (paramToolSession.isConnected())
        {
            MasterConnection localMasterConnection = paramToolSession.getConnection();
            AntennaConfig localAntennaConfig = paramToolSession.getConfiguration();
            // The configuration is read from the connection only when the session has none cached;
            // if it is still null, the run ends with error code 70.
            if (localAntennaConfig == null) {
                localAntennaConfig = readConfiguration(localMasterConnection);
            }
            localOperationResult.setConfigurationInfo(getConfigurationInfo(localAntennaConfig));
            localOperationResult.setSessionInfo(paramToolSession.getSessionInfo());
            if (localAntennaConfig != null)
            {
                // Mode choice: bool1 without bool2 does the on/off state requests with no
                // scenario, and every other combination starts a reset scenario.
                if ((bool1) && (!bool2))
                {
                    // Requests the state change on and then off; no reset scenario is started in this mode
                    try
                    {
                        int i = localAntennaConfig.getObjectId();
                        // The off request is sent only after the on request succeeds, and either
                        // refusal gives error code 69; an exception thrown by either request is
                        // handled the same way.
                        if (requestState(true, localMasterConnection, i))
                        {
                            ToolLog.info(new StringBuilder().insert(0, strings[13]).append(unitId).toString());
                            if (requestState(false, localMasterConnection, i))
                            {
                                ToolLog.info(new StringBuilder().insert(0, strings[14]).append(unitId).toString());
                            }
                            else
                            {
                                ToolLog.error(new StringBuilder().insert(0, strings[6]).append(unitId).toString());
                                localOperationResult.setSuccess(false);
                                localOperationResult.setErrorCode(69);
                            }
                        }
                        else
                        {
                            ToolLog.error(new StringBuilder().insert(0, strings[10]).append(unitId).toString());
                            localOperationResult.setSuccess(false);
                            localOperationResult.setErrorCode(69);
                        }
                    }
                    catch (Exception localException1)
                    {
                        ToolLog.error(new StringBuilder().insert(0, strings[7]).append(unitId).toString());
                        localOperationResult.setSuccess(false);
                        localOperationResult.setErrorCode(69);
                    }
                }
                else
                {
                    // The callbacks synchronize on the listener itself, the same object the
                    // waiting thread locks below, so each notify() reaches that wait.
                    ScenarioListener local2 = new ScenarioListener()
                    {
                        public void onComplete()
                        {
                            ToolLog.info(new StringBuilder().insert(0, listenerMessages[2]).append(ResetSingle.this.unitId).toString());
                            synchronized (this)
                            {
                                pending = false;
                                notify();
                            }
                        }
                        
                        public void onFailure(int paramAnonymousInt)
                        {
                            ToolLog.error(new StringBuilder().insert(0, listenerMessages[1]).append(ResetSingle.this.unitId).toString());
                            localOperationResult.setSuccess(false);
                            localOperationResult.setErrorCode(69);
                            restoreOnFail = false;
                            synchronized (this)
                            {
                                pending = false;
                                notify();
                            }
                        }
                        
                        public void onAccepted(int paramAnonymousInt)
                        {
                            // Only accepted code 53 ends the wait; any other accepted code is
                            // ignored, and the thread keeps waiting for a later callback or the
                            // timeout.
                            if (paramAnonymousInt == 53)
                            {
                                ToolLog.info(new StringBuilder().insert(0, listenerMessages[3]).append(ResetSingle.this.unitId).toString());
                                restoreOnFail = false;
                                synchronized (this)
                                {
                                    ResetSingle.this.pending = false;
                                    notify();
                                }
                            }
                        }
                        
                        public void onRejected(int paramAnonymousInt)
                        {
                            ToolLog.error(new StringBuilder().insert(0, listenerMessages[0]).append(ResetSingle.this.unitId).toString());
                            localOperationResult.setSuccess(false);
                            localOperationResult.setErrorCode(69);
                            restoreOnFail = false;
                            synchronized (this)
                            {
                                ResetSingle.this.pending = false;
                                notify();
                            }
                        }
                    };
                    // The scenario is started while this monitor is held, so a callback that fires
                    // at once blocks until wait() releases the lock, and its notify cannot be
                    // lost.
                    synchronized (local2)
                    {
                        try
                        {
                            if (bool2)
                            {
                                // When the alternate reset is chosen and bool3 is set, a state
                                // change on is requested first; if it is refused, failure is
                                // recorded but the scenario still starts, while an exception
                                // returns at once.
                                if (bool3)
                                {
                                    try
                                    {
                                        if (requestState(true, localMasterConnection, localAntennaConfig.getObjectId()))
                                        {
                                            ToolLog.info(new StringBuilder().insert(0, strings[3]).append(unitId).toString());
                                        }
                                        else
                                        {
                                            ToolLog.error(new StringBuilder().insert(0, strings[16]).append(unitId).toString());
                                            localOperationResult.setSuccess(false);
                                            localOperationResult.setErrorCode(69);
                                        }
                                    }
                                    catch (Exception localException2)
                                    {
                                        ToolLog.error(new StringBuilder().insert(0, strings[11]).append(unitId).toString());
                                        localOperationResult.setSuccess(false);
                                        localOperationResult.setErrorCode(69);
                                        return localOperationResult;
                                    }
                                }
                                new ConnectionScenario(localMasterConnection).prepareAlternateReset(local2, Boolean.valueOf(bool4)).start();
                            }
                            else {
                                new ConnectionScenario(localMasterConnection).prepareReset(local2, Boolean.valueOf(bool4)).start();
                            }
                            // wait() releases the listener's monitor and returns on notify or
                            // after responseTimeout; error code 8 separates a timeout from
                            // callback failures, which use 69.
                            local2.wait(responseTimeout);
                            if (pending)
                            {
                                ToolLog.error(new StringBuilder().insert(0, strings[1]).append(unitId).toString());
                                localOperationResult.setSuccess(false);
                                localOperationResult.setErrorCode(8);
                            }
                        }
                        catch (Exception localException3) {}
                    }
                    // Restore runs only when a callback ended the wait and none cleared
                    // restoreOnFail, so it never follows a timeout.
                    if ((!pending) && (restoreOnFail)) {
                        restoreSettings(paramToolSession, localOperationResult);
                    }
                }
            }
            else
            {
                ToolLog.error(new StringBuilder().insert(0, strings[15]).append(unitId).toString());
                localOperationResult.setSuccess(false);
                localOperationResult.setErrorCode(70);
            }
            releaseSession(paramToolSession, bool5);
        }
        else
        {
            reportConnectionFailure(localOperationResult, paramToolSession);
        }
        return localOperationResult;
    }
    
    /**
     * Sends a state change for the object id, with 12 when paramBoolean is true and 13 when false,
     * then reads up to two replies on a new scenario id. A refused reply or any first reply that
     * is not a ResponseMessage returns false. After an accepted reply, a StateMessage returns true
     * only for state 36, and no second reply within the timeout counts as success.
     */
    private boolean requestState(boolean paramBoolean, MasterConnection paramMasterConnection, int paramInt)
    {
        int scenarioId = paramMasterConnection.createScenario();
        paramMasterConnection.sendToBTS(new StateChangeRequest(scenarioId, paramInt, 7, paramBoolean ? 12 : 13));
        BtsMessage localBtsMessage = paramMasterConnection.receiveFromBTS(scenarioId, responseTimeout);
        if ((localBtsMessage instanceof ResponseMessage))
        {
            if (!((ResponseMessage)localBtsMessage).isAccepted())
            {
                paramMasterConnection.deleteScenario(scenarioId);
                return false;
            }
            localBtsMessage = paramMasterConnection.receiveFromBTS(scenarioId, responseTimeout);
            paramMasterConnection.deleteScenario(scenarioId);
            if ((localBtsMessage instanceof StateMessage)) {
                return ((StateMessage)localBtsMessage).getState() == 36;
            }
            if (localBtsMessage == null) {
                return true;
            }
        }
        // Reached when the first reply is missing or of another type, or when the second reply is
        // neither a StateMessage nor null.
        paramMasterConnection.deleteScenario(scenarioId);
        return false;
    }
    
    @Override
    protected String getName()
    {
        return strings[0];
    }
}
