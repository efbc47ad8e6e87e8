/*
 * Contract for stopping active tests on many base stations, given an address file or a prepared
 * site list, a concurrency limit and a credentials map.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.BTSInformation;

import java.util.List;
import java.util.Map;

public interface StopTests {

	void stop(String ipFile,
			int max,
			Map<String, String> credentials);

	void stop(List<BTSInformation> btsInformations, int max, Map<String,String> credentials);

}
