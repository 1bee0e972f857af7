/*
 * Polls a city's weather on one background thread every fifteen minutes. It builds five drawing
 * states, today and four following days, and pushes them onto the FX thread into the shared states
 * and animations. start cancels any previous task before scheduling a new one and reports the
 * first poll's result through a callback. stop ends the scheduler, after which it accepts no new
 * tasks.
 */
package weather;

import animator.weatheranimator.AnimationControllerW;
import animator.weatheranimator.AnimationConveyorW;
import animator.weatheranimator.AnimationHandler;
import animator.weatheranimator.WeatherDrawingState;

import java.time.Instant;
import java.time.LocalDate;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javafx.application.Platform;

public class WeatherPoller {
    /**
     * A single thread means polls never overlap, and fetchOk is written and read on that same
     * thread.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private String city;
    public WeatherDrawingState weatherDrawingState;
    private WeatherDrawingState[] DOWDrawingState;
    private AnimationHandler primaryAnimationHandler;
    private AnimationConveyorW[] forecastAnimations;
    /**
     * ISO day of week, where 1 is Monday and 7 is Sunday. It is read again at each fetch.
     */
    private int day = LocalDate.now().getDayOfWeek().getValue();
    private boolean fetchOk;
    private ScheduledFuture<?> task;

    private WeatherDrawingState[] fetchAndBuildStates(String city) {
        fetchOk = true;
        day = LocalDate.now().getDayOfWeek().getValue();
        WeatherData[] datas;
        try {
            datas = WeatherClient.callData(city);
            // Fewer than five entries is treated like a failed fetch: fetchOk becomes false and
            // null is returned.
            if(datas == null || datas.length < 5) throw new IllegalStateException("Weather data incomplete for city: " + city);
        } catch (Exception e) {
            fetchOk = false;
            return null;
        }

        Instant now = Instant.now();
        WeatherData.WeatherDataToday today = (WeatherData.WeatherDataToday) datas[0];
        // It is night when now falls before sunrise or after sunset; only today's state gets the
        // night flag.
        final boolean isNightNow = now.isBefore(Instant.ofEpochSecond(today.sunrise)) || now.isAfter(Instant.ofEpochSecond(today.sunset));
        WeatherDrawingState s0 = new WeatherDrawingState(datas[0], isNightNow ? 1 : 0, day);

        WeatherDrawingState[] out = new WeatherDrawingState[5];
        out[0] = s0;
        for (int i = 1; i < 5; i++) {
            // Each forecast day gets today plus i, wrapped from Sunday to Monday, e.g. day 7 with
            // i = 1 gives (7 % 7) + 1 = 1.
            out[i] = new WeatherDrawingState(datas[i], 0, ((day + (i - 1)) % 7) + 1);
        }
        return out;
    }

    /**
     * Keeps references, not copies, to the animation targets and shared drawing states, so later
     * polls update what the window already displays.
     */
    public WeatherPoller(AnimationControllerW animationController, WeatherDrawingState weatherDrawingState, WeatherDrawingState[] DOWDrawingStates) {
        this.weatherDrawingState = weatherDrawingState;
        this.forecastAnimations = animationController.forecastAnimations;
        this.DOWDrawingState = DOWDrawingStates;
        this.primaryAnimationHandler = animationController.todayAnimationUnit.handler;
    }

    /**
     * Begin polling a city. The callback tells you whether the *first* fetch succeeded.
     * After that, it runs every 15 min and updates the UI.
     */
    public void start(String city, Consumer<Boolean> onFirstFetch) {
        this.city = city;
        // getAndSet(false) lets only the first run of this task call onFirstFetch, and each start
        // gets a fresh flag.
        AtomicBoolean firstDone = new AtomicBoolean(true);
        // One city is polled at a time: the previous task ends before this one is kept in task.
        cancel();
        // The initial delay is 0, so the first fetch begins at once and the callback follows it.
        task = scheduler.scheduleAtFixedRate(() -> {
            boolean ok = poll();
            if (firstDone.getAndSet(false)) onFirstFetch.accept(ok);
        }, 0, 15, TimeUnit.MINUTES);
    }

    public void stop(){
        scheduler.shutdownNow();
    }

    /**
     * @return true if the fetch succeeded and UI was updated; false otherwise.
     */
    boolean poll() {
        try {
            WeatherDrawingState[] states = fetchAndBuildStates(city);

            // When the fetch failed, states is null and indexing it throws, which the catch turns
            // into false.
            WeatherDrawingState s0 = states[0];
            // UI updates are queued to the FX thread; poll returns before they run.
            Platform.runLater(() -> {
                weatherDrawingState.copyFrom(s0);
                primaryAnimationHandler.procureAnim_Contents(s0);

                // The loop is bounded by forecastAnimations.length; states has five entries and
                // the shared forecast states have four.
                for (int i = 0; i < forecastAnimations.length; i++) {
                    WeatherDrawingState wdw_i = states[i + 1];
                    DOWDrawingState[i].copyFrom(wdw_i);
                    forecastAnimations[i].procureAnim_Contents(wdw_i);
                }
            });

            return fetchOk;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void cancel(){
        if(task != null) {
            // cancel(false) lets a poll already in progress finish but stops future runs.
            task.cancel(false);
        }
    }
}
