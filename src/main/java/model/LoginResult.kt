/*
 * Gson maps the logged-in user's display name and avatar.
 */
package model

import com.google.gson.annotations.SerializedName

/**
 * 微信登录后的用户
 */
class LoginResult {
    @SerializedName("name")
    val name: String? = null

    @SerializedName("avatar")
    val avatar: String? = null
}
