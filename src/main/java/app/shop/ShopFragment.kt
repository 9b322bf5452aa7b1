/*
 * Shows the in-app store screen and keeps it in step with billing state. Each resume opens a new
 * billing connection, fills the price labels from the queried product details, and enables each
 * buy button only while its product is not recorded as purchased. When setup finishes, purchases
 * found in the billing store are marked entitled. Their tokens are then posted to a remote
 * endpoint on an IO coroutine, and the reply's per-product valid flags overwrite the stored
 * entitlements on the main thread. Entitlements live in the shared EntitlementManager singleton,
 * so they outlast this fragment.
 */
package app.shop

import transforms.ImageTransform
import addtext.word.swag.textonphoto.textswag.R
import addtext.word.swag.textonphoto.textswag.activity.MainActivity
import app.ads.AppHelpers
import app.ads.ImageLoader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import billing.BillingManager
import billing.SkuDetails
import billing.SkuDetailsQueryListener
import com.android.billingclient.api.SkuDetailsParams
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as both the click handler for every shop button and the billing listener, so all purchase
 * events arrive here and update the same views.
 */
class ShopFragment : Fragment(), View.OnClickListener, BillingManager.BillingListener {
    /**
     * Set in onCreate from the host activity. It is used to refresh the activity's shop button, to
     * read the package name and to pop the back stack.
     */
    var mActivity: MainActivity? = null
    private lateinit var premiumPriceView: TextView
    private lateinit var buyPremiumButton: View
    private lateinit var buyRemoveButton: View
    private lateinit var removePriceView: TextView
    private lateinit var buyMultipleButton: TextView
    private lateinit var buyFlowerButton: TextView

    private var billingManager: BillingManager? = null
    /**
     * Guards against starting several purchase flows at once. Only loadPrices sets it true and
     * every buy click clears it, so a second tap before prices load again does nothing.
     */
    private var canPurchase = false

    /**
     * Filled in onCreate with the four product IDs. Its order sets the order in which purchases
     * are collected and sent for remote verification.
     */
    private val productIds: MutableList<String> = ArrayList()
    private lateinit var preferenceManager: EntitlementManager

    /**
     * Called by BillingManager. It first allows purchases, then queries the details for every ID
     * and writes each price into the label or button that matches its SKU.
     */
    override fun loadPrices() {
        canPurchase = true
        billingManager?.apply {
            val callback = object : BillingManager.SkuDetailsCallback {
                override fun onSkuDetails(skuDetails: List<SkuDetails>?) {
                    // A null list is skipped and unknown SKUs are ignored. Purchased state is
                    // rechecked after every successful details callback.
                    skuDetails?.forEach { item ->
                        when (item.sku) {
                            "active_full_feature" -> premiumPriceView.text = item.price
                            "sku_ads" -> removePriceView.text = item.price
                            "sku_multiple" -> buyMultipleButton.text = item.price
                            "sku_flower" -> buyFlowerButton.text = item.price
                        }
                    }

                    // check for any remaining items
                    updateItemPurchased()
                }

                // Errors are swallowed, so a failed query leaves the labels with their layout
                // text.
                override fun onError(message: String) = Unit
            }

            // query the in-app product details
            val client = billingClient
            // The query runs only on a ready client with a non-empty ID list. Every other path
            // passes a message to postSkuDetailsError with the callback instead of throwing.
            if (client != null && client.isReady) {
                if (productIds.isNotEmpty()) {
                    try {
                        val params = SkuDetailsParams.newBuilder()
                            .setSkusList(productIds)
                            .setType("inapp")
                            .build()
                        // Results arrive asynchronously through SkuDetailsQueryListener. It is
                        // given the manager, an empty result list, the callback and the requested
                        // IDs.
                        client.querySkuDetailsAsync(
                            params,
                            SkuDetailsQueryListener(this, ArrayList<SkuDetails>(), callback, productIds))
                    } catch (e: Exception) {
                        reportBillingError(112, e)
                        postSkuDetailsError(e.localizedMessage, callback)
                    }
                } else {
                    postSkuDetailsError("Empty products list", callback)
                }
            } else {
                postSkuDetailsError("Failed to call getSkuDetails. Service may not be connected", callback)
            }
        }
    }

    /**
     * The entitlement is saved before the activity refresh, so refreshShopButton sees the new
     * state. Only the bought product's button is disabled.
     */
    override fun onPurchased(productId: String) {
        preferenceManager.setEntitled(productId, true)
        mActivity?.refreshShopButton()

        when (productId) {
            "sku_multiple" -> buyMultipleButton.isEnabled = false
            "sku_ads" -> buyRemoveButton.isEnabled = false
            "active_full_feature" -> {
                buyPremiumButton.isEnabled = false
                // Only buying the full feature closes the shop.
                closeShop()
            }
            "sku_flower" -> buyFlowerButton.isEnabled = false
        }
    }

