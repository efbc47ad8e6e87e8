/*
 * Runs one request and reply exchange with a BTS off the calling thread. start sets running and
 * launches a ScenarioTask, which calls runScenario and afterwards deletes the connection scenario
 * and clears running. runScenario stops early while CoreAssetState reports running. Otherwise it
 * opens a connection scenario, sends a CreateScenarioRequest and waits up to 60 seconds for the
 * reply, retrying on FailureMessage2 when waitWhenBusy is set. handleResponse turns the reply into
 * listener callbacks.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage2;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class AcNonOpBackhaulScenario implements Scenario {
	private static final String[] errorMessages;

	private BtsController listener;
	private boolean waitWhenBusy;
	private static final int MAX_ATTEMPTS = 3;
	private int attempts;
	
	/**
	 * Milliseconds slept after each failure reply while waitWhenBusy is set. Changed through
	 * setRetryDelay.
	 */
	private long retryDelay = 10 * 1000L;

	/**
	 * Package-visible so ScenarioTask can reset it. start rejects a second call while it is true.
	 */
	boolean running = false;
	BtsConnection connection;
	int scenarioId;
	private Logger log;

	public AcNonOpBackhaulScenario(BtsConnection connection, BtsController listener, boolean waitWhenBusy) {
		this.connection = connection;
		this.listener = listener;
		this.log = Logger.getLogger(getClass());
		this.waitWhenBusy = waitWhenBusy;

	// While BackhaulParams.flag is set, each construction inverts the shared CoreAssetState.flag,
	// so two constructions restore its earlier value.
	if(BackhaulParams.flag) {
		CoreAssetState.flag = !CoreAssetState.flag;
	}
	}

	@Override
	public void start() {
		if (this.running) {
			throw new IllegalStateException(errorMessages[0]);
		}
		this.running = true;

		newTask().start();
	}
	
	private BackgroundTask newTask() {
		return new ScenarioTask(this);
	}

	protected void runScenario() {
		// Reports code 85 and returns before any connection scenario is created.
		if (CoreAssetState.isRunning()) {
			listener.onFailure(85);
			log.error(errorMessages[2]);
			return;
		}

		scenarioId = connection.createScenario();

		CreateScenarioRequest req = new CreateScenarioRequest(scenarioId);

		BtsMessage response = null;
		attempts = 0;

		do {
			try {
				connection.sendToBTS(req);
				response = connection.receiveFromBTS(scenarioId, 60000L);
				// An interrupt during the sleep is only logged, and the loop still reaches the
				// retry check.
				if (waitWhenBusy && isErrorResponse(response))
					Thread.sleep(retryDelay);
			} catch (InterruptedException e) {
				log.error(errorMessages[1], e);
			}
		} while (shouldRetry(response));

		handleResponse(response);
	}

	private boolean shouldRetry(BtsMessage response) {
		// attempts is tested before it is incremented. For example, with MAX_ATTEMPTS 3, failure
		// replies retry at attempts 0, 1 and 2 and stop at 3, so up to four sends. Without
		// waitWhenBusy there is one send.
		boolean result = waitWhenBusy && isErrorResponse(response) && (attempts < MAX_ATTEMPTS);
		attempts++;
		return result;
	}

	private boolean isErrorResponse(BtsMessage response) {
		return response instanceof FailureMessage2;
	}

	private void handleResponse(BtsMessage response) {
		// Read once so every branch sees the same value. When false, a failure or NodeRequest
		// reply returns after its callback. When true, both fall through to code 28. Any other
		// reply, including null, goes straight to code 28.
		boolean flag = BackhaulParams.flag;
		if (response instanceof FailureMessage2) {
			listener.onFailure(68);
			log.error(errorMessages[4]);
			if (!flag) {
				return;
			}
		}

		if (response instanceof NodeRequest) {
			NodeRequest request = (NodeRequest) response;
			BackhaulParams params = new BackhaulParams(request.getNode());
			listener.onParamsReceived(params);
			if (!flag) {
				return;
			}
		}

		listener.onFailure(28);
		log.error(errorMessages[3]);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	protected void setRetryDelay(long retryDelay) {
		this.retryDelay = retryDelay;
	}
	
	// Decodes the obfuscated message strings
	static {
// Each char of data is XORed with a key picked by index mod 5 and interned. The switch on seed
// then stores the result and advances idx, so slots 0 to 4 fill in order before break decode.
String[] decrypted = new String[5];
int seed = -1;
int idx = 0;
String data = "";

decode:
while (true) {
    int pos = seed;
    String fragment = data;
    char[] arr = fragment.toCharArray();
    int len = arr.length;
    for (int i = 0; i < len; i++) {
        switch (i % 5) {
            case 0:
                arr[i] ^= 18;
                break;
            case 1:
                arr[i] ^= 54;
                break;
            case 2:
                arr[i] ^= 78;
                break;
            case 3:
                arr[i] ^= 97;
                break;
            default:
                arr[i] ^= 42;
        }
    }
    String value = new String(arr).intern();

    switch (pos) {
        case -1:
            decrypted[idx] = value;
            idx = 1;
            data = "";
            seed = 0;
            continue;
        case 0:
            decrypted[idx] = value;
            idx = 2;
            data = "";
            seed = 1;
            continue;
        case 1:
            decrypted[idx] = value;
            idx = 3;
            data = "";
            seed = 2;
            continue;
        case 2:
            decrypted[idx] = value;
            idx = 4;
            data = "";
            seed = 3;
            continue;
        case 3:
            decrypted[idx] = value;
            break decode;
        default:
            decrypted[idx] = value;
            idx = 1;
            data = "";
            seed = 0;
            continue;
    }
}
errorMessages = decrypted;
}
}
