/*
 * Empty implementations of every CallbackListener method, so a subclass overrides only the
 * callbacks it needs; being abstract, it must be subclassed.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class CallbackAdapter implements CallbackListener {
    @Override
    public void onDelete(int i) {
    }

    @Override
    public void onAdd(int i, int j) {
    }

    @Override
    public void onRemove(int i, int j) {
    }

    @Override
    public void onReplace(ConfigVisitor n) {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onReset() {
    }

}
