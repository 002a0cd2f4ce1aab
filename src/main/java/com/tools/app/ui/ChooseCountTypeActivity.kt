/*
 * Lets the user pick a counting type from a four-column grid in which one view type spans the full
 * width.
 */
package com.tools.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity
import com.tools.app.ui.adapter.CountTypeAdapter

/**
 * 选择计数类型
 */
class ChooseCountTypeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_count_type)
        val countTypeAdapter = CountTypeAdapter()
        // Four columns per row.
        val layoutManager = GridLayoutManager(this, 4)
        // Section headers take the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // View type 0 returns the full span count. The 4 here must match the grid's span count
            // above.
            override fun getSpanSize(position: Int): Int =
                if (countTypeAdapter.getItemViewType(position) == 0) 4 else 1
        }
        findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = layoutManager
            it.adapter = countTypeAdapter
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChooseCountTypeActivity::class.java))
        }
    }
}
