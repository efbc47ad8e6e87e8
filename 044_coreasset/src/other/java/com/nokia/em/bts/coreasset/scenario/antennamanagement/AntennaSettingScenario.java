/*
 * Runs one antenna setting exchange with a base station on a background worker and reports the
 * outcome through ScenarioHandler callbacks. A caller builds the scenario with either elevation
 * and azimuth or a gain value and configuration bytes, then calls start, which hands off to a
 * StartTask worker whose execute runs runScenario. runScenario takes a scenario id from the
 * BtsConnection, sends one AntennaSettingRequest, waits for the reply under that id and maps the
 * reply type to handler calls. The static AntennaManagementFlags.alternateFlow changes what
 * happens after a successful reply.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.AntennaSettingRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
import com.nokia.em.bts.rp.master.tool.WorkerThread;
import com.nokia.em.bts.coreasset.scenario.Scenario;

import org.apache.log4j.Logger;

public class AntennaSettingScenario implements Scenario {

	private Logger						logger;
	private ScenarioHandler				handler;
	/**
	 * Set by runScenario from connection.createScenario, and used to match the reply to this
	 * request.
	 */
	int      							scenarioId;
	BtsConnection						connection;

	private int							antennaIndex;
	/**
	 * gainValue and configData stay null, and elevation and azimuth stay 0.0, when the other
	 * constructor form is used; all four go to the request as they stand.
	 */
	private Float 						gainValue=null;
	private Byte[] 						configData=null;
	private float 						elevation;
	private float 						azimuth;
	/**
	 * Defaults to BTS; the target-taking constructors and setTarget change it.
	 */
	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;


	/**
	 * A second call to start finds this set and throws; it is never reset.
	 */
	boolean started=false;

	private static final String[] MESSAGES;

	// Texts are kept XOR-encoded and decoded once when the class is loaded.
	static {
		MESSAGES = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * XORs each character with a key picked by its position modulo 5, so the sixth character
	 * reuses the first key, and interns the result.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 55;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Shared by the public constructors; sets only the logger, connection, handler and antenna
	 * index.
	 */
	private AntennaSettingScenario(BtsConnection connection, ScenarioHandler handler,int antennaIndex) {
		logger = Logger.getLogger(getClass());
		this.connection=connection;
		this.handler=handler;
		this.antennaIndex=antennaIndex;
	}
	
	public AntennaSettingScenario(BtsConnection connection, ScenarioHandler handler,int antennaIndex, float elevation, float azimuth) {
		this(connection,handler,antennaIndex);
		this.elevation=elevation;
		this.azimuth=azimuth;
		
	}

	public AntennaSettingScenario(BtsConnection connection, ScenarioHandler handler,int antennaIndex, float elevation, float azimuth, BtsMessage.MessageTarget target) {
		this(connection,handler,antennaIndex,elevation, azimuth);
		this.target=target;

	}
	
	public AntennaSettingScenario(BtsConnection connection, ScenarioHandler handler,int antennaIndex, Float gainValue, Byte[] configData){
		this(connection,handler,antennaIndex);
		this.gainValue=gainValue;
		this.configData=configData;
	}
	
	public AntennaSettingScenario(BtsConnection connection, ScenarioHandler handler,int antennaIndex, Float gainValue, Byte[] configData, BtsMessage.MessageTarget target){
		this(connection,handler,antennaIndex,gainValue, configData);
		this.gainValue=gainValue;
		this.target=target;
	}
	
	@Override
	public void start() {
		if(started){
			throw new IllegalStateException(MESSAGES[5]);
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
		protected Object execute(){
			return runScenario();
		}
	}

	/**
	 * Returns true only in snapshot mode, where nothing is sent; every other path returns false,
	 * so the handler calls, not the return value, carry the outcome.
	 */
	protected Object runScenario(){
		if(BTSCoreFactory.isSnapshotMode()){
			logger.debug(MESSAGES[2]);
			handler.onSettingRejected(85);
			return true;
		}
		scenarioId=connection.createScenario();

		AntennaSettingRequest request=new AntennaSettingRequest(scenarioId, antennaIndex, gainValue, configData ,elevation ,azimuth );
		connection.sendToBTS(request);
		// Waits up to 60000 ms, or 60 seconds. A null reply fails every instanceof test below and
		// ends in the final branch with code 28.
		BtsMessage message=connection.receiveFromBTS(scenarioId,60000L);
		if(message instanceof ResponseMessage){
			ResponseMessage responseMessage=(ResponseMessage)message;
			if(!responseMessage.isSuccess()){
				logger.debug(MESSAGES[3] + responseMessage.getResultText());
				// Passes the BTS result code straight through; the result text goes only to the
				// log.
				handler.onSettingError(responseMessage.getResultCode());
				return false;
			}
			logger.debug(MESSAGES[1]);
			handler.onSettingDone();
			// With the shared flag set, a handled reply still runs through the checks below.
			if(!AntennaManagementFlags.alternateFlow){
				return false;
			}
		}
		if(message instanceof ErrorMessage){
			logger.debug(MESSAGES[0]);
			handler.onSettingError(68);
			return false;
		}
		// Reached for null and for reply types not tested above, and also after onSettingDone when
		// the flag is set, so a successful reply then also gets onSettingError(28).
		logger.debug(MESSAGES[4]);
		handler.onSettingError(28);
		return false;
	}

	/**
	 * runScenario does not put the target into the AntennaSettingRequest.
	 */
	public BtsMessage.MessageTarget getTarget() {
		return target;
	}

	public void setTarget(BtsMessage.MessageTarget target) {
		this.target = target;
	}

}
