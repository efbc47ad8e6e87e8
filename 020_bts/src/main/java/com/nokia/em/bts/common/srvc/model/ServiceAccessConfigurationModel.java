/*
 * Reads the service access parameters from the root managed object of the current SCF into a value
 * object for the view, and writes edited values back for sending. Rows for the two status
 * parameters depend on the product. On LTE macro products, names and allowed values come from the
 * SECADM_R metadata and values come from the SECADM_R child object; on other products they come
 * from the SECADM bean's own parameters. send copies the request into the root object, hands it to
 * a new ServiceAccessSender, attaches a progress callback built from the changed-parameter list,
 * and then notifies observers with a state for the request's view.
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
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.log4j.Logger;

public class ServiceAccessConfigurationModel {

  public static final String ACT_SERVICE_ACCOUNT_SSH = "actServiceAccountSsh";
  public static final String ACT_SERVICE_PORT_STATE = "actServicePortState";
  
  
  private static final String SERVICE_ACCOUNT_SSH_STATUS = "serviceAccountSshStatus";
  private static final String SERVICE_PORT_STATUS = "servicePortStatus";
  private static final String SSH_CLIENT_ALIVE_TIMER = "sshClientAliveTimer";
  private static final String SSH_SESSION_LOGIN_DELAY_TIMER = "sshSessionLoginDelayTimer";
  private static final String DISABLED = "disabled";
  private static Logger myLogger = Logger
      .getLogger(ServiceAccessConfigurationModel.class);

  /**
   * Each new model registers a new CCN listener with the configuration change receiver, and this
   * class never removes it.
   */
  public ServiceAccessConfigurationModel() {
    initializeCCNListener();
  }

  /**
   * When the bean cannot be obtained, the value object comes back with no field set. Lookups that
   * find no parameter leave a name or value of null, while missing metadata limits give "".
   */
  public ServiceAccessConfigurationValueObject getDataFromBean() {
    ServiceAccessConfigurationValueObject valueObject = new ServiceAccessConfigurationValueObject();
    SECADMBean scfBean = ServiceAccessBeanUtils
        .getBeanFromRootMO(ServiceAccessRAMLUtils
            .getRootRAMLManagedObjectFromSCF());

    if (scfBean != null) {
      // A list with one blank entry, not an empty list, is what the view gets as allowed values
      // when no enum metadata is found.
      List<String> emptyList = new ArrayList<String>();
      emptyList.add("");

      // Service Account SSH row
      valueObject.setActServiceAccountSshValue(getValue(scfBean
          .getParameter(ACT_SERVICE_ACCOUNT_SSH)));

      // Service Port State row
      valueObject.setActServicePortStateValue(getValue(scfBean
          .getParameter(ACT_SERVICE_PORT_STATE)));

      // Service Account SSH status row
      valueObject.setServiceAccountSshStatusName(getMetaParameterFullNameByProduct(
          SERVICE_ACCOUNT_SSH_STATUS, scfBean));
      // On LTE macro products this value is "disabled" when the SECADM_R child or its parameter is
      // absent; on other products it is null in that case.
      valueObject
          .setServiceAccountSshStatusValue(getParameterValueByProduct(
              SERVICE_ACCOUNT_SSH_STATUS, scfBean));

      // Null when the metadata is missing, and the allowed values then fall back to emptyList.
      RAMLEnum sshStatusEnum = getMetaParameterValueTypeByProduct(
          SERVICE_ACCOUNT_SSH_STATUS, scfBean);

      valueObject
          .setServiceAccountSshStatusAllowedValues(sshStatusEnum == null ? emptyList
              : sshStatusEnum.getTexts());

      // Service Port Status row
      valueObject.setServicePortStatusName(getMetaParameterFullNameByProduct(
          SERVICE_PORT_STATUS, scfBean));
      valueObject.setServicePortStatusValue(getParameterValueByProduct(
          SERVICE_PORT_STATUS, scfBean));

      RAMLEnum servicePortStatusEnum = getMetaParameterValueTypeByProduct(
          SERVICE_PORT_STATUS, scfBean);

      valueObject
          .setServicePortStatusAllowedValues(servicePortStatusEnum == null ? emptyList
              : servicePortStatusEnum.getTexts());
      
      // SSH client alive timer row
      valueObject.setSshClientAliveTimerName(getFullName(scfBean
              .getParameter(SSH_CLIENT_ALIVE_TIMER)));
      valueObject.setSshClientAliveTimerValue(getValue(scfBean
          .getParameter(SSH_CLIENT_ALIVE_TIMER)));

      // The cast assumes that the timer's metadata value type is decimal. The result is null when
      // the parameter or its metadata is missing, and units, minimum and maximum then all become
      // "".
      RAMLDecimal clientAliveTimerValueType = (RAMLDecimal) getValueType(scfBean
          .getParameter(SSH_CLIENT_ALIVE_TIMER));

      valueObject
          .setSshClientAliveTimerUnits(getParameterUnitType(clientAliveTimerValueType));
      valueObject
          .setSshClientAliveTimerMinValue(getParameterMinValue(clientAliveTimerValueType));
      valueObject
          .setSshClientAliveTimerMaxValue(getParameterMaxValue(clientAliveTimerValueType));

     // SSH session login delay timer row
      valueObject.setSshSessionLoginDelayTimerName(getFullName(scfBean
              .getParameter(SSH_SESSION_LOGIN_DELAY_TIMER)));
      valueObject.setSshSessionLoginDelayTimerValue(getValue(scfBean
              .getParameter(SSH_SESSION_LOGIN_DELAY_TIMER)));
              
      RAMLDecimal sessionLoginDelayTimerValueType = (RAMLDecimal) getValueType(scfBean
          .getParameter(SSH_SESSION_LOGIN_DELAY_TIMER));

      valueObject
          .setSshSessionLoginDelayTimerUnits(getParameterUnitType(sessionLoginDelayTimerValueType));
      valueObject
          .setSshSessionLoginDelayTimerMinValue(getParameterMinValue(sessionLoginDelayTimerValueType));
      valueObject
          .setSshSessionLoginDelayTimerMaxValue(getParameterMaxValue(sessionLoginDelayTimerValueType));

    }
    return valueObject;
  }
  
  /**
   * The product check runs on every call, so each status row picks its source separately.
   */
  private String getMetaParameterFullNameByProduct(String parameter,
      SECADMBean scfBean) {
    return ProductInfo.isLTEMacro() ? getSECADMRMetaParameterFullName(parameter)
        : getFullName(scfBean.getParameter(parameter));
  }

  private String getParameterValueByProduct(String parameter, SECADMBean scfBean) {
    return ProductInfo.isLTEMacro() ? getSECADMRParameterValue(scfBean,
        parameter) : getValue(scfBean.getParameter(parameter));
  }

  private RAMLEnum getMetaParameterValueTypeByProduct(String parameter,
      SECADMBean scfBean) {
    return ProductInfo.isLTEMacro() ? getSECADMRMetaParameterValueType(parameter)
        : (RAMLEnum) getValueType(scfBean.getParameter(parameter));
  }
  
  /**
   * Reads the class metadata for SECADM_R from the RAML metadata file, not from any instance, so
   * it works even when the bean has no SECADM_R child. Returns "" if the class or the parameter is
   * unknown.
   */
  private String getSECADMRMetaParameterFullName(String parameterName) {
    RAMLMetaManagedObject secadmr = RAMLUtils.getRAMLMetaDataFile()
        .getMetaManagedObject("SECADM_R");

    if ((null != secadmr) && (null != secadmr.getMetaParameter(parameterName))) {
      return secadmr.getMetaParameter(parameterName).getFullName();
    }
    return "";
  }

  /**
   * Returns null rather than an empty enum, and callers map null to emptyList.
   */
  private RAMLEnum getSECADMRMetaParameterValueType(String parameterName) {
    RAMLMetaManagedObject secadmr = RAMLUtils.getRAMLMetaDataFile()
        .getMetaManagedObject("SECADM_R");

    if ((null != secadmr) && (null != secadmr.getMetaParameter(parameterName))) {
      return (RAMLEnum) secadmr.getMetaParameter(parameterName).getValueType();
    }
    return null;
  }

  /**
   * Takes the first direct child of the bean's object whose class is SECADM_R. If there are no
   * children, no such child, or no such parameter, the result is "disabled". For example, children
   * [X, SECADM_R] where SECADM_R has no servicePortStatus give "disabled".
   */
  private String getSECADMRParameterValue(SECADMBean scfBean,
      String parameterName) {
    List<RAMLManagedObject> secadmChildMos = scfBean.getManagedObject().getChildMOs();

    if ((secadmChildMos != null) && (secadmChildMos.size() > 0)) {

      Optional<RAMLManagedObject> secadmR = secadmChildMos.stream()
          .filter(element -> "SECADM_R"
              .equals(element.getMOClass())).findFirst();

      if (secadmR.isPresent()) {
        return secadmR.get().getParameter(parameterName) == null ? DISABLED
            : secadmR.get().getParameter(parameterName).getValue();
      }
    }
    return DISABLED;
  }

  /**
   * For example, a type with maximum 3600 gives "3600", and a missing type or missing maximum
   * gives "".
   */
  private String getParameterMaxValue(RAMLDecimal value) {
    if (null == value) {
      return "";
    } else {
      return value.getMaxValue() == null ? "" : value.getMaxValue()
          .toString();
    }
  }

  private String getParameterMinValue(RAMLDecimal value) {
    if (null == value) {
      return "";
    } else {
      return value.getMinValue() == null ? "" : value.getMinValue()
          .toString();
    }
  }

  private String getParameterUnitType(RAMLDecimal value) {
    if (null == value) {
      return "";
    } else {
      return value.getUnitType() == null ? "" : value.getUnitType();
    }
  }

  /**
   * Unlike the limit helpers, this returns null rather than "" when the parameter or its metadata
   * is missing.
   */
  private String getFullName(RAMLParameter parameter) {
    if ((null != parameter) && (null != parameter.getMetaData())) {
      return parameter.getMetaData().getFullName();
    }
    return null;
  }

  private String getValue(RAMLParameter parameter) {
    if (null != parameter) {
      return parameter.getValue();
    }
    return null;
  }

  private RAMLSimpleType getValueType(RAMLParameter parameter) {
    if ((null != parameter) && (null != parameter.getMetaData())) {
      return (RAMLSimpleType) parameter.getMetaData().getValueType();
    }
    return null;
  }

  /**
   * Values are written into the root object before the sender gets it, so the delta the sender
   * builds against the SCF copy includes them.
   */
  public void send(ServiceAccessConfigurationRequestObject requestObject) {
    
    RAMLManagedObject ramlMo = ServiceAccessRAMLUtils
        .getRootRAMLManagedObjectFromSCF();

   setValuesToRAMLMoFromRequestObject(requestObject, ramlMo);
    
    ServiceAccessSender mySender = ServiceAccessSender.createInstance();
    mySender.startSendingDeltaFile(ServiceAccessRAMLUtils.getRAMLEntryfromUI(
        myLogger, ramlMo));
    // The changed list is computed here by reading the bean again, and the callback waits for CCNs
    // that name exactly these parameters.
    mySender.setAndStartProgressUpdater(new ServiceAccessConfigurationProgressCallback(
        requestObject, getChangedParamterList(requestObject)));
    ServiceAccessSubject.getInstance().notifyObservers(
        new ServiceAccessState(
            52,
            requestObject.getViewId(), null));
  }

  /**
   * One listener is registered both for change notifications and for buffer events, and
   * checkOnlyFullSendFlag runs only after both registrations.
   */
  private void initializeCCNListener() {
    ServiceAccessCCNListener ccnListener = new ServiceAccessCCNListener();
    ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime
        .getRuntime().getService(ConfigurationChangeReceiver.class);

    ccnReceiver.addConfigurationChangeListener(ccnListener);
    ccnReceiver.addConfigurationChangeBufferListener(ccnListener);
    ccnListener.checkOnlyFullSendFlag();
  }

  /**
   * Only the two activation flags and the two timers are written, because the status parameters
   * are read-only.
   */
  private void setValuesToRAMLMoFromRequestObject(
      ServiceAccessConfigurationRequestObject requestObject, RAMLManagedObject ramlMo) {
    SECADMBean ramlMoWrapper = ServiceAccessBeanUtils
        .getBeanFromRootMO(ramlMo);
    ramlMoWrapper.setActServiceAccountSshValue(requestObject.getActServiceAccountSsh());
    ramlMoWrapper.setActServicePortStateValue(requestObject.getActServicePortState());
    
    ramlMoWrapper.setSshClientAliveTimerValue(requestObject.getSshClientAliveTimer());
    ramlMoWrapper.setSshSessionLoginDelayTimerValue(requestObject.getSshSessionLoginDelayTimer());
    
  }

  /**
   * Each non-null request field is compared with the current value, and a null field counts as
   * unchanged. For example, request actServiceAccountSsh "true" against a current "false" gives
   * [actServiceAccountSsh, serviceAccountSshStatus]. A changed flag also adds its status
   * parameter, so the callback expects a notification for it as well.
   */
  public List<String> getChangedParamterList(ServiceAccessConfigurationRequestObject requestObject) {
    List<String> list = new ArrayList<String>();
    ServiceAccessConfigurationValueObject myInitialValues = getDataFromBean();
    if (requestObject != null && myInitialValues != null) {
     
      if ((requestObject.getActServiceAccountSsh() != null) &&
          (!requestObject.getActServiceAccountSsh().equals(myInitialValues.getActServiceAccountSshValue()))) {
        list.add(ACT_SERVICE_ACCOUNT_SSH);
        list.add(SERVICE_ACCOUNT_SSH_STATUS);
      }
      if ((requestObject.getActServicePortState() != null) &&
          (!requestObject.getActServicePortState().equals(myInitialValues.getActServicePortStateValue()))) {
        list.add(ACT_SERVICE_PORT_STATE);
        list.add(SERVICE_PORT_STATUS);
      }
      if ((requestObject.getSshClientAliveTimer() != null) &&
          (!requestObject.getSshClientAliveTimer().equals(myInitialValues.getSshClientAliveTimerValue()))) {
          list.add(SSH_CLIENT_ALIVE_TIMER);
        }
      if ((requestObject.getSshSessionLoginDelayTimer() != null) &&
          (!requestObject.getSshSessionLoginDelayTimer().equals(myInitialValues.getSshSessionLoginDelayTimerValue()))) {
          list.add(SSH_SESSION_LOGIN_DELAY_TIMER);
        }
     
    }
    return list;
  }

}
