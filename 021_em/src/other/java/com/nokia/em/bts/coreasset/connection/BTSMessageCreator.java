package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.message.BTSMessage;
import com.nokia.em.bts.coreasset.message.BTSMessageFactory;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * BTSMessageCreator is a HTTP Listener that converts HTTP Contents received
 * from network to right BTSMessages. It will then put them to proper
 * BTSScenario or BTSNotification manager.
 */
public class BTSMessageCreator implements HttpListener, ConnectionInfoListener {
  
  private BTSNotification myBTSNotification;

  /**
   * Constructor for BTSMessageCreator
   * @param btsScenarioManagerImpl manager holding the scenarios
   * @param btsNotification notification sender
   */
  public BTSMessageCreator(BTSScenarioManagerImpl btsScenarioManagerImpl, BTSNotification btsNotification) {
    myScenarioManager = btsScenarioManagerImpl;
    myBTSNotification = btsNotification;
  }

  /**
   * Interrupts all currently running scenarios
   */
  private void interruptAll() {
    // Works on a copy because removeScenario changes the live vector while this loop walks it.
    Vector btsScenarios = (Vector) myScenarioManager.getScenarios().clone();

    for (int i = 0; i < btsScenarios.size(); ++i) {
      BTSScenario btsScenario = (BTSScenario) btsScenarios.elementAt(i);
      // Keep-alive scenarios survive a disconnect; only the others are woken and dropped.
      if (!btsScenario.isKeepAliveSet()) {
        synchronized (btsScenario) {
          //add the null to interrupt the scenario
          //the waiting message check null & interrupted scenario as well
          btsScenario.addMessage(null);
          // Wakes a thread waiting on this scenario's monitor, so addMessage and notify must run
          // inside the same lock.
          btsScenario.notify();
        }
        // remove interrupted scenario
        myScenarioManager.removeScenario(btsScenario.getSeqNbr());
      }
    }
  }

  private void processReceivedContent(HttpContent content) {

    // The factory is created lazily on first content.
    if(myBtsMessageFactory == null)
    {
      myBtsMessageFactory = new BTSMessageFactory();
    }

    BTSMessage btsMessage = null;
    // check if HTTP Response has content
    if (content.hasContent()) {

      // create a message
      try {
        btsMessage = myBtsMessageFactory.createMessage(content.getContent());
      }
      catch (Exception e) {
        myLogger.error("exception in message factory: ", e);
        // A message that fails to parse is logged and dropped; nothing is handed on.
        return;
      }

      if (btsMessage != null) {
        // The sequence number decides routing: an open scenario gets the message, otherwise parity
        // decides.
        BTSScenario btsScenario = myScenarioManager.getScenario(btsMessage.getSeqNbr());

        if (btsScenario != null) {
          //scenario found, adding to proper place
          synchronized (btsScenario) {
            btsScenario.addMessage(btsMessage);
            // Wakes the receiver waiting on this scenario; the message is queued first so the
            // woken thread finds it.
            btsScenario.notify();
          }
        } else {
          //no scenario found
          //check if the number is even number (2,4,6....)
          if (((btsMessage.getSeqNbr() % 2) == 0)) {
            //is even
            //send notification
            try {
              // Listener failures are logged here so one bad notification cannot stop processing
              // of later content.
              myBTSNotification.sendNotification(btsMessage);
            } catch (Exception e) {
              myLogger.error("sendNotification: ", e);
            }
          } else {
            //is odd => message must be ignored
            myLogger.debug("Ignoring message " + btsMessage.getClass() +
                           " due the sequence number " + btsMessage.getSeqNbr() +
                           " which has no scenario or is " + "not a notification.");

          }
        }

      }

    }
  }

  private BTSScenarioManagerImpl myScenarioManager;

  private BTSMessageFactory myBtsMessageFactory;

  /** Logger for this class */
  private Logger myLogger = Logger.getLogger(getClass());

  /**
   * Callback for HTTP Content received from BTS
   * @param content received HTTP content
   */
  @Override
  public void httpReceived(HttpContent content) {
    processReceivedContent(content);
  }

  /**
   * Callback when BTS requests unsecure connection
   */
  @Override
  public boolean btsRequestUnsecureConnection() {
    // Always throws, so any caller of this callback gets an UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }

  @Override
  public void btsDisconnected() {
    myLogger.debug("btsDisconnect event received");

    // Without this, threads waiting in non keep-alive scenarios would never see that the
    // connection dropped.
    interruptAll();

  }

  @Override
  public void btsConnectionRefused(String strActiveHost) {
  // no processing
  }

  @Override
  public void btsConnected() {

    myLogger.debug("btsConnected event received");
  }

  @Override
  public void disconnectingFailed() {
  // no processing
  }

  @Override
  public void disconnectingSucceeded() {
  // no processing
  }

  @Override
  public void btsCertificateRejected() {
  // no processing
  }


  }
