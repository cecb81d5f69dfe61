/*
 * Part of the stand-in servers (see StandInServer): the fitness data each member's app synced, per day (refDate
 * yyyy-MM-dd in the member's time zone). The sync mutations fill it; the stats, badges, points and leaderboards
 * are computed from it.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class FitnessStore {

    /** One member's day. Minutes of activity by intensity come from the synced activity segments. */
    public static final class Day {
        public final String refDate;
        public long steps;
        public long sleepMinutesInBed;
        public long sleepMinutesAsleep;
        public long sedentaryMinutes;
        public long lightMinutes;
        public long moderateMinutes;
        public long vigorousMinutes;
        public final List<Integer> heartRates = new ArrayList<>();

        Day(String refDate) {
            this.refDate = refDate;
        }
    }

    private final Map<String, SortedMap<String, Day>> members = new ConcurrentHashMap<>();

    /** The member's day, made empty the first time it is asked for. */
    public synchronized Day day(String userId, String refDate) {
        return days(userId).computeIfAbsent(refDate, Day::new);
    }

    /** The member's days in date order. */
    public synchronized SortedMap<String, Day> days(String userId) {
        return members.computeIfAbsent(userId, k -> new TreeMap<>());
    }

    /** The members that synced data (the rise game's players). */
    public synchronized List<String> memberIds() {
        return new ArrayList<>(members.keySet());
    }
}
