/*
 * Owns a draw list of frame animations and advances every entry's frame on each JavaFX pulse while
 * updating is on. It can also build an image sequence from numbered PNGs under a configurable
 * asset URL.
 */
package animator;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;

import javafx.animation.AnimationTimer;
import javafx.scene.image.Image;

public class AnimationManager {

    private ArrayList<ContentsAnim> drawListInternal = new ArrayList<ContentsAnim>();

    private boolean shouldUpdate = true;

    public AnimationManager(ArrayList<ContentsAnim> drawListInternal) {
        this.drawListInternal = drawListInternal;
        startAnimation();
    }

    /**
     * Turning this off freezes frames where they are, while the list itself keeps being drawn.
     */
    public void setShouldUpdate(boolean b) {
        this.shouldUpdate = b;
    }

    private void startAnimation() {
        new AnimationTimer() {
            @Override
            public void handle(long now) {
                if (shouldUpdate) {
                    for (ContentsAnim anim : drawListInternal) {
                        anim.updateIndex(now);
                    }
                }
            }
        }.start();
    }

    public ArrayList<ContentsAnim> getDrawList() {
        return drawListInternal;
    }

    /**
     * Builds len images named blurb1.png to blurbN.png from the anim.assets folder; len 0 gives an
     * empty array.
     */
    public Image[] procureRemoteImages(int len) throws MalformedURLException, IOException {
        // The anim.assets system property overrides the default folder and must end with "/",
        // since file names are appended directly; len 3 yields blurb1.png, blurb2.png and
        // blurb3.png.
        String url = System.getProperty("anim.assets", "https://anim-assets.example/images/");

        String s = "blurb";
        String ext = ".png";

        Image[] arr = new Image[len];

        for (int i = 0; i < len; i++) {
            URI uri = URI.create(url + s + (i + 1) + ext);
            arr[i] = new Image(uri.toString());

        }
        return arr;
    }

}
