/*
 * Runs a transparent window that stays on top and hosts the weather animation. The constructor
 * only creates an AnimationControllerW and reads the screen size; start() then builds the scene,
 * passes the root pane to the animation, adds the overlay buttons and installs dragging, in that
 * order. Button handlers forward presses to the animation controller and keep the pin and forecast
 * state in fields. The pinned flag controls whether the window can be dragged, and close runs the
 * registered shutdown listeners after asking the JavaFX platform to exit.
 */
package animator.weatheranimator;

import engine.ApplicationContext;

import java.util.ArrayList;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class WeatherWindowController{
    AnimationControllerW animationController;
    Pane root;
    public Stage stage;
    int animWidth;
    int animHeight;
    private Button closeButton;
    private Button pinButton;
    private Button minimizeButton;
    private Button forecastButton;

    HBox hBox = new HBox();

    // Drag offsets
    private double dragStartX;
    private double dragStartY;
    private double stageStartX;
    private double stageStartY;

    /**
     * Starts true, so the window cannot be dragged until the pin button has been pressed once.
     */
    boolean isPinned=true;
    /**
     * Top offset used when re-pinning; start() places the window 5 pixels higher, at 30.
     */
    private int pinnedY=35;
    private double screenWidth;
    private double screenHeight;

    /**
     * Holds the value last passed to setForecastExpanded; start() passes false to match this
     * initial value.
     */
    private boolean showForcast = false;

    /**
     * Run in the order they were added when the close button is clicked.
     */
    private ArrayList<Runnable> shutdownL = new ArrayList<>();

    public WeatherWindowController(Application application, ApplicationContext context, Stage stage) {
        this.stage = stage;

        // Create animation controller
        animationController = new AnimationControllerW(application, context);

        // Get screen size
        this.screenWidth = context.screenWidth;
        this.screenHeight = context.screenHeight;
        // Animation size
        animWidth = 128;
        // One 128 by 128 cell; start() makes the window six cells tall, 768 pixels.
        animHeight = 128;
    }

    /**
     * Show the window and start animation
     */
    public void start() {
        // Root pane
        Pane root = new Pane();
        // The empty background and transparent scene fill leave only the drawn content and buttons
        // visible.
        root.setBackground(Background.EMPTY);

        // Scene
        Scene scene = new Scene(root, animWidth, animHeight * 6);
        scene.setFill(Color.TRANSPARENT);


        // Start animation after rendering
        animationController.start(root);
        animationController.setForecastExpanded(false);
        // Buttons are added after the animation has received root, so any nodes it put into root
        // are drawn beneath them.
        initButtons(root);
        installDragBehavior();

        stage.setScene(scene);
        // Lock size
        stage.setWidth(animWidth);
        stage.setHeight(animHeight*6);

        stage.setOpacity(1.0);


        // Aligns the window's right edge with the screen: x = screenWidth - 128.
        stage.setX(screenWidth-animWidth);
        stage.setY(pinnedY-5);
        stage.setAlwaysOnTop(true);

        stage.setScene(scene);
        stage.show();

    }

    public boolean isShowForcast(){return showForcast;}

    public void initButtons(Pane root){
        minimizeButton = new Button("-");
        closeButton = new Button("x");
        forecastButton = new Button("\uD83D\uDCC5");
        pinButton = new Button("\uD83D\uDD88");

        // Offsets are measured from the 128-pixel width: minimize sits at 103, close at 78 and
        // forecast at 43, while pin stays on the left at 5.
        closeButton.setLayoutX(animWidth - 50);
        forecastButton.setLayoutX(animWidth - 85);
        minimizeButton.setLayoutX(animWidth-25);
        pinButton.setLayoutX(5);

        // --------------------
        // Y position (top row)
        // --------------------
        closeButton.setLayoutY(5);
        forecastButton.setLayoutY(5);
        pinButton.setLayoutY(5);
        minimizeButton.setLayoutY(5);

        // --------------------
        // Styling & behavior
        // --------------------
        String minimizeNormal = "#8e09d1a7;";
        String minimizeHover = "#7b070776;";
        String minimizePressed = "#05c33b76;";

        // Each colour string ends with its own semicolon because installButtonStyling puts it
        // straight in front of the next CSS property.
        installButtonStyling(closeButton);
        installButtonStyling(forecastButton);
        installButtonStyling(pinButton);
        installButtonStyling(minimizeButton, minimizeNormal, minimizeHover, minimizePressed);

        // --------------------
        // Hover visibility
        // --------------------
        root.setOnMouseEntered(e -> {
            minimizeButton.setVisible(true);
            closeButton.setVisible(true);
            forecastButton.setVisible(true);
            pinButton.setVisible(true);
        });

        // Hidden at start and shown by the root's mouse-entered handler; there is no exit handler,
        // so they stay visible until the minimize button hides three of them.
        closeButton.setVisible(false);
        forecastButton.setVisible(false);
        pinButton.setVisible(false);
        minimizeButton.setVisible(false);

        // --------------------
        // Button behavior
        // --------------------

        closeButton.setOnMouseClicked(e -> {
            // Platform.exit returns to this handler, so the shutdown listeners still run
            // afterwards, in registration order.
            Platform.exit();
            for(Runnable r : shutdownL)
                r.run();
        });

        pinButton.setOnMouseClicked(e->{
            // Unpinning only changes the flag and the label and leaves the window where it is;
            // re-pinning moves it back to the right screen edge at y 35.
            if(isPinned){
                pinButton.setText("\uD83D\uDCCC");
                isPinned=false;
            }else if(!isPinned) {
                pinButton.setText("\uD83D\uDD88");
                stage.setX(screenWidth-animWidth);
                stage.setY(pinnedY);
                isPinned=true;
            }
        });

        minimizeButton.setOnMouseClicked(e -> {
            animationController.onMinimizePressed();
            // Hide the other buttons while expanded, show them otherwise
            if(animationController.isExpanded()){
                // Read after onMinimizePressed so the visibility matches the state that call
                // produced.
                getPinButton().setVisible(false);
                getCloseButton().setVisible(false);
                getForecastButton().setVisible(false);
            }else{
                getPinButton().setVisible(true);
                getCloseButton().setVisible(true);
                getForecastButton().setVisible(true);
            }
        });

        minimizeButton.addEventHandler(MouseEvent.MOUSE_ENTERED, e -> {
            animationController.onMinimizeMouseEntered();
        });



        forecastButton.setOnMouseClicked(e -> {
            // The flag flips and its new value goes to setForecastExpanded, so the first click
            // sends true.
            animationController.onForecastPressed();
            if(showForcast){
                animationController.setForecastExpanded(false);
                showForcast=false;
            }else{
                animationController.setForecastExpanded(true);
                showForcast=true;
            }
        });

        // Restores the window right away, so the system cannot keep it minimized; the minimize
        // button acts through the animation controller instead.
        stage.iconifiedProperty().addListener((obs, wasIconified, isNowIconified) -> {

            if (isNowIconified) {
                // If iconified, immediately restore the window
                stage.setIconified(false);
            }
        });

        root.getChildren().add(closeButton);
        root.getChildren().add(pinButton);
        root.getChildren().add(minimizeButton);
        root.getChildren().add(forecastButton);
    }

    /**
     * Shared default colours; only the minimize button passes a different normal colour.
     */
    private void installButtonStyling(Button button) {
        String normal = "#098bd1a7;";
        String hover = "#7b070776;";
        String pressed = "#05c33b76;";

        installButtonStyling(button, normal, hover, pressed);
    }

    private void installButtonStyling(
            Button button,
            String normal,
            String hover,
            String pressed
    ) {
        // Each mouse event replaces the whole inline style, so both release and exit return to the
        // normal colour, and a release while the pointer is still over the button shows normal
        // rather than hover.
        button.setOnMousePressed(e ->
                button.setStyle(
                        "-fx-background-color: " + pressed +
                                "-fx-text-fill: white;" +
                                "-fx-background-radius: 4;" +
                                "-fx-padding: 4 8;"
                )
        );

        button.setOnMouseReleased(e ->
                button.setStyle(
                        "-fx-background-color: " + normal +
                                "-fx-text-fill: white;" +
                                "-fx-background-radius: 4;" +
                                "-fx-padding: 4 8;"
                )
        );

        button.setOnMouseEntered(e ->
                button.setStyle(
                        "-fx-background-color: " + hover +
                                "-fx-text-fill: white;" +
                                "-fx-background-radius: 4;" +
                                "-fx-padding: 4 8;"
                )
        );

        button.setOnMouseExited(e ->
                button.setStyle(
                        "-fx-background-color: " + normal +
                                "-fx-text-fill: white;" +
                                "-fx-background-radius: 4;" +
                                "-fx-padding: 4 8;"
                )
        );

        // Applied at once so the button has its normal look before any mouse event.
        button.setStyle(
                "-fx-background-color: " + normal +
                        "-fx-text-fill: white;" +
                        "-fx-background-radius: 4;" +
                        "-fx-padding: 4 8;"
        );
    }


    /**
     * Enables dragging the unpinned window by the today animation canvas
     */
    private void installDragBehavior() {
        // stageStartX cancels out, so this sets the stage to its current position: a start of 100
        // and a current x of 160 give 100 + 60 = 160.
        Runnable dropAction = () -> {
                stage.setX(stageStartX + (stage.getX() - stageStartX));
                stage.setY(stageStartY + (stage.getY() - stageStartY));
        };

        // On mouse press -> record start positions
        animationController.todayAnimationUnit.getCanvas().setOnMousePressed(event -> {
            // Start values are recorded only when unpinned; a press while pinned leaves the older
            // values that the drag handler would use.
            if(!isPinned) {
                dragStartX = event.getScreenX();
                dragStartY = event.getScreenY();
                stageStartX = stage.getX();
                stageStartY = stage.getY();
            }
        });

        // On mouse drag -> move stage
        animationController.todayAnimationUnit.getCanvas().setOnMouseDragged(event -> {
            if(!isPinned) {
                // Pointer offset from the press point in screen coordinates, added to the stage
                // origin recorded at the press, so the grabbed point stays under the pointer.
                double deltaX = event.getScreenX() - dragStartX;
                double deltaY = event.getScreenY() - dragStartY;

                // Move the stage
                stage.setX(stageStartX + deltaX);
                stage.setY(stageStartY + deltaY);
            }
        });

        animationController.todayAnimationUnit.getCanvas().setOnMouseReleased(event->{
            dropAction.run();
        });

    }

    /**
     * Show the window
     */
    public void show() {
        stage.show();
    }

    /**
     * Hide the window
     */
    public void hide() {
        stage.hide();
    }

    /**
     * Set window position
     */
    public void setPosition(double x, double y) {
        // Moves the window whatever the pinned flag says.
        stage.setX(x);
        stage.setY(y);
    }

    /**
     * Listeners are run only by the close button's handler.
     */
    public void addShutDownListener(Runnable r){
        shutdownL.add(r);
    }

    public Stage getStage(){
        return stage;
    }

    public Button getPinButton() {
        return pinButton;
    }

    public Button getMinimizeButton() {
        return minimizeButton;
    }

    public Button getCloseButton() {
        return closeButton;
    }

    public Button getForecastButton() {
        return forecastButton;
    }

    public AnimationControllerW getAnimationController(){
        return animationController;
    }
}
