package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * The program's settings, read from system properties:
 * {@code master.baseUrl} (the folder the snapshot is read from, by default the
 * working folder), {@code master.local} (a local session, false by default) and
 * {@code master.fileList} (the login asks for the file list, false by default).
 */
public class MasterContext {

	public static String fileSeparator = File.separator;

	public static URL getBaseUrl() {
		try {
			String baseUrl = System.getProperty("master.baseUrl");
			return baseUrl != null ? new URL(baseUrl) : new File("").getAbsoluteFile().toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Called when a connection ends while it was still taken to be connected.
	 */
	public static void handleDisconnect() {
		Logger.getLogger(MasterContext.class).warn("The BTS connection was lost");
	}

	public static boolean isLocal() {
		return Boolean.getBoolean("master.local");
	}

	public static boolean needsFileList() {
		return Boolean.getBoolean("master.fileList");
	}
}
