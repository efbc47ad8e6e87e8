/*
 * Swing delegate that paints a single-box system module. Each createUI call builds a new instance,
 * whose paint hooks read the module through getModule() and draw with the inherited graphics, font
 * metrics, bounds and location. The label hook places the PIN and unit name relative to the icon
 * location from getIconLocation, so the two calculations must stay consistent. The outline hook
 * draws a rounded label area below the radios, only for partial units or for units with line zones
 * in cabinets that report them. Background painting delegates but always returns false.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.ClientRegistry;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiMetrics;

/** This class implements a ModuleUI for Single box units */
public class SingleBoxModuleUI extends AbstractModuleLabelUI {

  /**
   * Client-property keys (0, 4, 5, 6), comparison values (1, 2), an icon name (3) and a setting
   * name (7), all built when the class loads.
   */
  private static final String[] STRINGS =
    {decode(""), decode(""),
     decode(""), decode(""),
     decode(""), decode(""),
     decode(""), decode("")
     };

  /** Restores a string masked with this class's XOR key. */
  private static String decode(String s) {
    // Same per-character XOR scheme as IndoorModuleUI, with this class's own five keys cycling by
    // index modulo 5.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 21;
          break;
        case 1:
          key = 35;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 48;
          break;
        default:
          key = 19;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Unlike IndoorModuleUI, each component gets its own delegate.
   */
  public static ComponentUI createUI(JComponent f) {
    return new SingleBoxModuleUI();
  }

  @Override
  protected SingleBoxModuleSystem getModule() {
    return (SingleBoxModuleSystem)super.getModule();
  }

  /**
   * Paints the PIN and the unit name below the main icon.
   */
  @Override
  protected void paintLabel() {
    ModuleSystem module = getModule();
    HwUnit2 h = module.getHwUnit();
    Font f = module.getFont();
    if (f == null || h == null) {
      return;
    }

    boolean printFullEnv =
      Boolean.TRUE
        .equals(module.getClientProperty(STRINGS[0]));
    // Only the PIN is printed when the module does not set STRINGS[0] and the unit's environment
    // is empty.
    boolean cabinetCase = !printFullEnv && h.getEnvironment().isEmpty();

    Font previousFont = graphics.getFont();

    int linefont_offset = 0;
    // isVoltUnit units are drawn 2 pixels higher.
    if (h.isVoltUnit()) {
      linefont_offset = 2;
    }

    int tmaEdgeOffset = 0;
    int lineSpacing = fontMetrics.getHeight();
    int nextEdge = 2;

    String pn = h.getPartCode();
    if ("".equals(pn)) {
      return;
    }
    String env = h.getEnvironment();

    if (env.equals(STRINGS[2])) {
      env = "";
    }

    String unit = h.getProductName();
    if (unit.equalsIgnoreCase(STRINGS[1])) {
      unit = pn + env;
    }

    String pin = module.getPin();

    Icon icon = module.getIcon(0);    
    // Falls back to the icon named STRINGS[3], so the label can still be placed below an icon.
    if (icon == null) {
      icon = module.loadIcon(STRINGS[3]);
    }
    Point iconPoint = getIconLocation(0, icon);

    graphics.setColor(getLabelColor());
    Insets insets = getModule().getInsets();
    // compute the initial label position
    int x = LabelPainter.LABEL_X + insets.left;
    // Labels start below the icon: its y plus its height plus the top inset.
    int y = iconPoint.y + icon.getIconHeight() + insets.top;
    if (h.isVoltUnit() || h.isDigitalUnit()) {
      // For isVoltUnit or isDigitalUnit units the spacing is 1, which puts the PIN and name on one
      // line; other units raise the PIN a full font height, for example 14 + 2 pixels above the
      // base.
      lineSpacing = 1;
    }

    // Draw PIN text
   
    if (cabinetCase) { // only the PIN is printed
      drawString(pin, x + textOffset, y + textOffset - linefont_offset);
      if (ModuleWidget.loopBreakFlag) {
        drawString(pin, x + textOffset + 5, y + textOffset - lineSpacing
            - linefont_offset - tmaEdgeOffset - nextEdge);
      }    
    } else { // print the text in all the other cases
      drawString(pin, x + textOffset + 5, y + textOffset - lineSpacing
          - linefont_offset - tmaEdgeOffset - nextEdge);
    }

    // Bold is applied after the PIN is drawn, so only the unit name is bold.
    if (h.isHighlighted()) {
      final Font bold = previousFont.deriveFont(Font.BOLD);
      graphics.setFont(bold);
    }

    // compute the initial x
    tmaEdgeOffset =
      (h.isVoltUnit() || h.isDigitalUnit() ? fontMetrics.stringWidth(pin) + UiMetrics.scale(8)
        : 0);

    // For isVoltUnit or isDigitalUnit units, the name is drawn on the PIN's line, right of it by
    // the PIN width plus 8 scaled pixels; for example, both land at y - 5 for an isVoltUnit unit.
    // Other units draw the name one line spacing below the PIN.
    linefont_offset =
      (h.isVoltUnit() || h.isDigitalUnit() ? linefont_offset + lineSpacing
        : linefont_offset);

    // Draw (env) unit name
    if (!cabinetCase) {
      drawString(unit, x + textOffset + tmaEdgeOffset + 6, y + textOffset
          - linefont_offset - nextEdge);
    }

    graphics.setFont(previousFont);
  }

  @Override
  protected void paintOutline() {
    final SingleBoxModuleSystem modSys = getModule();
    final HwUnit2 h = modSys.getHwUnit();
    // A unit with a parent takes its partial flag from the parent instead of the module.
    boolean isPartial = modSys.isPartial();
    int yOffset = 0;

    if (h != null && h.hasParentUnit() && getModule().getHwUnit() != null
      && getModule().getHwUnit().getParentUnit() != null) {
      isPartial = getModule().getHwUnit().getParentUnit().isPartial();
    }
  
    final Insets insets = modSys.getInsets();
    final int yOrigin = insets.top;
    final int xOrigin = insets.left;
    
    boolean cabinetGroundedLineZones = false;

    boolean inCabinet = 
        Boolean.TRUE.equals(getModule().getCabinet()
            .getClientProperty(STRINGS[5]));
    
    if (inCabinet) {
      // The registry entry under key 51 is read as a list, and a non-empty list enables the
      // line-zone case.
      List lineZoneInfo =
        (List)ClientRegistry.get(51, null);
      cabinetGroundedLineZones =
        lineZoneInfo != null && lineZoneInfo.size() > 0;
    }
    
    final boolean isGranoud = 
        Boolean.TRUE.equals(getModule().getCabinet()
            .getClientProperty(STRINGS[6]));

    if (isPartial
      || (cabinetGroundedLineZones && modSys.hasLineZones())) {
      final Rectangle rectangle = modSys.getLabelBounds();
      rectangle.height -= 1;
      
      // the area starts below the radios
      yOffset =
        modSys.getRadios().isEmpty() ? 0
          : sumRadioHeights(modSys.getRadios()) - 2; 
      
      // The area is right-aligned within the insets and starts below the radios: radios 20 and 30
      // high give yOffset 48.
      Shape clip =
        LafShapes.createShape(modSys, modSys.getWidth()
          - rectangle.width - xOrigin, yOffset + yOrigin, rectangle.width,
          rectangle.height, 10, 5, 7);
        
      graphics.setColor(ThemeColors.LAF_FOREGROUND);
      graphics.draw(clip);

      graphics.setColor(getLabelColor());

      final boolean isGrounded = modSys.isPartial();
      String paintedString =
        modSys.getHwUnit().getSettings().getSetting(STRINGS[7]);
      // When the cabinet sets STRINGS[6] and the module is grounded by property or partial, the
      // ground label is painted. It then returns, before the edge if the label is hidden and after
      // the edge otherwise.
      if (isGranoud
        && (Boolean.TRUE.equals(modSys.getClientProperty(STRINGS[4])) || isGrounded)) {
        LabelPainter
          .paintText(getModule(), graphics, clip.getBounds(), modSys
            .getGroundLabel(), -10001,
            -10001, textOffset, textOffset, !isSelected() || !isFocused());
        if (!isLabelVisible(modSys)) {
          return;
        }
        paintEdge(clip.getBounds());
        if (!ModuleWidget.loopBreakFlag) {
          return;
        }
      }

      // Otherwise the unit setting named STRINGS[7] is painted, if present.
      if (paintedString != null) {
        LabelPainter
          .paintText(getModule(), graphics, clip.getBounds(), paintedString,
             -10001,
             -10001, textOffset, textOffset,
             !isSelected() || !isFocused());
      }
    }
  }

  /**
   * Adds up the radio heights; an empty list gives 0.
   */
  protected int sumRadioHeights(List<ModuleRadio> radios) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    int total = 0;
    for (ModuleRadio r : radios) {
      total += r.getHeight();
      if (loopBreak) {
        break;
      }
    }
    return total;
  }

