/*
 * Builds progress controls and dialog controllers by pairing each model with its matching view. A
 * control builder creates a ProgressController, sets its model and then a view constructed around
 * that controller. A dialog builder wraps such a control in a ProgressDialogController, then sets
 * the dialog model before the dialog view. Overloads that take fewer arguments fill in fresh
 * default models and delegate to the fullest variant.
 */
package com.nokia.em.poseidon.widgets.progress;

import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;
import com.nokia.em.poseidon.widgets.progress.models.StepProgressModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarDialog;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.em.poseidon.widgets.progress.views.StepProgressDialog;
import com.nokia.em.poseidon.widgets.progress.views.StepProgressUI;

import javax.swing.JFrame;

public class ProgressFactory
{
	public static ProgressController createProgressBarControl(ProgressBarModel aModel)
	{
		ProgressController controller = new ProgressController();
		controller.setModel(aModel);
		controller.setView(new ProgressBarUI(controller));
		return controller;
	}

	public static ProgressController createProgressBarControl()
	{
		return createProgressBarControl(new ProgressBarModel());
	}

	public static ProgressController createIndeterminateProgressBarControl(ProgressBarModel aModel)
	{
		// This changes the caller's model itself, so a model passed in here stays indeterminate if
		// it is reused; the control is then built like an ordinary progress bar.
		aModel.setProperty(ProgressBarModel.USE_INDETERMINATED_ANIMATION, true);
		return createProgressBarControl(aModel);
	}

	public static ProgressController createIndeterminateProgressBarControl()
	{
		return createIndeterminateProgressBarControl(new ProgressBarModel());
	}

	public static ProgressController createStepProgressControl()
	{
		return createStepProgressControl(new StepProgressModel());
	}

	public static ProgressController createStepProgressControl(StepProgressModel aModel)
	{
		ProgressController controller = new ProgressController();
		controller.setModel(aModel);
		controller.setView(new StepProgressUI(controller));
		return controller;
	}

	public static ProgressDialogController createProgressBarDialog(JFrame aOwner, ProgressDialogModel aDialogModel)
	{
		return createProgressBarDialog(aOwner, aDialogModel, new ProgressBarModel());
	}

	public static ProgressDialogController createProgressBarDialog(JFrame aOwner, ProgressDialogModel aDialogModel, ProgressBarModel aProgressModel)
	{
		ProgressController controller = createProgressBarControl(aProgressModel);
		// The constructor registers a ProgressSourceImpl whose start, stop and cancel write to the
		// dialog model, so that model must be set (next line) before the control is started.
		ProgressDialogController dialog = new ProgressDialogController(controller);
		dialog.setModel(aDialogModel);
		// setView adds a listener to the progress controller's view and pushes the dialog model
		// into the new dialog, so the control's view and the dialog model must both be set before
		// this call.
		dialog.setView(new ProgressBarDialog(aOwner, dialog));
		return dialog;
	}

	public static ProgressDialogController createStepProgressDialog(JFrame aOwner, ProgressDialogModel aDialogModel, StepProgressModel aProgressModel)
	{
		ProgressController controller = createStepProgressControl(aProgressModel);
		ProgressDialogController dialog = new ProgressDialogController(controller);
		dialog.setModel(aDialogModel);
		dialog.setView(new StepProgressDialog(aOwner, dialog));
		return dialog;
	}

	public static ProgressDialogController createStepProgressDialog(JFrame aOwner, ProgressDialogModel aDialogModel)
	{
		return createStepProgressDialog(aOwner, aDialogModel, new StepProgressModel());
	}

	public static ProgressDialogController createStepProgressDialog(JFrame aOwner)
	{
		return createStepProgressDialog(aOwner, new ProgressDialogModel());
	}

	public static ProgressDialogController createProgressBarDialog(JFrame aOwner)
	{
		return createProgressBarDialog(aOwner, new ProgressDialogModel());
	}

	public static ProgressDialogController createIndeterminatedProgressBarDialog(JFrame aOwner, ProgressDialogModel aDialogModel)
	{
		return createIndeterminatedProgressBarDialog(aOwner, aDialogModel, new ProgressBarModel());
	}

	public static ProgressDialogController createIndeterminatedProgressBarDialog(JFrame aOwner, ProgressDialogModel aDialogModel, ProgressBarModel aProgressModel)
	{
		// Same steps as the regular progress bar dialog, except that the progress model is first
		// switched to indeterminate animation; both variants use ProgressBarDialog.
		ProgressController controller = createIndeterminateProgressBarControl(aProgressModel);
		ProgressDialogController dialog = new ProgressDialogController(controller);
		dialog.setModel(aDialogModel);
		dialog.setView(new ProgressBarDialog(aOwner, dialog));
		return dialog;
	}

	public static ProgressDialogController createIndeterminatedProgressBarDialog(JFrame aOwner)
	{
		return createIndeterminatedProgressBarDialog(aOwner, new ProgressDialogModel());
	}
}
