package com.jalsalor.widgets.checkboxlist;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.labels.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * <code>CheckBoxListCellRenderer</code> is the default UI implementation
 * of a cell renderer for cells in a {@link CheckBoxList}.
 *
 * @see com.jalsalor.widgets.checkboxlist.CheckBoxList
 */
public class CheckBoxListCellRenderer extends JPanel implements
                                                    ListCellRenderer,
                                                    Serializable
    {
    /**
     * The <code>serialVersionUID</code> attribute
     */
    private static final long serialVersionUID = (long)1;

    /**
     * String constants, stored encoded and decoded when the class is loaded.
     */
    private static final String[] strings =
        {
        decode(""),                     // 0
        decode(""),                     // 1
        decode(""),                     // 2
        decode(""),                     // 3
        decode(""),                     // 4
        decode(""),                     // 5
        decode(""),                     // 6
        decode("")                      // 7
        };

    /** Indicates when the checkbox is selected. */
    protected JCheckBox checkBox = null;

    /** Indicates the value in the list. */
    protected StyledLabel label;

    /** Used to reset the border back to default when necessary. */
    protected static Border defaultBorder;

    /** Whether the default border has already been loaded. */
    private static boolean borderLoaded = false;

    /**
     * Control flag; when non-zero, the renderer also runs the code paths
     * it normally skips.
     */
    public static int bypassFlag;

    /**
     * Decodes a string stored in encoded form.
     *
     * @param encoded the encoded string
     * @return the decoded, interned string
     */
    private static String decode(final String encoded)
        {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
            {
            final int key;
            switch (i % 5)
                {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 77;
                    break;
                }
            chars[i] = (char) (chars[i] ^ key);
            }
        return new String(chars).intern();
        }

    /**
     * Init CheckBoxListCellRenderer, with <code>StyledLabel</code>.
     */
    public CheckBoxListCellRenderer()
        {
        final int flag = CheckBoxListCellRenderer.bypassFlag;
        if (!CheckBoxListCellRenderer.borderLoaded)
            {
            CheckBoxListCellRenderer.defaultBorder =
                        UIManager.getBorder(strings[3]);
            CheckBoxListCellRenderer.borderLoaded = true;
            }

        // create checkbox and adjust it's position
        checkBox = new JCheckBox();
        checkBox.setPreferredSize (new Dimension (20, 20));
        checkBox.putClientProperty(strings[6], strings[5]);

        checkBox.setOpaque (false);
        checkBox.setBackground (null);
        checkBox.setForeground (null);
        checkBox.setBorder (BorderFactory.createEmptyBorder ());

        // create label and initialize it
        label = StyledLabel.createHeading();
        label.setOpaque (false);
        label.setBackground (null);

        this.putClientProperty (strings[2],
                                checkBox.getPreferredSize().width);

        setLayout (new BorderLayout (0, 0));
        add (checkBox, strings[4]);
        add (label, strings[1]);

        if (flag != 0)
            {
            WidgetFlags.toggleState = !WidgetFlags.toggleState;
            }
        }


    /**
     * {@inheritDoc}
     */
    @Override
    public Component getListCellRendererComponent(
            final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus)
        {
        /* Deal with orientation changes. */
        this.applyComponentOrientation(list.getComponentOrientation());

        /* Prepare the check-box. */
        this.updateCheckBox(list, index);

        /* Prepare the label. */
        this.updateLabel(list, index, value, isSelected);

        /* Apply the border. */
        this.updateBorder(isSelected, cellHasFocus);

        /* Set selection color if needed. */
        this.applySelectionColors(list, isSelected);

        /* Return the cell renderer. */
        return this;
        }


    /**
     * Apply the selection colors if necessary.
     * @param list not-null, list from which the rendered item came.
     * @param isSelected flag whether the cell is selected or not.
     */
    private void applySelectionColors(
                    final JList list,
                    final boolean isSelected)
        {
        if (isSelected && list.isEnabled())
            {
            this.setBackground (list.getSelectionBackground());
            this.setForeground (list.getSelectionForeground());
            if (bypassFlag == 0)
                {
                return;
                }
            }
        this.setBackground (list.getBackground());
        this.setForeground (list.getForeground());
        }


    /**
     * Determine the border to use for the cell, and apply it.
     *
     * @param isSelected flag whether the cell is selected or not.
     * @param cellHasFocus flat whether the cell has the focus or not.
     */
    private void updateBorder(
                final boolean isSelected,
                final boolean cellHasFocus)
        {
        Border b = null;
        if (cellHasFocus)
            {
            if (isSelected)
                {
                b = UIManager.getBorder(strings[0]);
                }
            if (b == null)
                {
                b = UIManager.getBorder(strings[0]);
                }
            }
        else
            {
            b = CheckBoxListCellRenderer.defaultBorder;
            }
        this.setBorder(b);
        }


    /**
     * Prepare the label to render the cell.
     *
     * @param list not-null, list from which the rendered item came.
     * @param index index into the list for the value to be rendered.
     * @param value value to be rendered.
     * @param isSelected flag whether the cell is selected or not.
     */
    private void updateLabel(
                final JList list,
                final int index,
                final Object value,
                final boolean isSelected)
        {
        label.setEnabled(list.isEnabled());
        label.setFont(list.getFont());

        if (value instanceof Icon)
            {
              this.label.setIcon ((Icon) value);
              this.label.setText ("");
              if (bypassFlag == 0)
                {
                  return;
                }
            }
        this.label.setIcon (null);
        this.label.setText ((value == null || value.equals("")) ?
                                  " " :value.toString());
        this.label.setForeground (
                  isSelected ? list.getSelectionForeground() :
                               list.getForeground());
        }


    /**
     * Prepare the check-box to be rendered.
     *
     * @param list not-null, list from which the rendered item came.
     * @param index index into the list for the value to be rendered.
     */
    private void updateCheckBox(final JList list, final int index)
        {
            // get model from list object
            DefaultListSelectionModel model =
                    ((CheckBoxList)list).getCheckBoxSelectionModel();
            if (null != model)
                {
                    // enable/disable checkbox according to model of CheckBoxList
                    boolean bEnabled = list.isEnabled() &&
                            ((CheckBoxList)list).isCheckBoxEnabled() &&
                            ((CheckBoxList)list).isIndexCheckable (index);
                    checkBox.setEnabled (bEnabled);
                    checkBox.getModel().setArmed (false);

                    // set checkbox state for each item
                    checkBox.setSelected(model.isSelectedIndex(index));

                    if( isMouseOverCell(list, index) )
                    {
                        checkBox.getModel().setRollover( true );
                        if( bypassFlag == 0 )
                        {
                            return;
                        } // if
                    } // if
                    checkBox.getModel().setRollover( false );
                } // if
        } // updateCheckBox

  /**
   *
   * @param list not-null, list from which the rendered item came.
   * @param index index into the list for the value to be rendered.
   * @return true if mouse pointer is inside of current cell
   */
  private boolean isMouseOverCell(final JList list, final int index)
    {
      boolean isOver = false;
      Point mPoint =
              (Point) list.getClientProperty (strings[7]);
      if (mPoint != null && mPoint.getX() != -1 && mPoint.getY() != -1)
        {
          int row = list.locationToIndex (mPoint);
          Rectangle cellRect =
                  list.getCellBounds (index, index);
          if(index == row)
            {
              isOver = cellRect.contains(mPoint);
            }
        }
      return isOver;
    }

  /**
   * A subclass of <code>CheckBoxListCellRenderer</code> that implements
   * <code>UIResource</code>.
   */
  public static class CheckBoxListCellRendererUIResource
                                                extends CheckBoxListCellRenderer
                                                implements UIResource {}

}
