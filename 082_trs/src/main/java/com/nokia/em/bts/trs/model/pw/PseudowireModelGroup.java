package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelGroup;

/**
 * Interface definition for the <code>PseudowireModelGroup</code>, which is owning the Model Objects associated to the Pseudowire specification.
 */
public interface PseudowireModelGroup extends ModelGroup {

    /**
     * Getter for the pseudowire NE.
     *
     * @return the associated pseudowire NE of this model group. This property is immutable.
     *         Property changes must be performed at the model object itself,
     *         i.e. <code>PseudowireNe</code>
     * @see PseudowireNe
     */
    public PseudowireNe getPseudowireNe();

}
