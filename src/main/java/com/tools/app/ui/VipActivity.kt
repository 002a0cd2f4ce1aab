/*
 * Shows a membership purchase screen that loads SKUs from PaySdk, lets the user pick a payment
 * channel and a plan, and starts payment. initData decides promoEnded, and that flag picks one of
 * two layouts: a horizontal SKU list run by SkuAdapter, or an inflated stub with a coupon checkbox
 * and a 48-hour countdown. Channel clicks, SKU clicks and the coupon checkbox all end in
 * updatePriceText, which reads findSelectedSku and rewrites the pay button and the agreement line.
 * A successful payment runs onPaySuccess, which invokes the static paySuccessCallback that
 * startActivityWithCallback stored, then leaves the screen. A four-page banner pager and a comment
 * list read from a bundled JSON asset fill the rest of the page.
 */
package com.tools.app.ui

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.binding.ActivityVipBinding
import app.binding.ItemCommentBinding
import app.binding.PayMethodsItemBinding
import app.binding.SkuItemBinding
import com.bjhytc.ai.flower.R
import com.`fun`.report.sdk.FunReportSdk
import com.google.gson.annotations.SerializedName
import com.tools.app.CountDownManager
import com.tools.app.PermissionTool
import com.tools.app.base.AppPrefs
import com.tools.app.base.BaseActivity
import com.tools.app.base.BaseViewHolderWithBinding
import com.tools.app.common.*
import com.tools.app.ui.dialog.LoginDialog
import com.tools.app.utils.AssetUtils
import com.tools.app.utils.SpanUtils
import com.tools.pay.JsonUtils
import com.tools.pay.PaySdk
import com.tools.pay.ui.VipAccountDialog
import session.SessionUtils
import shape.ShapeFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import membership.Sku
import java.util.concurrent.TimeUnit

class VipActivity : BaseActivity() {
    private lateinit var mBinding: ActivityVipBinding
    /**
     * True when no queried SKU has a customBusinessType other than 4; it picks the coupon layout
     * over the SKU list and changes how findSelectedSku chooses a plan.
     */
    private var promoEnded: Boolean = false
    private val skuAdapter = SkuAdapter()
    /**
     * Stays -1 until applyPayChannels runs after the SKU query, so any filter on it matches
     * nothing before then.
     */
    private var selectedChannel = -1
    private lateinit var indicator: List<View>
    /**
     * Shared by the banner finish listener and the page-change callback, so auto-advance always
     * continues from the page the user last swiped to.
     */
    private var currentBannerIndex = 0
    /**
     * Holds the SKUs of every channel; refreshSkus and findSelectedSku filter it by
     * selectedChannel each time they run.
     */
    private val skuList = mutableListOf<Sku>()
    /**
     * Stays null unless initWholeLifeStyle ran, which is why every use goes through a safe call.
     */
    private var wholeLifeBinding: PayMethodsItemBinding? = null
    private var reportTag = ""

    override fun showsTitleBar(): Boolean {
        return false
    }

