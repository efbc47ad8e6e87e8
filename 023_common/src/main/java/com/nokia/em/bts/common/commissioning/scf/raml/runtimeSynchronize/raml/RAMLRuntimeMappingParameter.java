package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer.RAMLRuntimeSynchronizer;

/**
 * Runtime mapping configuration of MO's parameter that needs to be synchronized
 */
public class RAMLRuntimeMappingParameter {

    /**
     * Name of the ConfigValues parameter or list that is synchronized.
     */
    private String myName;
    /**
     * Rule expression with "|" as OR and "," as AND; null means no prerequisite.
     */
    private String myRule;
    /**
     * When null, this parameter is never synchronized.
     */
    private RAMLRuntimeSynchronizer mySynchronizer;

    /**
     * Get the name of parameter
     * @return parameter name
     */
    public String getName() {
        return myName;
    }

    /**
     * Set the name of parameter
     * @param name the parameter name
     */
    public void setName(final String name) {
        myName = name;
    }

    /**
     * Get the prerequisite rule of parameter, multiple rules can be combined together by "|"(OR) and "," (AND)
     * @return parameter prerequisite rule
     */
    public String getRule() {
        return myRule;
    }

    /**
     * Set the prerequisite rule of parameter, multiple rules can be combined together by "|"(OR) and "," (AND)
     * @param rule the parameter prerequisite rule
     */
    public void setRule(final String rule) {
        myRule = rule;
    }

    /**
     * Get the synchronizer instance of this parameter
     * @return the parameter synchronizer
     */
    public RAMLRuntimeSynchronizer getSynchronizer() {
        return mySynchronizer;
    }

    /**
     * Set the synchronizer instance of this parameter
     * @param synchronizer the parameter synchronizer
     */
    public void setSynchronizer(final RAMLRuntimeSynchronizer synchronizer) {
        mySynchronizer = synchronizer;
    }

}
