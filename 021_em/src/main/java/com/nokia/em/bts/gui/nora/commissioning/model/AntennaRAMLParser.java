/*
 * Implements the antenna parser over a BTS SC bean. For a WAF id and antenna id, it finds the main
 * ANTL child, then the diversity ANTL child that shares the main one's antenna id. For each ANTL
 * it also finds the first MHA child whose ANTL id matches. The beans it finds sit in fields that
 * each parse method reads, so setAntennaInformation runs the base readers once per branch. Missing
 * beans yield empty strings, false, -1, model defaults or a computed delay; feeder loss and delay
 * are divided by 10 and velocity factor by 100.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.nora.commissioning.model.raml.ANTLBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.MHABean;
import com.nokia.em.bts.gui.nora.facility.Tools;

import java.util.List;

/**
 * Antenna data RAML parser
 * 
 *
 */

public class AntennaRAMLParser extends AntennaParser {

	/**
	 * Source of the ANTL and MHA children, which are searched again on each call.
	 */
	private BTSSCBean myBean;
	/**
	 * Current ANTL and MHA beans read by the parse hooks; they are replaced before each branch
	 * pass, so the hook results depend on which pass is running.
	 */
	private ANTLBean myANTLBean = null;
	private MHABean myMhaBean;

	/**
	 * Constructor
	 * 
	 * @param p_bean
	 *            XML parser data object
	 * @param p_model
	 *            antenna line settings model
	 */
	public AntennaRAMLParser(BTSSCBean p_bean, AntennaLineSettingsModel p_model) {
		myBean = p_bean;
        myModel = p_model;
	}

	/**
	 * The main pass must come first, because the diversity lookup reuses the main bean's WAF
	 * antenna id; with no main ANTL, the diversity branch is read without beans and gets defaults.
	 */
	@Override
	public AntennaUsage setAntennaInformation(String btsId, AntennaUsage trx, String wafAntennaId) {

		// Get main ANTL information
		myANTLBean = getMainAntennaBean(btsId, wafAntennaId);
		// Cleared so that an MHA from an earlier call or pass never carries over to an ANTL that
		// has no MHA of its own.
		myMhaBean = null; // Also reset attached MHA bean.
		if (null != myANTLBean) {
			// Only the first MHA whose ANTL id equals this ANTL's id is attached; later matches
			// are ignored.
			List<MHABean> mhaList = (List<MHABean>)myBean.getChilds("MHA");
			for (int i=0; i < mhaList.size(); i++)
			{
				// check if mhaList is related to myANTLBean
				if (mhaList.get(i).getAntlId().equals(myANTLBean.getId())) {
					myMhaBean = mhaList.get(i);
					break;
				}
			}			
		}		
		readAntInfo(btsId, trx, true);
		
        // Calculate Antenna RTT usage from cable length value
        AntennaSettings antennaSettings = trx.getAntennaSettings();
        // RTT usage is on exactly when the stored cable length, already normalized by the base
        // reader, is blank.
        boolean antennaRTTUsage = (antennaSettings.getCableLength(true).trim().length() == 0) ? true : false;
        antennaSettings.setAntennaRTTUsage(antennaRTTUsage, true);
        
		// Get diversity ANTL information
		myANTLBean = getDiversityAntennaBean(btsId);
		myMhaBean = null; // Also reset attached MHA bean.
		if (null != myANTLBean) {
			List<MHABean> mhaList = (List<MHABean>)myBean.getChilds("MHA");
			for (int i=0; i < mhaList.size(); i++)
			{
				// check if mhaList is related to myANTLBean
				if (mhaList.get(i).getAntlId().equals(myANTLBean.getId())) {
					myMhaBean = mhaList.get(i);
					break;
				}
			}			
		}
		readAntInfo(btsId, trx, false);
		
        // Calculate Antenna RTT usage from cable length value
        trx.getAntennaSettings().setAntennaRTTUsage(((antennaSettings.getCableLength(false).trim().length() == 0) ? true : false), false);
        
		return trx;
	}

	
	/**
	 * Within a branch the order is antenna, then MHA, then BTU, all reading the same current
	 * beans.
	 */
	private void readAntInfo(String btsId, AntennaUsage trx, boolean p_bMain) {
		readAntAntennaInformation(btsId, trx, p_bMain);
		readMHAAntennaInformation(btsId, trx, p_bMain);
		readBTUAntennaInformation(btsId, trx, p_bMain);
	}

	
	/**
	 * Returns the first ANTL that matches on WAF id, Main usage and WAF antenna id; any exception
	 * during the scan, such as a null field, ends the search and yields null.
	 */
	private ANTLBean getMainAntennaBean(String btsId, String wafAntennaId) {
		List<ANTLBean> beanList = (List<ANTLBean>) myBean.getChilds("ANTL");
		ANTLBean antlBean = null;
		try {
			for (int i=0; i < beanList.size(); i++) {
				antlBean = beanList.get(i);
				if(antlBean.getWafId().equals(btsId) && antlBean.getRxSignalUsage().equals("Main") &&
						antlBean.getWafAntennaId().equals(wafAntennaId)) {
					return antlBean;
				}
			}			
		} catch (Exception ex) {
			// do nothing
		}

		return null;
		
	}
	
