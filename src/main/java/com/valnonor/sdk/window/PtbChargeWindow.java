/*
 * Runs the platform-coin recharge window: the user picks one of six preset amounts or types a
 * custom one, chooses WeChat or Alipay, and submits. initView fills the amounts array, builds the
 * six amount buttons and sets the defaults. selectedIndex and useWechat are shared by the amount,
 * input and payment-method handlers and are read again at submit time. On submit, onClick builds
 * an ordered parameter map and passes it to payWechat or payAlipay. payWechat opens the returned
 * link in a WebWindow; payAlipay runs the Alipay SDK on a worker thread and shows the result as a
 * toast.
 */
package com.valnonor.sdk.window;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.valnonor.sdk.domain.AbcResult;
import com.valnonor.sdk.domain.AlipayResult;
import com.valnonor.sdk.domain.WindowMessage;
import com.valnonor.sdk.util.ApiCallback;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.Logger;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.ThreadExecutor;
import com.valnonor.sdk.util.UConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台币充值
 */

public class PtbChargeWindow extends BaseWindow implements View.OnClickListener {
    //支付方式  wx zfb
    public String payType;
    //充值金额
    public String amountText;
    //用户名
    public String username;
    //服务器ID
    public String serverId;
    //时间戳
    public String timestamp;
    //设备唯一标识
    public String deviceImei;
    //安卓标识an
    public String os;
    //游戏id
    public String appId;
    //渠道id
    public String agentId;
    //描述
    public String description;

    /**
     * Holds the six preset buttons in the same order as amounts[0..5]; the custom slot 6 has no
     * button here.
     */
    public List<TextView> amountViews; //数量集合
    public LinearLayout wxLayout; //微信点击
    public LinearLayout zfbLayout; //支付宝点击
    public EditText amountInput; //自定义数量
    public GridLayout gridLayout;
    /**
     * Seven slots: 0–5 are the presets set in initView, and slot 6 holds the last number parsed
     * from the custom input box.
     */
    public int[] amounts; //预制的六个充值玩币档
    /**
     * Ranges 0–6. The value 6 means the custom amount is chosen, and no button is highlighted for
     * it.
     */
    public int selectedIndex; //存取选中的充值额度数组索引
    public TextView submitButton; //提交按钮
    public ImageView wxCheck; //微信选择
    public ImageView zfbCheck; //支付宝选择
    /**
     * Starts true in initView; decides both payType and whether submit calls payWechat or
     * payAlipay.
     */
    public boolean useWechat; //是否选择了微信
    public WindowMessage message;

    public PtbChargeWindow(Context context, WindowMessage message) {
        super(context, message);
        this.message = message;
    }
    /**
     * 选中六个数字中的任意一个数字
     */
    public void selectAmount(int position) {
        // The old choice is reset to the plain style first, but only if it was a preset, since
        // slot 6 has no view. The new choice is highlighted unless it is 6. Example: going from 2
        // to 6 resets button 2 and leaves nothing highlighted; going from 6 to 1 only highlights
        // button 1.
        if (position == 6) {
            if (selectedIndex != 6) {
                amountViews.get(selectedIndex).setTextColor(Color.parseColor("#FF9630"));
                amountViews.get(selectedIndex).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            }
            selectedIndex = position;
        } else {
            if (selectedIndex != 6) {
                amountViews.get(selectedIndex).setTextColor(Color.parseColor("#FF9630"));
                amountViews.get(selectedIndex).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
            }
            selectedIndex = position;
            amountViews.get(selectedIndex).setTextColor(Color.parseColor("#ffffff"));
            amountViews.get(selectedIndex).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF9630")));
        }
    }

