package com.nokia.widgets.table;

/**
 * A table model whose cells may be disabled (shown greyed, not editable); the widgets' name of the
 * framework's disabled-cell table model.
 */
public interface PDisabledTableModel extends com.nokia.em.poseidon.widgets.uicl.table.PDisabledTableModel {
}
