/*
 * Base for paged list screens. When a subclass calls setContentView, this class wires
 * pull-to-refresh and load-more on the subclass's SmartRefreshLayout, attaches the subclass's
 * adapter with an empty view, and requests page 1. Subclasses fetch in loadData, then pass results
 * to handlerSuccess, which also stops the refresh animations; resetRefreshLayout can be called
 * alone to stop them.
 */
package com.example.auction.act

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.auction.utils.EmptyViewUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseRefershActivity<ITEM> : BaseActivity() {

    /**
     * This is the last requested page and is 1-based; it is 0 only before the first load.
     */
    private var currentPage = 0

    var mAdapter: BaseQuickAdapter<ITEM, BaseViewHolder>? = null

    abstract fun getBRRecyclewView(): RecyclerView

    abstract fun getBRRefershView(): SmartRefreshLayout

    abstract fun getBRAdapter(): BaseQuickAdapter<ITEM, BaseViewHolder>

    abstract fun loadData(loadMore: Boolean, current: Int)

    /**
     * Setup runs right after the layout is inflated, so the abstract view getters must already
     * return views from that layout, and loadData is called at this point too.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initData()
    }

    private fun initData() {
        initRefreshLayout()
        setDefaultAdapter()
        starLoadData()
    }

    /**
     * 设置下拉刷新和上拉加载
     */
    private fun initRefreshLayout() {
        getBRRefershView().setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                starLoadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                starLoadData(true)
            }

        })
    }

    /**
     * A refresh resets the counter to page 1, and a load-more increments it. For example, after
     * pages 1 and 2 a load-more requests page 3. The counter moves before any result arrives.
     */
    protected fun starLoadData(loadMore: Boolean = false) {
        if (!loadMore) {
            currentPage = 1
        } else {
            currentPage++
        }
        loadData(loadMore, currentPage)
    }

    /**
     * 设置adapter
     */
    private fun setDefaultAdapter() {
        mAdapter = getBRAdapter()
        getBRRecyclewView().layoutManager = LinearLayoutManager(context)
        getBRRecyclewView().adapter = mAdapter
        //设置空布局
        mAdapter?.setEmptyView(EmptyViewUtils.getEmptyView(context))
    }

    /**
     * 加载数据成功处理
     */
    fun handlerSuccess(loadMore: Boolean, list: List<ITEM>) {
        // A refresh clears the old rows before adding the new ones, while a load-more appends to
        // them.
        if (!loadMore) {
            mAdapter?.data?.clear()
        }
        mAdapter?.addData(list)
        resetRefreshLayout(list)
    }


    /**
     * 重置刷新头部
     */
    fun resetRefreshLayout(list: List<ITEM>? = ArrayList<ITEM>()) {
        getBRRefershView().apply {
            finishLoadMore()
            finishRefresh()
            // Load more stays enabled only when the page held 10 or more items. A shorter page,
            // such as 7 items, or the default empty list, is treated as the last page.
            if (list!!.size >= 10) {
                setEnableLoadMore(true)
            } else {
                setEnableLoadMore(false)
            }
        }
    }

}
