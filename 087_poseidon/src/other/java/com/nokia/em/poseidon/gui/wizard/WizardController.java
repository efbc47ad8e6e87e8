/*
 * Drives a wizard model from a Swing panel. The constructor makes the model's first page current,
 * builds a WizardPanel, registers itself as the model's property-change and wizard listener, and
 * then shows and activates the first page. Page changes that arrive through propertyChange
 * activate the new page, refresh the model and update the panel on the event thread. The panel can
 * be embedded in a JPanel or shown in a dialog or frame, where WindowCloseListener and CloseAction
 * handle closing. dispose2 reverses the registrations and disposes the model; wizard is null
 * afterwards, so the controller must not be used again.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.wizard.PageObserver;
import com.nokia.em.poseidon.frameworks.wizard.WizardAction;
import com.nokia.em.poseidon.frameworks.wizard.WizardListener;
import com.nokia.em.poseidon.frameworks.wizard.WizardModel;
import com.nokia.em.poseidon.frameworks.wizard.WizardPage;
import com.nokia.em.poseidon.util.progressoperation.ProgressOperation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class WizardController extends BaseController implements WizardListener, PropertyChangeListener {
	private String title;
	private static final String[] STRINGS;

	// decodes the encoded string table at class load
	static {
		// Slots are filled in order: state -1 writes slot 0, states 0 and 1 write slots 1 and 2,
		// and state 2 writes slot 3 and assigns the table to STRINGS.
		String[] table = new String[4];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int state = -1;
		decode: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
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
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char ch = work[index];
						int key;
						switch (pos % 5) {
							case 0:
								key = 59;
								break;
							case 1:
								key = 61;
								break;
							case 2:
								key = 59;
								break;
							case 3:
								key = 70;
								break;
							default:
								key = 45;
								break;
						}
						work[index] = (char) (ch ^ key);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						work = buffer;
						index = end;
					}
					phase = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String decoded = new String(buffer).intern();
					int limit = end;
					switch (current) {
						case 0:
							target[slot] = decoded;
							target = table;
							slot = 2;
							encoded = "";
							state = 1;
							continue decode;
						case 1:
							target[slot] = decoded;
							target = table;
							slot = 3;
							encoded = "";
							state = 2;
							continue decode;
						case 2:
							target[slot] = decoded;
							STRINGS = table;
							break decode;
						default:
							target[slot] = decoded;
							target = table;
							slot = 1;
							encoded = "";
							state = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}


	public WizardController(String id, String title, WizardModel model) {
		// Must be assigned first, because setView and every step after it read wizard.
		this.wizard = model;
		this.title = title;

		// The first page becomes current before the panel exists and before this controller
		// listens, so propertyChange does not handle that first change.
		setView(wizard.getFirstPage());

		// createPanel is overridable and runs during construction; whatever it returns must be a
		// WizardPanel, since it is cast right after.
		view = createPanel(this, title, id);
		wizard.addView((WizardPanel) this.view);
		wizard.addPropertyChangeListener(this);
		wizard.addWizardListener(this);
		setView(this.view);

		((WizardPanel) view).showWizard(wizard);
		((WizardPanel) view).updatePage(currentPage(), currentPage());
		
		// The page is activated directly here because the listener missed its selection; refresh
		// happens only when activate returns true.
		if( currentPage() != null && currentPage().activate() ) wizard.refresh();
	}


	public void setAsynchronous(boolean async) {
		// When true, runWithProgress wraps the operation in a ProgressOperation.
		this.asynchronous = async;
	}


	protected WizardPanel createPanel(WizardController controller, String title, String id) {
		// The default panel receives this controller, the title and the id.
		return new WizardPanel(controller, title, id);
	}


	@Override
	public void onWizardChanged(WizardModel model) {
		// If the current page sits below index 1, the first page is set again with the listener
		// briefly removed, so the reset does not go through propertyChange activation.
		if( model.indexOf(currentPage()) < 1 ) {
			wizard.removePropertyChangeListener(this);
			setView(model.getFirstPage());
			wizard.addPropertyChangeListener(this);
		}
		((WizardPanel) view).showWizard(model);		
	}


	public WizardPage currentPage() {
		return wizard.getCurrentPage();
	}


	public int currentPageIndex() {
		return wizard.indexOf(currentPage());
	}

	
	public void showInDialog(JDialog dialog) {
		showInDialog(dialog, title);
	}

	
	public void embedIn(JPanel panel) {
		// Clears the host panel and adds the wizard view under a BorderLayout, with table entry 2
		// as the constraint.
		panel.removeAll();
		panel.setLayout(new BorderLayout());
		panel.add((Component) getView(), STRINGS[2]);
		panel.revalidate();
		panel.repaint();
	}


	public void showInDialog(JDialog dialog, String title) {
		// The close box is left to WindowCloseListener rather than Swing's default, so the dialog
		// closes only when the current page's canNext is true.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.setTitle(title);
		showWindow(dialog);
	}


	public void showInFrame(JFrame frame) {
		showInFrame(frame, title);
	}


	public void showInFrame(JFrame frame, String title) {
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.setTitle(title);
		showWindow(frame);
	}
	
	
	public void addListener(PageObserver listener) {
		// Null observers are dropped here, while removeListener passes its argument to the model
		// unchecked.
		if( listener != null ) {
			wizard.addPageObserver(listener);
		}
	}

	
	public void removeListener(PageObserver listener) {
		wizard.removePageObserver(listener);
	}
	
	
	@Override
	public void dispose2() {
		// The view is removed from the model while the reference is still set, and both listeners
		// are detached before the model is disposed. After this, wizard is null and any method
		// that touches it throws NullPointerException.
		Logger.getLogger(getClass()).debug(STRINGS[3]);
		wizard.removeView((WizardPanel) view);
		view = null;
		wizard.removePropertyChangeListener(this);
		wizard.removeWizardListener(this);
		wizard.dispose();
		wizard = null;
	}
	
	
	public void resetPage() {
		currentPage().reset();
	}


	public void cancelPage() {
	}


	public void scheduleNext() {
		// Adds a NextAction to the model as a page observer.
		addListener(new NextAction(this));
	}


	public void scheduleFinish() {
		addListener(new FinishAction(this));
	}

	
	public void goNext() {
		// The page can veto the step through canNext, which BasicWizardPage answers with true by
		// default.
		if( currentPage().canNext() ) wizard.next();
	}

	
	public void goBack() {
		if( currentPage().canBack() ) wizard.back();
	}

	
	protected void runWithProgress(Runnable operation) {
		// With asynchronous off, the operation runs directly on the caller's thread.
		if( asynchronous ) {
			ProgressOperation.wrap(operation).run();
			if( busyDepth == 0 ) return;
		}

		operation.run();
	}

	
	private void showWindow(Window window) {
		((WizardPanel) view).setNameVisible(true);
		((RootPaneContainer) window).setContentPane((Container) getView());
		// CloseAction lets the model's page observers hide this window, and WindowCloseListener
		// handles the close box.
		addListener(new CloseAction(window));
		window.addWindowListener(new WindowCloseListener(window));

		// pack sizes the window to the wizard view before it is shown and brought to the front.
		window.pack();
		window.setVisible(true);
		window.toFront();
	}
	
	
	protected void setView(WizardPage page) {
		wizard.setCurrentPage(page);
	}

	protected WizardModel wizard;
	
	/*	(non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// For the property named by entry 1, a null or invalid new page stops here; otherwise the
		// page is activated, the model is refreshed, and the panel is updated later.
		if( STRINGS[1].equals(evt.getPropertyName()) ) {
			final WizardPage currentPage = (WizardPage) evt.getNewValue();
			final WizardPage oldPage = (WizardPage) evt.getOldValue();
			if( currentPage == null ) return;
			if( !currentPage.isValid() ) return;
			currentPage.activate();
			wizard.refresh();			
			// invokeLater puts the panel updates on the event dispatch thread, after the current
			// event has finished.
			SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						((WizardPanel) view).updatePage(currentPage, oldPage);
						((WizardPanel) view).showWizard(wizard);
					}
				}
			);
			if( busyDepth == 0 ) return;
		}  
		// For the property named by entry 0, the panel redraws the current page, passed as both
		// the new and the old page.
		if( STRINGS[0].equals(evt.getPropertyName()) ) {
			((WizardPanel) view).updatePage(wizard.getCurrentPage(), wizard.getCurrentPage());
		} 
	}

	
	private class WindowCloseListener extends WindowAdapter {
		private Window window;

		
		public WindowCloseListener(Window window) {
			this.window = window;
		}


		@Override
		public void windowClosing(WindowEvent ev) {
			// The window closes only when the current page can move next: it is hidden and
			// disposed, this listener is removed and the model advances. Otherwise the request is
			// ignored, because the default close operation is DO_NOTHING_ON_CLOSE.
			if( currentPage().canNext() ) {
				window.setVisible(false);
				window.dispose();
				window.removeWindowListener(this);
				wizard.next();
			}
		}
	}

	
	/**
	 * Hides and disposes the window on both execute and cancel, then unregisters itself from the
	 * model.
	 */
	private class CloseAction extends WizardAction {
		private Window window;

		
		public CloseAction(Window window) {
			this.window = window;
		}

		
		@Override
		public void execute() {
			hideWindow();
			wizard.removePageObserver(this);
		}


		@Override
		public void cancel() {
			hideWindow();
			wizard.removePageObserver(this);
		}


		private void hideWindow() {
			window.setVisible(false);
			window.dispose();
		}
	}


	private boolean asynchronous;
	/**
	 * Public, static and shared by all controllers; the code here only reads it.
	 */
	public static int busyDepth = 0;
}
