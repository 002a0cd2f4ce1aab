/*
 * Hosts the app's four-tab main screen. setupTabs builds TabViews from typed-array resources, and
 * selectTab updates tab highlighting and the title bar before switchFragment shows the matching
 * fragment and records currentTab. currentTab is shared with the payment-state collector and
 * onBackPressed, which passes back presses to the document fragment only while that tab is
 * current. A separate chain asks for phone-state and then storage permissions one group at a time,
 * re-entering after each system result until both flags are set, then runs onPermissionsGranted
 * and any callback queued by runAfterPermissions.
 */
package com.tools.app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.MainActivityBinding
import com.tools.app.databinding.PermissionApplyBinding
import com.baidu.ocr.sdk.R as OcrR
import com.bjhytc.ai.flower.R
import com.`fun`.report.sdk.FunReportSdk
import com.tools.app.base.AppPrefs
import com.tools.app.base.BaseActivity
import com.tools.app.common.removeFromParent
import com.tools.app.common.showToastRes
import com.tools.app.common.CommonEvents
import com.tools.app.common.ChannelEvents
import com.tools.app.common.FileUtils
import com.tools.app.common.createFragment
import com.tools.app.common.getMainTabDrawable
import com.tools.app.common.getMainTabText
import com.tools.app.flowbus.FlowBus
import com.tools.app.ui.view.TabView
import com.tools.pay.PaySdk
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import session.SessionUtils

