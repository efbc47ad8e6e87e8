/*
 * Shows a strip under a table with the total row count. When the table's model is a
 * FilteredTableModel with an active filter, it also shows the filtered row count next to a filter
 * icon. The table constructor builds the labels, fills them once from the current model and keeps
 * them current through two listeners. One listener sits on the model and handles data changes; the
 * other sits on the table and moves the model listener when the model is replaced. paintComponent
 * draws its own gradient background and top rule.
 */
package com.nokia.widgets;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.layout.GapLayout;
import com.nokia.widgets.table.Filter;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.util.LocalizedText;

public class TableInfoPanel extends BasePanel implements PropertyChangeListener
{
    private JLabel iconLabel = new JLabel(IconFactory.getFilterIcon());
    private HighlightLabel rowCountLabel = HighlightLabel.createEmptyJLabel();
    private HighlightLabel totalCountLabel = HighlightLabel.createEmptyJLabel();
    /**
     * These labels take their text from LocalizedText through keys in the string table. That table
     * is filled at class initialisation, before these instance field initialisers run.
     */
    JLabel infoLabel = new JLabel(LocalizedText.getText(strings[1]));
    JLabel titleLabel = new JLabel(LocalizedText.getText(strings[0]));
    JTable table = null;
    private TableModelListener modelListener;
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] values = { "", "", "", "", "" };
        for (int i = 0; i < values.length; i++) {
            char[] chars = values[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 75;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            values[i] = new String(chars).intern();
        }
        strings = values;
    }

    public TableInfoPanel(final JTable table)
    {
        // Runs the no-argument constructor first to set the layout and border. Used alone, that
        // constructor leaves table null, adds no labels and registers no listeners.
        this();
        this.table = table;
        iconLabel.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 2));
        rowCountLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        add(iconLabel, infoLabel, rowCountLabel, titleLabel, totalCountLabel);
        updateFromModel(table.getModel());
        // The listener is kept in a field so that propertyChange can remove this same instance
        // from a replaced model.
        modelListener = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                updateFromModel((TableModel) e.getSource());
            }
        };
        this.table.addPropertyChangeListener(this);
        table.getModel().addTableModelListener(modelListener);

    }

    public TableInfoPanel()
    {
        super();
        setLayout(new GapLayout(2, 2, 0, 0));
        setBorder(BorderFactory.createEmptyBorder(4, 8, 1, 4));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // super.paintComponent is not called here. The gradient fills from y = 1 to the height
        // minus one, and the line at y = 0 covers the top row.
        PaintHelper.paintGradientAltByKey(this, g, strings[2], 0, 1, getWidth(), getHeight()-1);
        g.setColor(UIManager.getColor(strings[3]));
        g.drawLine(0, 0, getWidth(), 0);
    }

    private void updateFromModel(TableModel model)
    {
        if (model instanceof FilteredTableModel) {
            final FilteredTableModel filteredModel = (FilteredTableModel) model;
            // The total always comes from the source model, and the filtered count is refreshed
            // only while a filter exists. With 100 source rows and an active filter passing 12,
            // the labels read 100 and 12 and the icon is enabled. With an inactive filter, the
            // icon shows but is disabled and the count labels are hidden.
            totalCountLabel.setText(String.valueOf(filteredModel.getSourceModel().getRowCount()));
            Filter filter = filteredModel.getFilter();
            if (filter != null) {
                rowCountLabel.setText(String.valueOf(filteredModel.getRowCount()));
            }
            this.iconLabel.setVisible(filter != null);
            boolean filterInfoValid = filter != null && filter.isActive();
            infoLabel.setVisible(filterInfoValid);
            rowCountLabel.setVisible(filterInfoValid);
            iconLabel.setEnabled(filterInfoValid);
        } else {
            // Any other model shows only its own row count and hides the filter icon and the
            // filtered count.
            totalCountLabel.setText(String.valueOf(model.getRowCount()));
            infoLabel.setVisible(false);
            rowCountLabel.setVisible(false);
            iconLabel.setVisible(false);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        if (strings[4].equals(e.getPropertyName())) {
            TableModel newModel = (TableModel) e.getNewValue();
            TableModel oldModel = (TableModel) e.getOldValue();
            // A null old or new model is skipped. When the new model is null, the labels keep
            // their previous values.
            if (oldModel != null) {
                oldModel.removeTableModelListener(modelListener);
            }
            if (newModel != null) {
                newModel.addTableModelListener(modelListener);
                updateFromModel(newModel);
            }
        }
    }
}
