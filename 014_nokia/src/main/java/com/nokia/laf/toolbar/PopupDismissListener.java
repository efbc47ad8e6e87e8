/*
 * Hides a container when activity outside it, or a change to its window, means it should go away.
 * attach registers the object as an AWT event listener through a privileged action, as a component
 * listener on the window and its root pane, as a window listener and as a menu selection listener.
 * detach removes those registrations, and dismiss detaches before hiding the container.
 * stateChanged points popupMenu at an open popup menu whose invoker lies inside the container, and
 * eventDispatched uses that to decide how releases and Escape are handled. Presses, drags and
 * wheel events outside the container dismiss it, as do window closing, deactivation, iconifying,
 * and every move, resize, show or hide.
 */
package com.nokia.laf.toolbar;


import com.nokia.widgets.util.ClientProperties;
import com.nokia.laf.borders.BaseBorder;

import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.AccessController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * Listens for various events that should cause a popup to disappear and
 * dismisses it.
 */
public class PopupDismissListener implements AWTEventListener, ComponentListener, WindowListener, ChangeListener {
	/**
	 * Open popup menu invoked from inside the container, set by stateChanged; null while none is
	 * tracked.
	 */
	private JComponent popupMenu = null;
	/**
	 * Window given to attach, kept so detach can remove the same listeners.
	 */
	private Window window;
	private Container container;

	public PopupDismissListener(Container container) {
		this.container = container;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		// Read once per event; when it is set, the cases below fall through to the next case
		// instead of breaking after a dismiss.
		boolean oneShot = BaseBorder.countingEnabled;

		// Events are ignored while the container is hidden, so nothing further happens after the
		// first dismissal hides it.
		if (!container.isVisible()) {
			return;
		}

		// The cast assumes the source of every dispatched event is a Component.
		Component source = (Component) event.getSource();

		switch (event.getID()) {
		case MouseEvent.MOUSE_PRESSED:
			// A press on the container or any of its descendants leaves it open.
			if (isInside(source)) {
				break;
			}

			dismiss();

			if (!oneShot) {
				break;
			}

		case MouseEvent.MOUSE_RELEASED:
			// A release inside a popup menu whose invoker lies in the container dismisses it, so
			// choosing a menu item closes the container too.
			if (popupMenu instanceof JPopupMenu) {
				if (isInside(((JPopupMenu) popupMenu).getInvoker())) {
					if (SwingUtilities.isDescendingFrom(source, popupMenu)) {
						dismiss();

						if (!oneShot) {
							break;
						}
					}
				}
			}

			boolean flagged = false;

			if (source instanceof JComponent) {
				JComponent c = (JComponent) source;

				// Only components carrying the flag under ignoredComponentKey can trigger a
				// dismissal on release.
				flagged = ClientProperties.hasFlag(c, ignoredComponentKey);
			}

			// A release dismisses only when the source is flagged, lies inside the container and
			// is not a popup trigger.
			if (!flagged || !isInside(source) || ((MouseEvent) event).isPopupTrigger()) {
				break;
			}

			dismiss();

			if (!oneShot) {
				break;
			}

		case MouseEvent.MOUSE_DRAGGED:
			if (isInside(source)) {
				break;
			}

			dismiss();

			if (!oneShot) {
				break;
			}

		// Wheel events dismiss wherever they occur.
		case MouseEvent.MOUSE_WHEEL:
			dismiss();

			if (!oneShot) {
				break;
			}

		case KeyEvent.KEY_PRESSED:
			KeyEvent ke = (KeyEvent) event;

			// Escape dismisses only while no popup menu is tracked.
			if (popupMenu == null && ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dismiss();

				if (!oneShot) {
					break;
				}
			}

			// Enter in a text component inside the container dismisses only when that component
			// has action listeners.
			if ((ke.getKeyCode() == KeyEvent.VK_ENTER)) {
				if (isInside(source) && (source instanceof JTextComponent)
						&& source.getListeners(ActionListener.class).length > 0) {
					dismiss();
				}
			}
		}
	}