class MainActivity : BaseActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate; the permission stub and all
     * screen views are reached through it.
     */
    private val binding by lazy { MainActivityBinding.inflate(layoutInflater) }

    private val tabViews = mutableListOf<TabView>()
    /**
     * Empty until initView's first selectTab; onBackPressed and the payment-state collector
     * compare against it.
     */
    private var currentTab = ""
    private var documentFragment: DocumentFragment? = null
    /**
     * Time in ms of the last press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private var lastBackPressTime = 0L

    companion object {
        /**
         * Shared by both permission requests; onRequestPermissionsResult tells the groups apart by
         * permission names, not by code.
         */
        private const val PERMISSION_REQUEST_CODE = 0x0100

        /**
         * Each tag serves as the TabView tag, the fragment manager tag and the currentTab value,
         * so the four must stay distinct.
         */
        private const val TAG_OCR = "OCR"
        private const val TAG_IMAGE = "IMAGE"
        private const val TAG_DOC = "DOC"
        private const val TAG_ME = "ME"

        /**
         * A null tab still writes the extra, but getStringExtra then yields null, so initView
         * treats it as no tab requested.
         */
        fun start(context: Context, tab: String? = null) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("tab", tab)
            context.startActivity(intent)
        }

    }

    /**
     * Only the most recent callback is kept; each runAfterPermissions call replaces it.
     */
    private var permissionCallback: (() -> Unit)? = null

    /**
     * When permissions are already ready, the callback runs at once inside
     * requestMissingPermissions; otherwise it runs from onPermissionsGranted.
     */
    fun runAfterPermissions(callback: () -> Unit) {
        permissionCallback = callback
        requestMissingPermissions()
    }

    private var permissionBinding: PermissionApplyBinding? = null
    private var storagePermissionGranted = false
    private var phoneStatePermissionGranted = false
    /**
     * Set only by onPermissionsGranted; once true, later requests skip every check.
     */
    private var permissionsReady = false

    /**
     * A group counts as granted if AppPrefs remembers it or the system reports it granted.
     * Otherwise the tip overlay is shown, the system dialog is requested and the method returns,
     * to be called again from onRequestPermissionsResult.
     */
    private fun requestMissingPermissions() {
        if (permissionsReady) {
            permissionCallback?.invoke()
            return
        }
        if (!phoneStatePermissionGranted) {
            if (AppPrefs.isPermissionAcquired("READ_PHONE_STATE")) {
                phoneStatePermissionGranted = true
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // A ViewStub can be inflated only once, so the binding is kept and reused for the
                // second group's tip.
                if (permissionBinding == null) {
                    binding.permissionApplyStub.inflate()
                    permissionBinding = PermissionApplyBinding.bind(findViewById(R.id.permission_root))
                }
                permissionBinding?.tipText?.setText(R.string.vip_permission_apply_phone_state)
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    PERMISSION_REQUEST_CODE
                )
                return
            } else {
                phoneStatePermissionGranted = true
            }
        }

        // Both write and read must be granted; either one missing triggers a request for both.
        if (!storagePermissionGranted) {
            if (AppPrefs.isPermissionAcquired("EXTERNAL_STORAGE")) {
                storagePermissionGranted = true
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (permissionBinding == null) {
                    binding.permissionApplyStub.inflate()
                    permissionBinding = PermissionApplyBinding.bind(findViewById(R.id.permission_root))
                }
                permissionBinding?.tipText?.setText(R.string.vip_permission_apply_external_storage)
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    PERMISSION_REQUEST_CODE
                )
                return
            } else {
                storagePermissionGranted = true
            }
        }

        // Reached only when no group needed a request in this call; the tip overlay is removed if
        // it was ever inflated.
        if (phoneStatePermissionGranted && storagePermissionGranted) {
            permissionBinding?.root?.let {
                it.removeFromParent()
            }
            onPermissionsGranted()
        }
    }

    override fun isImmersiveMode() = true

    override fun isFullScreenContent() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.white))
        setContentView(binding.root)
        initView()

        // Runs loadPaymentState each time the activity reaches RESUMED; the block is cancelled
        // when the activity leaves that state and runs again on the next resume.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                PaySdk.loadPaymentState()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FileUtils.cleanUp(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing extra is ignored; a tag other than the four constants throws
        // IllegalArgumentException in switchFragment when no fragment with that tag exists.
        intent?.getStringExtra("tab")?.let {
            selectTab(it)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Each permission name in the result sets both the stored AppPrefs flag and the
            // in-memory flag for its group.
            for (permission in permissions) {
                if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                    permission == Manifest.permission.READ_EXTERNAL_STORAGE
                ) {
                    AppPrefs.setPermissionAcquired("EXTERNAL_STORAGE")
                    storagePermissionGranted = true
                }
                if (permission == Manifest.permission.READ_PHONE_STATE) {
                    AppPrefs.setPermissionAcquired("READ_PHONE_STATE")
                    phoneStatePermissionGranted = true
                }
            }
            if (phoneStatePermissionGranted && storagePermissionGranted) {
                permissionBinding?.root?.let {
                    it.removeFromParent()
                }
                onPermissionsGranted()
            } else {
                // The other group is still unresolved, so the chain continues with its request.
                requestMissingPermissions()
            }
        }
    }

    /**
     * Zero width with weight 1 splits the tab bar evenly among the four tabs; the tag string is
     * what tabClickListener and selectTab match on.
     */
    private fun createTabView(tag: String, nameResId: Int, iconResId: Int): TabView {
        return TabView(this).apply {
            id = View.generateViewId()
            this.tag = tag
            setup(nameResId, iconResId)
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { weight = 1f }
            setOnClickListener(tabClickListener)
        }
    }

    /**
     * Property initializers run before onCreate, so this listener exists by the time setupTabs
     * calls createTabView.
     */
    private val tabClickListener = View.OnClickListener { v ->
        selectTab(v.tag as String)
    }

    /**
     * Clearing first keeps tabViews and the layout in step if this runs again. Index i of each
     * typed array gives tab i's label and icon, and a missing entry falls back to the default; for
     * example, index 2 without an entry uses R.string.tab_doc.
     */
    private fun setupTabs() {
        binding.tabLayout.removeAllViews()
        tabViews.clear()

        val names = resources.obtainTypedArray(getMainTabText())
        val icons = resources.obtainTypedArray(getMainTabDrawable())
        tabViews.add(
            createTabView(
                TAG_OCR, names.getResourceId(0, R.string.tab_ocr),
                icons.getResourceId(0, R.drawable.sel_tab_ocr)
            )
        )
        tabViews.add(
            createTabView(
                TAG_IMAGE, names.getResourceId(1, R.string.tab_image),
                icons.getResourceId(1, R.drawable.sel_tab_image)
            )
        )
        tabViews.add(
            createTabView(
                TAG_DOC, names.getResourceId(2, R.string.tab_doc),
                icons.getResourceId(2, R.drawable.sel_tab_doc)
            )
        )
        tabViews.add(
            createTabView(
                TAG_ME, names.getResourceId(3, R.string.tab_me),
                icons.getResourceId(3, R.drawable.sel_tab_me)
            )
        )
        // Both arrays are released once the four ids are read; they are not used afterwards.
        names.recycle()
        icons.recycle()

        tabViews.forEach {
            binding.tabLayout.addView(it)
        }
    }

    private fun selectTab(tag: String) {
        tabViews.forEach { tabView ->
            tabView.setActive(tabView.tag == tag)
        }
        // DOC and ME hide the title and VIP banner; OCR and IMAGE show the app name, and the
        // banner only for non-subscribers.
        if (tag == TAG_DOC) {
            binding.title.visibility = View.GONE
            binding.vipTitle.visibility = View.GONE
        } else if (tag == TAG_ME) {
            binding.title.visibility = View.GONE
            binding.vipTitle.visibility = View.GONE
        } else {
            binding.title.visibility = View.VISIBLE
            binding.title.setText(OcrR.string.app_name)
            binding.vipTitle.visibility = if (!PaySdk.isSubscribed())
                View.VISIBLE else View.GONE
        }
        switchFragment(tag)
    }

    private fun initView() {
        // Tabs must exist before selectTab, which toggles them by tag.
        setupTabs()
        selectTab(TAG_OCR)
        binding.vipTitle.setOnClickListener {
            onVipTitleClick()
        }
        // Collects for the activity's whole lifetime; the banner stays hidden for VIP users and
        // while the ME or DOC tab is shown.
        lifecycleScope.launch {
            // Runs for the activity's lifetime; currentTab is already set by the selectTab above
            // when the first value arrives.
            PaySdk.payState.collectLatest { user ->
                binding.vipTitle.visibility = if (user?.isVip == true)
                    View.GONE else if (currentTab == TAG_ME || currentTab == TAG_DOC) View.GONE else View.VISIBLE
            }
        }
        // Both observers use this activity as owner; CommonEvents hides the tab bar and
        // ChannelEvents shows it again.
        FlowBus.observe(this, CommonEvents) {
            binding.tabLayout.visibility = View.GONE
        }
        FlowBus.observe(this, ChannelEvents) {
            binding.tabLayout.visibility = View.VISIBLE
        }
        // Only a launch without a tab extra opens VipActivity for non-subscribers, so start calls
        // that name a tab skip it.
        if (intent?.getStringExtra("tab").isNullOrEmpty()) {
            if(!PaySdk.isSubscribed()){
                VipActivity.startActivity(this)
            }
        }
    }

    private fun onPermissionsGranted() {
        // Set before the callback runs, so a callback that calls runAfterPermissions runs at once
        // instead of requesting again.
        permissionsReady = true
        FunReportSdk.b().g()
        SessionUtils.initialize()
        FunReportSdk.b().a()
        permissionCallback?.invoke()
    }

    private fun switchFragment(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        val transaction = supportFragmentManager.beginTransaction()
        // A fragment added here is only pending and is not yet in
        // supportFragmentManager.fragments, so the loop below hides every existing fragment while
        // the new one stays visible.
        if (fragment == null) {
            val newFragment = when (tag) {
                TAG_OCR -> createFragment(0)
                TAG_IMAGE -> createFragment(1)
                TAG_DOC -> createFragment(2)
                TAG_ME -> createFragment(3)
                else -> throw IllegalArgumentException()
            }
            transaction.add(R.id.fragment_container, newFragment, tag)
            if (TAG_DOC == tag) {
                // Held only so onBackPressed can let the document tab consume back presses; it is
                // set when the fragment is first created, or below when a restored one is shown.
                documentFragment = newFragment as DocumentFragment
            }
        }
        (fragment as? DocumentFragment)?.let { documentFragment = it }

        val fragmentList = supportFragmentManager.fragments
        // Only the shown fragment may reach RESUMED; hidden ones are capped at STARTED, which
        // pauses a previously resumed fragment.
        for (fragmentItem in fragmentList) {
            if (fragmentItem == fragment) {
                transaction.show(fragmentItem)
                transaction.setMaxLifecycle(fragmentItem, Lifecycle.State.RESUMED)
            } else {
                transaction.hide(fragmentItem)
                transaction.setMaxLifecycle(fragmentItem, Lifecycle.State.STARTED)
            }
        }
        // commit is asynchronous, but currentTab changes right away, so readers see the new tab
        // before the transaction runs.
        transaction.commit()
        currentTab = tag
    }


    private fun onVipTitleClick() {
        VipActivity.startActivity(this)
    }

    override fun onBackPressed() {
        // The document tab gets first chance at the press; if it returns true, the exit check is
        // skipped.
        if (currentTab == TAG_DOC && documentFragment?.handleBackPressed() == true) {
            return
        }
        val currentTime = System.currentTimeMillis()
        // A press at 10,000 ms with lastBackPressTime 0 differs by more than 2000, so it shows the
        // toast and records 10,000; a second press at 11,500 differs by 1500 and exits.
        if (currentTime - lastBackPressTime > 2000) {
            showToastRes(R.string.click_again_to_exit)
            lastBackPressTime = currentTime
            return
        }
        super.onBackPressed()
    }
}
