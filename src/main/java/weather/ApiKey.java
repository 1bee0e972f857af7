/*
 * Holds the key that WeatherClient appends as the appid parameter of every request.
 */
package weather;

public class ApiKey {

    public static final String API_KEY = "YOUR_API_KEY";

}