    override fun hasStatusBarPadding(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityVipBinding.inflate(layoutInflater)
        // FLAG_SECURE: keep the payment page out of screenshots
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(mBinding.root)
        // Read once here; onPayClick adds it to an extra success event only when it is not empty.
        reportTag = intent.getStringExtra("report_tag").orEmpty()
        initView()
        initData()
        FunReportSdk.b().f("d_y")
        // When isExcludedChannel is true, initSdks runs only from the callback passed to
        // PermissionTool; otherwise it runs right away.
        if (isExcludedChannel()) {
            PermissionTool.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_PHONE_STATE to getString(R.string.permission_apply_phone_state),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE to getString(R.string.permission_apply_external_storage)
                )
            ) {
                initSdks()
            }
        } else {
            initSdks()
        }
        if(isPaidOrReported()) {
            // The AppPrefs.hasReportIbu flag makes the "is_ibu_user" key go out only while that
            // flag is still false.
            if(!AppPrefs.hasReportIbu) {
                AppPrefs.hasReportIbu = true
                FunReportSdk.b().f("is_ibu_user")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared static callback so a later screen does not invoke one left over from
        // this launch.
        paySuccessCallback = null
    }

    private fun initSdks() {
        FunReportSdk.b().g()
        SessionUtils.initialize()
        FunReportSdk.b().a()
    }

    private fun initView() {
        mBinding.backButton.setOnClickListener(::onBackClick)
        mBinding.accountButton.setOnClickListener(::onAccountClick)
        mBinding.tab0Text.text = getTabTitle(0)
        mBinding.tab1Text.text = getTabTitle(1)
        mBinding.tab2Text.text = getTabTitle(2)
        mBinding.tab3Text.text = getTabTitle(3)
        mBinding.tab0Text.setCompoundDrawablesWithIntrinsicBounds(0, getTabDrawable(0), 0, 0)
        mBinding.tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, getTabDrawable(1), 0, 0)
        mBinding.tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, getTabDrawable(2), 0, 0)
        mBinding.tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, getTabDrawable(3), 0, 0)
        // Example at density 3 on a 1080 px screen: (1080 - 78 - 300 * 3) / 6 = 17 px on each side
        // of every item, so about three items fit across the width.
        val margin = 26.dp()
        val itemWidth = 100.dp()
        val itemSpacing = (screenWidth(this) - margin - itemWidth * 3) / 6
        mBinding.skuRecycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mBinding.skuRecycler.addItemDecoration(ItemSpaceDecoration(itemSpacing))
        mBinding.skuRecycler.adapter = skuAdapter
        mBinding.alipay.setOnClickListener(::onAlipayClick)
        mBinding.wechat.setOnClickListener(::onWechatClick)
        mBinding.payButton.setOnClickListener(::onPayButtonClick)
        indicator = listOf(mBinding.indicator0, mBinding.indicator1, mBinding.indicator2, mBinding.indicator3)
        val adapter = BannerPagerAdapter(this, object : PayBannerFragment.FinishListener {
            override fun onFinished() {
                // Wraps after the last page, for example (3 + 1) % 4 = 0, which matches the four
                // pages of BannerPagerAdapter.
                currentBannerIndex = (currentBannerIndex + 1) % 4
                mBinding.bannerPager.currentItem = currentBannerIndex
            }
        })
        mBinding.bannerPager.adapter = adapter
        mBinding.bannerPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Swipes also update currentBannerIndex, so the indicator dots and the next
                // auto-advance follow the page the user chose.
                currentBannerIndex = position
                updateIndicators()
            }
        })
        mBinding.agreeRow.setOnClickListener(::onAgreeClick)
        mBinding.commentRecycler.layoutManager = LinearLayoutManager(this)
        mBinding.commentRecycler.adapter = CommentAdapter(this)
    }

    private fun onBackClick(view: View?) {
        onBackPressed()
    }

    private fun onAccountClick(view: View?) {
        // The dialog reports whether an account was found; on a match the screen goes down the
        // same success path that a payment takes.
        VipAccountDialog(this) { foundOrNot ->
            if (foundOrNot) {
                showToastRes(R.string.pay_sdk_welcome_vip)
                onPaySuccess()
            } else {
                showToastRes(R.string.pay_sdk_failed_to_find_account)
            }
        }.show()
    }

    private fun initData() {
        // The two coroutines run independently on lifecycleScope; nothing here waits for
        // loadPaymentState before SKUs are shown.
        lifecycleScope.launch {
            val skus = PaySdk.querySkus() ?: emptyList()
            // An empty or null query also gives true, because firstOrNull finds nothing, so the
            // coupon layout appears when there are no SKUs at all.
            promoEnded = skus.firstOrNull { it.customBusinessType != 4 } == null
            if(promoEnded) {
                // The stub must be inflated before applyPayChannels, since that method only
                // reaches the coupon layout's channel views through wholeLifeBinding.
                initWholeLifeStyle()
            }
            skuList.clear()
            skuList.addAll(skus)
            val cfg = PaySdk.paymentConfig
            // A channel counts as enabled only when at least one SKU is on it and the payment
            // config allows it; for example, a config that allows WeChat but no channel-0 SKU
            // leaves only Alipay.
            val aliPayEnabled = (skus.firstOrNull { it.payChannel == 1 } != null) && cfg.isAliPayEnabled
            val weChatPayEnabled = (skus.firstOrNull { it.payChannel == 0 } != null) && cfg.isWeChatPayEnabled
            applyPayChannels(aliPayEnabled, weChatPayEnabled)
            refreshSkus()
        }
        lifecycleScope.launch {
            PaySdk.loadPaymentState()
        }
    }

    // Channel 1 is Alipay, channel 0 is WeChat Pay
    private fun applyPayChannels(aliPayEnabled: Boolean, weChatPayEnabled: Boolean) {
        // With both channels enabled, the coupon layout starts on WeChat (0) while the SKU-list
        // layout starts on Alipay (1); when neither flag is true, both layouts fall through to
        // showing Alipay.
        if(promoEnded) {
            if(aliPayEnabled && weChatPayEnabled) {
                wholeLifeBinding?.wechatText?.visibility = View.VISIBLE
                wholeLifeBinding?.alipayText?.visibility = View.VISIBLE
                selectChannel(0)
            } else if(weChatPayEnabled) {
                wholeLifeBinding?.wechatText?.visibility = View.VISIBLE
                wholeLifeBinding?.alipayText?.visibility = View.GONE
                selectChannel(0)
            } else {
                wholeLifeBinding?.wechatText?.visibility = View.GONE
                wholeLifeBinding?.alipayText?.visibility = View.VISIBLE
                selectChannel(1)
            }
        } else {
            if(aliPayEnabled && weChatPayEnabled) {
                mBinding.wechat.visibility = View.VISIBLE
                mBinding.alipay.visibility = View.VISIBLE
                selectChannel(1)
            } else if(weChatPayEnabled) {
                mBinding.wechat.visibility = View.VISIBLE
                mBinding.alipay.visibility = View.GONE
                selectChannel(0)
            } else {
                mBinding.wechat.visibility = View.GONE
                mBinding.alipay.visibility = View.VISIBLE
                selectChannel(1)
            }
        }
    }

    private fun refreshSkus() {
        // In the coupon layout the adapter is left alone, because findSelectedSku reads skuList
        // directly there.
        if(!promoEnded) {
            skuAdapter.updateSkus(skuList.filter { it.payChannel == selectedChannel }.toMutableList())
        }
        updatePriceText()
    }

    private fun onAlipayClick(view: View?) {
        selectChannel(1)
        refreshSkus()
    }

    private fun onWechatClick(view: View?) {
        selectChannel(0)
        refreshSkus()
    }

    private fun onPayButtonClick(view: View?) {
        onPayClick()
    }

    private fun onAgreeClick(view: View?) {
        // Lets a tap anywhere on the agreement row toggle the checkbox.
        mBinding.agreeCheckBox.isChecked = mBinding.agreeCheckBox.isChecked.not()
    }

    private fun selectChannel(channel: Int) {
        selectedChannel = channel
        // Sets the selection state on both layouts' channel views, so the highlight is correct
        // whichever layout is showing.
        mBinding.alipay.isSelected = selectedChannel == 1
        mBinding.wechat.isSelected = selectedChannel == 0
        wholeLifeBinding?.alipayText?.isSelected = selectedChannel == 1
        wholeLifeBinding?.wechatText?.isSelected = selectedChannel == 0
    }

    private fun updateIndicators() {
        for (i in indicator.indices) {
            indicator[i].isSelected = i == currentBannerIndex
        }
    }

    private fun onWholeLifeAlipayClick(view: View) {
        selectChannel(1)
        refreshSkus()
    }

    private fun onWholeLifeWechatClick(view: View) {
        selectChannel(0)
        refreshSkus()
    }

    private fun initWholeLifeStyle() {
        mBinding.wholeLifeBtnBadge.visibility = View.VISIBLE
        // ViewStub.inflate works only once, so this method must run at most once per screen;
        // initData calls it from its single launch.
        val wholeLifeBinding = PayMethodsItemBinding.bind(mBinding.wholeLifeStub.inflate())
        wholeLifeBinding.alipayText.setOnClickListener(::onWholeLifeAlipayClick)
        wholeLifeBinding.wechatText.setOnClickListener(::onWholeLifeWechatClick)
        wholeLifeBinding.couponCheck.isChecked = true
        wholeLifeBinding.couponCheck.setOnCheckedChangeListener(::onCouponCheckedChanged)
        var firstOpenPayCouponTime = AppPrefs.firstOpenPayCouponTime
        // A stored value of 0 or less means no start time exists yet, so the current time becomes
        // the start and is saved.
        if(firstOpenPayCouponTime <= 0) {
            firstOpenPayCouponTime = System.currentTimeMillis()
            AppPrefs.firstOpenPayCouponTime = firstOpenPayCouponTime
        }
        // 48-hour coupon countdown; restarts once it has run out or the clock went backwards
        var duration = TimeUnit.HOURS.toMillis(48)
        // Example: opened 10 hours ago gives left = 10 h and a 38 h countdown; opened 50 hours ago
        // gives temp = -2 h, so the countdown restarts at 48 h from now.
        var left = System.currentTimeMillis() - firstOpenPayCouponTime
        var newStartTime = false
        if(left < 0) {
            duration = TimeUnit.HOURS.toMillis(48)
            newStartTime = true
        } else {
            val temp = duration - left
            if(temp <= 0) {
                duration = TimeUnit.HOURS.toMillis(48)
                newStartTime = true
            } else {
                duration = temp
            }
        }
        if(newStartTime) {
            AppPrefs.firstOpenPayCouponTime = System.currentTimeMillis()
        }
        // Ticks every 1000 ms; splitDuration yields day, hour, minute and second parts, written
        // into the four text views in that order.
        CountDownManager.start(this, duration, 1000, { remainTime ->
            val timeList = remainTime.splitDuration()
            wholeLifeBinding.optionD.text = timeList[0].formatTime()
            wholeLifeBinding.optionH.text = timeList[1].formatTime()
            wholeLifeBinding.optionM.text = timeList[2].formatTime()
            wholeLifeBinding.optionS.text = timeList[3].formatTime()
        }, { finished ->
        })
        this.wholeLifeBinding = wholeLifeBinding
    }


    private fun onPayClick() {
        // When a login is needed, only the login dialog opens; no SKU lookup or payment starts on
        // this tap.
        if(isVivoNeedsLogin()) {
            val dialog = LoginDialog(this)
            dialog.show()
            return
        }
        FunReportSdk.b().f("d_y_b")
        // Returns silently when there is no selected SKU, for example while the SKU list is still
        // empty.
        val sku = findSelectedSku() ?: return
        if (mBinding.agreeCheckBox.isChecked.not()) {
            val tip = getString(R.string.pay_sdk_please_agree_pay_user_agreement)
            showToast(tip)
            // Shakes the agreement row sideways through 30 px offsets over 500 ms and ends at 0,
            // so the row returns to its place.
            val animator = ObjectAnimator.ofFloat(
                mBinding.agreeRow,
                View.TRANSLATION_X,
                -30f, 30f, -30f, 30f, 0f
            )
            animator.duration = 500
            animator.start()
        } else {
            // The channel is captured when the tap happens, so the success events name the channel
            // that was paid with, even if the user switches later.
            val channel = selectedChannel
            PaySdk.launchPay(this, sku, {
                showToastRes(R.string.pay_sdk_pay_success)
                if (reportTag.isNotEmpty()) {
                    FunReportSdk.b().f("pay_${reportTag}_s")
                }
                when (channel) {
                    0 -> {
                        FunReportSdk.b().f("wx_z_f")
                    }

                    1 -> {
                        FunReportSdk.b().f("zfb_z_f")
                    }
                }
                // The kind picks a base key, and the channel adds a prefix; for example channel 0
                // with kind 1 sends "j_z_f" and then "wx_j_z_f". Kinds with no entry send neither.
                val vipType = when (sku.kind) {
                    0 -> "n_z_f"
                    1 -> "j_z_f"
                    2 -> "y_z_f"
                    4 -> "zs_z_f"
                    5 -> "z_z_f"
                    else -> ""
                }
                if (vipType.isNotEmpty()) {
                    FunReportSdk.b().f(vipType)
                    val detailEvent = when (channel) {
                        0 -> {
                            "wx_${vipType}"
                        }

                        1 -> {
                            "zfb_${vipType}"
                        }

                        else -> {
                            ""
                        }
                    }
                    if (detailEvent.isNotEmpty()) {
                        FunReportSdk.b().f(detailEvent)
                    }
                }
                onPaySuccess()
            })
        }
    }

    private fun findSelectedSku(): Sku? {
        if(promoEnded) {
            // Sorted by showPrice in ascending order, so with the coupon ticked the cheapest SKU
            // on the channel is chosen, and without it the most expensive; for example, prices
            // 1990 and 2990 give 1990 when ticked.
            val list = skuList
                .filter { it.payChannel == selectedChannel }
                .sortedWith(SkuComparator())
            if(wholeLifeBinding?.couponCheck?.isChecked ?: false) {
                return list.firstOrNull()
            }
            return list.lastOrNull()
        }
        // selectedPosition is kept when the list changes, so after a channel switch the same index
        // applies to the new list, or the first SKU when the new list is shorter. getOrNull yields
        // null only for an empty list.
        return skuAdapter.getSelectedSku()
    }

    private fun updatePriceText() {
        // Returns without touching the button when no SKU matches the current channel.
        val sku = findSelectedSku() ?: return
        if(promoEnded.not()) {
            // Trial SKUs get a different prefix string; the price part is built from showPrice
            // through centToYuan and set at font size 22.
            val pricePrefixRes = if(sku.isOnTrial) R.string.pay_sdk_vip_try_money else R.string.pay_sdk_vip_now_money
            mBinding.payButton.text = SpanUtils()
                .append(getString(pricePrefixRes))
                .append(sku.showPrice.centToYuan()).setFontSize(22, true)
                .create()
        } else {
            // The coupon layout shows the SKU's detail text on the button, not a built price.
            mBinding.payButton.text = sku.detail
        }
        updateAgreementText(sku)
    }

    private fun onCouponCheckedChanged(btn: CompoundButton, isChecked: Boolean) {
        updatePriceText()
    }

    private fun onPaySuccess() {
        // The one-second delay runs on lifecycleScope, so if the screen is destroyed first the
        // coroutine is cancelled and the callback does not run.
        lifecycleScope.launch {
            delay(1000)
            paySuccessCallback?.invoke()
            // Cleared after the call so one stored callback fires at most once.
            paySuccessCallback = null
            onBackPressed()
        }
    }

    private fun updateAgreementText(sku: Sku) {
        // Both link targets and both link labels switch together on this flag, so each span always
        // points at the page its text names.
        val isSpecialAgreement = isHuaweiChannel() && !isPaidOrReported()
        val userAgreementUrl = if (isSpecialAgreement) "vip_terms" else "user_agreement"
        val privacyUrl = if (isSpecialAgreement) "vip_subscribe" else "privacy"

        val agreementPrefix = getString(R.string.pay_sdk_vip_check_tip) + "《"
        val userAgreementText = if (isSpecialAgreement) {
            getString(R.string.pay_sdk_vip_user_agreement)
        } else {
            getString(R.string.pay_sdk_user_agreement)
        }
        val privacyText = if (isSpecialAgreement) {
            getString(R.string.pay_sdk_renewal_agreement)
        } else {
            getString(R.string.pay_sdk_privacy_policy)
        }
        // For SKUs not of kind 4 with a positive subscribePrice, the tail is the vip_pay_post
        // string formatted with that price; otherwise the text just closes with "》".
        val other = if (sku.kind != 4 && sku.subscribePrice > 0) {
            getString(R.string.vip_pay_post, sku.subscribePrice.centToYuan())
        } else {
            "》"
        }
        val agreementText = agreementPrefix +
                userAgreementText +
                "》和《" +
                privacyText +
                other
        val spanned = SpannableStringBuilder(agreementText)
        // The first link starts right after the prefix, which already ends with "《", and covers
        // exactly the user agreement label.
        spanned.setSpan(
            LinkSpan(userAgreementUrl),
            agreementPrefix.length,
            agreementPrefix.length + userAgreementText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // 3 skips the "》和《" separator
        spanned.setSpan(
            LinkSpan(privacyUrl),
            agreementPrefix.length + userAgreementText.length + 3,
            agreementPrefix.length + userAgreementText.length + 3 + privacyText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Runs on every price update, so switching channel or SKU puts the checkbox back to its
        // default and drops the user's own tick.
        mBinding.agreeCheckBox.isChecked = isAgreementCheckedByDefault()
        // LinkMovementMethod is what makes the LinkSpan ranges respond to taps.
        mBinding.agreementText.movementMethod = LinkMovementMethod.getInstance()
        mBinding.agreementText.text = spanned
    }

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts because Android requires it
         * when an activity is started from outside an activity.
         */
        fun startActivity(context: Context, tag: String = "") {
            val intent = Intent(context, VipActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("report_tag", tag)
            context.startActivity(intent)
        }

        /**
         * A single static slot that all instances share; a second startActivityWithCallback
         * replaces a callback that has not run yet, and onDestroy and onPaySuccess both clear it.
         */
        var paySuccessCallback: (() -> Unit)? = null

        fun startActivityWithCallback(context: Context, tag: String, callback: (() -> Unit)?) {
            // Stored before the launch, so the new instance can read it once the payment succeeds.
            this.paySuccessCallback = callback
            val intent = Intent(context, VipActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("report_tag", tag)
            context.startActivity(intent)
        }
    }

    /**
     * Each field matches a key in comments.json; each entry in tags is a spec string in the form
     * that bindTag splits.
     */
    data class Comment(
        @SerializedName("name") val name: String = "",
        @SerializedName("desc") val desc: String = "",
        @SerializedName("tags") val tags: Array<String> = emptyArray(),
    )

    class CommentAdapter(context: Context) :
        RecyclerView.Adapter<BaseViewHolderWithBinding<ItemCommentBinding>>() {
        /**
         * Reads and parses the asset once, when the adapter is created; a null parse result
         * becomes an empty list and no rows appear.
         */
        private val comments: List<Comment> = let {
            val json = AssetUtils.readAsset(context, "comments.json")
            JsonUtils.gson().fromJson<List<Comment>>(
                json,
                ListTypeToken(Comment::class.java)
            ) ?: emptyList()
        }

        override fun getItemCount(): Int {
            return comments.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolderWithBinding<ItemCommentBinding> {
            val binding = ItemCommentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BaseViewHolderWithBinding(binding)
        }

        // A tag spec has the form "name-textColor-backgroundColor"
        private fun bindTag(tag: TextView, spec: String) {
            // Example: "Good-#FF0000-#FFEEEE" gives the text "Good", red text and a light red
            // rounded background; Color.parseColor needs each color part in a form it accepts.
            val tagNameColorBg = spec.split("-")
            tag.text = tagNameColorBg[0]
            tag.setTextColor(Color.parseColor(tagNameColorBg[1]))
            tag.background = ShapeFactory.builder().cornerRadius(16f.dp())
                .solidColor(Color.parseColor(tagNameColorBg[2])).build()
        }

        override fun onBindViewHolder(holder: BaseViewHolderWithBinding<ItemCommentBinding>, position: Int) {
            val comment = comments[position]
            val binding = holder.binding
            // The avatar is looked up by name from the row position, so row 2 uses the drawable
            // "comment_avatar2"; the rows depend on those drawables existing in order.
            binding.avatar.setImageResource(
                binding.avatar.context.resources.getIdentifier(
                    "comment_avatar${position}",
                    "drawable",
                    binding.avatar.context.packageName
                )
            )
            binding.name.text = comment.name
            binding.desc.text = comment.desc
            // One or two tags fill the matching chips; any other count, zero or more than two,
            // hides both.
            if (comment.tags.size == 1) {
                binding.firstTag.visibility = View.VISIBLE
                binding.secondTag.visibility = View.GONE
                bindTag(binding.firstTag, comment.tags[0])
            } else if (comment.tags.size == 2) {
                binding.firstTag.visibility = View.VISIBLE
                binding.secondTag.visibility = View.VISIBLE
                bindTag(binding.firstTag, comment.tags[0])
                bindTag(binding.secondTag, comment.tags[1])
            } else {
                binding.firstTag.visibility = View.GONE
                binding.secondTag.visibility = View.GONE
            }
            // The divider is hidden only under the last row.
            binding.divider.visibility = if (position == itemCount - 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    class SkuComparator : Comparator<Sku> {
        override fun compare(o1: Sku, o2: Sku): Int {
            // Orders by showPrice from low to high; findSelectedSku relies on this to pick the
            // cheapest or the most expensive SKU.
            return compareValues(o1.showPrice, o2.showPrice)
        }
    }

    /**
     * Declared inner so it can use the activity as the inflater context and call updatePriceText
     * when a row is tapped.
     */
    inner class SkuAdapter : RecyclerView.Adapter<SkuViewHolder>() {
        private val skus = mutableListOf<Sku>()
        /**
         * An index into skus, not a SKU; it is kept across updateSkus calls and reset only when it
         * falls outside the new list.
         */
        private var selectedPosition = 0

        override fun getItemCount(): Int {
            return skus.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuViewHolder {
            return SkuViewHolder(
                SkuItemBinding.inflate(
                    LayoutInflater.from(this@VipActivity),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
            val sku = skus[position]
            val binding = holder.binding
            binding.root.isSelected = position == this.selectedPosition
            // The first row always gets the tag, whatever the SKU's kind or price.
            binding.newTag.visibility = if (position == 0) View.VISIBLE else View.GONE
            binding.skuName.text = sku.detail
            binding.priceText.text = SpanUtils().append("￥").setFontSize(15, true)
                .append(sku.showPrice.centToYuan())
                .create()
            binding.typeLabel.text = labelForType(sku.kind)
            // The listener reads holder.adapterPosition when tapped, so it still finds the right
            // row after the list changes.
            holder.itemView.setOnClickListener { view -> onItemClick(holder, view) }
        }

        fun updateSkus(newData: MutableList<Sku>) {
            skus.clear()
            skus.addAll(newData)
            // A selection past the end of the new list goes back to the first SKU.
            if (selectedPosition !in skus.indices) selectedPosition = 0
            notifyDataSetChanged()
        }

        fun getSelectedSku(): Sku? {
            // getOrNull gives null for an empty list, and callers treat null as no selection.
            return skus.getOrNull(selectedPosition)
        }

        private fun labelForType(type: Int): String {
            return when (type) {
                0 -> "连续包年"
                1 -> "性价比高"
                2 -> "超值低价"
                4 -> "一次性买断"
                5 -> "限时特惠"
                else -> ""
            }
        }

        private fun onItemClick(holder: SkuViewHolder, view: View) {
            this.selectedPosition = holder.adapterPosition
            // Rebinds every row so the old row loses its selected state and the new row gets it,
            // then the button text follows the new SKU.
            notifyDataSetChanged()
            updatePriceText()
        }
    }

    inner class ItemSpaceDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Equal spacing on both sides means two neighbouring items sit 2 * spacing apart, with
            // one spacing at each end of the list.
            outRect.left = spacing
            outRect.right = spacing
        }
    }

    class BannerPagerAdapter(context: FragmentActivity, private val listener: PayBannerFragment.FinishListener) :
        FragmentStateAdapter(context) {
        override fun createFragment(position: Int): Fragment {
            // Each page gets the tab order for its position and the shared finish listener, which
            // moves the pager on to the next page.
            return PayBannerFragment(getTabOrder(position), listener)
        }

        override fun getItemCount(): Int {
            // Fixed at four pages, matching the four tab labels, the four indicator views and the
            // modulo in the finish listener.
            return 4
        }
    }

    inner class SkuViewHolder(val binding: SkuItemBinding) : RecyclerView.ViewHolder(binding.root)
}