    /**
     * Pops the back stack and then removes this fragment in its own transaction. Nothing happens
     * while mActivity is null.
     */
    private fun closeShop() {
        mActivity?.apply {
            supportFragmentManager?.apply {
                popBackStack()

                beginTransaction().remove(this@ShopFragment).commit()
            }
        }
    }

    private fun updateItemPurchased() {
        // Returns when the fragment is not attached, because the views and activity used below may
        // not be usable then.
        if (!isAdded) return

        // Get previous purchases if any
        val products = mutableListOf<PurchaseModel>()

        // For each known ID, reloads the manager's product store. When the ID is present, it marks
        // the product entitled locally and collects its purchase token for the remote check.
        for (i in productIds.indices) {
            billingManager?.let { manager ->
                val productId = productIds[i]
                val store = manager.productStore
                store.reload()
                // given product is purchased
                if (store.productMap.containsKey(productId)) {
                    preferenceManager.setEntitled(productIds[i], true)

                    val product = billingManager!!.run { findProduct(productIds[i], productStore) }
                    // A purchase that findProduct cannot resolve stays entitled locally but is
                    // never sent for verification.
                    if (product != null) {
                        val purchasedToken = product.purchase.token
                        val data = PurchaseModel().apply {
                            packageName = mActivity!!.packageName
                            this.productId = productIds[i]
                            purchaseToken = purchasedToken
                        }

                        products.add(data)
                    }
                }
            }
        }

        // update buttons and check via api calls
        updateButtons()

        // Buttons are first set from local state. The remote check runs only when at least one
        // purchase was collected, and its result can later change those entitlements.
        if (products.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                // verify the purchase tokens remotely
                val context = mActivity!!.applicationContext
                try {
                    // When offline, or after an IOException, data is null. No valid flag is taken
                    // from the server, but the main-thread step below still writes each product's
                    // current valid value.
                    val data = if (AppHelpers.helpers.isOnline(context)) try {
                        // The endpoint URL is decoded at runtime from an encoded constant.
                        val targetURL: URL = URL(AppHelpers.helpers.decodeBase64("Q5aaHR0cHM6Ly9hcGkubGlmb3J0ZS5jb20vYXBpL2FwcC92MS9MRkNoZWNrSUFQ"))

                        val connection: HttpURLConnection = targetURL.openConnection() as HttpURLConnection
                        // Connect timeout of 15000 ms; the body is sent as JSON with POST.
                        connection.connectTimeout = 15000
                        connection.useCaches = false
                        connection.setRequestProperty("Content-Type", "application/json")
                        connection.requestMethod = "POST"
                        connection.doOutput = true

                        val firstString = AppHelpers.helpers.decodeBase64("a1QJCQ=")
                        val endStr = AppHelpers.helpers.decodeBase64("Z5uTEYjMTE5OSRLU0hMRg==")
                        // The lfcode header is the MD5 hex of the package name, two decoded
                        // constants and getDateStamp's value. It therefore changes whenever that
                        // stamp changes.
                        val lask = AppHelpers.helpers.md5Hex(context.packageName + firstString + endStr + firstString + AppHelpers.helpers.getDateStamp())

                        connection.setRequestProperty("pid", context.packageName)
                        connection.setRequestProperty("lfcode", lask)

                        // One object per collected purchase, in collection order, carrying the
                        // package name, product ID and token.
                        val productsArray = JSONArray()
                        products.forEach {
                            productsArray.put(JSONObject().apply {
                                put("pName", context.packageName)
                                put("pID", it.productId)
                                put("pToken", it.purchaseToken)
                            })
                        }

                        // The writer is flushed and closed before the response is read, so the
                        // whole body is sent first.
                        val closeStream = connection.outputStream
                        var writer = BufferedWriter(OutputStreamWriter(closeStream, "UTF-8"))
                        writer.write(productsArray.toString())
                        writer.flush()
                        writer.close()
                        closeStream.close()

                        connection.connect()
                        val result = AppHelpers.helpers.readStream(connection.inputStream)

                        // A reply that is not a JSON object throws JSONException, which the outer
                        // catch ignores.
                        JSONObject(result)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    } else null

                    if (data != null) {
                        // Reply entries are matched by position. Entry i updates products[i] only
                        // when its pID equals that product's ID. For example, with products
                        // collected as active_full_feature then sku_ads, a reply listing sku_ads
                        // then active_full_feature updates neither.
                        if (data.getBoolean("Success")) {
                            val pList = data.getJSONArray("PList")
                            for (i in 0 until pList.length()) {
                                val objItem = pList.getJSONObject(i)
                                if (i < products.size && objItem.getString("pID") == products[i].productId) {
                                    products[i].valid = objItem.getBoolean("valid")
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // malformed responses are ignored
                }

                // Back on the main thread, each collected product's entitlement is set to its
                // valid flag. A product with no matching reply entry keeps whatever valid held
                // before.
                withContext(Dispatchers.Main) {
                    products.toString()
                    products.forEach {
                        preferenceManager.setEntitled(it.productId, it.valid)
                    }

                    updateButtons()
                }
            }
        }
    }

    /**
     * Each buy button is enabled exactly when the shared EntitlementManager does not report its
     * product as purchased.
     */
    private fun updateButtons() {
        // update the full version
        mActivity?.refreshShopButton()

        // update buttons
        buyPremiumButton.isEnabled = !preferenceManager.isPurchased("active_full_feature")
        buyRemoveButton.isEnabled = !preferenceManager.isPurchased("sku_ads")
        buyMultipleButton.isEnabled = !preferenceManager.isPurchased("sku_multiple")
        buyFlowerButton.isEnabled = !preferenceManager.isPurchased("sku_flower")
    }

    /**
     * Close always works. Each buy button starts a flow only when canPurchase is true and clears
     * it, so later buy taps are ignored until loadPrices runs again.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnClose -> closeShop()
            R.id.btnBuyRemove -> if (canPurchase) {
                canPurchase = false
                billingManager?.purchase(
                    mActivity,
                    "sku_ads")
            }
            R.id.btnBuyCatMultiple -> if (canPurchase) {
                canPurchase = false
                billingManager?.purchase(
                    mActivity,
                    "sku_multiple")
            }
            R.id.btnBuyCatFlower -> if (canPurchase) {
                canPurchase = false
                billingManager?.purchase(
                    mActivity,
                    "sku_flower")
            }
            R.id.btnBuyPremium -> if (canPurchase) {
                canPurchase = false
                billingManager?.purchase(
                    mActivity,
                    "active_full_feature")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host must be a MainActivity or null, otherwise the cast throws.
        mActivity = getActivity() as MainActivity?

        val context = requireContext()
        // Creates the shared EntitlementManager on first use; later fragments reuse that same
        // instance.
        if (EntitlementManager.instance == null) {
            EntitlementManager.instance = EntitlementManager(context)
        }
        preferenceManager = EntitlementManager.instance!!

        // A new fragment instance starts with an empty list, so the four IDs appear once per
        // instance.
        productIds.apply {
            add("active_full_feature")
            add("sku_ads")
            add("sku_flower")
            add("sku_multiple")
        }
    }

    /**
     * The lateinit views are assigned here, and they must exist before any billing callback
     * touches them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.layout_shop, container, false)

        root.findViewById<View>(R.id.btnClose).setOnClickListener(this)
        buyPremiumButton = root.findViewById<View>(R.id.btnBuyPremium).apply {
            setOnClickListener(this@ShopFragment)
        }
        premiumPriceView = root.findViewById(R.id.tvPremiumPrice)

        removePriceView = root.findViewById(R.id.tvRemovePrice)
        buyRemoveButton = root.findViewById<View>(R.id.btnBuyRemove).apply {
            setOnClickListener(this@ShopFragment)
        }

        buyMultipleButton = root.findViewById<TextView>(R.id.btnBuyCatMultiple).apply {
            setOnClickListener(this@ShopFragment)
        }

        buyFlowerButton = root.findViewById<TextView>(R.id.btnBuyCatFlower).apply {
            setOnClickListener(this@ShopFragment)
        }

        ImageLoader
            .with(this)
            .load("file:///android_asset/app/ic_cat_multiple.png")
            .transform(ImageTransform("3"))
            .into(root.findViewById<ImageView>(R.id.imgCatMultiple))

        ImageLoader
            .with(this)
            .load("file:///android_asset/app/ic_cat_flower.png")
            .transform(ImageTransform("3"))
            .into(root.findViewById<ImageView>(R.id.imgCatFlower))

        return root
    }

    /**
     * Ends the billing connection only when the manager reports that it is ready.
     */
    override fun onDestroy() {
        // terminate billing client if available
        billingManager?.apply {
            if (isReady)
                billingClient.endConnection()
        }

        super.onDestroy()
    }

    /**
     * Each resume ends the previous client's connection and builds a new BillingManager. Returning
     * to the shop therefore repeats setup and the purchase check that follows onSetupFinished.
     */
    override fun onResume() {
        super.onResume()

        // Setup billing manager
        billingManager?.billingClient?.endConnection()
        billingManager = BillingManager(
            context,
            this)
        billingManager?.connect()
    }

    /**
     * Completing billing setup triggers the purchase check; prices are filled separately through
     * loadPrices.
     */
    override fun onSetupFinished() {
        updateItemPurchased()
    }

    /**
     * Disconnection is ignored, and the next onResume reconnects.
     */
    override fun onDisconnected() {
    }

    companion object
}
