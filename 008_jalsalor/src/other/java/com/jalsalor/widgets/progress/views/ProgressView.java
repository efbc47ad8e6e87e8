/*
 * Swing panel that shows a ProgressGroup model as a vertical list of status rows above a body of
 * label columns, with balloons anchored to individual rows. The constructor runs init, then
 * setUpView, and build takes the model from GroupTableModel and lays out both panels. refreshItems
 * discards and recreates every row each time it runs, looks up a status icon per item and
 * re-anchors balloons by matching label names to item ids. putBalloon and scheduleRefresh defer
 * that rebuild through ProgressRefresher on the event queue, and several loops stop early when the
 * shared BaseView.alternateFlow flag is set.
 */
package com.jalsalor.widgets.progress.views;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.labels.FillerLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.models.ProgressGroup;
import com.jalsalor.widgets.progress.models.ProgressItem;
import com.jalsalor.widgets.util.Messages;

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

public class ProgressView extends BaseView {
    public static final String DEFAULT_TITLE = decrypt("");
    /**
     * Pixels of left indent added per ancestor level of an item, used by indexOffset.
     */
    protected static final int INDENT_WIDTH = 22;
    protected static final int MIN_HEIGHT = 55;
    protected JPanel itemsPanel;
    protected JPanel bodyPanel;
    protected String title;
    protected int offset;
    protected ImageIcon upIcon;
    protected ImageIcon downIcon;
    /**
     * Size of the scroll window: when the model is scrollable, at most this many items are laid
     * out per refresh.
     */
    public static final int VISIBLE_ROWS = 17;
    /**
     * JLabels of the rows built by the latest refreshItems, each named with its item id so
     * balloons can be matched to them.
     */
    protected List labels;
    /**
     * Balloons keyed by item id; putBalloon replaces any earlier entry stored under the same id.
     */
    protected Map balloons;
    /**
     * Set by putBalloon and cleared by ProgressRefresher once the queued rebuild has run.
     */
    protected boolean updatePending;
    protected ProgressGroup model;
    /**
     * Maps the integer display status returned by model.getDisplayStatus to the icon drawn at the
     * start of each row.
     */
    protected Map icons;
    
    public ProgressView(ProgressController controller) {
        super(controller);
        this.labels = new ArrayList();
        this.balloons = new HashMap();
        this.icons = new HashMap();

        // Arrow icons come from Messages. upIcon also sets the size of the placeholder that
        // refreshItems uses when an arrow is hidden, so it must be loaded before any refresh.
        this.downIcon = Messages.getIcon(strings[8]);
        this.upIcon = Messages.getIcon(strings[7]);
        
        this.updatePending = false;

        this.init();
        this.setUpView();
        
        // icons keyed by the display status reported by the model
        this.icons.put(0, IconFactory.getIdleIcon());
        this.icons.put(1, IconFactory.getActiveIcon());
        this.icons.put(3, IconFactory.getStoppedIcon());
        this.icons.put(2, IconFactory.getBusyIcon());
        this.icons.put(4, IconFactory.getWarningIcon());
        this.icons.put(5, IconFactory.getFailedIcon());
        // Statuses 2 and 6 share the busy icon; any status without an entry gives a null icon, so
        // the label shows no image.
        this.icons.put(6, IconFactory.getBusyIcon());
    }
    
    @Override
    protected void init() {
        super.init();
        this.itemsPanel = new JPanel();
        this.itemsPanel.setOpaque(false);
        this.itemsPanel.setDoubleBuffered(true);
        // Rows are stacked top to bottom in this panel; refreshItems fills it.
        this.itemsPanel.setLayout(
            new BoxLayout(this.itemsPanel, BoxLayout.Y_AXIS));
    }
    
