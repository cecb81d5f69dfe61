/*
 * Holds GraphQL operation texts kept as string constants: date-range stats reads, the latest
 * score, badge lookups, bare stats selection sets and two sync mutations. Each read declares its
 * arguments as required String variables, so the caller must supply every named variable
 * ($startDate/$endDate, $to, $date or $from/$to) in the request's variables map. Nothing here
 * builds or sends a request. Interface fields are implicitly public static final, and these
 * concatenations of literals are compile-time constants.
 */
package com.dravatro.aktivocore.utils.contants;

public interface QueryConstants {
    /** stats queries **/
    String GRAPHQL_GET_HEART_RATE_STATS = "query myScoreStats($startDate:String!, $endDate:String!) {\n" +
            "  heartRatesStats(from: $startDate, to: $endDate) {\n" +
            "    stats {\n" +
            "      refDate\n" +
            "      value\n" +
            "    }\n" +
            "  }\n" +
            "}";

    /**
     * Steps use the same refDate/value pair as heart rate, giving one value per reference date.
     */
    String GRAPHQL_GET_STEP_STATS = "query myScoreStats($startDate:String!, $endDate:String!) {\n" +
            "  stepsStats(from: $startDate, to: $endDate) {\n" +
            "    stats {\n" +
            "      refDate\n" +
            "      value\n" +
            "    }\n" +
            "  }\n" +
            "}";
    /**
     * Sleep selects only timeInBed under total plus a single impact field, while
     * GRAPHQL_SLEEP_BATCH also asks for asleep.
     */
    String GRAPHQL_GET_SLEEP_STATS = "query myScoreStats($startDate:String!, $endDate:String!) {\n" +
            "  sleepStats(from: $startDate, to: $endDate) {\n" +
            "    stats {\n" +
            "      refDate\n" +
            "      total {\n" +
            "        timeInBed\n" +
            "      }\n" +
            "      impact\n" +
            "    }\n" +
            "  }\n" +
            "}";
    /**
     * Selects per-category activity figures (mpa, vpa, lipa, sb) and per-category impact next to
     * the overall score. standing is not requested here but is requested in GRAPHQL_SCORE_BATCH.
     */
    String GRAPHQL_GET_SCORE_STATS = "query myScoreStats($startDate:String!, $endDate:String!) {\n" +
            "  scoreStats(from: $startDate, to: $endDate) {\n" +
            "    stats {\n" +
            "      refDate\n" +
            "      actualPas {\n" +
            "        mpa\n" +
            "        vpa\n" +
            "        lipa\n" +
            "        sb\n" +
            "      }\n" +
            "      impact {\n" +
            "        mvpa\n" +
            "        lipa\n" +
            "        sb\n" +
            "        sleep\n" +
            "      }\n" +
            "      score\n" +
            "    }\n" +
            "  }\n" +
            "}";
    /**
     * Takes only the upper bound $to and no start date. Besides the actual figures, it also
     * selects the modified activity and sleep blocks and the startTz/endTz fields.
     */
    String GRAPHQL_GET_SCORE_STATS_LATEST = "query scoreLatest ($to: String!) {\n" +
            "    scoreLatest (to: $to) {\n" +
            "        stats {\n" +
            "            refDate\n" +
            "            actualPas {\n" +
            "                sb\n" +
            "                lipa\n" +
            "                mpa\n" +
            "                vpa\n" +
            "                standing\n" +
            "                unknown\n" +
            "            }\n" +
            "            impact {\n" +
            "                mvpa\n" +
            "                lipa\n" +
            "                sleep\n" +
            "                sb\n" +
            "            }\n" +
            "            actualSleep {\n" +
            "                asleep\n" +
            "                timeInBed\n" +
            "            }\n" +
            "            modifiedPas {\n" +
            "                sb\n" +
            "                lipa\n" +
            "                mpa\n" +
            "                vpa\n" +
            "                standing\n" +
            "                unknown\n" +
            "            }\n" +
            "            modifiedSleep {\n" +
            "                asleep\n" +
            "                timeInBed\n" +
            "            }\n" +
            "            score\n" +
            "            startTz\n" +
            "            endTz\n" +
            "        }\n" +
            "    }\n" +
            "}";

    /** Badges **/
    String QUERY_BADGES_BY_DATE = "query badgesByDate($date: String!) {\n" +
            "  badgesByDate(date: $date) {\n" +
            "    badges {\n" +
            "      refDate\n" +
            "      badgeType {\n" +
            "          typeId\n" +
            "          title\n" +
            "          description\n" +
            "          congratsMessage\n" +
            "          iconUrl\n" +
            "        \tcongratsMessageShort\n" +
            "      }\n" +
            "      badgeGoals {\n" +
            "                goalName\n" +
            "                completedStatus\n" +
            "                duration\n" +
            "                min\n" +
            "                  max\n" +
            "              }\n" +
            "    }\n" +
            "  }\n" +
            "}";

    /**
     * Reads period totals for $from..$to, an all-time total, the last badge with its type, and
     * per-type counts including lastEarned.
     */
    String QUERY_BADGES_SUMMARY = "query badgesSummary($from: String!, $to: String!) {\n" +
            "  badgeSummary(from: $from, to: $to) {\n" +
            "    summary {\n" +
            "      allTimeTotal\n" +
            "      periodTotal\n" +
            "      lastBadge { \n" +
            "        refDate\n" +
            "        badgeType {\n" +
            "            typeId\n" +
            "            title\n" +
            "            description\n" +
            "            congratsMessage\n" +
            "            congratsMessageShort\n" +
            "        }\n" +
            "      }\n" +
            "      badgeTypes {\n" +
            "          typeId\n" +
            "          title\n" +
            "          periodTotal\n" +
            "          allTimeTotal\n" +
            "          lastEarned\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}";

