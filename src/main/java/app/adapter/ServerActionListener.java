package app.adapter;

import com.zentetro.proxy.bean.ServerBean;

/**
 * Callbacks of ServerAdapter: a tap on the header row (the automatic choice) or on one server.
 */
public interface ServerActionListener {
    /**
     * Called for the header row, which carries no ServerBean.
     */
    void onHeaderClicked();

    void onServerClicked(ServerBean serverBean);
}
