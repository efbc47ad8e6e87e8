package com.nokia.widgets.progress;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

import com.nokia.widgets.progress.models.DialogModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ActionHandler;
import com.nokia.widgets.progress.views.ProgressBarView;
import com.nokia.widgets.progress.views.ProgressCommand;
import com.nokia.widgets.progress.views.ProgressListener;
import com.nokia.widgets.progress.views.ProgressWindow;

/**
 * Controller of a progress window. It combines a {@link DialogModel}, a {@link ProgressWindow}
 * and a {@link ProgressController}.
 */
public class ProgressDialogController implements ActionHandler, Observer
{
	public static boolean enabled;
	
	/** 
	 * The model to be listened
	 */
	protected DialogModel model;

	/**
	 * The window instance to be updated.
	 */
	protected ProgressWindow window;
	
	/**
	 * The controller of the progress model and its view.
	 */
	protected ProgressController controller;

	protected int lastState = 1;
	
	protected ProgressListener listener;
	
	/**
	 * Command strings, stored encoded.
	 */
	private static final String[] STRINGS;
	
	/**
	 * Command sent after the close delay of the model.
	 */
	private static final String DELAYED_COMMAND = decode("", 96, 89, 53, 7, 7);
	
	static {
		String[] encoded = { "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i], 40, 9, 108, 68, 87);
		}
	}
	
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = k0;
					break;
				case 1:
					key = k1;
					break;
				case 2:
					key = k2;
					break;
				case 3:
					key = k3;
					break;
				default:
					key = k4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructs a new controller with the given {@link ProgressController}.
	 * @param controller According {@link ProgressController}
	 */
	public ProgressDialogController(ProgressController controller) {
		this.controller = controller;
		this.controller.addListener(new DefaultProgressTask());
	}
	
	public ProgressController getController() {
		return controller;
	}

	/**
	 * Shows or hides the dialog.
	 */
	public void setShown(boolean shown) {
		if(shown) {
			show();
			if (!enabled)
				return;
		}
		hide();
	}

	public void show(boolean resetState)
	{
		if(!controller.isDone()) {
			checkFinished();
			getController().finish(resetState);
		}
		if(model.isAutoClose()) {
			window.setVisible(true);
			if (!enabled)
				return;
		}
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				window.setVisible(true);
			}
		});
    }
	
	public void show() {
		show(true);
	}
	
	/**
	 * Hides the dialog.
	 */
	public void hide()
	{
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				window.setVisible(false);
			}
		});
    }
	
	/**
	 * Detaches the controller and disposes the window
	 */
	public void dispose() {
		this.controller.detach();
		if(this.window != null)
		{
			this.window.release();
			window.removeActionHandler(this);
			this.window.dispose();
		}			
	}
	
	// admin tasks
	
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Sets {@link #model}.
	 * @param newModel a new model
	 */
	public void setModel(DialogModel newModel)
	{
		this.model = newModel;
		this.controller.getModel().addObserver(this);
		if(this.window != null)
			this.window.setModel(this.model);
	}

	/**
	 * Returns the model instance
	 * @return Model instance 
	 */
	public DialogModel getModel()
	{
		return this.model;
	}

	/**
	 * Sets the view instance to update.
	 * @param newWindow a new window
	 */
	public void setWindow(ProgressWindow newWindow)
	{
		this.window = newWindow;
		this.window.addActionHandler(this);
		if(this.model != null)
			this.window.setModel(this.model);
		
		this.controller.getModel().addObserver(this);
		this.controller.getView().addActionHandler(this);
	}
	
	/**
	 * Returns the view instance
	 * @return the complete dialog view
	 */
	public ProgressWindow getWindow()
	{
		return this.window;
	}
	
	public ProgressModel getProgressModel() {
		return controller.getModel();
	}
	
	public void setProgressModel(ProgressModel model) {
		this.controller.setModel(model);
	}

	public ProgressBarView getView() {
		return this.controller.getView();
	}
	
	public void setView(ProgressBarView view) {
		this.controller.setView(view);
	}
	
	/**
	 * Takes the command sent from the user.
	 * @param command a command
	 */
	@Override
	public void handleCommand(ProgressCommand command)
	{
		final boolean enabled = ProgressDialogController.enabled;
		if (command.getCommand().equals(STRINGS[0])) {
			if (listener != null) {
				listener.onClose();
				if (!enabled)
					return;
			}
			if (!model.isDisposeOnClose() || !model.isCloseAllowed())
				return;
			dispose();
			if (!enabled) return;
		}
		if (command.getCommand().equals(STRINGS[2])) {
			controller.cancelAll();
			if (!enabled) return;
		}
		if (command.getCommand().equals(STRINGS[1])) {
			checkFinished();
			window.pack();
			window.setDefaultLocation();
		}
	}
	
	/**
	 * Updates the auto close flag of the progress model or the closable flag of the
	 * dialog model, depending on their modes.
	 * */
	protected void checkFinished()  {
		final ProgressModel progressModel = getController().getModel();
		if(progressModel.isAutoClose() && STRINGS[4].equals(progressModel.getMode())) {
			if(STRINGS[3].equals(model.getMode())) {
				progressModel.setAutoClose(false);
				if (!enabled)
					return;
			}
			model.setClosable(false);			
		}
	}
	
	/**
	 * Called when the progress state changes. After a change from state 0 to state 1 the dialog
	 * becomes closable and, if a close delay is set, a command is sent after that delay.
	 */
	@Override
	public void update(Observable o, Object arg)	{
		synchronized (this) {
			final ProgressModel progressModel = (ProgressModel)o;
			if(lastState == 0 && progressModel.getState() == 1) {
				if (progressModel.isAutoClose() && progressModel.isCloseAllowed()) {
					progressModel.setClosable(false);
				}
				model.setClosable(true);
				if(model.getCloseDelay() > 0)
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(model.getCloseDelay());
							} catch (InterruptedException e) {}
							EventQueue.invokeLater(new Runnable() {
		
								@Override
								public void run() {
									handleCommand(new ProgressCommand(DELAYED_COMMAND));
								}
								
							});
						}
					}).start();				
			}
			lastState = progressModel.getState();
		}
	}
	
	protected class DefaultProgressTask implements ProgressTask {

		@Override
		public void onFinish() {
			model.setClosable(false);
		}

		@Override
		public void onPause() {
			model.setClosable(true);
		}

		@Override
		public boolean canComplete() {
			return true;
		}

		@Override
		public boolean canCancel() {
			return true;
		}
		
		@Override
		public void onCancel() {
			model.setClosable(true);
		}
		
	}
}
