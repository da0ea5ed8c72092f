/*
 * Backs a fragment pager: page count and titles come from tabEntitys, and each page's fragment is
 * taken from mTabFragments at the same index.
 */
package com.example.auction.Adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CommonPagerAdapter(
    fm: FragmentManager?,
    private val tabEntitys: ArrayList<PagerAdapterBean>,
    val mTabFragments: ArrayList<Fragment>
) :
    FragmentPagerAdapter(fm!!) {

    class PagerAdapterBean(var title: String)

    /**
     * The count follows tabEntitys alone, so mTabFragments needs an entry for every tab index.
     */
    override fun getCount() = tabEntitys.size

    override fun getPageTitle(position: Int) = tabEntitys[position].title

    override fun getItem(position: Int) = mTabFragments[position]

}
