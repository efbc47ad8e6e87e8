/*
 * Clears the ACB profile reference in SIB objects when validation reports that ACBPR-0 is missing.
 * fix looks for the first result detail that matches the pattern. clearAcbProfileId0 then walks
 * every cell of the first LNBTS and hands each SIB that has an acbProfileId parameter to
 * clearAcbProfileIdOfSib. The model is revalidated only when a match was found and refreshing was
 * asked for.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWCellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

public class ACBPR0Fixer extends AbstractValidationFixer {

	@Override
	protected String keywordPattern() {
		return "Managed object ACBPR-0 must exist when parameter SIB.*";
	}

	@Override
	public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel,
			List<RAMLValidationResult> results, boolean refreshResults) {
		boolean changed = false;

		ManagedObjectBean scfBean = rnwModel.getRNWFile();

		for (RAMLValidationResult result : results) {
			String error = result.getDetails();

			// One match is enough, because the clearing covers all cells at once, so the loop
			// stops after it.
			if (keywordMatched(error, keywordPattern())) {
				clearAcbProfileId0(scfBean);
				changed = true;
				break;
			}

		}

		if (refreshResults && changed) {
			RAMLValidationContext context = rnwModel.validate();
			return context.getResults();
		} else {
			return results;
		}

	}

	private void clearAcbProfileId0(ManagedObjectBean scfBean) {
		// Only the first LNBTS child of the root is visited; with no LNBTS children, get(0)
		// throws.
		List<RNWCellBean> lncels = (List) getLNBTSBeans(scfBean)
				.get(0).getChilds(SCFConstants.GLOBAL_CELL_MO_CLASS);

		for (RNWCellBean cellBean : lncels) {
			List<ManagedObjectBean> sibs = (List) cellBean
					.getChilds("SIB");

			for (ManagedObjectBean sib : sibs) {
				RAMLParameter para = sib.getParameter("acbProfileId");

				if (para != null) {
					clearAcbProfileIdOfSib(sib, para);
				}
			}
		}

	}

	private void clearAcbProfileIdOfSib(ManagedObjectBean sib,
			RAMLParameter acbProfileId) {
		String value0 = acbProfileId.getValue();

		// Both values are emptied only when the profile id is "0" and acbSkipTimer exists with
		// creation type "optional"; in every other case the SIB is left as it is.
		if ("0".equals(value0)) {
			RAMLParameter acbSkipTimer = sib.getParameter("acbSkipTimer");

			if (acbSkipTimer != null
					&& "optional".equals(acbSkipTimer.getMetaData()
							.getCreationType())) {
				acbSkipTimer.setValue("");
				acbProfileId.setValue("");
			}
		}

	}

}
