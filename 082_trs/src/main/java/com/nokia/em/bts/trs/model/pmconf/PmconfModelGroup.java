package com.nokia.em.bts.trs.model.pmconf;

import com.nokia.em.bts.trs.model.ModelGroup;

/**
 * Model group giving access to the PM configuration administration.
 */
public interface PmconfModelGroup extends ModelGroup {

    /**
     * May be null until an administration has been set.
     */
    PmAdministration getAdministration();

}
