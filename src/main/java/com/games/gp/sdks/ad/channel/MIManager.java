/*
 * Connects the ad layer to the Xiaomi mediation SDK as one channel, reached through a single
 * shared instance. The init hooks check that unit ids are configured, report an error if none are,
 * and otherwise start the SDK once. Showing a video or an interstitial creates a new SDK ad object
 * for the item's unit id, loads it with a config sized and oriented to the activity, and shows it
 * as soon as it loads. SDK callbacks become onAdCompletion or onAdPlayError reports on the base
 * channel. Interstitials share a static issecond flag that blocks a new show until the last one
 * fails, or until 30 seconds after it closes.
 */
package com.games.gp.sdks.ad.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushItem;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.util.Utils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.List;

public class MIManager extends BaseChannel {
    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach the
     * channel.
     */
    private static MIManager Instance = new MIManager();

    public static MIManager getInstance() {
        return Instance;
    }

    /**
     * Replaced by each showAd call that passes the issecond gate, so only the latest interstitial
     * is held.
     */
    private MMAdFullScreenInterstitial mFullScreenInterstitialAd;
    /**
     * Replaced on every showVideo call; loadVideoAd loads whatever this holds, so it must be
     * assigned first.
     */
    private MMAdRewardVideo mAdRewardVideo;

    /**
     * Set before the SDK call is made, so TryInit does not start the SDK again even if init fails.
     */
    public boolean isinit = false;

    private MIManager() {
    }

    private List<String> adIds = null;
    private List<String> videoIds = null;

    /**
     * Classifies a unit id. If either list is unset or the id is empty, it falls back to Video. An
     * id in adIds gives AD, an id in videoIds gives Video, and anything else gives Null. An id in
     * both lists gives AD, because adIds is checked first.
     */
    private PushType checkTypeUseAdId(String adId) {
        if (adIds == null || videoIds == null || TextUtils.isEmpty(adId)) {
            return PushType.Video;
        }
        if (adIds.contains(adId)) {
            return PushType.AD;
        }
        if (videoIds.contains(adId)) {
            return PushType.Video;
        }
        return PushType.Null;
    }

