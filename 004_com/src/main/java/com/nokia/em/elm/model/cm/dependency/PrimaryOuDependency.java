/*
 * Enforces that the operation mode value "1" and the primary OU value "9" go together: mode "1"
 * needs "9", and any other mode rejects "9". A failure returns a DependencyValidationResult that
 * holds a separate message for each of the two items, keyed by item id.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates dependency between operation mode and primary ou when validation is in side
 * the unit.
 */
public class PrimaryOuDependency extends Dependency{

  private CfgItem operationModeItem;
  private CfgItem primaryOuItem;
  
  public PrimaryOuDependency(CfgItem operationModeItem,CfgItem primaryOuItem) {
    super(new CfgItem[]{operationModeItem,primaryOuItem},new CfgItem[]{operationModeItem,primaryOuItem}); 
    this.operationModeItem = operationModeItem;
    this.primaryOuItem = primaryOuItem;
  }

  @Override
  protected ValidationResult doValidate() {
    final boolean singleMode = operationModeItem.getValueAsString().equals("1");
    // There are two failing cases: mode "1" with any primary OU other than "9", and any other mode
    // with "9". For example, mode "1" with primary OU "2" fails, while mode "2" with "2" passes.
    final boolean primaryOuNone = primaryOuItem.getValueAsString().equals("9");
    
    if(singleMode && !primaryOuNone) {
      String operationModeItemValidationMessage = "Single operation mode can only be selected if both Protection Method and Primary OU are set to None.";
      String primaryOuItemValidationMessage = "This setting cannot be used with Single operation mode.";

      Map<String,String> messages =  new HashMap<String, String>();
      // Messages are keyed by item id. If both items had the same id, the second put would replace
      // the first message.
      messages.put(operationModeItem.getItemId(), operationModeItemValidationMessage);
      messages.put(primaryOuItem.getItemId(), primaryOuItemValidationMessage);
      return new DependencyValidationResult(messages);
    } else if (!singleMode && primaryOuNone) {
      String operationModeItemValidationMessage = "This operation mode can only be selected if both Protection Method and Primary OU are defined.";
      String primaryOuItemValidationMessage = "Primary OU is required for the selected operation mode.";
      
          Map<String,String> messages =  new HashMap<String, String>();
          messages.put(operationModeItem.getItemId(), operationModeItemValidationMessage);
          messages.put(primaryOuItem.getItemId(), primaryOuItemValidationMessage);
          
          return new DependencyValidationResult(messages);
      
    } else {
      return ValidationResult.OK;
    }
  }
}
