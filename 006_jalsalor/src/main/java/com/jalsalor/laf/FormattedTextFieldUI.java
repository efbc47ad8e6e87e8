/*
 * Swing look-and-feel delegate for a formatted text field that makes the field non-opaque and
 * paints its own background and overlay around the standard text painting. It also supplies its
 * own caret, a custom view and, when asked, a wrapped keymap. installDefaults and installListeners
 * attach per-component helpers: a ValueHighlighter, TextComponentListeners, ButtonRegistry
 * registration, a MousePositionTracker and a repaint-on-key listener. The matching uninstall
 * methods detach them through the same fields, so each uninstall relies on its install having run
 * first. Client and document properties looked up under the strings in KEYS decide whether a
 * default is copied in and whether the default view is kept.
 */
package com.jalsalor.laf;

import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

import com.jalsalor.laf.text.CustomView;
import com.jalsalor.laf.text.TextComponentListeners;
import com.jalsalor.laf.text.WrappedKeymap;
import com.jalsalor.laf.text.caret.CustomCaret;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.text.ValueHighlighter;
import com.jalsalor.widgets.util.ComponentUtil;

public class FormattedTextFieldUI extends BasicFormattedTextFieldUI
{
	/**
	 * Swing calls this reflectively; each component gets a fresh delegate because the fields below
	 * hold per-component state.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new FormattedTextFieldUI();
	}

	protected TextComponentListeners textHandler;
	protected MousePositionTracker componentHandler;
	protected ValueHighlighter widgetSupport = null;
	/**
	 * Repaints the whole field on every key press, so the background and overlay drawn in
	 * paintSafely are redrawn along with the text.
	 */
	protected KeyListener repaintKeyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e)
		{
			getComponent().repaint();
		}};

	@Override
	protected void installDefaults()
	{

		super.installDefaults();

		JComponent component = getComponent();

		// With the field non-opaque, Basic painting does not fill the background; paintSafely
		// calls paintBackground itself.
		component.setOpaque(false);

		// The UIManager value under KEYS[3] is copied into KEYS[2] only when nothing is stored
		// under KEYS[1], so a caller's own setting survives.
		if(component.getClientProperty(KEYS[1]) == null)
		{
			getComponent().putClientProperty(KEYS[2], UIManager.get(KEYS[3]));
		}

		if(getComponent() != null)
		{
			widgetSupport = ValueHighlighter.create(getComponent());
		}
	}

	@Override
	protected void uninstallDefaults()
	{
		super.uninstallDefaults();

		// Stays null if installDefaults never created a highlighter, in which case there is
		// nothing to release.
		if(widgetSupport != null)
		{
			widgetSupport.componentRemoved((JComponent) getComponent());
		}
	}

	@Override
	protected void installListeners()
	{
		super.installListeners();

		JTextComponent comp = getComponent();

		textHandler = new TextComponentListeners(getPropertyPrefix(), comp);

		ButtonRegistry.getInstance().register(comp);

		componentHandler = new MousePositionTracker();

		componentHandler.install(comp);

		comp.addKeyListener(repaintKeyListener);
	}

	@Override
	protected void installKeyboardActions()
	{
		super.installKeyboardActions();

		ColorUtil.installActions(getComponent());
	}

	@Override
	protected Keymap createKeymap()
	{
		Keymap keymap = super.createKeymap();

		if(ComponentUtil.needsWrappedKeymap(getComponent()))
		{
			keymap = new WrappedKeymap(keymap);
		}

		return keymap;
	}

	@Override
	protected void uninstallListeners()
	{
		super.uninstallListeners();

		JTextComponent comp = getComponent();

		// These three fields are used without null checks, so this method must follow
		// installListeners.
		textHandler.uninstall(comp);
		ButtonRegistry.getInstance().unregister(comp);
		componentHandler.uninstall(comp);

		comp.removeKeyListener(repaintKeyListener);
	}
	
	@Override
	public View create(Element elem)
	{
		// documents flagged with this property keep the default view
		
		Object prop = elem.getDocument().getProperty(KEYS[0]);
		
		// Boolean.TRUE.equals treats a null or non-Boolean property as false, so such documents
		// get a CustomView.
		if(Boolean.TRUE.equals(prop))
		{
			return super.create(elem);
		}
		
		return new CustomView(elem);
	}

	@Override
	protected Caret createCaret()
	{
		return new CustomCaret();
	}

	@Override
	protected void paintSafely(Graphics g)
	{
		// Hints go first so every later step uses them; the background goes before super so text
		// draws over it; the overlay goes last so it sits above the text.
		CustomMetalLookAndFeel.applyRenderingHints(g);

		paintBackground(g);

		super.paintSafely(g);

		ColorUtil.paintOverlay(g, getComponent());
	}

	@Override
	protected void paintBackground(Graphics g)
	{
		// Replaces Basic's plain fill; it runs only through the explicit call in paintSafely.
		ColorUtil.paintBackground(g, getComponent());
	}

	// property keys, stored XOR-encoded and decoded on class load
	private static final String[] KEYS =
	{
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * XORs each char with one of five fixed values chosen by index mod 5; index 7, for example,
	 * gives 7 % 5 = 2 and key 66. The result is interned, so equal keys share one String.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 120;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
