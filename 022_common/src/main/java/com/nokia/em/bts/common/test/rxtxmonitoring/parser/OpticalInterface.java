/*
 * Read-only view of a link joining two hardware modules, with optional parameters and units;
 * DataBuilder ignores links flagged deleted when it looks up a module by distName.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;
import java.util.Optional;
import java.util.Set;

public interface OpticalInterface extends Serializable {

	String getDistName();

	HardwareModuleInfo getStartLink();

	HardwareModuleInfo getEndLink();

	Optional<String> getOpticalInterfaceParameter(OpticalInterfaceParameter param);
	
	Set<OpticalInterfaceParameter> getLinkParameters();

	Optional<String> getOpticalInterfaceParameterUnit(OpticalInterfaceParameter param);

	boolean isDeleted();

	OpticalInterface withOpticalInterfaceParameter(OpticalInterfaceParameter param, String value);
}
