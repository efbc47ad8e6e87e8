package com.nokia.em.bts.common.srvc;

import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Subject that will contain instances of {@link ServiceAccessModelListener} (Observers) and is
 * needed to help These observers communicate this their dedicated views. Upon notifying the
 * observers registered in the subject, all the dedicated views watched by these observers will be
 * notified accordingly. This is a singleton class.
 * 
 */
public final class ServiceAccessSubject {

  /**
   * Singleton instance of the Service Access Subject.
   */
  private static transient ServiceAccessSubject myInstance = new ServiceAccessSubject();

  /**
   * A List containing all the instances of Dialog Listeners that constitute the subject.
   */
  private List<ServiceAccessModelListener> myDLs = new ArrayList<ServiceAccessModelListener>();

  /**
   * No-arg Constructor. This is singleton and hence private.
   */
  private ServiceAccessSubject() {
  }

  /**
   * getInstance as singleton class.
   * 
   * @return the static instance of the class
   */
  public static ServiceAccessSubject getInstance() {
    return myInstance;
  }

  /**
   * Used to notify all registered observers.
   * 
   * @param state Current state
   */
  public void notifyObservers(final ServiceAccessState state) {
    // Listeners are called in registration order on the caller's thread; a listener that registers
    // or unregisters during this loop makes the ArrayList iterator throw
    // ConcurrentModificationException.
    for (ServiceAccessModelListener dl : myDLs) {
      dl.update(state);
    }
  }

  /**
   * Used to register a listener for notification.
   * 
   * @param dl Dialog Listener to be added
   */
  public void registerObservers(ServiceAccessModelListener dl) {
    // Duplicates are not rejected; a listener added twice is notified twice and needs two
    // removals.
    myDLs.add(dl);
  }

  /**
   * Used as an accessor to get a registered observer.
   * 
   * @param dl the observer to look up
   * @return The registered observer equal to dl, or null if none is registered
   */
  public ServiceAccessModelListener getObserver(ServiceAccessModelListener dl) {
    for (ServiceAccessModelListener aDialogListener : myDLs) {
      // Lookup uses equals, so the returned instance may be a different but equal object from the
      // argument.
      if (aDialogListener.equals(dl)) {
        return aDialogListener;
      }
    }
    return null;
  }

  /**
   * Used to unregister an observer to stop getting notification.
   * 
   * @param dl Dialog listener to be removed
   */
  public void unregisterObserver(final ServiceAccessModelListener dl) {
    // Removes only the first equal entry; an unregistered listener is ignored.
    myDLs.remove(dl);
  }

  /**
   * Clears the observer from the subject.
   */
  public void clearObservers() {
    // Drops every listener, including ones registered by other views sharing this singleton.
    myDLs.clear();
  }

}
