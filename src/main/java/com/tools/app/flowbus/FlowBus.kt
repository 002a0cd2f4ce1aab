package com.tools.app.flowbus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * One flow per event object. Events are not sticky; observers collect for the owner's whole life,
 * so hidden tabs (capped at STARTED) still receive them.
 */
object FlowBus {
    private val flows = ConcurrentHashMap<Any, MutableSharedFlow<Any>>()

    /**
     * Events are keyed by equality. The 64 extra buffer slots let tryEmit succeed without
     * suspending until they fill up.
     */
    fun busOf(event: Any) = flows.getOrPut(event) { MutableSharedFlow(extraBufferCapacity = 64) }

    fun <T : Any> observe(owner: LifecycleOwner, event: T, block: (T) -> Unit) {
        owner.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            busOf(event).collect { block(it as T) }
        }
    }
}

fun post(event: Any) {
    // With no collectors the event is dropped. With a full buffer tryEmit returns false and the
    // event is lost.
    FlowBus.busOf(event).tryEmit(event)
}
