/*
 * Swing look-and-feel delegate for a styled combo box: its popup sizes and places itself from
 * combo client properties, and its arrow button paints a frame or a top or bottom highlight line
 * chosen by a border-style client property. ComboBoxPopup.show() works out a base size from the
 * combo, picks the list width from getMaxItemWidth() or a configured width, shifts the location,
 * then shows the popup and selects the first row if none is selected. createArrowButton() builds
 * an ArrowButton whose paintBorder() calls back into the enclosing UI's paintFrame,
 * paintTopHighlight or paintBottomHighlight. HwSelectionSettings.testMode is read at each use and
 * makes several early returns fall through to the steps after them. Each of the three classes
 * holds its own STRINGS table, so the same index names a different entry depending on which
 * class's code reads it.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.widgets.util.SizeUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;

import org.apache.log4j.Logger;

/**
 * The paint methods cast comboBox to HighlightComboBox, so the UI must be installed on that type;
 * paintFrame also casts the combo's getModule() result to Module.
 */
public class StyledComboBoxUI extends BasicStyledComboBoxUI {
   /**
    * Popup whose show() replaces the inherited sizing and placement with rules driven by client
    * properties on the combo box.
    */
   protected class ComboBoxPopup extends BasicStyledComboBoxUI.StyledPopup {
      /**
       * Shadows the outer STRINGS inside this popup: indexes 2, 3, 6, 7 and 9 are used as combo
       * client-property keys, 0, 1 and 5 as keys for the above/below flag, and 4 and 8 as trace
       * messages.
       */
      private static final String[] STRINGS;

