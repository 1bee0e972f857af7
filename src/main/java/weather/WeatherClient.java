/*
 * Fetches current weather and forecast JSON for a city over HTTP, parses them with Gson and
 * reduces them to five WeatherData values: today first, then the next four dates. callData makes
 * both requests, checks the parsed responses and groups forecast items by date. It computes each
 * date's min, max and averaged temperature and picks one representative item per date for the
 * condition ID and feels-like value. Any failure surfaces as an exception to the caller.
 */
package weather;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeatherClient {

    private static final String API_KEY = ApiKey.API_KEY;


    /**
     * Sends a GET request with a new client and returns the body whatever the HTTP status, so
     * error bodies reach the parser and are caught by callData's checks.
     */
    private static String getResponse(String URLString)
            throws Exception {
        HttpClient client = HttpClient.newHttpClient();
        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(URLString)).build();

        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        return response.body();
    }

    public static String getCurrentWeather(String city) throws Exception {
        // The base URL can be overridden with the weather.api system property. The city is
        // inserted as given, so it must already be URL-encoded.
        String URLString = System.getProperty("weather.api", "https://api.openweathermap.org") + "/data/2.5/weather?q=" + city + "&units=imperial&appid=" + API_KEY;
        return getResponse(URLString);
    }

    public static String getCurrentForecast(String city) throws Exception {
        String URLString = System.getProperty("weather.api", "https://api.openweathermap.org") + "/data/2.5/forecast?q=" + city + "&units=imperial&appid=" + API_KEY;
        return getResponse(URLString);
    }

    public static WeatherData[] callData(String city)
            throws Exception {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        String currentWeatherStr = getCurrentWeather(city);

        String forecastStr = getCurrentForecast(city);

        WeatherResponse current = gson.fromJson(currentWeatherStr, WeatherResponse.class);
        ForecastResponse forecast = gson.fromJson(forecastStr, ForecastResponse.class);
        // A response missing main, sys or weather parses to null fields; this turns it into an
        // exception before any of them are read.
        if (current == null || current.main == null || current.sys == null || current.weather == null || current.weather.isEmpty()) {
            throw new IllegalArgumentException("Invalid city or API response for: " + city);
        }
        if (forecast == null || forecast.list == null || forecast.list.isEmpty()) {
            throw new IllegalArgumentException("Forecast lookup failed for city: " + city);
        }

        // LinkedHashMap keeps dates in the order the API lists them, which the index-based loop
        // below relies on.
        Map<String, List<ForecastResponse.ForecastItem>> grouped = new LinkedHashMap<>();
        // String is for a day
        // Double[] is sorted like so: tempMin, tempMax, tempAvg
        String prevDate = "";
        Map<String, Double[]> temps = new LinkedHashMap<>();
        // The sentinels 999 and -999 are replaced by the first item's min and max; the third slot
        // receives the average.
        Double[] tempData = new Double[]{999.0, -999.0, 0.0};
        double tempSum = 0;
        for (ForecastResponse.ForecastItem it : forecast.list) {
            // The key is the first ten characters of dt_txt, its date part.
            String date = it.dt_txt.substring(0, 10);
            grouped.computeIfAbsent(date, k -> new ArrayList<>()).add(it);
            if (prevDate.equals("")) prevDate = date;

            // When the date changes, the finished day's average is rounded and stored, then the
            // accumulators reset for the new date.
            if(!date.equals(prevDate)){
                // The sum is divided by 8, not by the item count; e.g. eight items summing 560.0
                // give 70.0.
                tempData[2] = tempSum / 8;
                tempData[2] = Math.round(tempData[2] * 100) / 100.0;
                temps.put(prevDate, tempData.clone());

                tempData = new Double[]{999.0, -999.0, 0.0};
                prevDate = date;
                tempSum = 0;
            }

            tempSum += it.main.temp;
            // Rounds to two decimals by scaling by 100, e.g. 48.567 becomes 48.57.
            tempData[0] = Math.round(Math.min(it.main.temp_min, tempData[0]) * 100) / 100.0;
            tempData[1] = Math.round(Math.max(it.main.temp_max, tempData[1]) * 100) / 100.0;

        }
        // The loop stores a day only when the next date begins, so the last date is finished here.
        tempData[2] = tempSum / 8;
        tempData[2] = Math.round(tempData[2] * 100) / 100.0;

        temps.put(prevDate, tempData.clone());

        System.out.println(currentWeatherStr);

        WeatherData[] datas = new WeatherData[5];
        datas[0] = new WeatherData.WeatherDataToday(
                current.weather.get(0).id,
                current.main.temp,
                current.main.tempMax,
                current.main.tempMin,
                current.main.feelsLike,
                current.sys.sunrise,
                current.sys.sunset);

        // Index 0 is skipped below, and indexes 1 to 4 are used, so at least five distinct dates
        // must be present or get throws.
        List<String> keys = new ArrayList<>(grouped.keySet());

        for(int i = 1; i <= 4; i++){
            String date = keys.get(i);
            List<ForecastResponse.ForecastItem> items = grouped.get(date);
            // The middle item represents the day, e.g. index 4 of 8 items, giving its condition ID
            // and feels-like value.
            ForecastResponse.ForecastItem represent = items.get(items.size() / 2);

            datas[i] = new WeatherData(
                    represent.weather.get(0).id,
                    temps.get(date)[2],
                    temps.get(date)[1],
                    temps.get(date)[0],
                    represent.main.feels_like);
        }

        return datas;
    }
}
