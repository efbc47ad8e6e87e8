/*
 * Tags a lazy, one-child-at-a-time group operation as a refresh through RefreshOperation;
 * construction only passes the target group up.
 */
package com.nokia.em.elm.model;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class LazyRefreshAllOperation extends LazyGroupOperation implements RefreshOperation{

    /**
     * @param target
     */
    public LazyRefreshAllOperation(ModelGroupImpl target) {
        super(target);
    }
}
