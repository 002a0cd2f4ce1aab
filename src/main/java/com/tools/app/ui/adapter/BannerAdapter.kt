/*
 * Shows a single row holding an image carousel whose pages are drawable resource ids. The outer
 * adapter always reports one item. Binding that row builds a nested ImageBannerAdapter over the
 * shared data list and styles the carousel's indicator and corners. setData refills that same list
 * in place and notifies the latest nested adapter, so the carousel picks up new ids without being
 * handed a new list. Tapping a page opens the camera screen for pages 0 and 1 when PaySdk reports
 * a subscription, and the VIP screen otherwise.
 */
package com.tools.app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBannerBinding
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.dp
import com.tools.app.ui.MainActivity
import com.tools.app.ui.OcrCameraActivity
import com.tools.app.ui.VipActivity
import com.tools.pay.PaySdk
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RectangleIndicator

class BannerAdapter(private val activity: MainActivity) : RecyclerView.Adapter<BaseViewHolderWithBinding<ItemBannerBinding>>() {

    /**
     * Shared by reference with each nested adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private val data: MutableList<Int> = arrayListOf()
    /**
     * Null until the first bind; afterwards it holds only the adapter made by the latest bind.
     */
    private var bannerAdapter: ImageBannerAdapter? = null

    override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemBannerBinding>, position: Int) {
        bannerAdapter = ImageBannerAdapter(activity, data)
        val bannerView = holder.binding.banner
        val banner = bannerView
            .setAdapter(bannerAdapter)
            .setIndicator(RectangleIndicator(bannerView.context))
            .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        // Takes the indicator config's own margins object, adjusts it and passes it back in.
        val indicatorMargin = bannerView.indicatorConfig.margins
        indicatorMargin.rightMargin = 15.dp()
        indicatorMargin.bottomMargin = 5.dp()
        banner.setIndicatorMargins(indicatorMargin).setBannerRound(8f.dp())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolderWithBinding<ItemBannerBinding> {
        return BaseViewHolderWithBinding(ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setData(inputs: List<Int>?) {
        data.clear()
        bannerAdapter?.notifyDataSetChanged()
        // A null input leaves the list empty.
        data.addAll(inputs ?: listOf())
        bannerAdapter?.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Each item is a drawable resource id handed to setImageResource.
     */
    class ImageBannerAdapter(private val activity: MainActivity, private val data: List<Int>) : BannerImageAdapter<Int>(data) {

        override fun onBindView(
            holder: BannerImageHolder,
            data: Int,
            position: Int,
            size: Int
        ) {
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            holder.imageView.setImageResource(data)
            // A subscriber tapping a page at any position other than 0 or 1 gets no action.
            holder.imageView.setOnClickListener { v: View ->
                if (PaySdk.isSubscribed()) {
                    when (position) {
                        0 -> OcrCameraActivity.start(activity, "wz")
                        1 -> OcrCameraActivity.start(activity, "tysb")
                    }
                } else {
                    VipActivity.startActivity(activity)
                }
            }

        }

    }
}
