/*
 * Runs tests for the pending rows of a table model and then loads the test run results back into
 * that model. runScenarios sends one scenario request per pending entry. Each request has a
 * one-shot timer that sets the entry's status to 3 if no reply comes within the timeout, and a
 * ResultHandler that records the reply. start hands waitForResults to a background TestRunTask.
 * waitForResults sends a result request and blocks on this object's monitor until receiveResults
 * or clearResults wakes it or waitTime runs out. The timers map and the model are shared by timer
 * callbacks, result handlers and that task, and the view is refreshed once the timers map is
 * empty.
 */
package com.nokia.em.bts.common.test;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.util.EventHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioTestable;
import com.nokia.em.bts.coreasset.scenario.btstests.StepExecutor;
import com.nokia.em.bts.coreasset.scenario.btstests.StepListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

public final class BtsTestController extends MvcController implements ScenarioTestable, Action2, ConnectionListener2 {

	private Logger logger;

	Translator messages;

	/**
	 * Maps each entry sent in the current run to its proxied executor. runScenarios clears it at
	 * the start of each run, and completeStep removes an entry before completing it, so a second
	 * completeStep for the same entry does nothing.
	 */
	private Map<BtsTestEntry, StepExecutor> runners = new HashMap<BtsTestEntry, StepExecutor>();

	/**
	 * Set true by receiveResults and false by clearResults and waitForResults; TestRunTask.done
	 * reads it to choose between showing the view and showing a dialog.
	 */
	boolean resultsReady;

	private EventHandler listener;

	BtsTestTableModel model;

	/**
	 * True from start until waitForResults has finished waiting; isBusy reports it.
	 */
	private boolean running;

	/**
	 * Only ever set, to true, by receiveResults.
	 */
	private boolean loaded;

	/**
	 * Reset to null before each result request, so null afterwards means no reply arrived within
	 * waitTime.
	 */
	private List results;

	/**
	 * Outstanding request timers keyed by Integer step id; an empty map means no request is still
	 * waiting, which is when the view gets updated.
	 */
	private final Map timers = new Hashtable();

	private BackgroundTask task;
	
	/**
	 * RequestTimer timeout in ms and the maximum time in ms to wait for
	 * response message.
	 */
	private int timeout;

	/**
	 * The time in ms to wait for the results of the test run request
	 * scenario to complete.
	 */
	private int waitTime;

	/**
	 * <code>true</code> if the test run is paused, otherwise
	 * <code>false</code>.
	 */
	private boolean paused;

	/**
	 * <code>true</code> until the first finished test run has been
	 * handled, otherwise <code>false</code>.
	 */
	boolean enabled;

	/**
	 * Both timeout and waitTime come from the same setting, 60000 ms when it is absent. The
	 * controller registers itself for connection events here, and enabled starts true so that
	 * TestRunTask treats the first finished run specially.
	 */
	public BtsTestController() {
		messages = TranslatorFactory.getInstance().getTranslator(getClass());
		logger = Logger.getLogger(getClass());
		model = new BtsTestTableModel();
		setModel(model);
		ConnectionListenerRegistry.addListener(this);
		timeout = ReportUtils.getInstance().getSettings().getInt(decodedStrings[0], 60000);
		waitTime = timeout;
		
		enabled = true;
	}

	/**
	 * A new task is created on every call; running is set before the task starts so isBusy is
	 * already true when this returns.
	 */
	public void start() {
		task = new TestRunTask(this);
		running = true;
		task.start();
	}

	/**
	 * Type 0 sends taskStarted and type 1 sends taskFinished, both with the test view as the event
	 * source; any other type, or a missing listener, sends nothing.
	 */
	void dispatchEvent(int type) {
		if (listener == null) {
			return;
		}

		if (type == 0) {
			listener.taskStarted(new Event(getTestView(), type, null));
			if (!BtsFlags.fallThrough) {
				return;
			}
		}

		if (type == 1) {
			listener.taskFinished(new Event(getTestView(), type, null));
		}
	}

	public void showView() {
		getTestView().display();
	}

	/**
	 * Busy while a run is in progress or while the model still holds pending changes.
	 */
	public boolean isBusy() {
		return running || model.hasPendingChanges();
	}

	/**
	 * <code>true</code> if the test run is paused, otherwise false.
	 * 
	 * @return <code>true</code> if the test run is paused, otherwise false
	 */
	public boolean getPaused() {
		return paused;
	}

	/**
	 * Sets the test run pause state.
	 * 
	 * @param paused <code>true</code> if the test run is paused,
	 *        otherwise <code>false</code>
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Only hides the view; the connection listener registration and any timers are left in place.
	 */
	@Override
	public void destroy() {
		getTestView().setVisible(false);
	}

	public boolean getLoaded() {
		return loaded;
	}

