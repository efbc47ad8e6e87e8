/*
 * Groups the RAML reads of a fractional refresh into one read operation whose progress has no
 * predictable length and shows a localized "read FRLI config" text.
 */
package com.nokia.em.bts.trs.model.fractional.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.List;

public class RefreshFractionalRamlGroupOperationImpl extends RamlGroupOperationImpl
implements RefreshOperation {
  
  /**
   * A key into the class's i18n resource bundle, not display text.
   */
  public static final String READ_FRLI_CONFIG_DESCRIPTION = "FractionalModel.ReadFrliConfig_Text";
  
  public RefreshFractionalRamlGroupOperationImpl(final ModelGroupImpl modelGroup,
      final List<RamlOperation> ops) {
    super(modelGroup, ops);
    // Set after the super constructor so the group counts as a read.
    setOperationType(OPER_TYPE_READ);
    myProgress.setPredictable(false);
    myProgress.setOperation(I18n.getI18n()
        .getBundle(this.getClass())
        .getString(READ_FRLI_CONFIG_DESCRIPTION));
  }
}
