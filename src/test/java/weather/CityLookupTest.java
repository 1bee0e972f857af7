package weather;

import animator.weatheranimator.WeatherDrawingState;

import engine.App;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.Fx;
import support.TestServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The menu, a city lookup, an unknown city and a refresh, through App as Main starts it. */
class CityLookupTest {
    private TestServer server;
    private Stage stage;
    private App app;

    @BeforeEach
    void startApp() throws Exception {
        server = new TestServer();
        server.serveImages(1);
        System.setProperty("weather.api", server.url());
        System.setProperty("anim.assets", server.url() + "/images/");
        app = new App();
        stage = Fx.call(Stage::new);
        Fx.run(() -> app.start(stage));
    }

    @AfterEach
    void stopApp() throws Exception {
        app.weatherPoller.stop();
        Fx.run(stage::hide);
        server.close();
    }

    private void submit(String city) throws Exception {
        Fx.run(() -> {
            VBox menu = (VBox) stage.getScene().getRoot();
            ((TextField) menu.getChildren().get(2)).setText(city);
            ((Button) menu.getChildren().get(3)).fire();
        });
    }

    private static String current(int id, double temp, double min, double max) {
        long now = System.currentTimeMillis() / 1000;
        return "{\"weather\":[{\"id\":" + id + "}],\"main\":{\"temp\":" + temp + ",\"temp_min\":" + min
                + ",\"temp_max\":" + max + ",\"feels_like\":" + temp + "},\"sys\":{\"sunrise\":" + (now - 3600)
                + ",\"sunset\":" + (now + 3600) + "}}";
    }

    /** Five dates of eight readings; date d reads 10d to 10d+7, each with min one below and max two above. */
    private static String forecast(int... ids) {
        StringBuilder items = new StringBuilder();
        for (int d = 0; d < 5; d++) {
            for (int h = 0; h < 8; h++) {
                double t = 10 * d + h;
                if (items.length() > 0) items.append(',');
                items.append(String.format(Locale.ROOT, "{\"dt_txt\":\"2030-01-%02d %02d:00:00\",\"main\":"
                                + "{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s,\"feels_like\":%s},\"weather\":[{\"id\":%d}]}",
                        d + 1, h * 3, t, t - 1, t + 2, t, ids[d]));
            }
        }
        return "{\"list\":[" + items + "]}";
    }

    private void openWeatherWindow() throws Exception {
        server.reply("/data/2.5/weather?q=Paris", current(502, 55.5, 50.1, 60.2));
        server.reply("/data/2.5/forecast?q=Paris", forecast(800, 500, 601, 741, 211));
        submit("Paris");
        Fx.waitFor(() -> app.weatherWindowController.getForecastButton() != null);
    }

    private static String dayName(int daysAhead) {
        return LocalDate.now().plusDays(daysAhead).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    @Test
    void menuShowsAndBlankStartTurnsTheFieldRed() throws Exception {
        Fx.run(() -> {
            assertEquals("8 Bit Weather", stage.getTitle());
            assertEquals(300, stage.getScene().getWidth());
            VBox menu = (VBox) stage.getScene().getRoot();
            assertEquals("x", ((Button) menu.getChildren().get(0)).getText());
            assertTrue(menu.getChildren().get(1) instanceof Canvas);
            assertEquals("Enter a City", ((TextField) menu.getChildren().get(2)).getPromptText());
            assertEquals("Start", ((Button) menu.getChildren().get(3)).getText());
        });
        submit("   ");
        Thread.sleep(500);
        Fx.run(() -> {
            VBox menu = (VBox) stage.getScene().getRoot();
            assertTrue(menu.getChildren().get(2).getStyle().contains("#5a0f0f"));
            assertNull(app.weatherWindowController.getForecastButton());
        });
        assertTrue(server.requests.isEmpty());
    }

    @Test
    void cityOpensTheWeatherWindowWithTodayAndFourForecastDays() throws Exception {
        openWeatherWindow();
        Fx.run(() -> {
            assertFalse(stage.getScene().getRoot() instanceof VBox);
            assertEquals(stage.getScene().getWidth() + stage.getX(), app.applicationContext.screenWidth);
            WeatherDrawingState today = app.applicationContext.weatherDrawingState;
            assertEquals(dayName(0), today.dayString);
            assertEquals(55.5, today.weatherData.temp);
            assertEquals(50.1, today.weatherData.temp_min);
            assertEquals(60.2, today.weatherData.temp_max);
            assertEquals(502, today.weatherID);
            assertEquals(3, today.drawRain);
            assertEquals(4, today.drawClouds);
            assertEquals(0, today.drawNight);
            int[] ids = {500, 601, 741, 211};
            for (int i = 0; i < 4; i++) {
                WeatherDrawingState day = app.applicationContext.DOWDrawingStates[i];
                int d = i + 1;
                assertEquals(dayName(d), day.dayString);
                assertEquals(ids[i], day.weatherID);
                assertEquals(10 * d - 1, day.weatherData.temp_min);
                assertEquals(10 * d + 3.5, day.weatherData.temp);
                assertEquals(10 * d + 9, day.weatherData.temp_max);
            }
        });
        assertEquals("Paris", app.applicationContext.city);
    }

    @Test
    void unknownCityShowsTheToastAndPollsThePreviousCity() throws Exception {
        submit("Atlantis");
        Fx.waitFor(() -> server.requests.contains("/data/2.5/weather?q=Los%20Angeles"));
        Fx.run(() -> {
            assertTrue(stage.getScene().getRoot() instanceof VBox);
            assertTrue(Window.getWindows().stream().anyMatch(w -> w instanceof Popup && w.isShowing()
                    && ((Popup) w).getContent().stream().anyMatch(n -> n instanceof Label
                    && ((Label) n).getText().equals("❌ Try format: Los Angeles,CA"))));
        });
        assertTrue(server.requests.contains("/data/2.5/weather?q=Atlantis"));
        assertEquals("Los%20Angeles", app.applicationContext.city);
    }

    @Test
    void refreshUpdatesTheSameWindow() throws Exception {
        openWeatherWindow();
        Object scene = Fx.call(stage::getScene);
        server.reply("/data/2.5/weather?q=Paris", current(804, 70.0, 65.0, 75.0));
        // The body of the 15-minute task.
        assertTrue(app.weatherPoller.poll());
        Fx.waitFor(() -> app.applicationContext.weatherDrawingState.weatherID == 804);
        Fx.run(() -> {
            assertSame(scene, stage.getScene());
            assertEquals(70.0, app.applicationContext.weatherDrawingState.weatherData.temp);
            assertEquals(4, app.applicationContext.weatherDrawingState.drawClouds);
            assertEquals(-1, app.applicationContext.weatherDrawingState.drawRain);
        });
    }
}
