package animator.weatheranimator;

import org.junit.jupiter.api.Test;

import weather.WeatherData;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WeatherDrawingStateTest {

    /** rain, snow, wind, clouds, lightning, fog, ground snow, night. */
    private static int[] levels(int weatherID, int night) {
        WeatherDrawingState s = new WeatherDrawingState(new WeatherData(weatherID, 0, 0, 0, 0), night, 1);
        return new int[]{s.drawRain, s.drawSnow, s.drawWind, s.drawClouds, s.drawLightning, s.drawFog,
                s.drawSnowOnTheGround, s.drawNight};
    }

    @Test
    void levelsForEachGroupOfConditionIDs() {
        // thunder
        assertArrayEquals(new int[]{3, -1, 2, 4, 2, -1, -1, 0}, levels(202, 0));
        assertArrayEquals(new int[]{-1, -1, 1, 4, 2, -1, -1, 0}, levels(210, 0));
        // drizzle
        assertArrayEquals(new int[]{1, -1, -1, 4, -1, -1, -1, 0}, levels(300, 0));
        // rain; freezing rain adds snow but no ground snow
        assertArrayEquals(new int[]{4, -1, 3, 4, -1, -1, -1, 0}, levels(504, 0));
        assertArrayEquals(new int[]{3, 3, -1, 4, -1, -1, -1, 0}, levels(511, 0));
        // snow, with ground snow from level 3
        assertArrayEquals(new int[]{2, 2, -1, 4, -1, -1, -1, 0}, levels(611, 0));
        assertArrayEquals(new int[]{-1, 3, -1, 4, -1, -1, 1, 0}, levels(602, 0));
        assertArrayEquals(new int[]{-1, 8, -1, 4, -1, -1, 1, 0}, levels(622, 0));
        // atmosphere: always fog 4
        assertArrayEquals(new int[]{-1, -1, -1, 4, -1, 4, -1, 0}, levels(741, 0));
        assertArrayEquals(new int[]{-1, -1, 4, 8, -1, 4, -1, 0}, levels(781, 0));
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1, 4, -1, 0}, levels(700, 0));
        // clear, at night
        assertArrayEquals(new int[]{-1, -1, -1, 0, -1, -1, -1, 1}, levels(800, 1));
        // clouds
        for (int id = 801; id <= 804; id++) assertEquals(id - 800, levels(id, 0)[3]);
        // getAll gives the same levels in the same order, without a copyFrom
        assertArrayEquals(levels(602, 1),
                new WeatherDrawingState(new WeatherData(602, 0, 0, 0, 0), 1, 1).getAll());
    }

    @Test
    void errorIDsDrawNothing() {
        WeatherDrawingState error = new WeatherDrawingState(new WeatherData(-1, 0, 0, 0, 0), 1, 1);
        WeatherDrawingState connectError = new WeatherDrawingState(new WeatherData(-2, 0, 0, 0, 0), 1, 1);
        assertTrue(error.error);
        assertTrue(connectError.connectError);
        int[] none = {-1, -1, -1, -1, -1, -1, -1, -1};
        assertArrayEquals(none, levels(-1, 1));
        assertArrayEquals(none, levels(-2, 1));
    }

    @Test
    void conditionLabels() {
        assertEquals("Fog", WeatherCode.fromId(741).getDescription());
        assertEquals("Overcast (85-100%)", WeatherCode.fromId(804).getDescription());
        assertNull(WeatherCode.fromId(503));
    }
}
