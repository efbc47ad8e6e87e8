package com.nokia.em.elm.comm.ftp;

import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Map;

/**
 * One FtpServer is shared per port, with a count of its users. The synchronized methods keep the
 * map and the counts consistent.
 */
public class FtpServiceImpl implements FtpService {

	private Map myFtpServers= new HashMap();
	
	public FtpServiceImpl()
	{
	}

	/**
	 * A server is registered only after start succeeds, so a PException leaves no entry. Each
	 * later call for the same port adds one user.
	 */
	public synchronized FtpServer getFtpServer(int port) throws PException
	{
		FtpServer server= null;
		ServerInfo info= (ServerInfo)myFtpServers.get(new Integer(port));
		if (null==info)
		{
			server= new FtpServer();
			server.getServerConfiguration().setServerPort(port);
			server.start();
			info= new ServerInfo(server);
			myFtpServers.put(new Integer(port), info);
		}
		else
			server= info.getServer();
		return server;
	}

	/**
	 * Each getFtpServer must be matched by one release. The last release stops the server and
	 * removes its entry.
	 */
	public synchronized void releaseFtpServer(int port)
	{
		ServerInfo info= (ServerInfo)myFtpServers.get(new Integer(port));
		// if server was released by all
		// clients, remove it from list
		if (!info.releaseServer())
			myFtpServers.remove(new Integer(port));
	}

	private class ServerInfo {

		private FtpServer myServer;
		private int myUsers;
		
		public ServerInfo(FtpServer server)
		{
			myServer= server;
			myUsers= 1;
		}
		
		/**
		 * Returns server while increasing number
		 * of users.
		 * @return
		 */
		public FtpServer getServer()
		{
			myUsers++;
			return myServer;
		}
		
		/**
		 * Returns true if there are still
		 * users left for this server.
		 * @return
		 */
		public boolean releaseServer()
		{
			myUsers--;
			if (myUsers==0)
			{
				myServer.stop();
				myServer= null;
			}
			return myUsers>0;
		}
	}
}
