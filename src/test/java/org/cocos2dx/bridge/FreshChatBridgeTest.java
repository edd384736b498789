/*
 * Tests FreshChatBridge against the in-memory chat SDK in Robolectric. Each test starts the app,
 * which initialises the SDK, and then clears the user. Unread counts are read from the script
 * callback the bridge logs, and screens are read from the last Freshchat log entry.
 */
package org.cocos2dx.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.freshchat.consumer.sdk.Freshchat;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppActivityTest;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FreshChatBridgeTest {
    private AppActivity activity;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The SDK instance is process-wide, so without this reset the user and messages from an
        // earlier test would carry over.
        FreshChatBridge.resetUserInfo();
    }

    private static void assertUnread(String tags, int count) throws JSONException {
        FreshChatBridge.getUnreadCount(tags);
        // The count reaches script as a quoted string argument of onJavaCallback, and only the
        // latest script line is checked.
        assertTrue(AppActivityTest.scriptLog().endsWith("cc.ni.onJavaCallback('fresh_chat_unread','" + count + "')\n"));
    }

    private static String chatLog() {
        return ShadowLog.getLogsForTag("Freshchat").get(ShadowLog.getLogsForTag("Freshchat").size() - 1).msg;
    }

    @Test
    public void userInfoPropertiesAndIdentityReachUserUntilReset() throws Exception {
        FreshChatBridge.setUserInfo("Ann", "ann@test", "98765");
        FreshChatBridge.setUserProperties("{\"level\": 7, \"vip\": true}");
        FreshChatBridge.identifyUser("user-1");
        String user = Freshchat.getInstance(activity).getUser().toString();
        // The phone number 98765 passed in is expected to appear as +91 98765 on the user.
        assertTrue(user, user.contains("firstName=Ann, email=ann@test, phone=+91 98765, externalId=user-1"));
        assertTrue(user, user.contains("level=7") && user.contains("vip=true"));

        FreshChatBridge.resetUserInfo();
        assertFalse(Freshchat.getInstance(activity).getUser().toString().contains("Ann"));
    }

    @Test
    public void messagesCountAsUnreadUntilTheirConversationsShow() throws Exception {
        FreshChatBridge.sendMessage("a", "hi");
        FreshChatBridge.sendMessage("a", "again");
        FreshChatBridge.sendMessage("b", "hello");
        // There are three unread messages, two tagged a and one tagged b. With no tags the count
        // is 3; filtering by ["a"] gives 2.
        assertUnread(null, 3);
        assertUnread("[\"a\"]", 2);

        // Showing the conversations tagged a clears both a messages, which leaves only the b
        // message, so the count drops to 1.
        FreshChatBridge.showConversations("{\"tags\": [\"a\"], \"title\": \"Help\"}");
        assertEquals("conversations: Help [a]", chatLog());
        assertUnread(null, 1);
        // Options without a title throw JSONException and leave the count at 1, so the b message
        // stays unread.
        assertThrows(JSONException.class, () -> FreshChatBridge.showConversations("{\"tags\": [\"b\"]}"));
        assertUnread(null, 1);

        // Resetting the user also empties the unread messages.
        FreshChatBridge.resetUserInfo();
        assertUnread(null, 0);
    }

    @Test
    public void showFAQsWithFilters() throws Exception {
        // The number 2 in article_tags comes out as "2" in the filter, so non-string tags are
        // accepted.
        FreshChatBridge.showFAQs("{\"category_title\": \"Cat\", \"category_tags\": [\"c\"], \"article_title\": \"Art\","
                + " \"article_tags\": [\"x\", 2], \"contact_title\": \"Us\", \"contact_tags\": [\"u\"]}");
        // All four display flags come out true, and the filters keep the order in which they were
        // added: category, article, contact.
        assertEquals("FAQs: FaqOptions{grid=true, contactUsOnAppBar=true, contactUsOnFaqScreens=true, contactUsOnFaqNotHelpful=true,"
                + " filters=[CATEGORY Cat [c], ARTICLE Art [x, 2], CONTACT_US Us [u]]}", chatLog());
    }
}
