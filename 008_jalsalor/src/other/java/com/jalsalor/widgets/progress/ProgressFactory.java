/*
 * Static builders that assemble progress controllers with matching models and views. The create
 * methods pair a ProgressController with either a ProgressModel3 and a ProgressBarView, or a
 * ProgressGroup and a ProgressView. The open methods wrap such a session in a ProgressController2
 * with an outer ProgressModel and a window view tied to a parent Window. Flagged variants store
 * true under a decoded key in the session model before building, and the flagged open path may
 * also raise ProgressController.skipFlag. The convenience overloads only supply fresh default
 * models and delegate.
 */
package com.jalsalor.widgets.progress;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.progress.models.ProgressGroup;
import com.jalsalor.widgets.progress.models.ProgressModel;
import com.jalsalor.widgets.progress.models.ProgressModel3;
import com.jalsalor.widgets.progress.views.GroupWindowProgressView;
import com.jalsalor.widgets.progress.views.ModelHolder;
import com.jalsalor.widgets.progress.views.ProgressBarView;
import com.jalsalor.widgets.progress.views.ProgressView;

import java.awt.Window;

public class ProgressFactory {
    /**
     * Key under which flagged sessions store true, decoded once by XOR with five position-cycled
     * keys.
     */
    private static final String flagKey;

    static {
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0: {
                    key = 41;
                    break;
                }
                case 1: {
                    key = 124;
                    break;
                }
                case 2: {
                    key = 113;
                    break;
                }
                case 3: {
                    key = 39;
                    break;
                }
                default: {
                    key = 16;
                }
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        flagKey = new String(chars).intern();
    }

    public static ProgressController createSession(ProgressModel3 model) {
        ProgressController progressController =
                new ProgressController();
        // The model is set first, so the controller already holds it when the view is built from
        // that controller.
        progressController.setModel(model);
        progressController.setView(new ProgressBarView(progressController));
        return progressController;
    }

    public static ProgressController createDefaultSession() {
        return ProgressFactory.createSession(new ProgressModel3());
    }

    public static ProgressController createFlaggedSession(ProgressModel3 model) {
        // Writes the flag into the caller's model, so a model passed in here stays flagged
        // afterwards.
        model.putBoolean(flagKey, true);
        return ProgressFactory.createSession(model);
    }

    public static ProgressController createDefaultFlaggedSession() {
        return ProgressFactory.createFlaggedSession(new ProgressModel3());
    }

    public static ProgressController createDefaultGroupSession() {
        return ProgressFactory.createGroupSession(new ProgressGroup());
    }

    public static ProgressController createGroupSession(ProgressGroup model) {
        ProgressController progressController =
                new ProgressController();
        progressController.setModel(model);
        progressController.setView(new ProgressView(
                progressController));
        return progressController;
    }

    public static ProgressController2 openProgress(Window parent, ProgressModel model) {
        return ProgressFactory.openSessionProgress(parent, model, new ProgressModel3());
    }

    public static ProgressController2 openSessionProgress(Window parent, ProgressModel model, ProgressModel3 sessionModel) {
        ProgressController progressController = ProgressFactory.createSession(sessionModel);
        ProgressController2 progressController2 = new ProgressController2(progressController);
        // setModel must come before setView so that setView hands the outer model to the window.
        // setView also needs the session's view, which createSession has already set.
        progressController2.setModel(model);
        progressController2.setView(new ModelHolder(parent, progressController2));
        return progressController2;
    }

    public static ProgressController2 openGroupSessionProgress(Window parent, ProgressModel model, ProgressGroup sessionModel) {
        ProgressController progressController = ProgressFactory.createGroupSession(sessionModel);
        ProgressController2 progressController2 = new ProgressController2(progressController);
        progressController2.setModel(model);
        // Same wiring as openSessionProgress, but with a group session and a group window view.
        progressController2.setView(new GroupWindowProgressView(parent, progressController2));
        return progressController2;
    }

    public static ProgressController2 openDefaultGroupProgress(Window parent, ProgressModel model) {
        return ProgressFactory.openGroupSessionProgress(parent, model, new ProgressGroup());
    }

    public static ProgressController2 openGroupWindowProgress(Window parent) {
        // Each step in this convenience chain adds one default: a new ProgressModel here, then a
        // new ProgressGroup in openDefaultGroupProgress.
        return ProgressFactory.openDefaultGroupProgress(parent, new ProgressModel());
    }

    public static ProgressController2 openWindowProgress(Window parent) {
        return ProgressFactory.openProgress(parent, new ProgressModel());
    }

    public static ProgressController2 openFlaggedProgress(Window parent, ProgressModel model) {
        return ProgressFactory.openFlaggedSessionProgress(parent, model, new ProgressModel3());
    }

    public static ProgressController2 openFlaggedSessionProgress(Window parent, ProgressModel model, ProgressModel3 sessionModel) {
        // skipFlag is read before building and written after, so any change made to it during
        // construction is overwritten by the value read here plus one.
        int n = com.jalsalor.widgets.progress.ProgressController.skipFlag;
        ProgressController progressController = ProgressFactory.createFlaggedSession(sessionModel);
        ProgressController2 progressController2 = new ProgressController2(progressController);
        progressController2.setModel(model);
        progressController2.setView(new ModelHolder(parent, progressController2));
        // With counting on, each flagged open raises skipFlag by one; for example, starting from
        // 0, one call leaves it at 1. Once the flag is nonzero, ProgressController2 also runs the
        // steps it would otherwise skip with an early return.
        if (GlobalFlags.counting) {
            com.jalsalor.widgets.progress.ProgressController.skipFlag = n + 1;
        }
        return progressController2;
    }

    public static ProgressController2 openFlaggedWindowProgress(Window parent) {
        return ProgressFactory.openFlaggedProgress(parent, new ProgressModel());
    }

}
