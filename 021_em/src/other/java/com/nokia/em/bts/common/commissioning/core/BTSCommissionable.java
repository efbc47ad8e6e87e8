/*
 * Abstract base for a BTS commissioning service that keeps one mediator per commissionable element
 * and writes commissioning data into snapshots. Subclasses supply the element list and the
 * mediator factory. start must run first because it creates the logger and the mediator map that
 * create, stop and the saver thread use. When the hardware model is created, the element list is
 * built and registered with the runtime, and this object is added as a snapshot saver only if
 * every element reports commissioned. save hands the work to a background thread that writes
 * element file snapshots, then mediator reports, and reports progress to the listener.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BTSCommissionable implements Commissionable, SnapshotSaver, Service, BTSHwModelListener
{

	private static final ResourceBundle RB = I18n.getI18n().getBundle(BTSCommissionable.class);
	/**
	 * Keyed by target element; create replaces any mediator already stored for the same target.
	 */
	protected Map<CommissionableElement, CommissioningMediator> myMediators;
	protected List<BTSCommissionableElement> myCommissionableElements;
	protected Logger myLogger;

	private static final String TASK_NAME_SAVING_REPORT = RB.getString("Snapshot_CommissioningReportTask");
	private static final String TASK_NAME_SAVING_FILE = RB.getString("Snapshot_CommissioningTask");
	/**
	 * Passed as the timeout to every taskStarted call and to each element and mediator save call.
	 */
	private static final int SNAPSHOT_SAVE_TIMEOUT = 30000;

	public static final String TARGET_BTS = "BTS";
	public static final String TARGET_EMPTY = "empty";

	public abstract CommissioningMediator buildCommissioningMediator();
	public abstract List<BTSCommissionableElement> createBTSCommissionableElements();

	public CommissionMediator create(CommissionSession session, CommissionMode mode, CommissionType type,
			CommissionableElement target)
	{
		myLogger.debug("BTSCommissionable.create called with type: " + type + " and target " + target.getName());
		// The old mediator is deactivated before a new one is built, so only the newest mediator
		// for a target remains in the map.
		if(myMediators.containsKey(target))
		{
			myMediators.get(target).deactivate();
		}
		CommissioningMediator mediator = buildCommissioningMediator();
		// The target must be a BTSCommissionableElement, or this cast throws ClassCastException.
		mediator.init((BTSCommissionableElement)target, session);
		// Notify the site manager that equipment info has changed
		BTSSMCommissioningHandler sm;
		sm = (BTSSMCommissioningHandler) PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class);
		// Two fresh, distinct objects are used as old and new values, so they never compare equal.
		sm.getSiteMgrCommissionController().propertyChange(new PropertyChangeEvent(BTSCommissionable.this, "eqinfo", new Object(), new Object()));
		// Stored only after init and the notification succeed; an exception in either leaves the
		// previous mapping removed from use but still in the map.
		myMediators.put(target, mediator);
		return mediator;
	}

	public List getCommissionableElements()
	{
		return myCommissionableElements;
	}

	/**
	 * The level is ignored; the task names are listed in the same order the saver thread runs
	 * them.
	 */
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
	{
		List<String> tasks = new ArrayList<String>();
		tasks.add(TASK_NAME_SAVING_FILE);
		tasks.add(TASK_NAME_SAVING_REPORT);
		return tasks;
	}

	public void save(String dir, PSnapshotConst.SNAPSHOT_LEVEL sl, SaverProgressListener sp)
	{
		String snapshotURL = dir;
		// A separator is appended only when missing: "/tmp/snap" gains File.separator, while
		// "/tmp/snap/" is used as is, before the commissioning directory name is added.
		if (!(dir.endsWith("\\") || dir.endsWith("/")))
			snapshotURL += File.separator;
		snapshotURL += RB.getString("Snapshot_CommissioningDirectory");
		CommissioningSnapshotSaver css = new CommissioningSnapshotSaver(snapshotURL, sp);
		// Returns at once; the outcome reaches the caller only through the listener callbacks made
		// by the thread.
		css.start();
	}

	public void cancel(SaverProgressListener progresslistener)
	{
		myLogger.debug("Snapshot cancelled");
		progresslistener.saveCancelled(this);
	}

	public int getSavingPriority()
	{
		return 1;
	}

	public void stopProcess(int progressIndex)
	{
		myLogger.debug("Snapshot stopped");
	}

	public boolean isLocalisationRequired()
	{
		return false;
	}

	public void destroy() {}

	/**
	 *	Start Commissionable service.
	 */
	public void start()
	{
		((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).addHWModelListener(this);
		// The logger and map exist only after this runs, so create, stop and the saver thread
		// depend on start having been called.
		myLogger = Logger.getLogger(getClass());
		myMediators = new HashMap<CommissionableElement, CommissioningMediator>();
	}

	/**
	 * Checks if the BTS is commissioned.
	 * @return True if all commissionable elements are commissioned, otherwise false.
	 */
	private boolean isBTSCommissioned()
	{
		// An empty list counts as commissioned; the list must already be built by
		// initCommissionableElements.
		for (BTSCommissionableElement btsCommissionableElement : myCommissionableElements)
		{
			if (!btsCommissionableElement.isCommissioned())
				return false;
		}
		return true;
	}

	/**
	 *	Stop Commissionable service.
	 */
	public void stop()
	{
		PoseidonRuntime.getRuntime().removeObject(this);
		ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
		((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).removeHWModelListener(this);
		// The element list is cleared only if hwModelCreated has built it.
		myMediators.clear();
		if (myCommissionableElements != null)
		{
			myCommissionableElements.clear();
		}
	}

	public void initCommissionableElements()
	{
		// Initialize commissionable elements
		myCommissionableElements = createBTSCommissionableElements();
		PoseidonRuntime.getRuntime().addObject(this);
	}

	public void hwModelCreated()
	{
		initCommissionableElements();
		// Check if BTS is commissioned
		if (isBTSCommissioned())
		{
			// Add snapshot saver
			ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
		}
	}

	public void hwModelDestroyed()
	{
		// Unregister from runtime and remove snapshot saver
		PoseidonRuntime.getRuntime().removeObject(this);
		// Uses the same check as hwModelCreated to decide whether the snapshot saver needs
		// removing.
		if (isBTSCommissioned())
			ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
	}

	private class CommissioningSnapshotSaver extends CachedThread
	{
		private final String snapshotURL;
		private final SaverProgressListener sp;

		private CommissioningSnapshotSaver(String snapshotURL, SaverProgressListener sp)
		{
			super("CommissioningSnapshotSaver");
			this.snapshotURL = snapshotURL;
			this.sp = sp;
		}

		public void run()
		{
			// Reports run even if file saving failed, and saveCompleted is sent in every case.
			saveFiles();
			saveReports();
			sp.saveCompleted(BTSCommissionable.this);
		}

		private void saveFiles()
		{
			sp.taskStarted(TASK_NAME_SAVING_FILE, 7, SNAPSHOT_SAVE_TIMEOUT, false);
			List<BTSCommissionableElement> comm = myCommissionableElements;
			if(comm == null)
			{
				// Without a hardware model the elements are built just for this save and not
				// stored.
				comm = createBTSCommissionableElements();
			}

			File snapFile = new File(snapshotURL);
			// The mkdir result is ignored; the existence check below decides, so an existing
			// directory is accepted.
			snapFile.mkdir();

			if(snapFile.exists())
			{
				for (BTSCommissionableElement commElem : comm)
				{
					myLogger.debug("Saving snapshot file for commissionable: " + commElem.getName());
					// The first failing element ends the task with code 4 and skips the rest; code
					// 3 is sent only when all succeed.
					if(!commElem.saveFileSnapshot(sp, SNAPSHOT_SAVE_TIMEOUT, snapshotURL))
					{
						myLogger.error("Saving snapshot file for commissionable: " + commElem.getName() + " failed");
						sp.taskUpdated(TASK_NAME_SAVING_FILE, 4, false);
						return;
					} else 
					{
						myLogger.debug("Saving snapshot file for commissionable: " + commElem.getName() + " succeeded");
					}
				}
			}else{
				sp.taskUpdated(TASK_NAME_SAVING_FILE, 4, false);
				myLogger.warn("Failed to create snapshot directory.");
				return;
			}
			sp.taskUpdated(TASK_NAME_SAVING_FILE, 3, false);
		}

		private void saveReports()
		{
			sp.taskStarted(TASK_NAME_SAVING_REPORT, 7, SNAPSHOT_SAVE_TIMEOUT, false);
			// Covers only mediators made through create; with none, the task ends at once with
			// code 3.
			for (CommissioningMediator commMed : myMediators.values())
			{
				if(!commMed.saveReportSnapshot(sp, SNAPSHOT_SAVE_TIMEOUT, snapshotURL))
				{
					sp.taskUpdated(TASK_NAME_SAVING_REPORT, 4, false);
					return;
				}
			}
			sp.taskUpdated(TASK_NAME_SAVING_REPORT, 3, false);
		}
	}
}
