/**
 * Holds the per-level tile images and two shared actor sprites, and draws one frame of gameplay.
 * The constructor builds the actors and a GameLogic scene renderer. It then takes lives, level,
 * the finished flag and score from the saved "game" record, unless MainCanvas.paused selects a
 * fresh game, and finally loads a BloonSpawner for the level. render is called per frame. It draws
 * the wrapping background for levels 0 to 3, the HUD, the health bar, and the lives, level and
 * bonus digits, then drives the spawner and the renderer. State is shared through static fields
 * here and in GameLogic, GameOverState and LoadingScene, so render must only run after the
 * constructor has set currentStage.
 */
public final class GameLevel {

    /**
     * Canvas that every draw call goes through.
     */
    private MainCanvas screen;
    /**
     * Several fields take a parameter of a different name, e.g. roadTiles gets titleImage and
     * treeTiles gets skyImage; the constructor assignments are the actual mapping.
     */
    private ImageHolder roadTiles,
            tigerTiles,
            groundTiles,
            grassTiles,
            treeTiles,
            hudTiles,
            tigerBigTiles,
            robberTiles,
            smallFallTiles,
            bigFallTiles,
            cateranFallTiles,
            digitTiles,
            bonzeBigTiles,
            bonzeBigFallTiles,
            bookTiles,
            lifeBloodBigTiles,
            lifeBloodSmallTiles,
            forestTiles,
            boss3Tiles,
            boss3BackTiles,
            desertTiles,
            geezerTiles,
            geezerShownTiles;
    /**
     * Both actors are built from the same life-blood and book images and are handed to the
     * renderer and to every spawner.
     */
    private MovingSprite primaryActor,
            secondaryActor;
    /**
     * Lives start at 5 and are decremented by render whenever the score drops to zero.
     */
    public static int lives = 5;
    /**
     * Selects both the background drawn in render and the spawner built by loadStage; only 0 to 3
     * have a branch.
     */
    public static int level = 0;
    /**
     * render only reads this; the constructor and loadStage for stages 1 to 3 reset it to 0.
     */
    public static int scrollOffset;
    /**
     * Static, so a newly constructed GameLevel replaces the previous stage and renderer.
     */
    private static BloonSpawner currentStage;
    private static GameLogic sceneRenderer;

    public GameLevel() {
    }

    // Constructor assigns passed tiles to class members, restores a saved game if there is one
    // and calls the loadStage method to load the current stage.
    public GameLevel(MainCanvas canvas,

            ImageHolder playerImage,
            ImageHolder tigerImage, ImageHolder backgroundImage, ImageHolder forwardImage, ImageHolder roadImage,
            ImageHolder skyImage, ImageHolder topImage, ImageHolder goImage,
            ImageHolder tigerBigImage,
            ImageHolder winImage,
            ImageHolder loseImage,
            ImageHolder titleImage,
            ImageHolder robberImage,
            ImageHolder smallFallImage,
            ImageHolder bigFallImage,
            ImageHolder cateranFallImage,
            ImageHolder numberImage,
            ImageHolder bonzeBigImage,
            ImageHolder bonzeBigFallImage,
            ImageHolder bookImage,
            ImageHolder lifeBloodBigImage,
            ImageHolder lifeBloodSmallImage,

            ImageHolder playerRayImage,
            ImageHolder thirdImage,
            ImageHolder boss3Image,
            ImageHolder boss3BackImage,
            ImageHolder fourImage,
            ImageHolder geezerImage,
            ImageHolder geezerShownImage,
            ImageHolder rollImage,
            ImageHolder fontImage) {

        // Instantiate the character sprites
        primaryActor = new MovingSprite(canvas, lifeBloodBigImage, lifeBloodSmallImage, bookImage);
        secondaryActor = new MovingSprite(canvas, lifeBloodBigImage, lifeBloodSmallImage, bookImage);

        // Assign tiles
        screen = canvas;
        roadTiles = titleImage;
        tigerTiles = tigerImage;
        groundTiles = backgroundImage;
        grassTiles = roadImage;
        treeTiles = skyImage;
        hudTiles = topImage;
        tigerBigTiles = tigerBigImage;
        robberTiles = robberImage;
        smallFallTiles = smallFallImage;
        bigFallTiles = bigFallImage;
        cateranFallTiles = cateranFallImage;
        digitTiles = numberImage;
        bonzeBigTiles = bonzeBigImage;
        bonzeBigFallTiles = bonzeBigFallImage;
        bookTiles = bookImage;
        lifeBloodBigTiles = lifeBloodBigImage;
        lifeBloodSmallTiles = lifeBloodSmallImage;
        forestTiles = thirdImage;
        boss3Tiles = boss3Image;
        boss3BackTiles = boss3BackImage;
        desertTiles = fourImage;
        geezerTiles = geezerImage;
        geezerShownTiles = geezerShownImage;

        // Create a new GameScene instance
        scrollOffset = 0;
        // The renderer receives titleImage, the same image used as the level 1 background.
        sceneRenderer = new GameLogic(canvas, playerImage, titleImage, goImage, primaryActor, secondaryActor, playerRayImage);

        // Restore from a saved game
        if (MainCanvas.paused) {
            // The menu sets paused to true for its first entry, so a new game ignores any saved
            // record.
            level = 0;
            lives = 5;
        } else {
            // The record has the form lives#level#finished#score, e.g. "3#2#1#80" gives 3 lives,
            // level 2, finished set and score 80.
            String tempStr = Reporter.readRecord("game");

            if (tempStr == null) {
                level = 0;
                lives = 5;
            } else {
                String[] lblStr = Reporter.split(tempStr, "#");

                // Restore lives and level
                lives = Integer.parseInt(lblStr[0]);

                level = Integer.parseInt(lblStr[1]);

                // Only the exact text "1" counts as finished.
                if (lblStr[2].equals("1")) {
                    LoadingScene.finished = true;
                } else {
                    LoadingScene.finished = false;
                }

                GameLogic.score = Integer.parseInt(lblStr[3]);

            }
        }

        // Runs after level is final, so the restored level is the one whose spawner is built.
        loadStage(level);
    }

