/*
 * Builds a RecyclerView list of VPN groups, optionally preceded by one externally supplied header
 * view at position 0. getItemCount and getItemViewType both add one row for the header, and
 * onBindViewHolder subtracts it again to find the group. Group rows that have servers get a
 * GroupClickListener and the header row gets a HeaderClickListener. SubServerAdapter renders a
 * nested list of ServerBean rows. Its taps reach the same ServerActionListener through
 * SubServerClickListener and the static getListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetro.android.proxy.R;
import com.zentetro.proxy.bean.ServerBean;
import com.zentetro.proxy.bean.VpnGroup;

import app.ad.manager.IconResolver;

import java.util.Collection;
import java.util.List;

public final class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerHolder> {
    private final Context context;
    private View headerView;
    @Nullable
    private List<VpnGroup> groups;
    @Nullable
    private ServerActionListener listener;
    /**
     * View type that defines as the header view
     */
    private int headerViewType;
    /**
     * View type that defines as the others
     */
    private final int itemViewType = 1;

    public ServerAdapter(@NonNull Context context, @Nullable List<VpnGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * The static accessors let listener classes in this package read private state at tap time.
     * They return the live fields, so a click sees the current listener and list rather than those
     * present when the row was bound.
     */
    public static final Context getContext(ServerAdapter adapter) {
        return adapter.context;
    }

    public static final List getGroups(ServerAdapter adapter) {
        return adapter.groups;
    }

    public static final ServerActionListener getListener(ServerAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Instance forms of the accessors, which GroupClickListener reads as owner.context and
     * owner.groups.
     */
    public Context getContext() {
        return context;
    }

    @Nullable
    public List<VpnGroup> getGroups() {
        return groups;
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ServerHolder holder;
        // A header holder is built only when a header exists and the requested type matches.
        // headerViewType is never assigned, so it stays 0, distinct from itemViewType 1.
        if (headerView != null && viewType == headerViewType) {
            holder = new ServerHolder(headerView);
            // Every holder is kept out of the recycled pool. The header in particular wraps a
            // single View instance that cannot sit under two holders.
            holder.setIsRecyclable(false);
        } else {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servers, parent, false);
            holder = new ServerHolder(item);
            holder.setIsRecyclable(false);
        }
        return holder;
    }

    @Nullable
    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // notifyItemInserted(-1) is called here after the header changes; the row count and every position shift by
        // one when a header is added or removed.
        notifyItemInserted(-1);
    }

    public void setListener(@NonNull ServerActionListener listener) {
        this.listener = listener;
    }

    public void setGroups(@Nullable List<VpnGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With a header and three groups this returns 4; without a header it returns 3.
        return headerView == null ? groups.size() : groups.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while headerView is set.
        return headerView != null && position == 0 ? headerViewType : itemViewType;
    }

    @Override
    public void onBindViewHolder(ServerHolder holder, int position) {
        // Group rows sit one behind a header at position 0, and at their own index without one.
        if (getItemViewType(position) == itemViewType) {
            // With a header, position 3 reads groups index 2; without one, position 3 reads index
            // 3.
            VpnGroup group = groups != null ? groups.get(headerView == null ? position : position - 1) : null;
            holder.getTitleView().setText(group != null ? group.getGroupName() : null);
            // IconResolver turns the group's icon value into a drawable id for this context; a
            // null group passes null.
            holder.getLogoView().setImageResource(IconResolver.INSTANCE.getIconResId(context, group != null ? group.getGroupIcon() : null));
            Collection<?> serverList = group != null ? group.getServerList() : null;
            // Groups with no servers hide the arrow and get no click listener from this binding,
            // so tapping them is not handled here.
            if (serverList == null || serverList.isEmpty()) {
                holder.getArrowView().setVisibility(View.GONE);
            } else {
                holder.getArrowView().setVisibility(View.VISIBLE);
                // The listener captures the raw adapter position, with the header still counted,
                // together with this holder.
                holder.itemView.setOnClickListener(new GroupClickListener(this, position, holder));
            }
        } else {
            // Any row that is not a group row is the header.
            holder.itemView.setOnClickListener(new HeaderClickListener(this));
        }
    }

    public final class ServerHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView logoView;
        private final ImageView arrowView;
        private final LinearLayout serversLayout;

        public ServerHolder(View itemView) {
            super(itemView);
            // For the header holder these lookups run against the header view, so any id it lacks
            // yields null. Binding the header touches none of these views.
            titleView = itemView.findViewById(R.id.tv_server_title);
            logoView = itemView.findViewById(R.id.iv_server_logo);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            serversLayout = itemView.findViewById(R.id.layout_servers);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getLogoView() {
            return logoView;
        }

        public ImageView getArrowView() {
            return arrowView;
        }

        public LinearLayout getServersLayout() {
            return serversLayout;
        }
    }

    /**
     * Adapter for one group's server rows. As an inner class it holds the enclosing ServerAdapter,
     * which getServerAdapter exposes so sub-server taps can reach the outer listener.
     */
    final class SubServerAdapter extends RecyclerView.Adapter<SubServerAdapter.SubServerHolder> {

        @Nullable
        private List<ServerBean> servers;
        private final Context context;

        public SubServerAdapter(@NonNull Context context, @Nullable List<ServerBean> servers) {
            this.context = context;
            this.servers = servers;
        }

        public static final List getServers(SubServerAdapter adapter) {
            return adapter.servers;
        }

        ServerAdapter getServerAdapter() {
            return ServerAdapter.this;
        }

        @Override
        public SubServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_servers, parent, false);
            return new SubServerHolder(view);
        }

        @Override
        public void onBindViewHolder(ServerAdapter.SubServerAdapter.SubServerHolder holder, int position) {
            ServerBean server = servers != null ? servers.get(position) : null;
            holder.getNameView().setText(server != null ? server.getRouting() : null);
            Long times = server != null ? server.getTimes() : null;
            // Latency text treats null as 0, which shows "0ms". A value of 250 shows "250ms", and
            // anything above 999 shows an empty string.
            holder.getTimeView().setText((times != null ? times : 0L) > 999 ? "" : String.format("%sms", times != null ? times : 0L));
            holder.getIconView().setImageResource(IconResolver.INSTANCE.getIconResId(context, server != null ? server.getRoutingIcon() : null));
            // The position is captured at bind time, and the click looks the server up again in
            // the list held then.
            holder.itemView.setOnClickListener(new SubServerClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            // A null server list gives zero rows instead of failing.
            return servers == null ? 0 : servers.size();
        }

        private final class SubServerHolder extends RecyclerView.ViewHolder {

            private final TextView nameView;
            private final TextView timeView;
            private final ImageView iconView;

            public SubServerHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_server_name);
                timeView = itemView.findViewById(R.id.tv_server_time);
                iconView = itemView.findViewById(R.id.iv_server);
            }

            public TextView getNameView() {
                return nameView;
            }

            public TextView getTimeView() {
                return timeView;
            }

            public ImageView getIconView() {
                return iconView;
            }
        }
    }
}