	/**
	 * One-shot timer for one step. When it fires, it drops itself from timers, sets the step's
	 * status to 3 and refreshes the view if it was the last outstanding request.
	 */
	private final class RequestTimer extends Timer {

		private Integer stepId;

		RequestTimer(int stepId, int delay) {
			super(delay, null);
			setRepeats(false);

			addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					timers.remove(RequestTimer.this.stepId);
					model.setStatus(RequestTimer.this.stepId.intValue(), 3);
					if (timers.isEmpty()) {
						getTestView().update();
					}
				}
			});
			// stepId is assigned after the listener is added; this is enough because runScenarios
			// starts the timer only after construction.
			this.stepId = Integer.valueOf(stepId);
		}
	}

	/**
	 * Receives the reply for one step; runScenarios wraps it in a proxy that serves as the step's
	 * executor.
	 */
	private class ResultHandler extends StepListener {

		private int stepId;

		private boolean handled = false;

		private BtsTestEntry step;

		ResultHandler(int stepId, BtsTestEntry step) {
			this.stepId = stepId;
			this.step = step;
		}

		/**
		 * Only the first call has any effect. For example, if result is 1, the status becomes 1
		 * and a message is shown only when the entry type matches resultStrings[2]. Any result
		 * other than 1 or 2 sets status 2 and shows the message for the first matching type among
		 * resultStrings[7], [0] and [1]. Without BtsFlags.fallThrough, each shown message ends the
		 * block.
		 */
		public void handleResult(int result) {
			if (handled) {
				return;
			}

			// Stopping and removing the timer first keeps a late timeout from overwriting the
			// status set below.
			Integer key = Integer.valueOf(stepId);
			RequestTimer timer = (RequestTimer)timers.get(key);
			if (timer != null) {
				timer.stop();
				timers.remove(key);
			}

			handling: {
				if (result == 1 || result == 2) {
					model.setStatus(stepId, 1);
					if (!resultStrings[2].equals(step.getType())) {
						break handling;
					}
					FactoryFlags.showMessage(ComponentUtils.translate(messages.getString(resultStrings[3]), String.valueOf(step.getRunId())));
					if (!BtsFlags.fallThrough) {
						break handling;
					}
				}

				model.setStatus(stepId, 2);
				if (resultStrings[7].equals(step.getType())) {
					FactoryFlags.showMessage(ComponentUtils.translate(messages.getString(resultStrings[5]), String.valueOf(step.getRunId())));
					if (!BtsFlags.fallThrough) {
						break handling;
					}
				}

				if (resultStrings[0].equals(step.getType())) {
					FactoryFlags.showMessage(ComponentUtils.translate(messages.getString(resultStrings[4]), String.valueOf(step.getRunId())));
					if (!BtsFlags.fallThrough) {
						break handling;
					}
				}

				if (resultStrings[1].equals(step.getType())) {
					FactoryFlags.showMessage(ComponentUtils.translate(messages.getString(resultStrings[6]), String.valueOf(step.getRunId())));
				}
			}

			// Only the handler that empties the map triggers a view update, so a batch causes one
			// refresh.
			if (timers.isEmpty()) {
				getTestView().update();
			}

			handled = true;
		}
	}

	/**
	 * Every pending entry gets the status 4 when sent, and its timer is registered before the
	 * request is sent, so a fast reply can still find and stop it. The timer starts only after
	 * send, so the timeout counts from when the request goes out. When BtsFlags.fallThrough is
	 * set, only the first pending entry is sent.
	 */
	protected void runScenarios() {
		List entries = model.getPendingItems();
		int size = entries.size();

		runners.clear();

		for (int i = 0; i < size; i++) {
			BtsTestEntry step = (BtsTestEntry)entries.get(i);
			int stepId = step.getId();
			RequestTimer timer = new RequestTimer(stepId, timeout);
			timers.put(Integer.valueOf(stepId), timer);

			model.setStatus(stepId, 4);

			StepListener listener = new ResultHandler(stepId, step);
			// The executor is a proxy built around the handler, and completeStep later looks it up
			// in runners by entry.
			StepExecutor runner = (StepExecutor)CoreUtils.createProxy(listener);
			runners.put(step, runner);
			CoreContext.getScenario().createRequest(runner, step).send();
			timer.start();

			if (BtsFlags.fallThrough) {
				break;
			}
		}
	}

	/**
	 * Runs the test run results scenario and waits for its results.
	 */
	final synchronized void waitForResults() {
		results = null;
		ScenarioTestable task = CoreUtils.createProxy(this);

		resultsReady = false;

		CoreContext.getScenario().createResultRequest(task).send();

		FactoryFlags.showStatus(decodedStrings[4], null, false);

		try {
			wait(waitTime);
		} catch (InterruptedException ex) {
			logger.error(decodedStrings[3], ex);
		}

		running = false;
		if (results == null) {
			FactoryFlags.showStatus(decodedStrings[1], null, false);
			logger.error(decodedStrings[5]);
			if (!BtsFlags.fallThrough) {
				return;
			}
		}

		// An empty result list still replaces the model's items, clearing the table, after showing
		// its own status message.
		if (results.isEmpty()) {
			FactoryFlags.showStatus(decodedStrings[2], null, false);
			model.setItems(results);
			if (!BtsFlags.fallThrough) {
				return;
			}
		}

		model.setItems(results);
	}

	/**
	 * notifyAll only takes effect once this method exits and releases the monitor, so the waiting
	 * thread sees results, loaded and resultsReady all set.
	 */
	public synchronized void receiveResults(Vector results) {
		this.results = results;
		loaded = true;
		notifyAll();
		resultsReady = true;
	}

	/**
	 * An empty Vector makes the waiting run take the empty-results path, and resultsReady false
	 * leads TestRunTask.done to show its message dialog.
	 */
	public synchronized void clearResults(int disabledEntries) {
		results = new Vector(1);
		notifyAll();
		resultsReady = false;
	}

	@Override
	public void execute() {
		start();
	}

	@Override
	public void connectionAborted() {
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		model.clearRows();
		getTestView().setVisible(false);

		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
	}

	/**
	 * Sets the first-run handling state.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the first-run handling state.
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Completes the step represented by the given scenario task for the given
	 * status.
	 */
	public void completeStep(BtsTestEntry task, int status) {
		StepExecutor runner = runners.get(task);
		if (runner != null) {
			runners.remove(task);
			runner.complete(status);
		}
	}

	/**
	 * Creates the view the first time it is asked for, with this controller and the shared model.
	 */
	public TestView getTestView() {
		if (super.getView() == null) {
			setView(new TestView(this, model));
		}

		return (TestView)super.getView();
	}

	public void setListener(EventHandler listener) {
		this.listener = listener;
	}

	/**
	 * Makes the base class use the same lazily created view.
	 */
	@Override
	public MvcView getView() {
		return getTestView();
	}

    /**
     * Six strings filled by the static block below and used for the timeout setting key, status
     * texts and log messages.
     */
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[6];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
decode:
        do
        {
            int currentStep = step;
            String[] currentTarget = target;
            int currentIndex = index;
            String currentEncoded = encoded;
            int currentCase = currentStep;
            char chars[] = currentEncoded.toCharArray();
            for(int pos = 0; pos < chars.length; pos++)
                chars[pos] = (char)(chars[pos] ^ (pos % 5 != 2 ? pos % 5 != 1 ? pos % 5 != 0 ? pos % 5 != 3 ? 94 : 122 : 71 : 99 : 75));

            String decoded = (new String(chars)).intern();
            switch(currentCase)
            {
            case 0:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 2;
                encoded = "";
                step = 1;
                continue decode;

            case 1:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 3;
                encoded = "";
                step = 2;
                continue decode;

            case 2:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 4;
                encoded = "";
                step = 3;
                continue decode;

            case 3:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 5;
                encoded = "";
                step = 4;
                continue decode;

            case 4:
                currentTarget[currentIndex] = decoded;
                decodedStrings = strings;
                break decode;
            }
            currentTarget[currentIndex] = decoded;
            target = strings;
            index = 1;
            encoded = "";
            step = 0;
        } while(true);
    }

    /**
     * Eight strings filled by the static block below; ResultHandler compares them to entry types
     * and uses them as message keys.
     */
    private static final String[] resultStrings;

    static {
        String[] strings = new String[8];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int step = -1;
decode:
        do
        {
            int currentStep = step;
            String[] currentTarget = target;
            int currentIndex = index;
            String currentEncoded = encoded;
            int currentCase = currentStep;
            char chars[] = currentEncoded.toCharArray();
            for(int pos = 0; pos < chars.length; pos++)
                chars[pos] = (char)(chars[pos] ^ (pos % 5 != 2 ? pos % 5 != 1 ? pos % 5 != 0 ? pos % 5 != 3 ? 51 : 39 : 12 : 53 : 95));

            String decoded = (new String(chars)).intern();
            switch(currentCase)
            {
            case 0:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 2;
                encoded = "";
                step = 1;
                continue decode;

            case 1:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 3;
                encoded = "";
                step = 2;
                continue decode;

            case 2:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 4;
                encoded = "";
                step = 3;
                continue decode;

            case 3:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 5;
                encoded = "";
                step = 4;
                continue decode;

            case 4:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 6;
                encoded = "";
                step = 5;
                continue decode;

            case 5:
                currentTarget[currentIndex] = decoded;
                target = strings;
                index = 7;
                encoded = "";
                step = 6;
                continue decode;

            case 6:
                currentTarget[currentIndex] = decoded;
                resultStrings = strings;
                break decode;
            }
            currentTarget[currentIndex] = decoded;
            target = strings;
            index = 1;
            encoded = "";
            step = 0;
        } while(true);
    }
}
