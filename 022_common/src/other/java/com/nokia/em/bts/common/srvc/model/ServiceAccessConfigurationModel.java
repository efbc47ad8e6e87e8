/*
 * Reads the service access settings from the received SCF for the dialog, and writes user changes
 * back for sending. getDataFromBean wraps the root managed object in a SECADMBean. It copies the
 * name, value and choices of two enum parameters, and the name, value, unit and limits of two
 * timer parameters, into a value object. send applies the request to the root object, starts
 * sending the delta file with a progress callback, and tells the subject's observers that sending
 * began. Construction also registers a listener for configuration change notifications.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessCCNListener;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessBeanUtils;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessRAMLUtils;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationRequestObject;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is responsible for handling the data from the users and writing / reading from the RAML
 * 
 * 
 */
public class ServiceAccessConfigurationModel {

  /**
   * Constant string that represents ACT Service Account SSH parameter.
   */
  public static final String ACT_SERVICE_ACCOUNT_SSH = "actServiceAccountSsh";

  /**
   * Constant string that represents Service Account SSH Status parameter.
   */
  private static final String SERVICE_ACCOUNT_SSH_STATUS = "serviceAccountSshStatus";

  /**
   * Constant string that represents Service Port Status parameter.
   */
  private static final String	SERVICE_PORT_STATUS = "servicePortStatus";
  
  /**
   * Constant string that represents SSH Client Alive Timer parameter.
   */  
  private static final String	SSH_CLIENT_ALIVE_TIMER = "sshClientAliveTimer";
  
  /**
   * Constant string that represents SSH Session Login Delay Timer parameter.
   */
  private static final String	SSH_SESSION_LOGIN_DELAY_TIMER = "sshSessionLoginDelayTimer";
  		
  /**
   * Logger Instance for class.
   */
  private static Logger myLogger = Logger.getLogger(ServiceAccessConfigurationModel.class);

  /**
   * Constructor.
   */
  public ServiceAccessConfigurationModel() {
    // Each new model instance registers one more listener with the shared configuration change
    // receiver.
    initializeCCNListener();
  }
  
  /**
   * Returns data from server configuration file in a value object.
   * @return value object containing the data from server configuration file
   */
  public ServiceAccessConfigurationValueObject getDataFromBean() {
    ServiceAccessConfigurationValueObject valueObject = new ServiceAccessConfigurationValueObject();
    // If no bean is returned, the value object comes back with none of its fields set.
    SECADMBean scfBean = ServiceAccessBeanUtils.getBeanFromRootMO(ServiceAccessRAMLUtils.getRootRAMLManagedObjectFromSCF());
    if (scfBean != null) {
      // This list holds a single empty string, so a parameter without enum metadata offers one
      // blank choice instead of none. Both enum fields share this one list.
      List<String> emptyList = new ArrayList<String>();
      emptyList.add("");
      
      valueObject.setServiceAccountSshStatusName(getFullName(scfBean.getParameter(SERVICE_ACCOUNT_SSH_STATUS)));
      valueObject.setServiceAccountSshStatusValue(getValue(scfBean.getParameter(SERVICE_ACCOUNT_SSH_STATUS)));
      // The cast requires this parameter's metadata value type to be an enum; a missing parameter
      // or missing metadata gives null, which falls back to the empty list.
      RAMLEnum sshStatusEnum = (RAMLEnum) getValueType(scfBean.getParameter(SERVICE_ACCOUNT_SSH_STATUS));
      valueObject.setServiceAccountSshStatusAllowedValues(sshStatusEnum == null ? emptyList : sshStatusEnum.getTexts());
      
      valueObject.setServicePortStatusName(getFullName(scfBean.getParameter(SERVICE_PORT_STATUS)));
      valueObject.setServicePortStatusValue(getValue(scfBean.getParameter(SERVICE_PORT_STATUS)));
      RAMLEnum servicePortStatusEnum = (RAMLEnum) getValueType(scfBean.getParameter(SERVICE_PORT_STATUS));
      valueObject.setServicePortStatusAllowedValues(servicePortStatusEnum == null ? emptyList : servicePortStatusEnum.getTexts());

      valueObject.setSshClientAliveTimerName(getFullName(scfBean.getParameter(SSH_CLIENT_ALIVE_TIMER)));
      valueObject.setSshClientAliveTimerValue(getValue(scfBean.getParameter(SSH_CLIENT_ALIVE_TIMER)));
      // The timer parameters must carry decimal metadata for this cast. A null type reaches the
      // helpers below, which turn it into empty strings.
      RAMLDecimal clientAliveTimerValueType = (RAMLDecimal) getValueType(scfBean.getParameter(SSH_CLIENT_ALIVE_TIMER));
      valueObject.setSshClientAliveTimerUnits(getParameterUnitType(clientAliveTimerValueType));
      valueObject.setSshClientAliveTimerMinValue(getParameterMinValue(clientAliveTimerValueType));
      valueObject.setSshClientAliveTimerMaxValue(getParameterMaxValue(clientAliveTimerValueType));
      
      valueObject.setSshSessionLoginDelayTimerName(getFullName(scfBean.getParameter(SSH_SESSION_LOGIN_DELAY_TIMER)));
      valueObject.setSshSessionLoginDelayTimerValue(getValue(scfBean.getParameter(SSH_SESSION_LOGIN_DELAY_TIMER)));
      RAMLDecimal sessionLoginDelayTimerValueType = (RAMLDecimal) getValueType(scfBean.getParameter(SSH_SESSION_LOGIN_DELAY_TIMER));
      valueObject.setSshSessionLoginDelayTimerUnits(getParameterUnitType(sessionLoginDelayTimerValueType));
      valueObject.setSshSessionLoginDelayTimerMinValue(getParameterMinValue(sessionLoginDelayTimerValueType));
      valueObject.setSshSessionLoginDelayTimerMaxValue(getParameterMaxValue(sessionLoginDelayTimerValueType));
    }
    return valueObject;
  }
  
