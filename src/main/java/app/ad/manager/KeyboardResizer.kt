/*
 * Resizes an activity's content view when the soft keyboard covers part of the window. assist
 * creates an instance that registers a global layout listener on the first child of
 * android.R.id.content, and that listener keeps the instance reachable. On the first layout pass
 * it records the view's normal height; on each pass it compares the visible window height with the
 * root height and sets the content height to either the visible part or the recorded default. The
 * companion's JvmStatic accessors expose the same state and adjustment to GlobalLayoutHandler.
 */
package app.ad.manager

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 解决键盘挡住输入框的问题
 */
class KeyboardResizer private constructor(private val activity: Activity) {

    companion object {
        fun assist(
            activity: Activity,
        ) {
            KeyboardResizer(activity)
        }

        // Accessors for GlobalLayoutHandler, the Java form of the layout listener below.
        @JvmStatic fun isLayoutEnabled(owner: KeyboardResizer) = owner.layoutEnabled
        @JvmStatic fun setLayoutEnabled(owner: KeyboardResizer, enabled: Boolean) { owner.layoutEnabled = enabled }
        @JvmStatic fun setDefaultHeight(owner: KeyboardResizer, height: Int) { owner.defaultContentHeight = height }
        @JvmStatic fun getContentView(owner: KeyboardResizer) = owner.contentView
        @JvmStatic fun onGlobalLayout(owner: KeyboardResizer) = owner.adjustContentHeight()
    }

    private var defaultContentHeight: Int = 0 // 默认布局高度
    private var heightOffset: Int = 0 // 高度补偿
    /**
     * Last visible height handled; requestLayout triggers another layout pass, and skipping
     * unchanged heights stops that from repeating without end.
     */
    private var previousHeight = 0
    /**
     * True until the first layout pass has stored defaultContentHeight.
     */
    private var layoutEnabled = true
    private val contentView: View
    private val contentLayoutParams: FrameLayout.LayoutParams

    init {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        contentView = content.getChildAt(0)
        // The listener runs on later layout passes, after init has also assigned
        // contentLayoutParams below.
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            // 首次布局时记录默认高度
            if (layoutEnabled) {
                defaultContentHeight = contentView.height
                layoutEnabled = false
            }
            adjustContentHeight()
        }
        contentLayoutParams = contentView.layoutParams as FrameLayout.LayoutParams
    }

    // 获取可见高度
    private fun getVisibleFrameHeight(): Int {
        val frame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        val top = frame.top

        val contentFrame = Rect()
        contentView.getWindowVisibleDisplayFrame(contentFrame)
        // Visible frame height plus the decor frame's top offset, e.g. top 80 and bottom 1100 give
        // 1100 - 80 + 80 = 1100.
        return contentFrame.bottom - contentFrame.top + top
    }

    // 调整布局高度以适应键盘弹出
    private fun adjustContentHeight() {
        val currentHeight = getVisibleFrameHeight()
        if (currentHeight != previousHeight) {
            val heightDifference: Int
            val content = contentView.rootView
            heightDifference = content.height - currentHeight
            // Example: root 2000 and visible 1100 give a difference of 900, above 2000/4 = 500, so
            // the height becomes 2000 - 900 = 1100 plus heightOffset; visible 2000 gives 0 and the
            // default height is restored.
            if (heightDifference > content.height / 4) { // 高度差超过四分之一视为键盘弹出
                contentLayoutParams.height = content.height - heightDifference + heightOffset
            } else {
                contentLayoutParams.height = this.defaultContentHeight
            }
            contentView.requestLayout()
            previousHeight = currentHeight
        }
    }
}
