package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;

import java.util.List;

import javax.swing.SwingUtilities;

import org.w3c.dom.Node;

/**
 * Abstract class to be used as a parent to every message parsers which advertise a consequence of
 * newly recieved data from the CL
 */
public abstract class CLParser implements MsgParser {

  /**
   * Method should implement logic to parse the message in XML format
   * @param aMessageNode XML Node representing message
   */
  public abstract void parseMessage(Node aMessageNode);

  /**
   * Method should implement logic to notify members of
   * EMCommunicationListener interface that a message has been recieved.
   * The method signature allows an EMCommunicationListenerAdapter
   * to be passed for testing purporses
   * @param aListener listener implementing EMCommunicationListener
   */
  public abstract void notifyListeners(EMCommunicationListener aListener);

  /*
   * Method to be used outside the class to execute template method pattern steps:
   * parse first, then notify the listeners on the Swing event thread.
   */
  @Override
  public void parseAndNotify(final Node aMessageNode, final List aListeners) {
    // parse the message as a function of XML message Node
    this.parseMessage(aMessageNode);

    // Listeners are notified on the Swing event thread, after parsing has finished on the calling
    // thread. The parsed fields are therefore fully set before any listener reads them.
    SwingUtilities.invokeLater(new Runnable(){
      @Override
      public void run(){
        // The list is read when the event thread runs, not when this method is called. Every
        // element must be an EMCommunicationListener, or the cast throws ClassCastException.
        for (int i = 0; i < aListeners.size();i++){
          // notify all listeners by invoking abstract method !!!
          CLParser.this.notifyListeners((EMCommunicationListener) aListeners.get(i));
        }
      }
    });
  }
}
