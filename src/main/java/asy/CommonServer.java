/*
 * Declares the Retrofit endpoints, each returning a cold RxJava Observable. Most calls return the
 * BaseEntity envelope for BaseObserver, while the last three use GET with the XCBaseEntity
 * envelope for XCBaseObserver. Query parameters are appended to the URL even on POST, and calls
 * that carry a body take a RequestBody already built by the caller.
 */
package asy;

import asy.bean.BaseEntity;
import asy.bean.DeptBean;
import asy.bean.LoginBean;
import asy.bean.WaterBean;
import asy.bean.XCBaseEntity;
import asy.bean.XcBen;

import io.reactivex.Observable;

import java.util.List;

import main.top.bean.MyChannel;
import main.top.bean.NewsBean;
import main.top.bean.SubNewsBean;
import main.util.update.UpdateModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CommonServer {
    @POST("news/listTab")
    Observable<BaseEntity<List<MyChannel>>> getTabListData();

    /**
     * For example, getNewsListData("5", 2, 20) posts to news/list?pid=5&page=2&pageSize=20 with an
     * empty body.
     */
    @POST("news/list")
    Observable<BaseEntity<NewsBean>> getNewsListData(@Query("pid") String pid, @Query("page") int curPage, @Query("pageSize") int pageSize);

    @POST("news/subList")
    Observable<BaseEntity<List<SubNewsBean>>> getSubList(@Query("pId") String pid);

    @POST
    Observable<BaseEntity<String>> sendAndVerify(@Url String path, @Query("mobile") String mobile, @Query("num") String num);

    @POST("app/update")
    Observable<BaseEntity<UpdateModel>> getUpdateInfo();

    @POST("news/waterList")
    Observable<BaseEntity<WaterBean>> getWaterData();

    //登陆-----------------------------------------
    @POST("user/md/login.wf")
    Observable<BaseEntity<LoginBean>> getLoginData(@Body RequestBody requestBody);

    /**
     * The caller chooses both the target path and the body; the reply is read as an envelope whose
     * data is a String.
     */
    @POST
    Observable<BaseEntity<String>> sendData(@Url String path, @Body RequestBody requestBody);

    @POST("permission/findRootMenuList.wf")
    Observable<BaseEntity<List<DeptBean>>> getDeptData(@Body RequestBody requestBody);

    /**
     * The accessToken travels as a query parameter in the URL, not in the body.
     */
    @POST
    Observable<BaseEntity<String>> sendDataVerifyToken(@Url String path, @Query("accessToken") String accessToken);

    @POST("record/startRecord")
    Observable<BaseEntity<String>> sendStartRecord(@Query("accessToken") String accessToken,@Query("type") String type);

    /**
     * The path has no leading slash, so it resolves under the base URL's last directory, the same
     * as the POST paths above.
     */
    @GET("getCurrentUserXcStatus2")
    Observable<XCBaseEntity<XcBen>> getCurrentUserXcStatus(@Query("userId") String userId);

    @GET("updateInsRoute2")
    Observable<XCBaseEntity<String>> updateInsRoute(@Query("recordId") String recordId, @Query("route") String route);

    @GET("notice-string-to-wxuser/1")
    Observable<XCBaseEntity<String>> noticeString(@Query("str") String path);

}
