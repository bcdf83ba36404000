/*
 * Test helpers that run code on the event dispatch thread and hand back its result or exception,
 * poll conditions, search component trees and send synthetic key events. Most helpers go through
 * edt, so test-thread callers touch components only on the event thread.
 */
package ice.ri.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

/** Drives the controls from a test as a user would, on the event dispatch thread. */
public final class Gui {
	/**
	 * Like Runnable but allowed to throw checked exceptions, so lambdas that call test code need
	 * no try block.
	 */
	public interface Action { void run() throws Exception; }

	/**
	 * On the dispatch thread the task runs directly, since invokeAndWait there would throw an
	 * Error. Elsewhere, its result or any Exception, checked or not, is carried back through the
	 * atomic references and rethrown as is; only Errors arrive wrapped by invokeAndWait.
	 */
	public static <T> T edt(Callable<T> task) throws Exception {
		if (EventQueue.isDispatchThread()) return task.call();
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> thrown = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			try { result.set(task.call()); } catch (Exception e) { thrown.set(e); }
		});
		if (thrown.get() != null) throw thrown.get();
		return result.get();
	}

	public static void run(Action action) throws Exception {
		edt(() -> { action.run(); return null; });
	}

	/** Waits up to ten seconds for the condition, read on the event dispatch thread. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms; after the deadline the condition is read once more before failing,
		// and an exception from the condition ends the wait at once.
		for (long end = System.currentTimeMillis() + 10000; !edt(condition); Thread.sleep(20))
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
	}

	/**
	 * Depth-first, with a parent tested before its children and children in container order;
	 * returns the first match or null.
	 */
	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> match) {
		if (type.isInstance(root) && match.test(type.cast(root))) return type.cast(root);
		if (root instanceof Container)
			for (Component child : ((Container)root).getComponents()) {
				T found = find(child, type, match);
				if (found != null) return found;
			}
		return null;
	}

	public static AbstractButton button(Component root, String text) {
		// An exact text match, so "Print" does not find "Print preview..." or "Page Setup...", and
		// a button with null text never matches.
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The showing dialog with this title, once it shows. */
	public static Dialog dialog(String title) throws Exception {
		AtomicReference<Dialog> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog)w).getTitle())) found.set((Dialog)w);
			return found.get() != null;
		});
		return found.get();
	}

	/** Types the characters as key-typed events. */
	public static void type(Component c, String text) throws Exception {
		for (char ch : text.toCharArray())
			run(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch)));
	}

	public static void press(Component c, int keyCode) throws Exception {
		// A pressed event only; no typed or released event follows.
		run(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}
}
