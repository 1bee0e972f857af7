/*
 * Holds one day's condition ID and temperatures, defaulting to -9999 until set. The nested
 * subclass adds sunrise and sunset for the current day, and copyFrom lets shared instances take
 * new values in place.
 */
package weather;

public class WeatherData {

    public int ID = -9999;
    public double temp = -9999;
    public double temp_min = -9999;
    public double temp_max = -9999;
    public double feels_like = -9999;


    public static class WeatherDataToday extends WeatherData{

        /**
         * These are epoch seconds; WeatherPoller reads them through Instant.ofEpochSecond.
         */
        long sunrise, sunset;

        public WeatherDataToday(int ID, double temp, double temp_min, double temp_max, double feels_like, long sunrise, long sunset) {
            super(ID, temp, temp_min, temp_max, feels_like);
            this.sunrise = sunrise;
            this.sunset = sunset;
        }
    }

    @Override
    public String toString(){
        return  "ID: " + ID +
                "\ntemp: " + temp +
                "\ntemp_min: " + temp_min +
                "\ntemp_max: " + temp_max +
                "\nfeels_like: " + feels_like + "\n";
    }

    public WeatherData(int ID, double temp, double temp_min, double temp_max, double feels_like) {
        this.ID = ID;
        this.temp = temp;
        this.temp_max = temp_min;
        this.temp_min = temp_max;
        this.feels_like = feels_like;
    }


    /**
     * Copies ID, temp, temp_max and temp_min onto this instance; feels_like keeps its existing
     * value.
     */
    public void copyFrom(WeatherData weatherData){
        this.ID = weatherData.ID;
        this.temp = weatherData.temp;
        this.temp_max = weatherData.temp_max;
        this.temp_min = weatherData.temp_min;
    }


}
