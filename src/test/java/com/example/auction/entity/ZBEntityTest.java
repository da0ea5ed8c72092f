/*
 * Checks ZBEntity.DataBean's bid-button rules against a fixed lot and a stored current user with
 * id 7. setUp writes that user through LocalKeeperNew; the bean's checks compare lot fields
 * against id 7, as the own-bid and seller cases show. The baseline lot is open to bidding: state
 * 2, unlocked, allowPrice 1, sellers 3 and 9, top bidder 5, next price 1000 and half step 500.
 * Each test changes one field at a time and puts it back where a later check needs the baseline.
 */
package com.example.auction.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.auction.app.LocalKeeperNew;
import com.example.auction.bean.PushPriceButtonShowBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live room's bidding rules: who may bid, at which price, and what the buttons say. */
@RunWith(RobolectricTestRunner.class)
public class ZBEntityTest {
    /**
     * Rebuilt before every test, so changes made in one test never reach another.
     */
    private ZBEntity.DataBean lot;

    @Before
    public void setUp() {
        LoginUserInfo me = new LoginUserInfo();
        LoginUserInfo.UserInfoBean info = new LoginUserInfo.UserInfoBean();
        // The user id that later tests place in tempUserId, sellerUserId and halfPriceUserIds to
        // trigger each rule.
        info.setId(7);
        me.setUser_info(info);
        LocalKeeperNew.writeUserInfo(RuntimeEnvironment.getApplication(), me);

        lot = new ZBEntity.DataBean();
        lot.setState(2);
        lot.setLockFlag(0);
        lot.setAllowPrice(1);
        // A comma-separated id list that does not contain 7.
        lot.setSellerUserId("3,9");
        lot.setTempUserId(5);
        lot.setNextPrice(1000);
        lot.setNextPriceStr("1,000");
        lot.setNextHalfPrice(500);
    }

    @Test
    public void aBidIsOpenWithinTheLimitOfBalanceOver115() {
        // A balance of 1150 against a next price of 1000 sits exactly at 1000 × 1.15, so the
        // button is enabled with no error. With a next price of 1001 the limit becomes 1151.15, so
        // the error message is set but the button stays enabled.
        PushPriceButtonShowBean bean = lot.getPriceButtonShowStyleBean(1150);
        assertTrue(bean.isEnable());
        assertNull(bean.getErrorMsg());
        // The label is a fixed word and nextPriceStr joined by a newline, and the price field
        // carries the raw 1000.
        assertEquals("出价\n1,000", bean.getShowPrice());
        assertEquals(1000, bean.getPrice());

        lot.setNextPrice(1001);
        bean = lot.getPriceButtonShowStyleBean(1150);
        assertTrue(bean.isEnable());
        assertEquals("保证金额度不足，请先缴纳保证金", bean.getErrorMsg());
    }

    @Test
    public void noBidWhenLockedNotInAuctionOwnTopBidOrSellerBlocked() {
        // The balance of 100000 is far above any limit, so only the field under test decides.
        lot.setLockFlag(1);
        assertFalse(lot.getPriceButtonShowStyleBean(100000).isEnable());
        lot.setLockFlag(0);
        lot.setState(3);
        assertFalse(lot.getPriceButtonShowStyleBean(100000).isEnable());
        lot.setState(2);
        // 7 is the current user, so this models the user already holding the top bid.
        lot.setTempUserId(7);
        assertFalse(lot.getPriceButtonShowStyleBean(100000).isEnable());
        lot.setTempUserId(5);

        // Listing 7 as a seller blocks bidding only when allowPrice is 0.
        lot.setSellerUserId("3,7");
        assertTrue("a seller may bid where allowPrice is 1", lot.getPriceButtonShowStyleBean(100000).isEnable());
        lot.setAllowPrice(0);
        assertFalse(lot.getPriceButtonShowStyleBean(100000).isEnable());
    }

    @Test
    public void theHalfStepIsOfferedOncePerUserAndOnlyWithAPrice() {
        // Enabled while nextHalfPrice is positive and the user is not yet in halfPriceUserIds.
        PushPriceButtonShowBean half = lot.getHalfPriceButtonShowStyleBean(100000);
        assertTrue(half.isEnable());
        assertEquals("半口价", half.getShowPrice());

        // 7 appears in the list, so this user has already used the half step.
        lot.setHalfPriceUserIds("2,7");
        assertFalse(lot.getHalfPriceButtonShowStyleBean(100000).isEnable());

        // With no half price there is no button at all, so the bean is null rather than disabled.
        lot.setNextHalfPrice(0);
        assertNull(lot.getHalfPriceButtonShowStyleBean(100000));
    }

    @Test
    public void theCurrentPriceShowsOnlyWhenPositive() {
        // Grouped with commas. A zero price leaves just the prefix and its trailing space.
        lot.setCurrentPrice(1234567);
        assertEquals("RMB 1,234,567", lot.getShowCurrentPrice());
        lot.setCurrentPrice(0);
        assertEquals("RMB ", lot.getShowCurrentPrice());
    }
}
