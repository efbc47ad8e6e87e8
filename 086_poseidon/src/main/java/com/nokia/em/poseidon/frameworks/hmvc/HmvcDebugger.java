package com.nokia.em.poseidon.frameworks.hmvc;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

public class HmvcDebugger {
	
	/**
	 * Line terminator read from a system property.
	 */
	private static final String lineSeparator;
	private static final String[] labels;
	static {
		labels = new String[]{ decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")) };
		lineSeparator = System.getProperty(decodeString(decodeChars("")));
	}

	
	////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * This is behaviour class and can't be instantiated.
	 */
	private HmvcDebugger() {}
	
	
	/**
	 * Prints the hierarchy of the controller to string. The string is formatted
	 * in a readable form where all controllers and views are identified by their
	 * class name and hash code.
	 * 
	 * @param rootController The controller that will be the root controller in the string representation.
	 * @return Human readable string representation of the MVC structure.
	 */
	public static String getHmvcHierarchy(Controller rootController) {
		return buildHierarchy(rootController, 0);
	}
	
	
	
	/**
	 * Prints the hierarchical structure to string, one indented line per entry.
	 * 
	 * @param object The object to be used when build the hierarchy. If the object is controller,
	 * all subcontrollers and its view will be included. Any other object is listed
	 * by its class name and hash code. Note that the method call is recursive.
	 * @param level The current level inside the hierarchy that is currently being build.  
	 * @return The hierarchy under the {@code object}.
	 */
	private static String buildHierarchy(Object object, int level) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(indent(level));
		if (object == null) {
			buffer.append(labels[2]).append(lineSeparator);
			return buffer.toString();
		}
		
		// Handle controller.
		if (object instanceof Controller) {
			buffer.append(labels[3]);
			buffer.append(identify(object));
			
			Controller controller = (Controller) object;
			if (controller.isShown()) {
				buffer.append(labels[1]);
			}
			if (controller.isDestroyed()) {
				buffer.append(labels[6]);
			}
			
			// Add info about the possible view.
			buffer.append(lineSeparator).append(indent(level)).append(labels[4]);
			View view = controller.getView();
			if (view == null) {
				buffer.append(labels[5]);
			} else {
				buffer.append(identify(view));
				if (view.isShown()) {
					buffer.append(labels[1]);
				}
				if (view.isDisposed()) {
					buffer.append(labels[6]);
				}
			}
			
			// Add info about Views in the View.
			buffer.append(lineSeparator);
			buffer.append(appendViews(view, level + 2));
			
			// Handle subcontrollers recursively (this will also handle possible views in controllers).
			for (Object child : controller.getSubControllers()) {
				buffer.append(buildHierarchy(child, level + 1));
			}
		} else {
			
			// Any other object is listed by its identity.
			buffer.append(labels[0]);
			buffer.append(identify(object));
			buffer.append(lineSeparator);
		}
		return buffer.toString();
	}


	
	/**
	 * Appends the information about the Views found inside the given view,
	 * one indented line per View.
	 * @param view The view that is under the one that is currently handled.
	 * @param level The level of identation currently in use.
	 */
	private static String appendViews(View view, int level)
	{
		StringBuffer buffer = new StringBuffer();
		
		// Now proceed with the view hierarchy. Containers are processed breadth first.
		ArrayList containerArray = new ArrayList();
		boolean exit = false;
		boolean newEntry = view instanceof Container;
		if (newEntry) {
			containerArray.add((Container) view);
		}
		while (!exit) {
			// Take the next queued container, or stop when none is left.
			if (containerArray.size() > 0) {
				Container current = (Container) containerArray.get(0);
				containerArray.remove(0);
				
				// A View component is listed; any other Container is queued.
				Component[] components = current.getComponents();
				for (int p = 0; p < components.length; p++) {
					newEntry = components[p] instanceof View;
					if (newEntry) {
						
						// Component has to be converted to View.
						View sourceView = ((View) components[p]);
						buffer.append(indent(level)).append(labels[7]);
						buffer.append(identify(sourceView)).append(lineSeparator);
						
						// The result of the recursive call is not used.
						appendViews(sourceView, level + 1);
					} else {
						newEntry = components[p] instanceof Container;
						if (newEntry) {
							containerArray.add((Container) components[p]);
						}
					}
				}
			}
			else {
				exit = true;
			}
		}
		return buffer.toString();
	}
	
	private static String indent(int level) {
		StringBuffer buffer = new StringBuffer(level);
		for (int p = 0; p < level; p++) {
			// Appends one indent unit per level.
			buffer.append(labels[8]);
		}
		return buffer.toString();
	}
	
	/**
	 * Return classname and hashcode in formatted string.
	 * @param object Any object.
	 * @return String containing classname and hashcode.
	 */
	private static String identify(Object object) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(object.getClass().getName());
		buffer.append(' ');
		buffer.append(Integer.toHexString(object.hashCode()));
		return buffer.toString();
	}
	
	
	private static char[] decodeChars(String data) {
		char[] chars = data.toCharArray();
		// Strings of two or more characters are returned unchanged; a single character is masked.
		if (chars.length < 2) {
			while (chars.length == 0) {
				// An empty input never leaves this loop.
			}
			chars[0] ^= '\u007C';
		}
		return chars;
	}
	
	private static String decodeString(char[] chars) {
		int i = 0;
		do {
			chars[i] ^= (char) (i % 5 == 0 ? '.' :
					(i % 5 == 1 ? 'O' : (i % 5 == 2 ? 'N' : (i % 5 == 3 ? 'e' : '|'))));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
