/*
 * Draws one day's weather panel on a fixed-size canvas: a stack of layer animations chosen by its
 * AnimationHandler, a day label on a translucent box, and three temperatures along the bottom. The
 * handler starts with an empty list, so layers appear only after procureAnim_Contents has been
 * called with a state. Each JavaFX pulse runs draw, which fetches the handler's current list
 * afresh, so a rebuilt list shows on the next frame.
 */
package animator.weatheranimator;

import animator.ContentsAnim;

import java.util.ArrayList;

import javafx.animation.AnimationTimer;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class AnimationConveyorW {

    private final Canvas canvas;
    public final AnimationHandler handler;
    private final AnimationTimer timer;

    private WeatherDrawingState drawingState;

    private GraphicsContext gc;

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
    private int textPos [] = {10, 25};
    private boolean shouldDraw = true;

    public AnimationConveyorW(double layoutX, double layoutY, int sprWidth, int sprHeight,
            WeatherDrawingState drawingState) {
        fontStyling = Font.loadFont(getClass().getResourceAsStream("/" + font.getUrl()),
                font.getSize());
        this.drawingState = drawingState;

        canvas = new Canvas(sprWidth, sprHeight);
        canvas.setLayoutX(layoutX);
        canvas.setLayoutY(layoutY);

        handler = new AnimationHandler();

        gc = canvas.getGraphicsContext2D();

        timer = new AnimationTimer() {
            @Override
            public void handle(long now) {
                draw();
            }
        };
        timer.start();
        startAnimation();
    }

    public void procureAnim_Contents(WeatherDrawingState drawingState) {
        // The state passed here chooses layers only; the labels keep reading the state given to
        // the constructor.
        this.handler.procureAnim_Contents(drawingState);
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

    public void setShouldUpdate(boolean b) {
        handler.setShouldUpdate(b);
    }

    public void setVisible(boolean b) {
        canvas.setVisible(b);
    }

    public boolean isVisible() {
        return (canvas.isVisible());
    }

    public void draw() {
        gc.clearRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (canvas.isVisible() && shouldDraw) {

            // A missing day name is shown as the text "null" rather than failing.
            String s = drawingState.dayString == null ? "null" : drawingState.dayString;



            ArrayList<ContentsAnim> drawable = handler.getDrawList();

            // k counts images actually drawn; null frames are skipped before it increments.
            int k = 0;
            for (ContentsAnim anim : drawable) {
                Image currentImage = anim.getCurrentImage();
                if (currentImage == null) {
                    continue;
                }
                double scaleX = canvas.getWidth() / currentImage.getWidth();
                double scaleY = canvas.getHeight() / currentImage.getHeight();
                double scale = Math.min(scaleX, scaleY);

                double scaledWidth = currentImage.getWidth() * scale;
                double scaledHeight = currentImage.getHeight() * scale;

                double offsetX = 0;
                double offsetY = 0;

                if (anim.fileBaseName.startsWith("snow")) {
                    // Spreads rain and snow layers 6 px apart around the centre and drops odd ones
                    // 3 px: with 5 entries, k 4 gives x +12 and y 0. Copies made by
                    // ContentsAnim.copy have an empty fileBaseName, so only the original snow and
                    // rain layers take this branch.
                    offsetX = k * 6 - (drawable.size() - 1) * 3;
                    offsetY = (k % 2 == 0 ? 0 : 3);

                    offsetX = (canvas.getWidth() - scaledWidth) / 2 + offsetX;
                    offsetY = (canvas.getHeight() - scaledHeight) / 2 + offsetY;
                } else if (anim.fileBaseName.startsWith("rain")) {
                    offsetX = k * 6 - (drawable.size() - 1) * 3;
                    offsetY = (k % 2 == 0 ? 0 : 3);

                    offsetX = (canvas.getWidth() - scaledWidth) / 2 + offsetX;
                    offsetY = (canvas.getHeight() - scaledHeight) / 2 + offsetY;
                } else {
                    offsetX = (canvas.getWidth() - scaledWidth) / 2;
                    offsetY = (canvas.getHeight() - scaledHeight) / 2;
                }

                gc.drawImage(currentImage, offsetX, offsetY, scaledWidth, scaledHeight);
                k++;
            }
            gc.setFill(new Color(0, 0, 0, 0.5));
            gc.setFont(fontStyling);
            // Box width is a rough text width of half the font size per character: Museno at 16
            // with "Monday" gives 48 px, and the box spans the 12 px above the text baseline at y
            // 25.
            int marg = (int) (fontStyling.getSize() * s.length() * 0.5);
            gc.fillRoundRect(textPos[0], textPos[1] - 12, marg, 12, 10, 10);
            gc.setFill(Color.WHITE);
            gc.fillText(s, textPos[0], textPos[1]);

            
            // Min, current and max temperatures sit at thirds of the width, at y 25 + 0.8 x
            // height, about 127 on a 128 px canvas; weatherData must be non-null while the panel
            // is visible.
            gc.fillText(drawingState.weatherData.temp_min+ "", textPos[0], textPos[1] + canvas.getHeight()* 0.8);
            gc.fillText(drawingState.weatherData.temp+ "", textPos[0] + canvas.getWidth()/ 3, textPos[1] + canvas.getHeight()* 0.8);
            
            gc.fillText(drawingState.weatherData.temp_max+ "", textPos[0] + canvas.getWidth()/ 3* 2, textPos[1] + canvas.getHeight()* 0.8);
            
        }
    }

    public void addToRoot(Pane root) {
        root.getChildren().add(canvas);
    }

}
