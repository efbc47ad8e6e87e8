/*
 * Builds a Swing dialog for composing a related condition: a table of preconditions, a condition
 * and rid selector, and a related-parameter area whose contents change with the chosen condition.
 * Text fields feed addRow and modifyRow, which push Precondition objects into
 * PreconditionTableModel, while scope and operation are edited in place through combo-box cell
 * editors. Selecting the condition rebuilds or disables the lower panel and sets relatedFlag. The
 * RelatedConditionGeneratorModel reads the dialog state through the public getters when Generate
 * triggers generateXML, so setMyModel must be called before that button is pressed.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * The dialog is its own listener for buttons, the delete check box, table selection and two combo
 * boxes, so actionPerformed and itemStateChanged route events by their source.
 */
public class RelatedConditionGeneratorDialog extends JDialog implements ActionListener, ListSelectionListener, ItemListener {

    private JScrollPane                   myScrollPane;
    private JPanel                        preconditionPanel;
    private JPanel                        relatedParamPanel;

    private JComboBox                     preconditionComoboBox;
    private DefaultComboBoxModel          relatedConditionComoboBoxModel;
    private JComboBox                     conditionComoboBox;

    private DefaultComboBoxModel          conditionComoboBoxModel;

    private JTextField                    relatedClassNameTextField;
    private JTextField                    relatedListNameField;

    private PLabel                        relatedClassNameLabel;
    private PLabel                        relatedListNmaeLabel;
    private PTable                        preconditionTable;
    private PreconditionTableModel        preconditionTableModel;
    private PLabel                        preconditionTitlLabel;
    private PLabel                        classNameLabel;
    private PTextField                    classNameTextField;
    private PLabel                        pNameLabel;
    private PTextField                    pNameTextField;
    private PLabel                        valueLabel;

    private PTextField                    valueTextField;
    private PLabel                        listNameLabel;

    private PTextField                    listNameField;
    private PLabel                        parentClassLabel;

    private PTextField                    parentClassField;
    private PButton                       addButton;

    private PButton                       modifyButton;
    private PButton                       generateButton;
    private PTextField                    ridTextField;
    private PLabel                        minRange;
    private PTextField                    minRangeTextField;

    private PLabel                        maxRange;

    private PTextField                    maxRangeTextField;
    private PLabel                        validationPattern;

    private PTextField                    validationPatternTextField;
    private PLabel                        maxOccurs;

    private PTextField                    maxOccursTextField;
    private PButton                       addRelatedButton;
    private JScrollPane                   relatedParamScrollPane;
    private JPanel                        addRelatedPanel;
    /**
     * Resource bundle for this class; the delete-column header renderer loads its icon from it
     * each time the header is painted.
     */
    private final ResourceBundle          myRB;
    /**
     * Passed to the PreconditionTableModel constructor; modifyRow reads scope and operation from
     * it by the table's selected row index.
     */
    private List<Precondition>            preconditions             = new ArrayList<Precondition>();

    /**
     * Every RelatedParamPanel created by layoutRelatedParamUI or addRelatedPanel, kept in display
     * order; deleteRelatedPanel removes entries, and enableAddRelatedPanel walks this list to
     * toggle them.
     */
    private List<RelatedParamPanel>       relatedParamPanels        = new ArrayList<RelatedParamPanel>();

    private final String                  VALIDATIONPATTERN         = "VALIDATIONPATTERN";
    private final String                  MAXOCCURS                 = "MAXOCCURS";
    /**
     * True when the current condition uses the list of related-parameter panels and false for
     * EMPTY, NOT_EMPTY, mandatory, range, VALIDATIONPATTERN and MAXOCCURS; exposed through
     * isRelatedEnable.
     */
    private boolean                       relatedFlag               = true;

    private RelatedConditionGeneratorModel myModel;

