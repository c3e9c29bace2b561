/**
 * Player state lives in static fields that other classes read and write. reset() restores only the
 * hold, flash, ceiling and animation fields; score, killCount and position are set elsewhere.
 */
public final class GameLogic {
	public static int ceilingY;

	private long startTime; //TIME BETWEEN HITS START
	private long endTime; //TIME BETWEEN HITS END
	public static boolean holdActive;
	public static boolean holdStarted;
	public static int score = 100;

	//canvas height
	private int canvasHeight;

	//hitbox 
	private static int hitMargin = 20;
	private static int hitMarginSmall = 7;

	private int hitX;
	private ImageHolder playerImage = null;
	public static int frameWidth = 51;
	public static int frameHeight = 48;
	public static int playerX = 0;
	public static int playerY = 0;
	private int damage = 0;

	//animation 
	private MainCanvas canvas;
	private ImageHolder altImage = null;
	private ImageHolder shadowImage = null;
	private static boolean flashing; //false
	private static int animState = 0;
	public static int moveDir;
	private static int moveStep = 10;
	private static boolean stopped = false;
	private static int idleCount = 0;

	public static int killCount = 0;

	private BloonSpawner enemies;
	private MovingSprite bigGoods;
	private MovingSprite smallGoods;

	public GameLogic() {}

	/**
	 * Calls reset() first, then places the player at (0, 140) and sets the scroll offset to
	 * frameHeight (48).
	 */
	public GameLogic(MainCanvas screen, ImageHolder playerImage, ImageHolder titleImage,
			ImageHolder goImage, MovingSprite largePickup, MovingSprite smallPickup,
			ImageHolder playerRayImage) {

		reset();

		this.canvas = screen;
		this.playerImage = playerImage;
		this.altImage = goImage;
		this.shadowImage = playerRayImage;
		this.bigGoods = largePickup;
		this.smallGoods = smallPickup;

		canvasHeight = MainCanvas.screenHeight;
		stopped = false;

		playerX = 0;
		playerY = 140;
		GameOverState.scrollOffset = frameHeight;
	}

	public static void reset() {
		flashing = false;
		ceilingY = 160;

		holdActive = false;
		holdStarted = false;
		animState = 0;
		moveDir = 1; //(0 = LEFT, 1 = RIGHT)

	}

