/*
 * Base for screens; LoadingScreen loads the resourcePaths images before calling loadImages with
 * the canvas.
 */
import java.util.Vector;

abstract class Screen {

    MainCanvas screen;
    int progress;
    Vector resourcePaths;

    public abstract void loadImages(MainCanvas canvas);

    public abstract void flush();

    public abstract void onKeyPress(int key);

    public abstract void onKeyRelease(int key);

    public abstract void paint();
}
