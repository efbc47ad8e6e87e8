package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.rule;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;

/**
 * The prerequisite of synchronizing ConfigValues and it's RuntimeMO of parameter or mo
 */
public interface RAMLRuntimeSynchronizeRule {

    /**
     * Check the synchronization prerequisite for object if it is needed or not
     * @param rtMO the RuntimeMO of ConfigValues
     * @param cvMO the ConfigValues bean
     * @param pName the parameter/list name
     * @return needed or not
     */
    boolean isSynchronizationNeeded(ManagedObjectBean rtMO, ManagedObjectBean cvMO, String pName);

}