      static {
         // Builds the table one slot at a time: step starts at -1, so the default branch fills
         // slot 0, and each case after that stores its string, moves index one slot on and sets
         // the next step, until case 8 fills slot 9 and publishes the array to STRINGS.
         String[] decoded = new String[10];
         String[] target = decoded;
         int index = 0;
         String encoded = "";
         int step = -1;
         decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
               state = 0;
            } else {
               state = 1;
            }
            while (true) {
               if (state == 0) {
                  char[] work = buffer;
                  int offset = position;
                  while (true) {
                     char original = work[offset];
                     int key;
                     // Each char of the current sequence is XOR-ed in place with a key that
                     // repeats every five positions, and the converted buffer is interned once
                     // position reaches the end.
                     switch (position % 5) {
                        case 0:
                           key = 25;
                           break;
                        case 1:
                           key = 126;
                           break;
                        case 2:
                           key = 96;
                           break;
                        case 3:
                           key = 43;
                           break;
                        default:
                           key = 119;
                           break;
                     }
                     work[offset] = (char) (original ^ key);
                     position++;
                     if ((end = end) != 0) {
                        break;
                     }
                     work = buffer;
                     offset = end;
                  }
                  state = 1;
                  continue;
               }
               if ((end = end) <= position) {
                  String value = new String(buffer).intern();
                  int lastEnd = end;
                  switch (currentStep) {
                     case 0:
                        target[index] = value;
                        target = decoded;
                        index = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                     case 1:
                        target[index] = value;
                        target = decoded;
                        index = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                     case 2:
                        target[index] = value;
                        target = decoded;
                        index = 4;
                        encoded = "";
                        step = 3;
                        continue decode;
                     case 3:
                        target[index] = value;
                        target = decoded;
                        index = 5;
                        encoded = "";
                        step = 4;
                        continue decode;
                     case 4:
                        target[index] = value;
                        target = decoded;
                        index = 6;
                        encoded = "";
                        step = 5;
                        continue decode;
                     case 5:
                        target[index] = value;
                        target = decoded;
                        index = 7;
                        encoded = "";
                        step = 6;
                        continue decode;
                     case 6:
                        target[index] = value;
                        target = decoded;
                        index = 8;
                        encoded = "";
                        step = 7;
                        continue decode;
                     case 7:
                        target[index] = value;
                        target = decoded;
                        index = 9;
                        encoded = "";
                        step = 8;
                        continue decode;
                     case 8:
                        target[index] = value;
                        STRINGS = decoded;
                        break decode;
                     default:
                        target[index] = value;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                  }
               }
               state = 0;
            }
         }
      }

      public ComboBoxPopup(JComboBox comboBox) {
         super(comboBox);
      }

      @Override
      public void show() {
         // Read once so the sizing and showing branches below see the same mode.
         final boolean isDimmed = HwSelectionSettings.testMode;
         Dimension scrollerSize = comboBox.getSize();
         getBorder().getBorderInsets(this);
         int headerHeight = 0;
         int popupHeightPadding = 0;
         int popupWidthPadding = 0;
         // A header narrows the popup by 3 px and adds 4 px of height, and it is laid out and
         // updated before the height is used.
         if (hasHeader()) {
            popupWidthPadding = 3;
            headerHeight = header.getPreferredSize().height;
            popupHeightPadding = 4;
            layoutHeader();
            updateHeader();
         }
         // Base size: combo width minus the header padding, and the height of the maximum visible
         // row count plus padding; for example a 120 px combo with a header gives a 117 px wide
         // base.
         scrollerSize.setSize(scrollerSize.width - popupWidthPadding,
                 getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + popupHeightPadding);
         // Asks for bounds starting at the combo's bottom edge (y equal to the combo height) with
         // the base size.
         Rectangle popupBounds = computePopupBounds(0,
                 comboBox.getBounds().height,
                 scrollerSize.width,
                 scrollerSize.height);
       
         // The popup counts as opening upward only when its y is more than one combo height above
         // the combo's top.
         boolean isAbove = popupBounds.y < -comboBox.getHeight();
       
         Dimension listDimension = popupBounds.getSize();  
         // Fallback width of 100 px, kept when the width property is missing (toString on null
         // throws) or not an integer; a parsed value is reduced by the header padding.
         int maxItemWidth = 100;
         try {
            maxItemWidth = Integer.parseInt(comboBox.getClientProperty(STRINGS[2]).toString()) -
            popupWidthPadding;
         } catch (Exception ex) {
            Logger.getLogger(this.getClass()).trace(STRINGS[4]);
         }
       
         boolean isFitToItems = Boolean.TRUE.equals(comboBox.getClientProperty(STRINGS[3]));
         boolean isShownRelativeToParent = Boolean.TRUE.equals(comboBox.getClientProperty(STRINGS[6]));
         // Width choice, for example a widest item of 80 px: fit-to-items gives 95, showing
         // relative to the parent adds 20 for 115, and in test mode that case is replaced by the
         // configured width; without fit-to-items the configured width is used directly.
         if (isFitToItems) {
            listDimension.width = getMaxItemWidth() + 15;
            if(isShownRelativeToParent) {                
                listDimension.width += 20;
                if (isDimmed) {
                   listDimension.width = maxItemWidth;
                }
            }
         } else {
            listDimension.width = maxItemWidth;
         }
       
         Point popupLocation = popupBounds.getLocation();
         // Moves the popup left by the extra width plus 2, so its right edge ends 2 px left of
         // where the base-width popup would end; for example widths 150 and 117 move it 35 px
         // left.
         popupLocation.x -= listDimension.width - scrollerSize.width + 2;
       
         if (hasHeader()) {
            // With a header, the popup moves back 1 px to the right.
            popupLocation.x++;
         }

         // Raises the popup 1 px so it overlaps the combo's bottom edge.
         popupLocation.y--;
         // Setting maximum, preferred and minimum to the same size keeps the layout from giving
         // the scroller any other size.
         scroller.setMaximumSize(listDimension);
         scroller.setPreferredSize(listDimension);
         scroller.setMinimumSize(listDimension);
       
         // The same above/below flag is stored on the combo, on the popup and on its scroller,
         // each under its own key.
         comboBox.putClientProperty(STRINGS[5], isAbove);
         putClientProperty(STRINGS[1], isAbove);
         scroller.putClientProperty(STRINGS[0], isAbove);
        
         // When the popup opens upward, a header also needs its height plus 5 px of room above.
         if (isAbove) {
            if (hasHeader()) {
               popupLocation.y -= headerHeight + 5;
            }
         }
         list.revalidate();
         // Fit-to-items adds back the difference between list width and combo width; for example
         // list 95 and combo 120 move it 25 px further left.
         if (isFitToItems) {
            popupLocation.x += listDimension.width - comboBox.getSize().width;
         }
        
         // Relative placement shows the popup in the combo's parent at x 0, just under the combo;
         // in test mode it is shown again at the computed location on the combo.
         if (isShownRelativeToParent) {
             show(comboBox.getParent(), 0, comboBox.getY() + comboBox.getHeight());
             if (isDimmed) {
                 show(comboBox, popupLocation.x, popupLocation.y);
             }
         } else {
             show(comboBox, popupLocation.x, popupLocation.y);
         }       
         afterShow();
         // Ensures a row is selected when the popup opens, so keyboard navigation starts at the
         // first item.
         if (list.getSelectedIndex() == -1) {
            list.setSelectedIndex(0);
         }
      }

      /**
       * Returns the max width of an item in the popup list.
       * @return
       * max width of an item in the popup list.
       */
      protected int getMaxItemWidth() {
         // Measures in pixels with the list's font, starting from a 40 px minimum.
         final boolean isDimmed = HwSelectionSettings.testMode;
         ListModel listModel = listBox.getModel();
         int maxWidth = 40;
         for (int i=0; i < listModel.getSize(); i++) {
            Object item = listModel.getElementAt(i);
            // Null items are skipped in normal mode; in test mode the loop stops after the first
            // item, so only that one is measured.
            if (isDimmed || (item != null)) {
               int itemWidth = listBox.getFontMetrics(listBox.getFont()).stringWidth(item.toString());
               if (itemWidth > maxWidth ) {
                  maxWidth = itemWidth ;
               }
            }
            if (isDimmed) {
               break;
            }
         }
         // When the property at STRINGS[9] is set, the integer stored under STRINGS[7] is added;
         // for example a widest item of 85 px plus 12 gives 97. A non-integer value is logged and
         // adds 0.
         if (comboBox.getClientProperty(STRINGS[9]) != null) {
            int additionalWidth = 0;
            try {
              additionalWidth = Integer.parseInt(comboBox.getClientProperty(STRINGS[7]).toString());
            }  catch (NumberFormatException exc) {
               Logger.getLogger(this.getClass()).trace(STRINGS[8]);
            }
            maxWidth += additionalWidth;
         }
        
        return maxWidth;
      }
    
      /**
       * updates the selection in the popup list at the position on which mouse is currently 
       * @param e 
       * MouseEvent point
       * @param isDragged
       * indicates whether the selected item is scrolled into view.
       */
      protected void updateListBoxSelectionForEvent(MouseEvent e, boolean isDragged) {

         Point point = e.getPoint();
         // Without a list there is nothing to update.
         if (list == null) {
            return;
         }
         int index = list.locationToIndex(point);
         // When locationToIndex gives -1, a point above the list selects row 0 (except in test
         // mode) and any other point selects the last row of the combo's model.
         if (index == -1) {
            if (point.y < 0 && !HwSelectionSettings.testMode) {
              index = 0;
            } else {
              index = comboBox.getModel().getSize() - 1;
            }
         }
         if (list.getSelectedIndex() != index) {
            Object item = list.getModel().getElementAt(index);
            // Rows holding an AutoConfReport that is not selectable keep the current selection
            // unchanged, so the pointer passes over them.
            if (item instanceof AutoConfReport) {
               if (!((AutoConfReport)item).isSelectable()) {
                  return;
               }
            }
            list.setSelectedIndex(index);
            // Only drags scroll the new selection into view; plain moves do not.
            if (isDragged) {
               list.ensureIndexIsVisible(index);
            }
         }
      }
   }

   /**
    * Overridden from BasicStyledComboBoxUI, creates the combo
    * box's popup.
    */
   @Override
