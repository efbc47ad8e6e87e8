/*
 * Keeps a list of CancelListener callbacks, created on first use, and calls onCancelled on each
 * one when notifyListeners runs. clearListeners empties that list but keeps the list object.
 */
package com.nokia.em.poseidon.services.snapshot.cancelling;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.ArrayList;
import java.util.List;

public class CancellationNotifier {

    /**
     * Stays null until the first addListener call, which is why notifyListeners and clearListeners
     * check for null. Duplicate adds are kept, so the same listener can be called once per entry.
     */
    private List<CancelListener> listeners;
    public static boolean toggled;

    public void addListener(CancelListener cancelListener){
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        listeners.add(cancelListener);
    }

    public void notifyListeners(){
        boolean wasToggled = toggled;
        // The loop runs over a copy, so a listener that adds or clears listeners inside
        // onCancelled does not change the loop in progress.
        List<CancelListener> clonedListeners = new ArrayList<>();
        if(listeners != null){
            clonedListeners.addAll(listeners);
        }
        for(CancelListener listener : clonedListeners){
            listener.onCancelled();
        }
        if(NamedThread.debugEnabled){
            toggled = !wasToggled;
        }
    }

    public void clearListeners(){
        if(listeners == null){
            return;
        }
        listeners.clear();
    }

}
