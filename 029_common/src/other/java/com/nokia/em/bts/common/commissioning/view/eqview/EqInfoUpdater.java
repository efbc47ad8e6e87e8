package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.ModelSource;
import com.nokia.em.sitemgr.services.commission.RootStep;

/**
 * Base class to update the EQ info 
 *
 */
public abstract
class EqInfoUpdater implements ModelListener {

	private SettingsModel	model;
	private boolean 		dirty = false;
	
	public static int updateDepth = 0;
	
	public EqInfoUpdater( SettingsModel model ) {
		this.model = model;
		this.model.addModelListener(this);
	}

	public LoopGuard getEqInfoView() {
		ModelSource eqInfo = ((RootStep)PoseidonRuntime.getInstance().
				getService(RootStep.class)).getCurrentEqInfo();
		if ( eqInfo instanceof LoopGuard )
			return (LoopGuard)eqInfo;
		return null;
	}
	
	public SettingsModel getModel() {
		return model;
	}
	
	/**
	 * Clears the pending update flag.
	 */
	public void clearDirty() {
		dirty = false;
	}

	/**
	 * Is the EQ Info pending an update?
	 * @return
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Marks the EQInfo as dirty and refreshes it.
	 */
	public void requestRefresh() {
		dirty = true;
		refreshIfDirty();
	}

	/**
	 * Execute doRefresh if dirty 
	 */
	protected void refreshIfDirty() {
		if (isDirty())
			doRefresh();
	}
	
	/**
	 * Refresh the EqInfo
	 */
	public abstract void doRefresh();
	
	/**
	 * Refreshes if dirty and an EQ info view is available.
	 */
	@Override
	public void modelChanged() {
		if (isDirty() && getEqInfoView() != null)
			doRefresh();		
	}

	/**
	 * Refreshes if dirty and an EQ info view is available.
	 */
	@Override
	public void selectionChanged(Object selected) {
		if (isDirty() && getEqInfoView() != null)
			doRefresh();
	}
	
	/**
	 * Refreshes if dirty.
	 */
	@Override
	public void messageChanged(BalloonMessage message) {
		if (isDirty())
			doRefresh();
	}	
}
