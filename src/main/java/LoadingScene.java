import java.util.Vector;

/**
 * Game scene. Handles input, the between-level banner, and the timed game-over screen.
 */
public final class LoadingScene extends Screen {
	public static long stateStartTime;
	public static int bonusPoints = 0;
	private int animFrame = 0;
	public static boolean finished = false;

	/* IMAGES */

	private ImageHolder sprite1 = null;

	private ImageHolder sprite2 = null;
	private ImageHolder sprite3 = null;
	private ImageHolder sprite4 = null;
	private ImageHolder sprite5 = null;
	private ImageHolder sprite6 = null;
	private ImageHolder sprite7 = null;
	private ImageHolder sprite8 = null;
	private ImageHolder sprite9 = null;
	private ImageHolder sprite10 = null;
	private ImageHolder sprite11 = null; //GAME OVER
	private ImageHolder sprite12 = null; //IN BETWEEN LEVEL

	private ImageHolder sprite13 = null;
	private ImageHolder sprite14 = null;
	private ImageHolder sprite15 = null;
	private ImageHolder sprite16 = null;
	private ImageHolder sprite17 = null;
	private ImageHolder sprite18 = null;
	private ImageHolder sprite19 = null;
	private ImageHolder sprite20 = null;
	private ImageHolder sprite21 = null;
	private ImageHolder sprite22 = null;
	private ImageHolder sprite23 = null;
	private ImageHolder sprite24 = null;
	private ImageHolder sprite25 = null;
	private ImageHolder sprite26 = null;
	private ImageHolder sprite27 = null;
	private ImageHolder sprite28 = null;
	private ImageHolder sprite29 = null;
	private ImageHolder sprite30 = null;
	private ImageHolder sprite31 = null;

	private GameLevel levelLayer = null;

	public LoadingScene() {
		//add the paths to all our resources.
		resourcePaths = new Vector<String>();

		// The trailing number is the list position. loadImages depends on this order.
		resourcePaths.addElement("/res/player.png"); //0.

		resourcePaths.addElement("/res/carpolite.png"); //1.


		resourcePaths.addElement("/res/tiger.png"); //2.


		resourcePaths.addElement("/res/background.png"); //3.


		resourcePaths.addElement("/res/forward.png"); //4.


		resourcePaths.addElement("/res/road.png"); //5.


		resourcePaths.addElement("/res/sky.png"); //6.


		resourcePaths.addElement("/res/top.png"); //7.


		resourcePaths.addElement("/res/go.png"); //8.


		resourcePaths.addElement("/res/tigerbig.png"); //9.


		//next level
		resourcePaths.addElement("/res/winscreen_you_win.png"); //10.


		//game over
		resourcePaths.addElement("/res/loosescreen_youlose.png"); //11.


		resourcePaths.addElement("/res/title-01.png"); //12.


		resourcePaths.addElement("/res/robber.png"); //13.


		resourcePaths.addElement("/res/smallfall.png"); //14.


		resourcePaths.addElement("/res/bigfall.png"); //15.


		resourcePaths.addElement("/res/cateranfall.png"); //16.


		resourcePaths.addElement("/res/number.png"); //17.


		resourcePaths.addElement("/res/bonzebig.png"); //18.


		resourcePaths.addElement("/res/bonzebigfall.png"); //19.


		resourcePaths.addElement("/res/book.png"); //20.


		resourcePaths.addElement("/res/lifebloodBig.png"); //21.


		resourcePaths.addElement("/res/lifebloodSmail.png"); //22.


		resourcePaths.addElement("/res/playerray.png"); //23.


		resourcePaths.addElement("/res/third.png"); //24.

		resourcePaths.addElement("/res/BOSS3.png"); //25.


		resourcePaths.addElement("/res/BOSS3back.png"); //26.


		resourcePaths.addElement("/res/four.png"); //27.


		resourcePaths.addElement("/res/geezer.png"); //28.


		resourcePaths.addElement("/res/geezershown.png"); //29.


		resourcePaths.addElement("/res/roll.png"); //30.


		resourcePaths.addElement("/res/font.png"); //31.

	}

