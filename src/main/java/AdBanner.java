import javax.microedition.lcdui.Image;

/**
 * An ad banner: its image and the URL that a click opens.
 */
public final class AdBanner {
    public String url;
    public Image image;

    public AdBanner(String url, Image image) {
        this.url = url;
        this.image = image;
    }
}
