/*
 * A combo box sized to sit beside an equipment module drawing. In adding mode it uses
 * BaseHWSelectionComboUI and the combo's normal preferred size. Otherwise it uses HWSelectorUI and
 * is a narrow strip whose height depends on the type of its module controller. Minimum and maximum
 * sizes equal the preferred size, so layouts cannot stretch it. setAdding(false) reads the module
 * controller for the popup width, so call setModuleController before it for the width to apply.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.SizeUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Dimension;

public class HWSelector
  extends PComboBox
{
  private EqObject myModuleController;
  private boolean myIsAdding = false;
  private String myModuleType = "";
  public static final int SELECTOR_WIDTH = 14;
  private boolean myHidden = false;

  public HWSelector()
  {
    // HWSelectorUI's popup takes its row count from this value, so it shows up to 12 rows before
    // scrolling.
    setMaximumRowCount(12);
    setRenderer(new HWSelectionItemRenderer());
    // This installs HWSelectorUI. No popup width is set yet, because there is no module
    // controller.
    setAdding(false);
  }

  public void setHidden(boolean hidden)
  {
    this.myHidden = hidden;
  }

  public String getModuleType()
  {
    return this.myModuleType;
  }

  public void setModuleType(String moduleType)
  {
    this.myModuleType = moduleType;
  }

  public Dimension getPreferredSize()
  {
    if (isAdding())
    {
      Dimension selfSize = super.getPreferredSize();
      if (this.myModuleController != null)
      {
        // Only the width is fixed. The height stays at the combo's own preferred height.
        selfSize.width = ScaleUtils.scale(166);
      }
      return selfSize;
    }
    Dimension selfSize = null;

    // A hidden selector keeps its height but takes no horizontal space.
    int width = this.myHidden ? 0 : 14;
    if (this.myModuleController == null)
    {
      // With no module, the height is scaled 23 when the parent holds more than three components,
      // and H_B_SYSSUB otherwise.
      boolean rowAdded = (getParent() != null) && (getParent().getComponentCount() > 3);
      int height = rowAdded ? ScaleUtils.scale(23) : Tools.H_B_SYSSUB;
      selfSize = new Dimension(width, height);
    }
    else
    {
      int height = this.myModuleController.getPreferredSize().height;
      if ((this.myModuleController instanceof ModuleSystem))
      {
        ModuleSystem mbts = (ModuleSystem)this.myModuleController;
        // A SIMO system uses one FSP module height plus scaled 2. Otherwise the height is the
        // module height minus H_B_SYSSUB plus one, so a height of 100 with H_B_SYSSUB of 30 gives
        // 71.
        boolean isSIMO = (mbts.getHwModel() != null) && (mbts.getHwModel().isSIMO());
        if (isSIMO)
        {
          height = SizeUtils.getNormalSize(ModuleFSP.class).height + ScaleUtils.scale(2);
        }
        else
        {
          height -= Tools.H_B_SYSSUB;
          height++;
        }
      }
      else if ((this.myModuleController instanceof ModuleSystemSubTRS))
      {
        // A SubTRS uses its current height, not its preferred height.
        height = this.myModuleController.getHeight() - 1;
      }
      else if ((this.myModuleController instanceof ModuleFSP))
      {
        height = SizeUtils.getNormalSize(ModuleFSP.class).height;
      }
      selfSize = new Dimension(width, height);
    }
    return selfSize;
  }

  public void setSelectedItem(Object anObject)
  {
    // A disabled item is ignored without notice and the current selection stays.
    if (((anObject instanceof HWSelectionItem)) && 
      (!((HWSelectionItem)anObject).isEnabled())) {
      return;
    }
    super.setSelectedItem(anObject);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public Dimension getMaximumSize()
  {
    return getPreferredSize();
  }

  public Object getPrototypeDisplayValue()
  {
    // Swing sizes the display area from the prototype, so in adding mode the width follows the
    // selected item.
    if (this.myIsAdding)
    {
      return getSelectedItem();
    }
    return super.getPrototypeDisplayValue();
  }

  public EqObject getModuleController()
  {
    return this.myModuleController;
  }

  public void setModuleController(EqObject moduleController)
  {
    this.myModuleController = moduleController;
  }

  public boolean isAdding()
  {
    return this.myIsAdding;
  }

  public void setAdding(boolean adding)
  {
    this.myIsAdding = adding;
    if (adding)
    {
      // Each switch installs a new UI instance.
      setUI(new BaseHWSelectionComboUI());
      setPopupWidth(-1);
    }
    else
    {
      setUI(new HWSelectorUI());
      if (this.myModuleController != null) {
        // For example, a module 200 wide gives 214, while a narrow module still gets at least
        // scaled 145. With no module, the popup width is left unchanged.
        setPopupWidth(Math.max(ScaleUtils.scale(145), 14 + this.myModuleController.getPreferredSize().width));
      }
    }
  }
}
