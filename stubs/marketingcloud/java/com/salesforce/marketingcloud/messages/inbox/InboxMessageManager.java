// Stand-in for the Salesforce Marketing Cloud SDK's InboxMessageManager (the SDK is not served). Only what the
// project calls. The inbox the Marketing Cloud server holds for this device is filled by tests and the start through
// addServerMessage (as the server would be by a campaign); a refresh brings new messages into the device's inbox,
// where they are read and deleted.
package com.salesforce.marketingcloud.messages.inbox;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InboxMessageManager {
    private static final List<InboxMessage> serverMessages = new ArrayList<>();

    private final boolean inboxEnabled;
    private final List<InboxMessage> messages = new ArrayList<>();

    public interface InboxRefreshListener {
        void onRefreshComplete(boolean success);
    }

    /** Made by MarketingCloudSdk; the SDK fetches the inbox when it starts. */
    public InboxMessageManager(boolean inboxEnabled) {
        this.inboxEnabled = inboxEnabled;
        pull();
    }

    /** Stand-in only: the Marketing Cloud server sends a message to this device's inbox. */
    public static void addServerMessage(InboxMessage message) {
        synchronized (serverMessages) {
            serverMessages.add(message);
        }
    }

    /** Fetches the server's inbox in the background; the listener hears on the main thread. */
    public void refreshInbox(final InboxRefreshListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRefreshComplete(pull());
            }
        });
    }

    /** Adds the server's messages the device has not seen yet; false when the inbox is not enabled. */
    private boolean pull() {
        if (!inboxEnabled) {
            return false;
        }
        List<InboxMessage> fromServer;
        synchronized (serverMessages) {
            fromServer = new ArrayList<>(serverMessages);
        }
        synchronized (messages) {
            for (InboxMessage message : fromServer) {
                if (find(message.id()) == null) {
                    messages.add(message.copy());
                }
            }
        }
        return true;
    }

    /** The messages that are not deleted, in the order they arrived. */
    public List<InboxMessage> getMessages() {
        List<InboxMessage> result = new ArrayList<>();
        synchronized (messages) {
            for (InboxMessage message : messages) {
                if (!message.deleted) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    public int getMessageCount() {
        return getMessages().size();
    }

    public void setMessageRead(String id) {
        synchronized (messages) {
            InboxMessage message = find(id);
            if (message != null) {
                message.read = true;
            }
        }
    }

    public void deleteMessage(String id) {
        synchronized (messages) {
            InboxMessage message = find(id);
            if (message != null) {
                message.deleted = true;
            }
        }
    }

    private InboxMessage find(String id) {
        for (InboxMessage message : messages) {
            if (message.id().equals(id)) {
                return message;
            }
        }
        return null;
    }
}
