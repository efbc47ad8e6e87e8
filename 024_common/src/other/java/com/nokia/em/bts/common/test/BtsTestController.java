/*
 * Drives per-cell BTS test scenarios for a dialog view and reacts to the scenarios' callbacks.
 * startTest creates a non-interactive scenario through the session's scenario factory, wraps it in
 * a TestRun, stores it in runs under the cell id and starts it. stopTest and cancelAll stop those
 * runs. The callbacks onStateChanged, onError and updateCell move each TestRun between the STATE
 * constants and update the matching row of the CellTestDialog. getStatus, hasRunning and isDone
 * read the same map to report overall progress. start must run first, because initialize creates
 * the view that the row-updating callbacks write to.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.coreasset.scenario.ScenarioAction;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestObserver;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestScenarioRun;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BtsTestController extends BaseController implements BtsTestScenario, BtsTestObserver
{

   /**
    * State values held by TestRun; getTestState returns NO_STATE for a cell with no entry, and
    * startTest also passes NO_STATE as an argument when creating a scenario.
    */
   protected static final int NO_STATE = -1;
   protected static final int STATE_NEW = 1;
   protected static final int STATE_PENDING = 2;
   protected static final int STATE_ABORTED = 3;
   protected static final int STATE_CANCELLED = 4;
   protected static final int STATE_DONE = 5;

   /**
    * Maps a cell id to true from startTest until onError reports on that cell; hasActive looks for
    * any true value.
    */
   private Map<Integer, Boolean> activeTests = new HashMap<Integer, Boolean>();

   private final Controller runner;

   private CellTestDialog view;

   /**
    * Holds at most one TestRun per cell id. startTest and registerTest write it, initialize and
    * reset empty it, and onError removes the entry of a cell that failed.
    */
   private Map<Integer, TestRun> runs;

   /**
    * Set by cancelAll and cleared by start; while it is true, onStateChanged skips per-cell
    * warnings and asks the view to collect results.
    */
   private boolean stopping;

   private final MessageBundle messages;

   private boolean enabled;

   /**
    * Latched to true by isFinished as soon as runs holds any entry; only setFinished clears it
    * again.
    */
   private boolean finished;

   private List<CellItem> cells;
   /**
    * Message keys, unmasked once at class load by decode and looked up by index in the log calls
    * and in showError.
    */
   private static final String[] messageTable;

   static
   {
      String[] encoded = new String[] {"", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++)
      {
         decoded[i] = decode(encoded[i]);
      }
      messageTable = decoded;
   }

   /**
    * Reverses the XOR masking of a message key
    */
   private static String decode(String value)
   {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         // The mask depends only on the character's position modulo 5, so the same five masks
         // repeat; for example, index 7 uses the mask for 7 % 5 = 2. XORing twice with the same
         // mask gives back the input character.
         switch (i % 5)
         {
            case 0:
               mask = 63;
               break;
            case 1:
               mask = 124;
               break;
            case 2:
               mask = 32;
               break;
            case 3:
               mask = 90;
               break;
            default:
               mask = 74;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      // Interned, so each key is the canonical String instance.
      return new String(chars).intern();
   }

   /**
    * Creates a new controller
    */

   public BtsTestController()
   {
      super();
      // The bundle is looked up by the runtime class, so a subclass gets its own messages.
      messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
      // The runner receives this controller and is started in start, but only when a session is
      // connected.
      runner = new TestRunnerImpl(this);
      runs = new HashMap<Integer, TestRun>();

   }

   /**
    * @inheritDoc
    */
   public void initialize()
   {
      try
      {
         // Each call builds a new view and then clears runs. If construction throws, the view
         // field keeps its earlier value and runs is not cleared.
         view = new CellTestDialog(this);
         setView(view);
         runs.clear();
      }
      catch (Exception ex)
      {
         // An exception without a message is ignored. Only a message equal to the first key shows
         // the error dialog; any other exception is also dropped.
         if (ex.getMessage() == null)
         {
            return;
         }
         if (ex.getMessage().equals(messageTable[0]))
         {
            showError();
            return;
         }
      }

   }

   /**
    * @inheritDoc
    */
   public void reset()
   {
      runs.clear();
   }

   /**
    * Initializes and shows the view
    */
   public final void start()
   {
      // initialize runs before stopping is reset and before the runner starts, so the view exists
      // before test callbacks can arrive.
      initialize();
      stopping = false;
      if (SessionManager.getInstance().isConnected())
      {
         runner.start();
      }
      super.setVisible(true);
   }

   /**
    * @inheritDoc
    */
   public void setCells(List cells)
   {
      this.cells = cells;
   }

   /**
    * @inheritDoc
    */
   public List getCells()
   {
      return cells;
   }

   /**
    * @inheritDoc
    */
   public CommissionStatus.Status getStatus()
   {
      // RUNNING takes priority: any run not in STATE_DONE gives RUNNING. SUCCESS needs every run
      // done and the finished flag set. An empty map with the flag never set gives UNAVAILABLE.
      if (hasRunning()) {
         return CommissionStatus.Status.RUNNING;
      }
      if (isDone())
      {
         return CommissionStatus.Status.SUCCESS;
      }
      return CommissionStatus.Status.UNAVAILABLE;
   }

   /**
    * @inheritDoc
    */
   public void applyOption(String id, boolean state)
   {
      view.exportReport(id, state);

   }

   /**
    * @inheritDoc
    */
   public TreeNode getTree()
   {
      return view.getRootData();
   }

   /* Starts the test scenario for a cell */

   protected final void startTest(int cellId, int interval, int duration, long startTime)
   {
      // Any earlier run for the cell is only removed from the map, not stopped, before the new one
      // is stored, so each cell keeps one entry.
      activeTests.put(cellId, true);
      runs.remove(cellId);
      // The proxy of this controller is passed both as the scenario argument and as the observer
      // argument, together with the cell, interval, start time and duration.
      TestScenarioRun scenario = (TestScenarioRun) SessionManager.getScenarioFactory().createScenario(
         (BtsTestScenario) CoreContext.getProxy(this), CoreContext.getProxy(this),
         cellId, interval, NO_STATE, startTime, duration);
      scenario.setInteractive(false);
      TestRun run = new TestRun(scenario);
      runs.put(cellId, run);
      run.start();
   }

   protected final void stopTest(int cellId)
   {
      TestRun test = runs.get(cellId);
      if (test != null)
      {
         // The run is marked CANCELLED before it is stopped, so a later updateCell leaves that
         // state alone instead of marking the run aborted.
         test.setState(STATE_CANCELLED);
         test.stop();
      }
   }

   /**
    * Create the table for the report
    *
    * @param info cells of the report
    */
   protected final String[][] buildTable(List<CellModel> info)
   {
      return CellTextFormatter.toTable(info);
   }

   /**
    * Create row names for the report table
    *
    * @param info cells of the report
    */
   protected final String[] buildLabels(List<CellModel> info)
   {
      return CellTextFormatter.toLabels(info);
   }

   /**
    * Returns state for task
    */
   protected final int getTestState(int cellId)
   {
      TestRun test = runs.get(cellId);
      return test != null ? test.getState() : NO_STATE;
   }

   /**
    * Registers a state for a cell without a test scenario
    */
   protected final void registerTest(int cellId, int state)
   {
      // The entry holds no scenario, only a state. hasRunning counts it until its state is
      // STATE_DONE.
      TestRun item = new TestRun();
      item.setState(state);
      runs.put(cellId, item);
   }

   /**
    * Checks if tests are still running for any cell
    */
   protected final boolean hasRunning()
   {
      // Returns true at the first run not in STATE_DONE, whatever its state, including ABORTED and
      // CANCELLED; an empty map gives false.
      for (TestRun run : runs.values())
      {
         if (run.getState() != STATE_DONE)
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns true if no test is running and tests have been finished
    */
   protected final boolean isDone()
   {
      return !hasRunning() && isFinished();
   }

   public boolean isFinished()
   {
      // Once any run exists, the flag becomes true and stays true even after runs is cleared,
      // until setFinished(false) is called.
      if (runs.values().size() > 0)
      {
         finished = true;
      }
      return finished;
   }

   public void setFinished(boolean finished)
   {
      this.finished = finished;
   }

   /**
    * Stops all tasks that are not done
    */
   protected final void cancelAll()
   {
      stopping = true;
      // Iterates the live values view of runs through a synchronized wrapper that is locked for
      // the whole loop.
      Collection<TestRun> tests = Collections.synchronizedCollection(runs.values());
      synchronized (tests)
      {
         for (TestRun task : tests)
         {
            // Runs already in STATE_DONE are left alone; every other run, including aborted or
            // cancelled ones, is stopped.
            if (task.getState() != STATE_DONE)
            {
               task.stop();
            }
         }
      }
   }

   /**
    * Displays an error dialog
    */
   private void showError()
   {
      Dialogs.showMessage(messages.getString(messageTable[6]), messages.getString(messageTable[7]),
         messages.getString(messageTable[5]),
         null);

   }

   /**
    * Resets the row of the given cell
    */
   public void refresh(int id)
   {
      view.resetRow(id);

   }

   /**
    * Updates the results shown for a cell
    */
   public void updateCell(int id, int samples, float avgDlThroughput, float avgUlThroughput, boolean loopback, long totalDlBytes, long totalUlBytes, long errors, long dlnas, long ulnas)
   {
      // Every update moves a run that is not cancelled to STATE_ABORTED, while a cancelled run
      // keeps its state. The row is then written with the fourth argument fixed to true, and
      // samples is not passed on.
      if (runs.get(id) != null && runs.get(id).getState() != STATE_CANCELLED)
      {
         runs.get(id).setState(STATE_ABORTED);
      }
      view.setRowValues(id, avgDlThroughput, avgUlThroughput, true, loopback, totalDlBytes, totalUlBytes, errors, dlnas, ulnas);

   }

   /**
    * @inheritDoc
    */
   public void onKeyPressed(int keycode)
   {
      // Key code 117 opens the error dialog over the view; other keys do nothing.
      if (keycode == 117)
      {
         Dialogs.showError(view);
      }
   }

   /**
    * @inheritDoc
    */
   public void onFileSelected(File file)
   {
   }

   /**
    * @inheritDoc
    */
   public final void onFileLoaded(File file)
   {
   }

   /**
    * @inheritDoc
    */
   public void onCommit()
   {
   }

   /**
    * Called when the test of a cell has ended. Updates the state of the cell and its row
    *
    * @param id    cell id
    * @param state end state of the test
    */
   public final void onStateChanged(int id, int state)
   {
      // STATE_NEW and STATE_PENDING count as a normal end, so the run is marked STATE_DONE and its
      // row is refreshed. Any other state marks the run STATE_ABORTED and shows a warning, unless
      // cancelAll is stopping.
      if (state == STATE_NEW || state == STATE_PENDING)
      {
         FactoryMode.log(ComponentTextUtil.formatMessage(messageTable[2],
            Integer.toString(id)),
            null,
            true);

         if (runs.get(id) != null)
         {
            runs.get(id).setState(STATE_DONE);
         }
         view.refreshRow(id);
      }
      else
      {
         FactoryMode.log(ComponentTextUtil.formatMessage(messageTable[1],
            Integer.toString(id)),
            null,
            true);
         if (runs.get(id) != null)
         {
            runs.get(id).setState(STATE_ABORTED);
         }
         if (!stopping)
         {
            view.showWarning(id);
         }
      }

      // While stopping, each end notice asks the view to collect results, whatever the reported
      // state.
      if (stopping)
      {
         view.collectResults();
      }
   }

   /**
    * Called when an error appears for the test of a cell
    *
    * @param message an error message
    * @param cell    cell id
    * @param code    error code
    */
   public final void onError(String message, int cell, int code)
   {
      // The cell stops counting as active before any branch runs, so hasActive turns false once
      // every started cell has reported here.
      activeTests.put(cell, false);
      if (code == 117)
      {
         Dialogs.showError(view);
         return;
      }
      // Code 1 marks the run STATE_PENDING and the row passed; this branch expects a run for the
      // cell to exist. When the scenario later ends in STATE_PENDING, onStateChanged turns the run
      // into STATE_DONE.
      if (code == 1)
      {
         FactoryMode.log(ComponentTextUtil.formatMessage(messageTable[4],
            Integer.toString(cell)),
            null,
            true);

         runs.get(cell).setState(STATE_PENDING);
         view.markPassed(cell);
         return;
      }
      // Code 85 drops the run and shows an info message on the row without logging. Every other
      // code except 117 is logged, drops the run and shows an error on the row.
      if (code == 85)
      {
         runs.remove(cell);
         view.showInfo(cell);
         return;
      }
      FactoryMode.log(ComponentTextUtil.formatMessage(messageTable[3],
         Integer.toString(cell)),
         null,
         true);

      // Once the run is removed, hasRunning and getStatus no longer count this cell.
      runs.remove(cell);

      view.showError(cell);
   }

   /**
    * @inheritDoc
    */
   public final void onTestStarted(int cellId)
   {
   }

   /**
    * @inheritDoc
    */
   public final void onConnectionChanged(boolean connected)
   {
   }

   /**
    * @inheritDoc
    */
   public final void onMessage(String value)
   {
   }

   /**
    * @inheritDoc
    */
   public final void onUpdate()
   {
   }

   /**
    * @inheritDoc
    */
   public final void onTestStopped(int cellId)
   {
   }

   /**
    * @inheritDoc
    */
   @Override
   public final void onCellSelected(int cellId)
   {
   }

   /**
    * @inheritDoc
    */
   public void onCellUpdated(int cellId)
   {
   }

   /**
    * @inheritDoc
    */
   public void onCellMetrics(int cellId, float avgDl, float avgUl, boolean loopback, long totalDl, long totalUl, int dlNas, int ulNas)
   {
   }

   /**
    * @inheritDoc
    */
   public void onTestMetrics(String applicationId, int cellId, float avgDl, long errors, long totalDl, long totalUl, long dlNas)
   {
   }

   /**
    * @inheritDoc
    */
   public void onTestMetricsExtended(String applicationId, int cellId, float avgDl, float avgUl, long errors, long totalDl, long totalUl, long dlNas)
   {
   }


   /**
    * Pairs a scenario with one of the STATE constants. Both constructors start in STATE_NEW, and
    * the controller changes the state through setState.
    */
   private static final class TestRun
   {

      private ScenarioAction scenario;
      private int state;

      /**
       * Creates new instance of bts test task
       *
       * @param scenario bts test scenario
       */
      TestRun(ScenarioAction scenario)
      {
         this.scenario = scenario;
         this.state = STATE_NEW;
      }

      /** Constructor. Creates new instance of item which is not linked to BTS test cell */
      TestRun()
      {
         state = STATE_NEW;
      }

      /**
       * Starts test scenario
       */
      void start()
      {
         scenario.start();
      }

      /**
       * Stops and closes task
       */
      void stop()
      {
         scenario.stop();
      }

      /**
       * Returns current state
       *
       * @return one of STATE constants
       */
      int getState()
      {
         return state;
      }

      /**
       * Changes current state
       *
       * @param state one of STATE constants
       */
      void setState(int state)
      {
         this.state = state;
      }
   }

   /**
    * @inheritDoc
    */
   public void setEnabled(boolean enable)
   {
      enabled = enable;
   }

   /**
    * Return state of evaluation throughput test
    *
    * @return boolean
    */

   protected boolean isEnabled()
   {
      return enabled;
   }

   /**
    * True if any cell in activeTests is still marked true; false for an empty map.
    */
   public boolean hasActive()
   {
      boolean active = false;
      for (Boolean value : activeTests.values())
      {
         if (value)
         {

            active = true;
            break;

         }

      }
      return active;
   }

}