protected ComboPopup createPopup() {
      // Installs the popup above so its sizing and selection rules apply to this combo.
      return new ComboBoxPopup(comboBox);
   }

   /**
    * Paints a hightlight line on the top edge of
    * the arrow button.
    *
    * @param g the Graphics context within which
    * the top highlight line is to be painted.
    */
protected void paintTopHighlight(Graphics g) {
    
      // Position and width of the arrow button, read fresh each paint.
      int x = getArrowButton().getX();
      int y = getArrowButton().getY();
      int w = getArrowButton().getWidth();
    
      // Drawn only while the pointer is over the arrow, the popup is closed and the combo asks for
      // a top highlight.
      if( getArrowButton().getModel().isRollover() && !comboBox.isPopupVisible()
      && ((HighlightComboBox)comboBox).isTopHighlighted()) {
        
         g.setColor(UIManager.getColor(STRINGS[4]));

         // The line sits 1 px below the button's top edge and spans its full width.
         g.drawLine( x,y + 1,x + w ,y + 1);
         
      } 
        
   }

   /**
    * Paints a hightlight line on the bottom edge of
    * the arrow button.
    *
    * @param g the Graphics context within which
    * the bottom highlight line is to be painted.
    */
protected void paintBottomHighlight(Graphics g) {
      
      int x = getArrowButton().getX();
      int y = getArrowButton().getY();
      int w = getArrowButton().getWidth();
      int h = getArrowButton().getHeight();
      boolean isRollover =  getArrowButton().getModel().isRollover();
   
      // Drawn only while the pointer is over the arrow, the popup is closed and the combo asks for
      // a bottom highlight.
      if ( isRollover && !comboBox.isPopupVisible()
      && ((HighlightComboBox) comboBox).isBottomHighlighted()) {
           
         g.setColor(UIManager.getColor(STRINGS[1]));
       
         g.drawLine( x,y + h - 2,
         x + w ,y + h - 2);         
      }
      // For a combo whose name matches STRINGS[0], only the color on g is changed and nothing more
      // is drawn here: during rollover with the popup closed it is the UIManager color and the
      // method returns in normal mode; otherwise it is the toolbar color.
      if (STRINGS[0].equals(((HighlightComboBox) comboBox).getName())) {
         if (isRollover && !comboBox.isPopupVisible()) {
            g.setColor(UIManager.getColor(STRINGS[2]));
            if (!HwSelectionSettings.testMode) return;
         }
         g.setColor(ModuleColors.TOOLBAR);
      }
   }

   /**
    * Paints the frame for the arrow button
    *
    * @param g the Graphics context within which
    * the frame is to be painted.
    */
