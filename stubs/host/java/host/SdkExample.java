/*
 * The example of the SDK's own calls (AktivoManager's jobs that the JS module does not reach, made by the host app's
 * own code). As the start does, it starts the stand-in servers and the app; the JS side signs a member in, a fitness
 * app writes two days into Google Fit and the app syncs. Then the SDK gives each day's score with its insight text and
 * its badge, a feed post read back, today's hydration goal and the reminders synced and armed as alarms, each computed
 * from the member's data by the stand-in backend. Run: mvn -q test -Dtest=SdkExample
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.dalnetix.hk.emma.MainActivity;
import com.dravatro.aktivocore.data.models.badges.DailyBadge;
import com.dravatro.aktivocore.data.models.feed.Feed;
import com.dravatro.aktivocore.data.models.queries.BadgeByDateQuery;
import com.dravatro.aktivocore.data.models.queries.ScoreQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.PostTextFeedQuery;
import com.dravatro.aktivocore.data.models.queries.socialfeeed.SocialFeedQuery;
import com.dravatro.aktivocore.data.models.reminder.Reminder;
import com.dravatro.aktivocore.data.models.schemas.hydration.RecommendationsGoalSchema;
import com.dravatro.aktivocore.data.models.schemas.hydration.WaterIntakeSchema;
import com.dravatro.aktivocore.data.models.score.ScoreStats;
import com.dravatro.aktivocore.factories.AktivoReminder;
import com.dravatro.aktivocore.managers.AktivoManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(DeviceRunner.class)
public class SdkExample {
    private static final String MEMBER = "social-1";

    @BeforeClass
    public static void startServers() {
        StandInServer.start();
    }

    @Test
    public void example() throws Exception {
        Js js = Js.launch();
        System.out.println("JS side: initialize " + js.call("Aktivo", "initialize", "dev") + ", sign-in of " + MEMBER + " "
                + js.signIn(MEMBER) + ", Google Fit permission " + js.call("Aktivo", "requestGoogleFitPermission"));
        // Two days ago a 40-minute run and a long walk, yesterday a short walk (activity 8 is running, 7 walking).
        fit(js.app, DataType.TYPE_STEP_COUNT_DELTA, 2, 7 * 60, 50, 8400);
        fit(js.app, DataType.TYPE_ACTIVITY_SEGMENT, 2, 7 * 60, 40, 8);
        fit(js.app, DataType.TYPE_ACTIVITY_SEGMENT, 2, 12 * 60, 150, 7);
        fit(js.app, DataType.TYPE_STEP_COUNT_DELTA, 1, 12 * 60 + 30, 20, 2500);
        fit(js.app, DataType.TYPE_ACTIVITY_SEGMENT, 1, 12 * 60 + 30, 20, 7);
        System.out.println("JS side: syncFitnessData " + js.call("Aktivo", "syncFitnessData"));

        AktivoManager aktivo = AktivoManager.getInstance(js.app);
        String from = LocalDate.now().minusDays(2).toString(), to = LocalDate.now().minusDays(1).toString();
        for (ScoreStats day : new TreeMap<>(aktivo.query(new ScoreQuery(from, to)).blockingGet()).values()) {
            System.out.println("score " + day.getRefDate() + ": " + day.getScore() + " (mvpa " + day.getMvpa().getValue() + " min "
                    + day.getMvpa().getImpact() + ", lipa " + day.getLipa().getValue() + " min " + day.getLipa().getImpact()
                    + "); insight: " + aktivo.getAktivoScoreInsightText(day).blockingGet());
        }
        for (String date : new String[]{from, to}) {
            DailyBadge badge = aktivo.queryBadgeByDate(new BadgeByDateQuery(date)).blockingGet();
            System.out.println("badge " + date + ": " + (badge.getBadgeType() == null ? "none" : badge.getBadgeType().getTitle()
                    + ", goals met " + badge.getGoalList().stream().filter(g -> g.isCompletedStatus()).count() + " of " + badge.getGoalList().size()));
        }
        aktivo.postTextFeed(new PostTextFeedQuery(MEMBER, "Ran 40 minutes before work")).blockingAwait();
        Feed post = aktivo.getFeeds(new SocialFeedQuery(MEMBER, 1)).blockingGet().get(0);
        System.out.println("feed: " + post.getName() + " (" + post.getDepartment() + ") posted \"" + post.getCaption() + "\" at "
                + post.getCreatedAt() + ", " + post.getTotalLikes() + " likes");
        String today = LocalDate.now().toString();
        aktivo.addWaterIntake(new ArrayList<>(List.of(new WaterIntakeSchema(today, "08:00", 250, 250, "ml", "water"),
                new WaterIntakeSchema(today, "12:30", 500, 750, "ml", "water"))));
        Js.await(() -> aktivo.getAddWaterIntakeMutableLiveData().getValue() != null); // the SDK answers on LiveData
        System.out.println("water: " + aktivo.getAddWaterIntakeMutableLiveData().getValue().peekContent().getMessage());
        aktivo.getWaterIntakeRecommendations();
        Js.await(() -> aktivo.getWaterIntakeRecommendationsMutableLiveData().getValue() != null);
        for (RecommendationsGoalSchema goal : aktivo.getWaterIntakeRecommendationsMutableLiveData().getValue().peekContent().get(0).getGoalsList()) {
            System.out.println("hydration goal " + goal.getGoalType() + ": " + goal.getMinRecomValue() + "-" + goal.getMaxRecomValue()
                    + " " + goal.getUnit() + ", so far " + goal.getActualValue());
        }
        ArrayList<Reminder> reminders = aktivo.syncReminders().blockingGet();
        AktivoReminder alarms = new AktivoReminder(js.activity, "reminders", "Reminders", MainActivity.class.getName());
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the member allows the app's alarms in the device's settings
        alarms.setReminderList(reminders);
        for (Reminder reminder : reminders) {
            System.out.println("reminder \"" + reminder.getReminderTitle() + "\" " + reminder.getRemindAt().getFrequency().getType()
                    + ", next at " + alarms.getNextReminderDateTime(reminder));
        }
        System.out.println("alarms armed: " + shadowOf((AlarmManager) js.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    /** A fitness app writes a reading into Google Fit: on the day that many days ago, from a minute of it, for minutes. */
    private static void fit(Context app, DataType type, int daysAgo, int from, int minutes, int value) {
        DataSource source = new DataSource.Builder().setDataType(type).setAppPackageName("com.example.fitnessapp").setStreamName("example").build();
        long start = LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).plusMinutes(from).toInstant().toEpochMilli();
        DataPoint point = DataPoint.builder(source).setTimeInterval(start, start + minutes * 60_000L, TimeUnit.MILLISECONDS)
                .setField(type.getFields().get(0), value).build();
        Fitness.getHistoryClient(app, GoogleSignIn.getLastSignedInAccount(app)).insertData(DataSet.builder(source).add(point).build());
    }
}
