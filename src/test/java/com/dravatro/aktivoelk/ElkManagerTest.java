/*
 * Sends two logs in one bulk call through ElkManager with the key StandInServer accepts, then
 * checks that the server stored both, in order, with their message, user id and index. A second
 * manager with a wrong key must return an error and leave the stored count unchanged.
 */
package com.dravatro.aktivoelk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dravatro.aktivoelk.data.models.ElkLog;
import com.dravatro.aktivoelk.managers.ElkManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import host.DeviceRunner;
import standin.StandInServer;

@RunWith(DeviceRunner.class)
public class ElkManagerTest {
    private static final String URL = "https://elk-cluster.example:9243/android_client/";

    private static ElkLog log(String message) {
        return new ElkLog("android-logs", "_doc", "aktivocore-android", "3.3.1", "release", "debug", "member-1",
                message, "2026-12-17T10:00:00.000Z");
    }

    @Test
    public void logBulkDataStoresEachDocumentAndRefusesAWrongKey() {
        StandInServer server = StandInServer.start();
        // The server is shared, so counts are taken relative to what it already holds.
        int before = server.elk.documents.size();

        new ElkManager(RuntimeEnvironment.getApplication(), URL, StandInServer.ELK_API_KEY)
                .logBulkData(Arrays.asList(log("first"), log("second"))).blockingAwait();

        assertEquals(before + 2, server.elk.documents.size());
        // Index before + 1 is the second log sent, so documents keep the order of the list.
        JsonObject doc = server.elk.documents.get(before + 1).getAsJsonObject("doc");
        assertEquals("second", doc.get("message").getAsString());
        assertEquals("member-1", doc.get("user_id").getAsString());
        assertEquals("android-logs", server.elk.documents.get(before + 1).get("_index").getAsString());

        // blockingGet on the returned Completable yields its error, or null on success.
        Throwable refused = new ElkManager(RuntimeEnvironment.getApplication(), URL, "wrong-key")
                .logBulkData(Arrays.asList(log("third"))).blockingGet();
        assertNotNull(refused);
        assertEquals(before + 2, server.elk.documents.size());
    }
}
