package com.nokia.em.bts.rp.master.filetransfer;

/**
 * The file transfers of one BTS connection.
 */
public class FileTransferFactory {

	private String fileList;

	/**
	 * @return the directories whose files are asked of the BTS: the setting
	 *         {@code master.directories}, a comma-separated list, empty by default
	 */
	public static String[] getDirectories() {
		String directories = System.getProperty("master.directories", "");
		return directories.isEmpty() ? new String[0] : directories.split(",");
	}

	/**
	 * @param fileList the name of the file list that the BTS answered at login
	 */
	public void setFileList(String fileList) {
		this.fileList = fileList;
	}
}
