/*
 * A button action that stops the host controller's run, clears its earlier results and then gives
 * the consumer a FileLoadResult for the path returned by the supplier.
 */
package com.nokia.em.bts.common.rf.view.test;

import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.nokia.em.bts.common.rf.view.action.ActionButtonAction;
import com.nokia.em.bts.common.rf.view.files.visualize.FileLoadResult;

/**
 * Action that loads the file at the supplied path.
 */
public class LoadFileAction extends ActionButtonAction {

    private Consumer<FileLoadResult> fileConsumer;
    private Supplier<Path> pathSupplier;
    private TestController host;

    public LoadFileAction(TestController host, Consumer<FileLoadResult> fileConsumer, Supplier<Path> pathSupplier, String label) {
        super(label);
        this.host = host;
        this.fileConsumer = fileConsumer;
        this.pathSupplier = pathSupplier;
    }

    @Override
    public void performAction() {
        host.setRunning(false);
        host.clearResults();
        // The path is fetched when the action is performed, not at construction, so each action
        // uses whatever path the supplier returns at that moment.
        fileConsumer.accept(new FileLoadResult(pathSupplier.get()));
    }
}
