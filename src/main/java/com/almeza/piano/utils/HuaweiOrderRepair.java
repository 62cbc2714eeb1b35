/*
 * Recovers purchases for orders that the server still lists as unpaid, and only on the Huawei
 * channel. queryUnpaidOrders fetches the unpaid list, keeps it in pendingOrders and hands it to
 * repairOrders, which runs a single product query. handleRepairResult matches each returned
 * purchase to an order by developerPayload and posts the product id and purchase token of each
 * match to the server. A failed or empty first query falls back to repairOrdersDelayed, which
 * waits one second, queries with type 1 and feeds the result back through handleRepairResult.
 */
package com.almeza.piano.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.valrolor.paylib.client.hw.bean.PayModel;
import com.almeza.piano.bean.HuaWeiPayBean;
import com.almeza.piano.bean.HwOrderBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.pay.huawei.callback.PayCallback;
import lib.pay.huawei.callback.ProductQueryCallback;
import lib.utils.core.log.FileLogger;
import renvelia.PayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiOrderRepair {
    /**
     * Cleared at the start of every queryUnpaidOrders call, then replaced by the server's list; a
     * response only starts a repair while this is still empty.
     */
    static List<HwOrderBean> pendingOrders = new ArrayList<>();

    /**
     * First pass of a repair, tagged repairType 0 so that handleRepairResult knows a type-1 retry
     * is still allowed.
     */
    private static void repairOrders(Context context, final List<HwOrderBean> orders) {
        PayManager.getInstance().queryProductsSingle(context, new ProductQueryCallback() {

            @Override
            public void onError(int i, String s) {
                FileLogger.debug("补单数据", "priceType --------" + i + s);
                // A failed single query is not retried as is; it falls back to the delayed type-1
                // query.
                repairOrdersDelayed(context, orders);
            }

            @Override
            public void onSuccess(List<Map<String, String>> maps) {
                FileLogger.debug("补单数据", "priceType --------0");

                handleRepairResult(context, maps, orders, 0);


            }

        });
    }

    private static void repairOrdersDelayed(Context context, final List<HwOrderBean> orders) {
       // Handler() binds to the Looper of the calling thread, so that thread must have one.
       Handler handler =new Handler();
       // After 1000 ms this queries with type 1; its results go through handleRepairResult as
       // repairType 1.
       handler.postDelayed(() -> { PayManager.getInstance().queryProducts(context, 1, new ProductQueryCallback() {
           @Override
           public void onError(int i, String s) {
               // An error here ends the chain, because nothing is scheduled again.
               FileLogger.debug("补单数据", "priceType --------" + i + s);

           }


           @Override
           public void onSuccess(List<Map<String, String>> maps) {
               FileLogger.debug("补单数据", "priceType --------1");
               handleRepairResult(context, maps, orders, 1);

           }

       }); }, 1000);
    }

    private static void handleRepairResult(Context context, List<Map<String, String>> maps, List<HwOrderBean> orders, int repairType) {
        // Only an empty type-0 result is retried here; an empty type-1 result falls to the else
        // branch, builds an empty list and does nothing more.
        if (repairType == 0 && maps.size() <= 0) {
            repairOrdersDelayed(context, orders);

        } else {
            List<HuaWeiPayBean> list = new ArrayList<>();
            for (Map<String, String> map : maps) {

                // Each purchase map holds a "data" entry that is itself a JSON string, so it is
                // parsed a second time.
                JSONObject jsonObject = new JSONObject(map);

                JSONObject data = null;
                try {
                    data = new JSONObject((String) jsonObject.get("data"));

                    String developerPayload = String.valueOf(data.get("developerPayload"));
                    FileLogger.debug("补单数据", "developerPayload --------" + developerPayload);
                    // Every purchase is compared with every order. For example, 2 purchases and 3
                    // orders make 6 comparisons, and each order number equal to the payload adds
                    // one bean.
                    for (HwOrderBean hwOrder : orders) {
                        FileLogger.debug("补单数据", "HwOrder --------" + hwOrder.getOrderNo());
                        if (hwOrder.getOrderNo().equals(developerPayload)) {
                            String productId = String.valueOf(data.get("productId"));
                            String purchaseToken = String.valueOf(data.get("purchaseToken"));
                            FileLogger.debug("补单数据", productId + "--------" + purchaseToken);
                            HuaWeiPayBean huaWeiPayBean = new HuaWeiPayBean();
                            huaWeiPayBean.setHuaweiProductId(productId);
                            huaWeiPayBean.setPurchaseToken(purchaseToken);
                            list.add(huaWeiPayBean);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed entry is skipped and the remaining purchases are still checked.
                    e.printStackTrace();
                }

            }
            if (list.size() > 0) {
                // This is scheduled before the report is sent, so another type-1 pass runs
                // whatever the server answers; for type 1 the passes continue as long as matches
                // keep coming back.
                repairOrdersDelayed(context, orders);
                Map<String, Object> params = new HashMap<>();
                // accountFlag is always sent as 0 with the list of product id and token pairs.
                params.put("accountFlag", 0);
                params.put("callbackList", list);
                RetrofitClient.getApiService()
                        .payCallbackForHuawei(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiDisposableObserver<BaseResponse>() {
                            @Override
                            public void onResult(BaseResponse response) {
                                FileLogger.debug("补单成功", "补单成功");

                                if (repairType == 0) {
                                    repairOrdersDelayed(context, orders);
                                }

                            }
                        });
            } else {
                if (repairType == 0) {
                    repairOrdersDelayed(context, orders);
                }
            }
        }

    }

    /**
     * Off the Huawei channel the call returns without invoking the callback.
     */
    public static void payWithModel(Context context, PayModel payModel, PayCallback callback) {
        if (!HuaweiLoginHelper.isHuaweiChannel(context))
            return;
        PayManager.getInstance().pay(context, payModel, callback);
    }

    /**
     * Same channel guard; payType is passed straight through as the query type.
     */
    public static void payWithType(Context context, int payType, ProductQueryCallback queryCallback) {
        if (!HuaweiLoginHelper.isHuaweiChannel(context))
            return;
        PayManager.getInstance().queryProducts(context, payType, queryCallback);
    }

    /**
     * CheckResult is suppressed because the subscription's Disposable is discarded.
     */
    @SuppressLint("CheckResult")
    public static void queryUnpaidOrders(Context context) {
        if (!HuaweiLoginHelper.isHuaweiChannel(context))
            return;
        if (!UserCache.hasUser())
            return;
        pendingOrders.clear();
        RetrofitClient.getApiService()
                .unpaidOrderList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<HwOrderBean>>>() {
                    @Override
                    public void onResult(BaseResponse<List<HwOrderBean>> response) {
                        // Repair starts only for a non-empty list and only while no orders are
                        // held from this cycle.
                        if (response.getResult().size() > 0) {
                            if (pendingOrders.size() <= 0) {
                                pendingOrders = response.getResult();
                                repairOrders(context, response.getResult());
                            }
                        }

                    }
                });

    }


}
