/*
 * Runs a BTS test scenario and reports its progress as numbered steps to a ScenarioCallback2.
 * execute() first lets StepHandler process a request id it can handle, and may stop there;
 * otherwise it sets the running flag and starts a SendScenarioTask. That task reads the
 * connection, listener, tracker, request source and logger of this object and feeds the BTS result
 * code back through runStep. The running flag is shared with the task: execute refuses to start
 * while it is set, and the task's reset clears it.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class BtsTestScenario2 implements Scenario, Steppable
{
    BtsConnection connection;
    ScenarioCallback2 listener;
    AppConfig tracker;
    RequestSource requestSource;

    public BtsTestScenario2(BtsConnection connection, ScenarioCallback2 listener, RequestSource requestSource)
    {
        logger = Logger.getLogger(getClass());

        this.connection = connection;
        this.handler = StepHandler.createHandler();
        // A null listener is replaced by a DefaultStepListener so later onStep calls need no null
        // check; the debug line below tests the original argument.
        this.listener = listener != null ? listener : new DefaultStepListener();

        if(listener == null)
        {
            logger.debug(strings[2]);
        }
        tracker = AppConfig.createTracker();
        this.requestSource = requestSource;
    }

    public BtsTestScenario2(BtsConnection connection, ScenarioCallback2 listener, RequestSource requestSource, BtsMessage.MessageTarget nodeType)
    {
        this(connection, listener, requestSource);
        // Runs the three-argument constructor first, then replaces the BTS default node type.
        this.nodeType = nodeType;
    }
    /**
     * Set by execute and cleared only by SendScenarioTask.reset, so at most one send task runs per
     * scenario at a time.
     */
    boolean running = false;
    Logger logger;
    private BtsMessage.MessageTarget nodeType = BtsMessage.MessageTarget.BTS;
    private StepHandler handler;

    @Override
    public void execute()
    {
        int id = requestSource.getRequestId();
        if (handler.canHandle(id))
        {
            handler.handle(this, id);
            handler.complete(id);
            // With the flag set, a handled request still continues into a full scenario run below.
            if (!AppConfig.enabled)
            {
                return;
            }
        }

        // A second execute before the task's reset throws instead of starting a parallel exchange.
        if(running)
        {
            throw new IllegalStateException(strings[1]);
        }
        running = true;

        if (connection == null)
        {
            logger.debug(strings[0]);
            return;
        }
        // The task sends and receives in the background, so execute returns without waiting for
        // the BTS reply.
        new SendScenarioTask(this).start();
    }

    final void runStep(int i)
    {
        boolean enabled = AppConfig.enabled;
        // Each code maps to one step; while the flag is set, all following steps are reported as well
        switch (i)
        {
            // Example: code 107 with the flag set reports steps 17, 18 and then -1; with it clear
            // only 17. A code with no case, such as 0, reports just -1.
            case 34:
                listener.onStep(1);
                if (!enabled) return;
            case 39:
                listener.onStep(2);
                if (!enabled) return;
            case 40:
                listener.onStep(3);
                if (!enabled) return;
            case 58:
                listener.onStep(10);
                if (!enabled) return;
            case 59:
                listener.onStep(11);
                if (!enabled) return;
            case 105:
                listener.onStep(15);
                if (!enabled) return;
            case 106:
                listener.onStep(16);
                if (!enabled) return;
            case 107:
                listener.onStep(17);
                if (!enabled) return;
            case 108:
                listener.onStep(18);
                if (!enabled) return;
            default:
                listener.onStep(-1);
        }
    }

    @Override
    public boolean isReady()
    {
        // Always true, so the scenario never reports itself as busy through this method.
        return true;
    }

    public BtsMessage.MessageTarget getNodeType()
    {
        return this.nodeType;
    }

    public void setNodeType(BtsMessage.MessageTarget nodeType)
    {
        this.nodeType = nodeType;
    }

    @Override
    public void execute(int step)
    {
        // Steppable entry point; the step number is treated as a result code and mapped by
        // runStep.
        runStep(step);
    }
    private static final String[] strings;

    // decodes the obfuscated message strings
    static
    {
        // Each entry is XORed character by character with a key that repeats every five positions
        // and interned; entries 0 to 2 serve as debug and exception texts.
        String[] strArray = new String[3];
        String[] encoded = {"", "", ""};
        for (int n2 = 0; n2 < strArray.length; n2++)
        {
            char[] cArray = encoded[n2].toCharArray();
            int v0 = 0;
            do
            {
                int v5;
                switch (v0%5){
                    case 0:v5=78;break;
                    case 1:v5=52;break;
                    case 2:v5=27;break;
                    case 3:v5=50;break;
                    default:v5=20;break;
                }
                cArray[v0]=(char)(cArray[v0]^v5);
                v0++;
            } while (v0 < cArray.length);
            strArray[n2] = new String(cArray).intern();
        }
        strings = strArray;
    }

}
