/*
 * Lets code close a dialog, either plainly or with a result value.
 */
package com.nokia.em.bts.common.dialog;

public interface DialogController
{
    public void dismiss();
    public void dismissWith(Object value);
}
