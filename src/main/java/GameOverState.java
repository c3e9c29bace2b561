/**
 * Static state of the game scene, shared by the level, the logic and the enemies.
 */
public final class GameOverState {
    public static boolean bossStage;
    public static boolean transition;  // you-win banner showing
    public static boolean restart;     // load the next stage
    public static int levelNumber;     // wave number in the stage
    public static boolean scrolling;   // walk phase between waves
    public static boolean walkFrame;
    public static int scrollOffset;
}
