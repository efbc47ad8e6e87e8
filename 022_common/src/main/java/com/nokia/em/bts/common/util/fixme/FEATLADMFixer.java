package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/**
 * Adds the missing FEATLADM object under the first MNL/MNLENT/FEATCADM chain when validation
 * reports it as required.
 */
public class FEATLADMFixer extends AbstractValidationFixer {

	/**
	 * "Managed Object FEATLADM is mandatory if an instance of LNBTS exists and [...]"
	 */
	@Override
	protected String keywordPattern() {
		return "Managed Object FEATLADM is mandatory if an instance of LNBTS exists.*";
	}
	
	/**
	 * (see super implementation)
	 * 
	 * Now a FEATLADM MO is created - not its' real params: for example, it is currently 
	 * working for LTE FDD Mode
	 */
	@Override
	public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel,
			List<RAMLValidationResult> results, boolean refreshResults) {
		
		boolean changed = false;
		ManagedObjectBean scfBean = rnwModel.getRNWFile();

		for (RAMLValidationResult result : results) {
			String error = result.getDetails();
			
			// The first match handles every such result, since only one FEATLADM is created; the
			// loop then stops.
			if ((keywordMatched(error, keywordPattern()))) {
				ManagedObjectBean parentBean = getParentManagedObjectBeanOfFEATLADM(scfBean);
				
				// Creates nothing if the parent chain is missing or FEATLADM already exists, so
				// running again adds no duplicate.
				if (parentBean != null && !childMOExist(parentBean, "FEATLADM")) {
					//TODO if LTE is not FDD, set mode = TDD
					parentBean.createChildManagedObject("FEATLADM");
					changed = true;
				}
				break;
			}
		}

		// Unlike the base class, validation runs again only if something was actually created.
		if(refreshResults && changed) {
			RAMLValidationContext context = rnwModel.validate();
			return context.getResults();

		} else {
			return results;
		}
	}
	
	private ManagedObjectBean getParentManagedObjectBeanOfFEATLADM (ManagedObjectBean scfBean) {
		
		ManagedObjectBean mnlBean = getFirstChildManagedObjectBean(scfBean, "MNL");
		
		if (mnlBean == null) {
			return null;
		}
		
		ManagedObjectBean mnlentBean = getFirstChildManagedObjectBean(mnlBean, "MNLENT");
		
		if (mnlentBean == null) {
			return null;
		}
		
		return getFirstChildManagedObjectBean(mnlentBean, "FEATCADM");
	}

	/**
	 * Takes the first child of the class, or null when there are none.
	 */
	private ManagedObjectBean getFirstChildManagedObjectBean(ManagedObjectBean bean, String childClassName) {
		List<ManagedObjectBean> beans = (List) bean.getChilds(childClassName);
		if (beans != null && !beans.isEmpty()) {
			return beans.get(0);

		} else {
			return null;
		}
	}
}
