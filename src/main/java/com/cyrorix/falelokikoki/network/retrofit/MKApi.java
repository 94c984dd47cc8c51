/*
 * Declares the HTTP calls the app makes, as a Retrofit interface that MKModel turns into three
 * proxies, each bound to a different base endpoint. Every method returns void and takes a Callback
 * as its last parameter, so Retrofit runs the request asynchronously and hands the parsed response
 * or the error to that callback. Many calls come in pairs: one under the "/app/" prefix and a
 * GoApper-suffixed twin at the root path, so the caller chooses both the proxy and the variant.
 * @Query values go into the URL, @Field values into a form-encoded body, and @Body objects are
 * serialized by the adapter's converter.
 */
package com.cyrorix.falelokikoki.network.retrofit;

import com.cyrorix.falelokikoki.contact.model.BaseContactResponse;
import com.cyrorix.falelokikoki.joinUs.model.BaseEmailResponse;
import com.cyrorix.falelokikoki.mapView.model.StoresResponse;
import com.cyrorix.falelokikoki.objects.AddCodes;
import com.cyrorix.falelokikoki.objects.CacheObject;
import com.cyrorix.falelokikoki.objects.MemberResponse;
import com.cyrorix.falelokikoki.objects.NewsResponse;
import com.cyrorix.falelokikoki.objects.ResetPasswordResponse;
import com.cyrorix.falelokikoki.objects.UserDataResponse;
import com.cyrorix.falelokikoki.objects.responses.AddCodeResponse;
import com.cyrorix.falelokikoki.objects.responses.BaseResponse;
import com.cyrorix.falelokikoki.objects.responses.PassResponse;
import com.cyrorix.falelokikoki.objects.responses.RemoveCodeResponse;
import com.cyrorix.falelokikoki.objects.responses.UserCodesResponse;
import com.cyrorix.falelokikoki.removedSourcesCodes.model.PushTokens;
import com.cyrorix.falelokikoki.userSavedNews.RemoveUserNews;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public interface MKApi {

    /**
     * Sends token and gcm_regid as fields of a form-encoded POST body; the reply is left as an
     * untyped Object.
     */
    @FormUrlEncoded
    @POST("/app/gcm.php")
    void sendDeviceId(@Field("token") String token,
                      @Field("gcm_regid") String gcmRegId,
                      Callback<Object> response);

    /**
     * Unlike sendDeviceId, this twin posts a PushTokens object as the body instead of two form
     * fields, and it asks for a JSON reply through the Accept header.
     */
    @POST("/gcm.php")
    @Headers("Accept: application/json")
    void sendDeviceIdGoApper(@Body PushTokens tokens,
                             Callback<Object> response);


    /**
     * Location is passed as lat and lon strings, so the caller formats the coordinates; all five
     * values travel in the query string of a GET.
     */
    @GET("/app/login.php")
    void login(@Query("token") String token,
               @Query("lang") String lang,
               @Query("code_widget") String code_widget,
               @Query("lat") String lat,
               @Query("lon") String lon,
               Callback<MemberResponse> response);

    @GET("/login.php")
    void loginGoApper(@Query("token") String token,
                      @Query("lang") String lang,
                      @Query("code_widget") String code_widget,
                      @Query("lat") String lat,
                      @Query("lon") String lon,
                      Callback<MemberResponse> response);

    /**
     * Email and password go in a form-encoded POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/app/register.php")
    void register(@Field("email") String email,
                  @Field("password") String password,
                  Callback<MemberResponse> response);

    @GET("/app/mail.php")
    void passwordReset(@Query("email") String email,
                       Callback<ResetPasswordResponse> response);

    /**
     * Takes the numeric user id, the hash and the new password as form fields; the reply is
     * untyped.
     */
    @FormUrlEncoded
    @POST("/app/pass.php")
    void changePassword(@Field("id_user") int user_id,
                        @Field("hash") String hash,
                        @Field("pass") String password,
                        Callback<Object> resetPasswordResponse);

    @GET("/app/fb.php")
    void loginWithFb(@Query("token") String token,
                     Callback<MemberResponse> response);

    /**
     * The page parameter selects one page of results; id_company is an int here but a String in
     * getMyNews.
     */
    @GET("/app/get_news_by_code.php")
    void getNews(@Query("code") String code,
                 @Query("id_company") int id_company,
                 @Query("page") int page,
                 @Query("id_user") int id_user,
                 @Query("token") String token,
                 Callback<NewsResponse> response);

    @GET("/get_news_by_code.php")
    void getNewsGoApper(@Query("code") String code,
                        @Query("id_company") int id_company,
                        @Query("page") int page,
                        @Query("id_user") int id_user,
                        @Query("token") String token,
                        Callback<NewsResponse> response);

    @GET("/app/list_user_news.php")
    void getMyNews(@Query("id_user") int id_user,
                   @Query("page") int page,
                   @Query("id_company") String id_company,
                   Callback<NewsResponse> response);

    @GET("/list_user_news.php")
    void getMyNewsGoApper(@Query("id_user") int id_user,
                          @Query("page") int page,
                          @Query("id_company") String id_company,
                          Callback<NewsResponse> response);

    /**
     * Overload on the same path as the paged getMyNews; it sends only id_user, so page and
     * id_company are left out of the query.
     */
    @GET("/app/list_user_news.php")
    void getMyNews(@Query("id_user") int id_user,
                   Callback<NewsResponse> response);

    @GET("/app/auth_code.php")
    void getAuthorize(@Query("id_user") String id_user,
                      @Query("code") String code,
                      Callback<AddCodeResponse> response);

    @GET("/auth_code.php")
    void getAuthorizeGoApper(@Query("id_user") String id_user,
                             @Query("code") String code,
                             Callback<AddCodeResponse> response);

    /**
     * Shares the /app/code.php path with getUserCodes. Sending a code parses the reply as
     * AddCodeResponse, while leaving it out parses UserCodesResponse.
     */
    @GET("/app/code.php")
    void getCode(@Query("id_user") String id_user,
                 @Query("code") String code,

                 Callback<AddCodeResponse> response);

    @GET("/code.php")
    void getCodeGoApper(@Query("id_user") String id_user,
                        @Query("code") String code,
                        Callback<AddCodeResponse> response);

    @GET("/app/code.php")
    void getUserCodes(@Query("id_user") String id_user,

                      Callback<UserCodesResponse> response);

    @GET("/code.php")
    void getUserCodesGoApper(@Query("id_user") String id_user,
                             Callback<UserCodesResponse> response);


    @GET("/app/remove_user_code.php")
    void removeUserCode(@Query("id_user") String id_user,
                        @Query("id_company") String company,
                        @Query("code") String code,
                        Callback<RemoveCodeResponse> response);

    @GET("/remove_user_code.php")
    void removeUserCodeGoApper(@Query("id_user") String id_user,
                               @Query("id_company") String company,
                               @Query("code") String code,
                               Callback<RemoveCodeResponse> response);

    /**
     * Takes no parameters and parses the reply into CacheObject.
     */
    @GET("/app/content.php")
    void getContent(Callback<CacheObject> response);

    @GET("/app/latest_update_company.php")
    void latestUpdateCompany(@Query("id_user") int user_id,
                             Callback<Object> response);

    @GET("/latest_update_company.php")
    void latestUpdateCompanyGoApper(@Query("id_user") int user_id,
                                    Callback<Object> response);

    @GET("/app/add_user_news.php")
    void passIt(@Query("id_news") int id_news,
                @Query("id_user") int user_id,
                Callback<PassResponse> response);

    @GET("/add_user_news.php")
    void passItGoApper(@Query("id_news") int id_news,
                       @Query("id_user") int user_id,
                       Callback<PassResponse> response);

    /**
     * id_user_news is a boxed Integer, unlike the other ids, so callers can pass null here.
     */
    @GET("/app/remove_user_news.php")
    void removeMyNews(@Query("id_user_news") Integer id_user_news,
                      @Query("id_user") int user_id,
                      Callback<BaseResponse> response);

    @GET("/remove_user_news.php")
    void removeMyNewsGoApper(@Query("id_user_news") Integer id_user_news,
                             @Query("id_user") int user_id,
                             Callback<BaseResponse> response);

    /**
     * Combines a user query parameter with a RemoveUserNews object serialized as the POST body.
     * The path is the same one that removeNewsGoApper calls with GET.
     */
    @POST("/remove_news.php")
    void removeSelectedNewsGoApper(@Query("id_user") int user_id,
                                   @Body RemoveUserNews usersNews,
                                   Callback<BaseResponse> response);
    @GET("/app/remove_news.php")
    void removeNews(@Query("id_user") int user_id,
                    @Query("id_news") int id_news,
                    Callback<Object> response);

    @GET("/remove_news.php")
    void removeNewsGoApper(@Query("id_user") int user_id,
                           @Query("id_news") int id_news,
                           Callback<Object> response);

    /**
     * Posts a batch of codes as an AddCodes body to the same /code.php path that the GET code
     * lookups use; removeUserCodesGoApper does the same against remove_user_code.php.
     */
    @POST("/code.php")
    void addUserCodesGoApper(@Query("id_user") String userId,
                             @Body AddCodes codes,
                             Callback<Object> response);

    @POST("/remove_user_code.php")
    void removeUserCodesGoApper(@Query("id_user") String userId,
                                @Body AddCodes codes,
                                Callback<RemoveCodeResponse> response);

    @GET("/app/user_data.php")
    void getUserData(@Query("lang") String lang,
                     Callback<UserDataResponse> response);

    /**
     * Saves the configuration through a GET, with every value, including hash, in the query
     * string.
     */
    @GET("/app/user_config.php")
    void saveUserData(@Query("id_user") int id_user,
                      @Query("id_group") int id_group,
                      @Query("id_city") int id_city,
                      @Query("id_group_sex") int id_group_sex,
                      @Query("hash") String hash,
                      Callback<Object> response);

    /**
     * The remaining calls exist only at root paths, with no "/app/" or GoApper twin.
     */
    @GET("/mail.php")
    void saveUserEmail(@Query("mail") String mail,
                       Callback<BaseEmailResponse> response);

    @GET("/contact.php")
    void getContactDetails(@Query("id") int id,
                           Callback<BaseContactResponse> response);

    @GET("/map_locations.php")
    void getAllStores(Callback<StoresResponse> response);

}
