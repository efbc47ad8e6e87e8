package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.connection.Connection;

/**
 * One task run on a site over its connection. An operation is a model: its observers are told when
 * it finishes.
 */
public interface Operation extends Model
{
    /**
     * @return true when the operation runs beside the others of its group, false when it runs in turn
     */
    boolean isAsync();

    /**
     * makes the operation run in turn with the other synchronous operations of its group
     */
    void setToSyncMode();

    /**
     * adds operation as co-operation of this operation
     * 
     * @param aCoOperation to be added
     */
    void addCoOperation(Operation aCoOperation);

    /**
     * @return parameters of the operation
     */
    OperationParameters getParameters();

    /**
     * @param aParameters parameters of the operation
     */
    void setParameters(OperationParameters aParameters);

    /**
     * runs the operation on the site over the connection
     * 
     * @param aSite target site
     * @param aConn connection to the site
     */
    void execute(SiteNode aSite, Connection aConn);

    /**
     * @return true once the operation has finished
     */
    boolean isExecuted();

    /**
     * asks the operation to stop
     * 
     * @return true if the operation stopped
     */
    boolean abort();

    /**
     * @return text telling what the operation has done so far, or null
     */
    String getOperationText();

    /**
     * @return what the operation produced, such as a fetched file; null for operations that
     *         produce nothing
     */
    default <T> T getResult()
    {
        // Generic, so a caller gets the result as its own type without a cast. An override fixes T
        // to its result type, and a caller assigning it to another type gets a ClassCastException
        // there.
        return null;
    }
}
