/*
 * Dialog that offers access to a theme, keyboard or plugin in return for watching a rewarded ad or
 * buying premium, and reports the outcome as an IConfigBridge.Status. setOnResult stores the
 * callback and calls onShow, which picks a layout from the from key, fills the previews, wires the
 * buttons and shows the dialog. The ad lifecycle overrides record progress in status. Every
 * dismissal passes through one listener: it reports PURCHASED directly, or lets finishWithStatus
 * choose between reporting, an interstitial and the apply-for-free flow. When onLoaded fires and
 * the policy allows, an interstitial is preloaded for use at close.
 */
package com.ss.berris.store;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.ApplyForFreeFlow;
import billing.EventLogger;
import billing.PurchaseManager;
import billing.RewardConfig;
import billing.RewardedAdDialog;

import com.aris.launcher.hacker2.R;
import com.ss.arison.plugins.PluginFactory;
import com.ss.arison.plugins.PluginSlots;
import com.ss.berris.BillingManager;
import com.ss.berris.ads.AdIdConfig;
import com.ss.berris.ads.InterstitialPolicy;
import com.ss.berris.analytics.AdAnalytics;
import com.ss.berris.impl.PrefsManager;
import com.ss.common.WrapImageLoader;
import com.ss.common.ad2.AdManager;
import com.ss.common.ad2.InterstitialAd2;
import com.ss.views.CodingTextView;

import indi.shinado.piping.bridge.IConfigBridge;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.utils.DisplayUtil;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ids.RemoteConfigManager;

public class RewardDialog extends RewardedAdDialog {
    private final String preview;
    /**
     * Last lifecycle step reached. It starts at NONE and is set to LOADING, LOADED, WATCHED,
     * REWARDED, APPLIED or PURCHASED as callbacks arrive. showAdThenFinish reports whatever value
     * it holds.
     */
    private IConfigBridge.Status status = IConfigBridge.Status.NONE;
    private final InternalConfigs internalConfigs;
    private AdAnalytics adManager;
    /**
     * Does nothing until setOnResult replaces it. It is called from the dismiss path, from the
     * apply-for-free flow, or later from an interstitial's onClosed.
     */
    private Function1<? super IConfigBridge.Status, Unit> onStatusCallback = it -> Unit.INSTANCE;
    /**
     * Set only after the preloaded interstitial reports onLoaded. It stays null if creating or
     * loading the ad fails.
     */
    private InterstitialAd2 loadedAd;

    /**
     * A storedId of -1 means no plugin is stored for the slot, so the slot's default id from
     * resources is used. Slot 1 maps to slot1_default_id and any other slot to slot2_default_id.
     */
    private final int resolveSlotId(int slot, int storedId) {
        if (storedId != -1) {
            return storedId;
        }
        Context context = getContext();
        return context.getResources().getInteger(slot == 1 ? R.integer.slot1_default_id : R.integer.slot2_default_id);
    }

    private final void showAd(boolean showLoading) {
        // The flow's result is translated. APPLIED is reported and also stamps the apply_4_free
        // campaign time; any other status is reported as AD_NOT_DISPLAYED.
        new ApplyForFreeFlow(getActivity(), getFrom(), this.preview).start(showLoading, it -> {
            if (it == IConfigBridge.Status.APPLIED) {
                onStatusCallback.invoke(IConfigBridge.Status.APPLIED);
                internalConfigs.updateCampaignLastDisplayTime("apply_4_free");
            } else {
                onStatusCallback.invoke(IConfigBridge.Status.AD_NOT_DISPLAYED);
            }
            return Unit.INSTANCE;
        });
    }

    private final void showAdThenFinish() {
        // When an ad is loaded and actually shown, the report waits for onClosed and sends the
        // status as it is at that moment.
        InterstitialAd2 ad = this.loadedAd;
        Integer result;
        if (ad != null) {
            result = ad.show(new InterstitialAd2.AdShowCallback() {
                @Override
                public void onClosed() {
                    onStatusCallback.invoke(status);
                }

                @Override
                public void onShown(InterstitialAd2 shownAd) {
                }

                @Override
                public void onClicked(InterstitialAd2 clickedAd) {
                }
            });
        } else {
            result = null;
        }
        int shownCode = InterstitialAd2.companion.getResultShown();
        // When the ad is not shown, nothing will call back later, so report right away
        if (result == null || result.intValue() != shownCode) {
            this.onStatusCallback.invoke(this.status);
        }
    }

