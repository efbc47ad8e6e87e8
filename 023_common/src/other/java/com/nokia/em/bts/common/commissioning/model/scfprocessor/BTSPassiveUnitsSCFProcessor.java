/*
 * Page processor for BTS passive units whose read, write and writeToRNWFile methods do nothing, so
 * this page exchanges no data with the SCF or the RNW file.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;

import org.apache.log4j.Logger;

public class BTSPassiveUnitsSCFProcessor implements PageModelSCFProcessor {

    /**
     * Named after the runtime class, so subclasses log under their own names.
     */
    protected Logger myLogger = Logger.getLogger(this.getClass());
        
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor#read(com.nokia.em.bts.common.commissioning.scf.SCF, com.nokia.em.bts.common.commissioning.model.PageModel)
     */
    @Override
    public void read(SCF bean, PageModel model) {
    // no processing needed
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor#write(com.nokia.em.bts.common.commissioning.scf.SCF, com.nokia.em.bts.common.commissioning.model.PageModel)
     */
    @Override
    public void write(SCF bean, PageModel model) {
    // no processing needed
    }

    /**
     * RNW output is also a no-op, in the same way as read and write.
     */
    @Override
    public void writeToRNWFile(SCF bean, PageModel model) {
    // no processing needed
    }

}
