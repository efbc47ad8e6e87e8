package com.nokia.widgets;

/**
 * Label types, label styles and client property keys of the labels, joined to the widgets'
 * {@link ClientProperties}: the keys and the "unset" value are the same.
 */
public interface LabelConstants extends ClientProperties {

    /** No alignment was set. */
    Integer DEFAULT_ALIGNMENT = UNKNOWN_VALUE;

    /** Key of the comparator that tells whether a component's value changed. */
    Object STATUS_COMPARATOR = VALUE_COMPARATOR;

    /** Display modes of a panel or label. */
    Integer NORMAL = 0;
    /**
     * Display modes and styles both use 0 to 3, so a value alone does not tell which set it
     * belongs to.
     */
    Integer DISABLED = 1;
    Integer HIGHLIGHT = 2;
    Integer TOGGLE = 3;

    /** Background styles of a label. */
    Integer STYLE_PLAIN = 0;
    Integer STYLE_SELECTED = 1;
    Integer STYLE_BACKGROUND = 2;
    Integer STYLE_SELECTABLE = 3;

    /** The label types of the highlight label factories, mapped onto the widgets' label types. */
    Integer F_LABEL = LABEL_SYSTEM_TEXT;
    /**
     * Like F_LABEL, each of these holds the same Integer as the ClientProperties constant it is
     * set from.
     */
    Integer G_LABEL = LABEL_VALUE_TEXT;
    Integer I_LABEL = LABEL_DEFAULT;
    Integer J_LABEL = LABEL_TITLE;
    Integer K_LABEL = LABEL_HEADER;
    Integer L_LABEL = LABEL_SUB_HEADER;
    Integer M_LABEL = LABEL_TEXT;
    Integer N_LABEL = LABEL_RANGE;
    Integer O_LABEL = LABEL_TIP_TEXT;
    Integer P_LABEL = LABEL_TIP_TITLE;
    Integer Q_LABEL = LABEL_TOOLTIP;
    Integer R_LABEL = LABEL_PRODUCT_NAME;
}