	/**
	 * Tests the current facing against each active bloon, or against the boss in the boss stage,
	 * and subtracts damage from its hitPoints. Returns true if anything was
	 * struck. Left needs 0 < playerX - posX < target width; right needs 0 < posX - playerX <
	 * frameWidth + 10 (61). Example: playerX 50, bloon posX 30, width 24 gives 20 < 24, a left
	 * hit.
	 */
	private boolean checkHit(int direction) {
		boolean struck = false;

		/* NORMAL -- BEFORE BOSS */
		if (!GameOverState.bossStage) {
			// Four matches the bloons array size BloonSpawner builds (maxBloons = 4).
			for (int i = 0; i < 4; i++) {
				if (enemies.bloons[i].active) { //SEE IF THE ENEMY OBJECT IS ACTIVE

					int bloonXPos = enemies.bloons[i].posX;
					int bloonYPos = enemies.bloons[i].posY;
					int bloonWidth = enemies.bloons[i].width;
					int bloonHeight = enemies.bloons[i].height;

					if (direction == 0) { //HIT LEFT
						// Vertical overlap trims 15 px off the player's bottom and 10 px off the
						// bloon's bottom.
						if (bloonYPos < playerY + frameHeight - 15 //TOP
								&& bloonYPos + bloonHeight - 10 > playerY //BOTTOM
								&& (playerX - bloonXPos) < (bloonWidth) //LEFT
								&& (playerX - bloonXPos) > 0) {
							struck = true; //IT'S A STRIIIIIIKE!
							hitX = bloonXPos; //FLAG
							enemies.bloons[i].idle = false;
							// Hits that do not kill keep the loop going, so one call can damage
							// several bloons.
							enemies.bloons[i].hitPoints -= damage;

							if (enemies.bloons[i].hitPoints <= 0) {
								enemies.bloons[i].active = false; //ELIMINATE ENEMY OBJECT
								enemies.bloons[i].firing = true;
								killCount++;

								// A kill ends the scan, so at most one bloon dies per call.
								break;
							}
						}

					} else if (direction == 1) { //HIT RIGHT
						if (bloonYPos < playerY + frameHeight - 15 //TOP
								&& bloonYPos + bloonHeight - 10 > playerY //BOTTOM
								&& (bloonXPos - playerX) < (frameWidth) + 10 //RIGHT
								&& (bloonXPos - playerX) > 0) {
							struck = true; //IT'S A STRIKEEEEE!
							hitX = bloonXPos; //FLAG
							enemies.bloons[i].idle = false;
							enemies.bloons[i].hitPoints -= damage;

							if (enemies.bloons[i].hitPoints <= 0) {
								enemies.bloons[i].active = false; //ELIMINATE ENEMY OBJECT
								enemies.bloons[i].firing = true;
								killCount++;

								break;
							}
						}
					}
				}
			}

			/* BOSS STAGE */
		} else { //ACTUAL METHOD THAT DEAL'S THE DAMAGE OR, AT THE VERY LEAST,
				 //COMPILES THE HIT DATA!
			int posX = enemies.boss.posX;
			int posY = enemies.boss.posY;
			int width = enemies.boss.width;
			int height = enemies.boss.height;

			if (direction == 0) { //left
				if (posY < playerY + frameHeight - 15 && posY + height - 10 > playerY
						&& (playerX - posX) < (width) && (playerX - posX) > 0) {
					struck = true; //STRIKE!
					hitX = posX;
					// Boss kills do not add to killCount.
					enemies.boss.hitPoints -= damage;

					if (enemies.boss.hitPoints <= 0) {
						enemies.boss.active = false; //GET RID OF BOSS OBJECT
						enemies.boss.firing = true;
					}
				}

			} else if (direction == 1) {
				if (posY < playerY + frameHeight - 15 //TOP
						&& posY + height - 10 > playerY //BOTTOM
						&& (posX - playerX) < (frameWidth) + 10 //RIGHT
						&& (posX - playerX) > 0) {
					struck = true; //STRIKE!
					hitX = posX; //FLAG
					enemies.boss.hitPoints -= damage;

					if (enemies.boss.hitPoints <= 0) {
						enemies.boss.active = false; //GET RID OF BOSS OBJECT
						enemies.boss.firing = true;
					}
				}
			}
		}

		return struck;
	}

	/**
	 * Clears per-level counters. The boss stage turns on only when levelNumber becomes exactly 2.
	 */
	public static void nextLevel() {
		GameOverState.scrolling = true;
		idleCount = 0;
		stopped = false;
		BloonSpawner.spawned = 0;
		killCount = 0;

		GameOverState.levelNumber++; //INCREASE THE LEVEL
		System.out.println("game:" + Integer.toString(GameOverState.levelNumber));

		if (GameOverState.levelNumber == 2) {
			GameOverState.bossStage = true;
		}
	}

