/*
 * Holds state shared between App, the menu and the poller: one drawing state for today and four
 * for the forecast days, plus the current city, an offline flag and the screen size.
 */
package engine;

import animator.weatheranimator.WeatherDrawingState;

import weather.WeatherData;
import weather.WeatherPoller;

public class ApplicationContext {
    public WeatherDrawingState weatherDrawingState =
            new WeatherDrawingState(new WeatherData(800, -999, -999, -999, -999), -1, -1);
    /**
     * There are four entries, one per forecast day; WeatherPoller copies states[i + 1] into entry
     * i.
     */
    public WeatherDrawingState[] DOWDrawingStates = new WeatherDrawingState[]{
            new WeatherDrawingState(new WeatherData(800, -999, -999, -999, -999), -1, -5),
            new WeatherDrawingState(new WeatherData(800, -999, -999, -999, -999), -1, -5),
            new WeatherDrawingState(new WeatherData(800, -999, -999, -999, -999), -1, -5),
            new WeatherDrawingState(new WeatherData(800, -999, -999, -999, -999), -1, -5),
    };

    /**
     * The city is kept in URL-encoded form, the same form MainMenuController.initAnimator
     * produces, because it is put directly into request URLs.
     */
    public String city = "Los%20Angeles";
    public boolean offline = false;

    public WeatherPoller weatherPoller;

    public double screenWidth;
    public double screenHeight;


}
