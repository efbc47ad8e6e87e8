/*
 * Collects the cell ids already in use under the first LNBTS object, then walks its cells. Each
 * cell whose id reads as -1 gets the smallest positive id not yet taken, and that id is added to
 * the used list so no two cells get the same new id.
 */
package com.nokia.em.bts.common.util.fixme;

import com.nokia.em.bts.common.commissioning.model.RNWFileEditModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.RNWCellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to assign free cell ids to the cells without an id in RNW file.
 */
public class LncelIdFixer extends AbstractValidationFixer{

    @Override
    public List<RAMLValidationResult> fix(RNWFileEditModel rnwModel, List<RAMLValidationResult> results, boolean refreshResults) {
        ManagedObjectBean scfBean = rnwModel.getRNWFile();
        // Reads cells only from the first LNBTS child, so the RNW file must hold at least one.
        List<RNWCellBean> lncels = (List) getLNBTSBeans(scfBean).get(0).getChilds(SCFConstants.GLOBAL_CELL_MO_CLASS);
        List<String> ids = getUsedLncelIds(lncels);
        for(RNWCellBean lncel : lncels){
            int id = lncel.getCellId();

            if(id==-1){
                int nextId = getNextId(ids);
                ids.add(String.valueOf(nextId));
                lncel.setId(String.valueOf(nextId));
            }
        }
        // The results come back unchanged, and refreshResults is not used.
        return results;
    }

    private List<String> getUsedLncelIds(List<RNWCellBean> lncels){
        List<String> ids = new ArrayList<>();
        for(RNWCellBean lncel: lncels){
            int id = lncel.getCellId();
            // Only positive ids count as used, so -1 and zero are left out.
            if(id>0){
                ids.add(String.valueOf(id));
            }
        }
        return ids;

    }

}