    public final void render() {
        int l = level;
        int sx = scrollOffset;

        if (l == 0)
        {
            // Wraps the 176-pixel-wide background. With scrollOffset 200, xsh is 24: source x 24
            // to 175 is drawn at screen x 0, and source x 0 to 23 fills screen x 152 onward.
            int xsh = sx % 176;
            screen.drawImage(0, 76, 176 - xsh, 84, xsh, 0, groundTiles);
            screen.drawImage(176 - xsh, 76, xsh, 84, 0, 0, groundTiles);

            // Tiles repeat every 22 pixels. With xsh 24, gxsh is 2, so the 8 columns start at -2
            // and end at 174.
            int gxsh = xsh % 22;
            for (int i = 0; i < 8; ++i) {
                // With a non-zero shift, an extra tile at 176 - gxsh covers the gap left at the
                // right edge.
                if (gxsh != 0) {
                    screen.drawImage(176 - gxsh, 160, 22, 48, 0, 0, grassTiles);
                    screen.drawImage(176 - gxsh, 28, 22, 24, 0, 0, treeTiles);
                    screen.drawImage(176 - gxsh, 52, 22, 24, 0, 0, treeTiles);
                }
                screen.drawImage(i * 22 - gxsh, 160, 22, 48, 0, 0, grassTiles);
                screen.drawImage(i * 22 - gxsh, 28, 22, 24, 0, 0, treeTiles);
                screen.drawImage(i * 22 - gxsh, 52, 22, 24, 0, 0, treeTiles);
            }
        } else if (l == 1)
        {
            // Levels 1 to 3 wrap a full-screen 176x208 background the same way.
            int xsh = sx % 176;
            screen.drawImage(0, 0, 176 - xsh, 208, xsh, 0, roadTiles);
            screen.drawImage(176 - xsh, 0, xsh, 208, 0, 0, roadTiles);
        } else if (l == 2)
        {
            int xsh = sx % 176;
            screen.drawImage(0, 0, 176 - xsh, 208, xsh, 0, forestTiles);
            screen.drawImage(176 - xsh, 0, xsh, 208, 0, 0, forestTiles);
        } else if (l == 3)
        {
            int xsh = sx % 176;
            screen.drawImage(0, 0, 176 - xsh, 208, xsh, 0, desertTiles);
            screen.drawImage(176 - xsh, 0, xsh, 208, 0, 0, desertTiles);
        }

        // Draw the HUD (Heads Up Display)
        screen.drawImage(0, 0, 176, 28, 0, 0, hudTiles);

        // Render the health bar depending on the score
        if (GameLogic.score <= 0) {
            // When the score is used up, one life is lost and the score refills to 100, so the bar
            // restarts full.
            GameLogic.score = 100;
            lives--;
            LoadingScene.finished = false;

            if (lives <= 0) {
                // Records when the lives ran out.
                LoadingScene.stateStartTime = System.currentTimeMillis();
            }
        } else {
            // Scales the missing part of 100 to 60 pixels, e.g. score 75 gives (25 * 60) / 100 =
            // 15.
            int tmpScore = (100 - GameLogic.score) * 60 / 100;
            screen.drawHealthBar(1, 14, 61, 5, tmpScore);	    
        }

        // Draw number of lives left and current level number
        screen.drawImage(41, 2, 8, 10, lives == 0 ? 9 * 8 : 8 * (lives - 1), 0, digitTiles);
        // The digit strip holds 1 to 9 at 8 * (d - 1) and 0 at 72, so offset 8 * l shows level 0
        // as "1" and level 3 as "4".
        screen.drawImage(165, 0, 8, 10, 8 * l, 0, digitTiles);

        // Draw the bonus counter
        if (LoadingScene.bonusPoints > 0) {
            // Each digit is drawn 8 pixels further right from x 90. For 105, "1" uses source 0 at
            // x 90, "0" uses source 72 at x 98, and "5" uses source 32 at x 106.
            String coinscollected = Integer.toString(LoadingScene.bonusPoints);

            for (int xxx = 0; xxx < coinscollected.length(); xxx++) {
                // Digit 0 sits after digit 9 in the digit strip
                if (Integer.parseInt(coinscollected.substring(xxx, xxx + 1)) == 0) {
                    screen.drawImage(90 + (xxx << 3), 11, 8, 10, 9 * 8, 0, digitTiles);
                } else {
                    screen.drawImage(90 + (xxx << 3), 11, 8, 10, 8 * (Integer.parseInt(coinscollected.substring(xxx, xxx + 1)) - 1), 0, digitTiles);
                }
            }
        } else {
            // A bonus of zero or less shows a single 0 glyph.
            screen.drawImage(90, 11, 8, 10, 9 * 8, 0, digitTiles);
        }

        // Render current enemies
        currentStage.updateBloons(GameOverState.bossStage, false);

        // Render scene
        sceneRenderer.update(currentStage);

        // Runs after update, so this step sees the current stage's state.
        sceneRenderer.step();

        // Render enemies
        if (!GameOverState.scrolling) {
            // Restart the stage
            if (GameOverState.restart) {
                // Cleared before reloading so that a restart request is handled only once.
                GameOverState.restart = false;
                loadStage(level);
            }

            // Generate enemies
            currentStage.spawn(GameOverState.bossStage);

            // Update enemies
            currentStage.updateBloons(GameOverState.bossStage, true);
        }

        // Runs at the end of every frame, including while scrolling.
        currentStage.reset();
    }

