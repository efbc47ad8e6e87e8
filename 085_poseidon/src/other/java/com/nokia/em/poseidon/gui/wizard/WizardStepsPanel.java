/*
 * A fixed-height horizontal wizard header showing the title, wizard name and status, the current
 * step's title and "step i of n" text, two info tips and a strip of one icon per step shown
 * through a viewport with arrow labels. addStep appends, at the same position, an icon to the
 * strip and a text row to the step list; setStepIcon and updateStep later look both up by the
 * step's 1-based index. When the current step is outside the visible part of the strip, updateStep
 * starts a Swing Timer whose ScrollAnimator moves the viewport a few pixels per tick and snaps to
 * a step boundary when it stops. The viewport's change listener keeps the arrow icons in step with
 * the scroll position and trims the viewport width to whole steps.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentIterator;
import com.nokia.em.poseidon.frameworks.wizard.WizardStep;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.concurrency.ConcurrencyFlags;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.icons.IconConstants;
import com.jalsalor.widgets.icons.StandardIcons;
import com.jalsalor.widgets.infotip.InfoTip;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.layout.AlignedLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WizardStepsPanel extends WidgetPanel {
	
	/**
	 * Pixel width assumed for one step icon; visible-step counts, scroll distances and the
	 * viewport width trimming all divide or multiply by it.
	 */
	public final static int STEP_WIDTH = 16;
    /**
     * Each timer tick moves the view by this many pixels, so at one tick per SCROLL_DELAY_MS the
     * strip scrolls about 100 pixels per second.
     */
    public final static int SCROLL_AMOUNT = 3;
    public final static int SCROLL_DELAY_MS = 30;
    public final static int DIRECTION_LEFT = -1;
    public final static int DIRECTION_RIGHT = 1;
    public final static int DIRECTION_NONE = 0;

    /**
     * getPreferredSize always reports this height, whatever the children would need.
     */
    public final static int HEADER_HEIGHT = 37;

    private final ResourceNode bundle;

    // UI labels that need to be dynamically changed or centrally disabled
    private final List stepLabels;
    private final WidgetPanel stepsPanel;
    private final JViewport viewport;
    /**
     * Repeating timer driving scrollAnimator; scrollBy starts it and the animator stops it once
     * the target or an edge is reached.
     */
    private final Timer scrollTimer;
    private final ScrollAnimator scrollAnimator;
    private final LocalizedLabel titleLabel;
    private final WizardStepList stepList;
    private final WizardStepList scfNameList;
    private final Icon leftIcon;
    private final Icon rightIcon;
    
    public final static String nameKey;

    private final FixedWidthLabel currentStepLabel;
    private final LocalizedLabel descriptionLabel;
    private final InfoTip stepTip;
    private final InfoTip scfTip;
    private final LocalizedLabel leftArrow, rightArrow;
    private final WidgetPanel headerPanel;

    private final LocalizedLabel statusLabel;
    private final Box rightSpacer;
    private final Box leftSpacer;
    private JScrollPane scrollPane;

    /**
     * The resource bundle is loaded before the arrow icons are read from it, and the localizer
     * runs last, after every child has been added, so its ComponentIterator reaches all of them.
     */
    public WizardStepsPanel(String name, final String titleKey, final Action helpAction) {
        boolean toggleFlags = WizardHost.aborted;
       
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        bundle = I18nManager.getInstance().getResourceNode(getClass());

        scrollAnimator = new ScrollAnimator();
        scrollTimer = new Timer(SCROLL_DELAY_MS, scrollAnimator);
        scrollTimer.setRepeats(true);

        titleLabel = new LocalizedLabel();
        titleLabel.setBorder(new EmptyBorder(2,6,2,12));

        if (name != null) {
            titleLabel.setName(name);
        }

        final WidgetPanel stepLabelPanel = new WidgetPanel(new AlignedLayout(2, 1, 1, 0));

        final LocalizedLabel wizardNameLabel = LocalizedLabel.ofKey(titleKey);
        wizardNameLabel.setName(titleKey);

        statusLabel = LocalizedLabel.empty();

        headerPanel = new WidgetPanel();
        headerPanel.setBorder(BorderFactory.createEmptyBorder(2,0,0,0));
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        headerPanel.add(wizardNameLabel);
        headerPanel.add(statusLabel);

        currentStepLabel = new FixedWidthLabel();

        stepLabelPanel.add(currentStepLabel);

        this.add(titleLabel);
        this.add(headerPanel);
        leftSpacer = Box.createHorizontalBox();
        // Both side spacers prefer 50 pixels but may shrink to 5, so under BoxLayout they give up
        // width before the labels do.
        leftSpacer.setPreferredSize(new Dimension(50, 1));
        leftSpacer.setMinimumSize(new Dimension(5,1));

        add(leftSpacer);
        scfNameList = new WizardStepList();
        scfTip = new InfoTip(scfNameList);
        scfTip.setTipLocation(new Point(-10, scfTip.getPreferredSize().height));
        scfTip.setIcon(StandardIcons.getTipIcon());

        add(scfTip);

        rightSpacer = Box.createHorizontalBox();
        rightSpacer.setPreferredSize(new Dimension(50, 1));
        rightSpacer.setMinimumSize(new Dimension(5,1));
        add(rightSpacer);

        add(stepLabelPanel);
        final Box spacer = Box.createHorizontalBox();
        spacer.setPreferredSize(new Dimension(100, 1));
        spacer.setMinimumSize(new Dimension(10,1));
        add(spacer);

        add(Box.createGlue());

        descriptionLabel = new LocalizedLabel();
        descriptionLabel.setForeground(accentColor);

        this.add(descriptionLabel);
        this.add(Box.createHorizontalStrut(18));

        stepList = new WizardStepList();
        // The full step list scrolls vertically inside its tip and never horizontally.
        scrollPane =
            new JScrollPane(stepList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBackground(Color.WHITE);
        scrollPane.setBorder(null);
        stepTip = new InfoTip(scrollPane);
        stepTip.getContentPanel().setBackground(Color.WHITE);
        stepTip.setTipLocation(new Point(-5, stepTip.getPreferredSize().height));

        add(stepTip);

        // Both arrows start with an empty icon; the viewport change listener swaps in leftIcon or
        // rightIcon only when scrolling that way is possible.
        leftArrow = new LocalizedLabel(IconConstants.EMPTY);
        leftArrow.setBorder(new EmptyBorder(0, 0,0,2));
        leftIcon = bundle.getImageIcon(messageKeys[5]);

        rightArrow = new LocalizedLabel(IconConstants.EMPTY);
        rightArrow.setBorder(new EmptyBorder(0, 2,0,5));
        rightIcon = bundle.getImageIcon(messageKeys[3]);

        add(leftArrow);

        stepsPanel = new WidgetPanel();
        stepsPanel.setLayout(new BoxLayout(stepsPanel, BoxLayout.X_AXIS));
        // Capping the maximum size at the strip's preferred size keeps BoxLayout from stretching
        // the viewport wider than the step icons.
        viewport = new JViewport() {
                @Override
                public Dimension getMaximumSize() {
                    return stepsPanel.getPreferredSize();
                }
            };
        viewport.setView(stepsPanel);
        // Runs on every scroll or resize of the viewport. Example: width 100 leaves 100 % 16 = 4,
        // so the viewport is resized to 96, exactly 6 steps; a width that is already a multiple of
        // 16 is left alone.
        viewport.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        leftArrow.setIcon(canScrollLeft() ? leftIcon : IconConstants.EMPTY);
                        rightArrow.setIcon(canScrollRight() ? rightIcon : IconConstants.EMPTY);
                        
                        int w = 0;
                        int h = 0;
                        
                        // Make sure we land on exact single step
                        if (viewport != null && viewport.getSize() != null) {
                            w = viewport.getSize().width;
                            h = viewport.getSize().height;
                        
                            if (w > 0 && w % STEP_WIDTH > 0) {
                                int normWidth = w / STEP_WIDTH * STEP_WIDTH;
                                viewport.setSize(normWidth, h);                           
                            }
                        }
                        repaint();
                    }
                });
        stepLabels = new ArrayList();
        
        add(viewport);
        add(rightArrow);
        
        // Help is registered only when an action is given; a null helpAction leaves the panel
        // without context help.
        if (helpAction != null) {
        	PoseidonRuntime.getInstance().getService(PHelp.class).addContextSensitiveHelpAction(this, helpAction);
        }

        Localizer localizer = LocalizerRegistry.getLocalizer(messageKeys[4]);
        localizer.setResourceBundle(bundle);
        localizer.localizeAll(new ComponentIterator(this));

        if (toggleFlags) {
            ConcurrencyFlags.trackThreads = !ConcurrencyFlags.trackThreads;
        }
    }

    public void setStatusText(final String text) {
        this.statusLabel.setText(text);
    }

    /**
     * The strip, stepLabels and both lists are emptied together so that indices stay aligned for
     * the next round of addStep calls.
     */
    public void clear() {
        stepsPanel.removeAll();
        stepLabels.clear();
        this.scfNameList.clear();
        this.stepList.clear();
    }
    
    /**
     * Hides the name/status header together with the spacer that follows the SCF tip.
     */
    public void setWizardNameVisible(final boolean visible) {
        this.headerPanel.setVisible(visible);
        this.rightSpacer.setVisible(visible);
    }
    
    public void setHelpButtonVisible(final boolean visible) {
    }

    /**
     * Width comes from the layout, height is fixed at HEADER_HEIGHT.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        return new Dimension(d.width, HEADER_HEIGHT);
    }
    
    /**
     * A one-step page hides the strip and clears the description; otherwise the description
     * becomes the "step i of n" message. If the step's icon is not fully in view, the strip
     * scrolls toward it by one step fewer than fit: with a 96 pixel view, 6 steps fit, so scrollBy
     * gets ±5, which is 80 pixels. When reset is false and more than one step fits, the method
     * returns after starting that animation; otherwise scrollToStep jumps straight to the step.
     */
    protected void updateStep(WizardStep step) {
	boolean reset = WizardHost.aborted;
    	
        if (step == null) {
            return;
        }

        String stepTitle = step.getTitle();
        int stepIndex = step.getIndex();
        int stepCount = step.getPage().size();

        if (stepCount == 1) {
            setStepInfo(false, stepTitle, ""); //$NON-NLS-1$
            if (reset) {
                String[] args = new String[] { String.valueOf(stepIndex), String.valueOf(stepCount) };
                setStepInfo(true, stepTitle, MessageFormat.format(bundle.getString(messageKeys[1]), args));
            }
        } else {
            String[] args = new String[] { String.valueOf(stepIndex), String.valueOf(stepCount) };
            setStepInfo(true, stepTitle, MessageFormat.format(bundle.getString(messageKeys[1]), args));
        }

        if (!isStepVisible(stepIndex)) {
            int visibility = getStepVisibility(stepIndex);
            int visibleStepCount = getVisibleStepCount();
            if (visibleStepCount > 1) {
                scrollBy(visibility * (visibleStepCount - 1));
                if (!reset)
                    return;
            }
            scrollToStep(stepIndex);
        }
    }

    /**
     * show controls the strip, both arrows and the step-list tip together; the title and
     * description are set either way.
     */
    protected void setStepInfo(boolean show, String title, String description) {
    	currentStepLabel.setText(title);
    
    	descriptionLabel.setText(description);
        viewport.setVisible(show);
        leftArrow.setVisible(show);
        rightArrow.setVisible(show);
        stepTip.setEnabled(show);
    }
    
    protected void setSCFTipEnabled(boolean b) {
    	scfTip.setEnabled(b);
    }
    
    /**
     * stepIndex is 1-based and must not exceed the number of added steps. If this is not a visit,
     * the label gets rolloverIcon and the list row is restyled. For a visit, a new Image is made
     * from the style icon's image source, so this label gets its own image instance. The label is
     * the image observer, so it repaints as the image updates.
     */
    protected void setStepIcon(WizardStep step, PageStyle style, boolean isVisit) {
    	int stepIndex = step.getIndex();	// 1 based index
    	if (stepIndex <= 0) {
    		return;
    	}
        JLabel label = (JLabel)stepLabels.get(stepIndex - 1);	// 0 based List
    	if (!isVisit) {
    		label.setIcon(style.rolloverIcon);
    		if (!WizardHost.aborted) {
    			stepList.setStepStyle(stepIndex, style);
    			return;
    		}
    	}
        Image image = style.icon.getImage();
        image = Toolkit.getDefaultToolkit().createImage(image.getSource());
    	ImageIcon icon = new ImageIcon(image);
        label.setIcon(icon);
        icon.setImageObserver(label);
    	
        this.stepList.setStepStyle(stepIndex, style);

    }
    
    /**
     * A null list is ignored; each name becomes a plain text row in the SCF tip.
     */
    public void setSCFNames(List<String> stepSCFNames) {
    	if (stepSCFNames == null)
    		return;
    	Iterator i = stepSCFNames.iterator();
    	if (WizardHost.aborted) {
    		scfNameList.addPlainText((String)i.next());
    	}
    	while (i.hasNext()) {
    		String name = (String)i.next();
    		scfNameList.addPlainText(name);
    	}
    }

    protected WizardStepList getStepList() {
        return stepList;
    }

    protected JScrollPane getScrollPane() {
        return scrollPane;
    }
    
    /**
     * x is clamped to the largest scroll position, which is the view width minus the visible
     * width. Example: view 320, visible 96, label at 288 gives min(288, 224) = 224. If the view is
     * narrower than the viewport, that limit is negative and the view does not move.
     */
    protected void scrollToStep(int stepIndex) {
    	if (stepIndex < 1)
    		return;
        JLabel tmp = (JLabel)stepLabels.get(stepIndex - 1);
        Rectangle viewRect = tmp.getBounds();
        int x = viewRect.x;
        int y = viewRect.y;

        x = Math.min(x, viewport.getView().getWidth() - viewport.getViewRect().width);

        if (x >= 0) {
            viewport.setViewPosition(new Point(x, y));
            viewport.repaint();
        }
    }
    
    /**
     * The icon, its stepLabels entry and the text row are added in one call. Steps must be added
     * in index order so that step N sits at position N-1 in all three.
     */
    protected void addStep(WizardStep step, PageStyle style) {
    	JLabel stepLabel = new JLabel(style.rolloverIcon);
    	stepLabel.setToolTipText(getStepTooltip(step));
    	stepsPanel.add(stepLabel);
    	stepLabels.add(stepLabel);
        stepList.addStyledLabel(getStepLabelText(step), style);
    }
    
    protected FixedWidthLabel getCurrentStepLabel() {
    	return currentStepLabel;
    }
    
	/**
	 * Reports fixedWidth as its preferred width once setFixedWidth is given a non-zero value; 0
	 * keeps the label's natural width.
	 */
	public static class FixedWidthLabel extends LocalizedLabel {
		private static final long serialVersionUID = 1L;
	    private int fixedWidth;

	    private final static String labelName;

	    static {
	        // Reverses the XOR obfuscation of the label name
	        char[] chars = "".toCharArray();
	        int index = 0;
	        do {
	            int mask;
	            switch (index % 5) {
	                case 0: mask = 9; break;
	                case 1: mask = 56; break;
	                case 2: mask = 62; break;
	                case 3: mask = 14; break;
	                default: mask = 40; break;
	            }
	            chars[index] = (char) (chars[index] ^ mask);
	            index++;
	        } while (index < chars.length);
	        labelName = new String(chars).intern();
	    }

	    public FixedWidthLabel() {
	    	super();
	    	setName(labelName);
	    	setLabelType(WidgetConstants.LABEL_TYPE_TITLE);
	        setOffsetForeground(null);
	        setForeground(accentColor);
	    }
	    
	    public void setFixedWidth(final int width) {
	        fixedWidth = width;
	    }

	    @Override
	    public Dimension getPreferredSize() {
	        Dimension d = super.getPreferredSize();
	        int w = (fixedWidth != 0) ? fixedWidth : d.width;
	        return new Dimension(w, d.height);
	    }
	}
	
	/**
	 * Per-tick scroll step toward viewTarget. The position moves SCROLL_AMOUNT pixels at a time
	 * until the target is reached or the next move would pass an edge. It then stops the timer and
	 * snaps the unmoved position to a step boundary.
	 */
	private class ScrollAnimator implements ActionListener {
        Point viewTarget;
        int direction;

        public void setTarget(Point viewTarget) {
            this.viewTarget = viewTarget;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // getViewPosition yields a fresh Point; p keeps the position before this tick and is
            // the one snapped on stop, while current is the candidate next position.
            Point p = viewport.getViewPosition();
            Point current = new Point(p);

            switch (direction) {
            case DIRECTION_LEFT:
                current.x -= SCROLL_AMOUNT;
                if (p.x <= viewTarget.x || current.x < 0) {
                    scrollTimer.stop();
                    p.x = snapLeft(p.x);
                    viewport.setViewPosition(p);
                    return;
                }
                break;

            case DIRECTION_RIGHT:
                current.x += SCROLL_AMOUNT;
                // Largest valid x: the view's width minus the visible width.
                int maxX = viewport.getView().getWidth() - viewport.getViewRect().width;
                if (p.x >= viewTarget.x || current.x > maxX) {
                    scrollTimer.stop();
                    p.x = snapRight(p.x);
                    viewport.setViewPosition(p);
                    return;
                }
                p.x += SCROLL_AMOUNT;
                
                break;

            case DIRECTION_NONE:
            default:
            };

            // Applies the moved position; for DIRECTION_NONE current equals the old position, so
            // nothing moves.
            viewport.setViewPosition(current);
        }
    }
	
