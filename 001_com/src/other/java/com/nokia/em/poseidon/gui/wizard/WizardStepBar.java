package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingComponentTarget;
import com.nokia.em.poseidon.frameworks.wizard.WizardPage;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.icons.BlankIcons;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.RowLayout;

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
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WizardStepBar extends BasePanel {

    /** Width of one scroll step in pixels. */
    public static final int STEP_WIDTH = 16;

    /** Scroll animation speed. */
    public static final int SCROLL_STEP = 3;

    /** Scroll animation delay. */
    public static final int SCROLL_DELAY = 30;
    
    public static final int DIRECTION_LEFT = -1;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_NONE = 0;
    
    public static final int STEP_BAR_HEIGHT = 37;
    
    public static final String resourceKey = ""; //$NON-NLS-1$

    /** Resource bundle. */
    private final ResourceNode bundle;
    
    /** List of available wizard step labels. */
    private final List stepLabels;

    /** Panel of step labels within the scroll pane. */
    private final BasePanel stepsPanel;

    /** Viewport over the step labels panel. */
    private final JViewport viewport;

    /** Scroll animation timer. */
    private final Timer scrollTimer;

    /** Scroll timer action animator. Performs the actual animating. */
    private final ScrollAnimator scrollAnimator;

    /** Wizard name label. */
    private final FormLabel titleLabel;
    
    /** Step names bullet list panel. */
    private final StepPanel stepPanel;
    
    /** SCF bullet list panel. */
    private final StepPanel scfPanel;

    /** Left arrow icon. */
    private final Icon leftArrowIcon;
    
    /** Right arrow icon. */
    private final Icon rightArrowIcon;

    /** Step name label. */
    private final FixedWidthLabel stepNameLabel;
    
    /** Wizard step description label. */
    private final FormLabel stepDescriptionLabel;

    /** Step names infotip. */
    private final InfoTip stepsInfoTip;

    private final InfoTip scfInfoTip;

    /** Left scroll button. */
    private final FormLabel leftArrow;

    /** Right scroll button. */
    private final FormLabel rightArrow;

    /** Wizard name and status label panel. */
    private final BasePanel headerPanel;

    /** Status label. */
    private final FormLabel statusLabel;

    private final Box trailingSpacer;

    private final Box leadingSpacer;


    /** Step bar Scroll pane. */
    private JScrollPane stepsScrollPane;

    /** Text color. */
    private static final Color textColor = Color.decode("");

    /** Scroll action for scrolling in steps. */
    private class ScrollAnimator implements ActionListener {
        Point target;
        int direction;

        public void setTarget(Point target) {
            this.target = target;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void actionPerformed(ActionEvent e) {
            Point viewPos = viewport.getViewPosition();
            Point newPos = new Point(viewPos);

            switch (direction) {
                case DIRECTION_LEFT:
                    newPos.x -= SCROLL_STEP;
                    // check newpos vs. target coordinates
                    // check overlimit (0)
                    if ((viewPos.x <= target.x) || (newPos.x < 0)) {
                        scrollTimer.stop();
                        viewPos.x = snapToStepStart(viewPos.x);
                        viewport.setViewPosition(viewPos);
                        return;
                    }
                    break;
                case DIRECTION_RIGHT: {
                    newPos.x += SCROLL_STEP;
                    // check newpos vs. target coordinates
                    // check overlimit (right edge)
                    int max = viewport.getView().getWidth() - viewport.getViewRect().width;
                    if ((viewPos.x >= target.x) || (newPos.x > max)) {
                        scrollTimer.stop();
                        viewPos.x = snapToStepEnd(viewPos.x);
                        viewport.setViewPosition(viewPos);
                        return;
                    }
                    viewPos.x += SCROLL_STEP;
                    break; }
                default:
                    // do nothing
                    break;
            }
            viewport.setViewPosition(newPos);
        }
    }

    /**
     * Fixed width label.
     */
    public static class FixedWidthLabel extends FormLabel {

        private static final long serialVersionUID = 1L;
        
        private static final String labelName = ""; //$NON-NLS-1$

        private int fixedWidth;

        public FixedWidthLabel() {
            this.setName(labelName);
            this.setLabelType(WidgetConstants.STEP_LABEL);
            this.setOffsetForeground(null);
            this.setForeground(textColor);
        }

        public void setFixedWidth(int value) {
            fixedWidth = value;
        }

        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            int width = fixedWidth != 0 ? fixedWidth : size.width;
            return new Dimension(width, size.height);
        }
    }

    /**
     * Constructs the step bar.
     * @param editionName name for the system/edition.
     * @param stepBarName name for the step bar.
     * @param helpAction Help Action implementation for showing contextual help.
     */
    public WizardStepBar(String editionName, String stepBarName, Action helpAction) {

    	super();
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        bundle = TranslatorFactory.getInstance().lookup(this.getClass());

        scrollAnimator = new ScrollAnimator();
        scrollTimer = new Timer(SCROLL_DELAY, scrollAnimator);
        scrollTimer.setRepeats(true);

        // Padding around the title label.
        int Vpad = 2;
        int Hpad = 6;

        titleLabel = new FormLabel();
        titleLabel.setBorder(new EmptyBorder(Vpad, Hpad, Vpad, 12));
        if (editionName != null) {
            titleLabel.setName(editionName);
        }

        BasePanel stepLabels = new BasePanel(new RowLayout(2, 1, 1, 0));

        FormLabel stepBarNameLabel;
        stepBarNameLabel = FormLabel.createTitle(stepBarName);
        stepBarNameLabel.setName(stepBarName);

        statusLabel = FormLabel.createStatus();

        headerPanel = new BasePanel();
        headerPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
        headerPanel.add(stepBarNameLabel);
        headerPanel.add(statusLabel);

        stepNameLabel = new FixedWidthLabel();
        stepLabels.add(stepNameLabel);

        this.add(titleLabel);
        this.add(headerPanel);
        
        leadingSpacer = Box.createHorizontalBox();
        leadingSpacer.setPreferredSize(new Dimension(50, 1));
        leadingSpacer.setMinimumSize(new Dimension(5, 1));
        this.add(leadingSpacer);
        
        scfPanel = new StepPanel();
        scfInfoTip = new InfoTip(this.scfPanel);
        int infoIconLocationX = -10;
        scfInfoTip.setTipLocation(new Point(infoIconLocationX, scfInfoTip.getPreferredSize().height));
        scfInfoTip.setIcon(WidgetIcons.getInfoIcon());
        this.add(scfInfoTip);
        
        trailingSpacer = Box.createHorizontalBox();
        trailingSpacer.setPreferredSize(new Dimension(50, 1));
        trailingSpacer.setMinimumSize(new Dimension(5, 1));
        this.add(trailingSpacer);

        this.add(stepLabels);
        Box horizontalStrut1 = Box.createHorizontalBox();
        horizontalStrut1.setPreferredSize(new Dimension(100, 1));
        horizontalStrut1.setMinimumSize(new Dimension(10, 1));
        this.add(horizontalStrut1);
        this.add(Box.createGlue()); 

        stepDescriptionLabel = new FormLabel();
        stepDescriptionLabel.setForeground(textColor);
        this.add(stepDescriptionLabel);
        this.add(Box.createHorizontalStrut(18));
        
        stepPanel = new StepPanel();
        stepsScrollPane = new JScrollPane(stepPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        stepsScrollPane.setBackground(Color.WHITE);
        stepsScrollPane.setBorder(null);
        stepsInfoTip = new InfoTip(stepsScrollPane);
        stepsInfoTip.getTipPanel().setBackground(Color.WHITE);
        int stepsInfoTipLocationX = -5;
        stepsInfoTip.setTipLocation(new Point(stepsInfoTipLocationX, stepsInfoTip.getPreferredSize().height));

        this.add(stepsInfoTip);
        
        leftArrow = new FormLabel(BlankIcons.EMPTY);
        leftArrow.setBorder(new EmptyBorder(0, 0, 0, 2));
        leftArrowIcon = bundle.getIcon(""); //$NON-NLS-1$

        rightArrow = new FormLabel(BlankIcons.EMPTY);
        rightArrow.setBorder(new EmptyBorder(0, 2, 0, 5));
        rightArrowIcon = bundle.getIcon(""); //$NON-NLS-1$

        this.add(leftArrow);

        stepsPanel = new BasePanel();
        stepsPanel.setLayout(new BoxLayout(stepsPanel, BoxLayout.X_AXIS));

        viewport = new JViewport() {  
        	
        	public Dimension getMaximumSize() {  
        		return stepsPanel.getPreferredSize();
        	}
        }; 

        viewport.setView(stepsPanel);
        viewport.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
            	// Set the scroll buttons' status
                leftArrow.setIcon(canScrollLeft() ? leftArrowIcon : BlankIcons.EMPTY);
                rightArrow.setIcon(canScrollRight() ? rightArrowIcon : BlankIcons.EMPTY);
                // on resize, resize viewport width to step bar's multiple
                if (viewport != null) {
                	if (viewport.getSize() != null) {
		                int currentWidth = viewport.getSize().width;
		                int currentHeight = viewport.getSize().height;
		                int stepWidth = STEP_WIDTH;
		                // resize viewport to a multiple of step width
		                if (currentWidth > 0 && (currentWidth % stepWidth) > 0) {
		                	int width = (currentWidth / stepWidth) * stepWidth;
		        			viewport.setSize(width, currentHeight);
		        		}
                	}
	            }
                repaint();
            }
        });

        this.stepLabels = new ArrayList();

        // Add the components.
        this.add(viewport);
        this.add(rightArrow);

        // register context-sensitive help
        if (helpAction != null) {
            PHelp help = PoseidonRuntime.getInstance().getService(PHelp.class);
            help.addContextSensitiveHelpAction(this, helpAction);
        }

        Localizer localizer = LocalizerFactory.create(""); //$NON-NLS-1$
        localizer.setResourceBundle(bundle);
        localizer.addTarget(new SwingComponentTarget(this));
        
    }
    
    public void setStatusText(String statusText) {
    	statusLabel.setText(statusText);
    }

    /**
     * Resets the panel. Remove all contents.
     */
    public void reset() {
        stepsPanel.removeAll();
        stepLabels.clear();
        scfPanel.clear();
        stepPanel.clear();
    }

    /**
     * Sets wizard name label visible or not.
     * @param visible wizard name label visible or not.
     */
    public void setWizardNameVisible(boolean visible) {
        headerPanel.setVisible(visible);
        trailingSpacer.setVisible(visible);
    }
    
    /**
     * Has no effect.
     * @param visible help button visible or not
     */
    public void setHelpButtonVisible(boolean visible) {
    }
    
    /**
     * Gets StepBar preferred size with a fixed height.
     */
    public Dimension getPreferredSize() {
    	Dimension ps = super.getPreferredSize();
    	return new Dimension(ps.width, STEP_BAR_HEIGHT);
    }

    protected void showStep(WizardPage page) {
        if (page == null) {
            return;
        }
        
        String stepName = page.getTitle();
        int stepIndex = page.getIndex();
        int stepSize = page.getModel().getPageCount();
        
        if (stepSize == 1) {
	    	setStepInfo(false, stepName, "");  //$NON-NLS-1$
        }
        else {
            Object params[] = { String.valueOf(stepIndex), String.valueOf(stepSize) };
            String stepDescriptionText = MessageFormat.format(bundle.getString(""), params); //$NON-NLS-1$
	    	setStepInfo(true, stepName, stepDescriptionText);
        }
	            
	    // Is current step fully visible?
	    if (!isStepFullyVisible(stepIndex)) {
		    // Scroll to next visible step
		    int dir = getStepVisibility(stepIndex);
		    
		    // Number of steps visible.
		    int visible = getVisibleStepCount();
		    
		    // If there are at least two steps visible, scroll until last visible step's left edge
		    if (visible > 1) {
			    startScroll(dir * (visible - 1));
		    }
		    else {
			    scrollToStep(stepIndex);			    
		    }
	    }
    }
    
    protected void setStepInfo(boolean visible, String stepName, String stepDescriptionText) {
    	
    	stepNameLabel.setText(stepName);
    	stepDescriptionLabel.setText(stepDescriptionText);
    	
        viewport.setVisible(visible);
        leftArrow.setVisible(visible);
        rightArrow.setVisible(visible);
        
        stepsInfoTip.setEnabled(visible);	    	
    }

    protected void setInfoTipEnabled(boolean enabled) {
    	scfInfoTip.setEnabled(enabled);	    	
    }
    
    protected void updateStepIcon(WizardPage page, PageStyle pageStyle, boolean errors) {
        int pageIndex = page.getIndex();
        if (pageIndex <= 0) {
            return;
        }
        JLabel label = (JLabel) stepLabels.get(pageIndex - 1);
        Image image;
    	if (!errors) {
			label.setIcon(pageStyle.stepBarIcon);
			stepPanel.setStepStyle(pageIndex, pageStyle);
			return;
		}
    	image = pageStyle.errorIcon.getImage();

        // Fresh image copy, observed by the label so it repaints on image updates
        Image newImage = Toolkit.getDefaultToolkit().createImage(image.getSource());            
        ImageIcon scaledOnce = new ImageIcon(newImage);
        label.setIcon(scaledOnce);
        scaledOnce.setImageObserver(label);
    	stepPanel.setStepStyle(pageIndex, pageStyle);
    }
    
    public void setSCFNames(List<String> scfNames) {
        if (scfNames != null) {
        	for (Iterator i = scfNames.iterator(); i.hasNext(); ) {
	            String scfName = (String)i.next();
	            scfPanel.addNote(scfName);
        	}
        }
    }
    
    protected StepPanel getStepPanel() {
    	return stepPanel;
    }
    
    protected JScrollPane getStepsScrollPane() {
        return stepsScrollPane;
    }

    /**
     * Scroll viewport to current step.
     * @param stepIndex - step index.
     */
    protected void scrollToStep(int stepIndex) {
        if (stepIndex < 1) {
            return;
        }

        JComponent component = (JComponent) stepLabels.get(stepIndex - 1);
        Rectangle rect = component.getBounds();

        // Scroll to the step, at most to the right edge.
        int max = viewport.getView().getWidth() - viewport.getViewRect().width;
        int targetX = Math.min(rect.x, max);

        if (targetX >= 0) {
            viewport.setViewPosition(new Point(targetX, rect.y));
            viewport.repaint();
        }
    }

    /**
     * Add the wizard page label component.
     * @param page - wizard page for which label will be created.
     */
    protected void addStep(WizardPage page, PageStyle pageStyle) {

        JLabel stepLabel = new JLabel(pageStyle.stepBarIcon);
        stepLabel.setToolTipText(getStepTooltip(page));

        stepsPanel.add(stepLabel);
        stepLabels.add(stepLabel);

        stepPanel.addStep(getStepLabelText(page), pageStyle);
    }

    protected FixedWidthLabel getStepNameLabel() {
    	return stepNameLabel;
    }

    private boolean canScrollLeft() {
        int x = (int)viewport.getViewPosition().getX();
        return x >= STEP_WIDTH;
    }

    private boolean canScrollRight() {
        return viewport.getViewRect().getX() + viewport.getViewRect().getWidth() + 8
	        < viewport.getView().getWidth();
    }

    private void startScroll(int dir) {
        // Get the target coordinates.
        Point newPos = viewport.getViewPosition();
        newPos.x += dir * STEP_WIDTH;

        int speed = 1;
        if (dir < 0) {
            speed = -1;
        }
        scrollAnimator.setTarget(newPos);
        scrollAnimator.setDirection(speed);

        // Start timer.
        scrollTimer.start();
    }

    /**
     * Check if the current step is fully visible, or does it need to be scrolled?
     * @param stepIndex step index.
     * @return 0 if current step is fully visible, 1 if step is at the right edge, and -1 if step is
     * at the left edge.
     */
    private int getStepVisibility(int stepIndex) {
        JComponent component = (JComponent) stepLabels.get(stepIndex - 1);
        Rectangle rect = component.getBounds();
        if (rect.x < viewport.getViewRect().x) {
            return -1;
        }
        else if ((rect.x + rect.width) > (viewport.getViewRect().x + viewport.getViewRect().width)) {
            return 1;
        }
        else {
            return 0;
        }

    }

    private int getVisibleStepCount() {
        return viewport.getViewRect().width / STEP_WIDTH;
    }

    /**
     * Helper method to adjust the visible area to fit a whole step.
     */
    private int snapToStepStart(int x) {
        Iterator iter = stepLabels.iterator();
        JLabel label;
        while (iter.hasNext()) {
            label = (JLabel) iter.next();
            Rectangle rect = label.getBounds();
            if ((x >= rect.x) && (x < (rect.x + rect.width))) {
                return rect.x;
            }
        }
        return x;
    }

    /**
     * Helper method to adjust the visible area to fit a whole step.
     */
    private int snapToStepEnd(int x) {
        int width = viewport.getViewRect().width;
        int target = x + width;

        Iterator iter = stepLabels.iterator();
        JLabel label;
        while (iter.hasNext()) {
            label = (JLabel) iter.next();
            Rectangle rect = label.getBounds();
            if ((target >= rect.x) && (target < (rect.x + rect.width))) {
                return rect.x + rect.width - width;
            }
        }
        return x;
    }

    private boolean isStepFullyVisible(int stepIndex) {
        // A page without a step label has nothing to scroll to.
        if (stepIndex < 1) {
            return true;
        }

        JComponent component = (JComponent) stepLabels.get(stepIndex - 1);
        Rectangle rect = component.getBounds();
        Rectangle visible = viewport.getViewRect();
        return visible.intersection(rect).equals(component.getBounds());
    }

    protected String getStepTooltip(WizardPage page) {
        int size = page.getModel().getPageCount();
        Object params[] = { String.valueOf(page.getIndex()), String.valueOf(size), page.getTitle() };
        return MessageFormat.format(bundle.getString(""), params); //$NON-NLS-1$
    }

    protected String getStepLabelText(WizardPage page) {
        Object params[] = { String.valueOf(page.getIndex()), page.getTitle() };
        return MessageFormat.format(bundle.getString(""), params); //$NON-NLS-1$
    }
}
