/*
 * An observable model for the RF view. It notifies its observers when the site model, cabinet
 * units, child models, unit compile flags or licences change. At construction it hooks into
 * BTSHwModelService and attaches itself as a property-change listener on the current hardware
 * models. On each hardware model update it detaches and reattaches, then notifies. It also answers
 * questions from the site mode, the licence service and the received SCF data: whether a feature
 * is allowed and what value a flag has.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.CompileFlags;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.services.licence.LicenceEntry;
import com.nokia.em.poseidon.services.licence.LicenceListener;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class RfViewModel extends ObservableModel implements PropertyChangeListener {

	/**
	 * Entry 0 is the root parameter read by readScfFlag, and entry 1 the feature checked by
	 * hasLicencedScfFlag. Entries 3 and then 2 are the child element names searched by
	 * readRamlFlag.
	 */
	private static final String[] keys = {
		decode(""),
		decode(""),
		decode(""),
		decode("") };
															
	private static final String kindKey = decode("");
	private static final String tagKey = decode("");
	
	private LicenceService licenceService;

	public RfViewModel() {

		// to get 'hwModel' services
		registerListeners();
		licenceService = (LicenceService) PoseidonRuntime.getInstance().getService(
				LicenceService.class);	
		
		// to add licence listener
		LicenceChangeListener licChangeListener = new LicenceChangeListener();
		licenceService.addLicenceListener(licChangeListener);
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 46;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A method to register the listeners so that the new add/remove/change hw
	 * unit gets properly registered.
	 */
	private void registerListeners() {
		BTSHwModelService swModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		// Detaching before reattaching keeps units still present after the update from being
		// registered twice. Newly added units get this model as a listener, and observers are
		// notified last.
		swModelService.addHWModelListener(new ObservableModel() {
			public void modelUpdated(ObservableModel model) {
				detachListeners();
				attachListeners();
				RfViewModel.this.modelUpdated(RfViewModel.this);
			}
		});		
		swModelService.addHWChangeListener(new com.nokia.em.poseidon.frameworks.component.ComponentChangeListener() { 
			@Override
			public void componentAdded() {
			}

			@Override
			public void componentRemoved() {
			}
		});

		attachListeners();
	}

	private void attachAll(List<? extends HwModel> models) {
		// The flag is read once. When it is non-zero, only the first model in the list is handled.
		int flag = RfTableModel.breakFlag;
		for (HwModel model : models) {
			model.addListener(this);
			if (flag != 0)
				break;
		}
	}
	
	private void detachAll(List<? extends HwModel> models) {
		int flag = RfTableModel.breakFlag;
		for (HwModel model : models) {
			model.removeListener(this);
			if (flag != 0)
				break;
		}
	}

	final void detachListeners() {
		BTSHwModelService swModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		
		swModelService.getSiteModel(SiteModel.class).removeListener(this);
		CabinetType cabinet = swModelService.getCabinetModel(CabinetType.class);
		detachAll(cabinet.getUnits());
		detachAll(cabinet.getChildModels());
	}
	
	/**
	 * The site model, each cabinet unit, each child model and each unit's compile flags get this
	 * model as listener. A property change from any of them reaches propertyChange.
	 */
	final void attachListeners() {
		
		BTSHwModelService swModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		
		swModelService.getSiteModel(SiteModel.class).addListener(this);
		CabinetType cabinet = swModelService.getCabinetModel(CabinetType.class);
		attachAll(cabinet.getUnits());
		attachAll(cabinet.getChildModels());
		
		attachCabinetModel(cabinet);
	}

	private void attachCabinetModel(CabinetType cabinet) {
		int flag = RfTableModel.breakFlag;
		for (HwUnit2 unit : cabinet.getUnits()) {
			CompileFlags compileFlags = unit.getCompileFlags();
			// Units without compile flags are skipped.
			if (compileFlags != null) {
				compileFlags.addListener(this);
			}
			if (flag != 0)
				break;
		}
	}
	
	//Method to check the use-case case for Mode41 
	public boolean isMode41() {
		BTSHwModelService swModelService = (BTSHwModelService) 
			PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		SiteModel siteModel = swModelService.getSiteModel(SiteModel.class);
		
		if(siteModel.getMode() == 41) {
			return true;
		} else {
			return false;
		}
		
	}
	
	//Method to check the use-case case for Mode42 
	public boolean isMode42() {
		BTSHwModelService swModelService = (BTSHwModelService) 
			PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		SiteModel siteModel = swModelService.getSiteModel(SiteModel.class);
		
		if(siteModel.getMode() == 42) {
			return true;
		} else {
			return false;
		}
		
	}

	/**
	 * Outside simulation mode every feature is allowed. In simulation, a licence for the feature
	 * allows it. Otherwise it is allowed only if a keys[1] licence exists and the SCF root flag is
	 * true.
	 */
	public boolean isFeatureAllowed(String feature) {
		if (!ConnectionInfo.isSimulationMode()) { 
			return true;
		}

		boolean defaultValue = licenceService.getFeatureLicences(feature).isEmpty();
		//true if licence of the feature is not present

		if (defaultValue == false) {
			return true;
		}
	 
		//license is not present, so check the licence and read the SCF flag value
		return hasLicencedScfFlag();
	}

	/**
	 * Returns true unless a fully received SCF has a keys[3] element, or failing that a keys[2]
	 * element, whose first entry carries the tag. In that case the parameter is parsed with
	 * Boolean.parseBoolean, so only "true", in any case, gives true.
	 */
	public boolean readRamlFlag(String tag) {
		SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		CopiedRamlEntry entry = scfReceiver.getCopyRAMLEntry();
		//Without a received scf file the access to the data is allowed.
		if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && entry!=null){
		
			List<RamlElement> rfViewData = entry.getRoot().getChildren(keys[3]);
			if(rfViewData.isEmpty()){
				rfViewData = entry.getRoot().getChildren(keys[2]);
			}
			if(!rfViewData.isEmpty() && rfViewData.get(0).getParameter(tag)!=null)
			return Boolean.parseBoolean(rfViewData.get(0).getParameter(tag).getValue());
		}
		return true;
	}
 
	//This method reads the scf flag value from the scf file
	private boolean readScfFlag(){
		SCFReceiver scfReceiver = 
		 (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		CopiedRamlEntry entry = scfReceiver.getCopyRAMLEntry();
	 
		//Without a received scf file the flag is false.
		if(scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging() && entry!=null)
		{
			// Returns false when no SCF has been received, a transfer is in progress, or there is
			// no copied entry or root.
			RamlElement rfViewData = entry.getRoot();
			if(rfViewData != null){
				return Boolean.parseBoolean(rfViewData.getParameter(keys[0]).getValue());
			}
		}
		return false;
	}


	// to check scf flag if the licence is present
	private boolean hasLicencedScfFlag() {
		if (licenceService.getFeatureLicences(keys[1]).isEmpty() == false) {
			return readScfFlag();
		}

		//In case license is not present
		return false;
	}
 
	
	/**
	 * A change on any attached hardware model is passed on to observers as an update of this
	 * model.
	 */
	public void propertyChange(final PropertyChangeEvent arg0) {
		modelUpdated(this);
	}
	
	/**
	 * Private class in rfView model layer to listen to the change
	 * in the licence service and act upon it.
	 */
	private class LicenceChangeListener implements LicenceListener {
		
		/**
		 * Every licence event, whether load, add, remove, change or expiry, notifies observers so
		 * that isFeatureAllowed results get re-read.
		 */
		public void licencesLoaded(final List<LicenceEntry> licenceList) {
			modelUpdated(RfViewModel.this);
		}

		public void licenceAdded(final LicenceEntry licence) {
			modelUpdated(RfViewModel.this);
		}
		
		public void licenceRemoved(final LicenceEntry licence) {
			modelUpdated(RfViewModel.this);
		}
		
		public void licenceChanged(final LicenceEntry licence) {
			modelUpdated(RfViewModel.this);
		}

		public void licenceExpired(final LicenceEntry licence) {
			modelUpdated(RfViewModel.this);
		}
	}	
}
