/*
 * Helpers for runtime synchronization: applying a processor over a collection or map with an
 * any-true result, and creating a configuration MO that mirrors a runtime MO.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.RuntimeSynchronizer;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.log4j.Logger;

/**
 * Provide utils for runtime part
 *
 */
public class RuntimeSynchronizeUtils {
    public static final String RUNTIME_CONFIG_DN = "configDN";
    
    public static final String RUNTIME_SUFFIX = "_R";

    /**
     * The processor is called before the running result is checked, so it runs on every element
     * even after one returns true; the result is true if any call returned true, and false for an
     * empty collection.
     */
    public static <T> boolean process(Collection<T> datas, Function<T, Boolean> processor) {
        return datas.stream().reduce(false, (processed, data) -> processor.apply(data) || processed, (r1, r2) -> r1 || r2); 
    }

    public static <U, V> boolean process(Map<U, V> datas, BiFunction<U, V, Boolean> processor) {
        return process(datas.entrySet(), entry -> processor.apply(entry.getKey(), entry.getValue()));
    } 

    public static ManagedObjectBean createCVMO(ManagedObjectBean rtMO, ManagedObjectBean cvParent){
    	// Every occurrence of the runtime suffix is removed, so class ABC_R gives ABC.
    	String className = rtMO.getClassName().replace(RUNTIME_SUFFIX, "");
    	List<ManagedObjectBean> cvMOs = cvParent.getChilds(className);
        // lowest free id, scanning the sorted existing ids from 1
        int id = cvMOs.stream().map(cvMO -> Integer.parseInt(cvMO.getId())).sorted().reduce(1, (i, next)-> i.equals(next) ? i + 1 : i);
        
        ManagedObjectBean cvMO = (ManagedObjectBean) cvParent.createChildManagedObjectBean(className, String.valueOf(id));
        Logger.getLogger(RuntimeSynchronizer.class).debug("new MO created, runtime MO: " 
        		+ rtMO.generateDistName() + " -> configure MO: " + cvMO.generateDistName());
        // The runtime MO records the new MO's distinguished name in configDN, linking the pair.
        rtMO.setParameterValue(RUNTIME_CONFIG_DN, cvMO.generateDistName());
        return cvMO;
    }
}
