// Stand-in for the plug-in host's string helpers, which this project can't have:
// only the member that the project calls.
package com.nokia.em.poseidon.util;

public class StringUtil {

	/**
	 * @return whether the text is a whole number that fits an int
	 */
	public static boolean isInteger(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
