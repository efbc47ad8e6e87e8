/*
 * Contract for a cleanup run over base stations, taking an address file or a site list, a
 * concurrency limit and a credentials map.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

public interface TargetIdCleanup {

	void cleanup(String ipFile, int max, Map<String, String> credentials);

	void cleanup(List<BTSInformation> btsInformations, int max, Map<String,String> credentials);

}
