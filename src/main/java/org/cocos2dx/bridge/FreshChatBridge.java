/*
 * Wraps the Freshchat support SDK in static entry points for unread counts, user identity and
 * profile, outgoing messages, and the conversation and FAQ screens. Each method gets the current
 * Context from ActivityHolder and passes it to the SDK. Tag filters arrive as JSON strings, and
 * each method parses them into lists of tag names before calling the SDK. Unread counts come back
 * asynchronously and go to the JavaScript side through NativeBridge.evalJsString as a
 * "fresh_chat_unread" callback that carries the count.
 */
package org.cocos2dx.bridge;

import android.content.Context;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.ActivityHolder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshChatBridge {
    private static String primaryTag = "hello1";
    private static String secondaryTag = "hello2";

    /**
     * tags is null or a JSON array string such as ["billing","vip"]. Null asks for the count with
     * no tag filter. Otherwise only the parsed tag names are passed to the SDK. The method returns
     * before the count is known, and malformed JSON throws JSONException before any request is
     * made.
     */
    public static void getUnreadCount(String tags) throws JSONException {
        final Context ctx = ActivityHolder.getInstance().getContext();
        if (tags == null) {
            Freshchat.getInstance(ctx).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int count) {
                    // The callback status is not checked, so whatever count arrives is forwarded.
                    // evalJsString queues the script on the GL thread, so the SDK's callback
                    // thread does not matter here.
                    NativeBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%d')", "fresh_chat_unread", count));
                }
            });
        } else {
            JSONArray tagsArr = new JSONArray(tags);
            List<String> tagNames = new ArrayList<>();
            // Each element is converted with toString, so a numeric tag such as 5 becomes "5"
            // rather than failing.
            for (int i = 0; i < tagsArr.length(); i++) tagNames.add(tagsArr.get(i).toString());
            setSecondaryTag("getUnreadCount");
            Freshchat.getInstance(ctx).getUnreadCountAsync(new UnreadCountCallback() {
                @Override
                public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int count) {
                    NativeBridge.evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%d')", "fresh_chat_unread", count));
                }
            }, tagNames);
        }
    }

    /**
     * Only the external user id is passed; the second argument is left null. A
     * MethodNotAllowedException from the SDK reaches the caller.
     */
    public static void identifyUser(String userID) throws MethodNotAllowedException {
        final Freshchat freshchat = Freshchat.getInstance(ActivityHolder.getInstance().getContext());
        freshchat.identifyUser(userID, null);
    }

    /**
     * Hands the current Context to Freshchat.resetUser; nothing else is cleared here.
     */
    public static void resetUserInfo() {
        final Context ctx = ActivityHolder.getInstance().getContext();
        Freshchat.resetUser(ctx);
    }

    public static void sendMessage(String tag, String msg) {
        final Context ctx = ActivityHolder.getInstance().getContext();
        // The tag and text are passed through unchecked; null or empty values go to the SDK as
        // given.
        FreshchatMessage m = new FreshchatMessage().setTag(tag).setMessage(msg);
        setPrimaryTag("sendMessage");
        Freshchat.sendMessage(ctx, m);
    }

    /**
     * Reads the SDK's current user object, changes three fields and writes it back, so fields not
     * set here keep their earlier values. The first argument to setPhone is a fixed string no
     * matter who calls this.
     */
    public static void setUserInfo(String firstName, String email, String phone) throws MethodNotAllowedException {
        final Context ctx = ActivityHolder.getInstance().getContext();
        FreshchatUser user = Freshchat.getInstance(ctx).getUser();
        setPrimaryTag("setUserInfo");
        user.setFirstName(firstName);
        user.setEmail(email);
        user.setPhone("+91", phone);
        Freshchat.getInstance(ctx).setUser(user);
    }

    /**
     * props must be a flat JSON object such as {"level":12,"vip":"yes"}. Android's org.json
     * getString coerces non-string values to text, so 12 is stored as "12". Malformed JSON throws
     * before the SDK is called.
     */
    public static void setUserProperties(String props) throws MethodNotAllowedException, JSONException {
        final Context ctx = ActivityHolder.getInstance().getContext();
        JSONObject mainObject = new JSONObject(props);
        HashMap<String, String> keyValue = new HashMap<String, String>();
        setPrimaryTag("setUserProperties");
        Iterator<String> keys = mainObject.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            String v = mainObject.getString(k);
            keyValue.put(k, v);
        }
        Freshchat.getInstance(ctx).setUserProperties(keyValue);
        setSecondaryTagB("setUserProperties");
    }

    /**
     * A non-null argument must be a JSON object with both "tags" (an array) and "title", for
     * example {"tags":["orders"],"title":"Orders"}. Either key missing throws JSONException before
     * any screen opens. Null opens the unfiltered conversation list.
     */
    public static void showConversations(String tags) throws JSONException {
        final Context ctx = ActivityHolder.getInstance().getContext();
        if (tags != null) {
            setSecondaryTagB("showConversations");
            JSONObject mainObject = new JSONObject(tags);
            JSONArray tagsArr = mainObject.getJSONArray("tags");
            List<String> tagNames = new ArrayList<>();
            for (int i = 0; i < tagsArr.length(); i++) tagNames.add(tagsArr.get(i).toString());
            ConversationOptions conversationOptions = new ConversationOptions().filterByTags(tagNames, mainObject.getString("title"));
            Freshchat.showConversations(ctx, conversationOptions);
        } else {
            Freshchat.showConversations(ctx);
        }
    }

    /**
     * Null shows FAQs with the default display flags. Otherwise each optional filter is switched
     * on by its *_title key, and its matching *_tags array must then exist. For example,
     * {"article_title":"Help","article_tags":["pay"]} filters only articles. All filters are
     * chained onto the same options object.
     */
    public static void showFAQs(String tags) throws JSONException {
        final Context ctx = ActivityHolder.getInstance().getContext();
        FaqOptions faqOptions = null;
        setPrimaryTag("showFAQs");
        if (tags != null) {
            JSONObject mainObject = new JSONObject(tags);
            setSecondaryTagB("showFAQs");

            // These are the same four display flags as in the null branch, so the screen looks the
            // same with or without filters.
            faqOptions = new FaqOptions().showFaqCategoriesAsGrid(true).showContactUsOnAppBar(true).showContactUsOnFaqScreens(true).showContactUsOnFaqNotHelpful(true);
            if (mainObject.has("category_title")) {
                JSONArray jsonCategoryTags = mainObject.getJSONArray("category_tags");
                List<String> categoryTags = new ArrayList<>();
                setSecondaryTag("showFAQs");
                for (int i = 0; i < jsonCategoryTags.length(); i++)
                    categoryTags.add(jsonCategoryTags.get(i).toString());
                // Category and article filters both go through filterByTags and differ only in
                // their FilterType.
                faqOptions = faqOptions.filterByTags(categoryTags, mainObject.getString("category_title"), FaqOptions.FilterType.CATEGORY);
            }
            if (mainObject.has("article_title")) {
                JSONArray jsonArticleTags = mainObject.getJSONArray("article_tags");
                List<String> articleTags = new ArrayList<>();
                for (int i = 0; i < jsonArticleTags.length(); i++) articleTags.add(jsonArticleTags.get(i).toString());
                faqOptions = faqOptions.filterByTags(articleTags, mainObject.getString("article_title"), FaqOptions.FilterType.ARTICLE);
            }
            if (mainObject.has("contact_title")) {
                setSecondaryTagA("showFAQs");
                JSONArray jsonContactTags = mainObject.getJSONArray("contact_tags");
                List<String> contactTags = new ArrayList<>();
                for (int i = 0; i < jsonContactTags.length(); i++) contactTags.add(jsonContactTags.get(i).toString());
                // This filter acts on the Contact Us entry rather than on the FAQ content.
                faqOptions = faqOptions.filterContactUsByTags(contactTags, mainObject.getString("contact_title"));
            }
        } else {
            faqOptions = new FaqOptions().showFaqCategoriesAsGrid(true).showContactUsOnAppBar(true).showContactUsOnFaqScreens(true).showContactUsOnFaqNotHelpful(true);
        }
        Freshchat.showFAQs(ctx, faqOptions);
    }

    private static void setPrimaryTag(String v) {
        primaryTag = v;
        if ("".equals(primaryTag)) primaryTag = "hello";
    }

    private static void setSecondaryTag(String v) {
        secondaryTag = v;
        if ("".equals(secondaryTag)) secondaryTag = "hello";
    }

    private static void setSecondaryTagA(String v) {
        secondaryTag = v;
        if ("".equals(secondaryTag)) secondaryTag = "hello";
    }

    private static void setSecondaryTagB(String v) {
        secondaryTag = v;
        if ("".equals(secondaryTag)) secondaryTag = "hello";
    }
}
