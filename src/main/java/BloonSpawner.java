/*
 * Builds a fixed pool of four enemy Shooters plus one boss Shooter and releases them over time.
 * Each constructor rolls random values into statics (change, fire, bossFire, roll). Those values
 * pick which spawn number gets a fire request or a special request. spawn() activates at most one
 * free pool slot every 20 calls, up to 8 per stage, or activates the boss once in the boss stage.
 * updateBloons then advances only the shooters that are active or still firing. The counters are
 * static, so building a spawner resets them for every instance.
 */
import java.util.Random;

public final class BloonSpawner {

	public Shooter[] bloons;
	public Shooter boss = null;

	private MovingSprite goodsA;
	private MovingSprite goodsB;
	private Random random = new Random(System.currentTimeMillis());
	/**
	 * Spawn number (0-7) whose bloon gets fireRequested.
	 */
	private static int change;
	private static int fire;
	private static int bossFire;
	private static int roll;
	/**
	 * Pool size; spawn() allows 8 spawns per stage, so each slot is reused once it is free again.
	 */
	private static int maxBloons = 4;
	public static int spawned = 0;
	private static int bossSpawned = 0;
	private int timer;

	public BloonSpawner(
			MainCanvas screen, ImageHolder image, ImageHolder middle, ImageHolder alt,
			ImageHolder bossAlt, int type, int bosstype, ImageHolder shadow, ImageHolder smallPop,
			ImageHolder bigPop, MovingSprite smallGoods, MovingSprite bigGoods, boolean autoAim,
			boolean bossAutoAim) {
		// nextInt() % 8 lies in -7..7, so Math.abs keeps the result in 0..7; for example -5
		// becomes 5.
		change = Math.abs(random.nextInt() % 8);
		fire = Math.abs(random.nextInt() % 2);
		bossFire = Math.abs(random.nextInt() % 8);
		roll = Math.abs(random.nextInt() % 2);

		this.goodsA = smallGoods;
		this.goodsB = bigGoods;

		timer = 0;
		spawned = 0;
		bossSpawned = 0;
		bloons = new Shooter[maxBloons];

		for (int i = 0; i < maxBloons; i++) {
			bloons[i] =
					new Shooter(screen, smallGoods, bigGoods, image, alt, type, shadow, smallPop,
							bigPop, autoAim);
			// Hit points: level 0 gives 6 and level 3 gives 18. At damage 2 a level-0
			// bloon takes three hits.
			bloons[i].hitPoints = ((GameLevel.level + 1) << 2) + 2;
		}

		boss =
				new Shooter(screen, smallGoods, bigGoods, middle, bossAlt, bosstype, shadow, smallPop,
						bigPop, bossAutoAim);
		// Boss hit points: level 0 gives 16 and level 3 gives 46.
		boss.hitPoints = (GameLevel.level + 1) * 10 + 6;
	}

	public BloonSpawner(
			MainCanvas screen, ImageHolder image1, ImageHolder image2, ImageHolder image3,
			ImageHolder alt, ImageHolder altTwo, ImageHolder bossAlt, ImageHolder shadow,
			ImageHolder smallPop, ImageHolder bigPop, MovingSprite smallGoods, MovingSprite bigGoods,
			boolean autoAim) {
	
		// fire is not rolled here, so it keeps its last static value (0 before any roll).
		change = Math.abs(random.nextInt() % 8);
		bossFire = Math.abs(random.nextInt() % 8);
		roll = Math.abs(random.nextInt() % 2);

		this.goodsA = smallGoods;
		this.goodsB = bigGoods;

		timer = 0;
		spawned = 0;
		bossSpawned = 0;
		bloons = new Shooter[maxBloons];

		int type;
		
		for (int i = 0; i < maxBloons; i++) {
			// Slot parity and level pick the sprite: even slots at level 2 use image1, type 6 and
			// auto-aim. Odd slots at level 3 use image1 with type 7. All other slots use image2
			// and altTwo with type 7.
			if (i % 2 == 0) //AKA EVEN NUMBERS
			{
				if (GameLevel.level == 2) {
					type = 6;
					bloons[i] =
							new Shooter(screen, smallGoods, bigGoods, image1, alt, type, shadow, smallPop,
									bigPop, true);
				} else {
					type = 7;
					bloons[i] =
							new Shooter(screen, smallGoods, bigGoods, image2, altTwo, type, shadow,
									smallPop, bigPop, false);
				}
			}

			else //ODD NUMBERS
			{
				if (GameLevel.level == 3)
				{
					type = 7;
					bloons[i] =
							new Shooter(screen, smallGoods, bigGoods, image1, alt, type, shadow, smallPop,
									bigPop, false);
				} else {
					type = 7;
					bloons[i] =
							new Shooter(screen, smallGoods, bigGoods, image2, altTwo, type, shadow,
									smallPop, bigPop, false);
				}
			}

			bloons[i].hitPoints = ((GameLevel.level + 1) << 2) + 2;
		}

		boss = new Shooter(screen, smallGoods, bigGoods, image3, bossAlt, 7, shadow, smallPop, bigPop, false);
		boss.hitPoints = (GameLevel.level + 1) * 10 + 6;
	}

	final public void spawn(boolean bossStage) {

		if (bossStage) {
			// bossSpawned stops a second boss spawn until a new spawner resets the counter.
			if (!boss.active && bossSpawned < 1) {
				boss.spawn();
				boss.hitPoints = (GameLevel.level + 1) * 10 + 6;
				bossSpawned++;
			}

		} else {
			// timer cycles 0..19, so the timer == 1 branch runs once every 20 calls, starting on
			// the first call.
			timer = (timer + 1) % 20;

			if (timer == 1) {
				for (int i = 0; i < maxBloons; i++) {
					// A slot is free only once it is inactive and has also finished firing.
					if (!bloons[i].active && !bloons[i].firing) {
						// Both branches break, so at most one bloon spawns per tick, and none
						// spawn after the eighth.
						if (spawned < 8) {
							bloons[i].spawn();

							// spawned is compared before it is incremented, so with change 0 the
							// very first bloon gets the fire request.
							if (spawned == change) {
								bloons[i].fireRequested = true;

								if (fire == 0) {
									bloons[i].charged = true;
								} else {
									bloons[i].charged = false;
								}
							}

							// Special requests happen only on the level whose number equals roll
							// (0 or 1).
							if (GameOverState.levelNumber == roll) {
								if (spawned == bossFire) {
									bloons[i].specialRequested = true;
								}
							}

							bloons[i].hitPoints = ((GameLevel.level + 1) << 2) + 2;
							spawned++;
							break;
						} else {
							break;
						}
					}
				}
			}
		}

	}

	final public void updateBloons(boolean bossStage, boolean inFront) {
		if (bossStage) {
			boss.update(inFront);

		} else {
			for (int i = 0; i < maxBloons; i++) {
				if (bloons[i].active || bloons[i].firing) {
					bloons[i].update(inFront);
				}
			}
		}
	}

	final public void reset() {
		goodsA.draw();
		goodsB.draw();
	}
} //end spawner class!!
