/*
 * Waits for confirmation of one service access send and then reports completion to observers. The
 * constructor registers this object both as a CCN listener and as an SCF delivery listener.
 * Completion is marked under notifyLock on either of two paths: any SCF is delivered, or CCNs for
 * SECADM or SECADM_R objects have covered every name in the changed-parameter list. Each path then
 * unregisters its own listener. operationCompleted starts a worker that blocks until completion is
 * marked and then notifies observers with a state carrying the request's view id.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelPStepListener;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationRequestObject;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ServiceAccessConfigurationProgressCallback implements
    ServiceAccessModelPStepListener, ConfigurationChangeListener, SCFDeliveryListener {
  private String myId;
  /**
   * Volatile and re-checked inside the wait loop, so a completion signalled before the worker
   * starts waiting is not lost.
   */
  private volatile boolean isCompleted = false;
  private Object notifyLock = new Object();
  /**
   * The changed parameters of this send; each callback prunes its own list.
   */
  private List<String> myParameterList;


  /**
   * The list is stored by reference and entries are removed from it as CCNs arrive, so the
   * caller's list is changed too.
   */
  public ServiceAccessConfigurationProgressCallback(
      ServiceAccessConfigurationRequestObject requestObject,
      List<String> changedParameterList) {
    this.myId = requestObject.getViewId();
    setChangedParameterList(changedParameterList);
    initializeCCNListener();
    initializeSCFDeliveryListener();
  }

  private void removeCCNListener() {
    ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime
        .getRuntime().getService(ConfigurationChangeReceiver.class);
    ccnReceiver.removeConfigurationChangeListener(this);
  }

  private void removeSCFDeliveryListener() {

    SCFReceiver myScfReceiver = PoseidonRuntime.getRuntime()
        .getService(SCFReceiver.class);
    myScfReceiver.removeSCFDeliveryListener(this);

  }

  @Override
  public String requestId() {
    return this.myId;
  }

  @Override
  public void setProgressTasks(List<PStepProgressTask> tasks) {}

  @Override
  public void taskUpdated(PStepProgressEvent event) {}

  @Override
  public void operationCompleted(PStepProgressEvent event) {

    new SwingWorker<String>() {

      @Override
      protected String construct() throws Exception {

        // Wait until the SCF is delivered or all changed parameters are confirmed by CCN
        synchronized (notifyLock) {
          while (!isCompleted) {
            notifyLock.wait();
          }
        }
        return "";
      }

      @Override
      protected void finished() {
        ServiceAccessSubject.getInstance().notifyObservers(
            setState(34));

      }
    }.start();
  }

  @Override
  public void operationFailed(PStepProgressErrorEvent event) {}

  private ServiceAccessState setState(int state) {
    return new ServiceAccessState(state, this.myId, null);
  }


  /**
   * For each CCN on a SECADM or SECADM_R object, this removes every listed name for which the
   * object carries a parameter. For example, [actServicePortState, servicePortStatus] shrinks to
   * [servicePortStatus] after a SECADM CCN carrying only the flag, and becomes empty after a later
   * SECADM_R CCN carrying the status. If the list starts empty, the first matching CCN completes
   * at once.
   */
  private void hasAllCCNChangeRecived(
      ConfigurationChangeObject configurationChangeObject) {
    RAMLManagedObject managedObject = configurationChangeObject
        .getManagedObject();

    if ("SECADM".equals(managedObject.getMOClass())
        || "SECADM_R".equals(managedObject.getMOClass())) {
      Iterator<String> iterator = myParameterList.iterator();
      while (iterator.hasNext()) {
        String ParameterName = iterator.next();
        if (managedObject.getParameter(ParameterName) != null) {
          iterator.remove();
        }
      }

      if (myParameterList.isEmpty()) {
        synchronized (notifyLock) {
          isCompleted = true;
          notifyLock.notify();
        }
        // The SCF delivery listener stays registered here; only scfDelivered removes it.
        removeCCNListener();
      }
    }
  }

  public List<String> getChangedParameterList() {
    return myParameterList;
  }

  public void setChangedParameterList(List<String> myChangedParameterList) {
    this.myParameterList = myChangedParameterList;

  }

  @Override
  public void configurationChangeNotificationReceived(
      ConfigurationChangeObject configurationChangeObject) {
    hasAllCCNChangeRecived(configurationChangeObject);
  }

  private void initializeCCNListener() {
    ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime
        .getRuntime().getService(ConfigurationChangeReceiver.class);
    ccnReceiver.addConfigurationChangeListener(this);
  }

  private void initializeSCFDeliveryListener() {
    SCFReceiver myScfReceiver = PoseidonRuntime.getRuntime()
        .getService(SCFReceiver.class);
    myScfReceiver.addSCFDeliveryListener(this);
    // The flag is reset only after both listeners are registered.
    this.isCompleted = false;
  }

  @Override
  public void scfDeliveryStarted() {

  }

  @Override
  public void scfDelivered(RAMLFile ramlFile, String fileName) {
    synchronized (notifyLock) {
      isCompleted = true;
      notifyLock.notify();
    }
    removeSCFDeliveryListener();

  }

  @Override
  public void nonRAMLFileDelivered(File file, String fileName) {
    
  }

  @Override
  public void scfDeliveryFailed(String fileId) {
    
  }

  @Override
  public boolean acceptsSCF(String fileName) {
    return true;
  }

}
