/*
 * Runs the midlet headless under MicroEmulator against a local HTTP server process started from
 * stubs/TraceServer.java. It drives the midlet through reflection: commands fire via each screen's
 * own listener, and keys and taps go straight to the screens. Tests run in name order, job1 to
 * job9, and share one midlet, so each relies on the screen the previous one left. job5 and job9
 * stop the server, and only job5 restarts it. The requests vector gathers the text of every
 * emulator Message, which the link tests count.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.*;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.*;

import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TraceTest {
	/**
	 * What the answer box holds before any search: every label with no value.
	 */
	static final String EMPTY = "Number : \nSeries : \nState : \nProvider : \nService : ";
	static final String LINK = "http://localhost:8765/offer";
	static final Vector<String> requests = new Vector<>();
	static Process stub;
	static TraceMidlet midlet;
	static PhoneSearchForm form;
	static ImageLinkCanvas page;

	@BeforeClass
	public static void startAll() throws Exception {
		startStub();
		Message.addListener((level, title, text, e) -> requests.add(text));
		// The midlet's application properties come from trace.jad.
		Headless.main(new String[] {"--appclassloader", "system", "unnamed.TraceMidlet", "--propertiesjad", "trace.jad"});
		midlet = (TraceMidlet) MIDletBridge.getCurrentMIDlet();
		form = midlet.searchForm;
		page = ImageLinkCanvas.getInstance();
	}

	static void startStub() throws Exception {
		stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TraceServer.java").start();
		// Blocks until the server prints its first byte, which it does after its port is open, so
		// no request comes too early.
		stub.getInputStream().read();
	}

	@AfterClass
	public static void stopStub() throws Exception {
		stub.destroy();
		stub.waitFor();
	}

	static void until(BooleanSupplier condition) throws Exception {
		// Tries up to 100 times, 100 ms apart, about 10 s, before failing.
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			try {
				// A RuntimeException, such as lastElement on an empty Vector, counts as not yet
				// true.
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
			}
		}
		fail("timed out");
	}

	static Displayable current() {
		return TraceMidlet.display.getCurrent();
	}

	static Object call(Displayable d, String name) throws Exception {
		// The method is found on Displayable by name and opened with setAccessible, so a
		// non-public no-argument method can be called.
		Method m = Displayable.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(d);
	}

	/** Fires the command of that label through the screen's listener; returns all the labels. */
	static String fire(Displayable d, String label) throws Exception {
		String labels = "";
		// With a null label nothing fires and only the labels come back, each followed by a space,
		// as in "Start Exit ".
		for (Object c : (Vector) call(d, "getCommands")) {
			labels += ((Command) c).getLabel() + " ";
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) call(d, "getCommandListener")).commandAction((Command) c, d);
			}
		}
		return labels;
	}

	static LabelField box() {
		// The answer box is the form's last item.
		return (LabelField) form.items.lastElement();
	}

	static String search(String number) throws Exception {
		fire(midlet.controller, "Start");
		for (char key : number.toCharArray()) {
			form.keyPressed(key);
		}
		LabelField before = box();
		fire(form, "Seach");
		// Waits for exactly two items with a new last one, which shows the form was rebuilt with
		// the answer.
		until(() -> form.items.size() == 2 && box() != before);
		return box().getText();
	}

	static int pixel(int x, int y) {
		// Paints the page into an off-screen image of the canvas's size and reads one pixel with
		// alpha masked off.
		Image image = Image.createImage(page.getWidth(), page.getHeight());
		page.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static Object field(String name) throws Exception {
		Field field = ImageLinkCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(page);
	}

	static void showPage() {
		// runSearch runs on the calling thread, so showPage returns only when runSearch does.
		assertEquals(LINK, ImageLinkCanvas.runSearch(midlet).elementAt(0));
	}

	@Test
	public void job1StartScreenHasStartAndExit() throws Exception {
		until(() -> current() == midlet.controller);
		assertEquals("Start Exit ", fire(current(), null));
	}

	@Test
	public void job2StartOpensTheSearchFormWhoseFieldTakesDigitsAndClear() throws Exception {
		fire(midlet.controller, "Start");
		until(() -> current() == form);
		assertEquals("Phone Number", form.phoneField.caption);
		assertEquals("Seach Back ", fire(form, null));
		// KEY_STAR is not a digit and is ignored, and -8 removes the '2', so the keys 1, 2, *,
		// clear, 3 leave "13".
		for (int key : new int[] {'1', '2', Canvas.KEY_STAR, -8, '3'}) {
			form.keyPressed(key);
		}
		assertEquals("13", form.phoneField.getText());
		assertEquals(EMPTY, box().getText());
	}

	@Test
	public void job3SearchShowsTheNumbersDetails() throws Exception {
		assertEquals("Number : 9845012345\nSeries : 9845\nState : Karnataka\nProvider : Airtel\nService : GSM",
				search("9845012345"));
	}

	@Test
	public void job4BackReturnsAndStartShowsTheFormAfresh() throws Exception {
		search("9845012345");
		fire(form, "Back");
		until(() -> current() == midlet.controller);
		fire(midlet.controller, "Start");
		// Start shows the form with the number and answer reset.
		assertEquals("", form.phoneField.getText());
		assertEquals(EMPTY, box().getText());
	}

	@Test
	public void job5SearchWithTheStandInStoppedShowsTheError() throws Exception {
		// With the server down, the lookup fails and the exception's text becomes the answer.
		stopStub();
		try {
			assertTrue(search("9845012345").contains("Exception"));
		} finally {
			startStub();
		}
	}

	@Test
	public void job6ExitShowsThePageWithAlternatingFrames() throws Exception {
		fire(midlet.controller, "Exit");
		until(() -> ImageLinkCanvas.running && current() == page);
		assertEquals(LINK, page.results.elementAt(0));
		assertTrue(page.results.elementAt(1) instanceof Image);
		// Both served frames are single colours, so pixel (0,0) taking each colour in turn shows
		// the frames advance.
		until(() -> pixel(0, 0) == 0x336699);
		until(() -> pixel(0, 0) == 0xFF9900);
	}

	@Test
	public void job7OpenTapOrRightFireOpensTheLink() throws Exception {
		Thread search = new Thread(TraceTest::showPage);
		// runSearch is started while the test holds the canvas's private lock for a second, and it
		// must still end within 5 s of release.
		synchronized (field("lock")) {
			search.start();
			Thread.sleep(1000);
		}
		search.join(5000);
		assertFalse(search.isAlive());
		showPage();
		fire(page, "Open");
		showPage();
		page.keyPressed(page.getKeyCode(Canvas.RIGHT));
		page.keyPressed(page.getKeyCode(Canvas.FIRE));
		showPage();
		page.pointerPressed(page.getWidth() / 2, page.getHeight() / 2);
		// Passes once three messages have been recorded in all, the last ending in the link.
		until(() -> requests.size() == 3 && requests.lastElement().endsWith(LINK));
	}

	@Test
	public void job8CloseOrFireWithoutRightStopsThePageThenATapOutsideASmallImageDoesNothing() throws Exception {
		showPage();
		fire(page, "Close");
		assertFalse(ImageLinkCanvas.running);
		showPage();
		page.keyPressed(page.getKeyCode(Canvas.LEFT));
		page.keyPressed(page.getKeyCode(Canvas.FIRE));
		assertFalse(ImageLinkCanvas.running);
		// While the page is stopped, pixel (0,0) must not change over a further second.
		Thread.sleep(1500);
		int frame = pixel(0, 0);
		Thread.sleep(1000);
		assertEquals(frame, pixel(0, 0));
		// The private loader's showFrame swaps the image the canvas draws; the two sizes give the
		// different pixels asserted below.
		PageLoader loader = (PageLoader) field("loader");
		loader.showFrame(Image.createImage(50, 101));
		assertEquals(0xFFFFFF, pixel(0, 0));
		loader.showFrame(Image.createImage(50, 100));
		assertEquals(0xF5F5F5, pixel(0, 0));
		// A tap 26 px left of centre falls just past half of the 50 px frame's width and must add
		// no message.
		page.pointerPressed(page.getWidth() / 2 - 26, page.getHeight() / 2);
		Thread.sleep(500);
		assertEquals(3, requests.size());
	}

	@Test
	public void job9ExitWithThePageStandInStoppedEndsTheMidlet() throws Exception {
		// With the server down, the page load on Exit fails, and the test waits until a different
		// midlet is current.
		stopStub();
		fire(midlet.controller, "Exit");
		until(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
