package support;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import static org.junit.jupiter.api.Assertions.fail;

/** Runs test code on the JavaFX thread, starting the toolkit once per JVM. */
public final class Fx {
    private static boolean started;

    public interface Action {
        void run() throws Exception;
    }

    private static synchronized void start() throws InterruptedException {
        if (started) return;
        CountDownLatch ready = new CountDownLatch(1);
        Platform.startup(ready::countDown);
        ready.await();
        Platform.setImplicitExit(false);
        started = true;
    }

    public static <T> T call(Callable<T> body) throws Exception {
        start();
        FutureTask<T> task = new FutureTask<>(body);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    public static void run(Action body) throws Exception {
        call(() -> {
            body.run();
            return null;
        });
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            Thread.sleep(50);
        }
    }

    /** Fires a primary-button mouse event of the given type at the given screen point. */
    public static void mouse(Node node, EventType<MouseEvent> type, double screenX, double screenY) {
        Event.fireEvent(node, new MouseEvent(type, 0, 0, screenX, screenY, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, true, null));
    }

    public static void click(Node node) {
        mouse(node, MouseEvent.MOUSE_CLICKED, 0, 0);
    }
}
