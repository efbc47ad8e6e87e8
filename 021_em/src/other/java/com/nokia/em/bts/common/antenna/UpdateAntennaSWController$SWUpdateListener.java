package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.coreasset.filetransfer.FileTransferAdapter;

class UpdateAntennaSWController$SWUpdateListener extends FileTransferAdapter {
	
	final UpdateAntennaSWController controller;
	
    /**
     * When the file transfer starts this method gets notified.Called
     * before instructing the updation of files
     * @param fileName Path of the a file
     * @param maximum Transfer Bytes Maximum size
     */
    public final void fileTransferStarted(String fileName, long maximum) {
        int index = fileName.lastIndexOf(UpdateAntennaSWController.getFileSeparator());

        if (index > 0) {
            fileName = fileName.substring(fileName.lastIndexOf(UpdateAntennaSWController.getFileSeparator()) + 1);
        }

        if (fileName.indexOf(".") > 0) {
            fileName = fileName.substring(0, fileName.indexOf("."));
        }
        if (fileName.indexOf("#") > 0) {
            fileName = fileName.substring(0, fileName.indexOf("#"));
        }

        UpdateAntennaSWController.setCurrentFileName(controller,fileName);
        UpdateAntennaSWController.getView(controller).fileTransferStarted(UpdateAntennaSWController.getCurrentFileName(controller), maximum);
    }

    /**
     * Called when a file transfer fails; strips the directory, extension and
     * '#' suffix from the file name, which is not used further.
     * @param fileName path of the failed file
     */
    @Override
    public final void fileTransferFailed(String fileName) {
        int index = fileName.lastIndexOf(UpdateAntennaSWController.getFileSeparator());

        if (index > 0) {
            fileName = fileName.substring(fileName.lastIndexOf(UpdateAntennaSWController.getFileSeparator()) + 1);
        }
        
        if (fileName.indexOf(".") > 0) {
            fileName = fileName.substring(0, fileName.indexOf("."));
        }
        
        if (fileName.indexOf("#") <= 0) {
            return;
        }
        
        fileName = fileName.substring(0, fileName.indexOf("#"));
    }

    /**
     * Failure of update
     * */
    public final void fileUpdateFailed(int errCode) {
        UpdateAntennaSWController.getTimer(controller).stop();
        UpdateAntennaSWController.getView(controller).fileUpdateFailed();
    }

	private UpdateAntennaSWController$SWUpdateListener(final UpdateAntennaSWController controller) {
		super();
		this.controller = controller;
	}

	UpdateAntennaSWController$SWUpdateListener(UpdateAntennaSWController controller,
			UpdateAntennaSWController$1 marker) {
		this(controller);
	}
};
