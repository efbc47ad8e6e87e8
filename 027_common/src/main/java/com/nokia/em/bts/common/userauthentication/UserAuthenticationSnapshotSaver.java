/*
 * Writes a snapshot of local user account data to an XML file under a TRS subdirectory of the
 * snapshot location. save returns at once unless ProductInfo reports FLC or TLC, and otherwise
 * hands the work to a CoreAssetThread, so the writing happens off the caller's thread. The worker
 * reports progress to the SaverProgressListener and builds a RAML CM data block holding a header,
 * the current user's role and one LUAC managed object per account. It then writes the block to the
 * file and closes it. Account data comes from the UserAuthenticationRamlService given to the
 * constructor.
 */
package com.nokia.em.bts.common.userauthentication;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class UserAuthenticationSnapshotSaver implements SnapshotSaver
{
	private Logger myLogger = Logger.getLogger(UserAuthenticationSnapshotSaver.class);
	private UserAuthenticationRamlService myUserAuthenticationRamlService;

	private static final String SNAPSHOT_TASK_NAME = "Saving local accounts data";
	private static final String SNAPSHOT_FILE_DIRECTORY = "TRS";

	private static final String SNAPSHOT_FILE_NAME = "TRSsnapshot.xml";
	/**
	 * 5 * 1000 = 5000, handed to taskStarted as the task timeout.
	 */
	private static final int SNAPSHOT_TIMEOUT = 5 * 1000;

	protected transient Document myDOMDocument;

	public UserAuthenticationSnapshotSaver(UserAuthenticationRamlService userAuthenticationRamlService)
	{
		myUserAuthenticationRamlService = userAuthenticationRamlService;
	}

	/**
	 * Returns one task name whatever the level, and it is the same name later passed to
	 * taskStarted and taskUpdated.
	 */
	@Override
	public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshotType)
	{
		Collection<String> tasks = new ArrayList<String>();
		tasks.add(SNAPSHOT_TASK_NAME);
		return tasks;
	}

	@Override
	public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL level, final SaverProgressListener sp)
	{
		if (!ProductInfo.isFLC() && !ProductInfo.isTLC())
		{
			return;
		}

		CoreAssetThread m_starter = new CoreAssetThread()
		{
			@Override
			protected Object construct()
			{
				startSaveSnapshot(url, sp);
				return null;
			}
		};
		m_starter.start();

	}

	private void startSaveSnapshot(String url, SaverProgressListener sp)
	{

		// Both the success path and the caught-failure path reach saveCompleted after this block,
		// so the listener learns the save has ended either way.
		try
		{
			sp.taskStarted(SNAPSHOT_TASK_NAME, 7, SNAPSHOT_TIMEOUT, isLocalisationRequired());

			// Create a directory
			File file = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_FILE_DIRECTORY);
			// mkdirs also returns false when the directory already exists, so a false result only
			// logs a warning; if the directory is truly absent, the FileOutputStream below throws
			// and the catch block reports the failure.
			if (!file.mkdirs())
			{
				myLogger.warn("Failed to create change local accounts dialog snapshot directory");
			}

			File newFile = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_FILE_DIRECTORY + RPMaster.FILE_SEPARATOR
					+ SNAPSHOT_FILE_NAME);
			// The stream is closed by writeSnapshot in its finally block, not here.
			FileOutputStream outstream = new FileOutputStream(newFile);

			// Write errors inside writeSnapshot are logged and swallowed, so control still reaches
			// the success update below.
			writeSnapshot(outstream);

			sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
		}
		catch (Exception e)
		{
			sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
			myLogger.error("Failed to create change local accounts dialog snapshot", e);
		}

		sp.saveCompleted(this);
	}

	@Override
	public void cancel(SaverProgressListener sp)
	{
		sp.saveCancelled(this);

	}

	@Override
	public int getSavingPriority()
	{
		return 2;
	}

	@Override
	public void stopProcess(int taskID)
	{
	}

	@Override
	public boolean isLocalisationRequired()
	{
		return true;
	}

	/**
	 * Builds the document in a fixed order: header, then role, then accounts, before serialising.
	 * The stream is closed in every case, so callers must not reuse it.
	 */
	public void writeSnapshot(OutputStream outstream)
	{
		RAMLFile rf = new RAMLFile();
		RAMLCMData rcd = rf.createCMData();
		rcd.setAttribute("type", "plan");
		rcd.setAttribute("scope", "all");
		writeHeader(rcd);
		writeAccountRole(rcd);
		writeLUAC(rcd);
		try
		{
			rf.writeTo(outstream);
			outstream.flush();
		}
		catch (Exception ex)
		{
			myLogger.debug("Write snapshot for change local accounts failed.");
		}
		finally
		{
			IOUtils.closeQuietly(outstream);
		}
	}

	private void writeHeader(RAMLCMData rcd)
	{
		RAMLUtils.addRAMLHeaderLog(rcd.getHeader(), "FZC Manager", "", "created", "");
	}

	private void writeLUAC(RAMLCMData rcd)
	{
		// Unchecked cast: the service's Object result is taken as a List of UserAccount. A null or
		// empty list writes no LUAC objects and only logs at debug level.
		List<UserAccount> userAccounts = (List<UserAccount>) myUserAuthenticationRamlService.getUserAccounts();
		if (userAccounts != null && !userAccounts.isEmpty())
		{
			for (UserAccount userAccount : userAccounts)
			{
				writeUserAccountData(userAccount, rcd);
			}
		}
		else
		{
			myLogger.debug("Write snapshot for change local accounts failed because no any response data.");
		}
	}

	private void writeUserAccountData(UserAccount account, RAMLCMData rcd)
	{
		// The object id's toString becomes the managed object id, so an account with a null id
		// throws NullPointerException here.
		RAMLManagedObject luacMo = new RAMLManagedObject(account.getObjectId().toString(), "LUAC", 
                        "create", rcd);
		String lastPasswordChanged = account.getPasswordChangedDate();
		String userName = account.getUsername();
		String alias = account.getUserAliasName();
		boolean enable = account.isAccountEnable();

		// Each role writes its own parameter names and a fixed distinguished name. Only
		// SYSTEM_ADMIN writes the user name, and only the security, application and read-only
		// roles write alias and activation. A null role throws NullPointerException at this
		// switch, and UNKNOW_ROLE takes the default branch, so its object gets no parameters or
		// distinguished name.
		switch (account.getAccountRole())
		{
			case SYSTEM_ADMIN:
				luacMo.setParameter(new RAMLParameter("userName", userName));
				luacMo.setParameter(new RAMLParameter("localPasswdLastChangedTime", lastPasswordChanged));
				luacMo.setDistName("DN:AMGR-1/LUAC-1/SYSTEM_ADMIN-1");
				break;
			case SECURITY_ADMIN:
				luacMo.setParameter(new RAMLParameter("secAdmLocalPasswdLastChangedTime", lastPasswordChanged));
				luacMo.setParameter(new RAMLParameter("secAdmAlias", alias));
				luacMo.setParameter(new RAMLParameter("secAdmActivated", String.valueOf(enable)));
				luacMo.setDistName("DN:AMGR-1/LUAC-1/SECURITY_ADMIN-1");
				break;
			case APPLICATION_ADMIN:
				luacMo.setParameter(new RAMLParameter("appAdmLocalPasswdLastChangedTime", lastPasswordChanged));
				luacMo.setParameter(new RAMLParameter("appAdmAlias", alias));
				luacMo.setParameter(new RAMLParameter("appAdmActivated", String.valueOf(enable)));
				luacMo.setDistName("DN:AMGR-1/LUAC-1/APPLICATION_ADMIN-1");
				break;
			case READONLY_USER:
				luacMo.setParameter(new RAMLParameter("readOnlyLocalPasswdLastChangedTime", lastPasswordChanged));
				luacMo.setParameter(new RAMLParameter("readOnlyAlias", alias));
				luacMo.setParameter(new RAMLParameter("readOnlyActivated", String.valueOf(enable)));
				luacMo.setDistName("DN:AMGR-1/LUAC-1/READONLY_USER-1");
				break;
			case NE3S_ADMIN:
				luacMo.setParameter(new RAMLParameter("ne3sAccessPasswdLastChangedTime", lastPasswordChanged));
				luacMo.setDistName("DN:AMGR-1/LUAC-1/NE3S_ADMIN-1");
				break;
			default:
				break;
		}

	}

	private void writeAccountRole(RAMLCMData rcd)
	{
		RAMLManagedObject mo = new RAMLManagedObject("role", "AccountRole", "create", rcd);

		AuthorizationService authService = PoseidonRuntime.getRuntime().getService(
				AuthorizationService.class);
		// Assumes the registered AuthorizationService is an AuthorizationServiceImpl; any other
		// implementation would throw ClassCastException.
		UserProf userProfile = ((AuthorizationServiceImpl) authService).getUserProf();

		// With no user profile, readOnlyMode is written as "false" and accountRole as an empty
		// string.
		boolean isReadOnly = userProfile == null ? false : userProfile.isReadOnly();
		mo.setParameter(new RAMLParameter("readOnlyMode", String.valueOf(isReadOnly)));

		String userRole = userProfile == null ? "" : userProfile.getAccountRole();
		mo.setParameter(new RAMLParameter("accountRole", userRole));

	}

}
