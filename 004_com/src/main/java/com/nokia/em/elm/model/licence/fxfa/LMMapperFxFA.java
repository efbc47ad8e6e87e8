package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * implements the data mapper for licence model group.
 */
public class LMMapperFxFA implements ModelDataMapper
{
  public void setModelGroup( ModelGroupImpl arg0 )
  {
    // nothing to do here
  }

  /** returns the response of the operation as a collection. */
  public Collection map( Object operation ) throws PException
  {
    List<Object> result = new ArrayList<Object>();
    
    // return the response for the operation as model objects.
    Object response = ((ModelOperationImpl)operation).getResponse();
    // A null response maps to an empty collection, not null; a collection response is flattened
    // into the result.
    if( response != null )
    {
      if( response instanceof Collection<?> )
        {result.addAll( (Collection<?>)response );}
      else
        {result.add( response );}
    }
    return result;
  }

  /**
   * Callers get null here, not an empty collection.
   */
  public Collection map( ModelObjectImpl operation ) throws PException
  {
    // not implemented
    return null;
  }

  public Collection map( ModelObjectImpl source, ModelObjectImpl target ) throws PException
  {
    // not implemented
    return null;
  }

  /** returns null.*/
  public Object createObjectId( ModelObjectImpl arg0 )
  {
    // not implemented
    return null;
  }

  public void createOfflineModel()
  {
    // do nothing
  }

  /** returns null. */
  public ModelDataValidator getDataValidator()
  {
    return null;
  }

  /** does nothing. */
  public void setDefaultValues( ModelObjectImpl arg0 )
  {
    // nothing here
  }
}
