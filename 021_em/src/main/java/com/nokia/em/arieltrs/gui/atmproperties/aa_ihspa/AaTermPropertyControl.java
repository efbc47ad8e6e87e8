/*
 * Controls the property page for one AA termination, either an existing one being edited or a new
 * one to be created. The constructor builds an AaTermPropertyView bound to this controller and
 * sets it as the view. The getters report the edited copy held by the base class when there is
 * one. Otherwise they fall back to the class and id that the caller stored beforehand.
 */
package com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersControlBase;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

public class AaTermPropertyControl extends AtmParametersControlBase
{

  /**
   * @link aggregation
   * @supplierCardinality 1 
   * @clientCardinality 1 
   * @label ui
   */
  private AaTermPropertyView myAaTermPropView;

  /**
   * Reported by getTerminationClass only while no termination copy is being edited.
   */
  private Class<?> myNewTerminationClass;
  /**
   * Reported as the id of a new termination; stays 0 until setNewTerminationId is called.
   */
  private int myNewTerminationId;


  public AaTermPropertyControl(AaTerminationsControl parentController,
                                   AtmModelGroup atmModelGroup, DcnModelGroup dcnModelGroup,
                                   PseudowireModelGroup pwModelGroup)
  {
    super(parentController, atmModelGroup, dcnModelGroup, pwModelGroup);

    myAaTermPropView = new AaTermPropertyView(this);
    setView(myAaTermPropView);
  }


  public void doDestroy()
  {
    myAaTermPropView = null;
    super.doDestroy();
  }

  /**
   * @param newVcTerminationClass
   *        the type of the (new) VC termination as class reference
   */
  public void setNewTerminationClass(Class<?> newVcTerminationClass)
  {
    myNewTerminationClass = newVcTerminationClass;
  }

  /**
   * @param newTerminationId
   *        the id of the (new) termination
   */
  public void setNewTerminationId(int newTerminationId)
  {
    myNewTerminationId = newTerminationId;
  }  
  
  public Class<?> getTerminationClass()
  {
    return (myVcTermCopy != null) ? myVcTermCopy.getClass() : myNewTerminationClass;
  }


  /**
   * A copy that is not an AaTermination also yields the stored new id, just as no copy does.
   */
  public int getTerminationId()
  {
    // Without an edited AA termination the id of the new termination is returned
    return (myVcTermCopy != null && myVcTermCopy instanceof AaTermination) ?
    		                          ((AaTermination)myVcTermCopy).getAaTerminationId() : myNewTerminationId;
  }
  
  public Object getTerminationObject()
  {
    // With no copy the stored id is returned boxed as an Integer, so callers tell the two cases
    // apart with instanceof AaTermination.
    return (myVcTermCopy != null) ? myVcTermCopy : myNewTerminationId;
  }
  

  public boolean isModelForThisController(Object model)
  {
    return (model instanceof AaTermination);
  }   
  

}
