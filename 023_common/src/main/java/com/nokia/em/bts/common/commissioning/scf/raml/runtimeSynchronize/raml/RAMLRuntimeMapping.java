package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.rule.RAMLRuntimeSynchronizeRule;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.RuntimeSynchronizeUtils;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.SynchronizeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Runtime mapping configuration of MO that needs to be synchronized
 */
public class RAMLRuntimeMapping {

    private String myRoute;
    private RAMLRuntimeSynchronizeRule myRule;
    private List<RAMLRuntimeMappingParameter> myParameters = new ArrayList<RAMLRuntimeMappingParameter>();

    /**
     * Set mo route of the synchronized ConfigValues MOs
     * @param route the mo route
     */
    public void setRoute(final String route) {
        myRoute = route;
    }

    /**
     * Set the prerequisite rule to determine the synchronization of this ConfigValues MO should be done or not
     * @param rule the prerequisite rule
     */
    public void setRule(final RAMLRuntimeSynchronizeRule rule) {
        myRule = rule;
    }

    /**
     * Add the parameters of this ConfigValues MO that need to be synchronized
     * @param parameter the parameter configuration
     */
    public void addParameter(final RAMLRuntimeMappingParameter parameter) {
        myParameters.add(parameter);
    }

    /**
     * Synchronize all the ConfigValues MOs in the mo route with it's RuntimeMOs
     * @param mrbts the ConfigValues mrbts
     * @return synchronized or not
     */
    public boolean synchronize(final MRBTSBean mrbts) {
        // The route is a slash-separated chain of class names, split into the path given to
        // getChildrenBeans.
        List<ManagedObjectBean> rtMOs = mrbts.getChildrenBeans(myRoute.split("/"));
        if (myRule != null) {
            rtMOs = rtMOs.stream()
                    .filter(rtMO -> myRule.isSynchronizationNeeded(rtMO, null, null))
                    .collect(Collectors.toList());
        }
        return RuntimeSynchronizeUtils.process(rtMOs, rtMO -> synchronizeMO(mrbts, rtMO));
    }

    private boolean synchronizeMO(final MRBTSBean mrbts, final ManagedObjectBean rtMO) {
        // RuntimeMOs whose configDN resolves to no ConfigValues MO are skipped and count as not
        // synchronized.
        ManagedObjectBean cvMO = mrbts.getChildByDistName(rtMO.getParameterValue("configDN"));
        return (cvMO != null) && RuntimeSynchronizeUtils.process(myParameters,
                        parameter -> synchronizeParameter(rtMO, cvMO, parameter));
    }

    private boolean synchronizeParameter(final ManagedObjectBean rtMO, final ManagedObjectBean cvMO,
            final RAMLRuntimeMappingParameter parameter) {
        String pName = parameter.getName();
        RAMLRuntimeSynchronizer synchronizer = parameter.getSynchronizer();
        String rule = parameter.getRule();

        // Synchronization needs a synchronizer, a passing rule or no rule, and the synchronizer's
        // own check, in that order.
        if (synchronizer != null && (rule == null || checkRule(rule, rtMO, cvMO, pName))
                && synchronizer.isSynchronizationNeeded(rtMO, cvMO, pName)) {
            synchronizer.synchronize(rtMO, cvMO, pName);
            return true;
        }
        return false;
    }

    private boolean checkRule(final String rule, final ManagedObjectBean rtMO, final ManagedObjectBean cvMO,
            final String pName) {
        // Split on "|" into OR groups; non-short-circuit "|" evaluates every group. Example:
        // "A,B|C" is true when A and B hold, or C holds.
        return Stream.of(rule.split("\\|")).reduce(false,
                (result, next) -> result | checkAndRule(next, rtMO, cvMO, pName), (a, b) -> a | b);
    }

    private boolean checkAndRule(final String rule, final ManagedObjectBean rtMO, final ManagedObjectBean cvMO,
            final String pName) {
        // Each OR group is split on "," into rules that must all hold; "&" still evaluates every
        // rule after one fails.
        return Stream.of(rule.split(",")).reduce(true,
                (result, next) -> result & SynchronizeFactory.getRule(next).isSynchronizationNeeded(rtMO, cvMO, pName),
                (a, b) -> a & b);
    }

}
