package com.example.auction.act;

/** Sets a network entrust: the highest price the system may bid for the user in the live session. */
public class SetAgentMoneyActivity extends SetPrepareMoneyActivity {
    @Override
    protected int proxyState() {
        return 2;
    }
}
