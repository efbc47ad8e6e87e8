/*
 * Skins Swing buttons on top of the Metal button delegate. One shared delegate serves every button
 * whose client property does not ask for the toolbar delegate. update paints any opaque background
 * first. It then picks one painter key from the button's state (rollover, disabled or read-only,
 * pressed, selected, focused) and passes it with a shape to PainterUtil.paintSkin. Next it calls
 * paint, which draws text and icon through the Metal pipeline. installListeners attaches a state
 * listener, a DefaultButtonTracker that moves the root pane's default button, and a
 * MarginAdjuster, then registers the button with ButtonRegistry; uninstallListeners reverses this.
 * The key table is filled in the static initializer before the shared instance is built.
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

import com.jalsalor.laf.util.ColorUtil;

public class SkinButtonUI extends MetalButtonUI {
  
  /**
   * Assigned only in the last state of the static initializer, after lookupStrings is published,
   * because each new instance's key fields read lookupStrings while it is constructed.
   */
  private static final com.jalsalor.laf.SkinButtonUI sharedInstance;
  
  /**
   * Painter keys for the button states.
   */
  protected String
	plainKey = com.jalsalor.laf.SkinButtonUI.lookupStrings[1],
	pressedKey = com.jalsalor.laf.SkinButtonUI.lookupStrings[7],
	rolloverKey = com.jalsalor.laf.SkinButtonUI.lookupStrings[5],
	focusedKey = com.jalsalor.laf.SkinButtonUI.lookupStrings[2],
	focusedRolloverKey = com.jalsalor.laf.SkinButtonUI.lookupStrings[3],
	disabledKey = com.jalsalor.laf.SkinButtonUI.lookupStrings[6],
	armedKey = com.jalsalor.laf.SkinButtonUI.lookupStrings[0],
	selectedDisabledKey = com.jalsalor.laf.SkinButtonUI.lookupStrings[4];

  /**
   * Created on the first installListeners call and then reused, so on the shared delegate one
   * tracker serves all buttons; this works because the tracker keeps no per-button state and reads
   * the button from each event.
   */
  protected com.jalsalor.laf.SkinButtonUI.DefaultButtonTracker defaultButtonTracker;
  /**
   * Created once per delegate in the same lazy way as the tracker, and shared by every button the
   * delegate installs on.
   */
  protected com.jalsalor.laf.SkinButtonUI.MarginAdjuster marginAdjuster;
  /**
   * Filled once by the static initializer at the end of the class and read by index everywhere:
   * property names, client property keys, UIManager keys and extra painter keys.
   */
  private static final String[] lookupStrings;
  
  /**
   * Boolean.TRUE.equals means only an actual TRUE client property selects the toolbar delegate;
   * null, FALSE or any other value gets the shared instance.
   */
  public static ComponentUI createUI(JComponent context) {
    if (Boolean.TRUE.equals(context.getClientProperty(lookupStrings[27]))) {
      return com.jalsalor.laf.ToolBarButtonUI.createUI(context);
    }
    return sharedInstance;
  }
  
  @Override
  public void installDefaults(AbstractButton b) {
    // Metal's defaults go in first so the steps below can override them.
    super.installDefaults(b);
    // Button-wide defaults come before the prefixed ones applied at the end.
    com.jalsalor.laf.util.ColorUtil.installButtonDefaults(b);
    
    // LookAndFeel.installProperty leaves the property alone if the application already set it, so
    // 7 is only a default.
    LookAndFeel.installProperty(b, lookupStrings[19], 7);
    // Rollover must be on for the model to report isRollover, which update and paint branch on.
    b.setRolloverEnabled(true);
    // Non-opaque buttons skip the background fill in update, so only the skin shape is painted
    // over the parent.
    b.setOpaque(false);
    
    // With this client property TRUE the button gets a prefixed border and colors and is taken out
    // of focus traversal.
    if (Boolean.TRUE.equals(b.getClientProperty(lookupStrings[18]))) {
      LookAndFeel.installBorder(b, getPropertyPrefix() + lookupStrings[16]);
      LookAndFeel.installColors(b, lookupStrings[17], getPropertyPrefix() + lookupStrings[20]);
      b.setFocusable(false);
    }
    
    // Runs last, after any border and colors installed above.
    com.jalsalor.laf.util.ColorUtil.installPrefixedDefaults(b, getPropertyPrefix());    
    
  }
  
  @Override
  protected void installListeners(AbstractButton b) {
    // Overrides Metal's installListeners completely without calling super; the listener comes from
    // createButtonListener, which returns a ButtonStateListener.
    BasicButtonListener listener = createButtonListener(b);
    if (listener != null) {
      // With the default shouldTrackDefault of true, a read-only button gets no mouse, motion or
      // focus listeners and so cannot be clicked or focused through them. It still gets the
      // property and change listeners below, so it repaints when its model changes.
      if (!com.jalsalor.widgets.util.ComponentUtil.isReadOnly(b) || !shouldTrackDefault(b)) {
        b.addMouseListener(listener);
        b.addMouseMotionListener(listener);
        b.addFocusListener(listener);
      }
      
      b.addPropertyChangeListener(listener);
      b.addChangeListener(listener);
    }

    // Lazy creation keeps one tracker per delegate instead of one per button.
    if (defaultButtonTracker == null) defaultButtonTracker = createDefaultButtonTracker();
    // Registered for a single named property, so the tracker only hears changes to that property.
    b.addPropertyChangeListener(lookupStrings[22], defaultButtonTracker);
    
    if (marginAdjuster == null) marginAdjuster = createMarginAdjuster();
    // The adjuster likewise listens to one named property only.
    b.addPropertyChangeListener(lookupStrings[23], marginAdjuster);
    
    // Paired with unregister in uninstallListeners; the two must stay balanced for each button.
    com.jalsalor.laf.util.ButtonRegistry.getInstance().register(b);
  }
  
  @Override
  protected void installKeyboardActions(AbstractButton b) {
    // Read-only buttons also get no keyboard bindings, matching the missing mouse listeners.
    if (!com.jalsalor.widgets.util.ComponentUtil.isReadOnly(b)) {
      super.installKeyboardActions(b);
    }
  }  
  
  @Override
  protected void uninstallListeners(AbstractButton b) {
    // Metal's uninstall removes the Basic listener first; the tracker, adjuster and registry entry
    // are then removed here.
    super.uninstallListeners(b);
    b.removePropertyChangeListener(lookupStrings[28], defaultButtonTracker);
    b.removePropertyChangeListener(lookupStrings[29], marginAdjuster);
    com.jalsalor.laf.util.ButtonRegistry.getInstance().unregister(b);
  }
  
  /**
   * Factory hook so subclasses can supply their own tracker; called at most once per delegate.
   */
  protected com.jalsalor.laf.SkinButtonUI.DefaultButtonTracker createDefaultButtonTracker() {
    return new com.jalsalor.laf.SkinButtonUI.DefaultButtonTracker();  
  }
  
  /**
   * Factory hook for the margin listener; called at most once per delegate.
   */
  protected com.jalsalor.laf.SkinButtonUI.MarginAdjuster createMarginAdjuster() {
    return new com.jalsalor.laf.SkinButtonUI.MarginAdjuster();
  }  

  @Override
  public void paint(Graphics g, JComponent c) {
    // Metal's paint lays out icon and text and calls paintButtonPressed, paintIcon, paintText and
    // paintFocus as the model requires.
    super.paint(g, c);
    
    AbstractButton button = (AbstractButton)c;
    ButtonModel m = button.getModel();
    
    // The rollover hook runs only while hovering without pressing and only when this client
    // property is absent (null).
    if (m.isRollover() && !m.isPressed() && null == button.getClientProperty(lookupStrings[21])) {
    	paintRolloverEffect(button, g);
    }
  }

  @Override
  protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
    AbstractButton button = (AbstractButton)c;
    Icon icon = button.getIcon();
    
    // When the icon counts as focused or selected and DoubleUtil's flag is set, a grayed copy of
    // the plain icon is painted. Otherwise Metal picks the icon for the current state (disabled,
    // pressed, rollover and so on).
    if (shouldPaintIconFocus(button, icon) && com.jalsalor.widgets.util.DoubleUtil.isFocusedIconAutoCreated()) {
      com.jalsalor.widgets.util.ImageUtils.grayIcon(c, icon).paintIcon(button, g, iconRect.x, iconRect.y);
    } else {
      super.paintIcon(g, button, iconRect);
    }
  }
  
  protected boolean shouldPaintIconFocus(AbstractButton button, Icon icon) {
    // && binds tighter than ||, so this is true for a non-null icon when the button either owns
    // focus with focus painting on, or is selected.
    return icon != null && (button.isFocusOwner() && button.isFocusPainted() || isSelectedState(button));
  }

  @Override
  public Dimension getPreferredSize(JComponent c) {
    AbstractButton b = (AbstractButton)c;
    // Ignores Metal's size computation and lets ColorUtil size the button from its icon-text gap.
    return com.jalsalor.laf.util.ColorUtil.getPreferredButtonSize(b, b.getIconTextGap());
  }
  
  @Override
  public Dimension getMaximumSize(JComponent c) {
    Dimension maxSize = super.getMaximumSize(c);
    
    AbstractButton button = (AbstractButton)c;
    // The minimum applies only to buttons in a JToolBar or flagged by this property, and only
    // while the border was installed by the look and feel. Example: insets top 3 and bottom 3 give
    // 16 + 3 + 3 = 22, so a super maximum height of 18 is raised to 22. A height of 30 is left as
    // is.
    if ((com.jalsalor.widgets.util.PropertyUtil.isTrue(c, lookupStrings[26]) || c.getParent() instanceof JToolBar) && button.getBorder() instanceof UIResource) {
      Insets i = button.getInsets();
      int maxHeight = 0x10 + i.top + i.bottom;
      if (maxSize.height < maxHeight) maxSize.height = maxHeight;
    }
    
    return maxSize;
  }
  
  /**
   * Hook for subclasses; it draws nothing here, so rollover shows only through the rollover
   * painter keys chosen in update.
   */
  protected void paintRolloverEffect(AbstractButton button, Graphics g) {
    // do nothing
  }
  
  /**
   * Metal's focus rectangle is suppressed; focus is shown through the focused painter keys chosen
   * in update.
   */
  @Override
  protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
    // do nothing
  }
  
  @Override
  protected void paintButtonPressed(Graphics g, AbstractButton b) {

	  // A filled button gets the pressed skin, or the armed skin when selected, drawn inside the
	  // same shape update uses.
	  if (b.isContentAreaFilled()) {
		  String key = pressedKey;

		  if (isSelectedState(b)) {
			  key = armedKey;
		  }

		  com.jalsalor.laf.util.PainterUtil.paintSkin(b, g, key, getButtonShape((JComponent)b));

		  // When CustomMetalLookAndFeel.controlFlag is non-zero, Metal's pressed fill is also
		  // painted over the skin.
		  if (com.jalsalor.laf.CustomMetalLookAndFeel.controlFlag!=0) super.paintButtonPressed(g, b);
	  } else {
		  // Buttons with no content area fall back to Metal's pressed painting.
		  super.paintButtonPressed(g, b);    	
	  }

	  // Sets the text shift to the default offset, so paintText moves pressed text by
	  // getTextShiftOffset on both axes.
	  setTextShiftOffset();
  }


  @Override
  protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
	// controlFlag is read once. When it is non-zero the early return below is skipped and disabled
	// text is drawn as well.
	int debug = com.jalsalor.laf.CustomMetalLookAndFeel.controlFlag;
    AbstractButton btn = (AbstractButton)c;
    ButtonModel model = btn.getModel();
    FontMetrics fm = g.getFontMetrics();
    int mnemIndex = btn.getDisplayedMnemonicIndex();

    Color textColor = btn.getForeground();
    Color discShadow = LafColors.getTextShadowColor();
    // Last argument to ColorUtil.drawString; 1 for normal text and -1 for selected text.
    int textDir = 1;
    boolean selected = isSelectedState(btn);
    boolean altContext = com.jalsalor.widgets.util.PropertyUtil.isTrue(btn, lookupStrings[13]);
    
    if (selected) {
      // A selected button keeps a foreground the application set, but a look-and-feel foreground
      // is replaced with white. The shadow color then comes from UIManager.
      textColor = btn.getForeground() instanceof UIResource? CustomMetalLookAndFeel.getWhite(): btn.getForeground();
      discShadow = UIManager.getColor(lookupStrings[15]);
      textDir = -1;
    }
  
    // Enabled text is drawn with mnemonic underline and shadow, unless the button has the flag
    // property read at the top, in which case only the disabled style below is used.
    if (model.isEnabled() && !altContext) {
      /* paint the text normally */
      g.setColor(btn.getForeground());
      // Baseline is textRect.y plus ascent plus shift. For example, y 4, ascent 12 and shift 1
      // give a baseline of 17, with x also shifted by 1.
      ColorUtil.drawString(g, text, mnemIndex, 
          textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), 
          textColor, discShadow, textDir);
      if (debug==0) return;
    }
    
    /* paint the text disabled  */
    Color disabledColor;
    // Selected buttons take their disabled color from UIManager, others from Metal's
    // getDisabledTextColor.
    if (selected) {
      disabledColor = UIManager.getColor(lookupStrings[14]);
      if (debug!=0) disabledColor = getDisabledTextColor();
    
    } else {
      disabledColor = getDisabledTextColor();
    }

    // Mnemonic index -1 draws no underline, and a null shadow color is passed.
    ColorUtil.drawString(g, text, 
        -1, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), 
        disabledColor, null, textDir);
  }    

  /**
   * Hook read by installListeners; a subclass returning false gives read-only buttons their mouse,
   * motion and focus listeners back.
   */
  protected boolean shouldTrackDefault(AbstractButton b) {
    return true;
  }
  
  @Override
  protected BasicButtonListener createButtonListener(AbstractButton b) {
    // The property prefix lets the listener read defaults under this delegate's own keys.
    return new com.jalsalor.laf.ButtonStateListener(b, getPropertyPrefix());
  }
  
  /**
   * Paints the skinned background instead of filling it with the background color.
   */
  @Override
  public void update(Graphics g, JComponent c) {
	// Paint order: background when opaque, rendering hints, then the first matching branch. The
	// branches are toolbar rollover, disabled look, rollover look and the state key from
	// getTextKey. Each branch ends by calling paint. A non-zero controlFlag lets later branches
	// run too.
	int debug = com.jalsalor.laf.CustomMetalLookAndFeel.controlFlag;

	// installDefaults makes buttons non-opaque, so this runs only for buttons the application made
	// opaque. A look-and-feel background is painted by PainterUtil, while a background the
	// application set is filled flat.
	if (c.isOpaque()) {
		if (c.getBackground() instanceof UIResource) {
			com.jalsalor.laf.util.PainterUtil.paintBackground(c, g);
			if (debug!=0) {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		} else {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}                
	}

	// Hints are applied before any skin or text is drawn so every later fill uses them.
	com.jalsalor.laf.CustomMetalLookAndFeel.applyRenderingHints(g);

	AbstractButton btn = (AbstractButton)c;
	ButtonModel model = btn.getModel();
	Color bgColor = btn.getBackground();        
	// A button counts as in a toolbar if its client property is TRUE or its parent is a JToolBar.
	boolean inToolBar = Boolean.TRUE.equals(btn.getClientProperty(lookupStrings[25])) || btn.getParent() instanceof JToolBar;

	// Toolbar rollover uses the default shape rather than getButtonShape, and the focused rollover
	// key when the button owns focus. It returns at once, so no later branch repaints it.
	if (inToolBar && model.isRollover()) {
		if (btn.isContentAreaFilled()) {
			com.jalsalor.laf.util.PainterUtil.paintSkin(c, g, btn.isFocusOwner()? focusedRolloverKey : rolloverKey, 
					com.jalsalor.laf.util.ColorUtil.getDefaultShape(c));
		}
		paint(g, c);        
		return;
	}

	Shape buttonShape = getButtonShape(c);

	// Outside toolbars, a disabled or read-only button with a disabled fill has the background
	// repainted. Its button shape is then filled with a UIManager color, and text and icon are
	// painted over it.
	if (!inToolBar && (!btn.isEnabled() || com.jalsalor.widgets.util.ComponentUtil.isReadOnly(btn)) && com.jalsalor.laf.util.ColorUtil.hasDisabledFill((JComponent)btn)) {
		/* paint the disabled look */    
		com.jalsalor.laf.util.PainterUtil.paintBackground(c, g); 
		g.setColor(UIManager.getColor(lookupStrings[24]));
		((Graphics2D)g).fill(buttonShape);
		paint(g, c);
		return;
	}

	/* paint the rollover state/look */
	if (model.isRollover() && !isSelectedState(btn) && btn.isContentAreaFilled()) {
		// The current color is saved because paint changes it, and restored afterwards.
		Color focusColor = g.getColor();        

		// A look-and-feel background gets the rollover skin. A background the application set is
		// replaced by a white fill over the whole bounds.
		if (bgColor instanceof UIResource) {
			com.jalsalor.laf.util.PainterUtil.paintSkin(c, g, rolloverKey, buttonShape);
			if (debug!=0) {
				g.setColor(CustomMetalLookAndFeel.getWhite());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		} else {
			g.setColor(CustomMetalLookAndFeel.getWhite());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		paint(g, c);
		g.setColor(focusColor);
		if (debug==0) return;
	}
    	
	/* paint focused state or standard state */
	if (bgColor instanceof UIResource) {
		Color focusColor = g.getColor();
		String lookupKey = getTextKey(btn, inToolBar);
		// In a toolbar the plain key is not painted, so resting toolbar buttons show no skin. Any
		// other key, such as focused or pressed, is still painted.
		if (!inToolBar || !lookupKey.equals(plainKey)) {
			if (btn.isContentAreaFilled()) {
				com.jalsalor.laf.util.PainterUtil.paintSkin(c, g, lookupKey, buttonShape);
			}
		}
		paint(g, c);
		g.setColor(focusColor);
		if (debug==0) return;
	}

	// Reached when the application set the background, or when controlFlag is non-zero; Metal's
	// update then fills the area and calls paint.
	super.update(g, btn);
  }
  
  /**
   * Rules run in priority order: disabled or read-only outside a toolbar, then pressed and not
   * selected, then selected. The first match wins while controlFlag is zero. Focus ownership then
   * overrides whatever was picked.
   */
  private String getTextKey(AbstractButton btn, boolean inToolBar) {
	int debug = com.jalsalor.laf.CustomMetalLookAndFeel.controlFlag;
    ButtonModel model = btn.getModel();
    String lookupKey = plainKey;
    boolean armedAndPressed = isArmedAndPressed(btn);
    boolean selected = isSelectedState(btn);
    
    selection: {
      if ((!btn.isEnabled() || com.jalsalor.widgets.util.ComponentUtil.isReadOnly(btn)) && !inToolBar) {
        // Outside toolbars a read-only button is painted like a disabled one, keeping the
        // selected/unselected distinction.
        lookupKey = selected? selectedDisabledKey : disabledKey;
        if (debug==0) break selection;
      }
      if (armedAndPressed && !selected ) {
        lookupKey = pressedKey; 
        if (debug==0) break selection;
      }
      // A selected button uses the armed key while pressed, otherwise a rollover-specific key or
      // the focused key.
      if (selected) {
        if (armedAndPressed) {
          lookupKey = armedKey;
          if (debug!=0) lookupKey = model.isRollover()? SkinButtonUI.lookupStrings[11] : focusedKey;
        } else {
          lookupKey = model.isRollover()? SkinButtonUI.lookupStrings[11] : focusedKey;
        }
      }
    }

    // Focus wins over every earlier rule, even in toolbars. Example: an enabled, focused button
    // under the mouse while pressed first gets pressedKey, then ends with lookupStrings[12]. A
    // focused but disabled button gets selectedDisabledKey.
    if (btn.isFocusOwner()) {
	  lookupKey = btn.isEnabled() ? (model.isRollover() ? SkinButtonUI.lookupStrings[12] : focusedKey)
			  : selectedDisabledKey;
    }  
    return lookupKey;
  }

  /**
   * Identifies if the button is pressed and armed.
   */
  protected boolean isArmedAndPressed(AbstractButton button) {
    // Swing's default model clears armed when the pointer is dragged off a held button, so this is
    // then false and the button stops looking pressed.
    ButtonModel model = button.getModel();
    return model.isPressed() && model.isArmed();
  }

  /**
   * Client properties are checked in order and the first true one picks the shape. For a 100 by 30
   * button, the first two give a shape at (2,1) of 97 by 27, and differ only in the last argument,
   * 5 versus 1. The third gives (0,0), 99 by 29, with 26 (height minus 4) and 7. Otherwise
   * ColorUtil's default shape is used.
   */
  protected Shape getButtonShape(JComponent context) {
    if (com.jalsalor.widgets.util.PropertyUtil.isTrue(context, lookupStrings[10])) {
      return com.jalsalor.laf.util.ColorUtil.createRoundShape(
          context, 2, 1, context.getWidth() - 3, 
          context.getHeight() - 3, 14, 5);
      
    } else if (com.jalsalor.widgets.util.PropertyUtil.isTrue(context, lookupStrings[8])) {
      return com.jalsalor.laf.util.ColorUtil.createRoundShape(
    		  context, 2, 1, context.getWidth() - 3, 
    		  context.getHeight() - 3, 14, 1);
      
    } else if (com.jalsalor.widgets.util.PropertyUtil.isTrue(context, lookupStrings[9])) {
      return com.jalsalor.laf.util.ColorUtil.createRoundShape(
    		  context, 0, 0, context.getWidth() - 1, 
    		  context.getHeight() - 1, context.getHeight() - 4, 7);
    }
    
    return com.jalsalor.laf.util.ColorUtil.getDefaultShape(context);
  }
  
  /**
   * Every selected test in painting and key choice goes through here, so a subclass can change
   * what counts as selected in one place.
   */
  protected boolean isSelectedState(AbstractButton b) {
    return com.jalsalor.laf.util.ColorUtil.isSelected(b);
  }

  /**
   * Moves the root pane's default button when a button's named property turns true or false, and
   * reapplies the choice when the button gets a new parent. It keeps no instance state, so one
   * tracker can listen to many buttons.
   */
  protected static class DefaultButtonTracker implements PropertyChangeListener, HierarchyListener {
	/**
	 * Its own key table, filled by the static block at the end of this class.
	 */
	private static final String[] lookupStrings;

    @Override
    public void propertyChange(PropertyChangeEvent e) {
      // With controlFlag zero each path returns early. With a non-zero value the true path falls
      // through into the clearing path.
      int debug = com.jalsalor.laf.CustomMetalLookAndFeel.controlFlag;
      JComponent c = (JComponent)e.getSource();

      // Only the property named here is handled; other events are ignored.
      if (lookupStrings[3].equals(e.getPropertyName())) {
        Object value = e.getNewValue();
        // Only Boolean.TRUE counts as set; null or any other value takes the clearing path.
        boolean b = Boolean.TRUE.equals(value);
        // Null while the button is not yet in a window; then only the hierarchy listener is added,
        // so parenting can apply the change later.
        JRootPane rootPane = SwingUtilities.getRootPane(c);
        
        if (b) {
          if (rootPane != null) {
            // A button remembered under a root pane client property has its own client property
            // cleared, so at most one button keeps it.
            JComponent ultimateDefault = (JComponent)rootPane.getClientProperty(lookupStrings[5]);
            
            /* clear the property on the previous button */
            if (ultimateDefault != null && ultimateDefault != c) {
              ultimateDefault.putClientProperty(lookupStrings[2], null);
            }
            
            /* remember this button while another default button has the focus */
            if (rootPane.getDefaultButton() != null && rootPane.getDefaultButton() != c && rootPane.getDefaultButton().isFocusOwner()) {
              rootPane.putClientProperty(lookupStrings[4], c);  
              
              if (debug!=0) rootPane.setDefaultButton((JButton)c); 
            
            } else {
              // The event source must be a JButton here; the cast fails for other button types.
              rootPane.setDefaultButton((JButton)c);
            }
          }
          
          /* add the hierarchy listener only once */
          if (com.jalsalor.widgets.util.ComponentUtil.containsListener(c, HierarchyListener.class, this)) {
            return;
          }
          
          c.addHierarchyListener(this);  
          if (debug==0) return;
        }
        
        // Clears the default only if this button is currently it, so unsetting the property never
        // removes another button's default status.
        if (rootPane != null) {
          if (rootPane.getDefaultButton() != c) {
            return;
          }

          rootPane.setDefaultButton(null);
          if (debug==0) return;
        }
        
        /* add the hierarchy listener only once */
        if (com.jalsalor.widgets.util.ComponentUtil.containsListener(c, HierarchyListener.class, this)) {
          return;
        }
        
        c.addHierarchyListener(this);
      } 
    }
    
    @Override
    public void hierarchyChanged(HierarchyEvent e) {
      // Only parent changes matter; other hierarchy events such as showing or hiding are ignored.
      if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) == 0) {
        return;
      }
      
      JButton button = (JButton)e.getComponent();
      JRootPane rootPane = SwingUtilities.getRootPane(button);
      
      if (rootPane != null) {
        // A flagged button becomes the new root pane's default and clears the client property on
        // the button it replaces. An unflagged button stops being the default if it was one.
        if (com.jalsalor.widgets.util.PropertyUtil.isTrue(button, lookupStrings[0])) {
          JButton currentUltimateDefault = rootPane.getDefaultButton();
          if (currentUltimateDefault != null && currentUltimateDefault != button) {
            currentUltimateDefault.putClientProperty(lookupStrings[1], null);
          }
          rootPane.setDefaultButton(button);

          if (com.jalsalor.laf.CustomMetalLookAndFeel.controlFlag==0) return;
        }
        
        if (rootPane.getDefaultButton() == button) rootPane.setDefaultButton(null);
      }
    }
    
    static {
      // Fills the six-entry key table by a small state machine. Each pass turns text into
      // characters and XORs each one with one of five keys chosen by position mod 5. The interned
      // result is stored at the current index, and the state switch moves to the next index. The
      // last state publishes the array.
      String[] strings = new String[6];
      String[] target = strings;
      int index = 0;
      String text = "";
      int state = -1;
      decoding: while (true) {
        int current = state;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int pos = 0;
        int count = length;
        char[] buffer = chars;
        int phase;
        if (length <= 1) {
          phase = 0;
        } else {
          phase = 1;
        }
        while (true) {
          if (phase == 0) {
            char[] work = buffer;
            int at = pos;
            while (true) {
              char ch = work[at];
              int key;
              switch (pos % 5) {
                case 0:
                  key = 111;
                  break;
                case 1:
                  key = 13;
                  break;
                case 2:
                  key = 14;
                  break;
                case 3:
                  key = 105;
                  break;
                default:
                  key = 117;
                  break;
              }
              work[at] = (char) (ch ^ key);
              pos++;
              if (count != 0) {
                break;
              }
              work = buffer;
              at = count;
            }
            phase = 1;
            continue;
          }
          if (count <= pos) {
            String decoded = new String(buffer).intern();
            switch (current) {
              case 0:
                target[index] = decoded;
                target = strings;
                index = 2;
                text = "";
                state = 1;
                continue decoding;
              case 1:
                target[index] = decoded;
                target = strings;
                index = 3;
                text = "";
                state = 2;
                continue decoding;
              case 2:
                target[index] = decoded;
                target = strings;
                index = 4;
                text = "";
                state = 3;
                continue decoding;
              case 3:
                target[index] = decoded;
                target = strings;
                index = 5;
                text = "";
                state = 4;
                continue decoding;
              case 4:
                target[index] = decoded;
                lookupStrings = strings;
                break decoding;
              default:
                target[index] = decoded;
                target = strings;
                index = 1;
                text = "";
                state = 0;
                continue decoding;
            }
          }
          phase = 0;
        }
      }
    }
  }


  /**
   * When its named property changes on a button whose flag property is true, sets the top margin
   * to 0 and the bottom margin to 1, keeping left and right.
   */
  protected static class MarginAdjuster implements PropertyChangeListener {    
	/**
	 * Two keys, filled by the static block below.
	 */
	private static final String[] lookupStrings;

    @Override
    public void propertyChange(PropertyChangeEvent e) {
      AbstractButton b = (AbstractButton)e.getSource();
      
      if (lookupStrings[1].equals(e.getPropertyName()) && com.jalsalor.widgets.util.PropertyUtil.isTrue(b, lookupStrings[0])) {
        Insets margin = b.getMargin();
        // Example: a margin of (2, 14, 2, 14) becomes (0, 14, 1, 14). getMargin must not return
        // null here.
        b.setMargin(new Insets(0, margin.left, 1, margin.right));
        // Revalidating lets layout pick up the new preferred size, and repainting shows it at
        // once.
        b.revalidate();
        b.repaint();
      }
    }
    
    static {
      // Same XOR state machine as the outer table, here for two entries; the final state publishes
      // the array.
      String[] strings = new String[2];
      String[] target = strings;
      int index = 0;
      String text = "";
      int state = -1;
      decoding: while (true) {
        int current = state;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int pos = 0;
        int count = length;
        char[] buffer = chars;
        int phase;
        if (length <= 1) {
          phase = 0;
        } else {
          phase = 1;
        }
        while (true) {
          if (phase == 0) {
            char[] work = buffer;
            int at = pos;
            while (true) {
              char ch = work[at];
              int key;
              switch (pos % 5) {
                case 0:
                  key = 1;
                  break;
                case 1:
                  key = 91;
                  break;
                case 2:
                  key = 100;
                  break;
                case 3:
                  key = 57;
                  break;
                default:
                  key = 37;
                  break;
              }
              work[at] = (char) (ch ^ key);
              pos++;
              if (count != 0) {
                break;
              }
              work = buffer;
              at = count;
            }
            phase = 1;
            continue;
          }
          if (count <= pos) {
            String decoded = new String(buffer).intern();
            switch (current) {
              case 0:
                target[index] = decoded;
                lookupStrings = strings;
                break decoding;
              default:
                target[index] = decoded;
                target = strings;
                index = 1;
                text = "";
                state = 0;
                continue decoding;
            }
          }
          phase = 0;
        }
      }
    }
  }

  static {
    // Fills the 30-entry key table with the same XOR-by-position state machine as the nested
    // classes. The state switch moves through indices 1 to 29.
    String[] strings = new String[30];
    String[] target = strings;
    int index = 0;
    String text = "";
    int state = -1;
    decoding: while (true) {
      int current = state;
      char[] chars = text.toCharArray();
      int length = chars.length;
      int pos = 0;
      int count = length;
      char[] buffer = chars;
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char ch = work[at];
            int key;
            switch (pos % 5) {
              case 0:
                key = 23;
                break;
              case 1:
                key = 112;
                break;
              case 2:
                key = 38;
                break;
              case 3:
                key = 38;
                break;
              default:
                key = 55;
                break;
            }
            work[at] = (char) (ch ^ key);
            pos++;
            if (count != 0) {
              break;
            }
            work = buffer;
            at = count;
          }
          phase = 1;
          continue;
        }
        if (count <= pos) {
          String decoded = new String(buffer).intern();
          switch (current) {
            case 0:
              target[index] = decoded;
              target = strings;
              index = 2;
              text = "";
              state = 1;
              continue decoding;
            case 1:
              target[index] = decoded;
              target = strings;
              index = 3;
              text = "";
              state = 2;
              continue decoding;
            case 2:
              target[index] = decoded;
              target = strings;
              index = 4;
              text = "";
              state = 3;
              continue decoding;
            case 3:
              target[index] = decoded;
              target = strings;
              index = 5;
              text = "";
              state = 4;
              continue decoding;
            case 4:
              target[index] = decoded;
              target = strings;
              index = 6;
              text = "";
              state = 5;
              continue decoding;
            case 5:
              target[index] = decoded;
              target = strings;
              index = 7;
              text = "";
              state = 6;
              continue decoding;
            case 6:
              target[index] = decoded;
              target = strings;
              index = 8;
              text = "";
              state = 7;
              continue decoding;
            case 7:
              target[index] = decoded;
              target = strings;
              index = 9;
              text = "";
              state = 8;
              continue decoding;
            case 8:
              target[index] = decoded;
              target = strings;
              index = 10;
              text = "";
              state = 9;
              continue decoding;
            case 9:
              target[index] = decoded;
              target = strings;
              index = 11;
              text = "";
              state = 10;
              continue decoding;
            case 10:
              target[index] = decoded;
              target = strings;
              index = 12;
              text = "";
              state = 11;
              continue decoding;
            case 11:
              target[index] = decoded;
              target = strings;
              index = 13;
              text = "";
              state = 12;
              continue decoding;
            case 12:
              target[index] = decoded;
              target = strings;
              index = 14;
              text = "";
              state = 13;
              continue decoding;
            case 13:
              target[index] = decoded;
              target = strings;
              index = 15;
              text = "";
              state = 14;
              continue decoding;
            case 14:
              target[index] = decoded;
              target = strings;
              index = 16;
              text = "";
              state = 15;
              continue decoding;
            case 15:
              target[index] = decoded;
              target = strings;
              index = 17;
              text = "";
              state = 16;
              continue decoding;
            case 16:
              target[index] = decoded;
              target = strings;
              index = 18;
              text = "";
              state = 17;
              continue decoding;
            case 17:
              target[index] = decoded;
              target = strings;
              index = 19;
              text = "";
              state = 18;
              continue decoding;
            case 18:
              target[index] = decoded;
              target = strings;
              index = 20;
              text = "";
              state = 19;
              continue decoding;
            case 19:
              target[index] = decoded;
              target = strings;
              index = 21;
              text = "";
              state = 20;
              continue decoding;
            case 20:
              target[index] = decoded;
              target = strings;
              index = 22;
              text = "";
              state = 21;
              continue decoding;
            case 21:
              target[index] = decoded;
              target = strings;
              index = 23;
              text = "";
              state = 22;
              continue decoding;
            case 22:
              target[index] = decoded;
              target = strings;
              index = 24;
              text = "";
              state = 23;
              continue decoding;
            case 23:
              target[index] = decoded;
              target = strings;
              index = 25;
              text = "";
              state = 24;
              continue decoding;
            case 24:
              target[index] = decoded;
              target = strings;
              index = 26;
              text = "";
              state = 25;
              continue decoding;
            case 25:
              target[index] = decoded;
              target = strings;
              index = 27;
              text = "";
              state = 26;
              continue decoding;
            case 26:
              target[index] = decoded;
              target = strings;
              index = 28;
              text = "";
              state = 27;
              continue decoding;
            case 27:
              target[index] = decoded;
              target = strings;
              index = 29;
              text = "";
              state = 28;
              continue decoding;
            case 28:
              target[index] = decoded;
              lookupStrings = strings;
              // The shared delegate is built only here, after lookupStrings is assigned, because
              // its key field initializers index into that array.
              sharedInstance = new com.jalsalor.laf.SkinButtonUI();
              break decoding;
            default:
              target[index] = decoded;
              target = strings;
              index = 1;
              text = "";
              state = 0;
              continue decoding;
          }
        }
        phase = 0;
      }
    }
  }
}
