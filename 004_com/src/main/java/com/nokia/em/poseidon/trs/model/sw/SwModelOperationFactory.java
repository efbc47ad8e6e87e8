/*
 * Contract that SwModelGroupImpl casts its operation factory to, producing the download,
 * activation and rollback operations that the group then runs.
 */
package com.nokia.em.poseidon.trs.model.sw;

import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Date;

public interface SwModelOperationFactory extends ModelOperationFactory
{
    ModelOperationImpl getDownloadOperation( SwTransferInfo transferInfo );

    ModelOperationImpl getActivateOperation( Date scheduledActivationTime );

    ModelOperationImpl getRollbackOperation();
}
