package com.nokia.em.arieltrs.gui.util;

import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.iprouting.DirectIpRoute;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * This class contains several <code>static</code> utility methods for the W+N software.
 * 
 */
public final class WnGuiHelper {

    /**
     * Utility method to get a localised name for a direct IP route
     * 
     * @param aRoute The direct route
     * @param aModelRoot The model root
     * @return The found name or null, if no localized name is found
     */
    public static String findNameForRoute(DirectIpRoute aRoute, ModelRoot aModelRoot) {
        final long otherNetAddrLong = aRoute.getDestIpAddr().getAddressLong();
        final long otherNetMaskLong = aRoute.getNetMask().getNetmaskLong();
        
        DcnModelGroup modelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);        
        IpInfo infoForRoutesName = modelGroup.findIpInfo("TrsIpInfo");
        // Any missing IpInfo, null or empty netmask, mask mismatch or empty public address leads
        // to null.
        if (null != infoForRoutesName
                && null != infoForRoutesName.getNetmask()
                && SubnetMask.EMPTY_NETMASK != infoForRoutesName.getNetmask()
                && otherNetMaskLong == infoForRoutesName.getNetmask().getNetmaskLong()
                && !infoForRoutesName.getPublicIpAddress().isEmpty()) {
            final long networkAddrLong = infoForRoutesName.getPublicIpAddress().getAddressLong() & otherNetMaskLong;
            if (otherNetAddrLong == networkAddrLong) {
                return I18n.getI18n()
                        .getBundle(WnGuiHelper.class)
                        .getString("BtsSubnetDirectRouteName_Text");
            }
        }
        return null;
    }
    
    /**
     * Private CTOR because class consists of only static utility methods
     */
    private WnGuiHelper(){
    }

}
