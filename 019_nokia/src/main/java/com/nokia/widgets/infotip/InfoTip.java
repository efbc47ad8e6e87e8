package com.nokia.widgets.infotip;

import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The info tip of the widgets under their own package name: the balloon-like popup of the other
 * widget library (com.jalsalor.widgets.infotip.InfoTip) that shows a text or a component near
 * its invoker.
 */
public class InfoTip extends com.jalsalor.widgets.infotip.InfoTip {

    /** Hides the tip when it is clicked, while dismissOnTooltipPress is set. */
    private MouseAdapter myDismissHandler;

    /**
     * False by default: a click does not hide the tip until setDismissOnTooltipPress(true) is
     * called.
     */
    private boolean myDismissOnTooltipPress;

    public InfoTip(Component invokerComponent, JComponent tipContent) {
        super(invokerComponent, tipContent);
        installDismissHandler();
    }

    public InfoTip(Component invokerComponent, String tipContent) {
        super(invokerComponent, tipContent);
        installDismissHandler();
    }

    /** A tip whose content is an empty tip text label, to be filled or replaced later. */
    public InfoTip(Component invokerComponent) {
        this(invokerComponent, true);
    }

    /**
     * A tip with an empty tip text label as content.
     *
     * @param tipContentActive whether the tip stays open while the mouse moves towards it
     */
    public InfoTip(Component invokerComponent, boolean tipContentActive) {
        // The empty tip text label is a placeholder for setTipContent or replaceTipContent to
        // fill.
        super(invokerComponent, PLabel.createTipText(""));
        setTipContentActive(tipContentActive);
        installDismissHandler();
    }

    /**
     * The handler goes on both the tip and its content, because Swing delivers a click to the
     * deepest component that has mouse listeners, not to its parent.
     */
    private void installDismissHandler() {
        myDismissHandler = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // after the content's own handlers (links) had the click
                if (myDismissOnTooltipPress) {
                    // The flag is read at click time, so changing it takes effect without
                    // reinstalling the handler.
                    setVisible(false);
                }
            }
        };
        addMouseListener(myDismissHandler);
        // The content may be null here; setTipContent attaches the handler to content set later.
        if (getTipContent() != null) {
            getTipContent().addMouseListener(myDismissHandler);
        }
    }

    /** When set, pressing (clicking) the shown tip hides it. */
    public void setDismissOnTooltipPress(boolean dismiss) {
        myDismissOnTooltipPress = dismiss;
    }

    @Override
    public void setTipContent(JComponent content) {
        // The old content is captured before the superclass replaces it, so the handler can be
        // moved off it.
        JComponent old = getTipContent();
        super.setTipContent(content);
        // The handler is null until installDismissHandler has run; the content present at that
        // point is given the handler there.
        if (myDismissHandler != null && content != old) {
            if (old != null) {
                old.removeMouseListener(myDismissHandler);
            }
            if (content != null) {
                content.addMouseListener(myDismissHandler);
            }
        }
    }

    /**
     * Called each time the tip is about to show (after no listener vetoed): subclasses may put
     * their own content in place of the current one here.
     */
    protected void replaceTipContent() {
    }

    @Override
    protected boolean fireInfoTipWillBecomeVisible() {
        // replaceTipContent runs only when no listener vetoed the showing.
        boolean visible = super.fireInfoTipWillBecomeVisible();
        if (visible) {
            replaceTipContent();
        }
        return visible;
    }
}
