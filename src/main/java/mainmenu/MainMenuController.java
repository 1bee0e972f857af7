/*
 * Builds and shows the city-entry menu on the primary stage, then hands control to the weather
 * window once a city's first fetch succeeds. submitCity rejects blank input, initAnimator encodes
 * the city and restarts the poller on it, and the poller's first-fetch callback is moved back onto
 * the FX thread. On failure, the poller returns to the previous city and a toast is shown. On
 * success, the city is saved in the context and the weather window starts.
 */
package mainmenu;

import animator.AnimationConveyor;
import animator.ContentsAnim;
import animator.interfacewindow.ClosableFactory;

import engine.App;
import engine.ApplicationContext;

import java.util.ArrayList;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Background;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.util.Duration;

/**
 * Contoller class for the main menu window.
 * <p>
 * Provides the user with an option to choose their city.
 */
public class MainMenuController {

  Scene scene;
  private ApplicationContext applicationContext;
  AnimationConveyor conveyor;

  /**
   * start builds the scene before applicationContext is assigned; this works because start reads
   * only its parameters, not the field.
   */
  public MainMenuController(App app, ApplicationContext applicationContext, Stage stage) {
    start(app, stage);
    this.applicationContext = applicationContext;
  }

  /** Initializes the animation conveyor for the client animation with all necessary frames. */
  private AnimationConveyor initConveyor() {
    ArrayList<ContentsAnim> frameList = new ArrayList<>();
    frameList.add(new ContentsAnim ("launchimage", 2, 0, 240000000L));
    return new AnimationConveyor(frameList, 0, 0, 64, 64);
  }

  public void start(App app, Stage primaryStage) {
    // The close button stops the poller's scheduler before exiting, so no poll is left running
    // after the window closes.
    Button closeBtn =
        ClosableFactory.getFormattedCloseButton(
            new Runnable[] {
              new Runnable() {
                @Override
                public void run() {
                  app.weatherPoller.stop();
                  Platform.exit();
                }
              }
            },
            new int[] {20, 0});

    Button startGameButton = new Button("Start");
    startGameButton.setOpacity(0.8);
    closeBtn.setOpacity(0.8);

    VBox root = new VBox(0);
    root.setAlignment(Pos.CENTER);
    root.getChildren().add(closeBtn);
    root.setBackground(Background.EMPTY);

    conveyor = initConveyor();
    conveyor.addToRoot(root);

    TextField cityInput = new TextField();
    cityInput.setAlignment(Pos.CENTER);
    cityInput.setMaxSize(200, 30);
    cityInput.setPromptText("Enter a City");
    cityInput.setStyle(
        "-fx-control-inner-background: #00000054;"
            + " -fx-text-fill: white;"
            + " -fx-prompt-text-fill: white;");
    cityInput.setOpacity(0.8);
    cityInput.selectNextWord();
    cityInput.setFocusTraversable(true);
    root.getChildren().addAll(cityInput);

    // Pressing Enter in the field and clicking Start both go through submitCity, so the same
    // validation runs either way.
    cityInput.setOnKeyPressed(
        e -> {
          if (e.getCode() == KeyCode.ENTER) submitCity(app, primaryStage, cityInput);
        });
    startGameButton.setOnAction(e -> submitCity(app, primaryStage, cityInput));
    root.getChildren().add(startGameButton);

    // The scene fill is transparent to match the transparent stage style set in App, so only the
    // controls show.
    Scene menuScene = new Scene(root, 300, 200);
    menuScene.setFill(Color.TRANSPARENT);
    this.scene = menuScene;
    primaryStage.setTitle("8 Bit Weather");
    primaryStage.setScene(menuScene);
    primaryStage.show();
  }

  /** An event handler for submitting the city name. */
  private void submitCity(App app, Stage stage, TextField input) {
    String city = input.getText();
    // A null text is treated as empty. Trimming means input of only spaces is rejected too.
    city = (city == null) ? "" : city.trim();
    // Blank input turns the field dark red and returns focus to it; no fetch is started.
    if (city.isEmpty()) {
      input.setStyle(
          "-fx-control-inner-background: #5a0f0f;"
              + " -fx-text-fill: white;"
              + " -fx-prompt-text-fill: white;");
      input.requestFocus();
      return;
    }
    // Valid input resets the field to its normal style, clearing any red from an earlier
    // rejection.
    input.setStyle(
        "-fx-control-inner-background: #00000054;"
            + " -fx-text-fill: white;"
            + " -fx-prompt-text-fill: white;");
    initAnimator(app, stage, city);
  }

  /**
   * Starts up the weatherwindow animator.
   *
   * <p>Triggered by submitting a city in the main menu.
   */
  public void initAnimator(App app, Stage primaryStage, String input) {

    // Collapses whitespace runs and encodes spaces, e.g. "New   York" becomes "New York" and then
    // "New%20York".
    String city = input.replaceAll("\\s+", " ").replace(" ", "%20");
    String oldCity = app.applicationContext.city;
    // The callback runs on the poller's thread, so Platform.runLater moves all UI and context
    // changes onto the FX thread.
    app.weatherPoller.start(city, ok -> Platform.runLater(() -> {
      if (!ok) {
        // Restart Poller on OldCity
        if (oldCity != null) {
          // Polling resumes on the previous city with a no-op callback, so a failure there
          // produces no second toast.
          app.weatherPoller.start(oldCity, tmp -> {});
        } else {
          app.weatherPoller.cancel();
        }
        toast(primaryStage, "❌ Try format: Los Angeles,CA");
        return ;
      }

      // The context's city changes only after a successful first fetch, so a bad entry leaves the
      // old city in place.
      app.applicationContext.city = city;

      app.weatherWindowController.start();
    }));
  }

  /**
   * Shows a message popup over the stage and hides it five seconds later through a
   * PauseTransition.
   */
  static void toast(Stage owner, String msg) {
    Label lab = new Label(msg);
    lab.setStyle("-fx-background-color: rgba(0,0,0,0.8); -fx-text-fill: white; -fx-padding: 8 14; -fx-font-family: 'Courier New', monospace;");
    Popup popup = new Popup();
    popup.getContent().add(lab);
    popup.show(owner);
    PauseTransition hideDelay = new PauseTransition(Duration.seconds(5));
    hideDelay.setOnFinished(e -> popup.hide());
    hideDelay.play();
  }
}
