/*
 * Writes the weather server's JSON files under a directory, serves them with StandInServer and
 * sets screenlock.server to its address; stopServer stops it and resets the property. cities.json
 * is always written, but the Beijing weather file only with withWeather set, so a test can also
 * run against a server that knows the cities but has no weather.
 */
package com.dalbenix.screen.lock.weather;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import standin.StandInServer;

/**
 * The weather server's data for the weather tests: two cities, and Beijing's weather taken on
 * 2023-11-14 at 22:00 of this machine's time zone (hourly from 21:00 to the next day's 20:00, in
 * whole degrees Celsius; daily from the day before to six days after).
 */
public final class WeatherFixture {
    /**
     * This id is both the first city in cities.json and the name of the weather file.
     */
    public static final String BEIJING = "101010100";

    private WeatherFixture() {
    }

    /** Writes the data under dir, starts the stand-in server on it and points the program at it. */
    public static void startServer(File dir, boolean withWeather) throws IOException {
        write(dir, "goweatherex/cities.json", "[{\"cityId\":\"101010100\",\"name\":\"北京\",\"pinyin\":\"beijing\","
                + "\"lat\":39.9,\"lng\":116.4},{\"cityId\":\"101020100\",\"name\":\"上海\",\"pinyin\":\"shanghai\","
                + "\"lat\":31.2,\"lng\":121.5}]");
        if (withWeather) {
            // Entry i has hour (21 + i) % 24, type i % 8 + 1 and temperature i: i = 0 gives 21:00,
            // type 1 and 0 degrees; i = 3 gives hour 0 and type 4; i = 23 gives 20:00, type 8 and
            // 23 degrees.
            StringBuilder hourly = new StringBuilder();
            for (int i = 0; i < 24; i++) {
                hourly.append(i == 0 ? "" : ",").append("{\"hour\":").append((21 + i) % 24)
                        .append(",\"type\":").append(i % 8 + 1).append(",\"temp\":").append(i).append('}');
            }
            StringBuilder daily = new StringBuilder();
            // Eight days, 13 to 20: day 13 is labelled 11/13, with a high of 13 and a low of -13.
            for (int day = 13; day <= 20; day++) {
                daily.append(day == 13 ? "" : ",").append("{\"date\":\"2023-11-").append(day)
                        .append("\",\"label\":\"11/").append(day).append("\",\"type\":3,\"high\":")
                        .append(day).append(",\"low\":-").append(day).append('}');
            }
            write(dir, "goweatherex/weather/" + BEIJING + ".json", "{\"time\":" + dataTime()
                    + ",\"city\":{\"name\":\"北京\"},\"current\":{\"temp\":21.6,\"type\":2,\"weatherText\":\"晴\"},"
                    + "\"hourly\":[" + hourly + "],\"daily\":[" + daily + "]}");
        }
        System.setProperty("screenlock.server", StandInServer.start(dir));
    }

    public static void stopServer() {
        StandInServer.stop();
        System.setProperty("screenlock.server", "http://127.0.0.1:1");
    }

    public static long dataTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() leaves seconds and milliseconds at zero, so the value is the exact minute; it
        // still depends on the default time zone.
        calendar.clear();
        calendar.set(2023, Calendar.NOVEMBER, 14, 22, 0);
        return calendar.getTimeInMillis();
    }

    private static void write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
