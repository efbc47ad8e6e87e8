/*
 * Sends edited service access settings as a delta SCF. The delta is built between the SCF
 * receiver's copy of the current SCF and the edited root object, and it keeps only SECADM and
 * MRBTS objects. The delta is collected into files and passed to the base class's startSending. If
 * the SCF is updating, the sender registers itself as a CCN buffer listener and retries when the
 * buffer empties. The auto disconnect setting is switched off before the first attempt.
 * createInstance gives a new sender for each send.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.common.commissioning.core.BTSSMSCFSender;
import com.nokia.em.bts.common.commissioning.scf.raml.SECADMBean;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelPStepListener;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessProgressUpdater;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the changed service access configuration to the BTS as a delta SCF
 * file. If the SCF is being updated, sending waits until the configuration
 * change notification buffer is empty.
 */
public final class ServiceAccessSender extends BTSSMSCFSender {
  private RAMLManagedObject myRootManagedObject;
  private RAMLManagedObject myDeltaMO;
  /**
   * True while a send is deferred until the CCN buffer empties. Each attempt sets it again from
   * isSCFUpdating.
   */
  private boolean myWaitingForCCN = false;



  private ServiceAccessSender() {

  }

  public static ServiceAccessSender createInstance() {
    return new ServiceAccessSender();
  }


  /**
   * The root object is stored first because every attempt, including a deferred retry, rebuilds
   * the delta from it.
   */
  public void startSendingDeltaFile(
      RAMLManagedObject rootManagedObject) {
    myRootManagedObject = rootManagedObject;
    disableAutoDisconnect();

    if (sendingCommissioningFile()) {
      removeCCNBufferListener();
      myWaitingForCCN = false;
    }
  }

  /**
   * Buffer-empty events are ignored unless a send is deferred. A retry rebuilds the delta from the
   * latest SCF copy and can defer again if the SCF is still updating.
   */
  @Override
  public void configurationChangeNotificationBufferEmpty() {
    myLogger.info("ConfigurationChangeNotification buffer empty.");
    if (myWaitingForCCN) {
      myLogger.info("Continue to send SCF file.");
      if (sendingCommissioningFile()) {
        myLogger
            .info("SCF file sent, remove the ConfigurationChangeBufferListener and the myCommissionMediatorsWaitingForSend.");
        removeCCNBufferListener();
        myWaitingForCCN = false;
      }
    }
  }

  public RAMLManagedObject createDeltaManagedObject(
      RAMLManagedObject SCFRootMo, RAMLManagedObject UIRootMo) {

    return removeNotSecadmMo(DeltaSCFFactory.getInstance().createDeltaSCF(
        SCFRootMo, UIRootMo));
  }


  /**
   * The transfer-started event fires as soon as the updater is created.
   */
  public void setAndStartProgressUpdater(
      ServiceAccessModelPStepListener listener) {
    myProgressUpdater = new ServiceAccessProgressUpdater(listener);
    myProgressUpdater
        .fireFileTransferStarted();
  }

  /**
   * The order matters: build the delta, wrap it as entries, collect files, then decide. The
   * listener is removed before it is added so that repeated deferrals register it only once. The
   * method returns true only when startSending was called.
   */
  private boolean sendingCommissioningFile() {
      boolean isFileSendOut = false;
      myDeltaMO = createDeltaManagedObject(getSCFRootMO(), myRootManagedObject);
      addDeltaMOToSentEntries();

      collectSentEntries();

      myWaitingForCCN = isSCFUpdating();
      if (myWaitingForCCN) {
        removeCCNBufferListener();
        ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
            .getRuntime().getService(ConfigurationChangeReceiver.class);
        ccnReceiver.addConfigurationChangeBufferListener(this);
        myLogger
            .debug("Sending SCF begin waiting for CCN buffer empty, add ConfigurationChangeBufferListener.");
      } else {
        startSending();
        isFileSendOut = true;
      }

    return isFileSendOut;
  }


  /**
   * Null when the receiver holds no copy entry, and the factory then receives null as the SCF
   * side.
   */
  private RAMLManagedObject getSCFRootMO() {
    SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime()
        .getService(SCFReceiver.class);
    RAMLEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();
    RAMLManagedObject btsRootMo = copyRAMLEntry == null ? null
        : copyRAMLEntry.getRootObject();
    return btsRootMo;
  }

  /**
   * The previous value is kept in myAutoDisconnectEnabled, and the setting is written only when it
   * was true.
   */
  private void disableAutoDisconnect() {
    myAutoDisconnectEnabled = PSettings.getInstance().get(
        "autodiscon", false);
    if (myAutoDisconnectEnabled) {
      PSettings.getInstance().set("autodiscon",
          false);
    }
  }

  private void collectSentEntries() {
    SCFCollector collector = (SCFCollector) PoseidonRuntime.getRuntime()
        .getService(SCFCollector.class);
    myFiles = collector.collectSCF(mySentEntries);
  }

  private void addDeltaMOToSentEntries() {
    // A fresh list is made on every attempt. An empty delta adds no entry, so the collector gets
    // an empty list.
    mySentEntries = new ArrayList<RAMLEntry>();
    if (!isEmpty(myDeltaMO)) {
      RAMLEntry deltaEntry = new RAMLEntry(myDeltaMO);
      RAMLSpareUtils.backConvertDeltaSCF(deltaEntry);
      mySentEntries.add(deltaEntry);
    }
  }

  // Keeps only SECADM and MRBTS in the delta and drops the read-only status parameters
  private RAMLManagedObject removeNotSecadmMo(RAMLManagedObject deltaMo) {
    List<RAMLManagedObject> allMOs = deltaMo.getCMData().getMOs();
    List<RAMLManagedObject> otherMos = new ArrayList<RAMLManagedObject>();

    // Objects to drop are gathered and removed in a single call after the loop, so the list being
    // iterated is not changed.
    for (RAMLManagedObject mo : allMOs) {
      if (!SECADMBean.getSecadmClassName().equals(mo.getMOClass())
          && !"MRBTS".equals(mo.getMOClass())) {
        otherMos.add(mo);
      }

      if (SECADMBean.getSecadmClassName().equals(mo.getMOClass())) {
        for (RAMLParameter parameter : mo.getParameters()) {
          if (!"serviceAccountSshStatus"
              .equals(parameter.getName())
              && !"servicePortStatus"
                  .equals(parameter.getName())) {
            continue;
          }
          mo.removeParameter(parameter.getName());
        }
      }
    }
    if (otherMos.size() > 0) {
      deltaMo.getCMData().removeMOs(otherMos);
    }
    return deltaMo;
  }

  private void removeCCNBufferListener() {
    ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime
        .getRuntime().getService(ConfigurationChangeReceiver.class);

    ccnReceiver.removeConfigurationChangeBufferListener(this);
  }
}
