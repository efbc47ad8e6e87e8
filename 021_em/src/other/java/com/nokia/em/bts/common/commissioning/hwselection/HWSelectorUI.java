/*
 * A combo UI whose popup is sized and placed for HWSelector and the configuration list. show()
 * takes the height from the row count and the width from one of two sources. With the alignLeft
 * client property it uses the widest entry text; otherwise it uses the popupWidth client property,
 * which defaults to 100. It then positions the popup against the combo, or just under it in the
 * parent when alignToParent is set. Mouse tracking never highlights a disabled HWSelectionItem.
 * The popup's own UI is a NetPopupMenuUI that installs the combo popup border.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.jalsalor.laf.NetPopupMenuUI;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class HWSelectorUI
  extends BaseHWSelectionComboUI
{
  protected ComboPopup createPopup()
  {
    return new HWComboPopup(this.comboBox);
  }
  
  protected class HWComboPopup extends BasicComboPopup {
    public HWComboPopup(JComboBox comboBox) {
      super(comboBox);
    }

    public boolean isOpaque()
    {
      // Reporting the popup as non-opaque lets Swing paint what lies behind it.
      return false;
    }
    
    public void show()
    {
      Dimension popupSize = this.comboBox.getSize();
      Insets insets = getBorder().getBorderInsets(this);
      int borders = insets.left + insets.right;

      if (this.comboBox.getItemCount() > this.comboBox
        .getMaximumRowCount())
      {
        int scrollbarWidth = UIManager.getInt("ScrollBar.width");
      }

      int theRowCnt = this.comboBox
        .getMaximumRowCount();
      // BasicComboPopup caps the rows at the item count, so three items give three rows, not the
      // maximum.
      popupSize.setSize(popupSize.width, 
        getPopupHeightForRowCount(theRowCnt));

      // These bounds start just below the combo, at its full height.
      Rectangle popupBounds = computePopupBounds(0,this.comboBox
        .getBounds().height, popupSize.width, 
        popupSize.height);

      Dimension newSize = popupBounds.getSize();

      // If the property is missing, its null toString throws, and a non-numeric value throws too,
      // so either case keeps 100.
      int minimalPopupWidth = 100;
      try
      {
        minimalPopupWidth = Integer.parseInt(comboBox.getClientProperty("BlueTouch.ComboBox.popupWidth").toString());
      } 
      catch (Exception localException) {
      } //Nothing to do here, fall back to default value

      boolean alignLeft = Boolean.TRUE.equals(comboBox
        .getClientProperty("HWSelection.alignLeft"));
      boolean alignToParent = Boolean.TRUE.equals(comboBox
        .getClientProperty("HWSelection.alignToParent"));
      if (alignLeft)
      { newSize.width = (computePopupWidth() + 15);

        if (alignToParent) {
          newSize.width += 20;
        }
      }
      else
      {
        newSize.width = minimalPopupWidth;
      }

      Point location = popupBounds.getLocation();
      // This aligns the right edges. A 14 wide combo with a 145 wide popup moves x left by 131.
      location.x -= newSize.width - popupSize.width;
      location.y--;

      this.scroller.setMaximumSize(newSize);
      this.scroller.setPreferredSize(newSize);
      this.scroller.setMinimumSize(newSize);

      this.list.revalidate();

      if (alignLeft)
      {
        // popupSize kept the combo width, so this cancels the earlier shift and the left edges
        // line up instead.
        location.x += newSize.width - this.comboBox.getSize().width;
      }
      if (alignToParent) {
        // The computed location is not used here: the popup opens at x 0 of the parent, right
        // under the combo.
        show(this.comboBox.getParent(), 0, this.comboBox
          .getY() + this.comboBox.getHeight());
      }
      else
      {
        show(this.comboBox, location.x, location.y);
      }
    }

    public void updateUI()
    {
      // The popup's look is replaced each time its UI is updated.
      setUI(new NetComboPopupUI());
    }

    protected int computePopupWidth()
    {
      // The result is at least 40. Widths come from toString in the list font, so renderer text or
      // icons are not measured.
      int maxWidth = 40;
      ListModel model = HWSelectorUI.this.listBox.getModel();
      for (int i = 0; i < model.getSize(); i++) {
        Object object = model.getElementAt(i);
        if (object == null)
        {
          continue;
        }
        int objectWidth = HWSelectorUI.this.listBox.getFontMetrics(HWSelectorUI.this.listBox.getFont())
          .stringWidth(object.toString());
        if (objectWidth > maxWidth) {
          maxWidth = objectWidth;
        }
      }

      // A numeric iconWidth property is added to the width, and a non-numeric one is ignored.
      if (this.comboBox.getClientProperty("iconWidth") != null) {
        try
        {
          int iconWidth = Integer.parseInt(this.comboBox.getClientProperty("iconWidth").toString());
          maxWidth += iconWidth;
        }
        catch (NumberFormatException localNumberFormatException) {
        }
      }

      return maxWidth;
    }

    protected void configurePopup()
    {
      super.configurePopup();
      setBorder(UIManager.getBorder("ComboBox.Popup.border"));
    }

    protected void updateListBoxSelectionForEvent(MouseEvent anEvent, boolean shouldScroll)
    {
      Point location = anEvent.getPoint();
      if (this.list == null) {
        return;
      }
      int index = this.list.locationToIndex(location);
      // A pointer above the list selects the first entry, and one anywhere else outside selects
      // the last.
      if (index == -1)
      {
        if (location.y < 0) {
          index = 0;
        }
        else
        {
          index = this.comboBox.getModel().getSize() - 1;
        }
      }

      // Aiming at a disabled entry leaves the previous highlight in place.
      if (this.list.getSelectedIndex() != index) {
        Object item = this.list.getModel().getElementAt(index);
        // disabled items cannot be selected
        if ((item instanceof HWSelectionItem) && !((HWSelectionItem) item).isEnabled()) {
          return;
        }

        this.list.setSelectedIndex(index);
        if (shouldScroll)
          this.list.ensureIndexIsVisible(index);
      }
    }

    private class NetComboPopupUI extends NetPopupMenuUI
    {
      private NetComboPopupUI()
      {
      }

      public void installDefaults() {
        super.installDefaults();
        // The border is installed after the defaults so that the combo popup border replaces the
        // menu's.
        LookAndFeel.installBorder(popupMenu, "ComboBox.Popup.border");
      }
    }
  }
}
