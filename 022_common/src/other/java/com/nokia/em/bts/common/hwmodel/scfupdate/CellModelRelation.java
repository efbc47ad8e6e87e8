/*
 * Resolves a RAML cell object to a cell model. An LCELL object is matched directly by distName. An
 * LNCEL object is first translated into the LCELL whose derived id equals the LNCEL's lcrId
 * parameter, using the SCF tree held by the SCFReceiver service. That LCELL distName is then
 * matched against each model's stored distName.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellModelRelation implements CustomizedRelation {

	/**
	 * Maps an LNCEL distName to an LCELL distName. Entries are added or overwritten on each
	 * rebuild and are never removed.
	 */
	private Map<String, String> cellMOMap = new HashMap<>();

	/** Init the Cell MO mapping table.
	 * eg. LNCEL - LCELL
	 */
	private void initCellMOsMap(){
		SCFReceiver scfReceiver = (SCFReceiver)PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
		List<RAMLManagedObject> lncelMOs = scfReceiver.getSCFEntry().getRootObject().getMOByClass("LNCEL");
		for(RAMLManagedObject lncelMO : lncelMOs){
			String lcrId = "";
			RAMLParameter lcrIdParameter = lncelMO.getParameter("lcrId");
			if(lcrIdParameter != null){
				lcrId = lcrIdParameter.getValue();
			}
			List<RAMLManagedObject> lcellMOs = scfReceiver.getSCFEntry().getRootObject().getMOByClass(SCFConstants.LCELL_MO_CLASS);
			for(RAMLManagedObject lcellMO : lcellMOs){
				// The LCELL id is derived from its distName by ManagedObjectBean.createId, not
				// read from a parameter. The first LCELL whose id equals lcrId is taken.
				String id = ManagedObjectBean.createId(lcellMO.getDistName(), SCFConstants.LCELL_MO_CLASS);
				if(id.equals(lcrId)){
					cellMOMap.put(lncelMO.getDistName(), lcellMO.getDistName());
					break;
				}
			}
		}
	}

	/** Find Cell MO through LNCEL's lcrID.
	 * LCELL's distName is not lcrID
	 */
	@Override
	public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
		for(CcnUpdatedModel model : modelList){
			if(SCFConstants.LCELL_MO_CLASS.equals(ramlMo.getMOClass())){
				if(ramlMo.getDistName().equals(((CcnUpdatedModel)model).getDistNameFromDB())){
					return  model;
				}
			}else if("LNCEL".equals(ramlMo.getMOClass())){
				// The table is rebuilt from the current SCF tree for each model examined, before
				// the lookup for that model.
				initCellMOsMap();
				String lcellDistName = cellMOMap.get(ramlMo.getDistName());
				if(lcellDistName != null && lcellDistName.equals(((CcnUpdatedModel)model).getDistNameFromDB())){
					return  model;
				}
			}
		}
		// Null for MO classes other than LCELL and LNCEL, or when no model's stored distName
		// matches.
		return null;
	}

}
