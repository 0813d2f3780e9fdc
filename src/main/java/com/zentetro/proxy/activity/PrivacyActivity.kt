/*
 * Shows the privacy policy inside the TopBarActivity frame. onContentReady sets the title;
 * onInitData reads the raw HTML resource, converts it to styled text and puts it in the text view.
 */
package com.zentetro.proxy.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.zentetro.android.proxy.R
import com.zentetro.proxy.base.TopBarActivity

class PrivacyActivity : TopBarActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_privacy

    override fun onContentReady(savedInstanceState: Bundle?) {
        setTitleRes(R.string.privacy_policy)
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        val textView = findViewById<TextView>(R.id.tv_privacy)
        // use closes the reader once the whole resource has been read into one string.
        val content = textView.resources
            .openRawResource(R.raw.privacy_policy)
            .bufferedReader()
            .use { it.readText() }
        textView.text = SpannableStringBuilder(
            HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM, null, null)
        )
    }
}
