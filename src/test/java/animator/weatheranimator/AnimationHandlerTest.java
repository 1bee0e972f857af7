package animator.weatheranimator;

import animator.AnimationManager;
import animator.ContentsAnim;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;

import org.junit.jupiter.api.Test;

import support.Fx;
import support.TestServer;

import weather.WeatherData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AnimationHandlerTest {

    private static List<ContentsAnim> scene(int weatherID) throws Exception {
        return Fx.call(() -> {
            AnimationHandler handler = new AnimationHandler();
            handler.procureAnim_Contents(new WeatherDrawingState(new WeatherData(weatherID, 0, 0, 0, 0), 0, 1));
            return handler.getDrawList();
        });
    }

    private static TestServer assetServer(int images) throws Exception {
        TestServer server = new TestServer();
        server.serveImages(images);
        System.setProperty("anim.assets", server.url() + "/images/");
        return server;
    }

    private static long count(List<ContentsAnim> layers, String name) {
        return layers.stream().filter(a -> a.fileBaseName.equals(name)).count();
    }

    @Test
    void sceneHoldsTheRemoteLayerFromTheAssetServer() throws Exception {
        try (TestServer ignored = assetServer(3)) {
            List<ContentsAnim> layers = scene(800);
            ContentsAnim remote = layers.get(layers.size() - 1);
            assertEquals("", remote.fileBaseName);
            assertEquals(3, remote.imageArray.length);
            for (Image image : remote.imageArray) assertFalse(image.isError());
            assertEquals(0, count(layers, "ground_error"));
            assertEquals(List.of("clouds_0_", "tree", "details"),
                    layers.subList(0, 3).stream().map(a -> a.fileBaseName).toList());
        }
    }

    @Test
    void sceneHoldsTheErrorLayerWhenTheAssetServerFails() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("anim.assets", "http://127.0.0.1:" + closedPort + "/images/");
        List<ContentsAnim> layers = scene(800);
        assertEquals(1, count(layers, "ground_error"));
        assertEquals(0, count(layers, ""));
        // An error page in place of len.txt
        try (TestServer server = new TestServer()) {
            System.setProperty("anim.assets", server.url() + "/images/");
            layers = scene(800);
            assertEquals(1, count(layers, "ground_error"));
            assertEquals(0, count(layers, ""));
        }
    }

    @Test
    void heavyShowerSnowDrawsTheFourSnowLayersAndGroundSnow() throws Exception {
        try (TestServer ignored = assetServer(1)) {
            List<ContentsAnim> layers = scene(622);
            // The copies share the first snow layer's frames.
            Image[] snowFrames = layers.stream().filter(a -> a.fileBaseName.equals("snow")).findFirst()
                    .orElseThrow().imageArray;
            assertEquals(4, layers.stream().filter(a -> a.imageArray == snowFrames).distinct().count());
            assertEquals(1, count(layers, "ground_snow"));
        }
    }

    @Test
    void animationManagerProcuresTheRemoteImages() throws Exception {
        try (TestServer server = assetServer(2)) {
            Image[] images = Fx.call(() -> new AnimationManager(new ArrayList<>()).procureRemoteImages(2));
            assertEquals(2, images.length);
            for (Image image : images) assertFalse(image.isError());
            assertTrue(server.requests.contains("/images/blurb2.png"));
        }
    }
}
