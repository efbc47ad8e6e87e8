/*
 * Builds and checks antenna line device settings data for commissioning. It looks up MHA hardware
 * resources, fills tree-table report nodes with a device's additional properties, and rejects
 * values set for parameters the radio does not support. It also reads radios, fault threshold
 * ranges and antennas from the editable commissioning site model, giving null or empty results
 * when that model is absent. Antenna helpers follow antenna-to-cell links to collect the antennas
 * an auto-fill can touch. The comparison helpers treat two nulls as the same scanned antenna.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ComboBoxModel;

import org.apache.log4j.Logger;

public class ALDSettingsModel {

	/**
	 * The bundle and the logger are resolved with getClass(), so a subclass gets its own bundle
	 * and logger rather than this class's.
	 */
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	protected Logger myLogger = Logger.getLogger(getClass());
	
	/**
	 * Looked up once, when the object is created; every site-model query below goes through it.
	 */
	protected BTSHwModelService myHWService = 	  
		PoseidonRuntime.getRuntime().getService(BTSHwModelService.class); 

	
	/**
	 * Matches the type and variant properties joined with no separator, returning the first
	 * matching MHA resource or null. mhaType must not be null, because equals is called on it.
	 */
	public HWResource getHWResourceForMHA(String mhaType) {
		List<HWResource> mhaParameters = HWConfigurationModel.getProperties().getHWResources(HWConstants.MHA);
		for (HWResource hwResource : mhaParameters) {
			String type = hwResource.getProperty("mhaType") + hwResource.getProperty("mhaVariant");
			if(mhaType.equals(type)) {
				return hwResource;
			}
		}
		return null;
	}
	
	public void createAdditionalDataReportNode(PAbstractNode node, PTableLeafNode nodeData, AntennaLineDeviceModel deviceModel, boolean online) {
		List<AntennaLineDeviceModel.AdditionalProperty> properties = deviceModel.getAdditionalPropertiesNoSubunitInfo();
		for (AntennaLineDeviceModel.AdditionalProperty property : properties) {
			// A property is shown only if its SCF parameter is supported; offline, read-only
			// parameters are hidden as well, so only online mode lists them.
			if(!deviceModel.isParamUnsupported(getSCFNameByProperty(property.getName())) && (online || !deviceModel.isParamReadOnly(getSCFNameByProperty(property.getName())))) {
				//For detail information of BAND, create another up-fold child node and leaf node
				if(property.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands")) {
					//If antenna bands is not empty, create sub-report
					if(deviceModel.isAntennaBandsNotEmpty()) {
						// The frequency bands go into their own child leaf with blank headers: a
						// label row first, then one row per non-empty band.
						String[] addiHeaders = new String[] {"", "", ""};//$NON-NLS-1$
						PTableLeafNode addiLeaf = new PTableLeafNode(false,false);
						addiLeaf.setHeaders(addiHeaders);
						node.addChild(addiLeaf);
						Vector<String> row = new Vector<String>();
						row.add(myRB.getString("AntDeviceAdditionData.AntennaFrequencyband"));
						row.add(myRB.getString("AntDeviceAdditionData.Beamwidth"));
						row.add(myRB.getString("AntDeviceAdditionData.Gain"));
						addiLeaf.addRow(row);
						for (AntennaBand band : deviceModel.getAntennaBands(true)) {
							if(!band.isEmpty()) {
								// A band whose beamwidth or gain cannot be turned into text throws
								// here; that band's row is dropped and logged at trace level, and
								// the other bands still get rows.
								try{
									row = new Vector<String>();
									row.add(band.getFrequencyBand());
									row.add(band.getBeamWidth().toString());
									row.add(band.getGain().toString());
									addiLeaf.addRow(row);
								}catch(Exception e) {
									myLogger.trace("Configure incomplete.");
								}
							}
						}
						
					}
				} else {
					// A property with no value is skipped; later properties still get rows.
					if(property.getValue() == null) {
						continue;
					}
					Vector<String> row = new Vector<String>();
					row.add(property.getName());
					// Only the bearing value gets the localized degree unit appended; for example,
					// a value of 45 is shown as "45 " followed by the unit text.
					if(property.getName().equals(myRB.getString("AntDeviceAdditionData.AntennaBearing"))) {
						row.add(property.getValue().toString() + " " + myRB.getString("AAS.Unit.Deg_Text"));
					}else{
						row.add(property.getValue().toString());
					}
					
					// Plain properties go into nodeData, not into the band child leaf created
					// under node.
					nodeData.addRow(row);
				}
			}
		}
	}

	/**
	 * Maps a displayed property name to its SCF parameter name. Most names are compared with
	 * localized bundle texts, but the frequency-band name is compared with the bundle key itself.
	 * Any name that matches nothing gives an empty string.
	 */
	private String getSCFNameByProperty(String propertyName) {
		String scfName;
		if(propertyName.equals(myRB.getString("AntDeviceAdditionData.AntennaModelNumber"))) {
			scfName = "antModel"; 
		} else if(propertyName.equals(myRB.getString("AntDeviceAdditionData.AntennaSerialNumber"))) {
			scfName = "antSerial"; 
		} else if(propertyName.equals(myRB.getString("AntDeviceAdditionData.AntennaBearing"))) {
			scfName = "antBearing"; 
		} else if(propertyName.equals(myRB.getString("AntDeviceAdditionData.InstallationDate"))) {
			scfName = "installDate"; 
		} else if(propertyName.equals(myRB.getString("AntDeviceAdditionData.InstallerID"))) {
			scfName = "installerID"; 
		} else if(propertyName.equals(myRB.getString("AntDeviceAdditionData.BaseStationID"))) {
			scfName = "baseStationID"; 
		} else if(propertyName.equals(myRB.getString("AntDeviceAdditionData.SectorID"))) {
			scfName = "sectorID"; 
		} else if(propertyName.equals("AntDeviceAdditionData.AntennaFrequencyBands")) {
			scfName = "antBandList"; 
		} else if(propertyName.equals(myRB.getString("RETAdditionData.AntennaType"))) {
			scfName = "antType"; 
		} else if(propertyName.equals(myRB.getString("RETAdditionData.AntennaTechnology"))) {
			scfName = "antTechnology"; 
		} else if(propertyName.equals(myRB.getString("RETAdditionData.AntennaLocation"))) {
			scfName = "antLocation"; 
		} else if(propertyName.equals(myRB.getString("RETAdditionData.AntennaHeight"))) {
			scfName = "antHeight"; 
		}else {
			scfName = "";
		}
		return scfName;
	}
	
	/**
	 * A parameter is an error only if the device marks it unsupported and the bean holds a scalar
	 * value or a list for it. For example, with params [a, b] both unsupported and only a set in
	 * the bean, the result names just a.
	 */
	public RAMLValidationResult checkUnsupportedParam(AntennaLineDeviceModel ald, AntennaDeviceBean bean, List<String> params) {
		List<String> error = new ArrayList<String>();
		for (String param : params) {
			if(ald.isParamUnsupported(param)) {
				if(bean.getParameterValue(param) != null || bean.getList(param) != null) {
					error.add(param);
				}
			}
		}
		if(!error.isEmpty()) {
			String errorParams = TextUtils.getNamesWithComma(error);
			// A single ERROR result carries the object's dist name and every offending parameter
			// joined by TextUtils.getNamesWithComma; null means nothing was found.
			return ValidatorBase.createRAMLValidationResult(true, bean.getManagedObject().getDistName(), errorParams, 
					TextUtils.format(myRB.getString("Prevalidation.ALD.RadioModuleDoesNotSupport_Text"), errorParams), 
					RAMLValidationResult.State.ERROR);
		} else {
			return null;
		}
	}
	/**
	 * The radio modules of the commissioning site other than TD MAA radios (a TDMAA replaces the
	 * whole shared mast, so it carries no tilt devices). Null when no commissioning site model is
	 * available.
	 */
	public List<RFModel> getRadiosExceptTDMAA() {
		// All three site queries read the editable model registered under this commissioning key.
		AbstractSiteModel siteModel = myHWService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING" ); 
		if (siteModel == null) return null;

		List<RFModel> radios = new ArrayList<RFModel>();
		for (RFModel rf : siteModel.getCabinet().getRFModels()) {
			if (!rf.isTDMAARadio()) {
				radios.add(rf);
			}
		}
		return radios;
	}

	/**
	 * The fault threshold range (mA) of the DC power sources per radio of the commissioning site:
	 * radio unit name to "min-max" (see AntennaSettings.getAlarmThresholdValuesRange). Empty when
	 * no site or no range is known.
	 */
	public Map<String, String> getRadioMapOfFaultThresholdRange() {
		// LinkedHashMap keeps the cabinet's radio order. Radios with the same unit name share one
		// entry, and the last one wins.
		Map<String, String> ranges = new LinkedHashMap<String, String>();
		AbstractSiteModel siteModel = myHWService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING" ); 
		int[] range = AntennaSettings.getAlarmThresholdValuesRange();
		if (siteModel == null || range == null) return ranges;

		for (RFModel rf : siteModel.getCabinet().getRFModels()) {
			// Each radio gets the same range; for example, a range of {10, 500} becomes "10-500"
			// for every radio unit.
			ranges.put(rf.getUnitName(), range[0] + "-" + range[1]);
		}
		return ranges;
	}

	/**
	 * Unlike getRadiosExceptTDMAA, this returns an empty list rather than null when there is no
	 * site model.
	 */
	public List<AntennaModel> get3GPPCommunicationEnabledAntennas(CommissioningPageModel pageModel) {
		List<AntennaModel> antennas = new ArrayList<AntennaModel>();

		AbstractSiteModel siteModel = myHWService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING" ); 
		if (siteModel == null) return antennas;

		for (RFModel rf : siteModel.getCabinet().getRFModels()) {

			// Only master radios, as judged by the page model, add their 3GPP-enabled antennas.
			if (pageModel.isRadioMaster(rf)) {
				antennas.addAll(rf.get3GPPCommunicationEnabledAntennas());
			}
		}
		return antennas;
	}

	/**
	 * Collects the antennas of each cell linked to the detected antenna, plus the antennas reached
	 * one more hop away through the other antennas of those cells. The HashSet removes duplicates,
	 * so the list order follows the set's iteration order, not the cell order.
	 */
	protected List<? extends AntennaModel> getTotalAntennasForAutoFill(AntennaModel detectedAntenna){
		
		Set<AntennaModel> antennas = new HashSet<AntennaModel>();
		List<AntennaModel> antennaList = new ArrayList<AntennaModel>();
		
		Set<AbstractCellModel> linkedCells = detectedAntenna.getLinkedCells();
		Iterator<AbstractCellModel> iter = linkedCells.iterator();
		while(iter.hasNext()){
			AbstractCellModel cell = iter.next();
			antennas.addAll(cell.getAntennas());

			List<? extends AntennaModel> otherList = getOtherAntennasForAutoFill(cell.getAntennas(),detectedAntenna);
			antennas.addAll(otherList);
		}
		
		antennaList.addAll(antennas);
		
		return antennaList;
	}

	/**
	 * Takes each antenna in the list except the detected one and gathers all antennas of all cells
	 * linked to it. The result is deduplicated and can include the detected antenna again if one
	 * of those cells lists it.
	 */
	protected List<? extends AntennaModel> getOtherAntennasForAutoFill(List<? extends AntennaModel> antennas, AntennaModel detectedAntenna) {
		
		Set<AntennaModel> antennaSet = new HashSet<AntennaModel>();
		List<AntennaModel> antennaListForDual = new ArrayList<AntennaModel>();
		
		List<? extends AntennaModel> otherAntennas = getOtherAntennasWithoutGiven(antennas,detectedAntenna);
		
		for(AntennaModel otherAntenna : otherAntennas) {
			Set<AbstractCellModel> linkedCells = otherAntenna.getLinkedCells();
			Iterator<AbstractCellModel> iter = linkedCells.iterator();
			while(iter.hasNext()){
				AbstractCellModel cell = iter.next();
				antennaSet.addAll(cell.getAntennas());
			}
		}
		
		antennaListForDual.addAll(antennaSet);
		
		return antennaListForDual;
	}
	
	/**
	 * Removes every element equal to detectedAntenna and keeps the order and any duplicates of the
	 * rest.
	 */
	private List<? extends AntennaModel> getOtherAntennasWithoutGiven(List<? extends AntennaModel> antennas, AntennaModel detectedAntenna) {
		
		List<AntennaModel> otherAntennas = new ArrayList<AntennaModel>();
		for(AntennaModel antenna : antennas){
			if(!antenna.equals(detectedAntenna)){
				otherAntennas.add(antenna);
			}
		}
		return otherAntennas;
	}

	/**
	 * The loop does not stop early, so the last antenna unequal to firstAntenna is returned; for
	 * example, [A, B, C] with A first gives C. It returns null for an empty list or when every
	 * element equals firstAntenna.
	 */
	protected AntennaModel getAnotherAntenna(List<? extends AntennaModel> antennaLists, AntennaModel firstAntenna) {
		
		AntennaModel target = null;
		for(AntennaModel antenna : antennaLists){
			if(!antenna.equals(firstAntenna)){
				target = antenna;
			}
		}
		return target;
	}
	
	/**
	 * The list is not used; the detected antenna is returned unchanged.
	 */
	protected AntennaModel getFirstAntenna(List<? extends AntennaModel> antennaLists, AntennaModel currentDetectedAntenna) {
		return currentDetectedAntenna;
	}
	
	public boolean isSameScannedAntenna(AntennaModel antenna1, AntennaModel antenna2) {
		return antenna1!=null ? antenna1.equals(antenna2) : antenna2==null; // Both detected null or equal objects
	}
	
	
	public boolean isSameScannedAntenna(String antenna1Name, AntennaModel antenna2) {
		// Compares the given name with the antenna's commissioning name; if exactly one side is
		// null, the result is false.
		return antenna1Name!=null && antenna2!=null ? antenna1Name.equals(antenna2.getCommissioningName()) : antenna1Name==null && antenna2==null; // Both names null or equal names
	}
	
	public boolean isSameScannedAntenna(String antenna1Name, String antenna2Name) {
		return antenna1Name!=null ? antenna1Name.equals(antenna2Name) : antenna2Name==null; // Both names null or equal names
	}
	
	/**
	 * The combo model is not used; the detected-from value can be changed only in offline
	 * commissioning.
	 */
	public boolean isDetectedFromChangable(CommissioningModel pageModel, ComboBoxModel comboModel) {
		return !pageModel.isOnlineCommissioning();
	}
}