    private final void finishWithStatus() {
        boolean showInterstitial = new RemoteConfigManager().getBoolean(RemoteConfigManager.companion.getAlwaysReloadInterstitialAd());
        // Order of decisions. APPLIED reports APPLIED, through an interstitial if the remote flag
        // is on. Otherwise a gated source runs the apply-for-free flow. Otherwise the flag shows
        // an interstitial and reports the current status, for example REWARDED. Failing all of
        // these, AD_NOT_DISPLAYED is reported.
        if (this.status == IConfigBridge.Status.APPLIED) {
            if (showInterstitial) {
                showAdThenFinish();
            } else {
                this.onStatusCallback.invoke(IConfigBridge.Status.APPLIED);
            }
        } else if (needsAdGate()) {
            showAd(false);
        } else if (showInterstitial) {
            showAdThenFinish();
        } else {
            this.onStatusCallback.invoke(IConfigBridge.Status.AD_NOT_DISPLAYED);
        }
    }

    private final boolean needsAdGate() {
        // These four sources are never gated. For all others, a remote flag decides per language
        // and defaults to true.
        if (ArraysKt.contains(new String[]{"keyboard", "unlock1", "unlock2", "EP"}, getFrom())) {
            return false;
        }
        RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
        Context context = getContext();
        return remoteConfigManager.getBooleanByLanguage(context, RemoteConfigManager.companion.getUsePopupNewTheme(), true);
    }

    private final boolean isCampaignLimitReached() {
        int campaignDisplayTimes = this.internalConfigs.getCampaignDisplayTimes("apply_4_free");
        RemoteConfigManager remoteConfigManager = new RemoteConfigManager();
        Context context = getContext();
        // Example: with the remote value unset the default of 2 applies, so two recorded
        // apply_4_free displays already count as reaching the limit.
        return campaignDisplayTimes >= remoteConfigManager.getIntByLanguage(context, RemoteConfigManager.companion.getEnableApplyThemeFree(), 2);
    }

    private final void loadInterstitial() {
        final int typePremiumAlt = AdIdConfig.typePremiumAlt;
        Context context = getContext();
        final String adId = AdIdConfig.AdIdProvider.getAdId(context, typePremiumAlt);
        // createInterstitial may return null. Then nothing is requested and loadedAd stays null.
        final InterstitialAd2 ad = AdManager.companion.createInterstitial();
        if (ad != null) {
            ad.prepare(getActivity(), adId);
            this.adManager.logRequest(typePremiumAlt);
            log("loading ad...." + typePremiumAlt + ", " + adId);
            ad.load(new InterstitialAd2.AdLoadCallback() {
                @Override
                public void onLoaded(InterstitialAd2 interstitialAd2) {
                    Intrinsics.checkParameterIsNotNull(interstitialAd2, "ad");
                    RewardDialog.this.log("ad loaded");
                    RewardDialog.this.adManager.logLoaded(typePremiumAlt);
                    // Stored only here, so showAdThenFinish only sees ads that reported onLoaded.
                    RewardDialog.this.loadedAd = ad;
                }

                @Override
                public void onError(String msg) {
                    Intrinsics.checkParameterIsNotNull(msg, "msg");
                    RewardDialog.this.log("ad error: " + msg);
                    RewardDialog.this.adManager.logError(typePremiumAlt, msg);
                }
            });
        }
    }