	final public void update(BloonSpawner spawner) { //MAIN PAINT METHOD WITHIN GAME !!!!!!!!!

		//flash for 800 ms while the hold is active
		if (holdActive) {
			// The first call records the start time. Later calls toggle flashing every frame until
			// more than 800 ms have passed, then the hold ends.
			if (!holdStarted) {
				startTime = System.currentTimeMillis();
				holdStarted = true;

			} else {
				endTime = System.currentTimeMillis();

				flashing = !flashing;

				if (endTime - startTime > 800) {
					holdActive = false;
					flashing = false;
					holdStarted = false;
				}
			}
		}

		enemies = spawner;

		int hitDir = 0; //USED FOR HIT HANDLING WITH ENEMY OBJECTS

		// Any moveDir other than 0 or 1 leaves hitDir at 0 (left).
		switch (moveDir) { //DIFFERENTIATE FACING POSITION
		case 0: //LEFT
			hitDir = 0; //FACE LEFT (INFORMS ENEMY OBJECT WHICH WAY WE'RE FACING)
			break;

		case 1: //RIGHT
			hitDir = 1; //OR RIGHT
			break;
		}

		// animState 6 is the last select frame (damage 2) and 8 the last attack frame (damage 4).
		// Damage is only dealt on these frames.
		if (animState == 6) {
			damage = 2;

			if (checkHit(hitDir)) { //IF WE SUCCESSFULLY HIT AN ENEMY OBJECT..
				canvas.drawFrame(playerX, playerY, playerImage, shadowImage, animState, hitDir,
						flashing);
			} else {
				canvas.drawFrame(playerX, playerY, playerImage, shadowImage, animState, hitDir,
						flashing);
			}

		} else if (animState == 8) { //strong hit..
			damage = 4;

			if (checkHit(hitDir)) { //IF WE SUCCESSFULLY HIT AN ENEMY OBJECT...

				// A strong hit that lands outside the boss stage draws no player frame this call.
				if (GameOverState.bossStage) { //...IN OUR BOSS STAGE..
					canvas.drawFrame(playerX, playerY, playerImage, shadowImage, animState, hitDir,
							flashing);
				}
			} else {
				canvas.drawFrame(playerX, playerY, playerImage, shadowImage, animState, hitDir,
						flashing);
			}

		} else {
			canvas.drawFrame(playerX, playerY, playerImage, shadowImage, animState, hitDir,
					flashing);
		}

		// checkGoods returns the sprite's state, -1 for no catch. State 0 is worth 5 points and
		// state 1 is worth 10.
		if (checkGoods(smallGoods) == 0) //IF SMALL BLOON IS CAUGHT BY US
		{
			smallGoods.visible = false;
			score += 5;
			System.out.println("we eat Smaill_Goods,(is small bloon) ");

		} else if (checkGoods(smallGoods) == 1) //BIG BLOON
		{                                                       
			smallGoods.visible = false;
			score += 10;
			System.out.println("we eat Smaill_Goods,(is big bloon) ");
		}

		if (checkGoods(bigGoods) == 2) //BOOK
		{        
			bigGoods.visible = false;
			LoadingScene.finished = true;
			LoadingScene.bonusPoints += 20;
			System.out.println("we eat book_Goods,(is big book) ");
		}

	} //end update

