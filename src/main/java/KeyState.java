/**
 * Key flags shared by the scenes and the game logic.
 */
public final class KeyState {
    public static boolean left, right, up, down;
    public static boolean select, special, attack, fire, aux, one;
}
