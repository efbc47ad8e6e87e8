/*
 * The theme's UI for text panes, parallel to ThemedTextAreaUI but without its property handler or
 * custom background painting. installDefaults registers an editor kit class name for a content
 * type, runs the Basic defaults and theme defaults, then sets a client property to true. The
 * listener hooks register the pane with ButtonRegistry and unregister it on uninstall. Compact
 * panes get their keymap wrapped in CustomKeymap.
 */
package com.jalsalor.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.jalsalor.laf.text.CaretFactory;
import com.jalsalor.laf.text.CustomKeymap;
import com.jalsalor.laf.util.ButtonRegistry;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.util.ComponentUtil;

public class ThemedTextPaneUI extends BasicTextPaneUI {
	public ThemedTextPaneUI(){
		super();
	}
	
	public static ComponentUI createUI(JComponent c ) {
		return new ThemedTextPaneUI();
	}
	
	protected Caret createCaret(){
		return new CaretFactory.DefaultCaret();
	}
	
	protected void installDefaults(){
		// The registration is static on the editor pane class, so it maps content type strings[2]
		// to kit class strings[0] for every editor pane, not just this one.
		JTextPane.registerEditorKitForContentType(strings[2], strings[0]);
		super.installDefaults();
		GraphicsUtil.applyComponentDefaults(getComponent());
		// The true is autoboxed to Boolean.TRUE and stored under strings[1] after the defaults are
		// applied.
		getComponent().putClientProperty(strings[1], true);
	}
	
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		// Only a UIResource popup is cleared, leaving one the application installed in place.
		if (getComponent().getComponentPopupMenu() instanceof UIResource){
			getComponent().setComponentPopupMenu(null);
		}
	}
	
	protected void paintSafely(Graphics g){
		super.paintSafely(g);
		CustomMetalLookAndFeel.applyRenderingHints(g);
	}
	
	protected Keymap createKeymap() {
		Keymap keymap = super.createKeymap();
		if (ComponentUtil.isCompact(getComponent())){
			keymap = new CustomKeymap(keymap);
		}
		return keymap;
	}
	
	protected void installListeners(){
		super.installListeners();
		ButtonRegistry.getInstance().register(getComponent());
	}
	
	protected void uninstallListeners(){
		super.uninstallListeners();
		ButtonRegistry.getInstance().unregister(getComponent());
	}
	
	protected void installKeyboardActions(){
		super.installKeyboardActions();
		GraphicsUtil.installKeyActions(getComponent());
	}
	
	private static final String[] strings;
	
	// Decodes the XOR-encoded string table.
	static {
		String[] decoded = new String[3];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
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
								key = 103;
								break;
							case 1:
								key = 61;
								break;
							case 2:
								key = 95;
								break;
							case 3:
								key = 90;
								break;
							default:
								key = 98;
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
					switch (current) {
						case 0:
							target[slot] = value;
							target = decoded;
							slot = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[slot] = value;
							strings = decoded;
							break outer;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				phase = 0;
			}
		}
	}
}
