/*
 * Behaves like BoundedLongDocument, except that an insertion made of a lone plus sign is refused
 * before the range checks run.
 */
package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class PlusFreeLongDocument extends BoundedLongDocument
{
    public PlusFreeLongDocument(final long minimum, final long maximum) {
        super(minimum, maximum);
    }
    
    public PlusFreeLongDocument(final long minimum, final long maximum, final boolean fullWidthAllowed) {
        super(minimum, maximum, fullWidthAllowed);
    }
    
    @Override
    public void insertString(final int n, final String anObject, final AttributeSet set) throws BadLocationException {
        if ("+".equals(anObject)) {
            this.notifyError();
            return;
        }
        super.insertString(n, anObject, set);
    }
}
