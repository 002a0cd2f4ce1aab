/*
 * Shows guide pages from the guide_pages string array in a ViewPager2, one centered TextView per
 * page, with four indicator views and a Next button. Each page change recolors the indicators and
 * relabels the button. The button moves forward one page and closes the screen from the last page.
 */
package com.tools.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.ActivityGuideBinding
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity

/**
 * 使用引导：四页说明，“下一步”翻页，最后一页关闭
 */
class GuideActivity : BaseActivity() {
    private val binding by lazy { ActivityGuideBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val pages = resources.getStringArray(R.array.guide_pages)
        // There are exactly four indicators. With more pages, the extra pages highlight none of
        // them; with fewer, the spare ones stay in the divider color.
        val indicators = listOf(binding.firstIndicator, binding.secondIndicator, binding.thirdIndicator, binding.fourthIndicator)
        binding.viewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each holder is a plain full-size, centered TextView built in code.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    gravity = Gravity.CENTER
                    textSize = 18f
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = pages[position]
            }

            override fun getItemCount() = pages.size
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicators.forEachIndexed { i, view ->
                    view.setBackgroundResource(if (i == position) R.color.colorPrimary else R.color.divider)
                }
                // The last page shows the done label, e.g. position 3 when there are 4 pages.
                binding.next.setText(if (position == pages.size - 1) R.string.guide_done else R.string.next_step)
            }
        })
        binding.next.setOnClickListener {
            // From the last page next equals pages.size, so the screen finishes instead of paging.
            val next = binding.viewPager.currentItem + 1
            if (next < pages.size) binding.viewPager.currentItem = next else finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }
}