  /**
   * Returns an empty string rather than null when the type or the bound is missing, so the view
   * always gets text for units and limits.
   */
  private String getParameterMaxValue(final RAMLDecimal value) {
    if (null == value) {
      return "";
    }
    return (value.getMaxValue() == null) ? "" : value.getMaxValue().toString();
  }
  
  private String getParameterMinValue(final RAMLDecimal value) {
    if (null == value) {
      return "";
    }
    return (value.getMinValue() == null) ? "" : value.getMinValue().toString();
  }
  
  private String getParameterUnitType(final RAMLDecimal value) {
    if (null == value) {
      return "";
    }
    return (value.getUnitType() == null) ? "" : value.getUnitType();
  }
  
  /**
   * Unlike the decimal helpers, this and getValue return null when the parameter or its metadata
   * is absent.
   */
  private String getFullName(final RAMLParameter parameter) {
    if (null != parameter && null != parameter.getMetaData()) {
      return parameter.getMetaData().getFullName();
    }
    
    return null;
  }
  
  private String getValue(final RAMLParameter parameter) {
    if (null != parameter) {
      return parameter.getValue();
    }
    return null;
  }
  
  /**
   * Returns the metadata value type for the callers above to narrow to an enum or a decimal type.
   */
  private RAMLSimpleType getValueType(final RAMLParameter parameter) {
    if (null != parameter && null != parameter.getMetaData()) {
      return (RAMLSimpleType) parameter.getMetaData().getValueType();
    }
    return null;
  }

  /**
   * Sends the delta file for Service Access configurations.
   */
  public void send(final ServiceAccessConfigurationRequestObject requestObject) {
    // The request values are applied to this root object before it is turned into the RAML entry
    // that is sent.
    RAMLManagedObject ramlMo =
        ServiceAccessRAMLUtils.getRootRAMLManagedObjectFromSCF();
    setValuesToRAMLMoFromRequestObject(requestObject, ramlMo);
    // Sending starts first, and then a progress updater is attached with a callback bound to this
    // request object.
    ServiceAccessSender mySender = ServiceAccessSender.createInstance();
    mySender
        .startSendingDeltaFile(ServiceAccessRAMLUtils.getRAMLEntryfromUI(myLogger, ramlMo));
    mySender
        .setAndStartProgressUpdater(new ServiceAccessProgressCallback(requestObject));

    // 52: send process started
    ServiceAccessSubject.getInstance().notifyObservers(
        new ServiceAccessState(52,
            requestObject.getViewId(),
            null));
  }

  /**
   * Instantiates a {@link ServiceAccessCCNListener} along with registering it
   * for receiving configuration change notifications.
   */
  private void initializeCCNListener() {
    // The same listener receives both plain change notifications and buffered ones.
    ServiceAccessCCNListener ccnListener = new ServiceAccessCCNListener();
    ConfigurationChangeReceiver ccnReceiver =
        (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime()
            .getService(ConfigurationChangeReceiver.class);
    ccnReceiver.addConfigurationChangeListener(ccnListener);
    ccnReceiver.addConfigurationChangeBufferListener(ccnListener);
    // The only-full-send state is checked once right away, instead of waiting for the first
    // notification.
    ccnListener.checkOnlyFullSendFlag();
  }

  /**
   * Method to set values from request object to RAML MO.
   * @param requestObject of type {@link ServiceAccessConfigurationRequestObject}
   *        containing SCF data for Service Access Configuration.
   * @param ramlMo of type {@link RAMLManagedObject}
   */
  private void setValuesToRAMLMoFromRequestObject(
      final ServiceAccessConfigurationRequestObject requestObject, final RAMLManagedObject ramlMo) {
    // Only the four values in the request are written: SSH activation, service port state and the
    // two SSH timers.
    SECADMBean ramlMoWrapper = ServiceAccessBeanUtils.getBeanFromRootMO(ramlMo);
    ramlMoWrapper.setActServiceAccountSshValue(
        requestObject.getActServiceAccountSsh());
    ramlMoWrapper.setActServicePortStateValue(requestObject.getActServicePortState());
    ramlMoWrapper.setSshClientAliveTimerValue(requestObject.getSshClientAliveTimer());
    ramlMoWrapper.setSshSessionLoginDelayTimerValue(requestObject.getSshSessionLoginDelayTimer());
  }
}
