package com.jalsalor.widgets.labels;

/**
 * Marks a text area that serves as a label; the look and feel gives it the label text UI.
 */
public interface LabelComponent {
}
