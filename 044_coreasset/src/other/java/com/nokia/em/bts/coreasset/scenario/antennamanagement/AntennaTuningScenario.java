/*
 * Runs one antenna tuning exchange with a base station on a background worker and reports the
 * outcome through ScenarioHandler callbacks. The constructor turns the numeric type into a mode
 * text. start refuses a mode outside two accepted texts, then hands off to a StartTask worker that
 * runs runScenario. runScenario takes a scenario id from the BtsConnection, sends one
 * AntennaTuningRequest with mode, tilt and target, waits for the reply and maps its type to
 * handler calls. The static AntennaManagementFlags.alternateFlow lets a handled reply fall through
 * to later checks and adds to BTSCoreFactory.callCount.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AntennaTuningRequest;
import com.nokia.em.bts.coreasset.message.AckMessage2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import org.apache.log4j.Logger;

public class AntennaTuningScenario implements Scenario {

	private Logger						logger;
	private ScenarioHandler				handler;
	int      							scenarioId;
	boolean started=false;
	BtsConnection						connection;

	private int								antennaIndex;
	private String 								mode=MESSAGES[0];
	private float 									tilt;
	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	private static final String FIRST_SPARE_TEXT;
	private static final String SECOND_SPARE_TEXT;
	private static final String[] MESSAGES;

	// Texts are kept XOR-encoded and decoded once when the class is loaded.
	static {
		FIRST_SPARE_TEXT = decode("");
		SECOND_SPARE_TEXT = decode("");
		MESSAGES = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 64;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 86;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}


	public AntennaTuningScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex, int type, float tilt){
		// The flag is read once here; with it set, each construction with type 1 adds one to the
		// static BTSCoreFactory.callCount.
		boolean alternateFlow = AntennaManagementFlags.alternateFlow;
		logger = Logger.getLogger(getClass());
		this.connection=connection;
		this.handler=handler;
		this.antennaIndex=antennaIndex;
		// Type 1 picks MESSAGES[1] and type 0 picks MESSAGES[2]; any other type keeps the default
		// MESSAGES[0] given at the field.
		if(type==1){
			mode = (MESSAGES[1]);
			if(alternateFlow){
				BTSCoreFactory.callCount++;
			}
		}
		else if(type==0){mode = (MESSAGES[2]);}
		this.tilt=tilt;
	}

	public AntennaTuningScenario(BtsConnection connection, ScenarioHandler handler, int antennaIndex, int type, float tilt, BtsMessage.MessageTarget target){
		this(connection,handler,antennaIndex,type,tilt);
		this.target=target;
	}


	@Override
	public void start() {
		if(started){
			throw new IllegalStateException(MESSAGES[9]);
		}
		// The mode check comes before started is set, so after this exception started is still
		// false and start may be called again.
		if(!MESSAGES[11].equals(mode) && !MESSAGES[12].equals(mode)){
			logger.warn(MESSAGES[13]);
			throw new IllegalStateException(MESSAGES[10]);
		}
			
		started=true;
		StartTask startTask=new StartTask();
		startTask.start();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	private class StartTask extends WorkerThread{
		@Override
		protected Object execute() {
			return runScenario();
		}
	}

	protected Object runScenario() {
		// Read once per run so every branch below sees the same value.
		boolean alternateFlow = AntennaManagementFlags.alternateFlow;
		if(BTSCoreFactory.isSnapshotMode()){
			logger.debug(MESSAGES[8]);
			// Snapshot mode reports code 85 through onTuningError and sends nothing.
			handler.onTuningError(85);
			return true;
		}
		scenarioId=connection.createScenario();
		AntennaTuningRequest request =new AntennaTuningRequest(scenarioId,antennaIndex,mode,tilt,target);
		connection.sendToBTS(request);
		// Waits up to 60000 ms, or 60 seconds; a null reply skips every instanceof test and ends
		// with code 28.
		BtsMessage message=connection.receiveFromBTS(scenarioId,60000L);
		if(message instanceof ResponseMessage){
			ResponseMessage responseMessage=(ResponseMessage)message;
			if(!responseMessage.isSuccess()){
				logger.debug(MESSAGES[7] + responseMessage.getResultCode());
				handler.onTuningError(responseMessage.getResultCode());
				return false;
			}
			logger.debug(MESSAGES[3]);
			handler.onTuningDone();
			// With the shared flag set, a handled reply still runs through the checks below.
			if(!alternateFlow){
				return false;
			}
		}
		// Reports code 40. With the flag set, a reply gets several callbacks: after this one it
		// reaches the ErrorMessage test, then the final branch, so onTuningError(40) is followed
		// by onTuningError(28) unless the reply is also an ErrorMessage.
		if(message instanceof AckMessage2){
			logger.debug(MESSAGES[6]);
			handler.onTuningError(40);
			if(!alternateFlow){
				return false;
			}
		}
		if(message instanceof ErrorMessage){
			logger.debug(MESSAGES[5]);
			handler.onTuningError(68);
			return false;
		}
		// Reached for null, for reply types not tested above, and after the earlier branches when
		// the flag is set.
		logger.debug(MESSAGES[4]);
		handler.onTuningError(28);
		return false;
	}

	public BtsMessage.MessageTarget getTarget() {
		return target;
	}

	/**
	 * A new target only affects requests built after the call, because runScenario reads target
	 * when it builds the AntennaTuningRequest.
	 */
	public void setTarget(BtsMessage.MessageTarget target) {
		this.target = target;
	}


}