    @Override
    public void onShow() {
        // Logs an event named "f_" plus the source plus "_show" every time, including when the
        // dialog itself is then skipped.
        EventLogger.log(getActivity(), "f_" + getFrom() + "_show");
        // When the source is gated and the campaign limit is reached, the dialog is never laid out
        // or shown. The apply-for-free flow runs directly and reports through the callback.
        if (needsAdGate() && isCampaignLimitReached()) {
            showAd(false);
            return;
        }
        int layoutId;
        String from = getFrom();
        // applyKeyboard gets the loading layout, and any source not listed falls back to the
        // themes layout.
        switch (from) {
            case "plugin1":
            case "plugin2":
                layoutId = R.layout.dialog_earn_point_4_plugins_v3;
                break;
            case "unlock1":
            case "unlock2":
                layoutId = R.layout.dialog_earn_point_4_the_other_plugin;
                break;
            case "EP":
                layoutId = R.layout.dialog_earn_point_to_unlock;
                break;
            case "keyboard":
                layoutId = R.layout.dialog_earn_point_4_keyboard;
                break;
            case "applyKeyboard":
                layoutId = R.layout.dialog_loading_rewarded_ads;
                break;
            default:
                layoutId = R.layout.dialog_earn_point_4_themes;
                break;
        }
        setContentView(layoutId);
        // Only layouts that contain a theme_screenshot view show the preview. It slides in from
        // 100dp to the left over 300ms.
        if (((ImageView) findViewById(com.ss.arison.R.id.theme_screenshot)) != null) {
            WrapImageLoader.getInstance().displayImage(this.preview, (ImageView) findViewById(com.ss.arison.R.id.theme_screenshot));
            ImageView imageView = (ImageView) findViewById(com.ss.arison.R.id.theme_screenshot);
            imageView.setTranslationX(DisplayUtil.dip2px(getContext(), -100.0f));
            ((ImageView) findViewById(com.ss.arison.R.id.theme_screenshot)).animate().alpha(1.0f).translationX(0.0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }
        if (Intrinsics.areEqual(getFrom(), "EP")) {
            TextView textView = (TextView) findViewById(R.id.hint_tv);
            // For EP, the hint shows the unlock amount from RewardConfig inside HTML-formatted
            // text.
            textView.setText(Html.fromHtml(getContext().getString(R.string.unlock_widget_watching_ad, new Object[]{RewardConfig.companion.getUnlockAmount()})));
        }
        if (ArraysKt.contains(new String[]{"plugin1", "plugin2", "unlock1", "unlock2"}, getFrom())) {
            // The stored wallpaper value is used as an integer color. If it does not parse, it
            // goes to the image loader as an image reference instead.
            String wppValue = new PrefsManager(getActivity()).getWppValue(getActivity().getPackageName());
            PluginSlots pluginSlots = new PluginSlots(getActivity());
            ImageView imageView2 = (ImageView) findViewById(R.id.wallpaper);
            try {
                imageView2.setImageDrawable(new ColorDrawable(Integer.parseInt(wppValue)));
            } catch (Exception unused) {
                WrapImageLoader.getInstance().displayImage(wppValue, imageView2);
            }

            // The current plugin fills one slot, the previewed one slides into the other
            int slot = 1;
            ImageView slotView;
            ImageView previewView;
            float startX;
            // Example: from plugin1 or unlock1 puts the preview in the plugin1 view sliding in
            // from -100dp, and shows slot 2's current plugin in the plugin2 view. Any other source
            // shows slot 1's plugin and slides the preview in from +100dp.
            if (!Intrinsics.areEqual("plugin1", getFrom()) && !Intrinsics.areEqual("unlock1", getFrom())) {
                slotView = (ImageView) findViewById(R.id.plugin1);
                previewView = (ImageView) findViewById(R.id.plugin2);
                startX = 100.0f;
            } else {
                slotView = (ImageView) findViewById(R.id.plugin2);
                previewView = (ImageView) findViewById(R.id.plugin1);
                slot = 2;
                startX = -100.0f;
            }

            int slotId = resolveSlotId(slot, pluginSlots.getSlotId(slot));
            slotView.setImageResource(PluginFactory.companion.getPluginIcon(slotId));
            WrapImageLoader.getInstance().displayImage(this.preview, previewView);
            previewView.setTranslationX(DisplayUtil.dip2px(getContext(), startX));
            previewView.animate().alpha(1.0f).translationX(0.0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }

        // Not every layout has this button, hence the null check. It calls earnPoints until
        // onRewarded replaces its listener.
        View earnPointsButton = findViewById(R.id.btn_earn_points);
        if (earnPointsButton != null) {
            earnPointsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RewardDialog.this.earnPoints();
                }
            });
        }

