package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfoImpl;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;

/**
 * Stores the connector type as given.
 */
public class ConnectorTypeFieldSetter extends FieldSetter {

	@Override
	protected void setField(HardwareModuleInfoImpl hwInfo, String fieldValue) {
		// The connector type is stored as text, unparsed. An empty value is passed on like any
		// other.
		hwInfo.setConnectorType(fieldValue);
	}

}
