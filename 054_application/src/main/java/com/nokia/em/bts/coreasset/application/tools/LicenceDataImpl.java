/*
 * Pairs one BTS address with the licence feature records fetched from it; the licence tool's batch
 * fetch creates one for each host that answered.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;

import java.util.ArrayList;
import java.util.List;

public class LicenceDataImpl implements LicenceData
{
    private String myIp;
    private List<LicenceQueryData> myLicenceQueryData;
    
    /**
     * The given list is kept as is, not copied, so later changes to it show through the getter.
     */
    protected LicenceDataImpl(String ip, List<LicenceQueryData> licenceQueryData)
    {
        myIp = ip;
        // A null list becomes an empty one, so getLicenceQueryData never returns null.
        if (licenceQueryData == null)
        {
        	myLicenceQueryData = new ArrayList<LicenceQueryData>();
        }
        else
        {
            myLicenceQueryData = licenceQueryData;
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.tools.LicenceData#getIp()
     */
    @Override
    public String getIp()
    {
        return myIp;
    }
    
    /*
     *  (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.application.tools.LicenceData#getLicenceQueryData()
     */
    @Override
    public List<LicenceQueryData> getLicenceQueryData()
    {
        return myLicenceQueryData;
    }
}