  @Override
  protected Point getIconLocation(int where, Icon icon) {
    boolean loopBreak = ModuleWidget.loopBreakFlag;
    Insets insets = getModule().getInsets();
    // Positions are measured inside the insets. With width 140, height 100, a 20x20 icon and no
    // insets, position 2 gives (10, 10) and position 0 gives (101, 71).
    int width = (bounds.width - insets.left - insets.right);
    int height = (bounds.height - insets.top - insets.bottom);
    if (where == 2) {
      int xSinglebox = (width / 7 - icon.getIconWidth() / 2) + insets.left;
      int ySinglebox = (height / 5) - (icon.getIconHeight() / 2) + insets.top;
      location.setLocation(xSinglebox, ySinglebox);
      if (!loopBreak) {
        return location;
      }
    } 
    
    if (where == 0) {
      int xSinglebox = ((width - icon.getIconWidth() - 19) + insets.left);
      int ySinglebox = ((height - icon.getIconHeight() - 9) + insets.top);
      location.setLocation(xSinglebox, ySinglebox);
      if (!loopBreak) {
        return location;
      }
    }
    
    // Position 1 sits left of position 0, 38 and 9 scaled pixels in from the bottom-right. Any
    // other value calls the superclass, then returns the shared location.
    if (where == 1) {
      int x = ((width - icon.getIconWidth() - UiMetrics.scale(43)) + insets.left)
          + UiMetrics.scale(5);
      int y = ((height - icon.getIconHeight() - UiMetrics.scale(12)) + insets.top)
          + UiMetrics.scale(3);
      location.setLocation(x, y);
      if (loopBreak) {
        super.getIconLocation(where, icon);
      }
    } else {
      super.getIconLocation(where, icon);
    }
    return location;
  }

  /**
   * The edge strip is 9 pixels wide and starts 8 left of the rectangle, so it overlaps the left
   * border by one pixel; it is one pixel taller.
   */
  private void paintEdge(Rectangle re) {
    LafShapes.paintEdge(graphics, getModule(), re.x - 8,
      re.y, 9, re.height + 1, true);
  }

  /**
   * Paints through the superclass but reports false regardless of its result.
   */
  @Override
  protected boolean paintBackground() {
    super.paintBackground();
    return false;
  }

  @Override
  public boolean contains(final JComponent c, final int x, final int y) {
    return super.contains(c, x, y);
  }
}
