package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject.KeyFileValueObject;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessCCNListener;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessBeanUtils;
import com.nokia.em.bts.common.srvc.utils.ServiceAccessRAMLUtils;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.AbstractRequestObject;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.FileRequestObject;
import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.requestobject.KeyListRequestObject;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.io.File;

/**
 * The model of key file configuration.
 *
 */
public class KeyFileConfigurationModel {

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
    ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().getService(ConfigurationChangeReceiver.class);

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
