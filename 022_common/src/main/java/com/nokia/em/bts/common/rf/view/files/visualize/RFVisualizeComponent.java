package com.nokia.em.bts.common.rf.view.files.visualize;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;

/**
 * RFVisualizeComponent
 */
public class RFVisualizeComponent {

    private List<JComponent> myGraphs = new ArrayList<>();
    private JComponent myDetailsPane;
    private JComponent mySparkline;
    private List<String> myLayouts = new ArrayList<>();

    public RFVisualizeComponent() {
    }

    public JComponent getDetailsPane() {
        return myDetailsPane;
    }

    public JComponent getSparkline() {
        return mySparkline;
    }

    public List<JComponent> getGraphs() {
        return myGraphs;
    }

    /**
     * Null components are ignored, so graphs and layouts can drift apart in count when one of a
     * pair is null.
     */
    public void addGraph(JComponent comp) {
        Optional.ofNullable(comp).ifPresent(myGraphs::add);
    }

    /**
     * A graph and its layout are added as a pair; isGraphToLayoutSizeEqual checks that they still
     * line up one to one.
     */
    public void addGraphWithLayout(JComponent comp, String layout) {
        addGraph(comp);
        addLayout(layout);
    }

    public void setDetailsPane(JComponent detailsPane) {
        myDetailsPane = detailsPane;
    }

    public void setSparkline(JComponent sparkline) {
        mySparkline = sparkline;
    }

    public List<String> getLayout() {
        return myLayouts;
    }

    public void addLayout(String layout) {
        Optional.ofNullable(layout).ifPresent(myLayouts::add);
    }

    /**
     * Checks if the size of the {@link #myGraphs} is equal to the size of the {@link #myLayouts}.
     * @return true if AND only if the myGraphs and myLayouts are not empty and have equal size
     */
    public boolean isGraphToLayoutSizeEqual() {
        // An empty graph list returns false even though both lists have size zero.
        return !myGraphs.isEmpty() && myGraphs.size() == myLayouts.size();
    }
}
