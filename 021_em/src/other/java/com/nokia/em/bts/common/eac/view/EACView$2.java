/*
 * Runnable that shows an error dialog titled after the view, using a message and details pair, and
 * skips it unless both are non-null.
 */
package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.common.dialog.StaticDialogs;

class EACView$2
    implements Runnable
{

    @Override
    public void run()
    {
        // The array is read only when run, so entries written after construction are shown; it
        // needs at least two elements.
        String message = errorData[0];
        String details = errorData[1];
        if(message != null && details != null)
            StaticDialogs.getErrorDialog(view.getTitle(), message, details, null);
    }

    EACView$2(EACView view, String[] errorData)
    {
        this.view = view;
        this.errorData = errorData;
    }

    final EACView view;
    final String errorData[];
}
