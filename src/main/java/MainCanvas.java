/*
 * A full-screen GameCanvas whose background thread repaints currentScene about every 100 ms. paint
 * holds the Graphics only while currentScene.paint runs, so drawImage does nothing outside that
 * call. Images live in a fixed pool: loadImage fills slots in call order, nextImage returns them
 * in the same order, and clearImages rewinds both cursors. Key events pass through mapKey before
 * they reach the scene, and releasing key 0 also pauses or resumes the thread.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Fixed 176x208 canvas. Holds a pool of 33 reusable image slots and runs the frame loop.
 */
final class MainCanvas extends GameCanvas implements Runnable {
	public static boolean paused = false;

	private GameAppBase app;

	static int screenWidth;
	static int screenHeight;

	public Graphics graphics = null;

	public Screen currentScene = null;

	private ImageHolder[] images;
	/**
	 * Number of slots filled by loadImage.
	 */
	private short imageCount = 0;
	/**
	 * 1-based read cursor for nextImage.
	 */
	private short imageIndex = 0;

	//main thread variables
	private Thread gameThread = null;

	//we need this to check timing on things
	private long pauseElapsed;
	private long lastFrameTime = -1;
	private long fpsWindow = 0;

	private long resumeBase;
	private int fps = 0;

	//this is to quit out of the application
	static boolean exitFlag = false;

	LoadingScene gameScene = null;
	MenuScreen menuScene = null;
	LoadingScreen loader = null;

	public MainCanvas(GameAppBase gameApp) {
		super(false);
		super.setFullScreenMode(true);
		app = gameApp;

		screenWidth = 176;
		screenHeight = 208;

		//use whole screen
		super.setFullScreenMode(true);

		images = new ImageHolder[33];
		for (int i = images.length - 1; i >= 0; i--) {
			images[i] = new ImageHolder();
		}

		//initiate screens
		gameScene = new LoadingScene();
		menuScene = new MenuScreen();

		loader = new LoadingScreen();
		loader.loadImages(this);
		loader.start(null, menuScene, false);
	}

	public final void paint(Graphics g) {
		graphics = g;
		currentScene.paint();
		graphics = null;
	}

	protected final ImageHolder loadImage(String path) {
		images[imageCount].load(path);
		imageCount++;

		return images[imageCount - 1];
	}

	protected final ImageHolder nextImage() {

		imageIndex++;

		// The first call after clearImages returns slot 0. With imageCount 32, successive calls
		// return slots 0 through 32, and the following call wraps back to slot 0.
		if (imageIndex > (imageCount + 1)) {
			imageIndex = 1;
		}

		return images[imageIndex - 1];
	}

	public final void startThread() {
		// pauseElapsed and resumeBase carry pause timing across a stop and a start.
		pauseElapsed = System.currentTimeMillis() - resumeBase;
		gameThread = new Thread(this);
		gameThread.start();
	}

	private void stopThread() {
		resumeBase = System.currentTimeMillis() - pauseElapsed;
		// Clearing gameThread ends the run loop at its next while check.
		gameThread = null;
	}

	public final void drawFrame(int xPos, int yPos, ImageHolder image, ImageHolder brightImage,
			int frameX, int frameY, boolean bright) {

		ImageHolder sheet = null;

		if (bright) {
			sheet = brightImage;
		} else {
			sheet = image;
		}

		// The sheet is made of 51x48 cells, and frameY selects the row: 0 for left and 1 for
		// right. For example, frame 7 facing right reads source x 357, y 48. Frames above 8 fall
		// back to 0.
		if (frameX > 8) {
			frameX = 0;
		}

		if (frameY == 1) {
			drawImage(xPos, yPos, 51, 48, frameX * 51, 48, sheet);
		}

		else if (frameY == 0) {
			drawImage(xPos, yPos, 51, 48, frameX * 51, 0, sheet);
		}
	}

	public final void drawImage(int x, int y, int width, int height, int srcX, int srcY,
			ImageHolder image) {
		//don't draw unloaded images
		if (image.image == null) {
			return;
		}

		//no graphics context outside of paint
		if (graphics == null) {
			return;
		}

		//crop image
		graphics.setClip(x, y, width, height);

		//offset image
		graphics.drawImage(image.image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);

		//reset image
		graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
	}

