/* Stand-in for the maker's client library, which no registry serves. */
package eu.jvx.js.lib;

public class TeaVmTools
{
	/**
	 * True only when the code runs compiled to JavaScript in a browser; never on the JVM.
	 */
	public static final boolean IS_FRONTEND = false;
}
