/*
 * Runs the tools listed in a batch file against one site and reports each tool's short result. run
 * reads the operations, opens its own connection and builds the hardware model. It then executes
 * each operation in file order through the ToolImpl registered for its name, merging the
 * command-line parameters into the operation first. Results go into a map keyed by tool name, and
 * one exit code sums up the run. getDefaultConnectionType scans the same operations to choose the
 * access level.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.CoreAssetToolApplication;
import com.nokia.em.bts.coreasset.application.BTSInformation;
import com.nokia.em.bts.coreasset.application.util.Console;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Batch tool implementation.
 * 
 */
public class BatchSingle extends ToolBase {
	
	private static final String COMMENT_PREFIX = "#";
	private static final String RESULT_UNKNOWN = "Unknown";
	private static final String ARG_BATCH_FILE = "batchfile";

	private List<BatchOperation> myOperations;

	@Override
	public OperationResult run(ConnectionInformation connectionInfo, BTSInformation btsInformation, PCmdLineParams params) {

		myOperations = readOperations(params.getFirstValue(ARG_BATCH_FILE));

		parseCommonParamsFrom(params);

		String address = btsInformation.getBTSAddress();
		String username = btsInformation.getUserName();
		String password = btsInformation.getPassword();
		Map<String, String> credentials = getCredentialsFrom(params);

		BatchResults result = new BatchResults(address);

		// An empty list covers a missing or unreadable file, a file with only blank or comment
		// lines, and any line that fails to parse; all of these give exit code 35.
		if (myOperations.size() == 0) {
			Console.error("No tools found for " + address + ". Check batch file.");
			result.setOK(false);
			result.setExitCode(35);
			return result;
		}

		// Any connection passed in is replaced, because run always opens its own and closes it
		// afterwards.
		connectionInfo = connect(address, username, password, credentials);    	
		if (connectionInfo.isConnected()) {

			connectionInfo.setSite(buildHWModel(connectionInfo.getConnection()));
			result.setOperationalState(getOperationalStateText(connectionInfo.getSite()));

			Map<String, String> tools = new LinkedHashMap<String, String>();	
			int exitCode = 0;

			for (BatchOperation operation : myOperations) {				
				ToolImpl tool = CoreAssetToolApplication.getToolImpl(operation.getTool());	
				operation.addParams(params);

				if (tool == null) {
					Console.error("Failed to run unsupported tool ("	+ operation.getTool() + ") to " + address);
					// With several operations any failure maps to 1, while a lone operation keeps
					// its specific code, here 33.
					exitCode = (myOperations.size() > 1) ? 1 : 33;
				} else if (tool instanceof BatchImpl || tool instanceof ConsoleImpl || tool instanceof RemoteImpl) {
					tools.put(tool.getName(), tool.getShortResult());
				} else {
					if (connectionInfo.getConnection().isBTSConnected()) {
						int toolExitCode = tool.execute(connectionInfo, operation.getParams()).getExitCode();
						if (toolExitCode != 0) {
							// A later success never resets exitCode. For example, three operations
							// where the second tool exits with 7 end with 1, while a single
							// operation that exits with 7 ends with 7.
							exitCode = (myOperations.size() > 1) ? 1 : toolExitCode;
						}
						// The map is keyed by tool name, so a tool listed twice keeps its first
						// position but holds only the last short result.
						tools.put(tool.getName(), tool.getShortResult());
					} else {
						Console.error("Connection lost to " + address + ". Failed to run " + tool.getName() + " Tool.");
						tools.put(tool.getName(), RESULT_UNKNOWN);
						exitCode = 1;
					}
				}
			}
			
			disconnect(connectionInfo, true);

			result.setTools(tools);
			result.setExitCode(exitCode);

		} else {
			createUnconnectedResult(result, connectionInfo);
		}	
		return result;
	}

	private List<BatchOperation> readOperations(String batchFile) {
		List<BatchOperation> operations = new ArrayList<BatchOperation>();

		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(batchFile));
			boolean operationsOk = true;
			String line;

			while ((line = reader.readLine()) != null) {
				line = line.trim();

				if ((line.length() > 0) && !line.startsWith(COMMENT_PREFIX)) {
					try {
						operations.add(new BatchOperation(line));
					}
					catch (Exception ex) {
						Console.error("Failed to read a batch operation from " + batchFile + ": " + ex.getMessage() + ". Check content.", ex);
						// Reading continues after a bad line so that every error is logged, but
						// the whole list is then discarded.
						operationsOk = false;
					}
				}
			}

			if (operationsOk) {
				return operations;
			} 

		} catch (Exception e) {
			Console.error("Failed to read batch operations from " + batchFile + ": " + e.getMessage() + ". Check content.", e);
			return new ArrayList<BatchOperation>();
		} finally { 
			if (reader != null) { 
				try { 
					reader.close(); 
				} catch (IOException e) {
					// Never mind
				} 
			} 
		}

		// discard whatever has been partially read if an operation failed
		return new ArrayList<BatchOperation>();
	}
	
	@Override
	protected String getDefaultConnectionType() {
		
		// This needs myOperations loaded by run. The first tool whose new single tool defaults to
		// write makes the whole batch write; otherwise the batch is read-only.
		for (BatchOperation operation : myOperations) {
			ToolImpl toolImpl = CoreAssetToolApplication.getToolImpl(operation.getTool());
			if (toolImpl == null) {
				// unsupported tools are reported when the batch is run
				continue;
			}
			ToolBase singleTool = toolImpl.getNewSingleTool();
			if ("write".equals(singleTool.getDefaultConnectionType())) {
				return "write";
			}
		}
		
		return "read-only";
	}
}
