/*
 * Matches an SCF managed object to one entry of a list of updated models by comparing
 * distinguished names. An LCELL object matches the model whose DB dist name equals its own. An
 * LNCEL object is first mapped to an LCELL dist name, and that LCELL name is then compared. The
 * mapping comes from the current SCF root: each LCELL is keyed by the id derived from its dist
 * name, and each LNCEL's lcrId parameter selects one of them. The mapping is kept in an instance
 * field, so its entries persist across calls.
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
     * Keyed by LNCEL dist name, valued by LCELL dist name; filled by initCellMOsMap and read only
     * by findObjectByCustmizedRelation.
     */
    private Map<String, String> cellMOMap = new HashMap<String, String>();

    // check all LNCEL objects to get lcrId, and save the mapping
    // between LNCEL dist name and LCELL dist name to cellMOMap
    private void initCellMOsMap() {
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        Map<String, RAMLManagedObject> lcellMap = buildCellIdMOMap(scfReceiver);
        List<RAMLManagedObject> lncelMOs = scfReceiver.getSCFEntry().getRootObject().getMOByClass("LNCEL");
        for (RAMLManagedObject lncelMO : lncelMOs) {
            String lcrId = "";
            RAMLParameter lcrIdParameter = lncelMO.getParameter("lcrId");
            if (lcrIdParameter != null) {
                lcrId = lcrIdParameter.getValue();
            }
            // An LNCEL whose lcrId matches no LCELL id gets no entry, so a later lookup for it
            // yields null.
            if (lcellMap.containsKey(lcrId)) {
                RAMLManagedObject lcellMO = lcellMap.get(lcrId);
                cellMOMap.put(lncelMO.getDistName(), lcellMO.getDistName());
            }
        }
    }

    /**
     * Keys each LCELL object by the id ManagedObjectBean.createId derives from its dist name; if
     * two LCELLs give the same id, the later one overwrites the earlier.
     */
    private Map<String, RAMLManagedObject> buildCellIdMOMap(SCFReceiver scfReceiver) {
        Map<String, RAMLManagedObject> map = new HashMap<String, RAMLManagedObject>();
        List<RAMLManagedObject> lcellMOs = scfReceiver.getSCFEntry().getRootObject()
                .getMOByClass(SCFConstants.LCELL_MO_CLASS);
        for (RAMLManagedObject lcellMO : lcellMOs) {
            String id = ManagedObjectBean.createId(lcellMO.getDistName(), SCFConstants.LCELL_MO_CLASS);
            map.put(id, lcellMO);
        }
        return map;
    }

    @Override
    public CcnUpdatedModel findObjectByCustmizedRelation(RAMLManagedObject ramlMo, List<? extends CcnUpdatedModel> modelList) {
        for (CcnUpdatedModel model : modelList) {
            // The class test sits inside the loop, so an object that is neither LCELL nor LNCEL
            // scans the whole list and ends with null.
            if (SCFConstants.LCELL_MO_CLASS.equals(ramlMo.getMOClass())) {
                if (ramlMo.getDistName().equals(model.getDistNameFromDB())) {
                    return model;
                }
            } else if ("LNCEL".equals(ramlMo.getMOClass())) {
                // Rebuilt from the current SCF before each comparison, so the lookup reflects the
                // latest LNCEL and LCELL objects.
                initCellMOsMap();
                String lcellDistName = cellMOMap.get(ramlMo.getDistName());
                // An unmapped LNCEL cannot match any model, so every iteration skips and the
                // method returns null.
                if (lcellDistName == null) {
                    continue;
                }
                if (lcellDistName.equals(model.getDistNameFromDB())) {
                    return model;
                }

            }
        }
        return null;
    }
}
