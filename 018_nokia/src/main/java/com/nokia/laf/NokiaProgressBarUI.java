/*
 * Renders a JProgressBar as a rounded, gradient-filled track. The track is either filled to the
 * model's percentage or, when indeterminate, carries an indicator that a Swing timer slides across
 * it in steps. installUI reads UIManager defaults and hooks change and property listeners; for an
 * indeterminate bar it also sizes the animation, registers the hierarchy listener and starts the
 * timer. uninstallUI undoes this and needs progressBar still set. Each timer tick calls
 * advanceFrame, which moves frameIndex and repaints the union of the old and new indicator
 * rectangles that getIndicatorBounds derives from the bar's inner area. Keys for UIManager and
 * client properties come by index from a static string table built at class load.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentUtil;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.NumberUtil;

public class NokiaProgressBarUI extends ProgressBarUI {

    /**
     * Returns a new delegate on each call, so per-bar state such as frameIndex, the timer and the
     * bounds rectangles is never shared between bars.
     */
    public static ComponentUI createUI(JComponent jcomponent) {
        return new NokiaProgressBarUI();
    }

    @Override
    public void installUI(JComponent jcomponent) {
        // Must be assigned first, because installDefaults, installListeners and the indeterminate
        // setup all read it.
        progressBar = (JProgressBar) jcomponent;
        installDefaults();
        installListeners();
        // The mode is read once here; after this PropertyHandler keeps the indeterminate flag in
        // step with the bar.
        indeterminate = progressBar.isIndeterminate();
        if (indeterminate) {
            // Sizes the animation and registers the hierarchy listener; the timer starts only if
            // the bar is already displayable, otherwise HierarchyHandler starts it once it becomes
            // displayable.
            startIndeterminate2();
            
            // drop the border when the client property asks for it.
            Boolean borderlessRequested = (Boolean)progressBar.getClientProperty(strings[36]);
            // Checked only for indeterminate bars, because paint consults borderless only on the
            // indeterminate path.
            if ((borderlessRequested != null) && borderlessRequested) {
                setBorderless();
            }
        }
    }

    @Override
    public void uninstallUI(JComponent jcomponent) {
        // Animation is stopped before listeners are removed and progressBar is cleared, since
        // stopIndeterminate2 calls isDisplayable and removes the hierarchy listener through
        // progressBar.
        if (indeterminate) {
            stopIndeterminate2();
        }
        uninstallDefaults();
        uninstallListeners();
        timer = null;
        // Cleared last because every earlier step dereferences it.
        progressBar = null;
    }

    protected void installDefaults() {
        // Opaque so that update paints the background before the bar; setBorderless turns this off
        // again.
        progressBar.setOpaque(true);
        LookAndFeel.installBorder(progressBar, strings[20]);
        LookAndFeel.installColorsAndFont(progressBar, strings[27], strings[23], strings[19]);
        // thickness and length are overridden to 1 and 0 by getEffectiveThickness and
        // getEffectiveLength whenever a string is painted.
        thickness = UIManager.getInt(strings[22]);
        length = UIManager.getInt(strings[21]);
        selectionBackground = UIManager.getColor(strings[26]);
        selectionForeground = UIManager.getColor(strings[28]);
        ClientProperties.installProperty(progressBar, strings[25]);
        ClientProperties.installProperty(progressBar, strings[24]);
        // Revalidates so the preferred size picks up the newly installed font and border.
        revalidateAndRepaint();
    }

    protected void uninstallDefaults() {
        LookAndFeel.uninstallBorder(progressBar);
        selectionBackground = null;
        selectionForeground = null;
    }

    protected void installListeners() {
        changeListener = new ValueChangeListener();
        progressBar.addChangeListener(changeListener);
        propertyListener = new PropertyHandler();
        progressBar.addPropertyChangeListener(propertyListener);
        // Only created here; startIndeterminate2 attaches it to the bar and stopIndeterminate2
        // detaches it, so it is registered only while the bar is indeterminate.
        hierarchyListener = new HierarchyHandler();
    }

    protected void uninstallListeners() {
        progressBar.removePropertyChangeListener(propertyListener);
        propertyListener = null;
        progressBar.removeChangeListener(changeListener);
        changeListener = null;
        progressBar.removeHierarchyListener(hierarchyListener);
        hierarchyListener = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // just paint the indeterminate icon.
        if (indeterminate == true) {
            // Borderless indeterminate bars show only the icon: no track, indicator or text.
            if (borderless == true) {
                paintIndeterminateIcon(g, c);
                return;
            }
            paintHorizontal(g, c);
        } else {
            paintDeterminate(g, c);
        }
    }

    /**
     * Compact bars use the icon from IconFactory, all others the icon looked up in UIManager; both
     * are drawn unscaled at the top-left corner.
     */
    private void paintIndeterminateIcon(Graphics g, JComponent c) {
        if (ComponentUtil.isCompact(this.progressBar)) {
            widgetIcon.paintIcon(c, g, 0, 0);
        } else {
            defaultIcon.paintIcon(c, g, 0, 0);
        }
    }
    
    public void paintHorizontal(Graphics gobj, JComponent cobj) {
        if (!(gobj instanceof Graphics2D)) {
            return;
        }

        Insets ins = progressBar.getInsets();
        int barRectWidth = progressBar.getWidth() - (ins.left + ins.right);
        int barRectHeight = progressBar.getHeight() - (ins.top + ins.bottom);

        int amountFull = computeFillAmount(ins, barRectWidth, barRectHeight);
        // Passing null makes getIndicatorBounds allocate a new rectangle; the call also refreshes
        // trackBounds and recomputes the animation limits when the bar was resized.
        Rectangle indbox = getIndicatorBounds(null);
        boolean leftToRight = ComponentUtils.isLeftToRight(cobj);

        // Compact bars use a smaller corner arc, so every rounded shape below must use this same
        // radius to line up.
        int radius = ComponentUtil.isCompact(cobj) ? LafDefaults.getSmallArcSize() :
                        LafDefaults.getCornerRadius();
        
        if (isHorizontal()) {
        	// fill the background
            gobj.setColor(UIManager.getColor(strings[5]));
            ((Graphics2D) gobj).fillRoundRect(0, ins.top, cobj.getWidth() - 1, cobj.getHeight() - 1 - ins.top, radius, radius);  
            
            // draw the indicator highlight line.
            gobj.setColor(UIManager.getColor(strings[2]));
            // Two 1-pixel lines in different colors just under the top edge, inset 2 pixels at
            // each end so they stay inside the rounded corners.
            gobj.drawLine(2, ins.top + 1, cobj.getWidth() - 3, ins.top + 1);
            gobj.setColor(UIManager.getColor(strings[3]));
            gobj.drawLine(2, ins.top + 2, cobj.getWidth() - 3, ins.top + 2);
            
            if (progressBar.isEnabled()) {
                GradientUtil.paintOutline(cobj, gobj, strings[4], new RoundRectangle2D.Double(
                        0, ins.top, cobj.getWidth() - 1, cobj.getHeight() - 1 - ins.top, radius, radius));
	        } else {
            	((Graphics2D) gobj).drawRoundRect(0, 0, cobj.getWidth() - 1, cobj.getHeight() - 1, radius, radius);	        	
	        }

            // A column of the indicator's width spanning the whole inner height. Intersecting it
            // with the rounded frame trims the indicator at the ends, so it vanishes gradually as
            // it slides past either side. For example, at frame 0 with x = -198 and width 200,
            // only x 0..1 survive the intersection.
            Area indArea = new Area(new Rectangle(indbox.x, ins.top, indbox.width, barRectHeight + 1));
            Area barFramClip = new Area(new RoundRectangle2D.Double(0, ins.top, 
            		cobj.getWidth(), cobj.getHeight() - ins.top, radius, radius));

            barFramClip.intersect(indArea);
            GradientUtil.paintGradient(progressBar, gobj, strings[1], barFramClip);

            int fillWidth = indbox.width;
            paintHighlight(gobj, indbox.x, 0, fillWidth, barFramClip);
        } else {
            // Vertical indeterminate bars skip the rounded track and paint the skin over the
            // indicator rectangle only.
            GradientUtil.paintSkin(progressBar, gobj, strings[6], true, leftToRight, false,  ins.left, indbox.y, barRectWidth, indbox.height);
        }

        // draw the text.
        paintContent(gobj, ins, barRectWidth, barRectHeight, amountFull);
    }
    
    @Override
    public Dimension getPreferredSize(JComponent c) {
        Insets ins = progressBar.getInsets();
        int fontSize = progressBar.getFont().getSize();
        FontMetrics metrics = progressBar.getFontMetrics(progressBar.getFont());

        Dimension size = null;

        // a borderless bar has a fixed preferred size.
        if (borderless) {
            // A fixed 37 by 37 plus insets, independent of orientation, string and style.
            size = new Dimension(37,37);
            size.width += (ins.left + ins.right);
            size.height += (ins.top + ins.bottom);
            return size;
        }
        if (isHorizontal()) {
        	// make the progress bar the preferred size
            size = new Dimension(getPreferredHorizontalSize());

            boolean autoHeight = ClientProperties.getBoolean(progressBar, strings[0]);
            if (!progressBar.isStringPainted()) {
            	// this is the default case
                size.width += (ins.left + ins.right);
                size.height += (ins.top + ins.bottom);
                return size;
            }

            // Widens to fit the text: a 180-pixel string on a 146-wide bar gives width 180 before
            // insets.
            int stringWidth = metrics.stringWidth(progressBar.getString());
            if (stringWidth > size.width){
                size.width = stringWidth;
            }
            // Grows only when the font would crowd the bar: height 15 with font size 13 (13 > 12)
            // becomes 17, while size 12 keeps 15.
            if (autoHeight && fontSize > (size.height - 3)) {
                size.height = fontSize + 4;
            }

        } else {
            // Vertical text is drawn rotated, so the font size bounds the width and the string
            // width bounds the height.
            size = new Dimension(getPreferredVerticalSize());
            if (progressBar.isStringPainted()) {
                String pstr = progressBar.getString();
                if (fontSize > size.width) {
                    size.width = fontSize;
                }
                int stringWidth = metrics.stringWidth(pstr);
                if (stringWidth > size.height) {
                    size.height = stringWidth;
                }
            }
        }
        // Insets are added after all content-based adjustments, so they are counted once.
        size.width += (ins.left + ins.right);
        size.height += (ins.top + ins.bottom);
        return size;
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        // The preferred size with the main axis cut to 10 pixels; the cross axis keeps its
        // preferred value including insets.
        Dimension dim = getPreferredSize(progressBar);
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            dim.width = 10;
            return dim;
        }
        dim.height = 10;
        return dim;
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        Dimension dim = getPreferredSize(progressBar);
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            // 32767 is Short.MAX_VALUE, letting layouts stretch the bar along its main axis.
            dim.width = 32767;
            return dim;
        }
        dim.height = 32767;
        return dim;
    }

    protected void startIndeterminate() {
        // A single IndeterminateTimer is reused across starts; its delay in milliseconds equals
        // the chunk size.
        if (timer == null) {
            timer = new IndeterminateTimer();
        }
        timer.startTimer(getChunkSize());
    }

    protected void stopIndeterminate() {
        // Null check because HierarchyHandler can call this before any timer was created.
        if (timer != null) {
            timer.stopTimer();
        }
    }

    protected Dimension getPreferredHorizontalSize() {
        // Matching the table's style key gives 146 by 15, anything else 146 by 10; styleName is
        // updated by PropertyHandler.
        return styleName.equals(strings[8]) ? horizontalPreferredSize : horizontalFallbackSize;
    }

    protected Dimension getPreferredVerticalSize() {
        return styleName.equals(strings[16]) ? verticalPreferredSize : verticalFallbackSize;
    }

    protected Color getSelectionBackground() {
        return selectionBackground;
    }

    protected Color getSelectionForeground() {
        return selectionForeground;
    }

    protected int getEffectiveThickness() {
        return progressBar.isStringPainted() ? 1 : thickness;
    }

    protected void setThickness(int thickness) {
        this.thickness = thickness;
    }

    protected int getEffectiveLength() {
        return progressBar.isStringPainted() ? 0 : length;
    }

    protected void setLength(int length) {
        this.length = length;
    }

    /**
     * Scales the main-axis length by the completed fraction: width 200 at 0.375 complete gives 75.
     * An empty range (maximum equals minimum) returns 0.
     */
    protected int computeFillAmount(Insets ins, int width, int height) {
        BoundedRangeModel model = progressBar.getModel();
        if(model.getMaximum()-model.getMinimum()!=0){
            if (isHorizontal()) {
                return (int) Math.round(width * progressBar.getPercentComplete());
            } else {
                return (int) Math.round(height * progressBar.getPercentComplete());
            }
        }
        return 0;
    }

    /**
     * Reuses the given rectangle when not null. The indicator is two thirds of the track long and
     * moves in steps of animationFraction pixels per frame.
     */
    protected Rectangle getIndicatorBounds(Rectangle reuse) {
        Rectangle r = reuse;
        int frameIndex = getFrameIndex();
        // frameCount holds twice the number of positions in one cycle, so 8 gives steps 0 to 3.
        int frameCount = this.frameCount / 2;

        // boundsChanged runs first and always updates trackBounds; the zero checks catch the
        // limits reset by setFrameIndex or stopIndeterminate2 and force a recompute.
        if (boundsChanged()
                || com.nokia.widgets.util.SystemUtils.isEqual(animationFraction, 0.0)
                || com.nokia.widgets.util.SystemUtils.isEqual(animationLimit, 0.0)) {
            computeAnimationLimits();
        }

        r = getTrackBounds(r);
        if (null != r) {
            if (frameCount > 0) {
                // With animationFraction 125.5 and frame 3, i = round(376.5) = 377.
                int i = (int) Math.round(animationFraction * frameIndex);
                if (isHorizontal()) {
                    // Subtracting the inset starts frame 0 fully left of the track: x = 2 + 0 -
                    // 200 = -198 for a 300-wide track at x 2.
                    r.x = trackBounds.x + i - indicatorInset;
                } else {
                    // Vertical bars move from the bottom upward, so the offset is measured back
                    // from the track's lower edge.
                    r.y = trackBounds.y + (trackBounds.height - i);
                }
                return r;
            }
            // A zero frameCount means no animation is set up, which callers see as null.
            return null;
        }
        return null;
    }

    protected void paintDeterminate(Graphics g, JComponent c) {
        if (!(g instanceof Graphics2D)) {
            return;
        }

        Insets ins = progressBar.getInsets();
        int barRectWidth = progressBar.getWidth() - (ins.left + ins.right);
        int barRectHeight = progressBar.getHeight() - (ins.top + ins.bottom);

        int amountFull = computeFillAmount(ins, barRectWidth, barRectHeight);

        // remember the current clip.
        Shape barFrameClip = g.getClip();

        // Fixed radii here, while paintHorizontal reads its radius from LafDefaults.
        int radius =  ComponentUtil.isCompact(c) ? 8 : 10;

        // paint the track.
        if (progressBar.isEnabled()) {
            g.setColor(UIManager.getColor(strings[11]));
            ((Graphics2D) g).fillRoundRect(0, ins.top, c.getWidth() - 1, c.getHeight() - 1 - ins.top,
                    radius, radius);
            
            // draw the indicator highlight line.
            g.setColor(UIManager.getColor(strings[13]));
            g.drawLine(2, ins.top + 1, c.getWidth() - 3, ins.top + 1);
            g.setColor(UIManager.getColor(strings[15]));
            g.drawLine(2, ins.top + 2, c.getWidth() - 3, ins.top + 2);
       }

        // paint the border.
        paintBorder(g, c, radius);
        if (isHorizontal()) {
            // The filled part of the bar, intersected with the rounded frame so the ends of the
            // fill follow the rounded corners.
            Area barBodyClip = new Area(new Rectangle(ins.left, ins.top, amountFull + ins.left, barRectHeight));
            Area barFramClip = new Area(new RoundRectangle2D.Double(0, ins.top, c.getWidth(), c.getHeight() - ins.top, radius, radius));
            barFramClip.intersect(barBodyClip);
            GradientUtil.paintGradient(progressBar, g, strings[14], barFramClip);

            int fillWidth = amountFull;
            paintHighlight(g, ins.left, ins.top, fillWidth, barFramClip);

            // Restored before the text so the string is not cut to the filled part.
            g.setClip(barFrameClip);
            paintContent(g, ins, barRectWidth, barRectHeight, amountFull);
            return;
        }
        // setClip replaces rather than intersects the clip; the skin starts (barRectHeight -
        // amountFull) below the top, so height 100 with 30 filled begins 70 pixels down.
        g.setClip(new RoundRectangle2D.Double(0, 0, c.getWidth(), c.getHeight(), radius, radius));
        GradientUtil.paintSkin(progressBar, g, strings[12], true, false, true, ins.left, ins.top + (barRectHeight - amountFull) - 0, barRectWidth, barRectHeight + 0);

        g.setClip(barFrameClip);

        paintContent(g, ins, barRectWidth, barRectHeight, amountFull);
    }

    /**
     * Draws two 1-pixel lines at y and y+1, overshooting 1 pixel left and 2 right so the frame
     * clip trims them to the rounded ends. The clip is restored, but the last color stays set on
     * g.
     */
    private void paintHighlight(Graphics g, int x, int y,
           int width, Shape barFrameClip) {
        Shape clip = g.getClip();

        g.setClip(barFrameClip);
        g.setColor(UIManager.getColor(strings[18]));
        g.drawLine(x - 1, y, x + width + 2, y);
        g.setColor(UIManager.getColor(strings[17]));
        g.drawLine(x - 1, y + 1, x + width + 2, y + 1);
        g.setClip(clip);
    }

    private void paintBorder(Graphics g, JComponent c, int radius) {
    	Insets ins = c.getInsets();

        // Enabled bars get the gradient outline; the disabled branch below applies rendering hints
        // for a plain rounded rectangle in the border color and restores both hints and color.
        if (progressBar.isEnabled()) {
            GradientUtil.paintOutline(c, g, strings[29], new RoundRectangle2D.Double(
                            0, ins.top, c.getWidth() - 1, c.getHeight() - 1 - ins.top, radius, radius));
            return;
        }

        // disabled: draw a plain outline.
        Object hints = GraphicsUtil.applyRenderingHints(g);
        Color oldColor = g.getColor();

        g.setColor(LafDefaults.getBorderColor());
        ((Graphics2D) g).drawRoundRect(0, ins.top, c.getWidth() - 1, c.getHeight() - 1 - ins.top, radius, radius);

        g.setColor(oldColor);
        GraphicsUtil.restoreRenderingState(g, hints);
    }

    private void paintContent(Graphics g, Insets ins, int barRecWidth, int barRecHeight, int amounFull) {
        Color color = g.getColor();
        // The color in g is saved first and restored at the end, so the caller's color survives
        // the text painting.
        g.setColor(progressBar.isEnabled() ? getSelectionForeground() : UIManager.getColor(strings[9]));
        if (progressBar.isStringPainted()) {
            paintIndicator(g, ins.left, ins.top, barRecWidth, barRecHeight, amounFull, ins);
        }

        // draws the percentage text.
        if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            // Percentage text is drawn only for horizontal bars and only when the client property
            // is set.
            if (ClientProperties.getBoolean(progressBar, strings[10])) {
                paintPercentText(g, ins.left, ins.top, barRecHeight);
            }
        }
        g.setColor(color);
    }

    /**
     * Chooses the span handed to paintStringText as startX and startWidth. Left to right the span
     * starts at x; right to left it ends at the right edge (x 2, width 200, fill 50 gives start
     * 152); vertical fills from the bottom (y 2, height 100, fill 30 gives 72); indeterminate bars
     * use the moving indicator.
     */
    protected void paintIndicator(Graphics g, int x, int y, int width, int height, int fillSize, Insets ins) {
        if (isHorizontal()) {
            if (ComponentUtils.isLeftToRight(progressBar)) {
                if (progressBar.isIndeterminate()) {
                    // Reuses the field's rectangle instead of allocating one on each paint.
                    indeterminateBounds = getIndicatorBounds(indeterminateBounds);
                    paintStringText(g, x, y, width, height, indeterminateBounds.x, indeterminateBounds.width);
                    return;
               }
                paintStringText(g, x, y, width, height, x, fillSize);
                return;
            }

            paintStringText(g, x, y, width, height, ((x + width) - fillSize), fillSize);
            return;
        }
        if (progressBar.isIndeterminate()) {
            indeterminateBounds = getIndicatorBounds(indeterminateBounds);
            paintStringText(g, x, y, width, height, indeterminateBounds.y, indeterminateBounds.height);
            return;
       }
        paintStringText(g, x, y, width, height, ((y + height) - fillSize), fillSize);
    }

    protected Point getStringLocation(Graphics g, String string, int x, int y, int width, int height) {
        FontMetrics m = progressBar.getFontMetrics(progressBar.getFont());
        int pstrWidth = m.stringWidth(string);
        boolean isStringCentered = ClientProperties.getBoolean(progressBar, strings[40]);
        if (isHorizontal()) {
            if (isStringCentered) {
                // Centers the string horizontally and places the baseline so the glyphs sit
                // mid-height: height 15, ascent 11, leading 0, descent 3 gives (15 + 11 - 0 - 3) /
                // 2 = 11 below y.
                return new Point((x + Math.round(width / 2f - pstrWidth / 2f)),
                        (y + (height + m.getAscent() - m.getLeading() - m.getDescent()) / 2));
            } else {
                // Without centering the text is left-aligned at x with the same vertical baseline.
                return new Point(x,
                        (y + (height + m.getAscent() - m.getLeading() - m.getDescent()) / 2));
            }
        } else {
            // For rotated text the ascent runs along x, so it offsets the x position, and the
            // string width is centered along y; the +1 nudges the text one pixel right.
            return new Point((x + ((width - m.getAscent() + m.getLeading() + m.getDescent()) / 2) + 1), (y + Math.round(height / 2f - pstrWidth / 2f)));
        }
    }

    protected int getFrameIndex() {
        return frameIndex;
    }

    protected void setFrameIndex(int index) {
        // Equal indexes are ignored, so re-setting the current frame causes no repaint.
        if (frameIndex != index) {
            // bail out if somewhere the preferred size has been changed
            if (boundsChanged()) {
                // After a resize the old rectangle rests on stale limits, so the limits are zeroed
                // to make getIndicatorBounds recompute them and the whole bar is repainted.
                frameIndex = index;
                // now reset the values that will trigger computing the new bounds
                animationLimit = 0;
                animationFraction = 0;

                progressBar.repaint();
                return;
            }
            // repaint only the area covered by the current frame and the next one.
            dirtyBounds = getIndicatorBounds(dirtyBounds);
            frameIndex = index;
            if (dirtyBounds != null) {
                indeterminateBounds = getIndicatorBounds(indeterminateBounds);
                if (indeterminateBounds != null) {
                    // The union covers both where the indicator was and where it is now, so one
                    // partial repaint erases the old position and draws the new one.
                    dirtyBounds.add(indeterminateBounds);
                }
            }
            if (dirtyBounds != null) {
                progressBar.repaint(dirtyBounds);
                return;
            }
            // Falls back to a full repaint when no indicator bounds are available.
            progressBar.repaint();
        }
    }

    protected void advanceFrame() {
        // Wraps at half of frameCount: with frameCount 8 the indexes run 0, 1, 2, 3, 0.
        int fi = getFrameIndex() + 1;
        int frameCount = this.frameCount / 2;
        if (fi < frameCount) {
            setFrameIndex(fi);
        } else {
            setFrameIndex(0);
        }
    }

    /**
     * The value cached by ValueChangeListener, not a fresh reading of the model.
     */
    private int getPercent() {
        return percent;
    }

    private void setPercent(int per) {
        percent = per;
    }

    private void computeAnimationLimits() {
        // For a 300-wide track at x 2: indicatorInset = 200 and animationLimit = 2 + 300 + 200 =
        // 502.
        if (isHorizontal()) {
            indicatorInset = scale(trackBounds.width);
            animationLimit = trackBounds.x + trackBounds.width + indicatorInset;
        } else {
        	// this is the init for the animation limit when vertical
            indicatorInset = scale(trackBounds.height);
            animationLimit = trackBounds.y + trackBounds.height + indicatorInset;
        }

        // now that we have indicatorInset, we can adjust the animationFraction
        animationFraction = 2.0 * animationLimit / frameCount;
    }

    /**
     * Reuses or allocates the result rectangle. The main axis is two thirds of the track and the
     * cross axis matches it; a negative length yields null.
     */
    private Rectangle getTrackBounds(Rectangle result) {
        Rectangle r = result;
        if (r == null) {
            r = new Rectangle();
        }

        if (isHorizontal()) {
            r.width = scale(trackBounds.width);
            if (r.width < 0) {
                return null;
            }
            // Set the height/y to track the size of the progress bar
            r.height = trackBounds.height;
            r.y = trackBounds.y;
        } else {
            r.height = scale(trackBounds.height);
            if (r.height < 0) {
                r = null;
            } else {
                // Set the width/x to track the size of the progress bar
                r.width = trackBounds.width;
                r.x = trackBounds.x;
            }
        }
        return r;
    }

    // two thirds of the given length, rounded
    private int scale(int i) {
        // 300 gives 200, and 10 gives round(6.67) = 7.
        return (int) Math.round(i / 1.5);
    }

    private void paintStringText(Graphics g, int x, int y, int width, int height, int startX, int startWidth) {
        if (!(g instanceof Graphics2D)) {
            return;
        }

        // apply the look and feel's rendering settings for text
        NokiaLookAndFeel.applyRenderingHints(g);
        Graphics2D g2d = (Graphics2D) g;
        // draw the string.
        String str = progressBar.getString();

        Font objFont = progressBar.getFont();
        if (objFont instanceof UIResource) {
            // The font is replaced only when it is a UIResource, so a font set by application code
            // is kept.
            if (!isHorizontal() ||
                    ClientProperties.getBoolean(progressBar, strings[34])) {
                objFont = UIManager.getFont(strings[35]);
            }
        }

        g2d.setFont(objFont);
        Point pt = getStringLocation(g2d, str, x, y, width, height);

        g2d.setColor(progressBar.isEnabled() ? UIManager.getColor(strings[31]) : UIManager.getColor(strings[30]));
        if (isHorizontal()) {
        
        	// paint the text twice - the second one is white and clipped.
        	if (ClientProperties.getBoolean(progressBar, strings[33]))
        	{
        		g2d.drawString(str, pt.x, pt.y);

        		Shape oldClip = g.getClip();
        		// clipRect intersects with the current clip, so the white pass never leaves the
        		// existing clip; the old clip is restored right after.
        		g.clipRect(startX, y, startWidth, height);
        		g.setColor(NokiaLookAndFeel.getWhite());

        		g2d.drawString(str, pt.x, pt.y);

        		g.setClip(oldClip);
        		
        		return;
        	}

            FontMetrics metrics = g2d.getFontMetrics();
            // Otherwise the text is drawn above the bar: a font height of 16 moves it up by 18
            // pixels. The translation is undone and the color restored afterwards.
            int offhsetY = - metrics.getHeight() - 2;
            Color color = g2d.getColor();
            g2d.setColor(UIManager.getColor(strings[32]));
            g2d.translate(0, offhsetY);
            g2d.drawString(str, pt.x, pt.y);
            g2d.translate(0, - offhsetY);
            g2d.setColor(color);
          	return;
        }
        
        // map the string to vertical.
        g2d.setFont(objFont.deriveFont(AffineTransform.getRotateInstance(Math.PI / 2)));
        pt = getStringLocation(g2d, str, x, y, width, height);
        g2d.drawString(str, pt.x, pt.y);
    }

    private void paintPercentText(Graphics g, int x, int y, int height) {
        FontMetrics metrics = progressBar.getFontMetrics(progressBar.getFont());
        g.setFont(progressBar.getFont());
        int fontHeight = metrics.getHeight();
        String ndx = getPercent() + "";

        // Right-aligned text starts at the bar width minus the width of a fixed table string, so
        // its x does not depend on the digits drawn. Vertically: y 2, height 15, font height 16
        // and ascent 12 give 2 + (-1 / 2) + 12 = 14, since integer division of -1 by 2 is 0.
        if (ClientProperties.getBoolean(progressBar, strings[38])) {
            g.drawString(ndx, progressBar.getWidth() - metrics.stringWidth(strings[37]),
                                y + (height - fontHeight) / 2 + metrics.getAscent());
            return;
        }
        // Without the property the number is drawn below the bar, one font height under its bottom
        // edge.
        g.drawString(ndx, x, y + height + metrics.getHeight());
    }

    private boolean boundsChanged() {
        // Null rectangles exist before startIndeterminate2 and after stopIndeterminate2; reporting
        // a change makes callers recompute.
        if (previousBounds == null || trackBounds == null) {
            return true;
        }
        // Side effect: the current trackBounds becomes previousBounds, and trackBounds is refilled
        // with the area inside the insets.
        previousBounds.setRect(trackBounds);
        trackBounds = SwingUtilities.calculateInnerArea(progressBar, trackBounds);
        return (!previousBounds.equals(trackBounds));

    }

    /**
     * Also the timer delay in milliseconds.
     */
    private int getChunkSize() {
        return chunkSize;
    }

    private int loadChunkSize() {
        chunkSize = UIManager.getInt(strings[39]);
        return chunkSize;
    }

    private int loadTotalLength() {
        totalLength = UIManager.getInt(strings[41]);
        return totalLength;
    }

    // make sure the values are sensible.
    private void computeLengths() {
        loadChunkSize();
        loadTotalLength();

        // Non-positive chunk sizes fall back to 100. When the chunk exceeds the total, the total
        // becomes 20 chunks: 100 with a total of 50 gives 2000.
        if (chunkSize <= 0) {
            chunkSize = 100;
        }
        if (chunkSize > totalLength) {
            totalLength = chunkSize * 20;
            return;
        }
        // round up to 2 * chunkSize.
        int rounded = (int) Math.ceil(totalLength / (chunkSize * 2.0));
        totalLength = rounded * (chunkSize * 2);
    }

    private void startIndeterminate2() {
        // make sure we are consistent.
        computeLengths();
        // For 800 and 100 this is 8, giving 4 positions per cycle.
        frameCount = totalLength / chunkSize;
        initFrame();
        // previousBounds and trackBounds start empty, so the first boundsChanged compares an empty
        // rectangle with the real inner area and computes the limits.
        indeterminateBounds = new Rectangle();
        dirtyBounds = new Rectangle();
        trackBounds = new Rectangle();
        previousBounds = new Rectangle();
        progressBar.addHierarchyListener(hierarchyListener);
        // we can only start animating if we're able to displayed.
        if (progressBar.isDisplayable()) {
            startIndeterminate();
        }
    }

    private void stopIndeterminate2() {
        if (progressBar.isDisplayable()) {
            stopIndeterminate();
        }
        // reset all the instance variables and data structures.
        chunkSize = 0;
        totalLength = 0;
        frameIndex = 0;
        frameCount = 0;
        animationLimit = 0;
        animationFraction = 0;
        dirtyBounds = null;
        indeterminateBounds = null;
        previousBounds = null;
        trackBounds = null;
        progressBar.removeHierarchyListener(hierarchyListener);
    }

    private boolean isHorizontal() {
        return (progressBar.getOrientation() == JProgressBar.HORIZONTAL);
    }

    private void initFrame() {
        // Horizontal bars begin at frame 0, which lies fully left of the track.
        if (isHorizontal()) {
            setFrameIndex(0);
            return;
        } 
        setFrameIndex(frameCount);
    }

    private void revalidateAndRepaint() {
        progressBar.revalidate();
        progressBar.repaint();
    }

    private void setBorderless() {
        // Non-opaque, so update skips the background fill; getPreferredSize returns the fixed 37
        // by 37 from now on, since nothing in this class resets borderless.
        progressBar.setOpaque(false);
        LookAndFeel.uninstallBorder(progressBar);
        borderless = true;
    }

    private class IndeterminateTimer implements ActionListener {

        private Timer timer;
        private long startTime, lastTime;
        private int minDelay = 5;

        private void startTimer(int delay) {
            // startTime holds the nominal delay rather than a clock value; actionPerformed
            // replaces it with each adjusted delay.
            startTime = delay;
            lastTime = 0;
            if (timer == null) {
                timer = new Timer(delay, this);
            } else {
                timer.setDelay(delay);
            }
            // In this mode the timer fires once and actionPerformed re-arms it each tick with a
            // delay corrected for lateness.
            if (useTimerCoalesce) {
                timer.setRepeats(false);
                timer.setCoalesce(false);
            }
            timer.start();
        }

        private void stopTimer() {
            timer.stop();
        }

        @Override
        public void actionPerformed(ActionEvent ev) {
            if (useTimerCoalesce) {
                long currentTime = System.currentTimeMillis();
                // The first tick has no previous time, so it re-arms with the unchanged initial
                // delay.
                if (lastTime > 0) {
                    int chunkSize = getChunkSize();
                    // Delay 100, previous tick at 1000 and this tick at 1110 give 100 - 1110 +
                    // 1000 + 100 = 90, so the next tick is shortened by the 10 ms overrun; far
                    // behind schedule, the delay is held at minDelay.
                    int initialDelay = (int) (startTime - currentTime + lastTime + chunkSize);
                    if (initialDelay < minDelay) {
                        initialDelay = minDelay;
                    }
                    timer.setInitialDelay(initialDelay);
                    startTime = initialDelay;
                }
                timer.start();
                lastTime = currentTime;
            }
            // advance the animation frame
            advanceFrame();
        }
    }

    private class PropertyHandler implements PropertyChangeListener {

        private static final String[] propertyNames;

        // encrypted name table
        static {
            String[] table = new String[7];
            table[0] = decodeName("");
            table[1] = decodeName("");
            table[2] = decodeName("");
            table[3] = decodeName("");
            table[4] = decodeName("");
            table[5] = decodeName("");
            table[6] = decodeName("");
            propertyNames = table;
        }

        /**
         * Each character is XORed with a key from a repeating cycle of five chosen by its
         * position, and the result is interned.
         */
        private static String decodeName(String encoded) {
            char[] chars = encoded.toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent ev) {
            String pn = ev.getPropertyName();
            if (propertyNames[2].equals(pn)) {
                // Re-reads the flag; starting or stopping fully rebuilds or clears the animation
                // state before the repaint.
                indeterminate = progressBar.isIndeterminate();
                if (indeterminate) {
                    startIndeterminate2();
                } else {
                    stopIndeterminate2();
                }
               progressBar.repaint();
               return;
            }
            if (propertyNames[4].equals(pn)) {
                revalidateAndRepaint();
                return;
            }
            if (propertyNames[0].equals(pn)) {
                revalidateAndRepaint();
                return;
            }

            if (propertyNames[6].equals(pn)) { 
                // Only an explicit TRUE switches to borderless.
                boolean borderlessRequested = Boolean.TRUE.equals(progressBar.getClientProperty(propertyNames[1]));
                if (borderlessRequested) {
                    setBorderless();
                    return;
                }
            }
            if (propertyNames[5].equals(pn)) {
                // The style comes from a client property and is compared in the preferred-size
                // getters, hence the revalidate.
                styleName = (String) progressBar.getClientProperty(propertyNames[3]);
                revalidateAndRepaint();
            }
        }
    }

    private class HierarchyHandler implements HierarchyListener {

        @Override
        public void hierarchyChanged(HierarchyEvent ev) {
            // Only displayability changes matter; starting and stopping the timer there keeps a
            // bar that cannot be displayed from ticking.
            if ((ev.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
                if (progressBar.isIndeterminate()) {
                    if (progressBar.isDisplayable()) {
                        startIndeterminate();
                        return;
                    }
                    stopIndeterminate();
                }
            }
        }
    }

    public class ValueChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent changeevent) {
            BoundedRangeModel model = progressBar.getModel();
            // Repaints only when the whole-number percentage changes, not on every model update.
            int total = model.getMaximum() - model.getMinimum();
            int oldValue = getPercent();
            int newValue = 0;
            if (total > 0) {
                // The long product avoids int overflow for large values: minimum 0, maximum 200
                // and value 50 give 5000 / 200 = 25.
                newValue = (int) ((100L * model.getValue()) / total);
            }
            if (newValue != oldValue) {
                setPercent(newValue);
                progressBar.repaint();
            }
        }
    }
    
    @Override
    public void update(Graphics g, JComponent c) {
        // paint background if opaque to guarantee filled content and non-opaque updates correctly
        if (c.isOpaque() && c.getBackground() instanceof UIResource) {
            GradientUtil.paintBackground(c, g);
            paint(g, c);
        }
        else {
            super.update(g, c);
        }
    }

    /**
     * Same scheme as decodeName, with its own cycle of five keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    // For the indeterminate progress bar, this indents the ends of the
    // progress bar a bit, to allow the indicator to be scrolled in from
    // outside the progress bar towards the center, and also to be scrolled
    // clear outside it after exiting at the other end
    private int indicatorInset = 0;
    /**
     * Whole-number percentage last computed by ValueChangeListener and drawn by paintPercentText.
     */
    private int percent;
    /**
     * Preferred main-axis and cross-axis sizes before insets; the fallback pair is used when
     * styleName does not match the style key.
     */
    private static final Dimension horizontalPreferredSize = new Dimension(146, 15);
    private static final Dimension verticalPreferredSize = new Dimension(15, 146);
    private static final Dimension horizontalFallbackSize = new Dimension(146, 10);
    private static final Dimension verticalFallbackSize = new Dimension(10, 146);
    private int thickness;
    private int length;
    private Color selectionBackground;
    private Color selectionForeground;
    private boolean indeterminate = false;
    private IndeterminateTimer timer;
    private PropertyChangeListener propertyListener;
    protected JProgressBar progressBar;
    protected ChangeListener changeListener;
    protected HierarchyHandler hierarchyListener;
    private int frameIndex = 0;
    /**
     * Twice the number of indicator positions per cycle, since advanceFrame and getIndicatorBounds
     * use half of it.
     */
    private int frameCount; // amount of frames.
    private int chunkSize; // read from UIManager.
    private int totalLength; // read from UIManager.
    /**
     * When true, the timer runs in one-shot mode with delays corrected per tick.
     */
    private static boolean useTimerCoalesce = true;
    private Rectangle indeterminateBounds;
    private Rectangle dirtyBounds;
    /**
     * The area inside the insets, refreshed by boundsChanged; null while not indeterminate.
     */
    private Rectangle trackBounds;

    private Rectangle previousBounds;
    /**
     * Pixels the indicator moves per step; zero means the limits must be recomputed.
     */
    private double animationFraction = 0.0;
    /**
     * Distance from the track's start to the point where the indicator has fully left the far end.
     */
    private int animationLimit = 0;
    private boolean borderless = false;
    /**
     * Initialized from the static table, which the static block fills at class load before any
     * instance exists.
     */
    private String styleName = strings[7];
    private static Icon defaultIcon;
    private static Icon widgetIcon;
    private static final String[] strings;

    // encrypted string table
    static {
        // Each entry is used by index as a UIManager key or a client property name throughout the
        // class.
        String[] table = new String[42];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        table[18] = decode("");
        table[19] = decode("");
        table[20] = decode("");
        table[21] = decode("");
        table[22] = decode("");
        table[23] = decode("");
        table[24] = decode("");
        table[25] = decode("");
        table[26] = decode("");
        table[27] = decode("");
        table[28] = decode("");
        table[29] = decode("");
        table[30] = decode("");
        table[31] = decode("");
        table[32] = decode("");
        table[33] = decode("");
        table[34] = decode("");
        table[35] = decode("");
        table[36] = decode("");
        table[37] = decode("");
        table[38] = decode("");
        table[39] = decode("");
        table[40] = decode("");
        table[41] = decode("");
        strings = table;
        // Both icons are loaded once and shared by every borderless indeterminate bar.
        defaultIcon = UIManager.getIcon(decode(""));
        widgetIcon = IconFactory.getIndeterminateIcon();
    }

}
