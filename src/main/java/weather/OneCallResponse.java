/*
 * Gives the shape of a JSON response with current conditions and a list of daily entries. Each has
 * timestamps and weather descriptions, and the daily entries also carry day, min and max
 * temperatures.
 */
package weather;

import java.util.List;

public class OneCallResponse {
        public Current current;
        public List<Daily> daily;

        public static class Current {
            public long dt;
            public long sunrise;
            public long sunset;
            public List<Weather> weather;
        }

        public static class Daily {
            public long dt;
            public long sunrise;
            public long sunset;
            public Temp temp;
            public List<Weather> weather;
        }

        public static class Weather {
            public int id;
            public String main;
            public String description;
            public String icon;
        }

        public static class Temp {
            public double day, min, max;
        }
}
