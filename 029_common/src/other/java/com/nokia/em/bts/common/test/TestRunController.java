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
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.core.ScenarioExecutor;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.util.TaskListener;
import com.nokia.em.bts.coreasset.scenario.btstests.AbstractTestResultHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.TestCase;
import com.nokia.em.bts.coreasset.scenario.btstests.TestListReceiver;
import com.nokia.em.bts.coreasset.scenario.btstests.TestResultHandler;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Test list controller
 */
public final class TestRunController extends Controller implements TestListReceiver, Action2, ConnectionListener
{
	/**
	 * Timeout used in the timers that guard the execution of the tests.
	 */
	private final class TimeoutTimer extends Timer
	{
		private Integer testId;
		
		/**
		 * Creates a new TimeoutTimer instance.
		 * @param id The entry id.
		 * @param delay The timeout delay.
		 */
		TimeoutTimer(int id, int delay) {
			super(delay, null);
			setRepeats(false);
			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// remove the timer and mark the entry as timed out
					timers.remove(testId);
					model.updateStatus(testId.intValue(), 3);
					
					// when the list of timers is empty, then close the popup
					if(timers.isEmpty()) {
						getTestView().closePopup();
					}
				}
			});
			
			testId = Integer.valueOf(id);
		}
	}
	
	
	/**
	 * Receives the result of a single test run.
	 */
	private class StepResultHandler extends AbstractTestResultHandler
	{
		private int entryId;
		private TestCase entry;
		private boolean done = false;
		private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
		
		
		/**
		 * Creates a new StepResultHandler instance.
		 */
		StepResultHandler(int id, TestCase entry) {
			this.entryId = id;
			this.entry = entry;
		}
		
		/**
		 * Restores a string stored XOR-ed with a five-value key.
		 */
		private static String decode(String value) {
			char[] chars = value.toCharArray();
			int n = 0;
			do {
				int key;
				switch(n % 5) {
					case 0: key = 121; break;
					case 1: key = 32; break;
					case 2: key = 37; break;
					case 3: key = 16; break;
					default: key = 64; break;
				}
				chars[n] = (char)(chars[n] ^ key);
				n++;
			} while(n < chars.length);
			return new String(chars).intern();
		}
		
		public void handleResult(int result) {
			boolean test = Flags.ENABLED;
			
			// a result is only handled once
			if(done) { return; }
			
			// stop the timeout timer of this entry
			Integer id = Integer.valueOf(entryId);
			TimeoutTimer timer = (TimeoutTimer)timers.get(id);
			if(timer != null) {
				timer.stop();
				timers.remove(id);
			}
			
			report: {
				if(result == 1 || result == 2) {
					// succeeded
					model.updateStatus(entryId, 1);
					
					if(!STRINGS[4].equals(entry.getType())) {
						break report;
					}
					FactoryConfig.showMessage(ComponentUtil.formatWithText(translator.getText(STRINGS[6]), String.valueOf(entry.getDisplayName())));
					if(!test) {
						break report;
					}
				}
				
				// failed for some reason
				model.updateStatus(entryId, 2);
				
				// below is the list of errors to be handled
				if(STRINGS[5].equals(entry.getType())) {
					FactoryConfig.showMessage(ComponentUtil.formatWithText(translator.getText(STRINGS[7]), String.valueOf(entry.getDisplayName())));
					if(!test) {
						break report;
					}
				}
				
				if(STRINGS[2].equals(entry.getType())) {
					FactoryConfig.showMessage(ComponentUtil.formatWithText(translator.getText(STRINGS[0]), String.valueOf(entry.getDisplayName())));
					if(!test) {
						break report;
					}
				}

                if(STRINGS[1].equals(entry.getType())) {
                    FactoryConfig.showMessage(ComponentUtil.formatWithText(translator.getText(STRINGS[3]), String.valueOf(entry.getDisplayName())));
                }
			}
			
			// remove the the popup when there is no more entries to run
			if(timers.isEmpty()) {
				getTestView().closePopup();
			}
			done = true;
		}
	}
	
	/**
	 * Fetches the test list in the background.
	 */
	class TestRunTask extends BackgroundTask
	{
		private static final String[] STRINGS = {
			decode(""), decode(""), decode("")
		};
		
		/**
		 * Restores a string stored XOR-ed with a five-value key.
		 */
		private static String decode(String value) {
			char[] chars = value.toCharArray();
			int n = 0;
			do {
				int key;
				switch(n % 5) {
					case 0: key = 83; break;
					case 1: key = 101; break;
					case 2: key = 5; break;
					case 3: key = 127; break;
					default: key = 108; break;
				}
				chars[n] = (char)(chars[n] ^ key);
				n++;
			} while(n < chars.length);
			return new String(chars).intern();
		}
		
		public Object load() {
			fireEvent(0);
			
			fetchEntries();
			
			return Boolean.TRUE;
		}
		
		public void finishRun() 
		{
			boolean test = Flags.ENABLED;
			fireEvent(1);
			
			if(!FactoryConfig.getSessionManager().getCurrentSession().isLocked())
			{
				boolean cancelled = model.isCancelled();
				
				if(active) {
                    if(cancelled) {
    					getTestView().refresh();
    				}
                    setActive(false);

                    if(!test) {
                        return;
                    }
                }
                

				// the entries were received, the view is enabled again
				if(dataReady) {
					getTestView().refresh();
					
					if(!test) {
						return;
					}
				}
				
				DialogUtil.showMessage(
					getTestView(),
					translator.getText(STRINGS[1]),
					translator.getText(STRINGS[0]),
					translator.getText(STRINGS[2]),
					null);
			}			
		}
	}
	
	
	private Logger logger;
	
	/* model */
	Translator translator;
	private Map<TestCase, TestResultHandler> resultsByEntry = new HashMap<TestCase, TestResultHandler>();
	boolean dataReady; 
	private TaskListener listener;
	TestListTableModel model;
	private boolean running;
	private boolean resultsReceived;
	private List entries;
	private final Map timers = new Hashtable();
	private BackgroundTask worker;
	private int timeout;
	private int waitTimeout;
	private boolean paused;
	boolean active;
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""),
		decode(""), decode(""), decode("")
	};
	
	
	/**
	 * Default constructor.
	 */
	public TestRunController()
	{
		translator = TranslatorFactory.getInstance().getTranslator(getClass());

		logger = Logger.getLogger(getClass());
		
		model = new TestListTableModel();
		
		this.setModel(model);
    	
		ConnectionRegistry.addListener(this);
		
		timeout = ReportUtil.getInstance().getSettings().getInt(STRINGS[0], 60000);
		
		waitTimeout = timeout;
		
		active = true;
	}
	
	/**
	 * Restores a string stored XOR-ed with a five-value key.
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		int n = 0;
		do {
			int key;
			switch(n % 5) {
				case 0: key = 58; break;
				case 1: key = 72; break;
				case 2: key = 50; break;
				case 3: key = 62; break;
				default: key = 44; break;
			}
			chars[n] = (char)(chars[n] ^ key);
			n++;
		} while(n < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Perform the start of the control when asked.
	 */
	public void start()
	{
		worker = new TestRunTask(); 
		
		running = true;
		
		worker.start();
	}
	
	/**
	 * Fire an event; 0 marks the start of the run and 1 its end.
	 */
	private void fireEvent(int state)
	{
		if(listener == null) {
			return;
		}
		
		if(state == 0) {
			listener.taskStarted(new Event(getTestView(), state, null));
			if(!Flags.ENABLED) { return; }
		}
		
		if(state == 1) {
			listener.taskFinished(new Event(getTestView(), state, null));
		}
	}
	
	public void refreshView()
	{
		getTestView().refresh();
	}
	
	/**
	 * Indicate if the command is in execution or not.
	 */
	public boolean isBusy()
	{
		return running || model.isCancelled();
	}
	
	/**
	 * Get the paused statement for the execution.
	 */
	public boolean isPaused()
	{
		return paused;
	}
	
	/**
	 * Set the paused mode, which means that we want to stop the execution of
	 * the sequence.
	 * @param state the true or false flag
	 */
	public void setPaused(boolean state)
	{
		paused = state;
	}
	
	/**
	 * Hides the test view.
	 */
	@Override
	public void destroy()
	{
		getTestView().setVisible(false);
	}
	
	/**
	 * Get the flag telling whether the entries were received.
	 * @return true when the entries were received, false otherwise.
	 */
	public boolean isResultsReceived()
	{
		return resultsReceived;
	}
	
	
	/** 
	 * Run tests.
	 */
	protected void startTests()
	{
		boolean test = Flags.ENABLED;
		
		List list = model.getAssignedTests();
		int size = list.size();
		
		resultsByEntry.clear();
		
		// Start all the test entries
		for(int n = 0; n < size; n++)
		{
			TestCase entry = (TestCase)list.get(n);
			int entryId = entry.getId();
			
			// add a timer to guard test execution
			TimeoutTimer timer = new TimeoutTimer(entryId, timeout);
			timers.put(Integer.valueOf(entryId), timer);
			
			// the test is supposed to run
			model.updateStatus(entryId, 4);
			
			// execute the test behavior
			TestResultHandler executionHandler = 
				(TestResultHandler)CoreHelper.createProxy(new StepResultHandler(entryId, entry));
			
			// keep the result to allow stopping the entry execution
			resultsByEntry.put(entry, executionHandler);
			
			// execute the operation for the entry
			ScenarioExecutor.getInstance().executeOperationFor(executionHandler, entry).run();
			
			timer.start();
			
			if(test) {
				break;
			}
		}
	}
	
	/**
	 * Calls the service to fetch the entries.
	 */
	synchronized final void fetchEntries()
	{
		boolean test = Flags.ENABLED;
		entries = null;
		
		// prepare the listener to receive the information from the backend
		TestListReceiver listener = CoreHelper.createProxy(this);
		
		// ask for the entries to execute
		dataReady = false;
		ScenarioExecutor.getInstance().executeOperation(listener).run();
		
		FactoryConfig.showStatus(STRINGS[2], null, false);
		
		// guarantee that wait is returned
		try {
			wait(waitTimeout);
		} catch (InterruptedException e) {
			logger.error(STRINGS[5], e);
		}
		
		running = false;
		
		if(entries == null)
		{
			FactoryConfig.showStatus(STRINGS[1], null, false);
			logger.error(STRINGS[3]);
			if(!test) { return; }
		}
		
		if(entries.isEmpty())
		{
			FactoryConfig.showStatus(STRINGS[4], null, false);
			model.loadTests(entries);
			if(!test) { return; }
		}
		
		model.loadTests(entries);
	}
	
	public synchronized void setEntries(Vector entries)
	{
		this.entries = entries;
		resultsReceived = true;
		
		notifyAll();
		
		dataReady = true;
	}
	
	public synchronized void resetEntries(int entryId)
	{
		entries = new Vector(1);
		notifyAll();
		dataReady = false;
	}
	
	@Override
	public void execute()
	{
		start();
	}
    
	@Override
	public void connectionAborted()
	{
	}
    
	@Override
	public boolean connectionInterrupted(ConnectionEvent e) throws Exception
	{
		model.reset();
		getTestView().setVisible(false);
        
		return true;
	}
    
	@Override
	public void connectionResumed() throws Exception
	{
	}
	
	/**
	 * Set the active flag.
	 * @param value the true or false state.
	 */
	public void setActive(boolean value)
	{
		active = value;
	}
	
	/**
	 * Get the current active flag.
	 * @return the active flag.
	 */
	public boolean isActive()
	{
		return active;
	}
	
	/**
	 * Finish a test.
	 */
	public void finishTest(TestCase entry, int rc)
	{
		TestResultHandler result = resultsByEntry.get(entry);
		
		if(result != null)
		{
			resultsByEntry.remove(entry);
			result.handleResult(rc);
		}
	}
	
	/**
	 * Get the test view for editing.
	 * @return the panel with the tests.
	 */
	public RamlElement getTestView()
	{
		if(super.getView() == null)
		{
			setView(new RamlElement(this, model));
		}
		
		return (RamlElement)super.getView();
	}
	
	/**
	 * Set a listener for the events happening in the view.
	 * @param value the listener.
	 */
	public void setListener(TaskListener value)
	{
		this.listener = value;
	}
    
	/**
	 * Get the view of this elements - 
	 * 
	 * @return the view object
	 */
	@Override
	public View getView()
	{
		return getTestView();
	}
}
