/*
 * Turns one WeatherData reading into integer intensity levels for the animation layers (rain,
 * snow, wind, clouds, lightning, fog, ground snow, night) plus a weekday label. The constructor
 * reads data.ID, flags and stops early on the sentinel IDs -1 and -2, and otherwise picks a branch
 * by ID range, handing the rain, snow and atmosphere ranges to the private handle methods. -1 is
 * the default of every level. getAll exposes the levels as an array that is rebuilt only at the
 * end of the constructor and in copyFrom, so later writes to the public fields do not show up in
 * it.
 */
package animator.weatheranimator;

import java.util.Date;

import weather.WeatherData;

public class WeatherDrawingState {
    /**
     * Every level starts at -1 and keeps it when no branch sets it; a clear sky (800), for
     * example, leaves rain, snow, wind, fog and lightning at -1.
     */
    public int drawRain=-1;
    public int drawSnow=-1;
    public int drawWind=-1;
    public int drawClouds=-1;
    public int drawFog=-1;
    public int drawLightning=-1;
    public int drawSnowOnTheGround=-1;

    public int drawNight=-1;

    /**
     * The constructor never sets this; only copyFrom changes it, and it is not part of the getAll
     * array.
     */
    public int drawAlert=-1;

    public int weatherID=-1;
    public boolean error = false;



    /**
     * The order is rain, snow, wind, clouds, lightning, fog, ground snow, night. drawAlert is not
     * part of it, and the constructor and copyFrom rebuild the array in the same order.
     */
    private int[] allDraws={drawRain,drawSnow,drawWind,drawClouds,drawLightning,drawFog,drawSnowOnTheGround,drawNight};

    public String dayString;

    public WeatherData weatherData;

    public boolean connectError;

    public boolean limitError;

    public WeatherData getWeatherData(){return this.weatherData;}

    public String toString(){
        return "WEATHERID = "+weatherID+"\n"+
                "drawRain = "+drawRain+"\n"+
                "drawSnow = "+drawSnow+"\n"+
                "drawWind = "+drawWind+"\n"+
                "drawClouds = "+drawClouds+"\n"+
                "drawLightning = "+drawLightning+"\n"+
                "drawFog = "+drawFog+"\n"+
                "drawSnowOnTheGround = "+drawSnowOnTheGround+"\n"+
                "drawNight = "+drawNight+"\n"+"DAY = "+dayString+"\n"+"timeTIME = "+new Date().toString()
                ;
    }

    /**
     * Returns the field itself, so a caller's writes change this object's snapshot. The field
     * initializer runs before the constructor body, so for IDs -1 and -2, where the constructor
     * returns early, the array stays eight -1 values.
     */
    public int[] getAll(){return allDraws;}

    /**
     * data must be non-null because its ID is read first; night is stored as given, with no range
     * check.
     */
    public WeatherDrawingState(WeatherData data,int night,int day){
        int weatherID = data.ID;
        this.weatherData = data;
        // 1 maps to Monday through 7 to Sunday; any other value, such as 0, gives the label
        // "UnknownDay ID: 0".
        switch (day){
            case 1:
                dayString = "Monday";
                break;
            case 2:
                dayString = "Tuesday";
                break;
            case 3:
                dayString = "Wednesday";
                break;
            case 4:
                dayString = "Thursday";
                break;
            case 5:
                dayString = "Friday";
                break;
            case 6:
                dayString = "Saturday";
                break;
            case 7:
                dayString = "Sunday";
                break;
            default:
                dayString = "UnknownDay ID: "+day;
                break;
        }
        this.weatherID =weatherID;
        if(weatherID ==-1){
            error=true;
            return;
        }
        if(weatherID==-2){
            connectError=true;
            return;
        }
        // Set only after both sentinel checks, so those error states keep drawNight at -1.
        drawNight=night;

        if(weatherID<0)
            error=true;

        //Thunder (WeatherIDs 200 to 299)
        if (weatherID < 300) {
            // Every thunderstorm gets full clouds (4), lightning 2 and wind 1 first; the switch
            // then raises rain or wind, so 202 ends with rain 3 and wind 2, while an unlisted ID
            // such as 210 keeps rain at -1.
            drawClouds = 4;
            drawLightning=2;
            drawWind=1;
            switch(weatherID){
                case 200:
                    drawRain=1;
                    break;
                case 201:
                    drawRain=2;
                    break;
                case 202:
                    drawRain=3;
                    drawWind =2;
                    break;
                case 212:
                    drawWind =2;
                    break;
                case 221:
                    drawWind =2;
                    break;
                case 230:
                    drawRain=1;
                    break;
                case 231:
                    drawRain=1;
                    break;
                case 232:
                    drawRain=2;
                    break;
            }
        }
        //Drizzle (WeatherIDs 300 to 399)
        else if (weatherID <400) {
            drawClouds = 4;
            drawRain=1;
        }
        //rain (WeatherIDs 500 to 599)
        else if (weatherID <600) {
            drawClouds = 4;
            // Clouds are fixed at 4 before the call, which sets only rain, wind and, for 511,
            // snow.
            handleRainSwitches(weatherID);
        }
        //Snow (WeatherIDs 600 to 699)
        else if (weatherID <700) {
            drawClouds = 4;
            handleSnowSwitches(weatherID);
            // Ground snow follows the falling-snow level: 602 gives drawSnow 3 and so ground snow
            // 1, while 601 gives 2 and none. Freezing rain 511 sets snow 3 in the rain branch,
            // which has no such check.
            if(drawSnow>=3){
                drawSnowOnTheGround=1;
            }
        }
        //Atmosphere (WeatherIDs 701 to 799)
        else if (weatherID <800) {
            handleAtmosphereSwitches(weatherID);
            // Runs after handleAtmosphereSwitches, so this 4 replaces the 1 that method sets, and
            // every atmosphere ID ends with fog 4.
            drawFog =4;
        }
        //Clear Sky  (Weather 800)
        else if (weatherID == 800) {
            drawClouds =0;
        }

        //Cloudy  (Weathers 801-804)
        else if (weatherID == 801) {
            drawClouds =1;
        }
        //Cloudy  (Weathers 801-804)
        else if (weatherID == 802) {
            drawClouds =2;
        }
        //Cloudy  (Weathers 801-804)
        else if (weatherID == 803) {
            drawClouds =3;
        }
        //Cloudy  (Weathers 801-804)
        else if (weatherID == 804) {
            drawClouds =4;
        }
        // The order must match the documented allDraws order. IDs above 804 match no branch and
        // reach this line with every level except night still at -1.
        allDraws = new int[]{drawRain, drawSnow, drawWind, drawClouds, drawLightning, drawFog, drawSnowOnTheGround, drawNight};






    }


