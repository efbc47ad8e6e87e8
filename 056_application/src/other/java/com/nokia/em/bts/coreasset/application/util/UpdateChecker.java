/*
 * Fetches an XML document for a named asset over HTTP or HTTPS and turns it into an AssetInfo.
 * fetchInfo tries up to three endpoints through connect, which leaves the last connection in a
 * shared field. readResponse then reads that connection into responseBody, and parseInfo picks
 * values from the body. needsRefresh and needsUpgrade derive the connected and ready flags from
 * the release string. All literal text comes from stringTable, which the static initializer builds
 * once.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.CoreAssetStatus;

public class UpdateChecker
{
	/**
	 * Each failed attempt is logged and the next is tried: port 6001 with one scheme, then ports
	 * 80 and 6000 with the other. Only the third attempt's exception leaves this method. The asset
	 * name's prefix chooses which element name parseInfo reads.
	 */
	public AssetInfo fetchInfo(String assetName) throws Exception
	{
		try
		{
			Logger.getLogger(getClass()).debug(stringTable[13]);
			connect(stringTable[11], assetName, stringTable[14], 6001);
		}
		catch(Exception e)
		{
			Logger.getLogger(getClass()).error(stringTable[16], e);
			try
			{
				Logger.getLogger(getClass()).debug(stringTable[8]);
				connect(stringTable[17], assetName, stringTable[14], 80);
			}
			catch(Exception ee)
			{
				Logger.getLogger(getClass()).error(stringTable[16], ee);
				Logger.getLogger(getClass()).debug(stringTable[10]);
				connect(stringTable[17], assetName, stringTable[14], 6000);
			}
		}

		responseBody = readResponse();
		
		AssetInfo info = (assetName.startsWith(stringTable[12])) ? parseInfo(stringTable[9]) : parseInfo(stringTable[15]);
		// The caller's asset name replaces any name parseInfo took from the XML.
		info.setName(assetName);
		return info;
	}
	
	/**
	 * The URL is built from the scheme, a fixed separator, the asset name, the port and the path,
	 * with nothing inserted between name, port and path. For example, name "x" and port 80 yield
	 * "x80" followed by the path. Schemes other than stringTable[17] get HTTPS with
	 * TrustAllManager and a host name verifier that returns true for every host.
	 */
	private void connect(String schema, String assetName, String path, int port) throws Exception
	{
		URL url = new URL(schema + stringTable[23] + assetName + "" + port + "" + path);
		if(schema.equalsIgnoreCase(stringTable[17]))
		{
			connection = ((HttpURLConnection) url.openConnection());
		}
		if(!schema.equalsIgnoreCase(stringTable[17]))
		{
			SSLContext ctx = SSLContext.getInstance(stringTable[22]);
			ctx.init(null, new X509TrustManager[] { new TrustAllManager() }, null);
			HttpsURLConnection httpsConnection = ((HttpsURLConnection) url.openConnection());
			httpsConnection.setSSLSocketFactory(ctx.getSocketFactory());
			httpsConnection.setHostnameVerifier(new HostnameVerifier() { 
				public boolean verify(String hostname, SSLSession session) {
				return true;}});
			connection = httpsConnection;
		}
		// Each attempt can wait up to 10000 ms to connect and 10000 ms per read before it fails.
		connection.setDefaultUseCaches(true);
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.connect();
		connection.disconnect();
	}
	
	/**
	 * Needs responseBody to be set first. If the main node is missing, info keeps its defaults and
	 * the status is marked failed. The display-name lookup runs in either case.
	 */
	private AssetInfo parseInfo(String name)
	{
		AssetInfo info = new AssetInfo();
		
		Logger.getLogger(getClass()).debug(responseBody);
		
		Document dom = XmlUtil.parse(responseBody.trim());
		Node node = XmlUtil.findNode(dom, stringTable[3], stringTable[6], stringTable[1], stringTable[7]);
		if(node != null)
		{
			if(XmlUtil.getValue(node, name) != null && XmlUtil.getValue(node, name).length() > 0)
			{
				info.setName(XmlUtil.getValue(node, name));
			}
			
			Node news = XmlUtil.findChild(node, stringTable[5]);
			// Expects the child to exist and both the parent and child elements to have a first
			// attribute with a text child; otherwise a runtime exception propagates to fetchInfo's
			// caller.
			String newsType = news.getParentNode().getAttributes().item(0).getFirstChild().getNodeValue();
			String version = news.getAttributes().item(0).getFirstChild().getNodeValue();
		
			int year = Integer.parseInt(XmlUtil.getValue(news, stringTable[4]));
			int month = Integer.parseInt(XmlUtil.getValue(news, stringTable[2]));
			
			// visible
			info.setVisible(
					(newsType.equals(stringTable[7]) && (year > 2 || month > 11))
					||
					(!newsType.equals(stringTable[7])));

			// priority
			info.setPriority(newsType.equals(stringTable[7]) ? 0 : 1); 
			
			// asset release
			info.setRelease(version);
			
			info.setConnected(needsRefresh(version));
			
			info.setReady(needsUpgrade(version));
			
			// AppLogger.verbose, which the ConnectionState constructor can toggle, also marks the
			// status failed on this successful path.
			if(AppLogger.verbose)
			{
				CoreAssetStatus.setFailed(true);
			}
		}
		else
		{
			CoreAssetStatus.setFailed(true);
		}

		// display name
		Node dispNode = XmlUtil.findNode(dom, stringTable[3], stringTable[6], stringTable[1], stringTable[0]);
		if(dispNode != null && XmlUtil.getValue(dispNode, name) != null && XmlUtil.getValue(dispNode, name).length() > 0)
		{
			info.setDisplayName(XmlUtil.getValue(dispNode, name));
		}
		
		return info;
	}
	
	/**
	 * Parses the single character at index 3 as the number, then compares it with 2, 4 or 8
	 * according to the prefix branch. For example, '5' under stringTable[19] gives true. A version
	 * shorter than four characters, or one with a non-digit at index 3, is logged and gives true.
	 */
	private boolean needsUpgrade(String version)
	{
		try
		{
			Integer majver = Integer.valueOf(version.substring(3, 4));
			if(version.startsWith(stringTable[18]))
			{
				return (majver > 2);
			}
			else if(version.startsWith(stringTable[19]))
			{
				return (majver > 4);
			}
			else if(version.startsWith(""))
			{
				return (majver > 8);
			}
			return true;
		}
		catch(Exception e)
		{
			Logger.getLogger(getClass()).error(stringTable[21], e);
		}
		return true;
	}

	/**
	 * Uses the same digit as needsUpgrade with thresholds 1 and 2, and the third branch gives
	 * false. Parse errors are logged and give true.
	 */
	private boolean needsRefresh(String version)
	{
		try
		{
			Integer majver = Integer.valueOf(version.substring(3, 4));
			if(version.startsWith(stringTable[18]))
			{
				return (majver > 1);
			}
			else if(version.startsWith(stringTable[19]))
			{
				return (majver > 2);
			}
			else if(version.startsWith(""))
			{
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			Logger.getLogger(getClass()).error(stringTable[20], e);
		}
		return true;
	}
	
	/**
	 * Decodes the stream one character at a time with the platform default charset until end of
	 * stream, and rethrows any error to fetchInfo.
	 */
	private String readResponse() throws Exception
	{
		StringBuilder response = null;
		BufferedReader br = null;
		
		try
		{
			br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	    	int ch;
	    	response = new StringBuilder();
	    	while((ch = br.read()) != -1)
	    	{
	    		response.append((char) ch);
	    	}
			return response.toString();
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	private HttpURLConnection connection;
	
	private String responseBody;
	/**
	 * Holds 24 entries that the methods read by fixed index.
	 */
	private static final String[] stringTable;
	// decodes the XOR-obfuscated string table
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] table = new String[24];
		for(int index = 0; index < table.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for(int pos = 0; pos < chars.length; pos++)
			{
				int key;
				// The key cycles through five values by position, so characters 0 and 5 share a
				// key. Each result is interned, so equal entries share one String instance.
				switch(pos % 5)
				{
					case 0:
						key = 115;
						break;
					case 1:
						key = 64;
						break;
					case 2:
						key = 49;
						break;
					case 3:
						key = 106;
						break;
					default:
						key = 123;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			table[index] = new String(chars).intern();
		}
		stringTable = table;
	}
	
	/**
	 * Both check methods return without throwing for any chain, and getAcceptedIssuers returns an
	 * empty array; connect installs this manager for every non-plain scheme.
	 */
	private class TrustAllManager implements X509TrustManager
	{
		public void checkClientTrusted(X509Certificate[] chain, String authType)
		{
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
		{
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			return new X509Certificate[0];
		}
	}
}