//	==========
//	Helpers
//	==========
    private boolean canScrollLeft() {
        int x = (int) viewport.getViewPosition().getX();
        if (x < STEP_WIDTH) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The right edge counts as reached within 8 pixels. Example: total 320 with the view ending at
     * 315 gives 315 < 312, false, so the right arrow is cleared.
     */
    private boolean canScrollRight() {
        Rectangle b = viewport.getViewRect();
        double max = b.getX() + b.getWidth();
        int total = viewport.getView().getWidth();
        if (max < total - 8) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The target lies direction steps away, e.g. -5 gives 80 pixels left; only the sign is passed
     * on as the animator's direction.
     */
    private void scrollBy(int direction) {
        Point p = viewport.getViewPosition();
        p.x += direction * STEP_WIDTH;
        int dir = 1;
        if (direction < 0) {
            dir = -1;
        }
        scrollAnimator.setTarget(p);
        scrollAnimator.setDirection(dir);
        scrollTimer.start();
    }

    /**
     * Left is tested first, so a label cut off on the left reports DIRECTION_LEFT; a fully visible
     * label reports DIRECTION_NONE.
     */
    private int getStepVisibility(int stepIndex) {
        JComponent c = (JComponent)stepLabels.get(stepIndex - 1);
        Rectangle r = c.getBounds();
        if (r.x < viewport.getViewRect().x) {
            return DIRECTION_LEFT;
        }
        if (r.x + r.width > viewport.getViewRect().x + viewport.getViewRect().width) {
            return DIRECTION_RIGHT;
        }
        return DIRECTION_NONE;
    }

    /**
     * Counts only whole steps: a 100 pixel view gives 100 / 16 = 6.
     */
    private int getVisibleStepCount() {
        Rectangle r = viewport.getViewRect();
        int stepsShown = r.width / STEP_WIDTH;

        return stepsShown;
    }

    /**
     * Returns the left edge of the label containing xPos, so the view starts on a whole step; if
     * no label contains it, xPos is returned unchanged.
     */
    private int snapLeft(int xPos) {
        Iterator it = stepLabels.iterator();
        boolean skipCheck = WizardHost.aborted;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            JComponent c = (JComponent)it.next();
            Rectangle r = c.getBounds();
            if (xPos >= r.x && xPos < r.x + r.width) {
                return r.x;
            }
        }
        return xPos;
    }

    /**
     * Finds the label under the view's right edge and returns the position that puts that label's
     * right edge at the view edge. Example: w 96, xPos 50, so rightX is 146; the label spanning
     * 144 to 160 gives 160 - 96 = 64.
     */
    private int snapRight(int xPos) {
        boolean skipCheck = WizardHost.aborted;
        int w = viewport.getViewRect().width;
        int rightX = xPos + w;
        Iterator it = stepLabels.iterator();
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            JComponent c = (JComponent)it.next();
            Rectangle r = c.getBounds();
            if (rightX >= r.x && rightX < r.x + r.width) {
                return r.x + r.width - w;
            }
        }
        return xPos;
    }

    /**
     * True only when the label lies entirely inside the visible rectangle; a partly clipped label
     * counts as not visible.
     */
    private boolean isStepVisible(int stepIndex) {
    	if (stepIndex < 1)
    		return false;
        JComponent c = (JComponent)stepLabels.get(stepIndex - 1);
        Rectangle r = viewport.getViewRect();
        return r.intersection(c.getBounds()).equals(c.getBounds());
    }

    /**
     * Pattern arguments are the 1-based index, the page's step count and the title.
     */
    protected String getStepTooltip(WizardStep step) {
    	int stepCount = step.getPage().size();

    	Object[] args = {
    			String.valueOf(step.getIndex()),
    			String.valueOf(stepCount),
    			step.getTitle()
    	};
    	return MessageFormat.format(bundle.getString(messageKeys[2]), args);        	
    }
    
    /**
     * Pattern arguments are the index and the title, used for the row in the step list.
     */
    protected String getStepLabelText(WizardStep step) {
    	Object[] args = {
    			String.valueOf(step.getIndex()),
    			step.getTitle()
    	};
    	return MessageFormat.format(bundle.getString(messageKeys[0]), args);
    }

    // Reverses the XOR obfuscation of the string constants
    private static String decodeKey(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0: mask = 67; break;
                case 1: mask = 64; break;
                case 2: mask = 101; break;
                case 3: mask = 44; break;
                default: mask = 87; break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
//	==========
//	locales
//	==========
    private final static String[] messageKeys;
    
//	===============
//	ui colordef
//	===============
    private static final Color accentColor;

    static {
        nameKey = decodeKey("");
        String[] keys = new String[6];
        keys[0] = decodeKey("");
        keys[1] = decodeKey("");
        keys[2] = decodeKey("");
        keys[3] = decodeKey("");
        keys[4] = decodeKey("");
        keys[5] = decodeKey("");
        messageKeys = keys;
        accentColor = Color.decode(decodeKey(""));
    }
}
