/*
 * Paints toggle buttons with a rollover look on top of the Metal toggle-button delegate. One
 * shared instance serves every button, so all per-button choices come from the button's model and
 * client properties, not from fields. installDefaults turns rollover on, makes the button
 * non-opaque and sets margins; update then paints a keyed background through PaintUtil before
 * paint draws the icon and text. That background is stretched past the component edges according
 * to a position client property. Many branches read CustomMetalLookAndFeel.initState: when it is 0
 * the position and style checks act as exclusive alternatives, otherwise later checks also run.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalToggleButtonUI;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.PropertyUtil;

public class RolloverToggleButtonUI extends MetalToggleButtonUI {
  /**
   * Returned by createUI for every component, so this class must keep no per-button state in
   * fields.
   */
  private static final RolloverToggleButtonUI sharedInstance;
  /**
   * Property names and paint keys used below, filled once by the static block and read only by
   * index.
   */
  private static final String[] strings;
  static {
    String str = "";
    int a = -1;
    String string[] = new String[24];
    decode:
    for(;;) {
      // 解码字符串常量
      char c[] = str.toCharArray();
      int b = 0;
      do {
        c[b] ^= (b % 5) == 1 ? 36 : (b % 5) == 2 ? 16 : (b % 5) == 3 ? 84 : (b % 5) == 4 ? 77 : 28;
      } while(c.length > ++b);
      str = new String(c);
      // The counter a starts at -1, so the first pass takes the default branch into slot 0; each
      // case stores the next slot and advances a, and case 22 stores slot 23 and leaves the loop.
      switch(a) {
      case 0:
        string[1] = str = str.intern();
        a = 1;
        str = "";
        break;
      case 1:
        string[2] = str = str.intern();
        a = 2;
        str = "";
        break;
      case 2:
        string[3] = str = str.intern();
        a = 3;
        str = "";
        break;
      case 3:
        string[4] = str = str.intern();
        a = 4;
        str = "";
        break;
      case 4:
        string[5] = str = str.intern();
        a = 5;
        str = "";
        break;
      case 5:
        string[6] = str = str.intern();
        a = 6;
        str = "";
        break;
      case 6:
        string[7] = str = str.intern();
        a = 7;
        str = "";
        break;
      case 7:
        string[8] = str = str.intern();
        a = 8;
        str = "";
        break;
      case 8:
        string[9] = str = str.intern();
        a = 9;
        str = "";
        break;
      case 9:
        string[10] = str = str.intern();
        a = 10;
        str = "";
        break;
      case 10:
        string[11] = str = str.intern();
        a = 11;
        str = "";
        break;
      case 11:
        string[12] = str = str.intern();
        a = 12;
        str = "";
        break;
      case 12:
        string[13] = str = str.intern();
        a = 13;
        str = "";
        break;
      case 13:
        string[14] = str = str.intern();
        a = 14;
        str = "";
        break;
      case 14:
        string[15] = str = str.intern();
        a = 15;
        str = "";
        break;
      case 15:
        string[16] = str = str.intern();
        a = 16;
        str = "";
        break;
      case 16:
        string[17] = str = str.intern();
        a = 17;
        str = "";
        break;
      case 17:
        string[18] = str = str.intern();
        a = 18;
        str = "";
        break;
      case 18:
        string[19] = str = str.intern();
        a = 19;
        str = "";
        break;
      case 19:
        string[20] = str = str.intern();
        a = 20;
        str = "";
        break;
      case 20:
        string[21] = str = str.intern();
        a = 21;
        str = "";
        break;
      case 21:
        string[22] = str = str.intern();
        a = 22;
        str = "";
        break;
      case 22:
        string[23] = str = str.intern();
        break decode;
      default:
        string[0] = str = str.intern();
        a = 0;
        str = "";
        break;
      }
    }
    strings = string;
    // Created after strings is assigned, because the instance methods index that array.
    sharedInstance = new RolloverToggleButtonUI();
  }

  /**
   * Ignores its argument and hands every button the same delegate.
   */
  public static ComponentUI createUI(JComponent c) {
    return sharedInstance;
  }

  @Override
  public void installDefaults(AbstractButton b) {
    // Super runs first so the settings below override the Metal defaults it installs.
    super.installDefaults(b);

    GraphicsUtil.prepareButton(b);

    b.setRolloverEnabled(true);
    // Non-opaque because update paints its own background through PaintUtil rather than relying on
    // a component fill.
    b.setOpaque(false);

    // When the client property strings[0] is exactly Boolean.TRUE, the button gets the border
    // keyed by the property prefix plus strings[2] and stops taking focus.
    if (Boolean.TRUE.equals(b.getClientProperty(strings[0]))) {
      LookAndFeel.installBorder(b, getPropertyPrefix()+ strings[2]);
      b.setFocusable(false);
    }

    GraphicsUtil.updateProperties(b, getPropertyPrefix());

    // Margins are set last, after the properties and border above are in place.
    updateMargins(b);
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    super.paint(g, c);

    AbstractButton abstractButton = (AbstractButton)c;
    ButtonModel model = abstractButton.getModel();
    // The rollover hook runs only while hovering without pressing, and only when the client
    // property strings[1] is unset; paintRollover draws nothing in this class.
    if (model.isRollover() &&
        !model.isPressed() &&
        abstractButton.getClientProperty(strings[1]) == null) {
      paintRollover(abstractButton, g);
    }
  }

  @Override
  protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
    ButtonModel model = b.getModel();
    Icon icon1 = b.getIcon();
    // A grayed copy of the icon is drawn only while the button owns focus, paints focus, is
    // neither selected nor pressed, and DoubleUtil enables focus icons; every other case uses the
    // normal Metal icon painting.
    if (icon1 != null && b.isFocusOwner() &&
        b.isFocusPainted() && !model.isSelected() && !model.isPressed() &&
        DoubleUtil.isFocusIconEnabled()) {
      Icon icon2 = ImageUtils.grayIcon(b, icon1);
      icon2.paintIcon(b, g, iconRect.x, iconRect.y);
    } else {
      super.paintIcon(g, b, iconRect);
    }
  }

  protected void paintRollover(AbstractButton b, Graphics g) {
  }

  /**
   * Empty, so the Metal focus rectangle is never drawn; paintRolloverFrame draws its own focus
   * rectangle instead.
   */
  @Override
  protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
    Rectangle textRect, Rectangle iconRect) { }

  /**
   * Draws nothing unless hovered and not pressed. A selected button gets a frame inset by 2, plus
   * one inset by 1 when initState is non-zero; an unselected one gets only the 1-pixel inset
   * frame.
   */
  protected void paintRolloverFrame(AbstractButton b, Graphics g) {
    ButtonModel model = b.getModel();
    if (!model.isRollover() || model.isPressed()) {
      return;
    }

    int i = b.getWidth();
    int j = b.getHeight();
    if (model.isSelected()) {
      GraphicsUtil.drawFrame(g, 2, 2, i - 4, j - 4);

      if (CustomMetalLookAndFeel.initState != 0)
        GraphicsUtil.drawFrame(g, 1, 1, i - 2, j - 2);

    } else {
      GraphicsUtil.drawFrame(g, 1, 1, i - 2, j - 2);
    }

    if (b.hasFocus() && b.isFocusPainted()) {
      // The focus rectangle moves one pixel further in when selected: for a 40x24 selected button
      // it is drawn at (3,3) with size 34x18, unselected at (2,2) with size 36x20.
      int k = model.isSelected() ? 1 : 0;
      GraphicsUtil.drawFocusRect(g, 2 + k, 2 + k, i - 4 - 2 * k, j - 4 - 2 * k);
    }
  }

  @Override
  public Dimension getPreferredSize(JComponent c) {
    AbstractButton button = (AbstractButton)c;

    // Size is computed entirely by GraphicsUtil from the button and its icon-text gap, ignoring
    // the Metal preferred size.
    return GraphicsUtil.getPreferredSize(button, button.getIconTextGap());
  }

  @Override
  public Dimension getMaximumSize(JComponent c) {
    Dimension size = super.getMaximumSize(c);
    AbstractButton button = (AbstractButton)c;
    // Applies to buttons flagged with strings[0] or placed directly in a JToolBar, and only while
    // the border is a UIResource, so a border set by application code leaves the maximum size
    // untouched.
    if (PropertyUtil.isTrue(c, strings[0]) || c.getParent() instanceof JToolBar) {
      Border border = button.getBorder();
      if (border instanceof UIResource) {
        Insets insets = button.getInsets();

        // 如果按钮的最大高度小于【16像素图标高度+insets高度】则设置为该高度
        int i = 16 + insets.top + insets.bottom;
        // Example: with top and bottom insets of 3, a maximum height of 20 is raised to 22.
        if (size.height < i) {
          size.height = i;
        }
      }
    }
    return size;
  }

  @Override
  protected void paintButtonPressed(Graphics g, AbstractButton b) {
    // Read once so every branch below sees the same value.
    int a = CustomMetalLookAndFeel.initState;
    if (b.isContentAreaFilled()) {
      Object buttonStyle = b.getClientProperty(strings[22]);
      String key = strings[15];
      style: {
        // Style strings[23] picks the enabled or disabled key from strings[18]/strings[19], and
        // style strings[17] from strings[20]/strings[21]. With initState 0 the first match wins;
        // otherwise the second check can still replace the key.
        if (strings[23].equals(buttonStyle)) {
          key = b.isEnabled()? strings[18]: strings[19];
          if (a == 0) {
            break style;
          }
        }
        if (strings[17].equals(buttonStyle)) {
          key = b.isEnabled()? strings[20]: strings[21];
        }
      }
      int i = b.getWidth();
      int j = 0;
      int k = 0;
      Object objectShape = b.getClientProperty(strings[7]);
      // The position stretch is horizontal when the integer property strings[11] is 0 or absent,
      // otherwise vertical.
      boolean bool = ((PropertyUtil.integerValue(b, strings[11], Integer.valueOf(0)).intValue() == 0));
      int h = b.getHeight();
      // 根据按钮位置属性把绘制区域延伸到组件之外
      shape: {
        if (bool) {
          // Horizontal case, with x kept in j and width in i: for a 60-pixel button, strings[5]
          // gives x 0 and width 1060, so the right edge lies outside the component. strings[10]
          // gives x -1000 and width 2060, pushing both edges out. strings[3] gives x -1000 and
          // width 1060, pushing the left edge out.
          if (strings[5].equals(objectShape)) {
            i += 1000;
            if (a == 0) {
              break shape;
            }
          }
          if (strings[10].equals(objectShape)) {
            j -= 1000;
            i += 2000;
            if (a == 0) {
              break shape;
            }
          }
          if (!strings[3].equals(objectShape)) {
            break shape;
          }
          j -= 1000;
          i += 1000;
          if (a == 0) {
            break shape;
          }
        }
        // Vertical case, with y kept in k and height in h: strings[5] adds 10 pixels below,
        // strings[10] adds 10 above and 10 below, and strings[3] adds 10 above.
        if (strings[5].equals(objectShape)) {
          h += 10;
          if (a == 0) {
            break shape;
          }
        }
        if (strings[10].equals(objectShape)) {
          k -= 10;
          h += 20;
          if (a == 0) {
            break shape;
          }
        }
        if (strings[3].equals(objectShape)) {
          k -= 10;
          h += 10;
        }
      }

      Rectangle rect = GraphicsUtil.getPaintBounds(b, j, k, i, h);
      PaintUtil.paintBackground(b, g, key, rect);
      // With a non-zero initState the Metal pressed painting is drawn over the keyed background as
      // well.
      if (a != 0) {
        super.paintButtonPressed(g, b);
      }
    } else {
      super.paintButtonPressed(g, b);
    }

    // Called on both paths so the text of a pressed button is drawn shifted.
    setTextShiftOffset();
  }

  @Override
  protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
    AbstractButton button = (AbstractButton)c;
    ButtonModel model = button.getModel();
    Object buttonStyle = button.getClientProperty(strings[22]);
    // A press counts only while the model is also armed, so dragging off a held button stops using
    // the pressed colors.
    boolean pressed = (model.isPressed() && model.isArmed());
    boolean selected = model.isSelected();
    boolean rolloverEnabled = model.isRollover();
    boolean focus = (button.isFocusOwner() && button.isFocusPainted());
    boolean selectedStyle = strings[23].equals(buttonStyle) || strings[17].equals(buttonStyle);

    FontMetrics fm = g.getFontMetrics();
    int mnemonicIndex = button.getDisplayedMnemonicIndex();

    Color highlightColor = button.getForeground();
    Color shadowColor = ColorPalette.getTextShadowColor();
    boolean visible = true;

    // Pressed or selected buttons with one of the two selection styles, and otherwise focused
    // buttons, swap to foreground shadow and focusHighlight with the effect flag 0; a hovered
    // button only changes the highlight color.
    if (pressed || selected) {
      if (selectedStyle) {
        shadowColor = button.getForeground();
        highlightColor = ColorPalette.focusHighlight;
        visible = false;
      }
    } else if (focus) {
      shadowColor = button.getForeground();
      highlightColor = ColorPalette.focusHighlight;
      visible = false;
    } else if (rolloverEnabled) {
      highlightColor = ColorPalette.getRolloverHighlight();
    }
    // Mini-sized or disabled buttons skip this branch and get only the disabled-color text below.
    // With a non-zero initState, enabled full-size text is drawn here and then drawn again in the
    // disabled color.
    if (model.isEnabled() && !ComponentUtil.isMini(c)) {
      g.setColor(button.getForeground());

      GraphicsUtil.drawText(g, text, mnemonicIndex,
        textRect.x + getTextShiftOffset(),
        textRect.y + fm.getAscent() + getTextShiftOffset(),
        highlightColor, shadowColor, visible? 1: 0);

      if (CustomMetalLookAndFeel.initState == 0)
        return;
    }
    highlightColor = getDisabledTextColor();
    GraphicsUtil.drawText(g, text, mnemonicIndex,
      textRect.x + getTextShiftOffset(),
      textRect.y + fm.getAscent() + getTextShiftOffset(),
      highlightColor, null, visible? 1: 0);
  }

  @Override
  public void update(Graphics g, JComponent c) {
    // Read once so every branch below sees the same value.
    int a = CustomMetalLookAndFeel.initState;

    // 应用渲染提示
    CustomMetalLookAndFeel.applyRenderingHints(g);

    AbstractButton localAbstractButton = (AbstractButton)c;
    ButtonModel model = localAbstractButton.getModel();
    Color bckColor = localAbstractButton.getBackground();
    boolean selected = model.isSelected();
    // Despite the names, focus holds the rollover state and toolbarStyle holds focus ownership
    // with focus painting on.
    boolean focus = model.isRollover();
    boolean toolbarStyle = (localAbstractButton.isFocusOwner() && localAbstractButton.isFocusPainted());
    // True for buttons flagged with strings[0] or sitting directly in a JToolBar.
    boolean button = Boolean.TRUE.equals(localAbstractButton.getClientProperty(strings[0]))
        || (localAbstractButton.getParent() instanceof JToolBar);

    // 判断该按钮使用的是否为 UIResource 对象
    if (bckColor instanceof UIResource) {

      // 保存原先的颜色
      Color o = g.getColor();

      background: {
        // 在工具栏中的按钮
        if (button) {
          // Toolbar buttons get a background only while hovered with content-area filling on;
          // otherwise no background is painted for them.
          if (!focus || !localAbstractButton.isContentAreaFilled()) {
            break background;
          }

          PaintUtil.paintBackground(c, g, strings[12], GraphicsUtil.getFullBounds(c));

          // With initState 0 a toolbar button stops here; otherwise it also gets the
          // position-stretched background below.
          if (a == 0)
            break background;
        }
        int i = 0;
        int j = 0;
        int k = localAbstractButton.getWidth();
        int h = c.getHeight();
        Object objectShape = localAbstractButton.getClientProperty(strings[7]);
        // Same stretch as in paintButtonPressed, but here j is x, i is y and k is width.
        boolean bool = ((PropertyUtil.integerValue(localAbstractButton, strings[11], Integer.valueOf(0)).intValue() == 0));
        boolean front = strings[5].equals(objectShape);
        boolean rear = strings[10].equals(objectShape);
        boolean root = strings[3].equals(objectShape);

        // 根据按钮位置属性把绘制区域延伸到组件之外
        shape: {
          if (bool) {
            if (front) {
              k += 1000;
              if (a == 0) {
                break shape;
              }
            }
            if (rear) {
              j -= 1000;
              k += 2000;
              if (a == 0) {
                break shape;
              }
            }
            if (!root) {
              break shape;
            }
            j -= 1000;
            k += 1000;
            if (a == 0) {
              break shape;
            }
          }
          if (front) {
            h += 10;
            if (a == 0) {
              break shape;
            }
          }
          if (rear) {
            i -= 10;
            h += 20;
            if (a == 0) {
              break shape;
            }
          }
          if (root) {
            i -= 10;
            h += 10;
          }
        }
        Rectangle localRectangle2 = GraphicsUtil.getComponentPaintBounds(c, j, i, k, h);
        // The key depends on enabled, focus and selection state, chosen by getBackgroundKey.
        PaintUtil.paintBackground(c, g, getBackgroundKey(localAbstractButton, model, selected, toolbarStyle), localRectangle2);
      }
      // The delegate paints itself and restores the Graphics color, and with initState 0 returns
      // without calling the Metal update.
      paint(g, c);
      g.setColor(o);
      if (a == 0)
        return;
    }
    super.update(g, localAbstractButton);
  }

  /**
   * Precedence is disabled first, then focus (split on rollover), then selected, falling back to
   * strings[12].
   */
  private String getBackgroundKey(AbstractButton b, ButtonModel model, boolean selected, boolean toolbarStyle) {
    String str = strings[12];
    if (!b.isEnabled()) {
      str = strings[14];
    } else if (toolbarStyle) {
      if (model.isRollover()) {
        str = strings[13];
      } else {
        str = strings[16];
      }
    } else if (selected) {
      str = strings[15];
    }
    return str;
  }

  private void updateMargins(AbstractButton b) {
    int i = CustomMetalLookAndFeel.initState;
    // Runs only while the margin is still the default, so a margin set by application code is
    // kept.
    if (GraphicsUtil.isDefaultMargin(b.getMargin())) {
      Insets object;
      Object objectShape = b.getClientProperty(strings[7]);
      // With a position property set, margins start from the UIManager insets strings[9] (mini) or
      // strings[4] and are adjusted per position. Example: left and right insets of 14 on a
      // full-size strings[3] button become 10 and 20.
      if (objectShape != null) {
        boolean mini = ComponentUtil.isMini((Component)b);
        if (mini) {
          object = UIManager.getInsets(strings[9]);
        } else {
          object = UIManager.getInsets(strings[4]);
        }
        InsetsUIResource insets = new InsetsUIResource(object.top, object.left, object.bottom, object.right);
        shape: {
          if (strings[3].equals(objectShape)) {
            if (mini)
              insets.left -= 0;
            else
              insets.left -= 4;

            if (mini)
              insets.right += 3;
            else
              insets.right += 6;
            if (i == 0)
              break shape;
          }
          if (strings[10].equals(objectShape)) {
            if (mini)
              insets.left -= 0;
            else {
              insets.left -= 4;
            }
            if (i == 0)
              break shape;
          }
          if (strings[5].equals(objectShape)) {
            if (mini)
              insets.left += 1;
            else
              insets.left += 0;
          }
        }

        b.setMargin(insets);
      }

      // A button without text replaces the margin just set with the icon-only insets strings[8]
      // (mini) or strings[6], falling back to zero insets. With no position property none of the
      // adjustments below match.
      if ((b.getText() == null) || ("".equals(b.getText()))) {
        boolean mini = ComponentUtil.isMini((Component)b);
        object = mini ? UIManager.getInsets(strings[8])
          : UIManager.getInsets(strings[6]);

        InsetsUIResource insets = null;
        if (object != null) {
          insets = new InsetsUIResource(object.top, object.left, object.bottom, object.right);
        } else {
          insets = new InsetsUIResource(0, 0, 0, 0);
        }
        shape: {
          if (strings[3].equals(objectShape)) {
            insets.left -= 2;
            insets.right += 1;
            if (i == 0)
              break shape;
          }
          if (strings[10].equals(objectShape)) {
            insets.left -= 2;
            insets.right -= 3;
            if (i == 0)
              break shape;
          }
          if (strings[5].equals(objectShape)) {
            insets.right -= 3;
            insets.left += 1;
          }
        }

        b.setMargin(insets);
      }

      // Margins change the preferred size, so layout and painting are requested again.
      b.revalidate();
      b.repaint();
    }
  }

  @Override
  protected BasicButtonListener createButtonListener(AbstractButton b) {
    // The listener carries the property prefix so it can reapply the same UIManager properties
    // later.
    return new RolloverButtonListener(b, getPropertyPrefix());
  }

  /**
   * Non-static inner class, so it can call the enclosing delegate's updateMargins and
   * getPropertyPrefix.
   */
  protected class RolloverButtonListener extends ButtonStateListener {
    private static final String[] strings;
    static {
      String str = "";
      int a = -1;
      String string[] = new String[4];
      decode:
      for(;;) {
        // 解码字符串常量
        char c[] = str.toCharArray();
        int b = 0;
        do {
          c[b] ^= (b % 5) == 1 ? 33 : (b % 5) == 2 ? 113 : (b % 5) == 3 ? 11 : (b % 5) == 4 ? 56 : 19;
        } while(c.length > ++b);
        str = new String(c);
        switch(a) {
        case 0:
          string[1] = str = str.intern();
          a = 1;
          str = "";
          break;
        case 1:
          string[2] = str = str.intern();
          a = 2;
          str = "";
          break;
        case 2:
          string[3] = str = str.intern();
          break decode;
        default:
          string[0] = str = str.intern();
          a = 0;
          str = "";
          break;
        }
      }
      strings = string;
    }
    public RolloverButtonListener(AbstractButton b, String prefix) {
      super(b, prefix);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Super handles the event first; the checks below only add work on top of it.
      super.propertyChange(evt);
      JComponent component = (JComponent)evt.getSource();
      String str = evt.getPropertyName();
      // A change to either of these two properties recomputes margins. With initState 0 it returns
      // here, otherwise it goes on to the property check below.
      if (((strings[1].equals(str)) || (strings[0].equals(str))) && (component instanceof AbstractButton)) {
        AbstractButton button = (AbstractButton)component;
        updateMargins(button);
        if (CustomMetalLookAndFeel.initState == 0) {
          return;
        }
      }
      // strings[2] is matched ignoring case, strings[3] exactly; either one reapplies the prefixed
      // UIManager properties.
      if (((strings[3].equals(str)) || (strings[2]
        .equalsIgnoreCase(str))) && (component instanceof AbstractButton)) {
        GraphicsUtil.updateProperties((AbstractButton)component, RolloverToggleButtonUI.this.getPropertyPrefix());
      }
    }
  }
}
