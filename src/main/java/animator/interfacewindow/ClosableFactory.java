/*
 * Builds an "x" button placed at pos[0], pos[1] whose background colour follows the mouse through
 * hover, press, release and leave. A click runs each Runnable in the given order. pos needs at
 * least two entries.
 */
package animator.interfacewindow;

import javafx.scene.control.Button;

public class ClosableFactory {

    public static Button getFormattedCloseButton(Runnable[] action, int [] pos) {

        Button closeButton = new Button("x");
        closeButton.setLayoutX(pos[0]);
        closeButton.setLayoutY(pos[1]);

        // Each colour already ends with ";", so the next CSS property can follow it directly.
        String color = "#08537654;";
        String hoverColor = "#7b070776;";

        String pressColor = "#05c33b76;";

        closeButton.setOnMousePressed(
                event -> closeButton.setStyle("-fx-background-color: " + pressColor +
                        "-fx-text-fill: white;" +
                        "-fx-background-radius: 4;" +
                        "-fx-padding: 4 8;"));

        // Release restores the base colour even while the pointer is still over the button; the
        // hover colour returns only on the next enter.
        closeButton.setOnMouseReleased(event -> closeButton.setStyle("-fx-background-color: " + color +
                "-fx-text-fill: white;" +
                "-fx-background-radius: 4;" +
                "-fx-padding: 4 8;"));

        closeButton.setOnMouseEntered(event -> {
            closeButton.setStyle(
                    "-fx-background-color: " + hoverColor +
                            "-fx-text-fill: white;" +
                            "-fx-background-radius: 4;" +
                            "-fx-padding: 4 8;");
        });

        closeButton.setOnMouseExited(event -> {
            closeButton.setStyle("-fx-background-color: " + color +
                    "-fx-text-fill: white;" +
                    "-fx-background-radius: 4;" +
                    "-fx-padding: 4 8;");
        });

        closeButton.setStyle("-fx-background-color: " + color +
                "-fx-text-fill: white;" +
                "-fx-background-radius: 4;" +
                "-fx-padding: 4 8;");

        closeButton.setOnMouseClicked(event -> {
            // An empty array makes the click do nothing; a Runnable that throws stops the ones
            // after it from running.
            for(Runnable a:action)
                a.run();
        });
        return closeButton;
    }

}
