package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Keeps the temporary files of transfers in one folder: the setting
 * {@code master.transferDir}, by default {@code bts-transfers} in the system's
 * temporary folder.
 */
public class FileTransferManager {

	private static final FileTransferManager INSTANCE = new FileTransferManager();

	private final Logger logger = Logger.getLogger(getClass());

	public static FileTransferManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Waits, then deletes the temporary files of transfers.
	 * 
	 * @param sleepTime
	 *            the wait in milliseconds
	 */
	public void deleteTempFiles(long sleepTime) {
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		File folder = new File(System.getProperty("master.transferDir",
				new File(System.getProperty("java.io.tmpdir"), "bts-transfers").getPath()));
		File[] files = folder.listFiles(File::isFile);
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (!file.delete()) {
				logger.warn("Could not delete " + file);
			}
		}
	}
}
