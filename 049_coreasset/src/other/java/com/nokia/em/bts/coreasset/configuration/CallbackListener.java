/*
 * Callback contract for delete, add, remove, replace, update and reset notifications;
 * CallbackAdapter supplies empty defaults for all six.
 */
package com.nokia.em.bts.coreasset.configuration;

public interface CallbackListener {
    int VALUE_85 = 85;
    void onDelete(int i);

    void onAdd(int i, int j);

    void onRemove(int i, int j);

    void onReplace(ConfigVisitor n);

    void onUpdate();

    void onReset();
}
