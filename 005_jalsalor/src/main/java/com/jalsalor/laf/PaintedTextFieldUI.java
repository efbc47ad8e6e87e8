package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

import com.jalsalor.laf.text.DelegatingKeymap;
import com.jalsalor.laf.text.MarginFieldView;
import com.jalsalor.laf.text.TextStyleListener;
import com.jalsalor.laf.text.caret.CustomCaret;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

public class PaintedTextFieldUI extends MetalTextFieldUI {

	/**
	 * Binding created for the text component when the defaults are
	 * installed; it is released again when the defaults are uninstalled.
	 */
	protected ValueHighlighter textHelper = null;

	
	/**
	 * Listener created with the property prefix of this UI.
	 */
	protected TextStyleListener propertyHandler;
	
	
	
	protected MousePositionTracker focusHandler;

	/**
	 * Creates an UI for a given widget
	 * 
	 * @param component
	 *            {@link javax.swing.JComponent} the component the UI is
	 *            created for
	 * 
	 * @return A new component UI instance
	 */
	public static ComponentUI createUI(final JComponent component) {
		return new PaintedTextFieldUI();
	}

	/**
	 * Installs UIManager defaults by calling
	 * {@code super.installDefaults()}. Additionally initializes a client
	 * property from the UI defaults, makes the component non-opaque,
	 * adjusts the margin and binds the component.
	 */
	@Override
	protected void installDefaults() {
		super.installDefaults();
		GraphicsUtil.installDefaults(getComponent());
		
		// Initialize the client property from the UI defaults if it is unset
		if (getComponent().getClientProperty(strings[5]) == null) {
			getComponent().putClientProperty(strings[5], UIManager.get(strings[5]));
		}
		getComponent().setOpaque(false);
		
		
		if (getComponent() != null) {
			adjustMargin(getComponent().getParent());
			textHelper = ValueHighlighter.create(getComponent());
		}
		
	}

	/**
	 * Calls the parent {@code uninstallDefaults()}, removes a popup menu
	 * installed by the look and feel and releases the binding.
	 */
	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		
		if (getComponent().getComponentPopupMenu() instanceof
			javax.swing.plaf.UIResource) {
			
			getComponent().setComponentPopupMenu(null);
		}
		if (textHelper != null) {
			textHelper.componentRemoved(getComponent());
		}
	}

	/**
	 * Returns the Keymap that is used by the text component for this
	 * UI type, wrapped in a {@link DelegatingKeymap} when required.
	 * {@inheritDoc}
	 */
	@Override
	protected Keymap createKeymap() {
		Keymap keymap = super.createKeymap();
		if (ComponentUtil.needsDelegatingKeymap(getComponent())) {
			keymap = new DelegatingKeymap(keymap);
		}
		return keymap;
	}

	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		GraphicsUtil.installKeyboardActions(getComponent());
	}
	
	@Override
	protected void installListeners() {
		super.installListeners();
		propertyHandler = new TextStyleListener(getPropertyPrefix(), getComponent());

		focusHandler = new MousePositionTracker();
		focusHandler.install(getComponent());
		
		ButtonRegistry.getInstance().register(getComponent());
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		
		propertyHandler.uninstall(getComponent());
		
		focusHandler.uninstall(getComponent());
		
		ButtonRegistry.getInstance().unregister(getComponent());
	}
	
	@Override
	protected void paintSafely(Graphics graphics) {
		JTextComponent component = getComponent();

		paintBackground(graphics);
		
		Shape savedClip = graphics.getClip();
		
		GraphicsUtil.setAntialiasing(graphics, RenderingHints.VALUE_ANTIALIAS_OFF);
		ThemeManager.applyRenderingHints(graphics);
		
		super.paintSafely(graphics);
		
		graphics.setClip(savedClip);
		
		GraphicsUtil.paintOverlay(graphics, component);
	}

	@Override
	protected Caret createCaret() {
		return new CustomCaret();
	}

	@Override
	public View create(final Element element) {
		final Object property = element.getDocument().getProperty(strings[6]);
		
		if (Boolean.TRUE.equals(property)) {
			return super.create(element);
		}
		return new MarginFieldView(element);
	}

	/**
	 * Updates the colors and the margin when the relevant properties
	 * change.
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		if (event.getPropertyName().equals(strings[1]) ||
			event.getPropertyName().equals(strings[2])) {

			updateBackground((JTextComponent)event.getSource(), event);
			if (ThemeManager.initState == 0) {
					return;
				}

		}
		if (strings[3].equals(event.getPropertyName())) {
			
			if (getComponent() != null) {
				if (getComponent().getParent() instanceof JTable) {
					getComponent().putClientProperty(strings[0], strings[4]);
				}
				adjustMargin(getComponent().getParent());
			}
			
		}
	}
	
	private void adjustMargin(Container parent) {
		if (parent != null &&
			GraphicsUtil.isDefaultInsets(getComponent().getMargin()) &&
			parent instanceof JTable) {
			
			getComponent().setMargin(UIManager.getInsets(strings[15]));
			getComponent().repaint();
		}
	}
	
	private void updateBackground(final JTextComponent component, final PropertyChangeEvent event) {
		Color color = component.getBackground();

		if (color instanceof UIResource) {

			Color background = null;
			Color foreground = null;

			String prefix = getPropertyPrefix();
			
			if (!component.isEnabled()) {
				background = UIManager.getColor(prefix + strings[11]);
			}
			
			if (background == null && !component.isEditable()) {
				background = UIManager.getColor(prefix + strings[7]);
			}
			
			if (background == null) {
				if (Boolean.TRUE.equals(event.getNewValue()) &&	
					Boolean.TRUE.equals(component.getClientProperty(strings[13])) &&
					!PropertyUtil.getBoolean(component, strings[10], true)) {
					
					if (Boolean.FALSE.equals(component.getClientProperty(strings[9]))) { 	
						
						background = UIManager.getColor(prefix + strings[12]);
						foreground =  UIManager.getColor(prefix + strings[8]);
					} else {
						background = UIManager.getColor(prefix + strings[12]);
						foreground =  UIManager.getColor(prefix + strings[14]);
					}
					
				} else {
					background = UIManager.getColor(prefix + strings[12]);
					foreground =  UIManager.getColor(prefix + strings[14]);
				}
				
			}
			if (background != null
				&& background != color) {
				component.setBackground(background);
			}
			if (foreground != null 
					&& component.getForeground() instanceof UIResource
					&& foreground != component.getForeground()) {
					component.setForeground(foreground);
				}
		}
	}

	/**
	 * Paints the background through the shared painting helper.
	 * 
	 * @param graphics
	 */
	@Override
	protected void paintBackground(final Graphics graphics) {
		GraphicsUtil.paintBackground(graphics, getComponent());
	}
	
	private static final String[] strings = new String[] {
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {}),
		decrypt(new char[] {})
	};
	
	// Decodes an obfuscated string constant
	private static String decrypt(final char[] chars) {
		final StringBuilder builder = new StringBuilder();

		int mask = 0;

		for (final char character : chars) {
			switch (mask++ % 5) {

			case 0:
				builder.append((char) (25 ^ character));
				continue;

			case 1:
				builder.append((char) (68 ^ character));
				continue;

			case 2:
				builder.append((char) (42 ^ character));
				continue;

			case 3:
				builder.append((char) (123 ^ character));
				continue;

			default:
				builder.append((char) (107 ^ character));
				continue;

			}
		}
		return builder.toString();
	}

}
