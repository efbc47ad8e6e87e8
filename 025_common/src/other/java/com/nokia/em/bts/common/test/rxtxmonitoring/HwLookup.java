/*
 * HwLookup finds a configuration node by id in the current site, reads the snapshot location, and
 * maps a node to its hardware model id through the cabinet model. Each lookup returns null instead
 * of throwing when any link in the chain is missing.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigurationHolder;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Optional;

public class HwLookup {
	
	/**
	 * This service is fetched once, when the class loads, and shared by all instances.
	 */
	private static BTSHwModelService hwModelService;
	
	static {
		hwModelService = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
	}
	
	public HwLookup() {
		
	}
	
	public ConfigNode findNode(String queryId) {
		Optional<ConfigurationHolder> configurationHolder = Optional.ofNullable(CoreContext.getConfigurationHolder());
		// Optional.map treats a null result as empty, so a missing holder, site or node all end in
		// null.
		Optional<ConfigNode> node = configurationHolder.map(ConfigurationHolder::getSite).map(site -> site.getNode(queryId));
		return node.orElse(null);
	}
	
	public String getSnapshotPath() {
		// The value is returned as it is, and Formatter appends path parts directly to it.
		return CoreContext.getInstance().getSnapshotOpenLocation().getFile();
	}
	
	public String getHwModelId(ConfigNode node) {
		Optional<CabinetModel> cabinetModel = Optional.ofNullable(hwModelService.getCabinetModel(CabinetModel.class));
		// A missing cabinet model, no hardware node for the node's dist name, or no model id all
		// give null.
		Optional<HwNode> hwNode = cabinetModel.map(cabinet -> cabinet.findNode(node.getDistName()));
		Optional<String> hwModelId = hwNode.map(HwNode::getModelId);
		return hwModelId.orElse(null);
	}
}
