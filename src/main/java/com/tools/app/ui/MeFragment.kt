/*
 * Shows the account screen: it wires six click handlers and keeps the nickname, avatar and
 * membership views in sync from two sources, a LoginEvent on FlowBus and the PaySdk.payState flow.
 * Both paths read the stored name and avatar from AppPrefs. The pay-state path first writes an ID
 * into the nickname and then overwrites it when AppPrefs.wxName is non-empty, so a stored name
 * wins. Contact and unregister actions go through a dialog before calling the shared helpers.
 */
package com.tools.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import databinding.FragmentMeBinding
import widget.MessageDialog
import com.bjhytc.ai.flower.R
import com.bumptech.glide.Glide
import com.tools.app.base.AppPrefs
import com.tools.app.base.BaseFragment
import com.tools.app.common.LoginEvent
import com.tools.app.common.copyText
import com.tools.app.common.openMenu
import com.tools.app.common.unregisterAccount
import com.tools.app.flowbus.FlowBus
import com.tools.app.ui.dialog.CallDialog
import com.tools.pay.CustomerService
import com.tools.pay.PaySdk
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import membership.User

class MeFragment : BaseFragment() {

    /**
     * Inflated lazily from the fragment's own layoutInflater and kept for the fragment's lifetime,
     * so every onCreateView returns the same root and ignores the inflater argument.
     */
    private val binding by lazy { FragmentMeBinding.inflate(layoutInflater) }

    // 初始化视图
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    // 设置按钮点击事件
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The avatar tap goes to onPayClick, which does nothing unless the user is subscribed.
        binding.avatar.setOnClickListener(::onPayClick)
        binding.vipEntry.setOnClickListener(::onVipClick)
        binding.about.setOnClickListener(::onAboutClick)
        binding.contactUs.setOnClickListener(::onContactClick)
        binding.menu.setOnClickListener(::onMenuClick)
        binding.unregister.setOnClickListener(::onUnregisterClick)

        // 监听用户登录状态
        FlowBus.observe(this@MeFragment, LoginEvent) {
            // 更新用户头像和名字
            val wxName = AppPrefs.wxName
            val wxAvatar = AppPrefs.wxAvatar
            if (!wxName.isNullOrEmpty()) {
                binding.nickname.setText(wxName)
            }
            if(!wxAvatar.isNullOrEmpty()){
                Glide.with(binding.avatar).load(wxAvatar).into(binding.avatar)
            }
        }

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // never touches a dead binding.
        viewLifecycleOwner.lifecycleScope.launch {
            PaySdk.payState.collectLatest { payState: User? ->
                val display = if(!payState?.bizId.isNullOrEmpty()) payState?.bizId else payState?.userId
                binding.nickname.setText(getString(R.string.vip_user_id, display ?: ""))
                // 更新VIP状态
                if(payState?.isVip == true) {
                    binding.vipBadge.visibility = View.VISIBLE
                    binding.vipExpire.visibility = View.VISIBLE
                    binding.titleNoVip.visibility = View.GONE
                    // A permanent membership shows fixed text instead of an expiry date.
                    if(payState.isForeverVip){
                        binding.vipExpire.setText(getString(R.string.vip_forever))
                    } else {
                        binding.vipExpire.setText(getString(R.string.vip_expire, payState.vipExpireDate))
                    }
                    binding.vipAction.setText(getString(R.string.renewal_vip_now))
                }else{
                    binding.vipBadge.visibility = View.GONE
                    binding.titleNoVip.visibility = View.VISIBLE
                    binding.vipExpire.visibility = View.GONE
                    binding.vipAction.setText(getString(R.string.pay_vip_now))
                }
                // 更新用户头像和名字
                val wxName = AppPrefs.wxName
                if (!wxName.isNullOrEmpty()) {
                    binding.nickname.setText(wxName)
                }
                // A long press copies the ID in display, not the visible name. The listener is
                // replaced on each emission, so it always holds the latest ID.
                binding.nickname.setOnLongClickListener { onLongClickCopy(display, it) }
                val wxAvatar = AppPrefs.wxAvatar
                if(!wxAvatar.isNullOrEmpty()){
                    Glide.with(binding.avatar).load(wxAvatar).into(binding.avatar)
                }
            }
        }
    }

    // 已订阅时打开订阅信息
    private fun onPayClick(view: View) {
        if(PaySdk.isSubscribed()) {
            PaySdk.openSubInfo(requireActivity())
        }
    }

    private fun onContactClick(view: View) {
        // 处理联系我们按钮点击事件
        if(CustomerService.getContact().isNullOrEmpty()) {
            MessageDialog(requireActivity())
                .title(getString(R.string.contact_us))
                .addMessage(getString(R.string.email))
                .setPositiveButton(getString(R.string.copy)) {
                    onEmailClick(it)
                }.show()
        } else {
            CallDialog(CustomerService.getContact(), requireActivity()).show()
        }
    }

    private fun onUnregisterClick(view: View) {
        // The account is removed only after the user confirms, through onUnregisterConfirm.
        MessageDialog(requireContext())
            .addMessage(getString(R.string.unregister_tip))
            .setPositiveButton(getString(R.string.common_confirm)){
                onUnregisterConfirm(it)
            }.show()
    }

    // 处理VIP按钮点击事件
    private fun onVipClick(view: View) {
        VipActivity.startActivity(requireActivity())
    }

    // 处理关于我们按钮点击事件
    private fun onAboutClick(view: View) {
        // 处理关于我们按钮点击事件
        activity?.startActivity(Intent(activity, AboutActivity::class.java))
    }

    // 处理邮箱点击事件
    private fun onEmailClick(view: View) {
        // Copies the text of the email string resource, the same text the contact dialog shows.
        requireActivity().copyText(getString(R.string.email), "email")
    }

    // 处理菜单按钮点击事件
    private fun onMenuClick(view: View) {
        requireContext().openMenu()
    }

    private fun onUnregisterConfirm(view: View) {
        requireContext().unregisterAccount()
    }

    // 长按复制
    private fun onLongClickCopy(userId: String?, view: View): Boolean {
        // A null ID copies an empty string. Returning true consumes the long press, so no click
        // follows it.
        requireContext().copyText(userId ?: "")
        return true
    }
}
