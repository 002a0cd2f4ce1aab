package com.tools.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bjhytc.ai.flower.R
import com.tools.app.common.getTabDrawable
import com.tools.app.common.getTabTitle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 会员页轮播的一页：显示 tab 对应的特权图和标题，停留 3 秒后通知翻页
 */
class PayBannerFragment(private val tab: Int = 0, private val listener: FinishListener? = null) : Fragment() {

    interface FinishListener {
        fun onFinished()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pay_banner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.bannerImage).setImageResource(getTabDrawable(tab))
        view.findViewById<TextView>(R.id.bannerTitle).text = getTabTitle(tab)
        // 只有当前页处于 RESUMED，离开当前页时计时取消
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(3000)
                listener?.onFinished()
            }
        }
    }
}
