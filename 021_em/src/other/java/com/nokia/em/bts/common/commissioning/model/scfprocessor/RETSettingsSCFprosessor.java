/*
 * Abstract base that moves RET settings between a commissioning file and the RET settings page
 * model; subclasses supply `readSettings` and `writeSettings`. Both `read` and `write` first store
 * a logger and the editable commissioning cabinet in fields, then run the subclass hook, then hand
 * the same file and model to a RETManagementSCFProcessor, so the subclass step always comes first.
 * Shared helpers copy antenna metadata between TiltBean and TiltModel, find antennas and antenna
 * lines, create RET child entries with allocated ids, and record validation faults. The protected
 * fields are only meaningful after `read` or `write` has set them.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RETBean;
import com.nokia.em.bts.common.commissioning.scf.raml.TiltBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.ListItemMapper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class RETSettingsSCFprosessor implements PageModelSCFProcessor {

	/**
	 * Set on each `read` or `write`. `getAntennaModel`, `getCommissionedAntennaModel` and
	 * `generateUsedRETids` depend on it.
	 */
	protected CabinetModel myCabinet;
	protected RETSettingsModel myRETModel;
	protected Logger myLogger;
	private RETManagementSCFProcessor myRETManagementSCFProcessor = new RETManagementSCFProcessor();
	protected static final ResourceBundle RB = I18n.getI18n().getBundle(RETSettingsSCFprosessor.class);
	/**
	 * Maps file connection keys "Internal", "Shared" and "External" to UI list items. `createTILT`
	 * maps the chosen item back to its key with `getKey`.
	 */
	protected static final ListItemMapper<String, String> USED_IN_ITEMS = new ListItemMapper<String, String>();
	protected final String EXTERNAL = "EXTERNAL";

	static {
                USED_IN_ITEMS.put("Internal", new ListItem<String, String>("THIS_BTS", RB.getString("RETSettings.Internal")));
                USED_IN_ITEMS.put("Shared", new ListItem<String, String>("THIS_AND_OTHER_BTS", RB.getString("RETSettings.Shared")));
                USED_IN_ITEMS.put("External", new ListItem<String, String>("OTHER_BTS", RB.getString("RETSettings.External")));
	}

	/**
	 * RET ids taken during one `writeRETSettings` pass. The set is rebuilt from the cabinet's tilt
	 * models at the start of every pass.
	 */
	Set<Integer> usedRETids = new HashSet<Integer>();

	@Override
	public void read(SCF scf, PageModel pageModel) {
		// The logger is taken per call from `getClass()`, so it is named after the concrete
		// subclass.
		myLogger = Logger.getLogger(getClass());
		BTSHwModelService btsHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		myCabinet = btsHwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
	    BTSSCFBean btsBean = (BTSSCFBean) scf;
		myRETModel = (RETSettingsModel) pageModel;
		// The usage choices offered to the page are the mapper's list items, in the order
		// `itemsAsMap` returns them.
		myRETModel.setBTSUsages(new ArrayList<ListItem<String, String>>(USED_IN_ITEMS.itemsAsMap().values()));
		readSettings(btsBean);
		myRETManagementSCFProcessor.read(scf, pageModel);
	}

	/**
	 * Copy RET settings physical and management information from commissioning
	 * file to the model
	 * 
	 * @param btsBean
	 */
	protected abstract void readSettings(SCF btsBean);

	protected void readRETAdditionalData(TiltBean tiltBean, RETSettings settings) {
		TiltModel model = settings.getModel();

		model.setAntennaModelNumber(tiltBean.getAntModel());
		model.setAntennaSerialNumber(tiltBean.getAntSerial());
		
		// The bearing is kept only inside the inclusive range, so a value equal to `range[1]` is
		// accepted. A null or out-of-range bearing leaves the model's previous bearing unchanged.
		double[] range = AntennaDeviceSettings.getAntennaBearingRange();
		if (tiltBean.getAntBearing() != null ) {
			double bearing = tiltBean.getAntBearing();
			if (bearing >= range[0] && bearing <= range[1])
				model.setAntennaBearing(bearing);
		}
		
		model.setInstallationDate(tiltBean.getInstallDate());
		model.setInstallerID(tiltBean.getInstallerID());
		model.setBTSID(tiltBean.getBaseStationID());
		model.setSectorID(tiltBean.getSectorID());
		// Spaces become underscores before the enum lookup, so "A B" looks up A_B. A name with no
		// matching constant makes `Enum.valueOf` throw IllegalArgumentException. A null or empty
		// type becomes NULL_Type.
		if (tiltBean.getAntType() != null && !tiltBean.getAntType().isEmpty())
			model.setAntennaType(TiltModel.AntennaType.valueOf(tiltBean.getAntType().replace(" ", "_")));
		else
			model.setAntennaType(TiltModel.AntennaType.NULL_Type);

		// Slashes become underscores, so "A/B" looks up A_B. A null or empty value becomes
		// NULL_Technology.
		if (tiltBean.getAntTechnology() != null && !tiltBean.getAntTechnology().isEmpty())
			model.setAntennaTechnology(TiltModel.AntennaTechnology.valueOf(tiltBean.getAntTechnology().replace("/", "_")));
		else
			model.setAntennaTechnology(TiltModel.AntennaTechnology.NULL_Technology);

		model.setAntennaLocation(tiltBean.getAntLocation());
		model.setAntennaHeight(tiltBean.getAntHeight());
		// Bands are reset first, so bands missing from the file are dropped. The file's bands are
		// then added at indices 0, 1, 2 and so on, in list order.
		model.resetAntennaBands();

		if (tiltBean.getAntBandList() != null) {
			int i = 0;
			for (AntennaBand band : tiltBean.getAntBandList()) {
				model.addAntennaBand(i++, band);
			}
		}
	}

	protected void writeRETAdditionalData(TiltBean tiltBean, RETSettings settings) {
		TiltModel model = settings.getModel();
		tiltBean.setAntModel(model.getAntennaModelNumber());
		tiltBean.setAntSerial(model.getAntennaSerialNumber());
		tiltBean.setAntBearing(model.getAntennaBearing());
		tiltBean.setInstallDate(model.getInstallationDate());
		tiltBean.setInstallerID(model.getInstallerID());
		tiltBean.setBaseStationID(model.getBTSID());
		tiltBean.setSectorID(model.getSectorID());
		tiltBean.setAntType(model.getAntennaType());
		tiltBean.setAntTechnology(model.getAntennaTechnology());
		tiltBean.setAntennaLocation(model.getAntennaLocation());
		tiltBean.setAntHeight(model.getAntennaHeight());
		// The band list is written only when the model has bands; otherwise the bean keeps
		// whatever list it had.
		if(model.isAntennaBandsNotEmpty()){
			tiltBean.setAntBandList(model.getAntennaBands(true));
		}
	}

	/**
	 * Returns the first antenna of any RF model in the cabinet whose commissioning name matches,
	 * or null if none does.
	 */
	protected AntennaModel getAntennaModel(String commissioningName) {
		for (RFModel rf : myCabinet.getRFModels()) {
			for (AntennaModel antenna : rf.getAntennas()) {
				if (antenna.getCommissioningName().equals(commissioningName)) {
					return antenna;
				}
			}
		}

		return null;
	}

	/**
	 * Same search, but over the cells' antennas and keyed by the antenna line's commissioning
	 * name.
	 */
	protected AntennaModel getCommissionedAntennaModel(AntennaLineBean antenna) {
		for (CellModel cell : myCabinet.getCells()) {
			for (AntennaModel antennaModel : cell.getAntennas()) {
				if (antennaModel.getCommissioningName().equals(antenna.getCommissioningName())) {
					return antennaModel;
				}
			}
		}
		return null;
	}

	protected RETSettings createRETSettingsWithDefaultValues(TiltModel tiltModel) {
		RETSettings settings = new RETSettings(tiltModel);
		return settings;
	}

	@Override
	public void write(SCF scf, PageModel pageModel) {
		// A null SCF writes nothing, including the management data.
		if (scf == null)
			return;

		BTSSCFBean btsBean = (BTSSCFBean) scf;

		myLogger = Logger.getLogger(getClass());
		myRETModel = (RETSettingsModel) pageModel;
		BTSHwModelService btsHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		myCabinet = btsHwService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
		writeSettings(btsBean, btsBean.getAntennaLines());
		// Runs after `writeSettings`, so the management step only sees RET entries present in the
		// file at that point.
		myRETManagementSCFProcessor.write(scf, pageModel);
	}

	/**
	 * Write RET to commissioning
	 * 
	 * @param antennaLines
	 *
	 * @param btsBean
	 */
	protected abstract void writeSettings(BTSSCFBean btsBean, List<AntennaLineBean> antennaLines);

	protected void writeRETSettings(BTSSCFBean btsBean, List<AntennaLineBean> btsAntennaLines) {
		// Must run before any `getRETid` call in this pass so that new ids avoid ids already used
		// in the cabinet.
		generateUsedRETids();

		for (RETSettings settings : myRETModel.getAllRETSettinges()) {

			if (settings != null) {

				boolean commissionedAntennaFound = false;
				List<String> RETantennaIds = new ArrayList<String>();
				// Collects the id of the antenna line found for each commissioned antenna;
				// antennas without a line are skipped.
				for (AntennaModel antModel : settings.getCommissionedAntennas()) {
					AntennaLineBean relatedAntennaBean = getAntennaLine(btsBean, antModel);
					if (relatedAntennaBean != null) {
						RETantennaIds.add(relatedAntennaBean.getId());
						commissionedAntennaFound = true;
					}
				}

				/*
				 * If none of the RET's antennas has a commissioned antenna
				 * line, attach the RET to the first antenna line so that it
				 * is still written. Without any antenna line the RET is not
				 * written.
				 */
				if (!commissionedAntennaFound && btsAntennaLines.size() > 0) {
					// Pick up first antenna which will contain those tilt
					// settings as default values
					RETantennaIds.add(btsAntennaLines.get(0).getId());
				}

				// A RET is written only when at least one antenna line id was collected. It
				// becomes a "RET" child whose id comes from `getRETid`: instance id 4 gives "4".
				if (RETantennaIds.size() > 0) {
					RETBean tilt = (RETBean) btsBean.createChildManagedObjectBean("RET", String.valueOf(getRETid(settings)));
					tilt = createTILT(tilt, settings);
					tilt.setAntennas(RETantennaIds);
				}
			}
		}
	}

	/**
	 * Matches "ANTL" children on the antenna owner's commissioning name and the antenna name, and
	 * returns the first match or null.
	 */
	protected AntennaLineBean getAntennaLine(BTSSCFBean btsBean, AntennaModel antennaModel) {
		@SuppressWarnings("unchecked")
		List<AntennaLineBean> antennaLineBeans = (List<AntennaLineBean>) (List) btsBean.getChilds("ANTL");
		for (AntennaLineBean antennaLine : antennaLineBeans) {
			if (antennaLine.getRFId().equals(antennaModel.getOwner().getCommissioningName()) && antennaLine.getAntId().equals(antennaModel.getName())) {
				return antennaLine;
			}
		}

		return null;
	}

	protected RETBean createTILT(RETBean tiltBean, RETSettings settings) {
		// Writes the file key of the chosen usage item, for example "Shared".
		tiltBean.setConnection(USED_IN_ITEMS.getKey(settings.getUsedIn()));

		// Product code and serial number are written only for active units; the scanned antenna
		// interface is written for every RET.
		if (settings.getModel().isActiveUnit()) {
			tiltBean.setProductCode(settings.getProductCode().getValue());
			tiltBean.setSerialNumber(settings.getSerialNumber().getValue());
		}

		tiltBean.setScannedAntennaInterface(settings.getDetectedFromAntenna().getCommissioningName());
		writeRETAdditionalData(tiltBean, settings);
		return tiltBean;
	}

	/**
	 * Returns the first setting whose serial number and product code equal the device's, or null.
	 * The interface check runs only for that match.
	 */
	protected RETSettings getRETSettingsForTilt(AntennaDeviceBean bean, List<RETSettings> retSettings) {
		for (RETSettings settings : retSettings) {
			if (settings.getSerialNumber().getValue().equals(bean.getSerialNumber()) && settings.getProductCode().getValue().equals(bean.getProductCode())) {
				checkScannedAntennaInterfaces(bean, settings);
				return settings;
			}
		}
		return null;
	}

	/**
	 * In online commissioning, check if scanned antenna interface obtained
	 * from the commissioning file matches with the detected antenna interface
	 * 
	 * @param bean
	 * @param settings
	 */
	protected void checkScannedAntennaInterfaces(AntennaDeviceBean bean, RETSettings settings) {
	    // Offline commissioning skips the check entirely.
	    if(!myRETModel.isOnlineCommissioning())
			return ;
		String scannedAntennaInterface = bean.getScannedAntennaInterface();
		String poloScannedAntennaInterface = settings.getDetectedFromAntenna().getCommissioningName();
		// A fault is recorded when the file gives no interface, or gives one that differs from the
		// detected one. A null detected name never counts as a mismatch.
		if (scannedAntennaInterface == null || ((poloScannedAntennaInterface != null && !scannedAntennaInterface.equals(poloScannedAntennaInterface)))) {			
			myRETModel.storeSCFProcessingFault(ValidatorBase.createRAMLValidationResult(true, bean.getManagedObject().getDistName(), "", TextUtils.format(
					"Prevalidation.ScannedAntInterface_Text", scannedAntennaInterface, poloScannedAntennaInterface)));
		}
	}

	/**
	 * Check if any of serial numbers and product codes are duplicate
	 * 
	 * @param allDeviceBeans
	 */
	protected void checkSerialNumbers(List<AntennaDeviceBean> allDeviceBeans) {
		// Every ordered pair is compared, so a duplicate pair A and B records one fault for A and
		// one for B. The `break` limits each device to one fault. A null serial number or product
		// code never counts as a duplicate.
		for (AntennaDeviceBean device1 : allDeviceBeans) {
			for (AntennaDeviceBean device2 : allDeviceBeans) {
				String sn1 = device1.getSerialNumber();
				String sn2 = device2.getSerialNumber();
				String pc1 = device1.getProductCode();
				String pc2 = device2.getProductCode();

				if (!device1.equals(device2)) {
					if (sn1 != null && sn2 != null && pc1 != null && pc2 != null && pc1.equals(pc2) && sn1.equals(sn2)) {
						String message = TextUtils.format("Prevalidation.Incorrect_SerialNumber_Text"
		                        , "RET", device1.getSerialNumber());
						myRETModel.storeSCFProcessingFault(
								ValidatorBase.createRAMLValidationResult(false
								, device1.getManagedObject().getDistName()
								, "", message));
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns the instance id of the RET, or the lowest id not yet in use
	 * 
	 * @param settings
	 * @return
	 */
	private int getRETid(RETSettings settings) {
		// Any instance id of 0 or more is reused as is.
		if (settings.getModel().getInstanceId() > -1) {
			return settings.getModel().getInstanceId();
		}

		// Finds the lowest free id from 1 upward and reserves it. With {1, 2, 4} in use it returns
		// 3, and the next call returns 5.
		Integer id = 1;
		for (id = 1; usedRETids.contains(id); id++) {
			;
		}
		usedRETids.add(id);
		return id;
	}

	private Set<Integer> generateUsedRETids() {
		usedRETids.clear();
		// Only non-negative instance ids are collected; tilt models without one (-1) are left for
		// `getRETid` to number.
		for (TiltModel model : myCabinet.getTiltModels()) {
			if (model.getInstanceId() > -1) {
				usedRETids.add(model.getInstanceId());
			}
		}
		myLogger.debug("Generate used ANT id in SCF: " + usedRETids.toString());
		return usedRETids;
	}
}
