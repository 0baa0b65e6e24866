/*
 * Chooses and drives the banner, offer-wall and interstitial ad channels for a host screen. The
 * constructor reads platform IDs from a Bundle and registers a receiver for GETED_PARAMETER.
 * onActivityOnresum then sets isOn from the version and channel shielding parameters, picks a
 * channel for each ad type from integer flags read through umeng, and shows the banner in the
 * container passed to setADBananerLayout. When the parameter broadcast arrives, the receiver
 * repeats the isOn check and banner display with the channels already chosen. onActivityDestroy
 * must be called to unregister that receiver.
 */
package com.welsara.rfda_plug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;

import com.welsara.common_tool._plug.Da.DABananer;
import com.welsara.common_tool._plug.Da.DAwall;
import com.welsara.common_tool._plug.Da.Inserscreen;
import com.welsara.common_tool._plug.T;
import com.welsara.dubai_plug.DuBaiB;
import com.welsara.dubai_plug.DuBaiW;
import com.welsara.joytap_plug.Joytap;
import com.welsara.rfda_plug.showstrategy.DAshowStrategy;
import com.welsara.rfda_plug.showstrategy.RandomShow;
import com.welsara.umeng_analytics_plug.Umeng;
import com.welsara.woan_plug.Woan;

/**
 * 广告管理器，包括广告条、积分墙和插屏广告
 */

public class DAmanager {

    private DABananer daBananer;
    private DAwall daWall;
    private Inserscreen inserscreen;
    private Context mContext;
    private ViewGroup adBananerLayout;

    // 用于控制广告的开启状态
    public boolean isOn = false;
    /**
     * These IDs are copied from the constructor's Bundle; tapjoyID is passed to Joytap and anwoID
     * to Woan.
     */
    private String admobID;
    private String tapjoyID;
    private String baiduID;
    private String anwoID;
    Umeng umeng;

    /**
     * umeng is created before registration because the receiver's callback reads parameters
     * through it. The receiver field is already set by its initializer when registration runs. A
     * null bundle makes getDApaformID throw.
     */
    public DAmanager(Context context, Bundle bundle) {
        mContext = context;
        umeng = new Umeng(mContext);
        registBroadcastReciver();
        getDApaformID(bundle);
    }

    /**
     * These getters return null until onActivityOnresum has selected channels with isOn true.
     */
    public DABananer getBanaber() {
        return daBananer;
    }

    public DAwall getDaWall() {
        return daWall;
    }

    public Inserscreen getInserscreen() {
        return inserscreen;
    }

    /**
     * This runs only when T.isInChina is true; otherwise daBananer keeps its previous value. Flag
     * 0 clears it, 3 builds Woan with anwoID, and 1 or any other value builds DuBaiB, so a failed
     * lookup, which reads as 1, still yields DuBaiB.
     */
    private void bananerSlector() {
        if (T.isInChina) {
            switch (getSeverParmeter("bananerFlag")) {
                case 0:
                    daBananer = null;
                    break;
                case 1:
                    daBananer = new DuBaiB(mContext);
                    break;
                case 3:
                    daBananer = new Woan(mContext, anwoID);
                    break;
                default:
                    daBananer = new DuBaiB(mContext);
                    break;
            }
            T.l("当前地区为中国，获得的广告渠道为"+getSeverParmeter("bananerFlag"));
        }
    }

    /**
     * Outside China the wall is always Joytap. In China, flag 0 clears it, 2 selects DuBaiW, and 1
     * or any other value selects Joytap. Each call builds a new instance, so every qualifying
     * resume runs the channel's constructor again.
     */
    private void daWallSlector() {
        if (T.isInChina) {
            switch (getSeverParmeter("dawallFlag")) {
                case 0:
                    daWall = null;
                    break;
                case 1:
                    daWall = new Joytap(mContext, tapjoyID);
                    break;
                case 2:
                    daWall = new DuBaiW(mContext);
                    break;
                default:
                    daWall = new Joytap(mContext, tapjoyID);
                    break;
            }
            T.l("当前地区为中国，获得的积分墙渠道为"+getSeverParmeter("dawallFlag"));
        } else {
            daWall = new Joytap(mContext, tapjoyID);
        }

    }

    /**
     * Only a flag of 0 in China changes inserscreen, setting it to null; every other case leaves
     * the field as it was.
     */
    private void inserScreenSlector() {
        if (T.isInChina) {
            switch (getSeverParmeter("screenFlag")) {
                case 0:
                    inserscreen = null;
                    break;
                default:
                    break;
            }
        }
        T.l("本次选择的插屏广告渠道是" + getSeverParmeter("screenFlag"));
    }

    /**
     * 从友盟获取当前设备屏蔽的市场名称
     *
     * @return marketFlag 市场名称
     */

    private String getMarketFlag() {
        // Returns null when umeng is null; otherwise it returns what umeng.getParameter gives for
        // marketFlag, which is looked up twice here.
        String marketFlag = null;
        if (umeng != null) {
            T.l("获得的屏蔽市场的名称为:" + umeng.getParameter("marketFlag"));
            marketFlag = umeng.getParameter("marketFlag");
        } else {
            T.l("获取屏蔽市场参数失败");
        }
        return marketFlag;
    }

