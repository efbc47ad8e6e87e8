/*
 * A Swing combo field that works in one of two modes and is sized against an attached
 * ModuleWidget. In adding mode it uses HwComboBoxUI and a wide fixed preferred width. Otherwise it
 * uses ModuleComboUI and forms a narrow strip whose height follows the controller; minimum and
 * maximum sizes are pinned to the preferred size. setAdding installs the UI, sets the popup width
 * and reads the preferred size, so the controller should be set before it if its width is to shape
 * the popup. The shared static HWSelectionPanel.counter widens layouts and decides which height
 * branches return early.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ModuleWidget;
import com.nokia.em.bts.common.component.module.ComponentSizes;
import com.nokia.em.bts.common.component.module.LabelPainter;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.util.MathUtils;
import com.nokia.widgets.util.UiMetrics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

public class ModuleComboBox extends ComboField
{

  /**
   * Source of the strip's height and of the popup width; null gives fixed default sizes.
   */
  private ModuleWidget moduleController;

  /**
   * Chooses between the adding layout and the strip layout in sizing, insets, prototype value and
   * painting.
   */
  private boolean adding = false;

  private String moduleType = "";

  /**
   * Strip width in non-adding mode; it is also added to the controller width when the popup width
   * is computed.
   */
  public static final int baseWidth = UiMetrics.scale(14);

  private boolean hidden = false;

  private boolean topCover = false;

  private boolean bottomCover = false;

  /**
   * Values above 1 narrow the adding-mode width by a scaled 21; the no-argument constructor passes
   * -1, which leaves it unchanged.
   */
  private int columnCount;

  public static final int minPopupWidth = UiMetrics.scale(193);

  /**
   * setAdding(false) runs while columnCount is still 0 and no controller is set, so it installs
   * ModuleComboUI and only the minPopupWidth check sets a popup width.
   */
  public ModuleComboBox(int columns)
  {
    setRenderer(new HWSelectionRenderer());
    setAdding(false);
    columnCount = columns;
  }

  public ModuleComboBox()
  {
    this(-1);
  }

  /**
   * In strip mode a left inset of -1 shifts the content one pixel left; a new Insets is built on
   * each call.
   */
  @Override
  public Insets getInsets()
  {
    if (isAdding())
    {
      return super.getInsets();
    }
    else
    {
      return new Insets(0, -1, 0, 0);
    }
  }

  public void setHidden(boolean hidden)
  {
    this.hidden = hidden;
  }

  public String getModuleType()
  {
    return moduleType;
  }

  public void setModuleType(String moduleType)
  {
    this.moduleType = moduleType;
  }

  /**
   * In adding mode with a controller at scale 1, compact, counter 0 and 2 columns, the width is
   * 177 + 21 - 21 = 177. In strip mode the width is 0 when hidden, else baseWidth, and the height
   * comes from the controller type.
   */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension size;
    boolean groupPlusRel4 = HWSelectionPanel.counter != 0;

    if (isAdding())
    {
      size = super.getPreferredSize();
      if (moduleController != null)
      {
        if (MathUtils.isCompact())
        {
          size.width = UiMetrics.scale(177) + 21;
          if (groupPlusRel4) size.width = UiMetrics.scale(198) + 21;
        }
        else
        {
          size.width = UiMetrics.scale(198) + 21;
        }

        if (columnCount > 1)
        {
          size.width -= UiMetrics.scale(21);
        }
      }
    }
    else
    {
      int width = (hidden) ? 0 : baseWidth;
      if (moduleController == null)
      {
        // With no controller, a TRUE client property under lookupStrings[0] selects the taller
        // scaled 23 height.
        boolean showDlgButton =
            Boolean.TRUE.equals(getClientProperty(lookupStrings[0]));
        size = new Dimension(width, (showDlgButton ? UiMetrics.scale(23)
                                   : LabelPainter.DEFAULT_HEIGHT));
      }
      else
      {
        int height = UiMetrics.scale(moduleController.getDesignSize().height);
        if (((moduleController instanceof ModuleSystem))
           && (!(moduleController instanceof Rel4ModuleSystemIndoor)))
        {
          ModuleSystem sys = (ModuleSystem) moduleController;
          boolean isCabinet =
              (sys.getCabinet() != null) && (sys.getCabinet().isEnabled());
          // A cabinet's height and offset are removed, clamped to at least scale(24) + 2.5 × gap +
          // 1, e.g. 24 + 10 + 1 = 35 for gap 4 at scale 1. Without a cabinet, one label height is
          // removed.
          height -= (isCabinet) ? sys.getCabinetSize().height : LabelPainter.DEFAULT_HEIGHT;
          if (isCabinet)
          {
            height -= sys.getCabinetOffset();
            height =
                (int) Math.max(UiMetrics.scale(24) + 2.5d
                                   * LafMetrics.getGap() + 1.0d, height);
          }
          // While counter is nonzero the result is not returned here, so the later type checks may
          // replace the height.
          if (!groupPlusRel4)
          {
            return new Dimension(width, height);
          }
        }

        if (moduleController instanceof ModuleSystemSubTRS)
        {
          // Uses the controller's actual laid-out height, not its scaled design height.
          height = moduleController.getHeight() - 1;
          if (!groupPlusRel4)
          {
            return new Dimension(width, height);
          }
        }

        if (moduleController instanceof ModuleFSP)
        {
          height =
              UiMetrics.scale(ComponentSizes.sizeOf(ModuleFSP.class).height);
        }

        size = new Dimension(width, height);
      }
    }
    return size;
  }

  @Override
  public void setSelectedItem(Object selection)
  {
    // A hidden HwSelectionItem is ignored without any change to the selection; any other object is
    // passed on.
    if ((selection instanceof HwSelectionItem)
       && (!(((HwSelectionItem) selection).isVisible())))
    {
      return;
    }

    super.setSelectedItem(selection);
  }

  /**
   * Minimum and maximum both equal the preferred size, so layouts can neither stretch nor shrink
   * the field.
   */
  @Override
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  @Override
  public Dimension getMaximumSize()
  {
    return getPreferredSize();
  }

  @Override
  public Object getPrototypeDisplayValue()
  {
    // The current selection serves as the prototype, so the measured width follows what is
    // selected.
    if (adding)
    {
      return getSelectedItem();
    }
    return super.getPrototypeDisplayValue();
  }

  public ModuleWidget getModuleController()
  {
    return moduleController;
  }

  public void setModuleController(ModuleWidget moduleController)
  {
    this.moduleController = moduleController;
  }

  public boolean isTopCover()
  {
    return topCover;
  }

  public void setTopCover(boolean topCover)
  {
    this.topCover = topCover;
  }

  public boolean isBottomCover()
  {
    return bottomCover;
  }

  public void setBottomCover(boolean bottomCover)
  {
    this.bottomCover = bottomCover;
  }

  public boolean isAdding()
  {
    return adding;
  }

  public void setAdding(boolean add)
  {
    this.adding = add;
    if (add)
    {
      this.setUI(new HwComboBoxUI());
      this.setPopupWidth(-1);
    }
    // When adding with a nonzero counter, both branches run and ModuleComboUI replaces the
    // HwComboBoxUI just installed.
    if (!add || HWSelectionPanel.counter != 0)
    {
      this.setUI(new ModuleComboUI());

      if (moduleController != null)
      {
        // At scale 1, not narrow, with a controller 120 wide: max(165, 14 + 120 - 1 = 133) gives
        // 165.
        this.setPopupWidth(Math.max(UiMetrics.scale(HWSelectionUtil.isNarrowLayout() ? 160
                                                                                    : 165),
                                    baseWidth
                                        + moduleController.getPreferredSize().width
                                        - 1));
      }
    }

    setSearchFieldVisibleInPopup();

    // This compares the component's own preferred width. A strip width of 14 at scale 1 is below
    // 193, so it overrides the controller-based popup width.
    if (getPreferredSize().width < minPopupWidth)
    {
      setPopupWidth(minPopupWidth);
    }
  }

  @Override
  public void paint(Graphics g)
  {
    super.paint(g);
    String extendedBorder =
        (String) getClientProperty(lookupStrings[5]);
    if (extendedBorder != null)
    {
      // A bottom line is drawn only when the border property matches, the component name matches,
      // the arrow is hovered and the popup is closed.
      if (lookupStrings[1].equals(extendedBorder)
         && (((lookupStrings[3].equals(this.getName()))
                 && ((ModuleComboUI) getUI()).getArrowButton()
                     .getModel().isRollover()) && !isPopupVisible()))
      {
        Color borderColor = UIManager.getColor(lookupStrings[2]);
        g.setColor(borderColor);
        g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
      }
    }

    if (!isAdding() && getUI() instanceof ModuleComboUI)
    {
      // paint the left border line while the arrow button is hovered
      Rectangle r = com.nokia.laf.util.LafShapes.outline(this).getBounds();
      ModuleComboUI ui = (ModuleComboUI)getUI();
      // The previous color is restored so later painting is not tinted.
      Color oldColor = g.getColor();
      if (ui.getArrowButton().getModel().isRollover() && !isPopupVisible())
      {
        g.setColor(UIManager.getColor(lookupStrings[4]));
        g.drawLine(r.x, r.y, r.x, r.y + r.height);
      }
      g.setColor(oldColor);
    }
  }

  /**
   * Keys read from client properties, UIManager colors and the component name; they are filled
   * once at class load.
   */
  private static final String[] lookupStrings;
  static
  {
    String[] strArray = new String[6];
    String[] encoded = { "", "", "", "", "", "" };
    // each entry is XOR-masked with a repeating five-value key
    for (int i = 0; i < strArray.length; i++)
    {
      char[] ary = encoded[i].toCharArray();
      int j = 0;
      do
      {
        int xorKey;
        switch (j % 5)
        {
        case 0:
          xorKey = 0x69;
          break;
        case 1:
          xorKey = 0xa;
          break;
        case 2:
          xorKey = 0x25;
          break;
        case 3:
          xorKey = 0x38;
          break;

        default:
          xorKey = 0x1f;
        }
        ary[j] = ((char) (ary[j] ^ xorKey));
        j++;
      }
      while (j < ary.length);
      // Each entry is interned as it is stored; comparisons elsewhere still use equals.
      strArray[i] = new String(ary).intern();
    }
    lookupStrings = strArray;
  }
}
