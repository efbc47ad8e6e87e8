package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Site;

/**
 * The site model that BTSHwModelService makes for the managers (base bundle key SiteModelName).
 * Its bodies are those of the other version's concrete SiteModel (021): the Flexi BTS id range,
 * an editable copy of the same class, and a cabinet model over the site's cabinet. The site's RAML
 * class is SiteInfoData.getBTSSCName's BTSSCW.
 */
public class FlexiSiteModel extends AbstractSiteModel {

    public FlexiSiteModel(Site site) {
        super(site);
    }

    public FlexiSiteModel(Site site, long timeStamp, boolean cleanModel) {
        super(site, timeStamp, cleanModel);
    }

    @Override
    public int getBtsMaxId() {
        return FLEXI_BTS_MAX_ID;
    }

    @Override
    public int getBtsMinId() {
        return FLEXI_BTS_MIN_ID;
    }

    @Override
    public AbstractSiteModel createEditableCopy(long timeStamp, boolean cleanModel) {
        // The copy shares this model's site. Its cabinet is built under the new time stamp (see
        // createCabinet).
        return new FlexiSiteModel(mySite, timeStamp, cleanModel);
    }

    /**
     * A copy builds its cabinet from the core model's cabinet under this model's time stamp; a
     * live model wraps the site's own cabinet.
     */
    @Override
    protected AbstractCabinetModel createCabinet(boolean cleanModel) {
        if (isCopy()) {
            // cleanModel reaches only a copy's cabinet; the live cabinet uses the one-argument
            // constructor.
            return new FlexiCabinetModel(getCoreModel().getCabinet(), myTimeStamp, mySite, cleanModel);
        }
        return new FlexiCabinetModel(mySite.getCabinet());
    }

    @Override
    protected String getMappingMOClass() {
        // The RAML class the site is mapped to.
        return "BTSSCW";
    }
}
