/*
 * Starts the JavaFX application: it styles the stage, builds the shared ApplicationContext and
 * records the primary screen size in it, then creates the weather window, the main menu and the
 * WeatherPoller. The poller is given the weather window's animation controller and the context's
 * drawing states, so each poll updates the same objects the window draws. Closing the window, the
 * weather window's shutdown listener and Application.stop all stop the poller.
 */
package engine;

import animator.weatheranimator.WeatherWindowController;

import java.io.File;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import mainmenu.MainMenuController;

import weather.WeatherPoller;

public class App extends Application {
    public ApplicationContext applicationContext;
    public WeatherWindowController weatherWindowController;
    public MainMenuController mainMenuController;
    public WeatherPoller weatherPoller;

    @Override
    public void start(Stage stage) {

        stage.getIcons().add(new Image(new File("images/icon.png").toURI().toString()));
        stage.initStyle(StageStyle.TRANSPARENT);
        stage.setResizable(false);

        Image icon = new Image(new File("resources/images/icon.png").toURI().toString());
        stage.getIcons().add(icon);

        applicationContext = new ApplicationContext();

        applicationContext.screenWidth = Screen.getPrimary().getBounds().getWidth();
        applicationContext.screenHeight = Screen.getPrimary().getBounds().getHeight();

        weatherWindowController = new WeatherWindowController(this, applicationContext, stage);

        mainMenuController = new MainMenuController(this, applicationContext, stage);

        // The poller is created after the menu. This works because the menu's handlers read
        // app.weatherPoller only when the user clicks or presses Enter.
        weatherPoller = new WeatherPoller(weatherWindowController.getAnimationController(), applicationContext.weatherDrawingState, applicationContext.DOWDrawingStates);

        Runnable stopPolling = () -> { weatherPoller.stop(); };
        weatherWindowController.addShutDownListener(stopPolling);

        // Platform.exit leads JavaFX to call stop(), so the poller may be stopped twice. Calling
        // shutdownNow a second time has no further effect.
        stage.setOnCloseRequest(e -> {
            if(weatherPoller != null) weatherPoller.stop();
            Platform.exit();
        });

    }

    @Override
    public void stop() {
        if (weatherPoller != null) weatherPoller.stop();
    }
}
