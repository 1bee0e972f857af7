/*
 * Keeps a fixed set of weather layer animations loaded from the classpath, plus a draw list that a
 * JavaFX timer advances on each pulse while updating is on. procureAnim_Contents rebuilds that
 * list from a WeatherDrawingState and adds a remote image layer whose frame count comes from
 * len.txt over HTTP. List order is paint order, so clouds end up at the bottom and fog on top.
 * Each layer object is reused across rebuilds, so an animation keeps its frame position while it
 * stays in the scene.
 */
package animator.weatheranimator;

import animator.ContentsAnim;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;

import javafx.animation.AnimationTimer;
import javafx.scene.image.Image;

public class AnimationHandler {

    private ContentsAnim tree;
    private ContentsAnim details;
    private ContentsAnim cloud0;
    private ContentsAnim cloud1;
    private ContentsAnim cloud2;
    private ContentsAnim cloud3;
    private ContentsAnim cloud4;

    private ContentsAnim error;
    private ContentsAnim connectionError;
    private ContentsAnim night;

    private ContentsAnim fog;
    private ContentsAnim lightning;

    private ContentsAnim wind;

    private ContentsAnim rain1;
    private ContentsAnim rain2;
    private ContentsAnim rain3;
    private ContentsAnim rain4;

    private ContentsAnim allRain[];

    private ContentsAnim ground_snow;
    private ContentsAnim snow1;
    private ContentsAnim snow2;
    private ContentsAnim snow3;
    private ContentsAnim snow4;

    private ContentsAnim allSnow[];

    private ArrayList<ContentsAnim> drawListInternal = new ArrayList<ContentsAnim>();

    private boolean shouldUpdate = true;

    /**
     * All images load here, so a missing resource file makes construction throw.
     */
    AnimationHandler() {
        initAnimations();
        startAnimation();
    }

    private void initAnimations() {
        tree = new ContentsAnim("tree", 10, 0, 120000000);
        details = new ContentsAnim("details", 10, 0, 120000000);
        // Single-frame layers never advance, so their speed has no effect.
        cloud0 = new ContentsAnim("clouds_0_", 1, 0, 180000000);
        cloud1 = new ContentsAnim("clouds_1_", 11, 0, 120000000);
        cloud2 = new ContentsAnim("clouds_2_", 11, 0, 120000000);
        cloud3 = new ContentsAnim("clouds_3_", 11, 0, 120000000);
        cloud4 = new ContentsAnim("clouds_4_", 11, 0, 120000000);
        night = new ContentsAnim("night", 1, 0, 0);
        ground_snow = new ContentsAnim("ground_snow", 1, 0, 0);
        rain1 = new ContentsAnim("rain", 10, 0, 20000000);
        lightning = new ContentsAnim("lightning", 11, 0, 120000000);
        wind = new ContentsAnim("wind", 8, 0, 120000000);

        fog = new ContentsAnim("fog", 1, 0, 20000000);

        snow1 = new ContentsAnim("snow", 10, 0, 120000000);
        // The copies share snow1's images but start at frames 2, 5 and 8, so the stacked layers
        // fall out of step.
        snow2 = snow1.copy(2);
        snow3 = snow1.copy(5);
        snow4 = snow1.copy(8);

        // Rain works the same way, with copies starting at frames 1 to 3; these copies have an
        // empty fileBaseName.
        rain2=rain1.copy(1);
        rain3=rain1.copy(2);
        rain4=rain1.copy(3);

        // procureAnim_Contents takes the first drawSnow or drawRain entries from these arrays; snow
        // levels above 4 (621, 622) draw all four snow layers.
        allSnow = new ContentsAnim[] { snow1, snow2, snow3, snow4 };
        allRain = new ContentsAnim[] { rain1, rain2, rain3, rain4 };
        // ContentsAnim( file, number of files, starting index, speed)

        error = new ContentsAnim("ground_error", 1, 0, 0);
        connectionError = new ContentsAnim("connecterror", 1, 0, 0);

    }

    public void setShouldUpdate(boolean b) {
        this.shouldUpdate = b;
    }

