package org.valnerio.console;

/**
 * 
 * Release information of the console.
 *
 */
public final class ReleaseVersion {
	/**
	 * Release version string.
	 */
	public static final String    RELEASE_VERSION = "1.0.0";
	/**
	 * Date & time of the last update in String.
	 */
	public static final String    LAST_UPDATE     = "2003-11-27 16:55";
	/**
	 * Prints the release information.
	 */
	public static final void main(String args[]) {
		// Both values are compile-time constants, so classes reading them keep the values they
		// were compiled with.
		System.out.println("console-maker.example Universal Simple Console release " + RELEASE_VERSION);
		System.out.println("Last update on " + LAST_UPDATE);
	}
}
