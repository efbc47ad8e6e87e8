package com.nokia.em.bts.common.rf.view.visualize.utils;

import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationOutputData;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeComponent;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * <p>
 * RFVisualizationUtils. <br>
 * Utility file that is used by visualization elements.
 */
public final class RFVisualizationUtils {
    private static Color IM_3 = Color.decode("#BE0006");
    private static Color IM_5 = Color.decode("#FF7A05");
    private static Color IM_7 = Color.decode("#FFCA00");
    private static Color IM_9 = Color.decode("#FFE56A");

    /**
     * Indexes 0–3 map IM_3..IM_9 in that order. The remaining entries pad the array for callers
     * indexing further.
     */
    private static Color[] COLORS = {IM_3, IM_5, IM_7, IM_9,
                                     Color.decode("#FE066"), Color.decode("#FFE066"), Color.decode("#FFE066"),};

    private RFVisualizationUtils() {
        //Prevent creation of object
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes the colors for
     * everyone.
     */
    public static Color[] getColors() {
        return COLORS;
    }

    /**
     * Get cellid for the specified output data
     *
     * @param outputData
     * @return cellid in string format
     */
    public static String getCellId(RFDesensitizationOutputData outputData, RFTestMetadata metadata) {
        // Without metadata there is nothing to match against, so the receiver id is used as the
        // label.
        if (metadata == null) {
            return outputData.getRxId();
        }

        for (RFTestCellRequestData cell : metadata.getCells()) {
            // An unparsable frequency stays at -1.0 and only matches an output centered within
            // 0.01 of -1.
            Double cellFrequency = -1.0;
            try {
                cellFrequency = Double.valueOf(cell.getRxCenterFreq());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The first cell whose center frequency is within 0.01 of the output's frequency wins.
            if (SystemUtils.isEqual(cellFrequency.doubleValue(), outputData.getCenterFreqeuncy(), 0.01)) {
                return String.valueOf(cell.getCellId());
            }
        }

        return outputData.getRxId();// If cellid cannot be found, set rxid
    }

    /**
     * Create bufferedimage from input components. Do some calculations to get the correct total height and width
     * of the picture. Do paint on them and return the result as a single bufferedimage
     *
     * @param doublePaint True if a double paint should be done
     * @param compoents Variable amount of components to be paint
     * @return A single component image
     */
    public static BufferedImage createComponentImage(boolean doublePaint, JComponent...compoents) {
        int width = 0;
        int height = 0;

        // Components are stacked vertically. The height is the sum of the preferred heights and
        // the width is the widest preferred width, so 100x20 and 80x30 give 100x50.
        for (Component component : compoents) {
            Dimension size = component.getSize();
            size = component.getPreferredSize();
            height += size.height;
            width = Math.max(width, size.width);
        }

        BufferedImage image = ImageUtils.createCompatibleOpaqueImage(width, height);

        // Painting has to happen on the event dispatch thread. Off the EDT the caller waits until
        // the painting on the EDT has finished before the image is returned.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(()->paintComponent(image, doublePaint, compoents));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        } else {
            paintComponent(image, doublePaint, compoents);
        }

        return image;
    }

    private static void paintComponent(BufferedImage image, boolean doublePaint, JComponent...compoents) {
        Graphics2D g2d = image.createGraphics();

        int currentY = 0;
        for (JComponent component : compoents) {
            Dimension size = component.getSize();
            size = component.getPreferredSize();
            // Components are sized to their preferred size so that the painted extent matches the
            // height reserved for it in createComponentImage.
            component.setSize(size);

            boolean oldOpaque = component.isOpaque();
            // Forced opaque during painting so the background is drawn into the opaque image. The
            // original state is restored afterwards.
            component.setOpaque(true);

            component.doLayout();

            // Moves the origin to this component's row. The translate is undone after painting so
            // the offsets never accumulate.
            g2d.translate(0, currentY);
            component.paint(g2d);
            if (doublePaint) {
                component.paint(g2d);
            }
            g2d.translate(0, -currentY);

            //restore old opaque
            component.setOpaque(oldOpaque);

            currentY += size.height;

        }
        g2d.dispose();
    }

    /**
     * Creates an image based on data from specified detailspane and graphs
     *
     * @param visualizeComponent Contains the validate panel to paint onto the image.
     * @return A bufferedimage containing all the components
     */
    public static BufferedImage createVisualizationImage(RFVisualizeComponent visualizeComponent) {
        return createVisualizationImage(visualizeComponent, null);
    }

    /**
     * Creates an image based on data from specified detailspane and graphs
     *
     * @param visualizeComponent Contains the validate panel to paint onto the image
     * @param fileName Optional text to be added to the bottom of the image
     * @return A bufferedimage containing all the components
     */
    public static BufferedImage createVisualizationImage(RFVisualizeComponent visualizeComponent, String fileName) {
        JPanel panel = new JPanel(new MigLayout("ins 0 12 12 12"));
        panel.setBackground(UIManager.getColor("Drilldown.background"));
        panel.add(createLabel(visualizeComponent.getDetailsPane()), "aligny top");

        addGraphsToPanel(panel, visualizeComponent.getGraphs());

        if (fileName != null) {
            PLabel label = PLabel.createLabel(fileName);
            label.setBorder(BorderFactory.createEmptyBorder(12, 6, 6, 6));
            label.setHorizontalTextPosition(SwingConstants.CENTER);
            panel.add(label, "dock south");
        }
        panel.doLayout();

        return createComponentImage(true, panel);
    }

    private static void addGraphsToPanel(JComponent panel, List<JComponent> graphs) {
        graphs.forEach(graph-> addGraph(panel, graph));

    }

    private static void addGraph(JComponent panel, JComponent graph) {
        Dimension size = graph.getSize();

        // A zero width means the graph was never laid out, so it is given its preferred size
        // before it is added or rendered.
        if (size.width == 0) {
            size = graph.getPreferredSize();
            graph.setSize(size);
        }

        // An unparented graph can be moved into the panel directly. One already shown elsewhere is
        // snapshotted into an image label instead, so it is not removed from its current parent.
        if (graph.getParent() == null) {
            panel.add(graph, "split, flowy");
            panel.doLayout();
        } else {
            graph.doLayout();
            panel.add(createLabel(graph), "split, flowy");
        }
    }

    private static JComponent createLabel(JComponent component) {
        return createLabel(createComponentImage(true, component));
    }

    private static JComponent createLabel(Image image) {
        return new JLabel(new ImageIcon(image));
    }

    /**
     * Helper method used to add a panel as a component to another panel and center it.
     * @param container Container to add the component to centered
     * @param componentToAdd Component to be added to the container
     */
    public static void addComponentCenterOfContainer(JComponent container, JComponent componentToAdd) {
        // Does nothing if either argument is null. The push spacers on both sides center the
        // component, and "wrap" ends the row.
        if (Optional.ofNullable(container).isPresent() && Optional.ofNullable(componentToAdd).isPresent() ) {
            container.add(Box.createHorizontalBox(), "push");
            container.add(componentToAdd);
            container.add(Box.createHorizontalBox(), "push,wrap");
        }
    }

    /**
     * Creates an image in RF simulation tab based on a header panel and its attached graph
     *
     * @return A bufferedimage containing the components
     */
    public static BufferedImage createRFSimulationImage(Component header, Component graph) {
        Color background = UIManager.getColor("Panel.background");
        // Header above graph. The image takes the header's width, and current sizes are used
        // rather than preferred sizes.
        int height = graph.getHeight() + header.getHeight();
        BufferedImage image = ImageUtils.createEmptyImage(header.getWidth(), height, background);
        Graphics2D imageGraphics = image.createGraphics();
        NetLookAndFeel.toggleTextAntialiasing(imageGraphics);

        header.paint(imageGraphics);
        imageGraphics.translate(0, header.getHeight());
        graph.paint(imageGraphics);
        imageGraphics.translate(0, -header.getHeight());

        imageGraphics.setColor(background);
        // Paints over a 200x40 area at the top-right corner with the background color, hiding
        // whatever the header drew there.
        imageGraphics.fillRect(image.getWidth() - 200, 0, 200, 40);
        imageGraphics.dispose();

        return image;
    }

}
