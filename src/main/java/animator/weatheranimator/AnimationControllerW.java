/*
 * Lays out one weather panel for today and one per day-of-week state stacked below it, and
 * switches their visibility for the minimise and forecast controls. After each visibility change
 * the panels' update flags are set to match, so hidden panels stop advancing frames.
 */
package animator.weatheranimator;

import engine.ApplicationContext;

import javafx.application.Application;
import javafx.scene.layout.Pane;

public class AnimationControllerW {

    public final AnimationConveyorW todayAnimationUnit;

    /**
     * Holds four slots: more than four day states overflow in the constructor, and fewer leave
     * nulls that the for-each loops below would dereference.
     */
    public final AnimationConveyorW forecastAnimations[] = new AnimationConveyorW[4];

    WeatherDrawingState[] DOWState;

    private int sprWidth;
    private int sprHeight;

    public AnimationControllerW(Application app, ApplicationContext cont) {
        WeatherDrawingState state = cont.weatherDrawingState;
        DOWState = cont.DOWDrawingStates;
        this.sprWidth = 128;
        this.sprHeight = 128;

        this.todayAnimationUnit = new AnimationConveyorW(0, 0, sprWidth, sprHeight, state);
        for (int i=0;i<DOWState.length;i++){
            // Panels stack in 128 px steps: the first forecast panel sits at y 128, the fourth at
            // y 512.
            this.forecastAnimations[i] = new AnimationConveyorW(0, sprHeight * (i + 1), sprWidth,
                    sprHeight, DOWState[i]);
        }
    }

    public void start(Pane root) {
        todayAnimationUnit.addToRoot(root);

        for(int i = 0;i<DOWState.length;i++)
            forecastAnimations[i].addToRoot(root);
    }

    /**
     * Hiding hides every panel; showing again reveals only today's panel, and the forecast stays
     * hidden until setForecastExpanded(true) is called.
     */
    public void onMinimizePressed() {
        if (todayAnimationUnit.isVisible()) {
            todayAnimationUnit.setVisible(false);

            for (AnimationConveyorW f : forecastAnimations)
                f.setVisible(false);
        }
        else
            todayAnimationUnit.setVisible(true);

        todayAnimationUnit.setShouldUpdate(todayAnimationUnit.isVisible());

        for (AnimationConveyorW f : forecastAnimations) {
            f.setShouldUpdate(f.isVisible());
        }
    }

    public void onMinimizeMouseEntered() {
        // Only visibility changes here; the update flags stay as they were until a press syncs
        // them.
        if(!todayAnimationUnit.isVisible()) {
            this.todayAnimationUnit.setVisible(true);
        }
    }

    public void onForecastPressed() {
        todayAnimationUnit.setShouldUpdate(todayAnimationUnit.isVisible());

        for (AnimationConveyorW f : forecastAnimations) {
            f.setShouldUpdate(f.isVisible());

        }
    }

    public boolean isMinimized() {
        return !todayAnimationUnit.isVisible();
    }

    public boolean isExpanded() {
        return (todayAnimationUnit.isVisible());
    }

    public boolean isForecastExpanded() {
        return (forecastAnimations[0].isVisible());
    }

    public void setForecastExpanded(boolean b) {
        for (AnimationConveyorW f : forecastAnimations)
        {
            f.setVisible(b);
            f.setShouldUpdate(f.isVisible());
        }

    }

}