protected void paintFrame(Graphics g) {
   
      // Test mode lets each early return below fall through, so several shapes can be drawn in one
      // call.
      final boolean isDimmed = HwSelectionSettings.testMode;
      int x = getArrowButton().getX();
      int y = getArrowButton().getY();
      int w = getArrowButton().getWidth();
      int h = getArrowButton().getHeight();
      // On rollover with the popup closed only the top and bottom edges are drawn.
      if ((getArrowButton().getModel().isRollover()) && !comboBox.isPopupVisible()) {
         g.setColor(UIManager.getColor(STRINGS[3]));
         g.drawLine(x,y,x + w,y);        
         g.drawLine(x,y + h-1,x + w, y + h - 1);
         if (!isDimmed) return;
      } 
      // A compact hardware model in a ModuleSystem parent makes the frame 1 px shorter.
      if (comboBox.getParent() instanceof ModuleSystem) {
         ModuleSystem modSysUI = ((ModuleSystem)(comboBox.getParent()));
         if (modSysUI.hasHwModel() && modSysUI.getHwModel().isCompact()) {
            h--;               
         }
      }
      g.setColor(ModuleColors.TOOLBAR);
      Module module = (Module)((HighlightComboBox) (comboBox)).getModule();
      // Rel4ModuleSystemIndoor modules get a line along the combo's bottom edge and a frame 1 px
      // shorter than the full one.
      if (module instanceof Rel4ModuleSystemIndoor) {
         //Draw the line at the edge of the combo
         g.drawLine(0, comboBox.getHeight(), comboBox.getWidth(), comboBox.getHeight());
         g.drawRect(x, y, w, h-1);         
         if (!isDimmed) return;
      } 
      // Full frame; with Graphics.drawRect it covers w + 1 by h + 1 pixels from the button's
      // origin.
      g.drawRect(x, y, w, h); 
   }

   protected JButton createArrowButton() {
      // The style from LafUtil selects both the arrow icon and the button configuration.
      Icon icon = getArrowIcon(com.nokia.laf.util.LafUtil.getStyle(comboBox));
      ArrowButton button = new ArrowButton(comboBox, icon, comboBox.isEditable(), 
              currentValuePane, listBox, false);
      // Registering the button as a property change listener lets it follow property changes on
      // the combo.
      comboBox.addPropertyChangeListener(button);
      configureArrowButton(button, com.nokia.laf.util.LafUtil.getStyle(comboBox));
      return button;
   }
    
   /**
    * Arrow button whose border painting delegates to the enclosing UI's frame and highlight
    * painters and which reserves 10 scaled pixels on its right.
    */
   protected class ArrowButton extends com.nokia.laf.combobox.ComboBoxArrowButton 
   {
      /**
       * Shadows the outer STRINGS inside the arrow button: index 1 is the border-style
       * client-property key and 0, 2 and 3 are the style values it is compared with.
       */
      private static final String[] STRINGS;

      static {
         // Same slot-by-slot fill as the popup table, with four slots: the default branch fills
         // slot 0 and case 2 fills slot 3 and publishes the array.
         String[] decoded = new String[4];
         String[] target = decoded;
         int index = 0;
         String encoded = "";
         int step = -1;
         decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
               state = 0;
            } else {
               state = 1;
            }
            while (true) {
               if (state == 0) {
                  char[] work = buffer;
                  int offset = position;
                  while (true) {
                     char original = work[offset];
                     int key;
                     // Keys repeat every five positions, with a key set different from the other
                     // two tables.
                     switch (position % 5) {
                        case 0:
                           key = 86;
                           break;
                        case 1:
                           key = 5;
                           break;
                        case 2:
                           key = 10;
                           break;
                        case 3:
                           key = 29;
                           break;
                        default:
                           key = 30;
                           break;
                     }
                     work[offset] = (char) (original ^ key);
                     position++;
                     if ((end = end) != 0) {
                        break;
                     }
                     work = buffer;
                     offset = end;
                  }
                  state = 1;
                  continue;
               }
               if ((end = end) <= position) {
                  String value = new String(buffer).intern();
                  int lastEnd = end;
                  switch (currentStep) {
                     case 0:
                        target[index] = value;
                        target = decoded;
                        index = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                     case 1:
                        target[index] = value;
                        target = decoded;
                        index = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                     case 2:
                        target[index] = value;
                        STRINGS = decoded;
                        break decode;
                     default:
                        target[index] = value;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                  }
               }
               state = 0;
            }
         }
      }

      public ArrowButton(JComboBox combo, Icon icon, boolean editable, CellRendererPane crp, JList l, boolean left) {
         super(combo, icon, editable, crp, l, left);
      }
      @Override
      protected void paintBorder(Graphics g)
      {
         // Read once so every border-style check below sees the same mode.
         final boolean isDimmed = HwSelectionSettings.testMode;
         super.paintBorder(g);
         // The border style is read from the combo on each paint, so changing the property changes
         // the next paint; a value that is not a String would fail the cast.
         String borderStyle = (String)comboBox.getClientProperty(STRINGS[1]);
         boolean isRollover =  StyledComboBoxUI.this.getArrowButton().getModel().isRollover();
         // In normal mode only the first matching style is painted; in test mode the later checks
         // also run after a frame or top highlight.
         paint: {
            if (STRINGS[2].equals(borderStyle)) {
               StyledComboBoxUI.this.paintFrame(g);
               if (!isDimmed) break paint;
            } 
            if (STRINGS[0].equals(borderStyle)) {
               StyledComboBoxUI.this.paintTopHighlight(g);
               if (!isDimmed) break paint;
            } 
            if (STRINGS[3].equals(borderStyle)) {
               StyledComboBoxUI.this.paintBottomHighlight(g);
            } 
         }
        
         // Requests a further repaint while the pointer is over the arrow and the popup is closed.
         if (isRollover && !comboBox.isPopupVisible()) {
            repaint();
         }
      }

      /**
       * Returns insets that leave room for the arrow on the right.
       *
       * @return the insets of the button.
       */
      @Override
    public Insets getInsets() {
         // SizeUtil.scale adjusts the 10 px right inset.
         return new Insets(0, 0, 0, SizeUtil.scale(10));
      }
   }

   /**
    * Outer table: index 4 and 1 name UIManager colors for the top and bottom highlights, 3 the
    * frame color, and 0 and 2 the combo name and rollover color used in paintBottomHighlight.
    */
   private static final String[] STRINGS;

   static {
      // Same slot-by-slot fill with five slots: the default branch fills slot 0 and case 3 fills
      // slot 4 and publishes the array.
      String[] decoded = new String[5];
      String[] target = decoded;
      int index = 0;
      String encoded = "";
      int step = -1;
      decode: while (true) {
         int currentStep = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int position = 0;
         int end = length;
         char[] buffer = chars;
         int state;
         if (length <= 1) {
            state = 0;
         } else {
            state = 1;
         }
         while (true) {
            if (state == 0) {
               char[] work = buffer;
               int offset = position;
               while (true) {
                  char original = work[offset];
                  int key;
                  // Keys repeat every five positions, each char being XOR-ed in place before the
                  // buffer is interned.
                  switch (position % 5) {
                     case 0:
                        key = 49;
                        break;
                     case 1:
                        key = 82;
                        break;
                     case 2:
                        key = 8;
                        break;
                     case 3:
                        key = 85;
                        break;
                     default:
                        key = 114;
                        break;
                  }
                  work[offset] = (char) (original ^ key);
                  position++;
                  if ((end = end) != 0) {
                     break;
                  }
                  work = buffer;
                  offset = end;
               }
               state = 1;
               continue;
            }
            if ((end = end) <= position) {
               String value = new String(buffer).intern();
               int lastEnd = end;
               switch (currentStep) {
                  case 0:
                     target[index] = value;
                     target = decoded;
                     index = 2;
                     encoded = "";
                     step = 1;
                     continue decode;
                  case 1:
                     target[index] = value;
                     target = decoded;
                     index = 3;
                     encoded = "";
                     step = 2;
                     continue decode;
                  case 2:
                     target[index] = value;
                     target = decoded;
                     index = 4;
                     encoded = "";
                     step = 3;
                     continue decode;
                  case 3:
                     target[index] = value;
                     STRINGS = decoded;
                     break decode;
                  default:
                     target[index] = value;
                     target = decoded;
                     index = 1;
                     encoded = "";
                     step = 0;
                     continue decode;
               }
            }
            state = 0;
         }
      }
   }
}
