package com.nokia.em.bts.common.hwmodel.incompatible;

import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.Site;

/**
 * <pre>
 * The site model for invalid and incompatible hardware.
 * </pre>
 */

public class IncompatibleSiteModel extends SiteModel {

    /**
     * Constructor for loaded site.
     * 
     * @param aSite
     *            Site core asset title.
     */
    public IncompatibleSiteModel(Site aSite) {
        super(aSite);
    }

    /**
     * Constructor for new site.
     * 
     * @param aSite
     *            Site core asset if title.
     * @param aId
     *            Instance id for this model.
     * @param aNewSiteCreation
     *            True if this is mode for site which will be fetched from the
     *            EM, else false.
     */
    public IncompatibleSiteModel(Site aSite, long aId, boolean aNewSiteCreation) {
        super(aSite, aId, aNewSiteCreation);
    }

    /**
     * Incompatible hardware builds no relations and loads no content, so these hooks do nothing.
     */
    @Override
    protected void createRelations() { }

    @Override
    protected void updateContent() { }

    @Override
    protected CabinetModel createCabinet(boolean aCreateAll) {
        // No cabinet is ever created; callers of createCabinet must cope with null here.
        return null;
    }

    @Override
    public boolean isCompatible() {
        // Always false, which marks this site model as the one for invalid or incompatible
        // hardware.
        return false;
    }

     @Override
     public UnitModel getActiveClockUnit() {
         // There is no clock unit for an incompatible site; null is returned.
         return null;
     }
}
