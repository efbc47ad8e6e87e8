/*
 * Routes an r21 operation to the base mapper's XLIC or XLFE mapping according to its type. Read
 * and modify XLIC operations share mapXLIC, the XLFE read goes to mapXLFE, and any other object
 * yields a new empty list rather than null.
 */
package com.nokia.em.elm.model.licence.xc.r21;

import com.nokia.em.elm.model.licence.xc.LMMapperXC;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LMMapperXC_21 extends LMMapperXC {

    public LMMapperXC_21() {
        super();
    }

    public Collection<?> map(Object operation) throws PException {

        Collection<?> result;
        // A modify response is mapped exactly like a read, so it is parsed as XLIC data.
        if ((operation instanceof MWRReadXLICOperation)
                || (operation instanceof MWRModifyXLICOperation)) {
            result = mapXLIC((ModelOperationImpl) operation);
        } else if (operation instanceof MWRReadXLFEOperation) {
            result = mapXLFE((ModelOperationImpl) operation);
        } else {
            result = new ArrayList<Object>();
        }
        return result;
    }

}
