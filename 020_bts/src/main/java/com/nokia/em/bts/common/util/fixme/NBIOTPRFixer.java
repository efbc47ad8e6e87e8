/*
 * Works on the whole edit model rather than on single validation results. Both exits return the
 * given results list unchanged, and the only effect is creating the NBIOTPR child on the first
 * LNBTS bean.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWCellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.List;

/**
 * Creates the NBIOTPR managed object under the first LNBTS when a cell has NBIOT_FDD children and NBIOTPR is
 * missing.
 */
public class NBIOTPRFixer extends AbstractValidationFixer {

    @Override
    public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel, List<RAMLValidationResult> results,
            boolean refreshResults) {
        ManagedObjectBean scfBean = rnwModel.getRNWFile();
        if (!nbiotCellExists(scfBean)) {
            return results;
        }

        // The fix needs at least one LNBTS bean; with none, get(0) throws
        // IndexOutOfBoundsException. The existence check means a second run finds the child and
        // creates nothing.
        if (!childMOExist(getLNBTSBeans(scfBean).get(0), "NBIOTPR")) {
            getLNBTSBeans(scfBean).get(0).createChildManagedObject("NBIOTPR");
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    private boolean nbiotCellExists(ManagedObjectBean scfBean) {
        // Only cells of the first LNBTS are scanned. Any one cell with a non-empty NBIOT_FDD child
        // list is enough to return true.
        List<RNWCellBean> lncels = (List) getLNBTSBeans(scfBean).get(0)
                .getChilds(SCFConstants.GLOBAL_CELL_MO_CLASS);
        for (RNWCellBean lncel : lncels) {
            List<ManagedObjectBean> nbiotFdds = (List) lncel.getChilds("NBIOT_FDD");
            if (nbiotFdds != null && !nbiotFdds.isEmpty()) {
                return true;
            }
        }

        return false;
    }
}
