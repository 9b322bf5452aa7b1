/*
 * Checks the shop and what each purchase unlocks in the editor, using the billing client's test
 * hooks in place of a store. mark records a purchase in the billing client and idles so that
 * listeners run. reset clears those purchases, the entitlement singleton and the crop and ad
 * settings before each test. Lock state is read by tapping a style category and looking at the
 * lock icon on every shown style. Ads are counted as children of the ad container in a newly built
 * editor, which shows what a new screen loads under the current purchases.
 */
package shop

import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.shop.EntitlementManager
import com.android.billingclient.api.BillingClient
import harness.Harness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private val products = listOf("active_full_feature", "sku_ads", "sku_multiple", "sku_flower")
    private val buttons = listOf(R.id.btnBuyPremium, R.id.btnBuyRemove, R.id.btnBuyCatMultiple, R.id.btnBuyCatFlower)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun owns(id: String) = EntitlementManager.instance!!.isPurchased(id)
    /**
     * Each call builds and sets up a new MainActivity, so a later call in the same test sees the
     * purchases made so far.
     */
    private fun editor() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    private fun shop(a: MainActivity) = a.fragmentManager.findFragmentByTag("shop")
    private fun click(a: MainActivity, id: Int) { a.findViewById<View>(id).performClick(); idle() }
    private fun ads(a: MainActivity) = a.findViewById<ViewGroup>(R.id.forAds).childCount
    private fun mark(sku: String) { BillingClient.markPurchasedForTest(sku, "token-$sku"); idle() }

    /** Taps a style category; true when its styles show the lock. */
    private fun locked(a: MainActivity, category: Int): Boolean {
        a.findViewById<RecyclerView>(R.id.rvCategory).getChildAt(category).performClick(); idle()
        val styles = a.findViewById<RecyclerView>(R.id.rvStyle)
        // all is true for an empty list, so a category with no shown styles also counts as locked.
        return (0 until styles.childCount).all { styles.getChildAt(it).findViewById<View>(R.id.imgLock).isShown }
    }

    @Before fun reset() {
        AppSettings.croppedPath = null
        AppSettings.adsEnabled = true
        // The singleton is dropped so that no entitlement state carries over from the previous
        // test.
        EntitlementManager.instance = null
        BillingClient.clearPurchasesForTest()
    }

    @Test fun shopOpensAndABuyEndsUnpaid() {
        val a = editor()
        click(a, R.id.btnShop)
        assertNotNull(shop(a))
        buttons.forEach { assertTrue(a.findViewById<View>(it).isShown && a.findViewById<View>(it).isEnabled) }
        click(a, R.id.btnBuyPremium)
        click(a, R.id.btnBuyPremium)
        // Two taps on the premium button must leave exactly one log line under the BillingManager
        // tag, and the purchase ends with nothing owned.
        assertEquals(1, ShadowLog.getLogsForTag("BillingManager").size)
        products.forEach { assertFalse(owns(it)) }
        assertEquals(View.VISIBLE, a.btnShop.visibility)
        assertTrue(locked(a, 1))
        // One child in the ad container means ads still load when nothing was bought.
        assertEquals(1, ads(editor()))
    }

    @Test fun backAndCloseRemoveTheShopAndItsConnections() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get().also { idle() }
        click(a, R.id.btnShop)
        // A pause and resume while the shop is showing must not stop back from removing it or
        // leave an alert dialog behind.
        c.pause().resume(); idle()
        a.onBackPressed(); idle()
        assertNull(shop(a))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        click(a, R.id.btnShop)
        shop(a)!!.view!!.findViewById<View>(R.id.btnClose).performClick(); idle()
        assertNull(shop(a))
        // The purchase comes after destroy, so any purchase listener that the closed shop or the
        // destroyed activity left attached would run here with its screen gone.
        c.pause().stop().destroy()
        mark("active_full_feature")
    }

    @Test fun fullFeatureUnlocksEverythingAndClosesTheShop() {
        val a = editor()
        assertTrue(locked(a, 1))
        click(a, R.id.btnShop)
        mark("active_full_feature")
        assertTrue(owns("active_full_feature"))
        assertNull(shop(a))
        assertEquals(View.GONE, a.btnShop.visibility)
        // Categories 1 and 2 are both tapped, and neither may show locks.
        assertFalse(locked(a, 1) || locked(a, 2))
        // Saving after the full purchase must leave the watermark hidden.
        a.saveImage(); idle()
        assertEquals(View.GONE, a.imgWatermark.visibility)
        assertEquals(0, ads(editor()))
    }

    @Test fun adsPurchaseRemovesTheAdsOnly() {
        val a = editor()
        click(a, R.id.btnShop)
        mark("sku_ads")
        assertFalse(a.findViewById<View>(R.id.btnBuyRemove).isEnabled)
        assertNotNull(shop(a))
        assertEquals(View.VISIBLE, a.btnShop.visibility)
        assertTrue(locked(a, 1))
        assertEquals(0, ads(editor()))
    }

    @Test fun categoryPurchaseFromTheUnlockDialogUnlocksItsStyles() {
        val a = editor()
        assertTrue(locked(a, 1))
        // Tapping a locked style opens the unlock dialog, and its positive button must open the
        // shop.
        a.findViewById<RecyclerView>(R.id.rvStyle).getChildAt(0).performClick(); idle()
        a.stylePanel!!.unlockDialog!!.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertNotNull(shop(a))
        mark("sku_multiple")
        assertFalse(a.findViewById<View>(R.id.btnBuyCatMultiple).isEnabled)
        // The multiple-category purchase unlocks category 1 only; category 2 stays locked and the
        // ads stay.
        assertFalse(locked(a, 1))
        assertTrue(locked(a, 2))
        assertEquals(1, ads(editor()))
    }

    @Test fun theRefusedCheckTakesAnOwnedProductBack() {
        // The purchase is recorded before the editor exists, so the shop opens with the product
        // already owned and its button disabled.
        mark("sku_flower")
        val a = editor()
        click(a, R.id.btnShop)
        assertTrue(owns("sku_flower"))
        assertFalse(a.findViewById<View>(R.id.btnBuyCatFlower).isEnabled)
        // Waits up to 400 rounds of idle plus 25 ms, about ten seconds, for the refused check to
        // take the product back.
        for (i in 0 until 400) { idle(); if (!owns("sku_flower")) break; Thread.sleep(25) }
        assertFalse(owns("sku_flower"))
        assertTrue(a.findViewById<View>(R.id.btnBuyCatFlower).isEnabled)
    }

    companion object {
        @BeforeClass @JvmStatic fun server() { Harness.start() }
    }
}
