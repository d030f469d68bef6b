/*
 * Converts between JSON text and the generated API model classes through Gson. One static
 * GsonBuilder, set up once in the static block to write nulls and use one date pattern, backs
 * every call, and getGson builds a fresh Gson from it each time. The two deserialize methods look
 * up a Type from the given class's simple name, either as a single object or as a List of that
 * class, and hand it to Gson. Names with no branch fall back to Object or List<Object>, so the
 * result is then generic maps and lists rather than model objects.
 */
package com.zalvivik.lfan.io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import io.swagger.client.model.About;
import io.swagger.client.model.AboutResult;
import io.swagger.client.model.ApiError;
import io.swagger.client.model.AppVersionResult;
import io.swagger.client.model.Archive;
import io.swagger.client.model.ArchiveList;
import io.swagger.client.model.CaptchaResult;
import io.swagger.client.model.GoodOrBadInfo;
import io.swagger.client.model.LoginResult;
import io.swagger.client.model.Merit;
import io.swagger.client.model.MeritDay;
import io.swagger.client.model.MeritLikeResult;
import io.swagger.client.model.MeritRatingInfoResult;
import io.swagger.client.model.MeritRatingResult;
import io.swagger.client.model.MeritSummary;
import io.swagger.client.model.MeritSummaryList;
import io.swagger.client.model.MeritSummaryPhotoList;
import io.swagger.client.model.MyMeritSummary;
import io.swagger.client.model.NumberResp;
import io.swagger.client.model.PersonalNotice;
import io.swagger.client.model.PersonalResult;
import io.swagger.client.model.PhotoResult;
import io.swagger.client.model.Radio;
import io.swagger.client.model.RadioList;
import io.swagger.client.model.RadioResult;
import io.swagger.client.model.Record;
import io.swagger.client.model.RecordResult;
import io.swagger.client.model.RegisterResult;
import io.swagger.client.model.StrKVPair;
import io.swagger.client.model.TagClassify;
import io.swagger.client.model.TagResult;
import io.swagger.client.model.User;
import io.swagger.client.model.UserList;
import io.swagger.client.model.UserMeritSummaryList;
import io.swagger.client.model.UserResult;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil
{
  /**
   * Public and mutable: a change any caller makes to this builder applies to every Gson that
   * getGson creates afterwards.
   */
  public static GsonBuilder gsonBuilder;

  /**
   * Runs once when the class loads, before any method here can be called, so every Gson starts
   * with these settings.
   */
  static 
  {
    gsonBuilder = new GsonBuilder();
    // Without this, Gson leaves out fields whose value is null; with it, serialize writes them as
    // "field": null.
    gsonBuilder.serializeNulls();
    // Date fields are written with this pattern: date and time to milliseconds, a literal T
    // between them, and a numeric zone offset such as +0800.
    gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
  }

  /**
   * A new Gson is created on every call, so serialize and each deserialize pay that setup once per
   * call and always pick up the builder's current settings.
   */
  public static Gson getGson() {
    return gsonBuilder.create();
  }

  public static String serialize(Object obj)
  {
    // Fields are taken from obj's runtime class; a null obj yields the text null.
    return getGson().toJson(obj);
  }

    /**
     * The element type comes from getListTypeForDeserialization. T is not checked, so a wrong T
     * fails only where the caller uses the result.
     */
    public static <T> T deserializeToList(String jsonString, Class cls) {
      // Example: cls Merit gives List<Merit>, so a JSON array of objects becomes a list of Merit
      // instances. A null jsonString gives null.
      return getGson().fromJson(jsonString, getListTypeForDeserialization(cls));
    }

    /**
     * The Type comes from getTypeForDeserialization. For a class with no branch that Type is
     * Object, so Gson builds maps, lists, strings and doubles, and an assignment to a model T then
     * fails with ClassCastException at the caller.
     */
    public static <T> T deserializeToObject(String jsonString, Class cls) {
      return getGson().fromJson(jsonString, getTypeForDeserialization(cls));
    }

    // return Type for deserialization
    public static Type getListTypeForDeserialization(Class cls) {
        // Matching is by simple name, ignoring case, so a class from any package with the same
        // simple name gets the model type used here; for example, a class named merit elsewhere
        // maps to List<Merit>. A null cls throws NullPointerException here.
        String className = cls.getSimpleName();

        // Each test compares the whole name, so branch order doesn't matter: MeritSummary is not
        // caught by the Merit test, nor UserList by the User test.
        if ("MyMeritSummary".equalsIgnoreCase(className)) {
            // An anonymous TypeToken subclass keeps the full generic type List<MyMeritSummary>,
            // which erasure removes from List.class. Gson needs it to build MyMeritSummary
            // elements instead of maps.
            return new TypeToken<List<MyMeritSummary>>(){}.getType();
        }
        if ("MeritDay".equalsIgnoreCase(className)) {
            return new TypeToken<List<MeritDay>>(){}.getType();
        }
        if ("MeritSummaryList".equalsIgnoreCase(className)) {
            return new TypeToken<List<MeritSummaryList>>(){}.getType();
        }
        if ("UserMeritSummaryList".equalsIgnoreCase(className)) {
            return new TypeToken<List<UserMeritSummaryList>>(){}.getType();
        }
        if ("MeritRatingResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<MeritRatingResult>>(){}.getType();
        }
        if ("MeritRatingInfoResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<MeritRatingInfoResult>>(){}.getType();
        }
        if ("Merit".equalsIgnoreCase(className)) {
            return new TypeToken<List<Merit>>(){}.getType();
        }
        if ("GoodOrBadInfo".equalsIgnoreCase(className)) {
            return new TypeToken<List<GoodOrBadInfo>>(){}.getType();
        }
        if ("MeritSummary".equalsIgnoreCase(className)) {
            return new TypeToken<List<MeritSummary>>(){}.getType();
        }
        if ("MeritSummaryPhotoList".equalsIgnoreCase(className)) {
            return new TypeToken<List<MeritSummaryPhotoList>>(){}.getType();
        }
        if ("PhotoResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<PhotoResult>>(){}.getType();
        }
        if ("ArchiveList".equalsIgnoreCase(className)) {
            return new TypeToken<List<ArchiveList>>(){}.getType();
        }
        if ("TagClassify".equalsIgnoreCase(className)) {
            return new TypeToken<List<TagClassify>>(){}.getType();
        }
        if ("TagResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<TagResult>>(){}.getType();
        }
        if ("Archive".equalsIgnoreCase(className)) {
            return new TypeToken<List<Archive>>(){}.getType();
        }
        if ("RadioList".equalsIgnoreCase(className)) {
            return new TypeToken<List<RadioList>>(){}.getType();
        }
        if ("RadioResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<RadioResult>>(){}.getType();
        }
        if ("Radio".equalsIgnoreCase(className)) {
            return new TypeToken<List<Radio>>(){}.getType();
        }
        if ("RecordResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<RecordResult>>(){}.getType();
        }
        if ("Record".equalsIgnoreCase(className)) {
            return new TypeToken<List<Record>>(){}.getType();
        }
        if ("UserResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<UserResult>>(){}.getType();
        }
        if ("UserList".equalsIgnoreCase(className)) {
            return new TypeToken<List<UserList>>(){}.getType();
        }
        if ("User".equalsIgnoreCase(className)) {
            return new TypeToken<List<User>>(){}.getType();
        }
        if ("LoginResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<LoginResult>>(){}.getType();
        }
        if ("RegisterResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<RegisterResult>>(){}.getType();
        }
        if ("PersonalResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<PersonalResult>>(){}.getType();
        }
        if ("PersonalNotice".equalsIgnoreCase(className)) {
            return new TypeToken<List<PersonalNotice>>(){}.getType();
        }
        if ("About".equalsIgnoreCase(className)) {
            return new TypeToken<List<About>>(){}.getType();
        }
        if ("NumberResp".equalsIgnoreCase(className)) {
            return new TypeToken<List<NumberResp>>(){}.getType();
        }
        if ("StrKVPair".equalsIgnoreCase(className)) {
            return new TypeToken<List<StrKVPair>>(){}.getType();
        }
        if ("CaptchaResult".equalsIgnoreCase(className)) {
            return new TypeToken<List<CaptchaResult>>(){}.getType();
        }
        // ApiError is the last named list branch. MeritLikeResult, AppVersionResult and
        // AboutResult are matched only by getTypeForDeserialization, so here they reach the
        // fallback below.
        if ("ApiError".equalsIgnoreCase(className)) {
            return new TypeToken<List<ApiError>>(){}.getType();
        }
        // Fallback for any other name: objects inside the array become Gson maps rather than model
        // instances, and numbers become Double.
        return new TypeToken<List<Object>>(){}.getType();
    }

    /**
     * Same name lookup as the list version, but it returns the bare model type, and it has three
     * more names at the end.
     */
    @SuppressWarnings("unchecked")
    public static Type getTypeForDeserialization(Class cls) {
        // As in the list version, the comparison ignores case and package, and a null cls throws
        // NullPointerException on this line.
        String className = cls.getSimpleName();

        if ("MyMeritSummary".equalsIgnoreCase(className)) {
            // TypeToken is used for symmetry with the list method; for a non-generic class this
            // Type equals the class itself.
            return new TypeToken<MyMeritSummary>(){}.getType();
        }
        if ("MeritDay".equalsIgnoreCase(className)) {
            return new TypeToken<MeritDay>(){}.getType();
        }
        if ("MeritSummaryList".equalsIgnoreCase(className)) {
            return new TypeToken<MeritSummaryList>(){}.getType();
        }
        if ("UserMeritSummaryList".equalsIgnoreCase(className)) {
            return new TypeToken<UserMeritSummaryList>(){}.getType();
        }
        if ("MeritRatingResult".equalsIgnoreCase(className)) {
            return new TypeToken<MeritRatingResult>(){}.getType();
        }
        if ("MeritRatingInfoResult".equalsIgnoreCase(className)) {
            return new TypeToken<MeritRatingInfoResult>(){}.getType();
        }
        if ("Merit".equalsIgnoreCase(className)) {
            return new TypeToken<Merit>(){}.getType();
        }
        if ("GoodOrBadInfo".equalsIgnoreCase(className)) {
            return new TypeToken<GoodOrBadInfo>(){}.getType();
        }
        if ("MeritSummary".equalsIgnoreCase(className)) {
            return new TypeToken<MeritSummary>(){}.getType();
        }
        if ("MeritSummaryPhotoList".equalsIgnoreCase(className)) {
            return new TypeToken<MeritSummaryPhotoList>(){}.getType();
        }
        if ("PhotoResult".equalsIgnoreCase(className)) {
            return new TypeToken<PhotoResult>(){}.getType();
        }
        if ("ArchiveList".equalsIgnoreCase(className)) {
            return new TypeToken<ArchiveList>(){}.getType();
        }
        if ("TagClassify".equalsIgnoreCase(className)) {
            return new TypeToken<TagClassify>(){}.getType();
        }
        if ("TagResult".equalsIgnoreCase(className)) {
            return new TypeToken<TagResult>(){}.getType();
        }
        if ("Archive".equalsIgnoreCase(className)) {
            return new TypeToken<Archive>(){}.getType();
        }
        if ("RadioList".equalsIgnoreCase(className)) {
            return new TypeToken<RadioList>(){}.getType();
        }
        if ("RadioResult".equalsIgnoreCase(className)) {
            return new TypeToken<RadioResult>(){}.getType();
        }
        if ("Radio".equalsIgnoreCase(className)) {
            return new TypeToken<Radio>(){}.getType();
        }
        if ("RecordResult".equalsIgnoreCase(className)) {
            return new TypeToken<RecordResult>(){}.getType();
        }
        if ("Record".equalsIgnoreCase(className)) {
            return new TypeToken<Record>(){}.getType();
        }
        if ("UserResult".equalsIgnoreCase(className)) {
            return new TypeToken<UserResult>(){}.getType();
        }
        if ("UserList".equalsIgnoreCase(className)) {
            return new TypeToken<UserList>(){}.getType();
        }
        if ("User".equalsIgnoreCase(className)) {
            return new TypeToken<User>(){}.getType();
        }
        if ("LoginResult".equalsIgnoreCase(className)) {
            return new TypeToken<LoginResult>(){}.getType();
        }
        if ("RegisterResult".equalsIgnoreCase(className)) {
            return new TypeToken<RegisterResult>(){}.getType();
        }
        if ("PersonalResult".equalsIgnoreCase(className)) {
            return new TypeToken<PersonalResult>(){}.getType();
        }
        if ("PersonalNotice".equalsIgnoreCase(className)) {
            return new TypeToken<PersonalNotice>(){}.getType();
        }
        if ("About".equalsIgnoreCase(className)) {
            return new TypeToken<About>(){}.getType();
        }
        if ("NumberResp".equalsIgnoreCase(className)) {
            return new TypeToken<NumberResp>(){}.getType();
        }
        if ("StrKVPair".equalsIgnoreCase(className)) {
            return new TypeToken<StrKVPair>(){}.getType();
        }
        if ("CaptchaResult".equalsIgnoreCase(className)) {
            return new TypeToken<CaptchaResult>(){}.getType();
        }
        if ("ApiError".equalsIgnoreCase(className)) {
            return new TypeToken<ApiError>(){}.getType();
        }
        // These three names appear only in this method, so deserializeToObject builds them as
        // model objects while deserializeToList gives List<Object> for them.
        if ("MeritLikeResult".equalsIgnoreCase(className)) {
            return new TypeToken<MeritLikeResult>(){}.getType();
        }
        if ("AppVersionResult".equalsIgnoreCase(className)) {
            return new TypeToken<AppVersionResult>(){}.getType();
        }
        if ("AboutResult".equalsIgnoreCase(className)) {
            return new TypeToken<AboutResult>(){}.getType();
        }
        // Fallback for unknown names: Gson maps a JSON object to a map, an array to a list and a
        // number to Double, so {"a":1} gives a map from a to 1.0.
        return new TypeToken<Object>(){}.getType();
    }

}
