/*
 * Tracks BTS test scenarios by integer test id and reflects their outcome in a ScenarioRunner
 * view. startTest launches a scenario through the core asset registry and wraps it in a TestEntry.
 * The entry's integer state, which uses the values of the PENDING to DONE constants, is then moved
 * by the onProgress, onResult and onError callbacks. getStatus, isRunning and isFinished read
 * those states back. The runner exists only after start(), so configure, getTreeView, removeItem,
 * onProgress and onResult need start() to have run first.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.TestProgressListener;
import com.nokia.em.bts.coreasset.scenario.btstests.TestResultListener;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.gui.treeview.TreeItemDO;
import com.nokia.em.sitemgr.services.commission.CommissionStep;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemNode2
   extends AbstractController
   implements TestResultListener, TestProgressListener {
   private static final int NONE = -1;
   /**
    * Per test id, this is true from startTest until onResult arrives, and anyPageLoaded scans it;
    * entries are set to false but never removed.
    */
   private Map<Integer, Boolean> testActive = new HashMap<Integer, Boolean>();
   private ScenarioRunner runner;
   /**
    * One TestEntry per test id; an id with no entry reads as -1 in getPageState.
    */
   private Map<Integer, TestEntry> tasks;
   /**
    * Set by abortAll and cleared by stop; while it is true, onError skips the retry and cancels
    * every test in the runner.
    */
   private boolean aborting = false;
   private final Translator translator;
   private List<ItemNode> entries;
   /**
    * Entry state codes; the methods below use the raw numbers, so 2 is LOADING, 3 is LOADED, 4 is
    * FAILED and 5 is DONE.
    */
   protected static final int UNSET = -1;
   protected static final int PENDING = 1;
   protected static final int LOADING = 2;
   protected static final int LOADED = 3;
   protected static final int FAILED = 4;
   protected static final int DONE = 5;
   private final ReportExporter exporter;
   private boolean paused = false;
   private boolean completed = false;
   /**
    * Filled once by the static initializer and read by index: 2 in start, 5 to 7 in
    * showErrorDialog, and 0, 1, 3 and 4 in the per-test messages.
    */
   private static final String[] STRINGS;

   public ItemNode2() {
      // getClass returns the runtime class, so a subclass gets its own translator.
      this.translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
      this.exporter = new SnapshotHandler(this);
      this.tasks = new HashMap();
   }

   /**
    * Builds a fresh runner bound to this controller, installs it as the view and drops all
    * entries. On failure, only an exception whose message equals STRINGS[2] shows the dialog; a
    * null or different message is silently ignored.
    */
   public void start() {
      try {
         this.runner = new ScenarioRunner(this);
         this.setView(this.runner);
         this.tasks.clear();
      } catch (Exception e) {
         if (e.getMessage() == null) {
            return;
         }

         if (e.getMessage().equals(STRINGS[2])) {
            this.showErrorDialog();
         }
      }

   }

   public void reset() {
      this.tasks.clear();
   }

   /**
    * start() clears all entries before the abort flag is reset. A report is exported only while a
    * snapshot is opening, and the view is refreshed last.
    */
   public final void stop() {
      this.start();
      this.aborting = false;
      if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
         this.exporter.export();
      }

      super.refresh(true);
   }

   public void setEntries(List list) {
      this.entries = list;
   }

   public List getEntries() {
      return this.entries;
   }

   /**
    * SUCCESS needs both no running entry and the completed flag, so with no entries the result
    * depends only on setCompleted.
    */
   public CommissionStep.State getStatus() {
      if (this.isRunning()) {
         return CommissionStep.State.RUNNING;
      } else if (this.isFinished()) {
         return CommissionStep.State.SUCCESS;
      } else {
         return CommissionStep.State.UNAVAILABLE;
      }
   }

   /**
    * These delegate to the runner created in start().
    */
   public void configure(String name, boolean enabled) {
      this.runner.configure(name, enabled);
   }

   public TreeItemDO getTreeView() {
      return this.runner.getTreeItem();
   }

   /**
    * Marks the id active, replaces any old entry and starts a scenario with the current model as
    * both listener and model. The new entry begins at state 1 and is stored before start() is
    * called, so it is already in the map when the scenario runs.
    */
   protected final void startTest(int testId, int testType, int testMode, long duration) {
      this.testActive.put(testId, true);
      this.tasks.remove(testId);
      BtsTestScenario scenario = (BtsTestScenario)CoreAssetRegistry.getScenario().startScenario((TestResultListener)CoreHelper.getCurrentModel(this), CoreHelper.getCurrentModel(this), testId, testType, -1, duration, testMode);
      scenario.setActive(false);
      TestEntry entry = new TestEntry(scenario);
      this.tasks.put(testId, entry);
      entry.start();
   }

   protected final void abortPage(int testId) {
      TestEntry entry = this.tasks.get(testId);
      if (entry != null) {
         // Marking the entry FAILED first keeps a later onProgress from moving it to LOADED.
         entry.setState(4);
         entry.stop();
      }

   }

   protected final String[][] buildTable(List<Cell> cells) {
      return ReportUtil.toTable(cells);
   }

   protected final String[] buildHeaders(List<Cell> cells) {
      return ReportUtil.toHeaders(cells);
   }

   protected final int getPageState(int testId) {
      TestEntry entry = this.tasks.get(testId);
      if (entry != null) {
         int state = entry.getState();
         return state;
      } else {
         return -1;
      }
   }

   /**
    * Stores an entry that has a state but no scenario; it still counts in isRunning and
    * isCompleted.
    */
   protected final void addPage(int testId, int state) {
      TestEntry entry = new TestEntry();
      entry.setState(state);
      this.tasks.put(testId, entry);
   }

   /**
    * Returns true at the first entry not in state 5. With Flags.verbose set, only the first entry
    * in iteration order is checked. No entries gives false.
    */
   protected final boolean isRunning() {
      boolean verbose = Flags.verbose;
      for (TestEntry entry : this.tasks.values()) {
         if (entry.getState() != 5) {
            return true;
         }

         if (verbose) {
            break;
         }
      }

      return false;
   }

   protected final boolean isFinished() {
      return !this.isRunning() && this.isCompleted();
   }

   /**
    * Latches to true once any entry exists. Removing entries later does not reset it; only
    * setCompleted does.
    */
   public boolean isCompleted() {
      if (this.tasks.values().size() > 0) {
         this.completed = true;
      }

      return this.completed;
   }

   public void setCompleted(boolean completed) {
      this.completed = completed;
   }

   protected final void abortAll() {
      boolean verbose = Flags.verbose;
      // Set before any stop, so any onError from here until stop() cancels all runner tests
      // instead of retrying.
      this.aborting = true;
      Collection<TestEntry> collection = Collections.synchronizedCollection(this.tasks.values());
      synchronized(collection) {
         for (TestEntry entry : collection) {
            // Entries already DONE are not stopped; with Flags.verbose set, only the first entry
            // is visited.
            if (entry.getState() != 5) {
               entry.stop();
            }

            if (verbose) {
               break;
            }
         }
      }

   }

   private void showErrorDialog() {
      // Translates STRINGS[7], [6] and [5] and passes them to the dialog in that order.
      DialogUtil.showDialog(this.translator.translate(STRINGS[7]), this.translator.translate(STRINGS[6]), this.translator.translate(STRINGS[5]), null);
   }

   public void removeItem(int testId) {
      this.runner.remove(testId);
   }

   public void onProgress(int testId, int step, float progress, float value, boolean finished, long stat1, long stat2, long stat3, long stat4, long stat5) {
      TestEntry entry = this.tasks.get(testId);
      // Any progress moves the entry to LOADED unless it was marked FAILED. The runner is updated
      // even for ids without an entry.
      if (entry != null && entry.getState() != 4) {
         entry.setState(3);
      }

      this.runner.updateProgress(testId, progress, value, true, finished, stat1, stat2, stat3, stat4, stat5);
   }

   /**
    * Code 1 marks the entry LOADING and reports it done. Code 85 drops the entry and clears the
    * runner. Any other code shows STRINGS[3], drops the entry and removes its row.
    */
   public final void onResult(String message, int testId, int code) {
      boolean verbose = Flags.verbose;
      this.testActive.put(testId, false);
      if (code == 1) {
         FactoryConfig.showMessage(ComponentUtil.formatWithText(STRINGS[4], Integer.toString(testId)), null, true);
         this.tasks.get(testId).setState(2);
         this.runner.reportDone(testId);
         // With Flags.verbose set, the code 1 and code 85 branches fall through to the final
         // removal.
         if (!verbose) {
            return;
         }
      }

      if (code == 85) {
         this.tasks.remove(testId);
         this.runner.clear();
         if (!verbose) {
            return;
         }
      }

      FactoryConfig.showMessage(ComponentUtil.formatWithText(STRINGS[3], Integer.toString(testId)), null, true);
      this.tasks.remove(testId);
      this.runner.removeEntry(testId);
   }

   /**
    * These callbacks have empty bodies, so such events change neither entries nor the view.
    */
   public final void onTick(int value) {
   }

   public final void onToggle(boolean value) {
   }

   public final void onMessage(String message) {
   }

   public final void onFile(File file) {
   }

   public final void onCode(int code) {
   }

   @Override
   public final void onIndex(int index) {
   }

   public final void onReset() {
   }

   public void onStarted(int testId) {
   }

   public void onCount(int count) {
   }

   public void onFileLoaded(File file) {
   }

   public void onSample(int testId, float first, float second, boolean flag, long start, long end, int count, int total) {
   }

   public void onRecord(String name, int testId, float value, long stat1, long stat2, long stat3, long stat4) {
   }

   public void onRecordDetail(String name, int testId, float first, float second, long stat1, long stat2, long stat3, long stat4) {
   }

   public void onDone() {
   }

   public final void onError(int testId, int code) {
      handled: {
         // Codes 1 and 2 mark the entry DONE and abort it in the runner. Other codes mark it
         // LOADED and retry unless an abort is underway; with Flags.verbose set, codes 1 and 2
         // also take that path.
         if (code == 1 || code == 2) {
            FactoryConfig.showMessage(ComponentUtil.formatWithText(STRINGS[1], Integer.toString(testId)), null, true);
            if (this.tasks.get(testId) != null) {
               this.tasks.get(testId).setState(5);
            }

            this.runner.abort(testId);
            if (!Flags.verbose) {
               break handled;
            }
         }

         FactoryConfig.showMessage(ComponentUtil.formatWithText(STRINGS[0], Integer.toString(testId)), null, true);
         if (this.tasks.get(testId) != null) {
            this.tasks.get(testId).setState(3);
         }

         if (!this.aborting) {
            this.runner.retry(testId);
         }
      }

      // Whatever the code, an abort in progress cancels every runner test.
      if (this.aborting) {
         this.runner.cancelAll();
      }

   }

   public void setPaused(boolean paused) {
      this.paused = paused;
   }

   protected boolean isPaused() {
      return this.paused;
   }

   /**
    * True if any test id is still active, meaning it has started and has no result yet. With
    * Flags.verbose set, the scan stops after the first value, so only that value counts.
    */
   public boolean anyPageLoaded() {
      boolean verbose = Flags.verbose;
      boolean anyLoaded = false;

      for (Boolean loaded : this.testActive.values()) {
         if (loaded) {
            anyLoaded = true;
            if (!verbose) {
               return anyLoaded;
            }
         }

         if (verbose) {
            break;
         }
      }

      return anyLoaded;
   }

   static {
      // Message keys are stored XOR-encoded and decoded once at class load.
      String[] encoded = new String[]{"", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();

         // Each character is XORed with one of five keys chosen by its position mod 5. For
         // example, position 7 uses the key for 7 % 5 = 2, and the cycle restarts at 0 for each
         // string.
         for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 98;
               break;
            case 1:
               key = 100;
               break;
            case 2:
               key = 104;
               break;
            case 3:
               key = 17;
               break;
            default:
               key = 6;
            }

            chars[pos] = (char)(chars[pos] ^ key);
         }

         // Interning makes equal keys share one pooled instance.
         decoded[index] = new String(chars).intern();
      }

      STRINGS = decoded;
   }

   /**
    * Holds one test's state code and, when it comes from startTest, its scenario; entries made by
    * addPage have no scenario.
    */
   private static final class TestEntry {
      private int state;
      private LicenceScenario test;

      TestEntry(LicenceScenario test) {
         this.test = test;
         // Both constructors start at state 1, the value of PENDING.
         this.state = 1;
      }

      TestEntry() {
         this.state = 1;
      }

      void start() {
         this.test.start();
      }

      void stop() {
         this.test.stop();
      }

      int getState() {
         return this.state;
      }

      void setState(int state) {
         this.state = state;
      }
   }
}
