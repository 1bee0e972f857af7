/*
 * Shows a list of frame animations on one fixed-size canvas, drawing every entry's current frame
 * on each JavaFX pulse. The caller's list is handed to an AnimationManager, which advances each
 * entry's frame index on its own timer. Draw reads that same list, so both see any change the
 * caller makes to it. Each image is scaled to fit inside the canvas with its aspect ratio kept and
 * is centred, and later entries paint over earlier ones.
 */
package animator;

import java.util.ArrayList;

import javafx.animation.AnimationTimer;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class AnimationConveyor {

    private final Canvas canvas;
    public final AnimationManager manager;
    private final AnimationTimer timer;

    private GraphicsContext gc;

    /**
     * Pairs a font file on the classpath with a point size; the constructor prefixes the path with
     * "/" so it resolves from the classpath root.
     */
    public enum FontFormatLocal {
        Djuwara("font/Djuwara/Djuwara-1jgBe.ttf", 12),
        Museno("font/Museno/Museno-3l4yp.ttf", 16);

        private String url;
        private int size;

        FontFormatLocal(String url, int size) {
            this.url = url;
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public int getSize() {
            return size;
        }

    }

    private Font fontStyling;
    FontFormatLocal font = FontFormatLocal.Museno;

    private boolean shouldDraw = true;

    public AnimationConveyor(ArrayList<ContentsAnim> drawListInternal, double layoutX, double layoutY, int sprWidth,
            int sprHeight) {
        fontStyling = Font.loadFont(getClass().getResourceAsStream("/" + font.getUrl()),
                font.getSize());

        canvas = new Canvas(sprWidth, sprHeight);
        canvas.setLayoutX(layoutX);
        canvas.setLayoutY(layoutY);

        manager = new AnimationManager(drawListInternal);

        gc = canvas.getGraphicsContext2D();

        // Calls draw on every pulse; startAnimation below registers a second timer that does the
        // same.
        timer = new AnimationTimer() {
            @Override
            public void handle(long now) {
                draw();
            }
        };
        timer.start();
        startAnimation();
    }

    public Canvas getCanvas() {
        return canvas;
    }

    private void startAnimation() {
        new AnimationTimer() {
            @Override
            public void handle(long now) {
                draw();
            }
        }.start();
    }

    public void setVisible(boolean b) {
        canvas.setVisible(b);
    }

    public boolean isVisible() {
        return (canvas.isVisible());
    }

    public void draw() {
        // Clearing comes before the visibility check, so a hidden canvas is left empty rather than
        // holding its last frame.
        gc.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (canvas.isVisible() && shouldDraw) {
            for (ContentsAnim anim : manager.getDrawList()) {
                Image currentImage = anim.getCurrentImage();
                if (currentImage == null) {
                    continue;
                }
                double scaleX = canvas.getWidth() / currentImage.getWidth();
                double scaleY = canvas.getHeight() / currentImage.getHeight();
                // The smaller ratio makes the whole image fit: a 256x128 image on a 128x128 canvas
                // gives scales 0.5 and 1, so 0.5 is used, and the image is drawn 128x64 at offset
                // (0, 32).
                double scale = Math.min(scaleX, scaleY);

                double scaledWidth = currentImage.getWidth() * scale;
                double scaledHeight = currentImage.getHeight() * scale;

                double offsetX = (canvas.getWidth() - scaledWidth) / 2;
                double offsetY = (canvas.getHeight() - scaledHeight) / 2;

                gc.drawImage(currentImage, offsetX, offsetY, scaledWidth, scaledHeight);
            }
            gc.setFill(new Color(0, 0, 0, 0.5));
            gc.setFont(fontStyling);

        }
    }

    public void addToRoot(Pane root) {
        root.getChildren().add(canvas);
    }

}
