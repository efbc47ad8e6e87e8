package com.nokia.em.bts.common.rfview.filevisualization;

import com.nokia.em.bts.common.rfview.RfView;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

/**
 * The delegate class of visualization view parts.
 */
public class FileVisualizationController extends MvcView {

    public FileVisualizationController() {
        presenter = new VisualizationPresenter(this);
    }

    /**
     * Associates the given object to this delegate.
     */
    public void update(RfView model) {
        ((VisualizationPresenter) presenter).setRfView(model);
    }

}
