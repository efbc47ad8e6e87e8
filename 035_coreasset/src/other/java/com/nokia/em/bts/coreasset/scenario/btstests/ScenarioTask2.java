package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage4;
import com.nokia.em.bts.coreasset.message.ScenarioCancelMessage;
import com.nokia.em.bts.coreasset.message.FileAvailableMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.AbstractConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

/**
 * Creates a scenario on the BTS, registers it while it runs and polls its
 * status, reporting the results to a {@link ScenarioCallback}.
 */
public class ScenarioTask2 extends AbstractConnectionInfoListener implements Scenario,
		ScenarioControl {

	public static final String SCENARIO_TEXT_1;

	public static final String SCENARIO_TEXT_2;

	public static final String SCENARIO_TEXT_3;

	public static final String SCENARIO_TEXT_4;

	public static final String SCENARIO_TEXT_5;

	public static final String SCENARIO_TEXT_6;

	public static final long DEFAULT_COUNT = 3;

	public static final String SCENARIO_TEXT_7;

	public static final String SCENARIO_TEXT_8;

	public static final String SCENARIO_TEXT_9;

	public static final String SCENARIO_TEXT_10;

	public static final String SCENARIO_TEXT_11;

	public static final String SCENARIO_TEXT_12;

	public static final String SCENARIO_TEXT_13;

	public static final String SCENARIO_TEXT_14;

	public static final String SCENARIO_TEXT_15;

	public static final String SCENARIO_TEXT_16;

	public static final String SCENARIO_TEXT_17;

	public static final String SCENARIO_TEXT_18;

	public static final String SCENARIO_TEXT_19;

	public static final String SCENARIO_TEXT_20;

	public static final String SCENARIO_TEXT_21;

	public static final String SCENARIO_TEXT_22;

	public static final String SCENARIO_TEXT_23;

	public static final String SCENARIO_TEXT_24;

	/**
	 * Milliseconds per second.
	 */
	private static final int MILLIS_PER_SECOND = 1000;

	/**
	 * Connection to be used to communicate with the BTS.
	 */
	BtsConnection connection;

	/**
	 * Receives the results of the scenario.
	 */
	private ScenarioCallback callback;

	/**
	 * Field that is sent in the scenario create message.
	 */
	private String description;

	/**
	 * The name for this scenario.
	 */
	private String name;

	/**
	 * The slot reported together with the results.
	 */
	private int slot;

	/**
	 * The registry to store the currently running scenario.
	 */
	private BtsTestRegistry registry;

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot written to the description
	 * @param cellId
	 *            the cell id, also used as the reported slot
	 */
	public ScenarioTask2(final BtsConnection connection, final ScenarioCallback callback,
			final String name, final int slot, final int cellId) {
		init(connection, callback, name, cellId, -1);

		StringBuffer sb = new StringBuffer();
		sb.append(formatParam(strings[12], Integer.valueOf(slot)));
		sb.append(formatParam(strings[13], Integer.valueOf(cellId)));
		sb.append(formatParam(strings[15], strings[14]));
		description = sb.toString();
		registry = BtsTestRegistry.getInstance();
	}
	
	
	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection the BtsConnection to be used
	 * @param callback the callback receiving the results
	 * @param name the scenario's name
	 * @param slot the slot written to the description
	 * @param cellId the cell id, also used as the reported slot
	 * @param target the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int cellId,
			MessageTarget target) {
		this(connection, callback, name, slot, cellId);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bbId
	 *            id of the BBMP
	 * @param timeout
	 *            the timeout in seconds
	 * @param period
	 *            the period value
	 * @param duration
	 *            the duration value
	 * @param flag
	 *            optional flag, omitted if null
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bbId, final int timeout,
			final long period, final long duration, final Boolean flag) {
		init(connection, callback, name, slot, timeout);

		StringBuffer sb = new StringBuffer();
		sb.append(formatParam(strings[51], Integer.valueOf(slot)));
		sb.append(formatParam(strings[49], Integer.valueOf(bbId)));
		sb.append(formatParam(strings[47], Integer.valueOf(timeout)));
		sb.append(formatParam(strings[48], Long.valueOf(period)));
		sb.append(formatParam(strings[50], Long.valueOf(duration)));
		sb.append(formatFlag(flag));
		description = sb.toString();
		registry = BtsTestRegistry.getInstance();
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bbId
	 *            id of the BBMP
	 * @param timeout
	 *            the timeout in seconds
	 * @param period
	 *            the period value
	 * @param duration
	 *            the duration value
	 * @param flag
	 *            optional flag, omitted if null
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bbId, final int timeout,
			final long period, final long duration, final Boolean flag,
			MessageTarget target) {
		this(connection, callback, name, slot, bbId, timeout,
				period, duration, flag);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bbId
	 *            id of the BBMP
	 * @param timeout
	 *            the timeout in seconds
	 * @param period
	 *            the period value
	 * @param duration
	 *            the duration value
	 * @param factor
	 *            the factor value
	 * @param interval
	 *            the interval value
	 * @param withSlip
	 *            optional flag, omitted if null
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bbId, final int timeout,
			final long period, final long duration, final float factor,
			final long interval, Boolean withSlip) {
		init(connection, callback, name, slot, timeout);

		StringBuffer sb = new StringBuffer();
		sb.append(formatParam(strings[0], Integer.valueOf(slot)));
		sb.append(formatParam(strings[8], Integer.valueOf(bbId)));
		sb.append(formatParam(strings[6], Integer.valueOf(timeout)));
		sb.append(formatParam(strings[4], Long.valueOf(period)));
		sb.append(formatParam(strings[2], Long.valueOf(duration)));
		sb.append(strings[3]);
		sb.append(formatParam(strings[1], Float.valueOf(factor)));
		sb.append(formatParam(strings[7], Long.valueOf(interval)));
		sb.append(strings[5]);
		sb.append(formatFlag(withSlip));
		description = sb.toString();
		registry = BtsTestRegistry.getInstance();
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bbId
	 *            id of the BBMP
	 * @param timeout
	 *            the timeout in seconds
	 * @param period
	 *            the period value
	 * @param duration
	 *            the duration value
	 * @param factor
	 *            the factor value
	 * @param interval
	 *            the interval value
	 * @param withSlip
	 *            optional flag, omitted if null
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bbId, final int timeout,
			final long period, final long duration, final float factor,
			final long interval, Boolean withSlip,
			MessageTarget target) {
		this(connection, callback, name, slot, bbId, timeout,
				period, duration, factor, interval, withSlip);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param bbId
	 *            id of the BBMP, also used as the reported slot
	 * @param slot
	 *            the slot written to the description
	 * @param timeout
	 *            the timeout in seconds
	 * @param rab
	 *            the RAB value
	 * @param pwFrr
	 *            the pseudowire flow refresh rate
	 * @param name
	 *            the scenario's name
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final int bbId, final int slot,
			final int timeout, final long rab, final long pwFrr,
			final String name) {
		init(connection, callback, name, bbId, timeout);

		StringBuffer sb = new StringBuffer();
		sb.append(formatParam(strings[26], Integer.valueOf(bbId)));
		sb.append(formatParam(strings[28], Integer.valueOf(slot)));
		sb.append(formatParam(strings[25], Integer.valueOf(timeout)));
		sb.append(formatParam(strings[29], Long.valueOf(rab)));
		sb.append(formatParam(strings[27], Long.valueOf(pwFrr)));
		description = sb.toString();
		registry = BtsTestRegistry.getInstance();
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param bbId
	 *            id of the BBMP, also used as the reported slot
	 * @param slot
	 *            the slot written to the description
	 * @param timeout
	 *            the timeout in seconds
	 * @param rab
	 *            the RAB value
	 * @param pwFrr
	 *            the pseudowire flow refresh rate
	 * @param name
	 *            the scenario's name
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final int bbId, final int slot,
			final int timeout, final long rab, final long pwFrr,
			final String name,
			MessageTarget target) {
		this(connection, callback, bbId, slot, timeout, rab, pwFrr, name);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bbId
	 *            id of the BBMP
	 * @param timeout
	 *            the timeout in seconds
	 * @param period
	 *            the period value
	 * @param duration
	 *            the duration value
	 * @param delay
	 *            the delay value
	 * @param flag
	 *            optional flag, omitted if null
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bbId, final int timeout,
			final long period, final long duration, final long delay,
			final Boolean flag) {
		init(connection, callback, name, slot, timeout);

		StringBuffer sb = new StringBuffer();
		sb.append(formatParam(strings[20], Integer.valueOf(slot)));
		sb.append(formatParam(strings[19], Integer.valueOf(bbId)));
		sb.append(formatParam(strings[23], Integer.valueOf(timeout)));
		sb.append(formatParam(strings[24], Long.valueOf(period)));
		sb.append(formatParam(strings[21], Long.valueOf(duration)));
		sb.append(formatParam(strings[22], Long.valueOf(delay)));
		sb.append(formatFlag(flag));
		description = sb.toString();
		registry = BtsTestRegistry.getInstance();
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bbId
	 *            id of the BBMP
	 * @param timeout
	 *            the timeout in seconds
	 * @param period
	 *            the period value
	 * @param duration
	 *            the duration value
	 * @param delay
	 *            the delay value
	 * @param flag
	 *            optional flag, omitted if null
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bbId, final int timeout,
			final long period, final long duration, final long delay,
			final Boolean flag,
			MessageTarget target) {
		this(connection, callback, name, slot, bbId, timeout,
				period, duration, delay, flag);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param index
	 *            the index, also used as the reported slot
	 * @param toggleInfo
	 *            content of the toggle parameter
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int index, final String toggleInfo) {
		this(connection, callback, name, index, toggleInfo, -1);
	}
	
	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param index
	 *            the index, also used as the reported slot
	 * @param toggleInfo
	 *            content of the toggle parameter
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int index, final String toggleInfo,
			MessageTarget target) {
		this(connection, callback, name, index, toggleInfo, -1);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param index
	 *            the index, also used as the reported slot
	 * @param toggleInfo
	 *            content of the toggle parameter
	 * @param toggleCount
	 *            the toggle count, omitted if -1
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int index, final String toggleInfo, final int toggleCount) {
		this(connection, callback, name, index, toggleInfo, toggleCount, -1);
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param index
	 *            the index, also used as the reported slot
	 * @param toggleInfo
	 *            content of the toggle parameter
	 * @param toggleCount
	 *            the toggle count, omitted if -1
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int index, final String toggleInfo, final int toggleCount,
			MessageTarget target) {
		this(connection, callback, name, index, toggleInfo, toggleCount, -1);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param index
	 *            the index, also used as the reported slot
	 * @param toggleInfo
	 *            content of the toggle parameter
	 * @param toggleCount
	 *            the toggle count, omitted if -1
	 * @param option
	 *            additional option, omitted if -1
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int index, final String toggleInfo, final int toggleCount,
			final int option) {
		ScenarioTask2.this.init(connection, callback, name, index, -1);

		final StringBuffer sb = new StringBuffer();

		try {
			sb.append(ScenarioTask2.this.formatParam(strings[52], Integer.valueOf(index)));
			sb.append(ScenarioTask2.this.formatParam(strings[55], toggleInfo));
			if (toggleCount != -1) {
				sb.append(ScenarioTask2.this.formatParam(strings[54], Integer.valueOf(toggleCount)));
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		try {
			if (option != -1) {
				sb.append(ScenarioTask2.this.formatParam(strings[53], Integer.valueOf(option)));
			}
		} catch (IllegalStateException e) {
			throw e;
		}

		ScenarioTask2.this.description = sb.toString();
		ScenarioTask2.this.registry = BtsTestRegistry.getInstance();
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param index
	 *            the index, also used as the reported slot
	 * @param toggleInfo
	 *            content of the toggle parameter
	 * @param toggleCount
	 *            the toggle count, omitted if -1
	 * @param option
	 *            additional option, omitted if -1
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int index, final String toggleInfo, final int toggleCount,
			final int option, MessageTarget target) {
		this(connection, callback, name, index, toggleInfo, toggleCount, option);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bblId
	 *            id of the BBL
	 * @param timeout
	 *            the timeout in seconds
	 * @param cfOffset
	 *            CF offset
	 * @param maxCfOffset
	 *            Max CF offset
	 * @param ssbf
	 *            SSBF
	 * @param info
	 *            information string
	 * @param useRpi
	 *            optional flag, omitted if null
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bblId, final int timeout,
			final long cfOffset, final long maxCfOffset, final int ssbf,
			final String info, final Boolean useRpi) {
		init(connection, callback, name, slot, timeout);

		StringBuffer sb = new StringBuffer();
		sb.append(formatParam(strings[38], Integer.valueOf(slot)));
		sb.append(formatParam(strings[39], Integer.valueOf(bblId)));
		sb.append(formatParam(strings[41], Integer.valueOf(timeout)));
		sb.append(formatParam(strings[40], Long.valueOf(cfOffset)));
		sb.append(formatParam(strings[42], Long.valueOf(maxCfOffset)));
		sb.append(formatParam(strings[44], Integer.valueOf(ssbf)));
		sb.append(formatParam(strings[43], info));
		sb.append(formatFlag(useRpi));
		description = sb.toString();
		registry = BtsTestRegistry.getInstance();
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bblId
	 *            id of the BBL
	 * @param timeout
	 *            the timeout in seconds
	 * @param cfOffset
	 *            CF offset
	 * @param maxCfOffset
	 *            Max CF offset
	 * @param ssbf
	 *            SSBF
	 * @param info
	 *            information string
	 * @param useRpi
	 *            optional flag, omitted if null
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bblId, final int timeout,
			final long cfOffset, final long maxCfOffset, final int ssbf,
			final String info, final Boolean useRpi, MessageTarget target) {
		this(connection, callback, name, slot, bblId, timeout,
				cfOffset, maxCfOffset, ssbf, info, useRpi);
		this.target = target;
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bblId
	 *            id of the BBL
	 * @param timeout
	 *            the timeout in seconds
	 * @param cfOffset
	 *            CF offset
	 * @param maxCfOffset
	 *            Max CF offset
	 * @param delay
	 *            the delay value
	 * @param ssbf
	 *            SSBF
	 * @param info
	 *            information string
	 * @param useRpi
	 *            optional flag, omitted if null
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bblId, final int timeout,
			final long cfOffset, final long maxCfOffset, final long delay,
			final int ssbf, final String info, final Boolean useRpi) {
		init(connection, callback, name, slot, timeout);

		StringBuffer sb = new StringBuffer();
		sb.append(formatParam(strings[36], Integer.valueOf(slot)));
		sb.append(formatParam(strings[32], Integer.valueOf(bblId)));
		sb.append(formatParam(strings[37], Integer.valueOf(timeout)));
		sb.append(formatParam(strings[31], Long.valueOf(cfOffset)));
		sb.append(formatParam(strings[35], Long.valueOf(maxCfOffset)));
		sb.append(formatParam(strings[33], Long.valueOf(delay)));
		sb.append(formatParam(strings[30], Integer.valueOf(ssbf)));
		sb.append(formatParam(strings[34], info));
		sb.append(formatFlag(useRpi));
		description = sb.toString();
		registry = BtsTestRegistry.getInstance();
	}

	/**
	 * Constructs an instance of this class.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the callback receiving the results
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot of the scenario
	 * @param bblId
	 *            id of the BBL
	 * @param timeout
	 *            the timeout in seconds
	 * @param cfOffset
	 *            CF offset
	 * @param maxCfOffset
	 *            Max CF offset
	 * @param delay
	 *            the delay value
	 * @param ssbf
	 *            SSBF
	 * @param info
	 *            information string
	 * @param useRpi
	 *            optional flag, omitted if null
	 * @param target
	 *            the message target
	 */
	public ScenarioTask2(final BtsConnection connection,
			final ScenarioCallback callback, final String name,
			final int slot, final int bblId, final int timeout,
			final long cfOffset, final long maxCfOffset, final long delay,
			final int ssbf, final String info, final Boolean useRpi,
			MessageTarget target) {
		this(connection, callback, name, slot, bblId, timeout,
				cfOffset, maxCfOffset, delay, ssbf, info, useRpi);
		this.target = target;
	}

	/**
	 * Construct the parameter string to be added to the description.
	 * 
	 * @param param
	 *            the parameter's name
	 * @param value
	 *            the value of the parameter
	 * @return the part of the description for that parameter
	 */
	protected String formatParam(final String param, final Object value) {
		final StringBuilder sb = new StringBuilder(strings[46]);
		sb.append(param).append("");
		sb.append(value).append(strings[45]);
		sb.append(param).append("");
		return sb.toString();
	}

	/**
	 * @return the description sent in the scenario create message
	 */
	protected String getDescription() {
		return description;
	}

	/**
	 * Construct the boolean parameter string to be added to the description.
	 * 
	 * @param flag
	 *            the value of the parameter, may be null
	 * @return the part of the description for that parameter, empty if the
	 *         flag is null
	 */
	protected String formatFlag(final Boolean flag) {
		String result = "";
		if (flag != null) {
			result = formatParam(strings[11], flag);
		}
			
		return result;
	}

	/** Timeout in seconds. */
	private int timeoutSeconds = -1;

	/**
	 * The time out listener.
	 */
	ActionListener timeoutListener = null;

	/** Flag if the scenario has started. */
	boolean started = false;

	private Logger logger;

	/**
	 * Target of the messages sent to the BTS.
	 */
	private MessageTarget target = MessageTarget.BTS;

	/**
	 * Id of the scenario created on the BTS.
	 */
	int scenarioId;

	/**
	 * Set once a cancel has been sent; status messages are only handled while
	 * this is set.
	 */
	boolean active = false;

	/**
	 * Implementation notes: This field is to be used as barrier in
	 * synchronization.
	 */
	private CyclicBarrier barrier;

	/**
	 * Monitor for scenarios.
	 */
	private ScenarioMonitor monitor;

	/** State flag of the polling thread. */
	protected boolean pollerStarted;

	private static final String[] strings;

	static {
		SCENARIO_TEXT_24 = decrypt("");
		SCENARIO_TEXT_1 = decrypt("");
		SCENARIO_TEXT_2 = decrypt("");
		SCENARIO_TEXT_15 = decrypt("");
		SCENARIO_TEXT_20 = decrypt("");
		SCENARIO_TEXT_14 = decrypt("");
		SCENARIO_TEXT_22 = decrypt("");
		SCENARIO_TEXT_6 = decrypt("");
		SCENARIO_TEXT_12 = decrypt("");
		SCENARIO_TEXT_11 = decrypt("");
		SCENARIO_TEXT_13 = decrypt("");
		SCENARIO_TEXT_19 = decrypt("");
		SCENARIO_TEXT_17 = decrypt("");
		SCENARIO_TEXT_21 = decrypt("");
		SCENARIO_TEXT_23 = decrypt("");
		SCENARIO_TEXT_5 = decrypt("");
		SCENARIO_TEXT_18 = decrypt("");
		SCENARIO_TEXT_8 = decrypt("");
		SCENARIO_TEXT_10 = decrypt("");
		SCENARIO_TEXT_7 = decrypt("");
		SCENARIO_TEXT_9 = decrypt("");
		SCENARIO_TEXT_3 = decrypt("");
		SCENARIO_TEXT_4 = decrypt("");
		SCENARIO_TEXT_16 = decrypt("");
		strings = new String[] {
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
				decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") };
	}

	/**
	 * Decodes a string by XOR-ing each character with a five-character
	 * repeating key.
	 * 
	 * @param text
	 *            the encoded text
	 * @return the decoded, interned text
	 */
	private static String decrypt(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 126;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 118;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Takes over the member fields and initializes the descriptive flags.
	 * 
	 * @param connection
	 *            the BtsConnection to be used
	 * @param callback
	 *            the object for the callbacks
	 * @param name
	 *            the scenario's name
	 * @param slot
	 *            the slot reported together with the results
	 * @param timeoutSeconds
	 *            the number of seconds for the timeout, not scheduled if not
	 *            positive
	 */
	private void init(BtsConnection connection, ScenarioCallback callback,
			String name, int slot, int timeoutSeconds) {
		this.barrier = new CyclicBarrier(2);
		this.logger = Logger.getLogger(getClass());
		this.connection = connection;
		this.callback = callback;
		this.name = name;
		this.slot = slot;
		this.timeoutSeconds = timeoutSeconds;

		connection.addConnectionInfoListener(this);
		monitor = ScenarioMonitor.getInstance();
		this.timeoutListener = new TimeoutListener(this);
	}

	/**
	 * Start the scenario's thread.
	 */
	@Override
	public void start() {
		logger.debug(strings[9]);
		if (started) {
			throw new IllegalStateException(strings[10]);
		}
		started = true;
		new ScenarioRunnable(this).start();
	}

	/**
	 * Creates the scenario on the BTS and waits until polling has finished.
	 * 
	 * @return {@code true} in snapshot mode, otherwise {@code false}
	 */
	protected Object run() {
		boolean success = false;

		logger.debug(strings[17]);

		// Skip test for snapshot
		if (CoreAssetFactory.isSnapshotMode()) {
			logger.debug(strings[18]);
			callback.report(name, slot, 85);
			success = true;
			return Boolean.valueOf(success);
		}

		// Create scenario
		scenarioId = connection.createScenario();

		CreateScenarioMessage4 message = new CreateScenarioMessage4(scenarioId,
				name, description, target);
		connection.sendToBTS(message);

		// Receive file available or error message
		BtsMessage response = connection.receiveFromBTS(scenarioId, 200000L);

		// Check file available
		if (response instanceof FileAvailableMessage) {
			FileAvailableMessage availableMsg = (FileAvailableMessage) response;
			if (availableMsg.getStatus() != 34) {
				handleError(availableMsg.getStatus());
				return Boolean.valueOf(success);
			}
			// Start reading
			register();
			// Wait for finished polling
			awaitBarrier();
		} else if (response instanceof ErrorMessage) {
			callback.report(name, slot, 68);
		} else {
			logger.error(strings[16]);
			callback.reportError(28);
		}

		return Boolean.valueOf(success);
	}

	/**
	 * Handles an error status for the creation of the scenario.
	 * 
	 * @param reason
	 *            the reason for the failure
	 */
	private void handleError(int reason) {
		switch (reason) {
		case 42:
			callback.report(name, slot, 6);
			break;
		case 58:
			callback.report(name, slot, 10);
			break;
		case 59:
			callback.report(name, slot, 11);
			break;
		case 60:
			callback.report(name, slot, 12);
			break;
		case 61:
			callback.report(name, slot, 13);
			break;
		case 62:
			callback.report(name, slot, 14);
			break;
		case 105:
			callback.report(name, slot, 15);
			break;
		case 106:
			callback.report(name, slot, 16);
			break;
		case 107:
			callback.report(name, slot, 17);
			break;
		case 108:
			callback.report(name, slot, 18);
			break;
		default:
			callback.report(name, slot, -1);
		}
	}

	/**
	 * Registers the running scenario and schedules the timeout if one is set.
	 */
	protected void register() {
		monitor.register(this, scenarioId);
		callback.report(name, slot, 1);
		ScenarioEntry entry = new ScenarioEntry(name, scenarioId, true, slot);
		registry.add(entry);
		if (timeoutSeconds > 0) {
			// Schedule the timer.
			TimerService sched = TimerService.getInstance();
			sched.schedule(timeoutListener, timeoutSeconds * MILLIS_PER_SECOND);
		}
	}

	/**
	 * Cancel the scenario.
	 * 
	 * @return false if the scenario was registered but its entry vanished,
	 *         otherwise true
	 */
	@Override
	public boolean cancel() {
		if (registry.find(slot, name) != null) {
			ScenarioEntry entry = registry.find(slot, name);
			if (entry == null) {
				return false;
			}
			ScenarioCancelMessage message = new ScenarioCancelMessage(
					entry.getId(), name, target);
			connection.sendToBTS(message);
			active = true;
			if (!pollerStarted) {
				startPolling();
				pollerStarted = true;
			}
		}
		return true;
	}

	/**
	 * starts a separate task that is polling the BTS for information about the
	 * scenario.
	 */
	private void startPolling() {
		new PollRunnable(this).start();
	}

	/**
	 * Poll until the scenario is finished or no more messages are received.
	 * Polling is done with
	 * 
	 * <pre>
	 * connection.receiveFromBTS(scenarioId, 200000);
	 * </pre>
	 * 
	 * Each status is sent to the monitor and reported via the callback
	 * interface.
	 */
	protected void poll() {
		int code;
		// Open receive channel
		while (true) {
			final BtsMessage response = connection.receiveFromBTS(scenarioId,
					200000L);
			// Check response
			if (response instanceof CoreAssetMessage2 && active) {
				CoreAssetMessage2 assetMessage = (CoreAssetMessage2) response;
				code = assetMessage.getCode();
				monitor.update(scenarioId, code);
				dispatchStatus(code);
				// Check scenario finished
				if (code == 34 || code == 39) {
					finish();
					return;
				}
			} else if (response instanceof ErrorMessage) {
				if (active) {
					callback.report(slot, 68);
					active = false;
				}
			} else if (response == null) {
				// Make sure that polling is finished if poll has returned null.
				callback.report(slot, 1);
				finish();
				return;
			}
		}
	}

	/**
	 * Dispatch the status of the polled scenario. Report the status to the
	 * callback interface to be displayed.
	 * 
	 * @param code
	 *            code of the bts response message containing the scenario
	 */
	private void dispatchStatus(int code) {
		switch (code) {
		case 34:
			callback.report(slot, 1);
			break;
		case 39:
			callback.report(slot, 2);
			break;
		case 58:
			callback.report(slot, 10);
			break;
		case 59:
			callback.report(slot, 11);
			break;
		case 105:
			callback.report(slot, 15);
			break;
		case 106:
			callback.report(slot, 16);
			break;
		case 107:
			callback.report(slot, 17);
			break;
		case 108:
			callback.report(slot, 18);
			break;
		default:
			callback.report(slot, -1);
		}
	}

	/**
	 * Finishes the scenario. This is called by the polling thread.
	 */
	private void finish() {
		registry.remove(scenarioId);
		connection.deleteScenario(scenarioId);
		connection.removeConnectionInfoListener(this);
		awaitBarrier();
	}

	/**
	 * Wait until the polling is finished.
	 */
	private void awaitBarrier() {
		try {
			barrier.await();
		} catch (InterruptedException e) {
			throw new IllegalThreadStateException();
		} catch (BrokenBarrierException e) {
			throw new IllegalThreadStateException();
		}
	}

	/**
	 * Getter for the target of the messages.
	 * 
	 * @return the target
	 */
	public MessageTarget getTarget() {
		return target;
	}

	/**
	 * Setter for the target of the messages.
	 * 
	 * @param target
	 *            the target to set
	 */
	public void setTarget(MessageTarget target) {
		this.target = target;
	}

	/**
	 * Abort the scenario.
	 */
	public void abort() {
		callback.report(slot, 1);
		finish();
	}

	/**
	 * Stops the scenario by cancelling it.
	 */
	@Override
	public void stop() {
		cancel();
	}
}
