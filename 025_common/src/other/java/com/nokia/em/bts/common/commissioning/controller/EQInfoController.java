/*
 * Drives a commissioning page that shows equipment information in a RAML editor. The constructor
 * keeps the model as an EQInfoModel and installs a RamlEditorPanel. activate clears the model's
 * info, may fill its status from the commissioning core, and calls hideEQ(true) on the runtime's
 * BTSCommissioningEQInfoProvider service. Back, cancel and a successful next each call
 * hideEQ(false), so activate and these exits must stay paired. destroy writes editor edits back
 * before the superclass tears down.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.commissioning.view.eqview.EQPanel;
import com.nokia.em.bts.common.commissioning.view.RamlEditorPanel;
import com.nokia.em.bts.common.commissioning.core.CommissioningController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

public class EQInfoController extends ConnectionAwareController {

	/**
	 * Same object as the constructor's model, kept with its concrete type; the cast throws
	 * ClassCastException if the model is not an EQInfoModel.
	 */
	protected EQInfoModel controllerModel;

	public EQInfoController(String key, ModuleView model, EQPanel eqModel) {
		// Delegates with no commissioning core, so activate skips the status query.
		this(key, model, eqModel, null);
	}

	public EQInfoController(String key, ModuleView model, EQPanel eqModel, CommissioningController coreContext) {
		super(key, model, eqModel);
		controllerModel = (EQInfoModel) model;
		setView(new RamlEditorPanel(this, model));
		this.coreContext = coreContext;
	}

	private static String eqTitle;

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		// each character is XOR-ed with a key repeating every five positions
		do {
			cs[i] ^= i % 5 == 0 ? 'L' : i % 5 == 1 ? '\r' : i % 5 == 2 ? '=' : i % 5 == 3 ? '\016' : '\034';
			i++;
		} while (i < cs.length);
		eqTitle = new String(cs).intern();
	}

	@Override
	protected String getPageKey() {
		return eqTitle;
	}

	private static String helpTitle;

	static {
		char[] cs = "".toCharArray();
		int i = 0;
		do {
			cs[i] ^= i % 5 == 0 ? 'L' : i % 5 == 1 ? '\r' : i % 5 == 2 ? '=' : i % 5 == 3 ? '\016' : '\034';
			i++;
		} while (i < cs.length);
		helpTitle = new String(cs).intern();
	}

	protected String getTitle() {
		return helpTitle;

	}

	/**
	 * Null when the three-argument constructor is used.
	 */
	protected final CommissioningController coreContext;

	@Override
	public boolean activate() {
		// Cleared first so information from an earlier visit never survives when there is no core
		// or the query gives no usable status.
		controllerModel.getEQInfo().clear();
		if (coreContext != null) {
			// Query code 1013 goes to the commissioning object with the core as context; only a
			// String result becomes the status, and any other result leaves it cleared.
			Object obj = coreContext.getCommission().query(1013, coreContext);
			if (obj != null && obj instanceof String) {
				controllerModel.getEQInfo().setStatus((String) obj);
			}
		}
		((BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(true);
		// Activation is never refused here.
		return true;
	}

	@Override
	public boolean onBack() {
		((BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(false);
		return super.onBack();
	}

	@Override
	public boolean onCancel() {
		((BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(false);
		// Cancel never vetoes and, unlike onBack, does not consult the superclass.
		return true;
	}

	@Override
	public boolean onNext() {
		RamlDocument advanced = controllerModel.getRamlDocument();
		RamlEditorPanel view = (RamlEditorPanel) getView();
		// If the editor text differs from the document content, the view is refreshed and the move
		// is refused. The EQ is shown again and Next allowed only when nothing differs.
		if (view.getEditor().hasChanges(advanced.getContent())) {
			view.onRefresh();
			return false;
		}
		( (BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class) ).hideEQ(false);
		return true;
	}

	@Override
	public void destroy() {
		RamlEditorPanel view = (RamlEditorPanel) getView();
		// Edits are applied and the advanced view refreshed before the superclass destroy runs.
		view.applyChanges();
		view.refreshAdvanced();
		super.destroy();
	}
}
