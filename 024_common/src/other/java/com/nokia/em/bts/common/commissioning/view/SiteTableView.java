/*
 * A site variant of the two-table view with its own title and its own common column setup. Column
 * 0 is sized to the widest cell text rather than a measured width. The text column is found by its
 * localized header, and its field reports document changes to this view. The inherited
 * configureSecondTableColumns calls the overridden configureCommonColumns, so both tables get this
 * setup; the primary column sizing is repeated here with column 2 at the medium factor.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.HwDataModel;
import com.nokia.em.bts.common.commissioning.model.TableDataSource;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.jalsalor.widgets.table.ColumnHeaderRenderer;
import com.jalsalor.widgets.table.ComboBoxCellEditor;
import com.jalsalor.widgets.table.EditableCellRenderer;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * This class creates a product data view for site.
 */
public class SiteTableView extends AbstractCommissioningTableView {

    /**
     * SUID for serialisation.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Two resource bundle keys: slot 0 for the title and slot 1 for the header text of the
     * editable text column.
     */
    private static final String[] resourceKeys;

    // Decodes the resource keys
    static {
        // Fills both slots at class load: stage -1 stores slot 0, then stage 0 stores slot 1,
        // publishes the array as resourceKeys and leaves the loop.
        String[] values = new String[2];
        String[] target = values;
        int index = 0;
        String current = "";
        int stage = -1;
        decode: while (true) {
            int currentStage = stage;
            char[] chars = current.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int decoded;
            if (length <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 68;
                                break;
                            case 1:
                                key = 64;
                                break;
                            case 2:
                                key = 39;
                                break;
                            case 3:
                                key = 52;
                                break;
                            default:
                                key = 120;
                                break;
                        }
                        // Each character is XORed in place with a key chosen by its position
                        // modulo 5.
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    decoded = 1;
                    continue;
                }
                if (limit <= pos) {
                    String s = new String(buffer).intern();
                    switch (currentStage) {
                        case 0:
                            target[index] = s;
                            resourceKeys = values;
                            break decode;
                        default:
                            target[index] = s;
                            target = values;
                            index = 1;
                            current = "";
                            stage = 0;
                            continue decode;
                    }
                }
                decoded = 0;
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param appmodel
     *            application model
     */
    public SiteTableView(MvcModel appmodel, CommissioningModel configModel, TableDataSource model) {
        // The configModel passed here must be an HwDataModel, because the superclass constructor
        // casts it.
        super(appmodel, configModel, model);
    }

    /** {@inheritDoc} */
    @Override
    protected String getTitle() {
        // The title text is read from the inherited resourceBundle, so a missing key throws
        // MissingResourceException.
        return resourceBundle.getString(resourceKeys[0]);
    }

    /** {@inheritDoc} */
    @Override
    protected void configureCommonColumns(JTable table) {
        TableColumn column = table.getColumnModel().getColumn(COLUMN_1);
        // Column 1 is sized as in the base class: the measured width times 1.3.
        int nWidth = (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_SMALL);
        column.setMinWidth(nWidth);
        column.setPreferredWidth(nWidth);
        column.setWidth(nWidth);

        column = table.getColumnModel().getColumn(COLUMN_0);
        // Uses the widest text in model column 0, times 1.3; a longest label of 70 pixels gives
        // 91. A table with no rows gives column 0 a width of 0.
        int nModuleLabelWidth =
                (int) Math.round(SiteTableView.calculateMaxWidth(getFont(), 0, table.getModel())
                        * WIDTH_FACTOR_SMALL);
        column.setMinWidth(nModuleLabelWidth);
        column.setPreferredWidth(nModuleLabelWidth);
        column.setWidth(nModuleLabelWidth);

        // getColumnIndex matches the localized header text against the column identifiers and
        // throws IllegalArgumentException when no column matches.
        column = table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(resourceBundle.getString(resourceKeys[1])));
        PTextField field = TextFieldFactory.createTextField(configModel.getMaxLength(), true);
        // Registering the view itself means every change to the field's document reaches the view
        // while the cell is being edited.
        field.getDocument().addDocumentListener(this);
        // Uses a plain ComboBoxCellEditor with no CellTextKeyListener, so typed text is not copied
        // into a neighbouring column as in the base class.
        column.setCellEditor(new ComboBoxCellEditor(field, 1));
    }

    /** {@inheritDoc} */
    protected void configureFirstTableColumns() {
        // The override of configureCommonColumns leaves column 2 unsized, so it is sized here for
        // the primary table; for the secondary table the inherited configureSecondTableColumns
        // sizes it.
        configureCommonColumns(primaryTable);

        TableColumn column = primaryTable.getColumnModel().getColumn(COLUMN_2);
        int nModuleTypeWidth =
                (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_MEDIUM + HEADER_PADDING);
        column.setMinWidth(nModuleTypeWidth);
        column.setPreferredWidth(nModuleTypeWidth);
        column.setWidth(nModuleTypeWidth);

        column = primaryTable.getColumnModel().getColumn(COLUMN_3);
        // Fix the column size
        column.setMinWidth(FIXED_COLUMN_WIDTH);
        column.setPreferredWidth(FIXED_COLUMN_WIDTH);
        column.setWidth(FIXED_COLUMN_WIDTH);

        // Column 4 offers only the first option list and is 1.3 times its measured width.
        column = primaryTable.getColumnModel().getColumn(COLUMN_4);
        JComboBox cb = new JComboBox(model.getFirstOptions().toArray());
        cb.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(cb));
        column.setCellRenderer(new EditableCellRenderer());
        int nColWidth = (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_SMALL);

        column.setMinWidth(nColWidth);
        column.setPreferredWidth(nColWidth);
        column.setWidth(nColWidth);

        // Column 5 offers only the second option list and is 1.5 times its measured width.
        column = primaryTable.getColumnModel().getColumn(COLUMN_5);
        cb = new JComboBox(model.getSecondOptions().toArray());
        cb.setEditable(false);
        column.setCellEditor(new DefaultCellEditor(cb));
        column.setCellRenderer(new EditableCellRenderer());
        nColWidth = (int) Math.round(BuildFlags.measureWidth(column, getFont()) * WIDTH_FACTOR_LARGE);

        column.setMinWidth(nColWidth);
        column.setPreferredWidth(nColWidth);
        column.setWidth(nColWidth);

        // Columns 6 and 7 get numeric editors bounded by HwDataModel's static ranges, exactly as
        // in the base class.
        configureRangeColumn(COLUMN_6, HwDataModel.getFirstRange());
        configureRangeColumn(COLUMN_7, HwDataModel.getSecondRange());

        // The header renderer is set after column 2's width, matching the base class order.
        primaryTable.getColumnModel().getColumn(COLUMN_2).setHeaderRenderer(new ColumnHeaderRenderer(primaryTable));
    }

}
