package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Bean class for RIBS managed objects.
 */
public class RIBSBean extends ManagedObjectBean {

    /** RIBS className */
    public static final String RIBS_CLASS_NAME = "RIBS";

    /** RIBS_R className */
    public static final String RIBS_R_CLASS_NAME = "RIBS_R";
    
    /** RIBS EARFCN Parameter */
    public static final String RIBS_EARFCN = "ribsEarfcn";

    /** RIBS Id Parameter */
    public static final String RIBS_ID = "ribsId";

    /** RIBS Source Cell Id Parameter */
    public static final String RIBS_SRC_CELL_ID = "ribsSrcCellId";

    /** RIBS running status */
    public static final String RIBS_SYNC_STATUS = "ribsSyncStatus";

    /**
     * Instantiates a new RIBSBean.
     * 
     * @param aManagedObject the managed object
     * @param anId id
     */
    public RIBSBean(final RAMLManagedObject aManagedObject, final String anId) {
        super(aManagedObject, anId);
    }

    /**
     * Gives the EARFCN of Sync Cell
     * 
     * @return the EARFCN to sync.
     */
    public String getRibSyncEARFCN() {
        // The EARFCN is read and written as a String, so no numeric check is made on this side.
        return super.getParameterValue(RIBS_EARFCN);
    }

    /**
     * Sets the EARFCN of channel group to sync.
     * 
     * @param aRibSyncEARFCN
     */
    public void setRibSyncEARFCN(final String aRibSyncEARFCN) {
        // Writes through setStringParameter, unlike the getter, which reads with
        // getParameterValue.
        setStringParameter(RIBS_EARFCN, aRibSyncEARFCN);
    }

    /**
     * Gives the source cell id to sync
     * 
     * @return the source cell id to sync
     */
    public String getRibsSrcCellId() {
        return super.getParameterValue(RIBS_SRC_CELL_ID);
    }

    /**
     * Sets the source cell id for sync
     * 
     * @param aSourceCellId for sync
     */
    public void setRibsSrcCellId(final String aSourceCellId) {
        // The source cell id is kept as a plain string, in the same way as the EARFCN.
        setStringParameter(RIBS_SRC_CELL_ID, aSourceCellId);
    }
}
