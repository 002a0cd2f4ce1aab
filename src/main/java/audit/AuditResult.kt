/*
 * With no arguments info is null, and Info defaults pass to false.
 */
package audit

/**
 * 会员账号审核结果
 */
class AuditResult(val info: Info? = null) {
    class Info(val pass: Boolean = false)
}
