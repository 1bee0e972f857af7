/*
 * Starts the JavaFX application App, passing on the command-line arguments.
 */
import engine.App;

import javafx.application.Application;

public class Main {

    public static void main(String[] args) {
        Application.launch(App.class, args);
    }

}
