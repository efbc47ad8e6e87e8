/*
 * Runs one scenario against a base station over a shared BtsConnection and reports its progress as
 * numeric codes to a ScenarioStatus. Each base constructor calls initialize, then builds a
 * description text from labelled parameter pairs that runScenario later sends in a
 * CreateScenarioMessage2. start10 allows one start per object and launches a StartScenarioTask.
 * When the create reply carries code 34, activate registers the scenario and the waiting thread
 * blocks on a two-party barrier. trigger or sendPendingUpdate then sends a ScenarioCommand and
 * starts a single receive loop, whose cleanup, like abort's, deletes the scenario and passes that
 * barrier to release the waiting thread.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetResultMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.FileReplyMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.AbstractBtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

public class BtsTestScenario2 extends AbstractBtsConnection implements Scenario, TriggerListener {

    /**
     * Table of 56 text fragments filled in the static block; the indices serve as pair labels in
     * the descriptions, as the wrapper pieces used by formatPair, and as log and exception
     * messages.
     */
    private static final String[] strings;
    public static final String TEXT_B2;
    public static final String TEXT_C;
    public static final String TEXT_D2;
    public static final String TEXT_E;
    public static final String TEXT_F;
    public static final String TEXT_G;
    public static final long DELAY = 3L;
    public static final String TEXT_I;
    public static final String TEXT_J;
    public static final String TEXT_K;
    public static final String TEXT_L;
    public static final String TEXT_M;
    public static final String TEXT_N;
    public static final String TEXT_O;
    public static final String TEXT_P;
    public static final String TEXT_Q;
    public static final String TEXT_R;
    public static final String TEXT_S;
    public static final String TEXT_T;
    public static final String TEXT_U;
    public static final String TEXT_V;
    public static final String TEXT_W;
    public static final String TEXT_X;
    public static final String TEXT_Y2;
    public static final String TEXT_Z;
    /**
     * Set the first time sendPendingUpdate starts the receive loop, so later sends reuse the
     * running loop instead of starting a second one.
     */
    protected boolean receiverStarted;
    /**
     * ScenarioTracker singleton: activate registers this object under scenarioId, and receiveLoop
     * records every accepted result code there.
     */
    private ScenarioTracker registry;
    /**
     * Two-party barrier shared by runScenario and cleanup: the thread that activated the scenario
     * waits here until cleanup, on the receive side or from abort, arrives as the second party.
     */
    private CyclicBarrier barrier;
    /**
     * Assigned by connection.createScenario in runScenario; it filters replies in receiveFromBTS
     * and keys the tracker, the test-case store and the final deleteScenario call.
     */
    int scenarioId;
    private int btsIndex;
    private String label;
    private String description;
    BtsConnection connection;
    /**
     * Status sink; the label-and-index form of report is used during creation, and the index-only
     * form while results arrive in receiveLoop and in abort.
     */
    private ScenarioStatus btsControl;
    /**
     * Each base constructor sets BTS; every overload ending in a MessageTarget delegates first and
     * then overwrites it, so the argument wins.
     */
    private MessageTarget target;
    /**
     * BtsTestRegistry singleton holding BtsTestCase entries; activate adds one, sendPendingUpdate
     * looks it up by index and label, and cleanup removes it by scenarioId.
     */
    private BtsTestRegistry store;
    /**
     * Gates receiveLoop: result and error replies are acted on only while this is true; it is set
     * after a command is sent and cleared again by an error reply.
     */
    boolean messageSent;
    /**
     * Guard for start10, which throws if it is already true.
     */
    boolean started;
    /**
     * Built in initialize from this object and handed to TimerService only when timeoutSeconds is
     * positive.
     */
    ActionListener timeoutListener;
    /**
     * -1 means no timeout; activate schedules the timer only for values above zero.
     */
    private int timeoutSeconds;
    private Logger logger;

    /**
     * Base constructor; the defaults are assigned before initialize, which then overwrites
     * timeoutSeconds with its last argument.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus btsControl, final String s, final int n, final int n2) {
        this.timeoutSeconds = -1;
        this.timeoutListener = null;
        this.started = false;
        this.target = MessageTarget.BTS;
        this.initialize(connection, btsControl, s, n2, -1);
        // The description is the concatenation of formatPair results in the order appended, so
        // reordering these calls changes the text sent to the base station.
        final StringBuffer sb = new StringBuffer();
        sb.append(this.formatPair(BtsTestScenario2.strings[29], Integer.valueOf(n)));
        sb.append(this.formatPair(BtsTestScenario2.strings[30], Integer.valueOf(n2)));
        sb.append(this.formatPair(BtsTestScenario2.strings[32], BtsTestScenario2.strings[31]));
        this.description = sb.toString();
        // The store is assigned last; nothing earlier in construction uses it.
        this.store = BtsTestRegistry.getInstance();
    }
    
    /**
     * Delegates to the base constructor, then replaces the default BTS target.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus scenarioStatus, final String s, final int n, final int n2, final MessageTarget target) {
        this(connection, scenarioStatus, s, n, n2);
        this.target = target;
    }

    /**
     * Here n becomes the index and n3 the timeout; a null flag adds no pair, because formatFlag
     * then returns an empty piece.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus btsControl, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final Boolean b) {
        this.timeoutSeconds = -1;
        this.timeoutListener = null;
        this.started = false;
        this.target = MessageTarget.BTS;
        this.initialize(connection, btsControl, s, n, n3);
        final StringBuffer sb = new StringBuffer();
        sb.append(this.formatPair(BtsTestScenario2.strings[35], Integer.valueOf(n)));
        sb.append(this.formatPair(BtsTestScenario2.strings[34], Integer.valueOf(n2)));
        sb.append(this.formatPair(BtsTestScenario2.strings[33], Integer.valueOf(n3)));
        sb.append(this.formatPair(BtsTestScenario2.strings[37], Long.valueOf(n4)));
        sb.append(this.formatPair(BtsTestScenario2.strings[36], Long.valueOf(n5)));
        sb.append(this.formatFlag(b));
        this.description = sb.toString();
        this.store = BtsTestRegistry.getInstance();
    }
    
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus scenarioStatus, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final Boolean b, final MessageTarget target) {
        this(connection, scenarioStatus, s, n, n2, n3, n4, n5, b);
        this.target = target;
    }

    /**
     * Same index and timeout mapping as the previous variant, plus a float pair and a second long
     * pair.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus btsControl, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final float n6, final long n7, final Boolean b) {
        this.timeoutSeconds = -1;
        this.timeoutListener = null;
        this.started = false;
        this.target = MessageTarget.BTS;
        this.initialize(connection, btsControl, s, n, n3);
        final StringBuffer sb = new StringBuffer();
        sb.append(this.formatPair(BtsTestScenario2.strings[12], Integer.valueOf(n)));
        sb.append(this.formatPair(BtsTestScenario2.strings[9], Integer.valueOf(n2)));
        sb.append(this.formatPair(BtsTestScenario2.strings[8], Integer.valueOf(n3)));
        sb.append(this.formatPair(BtsTestScenario2.strings[13], Long.valueOf(n4)));
        sb.append(this.formatPair(BtsTestScenario2.strings[11], Long.valueOf(n5)));
        // These two fragments are appended as they are, without formatPair, so they bracket the
        // float pair and the n7 pair inside the description.
        sb.append(BtsTestScenario2.strings[15]);
        sb.append(this.formatPair(BtsTestScenario2.strings[16], Float.valueOf(n6)));
        sb.append(this.formatPair(BtsTestScenario2.strings[10], Long.valueOf(n7)));
        sb.append(BtsTestScenario2.strings[14]);
        sb.append(this.formatFlag(b));
        this.description = sb.toString();
        this.store = BtsTestRegistry.getInstance();
    }
    
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus scenarioStatus, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final float n6, final long n7, final Boolean b, final MessageTarget target) {
        this(connection, scenarioStatus, s, n, n2, n3, n4, n5, n6, n7, b);
        this.target = target;
    }

    /**
     * Variant taking the label last and no flag; n is the index and n3 the timeout.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus btsControl, final int n, final int n2, final int n3, final long n4, final long n5, final String s) {
        this.timeoutSeconds = -1;
        this.timeoutListener = null;
        this.started = false;
        this.target = MessageTarget.BTS;
        this.initialize(connection, btsControl, s, n, n3);
        final StringBuffer sb = new StringBuffer();
        sb.append(this.formatPair(BtsTestScenario2.strings[28], Integer.valueOf(n)));
        sb.append(this.formatPair(BtsTestScenario2.strings[24], Integer.valueOf(n2)));
        sb.append(this.formatPair(BtsTestScenario2.strings[27], Integer.valueOf(n3)));
        sb.append(this.formatPair(BtsTestScenario2.strings[26], Long.valueOf(n4)));
        sb.append(this.formatPair(BtsTestScenario2.strings[25], Long.valueOf(n5)));
        this.description = sb.toString();
        this.store = BtsTestRegistry.getInstance();
    }
    
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus scenarioStatus, final int n, final int n2, final int n3, final long n4, final long n5, final String s, final MessageTarget target) {
        this(connection, scenarioStatus, n, n2, n3, n4, n5, s);
        this.target = target;
    }

    /**
     * Variant with three long values and an optional flag; index and timeout come from n and n3 as
     * before.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus btsControl, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final long n6, final Boolean b) {
        this.timeoutSeconds = -1;
        this.timeoutListener = null;
        this.started = false;
        this.target = MessageTarget.BTS;
        this.initialize(connection, btsControl, s, n, n3);
        final StringBuffer sb = new StringBuffer();
        sb.append(this.formatPair(BtsTestScenario2.strings[42], Integer.valueOf(n)));
        sb.append(this.formatPair(BtsTestScenario2.strings[39], Integer.valueOf(n2)));
        sb.append(this.formatPair(BtsTestScenario2.strings[41], Integer.valueOf(n3)));
        sb.append(this.formatPair(BtsTestScenario2.strings[43], Long.valueOf(n4)));
        sb.append(this.formatPair(BtsTestScenario2.strings[40], Long.valueOf(n5)));
        sb.append(this.formatPair(BtsTestScenario2.strings[38], Long.valueOf(n6)));
        sb.append(this.formatFlag(b));
        this.description = sb.toString();
        this.store = BtsTestRegistry.getInstance();
    }
    
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus scenarioStatus, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final long n6, final Boolean b, final MessageTarget target) {
        this(connection, scenarioStatus, s, n, n2, n3, n4, n5, n6, b);
        this.target = target;
    }

    /**
     * Delegation chain: this form passes -1 as the optional number, the next form adds -1 as
     * timeout, and the sentinel -1 keeps both optional pairs out of the description.
     */
    public BtsTestScenario2(final BtsConnection btsConnection, final ScenarioStatus scenarioStatus, final String s, final int n, final String s2) {
        this(btsConnection, scenarioStatus, s, n, s2, -1);
    }
    
    public BtsTestScenario2(final BtsConnection btsConnection, final ScenarioStatus scenarioStatus, final String s, final int n, final String s2, final MessageTarget target) {
        this(btsConnection, scenarioStatus, s, n, s2, -1);
        this.target = target;
    }

    public BtsTestScenario2(final BtsConnection btsConnection, final ScenarioStatus scenarioStatus, final String s, final int n, final String s2, final int n2) {
        this(btsConnection, scenarioStatus, s, n, s2, n2, -1);
    }
    
    public BtsTestScenario2(final BtsConnection btsConnection, final ScenarioStatus scenarioStatus, final String s, final int n, final String s2, final int n2, final MessageTarget target) {
        this(btsConnection, scenarioStatus, s, n, s2, n2, -1);
        this.target = target;
    }

    /**
     * Text-argument variant; initialize always receives -1 here, and s2 goes into the description
     * as a text pair.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus btsControl, final String s, final int n, final String s2, final int n2, final int timeoutSeconds) {
        this.timeoutSeconds = -1;
        this.timeoutListener = null;
        this.started = false;
        this.target = MessageTarget.BTS;
        this.initialize(connection, btsControl, s, n, -1);
        final StringBuffer sb = new StringBuffer();
        // Both catch blocks rethrow the same exception unchanged, so an IllegalStateException
        // propagates exactly as it would without them.
        try {
            sb.append(this.formatPair(BtsTestScenario2.strings[19], Integer.valueOf(n)));
            sb.append(this.formatPair(BtsTestScenario2.strings[20], s2));
            // -1 is the sentinel for an absent value; for example, n2 = 4 adds one pair, while n2
            // = -1 adds nothing.
            if (n2 != -1) {
                sb.append(this.formatPair(BtsTestScenario2.strings[17], Integer.valueOf(n2)));
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        try {
            // The timeout pair is written only when a timeout value other than -1 was passed.
            if (timeoutSeconds != -1) {
                sb.append(this.formatPair(BtsTestScenario2.strings[18], Integer.valueOf(timeoutSeconds)));
            }
        }
        catch (IllegalStateException ex2) {
            throw ex2;
        }
        this.description = sb.toString();
        this.store = BtsTestRegistry.getInstance();
    }
    
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus scenarioStatus, final String s, final int i, final String s2, final int n, final int timeoutSeconds, final MessageTarget target) {
        this(connection, scenarioStatus, s, i, s2, n, timeoutSeconds);
        this.target = target;
    }

    /**
     * Variant with an extra int and text value; n is the index and n3 the timeout passed to
     * initialize.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus btsControl, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final int n6, final String s2, final Boolean b) {
        this.timeoutSeconds = -1;
        this.timeoutListener = null;
        this.started = false;
        this.target = MessageTarget.BTS;
        this.initialize(connection, btsControl, s, n, n3);
        final StringBuffer sb = new StringBuffer();
        sb.append(this.formatPair(BtsTestScenario2.strings[0], Integer.valueOf(n)));
        sb.append(this.formatPair(BtsTestScenario2.strings[1], Integer.valueOf(n2)));
        sb.append(this.formatPair(BtsTestScenario2.strings[5], Integer.valueOf(n3)));
        sb.append(this.formatPair(BtsTestScenario2.strings[2], Long.valueOf(n4)));
        sb.append(this.formatPair(BtsTestScenario2.strings[4], Long.valueOf(n5)));
        sb.append(this.formatPair(BtsTestScenario2.strings[3], Integer.valueOf(n6)));
        sb.append(this.formatPair(BtsTestScenario2.strings[6], s2));
        sb.append(this.formatFlag(b));
        this.description = sb.toString();
        this.store = BtsTestRegistry.getInstance();
    }
    
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus scenarioStatus, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final int n6, final String s2, final Boolean b, final MessageTarget target) {
        this(connection, scenarioStatus, s, n, n2, n3, n4, n5, n6, s2, b);
        this.target = target;
    }

    /**
     * Largest variant: three longs, an int and a text value, with the optional flag last.
     */
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus btsControl, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final long n6, final int n7, final String s2, final Boolean b) {
        this.timeoutSeconds = -1;
        this.timeoutListener = null;
        this.started = false;
        this.target = MessageTarget.BTS;
        this.initialize(connection, btsControl, s, n, n3);
        final StringBuffer sb = new StringBuffer();
        sb.append(this.formatPair(BtsTestScenario2.strings[46], Integer.valueOf(n)));
        sb.append(this.formatPair(BtsTestScenario2.strings[44], Integer.valueOf(n2)));
        sb.append(this.formatPair(BtsTestScenario2.strings[50], Integer.valueOf(n3)));
        sb.append(this.formatPair(BtsTestScenario2.strings[45], Long.valueOf(n4)));
        sb.append(this.formatPair(BtsTestScenario2.strings[48], Long.valueOf(n5)));
        sb.append(this.formatPair(BtsTestScenario2.strings[47], Long.valueOf(n6)));
        sb.append(this.formatPair(BtsTestScenario2.strings[49], Integer.valueOf(n7)));
        sb.append(this.formatPair(BtsTestScenario2.strings[51], s2));
        sb.append(this.formatFlag(b));
        this.description = sb.toString();
        this.store = BtsTestRegistry.getInstance();
    }
    
    public BtsTestScenario2(final BtsConnection connection, final ScenarioStatus scenarioStatus, final String s, final int n, final int n2, final int n3, final long n4, final long n5, final long n6, final int n7, final String s2, final Boolean b, final MessageTarget target) {
        this(connection, scenarioStatus, s, n, n2, n3, n4, n5, n6, n7, s2, b);
        this.target = target;
    }

    /**
     * Produces strings[54], the label, the value's text, strings[55], and the label again; with
     * label "x" and value 5 the pieces are strings[54], "x", "5", strings[55], "x". StringBuilder
     * renders a null value as "null".
     */
    protected String formatPair(final String s, final Object o) {
        return new StringBuilder(BtsTestScenario2.strings[54]).append(s).append("").append(o).append(BtsTestScenario2.strings[55]).append(s).append("").toString();
    }

    protected String getDescription() {
        return this.description;
    }
    
    /**
     * Returns an empty piece for a null flag, so the flag is optional; otherwise it returns a pair
     * labelled strings[7] whose value is "true" or "false".
     */
    protected String formatFlag(final Boolean b) {
        String formatPair = "";
        if (b != null) {
            formatPair = this.formatPair(BtsTestScenario2.strings[7], b);
        }
        return formatPair;
    }
    
    /**
     * Shared setup for every base constructor: it makes a fresh barrier per object and registers
     * this object as a connection info listener, which cleanup undoes.
     */
    private void initialize(final BtsConnection connection, final ScenarioStatus btsControl, final String label, final int btsIndex, final int timeoutSeconds) {
        this.barrier = new CyclicBarrier(2);
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.btsControl = btsControl;
        this.label = label;
        this.btsIndex = btsIndex;
        this.timeoutSeconds = timeoutSeconds;
        connection.addConnectionInfoListener(this);
        this.registry = ScenarioTracker.getInstance();
        this.timeoutListener = new TimeoutListener(this);
    }
    
    /**
     * Allowed once per object: a second call throws IllegalStateException before anything else
     * runs.
     */
    @Override
    public void start10() {
        try {
            this.logger.debug(BtsTestScenario2.strings[52]);
            if (this.started) {
                throw new IllegalStateException(BtsTestScenario2.strings[53]);
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
        // The flag is set before the task starts, so a repeat call made after this point is
        // rejected.
        this.started = true;
        final StartScenarioTask startScenarioTask = new StartScenarioTask(this);
        startScenarioTask.start();
    }
    
    /**
     * Creation handshake; apart from the snapshot case, every path returns false. The control flag
     * is read once and used for every branch below.
     */
    protected Object runScenario() {
        final int flag = BtsTestRegistry.controlFlag;
        this.logger.debug(BtsTestScenario2.strings[21]);
        // While a snapshot is active it reports 85 and returns true without creating a scenario or
        // touching the connection.
        if (CoreAssetFactory.isSnapshotActive()) {
            this.logger.debug(BtsTestScenario2.strings[23]);
            this.btsControl.report(this.label, this.btsIndex, 85);
            return true;
        }
        // A new scenario id is taken before the create message is built, because the message and
        // the following receive are both keyed by it.
        this.scenarioId = this.connection.createScenario();
        final CreateScenarioMessage2 createScenarioMessage2 = new CreateScenarioMessage2(this.scenarioId, this.label, this.description, this.target);
        this.connection.sendToBTS(createScenarioMessage2);
        // Waits for the reply to this scenario with a timeout argument of 200000; the result may
        // be a file reply, an error message, another type, or null.
        final BtsMessage receiveFromBTS = this.connection.receiveFromBTS(this.scenarioId, 200000L);
        // A non-zero control flag lets each handled reply fall through to the next check
        if (receiveFromBTS instanceof FileReplyMessage) {
            final FileReplyMessage fileReplyMessage = (FileReplyMessage) receiveFromBTS;
            // Any error code other than 34 is translated by reportResult, and the method returns
            // without activating; for example, 58 is reported as 10.
            if (fileReplyMessage.getErrorCode() != 34) {
                this.reportResult(fileReplyMessage.getErrorCode());
                return false;
            }
            // On code 34 the scenario is activated and this thread then blocks on the barrier
            // until cleanup runs, so runScenario returns only after the scenario has been torn
            // down.
            this.activate();
            this.awaitBarrier();
            if (flag == 0) {
                return false;
            }
        }
        // An error reply is reported as 68 against this label and index.
        if (receiveFromBTS instanceof ErrorMessage2) {
            this.btsControl.report(this.label, this.btsIndex, 68);
            if (flag == 0) {
                return false;
            }
        }
        // With a zero flag, only replies that are neither file nor error replies reach this point,
        // null included; they are logged and reported through update with 28.
        this.logger.error(BtsTestScenario2.strings[22]);
        this.btsControl.update(28);
        return false;
    }
    
    /**
     * Translates a create-reply error code into a status code: 42 gives 6, 58 gives 10, 59 gives
     * 11, 105 to 108 give 15 to 18, and 60 to 62 give 12 to 14; any other code gives -1. With a
     * non-zero flag, 107 reports 17, 18, 12, 13, 14 and then -1.
     */
    private void reportResult(final int n) {
        final int flag = BtsTestRegistry.controlFlag;
        // A non-zero control flag makes each case fall through to the next one
        switch (n) {
            case 42:
                this.btsControl.report(this.label, this.btsIndex, 6);
                if (flag == 0) {
                    return;
                }
            case 58:
                this.btsControl.report(this.label, this.btsIndex, 10);
                if (flag == 0) {
                    return;
                }
            case 59:
                this.btsControl.report(this.label, this.btsIndex, 11);
                if (flag == 0) {
                    return;
                }
            case 105:
                this.btsControl.report(this.label, this.btsIndex, 15);
                if (flag == 0) {
                    return;
                }
            case 106:
                this.btsControl.report(this.label, this.btsIndex, 16);
                if (flag == 0) {
                    return;
                }
            case 107:
                this.btsControl.report(this.label, this.btsIndex, 17);
                if (flag == 0) {
                    return;
                }
            case 108:
                this.btsControl.report(this.label, this.btsIndex, 18);
                if (flag == 0) {
                    return;
                }
            case 60:
                this.btsControl.report(this.label, this.btsIndex, 12);
                if (flag == 0) {
                    return;
                }
            case 61:
                this.btsControl.report(this.label, this.btsIndex, 13);
                if (flag == 0) {
                    return;
                }
            case 62:
                this.btsControl.report(this.label, this.btsIndex, 14);
                if (flag == 0) {
                    return;
                }
            default:
                this.btsControl.report(this.label, this.btsIndex, -1);
        }
    }

    /**
     * Makes the scenario findable: tracker entry under scenarioId, status 1, and a BtsTestCase
     * keyed by label and index for sendPendingUpdate to find.
     */
    protected void activate() {
        this.registry.register(this, this.scenarioId);
        this.btsControl.report(this.label, this.btsIndex, 1);
        final BtsTestCase btsTestCase = new BtsTestCase(this.label, this.scenarioId, true, this.btsIndex);
        try {
            this.store.register(btsTestCase);
            if (this.timeoutSeconds > 0) {
                // The delay is seconds times 1000, so a timeout of 30 schedules the listener with
                // 30000; -1 and 0 schedule nothing.
                TimerService.getInstance().schedule(this.timeoutListener, this.timeoutSeconds * 1000);
            }
        }
        catch (IllegalStateException ex) {
            throw ex;
        }
    }
    
    /**
     * Sends a command only if the store holds a case for this index and label; it returns true
     * when no case is found, and false only if the second lookup comes back null.
     */
    @Override
    public boolean sendPendingUpdate() {
        if (this.store.find(this.btsIndex, this.label) != null) {
            final BtsTestCase find = this.store.find(this.btsIndex, this.label);
            try {
                if (find == null) {
                    return false;
                }
            }
            catch (IllegalStateException ex) {
                throw ex;
            }
            try {
                // The command carries the stored case's id rather than this object's scenarioId,
                // together with the label and the current target.
                this.connection.sendToBTS(new ScenarioCommand(find.getId(), this.label, this.target));
                // messageSent is set before the receiver starts, so the loop accepts the first
                // result for this command.
                this.messageSent = true;
                if (!this.receiverStarted) {
                    this.startReceiver();
                    this.receiverStarted = true;
                }
            }
            catch (IllegalStateException ex2) {
                throw ex2;
            }
        }
        return true;
    }
    
    /**
     * Starts a ReceiveLoopTask built on this object; sendPendingUpdate guards it with
     * receiverStarted so it runs once per object.
     */
    private void startReceiver() {
        final ReceiveLoopTask receiveLoopTask = new ReceiveLoopTask(this);
        receiveLoopTask.start();
    }
    
    /**
     * Waits for replies to scenarioId until a final result, a null reply, or an exception ends it;
     * every exit path through a return runs cleanup. The control flag is read once before the
     * loop.
     */
    protected void receiveLoop() {
        final int flag = BtsTestRegistry.controlFlag;
        while (true) {
            final BtsMessage receiveFromBTS = this.connection.receiveFromBTS(this.scenarioId, 200000L);
            // Result messages count only after a command was sent; each is recorded and reported,
            // and only 34 and 39 end the loop, so a code such as 58 reports 10 and the loop keeps
            // waiting.
            if (receiveFromBTS instanceof CoreAssetResultMessage && this.messageSent) {
                final int resultCode = ((CoreAssetResultMessage)receiveFromBTS).getResultCode();
                this.registry.record(this.scenarioId, resultCode);
                this.handleStatus(resultCode);
                if (resultCode != 34 && resultCode != 39) {
                    continue;
                }
                this.cleanup();
                return;
            }
            // An error reply reports 68 and clears messageSent, so further results are ignored
            // until sendPendingUpdate sends again.
            if (receiveFromBTS instanceof ErrorMessage2 && this.messageSent) {
                this.btsControl.report(this.btsIndex, 68);
                this.messageSent = false;
                if (flag == 0) {
                    continue;
                }
            }
            // A null reply reports 1 and ends the loop through cleanup; any other reply type is
            // dropped and the loop waits again.
            if (receiveFromBTS == null) {
                this.btsControl.report(this.btsIndex, 1);
                this.cleanup();
                return;
            }
        }
    }
    
    /**
     * Translates a result code into a status: 34 gives 1, 39 gives 2, 58 gives 10, 59 gives 11,
     * 105 to 108 give 15 to 18, and anything else gives -1. With a non-zero flag, 34 reports 1, 2,
     * 10, 11, 15, 16, 17, 18 and then -1.
     */
    private void handleStatus(final int n) {
        final int flag = BtsTestRegistry.controlFlag;
        // A non-zero control flag makes each case fall through to the next one
        switch (n) {
            case 34:
                this.btsControl.report(this.btsIndex, 1);
                if (flag == 0) {
                    return;
                }
            case 39:
                this.btsControl.report(this.btsIndex, 2);
                if (flag == 0) {
                    return;
                }
            case 58:
                this.btsControl.report(this.btsIndex, 10);
                if (flag == 0) {
                    return;
                }
            case 59:
                this.btsControl.report(this.btsIndex, 11);
                if (flag == 0) {
                    return;
                }
            case 105:
                this.btsControl.report(this.btsIndex, 15);
                if (flag == 0) {
                    return;
                }
            case 106:
                this.btsControl.report(this.btsIndex, 16);
                if (flag == 0) {
                    return;
                }
            case 107:
                this.btsControl.report(this.btsIndex, 17);
                if (flag == 0) {
                    return;
                }
            case 108:
                this.btsControl.report(this.btsIndex, 18);
                if (flag == 0) {
                    return;
                }
            default:
                this.btsControl.report(this.btsIndex, -1);
        }
    }
    
    /**
     * Removes the store entry, deletes the scenario and unregisters the listener before the
     * barrier, so all of this is done before the thread waiting in runScenario resumes; this call
     * itself blocks until that party arrives.
     */
    private void cleanup() {
        this.store.remove(this.scenarioId);
        this.connection.deleteScenario(this.scenarioId);
        this.connection.removeConnectionInfoListener(this);
        this.awaitBarrier();
    }
    
    /**
     * Interruption and a broken barrier both become an unchecked IllegalThreadStateException that
     * carries no cause.
     */
    private void awaitBarrier() {
        try {
            this.barrier.await();
        }
        catch (InterruptedException ex) {
            throw new IllegalThreadStateException();
        }
        catch (BrokenBarrierException ex2) {
            throw new IllegalThreadStateException();
        }
    }
    
    /**
     * Target used by messages built from now on.
     */
    public MessageTarget getTarget() {
        return this.target;
    }
    
    /**
     * Affects only messages built after this call; messages already sent keep the old target.
     */
    public void setTarget(final MessageTarget target) {
        this.target = target;
    }
    
    /**
     * Reports status 1 for this index and tears down through cleanup, so the caller blocks in the
     * barrier until the other party arrives.
     */
    public void abort() {
        this.btsControl.report(this.btsIndex, 1);
        this.cleanup();
    }
    
    /**
     * TriggerListener callback; it delegates to sendPendingUpdate and ignores the returned flag.
     */
    @Override
    public void trigger() {
        this.sendPendingUpdate();
    }

    /**
     * XOR-decodes an obfuscated string constant with a five-value repeating key.
     * The first character is always processed.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = 0;
        do {
            final int key;
            // The key repeats every five characters by position; for example, index 7 gives 7 % 5
            // = 2 and so key 51, and index 10 gives 0 and so key 66.
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 62;
                    break;
            }
            // XOR with the same key is its own inverse, so running the method twice on a text
            // returns the starting characters.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        // intern returns the pooled instance, so equal results across constants share one String
        // object.
        return new String(chars).intern();
    }
    
    static {
        // Runs once at class initialization; each public constant is produced by decode before the
        // lookup table is built.
        TEXT_F = decode("");
        TEXT_E = decode("");
        TEXT_Q = decode("");
        TEXT_W = decode("");
        TEXT_K = decode("");
        TEXT_G = decode("");
        TEXT_D2 = decode("");
        TEXT_L = decode("");
        TEXT_Z = decode("");
        TEXT_C = decode("");
        TEXT_T = decode("");
        TEXT_U = decode("");
        TEXT_P = decode("");
        TEXT_O = decode("");
        TEXT_S = decode("");
        TEXT_Y2 = decode("");
        TEXT_N = decode("");
        TEXT_X = decode("");
        TEXT_V = decode("");
        TEXT_R = decode("");
        TEXT_I = decode("");
        TEXT_J = decode("");
        TEXT_B2 = decode("");
        TEXT_M = decode("");
        // 56 slots cover index 55, the highest one used, in formatPair.
        final String[] table = new String[56];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        table[18] = decode("");
        table[19] = decode("");
        table[20] = decode("");
        table[21] = decode("");
        table[22] = decode("");
        table[23] = decode("");
        table[24] = decode("");
        table[25] = decode("");
        table[26] = decode("");
        table[27] = decode("");
        table[28] = decode("");
        table[29] = decode("");
        table[30] = decode("");
        table[31] = decode("");
        table[32] = decode("");
        table[33] = decode("");
        table[34] = decode("");
        table[35] = decode("");
        table[36] = decode("");
        table[37] = decode("");
        table[38] = decode("");
        table[39] = decode("");
        table[40] = decode("");
        table[41] = decode("");
        table[42] = decode("");
        table[43] = decode("");
        table[44] = decode("");
        table[45] = decode("");
        table[46] = decode("");
        table[47] = decode("");
        table[48] = decode("");
        table[49] = decode("");
        table[50] = decode("");
        table[51] = decode("");
        table[52] = decode("");
        table[53] = decode("");
        table[54] = decode("");
        table[55] = decode("");
        // The field is assigned only after every slot is filled, so no code in this class sees a
        // partly built table.
        strings = table;
    }
}
