package com.nokia.em.bts.common.scf;

/**
 * The SCF type the managers request from and send to the BTS: the object that the SCF receiver,
 * the SCF senders and the PM controller look up as SupportedSCFTypes (getObject), which the
 * managers' configurations (conf.xml) name. The type is the interface's own FILE_TYPE_SCF_UPL,
 * read from its bundle.
 */
public class SupportedSCFTypesImpl implements SupportedSCFTypes {

    /**
     * Always returns FILE_TYPE_SCF_UPL, so callers get one fixed type and never a choice of types.
     */
    public int getSupportedSCFType() {
        return FILE_TYPE_SCF_UPL;
    }
}
