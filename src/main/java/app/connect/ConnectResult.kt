/*
 * Bundles an exchange plan with an optional follow-up plan and an optional failure.
 */
package app.connect

data class ConnectResult(
    @JvmField val plan: Exchange,
    @JvmField val nextPlan: Exchange? = null,
    @JvmField val throwable: Throwable? = null,
)
