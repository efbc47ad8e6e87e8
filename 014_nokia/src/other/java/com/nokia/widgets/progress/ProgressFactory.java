/*
 * Builds ProgressController and ProgressPresenter objects already wired to default models and
 * views. A controller gets either a ProgressOptions model with a ProgressBarPanel view, or an
 * IndeterminateProgressModel with a ProgressListView view. A presenter wraps such a controller and
 * then receives a DialogModel and a dialog view, in that order. The "Remembered" option path sets
 * one boolean option before building. The public names do not always match the path:
 * newDialogForWindow and newRememberedDialog build an indeterminate dialog, and
 * newRememberedWindowDialog reaches the option path through newDialogForModel.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.DialogModel;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressOptions;
import com.nokia.widgets.progress.views.IndeterminateWindowDialogView;
import com.nokia.widgets.progress.views.ProgressBarPanel;
import com.nokia.widgets.progress.views.ProgressListView;
import com.nokia.widgets.progress.views.ProgressModelRegistry;

import java.awt.Window;

/**
 * 
 * <code>ProgressFactory </code> consists of shortcuts for creating this
 * package's most commonly used classes, to minimize the need for frequent
 * initializations.
 * 
 */
public class ProgressFactory {

	/**
	 * Option name computed once at class load by decode; only newRememberedController reads it.
	 */
	private static final String encodedStrings = decode("",
			new int[] { 15, 71, 73, 95, 35 });

	public static ProgressController newController() {
		return newControllerFromOptions(new ProgressOptions());
	}

	public static ProgressController newControllerFromOptions(
			ProgressOptions options) {
		// The model is set before the view so that setView can pass the existing model straight to
		// the new view; the view also registers the controller as its listener there.
		ProgressController controller = new ProgressController();
		controller.setModel(options);
		controller.setView(new ProgressBarPanel(controller));
		return controller;
	}

	public static ProgressController newRememberedDefaultController() {
		return newRememberedController(new ProgressOptions());
	}

	public static ProgressController newRememberedController(
			ProgressOptions options) {
		// This changes the caller's options object itself, so the option stays set on it after the
		// call.
		options.setOption(encodedStrings, true);
		return newControllerFromOptions(options);
	}

	public static ProgressController newIndeterminateController() {
		return newControllerFromIndeterminate(new IndeterminateProgressModel());
	}

	public static ProgressController newControllerFromIndeterminate(
			IndeterminateProgressModel indeterminateProgressModel) {
		ProgressController controller = new ProgressController();
		controller.setModel(indeterminateProgressModel);
		controller.setView(new ProgressListView(controller));
		return controller;
	}

	public static ProgressPresenter newDialogForWindow(Window owner) {
		return newRememberedDialog(owner, new DialogModel());

	}

	public static ProgressPresenter newWindowDialog(Window owner) {
		return newDialog(owner, new DialogModel());
	}

	public static ProgressPresenter newDialog(Window owner,
			DialogModel dialogModel) {
		return newDialogWithOptions(owner, dialogModel, new ProgressOptions());
	}

	public static ProgressPresenter newDialogWithOptions(Window owner,
			DialogModel dialogModel, ProgressOptions options) {
		// The controller must already have a model and a view: setDialogModel observes the
		// controller's model and setDialogView listens to the controller's view.
		ProgressController controller = newControllerFromOptions(options);
		ProgressPresenter presenter = new ProgressPresenter(controller);
		presenter.setDialogModel(dialogModel);

		ProgressModelRegistry dialogView = new ProgressModelRegistry(owner,
				presenter);
		presenter.setDialogView(dialogView);

		return presenter;

	}

	public static ProgressPresenter newIndeterminateDialog(Window owner,
			DialogModel dialogModel,
			IndeterminateProgressModel indeterminateProgressModel) {

		ProgressController controller = newControllerFromIndeterminate(indeterminateProgressModel);
		ProgressPresenter presenter = new ProgressPresenter(controller);
		presenter.setDialogModel(dialogModel);

		IndeterminateWindowDialogView dialogView = new IndeterminateWindowDialogView(
				owner, presenter);
		presenter.setDialogView(dialogView);

		return presenter;
	}

	public static ProgressPresenter newRememberedDialog(Window owner,
			DialogModel dialogModel) {
		// No option is set here; the only difference from newIndeterminateDialog is the fresh
		// IndeterminateProgressModel.
		return newIndeterminateDialog(owner, dialogModel,
				new IndeterminateProgressModel());

	}

	public static ProgressPresenter newRememberedWindowDialog(Window owner) {
		return newDialogForModel(owner, new DialogModel());
	}

	public static ProgressPresenter newDialogForModel(Window owner,
			DialogModel dialogModel) {
		return newRememberedDialogWithOptions(owner, dialogModel,
				new ProgressOptions());
	}

	public static ProgressPresenter newRememberedDialogWithOptions(Window owner,
			DialogModel dialogModel, ProgressOptions options) {

		// Same wiring as newDialogWithOptions, except the controller comes from
		// newRememberedController, so the option is set on the options first.
		ProgressController controller = newRememberedController(options);
		ProgressPresenter presenter = new ProgressPresenter(controller);
		presenter.setDialogModel(dialogModel);

		ProgressModelRegistry dialogView = new ProgressModelRegistry(owner,
				presenter);
		presenter.setDialogView(dialogView);

		return presenter;
	}

	/**
	 * Decodes a string stored XOR-encoded with a repeating key.
	 */
	private static String decode(String encodedString, int[] key) {
		// Each char is XORed with the key entry at index modulo key length; for example, with a
		// 5-entry key, index 7 uses key[2].
		char[] chars = encodedString.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		// The result is interned, so equal results share a single String instance.
		return new String(chars).intern();
	}

}