    /**
     * Sets myRB before buildUI, then packs to the preferred sizes chosen in the builders and
     * centres the dialog on its owner.
     */
    public RelatedConditionGeneratorDialog(JFrame owner) {
        super(owner, "Related condition generator");
        myRB = I18n.getI18n().getBundle(getClass());
        buildUI();
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Stacks four MigLayout rows: the precondition panel, a row where "split 4" places the
     * condition label, condition combo box, rid label and rid field in one cell, the
     * related-parameter panel, and the Generate button.
     */
    private void buildUI() {
        setLayout(new MigLayout());
        PLabel conditionLabel = new PLabel();
        conditionLabel.setText("Condition:");//TODO internationalization
        conditionLabel.setLabelType(ClientProperties.LABEL_TITLE);

        buildConditionComoboBox();

        PLabel ridLabel = new PLabel();
        ridLabel.setText("rid:");//TODO internationalization
        ridLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        ridTextField = TextFieldFactory.createAlphaNumericTextField(5, false);
        buildPreconditionPanel();
        buildRelatedParamPanel();
        generateButton = new PButton("Generate");
        generateButton.setDefaultButton(true);
        generateButton.addActionListener(this);
        add(preconditionPanel, "wrap");
        add(conditionLabel, "gapleft 14,split 4");
        add(conditionComoboBox);
        add(ridLabel);
        add(ridTextField, "wrap");
        add(relatedParamPanel, "wrap");
        add(generateButton, "wrap");
    }

    /**
     * Creates every component used by the alternative layouts (class and list name, min and max
     * range, validation pattern, maxOccurs) up front, so updateRelatedPanel can re-add them
     * without building new ones.
     */
    private void buildRelatedParamPanel() {//TODO internationalization
        relatedParamPanel = new JPanel(new MigLayout());
        relatedClassNameLabel = new PLabel();
        relatedClassNameLabel.setText("class name:");
        relatedClassNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        relatedClassNameTextField = TextFieldFactory.createAlphaNumericTextField(30, false);

        relatedListNmaeLabel = new PLabel();
        relatedListNmaeLabel.setText("list name:");//TODO internationalization
        relatedListNmaeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        relatedListNameField = TextFieldFactory.createAlphaNumericTextField(30, false);

        minRange = new PLabel();
        minRange.setText("minIncl:");
        minRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        minRangeTextField = TextFieldFactory.createAlphaNumericTextField(30, false);

        maxRange = new PLabel();
        maxRange.setText("maxIncl:");
        maxRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        maxRangeTextField = TextFieldFactory.createAlphaNumericTextField(30, false);

        validationPattern = new PLabel();
        validationPattern.setText("validationPattern:");//TODO internationalization
        validationPattern.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        validationPatternTextField = TextFieldFactory.createAlphaNumericTextField(35, false);

        maxOccurs = new PLabel();
        maxOccurs.setText("maxOccurs:");
        maxOccurs.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        maxOccursTextField = TextFieldFactory.createAlphaNumericTextField(30, false);

        addRelatedButton = new PButton("Add");
        addRelatedButton.addActionListener(this);
        layoutRelatedParamUI();
    }

    /**
     * Starts with exactly one RelatedParamPanel, registered in relatedParamPanels so later enable
     * and delete calls reach it.
     */
    private void layoutRelatedParamUI() {
        relatedParamScrollPane = new JScrollPane();
        relatedParamScrollPane.setBorder(BorderFactory.createEmptyBorder());

        final RelatedParamPanel relatedPanel = new RelatedParamPanel(this);
        addRelatedPanel = new JPanel(new MigLayout());
        addRelatedPanel.add(relatedPanel, "wrap");
        relatedParamPanels.add(relatedPanel);

        layoutAddRelatedPanel();
    }

    /**
     * Also run by updateRelatedPanel after removeAll, so it re-adds the same addRelatedPanel and
     * the panels already in it; related panels added earlier survive switching to another
     * condition and back.
     */
    private void layoutAddRelatedPanel() {
        relatedParamScrollPane.add(addRelatedPanel);
        relatedParamScrollPane.setPreferredSize(new Dimension(550, 260));
        relatedParamScrollPane.setViewportView(addRelatedPanel);
        relatedParamPanel.add(relatedParamScrollPane, "wrap");
        relatedParamPanel.add(addRelatedButton);
    }

    /**
     * Appends a new panel and scrolls to the bottom; the scrollbar model clamps the value, so
     * height + 250 stops at the maximum when it exceeds the range.
     */
    private void addRelatedPanel() {
        RelatedParamPanel relatedPanel = new RelatedParamPanel(this);
        addRelatedPanel.add(relatedPanel, "wrap");
        relatedParamPanels.add(relatedPanel);
        // Scrolls using the height measured before this panel is laid out.
        relatedParamScrollPane.getVerticalScrollBar().setValue(addRelatedPanel.getHeight() + 250);
        addRelatedPanel.updateUI();
    }

    /**
     * The button's parent is taken to be the RelatedParamPanel that holds it, and that panel is
     * removed both from the visible container and from relatedParamPanels.
     */
    private void deleteRelatedPanel(PButton pButton) {
        if (relatedParamPanels.size() > 0) {
            addRelatedPanel.remove(pButton.getParent());
            relatedParamPanels.remove(pButton.getParent());
        }
        addRelatedPanel.updateUI();
    }

    /**
     * Lays out title and precondition combo box, then the table spanning the full width, then five
     * label/field pairs and finally Add and Modify split into one cell; Modify starts disabled
     * because no row is selected.
     */
    private void buildPreconditionPanel() {//TODO internationalization
        preconditionPanel = new JPanel(new MigLayout());

        buildPreconditionComoboBox();

        buildPreconditionTable();
        preconditionTitlLabel = new PLabel();
        preconditionTitlLabel.setText("Precondition:");
        preconditionTitlLabel.setLabelType(ClientProperties.LABEL_TITLE);

        classNameLabel = new PLabel();
        classNameLabel.setText("Class name:");
        classNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        classNameTextField = TextFieldFactory.createAlphaNumericTextField(30, false);

        pNameLabel = new PLabel();
        pNameLabel.setText("Parameter name:");
        pNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        pNameTextField = TextFieldFactory.createAlphaNumericTextField(30, false);

        listNameLabel = new PLabel();
        listNameLabel.setText("List name:");
        listNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        listNameField = TextFieldFactory.createAlphaNumericTextField(30, false);

        parentClassLabel = new PLabel();
        parentClassLabel.setText("Parent class:");
        parentClassLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        parentClassField = TextFieldFactory.createAlphaNumericTextField(30, false);

        valueLabel = new PLabel();
        valueLabel.setText("Value:");
        valueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        valueTextField = TextFieldFactory.createAlphaNumericTextField(30, false);

        addButton = new PButton("Add");
        addButton.addActionListener(this);

        modifyButton = new PButton("Modify");
        modifyButton.addActionListener(this);
        modifyButton.setEnabled(false);
        myScrollPane = new JScrollPane(preconditionTable);

        myScrollPane.setMinimumSize(new Dimension(300, 100));
        myScrollPane.setPreferredSize(new Dimension(550, 100));

        myScrollPane.setVisible(true);
        preconditionPanel.add(preconditionTitlLabel);
        preconditionPanel.add(preconditionComoboBox, "wrap");
        preconditionPanel.add(myScrollPane, "grow, span, wrap");

        preconditionPanel.add(classNameLabel);
        preconditionPanel.add(classNameTextField, "wrap");
        preconditionPanel.add(pNameLabel);
        preconditionPanel.add(pNameTextField, "wrap");
        preconditionPanel.add(listNameLabel);
        preconditionPanel.add(listNameField, "wrap");
        preconditionPanel.add(parentClassLabel);
        preconditionPanel.add(parentClassField, "wrap");

        preconditionPanel.add(valueLabel);
        preconditionPanel.add(valueTextField, "wrap");
        preconditionPanel.add(addButton, "split 2");
        preconditionPanel.add(modifyButton, "wrap");
    }

    /**
     * Configures widths, in-cell editors and the delete column; scope goes to column 6 and
     * operation to column 7, while the delete column index comes from the model.
     */
    private void buildPreconditionTable() {
        initPreconditionTableModel();
        preconditionTable = new PTable(preconditionTableModel);

        preconditionTable.getColumnModel().getColumn(0).setPreferredWidth(20);
        preconditionTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        preconditionTable.getColumnModel().getColumn(2).setPreferredWidth(130);
        preconditionTable.getColumnModel().getColumn(3).setPreferredWidth(100);
        preconditionTable.getColumnModel().getColumn(4).setPreferredWidth(100);

        // Scope edits arrive through this dialog's itemStateChanged, which takes the else branch
        // because the source is not conditionComoboBox.
        JComboBox scopeComboBox = new JComboBox<String>(getScope());
        scopeComboBox.addItemListener(this);
        preconditionTable.getColumnModel().getColumn(6).setCellRenderer(new PComboBoxRenderer(false));
        preconditionTable.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(scopeComboBox));

        // Fixes the delete column at width 20, matching the icon-only header set further down.
        preconditionTable.getColumnModel().getColumn(preconditionTableModel.getDeleteColumn()).setPreferredWidth(20);

        JComboBox operationComboBox = new JComboBox<String>(getOperation());
        // A combo box fires a DESELECTED event for the old item and then a SELECTED event for the
        // new one; both are queued with invokeLater and run in order, so the new operation is the
        // value written last.
        operationComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // Writes into the Precondition at the selected row, so the edit lands on
                        // the row whose cell editor is open.
                        preconditionTableModel.getPreditions()
                                .get(preconditionTable.getSelectedRow()).setOperation((String) e.getItem());

                    }
                });
            }
        });
        preconditionTable.getColumnModel().getColumn(7).setCellRenderer(new PComboBoxRenderer(false));
        preconditionTable.getColumnModel().getColumn(7).setCellEditor(new DefaultCellEditor(operationComboBox));

        preconditionTable.getColumnModel().getColumn(preconditionTableModel.getDeleteColumn()).setPreferredWidth(20);

        // Clicking the check box in the delete column reaches actionPerformed as a JCheckBox
        // source, which deletes the selected row.
        final JCheckBox deleteUnitEditor = new JCheckBox();
        deleteUnitEditor.addActionListener(this);
        deleteUnitEditor.setHorizontalAlignment(JCheckBox.CENTER);
        final DefaultCellEditor editor = new DefaultCellEditor(deleteUnitEditor);
        preconditionTable.getColumnModel().getColumn(preconditionTableModel.getDeleteColumn()).setCellEditor(editor);

        preconditionTable.getTableHeader().setReorderingAllowed(false);
        preconditionTable.getTableHeader().setResizingAllowed(false);

        // Row selection drives valueChanged, which copies the row into the text fields and
        // switches Add and Modify.
        preconditionTable.getSelectionModel().addListSelectionListener(this);
        // Replaces the delete column's header text with an icon, centred and using the
        // look-and-feel header border.
        preconditionTable.getColumnModel().getColumn(preconditionTableModel.getDeleteColumn())
                .setHeaderRenderer(new TableHeaderRenderer() {

                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                            boolean hasFocus, int row, int column) {
                        setIcon(myRB.getImageIcon("PassiveUnit.DeleteUnitColumn_Icon"));
                        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                        setMargin(TableHeaderRenderer.COMPACT_MARGIN);
                        setHorizontalAlignment(JLabel.CENTER);
                        return this;
                    }
                });
    }

    /**
     * Choices for the operation column; the leading empty string matches the "" that addRow stores
     * for a new row.
     */
    private String[] getOperation() {
        return new String[] { "", "OR", "AND" };
    }

    /**
     * Choices for the scope column, with an empty first entry matching the default set in addRow.
     */
    private String[] getScope() {
        return new String[] { "", "CURRENT", "SINGLE", "ALL" };
    }

    /**
     * Seven column titles are passed in, while the editors above address column 7 and the model's
     * delete column, so the model decides the final column count and order.
     */
    private void initPreconditionTableModel() {
        String[] columnNames = new String[] { "class name", "parameter name", "list name", "parent class", "value",
                "scope", "operation" };
        preconditionTableModel = new PreconditionTableModel(preconditions, columnNames, this);
    }

    /**
     * Uses the same fifteen-entry list as the precondition combo box and listens for changes,
     * which rebuild the related-parameter panel.
     */
    private void buildConditionComoboBox() {
        conditionComoboBox = new JComboBox<String>();
        conditionComoboBoxModel = new DefaultComboBoxModel<String>();
        initRelatedConditionComoboBoxModel(conditionComoboBoxModel);
        conditionComoboBox.setModel(conditionComoboBoxModel);
        conditionComoboBox.setPreferredSize(new Dimension(50, 10));
        conditionComoboBox.addItemListener(this);
    }

    /**
     * Registers no listener; its value is read only on demand through getPrecondition.
     */
    private void buildPreconditionComoboBox() {
        preconditionComoboBox = new JComboBox<String>();
        relatedConditionComoboBoxModel = new DefaultComboBoxModel<String>();
        initRelatedConditionComoboBoxModel(relatedConditionComoboBoxModel);
        preconditionComoboBox.setModel(relatedConditionComoboBoxModel);
        preconditionComoboBox.setPreferredSize(new Dimension(10, 10));
    }

    /**
     * Fills a model with fifteen entries starting with an empty string, which DefaultComboBoxModel
     * selects because it is added first; updateRelatedPanel compares against these exact strings,
     * including the lowercase "range" and "mandatory".
     */
    private void initRelatedConditionComoboBoxModel(DefaultComboBoxModel comoboBoxModel) {
        comoboBoxModel.addElement("");
        comoboBoxModel.addElement("EQUAL");
        comoboBoxModel.addElement("NOT_EQUAL");
        comoboBoxModel.addElement("BIGGER");
        comoboBoxModel.addElement("BIGGER_OR_EQUAL");

        comoboBoxModel.addElement("SMALLER");
        comoboBoxModel.addElement("SMALLER_OR_EQUAL");
        comoboBoxModel.addElement("OR");
        comoboBoxModel.addElement("AND");
        comoboBoxModel.addElement("EMPTY");

        comoboBoxModel.addElement("NOT_EMPTY");
        comoboBoxModel.addElement("range");
        comoboBoxModel.addElement("mandatory");
        comoboBoxModel.addElement(VALIDATIONPATTERN);
        comoboBoxModel.addElement(MAXOCCURS);
    }

    /**
     * Dispatch order matters: any JCheckBox is treated as the delete-row editor, and any source
     * matching none of the named buttons is cast to PButton and handled as a related-panel delete
     * button.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(addButton)) {
            addRow();
        } else if (e.getSource() instanceof JCheckBox) {
            deleteRow();
        } else if (e.getSource().equals(modifyButton)) {
            modifyRow();
        } else if (e.getSource().equals(generateButton)) {
            // Generation is done entirely by the model, which must have been set through
            // setMyModel.
            myModel.generateXML();
        } else if (e.getSource().equals(addRelatedButton)) {

            addRelatedPanel();
        } else {

            deleteRelatedPanel((PButton) e.getSource());
        }
    }

    /**
     * Rebuilds the selected row from the text fields but keeps its existing scope and operation,
     * because those two are edited only in the table cells; it depends on a selected row, which is
     * when valueChanged enables Modify.
     */
    private void modifyRow() {
        Precondition modifyPrecondition = new Precondition();
        modifyPrecondition.setClassName(classNameTextField.getText());
        modifyPrecondition.setParamName(pNameTextField.getText());
        modifyPrecondition.setValue(valueTextField.getText());
        modifyPrecondition.setListName(listNameField.getText());
        modifyPrecondition.setParentClass(parentClassField.getText());
        modifyPrecondition.setScope(preconditions.get(preconditionTable.getSelectedRow()).getScope());
        modifyPrecondition.setOperation(preconditions.get(preconditionTable.getSelectedRow()).getOperation());
        preconditionTableModel.modifyRow(preconditionTable.getSelectedRow(), modifyPrecondition);
        // Clearing the selection triggers valueChanged with -1, which empties the fields and
        // re-enables Add.
        preconditionTable.clearSelection();
        addButton.requestFocus();

    }

    /**
     * Deletes the row at the selected index, then picks a new selection: clear it if the table is
     * empty, keep the same index if it still exists, or else select the last row; with 3 rows and
     * index 2 removed, 2 rows remain, index 2 exceeds 1, so row 1 is selected.
     */
    private void deleteRow() {
        preconditionTableModel.deleteRow(preconditionTable.getSelectedRow());

        if (preconditionTableModel.getRowCount() <= 0) {
            preconditionTable.clearSelection();
        } else if ((preconditionTableModel.getRowCount() - 1) >= (preconditionTable.getSelectedRow())) {
            preconditionTable.setRowSelectionInterval(preconditionTable.getSelectedRow(),
                    preconditionTable.getSelectedRow());
        } else {
            if ((preconditionTableModel.getRowCount() - 1) < (preconditionTable.getSelectedRow())) {
                preconditionTable.setRowSelectionInterval(preconditionTableModel.getRowCount() - 1,
                        preconditionTableModel.getRowCount() - 1);
            }
        }
    }

    /**
     * A new precondition takes its five text values from the fields and starts with empty scope
     * and operation, which are then chosen in the table; the fields are cleared so the next entry
     * starts blank.
     */
    private void addRow() {
        Precondition precondition = new Precondition();
        precondition.setClassName(classNameTextField.getText());
        precondition.setParamName(pNameTextField.getText());
        precondition.setValue(valueTextField.getText());
        precondition.setListName(listNameField.getText());
        precondition.setParentClass(parentClassField.getText());
        precondition.setScope("");
        precondition.setOperation("");
        preconditionTableModel.addRow(precondition);
        classNameTextField.setText("");
        listNameField.setText("");
        pNameTextField.setText("");
        valueTextField.setText("");
        parentClassField.setText("");
    }

    /**
     * A negative index means no selection, so the form is reset into add mode; otherwise the index
     * is checked against the row count before the row is read, because selection events can report
     * an index past the end while rows are being removed.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        int selectRow = preconditionTable.getSelectedRow();
        if (selectRow < 0) {
            classNameTextField.setText("");
            pNameTextField.setText("");
            valueTextField.setText("");
            listNameField.setText("");
            parentClassField.setText("");
            updateButton(true);
        } else {
            if (preconditionTableModel.getRowCount() > 0 && (preconditionTableModel.getRowCount() - 1) >= selectRow) {
                classNameTextField.setText(preconditionTableModel.getPreditions().get(selectRow).getClassName());
                pNameTextField.setText(preconditionTableModel.getPreditions().get(selectRow).getParamName());
                valueTextField.setText(preconditionTableModel.getPreditions().get(selectRow).getValue());
                listNameField.setText(preconditionTableModel.getPreditions().get(selectRow).getListName());
                parentClassField.setText(preconditionTableModel.getPreditions().get(selectRow).getParentClass());
                updateButton(false);
            }
        }
    }

    /**
     * Add and Modify are always set to opposite states: true gives add mode and false gives modify
     * mode.
     */
    private void updateButton(Boolean enable) {
        addButton.setEnabled(enable);
        modifyButton.setEnabled(!enable);
    }

    /**
     * Returns the selected precondition operator as a string, which is the empty string until the
     * user picks another entry.
     */
    public String getPrecondition() {
        return preconditionComoboBox.getSelectedItem().toString();
    }

    /**
     * Handles the condition combo box directly; other sources are treated as the scope cell
     * editor, whose deferred write sets the selected row's scope, the last queued event giving the
     * newly selected value.
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {

        if (e.getSource().equals(conditionComoboBox)) {
            updateRelatedPanel(e);
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    preconditionTableModel.getPreditions()
                            .get(preconditionTable.getSelectedRow()).setScope((String) e.getItem());

                }
            });

        }
    }

    /**
     * Each switch of condition fires twice, once for the deselected item and once for the selected
     * one, so the panel ends up built for the new item; moving from "range" to "EQUAL" first
     * rebuilds the range layout, then replaces it with the related-panel list.
     */
    private void updateRelatedPanel(final ItemEvent e) {
        // These three conditions keep the current layout but disable it and every related panel.
        if ("EMPTY".equals(e.getItem()) || "NOT_EMPTY".equals(e.getItem()) || "mandatory".equals(e.getItem())) {
            relatedFlag = false;
            enableComponent(false, relatedParamPanel.getComponents());
        } else if ("range".equals(e.getItem())) {
            relatedFlag = false;

            relatedParamPanel.removeAll();
            laoutRelatedRangeUI();
            enableComponent(true, relatedParamPanel.getComponents());
        } else if (VALIDATIONPATTERN.equals(e.getItem())) {
            relatedFlag = false;
            relatedParamPanel.removeAll();
            laoutValidationPatternUI();

            enableComponent(true, relatedParamPanel.getComponents());
        } else if (MAXOCCURS.equals(e.getItem())) {
            relatedFlag = false;
            relatedParamPanel.removeAll();
            laoutMaxOccursUI();

            enableComponent(true, relatedParamPanel.getComponents());

        } else {
            relatedFlag = true;
            relatedParamPanel.removeAll();
            layoutAddRelatedPanel();
            enableComponent(true, relatedParamPanel.getComponents());

        }
        // The panel's children were swapped, so it is refreshed and repainted to show the new
        // layout.
        relatedParamPanel.updateUI();
        relatedParamPanel.repaint();
    }

    /**
     * Class name, list name and maxOccurs reuse the field instances created in
     * buildRelatedParamPanel, so text typed earlier stays visible when this layout returns.
     */
    private void laoutMaxOccursUI() {

        relatedParamPanel.add(relatedClassNameLabel);
        relatedParamPanel.add(relatedClassNameTextField, "wrap");
        relatedParamPanel.add(relatedListNmaeLabel);
        relatedParamPanel.add(relatedListNameField, "wrap");
        relatedParamPanel.add(maxOccurs);
        relatedParamPanel.add(maxOccursTextField, "wrap");
    }

    private void laoutValidationPatternUI() {
        relatedParamPanel.add(validationPattern);
        relatedParamPanel.add(validationPatternTextField, "wrap");

    }

    private void laoutRelatedRangeUI() {
        relatedParamPanel.add(minRange);
        relatedParamPanel.add(minRangeTextField, "wrap");
        relatedParamPanel.add(maxRange);
        relatedParamPanel.add(maxRangeTextField, "wrap");

    }

    /**
     * Toggles the panel's direct children, then every RelatedParamPanel's children, because those
     * are nested inside the scroll pane and would not be reached by the first loop.
     */
    private void enableComponent(boolean enable, Component[] components) {
        for (Component c : components) {

            c.setEnabled(enable);
        }
        enableAddRelatedPanel(enable);
    }

    /**
     * Changes each component directly inside each registered RelatedParamPanel, even when those
     * panels are not currently shown.
     */
    private void enableAddRelatedPanel(boolean enable) {
        relatedParamPanels.stream()
                .forEach(relatedPanel ->

                Arrays.asList(relatedPanel.getComponents()).stream()
                        .forEach(component -> component.setEnabled(enable)));
    }

    /**
     * Tells callers whether the related-parameter panels apply to the current condition.
     */
    public boolean isRelatedEnable() {
        return relatedFlag;
    }

    public PTextField getRidTextField() {
        return ridTextField;
    }

    public JComboBox getConditionComoboBox() {
        return conditionComoboBox;
    }

    /**
     * Returns the live list rather than a copy, so the caller sees panels added or deleted later.
     */
    public List<RelatedParamPanel> getRelatedParamPanels() {
        return relatedParamPanels;
    }

    public JTextField getRelatedClassNameTextField() {
        return relatedClassNameTextField;
    }

    public JTextField getRelatedListNameField() {
        return relatedListNameField;
    }

    public PTextField getMaxOccursTextField() {
        return maxOccursTextField;
    }

    public PTextField getMinRangeTextField() {
        return minRangeTextField;
    }

    public PTextField getMaxRangeTextField() {
        return maxRangeTextField;
    }

    public PTextField getValidationPatternTextField() {
        return validationPatternTextField;
    }

    public RelatedConditionGeneratorModel getMyModel() {
        return myModel;
    }

    /**
     * Must be called before Generate is pressed, because actionPerformed calls generateXML on this
     * model.
     */
    public void setMyModel(RelatedConditionGeneratorModel myModel) {
        this.myModel = myModel;
    }

    public PreconditionTableModel getPreconditionTableModel() {
        return preconditionTableModel;
    }

}