	/**
	 * Relies on myANTLBean still holding the main bean, and returns null when no main bean was
	 * found.
	 */
	private ANTLBean getDiversityAntennaBean(String btsId) {
		if (null == myANTLBean)
			return null;

		String waf_antenna_id = myANTLBean.getWafAntennaId();
		
		List<ANTLBean> beanList = (List<ANTLBean>) myBean.getChilds("ANTL");
		ANTLBean antlBean = null;
		try {
			for (int i=0; i < beanList.size(); i++) {
				antlBean = beanList.get(i);
				if(antlBean.getWafId().equals(btsId) && antlBean.getRxSignalUsage().equals("Diversity") &&
						antlBean.getWafAntennaId().equals(waf_antenna_id)) {
					return antlBean;
				}
			}			
		} catch (Exception ex) {
			// do nothing
		}

		return null;
		
	}
	
	//
	// Parser implementation
	//
	@Override
	protected boolean parseAntennaUsage() {
		// The antenna counts as used exactly when an ANTL bean was found for this branch.
		if(null == myANTLBean)
			return false;
		else
			return true;
	}

	@Override
	protected String parseWOUFeeder() {
		if (null == myANTLBean)
			return "";
		
		// Float text is divided by 10, so "25" becomes "2.5"; non-float and empty text come back
		// unchanged, unlike parseAntennaFeeder, which falls back to the default.
		String strFeederLoss = myANTLBean.getFeederLoss();
		// Convert total feeder length
		if(!strFeederLoss.equals("")) {
			if(Tools.isFloat(strFeederLoss)) { 
				try {
					float ftemp = Float.parseFloat(strFeederLoss);
					strFeederLoss = Float.toString(ftemp/10);
				} catch (NumberFormatException e) {
					strFeederLoss = "";
				}
			}
		}
		return strFeederLoss;
	}

	@Override
	protected String parseAntennaFeeder() {
		String temp = "";
		// Applies the same division by 10, but a missing, empty or non-float value becomes the
		// default feeder loss, so the base range check gets numeric text.
		if (null == myANTLBean)
			return Double.toString(AntennaLineSettingsModel.getDefaultFeederLoss());
		
		
		String strFeederLoss = myANTLBean.getFeederLoss();
		// Convert total feeder length
		if(!strFeederLoss.equals("")) {
			if(Tools.isFloat(strFeederLoss)) { 
				float ftemp = Tools.parseFloat(strFeederLoss); 
				temp = Float.toString(ftemp/10);
			}
			else
				temp = Double.toString(AntennaLineSettingsModel.getDefaultFeederLoss());
		}
		else 
			temp = Double.toString(AntennaLineSettingsModel.getDefaultFeederLoss());
		return temp;
	}

	@Override
	protected String parseAntennaCableLength() {
		// Returns the raw text; integer and range checks happen in the base reader.
		return ((null == myANTLBean) ? "" : myANTLBean.getCableLength());
	}

	@Override
	protected String parseAntennaVelocityFactor() {
		// Divides by 100, so "66" gives "0.66"; non-float text, or no bean, gives the default
		// velocity factor.
		if (null == myANTLBean)
			return Double.toString(AntennaLineSettingsModel.getDefaultVelocityFactor());
		else {
			if(Tools.isFloat(myANTLBean.getVelocityFactor())) {
				Double d = Double.valueOf(myANTLBean.getVelocityFactor())/100;
				return d.toString();
			}
			else
				return Double.toString(AntennaLineSettingsModel.getDefaultVelocityFactor());
		}
	}

