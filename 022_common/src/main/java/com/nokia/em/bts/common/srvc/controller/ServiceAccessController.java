package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelListener;
import com.nokia.em.bts.common.srvc.view.ServiceAccessManagerDialogView;
import com.nokia.em.bts.common.srvc.view.ServiceAccessViewFactory;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessManagerDialogListener;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

/**
 * This class controls the workflow of the Service Access Manager dialog.
 * 
 */
public class ServiceAccessController extends ControllerBase implements BTSExecutable {

  /**
   * Manager dialog View that will be registered as an Observer for the Subject.
   */
  private ManagerDialogView myServiceAccessManagerView;

  /**
   * Constructor of Controller for Service Access Manager dialog.
   * 
   * @param serviceAccessViewFactory
   */
  public ServiceAccessController(final ServiceAccessViewFactory serviceAccessViewFactory) {

    /**
     * Clear the existing observers
     */
    ServiceAccessSubject.getInstance().clearObservers();

    /**
     * Initialize the ServiceAccess dialog observer view.
     */
    myServiceAccessManagerView = initializeDefaultManagerDialogView(serviceAccessViewFactory);

    /**
     * register the running view as an observer.
     */
    ServiceAccessSubject.getInstance().registerObservers(
        (ServiceAccessModelListener) myServiceAccessManagerView);

    // The view must be registered before setView so it already receives state updates when the
    // dialog opens.
    setView(myServiceAccessManagerView);
  }

  /**
   * Shows the Service Access manager dialog.
   */
  @Override
  public void execute() {
    setVisible(true);
  }

  /**
   * Initialize the manager dialog view.
   * 
   * @param serviceAccessViewFactory
   * @return ManagerDialogView
   */
  private ManagerDialogView initializeDefaultManagerDialogView(
      final ServiceAccessViewFactory serviceAccessViewFactory) {
    /*
     * Clear the existing observers
     */
    ServiceAccessSubject.getInstance().clearObservers();
    // Observers are cleared here a second time, so nothing registered between the constructor's
    // clear and this point survives.
    Controller controller = new ServiceAccessManagerDialogListener();
    return new ServiceAccessManagerDialogView(controller, serviceAccessViewFactory);
  }

}