	/**
	 * Attaches this object to the specified window.
	 * 
	 * @param window
	 *            The window to listen to.
	 */
	public void attach(Window window) {
		// The AWT listener is registered inside a privileged action that receives this listener.
		AccessController.doPrivileged(new AwtListenerRegistrar(this));
		this.window = window;

		if (window != null) {
			// The root pane gets its own component listener in addition to the window.
			if (window instanceof RootPaneContainer) {
				((RootPaneContainer) window).getRootPane().addComponentListener(this);
			}

			window.addComponentListener(this);
			window.addWindowListener(this);
			// Menu selection changes drive stateChanged, which keeps popupMenu up to date.
			MenuSelectionManager.defaultManager().addChangeListener(this);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		boolean oneShot = BaseBorder.countingEnabled;
		MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();

		// A null or empty selected path means no menu is open, so popupMenu is cleared at the end.
		if (selectedPath != null && selectedPath.length > 0) {
			JPopupMenu popupMenu = this.findPopupMenu(selectedPath);

			// A popup is kept only if its invoker sits inside the container; popups invoked
			// elsewhere are ignored.
			if (popupMenu != null && isInside(popupMenu.getInvoker())) {
				this.popupMenu = popupMenu;

				if (oneShot) {
					this.popupMenu = null;
				}
			} else {
				this.popupMenu = null;
			}

			// With the flag clear the method returns here, keeping the value just set.
			if (!oneShot) {
				return;
			}
		}

		this.popupMenu = null;
	}

	/**
	 * Detaches this object from the window it was attached to.
	 */
	public void detach() {
		// When attach was given a null window, only the change listener and the AWT listener are
		// removed here.
		MenuSelectionManager.defaultManager().removeChangeListener(this);

		AccessController.doPrivileged(new AwtListenerRemover(this));

		if (window != null) {
			if (window instanceof RootPaneContainer) {
				((RootPaneContainer) window).getRootPane().removeComponentListener(this);
			}

			window.removeComponentListener(this);
			window.removeWindowListener(this);
		}
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
		dismiss();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dismiss();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		dismiss();
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
		dismiss();
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		dismiss();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		dismiss();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		dismiss();
	}

	@Override
	public void componentShown(ComponentEvent e) {
		dismiss();
	}

	/**
	 * Detaching first stops further events from reaching this listener, and then the container is
	 * hidden.
	 */
	void dismiss() {
		detach();
		container.setVisible(false);
	}

	private JPopupMenu findPopupMenu(Object[] path) {
		boolean oneShot = BaseBorder.countingEnabled;

		// The search runs from the end of the selected path, so the innermost popup menu is
		// returned.
		for (int i = path.length - 1; i >= 0; --i) {
			if (path[i] instanceof JPopupMenu) {
				return (JPopupMenu) path[i];
			}

			// With the flag set, only the last element of the path is examined.
			if (oneShot) {
				break;
			}
		}

		return null;
	}

	/**
	 * Returns true when the component is the container or a descendant of it; a null component,
	 * such as a popup with no invoker, gives false.
	 */
	private boolean isInside(Component component) {
		boolean oneShot = BaseBorder.countingEnabled;

		while (component != null) {
			if (component == container) {
				return true;
			}

			component = component.getParent();

			// With the flag set, only the component itself is compared, not its ancestors.
			if (oneShot) {
				break;
			}
		}

		return false;
	}

	/**
	 * Client property name that eventDispatched checks with hasFlag; the initializer below sets it
	 * once.
	 */
	private static final String ignoredComponentKey;

	static {
		// Decodes the string constant of this class.
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int end = length;
		char[] buffer = chars;
		int phase;
		if (length <= 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		// Handles one character per pass, XORing it with one of five keys chosen by its position
		// modulo 5, and interns the buffer once every position is done.
		while (true) {
			if (phase == 0) {
				char[] work = buffer;
				int index = pos;
				while (true) {
					char ch = work[index];
					int key;
					switch (pos % 5) {
					case 0:
						key = 80;
						break;
					case 1:
						key = 24;
						break;
					case 2:
						key = 4;
						break;
					case 3:
						key = 32;
						break;
					default:
						key = 117;
						break;
					}
					work[index] = (char) (ch ^ key);
					pos++;
					if (end != 0) {
						break;
					}
					work = buffer;
					index = end;
				}
				phase = 1;
				continue;
			}
			if (end <= pos) {
				String value = new String(buffer).intern();
				ignoredComponentKey = value;
				break;
			}
			phase = 0;
		}
	}

}
