package com.nokia.widgets.progress;

import java.awt.Window;

import com.nokia.widgets.progress.models.DialogModel;
import com.nokia.widgets.progress.models.FixedModel;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.progress.views.DialogView;
import com.nokia.widgets.progress.views.FrameDialogView;
import com.nokia.widgets.progress.views.FrameView;
import com.nokia.widgets.progress.views.ProgressBarPanel;

/**
 * A unified factory for {@link ProgressController} and {@link ProgressDialogController}
 *
 */
public class ProgressFactory {
	
	/**
	 * Flag name set on the model, stored encoded.
	 */
	private static final String KEY = decode("");
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Creates a progressController with a {@link ProgressModel2} model and a {@link ProgressBarPanel} view
	 * @param model ProgressModel2 instance
	 * @return A ProgressController with ProgressModel2 model and ProgressBarPanel view
	 **/
	public static ProgressController create(ProgressModel2 model) {
		ProgressController controller = new ProgressController();
		controller.setModel(model);
		controller.setView(new ProgressBarPanel(controller));
		return controller;
	}
	
	/** Creates a progressController with a {@link ProgressModel2} model and a {@link ProgressBarPanel} view*/
	public static ProgressController create() {
		return create(new ProgressModel2());
	}
	
	/**
	 * Sets a flag on the given model and creates a progressController with it and a {@link ProgressBarPanel} view
	 * @param model ProgressModel2 instance
	 * @return A ProgressController with ProgressModel2 model and ProgressBarPanel view
	 */
	public static ProgressController createWithFlag(ProgressModel2 model) {
		model.setFlag(KEY, true);
		return create(model);
	}
	
	/** Creates a progressController with a flagged {@link ProgressModel2} model and a {@link ProgressBarPanel} view
	 * */
	public static ProgressController createWithFlag() {
		return createWithFlag(new ProgressModel2());
	}	
	
	/**
	 * Creates a progressController with a {@link FixedModel}  model and a {@link FrameView} view
	 * @return A ProgressController with FixedModel model and FrameView view
	 */
	public static ProgressController createFixed() {
		return create(new FixedModel());
	}
	
 /**
  * Creates a progressController with a FixedModel model and a FrameView view
  * @param model
  * @return A ProgressController with FixedModel model and FrameView view
  */
 public static ProgressController create(FixedModel model) {
		ProgressController controller = new ProgressController();
		controller.setModel(model);
		controller.setView(new FrameView(controller));
		return controller;
	}
	
	/**
	 * Creates a dialog controller with a given model, a new {@link ProgressModel2} and a {@link DialogView}.
	 *  */
	public static ProgressDialogController createDialog(Window owner, DialogModel dialogModel) {
		return createDialog(owner, dialogModel, new ProgressModel2());
	}

	/**
	 * Creates a dialog controller with the given models and a {@link DialogView}.
	 *  */
	public static ProgressDialogController createDialog(Window owner, DialogModel dialogModel, ProgressModel2 model) {
		ProgressController controller = create(model);
		ProgressDialogController dialogController = new ProgressDialogController(controller);
		dialogController.setModel(dialogModel);
		dialogController.setWindow(new DialogView(owner, dialogController));
		return dialogController;
	}
	
	/**
	 * Creates a dialog controller with the given models and a {@link FrameDialogView}.
	 *  */
	public static ProgressDialogController createDialog(Window owner, DialogModel dialogModel, FixedModel model) {
		ProgressController controller = create(model);
		ProgressDialogController dialogController = new ProgressDialogController(controller);
		dialogController.setModel(dialogModel);
		dialogController.setWindow(new FrameDialogView(owner, dialogController));
		return dialogController;
	}
	
	
	/**
	 * Creates a dialog controller with a given model, a new {@link FixedModel} and a {@link FrameDialogView}.
	 */
	public static ProgressDialogController createDialog2(Window owner, DialogModel dialogModel) {
		return createDialog(owner, dialogModel, new FixedModel());
	}

	 /**
	  * Creates a dialog controller with a default Dialog model, a new {@link FixedModel} and a {@link FrameDialogView}.
	  * @param owner Owner window for dialog
	  * @return - a dialog controller
	  */
	 public static ProgressDialogController createDialog(Window owner) {
		return createDialog2(owner, new DialogModel());
	}
	
	  /**
	  * Creates a dialog controller with a default Dialog model, a new {@link ProgressModel2} and a {@link DialogView}.
	  * @param owner Owner window for dialog
	  * @return - a dialog controller
	  */
	 public static ProgressDialogController createDialog2(Window owner) {
			return createDialog(owner, new DialogModel());
	}
	
	 /**
	  * Creates a dialog controller with a given model, a new flagged {@link ProgressModel2} and a {@link DialogView}.
	  * @param owner Owner Window
	  * @param dialogModel a DialogModel
	  * @return - a dialog controller
	  */
	public static ProgressDialogController createFixedDialog(Window owner, DialogModel dialogModel) {
		return createDialogWithFlag(owner, dialogModel, new ProgressModel2());
	}
    
	/**
	  * Creates a dialog controller with a given model, the given model flagged and a {@link DialogView}.
	  * @param owner Owner Window
	  * @param dialogModel a DialogModel
	  * @return - a dialog controller
	  */
	public static ProgressDialogController createDialogWithFlag(Window owner, DialogModel dialogModel, ProgressModel2 model) {
		ProgressController controller = ProgressFactory.createWithFlag(model);
		ProgressDialogController dialogController = new ProgressDialogController(controller);
		dialogController.setModel(dialogModel);
		dialogController.setWindow(new DialogView(owner, dialogController));
		return dialogController;
	}
	/**
	 * Creates a dialog controller with a default Dialog model, a new flagged {@link ProgressModel2} and a {@link DialogView}.
	 * @param owner Owner Window
	 * @return - a dialog controller
	 */
	public static ProgressDialogController createFixedDialog(Window owner) {
		return createFixedDialog(owner, new DialogModel());
	}
}
