/*
 * Paints and wires up Swing buttons for the look and feel on top of MetalButtonUI. createUI gives
 * most buttons one shared instance, so the two listener fields it creates are shared by every
 * button it serves. Painting starts in update: it picks a gradient style from the model state and
 * client properties, fills the button shape, then calls paint, which draws content through the
 * overridden paintIcon, paintText and paintButtonPressed. Every property and style name comes from
 * a table built once by decode at class load. The nested listeners react to margin and
 * default-button property changes and follow hierarchy changes so the root pane's default button
 * stays in step.
 */
package com.nokia.laf;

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

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafRefreshListener;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconDecorator;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Button user interface implementation of the look and feel.
 */
public class NokiaButtonUI extends MetalButtonUI
{
	/**
	 * Every property and style name below is an index into this table, so indexes must stay
	 * matched to the entries. It must be declared before sharedInstance.
	 */
	private static final String[] strings = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		}, new int[] {72, 59, 42, 76, 111});

	/**
	 * Declared after strings because building it runs the style-field initializers, which read
	 * strings; declared earlier, they would index a null table.
	 */
	private final static NokiaButtonUI sharedInstance = new NokiaButtonUI();
	/**
	 * Style names handed to GradientUtil.paintStyledShape; being protected and non-final,
	 * subclasses can reassign them to change a state's gradient.
	 */
	protected String defaultStyle = strings[16];
	protected String pressedStyle = strings[18];
	protected String rolloverStyle = strings[12];
	protected String enabledStyle = strings[19];
	protected String focusedRolloverStyle = strings[14];
	protected String disabledStyle = strings[13];
	protected String selectedPressedStyle = strings[17];
	protected String disabledSelectedStyle = strings[15];
	
	/**
	 * Created lazily in installListeners and kept on the UI instance, so the same object is
	 * registered on, and later removed from, every button.
	 */
	protected DefaultButtonListener defaultButtonListener;
	protected MarginListener marginListener;

	/**
	 * Decodes strings that were XOR-ed with a repeating key.
	 */
	private static String[] decode(String[] encoded, int[] key)
	{
		// The result has one entry per encoded entry, in the same order.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
			{
				// The key repeats every key.length chars; with a five-entry key, position 7 uses
				// key[7 % 5], which is key[2].
				chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
			}
			// Interning makes equal decoded names share one String instance.
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	static public ComponentUI createUI(final JComponent b)
	{
		// Read only at UI creation, so the strings[11] client property must be Boolean.TRUE before
		// the UI is installed; any other value, null included, gets the shared instance.
		if (Boolean.TRUE.equals(b.getClientProperty(strings[11])))
		{
			return AlternateButtonUI.createUI(b);
		}

		return sharedInstance;
	}

	@Override
	public void installDefaults(final AbstractButton b)
	{
		// Super runs first so the settings below override Metal's defaults instead of being
		// overwritten by them.
		super.installDefaults(b);

		GraphicsUtil.installButtonDefaults(b);

		// installProperty writes the value only when the client hasn't set that property itself.
		LookAndFeel.installProperty(b, strings[9], 7);
		b.setRolloverEnabled( true );
		// Non-opaque, so update skips its own rectangular background fill and the shaped gradient
		// is all that shows.
		b.setOpaque(false);

		// With strings[8] set to TRUE, border and colours come from other UIManager keys and the
		// button leaves focus traversal.
		if (Boolean.TRUE.equals(b.getClientProperty(strings[8])))
		{
			LookAndFeel.installBorder(b, getPropertyPrefix() + strings[7]);
			LookAndFeel.installColors(b, strings[6], getPropertyPrefix() + strings[10]);
			b.setFocusable(false);
		}

		GraphicsUtil.installProperties(b, getPropertyPrefix());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void installListeners(AbstractButton b)
	{
		BasicButtonListener listener = createButtonListener(b);
		
		if (listener != null)
		{
			// Passes for every interactive button, and for a non-interactive one only when
			// shouldInstallListeners returns false; with the default true, non-interactive buttons
			// get no mouse or focus input but still hear property and model changes.
			if (!ComponentUtil.isNonInteractive(b) || !shouldInstallListeners(b))
			{
				b.addMouseListener(listener);
				b.addMouseMotionListener(listener);
				b.addFocusListener(listener);
			}
			b.addPropertyChangeListener(listener);
			b.addChangeListener(listener);
		}
		
		if (defaultButtonListener == null)
		{
			defaultButtonListener = createDefaultButtonListener();
		}
		
		// Registered under one property name, so the listener sees only that property's events.
		b.addPropertyChangeListener(strings[1], defaultButtonListener);
		
		if (marginListener == null)
		{
			marginListener = createMarginListener();
		}

		b.addPropertyChangeListener(strings[2], marginListener);

		LafRefreshListener.getInstance().install(b);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void installKeyboardActions(AbstractButton b)
	{
		// Non-interactive buttons get no keyboard bindings, matching the input listeners withheld
		// in installListeners.
		if (!ComponentUtil.isNonInteractive(b))
		{
			super.installKeyboardActions(b);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void uninstallListeners(AbstractButton b)
	{
		super.uninstallListeners(b);
		// A name-specific listener is detached only under the name it was added with, so these
		// entries have to match the names used in installListeners.
		b.removePropertyChangeListener(strings[26], defaultButtonListener);
		b.removePropertyChangeListener(strings[25], marginListener);
		LafRefreshListener.getInstance().uninstall(b);
	}

	protected DefaultButtonListener createDefaultButtonListener()
	{
		return new DefaultButtonListener();
	}	
	
	protected MarginListener createMarginListener()
	{
		return new MarginListener();
	}	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void paint(Graphics g, JComponent c)
	{
		// super.paint draws icon and text through the overrides; the rollover hook then paints on
		// top, and only while the strings[0] client property is null.
		super.paint(g,c);
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		if (model.isRollover() && !model.isPressed() &&	b.getClientProperty(strings[0]) == null)
		{
			paintRolloverBackground(b, g);
		}
	}
	
	@Override
	protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
	{
		AbstractButton b = (AbstractButton)c;
		Icon icon = b.getIcon();
		// Setting the model's enabled flag here changes the model during painting, and
		// super.paintIcon's icon choice follows that value.
		b.getModel().setEnabled(GraphicsUtil.isButtonEnabled(b));
		if (shouldPaintIconFocus(b, icon) && PlatformUtil.isFocusIconSupported())
		{
			Icon focusIcon = IconDecorator.createFocusedIcon(c, icon);
			focusIcon.paintIcon(b, g, iconRect.x, iconRect.y);
		}
		else 
		{
			super.paintIcon(g, b, iconRect);
		}
	}
	
	protected boolean shouldPaintIconFocus(AbstractButton b, Icon icon)
	{
		// True only for a non-null icon plus either painted focus ownership or a selected state.
		boolean hasFocus = b.isFocusOwner() && b.isFocusPainted();
		return (icon != null && (hasFocus || isSelectedState(b))); 
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		AbstractButton b = (AbstractButton)c;
		
		return GraphicsUtil.getPreferredSize(b, b.getIconTextGap());
	}
	
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getMaximumSize(JComponent c)
	{
		Dimension size = super.getMaximumSize(c);
		
		AbstractButton b = (AbstractButton)c;
		if ((ClientProperties.isPropertyTrue(c, strings[24]) ||  
				c.getParent() instanceof JToolBar) && 
				b.getBorder() instanceof UIResource)
		{
			// Keep at least 16 pixels of height inside the insets
			Insets margin = b.getInsets();
			// With insets of 3 on top and bottom the floor is 22, so a maximum height of 20 is
			// raised to 22. Applies only with a UIResource border; a border the application set is
			// left alone.
			int minHeight = 16 + margin.top + margin.bottom;
			if (size.height < minHeight)
			{
				size.height = minHeight; 
			}
		}
		
		return size;
	}
	
	/**
	 * Paint rollover background.
	 * Subclass can override this method to paint rollover background differently.
	 */
	protected void paintRolloverBackground(AbstractButton button, Graphics g)
	{
		
	}
	
	/**
	 * Left empty so Metal's focus rectangle is never drawn; focus shows through the focused icon
	 * and focus styles.
	 */
	@Override
	protected void paintFocus(Graphics g, AbstractButton b, 
			Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
	{
		// Do nothing here
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b)
	{
		// Metal's own pressed fill runs when the content area isn't filled, and after the gradient
		// only when bypassChecks is set.
		if (b.isContentAreaFilled())
		{
			String style = pressedStyle;
			if (isSelectedState(b))
			{
				style = selectedPressedStyle;
			}
			GradientUtil.paintStyledShape(b, g, style, getButtonShape((JComponent)b));
			
			if (NokiaLookAndFeel.bypassChecks)
			{
				super.paintButtonPressed(g, b);
			}
		}
		else
		{
			super.paintButtonPressed(g, b);
		}
		
		// Runs on both branches, so paintText offsets pressed text by getTextShiftOffset.
		setTextShiftOffset();
	}
	
	/**
	 * Paints button's text.
	 * {@inheritDoc}
	 */
	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
	{
		boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemonicIndex = b.getDisplayedMnemonicIndex();
		
		// Normal text uses the foreground over the palette shadow with pos 1; a selected button
		// switches to white, unless the application set the foreground, over a UIManager colour
		// with pos -1.
		Color topFill = b.getForeground();
		Color bottomFill = ColorPalette.getShadowColor();
		int pos = 1;
		boolean selected = isSelectedState(b);
		boolean inactive = ClientProperties.isPropertyTrue(b, strings[3]);
		
		if (selected)
		{
			topFill = (b.getForeground() instanceof UIResource) ? NokiaLookAndFeel.getWhite() : b.getForeground();
			bottomFill = UIManager.getColor(strings[4]);
			pos = -1;
		}
		
		// Enabled, active text gets the two-colour pass with the mnemonic; with bypassChecks set
		// it continues and also draws the single-colour pass.
		if (model.isEnabled() && !inactive)
		{
			g.setColor(b.getForeground());
			GraphicsUtil.drawText(g, text, mnemonicIndex,
					textRect.x + getTextShiftOffset(),
					textRect.y + fm.getAscent() + getTextShiftOffset(), topFill, bottomFill, pos);			
			
			if (!bypassChecks)
			{
				return;
			}
		}
		// Only a selected button without bypassChecks uses the UIManager colour; all other cases
		// use getDisabledTextColor.
		Color fillColor;
		if ( selected )
		{
			fillColor = UIManager.getColor(strings[5]);
			if ( bypassChecks )
			{
				fillColor = getDisabledTextColor();
			}
		}
		else
		{
			fillColor = getDisabledTextColor();
		}

		GraphicsUtil.drawText(g, text, -1, // Don't add mnemonic to disabled text
				textRect.x + getTextShiftOffset(),
				textRect.y + fm.getAscent() + getTextShiftOffset(), fillColor, null, pos);
	}
	
	protected boolean shouldInstallListeners(AbstractButton b)
	{
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BasicButtonListener createButtonListener(AbstractButton b)
	{
		// Each button gets its own ButtonEventListener, unlike the two shared listeners.
		return new ButtonEventListener(b, getPropertyPrefix());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Graphics g, JComponent c)
	{
		boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
		// Opaque buttons get a full-rectangle fill before any shape: the gradient background for a
		// UIResource colour, a flat fill for a custom one.
		if (c.isOpaque())
		{
			if (c.getBackground() instanceof UIResource)
			{
				GradientUtil.paintBackground(c, g);
				if (bypassChecks)
				{
					g.setColor(c.getBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			}
			else
			{
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		}
		// Hints go on before the shape fills so those fills use them.
		NokiaLookAndFeel.applyRenderingHints( g );
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		Color color = b.getBackground();
		boolean inToolbar = Boolean.TRUE.equals(b.getClientProperty(strings[21])) ||
			b.getParent() instanceof JToolBar;

		// A hovered toolbar button returns early: its style is the focused rollover one when it
		// owns focus, painted over the default shape rather than getButtonShape.
		if (inToolbar && model.isRollover())
		{
			if (b.isContentAreaFilled())
			{
				String style = b.isFocusOwner() ?  focusedRolloverStyle :
					rolloverStyle;
				GradientUtil.paintStyledShape(c, g, style, GraphicsUtil.getDefaultShape(c));
			}
			paint(g, c);
			return;
		}
		
		Shape buttonShape = getButtonShape(c);
		
		// Applies only outside a toolbar, to disabled or non-interactive buttons for which
		// GraphicsUtil.hasDisabledOverlay is true.
		if (!inToolbar && (!b.isEnabled() || ComponentUtil.isNonInteractive(b)) && 
				GraphicsUtil.hasDisabledOverlay((JComponent)b))
		{
			// Paint when Disabled
			GradientUtil.paintBackground(c, g);
			g.setColor( UIManager.getColor(strings[20]) );
			((Graphics2D)g).fill(buttonShape);
			paint(g, c);
			return;
		}
		
		// Rollover background of an unselected button
		if ( model.isRollover() && !isSelectedState(b) && b.isContentAreaFilled() )
		{
			// Restored after paint so the caller's Graphics colour is unchanged.
			Color savedBackground = g.getColor();
			if (color instanceof UIResource)
			{
				GradientUtil.paintStyledShape(c, g, rolloverStyle, buttonShape);
				if (bypassChecks)
				{
					g.setColor( NokiaLookAndFeel.getWhite() );
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			}
			else
			{
				g.setColor( NokiaLookAndFeel.getWhite() );
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
			paint(g, c);
			g.setColor(savedBackground);
			if ( !bypassChecks )
			{
				return;
			}
		}
		
		// Only a UIResource background gets the styled fill; in a toolbar the default style is
		// skipped, so an idle toolbar button shows no fill. Custom colours reach
		// MetalButtonUI.update.
		if (color instanceof UIResource)
		{
			Color savedBackground = g.getColor();
			String style =  getStyleName(b, inToolbar);
			if (!inToolbar || !style.equals(defaultStyle))
			{
				if (b.isContentAreaFilled())
				{
					GradientUtil.paintStyledShape(c, g, style, buttonShape);
				}
			}
			paint(g, c);
			g.setColor(savedBackground);
			
			if (!bypassChecks)
			{
				return;
			}
		}
		
		super.update(g, b);
	}
	
	/**
	 * Checks states in priority order inside the labelled block, and each break keeps the first
	 * match: disabled or non-interactive outside a toolbar, pressed and unselected, then selected.
	 * Focus ownership then overrides the choice. An enabled, selected, unpressed button under the
	 * mouse gets strings[22]; if it also owns focus it ends with strings[23].
	 */
	private String getStyleName(AbstractButton b, boolean inToolbar)
	{
		boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
		ButtonModel model = b.getModel();
		
		String style = defaultStyle;
		boolean isPressedAndArmed = isPressedAndArmed(b);
		boolean selected = isSelectedState(b);

		styles:
		{
			if ((!b.isEnabled() || ComponentUtil.isNonInteractive(b)) && !inToolbar)
			{
				style = selected ? disabledSelectedStyle :
					disabledStyle;
				if (!bypassChecks)
				{
					break styles;
				}
			}

			if (isPressedAndArmed && !selected)
			{
				style = pressedStyle;
				if (!bypassChecks)
				{
					break styles;
				}
			}

			if (selected)
			{
				// Button is already selected and pressed
				if (isPressedAndArmed)
				{
					style = selectedPressedStyle;
					if (bypassChecks)
						style = model.isRollover() ?
								NokiaButtonUI.strings[22] : enabledStyle;
					
				}
				else 
				{
					style = model.isRollover() ? 
							NokiaButtonUI.strings[22] : enabledStyle;
				}
			}
		}
		
		// If focused, apply focused style overrides.
		if (b.isFocusOwner())
		{
			// Enabled with rollover gives strings[23], enabled otherwise gives enabledStyle, and a
			// disabled focus owner gets disabledSelectedStyle whether or not it's selected.
			style = b.isEnabled() ? model.isRollover() ? 
					NokiaButtonUI.strings[23] : enabledStyle : disabledSelectedStyle;
		}
		
		return style;
	}
	
	protected boolean isPressedAndArmed(AbstractButton b)
	{
		ButtonModel model = b.getModel();
		// Needs both flags; Swing disarms a pressed button while the mouse is dragged off it, so
		// the pressed look drops there.
		if (model.isPressed() && model.isArmed())
			return true;
		return false;
	}
	
	protected Shape getButtonShape(JComponent component)
	{
		// The first of three client properties found TRUE picks the shape. On a 100 by 30 button
		// the first two give a 97 by 27 shape at (2,1), differing only in the last argument; the
		// third spans 99 by 29 from the origin, with 26 (height minus 4) as its fifth argument.
		if (ClientProperties.isPropertyTrue(component, 
				strings[29]))
		{
			return GraphicsUtil.createRoundShape(component, 2, 1,
					component.getWidth() - 3,
					component.getHeight() - 3,
					14,
					5);
		}
		else if (ClientProperties.isPropertyTrue(component, 
				strings[27]))
		{
			return GraphicsUtil.createRoundShape(component, 2, 1,
					component.getWidth() - 3,
					component.getHeight() - 3,
					14,
					1);
		}
		else if (ClientProperties.isPropertyTrue(component, 
				strings[28]))
		{
			return GraphicsUtil.createRoundShape(component, 0, 0,
					component.getWidth() - 1,
					component.getHeight() - 1,
					component.getHeight() - 4,
					7);
		}
		else
		{
			return GraphicsUtil.getDefaultShape(component);
		}
	}
	
	protected boolean isSelectedState(AbstractButton b)
	{
		return GraphicsUtil.isSelected(b);
	}
	
	/**
	 * Watches one property on buttons whose strings[1] client property is TRUE.
	 */
	static protected class MarginListener implements PropertyChangeListener
	{
		private static final String[] strings = decode(new String[] {
				"", ""
			}, new int[] {71, 94, 31, 95, 125});

		public void propertyChange(PropertyChangeEvent e)
		{
			AbstractButton button = (AbstractButton)e.getSource();
			if (strings[0].equals(e.getPropertyName())
					&& ClientProperties.isPropertyTrue(button, strings[1]))
			{
				Insets margin = button.getMargin();
				// Top margin becomes 0 and bottom 1, left and right kept; revalidate and repaint
				// apply the new layout at once.
				button.setMargin(new Insets(0, margin.left, 1, margin.right));
				button.revalidate();
				button.repaint();
			}
		}
	}

	/**
	 * The DefaultButtonListener has 2 roles.
	 * 1. When the watched property changes to true, make the button the RootPane's
	 *    default button and add a hierarchy listener to handle component hierarchy changes.
	 * 2. When the hierarchy changes and this component is the RootPane's default button,
	 *    reset it to null.
	 */
	 static protected class DefaultButtonListener implements PropertyChangeListener,
							  HierarchyListener
	{
		private static final String[] strings = decode(new String[] {
				"", "", "", "", "", ""
			}, new int[] {80, 97, 96, 97, 121});

		/**
		 * Property change (for default button property)
		 * @param evt
		 */
		 public void propertyChange(PropertyChangeEvent evt)
		{
			boolean bypassChecks = NokiaLookAndFeel.bypassChecks;
			JComponent c = (JComponent)evt.getSource();
			// Only the strings[5] property is handled; other names are ignored.
			if (strings[5].equals(evt.getPropertyName()))
			{
				boolean newValue = Boolean.TRUE.equals(evt.getNewValue());

				// Can be null while the button has no parent; the hierarchy listener added below
				// covers that case.
				JRootPane rootPane = SwingUtilities.getRootPane(c);
				if (newValue)
				{
					if (rootPane != null) // handle case where button becomes default before its parented
					{
						// A different button recorded under the root pane's strings[4] client
						// property has its strings[3] client property cleared.
						JComponent oldDefault = (JComponent)rootPane.getClientProperty( strings[4] );
						if (oldDefault != null && oldDefault != c)
						{
							oldDefault.putClientProperty(strings[3], null);
						}
						// The button becomes default at once unless another button is default and
						// currently owns focus; then it is only recorded on the root pane under
						// strings[2].
						if (rootPane.getDefaultButton() == null || 
								rootPane.getDefaultButton() == c || 
								!rootPane.getDefaultButton().isFocusOwner())
						{
							// The cast needs the source to be a JButton, else it throws
							// ClassCastException.
							rootPane.setDefaultButton( (JButton)c );
						}
						else // the rootpane defaultbutton is already focused, remember them
						{
							rootPane.putClientProperty( strings[2], c );
							if (bypassChecks)
							{
								rootPane.setDefaultButton( (JButton)c );
							}
						}
					}					
					// The hierarchy listener is added at most once per button, even when the
					// property is set TRUE repeatedly.
					if (ComponentUtil.hasListener(c, HierarchyListener.class, this))
					{
						return;
					}
					c.addHierarchyListener(this);
					if (!bypassChecks)
					{
						return;
					}
				}

				// On a false value the root pane default is cleared only when it is this button;
				// another button's default role is kept.
				if (rootPane != null)
				{
					if (rootPane.getDefaultButton() != c)
					{
						return;
					}
					
					rootPane.setDefaultButton(null);
					if (!bypassChecks)
					{
						return;
					}
					
				}

				// Reached with a false value when there is no root pane, or when bypassChecks is
				// set; it attaches the hierarchy listener once.
				if (ComponentUtil.hasListener(c, HierarchyListener.class, this))
				{
					return;
				}

				c.addHierarchyListener(this);
			}
		}

		public void hierarchyChanged(HierarchyEvent evt)
		{
			// Only parent changes matter; other hierarchy events such as showing changes are
			// ignored.
			if ((evt.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0)
			{
				final JButton b = (JButton)evt.getComponent();
				final JRootPane r = SwingUtilities.getRootPane(b);

				if (r != null)
				{
					// In the new root pane a button with strings[1] TRUE takes the default role,
					// clearing strings[0] on a different previous default; otherwise a button
					// still registered as default is cleared.
					if (ClientProperties.isPropertyTrue(b, strings[1]))
					{
						JButton oldDefault = r.getDefaultButton();
						if (oldDefault != null && oldDefault != b)
						{
							oldDefault.putClientProperty(strings[0], null);
						}
						r.setDefaultButton(b);
						if (!NokiaLookAndFeel.bypassChecks)
						{
							return;
						}
					}
					
					if (r.getDefaultButton() == b)
					{
						r.setDefaultButton(null);
					}
				}
			}
		}
	}
}
