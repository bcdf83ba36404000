/*
 * Tests the print preview dialog with real pilots on files written to a temporary directory. open
 * builds the viewport and shows the modal preview from a later event on the dispatch thread, as
 * Example does. What showDialog returns goes into a volatile field that the test thread polls.
 * Helpers find controls by type, text or first combo item, and shown captures the painted page for
 * pixel comparison. Expected page counts come from the text pilot's own layout height.
 */
package ice.ri.common.print.swing;

import static ice.ri.common.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import ice.ri.common.dialog.swing.DecimalJTextField;
import ice.ri.common.dialog.swing.WholeNumberJTextField;
import ice.storm.Viewport;
import ice.storm.print.StormPageFormat;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintPreviewDialogTest {
	@TempDir File dir;
	JFrame frame;
	PrintPreviewDialog preview;
	/**
	 * Written on the event thread when the modal dialog returns and read by waitFor on the test
	 * thread, hence volatile.
	 */
	volatile StormPageFormat returned;

	@AfterEach
	void close() throws Exception {
		run(frame::dispose);
	}

	/** Opens the preview as the host does, all in one event. */
	void open(Callable<Viewport> base, StormPageFormat spf) throws Exception {
		run(() -> {
			frame = new JFrame();
			frame.setBounds(0, 0, 900, 700);
			// Run in a later event because showDialog blocks until the dialog closes; inside run
			// it would block the test thread too.
			SwingUtilities.invokeLater(() -> {
				try {
					Viewport vp = base.call();
					preview = new PrintPreviewDialog(frame, vp, spf);
					vp.addPropertyChangeListener(preview);
					returned = preview.showDialog();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		});
		// preview is assigned before showDialog is entered, so the wait can see it once the dialog
		// is visible.
		waitFor(() -> preview != null && preview.isShowing());
	}

	File text(String name, int lines, String line) throws Exception {
		File f = new File(dir, name);
		// The given line repeated the given number of times, one per text line.
		Files.writeString(f.toPath(), (line + "\n").repeat(lines));
		return f;
	}

	Viewport textView(File f) throws Exception {
		return new Viewport(f.getName(), new ice.pilots.text.ThePilot(f));
	}

	/** Pages of a text file at this scale on a page with this imageable height. */
	static int pages(File f, double scale, double imageableHeight) throws Exception {
		int height = edt(() -> new ice.pilots.text.ThePilot(f).getLayoutSize().height);
		// Rounded up so a partly filled last page counts: a 1300-pixel layout at scale 1 with 648
		// gives ceil(2.006) = 3 pages.
		return (int)Math.ceil(height * scale / imageableHeight);
	}

	void click(String text) throws Exception {
		run(() -> button(preview, text).doClick());
	}

	String field() throws Exception {
		// The page number is the only whole-number field in the preview.
		return edt(() -> find(preview, WholeNumberJTextField.class, f -> true).getText());
	}

	String total() throws Exception {
		// The total label reads " of " followed by the page count.
		return edt(() -> find(preview, JLabel.class, l -> l.getText().startsWith(" of ")).getText());
	}

	JComboBox combo(String firstItem) throws Exception {
		// Combos are told apart by their first item: "30%" for the scale combo, "Frame " for the
		// frame combo.
		return edt(() -> find(preview, JComboBox.class, c -> ((String)c.getItemAt(0)).startsWith(firstItem)));
	}

	void select(String firstItem, int index) throws Exception {
		JComboBox combo = combo(firstItem);
		run(() -> combo.setSelectedIndex(index));
	}

	PrintPreviewDialog.PrintComponent page() throws Exception {
		return edt(() -> find(preview, PrintPreviewDialog.PrintComponent.class, c -> true));
	}

	/** The preview's page as painted. */
	int[] shown() throws Exception {
		PrintPreviewDialog.PrintComponent c = page();
		return edt(() -> {
			BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			c.paint(image.getGraphics());
			// Whole pixel arrays let equal pages compare equal with assertArrayEquals.
			return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		});
	}

	/** Presses a button that opens a modal dialog, and returns that dialog. */
	Dialog openFrom(String button, String title) throws Exception {
		// The button opens a modal dialog, so the click runs in a later event while dialog waits
		// for it to show.
		run(() -> SwingUtilities.invokeLater(() -> button(preview, button).doClick()));
		return dialog(title);
	}

	@Test
	void navigationStaysWithinThePages() throws Exception {
		File f = text("long.txt", 300, "line");
		open(() -> textView(f), new StormPageFormat());
		// 648 is the imageable height these tests pass for the default portrait format.
		int count = pages(f, 1.0, 648);
		assertEquals(" of " + count, total());
		assertNull(combo("Frame "), "no frame combo without frames");
		int[] first = shown();
		// On the first page, < keeps page 1 and the same image.
		click("<");
		assertEquals("1", field());
		assertArrayEquals(first, shown());
		click(">");
		assertEquals("2", field());
		assertFalse(java.util.Arrays.equals(first, shown()));
		click(">|");
		assertEquals("" + count, field());
		int[] last = shown();
		// On the last page, > keeps the page and the image.
		click(">");
		assertEquals("" + count, field());
		assertArrayEquals(last, shown());
		click("|<");
		assertArrayEquals(first, shown());
	}

	@Test
	void aPilotThatCannotPrintStillGivesADialog() throws Exception {
		File f = text("a.txt", 1, "line");
		run(() -> {
			frame = new JFrame();
			// A pilot whose createPrinter throws must still let the dialog be built and disposed
			// without an exception.
			preview = new PrintPreviewDialog(frame, new Viewport("a", new ice.pilots.text.ThePilot(f) {
				public ice.storm.StormPrinter createPrinter() { throw new NullPointerException(); }
			}), new StormPageFormat());
			preview.dispose();
		});
	}

	@Test
	void pageNumberFieldGoesToAPageAndIgnoresOthers() throws Exception {
		open(() -> textView(text("long.txt", 300, "line")), new StormPageFormat());
		WholeNumberJTextField field = edt(() -> find(preview, WholeNumberJTextField.class, f -> true));
		run(field::requestFocusInWindow);
		waitFor(field::isFocusOwner);
		run(field::selectAll);
		type(field, "3");
		press(field, KeyEvent.VK_ENTER);
		assertEquals("3", field());
		run(field::selectAll);
		// 99 is past the last page, so Enter leaves page 3; < then goes to 2, showing that
		// navigation starts from the page kept.
		type(field, "99");
		press(field, KeyEvent.VK_ENTER);
		assertEquals("3", field());
		click("<");
		assertEquals("2", field());
	}

	@Test
	void scaleLevelsAndScaleToFit() throws Exception {
		File f = text("narrow.txt", 300, "line");
		open(() -> textView(f), new StormPageFormat());
		// Going by the page counts, index 2 is expected to be 50% and index 11 200%; index 13 is
		// Scale To Fit.
		select("30%", 2);
		assertEquals(" of " + pages(f, 0.5, 648), total());
		select("30%", 11);
		assertEquals(" of " + pages(f, 2.0, 648), total());
		// Content narrower than the page is never enlarged.
		select("30%", 13);
		assertEquals(" of " + pages(f, 1.0, 648), total());
		click("Close");
		waitFor(() -> returned != null);
		// The returned format keeps scale 1.0 with scale to fit switched on.
		assertEquals(1.0, returned.getScale());
		assertTrue(returned.isScaleToFitEnabled());
	}

	@Test
	void scaleToFitShrinksWideContent() throws Exception {
		StormPageFormat spf = new StormPageFormat();
		spf.setScaleToFitEnabled(true);
		File f = text("wide.txt", 10, "x".repeat(300));
		open(() -> textView(f), spf);
		assertEquals("Scale To Fit", edt(() -> combo("30%").getSelectedItem()));
		int width = edt(() -> new ice.pilots.text.ThePilot(f).getLayoutSize().width);
		click("Close");
		waitFor(() -> returned != null);
		// Scale to fit makes the layout width match 468, so the scale is 468 divided by the width.
		assertEquals(468.0 / width, returned.getScale(), 1e-9);
	}

	@Test
	void landscapeAndPortrait() throws Exception {
		File f = text("long.txt", 300, "line");
		open(() -> textView(f), new StormPageFormat());
		click("Landscape");
		assertTrue(edt(() -> page().getWidth() > page().getHeight()));
		// In landscape the height passed is 468 instead of 648.
		assertEquals(" of " + pages(f, 1.0, 468), total());
		click("Portrait");
		assertTrue(edt(() -> page().getWidth() < page().getHeight()));
		assertEquals(" of " + pages(f, 1.0, 648), total());
	}

	@Test
	void titleHeaderAndClose() throws Exception {
		File html = new File(dir, "doc.html");
		Files.writeString(html.toPath(), "<html><head><title>Doc Title</title></head><body><p>Hello</p></body></html>");
		StormPageFormat spf = new StormPageFormat();
		open(() -> new Viewport("doc", new ice.pilots.html4.ThePilot(html)), spf);
		// The dialog title carries the HTML document's title, and Close returns it as the page
		// decoration.
		assertEquals("Print preview - Doc Title", edt(preview::getTitle));
		click("Close");
		waitFor(() -> returned != null);
		assertFalse(edt(preview::isShowing));
		assertEquals("Doc Title", returned.getPageDecoration());
		assertNull(spf.getPageDecoration(), "the caller's format is not edited");
	}

	@Test
	void framesAreSelectedInTheCombo() throws Exception {
		File small = text("small.txt", 5, "line");
		File big = text("big.txt", 300, "line");
		open(() -> {
			Viewport base = textView(small);
			base.addChild(textView(big));
			return base;
		}, new StormPageFormat());
		// The small base fits on one page; frame 1 counts the big child's pages, and frame 0
		// brings back one page.
		assertEquals(" of 1", total());
		select("Frame ", 1);
		assertEquals(" of " + pages(big, 1.0, 648), total());
		select("Frame ", 0);
		assertEquals(" of 1", total());
	}

	@Test
	void pageSetupChangesShowInThePreview() throws Exception {
		File f = text("long.txt", 300, "line");
		open(() -> textView(f), new StormPageFormat());
		// Moves to page 3, so the test can see page setup reset the current page to 1.
		click(">");
		click(">");
		Dialog setup = openFrom("Page Setup...", "Page Setup");
		// The first decimal field found is the top margin, the first the setup dialog adds.
		DecimalJTextField top = edt(() -> find(setup, DecimalJTextField.class, t -> true));
		run(top::selectAll);
		type(top, "36");
		run(() -> button(setup, "Landscape").doClick());
		run(() -> button(setup, "OK").doClick());
		waitFor(() -> !setup.isShowing());
		// Landscape with a top margin of 36 makes the height passed 612 - 36 - 72, that is, 504.
		assertEquals(" of " + pages(f, 1.0, 612 - 36 - 72), total());
		assertEquals("1", field());
		int[] shown = shown();
		click("|<");
		assertArrayEquals(shown, shown(), "the page shown is the one the field names");

		Dialog again = openFrom("Page Setup...", "Page Setup");
		run(() -> button(again, "Portrait").doClick());
		// Cancel keeps the landscape format, so the count is unchanged.
		run(() -> button(again, "Cancel").doClick());
		assertEquals(" of " + pages(f, 1.0, 612 - 36 - 72), total());
	}

	/**
	 * Output file named by the ice.print.file system property; printedPages counts its PostScript
	 * %%Page: comments.
	 */
	static final File printed = new File(System.getProperty("ice.print.file"));

	int printedPages() throws Exception {
		// ISO-8859-1 maps every byte to a character, so reading cannot fail on non-text bytes.
		return !printed.exists() ? 0 : (int)Files.readAllLines(printed.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)
				.stream().filter(l -> l.startsWith("%%Page:")).count();
	}

	void printAndAccept(int dialogs) throws Exception {
		// The expected number of print dialogs is accepted one after another, each awaited until
		// hidden.
		run(() -> button(preview, "Print").doClick());
		for (int i = 0; i < dialogs; i++) {
			Dialog print = dialog("Print");
			run(() -> button(print, "Print").doClick());
			waitFor(() -> !print.isShowing());
		}
	}

	@Test
	void printsTheBaseViewOrEveryFrame() throws Exception {
		File base = text("base.txt", 100, "line"), frameFile = text("frame.txt", 300, "line");
		open(() -> {
			Viewport vp = textView(base);
			vp.addChild(textView(frameFile));
			return vp;
		}, new StormPageFormat());
		// The stand-in printer opens the file at the first print of this run.
		printed.delete();
		click(">");
		printAndAccept(1);
		int basePages = pages(base, 1.0, 648);
		// With the screen layout only the base view prints, all of its pages.
		waitFor(() -> printedPages() == basePages);
		// After printing the preview is still on page 2, so > goes to 3.
		click(">");
		assertEquals("3", field(), "the preview goes on from the page shown");

		Dialog setup = openFrom("Page Setup...", "Page Setup");
		run(() -> button(setup, "Print each frame separately").doClick());
		run(() -> button(setup, "OK").doClick());
		// Printing each frame separately takes two dialogs, and the file then holds the earlier
		// base pages plus the base and the frame once more.
		printAndAccept(2);
		waitFor(() -> printedPages() == 2 * basePages + pages(frameFile, 1.0, 648));
	}

	@Test
	void refreshesWhenContentFinishesRendering() throws Exception {
		File png = new File(dir, "tall.png");
		ImageIO.write(new BufferedImage(100, 2000, BufferedImage.TYPE_INT_RGB), "png", png);
		open(() -> new Viewport("tall", new ice.pilots.image.ThePilot(png)), new StormPageFormat());
		// The image pilot's document title is expected in the dialog title.
		assertEquals("Print preview - Image Pilot", edt(preview::getTitle));
		// Polled until the total reaches ceil(2000 / 648) = 4 pages, which requires the preview to
		// refresh once the image has rendered.
		waitFor(() -> total().equals(" of " + (int)Math.ceil(2000 / 648.0)));
	}
}
