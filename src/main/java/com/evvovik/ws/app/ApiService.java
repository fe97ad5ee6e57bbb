/*
 * Declares the Retrofit service through which the app reaches its backend: every method is a
 * form-encoded POST to one of five relative PHP paths, with the operation picked by the first
 * field, act, and the remaining parameters sent as named form fields. Each call returns an RxJava
 * Observable that parses the response into a model type, and nothing is sent until something
 * subscribes. The fragments subscribe through App.getRestClient().getApiService(), running the
 * request on the io scheduler and observing on the main thread. Several methods share a path and
 * differ only in act and in the fields they send.
 */
package com.evvovik.ws.app;

import com.evvovik.ws.model.Content;
import com.evvovik.ws.model.CustomerAddressResponse;
import com.evvovik.ws.model.DiscussionResponse;
import com.evvovik.ws.model.DriverLocationResponse;
import com.evvovik.ws.model.Home;
import com.evvovik.ws.model.Order;
import com.evvovik.ws.model.OrderResponse;
import com.evvovik.ws.model.Outlet;
import com.evvovik.ws.model.Product;
import com.evvovik.ws.model.ProductResponse;
import com.evvovik.ws.model.Profile;
import com.evvovik.ws.model.User;
import com.evvovik.ws.model.VoucherResponse;
import com.evvovik.ws.model.media;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {

//API Common
    String APIuser = "APIuser.php";
    String APIwaroeng = "APIwaroengsteak.php";
    String APImerchant = "APImerchant.php";
    String APIorder = "APIorder.php";
    String APIsetting = "APIsetting.php";

    /**
     * Sends only act; the response body has to convert to a list of strings.
     */
    @FormUrlEncoded
    @POST(APIsetting)
    Observable<ArrayList<String>> getBank(@Field("act") String act
    );

    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<Home> home_list(@Field("act") String act
    );
    @FormUrlEncoded
    @POST(APImerchant)
    Observable<ArrayList<Product>> product_list(@Field("act") String act
            ,@Field("merchantId") String merchantId
            ,@Field("productCatId") String productCatId
    );

    /**
     * The code is form-URL-encoded by Retrofit, so spaces or symbols in user input are escaped
     * rather than breaking the request body.
     */
    @FormUrlEncoded
    @POST(APIorder)
    Observable<VoucherResponse> inquiryVoucher(
            @Field("act") String act,
            @Field("voucherCode") String voucherCode
    );

    @FormUrlEncoded
    @POST(APImerchant)
    Observable<ProductResponse> product_cat_list(@Field("act") String act
            ,@Field("merchantId") String merchantId
    );

    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<Content> steak_info_detail(@Field("act") String act,
                                          @Field("contentId") String contentId
    );

    /**
     * Paged read where page is a decimal string; DiskusteakCommentFragment sends "1" first and
     * then the page numbers its scroll listener reports, always with act "diskusteak_comment_new".
     */
    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<DiscussionResponse> diskusteak_comment(@Field("act") String act,
                                                      @Field("discussionId") String discussionId,
                                                      @Field("page") String page
    );

    /**
     * The comment fragment passes act "add_comment_new", the customer id kept in preferences under
     * "id", and the typed text, then reads the created comment back from the DiscussionResponse.
     */
    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<DiscussionResponse> add_comment(@Field("act") String act,
                                               @Field("discussionId") String discussionId,
                                               @Field("customerId") String customerId,
                                               @Field("commentText") String commentText
    );

    @FormUrlEncoded
    @POST(APImerchant)
    Observable<User> merchant_open_hour(@Field("act") String act
    );

    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<Content> pages(@Field("act") String act
    );

    /**
     * steak_info_list and diskusteak_list take page as a string like the comment call, so callers
     * convert page numbers themselves.
     */
    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<ArrayList<Content>> steak_info_list(@Field("act") String act,
                                                   @Field("page") String page
    );

    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<DiscussionResponse> diskusteak_list(@Field("act") String act,
                                                   @Field("page") String page
    );


    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<ArrayList<media>> gallery(@Field("act") String act
    );

    /**
     * Unlike the other calls this one yields a raw org.json JSONObject, so the converter
     * configured on the Retrofit instance has to be able to produce that type.
     */
    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<JSONObject> about(@Field("act") String act
    );

    /**
     * Credentials go as plain form fields in the request body alongside regId and app_version, and
     * the reply is parsed into a User.
     */
    @FormUrlEncoded
    @POST(APIuser)
    Observable<User> login(@Field("act") String act
            , @Field("email") String email
            , @Field("regId") String regId
            , @Field("app_version") String app_version
            , @Field("pass") String pass
    );

    @FormUrlEncoded
    @POST(APIuser)
    Observable<User> register(@Field("act") String act
            , @Field("min") String min
            , @Field("regId") String regId
            , @Field("name") String name
            , @Field("email") String email
            , @Field("pass") String pass
            , @Field("gender") String gender
            , @Field("birth") String birth
            , @Field("msisdn") String msisdn
            , @Field("province") String province
            , @Field("handset") String handset);

    @FormUrlEncoded
    @POST(APIwaroeng)
    Observable<ArrayList<Outlet>> outlet_list(@Field("act") String act);

    @FormUrlEncoded
    @POST(APIuser)
    Observable<User> forget_pin_before_login(
            @Field("act") String act,
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST(APIuser)
    Observable<Profile> profile(
            @Field("act") String act,
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST(APIuser)
    Observable<User> change_pin(
            @Field("act") String act,
            @Field("pin") String pin,
            @Field("customerId") String customerId
    );

    @FormUrlEncoded
    @POST(APIuser)
    Observable<CustomerAddressResponse> customer_address(
            @Field("act") String act,
            @Field("customerId") String customerId
    );

    /**
     * add_address and update_address send the same nine address fields; update_address also sends
     * caId to pick the stored address, and caPrimary goes as a string like every other value.
     */
    @FormUrlEncoded
    @POST(APIuser)
    Observable<User> add_address(
            @Field("act") String act,
            @Field("customerId") String customerId,
            @Field("caAddress") String caAddress,
            @Field("caCity") String caCity,
            @Field("caProvince") String caProvince,
            @Field("caZipcode") String caZipcode,
            @Field("caLocation") String caLocation,
            @Field("caPhone") String caPhone,
            @Field("caLabel") String caLabel,
            @Field("caPrimary") String caPrimary
    );


    @FormUrlEncoded
    @POST(APIuser)
    Observable<User> update_address(
            @Field("act") String act,
            @Field("customerId") String customerId,
            @Field("caAddress") String caAddress,
            @Field("caCity") String caCity,
            @Field("caProvince") String caProvince,
            @Field("caZipcode") String caZipcode,
            @Field("caLocation") String caLocation,
            @Field("caPhone") String caPhone,
            @Field("caLabel") String caLabel,
            @Field("caPrimary") String caPrimary,
            @Field("caId") String caId
    );

    /**
     * Deletion names the address only by caId; no customerId is sent with it.
     */
    @FormUrlEncoded
    @POST(APIuser)
    Observable<User> delete_address(
            @Field("act") String act,
            @Field("caId") String caId
    );

    @FormUrlEncoded
    @POST(APIuser)
    Observable<User> update_profile(@Field("act") String act,
                                    @Field("regId") String regId,
                                    @Field("name") String name,
                                    @Field("email") String email,
                                    @Field("customerId") String customerId,
                                    @Field("pass") String pass,
                                    @Field("gender") String gender,
                                    @Field("phone") String phone,
                                    @Field("province") String province,
                                    @Field("birthplace") String birthplace,
                                    @Field("birth") String birth,
                                    @Field("birthdate") String birthdate,
                                    @Field("handset") String handset,
                                    @Field("address") String address,
                                    @Field("city") String city,
                                    @Field("postcode") String postcode);


    /**
     * Order lines travel in the single string fields dataId, dataPrice, dataQty and dataNote
     * together with merchantId, so the caller decides how several items are packed into each
     * string.
     */
    @FormUrlEncoded
    @POST(APIorder)
    Observable<OrderResponse> new_order(@Field("act") String act,
                                @Field("customerId") String customerId,
                                @Field("customerLocation") String customerLocation,
                                @Field("orderDesc") String orderDesc,
                                @Field("orderAddress") String orderAddress,
                                @Field("orderRequestDate") String orderRequestDate,
                                @Field("orderDiscount") String orderDiscount,
                                @Field("voucherId") String voucherId,
                                @Field("dataId") String dataId,
                                @Field("merchantId") String merchantId,
                                @Field("dataPrice") String dataPrice,
                                @Field("dataQty") String dataQty,
                                @Field("dataNote") String dataNote
    );

    /**
     * Paged like the discussion calls, with page as a string.
     */
    @FormUrlEncoded
    @POST(APIorder)
    Observable<OrderResponse> user_order_history(@Field("act") String act,
                                                            @Field("customerId") String customerId,
                                                            @Field("page") String page
    );


    /**
     * Fetches a single order by orderId, parsed straight into an Order rather than into a response
     * wrapper.
     */
    @FormUrlEncoded
    @POST(APIorder)
    Observable<Order> user_detail_order(@Field("act") String act,
                                         @Field("orderId") String orderId
    );

    /**
     * Each subscription re-sends the request, so polling a driver's position means subscribing
     * again each time.
     */
    @FormUrlEncoded
    @POST(APIorder)
    Observable<DriverLocationResponse> driver_location(@Field("act") String act,
                                                       @Field("driverId") String driverId
    );


}
