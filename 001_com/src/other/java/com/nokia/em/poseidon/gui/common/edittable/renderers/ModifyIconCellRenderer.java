/*
 * Renders a cell as a panel holding a text label and an icon label placed by BorderLayout, and
 * shows a modify icon in place of the value's own icon when the value reports a change and the
 * model allows it. getTableCellRendererComponent resets the per-cell flags, reads editable,
 * read-only and selectable state from an EditableTableModel, sets colours and border from
 * selection and focus, and then calls updateValue to fill the labels. No-op overrides drop
 * revalidation and repaint requests, because the panel is only stamped into the table. All
 * UIManager and layout keys come from keyStrings, decoded when the class loads.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.common.edittable.CellValue;
import com.nokia.em.poseidon.gui.common.edittable.ChoiceValue;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.widgets.util.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ModifyIconCellRenderer extends JPanel implements TableCellRenderer {

   /**
    * Both labels are created once in buildComponents and reused for every cell.
    */
   protected JLabel textLabel;
   protected JLabel iconLabel;
   /**
    * These hold the model and value of the last rendered cell; value only changes when a CellValue
    * is passed in.
    */
   protected TableModel model;
   protected CellValue value;
   
   protected boolean highlighted;
   protected boolean readOnly;
   protected boolean modified;

   /**
    * It can be replaced through setModifyIcon, and the new icon shows from the next render call.
    */
   private Icon modifyIcon;
   /**
    * Captured right after construction so that each render can restore the colours that selection
    * or focus changed.
    */
   private Color defaultForeground;
   private Color defaultBackground;
   /**
    * Static, so it is looked up from UIManager once, when the class loads.
    */
   protected static Border emptyBorder = 
      UIManager.getBorder(decode(""));

   public ModifyIconCellRenderer (Icon modifyIcon, String location, int alignment) {
      // Checked first, so an unknown location throws IllegalArgumentException before any component
      // is built.
      location = validateLocation(location);
      setLayout(new BorderLayout());
      this.modifyIcon = modifyIcon;
      buildComponents(location, alignment);
      defaultForeground = getForeground();
      defaultBackground = getBackground();
   }

   public void setModifyIcon(Icon modifyIcon) {
       this.modifyIcon = modifyIcon;
   }

   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (highlighted) {
         RendererUtils.drawFocusLine(g, this, readOnly);
      }
   }

   /**
    * Also forwards the colour to the text label, which paints the text; textLabel is null until
    * buildComponents runs, so earlier calls only set the panel's own colour.
    */
   public void setForeground(Color c) {
      super.setForeground(c);

      if (textLabel != null) {
         textLabel.setForeground(c);
      }
   }

   //Optimization methods
   // Override these methods to improve the performance of the component.

   public void revalidate() {}
   /**
    * These no-op overrides skip the layout and repaint requests that each label update would
    * otherwise queue for a component that is only stamped.
    */
   public void repaint(long tm, int x, int y, int width, int height) {}
   public void repaint(Rectangle r) {}
   public void firePropertyChange (String propertyName, boolean oldValue, boolean newValue) {}

   
   public Component getTableCellRendererComponent(JTable table,
         Object value, boolean selected, boolean hasFocus, 
         int row, int column) {
      // Flags are reset on each call because one instance serves every cell, and only an
      // EditableTableModel sets them again.
      modified = false;
      readOnly = false;
      highlighted = false;

      model = table.getModel();
      if (model instanceof EditableTableModel) {
         highlighted = ((EditableTableModel)model).isEditableAt(row, column);
         readOnly = ((EditableTableModel)model).isReadOnlyAt(row, column);
         // modified holds the isSelectableAt result, which controls whether updateValue may show
         // the modify icon.
         modified = ((EditableTableModel)model).isSelectableAt(row, column);
      }
      
      // If the table is disabled, treat the cell as read-only
      if (!table.isEnabled())
          readOnly = true;

      // Defaults are restored before the selection and focus steps, so a cell keeps no colours
      // from the previous one.
      setForeground(defaultForeground);
      setBackground(defaultBackground);

      // Set text color to selection text color if selected
      if (selected)
         setForeground(table.getSelectionForeground());

      if (hasFocus) {
         // A focused cell gets the border under key 7, and an editable, unselected one also takes
         // the UIManager colours under keys 6 and 5 where they are defined.
         setBorder(UIManager.getBorder(keyStrings[7]));
         
         if (!selected && table.isCellEditable(row, column)) {
            Color color = UIManager.getColor(keyStrings[6]);
            if (color != null) {
               setForeground(color);
            }
            color = UIManager.getColor(keyStrings[5]);
            if (color != null) {
               setBackground(color);
            }

            if (HighlightCellRenderer.compactMode) {
               BaseController.trackingEnabled = !BaseController.trackingEnabled;
               setBorder(emptyBorder);
            }
         }
      }
      else {
         setBorder(emptyBorder);
      }

      // Set the readOnly flag for children
      RendererUtils.setEnabledRecursive(this, !readOnly);

      // Set the cell values
      updateValue(value);
      
      // The TableUtils cell state is attached under key 4 to the text label rather than to the
      // panel.
      textLabel.putClientProperty(keyStrings[4], TableUtils.getCellState(table,row,column));
      
      return this;
   }
   /**
    * Delegates to the text label, so the tooltip follows that label's setting rather than the
    * panel's.
    */
   public String getToolTipText() {
      return textLabel.getToolTipText();
   }

   /**
    * A CellValue sets the text and picks its icon: the modify icon appears only when isModified
    * and the model's selectable flag are both true, so isModified true with isSelectableAt false
    * still shows the value's own icon. In compact mode a CellValue goes on to the ChoiceValue
    * check, and a ChoiceValue shows its toString text with the modify icon. Other value types
    * leave the labels as they were.
    */
   protected void updateValue(Object value) {
      if (value instanceof CellValue) {
         this.value = (CellValue)value;
         textLabel.setText(this.value.getText());
         this.iconLabel.setIcon((this.value.isModified() && this.modified) ?
               this.modifyIcon : this.value.getIcon());

         if (!HighlightCellRenderer.compactMode)
             return;
      }
      if (value instanceof ChoiceValue)
      {
          textLabel.setText( value.toString());  
          this.iconLabel.setIcon(this.modifyIcon);
      }
   }

   /**
    * Accepts only the two positions at keys 1 and 3 and returns the one given, which becomes the
    * BorderLayout constraint for the icon label; anything else throws with the message at key 2.
    */
   protected String validateLocation(String location) {
      if (location.equals(keyStrings[1]) ||
          location.equals(keyStrings[3]) )
         return location;
      throw new IllegalArgumentException(keyStrings[2]);
   }
   
   private void buildComponents(String location, int alignment) {
      this.textLabel = new TextLabel(this);
      this.textLabel.setHorizontalAlignment(alignment);
      this.iconLabel = new IconLabel(this);
      
      // The text label takes the key 0 position, and the icon label takes the validated one.
      add(this.textLabel, keyStrings[0]);
      add(this.iconLabel, location);
   }

   // The keys are stored XOR-masked and unmasked when the class is loaded.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 5) {
            case 0: mask = 69; break;
            case 1: mask = 43; break;
            case 2: mask = 74; break;
            case 3: mask = 121; break;
            default: mask = 8; break;
         }
         chars[index] = (char) (chars[index] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * Keys by use: 0 is the text label position, 1 and 3 are the icon positions, 2 the error
    * message, 4 the cell-state property, 5 and 6 the focus background and foreground, and 7 the
    * focus border.
    */
   private static final String[] keyStrings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
   };
}
