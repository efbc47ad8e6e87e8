package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;

/**
 * The <code>HwModelOperationFactory</code> provides the operations needed
 * to create model operations that access hardware-related model data.
 *
 */
public interface HwModelOperationFactory extends ModelOperationFactory
{
    /**
     * Gets reset NE operation.
     *
     * @return reset NE operation.
     */
    ModelOperationImpl getResetNeOperation();
}
