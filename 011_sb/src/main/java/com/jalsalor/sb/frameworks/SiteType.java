/*
 * Defines the base site type: a Model carrying a shared localized resource bundle and the enum of
 * manager kinds whose labels come from it.
 */
package com.jalsalor.sb.frameworks;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.Model;

public interface SiteType extends Model {

    ResourceBundle theRB = I18n.getI18n().getBundle("SiteNode");

    /**
     * Each constant reads its label from theRB when the enum initializes, so getType returns text
     * fetched once at that point.
     */
    enum Manager {
        WCDMAMGR(theRB.getString("WCDMA.BTS")),
        WCDMAULTRA(theRB.getString("WCDMA.ULTRA")),
        LTEMGR(theRB.getString("LTE.MGR")),
        AXCMGR(theRB.getString("AXC.MGR")),
        STANDALONEFTMMGR(theRB.getString("STANDALONE.FTM.MGR")),
        SCMGR(theRB.getString("SC.MGR")),
        LNFZMGR(theRB.getString("LNFZ.MGR")),;

        String myManagerType;

        private Manager(String type) {
            myManagerType = type;
        }

        public String getType() {
            return myManagerType;
        }
    }
}
