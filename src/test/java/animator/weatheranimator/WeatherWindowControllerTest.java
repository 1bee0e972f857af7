package animator.weatheranimator;

import engine.ApplicationContext;

import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import support.Fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WeatherWindowControllerTest {

    private static boolean allForecast(AnimationControllerW c, boolean visible) {
        for (AnimationConveyorW f : c.forecastAnimations) if (f.isVisible() != visible) return false;
        return true;
    }

    @Test
    void forecastMinimizeAndPinButtons() throws Exception {
        Fx.run(() -> {
            ApplicationContext context = new ApplicationContext();
            context.screenWidth = 1000;
            context.screenHeight = 800;
            Stage stage = new Stage();
            WeatherWindowController window = new WeatherWindowController(null, context, stage);
            window.start();
            AnimationControllerW c = window.getAnimationController();
            assertEquals(872, stage.getX());
            assertTrue(allForecast(c, false));

            Fx.click(window.getForecastButton());
            assertTrue(allForecast(c, true));
            Fx.click(window.getForecastButton());
            assertTrue(allForecast(c, false));

            Fx.click(window.getForecastButton());
            Fx.click(window.getMinimizeButton());
            assertFalse(c.todayAnimationUnit.isVisible());
            assertTrue(allForecast(c, false));
            Fx.click(window.getMinimizeButton());
            assertTrue(c.todayAnimationUnit.isVisible());

            // Unpinned, today's scene drags the window; re-pinned, it goes back to the top right.
            Fx.click(window.getPinButton());
            Fx.mouse(c.todayAnimationUnit.getCanvas(), MouseEvent.MOUSE_PRESSED, 500, 500);
            Fx.mouse(c.todayAnimationUnit.getCanvas(), MouseEvent.MOUSE_DRAGGED, 400, 600);
            assertEquals(772, stage.getX());
            assertEquals(130, stage.getY());
            Fx.click(window.getPinButton());
            Fx.mouse(c.todayAnimationUnit.getCanvas(), MouseEvent.MOUSE_PRESSED, 500, 500);
            Fx.mouse(c.todayAnimationUnit.getCanvas(), MouseEvent.MOUSE_DRAGGED, 400, 600);
            assertEquals(872, stage.getX());
            assertEquals(35, stage.getY());
            stage.hide();
        });
    }
}