        TextView btn_premium = (TextView) findViewById(com.ss.arison.R.id.btn_go_premium);
        if (btn_premium != null) {
            btn_premium.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Only a PURCHASED result closes the dialog; any other result leaves it open.
                    PurchaseManager.companion.startPurchase(getActivity(), getFrom(), it -> {
                        if (it == BillingManager.PurchaseResult.PURCHASED) {
                            status = IConfigBridge.Status.PURCHASED;
                            dismiss();
                        }
                        return Unit.INSTANCE;
                    });
                }
            });
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                // PURCHASED skips finishWithStatus, so no ad or free flow follows a purchase.
                // Every other dismissal goes through finishWithStatus.
                if (status == IConfigBridge.Status.PURCHASED) {
                    onStatusCallback.invoke(status);
                } else {
                    RewardDialog.this.finishWithStatus();
                }
            }
        });
        // Back presses and outside touches cannot close the dialog. Closing happens through the
        // cancel button or code that calls dismiss, and both reach the listener above.
        setCancelable(false);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        show();
        // For applyKeyboard the dialog enters the loading state straight after it is shown.
        if (Intrinsics.areEqual("applyKeyboard", getFrom())) {
            onLoading();
        }
    }

    public RewardDialog(Activity activity, String from, String preview, boolean loadOnShow) {
        super(activity, from, loadOnShow);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(from, "from");
        Intrinsics.checkParameterIsNotNull(preview, "preview");
        this.preview = preview;
        this.internalConfigs = new InternalConfigs(activity);
        this.adManager = new AdAnalytics(activity);
    }

    /**
     * Default-argument overload: bit 8 set in mask marks loadOnShow as omitted, and it then
     * defaults to false.
     */
    public RewardDialog(Activity activity, String from, String preview, boolean loadOnShow, int mask, DefaultConstructorMarker marker) {
        this(activity, from, preview, (mask & 8) != 0 ? false : loadOnShow);
    }

    /**
     * The callback is stored before onShow runs, because onShow can start the apply-for-free flow
     * at once, and that flow reports through it.
     */
    public final void setOnResult(Function1<? super IConfigBridge.Status, Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        this.onStatusCallback = then;
        onShow();
    }

    @Override
    public void onLoaded() {
        super.onLoaded();
        this.status = IConfigBridge.Status.LOADED;
        // Premium users, and types the InterstitialPolicy rejects, get no preloaded interstitial,
        // so showAdThenFinish reports at once for them.
        if (!isPremium() && InterstitialPolicy.companion.shouldLoad(getConfigs(), AdIdConfig.typePremiumAlt)) {
            log("load interstitial ad");
            loadInterstitial();
        }
    }

    @Override
    public void onWatched() {
        super.onWatched();
        this.status = IConfigBridge.Status.WATCHED;
        // For applyKeyboard, watching alone closes the dialog, and finishWithStatus then decides
        // what to report from the current status.
        if (Intrinsics.areEqual("applyKeyboard", getFrom())) {
            dismiss();
        }
    }

    @Override
    public void onLoading() {
        this.status = IConfigBridge.Status.LOADING;
        super.onLoading();
    }

    @Override
    public void onRewarded() {
        this.status = IConfigBridge.Status.REWARDED;
        // For applyKeyboard the reward itself counts as applying, and the dialog closes at once.
        if (Intrinsics.areEqual("applyKeyboard", getFrom())) {
            this.status = IConfigBridge.Status.APPLIED;
            dismiss();
            return;
        }
        View findViewById = findViewById(R.id.btn_earn_points);
        // Disabled while the hint and the button label type out, so taps cannot reach the
        // earn-points action during the animation.
        findViewById.setEnabled(false);
        ((CodingTextView) findViewById(com.ss.arison.R.id.hint_ctv)).typeText(getContext().getString(R.string.ready_to_apply), CodingTextView.Options.defaultOptions(), new CodingTextView.OnFinishListener() {
            @Override
            public final void onFinish() {
                ((CodingTextView) findViewById(com.ss.arison.R.id.button_ctv)).typeText(getContext().getString(R.string.apply), CodingTextView.Options.defaultOptions(), new CodingTextView.OnFinishListener() {
                    @Override
                    public final void onFinish() {
                        View findViewById = findViewById(R.id.btn_earn_points);
                        findViewById.setEnabled(true);
                        ((LinearLayout) findViewById(com.ss.arison.R.id.btn_earn_points)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                status = IConfigBridge.Status.APPLIED;
                                dismiss();
                            }
                        });
                    }
                });
            }
        });
    }
}
