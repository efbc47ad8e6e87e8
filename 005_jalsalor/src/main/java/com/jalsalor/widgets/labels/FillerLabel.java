package com.jalsalor.widgets.labels;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

/**
 * The widgets' label with its factory methods for the label types (the PLabel types).
 */
public class FillerLabel extends PLabel {

    public FillerLabel() {
        super();
    }

    public FillerLabel(String text) {
        super(text);
    }

    public static FillerLabel create(String text) {
        return new FillerLabel(text);
    }

    /**
     * create, createLabel and createSpinnerLabel all make a plain label of PLabel's default type.
     */
    public static FillerLabel createLabel(String text) {
        return new FillerLabel(text);
    }

    /** A label that shows a field's value. */
    public static FillerLabel createFieldLabel(String text) {
        FillerLabel label = new FillerLabel(text);
        // Only field and header labels get a label type set.
        label.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        return label;
    }

    /** A label placed in front of a spinner. */
    public static FillerLabel createSpinnerLabel(String text) {
        return new FillerLabel(text);
    }

    public static FillerLabel createHeader(String text) {
        FillerLabel label = new FillerLabel(text);
        label.setLabelType(ClientProperties.LABEL_HEADER);
        return label;
    }
}
