/*
 * Declares the HTTP endpoints of the donor backend as a Retrofit service interface. It covers
 * sign-in and registration, phone and one-time-code confirmation, donation records and counts,
 * blood station search, content feeds, push messages, offers, reviews, favorites and account
 * deletion. Each method only describes a request: calling it on the generated proxy yields an
 * unsent Call, which the caller runs with execute or enqueue. No session is kept here. Calls that
 * need one take the key as a parameter and send it as the X-AUTHORIZE-KEY header, so that state
 * stays with the caller.
 */
package com.welrizo.donor.network.API;

import com.welrizo.donor.data.DeferralInfo;
import com.welrizo.donor.data2.ActionSubsribeRequest;
import com.welrizo.donor.data2.ActionsList;
import com.welrizo.donor.data2.AddDonationData;
import com.welrizo.donor.data2.AddDonationResult;
import com.welrizo.donor.data2.AuthWithLoginPasswordData;
import com.welrizo.donor.data2.AuthWithLoginPasswordDataSession;
import com.welrizo.donor.data2.AvailableSlotsResult;
import com.welrizo.donor.data2.BloodstationData;
import com.welrizo.donor.data2.CertificateData;
import com.welrizo.donor.data2.ChangePassRequest;
import com.welrizo.donor.data2.CheckDzm;
import com.welrizo.donor.data2.CheckSpb;
import com.welrizo.donor.data2.CheckTokenData;
import com.welrizo.donor.data2.CityByCoordsModel;
import com.welrizo.donor.data2.ConfirmPhoneRequest;
import com.welrizo.donor.data2.ConfirmRestorePasswordPhoneRequest;
import com.welrizo.donor.data2.DonationAnalysisObj;
import com.welrizo.donor.data2.DonationAnalysisStatisticObj;
import com.welrizo.donor.data2.DonationJournal;
import com.welrizo.donor.data2.DonationJournalAddRequest;
import com.welrizo.donor.data2.DonationJournalPhoto;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.DonationsData;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.donor.data2.FAQGroupListItem;
import com.welrizo.donor.data2.FAQItem;
import com.welrizo.donor.data2.GetEsiaAuthUrlData;
import com.welrizo.donor.data2.IdCatalogRegion;
import com.welrizo.donor.data2.IdTitle;
import com.welrizo.donor.data2.Invitation;
import com.welrizo.donor.data2.MyReferral;
import com.welrizo.donor.data2.NearestDonation;
import com.welrizo.donor.data2.NewsFullInfo;
import com.welrizo.donor.data2.NewsPageInfo;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.data2.PushMessageModel;
import com.welrizo.donor.data2.PushMessageModelData;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegisterConfirmData;
import com.welrizo.donor.data2.RegisterUserWithPhoneRequest;
import com.welrizo.donor.data2.ResendEmailConfirmData;
import com.welrizo.donor.data2.ResendSmsRequest;
import com.welrizo.donor.data2.SimpleOffer;
import com.welrizo.donor.data2.StationReviewInfo;
import com.welrizo.donor.data2.StationReviewRequest;
import com.welrizo.donor.data2.StationWorkTimeData;
import com.welrizo.donor.data2.UserViewedStoriesRequest;
import com.welrizo.donor.data2.deleteAccount.DeleteAccountBody;
import com.welrizo.donor.data2.deleteAccount.DeleteAccountResponse;
import com.welrizo.donor.data2.donations.DonationsCountsResponse;
import com.welrizo.donor.data2.establishmentNews.EstablishmentNewsInfo;
import com.welrizo.donor.data2.establishmentNews.detail.EstablishmentNewsFullInfo;
import com.welrizo.donor.data2.favorite.FavoriteStations;
import com.welrizo.donor.data2.favorite.StationToFavoriteBody;
import com.welrizo.donor.data2.heaalthyFood.HealthyFood;
import com.welrizo.donor.data2.heaalthyFood.detail.HealthyFoodDetail;
import com.welrizo.donor.data2.honorDonorMoscow.DonationsCountMoscow;
import com.welrizo.donor.data2.honorDonorSpb.DonationsCountSpb;
import com.welrizo.donor.data2.offer.OfferForWebViewResponse;
import com.welrizo.donor.data2.otp.ActivateOtpResponse;
import com.welrizo.donor.data2.otp.OtpConfirmBody;
import com.welrizo.donor.data2.otp.OtpSendBody;
import com.welrizo.donor.data2.otp.OtpSentResponse;
import com.welrizo.donor.data2.request.AddDonationRequest;
import com.welrizo.donor.data2.request.AddHonorInfoRequest;
import com.welrizo.donor.data2.request.AddPhoneRequest;
import com.welrizo.donor.data2.request.AuthSocialInfoRequest;
import com.welrizo.donor.data2.request.AuthWithLoginPasswordRequest;
import com.welrizo.donor.data2.request.RegisterUserDeviceRequest;
import com.welrizo.donor.data2.request.RegisterUserRequest;
import com.welrizo.donor.data2.request.UserUpdateRequest;
import com.welrizo.donor.data2.roadMap.RoadMap;
import com.welrizo.donor.data2.stories.Stories;
import com.welrizo.donor.data2.stories.detail.StoriesDetail;
import com.welrizo.donor.data2.userReviews.UsersReviews;
import com.welrizo.donor.data2.userReviews.UsersReviewsResponse;
import com.welrizo.donor.features.dialogs.AddDonorCodeBody;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit.create builds the implementation, and it holds no state. A single Call can run only
 * once, so a retry needs clone(). Paths without a leading slash resolve under the base URL's path.
 * Paths with one resolve from the host root, which drops any path segment the base URL carries.
 */
