package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * A listener registered on a {@link ValidatableTextComponent} for the edits of its text.
 */
public interface TextEditListener extends EventListener {
}
