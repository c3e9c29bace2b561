/*
 * Runs the gameplay scene. The constructor lists 32 image paths in a fixed order, and loadImages
 * takes 32 images from the canvas pool in that same order before handing them to GameLevel. Key
 * handlers turn codes already mapped by MainCanvas into KeyState flags, and GameLogic later reads
 * those flags. paint picks one of three views: the running level, a between-level banner, or the
 * game-over sequence. The static fields finished, bonusPoints and stateStartTime are shared with
 * other classes.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class LoadingScene extends Screen {
	/**
	 * Start time for the game-over timing measured in paint.
	 */
	public static long stateStartTime;
	/**
	 * GameLogic adds 20 when the book pickup is caught; each key-1 press spends one.
	 */
	public static int bonusPoints = 0;
	private int animFrame = 0;
	/**
	 * Set by GameLogic when the book is caught; key 1 attacks only after that.
	 */
	public static boolean finished = false;

	/* IMAGES */

	private ImageHolder titleImage = null;

	private ImageHolder playerImage = null;
	private ImageHolder tigerImage = null;
	private ImageHolder backgroundImage = null;
	private ImageHolder forwardImage = null;
	private ImageHolder roadImage = null;
	private ImageHolder skyImage = null;
	private ImageHolder topImage = null;
	private ImageHolder goImage = null;
	private ImageHolder tigerBigImage = null;
	private ImageHolder loseImage = null; //GAME OVER
	private ImageHolder winImage = null; //IN BETWEEN LEVEL

	private ImageHolder robberImage = null;
	private ImageHolder smallFallImage = null;
	private ImageHolder bigFallImage = null;
	private ImageHolder cateranFallImage = null;
	private ImageHolder numberImage = null;
	private ImageHolder bonzeBigImage = null;
	private ImageHolder bonzeBigFallImage = null;
	private ImageHolder bookImage = null;
	private ImageHolder lifeBloodBigImage = null;
	private ImageHolder lifeBloodSmallImage = null;
	private ImageHolder playerRayImage = null;
	private ImageHolder thirdImage = null;
	private ImageHolder boss3Image = null;
	private ImageHolder boss3BackImage = null;
	private ImageHolder fourImage = null;
	private ImageHolder geezerImage = null;
	private ImageHolder geezerShownImage = null;
	private ImageHolder rollImage = null;
	private ImageHolder fontImage = null;

	private GameLevel levelLayer = null;

	public LoadingScene() {
		//add the paths to all our resources.
		resourcePaths = new Vector<String>();

		// The index comments give the pool order; loadImages must read images back in exactly this
		// order.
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

	public final void loadImages(MainCanvas s) {

		this.screen = s;

		playerImage = this.screen.nextImage();
		// Slot 1 is read but not stored; removing this call would shift every later image by one.
		screen.nextImage();
		tigerImage = this.screen.nextImage();
		backgroundImage = this.screen.nextImage();
		forwardImage = this.screen.nextImage();
		roadImage = this.screen.nextImage();
		skyImage = this.screen.nextImage();
		topImage = this.screen.nextImage();
		goImage = this.screen.nextImage();
		tigerBigImage = this.screen.nextImage();
		winImage = this.screen.nextImage(); //inbetween levels
		loseImage = this.screen.nextImage(); //game over
		titleImage = this.screen.nextImage();
		robberImage = this.screen.nextImage();
		smallFallImage = this.screen.nextImage();
		bigFallImage = this.screen.nextImage();
		cateranFallImage = this.screen.nextImage();
		numberImage = this.screen.nextImage();
		bonzeBigImage = this.screen.nextImage();
		bonzeBigFallImage = this.screen.nextImage();
		bookImage = this.screen.nextImage();
		lifeBloodBigImage = this.screen.nextImage();
		lifeBloodSmallImage = this.screen.nextImage();

		playerRayImage = this.screen.nextImage();
		thirdImage = this.screen.nextImage();
		boss3Image = this.screen.nextImage();
		boss3BackImage = this.screen.nextImage();
		fourImage = this.screen.nextImage();
		geezerImage = this.screen.nextImage();
		geezerShownImage = this.screen.nextImage();
		rollImage = this.screen.nextImage();
		fontImage = this.screen.nextImage();

		levelLayer =
				new GameLevel(this.screen, playerImage, tigerImage, backgroundImage, forwardImage,
						roadImage, skyImage, topImage, goImage, tigerBigImage, winImage, loseImage,
						titleImage, robberImage, smallFallImage, bigFallImage, cateranFallImage,
						numberImage, bonzeBigImage, bonzeBigFallImage, bookImage, lifeBloodBigImage,
						lifeBloodSmallImage, playerRayImage, thirdImage, boss3Image, boss3BackImage,
						fourImage, geezerImage, geezerShownImage, rollImage, fontImage);

	} //end load

	public final void flush() {
		// Emptying the pool makes the next scene's loads start again from slot 0.
		if (screen != null) {
			screen.clearImages();
		}
	}

	//key handlers
	public final void onKeyPress(int commandKey) {

		// Codes arrive through MainCanvas.mapKey: -1 to -4 are up, down, left and right, -6 is
		// special and -7 is exit.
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

		// mapKey passes KEY_NUM5 through unchanged, so it and code 8 both act as select.
		case Canvas.KEY_NUM5:
		case 8:
			KeyState.select = true;
			break;

		// bonusPoints is decremented only while positive. The attack flag is cleared by
		// GameLogic.step when the swing finishes.
		case 1:
			if (finished) {
				if (LoadingScene.bonusPoints > 0) {
					LoadingScene.bonusPoints--;
				}
				KeyState.attack = true;
			}
			break;

		case -7:
			// The run loop reads this flag after the next repaint and then ends the application.
			MainCanvas.exitFlag = true;
			break;
		}
	}

	public final void onKeyRelease(int commandKey) {

		// attack is not released here; GameLogic.step clears it itself.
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

	public void paint() {
		if (GameLevel.lives > 0) {

			if (!GameOverState.transition) {
				levelLayer.render();

			} else {
				// The banner shows for 11 frames: animFrame counts 1 to 11, and on the eleventh
				// frame it resets and transition ends.
				animFrame++;

				if (animFrame > 10) {
					animFrame = 0;

					GameOverState.transition = false;
				}

				screen.drawImage(28, 50, 120, 20, 0, 0, winImage);
			}

		} else {
			// Elapsed time since stateStartTime drives the game-over sequence.
			long gameOverTime = System.currentTimeMillis() - stateStartTime;

			// After 8 seconds every movement flag is cleared so no key stays held into the menu.
			// GameLogic is reset and the loader switches to the menu scene.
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
				screen.drawImage(28, 50, 120, 20, 0, 0, loseImage);
				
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
