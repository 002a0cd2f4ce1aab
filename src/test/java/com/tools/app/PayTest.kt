/*
 * Robolectric tests of the paywall and membership screens against the StandIns servers. They cover
 * SKU lists per pay channel, the agreement check, order creation, the promo countdown and coupon,
 * the account dialog, subscription info, the ME tab's member state and the login dialog. Replies
 * come back asynchronously, so waitFor() polls, draining the main looper, until a condition holds.
 * StandIns.appServer is shared across tests. Each test that changes its skus, promo flag or paid
 * state puts it back in finally, and order counts are compared with a snapshot taken in the same
 * test.
 */
package com.tools.app

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bjhytc.ai.flower.R
import com.tools.app.base.AppPrefs
import com.tools.app.ui.MainActivity
import com.tools.app.ui.VipActivity
import com.tools.app.ui.dialog.LoginDialog
import com.tools.pay.PaySdk
import com.tools.pay.ui.SubInfoActivity
import com.tools.pay.ui.VipAccountDialog
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import widget.MessageDialog

@RunWith(RobolectricTestRunner::class)
class PayTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StandIns.use()
    }

    /** Runs the main looper until [done] holds: the answers of the stand-ins come back from OkHttp's threads. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 500 rounds of draining the looper and sleeping 10 ms, about five seconds of sleep,
        // before failing.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun openVip(): VipActivity {
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // The pay button label stays empty until the SKUs have loaded, so a non-empty label marks
        // the page as ready.
        waitFor { vip.text(R.id.pay_button).isNotEmpty() }
        return vip
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun skuNames(vip: VipActivity): List<String?> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = vip.findViewById<RecyclerView>(R.id.sku_recycler)
        // Names come from laid-out view holders. A row without a holder gives null, which then
        // shows up in the list comparison.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)?.itemView?.text(R.id.sku_name) }
    }

    private fun VipActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps pay and waits for the failure dialog; returns its message. */
    private fun payUntilMessage(vip: VipActivity): String {
        // The earlier latest dialog is kept so that an older failure dialog still showing isn't
        // taken for the new one.
        val before = ShadowDialog.getLatestDialog()
        vip.findViewById<View>(R.id.pay_button).performClick()
        waitFor { ShadowDialog.getLatestDialog().let { it is MessageDialog && it !== before && it.isShowing } }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString()
    }

    @Test
    fun alipaySkusAndPayOnlyWithAgreement() {
        val vip = openVip()
        // Snapshot of the orders the app server has recorded, so the test counts only its own.
        val orders = StandIns.appServer.orders.size
        assertTrue(vip.findViewById<View>(R.id.alipay).isSelected)
        assertEquals(listOf("连续包年", "永久会员"), skuNames(vip))
        // Alipay is preselected, and the pay button shows the money prefix string followed by the
        // first SKU's price, 98.
        assertEquals(vip.getString(R.string.pay_sdk_vip_now_money) + "98", vip.text(R.id.pay_button))

        // 取消勾选协议：只提示，不下单
        vip.findViewById<View>(R.id.agree_row).performClick()
        vip.findViewById<View>(R.id.pay_button).performClick()
        assertEquals(vip.getString(R.string.pay_sdk_please_agree_pay_user_agreement), ShadowToast.getTextOfLatestToast())
        assertEquals(orders, StandIns.appServer.orders.size)
        // No dialog has been shown at all, so paying without agreement opened neither a payment
        // nor a failure dialog.
        assertNull(ShadowDialog.getLatestDialog())

        vip.findViewById<View>(R.id.agree_row).performClick()
        // With the agreement ticked again, one order is created with the value year_1. Payment
        // ends in the user-cancel message, the paywall stays open and the user stays unsubscribed.
        assertEquals(vip.getString(R.string.pay_sdk_failed_to_pay_user_cancel), payUntilMessage(vip))
        assertEquals(orders + 1, StandIns.appServer.orders.size)
        assertTrue("year_1" in StandIns.appServer.orders.values)
        assertFalse(PaySdk.isSubscribed())
        assertFalse(vip.isFinishing)
    }

    @Test
    fun wechatSkusAndPayEndsNotInstalled() {
        val vip = openVip()
        vip.findViewById<View>(R.id.wechat).performClick()
        assertTrue(vip.findViewById<View>(R.id.wechat).isSelected)
        assertFalse(vip.findViewById<View>(R.id.alipay).isSelected)
        assertEquals(listOf("连续包年", "永久会员"), skuNames(vip))
        val orders = StandIns.appServer.orders.size
        // WeChat also creates an order (year_0), then stops with the not-installed message filled
        // with the WeChat app name string.
        assertEquals(vip.getString(R.string.pay_sdk_failed_not_install, vip.getString(R.string.pay_sdk_wx_app)), payUntilMessage(vip))
        assertEquals(orders + 1, StandIns.appServer.orders.size)
        assertTrue("year_0" in StandIns.appServer.orders.values)
    }

    @Test
    fun channelWithFewerSkusFallsBackToItsFirst() {
        val skus = StandIns.appServer.skus
        // Without forever_0, WeChat lists one SKU while Alipay still lists two. After picking
        // Alipay's second row (198) and switching channel, the first row and its price of 98 must
        // be selected.
        StandIns.appServer.skus = skus.filter { it["skuId"] != "forever_0" }
        try {
            val vip = openVip()
            val list = vip.findViewById<RecyclerView>(R.id.sku_recycler)
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            assertEquals(vip.getString(R.string.pay_sdk_vip_now_money) + "198", vip.text(R.id.pay_button))
            vip.findViewById<View>(R.id.wechat).performClick()
            assertEquals(listOf("连续包年"), skuNames(vip))
            assertEquals(vip.getString(R.string.pay_sdk_vip_now_money) + "98", vip.text(R.id.pay_button))
            assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        } finally {
            StandIns.appServer.skus = skus
        }
    }

    @Test
    fun promoShowsWholeLifeCountdownAndCouponPicksPrice() {
        StandIns.appServer.promo = true
        // 优惠券倒计时从首次打开算起 48 小时：首次打开在 1 小时 30 秒前
        AppPrefs.firstOpenPayCouponTime = System.currentTimeMillis() - 3_630_000
        try {
            val vip = openVip()
            assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.whole_life_btn_badge).visibility)
            // With the promo on, the SKU list is empty, the lifetime badge is visible and the
            // wechat2 channel is selected.
            assertEquals(0, vip.findViewById<RecyclerView>(R.id.sku_recycler).adapter!!.itemCount)
            assertTrue(vip.findViewById<View>(R.id.wechat2).isSelected)
            val clock = listOf(R.id.d, R.id.h, R.id.m)
            // 3_630_000 ms is 3630 s. 48 h minus 1 h 0 min 30 s leaves 46 h 59 min 30 s, shown as
            // 01 day, 22 h, 59 min.
            assertEquals(listOf("01", "22", "59"), clock.map { vip.text(it) })
            // Advancing the looper clock by 60 s runs the countdown's ticks and takes one minute
            // off the display.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            assertEquals(listOf("01", "22", "58"), clock.map { vip.text(it) })

            // 勾选优惠券选最便宜的，取消则选最贵的
            assertEquals("连续包年", vip.text(R.id.pay_button))
            vip.findViewById<CheckBox>(R.id.coupon_check).performClick()
            assertEquals("永久会员", vip.text(R.id.pay_button))
        } finally {
            StandIns.appServer.promo = false
        }
    }

    @Test
    fun accountDialogIsRefused() {
        val vip = openVip()
        vip.findViewById<View>(R.id.account_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as VipAccountDialog
        dialog.findViewById<EditText>(R.id.accountName).setText("someone")
        dialog.findViewById<EditText>(R.id.accountPwd).setText("secret")
        dialog.findViewById<View>(R.id.positive).performClick()
        // The dialog closes once the server has refused the account, and only then is the toast
        // checked.
        waitFor { !dialog.isShowing }
        assertEquals(vip.getString(R.string.pay_sdk_failed_to_find_account), ShadowToast.getTextOfLatestToast())
        // Two more seconds of looper time show that the refusal doesn't close the paywall later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(vip.isFinishing)
    }

    @Test
    fun subInfoShowsNoInfoAndCancelDisabled() {
        // 非会员在“我的”页点头像打不开此页，按 PaySdk.openSubInfo 的方式直接打开
        val sub = Robolectric.buildActivity(SubInfoActivity::class.java, Intent(App.context, SubInfoActivity::class.java))
            .setup().get()
        // The info fields stay empty until the subscription info request has answered.
        waitFor { sub.mBinding.tvNextTime.text.isNotEmpty() }
        val none = sub.getString(R.string.pay_sdk_no_sub_info)
        sub.mBinding.run {
            // For a user without a subscription, every field shows the no-info string and cancel
            // is disabled.
            assertEquals(listOf(none, none, none), listOf(tvNextTime, tvAmount, tvChannel).map { it.text.toString() })
            assertFalse(btnCancel.isEnabled)
        }
    }

    @Test
    fun meTabShowsNotVip() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(App.context, MainActivity::class.java).putExtra("tab", "OCR"))
            .setup().get()
        main.findViewById<ViewGroup>(R.id.tab_layout).let { tabs ->
            (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.tag == "ME" }.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val me = main.supportFragmentManager.findFragmentByTag("ME")!!.requireView()
        // The nickname is vip_user_id filled with the user's id, so it matches only after user
        // info has loaded.
        waitFor { me.text(R.id.nickname) == main.getString(R.string.vip_user_id, "u1001") }
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.title_no_vip).visibility)
        assertEquals(View.GONE, me.findViewById<View>(R.id.vip_badge).visibility)
        assertEquals(View.GONE, me.findViewById<View>(R.id.vip_expire).visibility)
        assertEquals(main.getString(R.string.pay_vip_now), me.text(R.id.vip_action))
        // 非会员点头像不打开订阅信息
        me.findViewById<View>(R.id.avatar).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun paidUserGetsNoPaywallAndMemberBadge() {
        StandIns.appServer.makePaid()
        val launch = Robolectric.buildActivity(MainActivity::class.java)
        try {
            // 启动时取到的用户信息已是会员
            waitFor { PaySdk.isSubscribed() }
            // setup() runs only after the paid state is known, so the launch check sees a member
            // and starts no paywall.
            val main = launch.setup().get()
            assertNull(shadowOf(main).nextStartedActivity)
            main.findViewById<ViewGroup>(R.id.tab_layout).let { tabs ->
                (0 until tabs.childCount).map { tabs.getChildAt(it) }.first { it.tag == "ME" }.performClick()
            }
            shadowOf(Looper.getMainLooper()).idle()
            val me = main.supportFragmentManager.findFragmentByTag("ME")!!.requireView()
            assertEquals(View.VISIBLE, me.findViewById<View>(R.id.vip_badge).visibility)
        } finally {
            // 放回非会员：先关掉页面（它未完成的查询随之取消），再取一次用户信息
            launch.pause().stop().destroy()
            StandIns.appServer.makeUnpaid()
            // PaySdk's state outlives this test. Reloading it after makeUnpaid gives later tests
            // an unsubscribed user again.
            runBlocking { PaySdk.loadPaymentState() }
        }
    }

    @Test
    fun loginDialogAsksForAgreementThenForWechat() {
        // 仅 vivo 渠道从付费页弹出，这里在付费页上直接弹出
        val dialog = LoginDialog(openVip()).apply { show() }
        // The first tap, with the agreement unticked, only toasts. After ticking it, the next tap
        // reaches the WeChat check, which fails under Robolectric, and the dialog stays open.
        dialog.findViewById<View>(R.id.login).performClick()
        assertEquals(App.context.getString(R.string.please_agree_privacy), ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.agreement).performClick()
        dialog.findViewById<View>(R.id.login).performClick()
        assertEquals(App.context.getString(R.string.please_install_wechat_first), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }
}
