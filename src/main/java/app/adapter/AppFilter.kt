/*
 * Narrows the adapter's app list by a search string and hands the result back to the adapter for
 * display.
 */
package app.adapter

import android.widget.Filter

import com.zentetro.proxy.bean.ProxiedApp

/**
 * 应用列表搜索过滤器。
 *
 * 支持按应用名、包名、UID 三种维度进行模糊匹配，
 * 无搜索词时展示全部应用。
 *
 * @param adapter 所属的 [AppListAdapter] 实例，直接访问其内部 apps 列表
 */
class AppFilter(private val adapter: AppListAdapter) : Filter() {

    /**
     * Filter runs this off the UI thread, and runs publishResults on it.
     */
    override fun performFiltering(constraint: CharSequence): FilterResults {
        val results = FilterResults()
        // 无输入则展示全部应用
        val filtered = if (constraint.isEmpty()) {
            adapter.apps
        } else {
            // 多维度模糊匹配：名称 / 包名 / UID 任一命中即可
            adapter.apps.filter {
                // The UID match is a plain substring test, so "100" matches uid 10023.
                it.name.contains(constraint, ignoreCase = true) ||
                it.packageName.contains(constraint, ignoreCase = true) ||
                it.uid.toString().contains(constraint)
            }
        }
        results.count = filtered.size
        results.values = filtered
        return results
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        // values is set only by performFiltering above, from the adapter's app list.
        @Suppress("UNCHECKED_CAST")
        adapter.filteredApps = results.values as List<ProxiedApp>
        adapter.notifyDataSetChanged()
    }
}