    /**
     * 从传入的数据中读取各个广告平台的id
     *
     * @param data
     */
    private void getDApaformID(Bundle data) {
        // These keys must match exactly what the caller puts in the Bundle; a missing key leaves
        // its field null.
        admobID = data.getString("admobid");
        tapjoyID = data.getString("tayjoyID");
        baiduID = data.getString("baiduID");
        anwoID = data.getString("anwoID");
    }

    private void registBroadcastReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("GETED_PARAMETER");
        // The receiver is registered against mContext, so the same context must unregister it in
        // onActivityDestroy.
        mContext.registerReceiver(getedParameterReceiver, filter);
    }

    private BroadcastReceiver getedParameterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This only recomputes isOn and shows the banner. Channels are not reselected, so the
            // banner shown is the one picked at the last resume, or nothing if none was picked.
            if (intent.getAction().equals("GETED_PARAMETER")) {
                // 再次获得屏蔽参数和屏蔽的市场
                getIsOn();
                if (isOn) {
                    // 如果没有屏蔽则展示广告条
                    showDABananer();
                }
            }
        }
    };

    /**
     * 获得友盟在线参数值
     *
     * @param parameter
     *            关键字
     * @return 标识 参数
     */

    private int getSeverParmeter(String parameter) {
        int flagint;
        // Any exception during lookup or parsing gives 1, as does the empty-string branch. For
        // example, "3" gives 3 and "abc" gives 1, so the selectors fall back to their case-1
        // channel.
        try {
            String flag = umeng.getParameter(parameter);
            if (flag != "") {
                flagint = Integer.parseInt(flag);
            } else {
                flagint = 1;
            }

        } catch (Exception e) {
            flagint = 1;
            T.l("解析umeng获取字符串错误：" + e);
        }
        return flagint;
    }

    private void showDABananer() {
        if (daBananer != null && adBananerLayout != null) {
            // The banner replaces the last one, so a resume followed by a parameter broadcast
            // still shows one.
            adBananerLayout.removeAllViews();
            // getDABananerView is called on every display, and DuBaiB builds a new AdView per
            // call.
            adBananerLayout.addView(daBananer.getDABananerView());
            T.l("展示广告条");
        } else {
            T.l("没有获得广告条实例或者没有设置放置广告条的容器");
        }
    }

    public void showDAScreen() {
        if (inserscreen != null) {
            // A new RandomShow(6) is made on each call, and its getIsShow result alone decides
            // whether this call shows the interstitial.
            DAshowStrategy showstratergy = new RandomShow(6);
            // 由展示策略决定本次是否展示
            if (showstratergy.getIsShow()) {
                inserscreen.showDAScreen();
                T.l("展示插屏广告");
            }

        } else {
            T.l("没有获得插屏广告实例");
        }
    }

    /**
     * 提供广告条放置的容器
     *
     * @param adLayout
     */
    public void setADBananerLayout(ViewGroup adLayout) {
        // This must be set before a banner can appear; while it is null, showDABananer only logs.
        this.adBananerLayout = adLayout;
    }

    public void onActivityDestroy() {
        // 解注册接受获得屏蔽参数成功的广播
        if (getedParameterReceiver != null) {
            // Nothing in this class reassigns the receiver field, so the guard passes.
            // Unregistering the same receiver twice throws IllegalArgumentException, so call this
            // once per instance.
            mContext.unregisterReceiver(getedParameterReceiver);
        }
    }

    public void onActivityOnresum() {
        // isOn is recomputed on every resume before any selection. When it is false, the previous
        // channel objects and banner stay as they were.
        getIsOn();
        // 如果版本没有被屏蔽则将广告展示
        if (isOn) {
            bananerSlector(); // 广告条选择器
            daWallSlector(); // 积分墙选择器
            inserScreenSlector(); // 插屏广告选择器
            showDABananer(); // 展示广告
        }
    }

    /**
     * 判定是否开启广告
     */
    private void getIsOn() {
        // Example: versionCodeFlag parses to 12, the current version is 12, marketFlag is
        // "storeA,storeB" and the channel is "storeB". contains matches, so isOn becomes false.
        // With version 13 or channel "storeC", isOn is true. The match is a substring test on the
        // parameter text.
        int shieldVersion = getSeverParmeter("versionCodeFlag");
        int curVersion = T.getVersion(mContext);
        String shieldMarket = getMarketFlag();
        // 获得当前的渠道标识
        String marketFlag = T.getAppMetaData(mContext, "UMENG_CHANNEL");
        T.l("获得的umeng渠道号为：" + marketFlag + "当前屏蔽的版本号为：" + shieldVersion);
        // A missing channel meta-data value turns ads on whatever the version is.
        if (shieldMarket == "" || marketFlag == null) {
            // 如果值没取到则开启广告
            isOn = true;
        } else if (curVersion == shieldVersion) {
            if (shieldMarket.contains(marketFlag)) {
                isOn = false;
            } else {
                isOn = true;
            }
        } else {
            // 如果不是屏蔽版本
            isOn = true;
        }

    }

}
