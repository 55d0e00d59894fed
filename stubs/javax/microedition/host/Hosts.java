/*
 * Stand-in internals (outside code, J2ME platform layer; not MIDP): finds the Host for the code
 * that is running. The implementation class, j2me.host.AndroidHost, is loaded through the loader
 * of the host context (Display.setHost) or of the current thread, so under Robolectric it is the
 * sandbox's own copy and on a device the app's.
 */
package javax.microedition.host;

public final class Hosts {

	private static final String IMPL = "j2me.host.AndroidHost";

	private static ClassLoader lastLoader;
	private static Host lastHost;

	/** The Host of the current thread's class loader. */
	public static Host get() {
		ClassLoader l = Thread.currentThread().getContextClassLoader();
		return get(l != null ? l : Hosts.class.getClassLoader());
	}

	/** The Host that the loader sees. */
	public static synchronized Host get(ClassLoader loader) {
		if (loader != lastLoader || lastHost == null) {
			try {
				lastHost = (Host) Class.forName(IMPL, true, loader).getField("INSTANCE").get(null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(IMPL + ": " + e, e);
			}
			lastLoader = loader;
		}
		return lastHost;
	}
}
