package com.tools.app.common

// FlowBus 事件：隐藏 / 显示底部标签
object CommonEvents
object ChannelEvents

// 微信登录后名字和头像已保存
object LoginEvent

// 关闭结果页
object FinishEvent

// 识别模块状态变化
object ModuleStateEvent

// 试用配置变化，首页头部重新判断
object LoadKeys
