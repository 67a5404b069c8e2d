/*
 * Wraps the Play Billing client for a fixed array of products. The constructor connects once, then
 * queries owned purchases, purchase history and product details for each product type present.
 * Every purchase result goes through handlePurchaseList, which consumes or acknowledges the
 * purchase, updates the shared BoolFlag fields in the companion and calls the PurchaseListener. A
 * debug panel registered in DebugRegistry shows per-product rows that sit at the same index as
 * items, and three switches can override isPremium. purchase stores pendingItem and
 * pendingListener, which onPurchasesUpdated reads and then clears, so only one flow is tracked at
 * a time.
 */
package ads.core

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ixtafen.billing.R
import com.ixtafen.event.EwEventSDK
import com.yifants.sdk.purchase.GIAPConfig
import com.yifants.sdk.purchase.GooglePurchase
import com.yifants.sdk.purchase.a
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.Result

/**
 * Purchase.skus and several other billing calls used below are deprecated in the billing library;
 * this suppression covers them.
 */
@Suppress("DEPRECATION")
internal class BillingManager(
    private val context: Context,
    internal val items: Array<Purchase2>,
    private val autoVerify: Boolean,
    listener: PurchaseListener?,
    readyCallback: (() -> Unit)?
) {
    /**
     * Assigned near the end of init, after the debug rows are built; every query, consume and
     * purchase call goes through it.
     */
    private lateinit var billingClient: BillingClient
    /**
     * True from the first startConnection until setup finishes or the service disconnects;
     * purchase refuses to start a flow while it is true.
     */
    private var connecting: Boolean = false
    /**
     * Gathers every product that markOwned has matched; nothing in this class removes entries.
     */
    private val ownedItems: HashSet<Purchase2> = HashSet()
    /**
     * hasInapp and hasSubs are set while scanning items in init, and they decide which product
     * types are queried once the client connects.
     */
    private var hasInapp: Boolean = false
    private var hasSubs: Boolean = false
    /**
     * pendingItem and pendingListener are set only when launchBillingFlow returns OK or
     * ITEM_ALREADY_OWNED, and they are cleared on every path of onPurchasesUpdated; a second
     * purchase before that update overwrites them.
     */
    private var pendingItem: Purchase2? = null
    private var pendingListener: PurchaseListener? = null
    /**
     * Holds one debug group per product, at the same index as in items, or null everywhere when
     * the GP_billing group is missing. In the order init adds rows, slot 0 is the status row and
     * slot 1 is the bought-before row, and later code casts by those positions.
     */
    private val itemLists: Array<ItemGroup?>
    private val tag: String = "GoogleBilling"
    /**
     * The GP_billing group as read back from DebugRegistry; when it is null, every debug-row
     * update in this class does nothing.
     */
    private val billingLog: ItemGroup?
    private val forceSwitch: SwitchItem
    /**
     * vipSwitch and subSwitch only matter while forceSwitch is on; in that state isPremium returns
     * vipSwitch.value.
     */
    private val vipSwitch: SwitchItem
    private val subSwitch: SwitchItem
    /**
     * A single instance serves as the client's purchases-updated listener and, with autoVerify, as
     * the listener handed to a.g().m.
     */
    private val billingListener: DefaultPurchaseCallbacks = DefaultPurchaseCallbacks()

    init {
        // Registers the group and then reads it back, so billingLog is whatever the registry holds
        // under that key; the log switch routes through BillingLogToggle.
        DebugRegistry.put("GP_billing", ItemGroup("GP内购:7.0.0"))
        billingLog = DebugRegistry.get("GP_billing")?.apply {
            add(SwitchItem("内购日志", false, "billingLog", null, BillingLogToggle))
        }

        forceSwitch = SwitchItem("强制修改内购(总)", false, "gp_billing_switch", InappHintDialog)
        billingLog?.add(forceSwitch)

        // The handler returns the requested value b1 when forceSwitch is on, with a toast naming
        // the new state. Otherwise it shows a dialog saying the master switch must be enabled
        // first and returns the opposite, !b1.
        subSwitch = SwitchItem(
            "订阅",
            false,
            "gp_billing_sub_switch",
            SubscribeHintDialog
        ) { context, b1, _ ->
            val b = forceSwitch.value
            if (b) {
                context?.let {
                    Toast.makeText(
                        it, "已修改为${if (b1) "" else "非"}订阅状态", Toast.LENGTH_SHORT
                    ).show()
                }
                b1
            } else {
                context?.run {
                    AlertDialog.Builder(this).setMessage("需先开启\"强制修改内购(总)\"方可启用").show()
                }
                !b1
            }
        }
        billingLog?.add(subSwitch)

        // Follows the same rule as subSwitch; this switch supplies the value that isPremium
        // reports while forceSwitch is on.
        vipSwitch = SwitchItem(
            "vip",
            false,
            "gp_billing_vip_switch",
            VipHintDialog
        ) { context, b1, _ ->
            val b = forceSwitch.value
            if (b) {
                context?.let {
                    Toast.makeText(
                        it,
                        "已修改为${if (b1) "" else "非"}vip内购状态",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                b1
            } else {
                context?.run {
                    AlertDialog.Builder(this).setMessage("需先开启\"强制修改内购(总)\"方可启用").show()
                }
                !b1
            }
        }
        billingLog?.add(vipSwitch)

        // Starts as all nulls, so every slot stays null when billingLog is absent, and later
        // lookups fall through their null checks.
        itemLists = arrayOfNulls(items.size)
        for (i in items.indices) {
            itemLists[i] = billingLog?.let { log ->
                ItemGroup(items[i].id).also { log.add(it) }
            }
        }

        // With autoVerify, the a.g() singleton is given the context and billingListener before any
        // purchase is verified. The debug flag follows forceSwitch only as it stands at
        // construction.
        if (autoVerify) {
            GIAPConfig.setDebugAble(forceSwitch.value)
            GIAPConfig.setMaxVerifyTime(12)
            a.g().h(context)
            a.g().m(billingListener)
        }

        // The trailing $ is a literal suffix in this pattern, so a price of 1.5 displays as
        // "1.50$".
        val formatter: NumberFormat = DecimalFormat("0.00$")
        // Every log call in this class sits behind this null check, so its arguments are only
        // built when a logger is set.
        if (VipLog.logger != null) {
            VipLog.d(tag, "初始化")
        }
        // hasInapp and hasSubs are updated before the null-group check, so they are correct even
        // without the debug panel; the early return only skips building rows.
        items.forEachIndexed { index, item ->
            if (item.isInapp) {
                hasInapp = true
            } else {
                hasSubs = true
            }
            val group: ItemGroup? = itemLists[index]

            if (group == null) {
                return@forEachIndexed
            }

            if (item.isInapp) {
                group.add(
                    SimpleInfo("内购状态", "待查询") {
                        // Tapping the status row consumes this product's owned purchase through
                        // queryAndConsumeInapp, which leaves the product purchasable again.
                        queryAndConsumeInapp(it, item)
                    }
                )
                group.add(
                    SimpleInfo("购买过", "待查询")
                )
                group.add(
                    SimpleInfo("默认价格", formatter.format(item.price))
                )
                group.add(
                    SimpleInfo("是否可消耗", if (item.isConsumable) "是" else "否")
                )
                // Collects the gift and no-ad notes; the extra row is added only when at least one
                // of them applies.
                val other = StringBuilder()
                if (item.isGift) {
                    other.append("一次性礼包，")
                }
                if (item.isNoAd) {
                    other.append("附带无广告")
                }
                if (other.isNotEmpty()) {
                    group.add(
                        SimpleInfo("其他", other.toString())
                    )
                }
                if (VipLog.logger != null) {
                    VipLog.d(
                        tag,
                        "内购商品",
                        item.id,
                        if (item.isConsumable) "可消耗" else "不可消耗",
                        other.toString()
                    )
                }
            } else {
                // Subscription rows put status and bought-before first, so slots 0 and 1 line up
                // with the in-app layout that the casts later rely on.
                group.add(
                    SimpleInfo("订阅状态", "待查询")
                )
                group.add(
                    SimpleInfo("购买过", "待查询")
                )
                group.add(
                    SimpleInfo("默认价格", formatter.format(item.price))
                )
                group.add(
                    SimpleInfo("可试用", if (item.hasTrial) "是" else "否")
                )
                if (VipLog.logger != null) {
                    VipLog.d(
                        tag,
                        "订阅商品",
                        item.id,
                        item.id,
                        if (item.hasTrial) "可试用" else "不可试用"
                    )
                }
            }
        }

        // The billing library requires enablePendingPurchases on the builder. billingListener
        // receives every purchase update, including those from launchBillingFlow.
        billingClient = BillingClient.newBuilder(
            context
        ).enablePendingPurchases().setListener(billingListener).build()
        // Set before startConnection, so a purchase attempted during setup fails fast with the
        // try-soon error.
        connecting = true
        billingClient.startConnection(object : BillingClientStateListener {
            // Only clears connecting and does not retry; purchase reconnects later when it finds
            // the client not ready.
            override fun onBillingServiceDisconnected() {
                if (VipLog.logger != null) {
                    VipLog.e(tag, "连接服务失败")
                }
                connecting = false
            }

            // On success it runs three queries per product type present. Owned purchases use the
            // constructor's listener, and product details supply the details and offer tokens that
            // purchase needs, so purchase fails until that response arrives.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connecting = false
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (VipLog.logger != null) {
                        VipLog.d(tag, "连接服务成功")
                    }
                    if (hasInapp) {
                        queryPurchases(BillingClient.ProductType.INAPP, listener)
                        queryPurchaseHistory(BillingClient.ProductType.INAPP)
                        queryProductDetails(BillingClient.ProductType.INAPP)
                    }
                    if (hasSubs) {
                        queryPurchases(BillingClient.ProductType.SUBS, listener)
                        queryPurchaseHistory(BillingClient.ProductType.SUBS)
                        queryProductDetails(BillingClient.ProductType.SUBS)
                    }
                } else {
                    if (VipLog.logger != null) {
                        VipLog.e(tag, "连接服务失败", billingResult.responseCode)
                    }
                }
            }

        })
    }

    /**
     * Linear search by id; returns the first product with a matching id, or null when none
     * matches.
     */
    fun findItem(productId: String): Purchase2? {
        for (item in items) {
            if (productId == item.id) {
                return item
            }
        }
        return null
    }

    /**
     * Marks a product as owned and raises the companion flags for its kind. In-app products set
     * inappedFlag, plus giftedFlag, noAdFlag and, for non-consumables, vipFlag; subscriptions set
     * subscribedFlag. Ids not in items are ignored. Because history records also come through
     * here, any product ever bought raises these flags.
     */
    private fun markOwned(sku: String) {
        val un: Purchase2? = items.firstOrNull { sku == it.id }
        if (un == null) {
            return
        }
        un.isOwned = true
        ownedItems.add(un)
        val infoList = itemLists[items.indexOf(un)]
        // The safe cast yields null when the group is missing or slot 1 holds another type, and
        // the update is then skipped.
        val info = infoList?.get(1) as? SimpleInfo
        info?.value = "是"
        if (un.isInapp) {
            inappedFlag.set(true)
            if (un.isGift) {
                giftedFlag.set(true)
            }
            if (un.isNoAd) {
                noAdFlag.set(true)
            }
            if (!un.isConsumable) {
                vipFlag.set(true)
            }
        } else {
            subscribedFlag.set(true)
        }
    }

    /**
     * Sends the in-app owned list to onInappQueried, which consumes each purchase and clears the
     * local flags.
     */
    private fun queryInappPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            onInappQueried(billingResult, purchases)
        }
    }

    /**
     * Feeds the debug consume path; only a purchase of the tapped product is consumed.
     */
    private fun queryAndConsumeInapp(context: Context, commodity: Purchase2) {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            onConsumePurchaseListQueried(commodity, billingResult, purchases, context)
        }
    }

    /**
     * The core handler for purchase results. With sourceItem null it does a full refresh: rows of
     * the types flagged by forUnsubscribe or forUninapp are first reset to not-owned, then each
     * purchase rewrites its own row. With sourceItem set, only skus equal to its id are handled,
     * and pay_ok is logged. For example, a SUBS query passes forUnsubscribe=true, so every
     * subscription row shows not-owned unless a PURCHASED entry rewrites it.
     */
    private fun handlePurchaseList(
        purchaseList: List<Purchase>,
        forUnsubscribe: Boolean = false,
        forUninapp: Boolean = false,
        sourceItem: Purchase2? = null,
        callback: PurchaseListener? = null
    ) {
        // Only ever set to true here; onInappQueried is the only place in this class that clears
        // it.
        if (!purchasedFlag.value && purchaseList.isNotEmpty()) {
            purchasedFlag.set(true)
        }
        if (sourceItem == null && billingLog != null) {
            items.forEachIndexed { index, item ->
                val empty = (item.isInapp && forUninapp) || (!item.isInapp && forUnsubscribe)
                if (empty) {
                    val infoGroup = itemLists[index]
                    if (infoGroup != null) {
                        infoGroup.title = "${item.id}--未拥有"
                        val info = infoGroup[0] as SimpleInfo
                        info.value = "未拥有"
                    }
                }
            }
        }

        if (VipLog.logger != null) {
            VipLog.d(tag, "当前生效商品查询返回", "共计${purchaseList.size}项信息")
        }
        // Becomes true only for an already acknowledged subscription; one still being acknowledged
        // leaves it false until SubscribeAckListener runs.
        var hasSub = false
        for (purchase in purchaseList) {
            for (sku in purchase.skus) {
                // Skus that match nothing continue to the next sku. The break at the bottom stops
                // after the first matching sku, so a purchase listing two known products handles
                // only the first.
                val needConvert: Purchase2 = if (sourceItem != null) {
                    if (sourceItem.id != sku) {
                        continue
                    }
                    sourceItem
                } else {
                    val item: Purchase2? = items.firstOrNull { sku == it.id }
                    if (item == null) {
                        continue
                    }
                    item
                }
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        if (VipLog.logger != null) {
                            VipLog.d(tag, "当前生效商品查询返回", "已购买[$sku]")
                        }
                        if (sourceItem != null && sku == sourceItem.id) {
                            EwEventSDK.f().logEvent(
                                context, "pay_ok", mapOf(
                                    "item_type" to sourceItem.productType,
                                    "item_id" to sourceItem.id,
                                    "price_set" to sourceItem.price,
                                    "order_id" to (purchase.orderId ?: "")
                                )
                            )
                        }
                        // Consumables are consumed only when a callback exists, because
                        // consumePurchase first asks callback.onPurchaseCheck; with a null
                        // callback, a refresh leaves them owned. A non-consumable that is already
                        // acknowledged is reported at once, while an unacknowledged one is
                        // acknowledged first and reported from NonConsumeAckListener.
                        if (needConvert.isInapp) {
                            if (purchase.isAcknowledged) {
                                if (needConvert.isConsumable) {
                                    if (callback != null) {
                                        consumePurchase(purchase, needConvert, callback)
                                    }
                                } else {
                                    onNonConsumablePurchased(needConvert, callback)
                                }
                            } else {
                                if (needConvert.isConsumable) {
                                    if (callback != null) {
                                        consumePurchase(
                                            purchase,
                                            needConvert,
                                            callback
                                        )
                                    }
                                } else {
                                    acknowledgeNonConsumable(
                                        purchase,
                                        needConvert,
                                        callback
                                    )
                                }
                            }
                            // Slot 1 becomes yes for every in-app purchase, but only
                            // non-consumables switch the title and status to the purchased,
                            // tap-to-consume state.
                            val infoGroup = itemLists[items.indexOf(needConvert)]
                            if (infoGroup != null) {
                                val info = infoGroup[1] as SimpleInfo
                                info.value = "是"
                                if (!needConvert.isConsumable) {
                                    infoGroup.title = "${needConvert.id}--已购买"
                                    val info0 = infoGroup[0] as SimpleInfo
                                    info0.value = "已购买(点击消耗)"
                                }
                            }
                        } else {
                            val infoGroup = itemLists[items.indexOf(needConvert)]
                            if (infoGroup != null) {
                                infoGroup.title = "${needConvert.id}--已订阅"
                                val info0 = infoGroup[0] as SimpleInfo
                                info0.value = "已订阅"

                                val info1 = infoGroup[1] as SimpleInfo
                                info1.value = "是"
                            }

                            // An unacknowledged subscription is acknowledged first, and
                            // onSubscriptionPurchased runs only from the acknowledgement callback.
                            if (purchase.isAcknowledged) {
                                onSubscriptionPurchased(needConvert, callback)
                                hasSub = true
                            } else {
                                acknowledgeSubscription(purchase, needConvert, callback)
                            }
                        }
                        // Runs for every PURCHASED entry, before any asynchronous consume or
                        // acknowledgement has answered.
                        markOwned(sku)
                    }

                    // A pending payment counts as a failure only when a specific flow is being
                    // handled; refresh queries just log it.
                    Purchase.PurchaseState.PENDING -> {
                        if (VipLog.logger != null) {
                            VipLog.d(tag, "已内购商品查询返回", "用户发起购买，却没完成支付流程[$sku]")
                        }
                        if (sourceItem != null) {
                            if (VipLog.logger != null) {
                                VipLog.e(
                                    tag,
                                    "内购失败回调",
                                    "Purchase fails",
                                    callback
                                )
                            }
                            callback?.onError(R.string.billing_msg_error_buy_fail)
                        }
                    }

                    else -> {
                        if (VipLog.logger != null) {
                            VipLog.e(tag, "内购查询返回", "错误[$sku--${purchase.purchaseState}]")
                        }
                    }
                }
                // Only the first matching product of a purchase is handled
                break
            }
        }
        // onSubscriptionPurchased has already set the flag whenever hasSub became true, so the two
        // can only differ when no acknowledged subscription was found while the flag is still
        // true. That clears the flag and fires onUnsubscribe; if an acknowledgement was still in
        // flight, onSubscribe will fire again afterwards.
        if (forUnsubscribe && hasSub != subscribeUserFlag.value) {
            subscribeUserFlag.set(false)
            if (VipLog.logger != null) {
                VipLog.d(tag, "用户变为非订阅回调", "onUnSubscribe", callback)
            }
            callback?.onUnsubscribe()
        }
    }

    /**
     * Returns true only when the billing flow launched or the product turned out to be already
     * owned. Every other path logs pay_error and calls callback.onError with a string resource. It
     * needs details and an offer token stored by an earlier product-details response.
     */
    fun purchase(
        activity: Activity,
        commodity: Purchase2,
        offerId: String?,
        callback: PurchaseListener?
    ): Boolean {
        if (VipLog.logger != null) {
            VipLog.d(tag, "发起内购", commodity.id, "订阅折扣id[$offerId]")
        }
        val map = mapOf(
            "item_type" to commodity.productType, "item_id" to commodity.id,
            "price_set" to commodity.price
        )
        EwEventSDK.f().logEvent(activity, "pay_start", map)
        if (connecting) {
            if (VipLog.logger != null) {
                VipLog.e(tag, "发起内购", "服务连接中")
            }
            EwEventSDK.f().logEvent(activity, "pay_error", map)
            if (VipLog.logger != null) {
                VipLog.e(tag, "内购失败回调", "Please try after a while.", callback)
            }
            callback?.onError(R.string.billing_msg_error_try_soon)
            return false
        }
        // This attempt still fails even though a reconnect starts; that reconnect only refreshes
        // product details, so the caller has to try again once it succeeds.
        if (!billingClient.isReady) {
            if (VipLog.logger != null) {
                VipLog.e(tag, "发起内购", "服务未连接(重试中...)")
            }
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    if (VipLog.logger != null) {
                        VipLog.e(tag, "发起内购", "连接服务失败")
                    }
                    connecting = false
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (VipLog.logger != null) {
                            VipLog.d(tag, "发起内购", "连接服务成功")
                        }
                        if (hasInapp) {
                            queryProductDetails(BillingClient.ProductType.INAPP)
                        }
                        if (hasSubs) {
                            queryProductDetails(BillingClient.ProductType.SUBS)
                        }
                    } else {
                        if (VipLog.logger != null) {
                            VipLog.e(tag, "发起内购", "连接服务失败", billingResult.responseCode)
                        }
                    }
                    connecting = false
                }

            })
            EwEventSDK.f().logEvent(activity, "pay_error", map)
            if (VipLog.logger != null) {
                VipLog.e(tag, "内购失败回调", "Unable to connect to Google Play", callback)
            }
            callback?.onError(R.string.billing_msg_error_play_store_not_installed)
            return false
        }

        // Matches by identity or by id, so a caller's copy with the same id resolves to the
        // managed instance that holds details and offer tokens.
        val item = items.firstOrNull { it == commodity || it.id == commodity.id }
        val productDetails = item?.details
        var offerToken: String? = null
        // An offerId found in offerMap selects that offer's token; a null or unknown offerId falls
        // back to the base token. For example, offerId "intro" missing from offerMap uses
        // item.offerToken.
        if (offerId != null) {
            offerToken = item?.offerMap?.get(offerId)
            if (offerToken != null) {
                if (VipLog.logger != null) {
                    VipLog.d(tag, "使用[${commodity.id}]订阅折扣id[$offerId]->[$offerToken]")
                }
            }
        }
        if (offerToken == null) {
            offerToken = item?.offerToken
        }
        // In-app products skip the feature check; subscriptions also require the client to report
        // SUBSCRIPTIONS as supported.
        if (offerToken != null && productDetails != null && item != null && (item.isInapp || billingClient.isFeatureSupported(
                BillingClient.FeatureType.SUBSCRIPTIONS
            ).responseCode == BillingClient.BillingResponseCode.OK)
        ) {
            val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> =
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(
                    productDetails
                ).setOfferToken(offerToken).build())
            val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                productDetailsParamsList
            ).build()
            val launchResult = billingClient.launchBillingFlow(activity, flowParams).responseCode
            if (launchResult == BillingClient.BillingResponseCode.OK) {
                if (VipLog.logger != null) {
                    VipLog.d(tag, "发起内购", "成功")
                }
                // Set only after a successful launch, because onPurchasesUpdated uses them to
                // filter the result and pick the callback.
                pendingListener = callback
                pendingItem = item
                return true
            } else if (launchResult == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                if (VipLog.logger != null) {
                    VipLog.d(tag, "发起内购", "成功(已拥有)")
                }
                pendingListener = callback
                pendingItem = item
                val params =
                    QueryPurchasesParams.newBuilder()
                        .setProductType(productDetails.productType).build()
                billingClient.queryPurchasesAsync(params) { result, mutablePurchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        val owned = mutablePurchases.filter { it.skus.contains(item.id) }
                        if (owned.isNotEmpty()) {
                            handlePurchaseList(owned, false, false, item, callback)
                        }
                    }
                }
                return true
            } else {
                if (VipLog.logger != null) {
                    VipLog.e(tag, "发起内购", "失败", launchResult)
                }
            }
        } else {
            // Diagnostic only: logs which of the launch prerequisites was missing before the
            // shared failure path below.
            if (VipLog.logger != null) {
                val supported = billingClient.isFeatureSupported(
                    BillingClient.FeatureType.SUBSCRIPTIONS
                ).responseCode
                VipLog.e(
                    tag,
                    "发起内购",
                    "失败",
                    "offerToken[$offerToken]",
                    "productDetails[${productDetails?.title}]",
                    "订阅支持[${
                        if (supported == BillingClient.BillingResponseCode.OK) {
                            "支持"
                        } else {
                            "不支持${supported}"
                        }
                    }]"
                )
            }
        }
        EwEventSDK.f().logEvent(activity, "pay_error", map)
        if (VipLog.logger != null) {
            VipLog.e(tag, "内购失败回调", "Failed to initiate payment", callback)
        }
        callback?.onError(R.string.billing_msg_error_fail_init_buy)
        return false
    }

    /**
     * The callback decides through onPurchaseCheck; when it returns false the purchase stays owned
     * and nothing else happens. After a consume, ConsumeListener reports onConsumeConfirm and then
     * starts verification.
     */
    private fun consumePurchase(
        purchase: Purchase,
        commodity: Purchase2,
        callback: PurchaseListener
    ): Boolean {
        if (VipLog.logger != null) {
            VipLog.d(tag, "可消耗商品确认(回调)", "onConsume", callback)
        }
        return if (callback.onPurchaseCheck(commodity)) {
            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.consumeAsync(
                params, ConsumeListener(purchase, commodity, callback)
            )
            if (VipLog.logger != null) {
                VipLog.d(tag, "可消耗商品确认(消耗)", commodity.id)
            }
            true
        } else {
            if (VipLog.logger != null) {
                VipLog.d(tag, "可消耗商品确认(不消耗)", commodity.id)
            }
            false
        }
    }

    /**
     * onPurchase fires before the acknowledgement is sent, and onPurchased only after it succeeds
     * in NonConsumeAckListener; a failed acknowledgement leaves onPurchase without a matching
     * onPurchased.
     */
    private fun acknowledgeNonConsumable(
        purchase: Purchase,
        commodity: Purchase2,
        callback: PurchaseListener?
    ) {
        callback?.onPurchase(commodity)
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(
            acknowledgePurchaseParams,
            NonConsumeAckListener(purchase, commodity, callback)
        )
        if (VipLog.logger != null) {
            VipLog.d(tag, "不可消耗商品已确认", commodity.id)
        }
    }

    /**
     * Falls back to emptyListener when the caller supplied no listener, so refresh queries still
     * report through it.
     */
    private fun onNonConsumablePurchased(commodity: Purchase2, callback: PurchaseListener?) {
        vipFlag.set(true)
        commodity.isPurchased = true
        val realCallback = callback ?: emptyListener.get()
        if (VipLog.logger != null) {
            VipLog.d(tag, "不可消耗商品已确认(回调)", commodity.id, "onPurchased", realCallback)
        }
        realCallback?.onPurchased(commodity)
    }

    private fun acknowledgeSubscription(
        purchase: Purchase,
        commodity: Purchase2,
        callback: PurchaseListener?
    ) {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(
                purchase.purchaseToken
            ).build()
        billingClient.acknowledgePurchase(
            acknowledgePurchaseParams,
            SubscribeAckListener(purchase, commodity, callback)
        )
        if (VipLog.logger != null) {
            VipLog.d(tag, "已订阅", commodity.id)
        }
    }

    /**
     * onSubscribe fires only when subscribeUserFlag goes from false to true, so repeated refreshes
     * of the same subscription do not notify again.
     */
    private fun onSubscriptionPurchased(commodity: Purchase2, callback: PurchaseListener?) {
        commodity.isPurchased = true
        if (!subscribeUserFlag.value) {
            subscribeUserFlag.set(true)
            val realCallback = callback ?: emptyListener.get()
            if (VipLog.logger != null) {
                VipLog.d(tag, "订阅确认(回调)", commodity.id, "onSubscribe", realCallback)
            }
            realCallback?.onSubscribe(commodity)
        } else {
            if (VipLog.logger != null) {
                VipLog.d(tag, "订阅确认", commodity.id)
            }
        }
        subscribedFlag.set(true)
    }

    /**
     * Results go to onOwnedItemsQueried, which runs a full refresh for this type; query receives
     * the raw list or the failure.
     */
    fun queryPurchases(productType: String, callback: PurchaseListener?, query: QueryCallback? = null) {
        if (VipLog.logger != null) {
            VipLog.d(tag, "查询当前已购买的内购信息", productType)
        }
        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            onOwnedItemsQueried(productType, billingResult, callback, query, purchases)
        }
    }

    /**
     * HistoryQueryListener resets this type's bought-before rows and marks every sku in the
     * records as owned.
     */
    fun queryPurchaseHistory(productType: String, query: QueryCallback? = null) {
        if (VipLog.logger != null) {
            VipLog.d(tag, "查询历史商品信息", productType)
        }
        val params = QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build()
        billingClient.queryPurchaseHistoryAsync(
            params, HistoryQueryListener(productType, query)
        )
    }

    /**
     * Only products whose productType equals the argument are requested. When none match, the
     * method returns before any request, and query is never called.
     */
    fun queryProductDetails(productType: String, query: QueryCallback? = null) {
        if (VipLog.logger != null) {
            VipLog.d(tag, "查询商品价格等信息", productType)
        }
        val products = ArrayList<QueryProductDetailsParams.Product>()
        for (item in items) {
            if (productType == item.productType) {
                products.add(item.queryProduct)
            }
        }
        if (products.isEmpty()) {
            return
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(params, ProductDetailsListener(query))
    }

    /**
     * Does nothing unless autoVerify is set. For each sku it sends the price data stored from
     * product details to a.g().verifyPurchase. It returns at the first unknown sku or one without
     * priceInfo, so any later skus are not verified.
     */
    private fun verifyPurchase(purchase: Purchase) {
        if (!autoVerify) {
            return
        }
        for (sku in purchase.skus) {
            if (VipLog.logger != null) {
                VipLog.d(tag, "内购验证", sku)
            }
            val un = items.firstOrNull { it.id == sku }
            if (un == null) {
                return
            }
            val productType = un.productType
            val priceData = un.priceInfo
            if (priceData == null) {
                return
            }
            a.g().verifyPurchase(
                productType, sku, priceData.price, priceData.priceAmountMicros,
                priceData.currencyCode, purchase.orderId, purchase.purchaseToken, purchase.purchaseTime,
                null
            )
        }
    }

    /**
     * The literal "inapp" equals BillingClient.ProductType.INAPP, so an in-app query resets only
     * in-app rows and any other type resets subscription rows.
     */
    private fun onOwnedItemsQueried(
        productType: String,
        billingResult: BillingResult,
        callback: PurchaseListener?,
        query: QueryCallback?,
        purchases: MutableList<Purchase>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val isInapp = productType == "inapp"
            handlePurchaseList(purchases, !isInapp, isInapp, null, callback)
            query?.onQueryResponse(Result.success(purchases))
        } else {
            query?.onQueryResponse(Result.failure<Any>(Throwable(billingResult.debugMessage)))
        }
    }

    // Consumes every owned in-app product and clears the local purchase flags
    private fun onInappQueried(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        // The flags are cleared right after the consume requests are sent, without waiting for
        // their results, and subscribeUserFlag is left untouched.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in purchases) {
                for (sku in purchase.skus) {
                    val item = items.firstOrNull { it.id == sku }
                    if (item != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED && item.isInapp) {
                        val params = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient.consumeAsync(params) { _, _ -> }
                        break
                    }
                }
            }
            vipFlag.set(false)
            noAdFlag.set(false)
            inappedFlag.set(false)
            giftedFlag.set(false)
            subscribedFlag.set(false)
            purchasedFlag.set(false)
        }
    }

    /**
     * Consumes only the first purchase of the tapped product that is PURCHASED, then stops.
     */
    private fun onConsumePurchaseListQueried(
        commodity: Purchase2,
        billingResult: BillingResult,
        purchases: MutableList<Purchase>,
        context: Context
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            for (purchase in purchases) {
                if (purchase.skus.contains(commodity.id)) {
                    val item = items.firstOrNull { it.id == commodity.id }
                    if (item != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED && item.isInapp) {
                        val params = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient.consumeAsync(params) { _, _ ->
                            onDebugConsumed(commodity, context)
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * Resets the status row to not-owned while the bought-before row stays yes, and posts a
     * ConsumeToast through MainThread.
     */
    private fun onDebugConsumed(commodity: Purchase2, context: Context) {
        val infoGroup = itemLists[items.indexOf(commodity)] ?: return
        infoGroup.title = "${commodity.id}--未拥有"
        val info0 = infoGroup[0] as SimpleInfo
        info0.value = "未拥有"
        val info1 = infoGroup[1] as SimpleInfo
        info1.value = "是"
        MainThread.post(ConsumeToast(context, commodity))
    }

    /**
     * The override a only logs the code and purchase it receives; the consume and acknowledge
     * overrides here do nothing.
     */
    private inner class DefaultPurchaseCallbacks : PurchasesUpdatedListener, ConsumeResponseListener,
        AcknowledgePurchaseResponseListener, a.e {
        override fun a(code: Int, purchase: GooglePurchase?) {
            if (VipLog.logger != null) {
                VipLog.e(tag, "内购验证错误", code, purchase?.toString())
            }
        }

        /**
         * USER_CANCELED logs pay_cancel and reports onError. Other errors, except
         * ITEM_ALREADY_OWNED, clear the pending fields silently. ITEM_ALREADY_OWNED continues with
         * no item or callback, so handlePurchaseList resets no rows and leaves consumables
         * unconsumed. On OK, only purchases containing the pending item's id are handled.
         */
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            val code = billingResult.responseCode
            if (code != BillingClient.BillingResponseCode.OK) {
                if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    pendingItem?.let { item ->
                        EwEventSDK.f().logEvent(
                            context, "pay_cancel", mapOf(
                                "item_type" to item.productType,
                                "item_id" to item.id,
                                "price_set" to item.price
                            )
                        )
                    }
                    if (VipLog.logger != null) {
                        VipLog.e(tag, "内购失败回调", "Purchase fails", pendingListener)
                    }
                    pendingListener?.onError(R.string.billing_msg_error_buy_fail)
                    pendingItem = null
                    pendingListener = null
                    return
                }
                if (code != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    pendingItem = null
                    pendingListener = null
                    return
                }
            }
            val item: Purchase2?
            val callback: PurchaseListener?
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                item = pendingItem
                callback = pendingListener
            } else {
                item = null
                callback = null
            }
            if (!purchases.isNullOrEmpty()) {
                val list = if (item != null) {
                    purchases.filter { it.skus.contains(item.id) }
                } else {
                    purchases
                }
                handlePurchaseList(list, sourceItem = item, callback = callback)
            } else {
                if (VipLog.logger != null) {
                    VipLog.e(tag, "内购失败回调", "Purchase fails", pendingListener)
                }
                pendingListener?.onError(R.string.billing_msg_error_buy_fail)
            }
            pendingItem = null
            pendingListener = null
        }

        override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        }

        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            billingResult.responseCode
        }

        override fun onVerifyFinish(purchase: GooglePurchase?) {
            if (VipLog.logger != null) {
                VipLog.d(tag, "内购验证完成", purchase?.toString())
            }
        }
    }

    /**
     * On an OK response it reports onConsumeConfirm and then verifies; any other response code is
     * dropped without a callback.
     */
    private inner class ConsumeListener(
        private val purchase: Purchase,
        private val commodity: Purchase2,
        private val callback: PurchaseListener
    ) : ConsumeResponseListener {
        override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (VipLog.logger != null) {
                    VipLog.d(tag, "可消耗商品已确认(回调)", "onConsumeConfirm", callback)
                }
                callback.onConsumeConfirm(commodity)
                verifyPurchase(purchase)
            }
        }
    }

    /**
     * Reports onPurchased and starts verification only after a successful acknowledgement.
     */
    private inner class NonConsumeAckListener(
        private val purchase: Purchase,
        private val commodity: Purchase2,
        private val callback: PurchaseListener?
    ) : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                onNonConsumablePurchased(commodity, callback)
                verifyPurchase(purchase)
            }
        }
    }

    /**
     * Sets the subscribed state and verifies only after a successful acknowledgement.
     */
    private inner class SubscribeAckListener(
        private val purchase: Purchase,
        private val commodity: Purchase2,
        private val callback: PurchaseListener?
    ) : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                onSubscriptionPurchased(commodity, callback)
                verifyPurchase(purchase)
            }
        }
    }

    private inner class HistoryQueryListener(
        private val productType: String,
        private val callback: QueryCallback?
    ) : PurchaseHistoryResponseListener {
        override fun onPurchaseHistoryResponse(
            billingResult: BillingResult,
            historyList: MutableList<PurchaseHistoryRecord>?
        ) {
            // First sets every bought-before row of this type to no, then markOwned switches back
            // to yes each product that appears in a record.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (index in items.indices) {
                    val item = items[index]
                    if (productType == item.productType) {
                        val infoGroup = itemLists[index]
                        val info: SimpleInfo? = infoGroup?.get(1) as? SimpleInfo
                        info?.value = "否"
                    }
                }
                if (historyList != null) {
                    if (!purchasedFlag.value && historyList.isNotEmpty()) {
                        purchasedFlag.set(true)
                    }
                    for (record in historyList) {
                        for (sku in record.skus) {
                            if (VipLog.logger != null) {
                                VipLog.d(tag, "查询到历史已失效购买记录", sku)
                            }
                            markOwned(sku)
                        }
                    }
                }
                callback?.onQueryResponse(Result.success(historyList))
            } else {
                callback?.onQueryResponse(Result.failure<Any>(Throwable(billingResult.debugMessage)))
            }
        }
    }

    /**
     * For in-app products it stores details, price and the one-time offer token. For
     * subscriptions, the base offer (null offerId) sets priceInfo from its first pricing phase and
     * sets offerToken; if several base offers exist, the last one wins. Offers with an id go into
     * offerMap and priceMap, keyed by that id. callback is dropped after the first response.
     */
    private inner class ProductDetailsListener(
        private var callback: QueryCallback?
    ) : ProductDetailsResponseListener {
        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetails: MutableList<ProductDetails>
        ) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (productDetail in productDetails) {
                    if ("inapp" == productDetail.productType) {
                        val un = items.firstOrNull { it.id == productDetail.productId }
                        if (un != null) {
                            un.details = productDetail
                            val offerDetails = productDetail.oneTimePurchaseOfferDetails
                            if (offerDetails != null) {
                                if (VipLog.logger != null) {
                                    VipLog.d(
                                        tag,
                                        "查询到的可购买商品信息",
                                        un.id,
                                        offerDetails.formattedPrice
                                    )
                                }
                                un.priceInfo = PriceInfo(
                                    "inapp",
                                    offerDetails.formattedPrice,
                                    offerDetails.priceAmountMicros,
                                    offerDetails.priceCurrencyCode
                                )
                                un.offerToken = offerDetails.offerToken
                            }
                        }
                    } else {
                        val un = items.firstOrNull { it.id == productDetail.productId }
                        if (un != null) {
                            un.details = productDetail
                            val offerDetails = productDetail.subscriptionOfferDetails
                            if (!offerDetails.isNullOrEmpty()) {
                                var price: ProductDetails.PricingPhase?
                                for (offerDetail in offerDetails) {
                                    val offerToken = offerDetail.offerToken
                                    val phases =
                                        offerDetail.pricingPhases.pricingPhaseList
                                    val offerId = offerDetail.offerId
                                    if (offerId == null) {
                                        if (phases.isNotEmpty()) {
                                            price = phases[0]
                                            if (VipLog.logger != null) {
                                                VipLog.d(
                                                    tag,
                                                    "查询到商品信息",
                                                    un.id,
                                                    price.formattedPrice
                                                )
                                            }
                                            un.priceInfo = PriceInfo(
                                                "subs",
                                                price.formattedPrice,
                                                price.priceAmountMicros,
                                                price.priceCurrencyCode
                                            )
                                            un.offerToken = offerToken
                                        }
                                    } else {
                                        if (un.offerMap == null) {
                                            un.offerMap = HashMap()
                                        }
                                        // The offer token is stored even when the offer has no
                                        // pricing phases; its priceMap entry is added only when a
                                        // first phase exists.
                                        un.offerMap!![offerId] = offerToken
                                        if (un.priceMap == null) {
                                            un.priceMap = HashMap()
                                        }
                                        if (phases.isNotEmpty()) {
                                            price = phases[0]
                                            if (VipLog.logger != null) {
                                                VipLog.d(
                                                    tag,
                                                    "查询到折扣商品信息",
                                                    un.id,
                                                    offerId,
                                                    price.formattedPrice
                                                )
                                            }
                                            un.priceMap!![offerId] = PriceInfo(
                                                "subs",
                                                price.formattedPrice,
                                                price.priceAmountMicros,
                                                price.priceCurrencyCode
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                callback?.onQueryResponse(Result.success(productDetails))
            } else {
                callback?.onQueryResponse(Result.failure<Any>(Throwable(billingResult.debugMessage)))
            }
            callback = null
        }
    }

    /**
     * The flags live in the companion, so they are shared by every instance; initialize replaces
     * instance each time it is called.
     */
    companion object {
        private var instance: BillingManager? = null
        private var debugFlag: Boolean? = null

        var subscribeUserFlag = BoolFlag("isSubscribeUser", false)
        var inappedFlag = BoolFlag("isInapped", false)
        var noAdFlag = BoolFlag("isNoAd", false)
        var vipFlag = BoolFlag("isVip", false)
        var giftedFlag = BoolFlag("isGifted", false)
        var subscribedFlag = BoolFlag("isSubscribed", false)
        var purchasedFlag = BoolFlag("isPurchased", false)
        val emptyListener = EmptyListener()

        fun initialize(
            context: Context, billingSkuArray: Array<Purchase2>, autoVerify: Boolean,
            listener: PurchaseListener?, callback: (() -> Unit)?
        ) {
            // The config value is trimmed and matched case-insensitively, so "TRUE" gives true and
            // "false" gives false, while anything else, including a missing value, gives null.
            val value = ConfigStore.get(context, "gproperty.billing")?.trim()
            debugFlag = if ("true".equals(value, ignoreCase = true)) {
                true
            } else if ("false".equals(value, ignoreCase = true)) {
                false
            } else {
                null
            }
            instance = BillingManager(
                context, billingSkuArray, autoVerify, listener, callback
            )
        }

        fun getManager(): BillingManager? {
            return instance
        }

        /**
         * debugFlag wins when set; with no config value, this reports purchasedFlag.
         */
        fun isDebugEnabled(): Boolean {
            return debugFlag ?: purchasedFlag.value
        }

        /**
         * Checked in this order: when forceSwitch is on, the answer is vipSwitch; otherwise it is
         * debugFlag if set, and vipFlag after that. For example, a config value of "true" with the
         * switch off gives true whatever the real purchases are.
         */
        @JvmStatic
        fun isPremium(): Boolean {
            return if (instance?.forceSwitch?.value == true) {
                instance?.vipSwitch?.value ?: false
            } else {
                debugFlag ?: vipFlag.value
            }
        }
    }
}