    @Override
    protected void build() {
        // The flag is read before super.build so the toggle at the end flips it relative to its
        // value on entry, whatever super.build does to it.
        boolean alternateFlow = BaseView.alternateFlow;
        super.build();
        
        // The model must be in place here because refreshItems and the row checks below read it.
        this.model = (ProgressGroup)GroupTableModel.getModel();
        this.setLayout(new BorderLayout());
        
        this.add(this.itemsPanel, strings[6]);
        this.refreshItems(0);
        
        this.bodyPanel = new JPanel();
        this.bodyPanel.setOpaque(false);
        this.bodyPanel.setLayout(new BoxLayout(this.bodyPanel, BoxLayout.X_AXIS));
        
        Box columnBox = Box.createHorizontalBox();
        Box column1 = Box.createVerticalBox();
        Box column2 = Box.createVerticalBox();
        
        // column1 holds the left labels and column2 the right ones, so each primary or secondary
        // pair lines up across the two columns.
        if (this.model.hasPrimaryRow()) {
            column1.add(this.primaryLeft);
            column2.add(this.primaryRight);
        }
        
        if (this.model.hasSecondaryRow()) {
            column1.add(Box.createRigidArea(new Dimension(0, 6)));
            column2.add(Box.createRigidArea(new Dimension(0, 6)));
            // Copying the left border keeps both secondary labels framed alike.
            this.secondaryRight.setBorder(this.secondaryLeft.getBorder());
            column1.add(this.secondaryLeft);
            column2.add(this.secondaryRight);
        }
        column1.add(Box.createVerticalGlue());
        column2.add(Box.createVerticalGlue());

        columnBox.add(column1);
        columnBox.add(Box.createHorizontalStrut(6));
        columnBox.add(column2);
        columnBox.add(Box.createHorizontalGlue());
        
        Box column3 = Box.createVerticalBox();
        // The extra component gets its own column with a 2-pixel top gap and is only added to the
        // row when the model reports one.
        if(this.model.hasExtraComponent()) {
            column3.add(Box.createRigidArea(new Dimension(0, 2)));
            column3.add(this.extraComponent);
            column3.add(Box.createVerticalGlue());
            columnBox.add(column3);
        }
        
        if (this.model.hasExtraComponent() || this.model.hasPrimaryRow() || this.model.hasSecondaryRow()) {
            // The body size is the larger of the items panel's preferred width and the two primary
            // labels' minimum widths added together, plus 12; for example 100 against 80 + 30
            // gives 110 + 12 = 122.
            int bodyHeight = this.itemsPanel.getPreferredSize().width;
            int requiredHeight = this.primaryLeft.getMinimumSize().width + 
             this.primaryRight.getMinimumSize().width;
            bodyHeight = Math.max(bodyHeight, requiredHeight) + 12;
            
            // A preferredHeight of -1 (the default) means none was set, so the body falls back to
            // MIN_HEIGHT.
            if (this.preferredHeight <= -1) {
                this.bodyPanel.setMinimumSize(new Dimension(bodyHeight, 
                    ProgressView.MIN_HEIGHT));
            }
            if (this.preferredHeight > -1 || alternateFlow) {
                this.bodyPanel.setMinimumSize(new Dimension(bodyHeight, 
                    this.preferredHeight));
            }
            
            // Making the preferred size equal to the minimum fixes the body at the computed size
            // under BorderLayout.
            this.bodyPanel.setPreferredSize(this.bodyPanel.getMinimumSize());
        }
        
        this.bodyPanel.add(columnBox);
        
        this.add(this.bodyPanel, strings[5]);
        
        this.updateView();

        // This toggle runs only when WidgetFlags.toggleAlternateFlow is set, so each build
        // alternates the shared flag that the rendering loops consult.
        if (WidgetFlags.toggleAlternateFlow) {
            BaseView.alternateFlow = !alternateFlow;
        }
    }
    
    @Override
    public void dispose() {
        super.dispose();
        // Balloons are closed after super.dispose so none stays open once the view is torn down.
        this.clearBalloons();
    }

    public void putBalloon(String itemID, Balloon balloon) {
        // The balloon is recorded before the refresh is queued, so the deferred rebuild finds it
        // and anchors it to the matching row label.
        this.balloons.put(itemID, balloon);
        updatePending = true;
        this.scheduleRefresh();
        balloon.activate();
    }
    
    public void addBalloon(String Id, String title, String msg, int type) {
        // The balloon is tied to the items panel and to the window that holds this view; the
        // window is null if the view is not yet inside one.
        Balloon balloon = new Balloon(this.itemsPanel, SwingUtilities
            .getWindowAncestor(this), msg, title, type);
        this.putBalloon(Id, balloon);
    }   

    public void addBalloonWithAction(String Id, String title, String msg,
        int type, Action action) {
        Balloon balloon = new Balloon(this.itemsPanel, 
            SwingUtilities.getWindowAncestor(this), msg, title, type);
        balloon.setAction(action);
        this.putBalloon(Id, balloon);
    }   
    
    public void clearBalloons() {
        // Each balloon is closed before the map is emptied; when alternateFlow is set, only the
        // first balloon in iteration order is closed, but the map is still cleared.
        for (Iterator iter = this.balloons.values().iterator(); iter.hasNext();) {
            Balloon balloon = (Balloon) iter.next();
            balloon.close();
            
            if(BaseView.alternateFlow) {
                break;
            }
        }
        
        this.balloons.clear();
    }
    
    /**
     * -1 marks "not set"; build reads it to choose between MIN_HEIGHT and this value.
     */
    private int preferredHeight = -1;
    
    public void setPreferredHeight(int height) {
        this.preferredHeight = height;
    }
    
