package com.nokia.em.poseidon.frameworks.hmvc.swing;

import com.nokia.em.poseidon.frameworks.hmvc.Application;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.hmvc.GuiListener;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowAdapter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;

/**
 * 
 * Declaration of the hmvc swing {@link View} type.
 * 
 */
public abstract class JDialogViewBase extends JDialog implements View
{
	protected static final int MIN_WIDTH = 40;
	protected static final int MIN_HEIGHT = 30;

	protected static final String X_LOCATION_SETTING = decode("");
	protected static final String Y_LOCATION_SETTING = decode("");
	protected static final String WIDTH_LOCATION_SETTING = decode("");
	protected static final String HEIGHT_LOCATION_SETTING = decode("");

	private Controller controller;
	private boolean disposed, shown;
	private Set<GuiListener> guiListeners = new HashSet<GuiListener>();
	protected AWTEventListener myKeyEventListener;
	protected WindowAdapter myWindowListener;

	/**
	 * Decodes an encoded setting key suffix and returns it interned.
	 * 
	 * @param encoded	The encoded key.
	 * 
	 * @return			The decoded key.
	 */
	private static String decode(String encoded)
		{
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 7;
						break;
					case 1:
						mask = 57;
						break;
					case 2:
						mask = 67;
						break;
					case 3:
						mask = 91;
						break;
					default:
						mask = 41;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

	/**
	 * Instantiates this view base-object with the specified {@link Controller}.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * 
	 * @throws			HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see				java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller)
			throws HeadlessException
		{
			this(controller, (Frame)null, false);
		}

	/**
	 * Instantiates this view base-object with the specified {@link Controller}
	 * and the specified parent owner frame.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Frame} from which the dialog is displayed
	 * 
	 * @throws			HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see				java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller, Frame owner)
			throws HeadlessException
		{
			this(controller, owner, false);
		}

	/**
	 * Instantiates this view base-object with the specified {@link Controller}
	 * and the specified parent owner frame. If modal is true, blocks user input
	 * to all other top-level windows when shown.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Frame} from which the dialog is displayed
	 * @param modal			specifies whether dialog blocks user input to other top-level windows when shown
	 * 
	 * @throws			HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see				java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller, Frame owner, boolean modal)
			throws HeadlessException
		{
			this(controller, owner, null, modal);
		}

	/**
	 * Creates a modeless dialog with the specified parent owner frame and the specified title.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Frame} from which the dialog is displayed
	 * @param title			the {@code String} to display in the dialog's title bar
	 * 
	 * @throws			HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see				java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller, Frame owner, String title)
			throws HeadlessException
		{
			this(controller, owner, title, false);
		}

	/**
	 * Creates a dialog with the specified parent owner frame, the specified title and modal flag.
	 * If modal is true, the dialog blocks user input to all other top-level windows when shown.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Frame} from which the dialog is displayed
	 * @param title			the {@code String} to display in the dialog's title bar
	 * @param modal			specifies whether dialog blocks user input to other top-level windows when shown
	 * 
	 * @throws			HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see				java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller, Frame owner, String title, boolean modal)
			throws HeadlessException
		{
			super(owner, title, modal);
			this.controller = controller;
			init();
		}

	/**
	 * Creates a dialog with the specified parent owner frame, the specified title and modal flag,
	 * as well as the specified GraphicsConfiguration.
	 * If modal is true, the dialog blocks user input to all other top-level windows when shown.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Frame} from which the dialog is displayed
	 * @param title			the {@code String} to display in the dialog's title bar
	 * @param modal			specifies whether dialog blocks user input to other top-level windows when shown
	 * @param gc			the {@code GraphicsConfiguration} of the target graphics device, 
	 * 						if gc equals to null target GraphicsConfiguration valued with default one 
	 * 
	 * @see				java.awt.GraphicsConfiguration
	 */
	public JDialogViewBase(	Controller controller, Frame owner,
							String title, boolean modal,
							GraphicsConfiguration gc)
		{
			super(owner, title, modal, gc);
			this.controller = controller;
			init();
		}

	/**
	 * Creates a modeless dialog with the specified parent dialog.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Dialog} from which the dialog is displayed
	 * 
	 * @throws				HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see					java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller, Dialog owner)
			throws HeadlessException
		{
			this(controller, owner, false);
		}

	/**
	 * Creates a dialog with the specified parent and modality.
	 * If modal is true, this dialog blocks user input to all other top-level windows.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Dialog} from which the dialog is displayed
	 * @param modal			specifies whether dialog blocks user input to other top-level windows when shown
	 * 
	 * @throws				HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see					java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller, Dialog owner, boolean modal)
			throws HeadlessException
		{
			this(controller, owner, null, modal);
		}

	/**
	 * Creates a dialog with the specified parent and the specified title.
	 * The dialog will be non-modal.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Dialog} from which the dialog is displayed
	 * @param title			the {@code String} to display in the dialog's title bar
	 * 
	 * @throws				HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see					java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller, Dialog owner, String title)
			throws HeadlessException
		{
			this(controller, owner, title, false);
		}

	/**
	 * Creates a dialog with the specified parent, modality and the specified title.
	 * If modal is true, this dialog blocks user input to all other top-level windows.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Dialog} from which the dialog is displayed
	 * @param title			the {@code String} to display in the dialog's title bar
	 * @param modal			specifies whether dialog blocks user input to other top-level windows when shown
	 * 
	 * @throws				HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see					java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(Controller controller, Dialog owner, String title, boolean modal)
			throws HeadlessException
		{
			super(owner, title, modal);
			this.controller = controller;
			init();
		}

	/**
	 * Creates a dialog with the specified parent, modality, the specified title
	 * and the specified {@link java.awt.GraphicsConfiguration GraphicsConfiguration}.
	 * If modal is true, this dialog blocks user input to all other top-level windows.
	 * 
	 * @param controller	The {@link Controller} that created this object.
	 * @param owner			the {@code Dialog} from which the dialog is displayed
	 * @param title			the {@code String} to display in the dialog's title bar
	 * @param modal			specifies whether dialog blocks user input to other top-level windows when shown
	 * @param gc			the {@code GraphicsConfiguration} of the target graphics device;
	 * 						if {@code gc} is {@code null}, the same {@code GraphicsConfiguration} as that of the owner is used
	 * 
	 * @throws				HeadlessException If GraphicsEnvironment.isHeadless() returns true.
	 * @see					java.awt.GraphicsEnvironment#isHeadless()
	 */
	public JDialogViewBase(	Controller controller, Dialog owner,
							String title, boolean modal,
							GraphicsConfiguration gc)
			throws HeadlessException
		{
			super(owner, title, modal, gc);
			this.controller = controller;
			init();
		}

	/*
	 * Adds a {@link GuiListener} to the <code>guiListeners</code>. {@link GuiListener}s
	 * will be notified of {@link GuiEvent}s.
	 * 
	 * @param listener	The listener to add.
	 */
	public void addGuiListener(GuiListener listener)
		{
			if (listener != null)
				{
					guiListeners.add(listener);
				}
		}

	/**
	 * Removes a {@link GuiListener} from the <code>guiListeners</code>.
	 * 
	 * @param listener	The listener to remove.
	 */
	public void removeGuiListener(GuiListener listener)
		{
			if (listener != null)
				{
					guiListeners.remove(listener);
				}
		}

	/**
	 * Sets up the layout, the close behaviour and the key and window listeners.
	 */
	protected void init()
		{
			getContentPane().setLayout(new BorderLayout());
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			myKeyEventListener = new JDialogViewBase$KeyEventListener(this);
			getToolkit().addAWTEventListener(myKeyEventListener,AWTEvent.KEY_EVENT_MASK);
			myWindowListener = new JDialogViewBase$WindowEventListener(this);
			addWindowListener(myWindowListener);
		}

	protected void storeSettings()
		{
			if (controller == null) {
				return;
			}
			Application app = controller.getApplication();
			if (app != null) {
				PSettings settings = app.getSettings();
				if (settings != null) {
					Rectangle bounds = getBounds();
					String base = getSettingsBaseName();
					settings.set(base + X_LOCATION_SETTING, bounds.x);
					settings.set(base + Y_LOCATION_SETTING, bounds.y);
					settings.set(base + WIDTH_LOCATION_SETTING, bounds.width);
					settings.set(base + HEIGHT_LOCATION_SETTING, bounds.height);
				}
			}
		}
	protected String getSettingsBaseName()
		{
			return getClass().getName();
		}
	protected void restoreSettings()
		{
			Rectangle bounds = getDefaultBounds();
			Application app = controller.getApplication();
			if (app != null) {
				PSettings settings = app.getSettings();
				if (settings != null) {
					String base = getSettingsBaseName();
					bounds.x = settings.get(base + X_LOCATION_SETTING, bounds.x);
					bounds.y = settings.get(base + Y_LOCATION_SETTING, bounds.y);
					bounds.width = settings.get(base + WIDTH_LOCATION_SETTING, bounds.width);
					bounds.height = settings.get(base + HEIGHT_LOCATION_SETTING, bounds.height);
				}
			}
			bounds = validateBounds(bounds);
			setBounds(bounds);
		}

	protected Rectangle getDefaultBounds()
		{
			Rectangle ret = new Rectangle();
			Dimension d = getSize();
			Container parent = getParent();
			Rectangle parentBounds;
			if (parent == null || !parent.isVisible()) {
				Dimension dd = getToolkit().getScreenSize();
				parentBounds = new Rectangle(	0, 0,
												dd.width, dd.height);
			} else {
				parentBounds = parent.getBounds();
			}
			ret.x = (parentBounds.width - d.width) / 2
					+ parentBounds.x;
			ret.y = (parentBounds.height - d.height) / 2
					+ parentBounds.y;
			ret.width = d.width;
			ret.height = d.height;
			return ret;
		}
	protected Rectangle validateBounds(Rectangle bounds)
		{
			Dimension dd = getToolkit().getScreenSize();
			if (bounds.height < MIN_HEIGHT) {
				bounds.height = getSize().height;
			} else if (bounds.height > dd.height) {
				bounds.height = dd.height;
			}
			if (bounds.width < MIN_WIDTH) {
				bounds.width = getSize().width;
			} else if (bounds.width > dd.width) {
				bounds.width = dd.width;
			}
			if (bounds.y < 0) {
				bounds.y = 0;
			} else if (bounds.y + bounds.height > dd.height) {
				bounds.y = dd.height - bounds.height;
			}
			if (bounds.x < 0) {
				bounds.x = 0;
			} else if (bounds.x + bounds.width > dd.width) {
				bounds.x = dd.width - bounds.width;
			}
			return bounds;
		}

	/**
	 * Sends the given {@link GuiEvent} to all registered
	 * {@link GuiListener}s.
	 * 
	 * @param evt The event to send.
	 */
	protected void fireGuiEvent(GuiEvent evt)
		{
			for (GuiListener l: guiListeners)
				{
					l.processGuiEvent(evt);
				}
		}

	/**
	 * Returns the {@link Controller} that has been passed to
	 * the view-base at instantiation.
	 * 
	 * @return	The controller that has been passed to
	 * 			the view.
	 */
	public Controller getController()
		{
			return controller;
		}

	/**
	 * Sets the new {@link Controller} for this view.
	 * 
	 * @param newController	The new controller.
	 */
	public void setController(Controller newController)
		{
			controller = newController;
		}

	/**
	 * Stores the window bounds and disposes the dialog, once only.
	 */
	@Override
	public void dispose()
		{
			if (isDisposed()) return;
			storeSettings();
			super.dispose();
			disposed = true;
			shown = false;
		}

	/**
	 * Notifies the controller if the view was not shown before, then shows it.
	 */
	@Override
	public void show()
		{
			if (!shown)	{
				shown = true;
				controller.viewShownNotify();
			}
			super.show();
		}

	/**
	 * Hides the view and notifies the controller if it was shown before.
	 */
	@Override
	public void hide()
		{
			super.hide();
			if (!shown) {
				return;
			} else {
				shown = false;
			}
			controller.viewHiddenNotify();
		}

	/**
	 * Forwarding function for convenience. This is to ensure that the
	 * view can be shown only via the controller. Centers the view on its
	 * parent, if any, and calls setVisible(true).
	 */
	public void showRequest()
		{
			if (getParent() != null) {
				setLocationRelativeTo(getParent());
			}
			setVisible(true);
		}

	/**
	 * Forwarding function for convenience. This is to ensure that the
	 * view can be hidden only via the controller. This function simply
	 * calls setVisible(false).
	 */
	public void hideRequest()
		{
			setVisible(false);
		}

	/**
	 * If the state of being shown changes, notifies the controller.
	 */
	@Override
	public void setVisible(boolean visible)
		{
			if (visible == shown) {
				return;
			}
			shown = visible;
			if (visible) {
				controller.viewShownNotify();
			} else {
				controller.viewHiddenNotify();
			}
			super.setVisible(visible);
		}

	/**
	 * Returns <code>true</code>. Override, to disallow this view from being disposed.
	 */
	public boolean canDispose()
		{
			return true;
		}

	/**
	 * @return	Whether this view has been disposed.
	 */
	public boolean isDisposed()
		{
			return disposed;
		}

	/**
	 * @return	Whether this view is currently shown.
	 */
	public boolean isShown()
		{
			return shown;
		}

	static Controller accessController(JDialogViewBase dialog)
		{
			return dialog.controller;
		}

	static boolean setShownFlag(JDialogViewBase dialog, boolean value)
		{
			dialog.shown = value;
			return value;
		}
}
