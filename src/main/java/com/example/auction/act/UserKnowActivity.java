/*
 * Shows a customer-notice menu in which each row opens a page. `onCreate` inflates the layout,
 * finds eight rows and registers this activity as the click listener for all of them. `onClick`
 * picks the destination from the clicked view's id. Six rows launch `WebViewActivity` with a URL
 * built from `UrlUtils.online` plus a hash route. One row is handed to `WebViewHelper`, and one
 * opens `TextActivity` with agreement text held in this file. `specialTipsClick` is a separate
 * entry point that is not registered in `onCreate`.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.auction.R;
import com.example.auction.helper.WebViewHelper;
import com.example.auction.httpconfig.UrlUtils;

/**
 * Acts as its own `View.OnClickListener`, so a single `onClick` method serves every row and tells
 * them apart by view id instead of using one listener object per row.
 */
public class UserKnowActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * The seven rule rows; each is bound in `onCreate`, and each has its own case in `onClick`.
     */
    private RelativeLayout rl_rule, rl_rule2, rl_rule3, rl_rule4, rl_rule5,
            rl_rule6, rl_rule7;
    /**
     * The row whose text is shown locally through `TextActivity` rather than loaded from the web.
     */
    private RelativeLayout rl_yhxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any `findViewById` call below; without it those lookups
        // return null and the first `setOnClickListener` throws a `NullPointerException`.
        setContentView(R.layout.user_know_layout);
        setTitle(this, "客户须知");
        rl_rule = findViewById(R.id.rl_rule);
        rl_rule2 = findViewById(R.id.rl_rule2);
        rl_rule3 = findViewById(R.id.rl_rule3);
        rl_rule4 = findViewById(R.id.rl_rule4);
        rl_rule5 = findViewById(R.id.rl_rule5);
        rl_rule6 = findViewById(R.id.rl_rule6);
        rl_rule7 = findViewById(R.id.rl_rule7);
        rl_yhxy = findViewById(R.id.rl_yhxy);
        // All eight rows share this listener, so adding a row means both registering it here and
        // adding a matching case in `onClick`, or its clicks do nothing.
        rl_yhxy.setOnClickListener(this);
        rl_rule.setOnClickListener(this);
        rl_rule2.setOnClickListener(this);
        rl_rule3.setOnClickListener(this);
        rl_rule4.setOnClickListener(this);
        rl_rule5.setOnClickListener(this);
        rl_rule6.setOnClickListener(this);
        rl_rule7.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Starts as null and is assigned only in the branches that launch an activity; the
        // `rl_rule6` branch never touches it.
        Intent intent = null;
        // Dispatches on the clicked view's id. An id with no case falls through the switch
        // silently, with no launch and no error. Using `R.id` values as case labels requires them
        // to be compile-time constants.
        switch (view.getId()) {
            case R.id.rl_rule:
                intent = new Intent(UserKnowActivity.this,
                        WebViewActivity.class);
                // The page is chosen by appending a fragment route to the base address. The part
                // after `#` is never sent to the server, so the loaded web app reads it to pick
                // the screen, and each branch differs only in that route.
                intent.putExtra("url", UrlUtils.online + "/#/secret");
                intent.putExtra("title", "隐私条款");
                // Every branch here that opens `WebViewActivity` passes `isrule` as true. What the
                // flag changes is decided inside `WebViewActivity`, not in this class.
                intent.putExtra("isrule", true);
                // The extras are attached before the launch, because an `Intent` is read only when
                // the target activity starts.
                startActivity(intent);
                break;
            case R.id.rl_rule2:
                intent = new Intent(UserKnowActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/bidRule");
                intent.putExtra("title", "网络委托出价规则");
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;
            case R.id.rl_rule3:
                intent = new Intent(UserKnowActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/brief");
                intent.putExtra("title", "关于我们");
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;
            case R.id.rl_rule4:
                intent = new Intent(UserKnowActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/Remittance");
                intent.putExtra("title", "汇款信息");
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;
            case R.id.rl_rule5:
                intent = new Intent(UserKnowActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/Soliciting");
                intent.putExtra("title", "征集信息");
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;
            case R.id.rl_rule6:
                // Delegates to a shared helper instead of building an `Intent` here, so the URL
                // for this page is not set in this class. `getActivity()` comes from
                // `BaseActivity`.
                WebViewHelper.INSTANCE.jumpUsage(getActivity(), "用户协议");
                break;
            case R.id.rl_rule7:
                intent = new Intent(UserKnowActivity.this,
                        WebViewActivity.class);
                intent.putExtra("url", UrlUtils.online + "/#/bond");
                intent.putExtra("title", "保证金规则");
                intent.putExtra("isrule", true);
                startActivity(intent);
                break;
            // Unlike the other rows, this one shows fixed text, so the agreement cannot change
            // without a new app build.
            case R.id.rl_yhxy:
                //用户协议
                intent = new Intent(this,TextActivity.class);
                intent.putExtra("title","《用户注册协议》");
                // The body is a chain of string constants joined with `\n`, which Java folds into
                // one literal at compile time. Leading spaces on some clause headings stay in the
                // displayed text, and one line holds only a space to act as a blank separator.
                // `TextActivity` reads the title and text under these exact keys.
                intent.putExtra("txt","第一章 总则\n" +
                        "第一条：协议的适用范围\n" +
                        "本协议适用于明远拍卖有限公司（以下简称“明远”）在特定拍卖专场，通过明远官方网站、APP设置的网络竞投系统向竞买人提供的网络竞投服务。凡参加网络竞投的竞买人、买受人和其他相关各方必须仔细阅读并遵守本协议，并对自己参加交易活动的行为负责。如因未阅读本协议而引发的任何损失或责任均由行为人自行承担。\n" +
                        "参与网络竞投的竞买人还应当阅读并遵守明远拍卖协议（刊载于明远官方网站、APP、拍卖图录）。本协议关于网络竞投的条款与明远拍卖规则不一致的，应当优先适用本协议。\n" +
                        "明远可以通过在拍卖会场张贴公告，在明远官方网站、APP发布公告，或者通过拍卖师在拍卖会上宣布的方式，对本协议及明远拍卖规则进行修改。参与网络竞投的竞买人应当留意明远发布的公告。明远通过上述方式对本协议做出的修改，应当优先适用。\n" +
                        "第二条：协议名词之定义\n" +
                        "“出价”系指参与网络竞投的竞买人通过操作计算机等设备，向明远拍卖现场的拍卖师发出并已被拍卖师及时知晓的对某一拍卖品的应价。\n" +
                        "“拍中”系指竞买人通过网络竞投发出的出价，经拍卖师现场落槌或者以其他公开表示买定的方式予以确认，拍卖成交，该竞买人成为拍卖品的买受人。\n" +
                        "“网络委托”系指竞买人不便实时参与网络竞投时，于拍卖标的开始拍卖、落槌前预先提交本人的最高出价，授权网络竞投平台为竞买人出价。由网络竞投平台自动按竞价阶梯出价，直至竞买成功或拍卖标的价格超过竞买人网络委托价为止。\n" +
                        "第三条：瑕疵之担保\n" +
                        "明远对拍卖品的真伪及/或质量不承担瑕疵担保责任。明远对拍卖品的任何描述、说明、意见，仅供竞买人及/或其代理人参考，在任何情况下均不构成对拍卖品真伪及/或质量的保证或担保。\n" +
                        "所有拍卖品均以拍卖时的状态出售。因此，竞买人及/或其代理人应当亲自或委托专家审看拍卖品原物，并对自己所竞投某拍卖品的行为承担法律责任。\n" +
                        "任何竞买人在明远组织的拍卖活动中参与竞投的行为，应被视为该竞买人对其准备竞投的拍卖品的真伪、质量等情况已经进行全面的检验和评估，对该拍卖品的现状和价值感到满意。竞买人参与竞投的行为表明其愿意承担因此可能遇到的各种风险，并已放弃对该拍卖品的真伪及/或质量提出异议的权利。\n" +
                        "第四条：竞买人之审看责任\n" +
                        "竞买人及/或其代理人有责任自行了解有关拍卖品的实际状况并对自己竞投某拍卖品的行为承担法律责任。\n" +
                        "明远郑重建议，竞买人应在拍卖日前，以亲自鉴定、邀请专家共同查验或其他方式亲自审看拟竞投拍卖品之原物，自行判断该拍卖品的真伪及或质量是否与拍卖品图录以及其他形式的影像制品和宣传品所描述相符合，而不应依图录及影像制品和宣传品的描述做出决定。\n" +
                        "第五条：特别提示\n" +
                        "为最大限度地保障竞买人、买受人权益，参加网络竞投的竞买人务必提前熟悉网络竞投的操作，遇有疑难问题请提前向明远咨询。在未能熟悉网络竞投的规则和操作程序之前，明远建议勿采用网络竞投的方式参与竞投，可以采用现场竞投或委托竞投的方式参与竞投。\n" +
                        "竞买人通过明远官方网站、APP参与网络竞投，代表该竞买人在对本协议及明远拍卖规则没有任何修改、限制或保留的情况下，接受本协议及明远拍卖规则的约束。如竞买人不同意本协议及明远拍卖规则中的任何条文，请勿参与网络竞投。\n" +
                        "为保证网络竞投和拍卖活动的正常进行，竞买人不得使用任何装置、软件或程序干扰明远官方网站、APP的正常运行，亦不得采取任何行动，对明远服务器或系统造成不合理或异常庞大的负荷。\n" +
                        "第六条：免责声明\n" +
                        "网络竞投是明远为方便竞买人提供的免费服务。竞买人须自行承担通过网络参与竞投的全部风险。明远无法保证网站运行正确无误、能够持续运行或服务不会中断，亦不能保证网站或服务器不受计算机病毒或其他有害内容感染。明远对竞买人在网络竞投中发生的出价错误、出价失败、出价延迟、出价无法到达拍卖师等不承担任何责任，包括但不限于以下错误或故障：\n" +
                        "1. 任何原因引起的网络终端计算机及网络系统故障、失效、瘫痪；\n" +
                        "2. 数据、图片传输错误或失真。\n" +
                        "第二章 用户注册\n" +
                        "第七条：注册信息\n" +
                        "所有参与网络竞投的竞买人应当为成年的自然人，且确保提供真确、完备的最新个人资料，包括有效身份证件、联系电话、通信地址、银行账户等。如果提供的登记资料失实、不准确、过时或不完整，或者明远有理由怀疑登记资料失实、不准确、过时或不完整，明远有权暂停或终止注册或撤销注册，并拒绝其于目前或日后参与网络竞投。\n" +
                        "法律禁止采用虚假、伪造、变造的个人资料进行交易。明远一旦发现采用虚假、伪造、变造的个人资料或证件进行注册，明远将立即予以拒绝或撤销，并依法移送有关机关查处。\n" +
                        "明远有权根据注册用户的资信状况和履行能力，酌情拒绝注册或参与网络竞投。\n" +
                        "第八条：信息保密\n" +
                        "竞买人有责任妥善保管注册信息，并不得转让他人。竞买人须对其名下的注册密码、账户进行的所有活动承担全部责任。竞买人在发现他人使用其密码等信息时，应当立即通知明远。明远对竞买人违反本条规定导致的任何损害概不承担责任。\n" +
                        "明远有义务为委托人、竞买人及买受人保守秘密，但有关国家机关依法向明远搜集、调取相关信息的除外。\n" +
                        "第九条：竞投保障\n" +
                        "竞买人应当使用可靠、安全的终端设备，亲自登陆明远官方网站、APP，按照网站系统提示逐步完成注册。竞买人务必保证有充裕的时间，准确无误地完成注册。\n" +
                        "第十条：保证金\n" +
                        "所有参加网络竞投的竞买人应当交纳不少于人民币1万元的保证金。竞买人可以在所交保证金的5倍以内（含5倍，以下简称“竞买额度”）参与竞价。如竞买人额度不敷需求，应以人民币1万元为一个单位增加保证金数额。竞买人已买受的拍卖品成交价金额累计（含15%的佣金）超过竞买额度的，该竞买人的出价无效。\n" +
                        "参与网络竞投的竞买人应于欲参与的拍卖场次开始24小时前交纳保证金，逾期交纳的，明远有权拒绝竞买。竞买人交纳保证金后，明远将及时通知该竞买人的竞买资格审核结果。\n" +
                        "用于支付保证金的汇款账户信息与竞买人不一致的，应当在付款时清晰地加注备注（示例：“张三代李四支付保证金”）。若竞买人未能购得拍卖品，上述保证金在拍卖结束后五个工作日内，全额无息返还竞买人；若竞买人购得拍卖品，则抵作部分购买价款。若有余额，则于竞买人领取拍卖品后两个工作日内，无息返还至付款账户。\n" +
                        "第三章 网络出价\n" +
                        "第十一条：出价有效条件\n" +
                        "竞买人在参与网络竞投前应当先行了解出价和竞价规则，每次出价前竞买人需自行确认出价金额无误，一旦出价将无法撤销，出价后页面会显示出价结果。\n" +
                        "明远不针对网络竞投提供电话委托和书面委托竞投服务，需要电话委托竞投和书面委托竞投的竞买人请按照明远拍卖规则办理。\n" +
                        "  第十二条：拍卖师的决定权\n" +
                        "拍卖师有权代表明远提高或降低竞价阶梯，有权拒绝任何应价。在出现争议时，拍卖师有权决定将拍卖品重新拍卖。\n" +
                        "拍卖品的落槌价和最终买受人，均以明远拍卖现场拍卖师公布的信息为准，参与网络竞投的竞买人和买受人不得对拍卖师的决定提出异议。\n" +
                        "  第十三条：异常情况处理\n" +
                        "当交易过程中出现异常情况，明远有权根据实际情况做出相应处理。如遇网络堵塞或网络技术等原因引起竞买异常时，明远授权拍卖师决定拍卖结果，而无需向任何竞买人和买受人承担责任。\n" +
                        "因网络延时、竞买人自身出价环境等原因造成出价错误，不得作为要求取消交易的依据。\n" +
                        "第十四条：买受人签名\n" +
                        "拍卖品最高应价经拍卖师落槌或者以其他公开表示买定的方式确认后，若买受人为参与网络竞投的客户，则该买受人自动授权给明远拍卖现场的工作人员代其签署《成交确认书》。\n" +
                        " \n" +
                        "第四章 结算及其他\n" +
                        "第十五条：佣金\n" +
                        "拍卖成交后，买受人自拍卖成交日（含成交日）起15日内付款，买受保税拍品的买受人，自收到香港提货通知日（含通知日）起7日内付清应付款项的，佣金可享受9折优惠；\n" +
                        "参加钱币专场拍卖会的买受人，成交价金额累计超过人民币1000万元，或者参加中国书画、现当代艺术及瓷器工艺品专场拍卖会的买受人，成交价金额累计超过人民币2000万元，并且自拍卖成交日（含成交日）起15日内付清应付款项的，佣金可享受8折优惠；28日内付清应付款项的，佣金可享受9折优惠。\n" +
                        "保税拍品的买受人参加钱币专场拍卖会，成交价金额累计超过人民币1000万元，或者参加中国书画、现当代艺术及瓷器工艺品专场拍卖会，成交价金额累计超过人民币2000万元，自收到香港提货通知日（含通知日）起7日内付清应付款项的，保税拍品的佣金可享受8折优惠；15日内付清应付款项的，保税拍品的佣金可享受9折优惠；其中非保税拍品部分的佣金优惠仍按前款执行；\n" +
                        "不符合上述情形的买受人，均应支付相当于落槌价百分之十五的佣金；\n" +
                        "以上日期计算均以相应款项实际到账为准。\n" +
                        "第十六条：领取拍卖品\n" +
                        "买受人须在拍卖成交日（含成交日）起二十八日内（至该日下午4点），于明远指定地点领取所购买的拍卖品。若买受人未能在此期限内领取拍卖品，则因逾期造成对该拍卖品的搬运、储存及其他各项费用均由买受人承担，且买受人应承担其所购拍卖品毁损、灭失的风险。即使该拍卖品仍由明远或其他代理人代为保管，明远及其工作人员或其代理人对由于任何原因所致的该拍卖品毁损、灭失，不负任何责任。\n" +
                        "拍卖品的包装和运输等事宜，依照明远拍卖规则执行。\n" +
                        "第十七条：免除责任\n" +
                        "明远对委托人或买受人的任何违约行为不承担责任。在委托人或买受人出现违约行为的情况下，明远有权根据自己的判断决定是否向委托人或买受人披露另一方的名称和地址，使受到损害的一方得以通过法律诉讼或者其他合法方式获得损害赔偿。但是，明远在向委托人或买受人披露该等资料之前，将采取合理步骤通知将被披露资料的一方。\n" +
                        "第十八条：通知\n" +
                        "竞买人在注册时应当填写真实有效的通信地址、联系电话等联系方式，若有变更，应立即书面告知明远。如因联系方式不真实、不准确、不完整导致有关通知或文件无法有效送达的责任，由竞买人承担。\n" +
                        "第十九条：争议解决\n" +
                        "因依照本规则参加明远拍卖活动的当事人各方之间发生的任何争议，如果通过协商不能解决，相关各方应向明远住所地的中国法院提起诉讼。\n" +
                        "解决该等争议的准据法应为中华人民共和国的法律。\n" +
                        "第二十条：施行时间\n" +
                        "本协议于2020年8月1日起施行。\n" +
                        "第二十一条 解释权\n" +
                        "在法律允许的范围内，明远拥有本协议的最终解释权。\n");
                // Runs only after both extras are set; the `break` then stops control from falling
                // into any case added below.
                startActivity(intent);
                break;
        }
    }

    /**
     * Public, takes a `View` and returns `void`, which is the signature a layout `android:onClick`
     * attribute needs. It is not attached to any view in `onCreate`.
     */
    public void specialTipsClick(View view) {
        // Uses the static helper on `WebViewActivity` with the same base-plus-route URL scheme as
        // `onClick`. The title comes from a string resource rather than a literal, and `context`
        // is inherited from `BaseActivity`. Unlike the `onClick` branches, this call does not set
        // `isrule` here.
        WebViewActivity.jumpByUrl(context,UrlUtils.online + "/#/specialTips",getString(R.string.string_special_tips));
    }
}
