package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.srvc.model.ServiceAccessPasswordServiceModel;
import com.nokia.em.bts.common.srvc.validator.FieldValidator;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;

import java.util.List;

/**
 * This class handles the Controller part for the Service Access Password Configuration dialog.
 * 
 */
public class ServiceAccessPasswordController {

  /**
   * Instance of Service Access Model.
   */
  private ServiceAccessPasswordServiceModel myModel;

  /**
   * Constructor.
   * 
   * @param model {@link ServiceAccessPasswordServiceModel}
   */
  public ServiceAccessPasswordController(ServiceAccessPasswordServiceModel model) {
    // The model is supplied by the caller and may be shared with other users of the same instance.
    myModel = model;
  }

  /**
   * Sending the Change Password Request object.
   * 
   * @param reqObj
   */
  public void send(final ServiceAccessRequestObject reqObj) {
    myModel.send(reqObj);
  }

  /**
   * Returns Password History Length
   * 
   * @return passwodHistoryLength
   */
  public int getPasswodHistoryLength() {
    return myModel.getPasswodHistoryLength();
  }

  /**
   * Set Password History Length
   * 
   * @param passwordHistoryLength
   */
  public void setPasswodHistoryLength(final int passwordHistoryLength) {
    myModel.setPasswodHistoryLength(passwordHistoryLength);
  }

  /**
   * Returns the aggregate password field validator of the model.
   */
  public FieldValidator<String, List<Integer>> getAggregatePasswordFieldValidator() {
    return myModel.getAggregatePasswordFieldValidator();
  }
}
