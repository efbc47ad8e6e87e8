/*
 * An alarm-checking result that also keeps the site hardware model, stored and returned as given.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.Site;

public class GPSStatusResult extends AlarmCheckingResult {
    private Site mySite;

    public void setSite(Site site){
        mySite = site;
    }

    public Site getSite(){
        return mySite;
    }
}
