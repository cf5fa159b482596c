/*
 * Connects the payment adapter to the HyDJ payment SDK. At application start it reads the app id
 * and key from a bundled config and initializes the SDK. In pay, it checks the network and reads
 * the charge point's goods details from the payment config. It then requests an order id on a
 * worker thread and posts doPay to the main thread, where a dialog lets the user pick a wallet and
 * starts the SDK purchase. Results reach the PaymentCallback as 100 (success), 101 (failure) or
 * 102 (cancel), so calls must go onCreateOfApplication, then onCreate, then pay.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;
import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.purchase.RepeatPurchase;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformMIDJ extends PlatformAdapter {
    private String goodsName = "" ;
    private String orderid = "" ;
    private String chageindex = "" ;
    private String goodsPrice = "" ;
    private String platIndex= "" ;
    private String appname = "" ;
    private String mappid;
    /**
     * Shared across instances and set once by onCreateOfApplication, which must run before the SDK
     * is used.
     */
    private static String mAppId;
    private static String mAppKey;
    /**
     * Static and set in onCreate; doPay builds its dialog and views on it, so doPay fails if
     * onCreate has not run.
     */
    private static Activity mActivity;
    /**
     * Replaced on every pay call, so the shared result listener and the dialog buttons report to
     * the most recent caller's callback.
     */
    private PaymentCallback mcallback ;
    private ExecutorService mThreadPool ;
    private Handler mMainHandler ;

    /**
     * The init callback only logs success or failure; nothing is stored, so later pay calls do not
     * know whether initialization worked.
     */
    public static void onCreateOfApplication(Context application) {
        FAJson json = new FAJson(application, "payment_res/joy_payment_midj.txt");
        mAppId = json.optString("midjConfig.appId");
        mAppKey = json.optString("midjConfig.appKey");
        HyDJ.init(application, mAppId,mAppKey, new InitCallback() {
            @Override
            public void onInitCompleted() {
                FALog.i("onInitCompleted");
            }

            @Override
            public void onInitFail(String msg) {
                FALog.i("onInitFail msg=" + msg);
            }
        });
    }

    public static void attachBaseContextOfApplication(Context context) {
        // no op
    }

    @Override
    public void onCreate(PaymentCallback callback) {
        // A cached pool creates threads on demand for the blocking order request made in pay.
        mThreadPool = Executors.newCachedThreadPool() ;
        // Bound to the main looper so doPay, which shows a dialog, runs on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper()) ;
        this.mcallback = callback ;
        HyDJ.getInstance().onMainActivityCreate(getActivity());
        mActivity = getActivity();
    }


    @Override
    protected void pay(PaymentCallback callback) {
        this.mcallback = callback ;
        // Without a network, pay fails at once with 101 and no order is requested.
        if(!FAUtil.isNetworkAvailable(getActivity())){
            callback.onCallback(101,"网络不可用" , null) ;
            return ;
        }
        // The charge point builds the config key, e.g. "3" gives "charges.chargePoint_3", whose
        // goodsName, goodsPrice and platIndex are read next.
        chageindex = (String) getPaymentMap().get("CHARGE_POINT") ;
        appname = getPaymentConfig().optString("appName");
        JSONObject chargeObj = getPaymentConfig().optJSONObject("charges" + "." + "chargePoint_" + chageindex) ;
        goodsName = chargeObj.optString("goodsName");
        FALog.i("appname"+appname);
        goodsPrice = chargeObj.optString("goodsPrice");
        // platIndex later becomes the purchase's charge code.
        platIndex = chargeObj.optString("platIndex");
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    final String url = "https://pay.vendor.example/single_xiaomi/order" ;
                    HashMap<String,String> parameters = null ;
                    // The response must be JSON with an integer "status"; if status is 1,
                    // data.orderId becomes the order id. Any exception from the request or parsing
                    // is caught below and reported as 101.
                    String resp = getOrderinfo(url,parameters) ;
                    FALog.i("resp:"+resp);

                    JSONObject jsonObject = new JSONObject(resp);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        orderid = json.getString("orderId");
                        // The order id is stored in the field before this post, and doPay reads it
                        // from there.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                doPay();
                            }
                        });
                    } else {
                        // This failure, and the exception path below, call back on the worker
                        // thread rather than the main thread.
                        callback.onCallback(101 , "下单失败" ,null) ;
                    }
                }catch (Exception e){
                    callback.onCallback(101 , "支付失败 Exception"+e ,null) ;
                }

            }
        });
    }

    /**
     * One listener serves every purchase: success maps to 100 and an SDK error maps to 101 with
     * the code and message appended.
     */
    private PayResultCallback mPayResultCallback = new PayResultCallback() {
        @Override
        public void onSuccess(String cpOrderId) {
            mcallback.onCallback(100,"支付成功" , null) ;
        }

        @Override
        public void onError(int code, String mag) {
            mcallback.onCallback(101,"支付失败="+code+","+mag , null) ;
        }
    };
    public void doPay() {
        // The purchase is built when the dialog is created, from the orderid and platIndex fields
        // set by the preceding pay call.
        final RepeatPurchase purchase = new RepeatPurchase();
        purchase.setCpOrderId(orderid);
        purchase.setChargeCode(platIndex);


        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        float density = dm.density;
        // Converts 15 dp to pixels; at density 2.0 this gives 30 px on each side.
        final int padding = (int) (15 * density);

        final RadioButton wxPay = new RadioButton(mActivity);
        wxPay.setPadding(padding, padding, padding, padding);
        wxPay.setText("微信支付");
        final RadioButton qqPay = new RadioButton(mActivity);
        qqPay.setText("QQ支付");
        qqPay.setPadding(padding, padding, padding, padding);
        final RadioButton aliPay = new RadioButton(mActivity);
        aliPay.setText("支付宝支付");
        aliPay.setPadding(padding, padding, padding, padding);
        final RadioGroup radioGroup = new RadioGroup(mActivity);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.addView(wxPay, new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        radioGroup.addView(qqPay, new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        radioGroup.addView(aliPay, new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Preselects WeChat Pay, so the else branch below covers Alipay being chosen.
        radioGroup.check(wxPay.getId());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("请选择支付方式：");
        // Because the dialog cannot be dismissed, the user must press either cancel (102) or pay.
        builder.setCancelable(false);
        builder.setView(radioGroup);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                mcallback.onCallback(102 ,"支付取消" ,null);
            }
        });
        builder.setPositiveButton("支付", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                // The checked button picks which SDK method starts the purchase, and all three
                // share mPayResultCallback.
                if (wxPay.isChecked()) {
                    FALog.i("微信支付");
                    HyDJ.getInstance().wxPay(getActivity(), purchase,
                            mPayResultCallback);
                } else if (qqPay.isChecked()) {
                    FALog.i("QQ支付");
                    HyDJ.getInstance().qqPay(getActivity(), purchase,
                            mPayResultCallback);
                } else {
                    FALog.i("支付宝支付");
                    HyDJ.getInstance().aliPay(getActivity(), purchase,
                            mPayResultCallback);
                }
            }
        });
        builder.show();
    }

    /**
     * Exit handling is empty and the given callback receives no result.
     */
    @Override
    public void exitGame(PaymentCallback callback) {
    }
}
