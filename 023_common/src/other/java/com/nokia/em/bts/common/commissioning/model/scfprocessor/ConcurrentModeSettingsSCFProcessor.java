/*
 * Processor for the concurrent mode settings page whose write and read both do nothing, so the
 * page neither saves to nor loads from the SCF.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor;
import com.nokia.em.bts.common.commissioning.scf.SCF;

public class ConcurrentModeSettingsSCFProcessor implements PageModelSCFProcessor
{

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.commissioning.model.PageModelSCFProcessor#write(com.nokia.em.bts.common.commissioning.scf.SCF,com.nokia.em.bts.common.commissioning.model.PageModel)
     */
    @Override
    public void write(SCF bean, PageModel model)
    {
    // no processing needed
    }

    /**
     * Leaves the model exactly as it was given.
     */
    @Override
    public void read(SCF bean, PageModel model)
    {
    }

}
