package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * <PRE> 
 * Title:        PWizardToolTip
 *  
 * This class is a custom tooltip for use with the PProgress bar.
 * It can
 * 1) Have sections indicated with title labels
 * 2) Change text color for specified steps 
 *  
 * </PRE>
 */

public class PWizardToolTip extends PPanel
{
  protected List myStepLabels;
  protected Font myStepFont;
  /**
   * The bundle is looked up by runtime class, so a subclass gets its own bundle.
   */
  private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    
  /**
  * Step spacing
  */
  private static int STEP_SPACING = 6;

  /**
  * Constructor
  */
  public PWizardToolTip()
  {
      buildUI();
  }

  /**
  * Clear the tool tip
  */
  public void clear()
  {
    removeAll();
    // Both the components and the step list are cleared, so step numbers start again at 1.
    myStepLabels.clear();
  }

  /**
  * Add a step to the tooltip
  *
  * @param stepText The localised text of the step
  */
  public void addStep(String stepText, PProgressStyle style)
  {
    PLabel label = new PLabel(stepText, style.myTooltipIcon,
			      SwingConstants.CENTER);
    // Each step's style is derived from the shared step font, so one step's style never carries
    // over to the next.
    label.setFont(myStepFont.deriveFont(style.myFontModifiers));
    label.setForeground(style.myTooltipFontColor);
    myStepLabels.add(label);
    // Titles are added as components but not to myStepLabels, so setStepStyle counts steps only.
    add(label);
  }

  /**
  * Add a title to the tooltip.
  *
  * @param title The localised title
  */
  public void addTitle(String title)
  {
    // Only add the title area if specifed
    if (null != title &&
	!"".equals(title))
    {
      PLabel titleLabel = PLabel.createTitle(title);
      titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
      add(titleLabel);
    }
  }

  /**
  * Add a group title to the tooltip.
  *
  * @param title The localised title
  */
  public void addGroupTitle(String title)
  {
    // Only add the title area if specifed
    if (null != title &&
	!"".equals(title))
    {
      PLabel titleLabel = new PLabel(title);
      titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
      titleLabel.setFont(myStepFont);
      add(titleLabel);
    }
  }

  /**
  * Set the style of a step
  *
  * @param index 1-based index of the step to set the style for
  * @param style The style info
  */
  public void setStepStyle(int index, PProgressStyle style)
  {
    // The index is 1-based; out-of-range values do nothing. For example, 3 with two steps does
    // nothing.
    if (0 < index && index <= myStepLabels.size())
    {
      PLabel label = (PLabel) myStepLabels.get(index - 1);
      label.setIcon(style.myTooltipIcon);
      label.setForeground(style.myTooltipFontColor);
      // Derives from the label's current font, so modifiers applied here stack on the style given
      // in addStep.
      label.setFont(label.getFont().
		    deriveFont(style.myFontModifiers));
    }
  }

  /**
  * Helper method to build the GUI
  */
  protected void buildUI()
  {
    setLayout(new PVerticalLayout(0, STEP_SPACING, STEP_SPACING, STEP_SPACING));
    // The step font is 10 points plus the look-and-feel size increment; an increment of 2 gives
    // 12.
    myStepFont = NetLookAndFeel.getUserTextFont().deriveFont((float) (10 +
    NetLookAndFeel.getFontSizeIncrement()));
    // buildUI must run before addStep or clear, which use myStepFont and myStepLabels.
    myStepLabels = new ArrayList();
    setBackground(Color.white);
    setBorder(BorderFactory.createEmptyBorder(1, 4, 4, 8));
  }
}