    /**
     * Clears the items panel and builds it again starting at item currentVisibleStart, adding an
     * up arrow row, one row per enabled item, balloon anchoring and a down arrow row. A start of
     * -1 is treated as 0.
     */
    protected void refreshItems(int currentVisibleStart) {
        List items;
        Box arrowRow;
        boolean listStart;
        JLabel callButton;
        boolean listEnd;
        
        Box listRow;
        ProgressItem progressItem;
        int indexOffset;
        this.itemsPanel.removeAll();
        
        if(currentVisibleStart == -1) {
            currentVisibleStart = 0;
        }
        
        this.labels.clear();
        
        // An empty label the size of the up icon takes an arrow's place when that arrow is hidden,
        // so the list does not shift vertically when scrolling reaches an end.
        JLabel balloonExample = new JLabel("");
        balloonExample.setPreferredSize(new Dimension(
            this.upIcon.getIconWidth(), this.upIcon.getIconHeight()));
        
        items = this.model.getItems();
        
        int listEndIndex = items.size();
        
        // With no items the panel is left empty and the method returns before any layout call.
        if (listEndIndex == 0) {
            return;
        }
        
        if (this.model.isScrollable()) {
            // Clamps the start so a full window fits: with 20 items and a start of 10, 10 + 17 >
            // 20 gives a start of 3 and an end of 20.
            if (currentVisibleStart + ProgressView.VISIBLE_ROWS
                    > items.size()) {
                currentVisibleStart = items.size()
                    - ProgressView.VISIBLE_ROWS;
            }
            listEndIndex = currentVisibleStart
                + ProgressView.VISIBLE_ROWS;
        }
        
        // These flags decide whether each arrow row shows its icon or the placeholder; with 20
        // items, start 3 sets listEnd, since 3 >= 20 - 17.
        listStart = (currentVisibleStart == 0); 
        listEnd = (currentVisibleStart >= (items.size() 
            - ProgressView.VISIBLE_ROWS));
        
        this.itemsPanel.add(Box.createVerticalGlue());
        
        if(this.model.isScrollable() 
            && items.size() > ProgressView.VISIBLE_ROWS) {
            arrowRow = Box.createHorizontalBox();
            arrowRow.add(!listStart ? new JLabel(this.upIcon) : balloonExample);
            arrowRow.add(Box.createHorizontalGlue());
            this.itemsPanel.add(arrowRow);
        }
        
        for (int i = currentVisibleStart; i < listEndIndex; i++) {
            progressItem = (ProgressItem) items.get(i);
            
            // Disabled items get no row unless alternateFlow is set.
            if(!progressItem.isEnabled() && !BaseView.alternateFlow) {
                continue;
            }
            
            listRow = Box.createHorizontalBox();
            
            indexOffset = this.model.getDisplayStatus(progressItem);
            ImageIcon progressIcon = (ImageIcon)icons.get(indexOffset);
            
            // The strut indents the row by the item's depth in the parent chain.
            listRow.add(Box.createHorizontalStrut(indexOffset(progressItem)));
            
            callButton = new JLabel(progressIcon);
            // The id is stored as the label name so the anchoring loop below can find this row's
            // balloon.
            callButton.setName(progressItem.getId());
            this.labels.add(callButton);
            listRow.add(callButton);
            listRow.add(Box.createHorizontalStrut(6));
            
            if(progressItem.isVisible()) {
                List elements = this.model
                    .getSubItems(progressItem.getId());
                
                int elementVisibleIndex = 0;
                ProgressItem visualProgressElem = progressItem;
                
                // Scans the sub-items and keeps the last one with status 1, 3 or 4 along with its
                // 1-based position; statuses [1, 0, 3] give the third sub-item and index 3. If
                // none match, the item itself and index 0 are used.
                for (int j = 0; j < elements.size(); j++) {
                    ProgressItem subItem = (ProgressItem)elements.get(j);
                    
                    if(subItem.getStatus() == 1
                        || subItem.getStatus() == 3
                        || subItem.getStatus() == 4) {
                        visualProgressElem = subItem;
                        elementVisibleIndex = j + 1;
                    }
                    
                    if(BaseView.alternateFlow) {
                        break;
                    }
                }
                
                // these statuses show the count without the current sub-item
                boolean countOnly = progressItem.getStatus() == 3
                    || progressItem.getStatus() == 4
                    || progressItem.getStatus() == 5
                    || progressItem.getStatus() == 6;
                if (countOnly) {
                    listRow.add(FillerLabel.create(progressItem.getName() 
                        + strings[1] + elementVisibleIndex + strings[3] + elements.size()));
                }
                // Other statuses show the count followed by the chosen sub-item's name; with
                // alternateFlow set both text forms and a plain name label are added.
                if (!countOnly || BaseView.alternateFlow) {
                    listRow.add(FillerLabel.create(progressItem.getName() 
                        + strings[4] + elementVisibleIndex + strings[2] + elements.size()
                        + " " + visualProgressElem.getName()));
                }
                
                if(BaseView.alternateFlow) {
                    listRow.add(FillerLabel.create(progressItem.getName()));
                }
            } else {
                listRow.add(FillerLabel.create(progressItem.getName()));
            }
            
            listRow.add(Box.createHorizontalGlue());
            this.itemsPanel.add(listRow);
            // Subclasses can override this empty hook to act on each row once it has been added.
            this.onItemRendered(progressItem);
            this.itemsPanel.add(Box.createVerticalStrut(12));
            
            if (BaseView.alternateFlow) {
                break;
            }
        }
        
        // validate runs before anchoring so each label has its laid-out position when a balloon is
        // attached to it.
        this.itemsPanel.validate();
        
        for(int i = 0; i < labels.size(); i++) {
            callButton = (JLabel)labels.get(i);
            
            // Only labels that are on screen get their balloon anchored; other balloons stay in
            // the map untouched.
            if(this.balloons.containsKey(callButton.getName()) 
                && callButton.isShowing()) {
                ((Balloon)this.balloons.get(callButton.getName()))
                    .anchorTo(callButton);
            }
            
            if(BaseView.alternateFlow) {
                break;
            }
        }
        
        // The down arrow row is added last so it sits below the item rows, with the placeholder
        // once the window reaches the list end.
        if(this.model.isScrollable() 
            && items.size() > VISIBLE_ROWS) {
            arrowRow = Box.createHorizontalBox();
            arrowRow.add(!listEnd ? new JLabel(downIcon) : balloonExample);
            arrowRow.add(Box.createHorizontalGlue());
            this.itemsPanel.add(arrowRow);
        }
        this.itemsPanel.revalidate();       
    }

