/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps one request, with a
 * path relative to the base URL given to the Retrofit builder, and returns a Call that the caller
 * must execute or enqueue. Most calls pass the session as an access_token query parameter.
 * Response types are parsed by the converters registered in NetUtil, except downloadFile, which
 * returns the raw body.
 */
package com.quarino.jarod.tlin.http;

import com.quarino.jarod.tlin.bean.Baidu;
import com.quarino.jarod.tlin.bean.Bean;
import com.quarino.jarod.tlin.bean.BeanAction;
import com.quarino.jarod.tlin.bean.CommonResponse;
import com.quarino.jarod.tlin.bean.ConfigBean;
import com.quarino.jarod.tlin.bean.Contact;
import com.quarino.jarod.tlin.bean.ContactInfo;
import com.quarino.jarod.tlin.bean.FileUploadResponse;
import com.quarino.jarod.tlin.bean.LoginBean;
import com.quarino.jarod.tlin.bean.MeBean;
import com.quarino.jarod.tlin.bean.NewsBean;
import com.quarino.jarod.tlin.bean.SearchContact;
import com.quarino.jarod.tlin.bean.WordsBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetService {
    /**
     * The URL is absolute, so Retrofit sends this request to that host and ignores the configured
     * base URL; every argument goes into the query string.
     */
    @GET("http://api.map.baidu.com/geoconv/v1/")
    Call<Baidu> getBaidu(@Query("coords") String coords,
                         @Query("from") String from,
                         @Query("to") String to,
                         @Query("output") String output,
                         @Query("ak") String ak,
                         @Query("mcode") String mcode);

    /**
     * Sends no access_token, unlike most endpoints here.
     */
    @GET("runtime/app/domains/list.action")
    Call<BeanAction> doAction();

    @GET("runtime/app/users/queryUser.action")
    Call<MeBean> doMe(@Query("access_token") String access_token);

    /**
     * @param ids 新闻ID
     * */
    @GET("runtime/app/notice/read.action")
    Call<Bean> doReadNews(@Query("access_token") String access_token,@Query("ids") String ids);

    @GET("runtime/app/applications/list.action")
    Call<WordsBean> doWorks(@Query("access_token") String access_token);

    @GET("runtime/app/notice/list.action")
    Call<NewsBean> doNews(@Query("access_token") String access_token);

    /**
     * 获取用户详细信息
     * @param ids 用户ID
     * */
    @GET("runtime/app/users/getUser.action")
    Call<ContactInfo> getContactInfo(@Query("access_token") String access_token,@Query("ids") String ids);


    /**
     * 添加常用联系人
     * @param userId 用户ID
     * */
    @GET("runtime/app/contacts/addFavoriteContact.action")
    Call<CommonResponse> addCommonContact(@Query("access_token") String access_token,@Query("userId") String userId);

    @GET("runtime/app/contacts/getFavoriteContacts.action")
    Call<Contact> getCommonContact(@Query("access_token") String access_token);

    @GET("runtime/app/contacts/removeFavoriteContact.action")
    Call<CommonResponse> removeCommonContact(@Query("access_token") String access_token,@Query("userId") String userId);

    @GET("runtime/app/contacts/tree.action")
    Call<Contact> getContact(@Query("access_token") String access_token,@Query("parentId") String parentId);


    @GET("runtime/app/hx/config.action")
    Call<ConfigBean> getConfig();

    /**
     * 保存个人信息
     * */
    @FormUrlEncoded @POST("runtime/app/users/save.action")
    Call<CommonResponse> updateUserInfo(@Query("access_token") String access_token,@FieldMap Map<String, String> params);


    /**
     * The keyword comes before the token here, the reverse of the other token-plus-argument
     * methods, so callers must keep that argument order.
     */
    @GET("runtime/app/contacts/getContactsBySearch.action")
    Call<SearchContact> searchContact(@Query("keyWord") String keyword,@Query("access_token") String access_token);

    @GET("runtime/app/contacts/getDepartmentsBySearch.action")
    Call<SearchContact> searchDept(@Query("keyWord") String keyword,@Query("access_token") String access_token);

    @FormUrlEncoded @POST("appLogin/login.action")
    Call<LoginBean> getUser(@Field("username") String name);

    @FormUrlEncoded @POST("runtime/app/security/login.action")
    Call<LoginBean> doLogin(@Field("domainName") String domainName, @Field("username") String username,
                            @Field("password") String password, @Field("checkcode") String checkcode);

    /**
     * The MultipartBody is sent as the whole request body, so its content type, boundary included,
     * becomes the request content type; the upload settings travel as query parameters, and the
     * reply is parsed as a JSON array.
     */
    @POST("runtime/app/upload")
    Call<List<FileUploadResponse>> uploadFile(
            @Query("path") String path,
            @Query("fileSaveMode") String fileSaveMode,
            @Query("fieldId") String fieldId,
            @Query("allowedTypes")String allowedTypes,
            @Query("applicationId")String applicationId,
            @Body MultipartBody file);

    /**
     * 搜索应用
     * */
    @GET("runtime/app/applications/getAppcationsBySearch.action")
    Call<WordsBean> searchWorks(@Query("keyWord") String keyword,@Query("access_token") String access_token);


    /**
     * With encoded=true the path is inserted without escaping, so a value such as "a/b/file.pdf"
     * keeps its slashes and resolves against the base URL. The caller must close the returned
     * ResponseBody.
     */
    @POST("{path}")
    Call<ResponseBody> downloadFile(@Path(value = "path",encoded = true)String path);
}
