/*
 * Flags a duplicate when the interface item's value appears in more than one row of the table's
 * interface column.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

public class OSPFInterfaceUniquenessDependency extends Dependency {

  private CfgTable table;
  private CfgItem interfaceItem;
  private int interfaceColumnIndex;
  
  public OSPFInterfaceUniquenessDependency(CfgItem interfaceItem, CfgTable table, int interfaceColumnIndex) {
    super(new CfgItem[]{interfaceItem,table},new CfgItem[]{interfaceItem});
    this.interfaceItem = interfaceItem;
    this.table = table;
    this.interfaceColumnIndex =  interfaceColumnIndex;
    
  }
  
  
  @Override
  protected ValidationResult doValidate() {

    String interfaceItemValue = interfaceItem.getValueAsString();
    int count = 0;
    
    List<List<Object>> rows = table.getData();
    for(List r :  rows) {
      Object o = r.get(interfaceColumnIndex);
      // Cells that are not CfgItem are ignored, and matching uses exact string equality of the
      // values.
      if(o instanceof CfgItem) {
        CfgItem item = (CfgItem)o;
        if(item.getValueAsString().equals(interfaceItemValue)) {
          count++;
          // The scan stops at the second match, since only "more than one" matters. For example,
          // column values A, B, A with item value A give a count of 2 and the duplicate error.
          if(count >1)
            break;
        }
      }
    }
    if(count>1) {
      return new ValidationResult(false, "Duplicate interface.");
    }
    else
      return ValidationResult.OK;
  }

}
