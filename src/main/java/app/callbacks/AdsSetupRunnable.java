/*
 * Runnable that does one of several deferred jobs, picked by mode. Mode 0 sets up ads on the start
 * screen. It lazily creates the shared EntitlementManager, skips all ads when either the "sku_ads"
 * or the "active_full_feature" purchase is owned, and otherwise picks an ad path from the remote
 * "ad_sdk" value. Mode 1 loads the first style category into the style panel and applies its third
 * style to a new text sticker. Modes 2, 3 and the default pass the target to other components' own
 * methods.
 */
package app.callbacks;

import addtext.word.swag.textonphoto.textswag.activity.StartActivity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.inmobi.media.cu;

import app.ads.AdLoadRunnable;
import ads2.NativeAd2;
import ads.BannerAdManager;
import ads.NativeAdLoader;
import app.editor.StylePanel;
import config.RemoteConfig;
import app.shop.EntitlementManager;
import app.sticker.StyleSet;
import kotlin.jvm.internal.Intrinsics;

public final class AdsSetupRunnable implements Runnable {
    public final int mode;
    /**
     * The object the chosen mode acts on. run casts it without checking, so its runtime type must
     * match the mode: StartActivity for 0, StylePanel for 1, and so on.
     */
    public final Object target;

    public AdsSetupRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                StartActivity startActivity = (StartActivity) this.target;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                // EntitlementManager.instance is a lazily created shared instance. The first
                // caller stores a new one built from this activity, and later callers reuse it.
                EntitlementManager entitlementManager = EntitlementManager.instance;
                if (entitlementManager == null) {
                    entitlementManager = new EntitlementManager(startActivity);
                    EntitlementManager.instance = entitlementManager;
                }
                Intrinsics.checkNotNull(entitlementManager);
                // Owning either purchase returns here without loading or showing any ad.
                if (!entitlementManager.isPurchased("sku_ads")) {
                    EntitlementManager entitlementManager2 = EntitlementManager.instance;
                    if (entitlementManager2 == null) {
                        entitlementManager2 = new EntitlementManager(startActivity);
                        EntitlementManager.instance = entitlementManager2;
                    }
                    Intrinsics.checkNotNull(entitlementManager2);
                    if (!entitlementManager2.isPurchased("active_full_feature")) {
                        // An ad_sdk value of exactly 1 selects the NativeAdLoader plus banner
                        // path. Any other value falls through to the NativeAd2 path below.
                        if (RemoteConfig.getInstance().getLong("ad_sdk") == 1) {
                            NativeAdLoader nativeAdLoader = NativeAdLoader.Companion.getInstance();
                            Context applicationContext = startActivity.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                            nativeAdLoader.loadNativeAd(applicationContext);
                            // forAds must be initialised before this runs; otherwise this throws
                            // instead of loading.
                            View view = startActivity.adsContainer;
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                                FrameLayout frameLayout2 = startActivity.adsContainer;
                                if (frameLayout2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("forAds");
                                    throw null;
                                } else {
                                    // The AdLoadRunnable is posted to the container's queue, so it
                                    // runs later on the UI thread rather than inside this call.
                                    frameLayout2.post(new AdLoadRunnable(frameLayout2));
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("forAds");
                                throw null;
                            }
                            // The container is made visible again before the banner is requested.
                            // The banner is loaded in addition to the native ad, not instead of
                            // it.
                            View view2 = startActivity.adsContainer;
                            if (view2 != null) {
                                view2.setVisibility(View.VISIBLE);
                                BannerAdManager bannerAdManager = BannerAdManager.Companion.getInstance();
                                Context applicationContext2 = startActivity.getApplicationContext();
                                Intrinsics.checkNotNullExpressionValue(applicationContext2, "applicationContext");
                                bannerAdManager.loadBanner(applicationContext2);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("forAds");
                            throw null;
                        }
                        // Second ad path. The shared NativeAd2 instance loads an ad with the
                        // application context, then renders into the same ads container.
                        NativeAd2 nativeAd2Loader = NativeAd2.Companion.getInstance();
                        Context applicationContext3 = startActivity.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext3, "applicationContext");
                        nativeAd2Loader.loadNativeAd(applicationContext3);
                        NativeAd2 nativeAd2Renderer = NativeAd2.Companion.getInstance();
                        Context applicationContext4 = startActivity.getApplicationContext();
                        FrameLayout frameLayout3 = startActivity.adsContainer;
                        if (frameLayout3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("forAds");
                            throw null;
                        }
                        nativeAd2Renderer.renderAd(applicationContext4, frameLayout3);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                StylePanel stylePanel = (StylePanel) this.target;
                Intrinsics.checkNotNullParameter(stylePanel, "this$0");
                // Loads the styles of the first category. Index 0 must exist in categories, or get
                // throws IndexOutOfBoundsException.
                stylePanel.loadStyleJson(stylePanel.categories.get(0).getName());
                StyleSet styleSet = stylePanel.styleSet;
                // If loading left styleSet null, no sticker is added. Otherwise the style at index
                // 2 needs at least three styles in the set, and that same style is both applied
                // and remembered as the selection.
                if (styleSet != null) {
                    stylePanel.activity.addTextSticker(styleSet.getStyles().get(2));
                    stylePanel.selectedStyle = styleSet.getStyles().get(2);
                    return;
                }
                return;
            case 2:
                com.applovin.exoplayer2.a.a_2.b0((com.applovin.exoplayer2.a.a_2) this.target);
                return;
            case 3:
                ((com.applovin.exoplayer2.ui.f_2) this.target).b();
                return;
            default:
                cu.c((cu) this.target);
                return;
        }
    }
}
