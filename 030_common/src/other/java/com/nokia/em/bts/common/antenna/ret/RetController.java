package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.component.module.SubModuleUnit;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.plugin.service.Service;

import java.beans.PropertyChangeListener;

/**
* Presenter class of RET Setup view.
*/
public abstract class RetController extends MvcView implements ActionTask, Service,
   PropertyChangeListener {

 /**
  * Shows the RET Setup window.
  */
 public abstract void showView();

 /**
  * Cancels the on-going RET set operation(s).
  */
 public abstract void invokeInterrupt();

 /**
  * Returns true if there is at least one detected RET unit.
  * 
  * @return boolean true if any RET unit is detected, false if none.
  */
 public abstract boolean isAnyRetDetected();

 /**
  * Returns RET antenna tilt angle value of given row.
  * 
  * @param row Table row index
  * @return Tilt angle value
  */
 public abstract String getUserAngle(int row);

 /**
  * Adds given RET unit to RET Controller list of managed units.
  * 
  * @param unit
  *            the added unit
  * @param row
  *            Table row index of the added unit
  */
 public abstract void addTilt(SubModuleUnit unit, int row);

 /**
  * {@inheritDoc}
  */
 @Override
 public void execute() {
  showView();
 }

 /**
  * {@inheritDoc}
  */
 @Override
 public void start() {
  // Implementation not required
 }

 public void stop() {
  // Implementation not required
 }
}
