/*
 * Stores the app's local state in one private SharedPreferences file through static methods, so
 * callers only need a Context. Simple values such as tokens, the start code, coordinates,
 * first-use flags and Base64 images are kept as strings or booleans under fixed keys. Objects and
 * lists are turned into JSON with Gson on write and parsed back on read. The saved-news,
 * removed-news and removed-codes lists change by loading the whole list, editing it in memory and
 * writing it all back. Reads give null for a missing object and an empty list for a missing list,
 * and writes use apply(), which updates memory at once and disk later.
 */
package com.cyrorix.falelokikoki.utilities;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrorix.falelokikoki.objects.CacheObject;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.CounterObject;
import com.cyrorix.falelokikoki.objects.MemberObject;
import com.cyrorix.falelokikoki.objects.NewsObject;
import com.cyrorix.falelokikoki.objects.NewsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SPHelper {

    /**
     * Every method opens this single file with MODE_PRIVATE, so all keys below, including
     * caller-chosen image keys, share one namespace.
     */
    private static final String SP_NAME = "com.cyrorix.appernews.sp";
    private static final String USER_TOKEN = "userToken";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String CACHE = "cache";
    private static final String USER_OBJECT = "user_object";
    /**
     * Prefix only: cacheMyNews appends "_" and the page number, so page 2 is stored under
     * "my_news_cache_2".
     */
    private static final String MY_NEWS_CACHE = "my_news_cache";
    private static final String COUNTER = "counter";
    private static final String CODES = "codes";
    /**
     * Despite the key names, this entry and the next hold JSON arrays of whole NewsObject entries,
     * not bare ids.
     */
    private static final String REMOVED_NEWS_ID = "removed_news_id";
    private static final String SAVED_NEWS_ID = "saved_news_id";
    private static final String REMOVED_CODES = "removed_codes";

    /**
     * Public so callers can pass one of these as the key to storeImgBase64; each key holds one
     * image string and is overwritten on the next store.
     */
    public static final String TOP_ICON_IMG_BASE64 = "top_icon";
    public static final String BACKGROUND_IMG_BASE64 = "background";
    public static final String SPLASH_SCREEN_LOGO_IMG_BASE64 = "splash_screen_logo";
    public static final String LOGO_IMG_BASE64 = "logo";
    public static final String DEFAULT_NEWS_IMG_BASE64 = "default_news_img";

    public static void storeImgBase64(String key, String imgBase64, Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, imgBase64).apply();

    }


    /**
     * A null context makes the call do nothing, so the token is not saved and no error is raised.
     */
    public static void setUserToken(Context context, String userToken) {
        if (context != null)
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(USER_TOKEN, userToken).apply();
    }

    /**
     * Returns "" both when no token was ever saved and when context is null, so callers cannot
     * tell these cases apart.
     */
    public static String getUserToken(Context context) {
        return context != null ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(USER_TOKEN, "") : "";
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        if (context != null)
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(DEVICE_TOKEN, deviceToken).apply();
    }

    public static String getDeviceToken(Context context) {
        return context != null ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(DEVICE_TOKEN, "") : "";
    }

    /**
     * Replaces the whole stored cache; there is no merge with what was saved before.
     */
    public static void saveCache(CacheObject cache, Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(cache);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(CACHE, json).apply();
    }

    /**
     * When nothing was saved, the stored value is "" and Gson parses that to null, so callers must
     * handle a null result.
     */
    public static CacheObject getCache(Context context) {
        Gson gson = new Gson();
        String response = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(CACHE, "");
        return gson.fromJson(response, CacheObject.class);
    }

    /**
     * The default is a single space, not "", so an isEmpty() check will not detect a missing start
     * code.
     */
    public static String getStartCode(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("StartCode", " ");
    }

    public static void setAppFirstTimeUse(Context context , Boolean isFirstTimeUse) {
        if (context != null)
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean("isAppFirstTimeUse", isFirstTimeUse).apply();
    }

    /**
     * Unlike the setter, this has no null check on context; it returns true until
     * setAppFirstTimeUse stores false.
     */
    public static Boolean getAppFirstTimeUse(Context context) {
        return context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getBoolean("isAppFirstTimeUse",true);
    }

    public static void setNewsFirstTimeUse(Context context ,Boolean isFirstTimeUse) {
        if (context != null)
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean("isNewsFirstTimeUse", isFirstTimeUse).apply();
    }

    public static Boolean getNewsFirstTimeUse(Context context) {
        return context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE).getBoolean("isNewsFirstTimeUse",true);
    }

    /**
     * Coordinates are stored as the caller's strings with no parsing; a missing value reads back
     * as a single space.
     */
    public static void saveLatestLatitude(Context context,String latitude) {
        if (context != null)
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("LatestLatitude", latitude).apply();
    }

    public static void saveLatestLongitude(Context context,String longitude) {
        if (context != null)
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("LatestLongitude", longitude).apply();
    }

    public static String getLatestLatitude(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("LatestLatitude", " ");
    }

    public static String getLatestLongitude(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("LatestLongitude", " ");
    }

    public static void saveStartCode(Context context,String code) {
        if (context != null)
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("StartCode", code).apply();
    }

    /**
     * Treats a stored user without an id the same as no user, so any non-null result has a
     * non-null id.
     */
    public static MemberObject getUser(Context context) {
        Gson gson = new Gson();
        String response = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(USER_OBJECT, "");
        MemberObject user = gson.fromJson(response, MemberObject.class);
        if (user == null || user.id == null) {
            user = null;
        }
        return user;
    }

    /**
     * Passing null stores the JSON text "null", which getUser parses back to null; clearUser
     * relies on this.
     */
    public static void saveUser(Context context, MemberObject user) {
        Gson gson = new Gson();
        String userJSONobject = gson.toJson(user);
        if (context != null)
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(USER_OBJECT, userJSONobject).apply();
    }

    /**
     * Negative counts are clamped to zero on the caller's own object before saving, so a count of
     * -3 is both stored and left as 0.
     */
    public static void saveCounter(Context context, CounterObject counterObject) {
        if (counterObject.count_all_news < 0) counterObject.count_all_news = 0;
        if (counterObject.count_user_news < 0) counterObject.count_user_news = 0;

        Gson gson = new Gson();
        String counterJSONobject = gson.toJson(counterObject);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(COUNTER, counterJSONobject).apply();
    }

    /**
     * Returns null when no counter has been saved yet.
     */
    public static CounterObject getCounter(Context context) {
        Gson gson = new Gson();
        String response = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(COUNTER, "");
        return gson.fromJson(response, CounterObject.class);
    }

    /**
     * Calls getUser twice, so the JSON is read and parsed twice; the result is null when no user
     * with an id is stored.
     */
    public static Integer getUserId(Context context) {
        return (getUser(context) == null) ? null : getUser(context).id;
    }

    /**
     * Requires a stored user with an id, because getUser returns null otherwise and .hash is then
     * read from null.
     */
    public static String getUserHash(Context context) {
        return getUser(context).hash;
    }

    public static void clearUser(Context context) {
        saveUser(context, null);
    }

    /**
     * Each page has its own key, so caching page 1 leaves page 2 untouched and pages are never
     * cleared together.
     */
    public static void cacheMyNews(Context context, NewsResponse newsResponse, int page) {
        Gson gson = new Gson();
        String json = gson.toJson(newsResponse);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(MY_NEWS_CACHE + "_" + page, json).apply();
    }

    /**
     * Returns null for a page that was never cached.
     */
    public static NewsResponse getCachedMyNews(Context context, int page) {
        Gson gson = new Gson();
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(MY_NEWS_CACHE + "_" + page, "");
        return gson.fromJson(json, NewsResponse.class);
    }

    public static void saveCodes(Context context, List<CodeObject> codes) {
        Gson gson = new Gson();
        String codesJson = gson.toJson(codes);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(CODES, codesJson).apply();
    }

    /**
     * The TypeToken carries the element type to Gson, so the parsed list holds CodeObject
     * instances instead of generic maps.
     */
    public static List<CodeObject> getCodes(Context context) {
        Gson gson = new Gson();
        String codesJson = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(CODES, "");
        List<CodeObject> codes = new ArrayList<>();
        if (codesJson != null && !codesJson.isEmpty()) {
            Type listType = new TypeToken<List<CodeObject>>() {
            }.getType();
            codes = gson.fromJson(codesJson, listType);
        }
        // Guards against a stored "null" value, so callers always get a list they can change.
        if (codes == null) codes = new ArrayList<>();
        return codes;
    }



    //added to store removed codes

    public static void addToRemovedCodes(Context context, CodeObject codeObject) {
        // Adds without checking for duplicates, so adding the same code twice stores two entries.
        List<CodeObject> removedCodes = getRemovedCodes(context);
        removedCodes.add(codeObject);

        Gson gson = new Gson();
        String codesJson = gson.toJson(removedCodes);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(REMOVED_CODES, codesJson).apply();
    }

    public static void removeFromRemovedCodes(Context context, CodeObject codeObject) {
        List<CodeObject> removedCodes = getRemovedCodes(context);
        // Removes only the first element that equals() the argument; if none matches, the list is
        // written back unchanged.
        removedCodes.remove(codeObject);

        Gson gson = new Gson();
        String codesJson = gson.toJson(removedCodes);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(REMOVED_CODES, codesJson).apply();
    }

    /**
     * Same parsing rules as getCodes, but reads the separate removed-codes entry, so the two lists
     * never share data.
     */
    public static List<CodeObject> getRemovedCodes(Context context) {
        Gson gson = new Gson();
        String codesJson = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(REMOVED_CODES, "");
        List<CodeObject> codes  = new ArrayList<>();
        if (codesJson != null && !codesJson.isEmpty()) {
            Type listType = new TypeToken<List<CodeObject>>() {
            }.getType();
            codes = gson.fromJson(codesJson, listType);
        }
        if (codes == null) codes = new ArrayList<>();
        return codes;
    }



    /**
     * Logs the code id at verbose level, then appends to the removed-news list without a duplicate
     * check.
     */
    public static void addRemovedNews(Context context, NewsObject newsObject) {
        Log.v("ddddddd","ddddddddddd 2222222 Code ID in addRemovedNews "+ newsObject.getCodeId());

        List<NewsObject> removedNews = getRemovedNews(context);

        removedNews.add(newsObject);
        Gson gson = new Gson();
        String removedNewsJson = gson.toJson(removedNews);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(REMOVED_NEWS_ID, removedNewsJson).apply();
    }

    public static List<NewsObject> getRemovedNews(Context context) {
        Gson gson = new Gson();
        String newsJson = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(REMOVED_NEWS_ID, "");
        List<NewsObject> removeNews= new ArrayList<>();
        if (newsJson != null && !newsJson.isEmpty()) {
            Type listType = new TypeToken<List<NewsObject>>() {
            }.getType();
            removeNews = gson.fromJson(newsJson, listType);
        }
        if (removeNews == null) removeNews = new ArrayList<>();
        return removeNews;
    }

    /**
     * Appends to the saved-news list; saving the same item twice keeps two copies, and
     * removeSavedNews then removes only one.
     */
    public static void addSavedNews(Context context, NewsObject newsObject) {
        List<NewsObject> savedNews = getSavedNews(context);

        savedNews.add(newsObject);
        Gson gson = new Gson();
        String savedNewsJson = gson.toJson(savedNews);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SAVED_NEWS_ID, savedNewsJson).apply();
    }

    /**
     * Depends on NewsObject equality to find the entry; if nothing equals the argument, the list
     * is saved unchanged.
     */
    public static void removeSavedNews(Context context, NewsObject newsObject) {
        List<NewsObject> savedNews = getSavedNews(context);

        savedNews.remove(newsObject);
        Gson gson = new Gson();
        String savedNewsJson = gson.toJson(savedNews);
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(SAVED_NEWS_ID, savedNewsJson).apply();
    }

    /**
     * Returns an ArrayList rather than List so callers can use it directly where a concrete list
     * is needed.
     */
    public static ArrayList<NewsObject> getSavedNews(Context context) {
        Gson gson = new Gson();
        String savedNewsJson = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SAVED_NEWS_ID, "");
        ArrayList<NewsObject> savedNews = new ArrayList<>();
        if (savedNewsJson != null && !savedNewsJson.isEmpty()) {
            Type listType = new TypeToken<List<NewsObject>>() {
            }.getType();
            savedNews = gson.fromJson(savedNewsJson, listType);
        }
        if (savedNews == null) savedNews = new ArrayList<>();
        return savedNews;
    }

    /**
     * Filters the full saved-news list down to items whose code id equals codeID; with codeID 5,
     * only entries with getCodeId() equal to 5 are kept.
     */
    public static ArrayList<NewsObject> getSavedNewsByCodeID(Context context, Integer codeID) {
        Gson gson = new Gson();
        String savedNewsJson = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(SAVED_NEWS_ID, "");
        ArrayList<NewsObject> savedNews = new ArrayList<>();
        ArrayList<NewsObject> savedNewsOfCode = new ArrayList<>();
        if (savedNewsJson != null && !savedNewsJson.isEmpty()) {
            Type listType = new TypeToken<List<NewsObject>>() {
            }.getType();
            savedNews = gson.fromJson(savedNewsJson, listType);

            for (NewsObject newsObject: savedNews) {
                // Compares with equals on Integer objects rather than ==, so ids above the small
                // cached Integer range still match by value.
                if (newsObject.getCodeId().equals(codeID)) {
                    savedNewsOfCode.add(newsObject);
                }
            }

        }
        if (savedNews == null) savedNewsOfCode = new ArrayList<>();
        return savedNewsOfCode;
    }

    /**
     * Works the same way as getSavedNewsByCodeID but reads the removed-news entry; an empty store
     * gives an empty list.
     */
    public static List<NewsObject> getRemovedNewsByCodeID(Context context, Integer codeID) {
        Gson gson = new Gson();
        String newsJson = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(REMOVED_NEWS_ID, "");
        List<NewsObject> removeNews= new ArrayList<>();
        ArrayList<NewsObject> removedNewsOfCode = new ArrayList<>();
        if (newsJson != null && !newsJson.isEmpty()) {
            Type listType = new TypeToken<List<NewsObject>>() {
            }.getType();
            removeNews = gson.fromJson(newsJson, listType);

            for (NewsObject newsObject: removeNews) {
                if (newsObject.getCodeId().equals(codeID)) {
                    removedNewsOfCode.add(newsObject);
                }
            }
        }
        if (removeNews == null) removedNewsOfCode = new ArrayList<>();
        return removedNewsOfCode;
    }
}
