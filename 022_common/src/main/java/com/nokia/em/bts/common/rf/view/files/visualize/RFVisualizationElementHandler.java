/*
 * Adapts visualization service events for one RFVisualizationElement by forwarding each event kind
 * to the matching update method. Completion passes the event's component, failure chooses between
 * the two error views, start shows progress and cancel restores the idle state.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.service.util.RFVisualizeEventEnum;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizationListener;

public class RFVisualizationElementHandler implements RFVisualizationListener
{

    private RFVisualizationElement myFileVisualizationElement;
    
    public RFVisualizationElementHandler(RFVisualizationElement element)
    {
        myFileVisualizationElement = element;
    }
    
    @Override
    public void fileVisualizationCompleted( RFVisualizationServiceEvent event )
    {
        myFileVisualizationElement.updateVisualizedSuccess( event.getVisualizeComponent() );

    }

    @Override
    public void fileVisualizationFailed( RFVisualizationServiceEvent event )
    {        
        // Only the incorrect-file event value picks the incorrect-file view; any other failure,
        // including a null event enum, shows the cannot-read view.
        if(RFVisualizeEventEnum.FAILED_INCORRECT_FILE.equals( event.getEventEnum() ) )
        {
            myFileVisualizationElement.updateIncorrectFile();
        }
        else
        {
            myFileVisualizationElement.updateCannotReadFile();
        }
        
    }

    @Override
    public void fileVisualizationStarted( RFVisualizationServiceEvent event )
    {
        myFileVisualizationElement.updateProgressOngoing();
    }

    @Override
    public void fileVisualizationCancelled( RFVisualizationServiceEvent event )
    {
        myFileVisualizationElement.updateDataNotVisualized();
    }

}
