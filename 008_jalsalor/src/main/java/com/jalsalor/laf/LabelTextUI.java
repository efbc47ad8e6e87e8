/*
 * A text-area UI for label components, which ThemedTextAreaUI.createUI routes here.
 * installDefaults creates a BackgroundHelper and, if no background of the application's own is
 * set, takes the background from the UIManager colour under strings[1]. installUI then installs
 * that helper on the component, so it relies on super.installUI having run installDefaults first.
 * Each change of the property named by strings[0] installs the helper again, and uninstallDefaults
 * drops it.
 */
package com.jalsalor.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class LabelTextUI extends ThemedTextAreaUI {
	private BackgroundHelper stateHandler;
	
	/**
	 * Returns a fresh instance per component, because each instance keeps its own stateHandler.
	 */
	public static ComponentUI createUI(JComponent c ) {
		return new LabelTextUI();
	}
	
	public void installDefaults(){
		super.installDefaults();
		stateHandler = new BackgroundHelper();
		
		// A null or UIResource background counts as a theme default and is replaced, while a
		// colour the application set itself is kept.
		if (getComponent().getBackground() == null || getComponent().getBackground() instanceof UIResource){
			getComponent().setBackground(UIManager.getColor(strings[1]));
		}
	}
	
	public void installUI(JComponent c ){
		super.installUI(c);
		stateHandler.install(c);
	}
	
	protected void paintSafely( Graphics g ){
		// Hints go on the Graphics before the superclass paints, so the text drawing uses them.
		CustomMetalLookAndFeel.applyRenderingHints(g);
		super.paintSafely(g);
	}
	
	public void uninstallDefaults() {
		super.uninstallDefaults();
		stateHandler = null;
	}
	
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		if (event.getPropertyName().equals(strings[0])){
			stateHandler.install((JComponent) event.getSource());
		}
	}
	
	private static final String[] strings;
	
	// Decodes the XOR-encoded string table.
	static {
		String[] decoded = new String[2];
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
								key = 111;
								break;
							case 1:
								key = 107;
								break;
							case 2:
								key = 38;
								break;
							case 3:
								key = 50;
								break;
							default:
								key = 35;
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
