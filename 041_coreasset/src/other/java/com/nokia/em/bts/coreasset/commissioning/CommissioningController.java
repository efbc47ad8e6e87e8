package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.filetransfer.FileType;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;

import java.io.File;

/**
 * The controller of Commissioning scenarios.
 * 
 */
public interface CommissioningController {

	/**
	 * Gets file transfer parameters.
	 * 
	 * @return file transfer object containing needed parameters
	 */
	public FileTransferRequest getFileTransfer();

	/**
	 * Executes a Commissioning scenario.
	 * 
	 * @param listener commissioning listener
	 * @param fileType file type
	 * @param file to transfer
	 * @param autoSend auto send flag
	 */
	public void transferFile(CommissioningListener listener, FileType fileType,
			File file, boolean autoSend);

	/**
	 * Executes a Commissioning scenario.
	 * 
	 * @param listener commissioning listener
	 * @param fileType file type
	 * @param file to transfer
	 */
	public void transferFile(CommissioningListener listener, FileType fileType,
			File file);

	/**
	 * Executes a Commissioning scenario.
	 * 
	 * @param listener commissioning listener
	 * @param fileType file type
	 * @param fileTransferReq file transfer request
	 */
	public void transferRequest(CommissioningListener listener, FileType fileType,
			FileTransferRequest fileTransferReq);

	/**
	 * Executes a Commissioning scenario.
	 * 
	 * @param listener commissioning listener
	 * @param fileType file type
	 * @param fileTransferReq file transfer request
	 * @param autoSend auto send flag
	 */
	public void transferRequest(CommissioningListener listener, FileType fileType,
			FileTransferRequest fileTransferReq, boolean autoSend);

	/**
	 * Requests information about files on the BTS.
	 * 
	 * @param listener commissioning listener
	 */
	public void requestFiles(CommissioningListener listener);

}
