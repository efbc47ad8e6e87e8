/*
 * Base class for licence group operations that form a tree. Each group holds its child operations
 * and sets itself as their parent. Any operation can walk up the parent chain to find the head
 * operation or a cancelled ancestor. Subclasses override processChildResponse, which by default
 * handles nothing and returns false.
 */
package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;

import java.util.List;

/** implements the group operation */
public abstract class LMGroupOperation extends ModelGroupOperationImpl implements LMOperation
{
  private LMGroupOperation parentOperation = null;
  private List<LMOperation> childOperations;
  private String errorMessage = null;

  /**
   * The model group is taken from the parent operation, so the parent must not be null. The parent
   * link is set after delegation because this() must come first.
   */
  public LMGroupOperation( LMGroupOperation parentOperation )
  {
    this( (LMModelGroupFxFA)parentOperation.getModelGroup() );
    this.parentOperation = parentOperation;
  }

  public LMGroupOperation( LMModelGroupFxFA modelGroup )
  {
    super( modelGroup, null );
  }

  public void setChildOperations( List<LMOperation> childOps )
  {
    this.childOperations = childOps;

    // set the parent reference to each of the childops
    for( LMOperation op : childOps )
    {
      // Each child gets this group as its parent, which the child's getHeadOperation and
      // hasCancelledAncestor then follow.
      op.setParentOperation( this );
    }

    // super call to set local variables
    addChildOperations( childOps );

    // The maximum is read from the superclass total only after addChildOperations has run.
    getProgress().setMax( super.getTotalProgress() );
  }

  public List<LMOperation> getChildOperations(){  return this.childOperations;  }

  public void setParentOperation( LMGroupOperation parent ){  this.parentOperation = parent;  }

  public LMGroupOperation getParentOperation(){  return this.parentOperation; }

  /**
   * Recurses up the parent links; for example, a grandchild returns the top operation, whose
   * parent is null.
   */
  public LMOperation getHeadOperation()
  {
    if( parentOperation == null )
      {return this;}
    else
      {return parentOperation.getHeadOperation();}
  }

  public boolean isHeadOperation(){  return parentOperation == null;  }
  public boolean isChildOperation(){  return parentOperation != null;  }

  /**
   * Checks the direct parent first, then recurses upward. The operation's own cancelled state is
   * not considered, and a head operation returns false.
   */
  public boolean hasCancelledAncestor()
  {
    if( this.parentOperation != null )
    {
      if( parentOperation.isCancelled() )
        {return true;}
      return parentOperation.hasCancelledAncestor();
    }
    return false;
  }
  
  public void setErrorMessage( String message )
  {
  	errorMessage  = message;
  }
  
  public String getErrorMessage()
  {
  	return errorMessage;
  }

  /** child operation results are processed in this method. If processed, returns true, otherwise false */
  public boolean processChildResponse( LMOperation op )
  {
    // no processing by default
    return false;
  }
}
