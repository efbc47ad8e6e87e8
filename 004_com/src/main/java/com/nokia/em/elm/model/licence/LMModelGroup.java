package com.nokia.em.elm.model.licence;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public interface LMModelGroup extends ElmModelGroup
{
  /** called from any model group implementation to check whether or not a licence required by a configuration
      item is satisfied in the model. */
  public boolean isLicenceOK( CfgItem item, String usedValue );

  /**
   * Records which licence expression a configuration item needs on the unit named by mdn, so later
   * isLicenceOK checks can look it up.
   */
  void addLicenceRequirementInfo( String mdn, String cfgCategory, String cfgItem, LicenceExpression licenceExp );
}
