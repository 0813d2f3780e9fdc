/*
 * Backs the per-app proxy list. Rows come from filteredApps, which the filter fills from the apps
 * of the open ProxyAppsActivity. Each tap flips that app's selection in the activity, saves the
 * new selection to DataStore and redraws every row. The activity is looked up again on each
 * access, so with no open activity the source list is empty and taps change nothing.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.shadowsocks.preference.DataStore
import com.zentetro.android.proxy.R
import com.zentetro.proxy.activity.ProxyAppsActivity
import com.zentetro.proxy.bean.ProxiedApp

/**
 * 代理应用列表适配器：图标、名称、包名与勾选状态，点击切换是否代理该应用。
 */
class AppListAdapter : RecyclerView.Adapter<AppListAdapter.AppHolder>(), Filterable {

    /**
     * Every loaded app of the open ProxyAppsActivity, which AppFilter searches.
     */
    val apps: List<ProxiedApp>
        get() = ProxyAppsActivity.getActivity()?.apps ?: emptyList()

    /**
     * The rows shown: AppFilter puts its result here.
     */
    var filteredApps: List<ProxiedApp> = emptyList()

    /**
     * One filter per adapter, and getFilter returns this same instance on every call.
     */
    private val appFilter = AppFilter(this)

    override fun getFilter(): Filter = appFilter

    override fun getItemCount(): Int = filteredApps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_proxy_app, parent, false)
        return AppHolder(view)
    }

    override fun onBindViewHolder(holder: AppHolder, position: Int) {
        holder.bind(filteredApps[position])
    }

    /**
     * Toggles the app's uid in the activity's selection, then saves the package names of every
     * selected app, one a line, as DataStore.individual.
     */
    private fun toggle(app: ProxiedApp) {
        // With no open activity the tap is dropped, so nothing is toggled or saved.
        val activity = ProxyAppsActivity.getActivity() ?: return
        if (activity.isAppSelected(app)) {
            activity.selectedUids.delete(app.uid)
        } else {
            activity.selectedUids.put(app.uid, true)
        }
        // The saved text follows the order of the activity's loaded list, not the order of taps,
        // and with nothing selected it becomes an empty string.
        DataStore.individual = activity.apps.filter { activity.isAppSelected(it) }
            .joinToString("\n") { it.packageName }
        DataStore.dirty = true
        // Every row is redrawn so that each check box again reflects the activity's selection.
        notifyDataSetChanged()
    }

    inner class AppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.iv_app_icon)
        private val nameView: TextView = itemView.findViewById(R.id.tv_app_name)
        private val packageView: TextView = itemView.findViewById(R.id.tv_app_package)
        private val checkView: CheckBox = itemView.findViewById(R.id.cb_app_check)

        fun bind(app: ProxiedApp) {
            iconView.setImageDrawable(app.getIcon())
            nameView.text = app.name
            packageView.text = app.packageName
            // Unchecked when no activity is open, since the null-safe call then does not equal
            // true.
            checkView.isChecked = ProxyAppsActivity.getActivity()?.isAppSelected(app) == true
            // Set on every bind, so a recycled row toggles the app it now shows, not the one it
            // showed before.
            itemView.setOnClickListener { toggle(app) }
        }
    }
}