    private void startAnimation() {
        new AnimationTimer() {
            @Override
            public void handle(long now) {
                // Iterates whatever list the field holds at this moment; procureAnim_Contents
                // swaps in a new list rather than editing the old one.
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
        // Both methods read the same anim.assets folder, which must end with "/".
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

    /**
     * HttpClient.send blocks the calling thread until the reply arrives; the body is trimmed, and
     * non-numeric text throws NumberFormatException, which procureAnim_Contents catches.
     */
    public int getRemoteAnimationSlidesLen() throws IOException, InterruptedException {
        String url = System.getProperty("anim.assets", "https://anim-assets.example/images/");

        String s = "len.txt";
        URI uri = URI.create(url + s);

        HttpClient client = HttpClient.newHttpClient();
        HttpRequest req = HttpRequest.newBuilder(uri).build();

        // The status code is not checked, so an error-page body fails to parse below.
        HttpResponse<String> res = client.send(req, HttpResponse.BodyHandlers.ofString());
        return Integer.parseInt(res.body().trim());
    }

    public void procureAnim_Contents(WeatherDrawingState drawingState) {
        ContentsAnim remoteAnim = null;
        ArrayList<ContentsAnim> list = new ArrayList<ContentsAnim>();

        // Local copies, so a failed fetch adds the error layer without changing the state object.
        boolean error_insert=drawingState.error;
        boolean connection_error_insert=drawingState.connectError;
        
        // An IO or interrupt failure, or a len.txt that is not a number, still builds the scene,
        // leaving out the remote layer and adding the error layer.
        try {
            int len = getRemoteAnimationSlidesLen();
            Image[] images = procureRemoteImages(len);
            // Remote frames change every 240 ms (240000000 ns).
            remoteAnim = new ContentsAnim(images, len, 0, 240000000);
        }
        catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            error_insert=true;
        }
        catch (InterruptedException e) {
            e.printStackTrace();
            error_insert=true;
        }

        int rainQuantity = drawingState.drawRain;
        int snowQuantity = drawingState.drawSnow;
        int windBool = drawingState.drawWind;
        int cloudsType = drawingState.drawClouds;
        int lightningBool = drawingState.drawLightning;
        int fogBool = drawingState.drawFog;
        int groundSnowBool = drawingState.drawSnowOnTheGround;
        int nightBool = drawingState.drawNight;
        // cloudsType
        switch (cloudsType) {
            case 0:
                list.add(cloud0);
                break;
            case 1:
                list.add(cloud1);
                break;
            case 2:
                list.add(cloud2);
                break;
            case 3:
                list.add(cloud3);
                break;
            case 4:
                list.add(cloud4);
                break;
            default:
                break;
        }
        // These flags count as on when >= 0, so 0 adds the layer and only negative values leave it
        // out; night needs exactly 1, and fog needs more than 0.
        if (lightningBool >= 0)
            list.add(lightning);
        list.add(tree);
        list.add(details);
        // Error layers come after tree and details, so they paint over them.
        if (error_insert)
            list.add(error);
        if (connection_error_insert)
            list.add(connectionError);

        if (snowQuantity >= 0) {
            // A drawSnow of 6 gives four layers; 0 or a negative value gives none.
            for (int i = 0; i < Math.min(snowQuantity, allSnow.length); i++) {
                list.add(allSnow[i]);
            }
        }
        if (rainQuantity >= 0) {
            // Rain is not capped: drawRain must be at most 4, because a larger value indexes past
            // allRain and throws.
            for (int i = 0; i < rainQuantity; i++) {
                list.add(allRain[i]);
            }
        }
        if (windBool >= 0)
            list.add(wind);
        if (groundSnowBool >= 0)
            list.add(ground_snow);
        if (nightBool == 1)
            list.add(night);

        // The remote layer sits above night and below fog.
        if (remoteAnim != null)
            list.add(remoteAnim);
        
        if (fogBool > 0)
            list.add(fog);

        drawListInternal = new ArrayList<ContentsAnim>(list);

    }

}
