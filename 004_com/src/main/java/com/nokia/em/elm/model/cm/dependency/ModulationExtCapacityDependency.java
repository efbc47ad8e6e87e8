/*
 * Checks that extended modulation is chosen only together with a suitable Flexbus capacity. The
 * capacity item lives in another managed object. Each validation finds it through the modulation
 * item's CM model group, using the indoor-unit MO id and capacity item id given to the
 * constructor.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;

import org.apache.log4j.Logger;

public class ModulationExtCapacityDependency  extends Dependency{

  private final CfgItem modulationItem;
  private final String iuMoId;
  private final String capaItemId;
  
  public ModulationExtCapacityDependency(CfgItem modulationItem,String iuMoId,String capaItemId) {
    super(new CfgItem[]{modulationItem},new CfgItem[]{modulationItem});
    this.modulationItem = modulationItem;
    this.iuMoId = iuMoId;
    this.capaItemId = capaItemId;
  }

  @Override
  public ValidationResult doValidate() {
    CMModelGroup mg =  getCMModelGroup(modulationItem);
    CfgItem capaItem = getCapacityItem(mg);
    if(capaItem==null) {
      // A missing MO or capacity item is logged and treated as valid, so validation does not fail
      // on a model that lacks them.
      Logger.getLogger(getClass()).error("Couldn't find indoor unit MO or capacity item");
      return ValidationResult.OK;
    } else {
      if(modulationItem.compareValueTo("1")==0){// extended modulations selected
        // Only capacity values "3" and "4" are accepted with extended modulation. Any other
        // modulation value passes whatever the capacity is.
        if(capaItem.compareValueTo("3")==0||capaItem.compareValueTo("4")==0){
          return ValidationResult.OK;
        } else {
          return new ValidationResult(false,"The selected modulation cannot be used with the\ncurrent Flexbus capacity.");
        }
      } else {
        return ValidationResult.OK;
      }
    }
  }
  
  /**
   * Returns null when no managed object has iuMoId; otherwise it returns the result of getCfgItem,
   * which doValidate also null-checks.
   */
  private CfgItem getCapacityItem(CMModelGroup mg) {
    
    CMModelObject iu = mg.getManagedObject(iuMoId);
    if(iu!=null)
      return iu.getCfgItem(capaItemId);
    else
      return null;
  }
  
  /**
   * Assumes the item is a CfgItemImpl whose model group is a CMModelGroup; any other type fails
   * with a ClassCastException.
   */
  private static CMModelGroup getCMModelGroup(CfgItem item) {
    CfgItemImpl itemImplementation= (CfgItemImpl) item;
    return (CMModelGroup)itemImplementation.getModelGroup();
  }

}
