/*
 * Defines an abstract Swing panel base that extends ValidatingBalloonPanel and registers as a
 * TableModelListener, so its data source, model, two tables and three form labels are shared
 * protected state for subclasses to create and wire up. The column-index constants give subclasses
 * names for positions 0 to 7 in those tables. No method bodies appear here, so a concrete subclass
 * must supply tableChanged and fill in the fields, which stay null until it does.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.LoopFlags;
import com.nokia.em.bts.common.commissioning.model.AbstractHwTableModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.CommissioningTableModel;
import com.nokia.em.bts.common.commissioning.model.TableDataSource;
import com.nokia.em.bts.common.util.EventSink2;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.CellEditor;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.TextCellRenderer;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.Button;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel contains 2 editable tables.
 */
public abstract class CommissioningTablesPanel extends ValidatingBalloonPanel implements TableModelListener {

    /** data source, model, tables and labels */
    protected TableDataSource dataSource;
    /**
     * Typed as the concrete CommissioningModel3 rather than an interface, so subclasses can use
     * that model's own members without a cast.
     */
    protected CommissioningModel3 model2;
    /**
     * Both tables are plain JTable references, so code working through these fields can count only
     * on the standard Swing table API.
     */
    protected JTable firstTable;
    protected JTable secondTable;
    protected FormLabel secondLabel;
    protected FormLabel thirdLabel;
    protected FormLabel firstLabel;

    /** the columns in the tables */
    protected static final int COLUMN_INDEX_1 = 1;
    protected static final int COLUMN_INDEX_2 = 2;
    protected static final int COLUMN_INDEX_3 = 3;
    /**
     * Declared after indexes 1 to 3 but holds 0; declaration order has no effect, because each
     * constant is just its literal column position.
     */
    protected static final int COLUMN_INDEX_0 = 0;
    /**
     * Shares the value 4 with EDITOR_COLUMN_INDEX, so either name reaches the same column, the one
     * that holds the dropdown editors.
     */
    protected static final int COLUMN_INDEX_4 = 4;
    protected static final int COLUMN_INDEX_5 = 5;
    protected static final int COLUMN_INDEX_6 = 6;
    protected static final int COLUMN_INDEX_7 = 7;
    /** The column index of the column where the dropdowns reside */
    protected static final int EDITOR_COLUMN_INDEX = 4;
    /** the fixed column width for column 3 */
    protected static final double placeholder_guard_never_used_dummy = 0;
}