    @Override
    protected void scheduleRefresh() {
        super.scheduleRefresh();
        EventQueue.invokeLater(new ProgressRefresher(this));
    }
    
    /**
     * Walks up the parent chain adding INDENT_WIDTH per ancestor: a root item gets 0 and a
     * grandchild 44. When alternateFlow is set only one level is counted.
     */
    protected int indexOffset(ProgressItem progressItem) {
        int offset = 0;
        
        do {
            if(progressItem.getParent() == null) {
               break; 
            }
            
            offset += INDENT_WIDTH;
            progressItem = progressItem.getParent();
            
            if(BaseView.alternateFlow) {
                break;
            }
        } while (true);
        
        return offset;
    }
    
    protected void onItemRendered(ProgressItem item) {
        
    }   
    
    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
        int width, int height) {
        boolean result = super.imageUpdate(img, infoflags, x, y, width, height);
        // A ProgressEvent is fired on every image update, in addition to the base result, so
        // listeners hear of each change to an image being painted.
        fireEvent(new ProgressEvent(strings[0]));
        
        return result;
    }

    protected class AccessibleProgressView extends
            BaseView.BaseAccessibleContext {

        private static final String strings[] = {
            decrypt(""), 
            decrypt("")
         };

        // reverses the XOR masking of the string constants
        private static final String decrypt(String s) {
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        @Override
        public String getAccessibleName() {
            // With no explicit name set, a localized default is looked up through Messages.
            if (this.accessibleName == null) {
                return Messages
                    .getString(AccessibleProgressView.strings[1]);
            }

            return this.accessibleName;
        }

        @Override
        public String getAccessibleDescription() {
            // The description falls back to a Messages lookup in the same way.
            if (this.accessibleDescription == null) {
                return Messages
                    .getString(AccessibleProgressView.strings[0]);
            }

            return this.accessibleDescription;
        }

        protected AccessibleProgressView() {
        }

    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // The accessible context is created on first request and reused afterwards.
        if (this.accessibleContext == null) {
            this.accessibleContext = new AccessibleProgressView();
        }

        return this.accessibleContext;
    }
    
    private static final String strings[] = {
        decrypt(""), 
        decrypt(""), 
        decrypt(""), 
        decrypt(""), 
        decrypt(""), 
        decrypt(""), 
        decrypt(""), 
        decrypt(""), 
        decrypt("")
     };

    // reverses the XOR masking of the string constants
    private static final String decrypt(String s) {
        // Each character is XORed with one of five masks chosen by its position mod 5, so applying
        // the routine again restores the input; the result is interned, so equal constants share
        // one instance. This copy uses a different mask set from the inner class's.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 41;
                    break;
                default:
                    mask = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
