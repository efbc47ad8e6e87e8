/*
 * Creates ConfigValues MOs for LNA RuntimeMOs that have no configDN but are reached by a loglink
 * with linkModeData set. Each such LNA_R is first paired with the LOGLINK_R objects whose
 * endpoints point at it or at its unmapped ALD_R parent. The LNA_Rs are then grouped by parent
 * ALD_R. For each group the ALD is created or looked up, each LNA is created for it, and any
 * paired loglink still lacking configDN is created under HWTOP.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.creator;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.RuntimeSynchronizeUtils;
import com.nokia.em.poseidon.util.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Creator to create ConfigValues MOs for LNA RuntimeMOs
 * An LNA RuntimeMO without configDN is created if it is linked by a loglink with linkModeData = true
 */
public class LNACreator implements RAMLRuntimeMOCreator {

    @Override
    public boolean create(final MRBTSBean mrbts) {

        List<ManagedObjectBean> lnars = mrbts.getChildrenBeans("EQM_R", "APEQM_R", "ALD_R", "LNA_R");
        List<ManagedObjectBean> loglinkrs = mrbts.getChildrenBeans("EQM_R", "HWTOP_R", "LOGLINK_R");

        // Keeps only LNA_Rs without configDN and maps each to its matching loglinks. An entry
        // survives only if at least one of those loglinks has linkModeData true, so an LNA_R
        // reached only by non-data loglinks is dropped.
        Map<ManagedObjectBean, List<ManagedObjectBean>> lnarLoglinkrMap = lnars.stream()
                .filter(lnar -> TextUtils.isNullOrEmpty(lnar.getParameterValue("configDN")))
                .collect(Collectors.toMap(lnar -> lnar, lnar -> loglinkrs.stream()
                        .filter(loglinkr -> isLoglinkrToLnar(loglinkr, lnar))
                        .collect(Collectors.toList())))
                .entrySet().stream()
                .filter(entry -> entry.getValue().stream()
                        .anyMatch(loglinkr -> loglinkr.getBooleanParameterValue("linkModeData")))
                .collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));

        // Grouping by parent lets several LNA_Rs under one ALD_R share a single ALD lookup or
        // creation.
        Map<ManagedObjectBean, List<ManagedObjectBean>> aldrLnarMap = lnarLoglinkrMap.keySet().stream()
                .collect(Collectors.groupingBy(lnar -> (ManagedObjectBean) lnar.getParent()));

        aldrLnarMap.entrySet().forEach(aldrLnarEntry -> {
            ManagedObjectBean aldr = aldrLnarEntry.getKey();
            ManagedObjectBean ald;

            // An unmapped ALD_R needs its ALD created under APEQM first; a mapped one is found
            // through its configDN.
            if (TextUtils.isNullOrEmpty(aldr.getParameterValue("configDN"))) {
                ald = RuntimeSynchronizeUtils.createCVMO(aldrLnarEntry.getKey(), mrbts.getAPEQMBean());
            } else {
                ald = mrbts.getChildByDistName(aldr.getParameterValue("configDN"));
            }

            aldrLnarEntry.getValue().forEach(lnar -> {
                RuntimeSynchronizeUtils.createCVMO(lnar, ald);
                // Loglinks that already have a configDN are skipped, so existing ConfigValues
                // loglinks are not created twice.
                lnarLoglinkrMap.get(lnar).stream()
                        .filter(loglinkr -> TextUtils.isNullOrEmpty(loglinkr.getParameterValue("configDN")))
                        .forEach(loglinkr -> RuntimeSynchronizeUtils.createCVMO(loglinkr, mrbts.getEQMBean().getHWTOPBean()));
            });
        });

        // True as soon as at least one LNA_R qualified and was created.
        return !aldrLnarMap.entrySet().isEmpty();
    }

    /**
     * Matches endpoint DNs by suffix after removing the root DN, e.g. an LNA_R
     * "MRBTS-1/EQM_R-1/APEQM_R-1/ALD_R-2/LNA_R-3" gives "/EQM_R-1/APEQM_R-1/ALD_R-2/LNA_R-3",
     * which an endpoint ending that way matches.
     */
    private boolean isLoglinkrToLnar(final ManagedObjectBean loglinkr, final ManagedObjectBean lnar) {
        String firstEndpoint = loglinkr.getParameterValue("firstEndpointDN");
        String sencondEndpoint = loglinkr.getParameterValue("secondEndpointDN");
        String rootDistName = lnar.getRootManagedObject().generateDistName();
        ManagedObjectBean aldr = (ManagedObjectBean) lnar.getParent();

        boolean linkToAld = false;
        // A link to the parent ALD_R counts only while that ALD_R is itself unmapped.
        if (TextUtils.isNullOrEmpty(aldr.getParameterValue("configDN"))) {
            String aldrDistName = aldr.generateDistName().replace(rootDistName, "");
            linkToAld = (firstEndpoint != null && firstEndpoint.endsWith(aldrDistName))
                    || (sencondEndpoint != null && sencondEndpoint.endsWith(aldrDistName));
        }

        String lnarDistName = lnar.generateDistName().replace(rootDistName, "");
        return (firstEndpoint != null && firstEndpoint.endsWith(lnarDistName))
            || (sencondEndpoint != null && sencondEndpoint.endsWith(lnarDistName))
            || linkToAld;
    }

}
