package weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping target for the current weather reply; holds only the fields that WeatherClient
 * reads.
 */
public class WeatherResponse {
    public Main main;
    public Sys sys;
    public List<OneCallResponse.Weather> weather;

    public static class Main {
        public double temp;
        @SerializedName("temp_max")
        public double tempMax;
        @SerializedName("temp_min")
        public double tempMin;
        @SerializedName("feels_like")
        public double feelsLike;
    }

    public static class Sys {
        /**
         * Unix epoch seconds.
         */
        public long sunrise;
        public long sunset;
    }
}
