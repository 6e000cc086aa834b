/*
 * A singleton full-screen canvas that shows an image supplied by a PageLoader and lets the user
 * open the loader's URL through the platform. runSearch creates a fresh loader, starts it, and
 * blocks the calling thread on a shared lock until notifyWaiter clears the waiting flag. It
 * returns the results vector only when the loader reports state 0 or 3, and null otherwise. Each
 * paint pulls the current image from the loader, stretching tall images to the screen and
 * recording the bounds that pointerPressed tests. Commands, keys and taps all end in openLink or
 * cancel, and both clear running.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class ImageLinkCanvas extends Canvas implements Runnable,
		CommandListener {
	/**
	 * Created eagerly, so getInstance builds a new canvas only if this field has become null.
	 */
	private static ImageLinkCanvas instance = new ImageLinkCanvas();
	/**
	 * Captured by the constructor and shared by runSearch, for the loader's size, and by the
	 * stretch code in paint.
	 */
	private static int screenWidth, screenHeight;
	protected static MIDlet midlet;
	private PageLoader loader;
	
	private static Object lock = new Object();
	private int pointerX;
	private int pointerY;
	private Image image;
	protected Vector results;
	
	private int imageWidth;
	private int imageHeight;
	private int offsetX;
	private int offsetY;
	
	/**
	 * Guarded by lock: runSearch sets it true before loading, and notifyWaiter sets it false.
	 */
	private static boolean waiting = false;

	/**
	 * Selects run's mode: when false, run repaints every 50 ms forever; when true, it plays the
	 * loader's animation while running stays set.
	 */
	static boolean stopped = false;
	static boolean running = false;

	private int selection;

	private ImageLinkCanvas() {
		screenWidth = getWidth();
		screenHeight = getHeight();
		addCommand(new Command("Open", Command.OK, 1));
		addCommand(new Command("Close", Command.EXIT, 1));
		setCommandListener(this);
	}

	public static Vector runSearch(final MIDlet midlet) {
		try {
			ImageLinkCanvas.midlet = midlet;
			
			getInstance().results = new Vector(2);
			
			
			stopped = false;
			// This is set before load starts, so a notifyWaiter that fires during load is not
			// lost; the loop then sees false and never waits.
			waiting = true;

			getInstance().loader = new PageLoader(midlet, screenWidth,
					screenHeight);
			getInstance().loader.load(false);

					// block until notifyWaiter() is called
					synchronized (lock) {
						try {
							while (waiting) {
								lock.wait();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			
			// Only loader states 0 and 3 yield the results; any other state, or any exception,
			// returns null.
			if(getInstance().loader.getState() == 0 || getInstance().loader.getState() == 3) {
				return getInstance().results;
			}
		} catch (Exception ex) {
		}
		return null;

	}

	static ImageLinkCanvas getInstance() {
		if (instance != null) {
			return instance;
		}
		return instance = new ImageLinkCanvas();
	}

	

	public final void commandAction(Command cmd, Displayable disp) {
		if (cmd.getCommandType() == Command.OK) {
			openLink();
		} else if (cmd.getCommandType() == Command.EXIT) {
			cancel();
		}
	}

	/**
	 * If platformRequest returns true, the MIDlet must exit before the request can be handled, so
	 * it is destroyed. A ConnectionNotFoundException is printed and the canvas stays shown.
	 */
	private void openLink() {
		running = false;
		String url = loader.getUrl();
		try {
			if(midlet.platformRequest(url)) {
				midlet.notifyDestroyed();
			}
			
			hideDisplay();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		} 
	}

	private static void cancel() {
		running = false;
		Display.getDisplay(midlet).setCurrent(null);
	}
	
	/**
	 * Clears waiting and wakes a single thread blocked on lock.
	 */
	protected static void notifyWaiter() {	
		synchronized (lock) {
			try {
				lock.notify();
				// The flag is cleared inside the same synchronized block, so the woken thread sees
				// false once it reacquires the lock.
				waiting = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void pointerDragged(final int x, final int y) {
		pointerX = x;
		pointerY = y;
		this.repaint();
	}

	public final void paint(final Graphics g) {
		Image img;
		int[] clip = new int[] { g.getClipX(), g.getClipY(),
				g.getClipWidth(), g.getClipHeight() };

		g.setColor(0xF5F5F5);
		g.setClip(0, 0, getWidth(), getHeight());

		g.fillRect(0, 0, getWidth(), getHeight());
		
		if (null != getInstance().loader) {
			getInstance().image = getInstance().loader.getImage();
			if (null != getInstance().image) {
				
				imageWidth = getInstance().image.getWidth();
				imageHeight = getInstance().image.getHeight();
				
				// Images taller than 100 px are stretched to the full screen; smaller ones are
				// drawn at their own size, centred.
				if(imageHeight > 100) {
					// stretch to the screen size: first horizontally, then vertically,
					// stepping through the source in 16.16 fixed point
					Image i = getInstance().image;
					int srcW=i.getWidth();
					int srcH=i.getHeight();
					Image temp=Image.createImage(screenWidth,srcH);
					Graphics gg=temp.getGraphics();
					// In 16.16 fixed point, srcW 200 on a 240-wide screen gives sx = 13107200/240
					// = 54613 (about 0.833) and acc starts at 27306. Each 1-px clipped column x
					// shows source column acc>>16, so column 0 shows source column 0.
					int sx=(srcW<<16)/screenWidth;
					int acc=sx/2;
					for (int x=0;x<screenWidth;x++)
					{
					  gg.setClip(x,0,1,srcH);
					  gg.drawImage(i,x-(acc>>16),0,Graphics.LEFT|Graphics.TOP);
					  acc+=sx;
					}
					Image scaled=Image.createImage(screenWidth,screenHeight);
					gg=scaled.getGraphics();
					int sy=(srcH<<16)/screenHeight;
					acc=sy/2;
					for (int y=0;y<screenHeight;y++)
					{
					  gg.setClip(0,y,screenWidth,1);
					  gg.drawImage(temp,0,y-(acc>>16),Graphics.LEFT|Graphics.TOP);
					  acc+=sy;
					}
					img = scaled;
					imageWidth = img.getWidth();
					imageHeight = img.getHeight();
				} else {
					img = getInstance().image;
				}
				
				// pointerPressed tests taps against these bounds. They match the centred draw
				// below only while getWidth and getHeight equal the cached screen size.
				offsetX = (screenWidth-imageWidth)/2;
				offsetY = (screenHeight-imageHeight)/2;
				g.drawImage(img, getWidth() >> 1, getHeight() >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
				
			}else {
				// With a loader but no image, the canvas is hidden.
				hideDisplay();
			}
		}
		
		// Restores the clip that was saved before the full-screen fill.
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	protected final void pointerPressed(final int x, final int y) {
		pointerX = x;
		pointerY = y;
		// The bounds are inclusive on all sides.
		if (pointerX >=offsetX && pointerX <= offsetX + imageWidth && pointerY >= offsetY && pointerY <= offsetY + imageHeight) {
			openLink();
		}
		
		this.repaint();
	}
	
	protected final void pointerReleased(final int x, final int y) {
		pointerX = x;
		pointerY = y;
		
		this.repaint();
	}

	protected final void keyReleased(final int k) {
	}

	/**
	 * LEFT stores 2 and RIGHT stores 1; FIRE opens the link only for 1, so the initial 0 or 2
	 * cancels.
	 */
	protected final void keyPressed(final int k) {
		switch (getGameAction(k)) {
		case Canvas.LEFT:
			selection = 2;
			break;
		case Canvas.RIGHT:
			selection = 1;
			break;
		case Canvas.FIRE:
		
			if(selection == 1){
				openLink();
			}else {
				cancel();
			}
			break;
		}
		this.repaint();
	}

	private static void hideDisplay() {
		Display.getDisplay(midlet).setCurrent(null);
	}

	public final void run() {
		if (stopped == false) {
			while (true) {

				try {
					this.repaint();
					synchronized (this) {					
						this.wait(50);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {

			// Shows each frame for its delay in turn, and repeats the sequence until openLink or
			// cancel clears running.
			if (loader != null && getInstance().loader.getImage() != null) {
				while (running) {
					int count = loader.animation.getFrameCount();
					for (int i = 0; i < count; i++) {
						loader.showFrame(loader.animation.getFrame(i));
						int delay = loader.animation.getDelay(i);
						this.repaint();
						// Blocks until the frame has been painted, so the sleep below measures the
						// time the frame stays on screen.
						this.serviceRepaints(); // wait untill this method has
						// repainted the display
						try {
							Thread.sleep(delay);
						} catch (Exception ex) {
						}
					}
				}
			}
		}

	}
}
