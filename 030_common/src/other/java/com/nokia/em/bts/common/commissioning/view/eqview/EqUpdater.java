package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.EqInfo;
import com.nokia.em.sitemgr.services.commission.EqInfoProvider;

/**
 * Updates the given eq view
 */
public abstract class EqUpdater implements CommissioningDialogView {

	private boolean active = false;
	private CommissioningModel3 model;

	public static int loopFlag;

	/**
	 * @param model
	 */
	public EqUpdater(CommissioningModel3 model) {
		this.model = model;
		model.handleRaml(this);
	}

	/**
	 * Returns the current EQ info if it is an EQ view info.
	 * 
	 * @return the EQ view info or null
	 */
	public EqViewInfo findEqInfo() {
		EqInfo eqInfo = ((EqInfoProvider) PoseidonRuntime
				.getInstance().getService(EqInfoProvider.class))
				.getCurrentEqInfo();

		if (eqInfo instanceof EqViewInfo) {
			return (EqViewInfo) eqInfo;
		} else {
			return null;
		}
	}

	/**
	 * @return the model
	 */
	public CommissioningModel3 getModel() {
		return model;
	}

	/**
	 * Disables the updating of the view.
	 */
	public void deactivate() {
		active = false;
	}

	/**
	 * @return true if this updater is currently active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Actives the updating of the view.
	 */
	public void activate() {
		active = true;
		refresh();
	}

	/**
	 * Forces the update
	 */
	protected void refresh() {
		if (isActive()) {
			update();
		}
	}

	/**
	 * Abstract update method to be implemented by descendants
	 */
	abstract public void update();

	// CommissioningDialogView implementation
	@Override
	public void modelChanged() {
		if (this.isActive() && this.findEqInfo() != null) {
			this.update();
		}
	}

	@Override
	public void selectionChanged(Object selection) {
		if (this.isActive() && this.findEqInfo() != null) {
			this.update();
		}
	}

	@Override
	public void showMessage(BalloonRequest message) {
		if (this.isActive()) {
			this.update();
		}
	}

}
