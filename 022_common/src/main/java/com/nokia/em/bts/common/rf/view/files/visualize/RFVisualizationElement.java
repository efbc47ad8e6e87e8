/*
 * Represents one file as an expandable drilldown row and drives its look through the visualization
 * life cycle. The header row shows the file name and a status label; the details pane holds a
 * file-details scroll pane on the west and a progress label or error panel in the remaining space.
 * visualize() marks the element busy and asks the view listener to start work. The update methods,
 * called from the event handler, then swap components in and out of the details pane. The
 * isVisualizing flag and myVisualizeComponent together decide whether a new run may start.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizeViewListener;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.drilldown.DrilldownElement;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class RFVisualizationElement extends DrilldownElement
{
    /**
     * Assigned before layout initialization, because the incorrect-file panel and the header row
     * both read it through getFilePath().
     */
    private Path myFilePath;
    private JLabel myStatusLabel;
    private PLabel myProgressLabel;
    private RFVisualizeViewListener myViewListener;
    private PScrollPane myFileDetailsScroll;
    /**
     * Bundle for this class; it is used by initializer methods called from the constructor, so it
     * must be initialized as a field first.
     */
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle( getClass() );
    private RFVisualizeComponent myVisualizeComponent;
    
    private JPanel myCannotReadFilePanel;
    private JPanel myIncorrectFilePanel;
    
    /**
     * Set while a run is in progress or after a success, and cleared by cancel and by either
     * failure, which lets visualize() be triggered again.
     */
    private boolean isVisualizing;

    /**
     * The path must be assigned before initializeLayout(), since that method builds text from it.
     */
    public RFVisualizationElement(Path file, RFVisualizeViewListener viewListener)
    {
        myFilePath = file;
        myViewListener = viewListener;
        myProgressLabel = new PLabel(CommonIcons.getProgressOngoingIcon40());
        initializeLayout();
    }

    private void initializeLayout()
    {
        setLayout( new MigLayout("ins 0 3 0 3"));
        initializeCannotReadFile();
        initializeIncorrectFile();
        initializeStatusLabel();
    }

    private void initializeCannotReadFile()
    {
        myCannotReadFilePanel = new JPanel( new MigLayout() );
        JLabel headline = new JLabel(myResourceBundle.getString("RFFilesTabPanel_CannotReadFile_Headline"));
        headline.setIcon( CommonIcons.getWarningIcon() );
        
        JLabel text = new JLabel(myResourceBundle.getString("RFFilesTabPanel_CannotReadFile_Text"));
        // An empty 16x16 icon keeps an icon-sized gap in front of the text, lining it up with the
        // headline beside its warning icon.
        text.setIcon( new PEmptyIcon(16,16) );
        
        myCannotReadFilePanel.add( headline, "pushx, growx, wrap" );
        myCannotReadFilePanel.add( text, "pushx, growx, wrap" );
        
        myCannotReadFilePanel.setOpaque( false );
    }
    
    private void initializeIncorrectFile()
    {
        myIncorrectFilePanel = new JPanel( new MigLayout() );
        JLabel headline = new JLabel(myResourceBundle.getString("RFFilesTabPanel_IncorrectFile_Headline"));
        headline.setIcon( CommonIcons.getWarningIcon() );
        
        // The message pattern's first argument receives the full file path.
        JLabel text = new JLabel(MessageFormat.format(myResourceBundle.getString("RFFilesTabPanel_IncorrectFile_Text"), getFilePath().toString()));
        text.setIcon( new PEmptyIcon(16,16) );
        
        myIncorrectFilePanel.add( headline, "pushx, growx, wrap" );
        myIncorrectFilePanel.add( text, "pushx, growx, wrap" );
        
        myIncorrectFilePanel.setOpaque( false );
    }

    private void initializeStatusLabel()
    {
        myStatusLabel = new PLabel( myResourceBundle.getString( "RFFilesTabPanel_DataNotVisualized_Text" ) );
        // A path with no file-name part, such as a root, gets an empty label, so the status label
        // still lands on the second row.
        add((Component)Optional.ofNullable( getFilePath().getFileName() )
                .map( filename -> new PLabel( filename.toString() ) )
                    .orElse( new PLabel() ),"wrap" );
        add(myStatusLabel);
    }

    /**
     * Starts a run only when there is no component yet and no run in progress; repeated calls
     * during a run do nothing. The flag is set before the listener is called, so a re-entrant call
     * is also ignored.
     */
    public void visualize()
    {
        if (isNotYetVisualized())
        {
            isVisualizing = true;
            showWaitingStatus();
            myViewListener.startVisualize(getRequestObject());
        }
    }

    /**
     * Creates the details pane with a west-docked file-details scroll pane, which starts empty and
     * is filled on success, and the waiting progress label. myFileDetailsScroll is assigned only
     * here, so updateVisualizedSuccess relies on this pane already existing.
     */
    @Override
    protected JComponent createDetailsPane()
    {
        JPanel detailsPanel = new JPanel(new MigLayout("ins 0 12 12 12"));
        detailsPanel.setBackground(UIManager.getColor("Drilldown.background"));
        
        JPanel leftPanel = new JPanel( new MigLayout() );
        leftPanel.setOpaque( false );
        leftPanel.add(new JLabel(myResourceBundle.getString("RFFilesTabPanel_FileDetails_Text")), "wrap");
        
        myFileDetailsScroll = new PScrollPane(new JPanel());
        myFileDetailsScroll.setPaintBorderOutline(false);
        myFileDetailsScroll.setPreferredSize(new Dimension(200, 658));
        myFileDetailsScroll.setOpaque(false);
        leftPanel.add(myFileDetailsScroll);
        detailsPanel.add( leftPanel, "dock west" );
        

        myProgressLabel.setText(myResourceBundle.getString("RFFilesTabPanel_Progress_Waiting_Text"));
        detailsPanel.add(myProgressLabel, "push, grow");
        return detailsPanel;
    }

    public Path getFilePath()
    {
        return myFilePath;
    }

    public RFVisualizeComponent getVisualizeComponent()
    {
        return myVisualizeComponent;
    }
    
    private RFVisualizeRequestObject getRequestObject()
    {
        return new RFVisualizeRequestObject(getFilePath());
    }

    /**
     * True only when no component has been received and no run is marked in progress.
     */
    public boolean isNotYetVisualized()
    {
        return myVisualizeComponent == null && !isVisualizing;
    }
    
    public boolean hasVisualizationComponent()
    {
        return myVisualizeComponent != null;
    }

    /**
     * Clears any earlier error panel, shows the progress label with the "visualizing" text, and
     * empties the status text, leaving only the small progress icon.
     */
    public void updateProgressOngoing()
    {
        JComponent detailsPane = getDetailsPane();
        removeFromComponent( detailsPane, myCannotReadFilePanel );
        removeFromComponent( detailsPane, myIncorrectFilePanel );
        addFromComponent( detailsPane, myProgressLabel, "push, grow");
        myProgressLabel.setText( myResourceBundle.getString( "RFFilesTabPanel_Progress_Visualizing_Text" ) );
        setStatusLabel( detailsPane, "", CommonIcons.getProgressOngoingIcon() );
        repaintElement();
    }
    
    /**
     * Handles cancel: clears the flag so visualize() can run again, removes the progress label and
     * restores the not-visualized status.
     */
    public void updateDataNotVisualized()
    {
        isVisualizing = false;
        JComponent detailsPane = getDetailsPane();
        removeFromComponent( detailsPane, myProgressLabel );
        setStatusLabel( detailsPane, myResourceBundle.getString( "RFFilesTabPanel_DataNotVisualized_Text" ), null );
        repaintElement();
    }
    
    /**
     * Both failure updates clear the flag, replace the progress label with their error panel and
     * set the N/A status; the error panel is removed again by updateProgressOngoing on the next
     * run.
     */
    public void updateCannotReadFile()
    {
        isVisualizing = false;
        JComponent detailsPane = getDetailsPane();
        removeFromComponent( detailsPane, myProgressLabel );
        addFromComponent( detailsPane, myCannotReadFilePanel, "pushx, growx" );
        setStatusLabel( detailsPane, myResourceBundle.getString( "RFFilesTabPanel_NA_Status_Text" ), null );
        repaintElement();
    }
    
    public void updateIncorrectFile()
    {
        isVisualizing = false;
        JComponent detailsPane = getDetailsPane();
        removeFromComponent( detailsPane, myProgressLabel );
        addFromComponent( detailsPane, myIncorrectFilePanel, "pushx, growx" );
        setStatusLabel( detailsPane, myResourceBundle.getString( "RFFilesTabPanel_NA_Status_Text" ), null );
        repaintElement();
    }

    /**
     * The flag is set before the null check, so a null component still blocks later visualize()
     * calls while showing nothing new.
     */
    public void updateVisualizedSuccess(RFVisualizeComponent visualizeComponent)
    {
        isVisualizing = true;
        myVisualizeComponent = visualizeComponent;
        if (myVisualizeComponent == null)
        {
            Logger.getLogger( getClass() ).debug( "Visualization component is null from visualization complete." );
            return;
        }
        JComponent detailsPane = getDetailsPane();
        // The progress label is removed directly here, without the parent check used by
        // removeFromComponent.
        detailsPane.remove( myProgressLabel );
        List<JComponent> graphs = myVisualizeComponent.getGraphs();
        // Each graph is added centered in the details pane; a null list adds nothing.
        Optional.ofNullable( graphs ).ifPresent(
            graphList -> graphList.stream().forEach(
                graph -> RFVisualizationUtils.addComponentCenterOfContainer( detailsPane, graph ) ) );
        
        Optional.ofNullable( myVisualizeComponent.getDetailsPane() )
            .ifPresent(
                pane -> myFileDetailsScroll.setViewportView( pane ) );
        
        // A sparkline replaces the status label in the header row; otherwise the status label
        // switches to the visualized text with no icon.
        if(Optional.ofNullable( myVisualizeComponent.getSparkline() ).isPresent()){
            addSparkLine(myVisualizeComponent.getSparkline());
        } else {
            myStatusLabel.setText( myResourceBundle.getString( "RFFilesTabPanel_Visualized_Status_Text" ) );
            myStatusLabel.setIcon( null );
        }
        
        detailsPane.revalidate();
        detailsPane.repaint();
        repaintElement();
    }

    private void showWaitingStatus()
    {
        myStatusLabel.setText( myResourceBundle.getString( "RFFilesTabPanel_Waiting_Text" ) );
    }
    
    /**
     * Adds only when the component has no parent, so repeated calls do not add it twice or pull it
     * out of another container.
     */
    private void addFromComponent(JComponent detailsPane, JComponent componentToBeAdded, String layout)
    {
        if (componentToBeAdded.getParent() == null )
        detailsPane.add( componentToBeAdded, layout);
    }
    
    /**
     * Removes only when the component currently has a parent.
     */
    private void removeFromComponent(JComponent detailsPane, JComponent componentToBeRemoved)
    {
        if (componentToBeRemoved.getParent() != null )
        detailsPane.remove( componentToBeRemoved );
    }
    

    /**
     * Text and icon are replaced together, so passing null clears any earlier progress icon.
     */
    private void setStatusLabel(JComponent detailsPane, String labelText, Icon icon)
    {
        myStatusLabel.setText( labelText );
        myStatusLabel.setIcon( icon );
        detailsPane.revalidate();
        detailsPane.repaint();
    }

    private void addSparkLine(JComponent sparkLineComponent)
    {
        remove(myStatusLabel);
        add(sparkLineComponent);
    }
    
    private void repaintElement()
    {
        revalidate();
        repaint();
    }
}
