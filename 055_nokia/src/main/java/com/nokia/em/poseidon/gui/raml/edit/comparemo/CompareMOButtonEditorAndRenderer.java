/*
 * Provides one panel that serves as both renderer and editor for a table cell holding two copy
 * buttons: the left button copies the value in column 3 into column 1, and the right button copies
 * column 1 into column 3. Each render or edit call runs updateData, which stores the table, row
 * and column in fields. It then sets button visibility from the row's column-0 object and enables
 * the buttons only when columns 1 and 3 differ. paintComponent and actionPerformed read those
 * fields, so they act on the cell from the most recent render or edit call.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.WidgetResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

public class CompareMOButtonEditorAndRenderer extends AbstractCellEditor implements TableCellEditor, TableCellRenderer, ActionListener {

    /**
     * Direction for transferFocus: FORWARD visits the left button then the right, BACKWARD the
     * reverse.
     */
    public enum FocusTraversal {
        FORWARD, BACKWARD;
    }

    /**
     * Shared by renderer and editor; MigLayout centres the children with a 4 px gap and a top
     * inset of 2.
     */
    private JPanel myPanel = new JPanel(new MigLayout("gap 4, align center, insets 2 n n n")) {

        @Override
        protected void paintComponent(Graphics g) {
            // Rollover is recomputed from the table's hovered-cell point unless this exact cell is
            // selected, in which case the button models keep their current rollover state.
            if (!myTable.isRowSelected(myRow) || !myTable.isColumnSelected(myColumn)) {
                setButtonRollover(myLeftButton);
                setButtonRollover(myRightButton);
            }
            if (!myTable.isRowSelected(myRow)) {
                boolean paintRollovered = ComponentUtils.isRolloveredRow(myTable, myRow);
                // Unselected rows alternate colours by parity, each with a hover variant: row 4
                // takes the even colours, row 5 the odd.
                if (myRow % 2 == 0) {
                    g.setColor(paintRollovered ? UIManager.getColor("Table.evenHoverBackground") : UIManager
                            .getColor("Table.UnEditableRowBackground1"));
                } else {
                    g.setColor(paintRollovered ? UIManager.getColor("Table.oddHoverBackground") : UIManager
                            .getColor("Table.UnEditableRowBackground2"));
                }
            } else {
                g.setColor(UIManager.getColor("Table.SelectedFocusedBackground"));
            }

            // Fills the whole panel so this background replaces what the table painted; the
            // buttons are painted over it afterwards as children.
            g.clearRect(0, 0, myPanel.getWidth(), myPanel.getHeight());
            g.fillRect(0, 0, myPanel.getWidth(), myPanel.getHeight());
        }
    };

    private PToolButton myLeftButton;
    private PToolButton myRightButton;
    private JLabel myNotEqualToLabel;
    private JTable myTable;
    private int myRow;
    private Border myBorder = new CompareMOInnerButtonBorder();
    private Object myFirstValue;
    private Object mySecondValue;
    private int myColumn;
    private boolean myIsEnabled;
    private RAMLMetaParameter myMetaParameter;

    public CompareMOButtonEditorAndRenderer() {
        // The two buttons differ only in arrow orientation, and both report to this object's
        // actionPerformed.
        myLeftButton = createCopyButton(7);
        myRightButton = createCopyButton(3);
        myNotEqualToLabel = new JLabel(WidgetResources.getImageIcon("MERGE_NOT_EQUAL_TO"));

        myPanel.setFocusable(false);
        myPanel.add(myLeftButton);
        myPanel.add(myRightButton);
        // A press on the panel outside the buttons ends the edit session, so a click in the gap
        // does not leave the editor open.
        myPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                stopCellEditing();
            }
        });
        myPanel.setBorder(myBorder);
    }

    private PToolButton createCopyButton(int orientation) {
        PToolButton button = new PToolButton();
        button.setMinimalistic(true);
        button.setToolButton(false);
        Icon arrowIcon = new PArrowIcon(7, 3, NetLookAndFeel.getFocusColor(), orientation);
        button.setIcon(arrowIcon);

        button.addActionListener(this);

        return button;
    }

    public JButton getLeftButton() {
        return myLeftButton;
    }

    public JButton getRightButton() {
        return myRightButton;
    }

    /**
     * Returns true while focus can stay inside the cell. With neither button focused it focuses
     * the first in the given order, and from the first it moves to the second. From the second it
     * returns false so the caller can move on. When the buttons are disabled because the values
     * are equal, it returns false at once.
     */
    public boolean transferFocus(FocusTraversal focusTraversal) {
        if (!myIsEnabled) {
            return false;
        }
        JButton firstButton = null;
        JButton secondButton = null;
        if (focusTraversal == FocusTraversal.FORWARD) {
            firstButton = myLeftButton;
            secondButton = myRightButton;
        } else {
            firstButton = myRightButton;
            secondButton = myLeftButton;
        }
        if (!firstButton.hasFocus() && !secondButton.hasFocus()) {
            firstButton.requestFocus();
        } else if (firstButton.hasFocus()) {
            secondButton.requestFocus();
        } else if (secondButton.hasFocus()) {
            return false;
        }
        return true;
    }

    @Override
    public Object getCellEditorValue() {
        // No value is produced here; copies reach the table through setValueAt in actionPerformed
        // instead.
        return null;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        updateData(table, row, column);
        // The same panel instance is returned for every cell, so its state always belongs to the
        // last cell passed in.
        return myPanel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        updateData(table, row, column);
        return myPanel;
    }

    private void updateData(JTable table, int row, int column) {
        myTable = table;
        myRow = row;
        myColumn = column;
        // Columns 1 and 3 are read by view index and hold the two compared values; column 1 must
        // hold a non-null value because its equals is called.
        myFirstValue = myTable.getValueAt(row, 1);
        mySecondValue = myTable.getValueAt(row, 3);

        // Column 0 is read from the model, at the model index of the view row.
        Object rowObject = myTable.getModel().getValueAt(table.convertRowIndexToModel(row), 0);
        // Bit rows show the buttons only when the bit is not fixed; any other row object is cast
        // to RAMLMetaParameter, so column 0 must hold one of these two types.
        if (rowObject instanceof RAMLBit) {
            RAMLBit bit = (RAMLBit) rowObject;
            myLeftButton.setVisible(!bit.isFixed());
            myRightButton.setVisible(!bit.isFixed());
        } else {
            myMetaParameter = (RAMLMetaParameter) rowObject;
            boolean buttonVisible = getCopyButtonVisibility();
            myLeftButton.setVisible(buttonVisible);
            myRightButton.setVisible(buttonVisible);
        }

        // Buttons stay visible but disabled when both values are already equal, since copying
        // would change nothing.
        boolean isButtonEnabled = !isFirstMoParamValueEqualToSecond();
        myLeftButton.setEnabled(isButtonEnabled);
        myRightButton.setEnabled(isButtonEnabled);
        evaluateNotEqualSymbolVisibility();
        // Cached so transferFocus can refuse focus without querying the buttons.
        myIsEnabled = isButtonEnabled;
    }

    private boolean isFirstMoParamValueEqualToSecond() {
        return myFirstValue.equals(mySecondValue);
    }

    private boolean areLeftButtonAndRightButtonVisible() {
        if (myLeftButton.isVisible() && myRightButton.isVisible()) {
            return true;
        }
        return false;
    }

    private void evaluateNotEqualSymbolVisibility() {
        if (!isFirstMoParamValueEqualToSecond() && areLeftButtonAndRightButtonVisible()) {
            // Index 1 places the label between the left button and the right button. Re-adding a
            // child that is already present first removes it, so the label never appears twice,
            // and removing an absent label does nothing.
            myPanel.add(myNotEqualToLabel, 1);
        } else {
            myPanel.remove(myNotEqualToLabel);
        }

    }

    /**
     * Copying is offered only for a parameter that is not a bit list, not an instance parameter,
     * not set by the system and not locked; a null parameter hides the buttons.
     */
    private boolean getCopyButtonVisibility() {
        if (myMetaParameter != null && !(myMetaParameter.getValueType() instanceof RAMLBitList)
                && !myMetaParameter.isInstanceParameter() && !myMetaParameter.isSetByTheSystem()
                && !myMetaParameter.isLocked()) {
            return true;
        }

        return false;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // While the table is editing, the editing row is used; otherwise the row last recorded by
        // updateData.
        int row = myTable.isEditing() ? myTable.getEditingRow() : myRow;
        if (source.equals(myLeftButton)) {
            // The left button copies right to left: with 5 in column 1 and 8 in column 3, column 1
            // becomes 8. Both buttons are then disabled because the values now match.
            myTable.setValueAt(myTable.getValueAt(row, 3), row, 1);
            myLeftButton.setEnabled(false);
            myRightButton.setEnabled(false);
        } else if (source.equals(myRightButton)) {
            myTable.setValueAt(myTable.getValueAt(row, 1), row, 3);
            myLeftButton.setEnabled(false);
            myRightButton.setEnabled(false);
        }
    }

    /**
     * Performs the same copy as the buttons, for any table, row and column pair.
     */
    public void copyValue(JTable table, int row, int fromColumn, int toColumn) {
        table.setValueAt(table.getValueAt(row, fromColumn), row, toColumn);
    }

    private void setButtonRollover(JButton button) {
        // The hovered cell is stored as a table client property in table coordinates and is
        // converted to the panel's coordinates before testing against the button bounds.
        Point tablePoint = (Point) myTable.getClientProperty("BlueTouch.rolloveredCell");
        Point point = SwingUtilities.convertPoint(myTable, tablePoint, button.getParent());
        Rectangle rectangle = button.getBounds();
        if (rectangle.contains(point)) {
            button.getModel().setRollover(true);
        } else {
            button.getModel().setRollover(false);
        }

    }

    /**
     * Draws nothing unless the panel's client properties mark it editable or focused, and draws an
     * outline only when it is focused.
     */
    private class CompareMOInnerButtonBorder extends BaseBorder {

        public CompareMOInnerButtonBorder() {
            super(0, 0, 0, 0);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

            JComponent jComp = (JComponent) c;
            boolean focused = Boolean.TRUE.equals(jComp.getClientProperty("Table.hasFocus"));
            boolean editable = Boolean.TRUE.equals(jComp.getClientProperty("Table.isEditable"));

            if (!(editable || focused)) {
                return;
            }

            if (focused) {
                Object oldAa = NetUtils.antiAliasingOn(g);
                Color outline = UIManager.getColor("Table.editorBorder");
                // Width and height minus one keep the one-pixel outline inside the component.
                Shape rect = new Rectangle(0, 0, c.getWidth() - 1, c.getHeight() - 1);

                // The focus colour replaces the editor border colour read above.
                outline = NetLookAndFeel.getFocusColor();
                g.setColor(outline);
                ((Graphics2D) g).draw(rect);

                // Restores the caller's antialiasing setting so later painting on the same
                // Graphics is unaffected.
                NetUtils.setAntialiasing(g, oldAa);
            }
        }

    }

}
