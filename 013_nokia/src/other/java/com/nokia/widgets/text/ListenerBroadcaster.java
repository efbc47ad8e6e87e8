/*
 * Passes each request to the registered listeners in registration order and reports success if at
 * least one of them accepts it.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenerBroadcaster implements Listener {
  private final List listeners = new ArrayList();

  /**
   * Null listeners and listeners already present, compared by equals, are ignored.
   */
  public void addListener( Listener listener ) {
    if( listener != null && !listeners.contains( listener ) ) {
      listeners.add( listener );
    }
  }

  public void removeListener( Listener listener ) {
    listeners.remove( listener );
  }

  /**
   * Every listener is called even after one succeeds, and each listener's ValidationException is
   * swallowed. A new one is thrown only when all of them fail, and an empty list returns without
   * error.
   */
  @Override
  public void dispatch( Request request ) throws ValidationException {
    if( listeners.isEmpty() ) {
      return;
    }
    boolean invoked = false;
    for( Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
      Listener listener = (Listener)iterator.next();
      try {
        listener.dispatch( request );
        invoked = true;
      } catch( ValidationException e ) {
        // ignored, the next listener is tried
      } // yrt
    } // rof
    if( !invoked ) {
      throw new ValidationException();
    }
  }
}
