/*
 * Writes the cabinet type into a BTS SCF bean, using the default value of the cabinetType
 * parameter in the BTSSC metadata; read does nothing, and write ignores the page model.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;

public class CommonParametersModelSCFProcessor implements PageModelSCFProcessor {
	public void read(SCF theBaseSCF, PageModel theModel) {
	}

	public void write(SCF theBaseSCF, PageModel theModel) {
		writeCabinet(theBaseSCF);
	}

	private void writeCabinet(SCF theSCF) {
		BTSSCFBean theBTSSCF = (BTSSCFBean)theSCF;
        
		RAMLMetaManagedObject theMeta = theBTSSCF.getMetaData("BTSSC");
		RAMLNumber theValueTypeNumber = (RAMLNumber) theMeta.getMetaParameter("cabinetType").getValueType();
		RAMLDefaultValue theDefVal = (RAMLDefaultValue)theValueTypeNumber.getDefaultValue();
		// The default is stored as a Double and truncated, e.g. 2.0 gives 2; a missing default
		// makes getValue throw NullPointerException.
		int defaultType = ((Double)theDefVal.getValue()).intValue();
		
		// The String round trip yields the same int as defaultType.
		theBTSSCF.setCabinetType( Integer.parseInt(String.valueOf(defaultType)) );
	}
	
}
