package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFConstants;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.List;

/**
 * CommissioningUtility implement commonly useful functions.
 * Class cannot be instantiated and contains only static methods.
 */
public final class CommissioningUtility
{

    private CommissioningUtility()
    {
    }

    /**
     * Read once when the class loads; later changes to the product do not affect these checks.
     */
    private static final boolean myIsLNZ = ProductInfo.isLNZ();

    /**
     * copyParameters copy parameters from source to target managed object bean
     * 
     * @param source
     * @param target
     */
    public static void copyParameters(final ManagedObjectBean source, final ManagedObjectBean target)
    {
        // Every parameter is copied by name; the values themselves are not copied.
        List parameters = source.getManagedObject().getParameters();
        for (int i = 0; i < parameters.size(); i++)
        {
            RAMLParameter p = (RAMLParameter) parameters.get(i);
            target.setParameterValue(p.getName(), p.getValue());
        }
    }

    /**
     * isRNWObjects()
     * 
     * @param className
     * @return true if input class are allowed in RNW
     */
    public static boolean isRNWObjects(final String className)
    {
        // Substring matching, so any class name that contains one of these tokens, even as part of
        // a longer name, is excluded.
        return !className.contains("FTM") && !className.contains("BTSSCW")
                && !className.contains("BTSSCL") && !className.contains("RMOD")
                && isSModAllowedInRNW(className) && !className.contains("BBMOD")
                && !className.contains("ANTL") && !className.contains("MHA")
                && !className.contains("RET") && !className.contains("RAE")
                && !className.contains(SCFConstants.LCELL_MO_CLASS) && !className.contains("SRCU");
    }

    /**
     * isSModAllowedInRNW()
     * 
     * @param className
     * @return boolean
     */
    public static boolean isSModAllowedInRNW(final String className)
    {
        // On LNZ products SMOD classes are allowed; otherwise any name containing "SMOD" is
        // rejected.
        if (myIsLNZ)
        {
            return true;
        }
        return !className.contains("SMOD");
    }
}
