/*
 * No-op ChangeListener base, so subclasses override only onAttach or onDetach as needed.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class EventAdapter implements ChangeListener {
    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }
    
}
