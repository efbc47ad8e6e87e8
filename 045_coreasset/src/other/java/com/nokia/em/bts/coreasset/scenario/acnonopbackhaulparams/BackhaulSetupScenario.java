/*
 * Sends a configuration request carrying a BackhaulParams to the BTS on a background task and
 * reports the outcome to an AcBackhaulType reporter. start may be called once; it marks the
 * scenario started and runs execute on a SetupTask thread. execute opens a scenario id on the
 * connection, sends a ConfigRequestMessage, waits up to 60 seconds for the reply and passes it to
 * handleResponse, which chooses the status or parameter report. The constructor also bumps the
 * shared BackhaulParams.flowFlag when CoreAsset.flowCounter is non-zero, and that flag changes how
 * handleResponse falls through its cases.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Sends a request with the given backhaul parameters and reports the result
 * to the reporter.
 */
public class BackhaulSetupScenario implements Scenario {


	private AcBackhaulType reporter;
	BtsConnection connection;
	private BackhaulParams params;
	private Logger logger;

	/**
	 * Set by start; a second call to start throws IllegalStateException.
	 */
	boolean started = false;

	int scenarioId;


	/**
	 * Keeps data by reference; it is the object sent in the request and reported on success.
	 */
	public BackhaulSetupScenario(BtsConnection connection, AcBackhaulType reporter, BackhaulParams data){
		int flag = BackhaulParams.flowFlag;
		
		this.connection = connection;
		this.reporter = reporter;
		this.params = data;
		this.logger = Logger.getLogger(this.getClass());
		// CoreAsset.flowCounter is the counter BackhaulRetryScenario increments; when it is
		// non-zero flowFlag becomes its prior value plus one, so 0 becomes 1.
		if (CoreAsset.flowCounter != 0) {
			flag++;
			BackhaulParams.flowFlag = flag;
		}
	}

	@Override
	public void start() {
		if (started)
			throw new IllegalStateException(PagingBlocks[0]);
		started = true;

		// The work runs asynchronously, so start returns before any response is handled, matching
		// isAsync.
		createThread().start();
	}

	private BackgroundTask createThread() {
		BackgroundTask task = new SetupTask(this);
		return task;
	}

	protected void execute()  {
		// start backhaul setup scenario

		if (CoreAsset.isTestMode() ) {		
			// In test mode no message is sent and status 85 is reported instead.
			reporter.reportSetupStatus( 85 );
			logger.error(PagingBlocks[1] );
			return;
		}
			
		
		// The scenario id ties the request to the reply that receiveFromBTS waits for.
		scenarioId = connection.createScenario();
		
		// create backhaul param request 
		ConfigRequestMessage msg = new ConfigRequestMessage( scenarioId , params );
		// send backhaul param request
		connection.sendToBTS( msg );

		// receive backhaul param response

		BtsMessage m = connection.receiveFromBTS(scenarioId, 60 * 1000);
		
		handleResponse(m);
	}

	/**
	 * Parse response.
	 */
	private void handleResponse(BtsMessage bm) {
		// With flowFlag zero one case applies: a FailureMessage gives status 68, an ErrorMessage
		// reports params on success or its own status otherwise, and any other reply gives 28.
		// With flowFlag non-zero no case returns early, so the error status is reported even on
		// success and 28 is reported last.
		int flag = BackhaulParams.flowFlag;

		// depending on response, update reporter status
		if( bm instanceof FailureMessage ) {
			reporter.reportSetupStatus( 68 );
			logger.error(PagingBlocks[4]);
			if (flag == 0) {
				return;
			}
		}
		if ( bm instanceof ErrorMessage) {
			ErrorMessage errMsg = (ErrorMessage) bm;
			// isSuccess decides between reporting the sent parameters and reporting the status and
			// description carried by the reply.
			boolean success = errMsg.isSuccess();
			if(success){
				// report the parameters that were sent
				reporter.report( params );
			}
			if (!success || flag != 0) {
				reporter.reportSetupStatus(  errMsg.getStatus() );
				logger.error(PagingBlocks[3] + errMsg.getDescription() );
			}
			if (flag == 0) {
				return;
			}
		}
		reporter.reportSetupStatus( 28 );
		logger.error(PagingBlocks[2]);
	}

	@Override
	public boolean isAsync() {
		return true;
	}

	/** Runs the scenario in the background. */
	private static class SetupTask extends BackgroundTask {

		/**
		 * Holds the scenario so run can call its protected execute on the background thread.
		 */
		private final BackhaulSetupScenario scenario;

		SetupTask(BackhaulSetupScenario scenario) {
			this.scenario = scenario;
		}

		public void run() {
			scenario.execute();
		}
	}

	private static final String[] PagingBlocks;

	// decodes the string table
	static {
		// Five slots are filled in order 0 to 4 as nextState moves from -1 through 3; state 3
		// fills the last slot and publishes the array to PagingBlocks.
		String[] strings = new String[5];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int nextState = -1;
		decode: while (true) {
			int state = nextState;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int decoded;
			if (length <= 1) {
				decoded = 0;
			} else {
				decoded = 1;
			}
			while (true) {
				if (decoded == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 121;
								break;
							case 1:
								key = 122;
								break;
							case 2:
								key = 64;
								break;
							case 3:
								key = 58;
								break;
							default:
								key = 53;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					decoded = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (state) {
						case 0:
							target[index] = value;
							target = strings;
							index = 2;
							encoded = "";
							nextState = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = strings;
							index = 3;
							encoded = "";
							nextState = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = strings;
							index = 4;
							encoded = "";
							nextState = 3;
							continue decode;
						case 3:
							target[index] = value;
							PagingBlocks = strings;
							break decode;
						default:
							target[index] = value;
							target = strings;
							index = 1;
							encoded = "";
							nextState = 0;
							continue decode;
					}
				}
				decoded = 0;
			}
		}
	}
}