	public final void run() {
		Thread thisThread = Thread.currentThread();

		try {
			//start thread
			while (thisThread == gameThread) {

				//capture simulation timestamp
				long startTime = System.currentTimeMillis();

				if (currentScene != null) {
					//paint a scene
					repaint(0, 0, screenWidth, screenHeight);
					serviceRepaints();

					//check if we want to exit anything
					if (exitFlag) {
						stopThread();
						app.notifyDestroyed();
					}

					//timing for our FPS counter
					fps++;
					// The first frame measures from -1, which gives a huge interval, so the
					// counter resets at once. After that, fps counts frames until the summed
					// intervals reach one second.
					fpsWindow += (System.currentTimeMillis() - lastFrameTime);

					if (fpsWindow >= 1000) {
						fps = 0;
						fpsWindow = 0;
					}

					lastFrameTime = System.currentTimeMillis();
				}

				//wait...
				long elapsed = System.currentTimeMillis() - startTime;

				// Each frame is padded to 100 ms (about 10 fps). wait needs this object's monitor,
				// hence the synchronized block.
				if (elapsed < 100) {
					synchronized (this) {
						wait(100 - elapsed);
					}

				} else {
					Thread.yield();
				}
			}

		}

		catch (InterruptedException ie) {
			return;
		}
	}

	protected final void clearImages() {
		ImageHolder temp;

		for (int i = images.length - 1; i >= 0; i--) {
			temp = images[i];
			temp.image = null;
			temp.count = 0;
			temp.tag = 0;
		}

		imageCount = 0;
		imageIndex = 0;
	}

	protected final void keyPressed(int keyCode) {
		int mapped_code = mapKey(keyCode);
		currentScene.onKeyPress(mapped_code);
	}

	protected final void keyReleased(int keyCode) {

		// Releasing 0 toggles the thread: it stops if running and starts if stopped.
		if (keyCode == Canvas.KEY_NUM0) {
			if (gameThread != null) {
				stopThread();

			} else {
				startThread();
			}
		}

		int mapped_code = mapKey(keyCode);

		currentScene.onKeyRelease(mapped_code);
	}

	/**
	 * Keypad 2, 8, 4 and 6 become the same codes as up, down, left and right. Key 1 maps to 1, and
	 * any other key passes through unchanged.
	 */
	private static int mapKey(int key) {
		switch (key) {

		case (Canvas.KEY_NUM2):
		case (-1):
			return -1;

		case (Canvas.KEY_NUM8):
		case (-2):
			return -2;

		case (Canvas.KEY_NUM4):
		case (-3):
			return -3;

		case (-4):
		case (Canvas.KEY_NUM6):
			return -4;

		case (-6):
			return -6;

		case (Canvas.KEY_NUM1):
			return 1;

		case (-7):
			return -7;

		default:
			return key;
		}
	}

	public final void drawBlackBar(int x, int y, int width, int height) {
		graphics.setColor(0, 0, 0);
		// The height is drawn as a fixed 4 pixels; an arc of 360 rounds the ends fully.
		graphics.fillRoundRect(x, y, width, 4, 360, 360);
	}

	public final void drawHealthBar(int x, int y, int width, int height, int health) {
		graphics.setColor(255, 255, 255);
		// The bar is drawn at a fixed position using white, black, orange and red zones. Black
		// then covers health pixels from the right end; for example, health 20 blackens x 42 to
		// 61.
		graphics.fillRoundRect(0, 13, 63, 7, 5, 5);

		graphics.setColor(0, 0, 0);
		graphics.fillRoundRect(1, 14, 61, 5, 5, 5);

		graphics.setColor(247, 183, 0);
		graphics.fillRoundRect(1, 14, 61, 5, 5, 5);

		graphics.setColor(247, 119, 0);
		graphics.fillRoundRect(1, 14, 40, 5, 5, 5);

		graphics.setColor(247, 0, 0);
		graphics.fillRoundRect(1, 14, 20, 5, 5, 5);

		graphics.setColor(0, 0, 0);
		graphics.fillRoundRect(62 - health, 14, health, 5, 5, 5);

	}

}
