/*
 * Shows step progress as a vertical list of steps, each with a status icon, an indent for its
 * nesting depth and a label, above a footer with elapsed time, estimated duration and an optional
 * action button. The constructor fills the icon map and creates the item panel, and initUI later
 * calls buildLayout, which takes the model from myModel and renders the first page. updateView
 * sets the duration text and queues a RefreshTask on the event queue, which re-renders the list.
 * Named balloons live in a map and are reattached on each render to the icon label whose name
 * matches, and destroy dismisses them.
 */
package com.nokia.widgets.progress.views;

import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.util.ResourceUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProgressView extends AbstractProgressUI {
    
    /**
     * Resource keys and icon names that are filled by the static block below and read by index
     * throughout the class.
     */
    private static final String[] strings;
    public static final String title;
	
	/**
	 * The number of steps shown on one page when the model uses scrolling.
	 */
	public static final int pageSize = 17;

	/**
	 * Horizontal pixels of indent added for each ancestor a step has.
	 */
	protected static final int indentStep = 22;

	/**
	 * Footer height used when setPreferredHeight has not been called.
	 */
	protected static final int minHeight = 55;

    // decodes the string table
    static {
        // Nine table slots are filled, plus the title, one decoded string per pass of the outer
        // loop.
        String[] as = new String[9];
        String[] as2 = as;
        int i = 0;
        String s = "";
        // Starting at 8 makes the first pass fill the title. After that the default branch fills
        // slot 0, and cases 0 to 7 fill slots 1 to 8; case 7 leaves the loop.
        int j = 8;
        String decodedTitle = null;
        outer:
        do {
            int obj = j;
            char ac[] = s.toCharArray();
            int l = ac.length;
            int i1 = 0;
            int k1 = l;
            char ac2[] = ac;
            int l1;
            // With more than one character, control first goes to the k1 > i1 test, which sends it
            // into the XOR loop once per character.
            if (l <= 1) l1 = 0;
            else l1 = 1;
            do {
                if (l1 == 0) {
                    char ac4[] = ac2;
                    int j2 = i1;
                    do {
                        char c = ac4[j2];
                        byte byte0;
                        // Each character is XORed with a key byte chosen by its position modulo 5,
                        // so the key repeats every five characters.
                        switch (i1 % 5) {
                        case 0: // '\0'
                            byte0 = 64;
                            break;

                        case 1: // '\001'
                            byte0 = 68;
                            break;

                        case 2: // '\002'
                            byte0 = 60;
                            break;

                        case 3: // '\003'
                            byte0 = 24;
                            break;

                        default:
                            byte0 = 22;
                            break;
                        }
                        ac4[j2] = (char) (c ^ byte0);
                        i1++;
                        // Breaks after one character, so each trip through the XOR loop changes
                        // exactly one character before control returns to the k1 > i1 test.
                        if (k1 != 0) break;
                        ac4 = ac2;
                        j2 = k1;
                    } while (true);
                    l1 = 1;
                    continue;
                }
                if (k1 > i1) {
                    l1 = 0;
                    continue;
                }
                // Interning makes equal decoded strings share one instance.
                String s2 = (new String(ac2)).intern();
                switch (obj) {
                case 0: // '\0'
                    as2[i] = s2;
                    as2 = as;
                    i = 2;
                    s = "";
                    j = 1;
                    continue outer;

                case 1: // '\001'
                    as2[i] = s2;
                    as2 = as;
                    i = 3;
                    s = "";
                    j = 2;
                    continue outer;

                case 2: // '\002'
                    as2[i] = s2;
                    as2 = as;
                    i = 4;
                    s = "";
                    j = 3;
                    continue outer;

                case 3: // '\003'
                    as2[i] = s2;
                    as2 = as;
                    i = 5;
                    s = "";
                    j = 4;
                    continue outer;

                case 4: // '\004'
                    as2[i] = s2;
                    as2 = as;
                    i = 6;
                    s = "";
                    j = 5;
                    continue outer;

                case 5: // '\005'
                    as2[i] = s2;
                    as2 = as;
                    i = 7;
                    s = "";
                    j = 6;
                    continue outer;

                case 6: // '\006'
                    as2[i] = s2;
                    as2 = as;
                    i = 8;
                    s = "";
                    j = 7;
                    continue outer;

                case 7: // '\007'
                    as2[i] = s2;
                    break outer;

                case 8: // '\b'
                    decodedTitle = s2;
                    s = "";
                    j = -1;
                    continue outer;

                default:
                    as2[i] = s2;
                    as2 = as;
                    i = 1;
                    s = "";
                    j = 0;
                    continue outer;
                }
            } while (true);
        } while (true);
        strings = as;
        title = decodedTitle;
    }
	
	/**
	 * -1 means unset, and buildLayout then falls back to minHeight.
	 */
	private int preferredHeight = -1;

	// label and value of the model's estimated duration
	protected JLabel detailLabel;

	protected JLabel detailValue;
	
	/**
	 * Maps the codes returned by statusOf to the icon drawn for a step.
	 */
	protected Map icons;

    /**
     * The icon labels on the current page, each named by its step's ID so that a balloon with the
     * same name can find it.
     */
    protected List labels;

	protected JPanel itemPanel;

	protected JPanel contentPanel;
	
	protected String summary;
	
	protected int count;
	
	protected ImageIcon nextIcon;
	
    protected ImageIcon prevIcon;
	
	/**
	 * Balloons keyed by name. A name equal to a step ID makes renderPage attach that balloon to
	 * the step's icon label.
	 */
	protected Map balloons;
	
	/**
	 * Set only in buildLayout, so methods that read it depend on initUI having run.
	 */
	protected StepProgressModel model;
	
	/**
	 * Set by addBalloon and cleared by RefreshTask once the refresh it queued has run.
	 */
	protected boolean updating;

	protected class AccessibleProgressView
		extends AccessibleJComponent {
        
        private static final String[] strings;

        // decodes the string table
        static {
            // Uses the same scheme with its own key bytes. Starting at -1, the default branch
            // fills slot 0, then case 0 fills slot 1 and stops.
            String[] as = new String[2];
            String[] as2 = as;
            int i = 0;
            String s = "";
            int j = -1;
            outer:
            do {
                int obj = j;
                char ac[] = s.toCharArray();
                int l = ac.length;
                int i1 = 0;
                int k1 = l;
                char ac2[] = ac;
                int l1;
                if (l <= 1) l1 = 0;
                else l1 = 1;
                do {
                    if (l1 == 0) {
                        char ac4[] = ac2;
                        int j2 = i1;
                        do {
                            char c = ac4[j2];
                            byte byte0;
                            switch (i1 % 5) {
                            case 0: // '\0'
                                byte0 = 11;
                                break;

                            case 1: // '\001'
                                byte0 = 44;
                                break;

                            case 2: // '\002'
                                byte0 = 109;
                                break;

                            case 3: // '\003'
                                byte0 = 105;
                                break;

                            default:
                                byte0 = 107;
                                break;
                            }
                            ac4[j2] = (char) (c ^ byte0);
                            i1++;
                            if (k1 != 0) break;
                            ac4 = ac2;
                            j2 = k1;
                        } while (true);
                        l1 = 1;
                        continue;
                    }
                    if (k1 > i1) {
                        l1 = 0;
                        continue;
                    }
                    String s2 = (new String(ac2)).intern();
                    switch (obj) {
                    case 0: // '\0'
                        as2[i] = s2;
                        break outer;

                    default:
                        as2[i] = s2;
                        as2 = as;
                        i = 1;
                        s = "";
                        j = 0;
                        continue outer;
                    }
                } while (true);
            } while (true);
            strings = as;
        }

		protected AccessibleProgressView() {
			super();
		}

		@Override
		public String getAccessibleName() {
			// A name set explicitly wins; otherwise the name is looked up as a resource keyed by
			// this class's first table entry.
			if (accessibleName == null) {
				return ResourceUtil.getString(strings[0]);
			} else {
				return accessibleName;
			}
		}

		@Override
		public String getAccessibleDescription() {
			// Falls back to a resource lookup keyed by the second table entry, as the name does.
			if (accessibleDescription == null) {
				return ResourceUtil.getString(strings[1]);
			} else {
				return accessibleDescription;
			}
		}
	}

	public ProgressView(ProgressController controller) {
		super(controller);

        labels = new ArrayList();
        balloons = new HashMap();
        icons = new HashMap();
        // The next and previous arrows for paging. Their size also sets the placeholder that
        // stands in for a hidden arrow.
        nextIcon = (ImageIcon) ResourceUtil.getIcon(strings[8]);
        prevIcon = (ImageIcon) ResourceUtil.getIcon(strings[7]);
        
		updating = false;
		
		// The item panel must exist before buildLayout adds it and renderPage fills it.
		initPanel();
		createControls();

		// The keys are statusOf codes: STOPPED (3) shows the pending icon, CANCELLED (5) shows the
		// stopped icon, and codes 2 and 6 both show the failed icon.
		icons.put(0, IconFactory.getQueuedIcon());
		icons.put(1, IconFactory.getInProgressIcon());
		icons.put(3, IconFactory.getPendingIcon());
		icons.put(2, IconFactory.getFailedIcon());
		icons.put(4, IconFactory.getCompletedIcon());
		icons.put(5, IconFactory.getStoppedIcon());
		icons.put(6, IconFactory.getFailedIcon());
	}
	
	protected void initPanel() {
		itemPanel = new JPanel();
		itemPanel.setOpaque(false);
		itemPanel.setDoubleBuffered(true);
		itemPanel.setLayout(new BoxLayout(this.itemPanel, BoxLayout.Y_AXIS));
	}

	protected void createControls() {
		detailLabel = new JLabel(ResourceUtil.getString("EstimatedDuration_Text"));
		detailValue = new JLabel();
	}

	@Override
	protected void initUI() {
		// Clearing first lets the layout be rebuilt from scratch each time the UI is initialised.
		removeAll();
		buildLayout();
	}

	@Override
	protected void updateView() {
		updateControls();
		scheduleRefresh();
	}

	protected void updateControls() {
		detailValue.setText(model.getEstimatedDuration());
	}

	protected void buildLayout() {

		// Get model
		model = (StepProgressModel) myModel;

		setLayout(new BorderLayout());
        // Table entries 0 and 1 are the BorderLayout positions of the item list and the footer.
        add(itemPanel, strings[0]);

		// render first page
        renderPage(0);


		contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

		Box box1 = Box.createHorizontalBox();
		Box box = Box.createVerticalBox();

		Box box2 = Box.createVerticalBox();
		if (model.isTimeFieldVisible()) {
			box.add(myElapsedTimeLabel);
			box2.add(myElapsedTimeValueLabel);
		}
		if (model.isEstimatedDurationVisible()) {
			box.add(Box.createRigidArea(new Dimension(0, 6)));
			box2.add(Box.createRigidArea(new Dimension(0, 6)));
			detailValue.setBorder(detailLabel.getBorder());
			box.add(detailLabel);
			box2.add(detailValue);
		}
		box.add(Box.createVerticalGlue());
		box2.add(Box.createVerticalGlue());
		box1.add(box);
		box1.add(Box.createHorizontalStrut(6));
		box1.add(box2);
		box1.add(Box.createHorizontalGlue());

		Box box3 = Box.createVerticalBox();
		if (model.isActionButtonVisible()) {
			box3.add(Box.createRigidArea(new Dimension(0, 2)));
			box3.add(myActionButton);
			box3.add(Box.createVerticalGlue());
			box1.add(box3);
		}

		if (model.isActionButtonVisible() || model.isTimeFieldVisible() || model.isEstimatedDurationVisible()) {
		    // The footer is wide enough for the wider of the step list and the elapsed-time pair,
		    // plus 12 pixels. For example, a 180-pixel list against labels of 70 and 50 gives
		    // max(180, 120) + 12 = 192.
		    int ad = Math.max(
		            itemPanel.getPreferredSize().width,
		            (myElapsedTimeLabel.getMinimumSize().width + myElapsedTimeValueLabel.getMinimumSize().width)) + 12;
		    
		    if (preferredHeight > -1)
		    	  contentPanel.setMinimumSize(new Dimension(ad, preferredHeight));		    
		    else
		          contentPanel.setMinimumSize(new Dimension(ad, minHeight));		            
			// Setting the preferred size equal to the minimum keeps the footer at that fixed size.
			contentPanel.setPreferredSize(
					contentPanel.getMinimumSize());
		}
		contentPanel.add(box1);
        add(contentPanel, strings[1]);

		// Fills the duration value at once instead of waiting for the next updateView.
		updateControls();
	}
	
	@Override
	public void destroy() {
	    super.destroy();
		hideBalloons();
	}
	
	public void addBalloon(String name, Balloon balloon) {
		// A name already in the map is overwritten there. The refresh queued next attaches the
		// balloon when its step's label is rendered.
		balloons.put(name, balloon);
		updating = true;
        scheduleRefresh();
		
        balloon.activate();
	}
	
	public void showBalloon(String name, String text, String title,
			int location) {
		Balloon balloon = new Balloon(
				itemPanel, SwingUtilities.getWindowAncestor(this), title, text, location);
		addBalloon(name, balloon);
	}
	
	public void showBalloonWithAction(String name, String text, String title,
			int location, Action action) {
		Balloon balloon = new Balloon(
				itemPanel, SwingUtilities.getWindowAncestor(this), title,
				text, location);
		balloon.setAction(action);
		addBalloon(name, balloon);
	}
	
	public void hideBalloons() {
		for (Iterator it = balloons.values().iterator(); it.hasNext();)
			((Balloon)it.next()).dismiss();
		balloons.clear();
	}
	
	public void setPreferredHeight(int height) {
	     this.preferredHeight = height; 
	}
	
	protected void renderPage(int index) 
	{
	    // A current-step index of -1 is shown as the first page.
	    if (index == -1) index = 0;
	    
		itemPanel.removeAll();
		labels.clear();
		
		boolean first;
		boolean last;

		// Takes the arrow's place at either end of the list, so rows do not shift when an arrow is
		// hidden.
		JLabel spaceHolder = new JLabel("");
		spaceHolder.setPreferredSize(new Dimension(
				prevIcon.getIconWidth(), prevIcon.getIconHeight()));
	    
		List items = model.getAllSteps();

		// With no steps the panel stays empty and is not revalidated.
		if (items.size() == 0)
			return;
		
		int count = items.size();

		// The page is clamped so that it stays full. With 40 steps and index 30, 30 + 17 > 40
		// moves index to 23 and the page ends at step 40; with index 5 the page covers steps 5 to
		// 21.
		if (model.isScrollingUsed()) {
			if (index + pageSize > items.size())
				index = Math.max(0, items.size() - pageSize);
			count = Math.min(index + pageSize, items.size());
		}
		
		first = index == 0 ? true : false;
		// Only used when scrolling. In the first example above 23 >= 23 marks the page as last, so
		// the next arrow is hidden.
		last = index >= items.size() - pageSize ? true : false;
		
        itemPanel.add(Box.createVerticalGlue());
		if (model.isScrollingUsed() && items.size() > pageSize) {
            Box box = Box.createHorizontalBox();
			box.add(first ? spaceHolder : new JLabel(prevIcon));
            box.add(Box.createHorizontalGlue());
            itemPanel.add(box);			
		}
		
		for (int i = index; i < count; i++) {
			StepProgressTask item = (StepProgressTask) items.get(i);
			// Hidden steps are skipped but still use a slot of the page, so a page can show fewer
			// than 17 rows.
			if (!item.isVisible())
				continue;

			Box box = Box.createHorizontalBox();
			int status = statusOf(item);
			ImageIcon icon = (ImageIcon)icons.get(status);
			box.add(Box.createHorizontalStrut(indentOf(item)));

			JLabel iconLabel = new JLabel(icon);
            iconLabel.setName(item.getID());
			labels.add(iconLabel);
			box.add(iconLabel);

			box.add(Box.createHorizontalStrut(6));

			if (model.hasChildrenTasks(item.getID())) {
				List list = model.getChildrenTasks(item.getID());
				int inProgressItem = 0;
				StepProgressTask group = item;

				// inProgressItem ends up as the 1-based position of the last child that is
				// started, stopped or completed, and group as that child. With children completed,
				// completed, started, queued it is 3 and the third child; if no child matches it
				// is 0 and the step itself.
				for (int j = 0; j < list.size(); j++) {
					StepProgressTask subItem = (StepProgressTask) list.get(j);
					if (statusOf(subItem) == 1
							|| statusOf(subItem) == 3
							|| statusOf(subItem) == 4) {
						inProgressItem = j + 1;
						group = subItem;
					}
				}

				// A parent that is stopped, completed or cancelled shows only the count. Other
				// states also name the child reached.
				if (status == 3
						|| status == 4
						|| status == 5
						|| status == 6) {
					box.add(HighlightLabel.createJLabel(item
							.getName()
							+ strings[5]
							+ inProgressItem + strings[6] + list.size()));
				} else {
					box.add(HighlightLabel.createJLabel(item
							.getName()
							+ strings[3]
							+ inProgressItem
							+ strings[4]
							+ list.size()
							+ " "
							+ group.getName()));
				}
			} else {
				box.add(HighlightLabel.createJLabel(item.getName()));
			}

			box.add(Box.createHorizontalGlue());
			itemPanel.add(box);
            onItemRendered(item);
			itemPanel.add(Box.createVerticalStrut(12));
		}
		
		// The new rows are laid out before balloons are attached, and only labels that are showing
		// get one.
		itemPanel.validate();
		
		for (int i=0; i<labels.size(); i++) {
		    JLabel label = (JLabel)labels.get(i);
			if (balloons.containsKey(label.getName())) {
				if (label.isShowing())
				    ((Balloon)balloons.get(label.getName())).attachTo(label);
			}				
		}
		
		// The next arrow is added after the balloon pass, at the bottom of the list.
		if (model.isScrollingUsed() && items.size() > pageSize) {
            Box box = Box.createHorizontalBox();
            box.add(last ? spaceHolder : new JLabel(nextIcon));
            box.add(Box.createHorizontalGlue());
            itemPanel.add(box);           
        }
		itemPanel.revalidate();
	}
	
	/**
	 * A hook called after each visible step's row is added; it does nothing here.
	 */
	protected void onItemRendered(StepProgressTask item) {}

	/**
	 * The code of the step's status that keys the status icons: 0 queued, 1 in progress,
	 * 2 failed, 3 pending (stopped, waiting for its family), 4 completed, 5 cancelled.
	 */
	protected static int statusOf(StepProgressTask item) {
		switch (item.getStatus()) {
		case STARTED:
			return 1;
		case FAILED:
			return 2;
		case STOPPED:
			return 3;
		case COMPLETED:
			return 4;
		case CANCELLED:
			return 5;
		// Any status outside these five cases falls to 0, so code 6 is never returned.
		default:
			return 0;
		}
	}
	
	protected void scheduleRefresh() {
	    // invokeLater runs the re-render on the event thread; each call queues its own
	    // RefreshTask.
	    EventQueue.invokeLater(new RefreshTask(this));
	}
	
	protected int indentOf(StepProgressTask item) {
	    
		// Adds indentStep for each ancestor, so a step with two ancestors is indented 44 pixels.
		int steps = 0;
		StepProgressTask parent = item;
		
		while (parent.getParent() != null) {
			steps += indentStep;
			parent = parent.getParent();
		}		
		return steps;
	}
	
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height) {
		boolean result = super.imageUpdate(img, infoflags, x, y, width, height);
		// Each image update of the view also sends a GUI event named by table entry 2.
		fireGuiEvent(new ProgressGuiEvent(strings[2]));
		return result;
	}
	
    @Override
    public AccessibleContext getAccessibleContext() {
        // Created on first request and reused afterwards.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleProgressView();
        }
        return accessibleContext;
    }
}
