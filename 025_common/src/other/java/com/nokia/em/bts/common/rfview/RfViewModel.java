package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetCard;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceEventListener;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * RF View model.
 */
public class RfViewModel extends ObservableModel implements PropertyChangeListener {
	private LicenceService licenceService;
	private class LicenceChangeListener implements LicenceEventListener {
		public void licencesLoaded(List<Licence> allLicences) {
			modelUpdated(RfViewModel.this);
		}
		public void licenceAdded(Licence aLicence) {
			modelUpdated(RfViewModel.this);
		}
		public void licenceRemoved(Licence aLicence) {
			modelUpdated(RfViewModel.this);
		}
		public void licenceRevoked(Licence aLicence) {
			modelUpdated(RfViewModel.this);
		}
		public void licenceExpired(Licence aLicence) {
			modelUpdated(RfViewModel.this);
		}
	}
	private static final String primaryLookupKey = "tXU8WO#9ftQ#S$JXQEXg(g2&re5B70*6CT(xYCJJHS4k@rtbA@5vA*^7V3uQ0Jm".intern();
	private static final String secondaryLookupKey = "CEdWrlGoe5OyMHwEKPFmt4kj#cIMGIZC9krl6iqVLEFkpXRb!&PPq2chwEGb5Ws$".intern();
	private static final String[] lookupKeys = new String[]
		{"tXU8WO#9ftQ#S$JXQEXg(g2&re5B70*6CT(xYCJJHS4k@rtbA@5vA*^7V3uQ0Jm".intern(),
		 "pB&Nw1&(COwHRGQXHvgly59![PQaZd0LIT!#q*(UdbEk@HkQNKnS42M(RYQ$JKp9".intern(),
		 "CEdWrlGoe5OyMHwEKPFmt4kj#cIMGIZC9krl6iqVLEFkpXRb!&PPq2chwEGb5Ws$".intern(), 
		 "U6c4hPYNT(B5@90a97Rc$FedPqdTeVu6".intern()
		};
	/**
	 * Constructs RFViewModel.
	 */
	public RfViewModel() {
		registerListeners();
		licenceService = (LicenceService) PoseidonRuntime.getInstance().getService(LicenceService.class);
 		licenceService.addLicenceListener(new LicenceChangeListener());
	}
 
	private void registerListeners() {
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		hwService.addHWModelListener(new HwModelHandler(this));
		hwService.addHWChangeListener(new HwChangeHandler(this));
 		attachListeners();
	}
	
	private void attachToModels(List<? extends HwModel> models) {
		for (HwModel model : models) {
			model.addListener(this);
		}
	}
	
	private void detachFromModels(List<? extends HwModel> models) {
		for (HwModel model : models) {
			model.removeListener(this);
		}
	}
	
	void detachListeners() {
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		hwService.getSiteModel(SiteModel.class).removeListener(this);
		CabinetModel cabinetModels = hwService.getCabinetModel(CabinetModel.class);
		detachFromModels(cabinetModels.getAntennaParams());
		detachFromModels(cabinetModels.getUnits());
	}
	
	void attachListeners() {
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		hwService.getSiteModel(SiteModel.class).addListener(this);
		CabinetModel cabinetModels = hwService.getCabinetModel(CabinetModel.class);
		attachToModels(cabinetModels.getAntennaParams());
		attachToModels(cabinetModels.getUnits());
		attachToCards(cabinetModels);
	}
	
	private void attachToCards(CabinetModel cabinetModels) {
		for (AntennaParams unit : cabinetModels.getAntennaParams()) {
			CabinetCard card  = unit.getCard();
			if (card != null) {
				card.addListener(this);
			}
		}
	}
	
	/**
	 * This method obtains information about BTS mode.
	 * @return True if the BTS is in mode 41
	 */
	public boolean isMode41() {
		BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		return modelService.getSiteModel(SiteModel.class).getMode() == 41;
	}


	/**
	 * This method obtains information about BTS mode.
	 * @return True if the BTS is in mode 42
	 */
	public boolean isMode42() {
		BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		return modelService.getSiteModel(SiteModel.class).getMode() == 42;
	}


	/**
	 * Checks whether the feature may be shown.
	 * @param dn feature name looked up in the licence service
	 * @return true for positive feature availability, also when connection is not established.
	 */
	public boolean isFeatureAvailable(String dn) {
		return !ConnectionInfo.isConnected() ||
				!licenceService.getFeatureLicences(dn).isEmpty() ||
				isFeatureLicensed();
	}
	
	/**
	 * This method reads and retrieve a boolean valued RAML flag indicated by the
	 * DN passed in parameter.
	 * @param dn DN to be found in the RAMLConfiguration known to SiteManager.
	 * @return true or false regarding the RAML parameter, and true if parameter is absent.
	 */
	public boolean getRamlFlag(String dn) {
		SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		RamlConfiguration ramlConfiguration = receiver.getCopyRAMLEntry();
		if (receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging() && ramlConfiguration != null) {
			List<RamlNode> children = ramlConfiguration.getRoot().getChildren(lookupKeys[2]);
			if (children.isEmpty()) {
				children = ramlConfiguration.getRoot().getChildren(lookupKeys[1]);
			}
			if (!children.isEmpty() && children.get(0).getParameter(dn) != null) {
				return Boolean.parseBoolean(children.get(0).getParameter(dn).getValue());
			}
		}
		return true;
	}
	
	/**
	 * This method reads from raml the boolean flag indicating if we are allowed
	 * to show the informations related to the current feature.
	 * If either an SCF transfer is ongoing or no SCF has been received, then a default value is returned.
	 * @return true or false, with false as default.
	 */
	private boolean readSiteFlag() {
		SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		RamlConfiguration ramlConfiguration = receiver.getCopyRAMLEntry();
		if (receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging() && ramlConfiguration != null) {
			RamlNode root = ramlConfiguration.getRoot();
			if (root != null) {
				return Boolean.parseBoolean(root.getParameter(lookupKeys[3]).getValue());
			}
		}
		return false;
	}
	
	private boolean isFeatureLicensed() {
		return !licenceService.getFeatureLicences(lookupKeys[0]).isEmpty() &&
				readSiteFlag();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		modelUpdated(this);
	}
}