    /**
     * 支付宝支付
     */
    public void payAlipay(Map params) {
        //服务器返回支付宝支付订单
        ApiClient.getInstance().requestAlipay(params, new ApiCallback<AbcResult>() {
            // The server creates the Alipay order from params; this callback hands the returned
            // order string to the SDK.
            @Override
            public void onSuccess(final AbcResult result) {
                // Only z == 1 goes on to payment; any other value ends here without a message.
                if (result.getZ() == 1) {
                    //获取支付宝返回异步执行CallBack
                    ThreadExecutor.getInstance().execute(new Runnable() {
                        public void run() {
                            // The cast requires the window's context to be an Activity.
                            PayTask alipay = new PayTask((Activity)context);
                            Map<String, String> map = alipay.payV2(result.getC(), true);
                            AlipayResult alipayResult = new AlipayResult(map);
                            // Toasts must be shown from the main thread, so the result is posted
                            // back through a Handler on the main looper.
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the status string "9000" shows the success toast; every
                                    // other status shows the failure toast.
                                    if ("9000".equals(alipayResult.getResultStatus())) {
                                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {//请求失败
                showToast("连接异常，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }

    /**
     * 微信支付
     */
    public void payWechat(Map params) {
        //服务器返回微信支付连接打开webWindow
        ApiClient.getInstance().requestWechatPay(params, new ApiCallback<AbcResult>() {
            @Override
            public void onSuccess(AbcResult result) {
                // When z == 1, getC() is used as the page address. The WebWindow constructor loads
                // it right away. Other values show nothing.
                if (result.getZ() == 1) {
                    new WebWindow(context, "微信支付", result.getC());
                }
            }

            @Override
            public void onFailure(Exception e) {//请求失败
                showToast("连接异常，请稍后再试");
                Logger.msg(e.getLocalizedMessage());
            }
        });
    }
    @Override
    public String getLayoutName() {
        return "valnonor_window_ptbcharge";
    }

    @Override
    public void initView() {
        amountInput = (EditText)findView("edit_ptb");
        wxLayout = (LinearLayout)findView("lin_wx");
        zfbLayout = (LinearLayout)findView("lin_zfb");
        gridLayout = (GridLayout)findView("grid");
        submitButton = (TextView)findView("sumbit");
        wxCheck = (ImageView)findView("select_wx");
        zfbCheck = (ImageView)findView("select_zfb");
        wxLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box falls back to preset 0. Any other text is parsed into slot 6
                // and selected. Example: typing "300" stores 300, and a submit then sends "30.0".
                if (amountInput.getText().toString().equals("")) {
                    selectAmount(0);//输入为空时选中第一档
                } else {
                    amounts[6] = Integer.parseInt(amountInput.getText().toString());
                    selectAmount(6);
                }
            }
        });
        setClickListener(this, "ll_window");
        // The list starts empty here and is filled by buildAmountButtons. It must exist before
        // that call appends to it.
        amountViews = new ArrayList<>();
        selectedIndex = 0;
        useWechat = true;
        //初始化数字
        amounts = new int[7];
        // The presets must be set before buildAmountButtons runs, because it reads amounts[0..5]
        // for the button labels.
        amounts[0]= 100;
        amounts[1] = 200;
        amounts[2] = 500;
        amounts[3] = 1000;
        amounts[4] = 2000;
        amounts[5] = 5000;

        buildAmountButtons();
    }

    /**
     * 循环六个数字 绑定点击事件
     */
    public final void buildAmountButtons() {
        // Density converts dp to pixels. For example, at a density of 2.0 the 30 dp height becomes
        // 60 px and the 10 dp side margins become 20 px.
        final float scale = context.getResources().getDisplayMetrics().density;//密度
        for (int i = 0; i < 6; i++) {
            // A final copy of the loop index, so each button's listener selects its own slot.
            final int position = i; //定义索引赋值
            TextView textView = new TextView(context);
            gridLayout.addView(textView);
            GridLayout.LayoutParams params = (GridLayout.LayoutParams)textView.getLayoutParams();
            // Six buttons go into a 3×2 grid: the column is i % 3 and the row is 0 for i < 3, else
            // 1. For example, i = 4 goes to column 1, row 1.
            params.columnSpec = GridLayout.spec(i % 3, 1, 1);//每个点占列跨度，权重
            params.rowSpec = (i < 3) ? GridLayout.spec(0, 1, 1) : GridLayout.spec(1, 1, 1);//每个点占行跨度，权重
            // Only the middle column (i % 3 == 1) gets side margins, which spaces it from both
            // neighbours.
            if (i % 3 == 1) {
                params.leftMargin = (int)(scale * 10);//左边间距
                params.rightMargin = (int)(scale * 10);//右边间距
            }
            params.topMargin = (int)(scale * 5);//顶部间距
            params.bottomMargin = (int)(scale * 5);//底部间距
            params.height = (int)(30 * scale);//高度
            textView.setText(amounts[i] + "");//设置文本数字
            textView.setGravity(Gravity.CENTER);//居中填充
            params.setGravity(Gravity.FILL);//填充
            textView.setLayoutParams(params);//设置数据
            textView.setTextColor(Color.parseColor("#FF9630")); //颜色
            //背景
            textView.setBackgroundResource(MResource.getIdByName(context, "drawable", "valnonor_bg_3dp"));
            amountViews.add(textView); //添加到集合
            textView.setOnClickListener(new View.OnClickListener() { //点击监听
                public void onClick(View v) {
                    selectAmount(position);
                }
            });
        }
        // Highlights button 0 so the view matches the starting selectedIndex of 0 set in initView.
        amountViews.get(0).setTextColor(Color.parseColor("#ffffff"));
        amountViews.get(0).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FF9630")));

    }

    /**
     * 提交按钮与选择支付方式 点击事件
     */
    @Override
    public void onClick(View v) {
        if (submitButton.getId() == v.getId()) {
            // When isFastClick reports a repeated tap, the submit is dropped and no request is
            // sent.
            if (!isFastClick()) {
                //支付方式
                payType = useWechat ? "wx" : "zfb";
                //充值金额
                amountText = amounts[selectedIndex] / 10.0 + "";
                //用户名
                username = UConstants.USERNAME;
                //设备类型
                os = "an";
                //时间戳
                timestamp = System.currentTimeMillis() + "";
                //机器码
                deviceImei = UConstants.DEVICE_INFO.imeil;
                //游戏id
                appId = UConstants.APP_ID;
                //渠道id
                agentId = UConstants.AGENT_ID;
                //服务器id
                serverId = UConstants.SERVER_ID;
                //说明
                description = "平台币:" + amounts[selectedIndex];
                //形成map传给服务器支付
                Map params = new LinkedHashMap<>();
                params.put("z", payType);
                params.put("b", amountText);
                params.put("c", username);
                params.put("os", os);
                params.put("x", timestamp);
                params.put("h", deviceImei);
                params.put("j", appId);
                params.put("k", agentId);
                params.put("e", serverId);
                params.put("l", description);
                params.put("g", UConstants.GAME_ID);

                if (useWechat) {
                    payWechat(params);
                } else {
                    payAlipay(params);
                }
            }
        }
        // Tapping the method that is already chosen returns at once; otherwise the flag flips and
        // the two check icons swap.
        if (wxLayout.getId() == v.getId()) { //微信支付
            if(useWechat){
                return;
            }
            useWechat = true;
            wxCheck.setImageResource(MResource.getIdByName(context, "drawable", "recharge_selection"));
            zfbCheck.setImageResource(MResource.getIdByName(context, "drawable", "recharge_unchecked"));
        }
        //支付宝支付
        if (zfbLayout.getId() == v.getId()) {
            if(!useWechat){
                return;
            }
            useWechat = false;
            wxCheck.setImageResource(MResource.getIdByName(context, "drawable", "recharge_unchecked"));
            zfbCheck.setImageResource(MResource.getIdByName(context, "drawable", "recharge_selection"));
        }
    }
}
