package app.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zentetro.android.proxy.R

/**
 * 分组标题点击监听器：展开 / 收起子服务器列表。
 */
internal class GroupClickListener(
    private val owner: ServerAdapter,
    private val position: Int,
    private val holder: ServerAdapter.ServerHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A new list is built on every click, but only the expanding branch attaches it.
        val subRecyclerView = RecyclerView(owner.context).apply {
            // With a header, positions are one ahead of groups, so position 1 maps to groups[0]; a
            // null groups list passes a null server list.
            val subAdapter = owner.SubServerAdapter(owner.context, owner.groups?.get(if (owner.headerView == null) position else position - 1)?.serverList)
            layoutManager = LinearLayoutManager(owner.context)
            adapter = subAdapter
        }

        // serversLayout 的 tag 为 Int：1=收起，2=展开；初始 tag=null 视为收起
        val curState = holder.serversLayout.tag as Int? ?: 1
        if (curState == 1) {
            holder.serversLayout.addView(subRecyclerView)
            // 给子列表打标签，便于收起时通过 findViewWithTag 定位并移除
            subRecyclerView.tag = 101
            // Marks the layout expanded so the next click takes the removal branch.
            holder.serversLayout.tag = 2
            holder.arrowView.setImageResource(R.mipmap.ic_arrow_bottom)
        } else {
            // Resetting the tag to 1 lets the next click rebuild and attach a fresh list.
            holder.serversLayout.removeView(view.findViewWithTag<View>(101))
            holder.serversLayout.tag = 1
            holder.arrowView.setImageResource(R.mipmap.ic_arrow_right)
        }
    }
}
