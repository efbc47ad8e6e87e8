/*
 * Pairs a LicenceFeatureInfo with a growable list of LicenceInfo entries, the unit that
 * querySuccessful receives as an array.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contains data of a licence feature in the BTS.
 *
 */
public class LicenceQueryData {

    private List myLicenceInfo = new ArrayList();
    private LicenceFeatureInfo myLicenceFeatureInfo = new LicenceFeatureInfo();

    public LicenceQueryData() {}
    
    public void setLicenceInfo(LicenceInfo[] pLicenceInfo) {
        if (pLicenceInfo != null) {
            // A null array leaves the current list as it is; otherwise the array is copied into a
            // new ArrayList, because the fixed-size Arrays.asList view would make addLicenceInfo
            // throw.
            myLicenceInfo = new ArrayList(Arrays.asList(pLicenceInfo));
        }
    }

    public void addLicenceInfo(LicenceInfo pLicenceInfo) {
        myLicenceInfo.add(pLicenceInfo);
    }
    
    public void setLicenceFeatureInfo(LicenceFeatureInfo pLicenceFeatureInfo ){
        myLicenceFeatureInfo = pLicenceFeatureInfo;
    }

    public LicenceFeatureInfo getLicenceFeatureInfo() {
        return myLicenceFeatureInfo;
    }

    public LicenceInfo[] getLicenceInfo() {
        return (LicenceInfo[])myLicenceInfo.toArray(new LicenceInfo[myLicenceInfo.size()]);
    }

    public LicenceInfo getLicenceInfo(int pIndex) {
        // Indexes outside 0..size-1 return null instead of throwing.
        if (pIndex >= 0 && pIndex < myLicenceInfo.size()) {
            return (LicenceInfo)myLicenceInfo.get(pIndex);
        } else {
            return null;
        }
    }
}
