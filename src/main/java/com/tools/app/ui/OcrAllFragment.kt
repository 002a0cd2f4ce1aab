package com.tools.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import databinding.FragmentHomeBinding
import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.base.BaseFragment
import com.tools.app.common.LoadKeys
import com.tools.app.common.OcrHomeConfig
import com.tools.app.flowbus.FlowBus
import com.tools.app.ui.adapter.HeaderAdapter
import com.tools.app.ui.adapter.RecogAllAdapter
import com.tools.pay.PaySdk
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Fragment showing a two-column grid with a header row followed by every item from OcrHomeConfig,
 * and rebinding the header when pay state or load events arrive.
 */
class OcrAllFragment : BaseFragment() {

    /**
     * Lazy means one binding per fragment instance, so onCreateView returns the same root each
     * time it is called.
     */
    private val binding by lazy {
        FragmentHomeBinding.inflate(layoutInflater)
    }
    /**
     * These three adapters are set in onViewCreated before initView runs; lateinit access before
     * that throws.
     */
    private lateinit var headerAdapter: HeaderAdapter
    private lateinit var itemAdapter: RecogAllAdapter
    private lateinit var concatAdapter: ConcatAdapter

    private fun initView() {
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)

        // 配置 RecyclerView
        val layoutManager = GridLayoutManager(requireContext(), 2)

        layoutManager.setSpanSizeLookup(OcrAllSpanSizeLookup())
        binding.recyclerView.layoutManager = layoutManager

        // Items are set before the concat adapter is attached, so the first layout already
        // includes them.
        itemAdapter.setItems(OcrHomeConfig.allItems)
        binding.recyclerView.adapter = concatAdapter

        // Collection is tied to the view lifecycle and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            PaySdk.payState.collectLatest { user ->
                user?.let {
                    // Only a non-null VIP state rebinds position 0, the header.
                    if (it.isVip) {
                        headerAdapter.notifyItemChanged(0)
                    }
                }
            }
        }
        // Each LoadKeys event also rebinds the header item.
        FlowBus.observe(this, LoadKeys) {
            headerAdapter.notifyItemChanged(0)
        }
    }


    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // Reports the "home_w_p" event every time the fragment becomes visible.
        FunReportSdk.b().f("home_w_p")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Context is cast to MainActivity, so hosting this fragment elsewhere throws
        // ClassCastException.
        headerAdapter = HeaderAdapter(requireContext() as MainActivity)
        itemAdapter = RecogAllAdapter(requireContext() as MainActivity)
        concatAdapter = ConcatAdapter(headerAdapter, itemAdapter)

        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

}
