package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.KeyFileConfigurationValueObject;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.KeyFileValueObject;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessCCNListener;
import com.nokia.em.bts.common.srvc.utils.AbstractSECADMBeanProcessor;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessBeanUtils;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessDefaultBeanProcessor;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessRAMLUtils;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.AbstractRequestObject;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.FileRequestObject;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyListRequestObject;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The model of key file configuration.
 *
 */
public class KeyFileConfigurationModel {

  /** The user account of the service user keys (the name AbstractSECADMBeanProcessor reads). */
  public static final String SERVICE_USER_ACCOUNT = "Service user";

  /** The user account of the root user keys. */
  public static final String ROOT_USER_ACCOUNT = "root user";

  private KeyFileConfigurationBeanUpdater myBeanUpdater;

  /**
   * Built once per model with its own converter, unlike the bean sender, which is set in the
   * constructor.
   */
  private KeyFileConfigurationOverwriter myOverwriter = new DefaultKeyFileConfigurationOverwriter(new DefaultKeyFileConverterImpl());

  private KeyFileValidator<KeyFileValidationMessage> myImportKeyFileValidator;

  /**
   * The constructor of the model.
   */
  public KeyFileConfigurationModel() {
    myBeanUpdater = new DefaultKeyFileConfigurationBeanSender();
    myImportKeyFileValidator = new DefaultImportKeyFileValidator(DefaultKeyFileParserImpl.getInstance());
    // Registration happens on every construction, so each new model adds another listener to the
    // receiver.
    initializeCCNListener();
  }

  private void initializeCCNListener() {
    ServiceAccessCCNListener ccnListener = new ServiceAccessCCNListener();

    // Assumes the runtime provides this service; if it returns null, the constructor throws.
    ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);

    ccnReceiver.addConfigurationChangeListener(ccnListener);
    ccnReceiver.addConfigurationChangeBufferListener(ccnListener);
    // Runs after both registrations so the listener is already attached when the flag is checked.
    ccnListener.checkOnlyFullSendFlag();
  }

  /**
   * The method to get files.
   * @return KeyFileValueObject.
   */
  public KeyFileValueObject getFiles() {
    RAMLManagedObject managedObject = ServiceAccessRAMLUtils.getRootRAMLManagedObjectFromSCF();
    // The bean may be null when no root object exists; how getKeyList handles that decides the
    // result here.
    SECADMBean modelBean = ServiceAccessBeanUtils.getBeanFromRootMO(managedObject);

    return new KeyFileValueObject(ServiceAccessBeanUtils.getKeyList(modelBean));
  }

  /**
   * The key files of a user account: the service user's keys for the service user account, the
   * root user's keys for any other account.
   * @param userAccount the user account of the keys
   * @return KeyFileValueObject.
   */
  public KeyFileValueObject getFiles(String userAccount) {
    RAMLManagedObject managedObject = ServiceAccessRAMLUtils.getRootRAMLManagedObjectFromSCF();
    AbstractSECADMBeanProcessor processor = new ServiceAccessDefaultBeanProcessor();
    SECADMBean modelBean = processor.getBeanFromRootMO(managedObject);

    return new KeyFileValueObject(processor.getKeyList(modelBean, userAccount));
  }

  /**
   * The system account permission and key continuation parameters of the SECADM object: full
   * names, current values and allowed enumeration texts. A missing parameter gives an empty name,
   * value and allowed values list.
   * @return KeyFileConfigurationValueObject.
   */
  public KeyFileConfigurationValueObject getData() {
    KeyFileConfigurationValueObject valueObject = new KeyFileConfigurationValueObject();
    RAMLManagedObject managedObject = ServiceAccessRAMLUtils.getRootRAMLManagedObjectFromSCF();
    SECADMBean modelBean = ServiceAccessBeanUtils.getBeanFromRootMO(managedObject);
    RAMLParameter systemAcctPermEnable = null;
    RAMLParameter keyContinuation = null;
    if (modelBean != null) {
      systemAcctPermEnable = modelBean.getParameter(SECADMBean.SYSTEM_ACCT_PERM_ENABLE);
      keyContinuation = modelBean.getParameter(SECADMBean.KEY_CONTINUATION);
    }
    valueObject.setSystemAcctPermEnableName(getFullName(systemAcctPermEnable));
    valueObject.setSystemAcctPermEnableValue(getValue(systemAcctPermEnable));
    valueObject.setSystemAcctPermEnableAllowedValues(getAllowedValues(systemAcctPermEnable));
    valueObject.setKeyContinuationName(getFullName(keyContinuation));
    valueObject.setKeyContinuationValue(getValue(keyContinuation));
    valueObject.setKeyContinuationAllowedValues(getAllowedValues(keyContinuation));
    return valueObject;
  }

  private String getFullName(RAMLParameter parameter) {
    if (parameter != null && parameter.getMetaData() != null) {
      return parameter.getMetaData().getFullName();
    }
    return "";
  }

  private String getValue(RAMLParameter parameter) {
    if (parameter != null && parameter.getValue() != null) {
      return parameter.getValue();
    }
    return "";
  }

  private List<String> getAllowedValues(RAMLParameter parameter) {
    if (parameter != null && parameter.getMetaData() != null
        && parameter.getMetaData().getValueType() instanceof RAMLEnum) {
      return ((RAMLEnum) parameter.getMetaData().getValueType()).getTexts();
    }
    return new ArrayList<String>();
  }

  /**
   * The method to validate key file.
   * @param file Import Key file.
   * @return KeyFileValidationMessage.
   */
  public KeyFileValidationMessage validateKeyFile(File file) {
    // Uses the same validator rules as the import path, so its result matches the check made
    // before overwriting.
    return myImportKeyFileValidator.performValidation(file);
  }

  /**
   * Sending request.
   * @param request request object
   */
  public void send(AbstractRequestObject request) {
    // While a snapshot is opening, state 14 is announced and nothing is sent.
    if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
      ServiceAccessSubject.getInstance().notifyObservers(new ServiceAccessState(14, request.getViewId(), null));
    } else {
      // Only KeyListRequestObject is accepted; another request type throws ClassCastException.
      myBeanUpdater.handleKeyListRequest((KeyListRequestObject) request);
    }
  }

  /**
   * Overwriting request.
   * @param request request object
   */
  public void overwrite(AbstractRequestObject request) {
    // Only FileRequestObject is accepted; another request type throws ClassCastException.
    myOverwriter.handleFileRequest((FileRequestObject) request);
  }
}
