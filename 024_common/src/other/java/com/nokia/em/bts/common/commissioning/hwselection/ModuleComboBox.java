/*
 * A combo box whose UI, insets and size depend on an adding flag. In adding mode it installs
 * ValueComboBoxUI, keeps the inherited insets and sets the popup width to -1. Otherwise it
 * installs HwSelectionComboBoxUI, takes its height from the attached module controller, and draws
 * a line on its left edge while the arrow is hovered. Minimum and maximum sizes both equal the
 * preferred size, so layouts keep it at that size. Disabled HwCandidate items cannot be selected.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ClassNames;
import com.nokia.em.bts.common.component.module.ModuleController;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.PaintUtils;
import com.jalsalor.laf.LafMetrics;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.ComboBox;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

public class ModuleComboBox extends ComboBox {
  private ModuleController moduleController;
  private boolean adding = false;
  private String moduleType = "";//$NON-NLS-1$
  public static final int defaultWidth = ScaleUtils.scale(14);
  
  private boolean hidden = false;
  /**
   * slot is -1 from the no-argument constructor; only values above 1 narrow the adding-mode width.
   */
  private int slot;
  
  public ModuleComboBox(int slot)
  {
    super();
    setRenderer(new TooltipListCellRenderer());
    // At construction moduleController is still null, so setAdding(false) installs the UI but sets
    // no popup width.
    setAdding(false);
    this.slot = slot;
  }
  
  public ModuleComboBox()
  {
    this(-1);
  }
  
  @Override
  public Insets getInsets()
  {
    if (isAdding())
    {
      return super.getInsets();
    }
    else
    {
      // Outside adding mode the left inset is -1, so content reaches one pixel past the left edge.
      return new Insets(0, -1, 0, 0);
    }
  }
  
  public void setHidden(boolean enable)
  {
    this.hidden = enable;
  }
  
  public String getModuleType()
  {
    return moduleType;
  }
  
  public void setModuleType(String moduleType)
  {
    this.moduleType = moduleType;
  }

  @Override
  public Dimension getPreferredSize()
  {
    if (isAdding())
    {
      Dimension d = super.getPreferredSize();
      
      if (moduleController != null)
      {
    	  // With a controller the adding width is a scaled 177 plus an unscaled 21, and slots
    	  // above 1 lose a scaled 20; at scale 1, slot 2 gives 178.
    	  d.width = ScaleUtils.scale(177) + 21;
    	  if (this.slot > 1) {
    		  d.width = d.width  - ScaleUtils.scale(20);
    	  }
      }
      return d;
    }
    
    // A hidden box reports zero width but keeps its height.
    int width = hidden ? 0 : defaultWidth;
    if (moduleController == null)
    {
      Object td100widthJustify = getClientProperty(strings[1]);
      boolean doAdjust = Boolean.TRUE.equals(td100widthJustify);
      // Without a controller the height depends on a client property being Boolean.TRUE: a scaled
      // 23 if so, else PaintUtils.DEFAULT_HEIGHT.
      if (doAdjust)
      {
        return new Dimension(width, ScaleUtils.scale(23));
      }
      else
      {
        return new Dimension(width, PaintUtils.DEFAULT_HEIGHT);
      }
    }
    
    // The controller's preferred height is scaled here and then adjusted by controller type below;
    // other types keep this value.
    int height = ScaleUtils.scale(moduleController.getPreferredDimension().height);
    if (moduleController instanceof ModuleSystem)
    {
      ModuleSystem mSys = (ModuleSystem)moduleController;
      boolean expanded = mSys.getChainView() != null && mSys.getChainView().isExpanded();
      int dsh = expanded ? mSys.getDetailSize().height : PaintUtils.DEFAULT_HEIGHT;
      
      if (expanded) {
          // Expanded, the height drops by the detail height and the chain height but stays at
          // least a scaled 24 plus 2.5 spacings plus 1; at scale 1 with spacing 4, preferred 200,
          // detail 100 and chain 60 give 40, above the floor of 35.
          height = height - dsh;
          int chainHeight = mSys.getChainHeight();
          int shrink = height - chainHeight;
          double expandedHeight = ScaleUtils.scale(24) + 2.5 * LafMetrics.getSpacing() + 1.0;
          height = (int)Math.max(expandedHeight, shrink);
      }
      else {
              // Collapsed, only PaintUtils.DEFAULT_HEIGHT is subtracted.
              height = height - dsh;
      }
    }
    else if (moduleController instanceof ModuleSystemSubTRS) {
    	// Sub-TRS controllers use the controller's current height, not its preferred one, minus
    	// one.
    	height = moduleController.getHeight() - 1;
    }
    else if (moduleController instanceof ModuleFSP) {
    	height = ScaleUtils.scale(ClassNames.getDefaultSize(ModuleFSP.class).height);
    }
    
    Dimension d = new Dimension(width, height);
    return d;
  }
  
  @Override
  public void setSelectedItem(Object anItem)
  {
    // A disabled candidate is ignored without notice, and the previous selection stays.
    if (anItem instanceof HwCandidate)
    {
      if (!((HwCandidate) anItem).isEnabled()) {
          return;
      }
    }
    super.setSelectedItem(anItem);
  }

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
    // In adding mode the current selection serves as the prototype, so the box is sized to it.
    if (adding)
    {
      return getSelectedItem();
    }
    return super.getPrototypeDisplayValue();
  }
  
  public ModuleController getModuleController()
  {
    return moduleController;
  }
  
  public void setModuleController(ModuleController moduleController)
  {
    this.moduleController = moduleController;
  }
  
  public boolean isAdding()
  {
    return adding;
  }
  
  public void setAdding(boolean adding)
  {
	  boolean bp = ModuleSelectionPanel.loopGuard;
    this.adding = adding;
    if (adding)
    {
      setUI(new ValueComboBoxUI());
      
      setPopupWidth(-1);
      // Unless loopGuard is set, adding mode ends here; otherwise it also runs the non-adding
      // setup below.
      if (!bp) {
    	  return;
      }
    }
      
    setUI(new HwSelectionComboBoxUI());

    if (moduleController != null)
    {
    	// The popup is at least a scaled 160 in test releases or 165 otherwise, and wider when the
    	// box width plus the controller width minus one is larger.
    	setPopupWidth(Math.max(ScaleUtils.scale(HwSelectionUtils.isTestRelease() ? 160 : 165), defaultWidth + moduleController.getPreferredSize().width - 1));
    }
  }
  
  @Override
  public void paint(Graphics g)
  {
    super.paint(g);
    // The hover line is drawn only outside adding mode with HwSelectionComboBoxUI and while the
    // popup is closed, at the outer shape's left x; the previous colour is restored afterwards.
    if ((!isAdding()) && ((getUI() instanceof HwSelectionComboBoxUI)))
    {
      Rectangle bounds = ShapeUtils.getOuterShape(this).getBounds();
      Color color = g.getColor();
      if (((HwSelectionComboBoxUI)getUI()).getArrowButton().getModel().isRollover()) {
        if (!isPopupVisible())
        {
          g.setColor(UIManager.getColor(strings[0]));
          g.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
        }
      }
      g.setColor(color);
    }
  }

  private static final String[] strings;

  static
  {
	  String[] as = new String[2];
	  as[0] = decode("");
	  as[1] = decode("");
	  strings = as;
  }

  // Reverses the XOR masking of the string literals above.
  private static String decode(String s)
  {
	  char[] ac0 = s.toCharArray();
	  int k = 0;
	  do {
		  ac0[k] ^= (char)(k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 55 : 58 : 9 : 78 : 51);
		  k++;
	  } while (k < ac0.length);
	  return new String(ac0).intern();
  }
}
