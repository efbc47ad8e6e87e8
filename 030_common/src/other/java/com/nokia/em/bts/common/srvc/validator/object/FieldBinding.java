/*
 * Pairs a Swing text field with its bound name-value pair; both references are set at construction
 * and only read afterwards.
 */
package com.nokia.em.bts.common.srvc.validator.object;

import javax.swing.JTextField;

/**
 * Field binding.
 */
public class FieldBinding {
    private JTextField field;
    private NameValuePair pair;

    public FieldBinding(JTextField fld, NameValuePair kv) {
        field = fld;
        pair = kv;
    }

    public JTextField getField() {
        return field;
    }

    public NameValuePair getPair() {
        return pair;
    }
}
