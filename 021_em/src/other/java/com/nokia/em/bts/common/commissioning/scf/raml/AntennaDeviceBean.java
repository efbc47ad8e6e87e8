/*
 * Base for antenna device beans that maps typed getters and setters onto named RAML parameters of
 * the wrapped managed object through the inherited accessors. Most values are plain strings. The
 * band list is a nested RAML item list that is read into AntennaBand objects and rebuilt from
 * them. Several setters skip the write on null or empty input, which leaves any existing value
 * unchanged.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.hwmodel.AntennaBand;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;

public abstract class AntennaDeviceBean extends ManagedObjectBean {

	/**
	 * Names of device parameters, followed by literal values tied to the connection and scanned
	 * antenna interface settings.
	 */
	public final static String SERNUM = "serNum",
			PRODCODE = "prodCode",
			SCANNEDANTENNAINTERFACE = "scannedAntennaInterface",
			CONNECTION = "connection",
			CONNECTION_INTERNAL = "Internal",
			CONNECTION_SHARED = "Shared",
			CONNECTION_EXTERNAL = "External",
			SCANNED_ANTENNA_INTERFACE_NONE = "NONE"; 

	/**
	 * Names of antenna installation parameters. ANT_BAND, ANT_BEAMWIDTH and ANT_GAIN name fields
	 * inside each item of the ANT_BAND_LIST list, not fields on the device itself.
	 */
	public final static String ANT_MODEL = "antModel",
			ANT_SERIAL = "antSerial",
			INSTALL_DATE = "installDate",
			INSTALLER_ID = "installerID",
			BTS_ID = "baseStationID",
			SECTOR_ID = "sectorID",
			ANT_BEARING = "antBearing",
			ANT_BAND_LIST = "antBandList",
			ANT_BAND = "antOperFreqBand",
			ANT_BEAMWIDTH = "antBeamwidth",
			ANT_GAIN = "antOperGain";
	

	public AntennaDeviceBean(RAMLManagedObject original, String configFileName) {
		super(original, configFileName);
	}
	public AntennaDeviceBean(RAMLManagedObject original, ManagedObjectBean parent, String configFileName) {
		super(original, parent, configFileName);
	}
	public AntennaDeviceBean(AntennaDeviceBean original, ManagedObjectBean parent) {
		super(original, parent);
	}

	public String getSerialNumber() {
		return getParameterValue(SERNUM);
	}
	public void setSerialNumber(String serialNumber) {
		setParameterValue(SERNUM, serialNumber);
	}
	public String getProductCode() {
		return getParameterValue(PRODCODE);
	}
	public void setProductCode(String productCode) {
		setParameterValue(PRODCODE, productCode);
	}
	
	public String getScannedAntennaInterface() {
		return getEnumParameterValue(SCANNEDANTENNAINTERFACE);
	}

	public void setScannedAntennaInterface(String scannedAntennaInterface) {
		setParameterValue(SCANNEDANTENNAINTERFACE, scannedAntennaInterface);
	}
	public String getConnection() {
		return getEnumParameterValue(CONNECTION);
	}
	public void setConnection(String connection) {
		setParameterValue(CONNECTION, connection);
	}
	public String getAntModel() {
		return getParameterValue(ANT_MODEL);
	}
	public String getAntSerial() {
		return getParameterValue(ANT_SERIAL);
	}
	public Double getAntBearing() {
		return getDoubleParameterValue(ANT_BEARING);
	}
	public String getInstallDate() {
		return getParameterValue(INSTALL_DATE);
	}
	public String getBaseStationID() {
		return getParameterValue(BTS_ID);
	}
	public String getInstallerID() {
		return getParameterValue(INSTALLER_ID);
	}
	public String getSectorID() {
		return getParameterValue(SECTOR_ID);
	}

	/**
	 * Returns a new list, which is empty when the device has no band list. Each list item becomes
	 * one AntennaBand, in child order. A missing band value maps to NULL_BAND rather than failing.
	 */
	public ArrayList<AntennaBand> getAntBandList() {
		ArrayList<AntennaBand> antBandList = new ArrayList<AntennaBand>();
		ListBean list = getListBean(ANT_BAND_LIST);
		if(null!=list){
			for (RAMLNode  lentry: list.getChilds()) {
				ListItemBean entry = (ListItemBean) lentry;
				AntennaBand.AntennaFrequencyBand fbAux;
				if (entry.getParameterValue(ANT_BAND)!=null){
						// Spaces in the stored band text become underscores to match enum constant
						// names, so "A B" is looked up as "A_B". Text with no matching constant
						// makes valueOf throw IllegalArgumentException.
						fbAux = AntennaBand.AntennaFrequencyBand.valueOf(
								((String) entry
								.getParameterValue(ANT_BAND)).replace(" ", "_"));
				} else {
					fbAux = AntennaBand.AntennaFrequencyBand.NULL_BAND;
				}
				Integer beamWidth = entry.getIntParameterValue(ANT_BEAMWIDTH);
				Double gain = entry.getDoubleParameterValue(ANT_GAIN);
	
				AntennaBand fre = new AntennaBand(fbAux,
						beamWidth, gain);
				antBandList.add(fre);
			}
		}
		return antBandList;
	}

	public void setAntModel(String model) {
		setOptionalParameterValue(ANT_MODEL, model);
	}

	public void setAntSerial(String serial) {
		setOptionalParameterValue(ANT_SERIAL, serial);
	}

	/**
	 * A null bearing is ignored, which keeps any stored bearing.
	 */
	public void setAntBearing(Double bearing) {
		if(bearing != null) {
			setDoubleParameter(ANT_BEARING, bearing);
		}		
	}

	public void setInstallDate(String installDate) {
		setOptionalParameterValue(INSTALL_DATE, installDate);
	}

	public void setBaseStationID(String baseStationID) {
		setOptionalParameterValue(BTS_ID, baseStationID);
	}

	public void setInstallerID(String installerID) {
		setOptionalParameterValue(INSTALLER_ID, installerID);
	}

	public void setSectorID(String sectorID) {
		setOptionalParameterValue(SECTOR_ID, sectorID);
	}

	/**
	 * Sets the value of the given parameter if the value is not null or empty.
	 */
	private void setOptionalParameterValue(String name, String value) {
		if ((value != null) && (!value.isEmpty())) {
			setParameterValue(name, value);
		}
	}
	
	/**
	 * Builds a fresh item list named ANT_BAND_LIST and adds one item per band whose isEmpty is
	 * false, so empty bands are dropped. Each band is written as its enum constant name, which
	 * getAntBandList reads back unchanged because the name holds no spaces to replace. A null
	 * argument throws NullPointerException in the loop.
	 */
	public void setAntBandList(ArrayList<AntennaBand> aux) {

		RAMLItemList list = new RAMLItemList();		
		list.setName(ANT_BAND_LIST);		
		ListBean listBean = createListBean(list);

		for (AntennaBand i : aux) {
			if(!(i.isEmpty())){
				ListItemBean lib = ((ListItemBean)listBean.addListItemBean());
				lib.setEnumParameterValue(ANT_BAND,i.getFrequencyBand().toString());
				lib.setIntParameter(ANT_BEAMWIDTH, i.getBeamWidth());
				lib.setDoubleParameter(ANT_GAIN, i.getGain());
			}
		}
	}
}
