package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDImportProcess;
import com.nokia.em.bts.common.setrnd.controller.process.SetRNDImportResultListener;
import com.nokia.em.bts.common.setrnd.model.SetRNDDomainParamValueValidity;
import com.nokia.em.bts.common.setrnd.utils.SMProvider;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDSnapshotViewAction;
import com.nokia.em.bts.common.setrnd.view.table.SnapshotSetRNDTableViewMediator;

import java.io.File;
import java.util.List;

/**
 * The import process reports back to this mediator, which shows the view only once the snapshot
 * has loaded or failed.
 */
public class SnapshotSetRNDViewMediator extends SetRNDViewMediator implements
		SetRNDImportResultListener {

	/**
	 * Creates the snapshot view mediator for the given controller and view.
	 */
	public SnapshotSetRNDViewMediator(SetRNDController controller,
			SetRNDView view) {
		super(controller, view);
	}

	/**
	 * implementation of abstact method to add ActionListener to the Get Button.
	 * Adds SetRNDSnapshotViewAction
	 */
	@Override
	protected void addGetButtonActionListener() {
		// addActionListener adds rather than replaces, so each call installs one more snapshot
		// action on the button.
		myView.getGetButton().addActionListener(
				new SetRNDSnapshotViewAction(myController));
	}

	/**
	 * implementation of abstact method to add ActionListener to the Set Button.
	 * Adds SetRNDSnapshotViewAction
	 */
	@Override
	protected void addSetButtonActionListener() {
		myView.getSetButton().addActionListener(
				new SetRNDSnapshotViewAction(myController));
	}

	/**
	 * implementation of abstact method to add ActionListener to the Restore
	 * Button. Adds SetRNDSnapshotViewAction
	 */
	@Override
	protected void addRestoreButtonActionListener() {
		myView.getRestoreButton().addActionListener(
				new SetRNDSnapshotViewAction(myController));
	}

	/**
	 * implementation of abstact method to add ActionListener to the Restore all
	 * Button. Adds SetRNDSnapshotViewAction
	 */
	@Override
	protected void addRestoreAllButtonActionListener() {
		myView.getRestoreAllButton().addActionListener(
				new SetRNDSnapshotViewAction(myController));
	}

	/**
	 * implementation of interface method in order to provide result to Table
	 * view mediator after successful import
	 * 
	 * @param results
	 *            - Result list after import action
	 * @see SnapshotSetRNDTableViewMediator#delegateTVMEndSnapshotImportSuccess(List)
	 */
	@Override
	public void endImportSuccess(List<SetRNDDomainParamValueValidity> results) {
		// The cast holds only because createTableViewMediator installs a
		// SnapshotSetRNDTableViewMediator.
		SnapshotSetRNDTableViewMediator snapshotTVM = (SnapshotSetRNDTableViewMediator) myTableViewMediator;
		snapshotTVM.delegateTVMEndSnapshotImportSuccess(results);
		// Calls the view directly so the base setVisible's snapshot restore and cleanup are
		// skipped.
		myView.setVisible(true);
	}

	/**
	 * implementation of interface method called after a failed import
	 * 
	 */
	@Override
	public void endImportFail() {
		// after Snapshot Import Fail only the view is shown
		myView.setVisible(true);
	}

	/**
	 * handles the View's visibility; showing the view first imports the
	 * snapshot file.
	 * 
	 * @param visible
	 *            visibility of window
	 * @see #readSnapshotFile()
	 */
	@Override
	public void setVisible(boolean visible) {
		// The view is shown later by the import callbacks, not here; hiding skips the base
		// cleanup.
		if (visible) {
			readSnapshotFile();
		} else {
			myView.setVisible(false);
		}
	}

	/**
	 * method reading Snapshot file
	 */
	private void readSnapshotFile() {
		SetRNDImportProcess importProcess = new SetRNDImportProcess(this);
		// The directory resource is appended to the path with no separator before it, so it must
		// supply its own leading separator.
		File file = new File(SMProvider.getSM().getSnapshotOpenLocation()
				.getPath()
				+ myRB.getString("SetRnDParameter_Snapshot_Directory")
				+ File.separator
				+ myRB.getString("SetRnDParameter_Snapshot_FileName"));
		// Both import outcomes end in a callback on this object, which shows the view.
		importProcess.execute(file);
	}

	/**
	 * implementation of abstact method to create a proper Table View Mediator
	 */
	@Override
	protected void createTableViewMediator() {
		// Runs from the base constructor, so only myView and inherited fields are set by then.
		myTableViewMediator = new SnapshotSetRNDTableViewMediator(this,
				myView.getTableView());
	}
}
