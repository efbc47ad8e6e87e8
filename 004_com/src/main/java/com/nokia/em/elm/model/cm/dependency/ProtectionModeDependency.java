/*
 * Applies the primary OU rule to the protection method: the operation mode value "1" requires the
 * protection method value "9", and any other mode forbids it. Violations are reported per item
 * through a DependencyValidationResult map from item id to message.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.HashMap;
import java.util.Map;

public class ProtectionModeDependency extends Dependency {

  private CfgItem operationModeItem;
  private CfgItem protectionMethodItem;

  public ProtectionModeDependency(CfgItem operationModeItem, CfgItem protectionMethodItem) {
    super(new CfgItem[] { operationModeItem, protectionMethodItem }, new CfgItem[] { operationModeItem,
        protectionMethodItem });
    this.operationModeItem = operationModeItem;
    this.protectionMethodItem = protectionMethodItem;
  }

  @Override
  protected ValidationResult doValidate() {
    final boolean singleMode = operationModeItem.getValueAsString().equals("1");
    // Only the exact string "9" sets this flag; any other protection method value counts as set.
    final boolean protectionMethodNone = protectionMethodItem.getValueAsString().equals(
        "9");

    // For example, mode "1" with method "3" fails here, mode "2" with method "9" fails in the next
    // branch, and mode "1" with "9" is valid.
    if (singleMode && !protectionMethodNone) {
      String operationModeItemValidationMessage = "Single operation mode can only be selected if both Protection Method and Primary OU are set to None.";
      String primaryOuItemValidationMessage = "This setting cannot be used with Single operation mode.";

      Map<String, String> messages = new HashMap<String, String>();
      // The operation mode message is word for word the one in the primary OU dependency, so it
      // names both settings.
      messages.put(operationModeItem.getItemId(), operationModeItemValidationMessage);
      messages.put(protectionMethodItem.getItemId(), primaryOuItemValidationMessage);
      return new DependencyValidationResult(messages);
    } else if (!singleMode && protectionMethodNone) {
      String operationModeItemValidationMessage = "This operation mode can only be selected if both Protection Method and Primary OU are defined.";
      String primaryOuItemValidationMessage = "Protection method is required for the selected operation mode.";

      Map<String, String> messages = new HashMap<String, String>();
      messages.put(operationModeItem.getItemId(), operationModeItemValidationMessage);
      messages.put(protectionMethodItem.getItemId(), primaryOuItemValidationMessage);

      return new DependencyValidationResult(messages);

    } else {
      return ValidationResult.OK;
    }
  }
}