    /**
     * Sets wind and cloud levels per listed ID; clouds go past 4 only for squall (6) and tornado
     * (8). Unlisted IDs in 700-799 set wind and clouds to -1.
     */
    private void handleAtmosphereSwitches(int weatherID) {
        drawFog=1;
        switch (weatherID) {
            case 701: // Mist
                drawClouds =2;
                break;
            case 711: // Smoke
                break;
            case 721: // Haze
                drawClouds =3;
                break;
            case 731: // Dust/sand whirls
                drawWind=2;
                drawClouds =3;
                break;
            case 741: // Fog
                drawClouds =4;
                break;
            case 751: // Sand
                drawClouds =2;
                drawWind = 3;
                break;
            case 761: // Dust
                drawClouds =2;
                drawWind=3;
                break;
            case 771: // Squall
                drawWind=4;
                drawClouds =6;
                break;
            case 781: // Tornado
                drawWind=4;
                drawClouds =8;
                break;
            default:
                drawWind=-1;
                drawClouds =-1;
                break;
        }
    }

    /**
     * Unlisted IDs in the range, such as 510, set rain to -1, which leaves only the clouds the
     * caller set.
     */
    private void handleRainSwitches(int weatherID) {
        switch (weatherID) {
            case 500: // light rain
                drawRain=1;
                break;
            case 501: // moderate rain
                drawRain=2;
                break;
            case 502: //heavy intensity rain
                drawRain=3;

                break;
            case 503: //very heavy rain
                drawRain=4;


                break;
            case 504: //extreme rain
                drawRain=4;
                drawWind =3;
                break;
            case 511: //freezing rain
                drawRain=3;
                drawSnow=3;
                break;
            case 520: //light intensity shower rain
                drawRain=1;
                break;
            case 521: //shower rain
                drawRain=2;
                break;
            case 522: //heavy intensity shower rain
                drawRain=4;

                break;
            case 531: //ragged shower rain
                drawRain=4;
                drawWind =4;
                break;
            default:
                drawRain=-1;
                break;
        }
    }




    /**
     * Unlisted IDs fall to the default level 2; the sleet and rain-and-snow cases also set rain.
     */
    private void handleSnowSwitches(int weatherID) {
        switch (weatherID) {
            case 600: // light snow
                drawSnow=1;
                break;
            case 601: // Snow
                drawSnow=2;
                break;
            case 602: // heavy intensity snow
                drawSnow=3;
                break;
            case 611: // sleet
                drawSnow=2;
                drawRain=2;
                break;
            case 612: //light shower sleet
                drawSnow=3;
                drawRain=3;
                break;
            case 613: // shower sleet
                drawSnow=3;
                drawRain=3;
                break;
            case 615: // light rain and snow
                drawSnow=2;
                break;
            case 616: // rain and snow
                drawSnow=2;
                drawRain=2;
                break;
            case 620: // light shower snow
                drawSnow=3;
                break;
            case 621: // shower snow
                drawSnow=6;
                break;
            case 622: // heavy shower snow
                drawSnow=8;
                break;
            default: //snow
                drawSnow=2;
                break;
        }
    }


    /**
     * Overwrites the draw levels, drawAlert, weekday and ID, and copies other's weather data into
     * this object's existing WeatherData instead of sharing the reference. The error, connectError
     * and limitError flags keep their own values. allDraws is rebuilt last so that it holds the
     * copied levels.
     */
    public void copyFrom(WeatherDrawingState other) {
        // Copy the values from the 'other' object to this object
        this.weatherData.copyFrom(other.weatherData);
        // Copy the remaining fields
        this.dayString = other.dayString;
        this.weatherID = other.weatherID;
        this.drawRain = other.drawRain;
        this.drawSnow = other.drawSnow;
        this.drawWind = other.drawWind;
        this.drawClouds = other.drawClouds;
        this.drawFog = other.drawFog;
        this.drawLightning = other.drawLightning;
        this.drawSnowOnTheGround = other.drawSnowOnTheGround;
        this.drawNight = other.drawNight;
        this.drawAlert = other.drawAlert;

        // Rebuild the 'allDraws' array
        this.allDraws = new int[]{this.drawRain, this.drawSnow, this.drawWind, this.drawClouds, this.drawLightning, this.drawFog, this.drawSnowOnTheGround, this.drawNight};
    }
}
