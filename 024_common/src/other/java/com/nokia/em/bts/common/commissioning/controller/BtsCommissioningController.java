/*
 * Drives a wizard page that edits RAML text in a RamlEditorPanel. Activation loads stored text
 * from the commissioning core into the editor model, Next is blocked while the RAML node is
 * invalid, and destroy applies the editor contents. Finish, Back and a successful Next each call
 * hideEQ(false) on the BTSCommissioningEQInfoProvider service taken from PoseidonRuntime.
 * getCabinet resolves the cabinet through the hardware model service, which is looked up once and
 * cached. The static title, subtitle and key are produced by decode when the class loads.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningWizardBase;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.view.RamlEditorPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.commissioning.view.eqview.EQViewUpdater;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlType;

public class BtsCommissioningController extends ControlFlags {
	/**
	 * May be null when the three-argument constructor is used; onActivate then skips loading
	 * stored text.
	 */
	protected final CommissioningWizardBase core;
	protected DebugFlags settingsModel;
	
	/**
	 * The model must also implement DebugFlags, or this cast fails. The view is attached before
	 * core is assigned, so anything the panel reads from this controller during its construction
	 * would still see core as null.
	 */
	public BtsCommissioningController(String key, CommissioningModel model, EQViewUpdater updater, CommissioningWizardBase workflowCore) {
		super(key, model, updater);
		settingsModel  = (DebugFlags)model;
		attachView(new RamlEditorPanel(this,model));
		core = workflowCore;
	}
	
	public BtsCommissioningController(String key, CommissioningModel model, EQViewUpdater updater) {
		this(key, model, updater, null);
	}

	@Override
	protected String getLabel() {
		return subtitle;
	}
	
	protected String getHeading() {
		return title;
	}
	
	/**
	 * Always returns true. The editor is emptied first, so a missing or non-String attribute 1013
	 * leaves it blank rather than showing text from an earlier visit.
	 */
	@Override
	public boolean onActivate() {
		settingsModel.getEditorModel().clear();
		// update data based on commissioning core storage
		if (core !=null) {
			Object result = core.getCommissionState().getAttribute(1013, core);
			if (result!=null && result instanceof String) {
				settingsModel.getEditorModel().setText((String)result);
			}
		}
		return true;
	}

	
	@Override
	public boolean onFinish() {
		((BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(false);
		return super.onFinish();
	}

	/**
	 * Returns true directly without calling the base onBack, so moving backward never depends on
	 * editor validity.
	 */
	@Override
	public boolean onBack() {
		((BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(false);
		return true;
	}

	/**
	 * An invalid RAML node keeps the wizard on this page: onShow is called on the panel and false
	 * is returned. The EQ provider is called only once the node passes.
	 */
	@Override
	public boolean onNext() {
		RamlType ramlType = settingsModel.getRamlType();
		RamlEditorPanel editor  = (RamlEditorPanel) getView();
		if (editor.getEditor().isInvalid(ramlType.getNode())){
			editor.onShow();
			return false;
		}
		// if every thing is okay remove eq view 
		((BTSCommissioningEQInfoProvider) PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class)).hideEQ(false);
		return true;
	}
	
	private BTSHwModelService hwModelService;
	
	/**
	 * The service reference is fetched on the first call and reused afterwards. The site lookup
	 * uses this class's static key field, which shadows any inherited field of that name, not the
	 * key passed to the constructor. Returns null when no editable site model exists.
	 */
	public CabinetModel getCabinet(){		
		if(hwModelService==null){
			hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		}
		SiteModel siteModel = hwModelService.getEditableSiteModel(SiteModel.class,key);
		if(siteModel!=null){
			return siteModel.getCabinet();
		}
		return null;		
	}

	
	/**
	 * Filled by decode during class initialization; getHeading returns title and getLabel returns
	 * subtitle.
	 */
	private static String title=decode("");
	private static String subtitle=decode("");
	private static final String key=decode("");

	// strings are stored masked and unmasked when the class is loaded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			// The mask cycles through five fixed values by position modulo five, so the characters
			// at index 0 and index 5 are XORed with the same mask.
			switch (index % 5) {
			case 0:
				mask = 44;
				break;
			case 1:
				mask = 52;
				break;
			case 2:
				mask = 119;
				break;
			case 3:
				mask = 120;
				break;
			default:
				mask = 16;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded labels share one String instance.
		return new String(chars).intern();
	}

	/**
	 * The editor contents are applied before super.destroy(), so the apply runs while getView
	 * still returns this controller's panel.
	 */
	@Override
	public void destroy() {
		((RamlEditorPanel) getView()).apply();
		super.destroy();
	}

	
}
