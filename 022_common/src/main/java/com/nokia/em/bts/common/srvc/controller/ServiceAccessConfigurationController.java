package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.srvc.model.ServiceAccessConfigurationModel;
import com.nokia.em.bts.common.srvc.model.ServiceAccessConfigurationValueObject;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationRequestObject;

/**
 * This class handles the Controller part for the Service Access Manager Dialog.
 * 
 */
public class ServiceAccessConfigurationController {

  /**
   * Instance of Service Access Configuration Model.
   */
  private ServiceAccessConfigurationModel myModel;

  /**
   * Constructor.
   */
  public ServiceAccessConfigurationController() {
    // Constructing the model also registers a new change-notification listener with the receiver,
    // so each controller instance adds one more listener.
    myModel = new ServiceAccessConfigurationModel();
  }

  /**
   * Returns the service access configuration data from the model.
   */
  public ServiceAccessConfigurationValueObject getData() {
    return myModel.getDataFromBean();
  }

  /**
   * Starts sending the given configuration through the model.
   */
  public void startSend(final ServiceAccessConfigurationRequestObject requestObject) {
    // The view id inside the request object is used to address the progress notifications.
    myModel.send(requestObject);
  }

}