    /**
     * Declares no variables, so it can be sent without a variables map. Its selection nests a
     * badgeTypes list inside the badgeTypes root field.
     */
    String QUERY_BADGE_TYPES = "query badgeTypes {\n" +
            "  badgeTypes {\n" +
            "    badgeTypes {\n" +
            "        typeId\n" +
            "        title\n" +
            "        description\n" +
            "    }\n" +
            "  }\n" +
            "}";

    /**
     * Selects the same badge fields as badgesByDate, but over a $from..$to range and without
     * congratsMessageShort or badgeGoals.
     */
    String QUERY_BADGES_HISTORY = "query badgesHistory($from: String!, $to: String!) {\n" +
            "  badgesHistory(from: $from, to: $to) {\n" +
            "    badges {\n" +
            "      refDate\n" +
            "      badgeType {\n" +
            "          typeId\n" +
            "          title\n" +
            "          description\n" +
            "          congratsMessage\n" +
            "          iconUrl\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}";

    /**
     * The *_BATCH strings are selection sets that start at stats, not whole operations. The code
     * that assembles a query must place them inside a field's braces before the text is a valid
     * GraphQL document. The steps and heart-rate fragments are identical text.
     */
    String GRAPHQL_STEPS_BATCH = "stats {\n" +
            "      refDate\n" +
            "      value\n" +
            "    }";
    /**
     * Same text as GRAPHQL_STEPS_BATCH.
     */
    String GRAPHQL_HEART_RATE_BATCH = "stats {\n" +
            "      refDate\n" +
            "      value\n" +
            "    }";
    /**
     * Adds standing under actualPas, compared with GRAPHQL_GET_SCORE_STATS.
     */
    String GRAPHQL_SCORE_BATCH = "stats {\n" +
            "      refDate\n" +
            "      actualPas {\n" +
            "        mpa\n" +
            "        vpa\n" +
            "        lipa\n" +
            "        sb\n" +
            "        standing\n" +
            "      }\n" +
            "      impact {\n" +
            "        mvpa\n" +
            "        lipa\n" +
            "        sb\n" +
            "        sleep\n" +
            "      }\n" +
            "      score\n" +
            "    }";
    /**
     * Adds asleep under total, compared with GRAPHQL_GET_SLEEP_STATS.
     */
    String GRAPHQL_SLEEP_BATCH = "stats {\n" +
            "      refDate\n" +
            "      total {\n" +
            "        asleep\n" +
            "        timeInBed\n" +
            "      }\n" +
            "      impact\n" +
            "    }";

    /**
     * A trailing ! marks a variable as non-null. So activities, extraSensoryData, heartRates,
     * steps, dataAnnotations, isLifetime, currTime, timezone and deviceId must be present. A list
     * typed [X!]! may still be empty, but it may not contain nulls. dailySteps, sleeps and
     * syncSource may be omitted or sent as null. Only ok is selected from the result.
     */
    String GRAPHQL_SYNC_FITNESS_DATA = "mutation updateGoogleFitActivities($activities: [GoogleFitActivity!]!,\n" +
            "    $extraSensoryData: [ExtraSensoryRecord!]!, $heartRates: [TimedValue!]!, $steps: [TimedValue!]!, $dailySteps: [SerialDayValue!], $sleeps: [GoogleFitRawSleep!], $isLifetime: Boolean!,\n" +
            "  $currTime: DateTimeUtc!, $timezone: String!, $dataAnnotations: [MemberAnnotation!]!, $syncSource: SyncSource,\n" +
            "  $deviceId: String!) {\n" +
            "\n" +
            "  updateGooglefitActivities(activities: $activities, extraSensoryData: $extraSensoryData, heartRates: $heartRates, steps: $steps,\n" +
            "    dailySteps: $dailySteps, sleeps: $sleeps, isLifetime: $isLifetime, currTime: $currTime, timezone: $timezone, dataAnnotations: $dataAnnotations, syncSource: $syncSource, deviceId: $deviceId) {\n" +
            "    ok\n" +
            "  }\n" +
            "}";

    /**
     * Unlike the fitness sync, this mutation requires syncSource and dailySteps and adds
     * aggregationType. deviceDetails is its only nullable variable. Variables are separated by
     * newlines alone, which works because commas are optional in GraphQL.
     */
    String GRAPHQL_SYNC_DAILY_STEPS_DATA = "mutation updateDailystepsPreMaster(\n"+
            "  $dataAnnotations: [MemberAnnotation!]!\n" +
            "  $dailySteps: [SerialDayValue!]!\n"+
            "  $syncSource: SyncSource!\n"+
            "  $aggregationType: String!\n"+
            "  $deviceId: String!\n"+
            "  $deviceDetails: DeviceDetails\n"+
            "  $currTime: DateTimeUtc!\n"+
            "  $timezone: String!\n) {\n"+
            "  updateDailystepsPreMaster(\n"+
            "    dataAnnotations: $dataAnnotations\n"+
            "    dailySteps: $dailySteps\n"+
            "    syncSource: $syncSource\n"+
            "    aggregationType: $aggregationType\n"+
            "    deviceId: $deviceId\n"+
            "    deviceDetails: $deviceDetails\n"+
            "    currTime: $currTime\n" +
            "    timezone: $timezone\n"+
            "  ) {\n"+
            "    ok\n"+
            "  }\n"+
            "}";
}
