/*
 * Routes r22 NE3S operations to the base mapper according to their type. Provision operations are
 * checked first and map to an empty list. Read and modify XLIC operations share mapXLIC, the XLFE
 * read goes to mapXLFE, and anything else also yields a new empty list.
 */
package com.nokia.em.elm.model.licence.xc.r22;

import com.nokia.em.elm.model.licence.xc.LMMapperXC;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LMMapperXC_22 extends LMMapperXC {

    public LMMapperXC_22() {
        super();
    }

    public Collection<?> map(Object operation) throws PException {

        Collection<?> result;
        // This branch must stay ahead of the others, so a provision operation is never handed to
        // the XLIC or XLFE mapping.
        if (operation instanceof NE3SLicenceProvisionOperation) {
            result = mapLicenceProvisionOperation((NE3SLicenceProvisionOperation) operation);
        } else if ((operation instanceof NE3SReadXLICOperation)
                || (operation instanceof NE3SModifyXLICOperation)) {
            result = mapXLIC((ModelOperationImpl) operation);
        } else if (operation instanceof NE3SReadXLFEOperation) {
            result = mapXLFE((ModelOperationImpl) operation);
        } else {
            result = new ArrayList<Object>();
        }
        return result;
    }
    
    /**
     * It ignores its argument and returns a fresh empty list, so a provision response adds no
     * model data.
     */
    private Collection<?> mapLicenceProvisionOperation(NE3SLicenceProvisionOperation operation) {
        
        return new ArrayList<Object>();
    }

}
