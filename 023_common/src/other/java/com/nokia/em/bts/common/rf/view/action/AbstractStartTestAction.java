package com.nokia.em.bts.common.rf.view.action;

import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.authorization.UserProf;

import java.awt.event.ActionEvent;

/**
 * Abstract action for RF start test actions.
 */
@SuppressWarnings("serial")
public abstract class AbstractStartTestAction extends AbstractLocalizableAction {
  /**
   * Constructor with resource key given
   * 
   * @param resourceKey_p The resource key for this action
   */
  public AbstractStartTestAction(String resourceKey_p) {
    super(resourceKey_p);
  }

  @Override
  public void actionPerformed(ActionEvent ae_p) {
    //Only system administrator or application administrator is allowed to start test
    if (!(ActionExecutableMonitor.checkExecutable(new Object[] { UserProf.UserAccountRole.SYSTEM_ADMIN, UserProf.UserAccountRole.APPLICATION_ADMIN }))) {
      return;
    }
    
    startTest();
  }
  
  /**
   * Start the test.
   */
  public abstract void startTest();
}
