/*
 * Shows a vertical list of apps with a loading layout and an About dialog, and opens a tapped
 * app's store page. onCreate wires modelList into the adapter, shows the loading layout and starts
 * LoadMoreAppsTask on the IO dispatcher with this activity and the start time. Taps come back
 * through ItemActionListener, where the tag and position pick an entry in modelList.
 */
package addtext.word.swag.textonphoto.textswag.activity

import addtext.word.swag.textonphoto.textswag.R
import app.adapter.AppListAdapter
import app.adapter.ItemActionListener
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.LoadMoreAppsTask
import app.shop.DialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.AppItem

class MoreActivity : AppCompatActivity(), View.OnClickListener, ItemActionListener {
    var appsAdapter: AppListAdapter? = null
    var loadingLayout: View? = null
    /**
     * The same list instance is handed to the adapter, so a tapped position indexes the list the
     * adapter was built with.
     */
    var modelList = ArrayList<AppItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        findView<View>(R.id.btnBack).setOnClickListener(this)
        findView<View>(R.id.btnAbout).setOnClickListener(this)
        val appsList = findView<RecyclerView>(R.id.rvApps)
        appsList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        appsAdapter = AppListAdapter(this, modelList)
        appsList.setAdapter(appsAdapter)
        appsAdapter?.listener = this
        loadingLayout = findView<View>(R.id.layoutLoading)
        val startTime = System.currentTimeMillis()
        if (loadingLayout != null) {
            loadingLayout!!.setVisibility(View.VISIBLE)
        }
        // Runs on a background thread, so onCreate returns while loading is still in progress.
        CoroutineScope(Dispatchers.IO).launch { LoadMoreAppsTask(this@MoreActivity, startTime).loadMoreApps() }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.btnAbout -> DialogBuilder(this).dialog.show()
                R.id.btnBack -> {
                    finish()
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                }
            }
        }
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Entry changes need no handling here.
     */
    override fun onEntryChanged(tag: String, position: Int) {}
    override fun onEntryClicked(tag: String, position: Int) {
        // Only taps tagged with the adapter's class name are handled. While appsAdapter is null
        // the expected tag is null, which no String tag can equal.
        if (tag == if (appsAdapter != null) AppListAdapter::class.java.name else null) {
            val appPackage = modelList[position].packageName
            try {
                // Tries the store app's market: link first. If no app handles it, the
                // ActivityNotFoundException falls back to the same details page over https.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackage")))
            }
        }
    }

    fun <T : View> Activity.findView(@IdRes res: Int): T {
        return findViewById(res)
    }
}
