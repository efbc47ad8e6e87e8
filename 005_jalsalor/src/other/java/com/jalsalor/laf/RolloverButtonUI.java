/*
 * Paints Metal-derived buttons by choosing a named paint key from the button's state (toolbar
 * placement, rollover, disabled, pressed, focus, special) and handing it to PaintUtil, then
 * drawing the text with a highlight and shadow or in a disabled color. createUI returns one shared
 * delegate unless a client property routes the button to ToolBarButtonUI. installListeners
 * attaches a state listener, registers the button, and hooks a DefaultButtonTracker so that
 * marking a button as default moves the root pane's default button. Many paths branch on
 * ThemeManager.initState: when it is zero each branch returns after its own painting, otherwise
 * later branches and the superclass paint as well.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.jalsalor.widgets.util.PropertyUtil;

public class RolloverButtonUI
extends MetalButtonUI
{
  /**
   * Every button routed here shares this one delegate, so per-button state must live on the
   * button, not in instance fields.
   */
  private static final RolloverButtonUI sharedInstance;
  
  /**
   * Paint-key names looked up through PaintUtil.paintBackground; they are non-final and protected,
   * so a subclass can point any state at a different entry.
   */
  protected String normalPaintKey = RolloverButtonUI.strings[17];
  protected String pressedPaintKey = RolloverButtonUI.strings[14];
  protected String rolloverPaintKey = RolloverButtonUI.strings[19];
  protected String rolloverKey = RolloverButtonUI.strings[16];
  protected String focusedRolloverKey = RolloverButtonUI.strings[12];
  protected String disabledPaintKey = RolloverButtonUI.strings[15];
  protected String pressedDefaultKey = RolloverButtonUI.strings[18];
  protected String disabledFocusedKey = RolloverButtonUI.strings[13];
  /**
   * Created lazily by the first installListeners call and then shared by every button using this
   * delegate; it works per button because it reads the button from each event's source.
   */
  protected DefaultButtonTracker defaultButtonTracker;
  /**
   * Filled by the static initializer before sharedInstance is built, since the key fields above
   * index into it.
   */
  private static final String[] strings;
  
  public static ComponentUI createUI(JComponent c)
  {
    // Only a client property equal to Boolean.TRUE reroutes; an absent, false or non-Boolean value
    // gets the shared delegate.
    if (Boolean.TRUE.equals(c.getClientProperty(RolloverButtonUI.strings[0]))) {
      return ToolBarButtonUI.createUI(c);
    }
    return sharedInstance;
  }
  
  @Override
  public void installDefaults(AbstractButton b)
  {
    super.installDefaults(b);
    GraphicsUtil.prepareButton(b);
    // installProperty leaves the value alone when the application has already set that property on
    // the button itself.
    LookAndFeel.installProperty(b, RolloverButtonUI.strings[3], Integer.valueOf(7));
    b.setRolloverEnabled(true);
    // Non-opaque so the parent shows around the shapes that update fills instead of a full
    // rectangle.
    b.setOpaque(false);
    // Buttons flagged with this client property get a prefixed border and colors and are removed
    // from focus traversal.
    if (Boolean.TRUE.equals(b.getClientProperty(RolloverButtonUI.strings[4])))
    {
      LookAndFeel.installBorder(b, new StringBuilder(String.valueOf(getPropertyPrefix())).append(RolloverButtonUI.strings[7]).toString());
      
      LookAndFeel.installColors(b, RolloverButtonUI.strings[6], new StringBuilder(String.valueOf(getPropertyPrefix())).append(RolloverButtonUI.strings[5]).toString());
      
      b.setFocusable(false);
    }
    GraphicsUtil.applyPropertyPrefix(b, getPropertyPrefix());
  }
  
  @Override
  protected void installListeners(AbstractButton b)
  {
    BasicButtonListener listener = createButtonListener(b);
    if (listener != null)
    {
      // With shouldTrackDefault returning true here, a custom-styled button gets no mouse, motion
      // or focus listener unless a subclass overrides that hook; the property and change listeners
      // are attached in every case.
      if ((!ComponentUtil.isCustomStyled(b)) || (!shouldTrackDefault(b)))
      {
        b.addMouseListener(listener);
        b.addMouseMotionListener(listener);
        b.addFocusListener(listener);
      }
      b.addPropertyChangeListener(listener);
      b.addChangeListener(listener);
    }
    if (defaultButtonTracker == null) {
      defaultButtonTracker = createDefaultButtonTracker();
    }
    // Registered for one named property only; uninstallListeners removes it under the same name,
    // so the two names must stay equal.
    b.addPropertyChangeListener(RolloverButtonUI.strings[10], defaultButtonTracker);
    
    // Paired with unregister in uninstallListeners so the registry never holds a button whose
    // delegate was removed.
    ButtonRegistry.getInstance().register(b);
  }
  
  @Override
  protected void installKeyboardActions(AbstractButton b)
  {
    // Custom-styled buttons get no keyboard bindings from the superclass.
    if (!ComponentUtil.isCustomStyled(b)) {
      super.installKeyboardActions(b);
    }
  }
  
  @Override
  protected void uninstallListeners(AbstractButton b)
  {
    super.uninstallListeners(b);
    b.removePropertyChangeListener(RolloverButtonUI.strings[10], defaultButtonTracker);
    
    ButtonRegistry.getInstance().unregister(b);
  }
  
  protected DefaultButtonTracker createDefaultButtonTracker()
  {
    return new DefaultButtonTracker();
  }
  
  @Override
  public void paint(Graphics g, JComponent c)
  {
    // The superclass draws icon and text first; the rollover effect is layered on top only while
    // hovered, not pressed, and when the opt-out client property is absent.
    super.paint(g, c);
    AbstractButton b = (AbstractButton)c;
    ButtonModel model = b.getModel();
    if ((model.isRollover()) && (!model.isPressed())) {
      if (b.getClientProperty(RolloverButtonUI.strings[20]) == null) {
        paintRolloverEffect(b, g);
      }
    }
  }
  
  @Override
  protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
  {
    AbstractButton b = (AbstractButton)c;
    Icon icon = b.getIcon();
    // The grayed copy is used only when the button qualifies for the effect and enhanced icons are
    // on; otherwise the plain icon is painted.
    if ((hasIconEffect(b, icon)) && (DoubleUtil.isEnhancedIcons())) {
      ImageUtils.grayIcon(c, icon).paintIcon(b, g, iconRect.x, iconRect.y);
    } else {
      super.paintIcon(g, b, iconRect);
    }
  }
  
  protected boolean hasIconEffect(AbstractButton b, Icon icon)
  {
    // True when an icon exists and either the button owns focus with focus painting enabled, or
    // isSpecialButton reports true; a null icon always yields false.
    if ((icon != null) && (((b.isFocusOwner()) && (b.isFocusPainted())) || (isSpecialButton(b)))) {
      return true;
    }
    return false;
  }
  
  @Override
  public Dimension getPreferredSize(JComponent c)
  {
    AbstractButton b = (AbstractButton)c;
    // The superclass size is ignored; size comes from the text measurement with the button's
    // icon-text gap.
    return 
      GraphicsUtil.getTextPreferredSize(b, b.getIconTextGap());
  }
  
  @Override
  public Dimension getMaximumSize(JComponent c)
  {
    Dimension size = super.getMaximumSize(c);
    AbstractButton b = (AbstractButton)c;
    // Toolbar-like buttons with a theme border get a height floor of 16 plus the vertical insets:
    // with insets 3 and 3 the floor is 22, so a superclass height of 20 becomes 22 while 30 stays;
    // width is untouched.
    if (((PropertyUtil.isClientPropertySet(c, RolloverButtonUI.strings[4])) || ((c.getParent() instanceof JToolBar))) && ((b.getBorder() instanceof UIResource)))
    {
      Insets insets = b.getInsets();
      int verticalInset = 16 + insets.top + insets.bottom;
      if (size.height < verticalInset) {
        size.height = verticalInset;
      }
    }
    return size;
  }
  
  /**
   * Empty hook for subclasses; paint calls it on hover.
   */
  protected void paintRolloverEffect(AbstractButton b, Graphics g) {}
  
  @Override
  protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {}
  
  @Override
  protected void paintButtonPressed(Graphics g, AbstractButton b)
  {
    // A filled button gets the pressed paint, or the default-pressed paint for special buttons;
    // the superclass pressed fill runs on top only when initState is non-zero, and unfilled
    // buttons get only the superclass behavior.
    if (b.isContentAreaFilled())
    {
      String paintKey = pressedPaintKey;
      if (isSpecialButton(b)) {
        paintKey = pressedDefaultKey;
      }
      PaintUtil.paintBackground(b, g, paintKey, 
      
        getButtonShape(b));
      if (ThemeManager.initState != 0) {
        super.paintButtonPressed(g, b);
      }
    }
    else
    {
      super.paintButtonPressed(g, b);
    }
    // Sets the offset paintText adds to both coordinates, so pressed text is drawn shifted.
    setTextShiftOffset();
  }
  
  @Override
  protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
  {
    int initState = ThemeManager.initState;
    AbstractButton b = (AbstractButton)c;
    
    ButtonModel model = b.getModel();
    isPressedAndArmed(b);
    model.isRollover();
    FontMetrics fm = g.getFontMetrics();
    int mnemonicIndex = b.getDisplayedMnemonicIndex();
    // Defaults: shadow in the standard text color, highlight in the button foreground, offset 1.
    Color shadowColor = ArcConstants.getDefaultTextColor();
    Color highlightColor = b.getForeground();
    int shadowOffset = 1;
    boolean isSpecial = isSpecialButton(b);
    if (isSpecial)
    {
      // Special buttons take their shadow from UIManager, use white text unless the application
      // set its own foreground, and flip the shadow offset to -1.
      shadowColor = UIManager.getColor(RolloverButtonUI.strings[1]);
      highlightColor = b.getForeground() instanceof UIResource ? 
        ThemeManager.getWhite() : b.getForeground();
      shadowOffset = -1;
    }
    // Enabled, non-custom buttons draw with highlight and shadow; the baseline is textRect.y plus
    // the font ascent, and a shift offset of 1 moves the text one pixel in x and y.
    if ((model.isEnabled()) && (!ComponentUtil.isCustomStyled(c)))
    {
      g.setColor(b.getForeground());
      GraphicsUtil.drawButtonText(g, text, mnemonicIndex, textRect.x + 
        getTextShiftOffset(), textRect.y + fm.getAscent() + 
        getTextShiftOffset(), highlightColor, shadowColor, shadowOffset);
      if (initState == 0) {
        return;
      }
    }
    // Reached for disabled or custom-styled buttons, or after the enabled pass when initState is
    // non-zero.
    Color defaultColor;
    if (isSpecial)
    {
      defaultColor = UIManager.getColor(RolloverButtonUI.strings[2]);
      if (initState != 0) {
        defaultColor = getDisabledTextColor();
      }
    }
    else
    {
      defaultColor = getDisabledTextColor();
    }
    // Index -1 suppresses the mnemonic underline and a null shadow color draws no shadow.
    GraphicsUtil.drawButtonText(g, text, -1, textRect.x + 
      getTextShiftOffset(), textRect.y + fm.getAscent() + 
      getTextShiftOffset(), defaultColor, null, shadowOffset);
  }
  
  /**
   * Hook read by installListeners; returning false keeps the mouse and focus listeners on
   * custom-styled buttons.
   */
  protected boolean shouldTrackDefault(AbstractButton b)
  {
    return true;
  }
  
  @Override
  protected BasicButtonListener createButtonListener(AbstractButton b)
  {
    // The listener carries the property prefix so it can resolve the same prefixed defaults as
    // installDefaults.
    return new ButtonStateListener(b, getPropertyPrefix());
  }
  
  @Override
  public void update(Graphics g, JComponent c)
  {
    int initState = ThemeManager.initState;
    
    // Hints are applied before any fill so every path below renders with them.
    ThemeManager.applyRenderingHints(g);
    AbstractButton b = (AbstractButton)c;
    ButtonModel model = b.getModel();
    Color background = b.getBackground();
    boolean pressedAndArmed = isPressedAndArmed(b);
    boolean isSpecial = isSpecialButton(b);
    boolean isToolbar = (Boolean.TRUE.equals(b.getClientProperty(RolloverButtonUI.strings[4]))) || ((b.getParent() instanceof JToolBar));
    // A hovered toolbar button fills with the focused or plain rollover key, paints content and
    // returns, so the superclass update never runs for it.
    if ((isToolbar) && (model.isRollover()))
    {
      if (b.isContentAreaFilled()) {
        PaintUtil.paintBackground(c, g, 
          b.isFocusOwner() ? 
          focusedRolloverKey : rolloverPaintKey, GraphicsUtil.getDefaultShape(c));
      }
      paint(g, c);
      return;
    }
    // Disabled non-toolbar buttons with a disabled fill are cleared, filled with a UIManager color
    // over the button shape, painted, and finish here.
    if ((!isToolbar) && (!b.isEnabled()) && 
      (GraphicsUtil.hasDisabledFill((JComponent)b)))
    {
      PaintUtil.clearBackground(c, g);
      g.setColor(UIManager.getColor(RolloverButtonUI.strings[11]));
      ((Graphics2D)g).fill(getButtonShape(c));
      paint(g, c);
      return;
    }
    // Hovered ordinary filled buttons: a theme background uses the rollover key over the border
    // shape, an application background gets a white fill; the graphics color is restored
    // afterwards.
    if ((model.isRollover()) && (!isSpecial) && (b.isContentAreaFilled()))
    {
      Color tempColor = g.getColor();
      if ((background instanceof UIResource))
      {
        PaintUtil.paintBackground(c, g, rolloverPaintKey, 
          getBorderShape(c));
        if (initState != 0)
        {
          g.setColor(ThemeManager.getWhite());
          g.fillRect(0, 0, c.getWidth(), 
            c.getHeight());
        }
      }
      else
      {
        g.setColor(ThemeManager.getWhite());
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }
      paint(g, c);
      g.setColor(tempColor);
      if (initState == 0) {
        return;
      }
    }
    // Only theme-supplied backgrounds go through key selection; application colors fall through to
    // the superclass.
    if ((background instanceof UIResource))
    {
      Color savedColor = g.getColor();
      String paintKey = normalPaintKey;
      // With initState zero the first matching rule breaks out, giving priority disabled, then
      // pressed-and-armed ordinary, then special; otherwise each later rule overwrites the earlier
      // choice.
      selectKey:
      {
        if ((!b.isEnabled()) && (!isToolbar))
        {
          if (isSpecial)
          {
            paintKey = disabledFocusedKey;
            if (initState == 0) {
              break selectKey;
            }
          }
          paintKey = disabledPaintKey;
          if (initState == 0) {
            break selectKey;
          }
        }
        if ((pressedAndArmed) && (!isSpecial))
        {
          paintKey = pressedPaintKey;
          if (initState == 0) {
            break selectKey;
          }
        }
        if (isSpecial)
        {
          if (pressedAndArmed) {
            paintKey = pressedDefaultKey;
            if (initState != 0) {
              paintKey = model.isRollover() ? 
                RolloverButtonUI.strings[12] : rolloverKey;
            }
          } else {
            paintKey = model.isRollover() ? RolloverButtonUI.strings[12] : rolloverKey;
          }
        }
      }
      // Focus overrides the block: enabled buttons pick by rollover and disabled ones get
      // disabledFocusedKey. strings[12] is read directly, so reassigning focusedRolloverKey does
      // not change this choice.
      if (c.isFocusOwner()) {
        paintKey = c.isEnabled() ? (model.isRollover()) ? 
          RolloverButtonUI.strings[12] : rolloverKey : disabledFocusedKey;
      }
      // A toolbar button in its normal state is left unfilled, and nothing is filled when the
      // content area is off.
      if (((!isToolbar) || (!paintKey.equals(normalPaintKey))) && 
        (b.isContentAreaFilled())) {
        PaintUtil.paintBackground(c, g, paintKey, 
          getBorderShape(c));
      }
      paint(g, c);
      g.setColor(savedColor);
      if (initState == 0) {
        return;
      }
    }
    // Reached when the background was set by the application, or when initState is non-zero.
    super.update(g, b);
  }
  
  protected boolean isPressedAndArmed(AbstractButton b)
  {
    ButtonModel model = b.getModel();
    // Armed turns false while the pointer is dragged off the button, so the pressed look
    // disappears there.
    return (model.isPressed()) && (model.isArmed());
  }
  
  private Shape getBorderShape(JComponent c)
  {
    Shape roundRect;
    // Two client properties select a rounded shape inset two pixels left and one top, three
    // smaller in each size: an 80 by 24 button gives 2, 1, 77, 21; otherwise the plain button
    // shape is used.
    if (PropertyUtil.isClientPropertySet(c, RolloverButtonUI.strings[9])) {
      roundRect = 

        GraphicsUtil.createRoundedShape(c, 2, 
        1, c.getWidth() - 3, c.getHeight() - 3, 14, 5);
    } else if (PropertyUtil.isClientPropertySet(c, RolloverButtonUI.strings[8])) {
      roundRect = 

        GraphicsUtil.createRoundedShape(c, 2, 
        1, c.getWidth() - 3, c.getHeight() - 3, 14, 1);
    } else {
      roundRect = getButtonShape(c);
    }
    return roundRect;
  }
  
  /**
   * Overridable shape used for fills here and by paintButtonPressed.
   */
  protected Shape getButtonShape(JComponent c)
  {
    return GraphicsUtil.getDefaultShape(c);
  }
  
  protected boolean isSpecialButton(AbstractButton b)
  {
    // Buttons reported by GraphicsUtil.hasRolloverState get the special paint keys, text colors
    // and icon effect.
    return GraphicsUtil.hasRolloverState(b);
  }
  
  /** Reverses the XOR obfuscation of a string literal. */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    // Each char is XORed with a key cycling through five values by index modulo five, for example
    // index 7 uses 7 % 5 = 2 and key 30.
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 100;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 30;
          break;
        case 3:
          key = 90;
          break;
        default:
          key = 71;
          break;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    // Interned so equal table entries share one String instance.
    return new String(chars).intern();
  }
  
  /**
   * Keeps the root pane's default button in step with a per-button client property, and listens to
   * hierarchy changes so the setting follows the button into a new root pane.
   */
  protected static class DefaultButtonTracker
    implements PropertyChangeListener, HierarchyListener
  {
    private static final String[] strings;
    
    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
      int initState = ThemeManager.initState;
      JComponent source = (JComponent)e.getSource();
      // Property names other than the tracked one are ignored.
      if (!DefaultButtonTracker.strings[1].equals(e.getPropertyName())) {
        return;
      }
      // Only Boolean.TRUE counts as becoming default; null or false clears it.
      boolean isDefault = Boolean.TRUE.equals(e.getNewValue());
      
      JRootPane rootPane = 
        SwingUtilities.getRootPane(source);
      if (isDefault)
      {
        if (rootPane != null)
        {
          // The root pane remembers a candidate in a client property; clearing the flag on a
          // different earlier candidate fires this tracker again for that button.
          JComponent oldDefault = (JComponent)rootPane.getClientProperty(DefaultButtonTracker.strings[0]);
          if ((oldDefault != null) && (oldDefault != source)) {
            oldDefault.putClientProperty(
              DefaultButtonTracker.strings[1], null);
          }
          // While another default button owns focus, the new one is only recorded on the root pane
          // instead of taking over at once (when initState is zero).
          if ((rootPane.getDefaultButton() != null) && 
            (rootPane.getDefaultButton() != source) && 
            (rootPane.getDefaultButton().isFocusOwner()))
          {
            rootPane.putClientProperty(DefaultButtonTracker.strings[0], source);
            if (initState != 0) {
              rootPane.setDefaultButton((JButton)source);
            }
          }
          else
          {
            rootPane.setDefaultButton((JButton)source);
          }
        }
        // Returns if already listening, so the hierarchy listener is never added twice.
        if (ComponentUtil.containsListener(source, HierarchyListener.class, this)) {
          return;
        }
        source.addHierarchyListener(this);
        if (initState == 0) {
          return;
        }
      }
      if (rootPane != null)
      {
        // A button that stops being default clears the root pane's default only if it currently
        // holds it.
        if (rootPane.getDefaultButton() != source) {
          return;
        }
        rootPane.setDefaultButton(null);
        if (initState == 0) {
          return;
        }
      }
      if (!ComponentUtil.containsListener(source, HierarchyListener.class, this)) {
        source.addHierarchyListener(this);
      }
    }
    
    @Override
    public void hierarchyChanged(HierarchyEvent e)
    {
      // Bit 1 is HierarchyEvent.PARENT_CHANGED; other hierarchy changes are ignored.
      if ((e.getChangeFlags() & 1L) != 0L)
      {
        JButton c = (JButton)e.getComponent();
        JRootPane root = SwingUtilities.getRootPane(c);
        if (root != null)
        {
          // A still-flagged button takes the new root's default, clearing the flag on the previous
          // default; an unflagged one releases the default if it held it.
          if (PropertyUtil.isClientPropertySet(c, DefaultButtonTracker.strings[1]))
          {
            JButton defaultButton = root.getDefaultButton();
            if ((defaultButton != null) && (defaultButton != c)) {
              defaultButton.putClientProperty(
                DefaultButtonTracker.strings[1], null);
            }
            root.setDefaultButton(c);
            if (ThemeManager.initState == 0) {
              return;
            }
          }
          if (root.getDefaultButton() == c)
          {
            root.setDefaultButton(null);
          }
        }
      }
    }
    
    /** Reverses the XOR obfuscation of a string literal. */
    private static String decode(String encoded)
    {
      char[] chars = encoded.toCharArray();
      // Same five-step cyclic XOR as the outer class, with its own key cycle.
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 5)
        {
          case 0:
            key = 115;
            break;
          case 1:
            key = 123;
            break;
          case 2:
            key = 97;
            break;
          case 3:
            key = 97;
            break;
          default:
            key = 93;
            break;
        }
        chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
    }
    
    static
    {
      // Runs at class initialization so both names exist before any event arrives.
      String[] encoded = { "", "" };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
        decoded[index] = decode(encoded[index]);
      }
      strings = decoded;
    }
  }
  
  static
  {
    // Decoded once at class load; the entry order fixes every index used above.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    strings = decoded;
    // the shared instance reads the decoded strings in its field initializers
    sharedInstance = new RolloverButtonUI();
  }
}