	/**
	 * Walk cycle uses animState 1-4, select 4-6 and attack 7-8. Attack and select return early
	 * mid-sequence, so movement input is ignored until they finish.
	 */
	final public void step() {

		// After 20 idle steps the level stops scrolling. Until then the walk frame alternates
		// while no goods are showing.
		if (idleCount < 20) {
			if (bigGoods.visible == false && smallGoods.visible == false) {
				if (GameOverState.walkFrame) {
					GameOverState.walkFrame = !GameOverState.walkFrame;
					canvas.drawImage(128, 46, 26, 20, 0, 0, altImage);
				} else {
					GameOverState.walkFrame = !GameOverState.walkFrame;
					canvas.drawImage(138, 46, 26, 20, 0, 0, altImage);
				}

			}
		} else {
			stopped = true;
			GameOverState.scrolling = false; //STOP THE GAME
		}

		if (KeyState.attack) {
			// The attack runs 7, 8, then resets to 0 and clears the key on the following step.
			if (animState < 7) { //INITIALIZE ATTACK START
				animState = 7;
				KeyState.attack = true;
				return;

			}

			else {
				animState++;
				KeyState.attack = true;

				if (animState > 8) {
					KeyState.attack = false;
					animState = 0;
				} else {
					return;
				}

			}

		} else if (KeyState.select) {
			KeyState.select = true;

			// Select runs 4, 5, 6, then returns to 4 and clears the key.
			if (animState < 4) {
				animState = 4;
				return;
			} else if (++animState > 6) {
				animState = 4;
				KeyState.select = false;
			} else {
				return;
			}

		} else if (KeyState.up) {
			if (++animState > 4) {
				animState = 1;
			}
			
			// The ceiling depends on GameLevel.level. Any other level keeps the last value.
			if (GameLevel.level == 0) {
				ceilingY = 165;
			}
			else if (GameLevel.level == 1) {
				ceilingY = 125;
			}					
			else if (GameLevel.level == 2) {
				ceilingY = 166;
			}
			else if (GameLevel.level == 3) {
				ceilingY = 170;
			}

			// Moves up 10 px while playerY > ceilingY - 48. Example: level 1 ceiling 125 stops at
			// playerY 77 or less.
			if (playerY > ceilingY - frameHeight) {
				GameOverState.scrollOffset -= moveStep;
				playerY -= moveStep;
			} else {
				return;
			}

			// Clamps at the top: playerY 0 with the scroll offset back at 48.
			if (playerY + frameHeight <= frameHeight) {
				playerY = 0;
				GameOverState.scrollOffset = frameHeight;
				return;
			}

		} else if (KeyState.down) {
			if (++animState > 4) {
				animState = 1;
			}

			if (playerY + frameHeight < canvasHeight) {
				GameOverState.scrollOffset += moveStep;
				playerY += moveStep;
			} else {
				return;
			}

		} else if (KeyState.left) {
			if (++animState > 4) {
				animState = 1;
			}

			moveDir = 0; //FACE LEFT

			if (playerX > 0) {
				playerX -= moveStep;

				if (playerX < 0) {
					playerX = 0;
				}
			} else if (!stopped) {
				// Pushing left at the edge while still scrolling counts idleCount back down.
				--idleCount;
				return;
			} else {
				return;
			}

		} else if (KeyState.right) {
			if (++animState > 4) {
				animState = 1;
			}

			moveDir = 1; //FACE RIGHT
			
			// Once stopped, the player walks right in 10 px steps up to x 130.
			if ((playerX < 130) && stopped) {
				playerX += moveStep;
			}

			// While scrolling with no goods visible, each right step scrolls the level 5 px and
			// counts toward the 20-step stop. If goods are visible, the player moves instead.
			if (!stopped) {
				if (bigGoods.visible == false && smallGoods.visible == false) {
					if (++idleCount >= 20) {
						stopped = true;
					}

					GameLevel.scrollOffset += 5;
				} else {
					playerX += moveStep;
				}
			} else {
				return;
			}

		} else {
			animState = 0;
		}

	} //end step() 

	private static int checkGoods(MovingSprite element) {
		int hit = -1;

		// Two overlap tests with the 20 and 7 px margins swapped, so either side may be the
		// tighter one. Both require the item's bottom below the player's bottom and its top above
		// it.
		if (element.visible) {
			//BOUNDARY CHECK
			if ((((element.posX + element.width) - 4) >= (playerX + hitMarginSmall)) //LEFT
					&& (((playerX + frameWidth) - hitMargin) >= (element.posX + 4)) //RIGHT
					&& (element.posY + element.height) > (playerY + frameHeight) //BOTTOM
					&& (element.posY < (playerY + frameHeight))) //TOP
			{
				hit = element.state;
			}

			else if ((((element.posX + element.width) - 4) >= (playerX + hitMargin)) //LEFT
					&& ((element.posX + 4) <= ((playerX + frameWidth) - hitMarginSmall)) //RIGHT
					&& (element.posY + element.height) > (playerY + frameHeight) //BOTTOM
					&& (element.posY < (playerY + frameHeight))) //TOP
			{
				hit = element.state;
			}

		}

		return hit;
	}
} //end GameLogic class
