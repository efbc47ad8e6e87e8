/*
 * Defines a fixed set of twelve named states, four prefixed ROLLBACK, with no behavior.
 */
package com.nokia.em.bts.common.software;

public enum SWUpdateState {  
  IDLE, LOADING, WAIT_RESUME, COMPLETED, INTERRUPTED, FAILED, STOPPING, STOPPED, ROLLBACK_ONGOING, ROLLBACK_WAIT_RESUME, ROLLBACK_COMPLETED, ROLLBACK_FAILED;
}
