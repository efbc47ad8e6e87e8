package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.test.cabinet.CabinetTest;
import com.nokia.em.bts.common.test.cabinet.CabinetTestEvent;
import com.nokia.em.bts.common.test.cabinet.CabinetTestObserver;
import com.nokia.em.bts.coreasset.scenario.btstests.AbstractBtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestsListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestStep;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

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

/**
 * Controller for BTS test steps.
 */
public final class TestRunController
	extends com.nokia.em.poseidon.frameworks.mvc.BaseController
	implements BtsTestsListener, com.nokia.em.bts.common.action.ActionTask, com.nokia.em.bts.common.core.ConnectionListener
{
	private Logger logger;
	MessageBundle strings;

	/** Map: TestStep -> BtsTestScenario; used to store currently-running test steps */
	private Map<TestStep, BtsTestScenario> runners = new HashMap<TestStep, BtsTestScenario>();

	/** True iff results are available */
	boolean resultsReady;

	/** Event listener */
	private com.nokia.em.bts.common.util.TestEventListener eventListener;

	/** test step model */
	ScenarioModel model;

	/** True if a cabinet check is in progress */
	private boolean running;

	/** True once results have been received */
	private boolean resultsLoaded;

	/** Vector that stores the results */
	private List results;

	/** This Map stores the timers for each running test step */
	private final Map timers = new Hashtable();

	/** Internal task object that does the actual work in a separate thread */
	private BackgroundTask task;

	/** Response timer for Cabinet test */
	private int timeout;

	/** Number of milliseconds to wait for the test to complete */
	private int waitMillis;

	/** True if checks are suspended */
	private boolean suspended;

	/**
	 * True if, when the run has finished, the result dialog is shown only
	 * while the model is busy; reset after the first finished run.
	 */
	boolean active;

	/** True once a cabinet test listener has been created */
	private boolean selectionPending;

	/** Selected test step handler */
	private TestStepHandler selectedStep;

	/** Decoded texts of this class */
	private static final String[] TEXT;

	static
	{
		String[] encoded = { "", "", "", "", "", "", "" };
		int[] key = { 127, 88, 37, 75, 110 };
		TEXT = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			TEXT[i] = decode(encoded[i], key);
		}
	}

	/** Decodes a text by XOR with a repeating key */
	static String decode(String encoded, int[] key)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	/** Constructor */
	public TestRunController()
	{
		strings = MessageBundleFactory.getInstance().getBundle(getClass());
		logger = Logger.getLogger(getClass());

		model = new ScenarioModel();
		setModel(model);

		ComponentBinder.register(this);
		timeout = TestEnvironment.getInstance().getSettings().getInt(TEXT[1], 1000 * 60); // 1 minute
		waitMillis = timeout;

		this.active = true;
	}

	/**
	 * Start the test run. Test steps are run sequentially. Actual work is
	 * delegated to a thread. Method returns immediately.
	 */
	public void startRun()
	{
		this.task = new TestRunTask(this);
		running = true;
		task.start();
	}

	/**
	 * Used to inform the action that checks are starting or ending.
	 * 
	 * @param eventId	Event type /subtype to fire (0 starts the check, 1 ends the check)
	 */
	void fireEvent(int eventId)
	{
		if (eventListener == null) return;

		if (eventId == 0)
		{
			eventListener.testStarted(new Event(getTestView(), eventId, null));
		}
		if (eventId == 1)
		{
			eventListener.testEnded(new Event(getTestView(), eventId, null));
		}
	}

	/**
	 * Show the test result dialog.
	 */
	public void refreshView()
	{
		getTestView().showDialog();
	}

	/**
	 * @return True if a cabinet check is in progress or the model is busy, false otherwise
	 */
	public boolean isBusy()
	{
		return running || model.isBusy();
	}

	/**
	 * @return True if checks are suspended, false otherwise
	 */
	public boolean isSuspended()
	{
		return suspended;
	}

	/**
	 * @param suspend True if checks are suspended, false otherwise
	 */
	public void setSuspended(boolean suspend)
	{
		suspended = suspend;
	}

	/**
	 * @see com.nokia.em.poseidon.frameworks.mvc.BaseController#destroy()
	 */
	@Override
	public void destroy()
	{
		getTestView().setVisible(false);		
	}

	/**
	 * @return True if results have been received, false otherwise
	 */
	public boolean isResultsLoaded() { return resultsLoaded; }

	/**
	 * Do some initialization before test execution:
	 *  - create BtsTestScenario instances
	 *  - initialize step status and response timers
	 */
	protected void createRunners()
	{
		List list = model.getSteps();
		int count = list.size();

		runners.clear();
		for (int i = 0; i < count; i++)
		{
			TestStep step = (TestStep) list.get(i);
			int stepId = step.getId();

			ResponseTimer timer = new ResponseTimer(stepId, timeout);
			timers.put(stepId, timer);;
			model.setStatus(stepId, 5);

			TestStepHandler handler = new TestStepHandler(stepId, step);
			BtsTestScenario runner = (BtsTestScenario) CoreContext.createScenarioProxy(handler);

			if (selectionPending && step.getName().equals(TEXT[0]))
				selectedStep = handler;

			// Register test runner
			runners.put(step, runner);
			SessionManager.getScheduler().registerScenario(runner, step).start();
			timer.start();
		}
	}

	/**
	 * Run a cabinet test. If no results arrive within {@link #waitMillis},
	 * report a timeout.
	 */
	final synchronized void runCabinetTest()
	{
		results = null;

		BtsTestsListener controller = CoreContext.createListenerProxy(this);
		resultsReady = false;
		SessionManager.getScheduler().registerListener(controller).start();

		FactoryMode.showStatus(TEXT[2], null, false);

		try
		{
			wait(waitMillis);
		}
		catch (InterruptedException e)
		{
			logger.error(TEXT[6], e);
		}

		running = false;

		if (results == null)
		{
			FactoryMode.showStatus(TEXT[4], null, false);
			logger.error(TEXT[5]);
		}
		else if (results.isEmpty())
		{
			FactoryMode.showStatus(TEXT[3], null, false);
			model.setResults(results);
		}
		else
		{
			model.setResults(results);
		}

		// Listen to the cabinet test if it is running
		CabinetTest cabinetTest = ActionLookup.getAction(CabinetTestsAction.class);
		if (cabinetTest.getStatus().isRunning()) cabinetTest.addObserver(new CabinetTestListener());
	}

	public synchronized void setResults(Vector results)
	{
		this.results = results;
		resultsLoaded = true;
		notifyAll();

		resultsReady = true;
	}

	/** Set empty results and wake up the waiting test run */
	public synchronized void clearResults(int instance)
	{
		results = new Vector(1);
		notifyAll();

		resultsReady = false;
	}

	/** Defined by {@link com.nokia.em.bts.common.action.ActionTask} */
	@Override
	public void execute()
	{
		startRun();
	}

	/**
	 * For ConnectionListener
	 */
	@Override
	public void connectionAborted()
	{
	}

	/**
	 * For ConnectionListener
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception
	{
		model.reset();
		getTestView().setVisible(false);
		return true;
	}

	/**
	 * For ConnectionListener
	 */
	@Override
	public void connectionResumed() throws Exception
	{
	}

	/**
	 * Set whether, after the next finished run, the result dialog is shown
	 * only while the model is busy.
	 *
	 * @param active True to enable this behaviour, false otherwise
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * @return True if, after the next finished run, the result dialog is shown
	 * only while the model is busy, false otherwise.<br><br>
	 * @see #setActive(boolean)
	 */
	public boolean isActive()
	{
		return this.active;
	}

	/**
	 * Stop a step with given final result
	 * @param step	step to stop - the step is stopped only if it is running
	 * @param result Final result for the stopped step
	 */
	public void stopStep(TestStep step, int result)
	{
		BtsTestScenario runner = runners.get(step);
		if (runner != null) // Test is running
		{
			runners.remove(step);
			runner.completeStep(result);
		}
	}

	/**
	 * Returns the view of this controller. Creates the view
	 * if necessary.
	 */
	public TableDialog getTestView()
	{
		if (super.getView() == null)
		{
			setView(new TableDialog(this, model));
		}
		return (TableDialog) super.getView();
	}

	/**
	 * Set listener for cabinet test events.
	 *
	 * @param eventListener listener to notify when checks start and end
	 */
	public void setEventListener(com.nokia.em.bts.common.util.TestEventListener eventListener)
	{
		this.eventListener = eventListener;
	}

	/** @see com.nokia.em.poseidon.frameworks.mvc.BaseController#getView() */
	@Override
	public ModelEvent getView()
	{
		return getTestView();
	}

	/**
	 * This class listens to test state events of the Cabinet test
	 */
	private final class CabinetTestListener implements CabinetTestObserver
	{
		/** Step ID */
		private int stepId;

		/** Decoded name of the step watched by this listener */
		private static final String STEP_NAME;

		static
		{
			STEP_NAME = decode("", new int[] { 92, 6, 38, 21, 77 });
		}

		/** Constructor */
		private CabinetTestListener()
		{
			selectionPending = true;

			// Find the step watched by this listener
			List steps = model.getSteps();
			int count = steps.size();
			for (int i = 0; i < count; i++)
			{
				TestStep step = (TestStep) steps.get(i);
				if (step.getName().equals(STEP_NAME))
				{
					stepId = step.getId();
					return;
				}
			}			
		}

		/**
		 * Listen to Cabinet test events
		 * 
		 * @see CabinetTestObserver#testStateChanged(CabinetTestEvent)
		 */
		@Override
		public void testStateChanged(CabinetTestEvent event)
		{
			switch(event.getType())
			{
				case 2:
				case 3: // Stop the step timer, update the status and stop listening
				{
					ResponseTimer timer = (ResponseTimer) timers.get(stepId);
					if (timer != null)
					{
						timer.stop();
						timers.remove(stepId);
					}
					model.setStatus(stepId, 1);
					CabinetTest cabinetTest = (CabinetTest) ActionLookup.getAction(CabinetTestsAction.class);
					cabinetTest.removeObserver(this);

					// Stop the handler remembered for this step
					if (selectedStep != null) selectedStep.cancel();

					break;
				}
				case 5:
				{
					model.setStatus(stepId, 2);
					break;
				}
			}
		}
    }

	/** This timer inter-relates test response status to the UI */
	private final class ResponseTimer extends Timer
	{
		/** ID of the step invoked by the timer */
		private Integer stepId;

		/** Constructs an instance and registers a listener to it */
		ResponseTimer(int stepId, int millis)
		{
			super(millis, null); // Specify listener later

			setRepeats(false);
			addActionListener(new ActionListener()
				{
					/** Changes step status (model) to timed out */
					@Override
					public void actionPerformed(ActionEvent e)
					{
						timers.remove(TestRunController.ResponseTimer.this.stepId);
						model.setStatus(TestRunController.ResponseTimer.this.stepId.intValue(), 3);
						if (timers.isEmpty()) getTestView().activate();
					}
				});

			this.stepId = stepId;
		}
	}

	/** Handler for test steps */
	private class TestStepHandler extends AbstractBtsTestScenario
	{
		/** step identifier */
		private int stepId;

		/** Step being listened */
		private TestStep step;

		/** Constructor */
		TestStepHandler(int stepId, TestStep step)
		{
			super();

			this.stepId = stepId;
			this.step = step;
		}

		/** Complete the test step with the given result */
		public void completeStep(int result)
		{
			if (stopped) return;

			Integer timerId = stepId;
			ResponseTimer timer = (ResponseTimer) timers.get(timerId);
			if (timer != null)
			{
				timer.stop();
				timers.remove(timerId);
			}

			// Update status and show the result message, if any
			if (result == 1 || result == 2)
			{
				model.setStatus(stepId, 1);

				if (TEXT[0].equals(step.getName()))
				{
					String msg = ComponentTextUtil.formatMessage(
							strings.getString(TEXT[7]),
							"" + step.getDescription());

					FactoryMode.showMessage(msg);
				}
				else if (TEXT[5].equals(step.getName()))
				{
					String msg = ComponentTextUtil.formatMessage(
							strings.getString(TEXT[11]),
							"" + step.getDescription());

					FactoryMode.showMessage(msg);
				}
				else if (TEXT[4].equals(step.getName()))
				{
					String msg = ComponentTextUtil.formatMessage(
							strings.getString(TEXT[3]),
							"" + step.getDescription());

					FactoryMode.showMessage(msg);
				}
			}
			else if (SessionManager.getConnectionState().isDisconnected())
			{
				model.setStatus(stepId, 4);
			}
			else
			{
				model.setStatus(stepId, 2);

				if (TEXT[6].equals(step.getName()))
				{
					String msg = ComponentTextUtil.formatMessage(
							strings.getString(TEXT[2]),
							"" + step.getDescription());

					FactoryMode.showMessage(msg);
				}
				else if (TEXT[1].equals(step.getName()))
				{
					String msg = ComponentTextUtil.formatMessage(
							strings.getString(TEXT[10]),
							"" + step.getDescription());

					FactoryMode.showMessage(msg);
				}
				else if (TEXT[8].equals(step.getName()))
				{
					String msg = ComponentTextUtil.formatMessage(
							strings.getString(TEXT[9]),
							"" + step.getDescription());

					FactoryMode.showMessage(msg);
				}

			}

			if (timers.isEmpty()) getTestView().activate();
			stopped = true;
		}

		/** True if this step has been completed somehow */
		private boolean stopped;

		/** Decoded texts of this class */
		private static final String[] TEXT;

		static
		{
			String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
			int[] key = { 82, 86, 123, 52, 73 };
			TEXT = new String[encoded.length];
			for (int i = 0; i < encoded.length; i++)
			{
				TEXT[i] = decode(encoded[i], key);
			}
		}

		/** Cancel execution */
		public synchronized void cancel()
		{
			stopped = true;
		}
	}
}
