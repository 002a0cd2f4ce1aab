/*
 * About screen showing the version name from the package manager, with a title bar.
 */
package com.tools.app.ui

import android.os.Bundle
import android.widget.TextView
import com.bjhytc.ai.flower.R
import com.tools.app.base.BaseActivity

/**
 * 关于我们：应用名与版本
 */
class AboutActivity : BaseActivity() {
    override fun showsTitleBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutInflater.inflate(R.layout.activity_about, null))
        // Read from the installed package at runtime.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.version).text = getString(R.string.about_version, version)
    }
}
