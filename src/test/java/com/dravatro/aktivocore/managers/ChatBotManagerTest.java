/*
 * Checks that signing in leaves the chat bot's auto-open path on the manager, readable without any
 * further call.
 */
package com.dravatro.aktivocore.managers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.DeviceRunner;

@RunWith(DeviceRunner.class)
public class ChatBotManagerTest {

    @Test
    public void signInStoresTheChatBotsAutoOpenPath() throws Exception {
        AktivoManager aktivo = SignIn.as("social-10");
        assertEquals("/ai-chat?autoOpen=welcome", aktivo.getChatBotAutoOpenData().getPathName());
    }
}
