/*
 * Site model whose cabinets are created by UltraCabinetFactory, which is what lets getCabinet cast
 * the inherited cabinet to UltraCabinetModel. It also passes on getMibbuType from the Site
 * configuration.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.gui.common.hwmodel.CabinetModel;
import com.nokia.em.bts.gui.common.hwmodel.SiteModel;

public class UltraSiteModel extends SiteModel {

	public UltraSiteModel(Site configuration) {
		super(configuration);
	}
	
	@Override
	protected CabinetModel createCabinetModel(Cabinet cabinet) {
		return UltraCabinetFactory.getInstance().createUltraCabinet(cabinet);
	}

	@Override
	public UltraCabinetModel getCabinet() {
		return (UltraCabinetModel) super.getCabinet();
	}
	
	public int getMibbuType() {
		return mySite.getMibbuType();
	}
	
}
