import javax.microedition.lcdui.Image;

/**
 * One reusable image slot of MainCanvas. A resource that fails to load leaves image null.
 */
public final class ImageHolder {
    public Image image = null;
    public int width;
    public int height;
    public int count;
    public int tag;

    public final void load(String path) {
        try {
            image = Image.createImage(path);
            width = image.getWidth();
            height = image.getHeight();
        } catch (Exception e) {
            image = null;
        }
    }
}
