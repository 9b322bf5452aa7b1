package ads

import addtext.word.swag.textonphoto.textswag.ads.AppOpenManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenContentCallback(val manager: AppOpenManager) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Drops the shown ad and clears the flag before loading a replacement, so the next show
        // uses a new ad.
        manager.appOpenAd = null
        AppOpenManager.isShowingAd = false
        manager.loadAd()
    }

    override fun onAdShowedFullScreenContent() {
        // Set on the class rather than on the manager, so the flag is shared.
        AppOpenManager.isShowingAd = true
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // An ad that failed to show is spent too, so the next start loads a new one.
        manager.appOpenAd = null
        val errorMessage = adError.message
        val errorCode = adError.code
    }
}
