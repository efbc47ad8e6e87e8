/*
 * Contract for the controller behind the main Poseidon window: it extends the hmvc Controller and
 * is initialized with an Application and the ManagedPoseidon it serves. It switches the shown
 * PApplication, handles GUI events, moves its state to and from PSettings, checks command-line
 * parameters, and controls the title, icons and view bar.
 */
package com.nokia.em.poseidon.core;

import com.nokia.em.poseidon.frameworks.hmvc.Application;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import javax.swing.Icon;
import javax.swing.JFrame;

public interface PoseidonMainController extends Controller {
	void initialize(Application app, ManagedPoseidon poseidon);

	void setAppDescription(PAppDescription pad);

	public boolean hideRequest();

	JFrame getMainView();

	public void setTitle(String title);

	void switchTo(PApplication app);

	public void processGuiEvent(GuiEvent ge);

	public void restoreSettingsFrom(PSettings ps);

	public void storeSettingsTo(PSettings ps);

	public void checkCommandLineParams(PCmdLineParams params);

	public void setApplicationIcon(Icon icon);

	public void setElementIcon(Icon flag);

	public void setViewBarVisible(boolean b);

	/**
	 * Tells whether the view bar (navibar) is visible.
	 */
	public boolean isViewBarVisible();
}
