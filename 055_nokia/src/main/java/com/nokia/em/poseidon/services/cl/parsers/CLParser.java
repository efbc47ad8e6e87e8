/*
 * Parses an incoming server message node and hands the result to listeners. parseAndNotify runs
 * the subclass's parseMessage on the calling thread, which stores its results in fields. It then
 * schedules notifyListeners on the Swing event thread once per listener, and those calls read the
 * stored fields later.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.w3c.dom.Node;

public abstract class CLParser implements MsgParser {

    protected List<CLCommunicationListener> myListeners;

    @Override
    public void parseAndNotify(Node messageNode, List<CLCommunicationListener> listeners) {

        myListeners = listeners;
        parseMessage( messageNode );

        // Notification runs later on the event dispatch thread. The list is copied while holding
        // its lock, so listeners added or removed meanwhile do not disturb the loop.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                if( myListeners != null ) {
                    List<CLCommunicationListener> copyOfListeners;
                    synchronized(myListeners) {
                        copyOfListeners = new ArrayList<CLCommunicationListener> (myListeners);
                    }

                    for(int i=0;i<copyOfListeners.size();i++) {
                        notifyListeners(copyOfListeners.get(i));
                    }
                }
            }
        } );
    }

    public abstract void parseMessage( Node messageNode );
    public abstract void notifyListeners(CLCommunicationListener listener);
}
