/*
 * Records the time of the first initialize call; later calls keep that value.
 */
package session

/**
 * 会话：权限就绪后开始，一个进程只开始一次
 */
object SessionUtils {
    var startTime = 0L
        private set

    fun initialize() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
    }
}
