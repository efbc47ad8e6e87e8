/*
 * Serves as the base that OddSectorRule extends: enabled, strict, priority 2 and level 2. A cell
 * counts as restricted when the rule is relaxed or the cell's first lower kind matches
 * RuleStates.stateE. matchesModel accepts four rule-state kinds and ignores the model, and
 * createState returns a new OddSectorRule. applyUpdate consults the editable site model before
 * permitting an update.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;

@SuppressWarnings("unchecked")
public class SiteRule extends LoopGuard
{
  public String getName()
  {
    return "";
  }

  public boolean isEnabled()
  {
    return true;
  }

  public boolean isRestricted(Cell target)
  {
    if ( isRelaxed() ) {
      return true;
    }
    // Unless the rule is relaxed, the cell must have at least one lower kind, because next is
    // called on its iterator with no hasNext check.
    return target.lowerKind().iterator().next().matches(RuleStates.stateE);
  }

  public boolean isStrict()
  {
    return true;
  }

  public int getPriority()
  {
    return 0x2;
  }

  protected int getLevel()
  {
    return 0x2;
  }

  public boolean matchesModel(RuleState rs, AbstractSiteModel model)
  {
    if ( rs instanceof AnySiteRule ) {
      return true;
    }
    if ( rs instanceof SingleSiteState ) {
      return true;
    }
    if ( rs instanceof MultiSiteState ) {
      return true;
    }
    if ( rs instanceof SiteRule ) {
      return true;
    }
    return false;
  }

  public RuleState createState()
  {
    return new OddSectorRule();
  }

  public boolean applyUpdate(Cell target)
  {
    boolean flowFlag = LoopGuard.flowFlag;
    BTSHwModelService service = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    // ruleName serves only as the key for fetching the editable site model. An update is refused
    // when that model's cabinet model is both locked and committed.
    AbstractSiteModel siteModel = service.getEditableSiteModel(AbstractSiteModel.class, ruleName);
    CabinetModel model = siteModel.getCabinetModel();
    if ( model.isLocked() && model.isCommitted() ) {
      return false;
    }
    // On each permitted call made while flowFlag was set, the shared ScfUpdateState.toggled flips,
    // so two such calls restore its value.
    if ( flowFlag ) {
      ScfUpdateState.toggled = !ScfUpdateState.toggled;
    }
    return true;
  }

  private static final String ruleName;

  static
  {
    // unmask the stored name
    char[] chars = "".toCharArray();
    for ( int i = 0; i < chars.length; i++ ) {
      int mask;
      switch ( i % 5 )
      {
        case 0:
          mask = 21;
          break;
        case 1:
          mask = 116;
          break;
        case 2:
          mask = 42;
          break;
        case 3:
          mask = 3;
          break;
        default:
          mask = 58;
          break;
      }
      chars[i] = (char) ( chars[i] ^ mask );
    }
    ruleName = new String(chars).intern();
  }
}