	@Override
	protected String parseAntennaDuplexer() {
		if (null == myANTLBean)
			return "";

		// Diplexer type 0 marks the diplexer in use and type 1 the triplexer; any other type
		// leaves both at "0", and no bean leaves both empty.
		return (myANTLBean.getDiplexerType() == 0) ? "1" : "0";
	}

	@Override
	protected String parseAntennaTriplexer() {
		if (null == myANTLBean)
			return "";
		
		return (myANTLBean.getDiplexerType() == 1) ? "1" : "0";
	}

	@Override
	protected String parseAntennaRoundTripDelay(String cableLength, String velocityFactor) {
		double dretVal;

		// With no bean or empty delay text, the model computes the delay from cable length and
		// velocity factor. Otherwise the text is divided by 10, so "13" gives "1.3", and
		// unparsable text falls back to the computed value.
		if (null == myANTLBean || myANTLBean.getRoundTripDelay().equals(""))
		{
			int iCableLength = myModel.parseCableLength(cableLength);
			double dVelocityFactor = myModel.parseVelocityFactor(velocityFactor);
			dretVal = myModel.calculateAntennaDelayFromCableLength(dVelocityFactor, iCableLength);
			return Double.toString(dretVal);
		}
		else {
			try {
				dretVal = Double.parseDouble(myANTLBean.getRoundTripDelay()) / 10;
				return Double.valueOf(dretVal).toString();
			} catch (Exception e) {
				int iCableLength = myModel.parseCableLength(cableLength);
				double dVelocityFactor = myModel.parseVelocityFactor(velocityFactor);
				dretVal = myModel.calculateAntennaDelayFromCableLength(dVelocityFactor, iCableLength);
				return Double.toString(dretVal);
			}
			
		}
	}

	@Override
	protected String parseFeederVoltage() {
		return (null == myANTLBean) ? "" : myANTLBean.getFeederVoltage();
	}

	@Override
	protected String parseMHAType() {
		return (null == myMhaBean) ? "" : myMhaBean.getMHAType();
	}

	/**
	 * The MHA counts as used exactly when setAntennaInformation attached a matching MHA bean.
	 */
	@Override
	protected boolean parseMHAUsage() {
		if(null == myMhaBean)
			return false;
		else
			return true;
	}

	@Override
	protected String parseMHAProductCode() {
		return (null == myMhaBean) ? "" : myMhaBean.getProductCode();
	}

	@Override
	protected String parseMHASerialNumber() {
		return (null == myMhaBean) ? "" : myMhaBean.getSerialNumber();
	}

	@Override
	protected String parseWMHCPort() {
		return (null == myMhaBean) ? "" : myMhaBean.getWMHConnector();
	}	
	
	@Override
	protected float parseMHAAlarmDetection() {
		// Returns -1 when no MHA is attached; otherwise 1 or 0 from its alarm detection flag.
		return (null == myMhaBean) ? -1 : (myMhaBean.getAlarmDetection() ? 1 : 0);
	}

	@Override
	protected String parseMHAGain() {
		// Without an MHA the gain is "-1"; a null gain on an attached MHA becomes the model
		// default.
		if (null == myMhaBean) {
			return String.valueOf(-1);
		} 
		else {
			Double strGain = myMhaBean.getMHAGain();
			if(null == strGain) {
				strGain = AntennaLineSettingsModel.getDefaultMHAGain();
			}
			return Double.toString(strGain);
		}
	}

	@Override
	protected String parseDownlinkDelay() {
		return (null == myMhaBean) ? "" : Integer.toString(myMhaBean.getDownlinkDelay());
	}

	@Override
	protected String parseUplinkDelay() {
		return (null == myMhaBean) ? "" : Integer.toString(myMhaBean.getUplinkDelay());
	}

	@Override
	protected boolean parseBTUUsage() {
		// BTU in-use and alarm state come from the ANTL bean, the alarm from its VSWR detection
		// flag; with no bean both are false.
		return (null == myANTLBean) ? false : myANTLBean.isBtuInUse();
	}

	@Override
	protected boolean parseBTUAlarmDetection() {
		return (null == myANTLBean) ? false : myANTLBean.isVswrAlarmDetection();
	}

	@Override
	protected String parseBTUSerialNumber() {
		return (null == myANTLBean) ? "" : myANTLBean.getSerialNumber();
	}
	
	@Override
	protected String parseBTUProductCode() {
		return (null == myANTLBean) ? "" : myANTLBean.getProductCode();
	}

}
