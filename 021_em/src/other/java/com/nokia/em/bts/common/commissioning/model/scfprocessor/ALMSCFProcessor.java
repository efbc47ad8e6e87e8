/*
 * Synchronizes antenna line settings between the ANTL children of a BTS SCF bean and the antennas
 * of an ALMModel, matching them by commissioning name. read copies each line's DC voltage flag
 * into the matching antenna, plus its 3GPP flag for 3GPP-capable antennas only, and then reports a
 * fault for each pair of lines that share a name. write copies those flags back into the beans and
 * also sets the feeder voltage to "Automatic" and the round trip delay to the lowest value of its
 * range. Both methods store the model in a field that getAntenna reads, so the field is set before
 * any lookup.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.List;

import org.apache.log4j.Logger;

public class ALMSCFProcessor implements PageModelSCFProcessor
{
	private Logger theLogger = Logger.getLogger(ALMSCFProcessor.class);
	private ALMModel myModel;

	public void read(SCF theBaseSCF, PageModel theModel) {
		myModel = (ALMModel)theModel;
		BTSSCFBean theSCF = (BTSSCFBean)theBaseSCF;
		// An absent or empty SCF leaves the model as it is and also skips the duplicate check.
		if (theSCF == null || theSCF.isEmpty()) return;
		
		List<AntennaLineBean> theAntennaLineBeans= theSCF.getAntennaLines();
		for (AntennaLineBean anAntennaLineBean : theAntennaLineBeans) {
			AntennaModel anAntennaModel = getAntenna(anAntennaLineBean.getCommissioningName());
			// A line with no matching antenna is skipped; read logs it only at debug level, while
			// write logs a warning.
			if (anAntennaModel == null)
			{
				theLogger.debug("Antenna " + anAntennaLineBean.getCommissioningName() + " not found from configuration.");
				continue;
			}
			
			if (anAntennaModel.is3GPPCapable()) {
				String is3GPPEnabled = anAntennaLineBean.get3GPPCommunicationEnabled();
				// A missing 3GPP value means enabled; any text other than "true" in any case
				// disables it, following Boolean.valueOf.
				if ( is3GPPEnabled == null ) {
					anAntennaModel.set3GPPCommunicationEnabled( true );
				} else {
					anAntennaModel.set3GPPCommunicationEnabled( Boolean.valueOf(is3GPPEnabled).booleanValue() );
				}
			}
			
			anAntennaModel.setDCVoltageEnabled(anAntennaLineBean.isDCVoltageEnabled());
		}
		checkDuplicateAntenna( theAntennaLineBeans, theModel );
	}

	public void write(SCF theBaseSCF, PageModel theModel) {
		myModel = (ALMModel)theModel;
		
		BTSSCFBean theSCF = (BTSSCFBean)theBaseSCF;
		// The ANTL child beans are updated in place rather than replaced by a new list.
		List<AntennaLineBean> aList = (List<AntennaLineBean>)(List)theSCF.getChilds("ANTL");
		for (AntennaLineBean anAntennaLineBean : aList) {
			AntennaModel anAntennaModel = getAntenna(anAntennaLineBean.getCommissioningName());
			if (anAntennaModel == null)
			{
				theLogger.warn("Antenna " + anAntennaLineBean.getCommissioningName() + " not found from configuration.");
				continue;
			}
			set3GPPCommunicationEnabled(anAntennaModel,anAntennaLineBean);		
			anAntennaLineBean.setDCVoltageEnabled(anAntennaModel.isDCVoltageEnabled());
			anAntennaLineBean.setFeederVoltage("Automatic");
			// The first element of the RTT delay range is written for every line.
			anAntennaLineBean.setAntennaRoundTripDelay(RTTMeasurements.getRTTDRange()[0]);
		}
	}

	/**
	 * For an antenna that is not 3GPP-capable, the bean's existing 3GPP value is left as it is.
	 */
	protected void set3GPPCommunicationEnabled(AntennaModel theAntennaModel, AntennaLineBean theAntennaLineBean) {
		if (theAntennaModel.is3GPPCapable()) {
			theAntennaLineBean.set3GPPCommunicationEnabled(theAntennaModel.is3GPPCommunicationEnabled());
		}
	}

	/**
	 * Linear search over the model's antennas in which the first name match wins; it returns null
	 * when nothing matches.
	 */
	private AntennaModel getAntenna(String theName) {
		AntennaModel[] anAntennas = myModel.getAntennas();
		for (AntennaModel anAntennaModel : anAntennas) {
			if (anAntennaModel.getCommissioningName().equals(theName))
				return anAntennaModel;
		}
		return null;
	}
	
	/**
	 * Compares every pair of non-null lines by commissioning name, skipping a bean paired with
	 * itself, so each duplicate pair is reported once from each side; three lines with one name
	 * give six faults.
	 */
	private void checkDuplicateAntenna(List<AntennaLineBean> theAntennaLineBeans, PageModel theModel){
	
		Logger aLogger = Logger.getLogger(this.getClass());
		for( AntennaLineBean anAntennaLineBean : theAntennaLineBeans){
			if(anAntennaLineBean != null){
				for( AntennaLineBean aCheckAntennaLineBean : theAntennaLineBeans){
					if (aCheckAntennaLineBean != null && anAntennaLineBean != aCheckAntennaLineBean){
						if (anAntennaLineBean.getCommissioningName().equals(aCheckAntennaLineBean.getCommissioningName())){
							String aTranslatedMessage2 = null;
							// Both parameters come from the outer bean. If either is missing, the
							// message is formatted with no arguments.
							RAMLParameter leftParam = anAntennaLineBean.getParameter("antId");
							RAMLParameter rightParam = anAntennaLineBean.getParameter("frId");
							
							if( leftParam != null && rightParam != null){
							 aTranslatedMessage2 = TextUtils.format("Prevalidation.DuplicateAntennaConnector_Text", 
																															rightParam.getName(),
																															rightParam.getMetaData().
																															getFullName(),
																															leftParam.getName(),
																															leftParam.getMetaData().getFullName());
							}else{
								aTranslatedMessage2 = TextUtils.format("Prevalidation.DuplicateAntennaConnector_Text");
							}
							
							AntennaLineBean nulObjet = null;
							theModel.storeSCFProcessingFault( 
									ValidatorBase.createRAMLValidationResult(
										false,
										anAntennaLineBean.generateDistName(),
										"",
										aTranslatedMessage2));
							aLogger.debug(aTranslatedMessage2);
						}
					}
				}
			}
		}
		
	}
}
