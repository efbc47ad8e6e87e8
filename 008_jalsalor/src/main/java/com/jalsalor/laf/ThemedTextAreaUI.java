/*
 * The theme's UI for text areas; createUI sends LabelComponent instances to LabelTextUI and builds
 * this class for the rest. The install hooks add theme defaults, a custom caret, key actions, a
 * TextPropertyHandler and registration with ButtonRegistry, and the uninstall hooks remove the
 * handler and the registration. Painting applies rendering hints, lets the Basic UI paint, then
 * draws an overlay. paintBackground chooses between the theme painter, a textured background and a
 * plain fill.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.jalsalor.laf.painters.TexturedBackground;
import com.jalsalor.laf.text.CaretFactory;
import com.jalsalor.laf.text.CustomKeymap;
import com.jalsalor.laf.text.TextPropertyHandler;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.labels.LabelComponent;
import com.jalsalor.widgets.util.ComponentUtil;

public class ThemedTextAreaUI extends BasicTextAreaUI {
	protected TextPropertyHandler propertyHandler;
	
	public ThemedTextAreaUI(){
		super();
	}
	
	public static ComponentUI createUI(JComponent c ){
		if (c instanceof LabelComponent){
			return LabelTextUI.createUI(c);
		}
		return new ThemedTextAreaUI();
	}
	
	protected Caret createCaret(){
		return new CaretFactory.DefaultCaret();
	}
	
	protected void installDefaults(){
		super.installDefaults();
		GraphicsUtil.applyComponentDefaults(getComponent());
	}
	
	protected void uninstallDefaults(){
		super.uninstallDefaults();
		// Only a popup menu that is a UIResource is removed, so one set by the application
		// survives a look-and-feel change.
		if (getComponent().getComponentPopupMenu() instanceof UIResource){
			getComponent().setComponentPopupMenu(null);
		}
	}
	
	protected void installListeners(){
		super.installListeners();
		// The handler is kept in a field so uninstallListeners can detach it from the same
		// component.
		propertyHandler = new TextPropertyHandler(getPropertyPrefix(), getComponent());
		ButtonRegistry.getInstance().register(getComponent());
	}
	
	protected void uninstallListeners(){
		super.uninstallListeners();
		propertyHandler.uninstall(getComponent());
		ButtonRegistry.getInstance().unregister(getComponent());
	}
	
	protected void installKeyboardActions(){
		super.installKeyboardActions();
		GraphicsUtil.installKeyActions(getComponent());
	}
	
	protected Keymap createKeymap() {
		Keymap keymap = super.createKeymap();
		JTextComponent component = getComponent();
		
		// Compact components get the Basic keymap wrapped in CustomKeymap, and others keep it
		// unchanged.
		if (ComponentUtil.isCompact(component)){
			keymap = new CustomKeymap(keymap);
		}
		return keymap;
	}

	protected void paintSafely(Graphics g){
		CustomMetalLookAndFeel.applyRenderingHints(g);
		super.paintSafely(g);
		GraphicsUtil.paintOverlay(g, getComponent());
	}

	protected void paintBackground(Graphics g){
		boolean abortRequested = CustomMetalLookAndFeel.abortRequested;
		boolean isEditable = false;
		JTextComponent component = getComponent();
		// A Boolean client property under clientPropertyKey can mark the component as editable for
		// painting. When it is absent, the value counts as false.
		Boolean prop = (Boolean) component.getClientProperty(clientPropertyKey);
		if (prop != null)
			isEditable = prop.booleanValue();
		// The theme painter applies only to a UIResource background outside a JViewport when the
		// component is disabled, read-only and not marked editable, or compact. For example, a
		// read-only area placed straight in a panel gets the painter, while the same area inside a
		// scroll pane falls through to the branches below.
		if (component.getBackground() instanceof UIResource 
				&& !(component.getParent() instanceof JViewport) 
				&& (!component.isEnabled() || !component.isEditable() && !isEditable || ComponentUtil.isCompact(component))
		){
			BackgroundPainter.paintBackground(component, g);
			if (!abortRequested)
				return;
		}
		if (component.getBackground() instanceof TexturedBackground){
			TexturedBackground bg = (TexturedBackground) component.getBackground();
			bg.paintBase(g, component);
			bg.paintTexture(g, component, component.getWidth(), component.getHeight());
			if (!abortRequested)
				return;
		}
		// Plain fill of the full bounds with the component's background colour.
		g.setColor(component.getBackground());
		g.fillRect(0, 0, component.getWidth(), component.getHeight());
	}
	
	static private final String clientPropertyKey;
	
	// Decodes the XOR-encoded client property key.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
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
				int index = pos;
				while (true) {
					char ch = work[index];
					int key;
					switch (pos % 5) {
						case 0:
							key = 58;
							break;
						case 1:
							key = 51;
							break;
						case 2:
							key = 59;
							break;
						case 3:
							key = 127;
							break;
						default:
							key = 117;
							break;
					}
					work[index] = (char) (ch ^ key);
					pos++;
					if (limit != 0) {
						break;
					}
					work = buffer;
					index = limit;
				}
				phase = 1;
				continue;
			}
			if (limit <= pos) {
				String value = new String(buffer).intern();
				clientPropertyKey = value;
				break;
			}
			phase = 0;
		}
	}
}
