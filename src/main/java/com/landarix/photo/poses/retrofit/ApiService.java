/*
 * Declares the app's server calls as Retrofit form-encoded POST requests, each returning a Call of
 * YourResponseModel. Every method sends a key field plus its own fields, and several target the
 * same PHP script with the same field names. For those, only the key value the caller passes tells
 * the requests apart on the wire.
 */
package com.landarix.photo.poses.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every method here is a POST, so a client that uses ApiRetryInterceptor sends each of them once,
 * because that interceptor never retries POST.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("manageuser.php")
    Call<YourResponseModel> sendemailotp(
            @Field("key") String key,
            @Field("email") String email,
            @Field("app") String packageName
    );
    @FormUrlEncoded
    @POST("managequiz.php")
    Call<YourResponseModel> updateresponse(
            @Field("key") String key,
            @Field("question_id") String questionId,
            @Field("option_id") String optionId,
            @Field("quizid") String quizid
    );
    @FormUrlEncoded
    @POST("manage_activity.php")
    Call<YourResponseModel> addmining(
            @Field("key") String key,
            @Field("c_id") String customerid,
            @Field("transactionid") String transaction_id
    );
    /**
     * Same script and same fields as loadallcoins, so only the key value separates the two
     * requests.
     */
    @FormUrlEncoded
    @POST("manage_activity.php")
    Call<YourResponseModel> loadtodays(
            @Field("key") String key,
            @Field("c_id") String customerid
    );
    @FormUrlEncoded
    @POST("retrofitallrequests.php")
    Call<YourResponseModel> retrofitallrequests(
            @Field("key") String key,
            @Field("testing") String Testing,
            @Field("package") String package_name
    );
    @FormUrlEncoded
    @POST("manage_activity.php")
    Call<YourResponseModel> loadallcoins(
            @Field("key") String key,
            @Field("c_id") String customerid
    );
    /**
     * Same script and same fields as fetchplans, so again the key value alone separates them.
     */
    @FormUrlEncoded
    @POST("manageplans.php")
    Call<YourResponseModel> loadmyplans(
            @Field("key") String key,
            @Field("c_id") String customerid
    );
    @FormUrlEncoded
    @POST("manageplans.php")
    Call<YourResponseModel> fetchplans(
            @Field("key") String key,
            @Field("c_id") String customerid
    );
    /**
     * Field names differ from parameter names here: investment is sent as invest.
     */
    @FormUrlEncoded
    @POST("manageplans.php")
    Call<YourResponseModel> updateplan(
            @Field("key") String key,
            @Field("planid") String planid,
            @Field("invest") String investment,
            @Field("withdraw") String withdraw
    );
    @FormUrlEncoded
    @POST("manageuser.php")
    Call<YourResponseModel> loadreferrals(
            @Field("key") String key,
            @Field("c_id") String customerid
    );
    @FormUrlEncoded
    @POST("manageuser.php")
    Call<YourResponseModel> submitwithdrawalrequest(
            @Field("key") String key,
            @Field("depositnumber") String depositnumber,
            @Field("fullname") String fullname,
            @Field("amount") String amount,
            @Field("c_id") String customerid
    );
    /**
     * The from argument is sent under the field name offset, together with the filter and the
     * customer id.
     */
    @FormUrlEncoded
    @POST("manageplans.php")
    Call<YourResponseModel> loadhistory(
            @Field("key") String key,
            @Field("offset") String from,
            @Field("filter") String filter,
            @Field("c_id") String customerid
    );
    @FormUrlEncoded
    @POST("manageplans.php")
    Call<YourResponseModel> updatepayment(
            @Field("key") String key,
            @Field("paymentid") String paymentid,
            @Field("status") String status,
            @Field("remark") String remark
    );
}
