/*
 * Makes a toolbar container tall enough to hold the app's title bar plus the status bar above it,
 * writing the sum back into the view's layout params.
 */
package app.ad.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.zentetro.android.proxy.R;

public final class ViewUtils {
    public static final ViewUtils INSTANCE = new ViewUtils();

    private ViewUtils() {
    }

    private final int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name at run time. An identifier of 0 means it was not
        // found, and the height then falls back to 0.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public final void setToolbarHeight(ViewGroup viewGroup) {
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        Context context = viewGroup.getContext();
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.main_title_bar_height);
        layoutParams.height = dimensionPixelSize + getStatusBarHeight(context);
        viewGroup.setLayoutParams(layoutParams);
    }
}
