package weather;

import java.util.List;

/**
 * Gson mapping target for the 5-day forecast reply: three-hour items in time order. Field names
 * match the JSON keys.
 */
public class ForecastResponse {
    public List<ForecastItem> list;

    public static class ForecastItem {
        /**
         * "yyyy-MM-dd HH:mm:ss", in UTC.
         */
        public String dt_txt;
        public Main main;
        public List<OneCallResponse.Weather> weather;
    }

    public static class Main {
        public double temp;
        public double temp_min;
        public double temp_max;
        public double feels_like;
    }
}