    /**
     * Starts the mediation SDK at most once per process, with debug and staging off; success or
     * failure only reaches the log through the listener.
     */
    private void TryInit() {
        if (isinit) return;
        isinit = true;
        MiMoNewSdk.init(getActivity(), getAppId(), Utils.getAppName(getActivity()),
                new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Logger.i("init success");
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.e("init error + " + code);
                    }
                }
        );
    }

    @Override
    protected void doInitAdLogic() {
        // Assumes the base channel returns a non-null list. An empty list reports an AD error with
        // an empty unit id and skips SDK init.
        List<String> adIds = getAdParams(PushType.AD);
        if (adIds.size() == 0) {
            onAdPlayError(PushType.AD, "", "no ad");
            return;
        }
        TryInit();
    }

    /**
     * Static interstitial gate: it is true from the moment a show starts until a render or load
     * failure, an exception in showAd, or 30 seconds after the ad closes.
     */
    private static boolean issecond = false;
    private static Handler mHandler = null;

    /**
     * Lazily builds one main-thread Handler for this class; it is used only for delayed posts, so
     * handleMessage just keeps the default behaviour.
     */
    private static Handler GetHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * Only logs; the given id is not used.
     */
    public void initAd(final String interaction_id) {
        try {
            Logger.i("initAd");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("Exception e=" + e.toString());
        }
    }

    @Override
    protected void doInitVideoLogic() {
        List<String> videoIds = getAdParams(PushType.Video);
        if (videoIds.size() == 0) {
            onAdPlayError(PushType.Video, "", "no video");
            return;
        }
        TryInit();
        // After a one-second delay on the main thread, initvideo runs for each non-empty id. The
        // delay counts from this call, not from the end of SDK init.
        GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < videoIds.size(); i++) {
                    String videoid = videoIds.get(i);
                    if (!"".equals(videoid)) initvideo(videoid);
                }
            }
        }, 1000);
    }

    /**
     * Only logs the id.
     */
    private void initvideo(String videoid) {
        try {
            Logger.i("initvideo " + videoid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChannelType getChannel() {
        return ChannelType.mi;
    }

    @Override
    public void showVideo(int position, PushItem item) {
        final String adId = item.mUnitId;
        // Each call builds a new reward-video object, so every show loads a fresh ad; onCreate
        // runs before loadVideoAd uses the field.
        mAdRewardVideo = new MMAdRewardVideo(getActivity(), adId);
        mAdRewardVideo.onCreate();
        loadVideoAd(adId);
    }

    public void loadVideoAd(final String adId) {
        // Requests 1080x1920 images and a reward count of 5. Orientation follows the activity:
        // landscape gives horizontal video, anything else vertical.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(getActivity());
        adConfig.videoOrientation = Utils.islandspace(getActivity()) ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        // The load result drives the rest. On success the ad gets its interaction listener and is
        // shown at once; on failure an error is reported with the SDK error text.
        mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                Logger.i("请求广告成功");
                ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    // set once completion or an error has been reported for this play
                    private boolean reported = false;

                    @Override
                    public void onAdShown(MMRewardVideoAd ad) {
                        Logger.i("onAdShown");
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd ad) {
                        Logger.i("onAdClicked");
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                        Logger.i("onAdError");
                        // Marks this play as reported, so a later close or skip adds no second
                        // error. The message joins the SDK error message with the ad's string
                        // form.
                        reported = true;
                        onAdPlayError(PushType.Video, adId, mmAdError.errorMessage + ad.toString());
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd ad) {
                        Logger.i("onAdVideoComplete");
                        // Completion is reported only here. A skip, or a close before completion,
                        // reports an error, so the caller always hears how the play ended.
                        reported = true;
                        onAdCompletion(PushType.Video, adId);
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd ad) {
                        Logger.i("onAdClosed");
                        // Gives at most one report per play. For example, complete then close
                        // yields only the completion, while a close with no completion yields this
                        // error.
                        if (!reported) {
                            reported = true;
                            onAdPlayError(PushType.Video, adId, "closed before completion");
                        }
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        // Reward callbacks are only logged; the caller's reward signal is the
                        // onAdCompletion sent from onAdVideoComplete.
                        Logger.i("onAdReward");
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd ad) {
                        Logger.i("onAdVideoSkipped");
                        if (!reported) {
                            reported = true;
                            onAdPlayError(PushType.Video, adId, "skipped");
                        }
                    }
                });
                // Called inside the load callback, after the listener is attached, so no
                // interaction events are missed.
                ad.showAd(getActivity());
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError adError) {
                Logger.i("请求广告失败");
                onAdPlayError(PushType.Video, adId, adError.toString());
            }
        });
    }

    @Override
    public void showAd(int position, PushItem item) {
        final String interactionId = item.mUnitId;
        try {
            // While the gate is closed, a call only logs and reports nothing, so the caller gets
            // neither a completion nor an error for it.
            if (!issecond) {
                issecond = true;
                mFullScreenInterstitialAd = new MMAdFullScreenInterstitial(getActivity(), interactionId);
                mFullScreenInterstitialAd.onCreate();
                loadInterstitiaAd(interactionId);
            } else {
                Logger.i("需要间隔30秒");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If creating or loading throws, the gate reopens at once and an AD error carrying the
            // exception text is reported.
            issecond = false;
            onAdPlayError(PushType.AD, interactionId, e.toString());
        }
    }

    public void loadInterstitiaAd(final String adId) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        // Uses the same sizing and orientation as loadVideoAd, but the activity is set through
        // setInsertActivity instead of setRewardVideoActivity.
        adConfig.setInsertActivity(getActivity());
        adConfig.videoOrientation = Utils.islandspace(getActivity()) ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        mFullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                Logger.i("请求广告成功");
                ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd ad) {
                        Logger.i("onAdShown");
                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
                        Logger.i("onAdError");
                        // Code and message are joined as plain text, so code 3 with message
                        // "timeout" gives "3timeout"; the gate reopens at once.
                        onAdPlayError(PushType.AD, adId, code + message);
                        issecond = false;
                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd ad) {
                        Logger.i("onAdClicked");
                    }

                    // Video completion is only logged here; for interstitials, completion is
                    // reported from onAdClosed.
                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                        Logger.i("onAdVideoComplete");

                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd ad) {
                        Logger.i("onAdClosed");
                        // Closing counts as completion, however much of the ad was watched.
                        onAdCompletion(PushType.AD, adId);
                        // allow the next interstitial only after 30 seconds
                        GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                issecond = false;
                            }
                        }, 30000);
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                        Logger.i("onAdVideoSkipped");
                    }
                });
                ad.showAd(getActivity());
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError adError) {
                Logger.i("请求广告失败");
                // The gate reopens before the error is reported, so a showAd issued while that
                // error is handled is not blocked.
                issecond = false;
                onAdPlayError(PushType.AD, adId, adError.toString());
            }
        });
    }

    @Override
    public void reloadAd(PushType _type, final String interactionId) {
    }

    @Override
    public boolean hasAdType(PushType _Type) {
        // Both AD and Video are supported; any other type returns false.
        switch (_Type) {
            case AD: return true;
            case Video: {
                return true;
			}
			default: return false;
		}
	}

    @Override
    public boolean isReady(PushItem pushItem) {
        // Any AD or Video item reports ready without checking for a loaded ad, because showing
        // loads on demand.
        switch (pushItem.mUnitType) {
            case AD:
            case Video: return true;
        }
        return false;
    }

    @Override
    public boolean validateParam(PushType _type) {
        // Accepts every type without checking its parameters.
        return true;
    }
}