public interface DonorAPI2 {

    /**
     * Unlike authSocial, this call carries the session header, so it acts for a user who is
     * already signed in. The type value is inserted unescaped because encoded is true, so it must
     * be a single plain segment: "abc" gives users/add/social/abc.json, while a slash in it would
     * add a path level.
     */
    @POST("users/add/social/{type}.json")
    Call<Void> addAuthSocial(
            @Path(value = "type", encoded = true) String type,
            @Body AuthSocialInfoRequest authSocialInfoRequest, @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Sends the same body type as addAuthSocial but with no session header, and returns the same
     * result type as the email sign-in.
     */
    @POST("users/auth/social/{type}.json")
    Call<AuthWithLoginPasswordData> authSocial(
            @Path(value = "type", encoded = true) String type,
            @Body AuthSocialInfoRequest authSocialInfoRequest);

    @POST("users/auth/email.json")
    Call<AuthWithLoginPasswordData> authWithLoginPassword(@Body AuthWithLoginPasswordRequest authRequest);

    /**
     * Email registration returns a RegisterConfirmData, while the phone variant below returns
     * nothing.
     */
    @POST("users/register.json")
    Call<RegisterConfirmData> registerUser(@Body RegisterUserRequest userData);

    /**
     * With a Void result any response body is discarded, so success can be judged only from the
     * HTTP status, for example response.isSuccessful().
     */
    @POST("users/registerByPhone.json")
    Call<Void> registerUserByPhone(@Body RegisterUserWithPhoneRequest userData);

    /**
     * The leading slash makes this resolve from the host root, unlike the sibling users/ paths, so
     * a path prefix in the base URL is not applied here.
     */
    @POST("/users/resendSms.json")
    Call<Void> resendSms(@Body ResendSmsRequest resendSmsRequest);

    /**
     * Both path values go in unescaped, and a null for either one makes Retrofit throw
     * IllegalArgumentException instead of sending a request.
     */
    @GET("users/checkEmail/{userId}/{code}.json")
    Call<AuthWithLoginPasswordDataSession> checkEmail(@Path(value = "userId", encoded = true) String userID, @Path(value = "code", encoded = true) String code);

    /**
     * Because encoded is true, characters such as '@' and '+' in the email pass through as typed,
     * and a '/' would split it into extra segments. The caller must percent-encode anything that
     * is not a plain segment.
     */
    @GET("users/resendConfirmCode/{email}/{resendConfirm}.json")
    Call<ResendEmailConfirmData> resendConfirmCode(@Path(value = "email", encoded = true) String email, @Path(value = "resendConfirm", encoded = true)  String resendConfirm);

    /**
     * The email is placed the same way as in resendConfirmCode, and the result has the same type.
     */
    @GET("users/restorePassword/{email}.json")
    Call<ResendEmailConfirmData> restorePassword(@Path(value = "email", encoded = true) String email);

    /**
     * The phone value is sent as typed, so a leading '+' reaches the server as a literal '+'; the
     * result is Void.
     */
    @GET("users/restorePasswordPhone/{phone}.json")
    Call<Void> restorePasswordPhone(@Path(value = "phone", encoded = true) String phone);

    /**
     * Takes the same phone path value as restorePasswordPhone plus a body, and returns the same
     * type as the sign-in calls.
     */
    @POST("users/confirmRestorePasswordPhone/{phone}.json")
    Call<AuthWithLoginPasswordData> confirmRestorePasswordPhone(@Path(value = "phone", encoded = true) String phone,
                                                                @Body ConfirmRestorePasswordPhoneRequest confirmRestorePasswordPhoneRequest);

    /**
     * The token goes in unescaped as a path segment; no session header is sent.
     */
    @GET("users/checkToken/{token}.json")
    Call<CheckTokenData> checkToken(@Path(value = "token", encoded = true) String token);

    @GET
    Call<AuthWithLoginPasswordData> finishEsia(@Url String url);

    /**
     * Needs no session and no parameters.
     */
    @GET("users/getEsiaAuthUrl.json")
    Call<GetEsiaAuthUrlData> getEsiaAuthUrl();

    //преверка доноркода и т.п.
    @POST("sapiens/AddDonorCode")
    Call<AddDonationData> addDonorCode(@Header("X-AUTHORIZE-KEY") String sessionId, @Body AddDonorCodeBody addDonorCodeBody);

    //удаление донорского дня
    @GET("sapiens/deleteDonation/{donationId}.json")
    Call<Void> deleteDonation(@Path(value = "donationId", encoded = true) Integer donationId,
                              @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Session-bound POST whose body comes from OtpSendBody.
     */
    @POST("users/connectOtpValidate")
    Call<OtpSentResponse> sendOtp(@Header("X-AUTHORIZE-KEY") String sessionId, @Body OtpSendBody otpSendBody);

    /**
     * Shares OtpConfirmBody and the returned type with sendChangePassOtp; the two differ only in
     * path.
     */
    @POST("users/auth/email/confirm")
    Call<AuthWithLoginPasswordData> sendEmailOtp(@Header("X-AUTHORIZE-KEY") String sessionId, @Body OtpConfirmBody otpConfirmBody);

    /**
     * Same body and result types as sendEmailOtp, sent to the change-password confirmation path.
     */
    @POST("users/changePassword/confirm")
    Call<AuthWithLoginPasswordData> sendChangePassOtp(@Header("X-AUTHORIZE-KEY") String sessionId, @Body OtpConfirmBody otpConfirmBody);

    /**
     * The parameter is named token, but it is sent in the same X-AUTHORIZE-KEY header that other
     * methods fill from sessionId.
     */
    @GET("users/connectOtp")
    Call<ActivateOtpResponse> actvateOtP(@Header("X-AUTHORIZE-KEY") String token);

    /**
     * Same URL and body as attachPhone, but with no session header.
     */
    @POST("users/confirmPhone.json")
    Call<AuthWithLoginPasswordData> confirmPhone(@Body ConfirmPhoneRequest confirmPhoneRequest);

    /**
     * Retrofit omits a header whose value is null, so calling this with a null sessionId sends
     * exactly the request confirmPhone sends.
     */
    @POST("users/confirmPhone.json")
    Call<AuthWithLoginPasswordData> attachPhone(
            @Body ConfirmPhoneRequest confirmPhoneRequest,
            @Header("X-AUTHORIZE-KEY") String sessionId
    );

    /**
     * Parallel to checkSPB: same header and shape, with a different path and result model.
     */
    @GET("sapiens/checkDZM.json")
    Call<CheckDzm> checkDzm(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Counterpart of checkDzm that returns a CheckSpb.
     */
    @GET("sapiens/checkSPB.json")
    Call<CheckSpb> checkSPB(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Leading slash, so this resolves from the host root; the result is Void, so only the status
     * tells the outcome.
     */
    @POST("/users/addPhone.json")
    Call<Void> addPhoneToProfile(@Header("X-AUTHORIZE-KEY") String sessionId,
                                 @Body AddPhoneRequest addPhoneRequest);

    //donors
    @GET("sapiens/nearestDonation.json")
    Call<NearestDonation> getNearestDonation(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * This path has no .json suffix, unlike the confirmed and lastcode variants, yet all three
     * parse into DonationsData.
     */
    @GET("sapiens/allDonations")
    Call<DonationsData> getAllDonations(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Parsed into the same DonationsData model as getAllDonations.
     */
    @GET("sapiens/allDonations/confirmed.json")
    Call<DonationsData> getConfirmed(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Same model as the other allDonations paths, fetched from the lastcode sub-path.
     */
    @GET("sapiens/allDonations/lastcode.json")
    Call<DonationsData> getLastCode(@Header("X-AUTHORIZE-KEY") String sessionId);


    /**
     * Retrofit keeps a fixed query written into the path string. This request therefore equals
     * getConfirmed plus show=all.
     */
    @GET("sapiens/allDonations/confirmed.json?show=all")
    Call<DonationsData> getAllConfirmed(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Same endpoint as getDonationsCount, parsed into a different model, so the caller chooses by
     * the type it needs.
     */
    @GET("sapiens/donationsCounts.json")
    Call<DonationsCountsData> getDonationsCounts(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Same URL as getDonationsCounts; only the target model, DonationsCountsResponse, differs.
     */
    @GET("sapiens/donationsCounts.json")
    Call<DonationsCountsResponse> getDonationsCount(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The leading slash makes this resolve from the host root, while getDonationsCountsMoscow
     * resolves under the base path. The two diverge if the base URL has a path prefix.
     */
    @GET("/sapiens/donationsCountSPB.json")
    Call<DonationsCountSpb> getDonationsCountsSpb(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * No leading slash, so this resolves under the base URL's path.
     */
    @GET("sapiens/donationsCountDZM.json")
    Call<DonationsCountMoscow> getDonationsCountsMoscow(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Needs both the userId path and the session header; a null userId throws, while a null
     * session just drops the header.
     */
    @POST("users/update/{userId}.json")
    Call<Void> setProfile(@Path(value = "userId", encoded = true) String userId,
                          @Header("X-AUTHORIZE-KEY") String sessionId,
                          @Body UserUpdateRequest userData);

    /**
     * The userId goes in unescaped, as in setProfile.
     */
    @GET("users/getProfile/{userId}.json")
    Call<ProfileData> getProfile(@Path(value = "userId", encoded = true) String userId, @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The response is expected to be a JSON array, mapped to a list.
     */
    @GET("users/myReferal.json")
    Call<List<MyReferral>> getMyReferral(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The raw RequestBody passes through untouched, so the caller sets the content type and bytes,
     * for example as a multipart or image body.
     */
    @POST("users/profile/setAvatar.json")
    Call<Void> setAvatar(@Header("X-AUTHORIZE-KEY") String sessionId, @Body RequestBody avatar);

    /**
     * Needs no session; the response is a list of region trees.
     */
    @GET("refs/RegionCityTree.json")
    Call<List<RegionCityTreeData>> getRegionCityTree();

    /**
     * The filter goes in unescaped, so a space in it must be pre-encoded as %20 by the caller, or
     * the URL is malformed.
     */
    @GET("refs/RegionCityTreeFilter/{filter}.json")
    Call<List<RegionCityTreeData>> getRegionCityTreeWithFilter(@Path(value = "filter", encoded = true) String filter);


    /**
     * Leading slash, so this resolves from the host root; the result is Void.
     */
    @POST("/users/changePassword.json")
    Call<Void> changePass(@Header("X-AUTHORIZE-KEY") String sessionId, @Body ChangePassRequest changePassRequest);


    /**
     * Integers are written with toString and no zero padding, so month 7 becomes the segment 7. A
     * null month or year throws.
     */
    @GET("sapiens/DonationByMonth/{month}/{year}.json")
    Call<List<DonationsDataDonation>> getDonationsByMonth(
            @Path(value = "month", encoded = true) Integer month,
            @Path(value = "year", encoded = true) Integer year,
            @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * This GET changes server state, unlike most GETs here, so a retry repeats the confirmation.
     */
    @GET("sapiens/confirmDonation/{donationId}.json")
    Call<Void> confirmDonation(@Path(value = "donationId", encoded = true) Integer donationId,
                               @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Session-bound list of invitations.
     */
    @GET("sapiens/invitations.json")
    Call<List<Invitation>> getInvitations(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Leading slash; returns a list even though it takes a single inviteId.
     */
    @GET("/sapiens/inviteInfo/{inviteId}.json")
    Call<List<Invitation>> getInviteInfo(@Path(value = "inviteId", encoded = true) Integer inviteId, @Header("X-AUTHORIZE-KEY") String sessionId);


    /**
     * Shares AddDonationRequest with editDonation; the body comes first and the header last.
     */
    @POST("sapiens/AddDonationManual")
    Call<AddDonationResult> addDonation(@Body AddDonationRequest addDonReq,
                                        @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The donation id is a String here, while confirmDonation takes an Integer, so callers convert
     * to match.
     */
    @POST("sapiens/editDonation/{donationId}.json")
    Call<AddDonationResult> editDonation(@Path(value = "donationId", encoded = true) String donationId,
                                         @Body AddDonationRequest addDonReq,
                                         @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The four byCity/{cityId}/{filter} methods build one URL shape and differ only in whether
     * they can send the dzm and spb flags. A null query value is dropped. For example, cityId
     * "12", filter "abc", needMyBlood 1 and all else null give
     * refs/bloodstation/list/byCity/12/abc.json?needmyblood=1.
     */
    @GET("refs/bloodstation/list/byCity/{cityId}/{filter}.json")
    Call<List<BloodstationData>> getBloodstationByCityWithFilter(@Header("X-AUTHORIZE-KEY") String sessionId,
                                                                 @Path(value = "cityId", encoded = true) String cityId,
                                                                 @Path(value = "filter", encoded = true) String filter,
                                                                 @Query("needmyblood") Integer needMyBlood,
                                                                 @Query("satWork") Integer satWork,
                                                                 @Query("ucd") Integer ucd,
                                                                 @Query("showArchive") Integer showArchive,
                                                                 @Query("favorites") String favorites);

    /**
     * Adds the dzm flag between ucd and showArchive; query parameters appear in the URL in
     * parameter order.
     */
    @GET("refs/bloodstation/list/byCity/{cityId}/{filter}.json")
    Call<List<BloodstationData>> getBloodstationByCityWithFilterMoscow(@Header("X-AUTHORIZE-KEY") String sessionId,
                                                                       @Path(value = "cityId", encoded = true) String cityId,
                                                                       @Path(value = "filter", encoded = true) String filter,
                                                                       @Query("needmyblood") Integer needMyBlood,
                                                                       @Query("satWork") Integer satWork,
                                                                       @Query("ucd") Integer ucd,
                                                                       @Query("dzm") Integer dzm,
                                                                       @Query("showArchive") Integer showArchive,
                                                                       @Query("favorites") String favorites);

    /**
     * Carries both the dzm and spb flags; passing null for either gives the same request as the
     * narrower variant.
     */
    @GET("refs/bloodstation/list/byCity/{cityId}/{filter}.json")
    Call<List<BloodstationData>> getBloodstationByCityWithFilterMoscowAndSpb(@Header("X-AUTHORIZE-KEY") String sessionId,
                                                                 @Path(value = "cityId", encoded = true) String cityId,
                                                                 @Path(value = "filter", encoded = true) String filter,
                                                                 @Query("needmyblood") Integer needMyBlood,
                                                                 @Query("satWork") Integer satWork,
                                                                 @Query("ucd") Integer ucd,
                                                                 @Query("dzm") Integer dzm,
                                                                 @Query("spb") Integer spb,
                                                                 @Query("showArchive") Integer showArchive,
                                                                 @Query("favorites") String favorites);

    /**
     * Carries spb but not dzm; otherwise the same as getBloodstationByCityWithFilter.
     */
    @GET("refs/bloodstation/list/byCity/{cityId}/{filter}.json")
    Call<List<BloodstationData>> getBloodstationByCityWithFilterSpb(@Header("X-AUTHORIZE-KEY") String sessionId,
                                                                 @Path(value = "cityId", encoded = true) String cityId,
                                                                 @Path(value = "filter", encoded = true) String filter,
                                                                 @Query("needmyblood") Integer needMyBlood,
                                                                 @Query("satWork") Integer satWork,
                                                                 @Query("ucd") Integer ucd,
                                                                 @Query("spb") Integer spb,
                                                                 @Query("showArchive") Integer showArchive,
                                                                 @Query("favorites") String favorites);

    /**
     * The four NoFilter methods put all cities into one segment, cityIds. Since encoded is true,
     * whatever separator the caller joins ids with is sent unescaped.
     */
    @GET("refs/bloodstation/list/byCity/{cityIds}.json")
    Call<List<BloodstationData>> getBloodstationByCityNoFilter(@Header("X-AUTHORIZE-KEY") String sessionId,
                                                               @Path(value = "cityIds", encoded = true) String cityIds,
                                                               @Query("needmyblood") Integer needMyBlood,
                                                               @Query("satWork") Integer satWork,
                                                               @Query("ucd") Integer ucd,
                                                               @Query("showArchive") Integer showArchive,
                                                               @Query("favorites") String favorites);

    /**
     * Adds dzm to the NoFilter request, in the same position as in the filtered variant.
     */
    @GET("refs/bloodstation/list/byCity/{cityIds}.json")
    Call<List<BloodstationData>> getBloodstationByCityNoFilterWithMoscow(@Header("X-AUTHORIZE-KEY") String sessionId,
                                                                         @Path(value = "cityIds", encoded = true) String cityIds,
                                                                         @Query("needmyblood") Integer needMyBlood,
                                                                         @Query("satWork") Integer satWork,
                                                                         @Query("ucd") Integer ucd,
                                                                         @Query("dzm") Integer dzm,
                                                                         @Query("showArchive") Integer showArchive,
                                                                         @Query("favorites") String favorites);

    /**
     * NoFilter request with both the dzm and spb flags; nulls are omitted.
     */
    @GET("refs/bloodstation/list/byCity/{cityIds}.json")
    Call<List<BloodstationData>> getBloodstationByCityNoFilterWithMoscowAndSpb(@Header("X-AUTHORIZE-KEY") String sessionId,
                                                                   @Path(value = "cityIds", encoded = true) String cityIds,
                                                                   @Query("needmyblood") Integer needMyBlood,
                                                                   @Query("satWork") Integer satWork,
                                                                   @Query("ucd") Integer ucd,
                                                                   @Query("dzm") Integer dzm,
                                                                   @Query("spb") Integer spb,
                                                                   @Query("showArchive") Integer showArchive,
                                                                   @Query("favorites") String favorites);

    /**
     * NoFilter request with spb only.
     */
    @GET("refs/bloodstation/list/byCity/{cityIds}.json")
    Call<List<BloodstationData>> getBloodstationByCityNoFilterWithSpb(@Header("X-AUTHORIZE-KEY") String sessionId,
                                                               @Path(value = "cityIds", encoded = true) String cityIds,
                                                               @Query("needmyblood") Integer needMyBlood,
                                                               @Query("satWork") Integer satWork,
                                                               @Query("ucd") Integer ucd,
                                                               @Query("spb") Integer spb,
                                                               @Query("showArchive") Integer showArchive,
                                                               @Query("favorites") String favorites);

    /**
     * The date string goes in unescaped, so its format is fixed entirely by the caller; no session
     * header is sent.
     */
    @GET("refs/StationWorkTime/{stationId}/{date}.json")
    Call<StationWorkTimeData> getStationWorkTime(@Path(value = "stationId", encoded = true) Integer stationId,
                                                 @Path(value = "date", encoded = true) String date);

    /**
     * When code is null the query is omitted and the request has no code parameter.
     */
    @GET("sapiens/myAnalysisStatistic.json")
    Call<DonationAnalysisStatisticObj> getMyAnalysisStatistic(@Query("code") String code,
                                                              @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The Integer donation id is rendered with toString in the path.
     */
    @GET("sapiens/getAnalysisByDonation/{donationId}.json")
    Call<DonationAnalysisObj> getAnalysisByDonation(@Path(value = "donationId", encoded = true) Integer donationId,
                                                    @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The id is a String, placed unescaped, and the response is a single BloodstationData rather
     * than a list.
     */
    @GET("refs/StationInfo/{id}.json")
    Call<BloodstationData> getBloodstationByPushId(@Path(value = "id", encoded = true) String id,
                                                   @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Session-bound fetch of one push message by its Integer id.
     */
    @GET("push/getMessage/{messageId}.json")
    Call<PushMessageModel> getMessage(@Path(value = "messageId", encoded = true) Integer messageId,
                                      @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Deletion is done over GET, so the server state changes on each execution.
     */
    @GET("push/deleteMessage/{messageId}.json")
    Call<Void> deleteMessage(@Path(value = "messageId", encoded = true) Integer messageId,
                             @Header("X-AUTHORIZE-KEY") String sessionId);

    @POST("push/deleteAllMessages.json")
    Call<Void> deleteAllMessages(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Null coordinates are dropped from the query rather than sent as empty values, and no session
     * is sent.
     */
    @GET("refs/getCityByCoords.json")
    Call<List<CityByCoordsModel>> getCityByCoords(@Query("lat") Double lat,
                                                  @Query("lon") Double lon);

    // todo удалить  и заменить на нормальный метод
    @GET("content/faqList.json")
    Call<List<FAQItem>> getFAQItems(@Query("group") Integer group);

    // todo удалить  и заменить на нормальный метод
    @GET("content/faqGroupsList.json")
    Call<List<FAQGroupListItem>> getFAQGroupsList();

    /**
     * Returns the raw ResponseBody, not a parsed model. The caller must read the PDF stream and
     * close it, or the connection is not released.
     */
    @GET("data/getAnalysispPDF/{id}")
    Call<ResponseBody> getPdf(@Header("X-AUTHORIZE-KEY") String sessionId,
                              @Path(value = "id", encoded = true) Integer id);

    /**
     * The body comes first and the session header second, the reverse of addHonorInfo.
     */
    @POST("journal/add.json")
    Call<DonationJournal> addDonationJournal(@Body DonationJournalAddRequest donationJournalAddRequest,
                                             @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Leading slash plus a v2 segment, so this resolves from the host root regardless of any base
     * path.
     */
    @POST("/sapiens/AddHonorInfo/v2.json")
    Call<Void> addHonorInfo(@Header("X-AUTHORIZE-KEY") String sessionId,
                                       @Body AddHonorInfoRequest addHonorInfoRequest);

    /**
     * Reads the journal entry for a donation; returns the same model that addDonationJournal
     * returns.
     */
    @GET("journal/view/{donationId}.json")
    Call<DonationJournal> donationJournal(@Path(value = "donationId", encoded = true) Integer donationId,
                                          @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The photo arrives as a caller-built RequestBody, so its content type is whatever the caller
     * chose.
     */
    @POST("journal/uploadPhoto.json")
    Call<DonationJournalPhoto> uploadNotePhoto(@Header("X-AUTHORIZE-KEY") String sessionId, @Body RequestBody fileData);

    /**
     * Removes a photo by id over GET; the result is Void.
     */
    @GET("journal/deletePhoto/{photoId}.json")
    Call<Void> deleteNotePhoto(@Path(value = "photoId", encoded = true) Integer photoId,
                               @Header("X-AUTHORIZE-KEY") String sessionId);

    @GET("content/storiesBlocks.json")
    Call<List<Stories>> getStories();

    /**
     * The header parameter is named authToken but fills the same X-AUTHORIZE-KEY header.
     */
    @GET("sapiens/roadmap")
    Call<RoadMap> getRoadMap(@Header("X-AUTHORIZE-KEY") String authToken);

    /**
     * The caller supplies the full URL, which is useful when the stories source differs from the
     * fixed path; null throws.
     */
    @GET
    Call<List<Stories>> getStories(
            @Url String urlPath);

    // stories стори
    @GET("content/stories/{id}.json")
    Call<List<StoriesDetail>> getStoriesDetail(
            @Header("X-AUTHORIZE-KEY") String sessionId,
            @Path(value = "id", encoded = true) Integer id);

    /**
     * Same endpoint as the page-only getNews, but with session and station filters, and parsed
     * into EstablishmentNewsInfo. Java picks the overload by argument count.
     */
    @GET("content/newsList.json")
    Call<EstablishmentNewsInfo> getNews(
            @Header("X-AUTHORIZE-KEY") String sessionId,
            @Query("page") Integer page,
            @Query("stations") String stationIds,
            @Query("favorites") String favorites);

    /**
     * Both getFullNews overloads produce the same URL for 5 and "5". A bare null argument would
     * not compile, because the Integer and String overloads are ambiguous.
     */
    @GET("content/shownews/{newsId}.json")
    Call<NewsFullInfo> getFullNews(
            @Path(value = "newsId", encoded = true) Integer id);

    /**
     * String overload of getFullNews, placed unescaped.
     */
    @GET("content/shownews/{newsId}.json")
    Call<NewsFullInfo> getFullNews(
            @Path(value = "newsId", encoded = true) String id);

    /**
     * Same URL as getFullNews, parsed into EstablishmentNewsFullInfo instead.
     */
    @GET("content/shownews/{newsId}.json")
    Call<EstablishmentNewsFullInfo> getFullEstablishmentNews(
            @Path(value = "newsId", encoded = true) String id);

    /**
     * Page-only news list with no session, parsed into NewsPageInfo.
     */
    @GET("content/newsList.json")
    Call<NewsPageInfo> getNews(
            @Query("page") Integer page);

    /**
     * No parameters; the overload below adds the beforeDon query.
     */
    @GET("content/zoj.json")
    Call<List<HealthyFood>> getHealthyFood();

    /**
     * Passing null for beforeDon drops the query, making the request identical to the no-argument
     * overload.
     */
    @GET("content/zoj.json")
    Call<List<HealthyFood>> getHealthyFood(@Query("beforeDon") String beforeDon);

    /**
     * The Integer id is placed in the path; no session is sent.
     */
    @GET("content/zoj/{id}.json")
    Call<HealthyFoodDetail> getHealthyFoodDetail(
            @Path(value = "id", encoded = true) Integer id);

    /**
     * Both paging values are optional; a null perPage or page is left out, so the server's
     * defaults apply.
     */
    @GET("push/userPushedMessages")
    Call<PushMessageModelData> getUserPushedMessages(
            @Header("X-AUTHORIZE-KEY") String sessionId,
            @Query("perPage") Integer perPage,
            @Query("page") Integer page);

    /**
     * Returns the list of deferrals for the session's user.
     */
    @GET("sapiens/myDefferals.json")
    Call<List<DeferralInfo>> myDefferals(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Leading slash, so this resolves from the host root.
     */
    @GET("/sapiens/myCerts.json")
    Call<List<CertificateData>> getMyCerts(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Needs no session and returns id and title pairs.
     */
    @GET("actions/getTypes.json")
    Call<List<IdTitle>> getActionTypes();

    /**
     * Session-bound subscription state, returned as a list.
     */
    @GET("actions/subscribeState.json")
    Call<List<IdCatalogRegion>> getUserSubscribeState(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Shares ActionSubsribeRequest with actionUnSubscribe; only the path differs.
     */
    @POST("actions/subscribe.json")
    Call<Void> actionSubscribe(@Header("X-AUTHORIZE-KEY") String sessionId,@Body ActionSubsribeRequest actionSubsribeRequest);

    /**
     * Mirror of actionSubscribe on the unsubscribe path.
     */
    @POST("actions/unsubscribe.json")
    Call<Void> actionUnSubscribe(@Header("X-AUTHORIZE-KEY") String sessionId, @Body ActionSubsribeRequest actionSubsribeRequest);

    /**
     * A null regionId omits the query, and no session header is sent.
     */
    @GET("actions/list.json")
    Call<ActionsList> getActionsList(
            @Query("regionId") String regionId);

    /**
     * Session-bound list of the user's activated offers.
     */
    @GET("actions/myactivations.json")
    Call<List<SimpleOffer>> getMyActivations(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * The caller supplies the full URL; absolute values replace the base URL.
     */
    @GET
    Call<OfferForWebViewResponse> showOfferWebView(@Url String url);

    /**
     * Leading slash and a GET that activates, so running the Call twice repeats the activation.
     */
    @GET("/actions/simpleActivate/{actionId}.json")
    Call<SimpleOffer> getSimpleActivate(
            @Path(value = "actionId", encoded = true) Integer actionId,
            @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Session-bound review info for one station.
     */
    @GET("sapiens/reviewByStation/{stationId}.json")
    Call<StationReviewInfo> getStationReview(
            @Path(value = "stationId", encoded = true) Integer stationId,
            @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Posts the review body and returns a UsersReviewsResponse.
     */
    @POST("sapiens/stationReview.json")
    Call<UsersReviewsResponse> setStationReview(
            @Body StationReviewRequest body,
            @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Paged reviews of a station with no session; a null page drops the query.
     */
    @GET("sapiens/StationReviews/{id}.json")
    Call<UsersReviews> getStationUsersReview(
            @Path(value = "id", encoded = true) Integer stationId,
            @Query("page") Integer page);

    /**
     * Every query here is nullable and dropped when null. The date travels as the parameter named
     * data and is sent under donationDate.
     */
    @GET("sapiens/AvailableSlots.json")
    Call<AvailableSlotsResult> getAvailableSlots(
            @Header("X-AUTHORIZE-KEY") String sessionId,
            @Query("stationId") Integer stationId,
            @Query("donationDate") String data,
            @Query("donationType") Integer donationType,
            @Query("chargeType") Integer chargeType,
            @Query("isOnline") Integer isOnline);

    /**
     * Leading slash; the body comes first and the session second.
     */
    @POST("/push/registerUserDevice.json")
    Call<Void> registerUserDevice(@Body RegisterUserDeviceRequest body, @Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Returns a raw ResponseBody that must be closed even if it goes unread.
     */
    @POST("/content/setUserViewedStories.json")
    Call<ResponseBody> setUserViewedStories(
            @Header("X-AUTHORIZE-KEY") String sessionId,
            @Body UserViewedStoriesRequest body);

    /**
     * Adding uses a POST body while removing uses a GET path id; both return a raw ResponseBody
     * that must be closed.
     */
    @POST("sapiens/AddStationToFavorite")
    Call<ResponseBody> addStationToFavorites(@Header("X-AUTHORIZE-KEY") String sessionId, @Body StationToFavoriteBody stationToFavoriteBody);

    /**
     * The Integer station id goes into the path without a .json suffix.
     */
    @GET("sapiens/removeStationFromFavorites/{stationId}")
    Call<ResponseBody> removeStationFromFavorites(
            @Header("X-AUTHORIZE-KEY") String sessionId,
            @Path(value = "stationId", encoded = true) Integer stationId);

    /**
     * No .json suffix, like the other favorites paths.
     */
    @GET("sapiens/favoritesStationList")
    Call<FavoriteStations> getFavoritesStations(@Header("X-AUTHORIZE-KEY") String sessionId);

    /**
     * Session-bound POST whose result is parsed into DeleteAccountResponse.
     */
    @POST("users/createDeleteRequest.json")
    Call<DeleteAccountResponse> deleteAccount(@Header("X-AUTHORIZE-KEY") String sessionId, @Body DeleteAccountBody deleteAccountBody);

}
