/*
 * Declares block and unblock operations that take a ChangeStateListener, each with an overload
 * that also passes an integer actions value.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;

public interface Blockable
{
    public abstract void block(ChangeStateListener listener);
    public abstract void unblock(ChangeStateListener listener);
    public abstract void unblock(ChangeStateListener listener, int actions);
    public abstract void block(ChangeStateListener listener, int actions);
}
