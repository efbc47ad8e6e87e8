/*
 * Describes a licence operation that can sit in a parent/child tree, with access to its group
 * parent and head, cancellation and success state, error message and response.
 */
package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.poseidon.trs.model.ModelOperation;

public interface LMOperation extends ModelOperation
{
    public void setParentOperation(LMGroupOperation parentOperation);

    public LMGroupOperation getParentOperation();

    public LMOperation getHeadOperation();

    public boolean isHeadOperation();

    public boolean isChildOperation();

    public void setErrorMessage(String errorMessage);

    public String getErrorMessage();
    
    public Object getResponse();

    public boolean isCancelled();

    public boolean hasCancelledAncestor();

    public boolean isSuccessful();
}
