package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Requests the current backhaul parameters from the BTS, optionally retrying
 * after failure responses, and reports them to the reporter.
 */
public class BackhaulRetryScenario implements Scenario {


	/** Maximal number of getParameter attempts */
	private static final int maxAttempts = 3; 
	/** Waiting time (milliseconds) between retries */
	private long retryDelayMillis = 10 * 1000;

	private AcBackhaulType reporter;
	boolean started = false;

	BtsConnection connection;

	int scenarioId;

	private Logger logger;

	private boolean retryOnFailure;

	private int attemptCount;

	/**
	 * Scenario constructor.
	 */
	public BackhaulRetryScenario (BtsConnection connection, AcBackhaulType reporter, boolean retry ) {
		int flag = BackhaulParams.flowFlag;
		
		this.connection = connection;
		this.reporter = reporter;
		this.logger = Logger.getLogger(this.getClass());
		retryOnFailure = retry;
		if (flag != 0) {
			CoreAsset.flowCounter++;
		}
		
	}

	@Override
	public void start() {

		if (started)
			throw new IllegalStateException(PagingBlocks[0]);
		started = true;

		createThread().start();		
	}

	private BackgroundTask createThread() {
		BackgroundTask task = new RetryTask(this);
		return task;
	}

	protected void execute() {

		if ( CoreAsset.isTestMode() ) {
			reporter.reportStatus( 85 );
			logger.error(PagingBlocks[2] );
			return;
		}

		scenarioId = connection.createScenario();

		// Create the request for current parameters 
		StatusRequestMessage requestMessage = new StatusRequestMessage(scenarioId);
		BtsMessage responseMessage = null;
		attemptCount = 0;
		
		do{
			// Send the request 
			try {
				connection.sendToBTS(requestMessage);
				//Wait the response (or timeout after 60s)
				responseMessage = connection.receiveFromBTS(scenarioId, 60000);
				// Check if some delay is needed 
				if ( retryOnFailure ) {
					if ( isFailureMessage(responseMessage)) {
						Thread.sleep(retryDelayMillis);
					}
				}
			} catch (InterruptedException ex) {
				logger.error(PagingBlocks[1], ex);
			}
		} while( shouldRetry(responseMessage) );

		//Handle the received message
		handleResponse(responseMessage);

	}
	
	/**
	 * Detemine if retry is needed. Decision is based on:
	 * <ul>
	 * <li>retry is allowed</li>
	 * <li>current response is Failure message</li>
	 * <li>number of attempts is below {@link #maxAttempts}</li>
	 * </ul>
	 * Adds 1 to the number of tries. This method should be called only once for every
	 * request.
	 * 
	 * @param response
	 * @return <code>true</code> if the request should be sent again, 
	 * 		   <code>false</code> otherwise
	 */
	private boolean shouldRetry( BtsMessage response )
	{
		boolean retry = false;
		if (retryOnFailure) {
			if ( isFailureMessage(response) ){
				if ( attemptCount < maxAttempts ){
					retry = true;
				}
			}
		}
		attemptCount++;
		
		return retry;
	}
	
	private boolean isFailureMessage( BtsMessage response ){
		return response instanceof FailureMessage;
	}

	/**
	 * Parse response.
	 */
	private void handleResponse(BtsMessage bm) {
		int flag = BackhaulParams.flowFlag;

		// depending on response, update reporter status or report the parameters
		if( bm instanceof FailureMessage ) {

			reporter.reportStatus( 68 );
			logger.error(PagingBlocks[3]);
			if (flag == 0) {
				return;
			}

		}
		if ( bm instanceof ParamsResponseMessage) {

			ParamsResponseMessage resMsg = (ParamsResponseMessage) bm;
			BackhaulParams params = new BackhaulParams( resMsg.getParameters() );
			// report result to the reporter
			reporter.reportParams( params );
			if (flag == 0) {
				return;
			}

		}
		reporter.reportStatus( 28 );
		logger.error(PagingBlocks[4]);		
	}

	@Override
	public boolean isAsync() {
		return true;
	}

	/**
	 * Set the time to wait between attempts 
	 * @param retryDelayMillis delay time in milliseconds
	 */
	protected void setRetryDelayMillis(long retryDelayMillis) {
		this.retryDelayMillis = retryDelayMillis;
	}

	/** Runs the scenario in the background. */
	private static class RetryTask extends BackgroundTask {

		private final BackhaulRetryScenario scenario;

		RetryTask(BackhaulRetryScenario scenario) {
			this.scenario = scenario;
		}

		public void run() {
			scenario.execute();
		}
	}

	private static final String[] PagingBlocks;

	// decodes the string table
	static {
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
								key = 51;
								break;
							case 1:
								key = 103;
								break;
							case 2:
								key = 30;
								break;
							case 3:
								key = 108;
								break;
							default:
								key = 125;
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
