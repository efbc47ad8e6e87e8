package com.nokia.widgets;

/**
 * Client property keys and values of the widgets, joined to {@link ClientProperties}.
 */
public interface PropertyKeys extends ClientProperties {

    /** No value was set (the alignment of a renderer, ...). */
    Integer UNSET = UNKNOWN_VALUE;
    /**
     * The same object as UNKNOWN_VALUE, as is UNSET, so all three compare equal.
     */
    Integer DEFAULT_ALIGNMENT = UNKNOWN_VALUE;

    /** Key of the comparator that tells whether a component's value changed. */
    Object comparatorKey = VALUE_COMPARATOR;

    /** Value of a label's style property for highlighted text. */
    String HIGHLIGHT_STYLE = "highlight";

    /** Key marking a button as an indicator button. */
    String INDICATOR_BUTTON = "indicatorButton";
}
