package ice.debug;

/**
 * Debug output. The flags are off by default; callers test a flag before calling the method of
 * the same name.
 */
public class Debug {
	public static boolean trace = false;
	public static boolean ex = false;

	public static void trace(String message) {
		// This goes to standard error, not standard output.
		System.err.println(message);
	}

	public static void ex(Throwable t) {
		t.printStackTrace();
	}
}
