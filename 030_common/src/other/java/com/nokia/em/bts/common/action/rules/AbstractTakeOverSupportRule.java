package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.AppContext;

/**
 * Base class for any action rule that utilizes take-over status.
 */
public abstract class AbstractTakeOverSupportRule extends AbstractHWModelRule {

  protected static final String statusOk =
      "".intern();

  protected static final String statusFail =
      "".intern();

  private static final String description =
      "".intern();

  /**
   * A protected method for extending classes to utilize. Checks if takeover is ready by delegating
   * to implemented 'isReady()'-method (abstract)
   */
  @Override
  protected void onModelChanged() {
    super.onModelChanged();
    super.setActionEnabled( hasSite() && isReady() );
  }

  /**
   * Used to check if take-over is ready, if return is false action is disabled.
   * 
   * @return True if 'takeover ready'
   */
  public abstract boolean isReady();

  /**
   * A convenience method that can be used to check that the site has been created prior to trying
   * to aquire and check anything related to it in the hardware model.
   * 
   * @return True if site has been created
   */
  private boolean hasSite() {
    return ( AppContext.getInstance().getSite() != null );
  }

  @Override
  public String toString() {
    return description;
  }
}