    /**
     * Stages 0 and 1 use a spawner constructor with two counts and two flags; stages 2 and 3 pass
     * six enemy images instead. Any other number leaves currentStage unchanged. Each branch clears
     * the boss, the boss-stage flag and levelNumber, but only stages 1 to 3 reset scrollOffset.
     */
    private void loadStage(int stageNo) {
        if (stageNo == 0)
        {
            currentStage = new BloonSpawner(screen, tigerTiles, tigerBigTiles, smallFallTiles,
                    bigFallTiles, 6, 6, bookTiles, lifeBloodBigTiles, lifeBloodSmallTiles,
                    primaryActor, secondaryActor, true, true);

            currentStage.boss.active = false;
            GameOverState.bossStage = false;
            GameOverState.levelNumber = 0;

        } else if (stageNo == 1)
        {
            currentStage = new BloonSpawner(screen, robberTiles, bonzeBigTiles, cateranFallTiles,
                    bonzeBigFallTiles, 7, 7, bookTiles, lifeBloodBigTiles, lifeBloodSmallTiles,
                    primaryActor, secondaryActor, false, false);

            currentStage.boss.active = false;
            GameOverState.bossStage = false;
            GameOverState.levelNumber = 0;
            scrollOffset = 0;

        } else if (stageNo == 2)
        {
	    // Console trace around building stage 2.
	    System.out.println("start level two");
            currentStage = new BloonSpawner(screen, tigerTiles, robberTiles, boss3Tiles,
                    smallFallTiles, cateranFallTiles, boss3BackTiles, bookTiles, lifeBloodBigTiles,
                    lifeBloodSmallTiles,
                    primaryActor, secondaryActor, false);

            currentStage.boss.active = false;
            GameOverState.bossStage = false;
            GameOverState.levelNumber = 0;
	    System.out.println("start level two two");
            scrollOffset = 0;
        } else if (stageNo == 3) {
            currentStage = new BloonSpawner(screen, bonzeBigTiles, boss3Tiles, geezerTiles, bonzeBigFallTiles,
                    boss3BackTiles, geezerShownTiles, bookTiles, lifeBloodBigTiles, lifeBloodSmallTiles,
                    primaryActor, secondaryActor, false);

            currentStage.boss.active = false;
            GameOverState.bossStage = false;
            GameOverState.levelNumber = 0;
            scrollOffset = 0;
        }
    }
}
