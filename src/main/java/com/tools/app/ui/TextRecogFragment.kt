package com.tools.app.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventTracker
import app.binding.ImageRecognitionItemBinding
import com.tools.app.base.BaseFragment
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.OcrHomeConfig
import com.tools.app.common.copyPickedImages
import com.tools.app.common.formatDate
import com.tools.app.common.isTabInConfig
import com.tools.app.common.typeTitleFor
import com.tools.app.ui.adapter.BannerAdapter
import com.tools.app.ui.adapter.HomeOcrAdapter
import com.tools.app.ui.adapter.OcrMoreAdapter
import com.tools.app.ui.adapter.SingleItemAdapter
import databinding.FragmentHomeBinding

/**
 * 文字识别标签：横幅、常用识别、以图识图卡片、更多识别
 */
class TextRecogFragment : BaseFragment(), OcrMoreAdapter.OcrMorePdfListener {
    private val binding by lazy { FragmentHomeBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val host = requireContext() as MainActivity
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)

        val bannerAdapter = BannerAdapter(host)
        bannerAdapter.setData(OcrHomeConfig.getBanners())
        val recogAdapter = ImageRecogAdapter(host)
        val moreAdapter = OcrMoreAdapter(host)
        moreAdapter.setItems(OcrHomeConfig.homeItems.filter { host.isTabInConfig(it.type) })
        moreAdapter.setListener(this)
        val concatAdapter = ConcatAdapter(bannerAdapter, HomeOcrAdapter(host), SingleItemAdapter(), recogAdapter,
            SingleItemAdapter(), moreAdapter)

        // 以图识图两列，更多识别四列，其余占满一行
        val layoutManager = GridLayoutManager(requireContext(), 4)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 横幅、常用识别、间隔各一行，之后是卡片、间隔、更多识别
                val recogStart = 3
                val moreStart = recogStart + recogAdapter.itemCount + 1
                return when {
                    position >= moreStart -> 1
                    position >= recogStart && position < moreStart - 1 -> 2
                    else -> 4
                }
            }
        })
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = concatAdapter
    }

    // 图片转 PDF 从相册选图
    override fun onPdfClick() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_PDF)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PDF || resultCode != Activity.RESULT_OK) return
        val images = copyPickedImages(requireContext(), data)
        if (images.isEmpty()) return
        val title = "${typeTitleFor(requireContext(), "tp_pdf")} ${formatDate(System.currentTimeMillis())}"
        ImageToPdfResultActivity.start(requireContext(), "tp_pdf", title, ArrayList(images))
    }

    companion object {
        private const val REQUEST_PDF = 1
    }

    class ImageRecogAdapter(private val activity: MainActivity) :
        RecyclerView.Adapter<BaseViewHolderWithBinding<ImageRecognitionItemBinding>>() {
        private val items = OcrHomeConfig.imageRecogItems

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ImageRecognitionItemBinding> =
            BaseViewHolderWithBinding(ImageRecognitionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ImageRecognitionItemBinding>, position: Int) {
            val item = items[position]
            holder.binding.title.text = item.title
            holder.binding.description.text = item.desc
            holder.binding.cardImage.setImageResource(item.icon)
            holder.binding.root.setOnClickListener {
                EventTracker.track(item.type)
                OcrCameraActivity.start(activity, item.type)
            }
        }
    }
}
