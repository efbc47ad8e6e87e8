package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

/**
 * Utility to keep the logic used at frequent places in OC/RNW, common.
 */
public final class CommissioningUtility {
    
    private CommissioningUtility() {
        
    }
    
    /**
     * 
     * Copies all parameter values from source bean to targetBean.
     * @param aSource source bean, which contains parameters to copy into targetBean.
     * @param aTarget target bean, which will get parameters from the source bean.
     */
    public static void copyParameters(final ManagedObjectBean aSource, ManagedObjectBean aTarget) {

        // Parameters are copied one by one by name, so a target parameter missing from the source
        // keeps its own value.
        List<RAMLParameter> parameters = aSource.getManagedObject().getParameters();

        for (int i = 0; i < parameters.size() ; i++) {

            RAMLParameter parameter = parameters.get(i);
            aTarget.setParameterValue(parameter.getName(), parameter.getValue());
        }
    }
    
    /**
     * Read once at class load, so a later change in product type does not affect
     * isSModAllowedInRNW.
     */
    private static final boolean myIsLNZ =  ProductInfo.isLNZ();
    
    /**
     * Checks whether an SCF object of the given class is supported in product RN Interworking.
     * @param className of an object
     * @return true for an FZC BTS, otherwise true only if the className is not null and not FTM based
     */
    public static boolean isRNWObjects(final String className) {
        
        // FZC BTS accepts every class, null included; elsewhere a null class name is rejected, and
        // any name containing "FTM" is rejected.
        return ProductInfo.isFZCBTS() ? true : className != null && !className.contains("FTM");

    }
    
    /**
     * Checks whether given SMOD is allowed in product RN Interworking.
     * @param className of an object
     * @return true for LNZ, otherwise true only if the className is not SMOD based
     */
    public static boolean isSModAllowedInRNW(final String className) {
        
        // Unlike isRNWObjects there is no null guard, so a null className throws
        // NullPointerException when not LNZ.
        return myIsLNZ ? true : !className.contains("SMOD");

    }
}
