/*
 * Abstract base for scenarios run over a BTS connection. It holds the connection, a scenario name,
 * a message destination and a list of BTS ids, and leaves the actual work to execute(). start()
 * sets the started flag and hands the scenario to a ScenarioRunner thread. That thread calls
 * execute() and, in its cleanup, deletes the scenario on the connection and clears started, so the
 * scenario can be started again.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseScenario implements Scenario {

    /** Logger for the class. */
    protected Logger logger;

    protected BtsConnection connection;

    protected String scenarioName;

    /**
     * Defaults to BTS; the constructors that take a Destination and setTarget replace it.
     */
    protected Message.Destination target = Message.Destination.BTS;

    protected List<Integer> btsIds = new ArrayList<Integer>();

    /**
     * Filled by the static block below; start() and stop() use entries 0 to 3 for their log and
     * exception texts.
     */
    private static final String[] logMessages;

    // Log messages are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = { "", "", "", "" };
        String[] tmp = new String[4];
        for (int tmpIdx = 0; tmpIdx < tmp.length; tmpIdx++) {
            char[] chars = encoded[tmpIdx].toCharArray();
            for (int ofs = 0; ofs < chars.length; ofs++) {
                int i = ofs % 5 == 0 ? 78
                      : ofs % 5 == 1 ? 21
                      : ofs % 5 == 2 ? 10
                      : ofs % 5 == 3 ? 85
                      : 90;
                chars[ofs] = (char) (chars[ofs] ^ i);
            }
            // Interned, so each decoded text is shared through the JVM string pool.
            tmp[tmpIdx] = new String(chars).intern();
        }
        logMessages = tmp;
    }

    /**
     * True from a successful start() until ScenarioRunner.cleanup() sets it back to false.
     */
    protected boolean started;

    /** Creates a new instance of BaseScenario */
    public BaseScenario(BtsConnection connection, String scenarioName) {
        // The logger is looked up by the runtime class, so messages are categorised under the
        // concrete subclass.
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.scenarioName = scenarioName;
    }

    public BaseScenario(BtsConnection connection, String scenarioName, Destination destination) {
        this(connection, scenarioName);
        this.target = destination;
    }

    public BaseScenario(BtsConnection connection, Destination destination, String scenarioName,
            List<Integer> btsIds) {
        this(connection, scenarioName, destination);
        // The caller's list is kept by reference, so later changes made by the caller are seen
        // here.
        this.btsIds = btsIds;
    }

    /**
     * Starts the scenario.
     * 
     * @throw IllegalStateException if scenario is already running
     * @see Scenario#start
     */
    @Override
    public void start() {
        try {
            logger.trace(logMessages[1]);
            // A second start() before the runner has cleaned up logs a debug message and fails
            // with IllegalStateException.
            if (started == true) {
                logger.debug(logMessages[3]);
                throw new IllegalStateException(logMessages[2]);
            }

            started = true;
            // started is set before the runner thread is launched; execute() then runs on that
            // thread while the caller returns at once.
            new ScenarioRunner(this).start();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public Destination getTarget() {
        return target;
    }

    /**
     * Stops the scenario.
     * 
     * @return <code>true</code> always.
     */
    @Override
    public boolean stop() {
        // Only logs. It neither interrupts the runner nor clears started, so subclasses that must
        // halt work override it.
        logger.debug(logMessages[0]);
        return true;
    }

    /**
     * Called by ScenarioRunner on its own thread, which returns the result as its own execute()
     * result.
     */
    protected abstract Object execute();

    public void setTarget(Message.Destination target) {
        this.target = target;
    }
}
