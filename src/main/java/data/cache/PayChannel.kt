/*
 * Lists three payment channels; ordinals follow declaration order, starting at WECHAT_PAY.
 */
package data.cache

/**
 * 支付渠道
 */
enum class PayChannel {
    WECHAT_PAY,
    ALI_PAY,
    SYSTEM_GIVE
}
