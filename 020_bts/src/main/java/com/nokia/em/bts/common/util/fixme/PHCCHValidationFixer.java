/*
 * Keeps each cell's actAutoPucchAlloc flag in step with the PUCCH child objects of the cell's FDD
 * or TDD child. An APUCCH child gives true, an MPUCCH child gives false, and neither gives true
 * plus a new APUCCH child. The class names are picked on each call from ProductInfo. The results
 * list is passed back untouched, so callers may pass null.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWCellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

public class PHCCHValidationFixer extends AbstractValidationFixer{

    private static final String LNCEL_FDD_CLASS_NAME = "LNCEL_FDD";
    private static final String LNCEL_TDD_CLASS_NAME = "LNCEL_TDD";    

    @Override
    public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel,
                                          List<RAMLValidationResult> results,
                                          boolean refreshResults) {
        ManagedObjectBean scfBean = rnwModel.getRNWFile();
        // Only the cells of the first LNBTS bean are handled, so that list needs at least one
        // entry.
        List<RNWCellBean> lncels =
            (List)getLNBTSBeans(scfBean).get(0).getChilds(SCFConstants.GLOBAL_CELL_MO_CLASS);
        
        // For every lncel bean.
        for (RNWCellBean lncel : lncels) {
            // Find the xdd bean.
            List<ManagedObjectBean> lncelXdds = (List)lncel.getChilds(getXddClassName());
            if (lncelXdds == null || lncelXdds.isEmpty()) {
                continue;
            }
            // Get actAutoPucchAlloc parameter value.
            RAMLParameter param = lncelXdds.get(0).getParameter("actAutoPucchAlloc");
            // A cell whose child lacks the parameter is left as it is, and no APUCCH child is
            // created for it.
            if (param == null) {
                continue;
            }
            // If xdd has apucch child mo, actAutoPucchAlloc = true.
            // Else if xdd has mpucch child mo, actAutoPucchAlloc = false.
            if (childMOExist(lncelXdds.get(0), getAPUCCHClassName())) {
                param.setValue("true");
            } else if (childMOExist(lncelXdds.get(0), getMPUCCHClassName())) {
                param.setValue("false");
            } else {
                // If neither apucch nor mpucch mo exists, create one. And set actAutoPucchAlloc = true.
                param.setValue("true");
                lncelXdds.get(0).createChildManagedObject(getAPUCCHClassName());
            }
        }
    
        // refreshResults is not read, so nothing is re-validated here.
        return results;
    }
    
    /**
     * FDD names are used only when the product is FD-LTE based; every other product, not just
     * TD-LTE, gets the TDD names.
     */
    private String getXddClassName() {
        if (ProductInfo.isFDLTEBased()) {
            return LNCEL_FDD_CLASS_NAME;
        } else {
            return LNCEL_TDD_CLASS_NAME;
        }
    }

    private String getAPUCCHClassName() {
        if (ProductInfo.isFDLTEBased()) {
            return "APUCCH_FDD";
        } else {
            return "APUCCH_TDD";
        }
    }

    private String getMPUCCHClassName() {
        if (ProductInfo.isFDLTEBased()) {
            return "MPUCCH_FDD";
        } else {
            return "MPUCCH_TDD";
        }
    }
}
