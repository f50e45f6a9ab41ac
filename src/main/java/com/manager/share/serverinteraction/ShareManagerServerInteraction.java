/*
 * Retrofit service interface in which each method builds a Call; once executed or enqueued, that
 * Call POSTs a form-encoded body to its path, resolved against the Retrofit instance's base URL.
 * The first seven fields are the same everywhere: the request timestamp and its signature (see
 * TimeMillisUtil and SignatureUtil), the uuid and appKey, and the account's userName and password.
 * The fields after them carry each call's own arguments. Retrofit leaves a field out of the body
 * when its value is null.
 */
package com.manager.share.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The device-sharing service's calls. Each is a form POST that starts with the same signed account
 * fields; the body is the URL-encoded JSON result that DevShareManager parses itself.
 */
public interface ShareManagerServerInteraction {

    /**
     * searchUserName is the account to look up; userName and password are the caller's own.
     */
    @FormUrlEncoded
    @POST("userquery")
    Call<ResponseBody> userQuery(@Field("version") String version, @Field("timestamp") String timestamp,
                                 @Field("signature") String signature, @Field("uuid") String uuid,
                                 @Field("appKey") String appKey, @Field("userName") String userName,
                                 @Field("password") String password, @Field("searchUserName") String searchUserName);

    /**
     * Shares devId with the account userId under the given powers text.
     */
    @FormUrlEncoded
    @POST("sharedev")
    Call<ResponseBody> shareDev(@Field("version") String version, @Field("timestamp") String timestamp,
                                @Field("signature") String signature, @Field("uuid") String uuid,
                                @Field("appKey") String appKey, @Field("userName") String userName,
                                @Field("password") String password, @Field("devId") String devId,
                                @Field("userId") String userId, @Field("powers") String powers);

    /**
     * Takes the shareId of an existing share.
     */
    @FormUrlEncoded
    @POST("cancelshare")
    Call<ResponseBody> cancelShare(@Field("version") String version, @Field("timestamp") String timestamp,
                                   @Field("signature") String signature, @Field("uuid") String uuid,
                                   @Field("appKey") String appKey, @Field("userName") String userName,
                                   @Field("password") String password, @Field("shareId") String shareId);

    /**
     * Only the common fields; the result is for the calling account.
     */
    @FormUrlEncoded
    @POST("myshareddevlist")
    Call<ResponseBody> getMySharedDevList(@Field("version") String version, @Field("timestamp") String timestamp,
                                          @Field("signature") String signature, @Field("uuid") String uuid,
                                          @Field("appKey") String appKey, @Field("userName") String userName,
                                          @Field("password") String password);

    /**
     * The common fields plus one device's devId.
     */
    @FormUrlEncoded
    @POST("myshareuserlist")
    Call<ResponseBody> getMyShareUserList(@Field("version") String version, @Field("timestamp") String timestamp,
                                          @Field("signature") String signature, @Field("uuid") String uuid,
                                          @Field("appKey") String appKey, @Field("userName") String userName,
                                          @Field("password") String password, @Field("devId") String devId);

    /**
     * Lists the shares other accounts made to this one; its entries match OtherShareDevUserBean.
     */
    @FormUrlEncoded
    @POST("othersharedevlist")
    Call<ResponseBody> getOtherShareDevList(@Field("version") String version, @Field("timestamp") String timestamp,
                                            @Field("signature") String signature, @Field("uuid") String uuid,
                                            @Field("appKey") String appKey, @Field("userName") String userName,
                                            @Field("password") String password);

    /**
     * The method is spelled accpetShare but posts to acceptshare; its shareId comes from
     * OtherShareDevUserBean.
     */
    @FormUrlEncoded
    @POST("acceptshare")
    Call<ResponseBody> accpetShare(@Field("version") String version, @Field("timestamp") String timestamp,
                                   @Field("signature") String signature, @Field("uuid") String uuid,
                                   @Field("appKey") String appKey, @Field("userName") String userName,
                                   @Field("password") String password, @Field("shareId") String shareId);

    /**
     * Same fields as accpetShare, posted to rejectshare.
     */
    @FormUrlEncoded
    @POST("rejectshare")
    Call<ResponseBody> rejectShare(@Field("version") String version, @Field("timestamp") String timestamp,
                                   @Field("signature") String signature, @Field("uuid") String uuid,
                                   @Field("appKey") String appKey, @Field("userName") String userName,
                                   @Field("password") String password, @Field("shareId") String shareId);

    /**
     * Same fields as shareDev, posted to adddevfromshared.
     */
    @FormUrlEncoded
    @POST("adddevfromshared")
    Call<ResponseBody> addDevFromShared(@Field("version") String version, @Field("timestamp") String timestamp,
                                        @Field("signature") String signature, @Field("uuid") String uuid,
                                        @Field("appKey") String appKey, @Field("userName") String userName,
                                        @Field("password") String password, @Field("devId") String devId,
                                        @Field("userId") String userId, @Field("powers") String powers);
}