	/**
	 * Assignment is positional: each nextImage call advances one slot, so adding or removing a
	 * call shifts every later field.
	 */
	public final void loadImages(MainCanvas s) {

		this.screen = s;

		sprite2 = this.screen.nextImage();
		// This call discards one slot, so the sequence stays aligned.
		screen.nextImage();
		sprite3 = this.screen.nextImage();
		sprite4 = this.screen.nextImage();
		sprite5 = this.screen.nextImage();
		sprite6 = this.screen.nextImage();
		sprite7 = this.screen.nextImage();
		sprite8 = this.screen.nextImage();
		sprite9 = this.screen.nextImage();
		sprite10 = this.screen.nextImage();
		// Slot ten goes to sprite12 and slot eleven to sprite11. paint uses sprite12 for the
		// banner and sprite11 for game over.
		sprite12 = this.screen.nextImage(); //inbetween levels
		sprite11 = this.screen.nextImage(); //game over
		sprite1 = this.screen.nextImage();
		sprite13 = this.screen.nextImage();
		sprite14 = this.screen.nextImage();
		sprite15 = this.screen.nextImage();
		sprite16 = this.screen.nextImage();
		sprite17 = this.screen.nextImage();
		sprite18 = this.screen.nextImage();
		sprite19 = this.screen.nextImage();
		sprite20 = this.screen.nextImage();
		sprite21 = this.screen.nextImage();
		sprite22 = this.screen.nextImage();

		sprite23 = this.screen.nextImage();
		sprite24 = this.screen.nextImage();
		sprite25 = this.screen.nextImage();
		sprite26 = this.screen.nextImage();
		sprite27 = this.screen.nextImage();
		sprite28 = this.screen.nextImage();
		sprite29 = this.screen.nextImage();
		sprite30 = this.screen.nextImage();
		sprite31 = this.screen.nextImage();

		levelLayer =
				new GameLevel(this.screen, sprite2, sprite3, sprite4, sprite5, sprite6, sprite7,
						sprite8, sprite9, sprite10, sprite12, sprite11, sprite1, sprite13, sprite14,
						sprite15, sprite16, sprite17, sprite18, sprite19, sprite20, sprite21,
						sprite22, sprite23, sprite24, sprite25, sprite26, sprite27, sprite28,
						sprite29, sprite30, sprite31);

	} //end load

	public final void flush() {
		if (screen != null) {
			screen.clearImages();
		}
	}

	//key handlers
	public final void onKeyPress(int commandKey) {

		// Codes arrive already passed through MainCanvas.mapKey, so numpad 2/4/6/8 arrive as -1 to
		// -4.
		switch (commandKey) {
		case -4:
			KeyState.right = true;
			break;

		case -3:
			KeyState.left = true;
			break;

		case -2:
			KeyState.down = true;
			break;

		case -1:
			KeyState.up = true;
			break;

		case -5:
			KeyState.select = true;
			break;

		case -6:
			KeyState.special = true;
			break;

		case 53:
		case 8:
			KeyState.select = true;
			break;

		// Attack works only once finished is set. It spends a bonus point when one is left, but
		// attacks even at zero.
		case 1:
			if (finished) {
				if (LoadingScene.bonusPoints > 0) {
					LoadingScene.bonusPoints--;
				}
				KeyState.attack = true;
			}
			break;

		case -7:
			MainCanvas.exitFlag = true;
			break;
		}
	}

	/**
	 * Attack and the select set by -5 or 53 are not cleared here. GameLogic.step clears them when
	 * their animations end.
	 */
	public final void onKeyRelease(int commandKey) {

		switch (commandKey) {
		case -4:
			KeyState.right = false;
			break;

		case -3:
			KeyState.left = false;
			break;

		case -2:
			KeyState.down = false;
			break;

		case -1:
			KeyState.up = false;
			break;

		case 8:
			KeyState.select = false;
			break;

		case -6:
			KeyState.special = false;
			break;
		}
	}

	/**
	 * Lives above zero: play or banner. Otherwise game over, which returns to the menu after 8
	 * seconds from stateStartTime.
	 */
	public void paint() {
		if (GameLevel.lives > 0) {

			if (!GameOverState.transition) {
				levelLayer.render();

			} else {
				// The banner shows for 11 paint calls, then transition ends.
				animFrame++;

				if (animFrame > 10) {
					animFrame = 0;

					GameOverState.transition = false;
				}

				screen.drawImage(28, 50, 120, 20, 0, 0, sprite12);
			}

		} else {
			long gameOverTime = System.currentTimeMillis() - stateStartTime;

			// Clears all held keys and calls GameLogic.reset before the menu, so no input or hold
			// state carries into the next game.
			if (gameOverTime > 8000) { //8 seconds
				KeyState.special = false;
				KeyState.aux = false;

				KeyState.left = false;
				KeyState.right = false;
				KeyState.up = false;
				KeyState.down = false;
				KeyState.select = false;

				GameLogic.reset();

				screen.loader.start(this, screen.menuScene, true);
			} else {
				screen.drawImage(28, 50, 120, 20, 0, 0, sprite11);
				
				// The banner shows for 2 seconds from stateStartTime, then the form.
				if (gameOverTime > 2000) {
					AdForm myform = new AdForm();
					GameAppBase.display.setCurrent(myform);
				}
			}
		}

		System.gc();
	}
}
