package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside analytics provider's SDK (the app hands it events through
 * service.analytics.AnalyticsHelper). The service is not rebuilt: the agent keeps the app key,
 * the channel and every event it is handed, in order, so a test or a run can see them.
 */
public class AnalyticsAgent {

    public static String appKey;

    public static String channel;

    private static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

    public static void init(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    /** Records one event: {category, name, value}; value is null for a plain event. */
    public static void onEvent(Context context, String category, String name, String value) {
        events.add(new String[]{category, name, value});
    }

    public static List<String[]> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clear() {
        events.clear();
    }
}
